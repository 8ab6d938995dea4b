package com.jalvator.codeline.leadsmanager.AlarmNotifications;

/**
 * Shared SQLite name and version for the alarm database.
 */
public interface DBConstants {

    /**     * Database Name     */
    String DB_NAME = "leads_alarms";

    /**     * Database Version     */
    int DBVERSION = 1;
    String ALARM_TABLE = "alarm_table";

}
