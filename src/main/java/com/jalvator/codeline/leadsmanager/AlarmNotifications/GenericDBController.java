/*
 * Opens the leads_alarms SQLite database as one shared SQLiteOpenHelper and creates or rebuilds
 * the alarm table that EventDB reads and writes. onCreate runs EventDB's CREATE statement and then
 * adds each LEAD_COLUMNS entry with ALTER TABLE. Any version change, up or down, drops the table
 * and rebuilds it, discarding stored alarms. The remaining methods are thin wrappers that take a
 * table name and a selection and return row ids, counts or cursors.
 */
package com.jalvator.codeline.leadsmanager.AlarmNotifications;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GenericDBController extends SQLiteOpenHelper implements DBConstants {
    private static String DB_PATH = "";
    private static String TAG = "DataBaseHelper";
    /**
     * Set from onCreate and onConfigure to the database the framework is opening.
     */
    public static SQLiteDatabase database;
    private static Context mContext;
    static GenericDBController instance;

    private GenericDBController(Context context) {
        super(context, DB_NAME, null, DBVERSION);
    }

    /**
     * The helper keeps the context from the first call; later calls only replace mContext and
     * return the same instance.
     */
    public static GenericDBController getInstance(Context context) {
        if (instance == null)
            instance = new GenericDBController(context);
        mContext = context;
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        database = db;
        db.execSQL(EventDB.CREATE_NOTIFICATION_TABLE);
        // Each entry becomes a statement such as "ALTER TABLE alarm_table ADD COLUMN lead_Title
        // TEXT", so a new table has the alarm columns plus the seven lead columns.
        for (String column : EventDB.LEAD_COLUMNS) {
            db.execSQL("ALTER TABLE " + EventDB.TABLE_NAME + " ADD COLUMN " + column);
        }

    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        database = db;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Moving from version 1 to 2 drops the table with all stored alarms, then onCreate builds
        // it with the new columns.
        db.execSQL("DROP TABLE IF EXISTS " + EventDB.TABLE_NAME);
        onCreate(db);

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + EventDB.TABLE_NAME);
        onCreate(db);
    }

    /**
     * Returns 0 when the query finds no row or throws SQLException.
     */
    public long getLastModifiedTime(String tableName) {
        String query = "select modified_time from " + tableName + " where modified_time in (select max(modified_time)from " + tableName + ")";
        Cursor mCursor;
        long lastModTime = 0L;
        try {
            mCursor = getReadableDatabase().rawQuery(query, null);
            if (mCursor.moveToFirst()) {
                lastModTime = mCursor.getLong(mCursor.getColumnIndex("modified_time"));
            }
            mCursor.close();
        } catch (SQLException mSQLException) {
            mSQLException.printStackTrace();
        }

        return lastModTime;
    }


    // Insert Row
    public long create(String tableName, ContentValues values) {
        // Returns the new row id, or -1 if the insert fails.
        return getWritableDatabase().insert(tableName, null, values);
    }


    // Update Row
    public int update(String tableName, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed.
        return getWritableDatabase().update(tableName, values, selection, selectionArgs);
    }

    // Delete Row
    public int delete(String tableName, String selection, String[] selectionArgs) {
        return getWritableDatabase().delete(tableName, selection, selectionArgs);
    }

    // Select All
    public Cursor selectAll(String tableName) {
        return getReadableDatabase().rawQuery("SELECT * FROM " + tableName, new String[0]);
    }

    // Select (with condition)
    public Cursor select(String tableName, String selection, String[] selectionArgs) {
        // The selection text is joined into the SQL as given; only "?" placeholders are filled
        // from selectionArgs.
        return getReadableDatabase().rawQuery("SELECT * FROM " + tableName + " WHERE " + selection, selectionArgs);
    }

    // Select (with specific columns)
    public Cursor select(String tableName, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return getReadableDatabase().query(tableName, columns, selection, selectionArgs, null, null, orderBy);
    }

    public Cursor selectGrid(String tableName, String selection, String[] selectionArgs) {
        return getReadableDatabase().rawQuery("SELECT distinct grid_id FROM " + tableName + " WHERE " + selection, selectionArgs);
    }

    public void clearDB() {
        // A null selection makes delete remove every row of alarm_table while keeping the table.
        delete(ALARM_TABLE, null, null);
    }

}
