/*
 * Receives two kinds of broadcast: a boot broadcast, on which it re-arms stored alarms through
 * DateAndTime.rebootAlarm, and an alarm broadcast carrying a lead in a bundle, on which it posts a
 * notification and opens AlertDialogActivity over the current screen. Both paths run in the same
 * onReceive call, so the notification and the dialog for one alarm appear together. Tapping the
 * notification opens NotifyedLead with the same lead.
 */
package com.jalvator.codeline.leadsmanager.AlarmNotifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;

import com.jalvator.codeline.leadsmanager.Leads.Lead;
import com.jalvator.codeline.leadsmanager.NotifyedLead;
import com.jalvator.codeline.leadsmanager.R;
import com.jalvator.codeline.leadsmanager.SetAlarm.DateAndTime;

public class AlarmSend extends BroadcastReceiver {
    private static final String QUICKBOOT_POWERON = "android.intent.action.QUICKBOOT_POWERON";
    private static final String BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";

    public AlarmSend() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A boot intent still goes on to the bundle check below, so it only produces a
        // notification or dialog if it also carries LEADS_BUNDLE.
        if (BOOT_COMPLETED.equals(intent.getAction()) || QUICKBOOT_POWERON.equals(intent.getAction())) {
            System.out.println("Alarm Reboot ! ---------------------------------------------------");
            DateAndTime.rebootAlarm(context);
        }

        Bundle b = intent.getBundleExtra(Consts.LEADS_BUNDLE);
        if (b != null)
        {
            // The lead is read from the bundle as a Serializable under LEAD_DETAILS and is then
            // passed on as a Parcelable extra to both screens.
            Lead lead = (Lead)b.getSerializable(Consts.LEAD_DETAILS);

            // Directly create a notification
            showNotification(context, lead);
            Intent alertIntent = new Intent(Intent.ACTION_MAIN);
            alertIntent.setClass(context, AlertDialogActivity.class);
            alertIntent.putExtra(Consts.LEAD_DETAILS, (Parcelable) lead);
            // NEW_TASK is required here because a receiver's context is not an Activity, and
            // starting an activity from such a context needs its own task.
            alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(alertIntent);
        }
    }

    /**
     Display a notification for the given lead
     */
    private void showNotification(Context context, Lead lead) {

        // Open NotifyedLead on notification click
        Intent intent = new Intent(context, NotifyedLead.class);
        // Send the lead to NotifyedLead
        intent.putExtra("Lead", (Parcelable) lead);

        // With CLEAR_TOP and SINGLE_TOP, an existing NotifyedLead is brought forward and handed
        // the new intent instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 is shared by every alarm, so FLAG_CANCEL_CURRENT drops the previous
        // pending intent and the tap always opens the lead from the latest alarm.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Create Notification using NotificationCompat.Builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Channels exist only on API 26 and later; on older versions the value stays null and is
        // never passed to the manager.
        final NotificationChannel mChannel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new NotificationChannel("my_channel_01", "My Channel", NotificationManager.IMPORTANCE_HIGH) : null;
        Notification notification;
        // setWhen(0) gives no timestamp to show, and setChannelId only takes effect on API 26 and
        // later, where it must match the id created below.
        notification = builder.setTicker(lead.getLead_Title()).setWhen(0).setAutoCancel(true).setContentTitle("You scheduled alarm for this lead")
                .setContentIntent(pIntent).setPriority(Notification.PRIORITY_HIGH)
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText("Lead : " + lead.getLead_Title())).setSmallIcon(R.drawable.icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setContentText("Lead : " + lead.getLead_Title())
                .setChannelId("my_channel_01").build();

        NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
             // Creating a channel whose id already exists does not add a second channel, so
             // calling this on every alarm is harmless.
             notificationmanager.createNotificationChannel(mChannel);
        }

        // Every alarm uses the same NOTIFICATION_ID, so a new alarm replaces the previous
        // notification instead of adding another.
        notificationmanager.notify(Consts.NOTIFICATION_ID, notification);
    }
}
