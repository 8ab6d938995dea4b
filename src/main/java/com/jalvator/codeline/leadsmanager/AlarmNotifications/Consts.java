package com.jalvator.codeline.leadsmanager.AlarmNotifications;

import android.os.Environment;

/**
 * Shared intent keys and notification ids; senders and receivers must use the same strings.
 */
public interface Consts {

    String LEADS_BUNDLE = "leadsBundle";
    String LEAD_DETAILS = "leadDetails";

    /**     * Store path for Downloads     */
    String DOWNLOADS_STORAGE_PATH=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"";

    /**     * Uniquie ID for Basic Notification     */
    int NOTIFICATION_ID = 100;

    /**
     * Unique ID for Big Image Notification
     */
    int NOTIFICATION_ID_BIG_IMAGE = 101;

}
