package com.jalvator.codeline.leadsmanager.AlarmNotifications;

/**
 * Shared SQLite name and version for the alarm database.
 */
public interface DBConstants {

    /**     * Database Name     */
    String DB_NAME = "leads_alarms";

    /**     * Database Version: 2 adds the lead's own columns (EventDB.LEAD_COLUMNS)     */
    int DBVERSION = 2;
    String ALARM_TABLE = "alarm_table";

}
