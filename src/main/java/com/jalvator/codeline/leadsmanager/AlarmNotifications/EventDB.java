/*
 * Stores each scheduled alarm's lead as a row in the SQLite table that GenericDBController
 * creates. insert writes a whole lead, getEventDetails reads every row back into Lead objects, and
 * deleteEvent removes rows by event id when an alarm is dismissed. The instance and the database
 * helper are static and are set by getInstance, which must run before any other method. Booleans
 * and ids are stored in SQLite's own types and converted back when read.
 */
package com.jalvator.codeline.leadsmanager.AlarmNotifications;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvator.codeline.leadsmanager.Leads.Lead;

import java.util.ArrayList;
import java.util.List;

public class EventDB {
    /**
     * One shared instance; dbController is refreshed on each getInstance call, and after its first
     * call GenericDBController returns the same helper.
     */
    static EventDB instance;
    static GenericDBController dbController;

    public static final String TABLE_NAME = "alarm_table";

    /**
     * lead_Cost has no declared type, so SQLite keeps whatever value type is put; eventId and
     * alarmId have TEXT affinity, so an alarm id of 7 is stored as "7" and getInt turns it back
     * into 7.
     */
    public static final String CREATE_NOTIFICATION_TABLE = "CREATE TABLE " + TABLE_NAME + "(id INTEGER PRIMARY KEY AUTOINCREMENT, contact_Full_Name TEXT, contact_Email TEXT, contact_Position TEXT, contact_Phone TEXT, contact_Address TEXT, event_time TEXT, eventId TEXT, event_date TEXT, alarmTime TEXT, lead_Cost, alarmId TEXT, pendingIntent TEXT )";
    /**
     * The lead's own fields, added beside the alarm's columns so that an alarm re-armed after a
     * reboot carries the whole lead.
     */
    public static final String[] LEAD_COLUMNS = {"lead_Title TEXT", "company_Name TEXT", "lead_Description TEXT", "hot INTEGER", "warm INTEGER", "cold INTEGER", "currentTime INTEGER"};
    static Context mContext;

    /**
     * The instance is created once, but every call replaces the stored context and re-fetches the
     * helper.
     */
    public static EventDB getInstance(Context context) {
        if (instance == null)
            instance = new EventDB();
        mContext = context;
        dbController = GenericDBController.getInstance(context);
        return instance;
    }



    public long insert(Lead lead) {
        ContentValues values = new ContentValues();
        values.put("contact_Full_Name", lead.getContact_Full_Name());
        values.put("contact_Email", lead.getContact_Email());
        values.put("contact_Position", lead.getContact_Position());
        values.put("contact_Phone", lead.getContact_Phone());
        values.put("contact_Address", lead.getContact_Address());
        values.put("event_time", lead.getEvent_time());
        values.put("eventId", lead.getEventId());
        values.put("event_date", lead.getEvent_date());
        values.put("alarmTime", lead.getAlarm_Time());
        values.put("lead_Cost", lead.getLead_Cost());
        values.put("alarmId", lead.getAlarmId());
        values.put("pendingIntent", lead.getPendingIntent());
        values.put("lead_Title", lead.getLead_Title());
        values.put("company_Name", lead.getCompany_Name());
        values.put("lead_Description", lead.getLead_Description());
        // ContentValues stores booleans as 1 or 0, so hot=true becomes 1 in the hot column.
        values.put("hot", lead.isHot());
        values.put("warm", lead.isWarm());
        values.put("cold", lead.isCold());
        values.put("currentTime", lead.getCurrentTime());
        // CONFLICT_REPLACE would replace a row on a constraint clash, but the only constraint is
        // the auto-increment id, which is never supplied, so each call adds a new row; the result
        // is its row id, or -1 if the insert fails.
        return dbController.getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns one Lead per row, in the order SQLite gives; an empty table gives an empty list
     * because moveToFirst returns false.
     */
    public List<Lead> getEventDetails() {
        List<Lead> leadList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;
        Cursor cursor = dbController.getReadableDatabase().rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Lead lead = new Lead();

                lead.setContact_Full_Name(cursor.getString(cursor.getColumnIndex("contact_Full_Name")));
                lead.setContact_Email(cursor.getString(cursor.getColumnIndex("contact_Email")));
                lead.setContact_Position(cursor.getString(cursor.getColumnIndex("contact_Position")));
                lead.setContact_Phone(cursor.getString(cursor.getColumnIndex("contact_Phone")));
                lead.setContact_Address(cursor.getString(cursor.getColumnIndex("contact_Address")));
                lead.setEvent_time(cursor.getString(cursor.getColumnIndex("event_time")));
                // The event id is read back as the text it was stored as, and the alarm time as
                // a long, so both keep every digit.
                lead.setEventId(cursor.getString(cursor.getColumnIndex("eventId")));
                lead.setEvent_date(cursor.getString(cursor.getColumnIndex("event_date")));
                // The alarm time is read as a long so that epoch milliseconds keep their full
                // value.
                lead.setAlarm_Time(cursor.getLong(cursor.getColumnIndex("alarmTime")));
                lead.setLead_Cost(cursor.getInt(cursor.getColumnIndex("lead_Cost")));
                lead.setAlarmId(cursor.getInt(cursor.getColumnIndex("alarmId")));
                // The stored pending-intent value is read as an int and then turned back into
                // text.
                lead.setPendingIntent(String.valueOf(cursor.getInt(cursor.getColumnIndex("pendingIntent"))));
                lead.setLead_Title(cursor.getString(cursor.getColumnIndex("lead_Title")));
                lead.setCompany_Name(cursor.getString(cursor.getColumnIndex("company_Name")));
                lead.setLead_Description(cursor.getString(cursor.getColumnIndex("lead_Description")));
                // Any nonzero value restores true, so a stored 1 gives hot=true and 0 gives false.
                lead.setHot(cursor.getInt(cursor.getColumnIndex("hot")) != 0);
                lead.setWarm(cursor.getInt(cursor.getColumnIndex("warm")) != 0);
                lead.setCold(cursor.getInt(cursor.getColumnIndex("cold")) != 0);
                lead.setCurrentTime(cursor.getLong(cursor.getColumnIndex("currentTime")));
                // Adding lead to list
                leadList.add(lead);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before returning, so the caller only holds the finished list.
        cursor.close();
        return leadList;
    }

    public void update(String id) {

        String query = "UPDATE " + TABLE_NAME + " WHERE id=?";
        dbController.getWritableDatabase().execSQL(query, new Object[]{id});
    }

    /**
     * Deletes the stored alarms of the given event id.
     */
    public List<Lead> deleteEvent(String id) {
        // The shown caller, AlertDialogActivity, ignores the returned list.
        List<Lead> leadList = new ArrayList<>();
        String deleteQuery = "DELETE FROM " + TABLE_NAME + " WHERE eventId=?";
        // The event id is bound as a selection argument rather than joined into the SQL text.
        Cursor cursor = dbController.getReadableDatabase().rawQuery(deleteQuery, new String[]{id});


        Lead lead = new Lead();
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                lead.setContact_Full_Name(cursor.getString(cursor.getColumnIndex("contact_Full_Name")));
                lead.setContact_Email(cursor.getString(cursor.getColumnIndex("contact_Email")));
                lead.setContact_Position(cursor.getString(cursor.getColumnIndex("contact_Position")));
                lead.setContact_Phone(cursor.getString(cursor.getColumnIndex("contact_Phone")));
                lead.setContact_Address(cursor.getString(cursor.getColumnIndex("contact_Address")));
                lead.setEvent_time(cursor.getString(cursor.getColumnIndex("event_time")));
                lead.setEventId(String.valueOf(cursor.getLong(cursor.getColumnIndex("eventId"))));
                lead.setEvent_date(cursor.getString(cursor.getColumnIndex("event_date")));
                lead.setAlarm_Time(cursor.getInt(cursor.getColumnIndex("alarmTime")));
                lead.setAlarmId(cursor.getInt(cursor.getColumnIndex("alarmId")));
                lead.setPendingIntent(String.valueOf(cursor.getInt(cursor.getColumnIndex("pendingIntent"))));
                // Adding lead to list
                leadList.add(lead);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return leadList;
    }
}
