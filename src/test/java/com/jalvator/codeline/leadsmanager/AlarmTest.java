/*
 * Drives the alarm feature end to end under Robolectric. A lead saved to the device's collection
 * is opened from its card's bell in LeadsPool, and DateAndTime sets or cancels an alarm through a
 * date dialog and a time dialog. Each result is checked in three places at once: the shadow
 * AlarmManager, the EventDB rows, and the lead document's alarm_status, event_date and event_time
 * fields. Firing means sending the scheduled PendingIntent by hand, which must post a notification
 * and start AlertDialogActivity, whose OK clears the alarm but keeps the lead. Further tests cover
 * the ringtone stopping on back, a withdrawn phone-state permission, the notification's
 * NotifyedLead card and re-arming after a boot broadcast.
 */
package com.jalvator.codeline.leadsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalvator.codeline.leadsmanager.AlarmNotifications.AlertDialogActivity;
import com.jalvator.codeline.leadsmanager.AlarmNotifications.EventDB;
import com.jalvator.codeline.leadsmanager.Leads.Lead;
import com.jalvator.codeline.leadsmanager.SetAlarm.DateAndTime;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class AlarmTest extends AppTest {

    /** The alarm screen's intent, as a card's bell in the leads pool builds it. */
    private Intent bell(String title) {
        // A fresh pool per call, idled so queued main-looper work, including building the cards,
        // has run before card() searches the pager.
        LeadsPool pool = Robolectric.buildActivity(LeadsPool.class).setup().get();
        idle();
        // Clicking the bell starts the alarm screen rather than building it, so the intent is
        // taken from the shadow application's queue of started activities.
        card(pool, title).findViewById(R.id.img_notification).performClick();
        return nextStarted();
    }

    private static DateAndTime open(Intent intent) {
        return Robolectric.buildActivity(DateAndTime.class, intent).setup().get();
    }

    /** Set alarm, then the date dialog (the shown date moved by days) and the time dialog (09:30). */
    private static void setAlarm(DateAndTime screen, int days) {
        // The date is shifted from whatever the picker shows, so days = 1 lands tomorrow and -1
        // yesterday, both at 09:30.
        screen.findViewById(R.id.set_alarm).performClick();
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        DatePicker date = dateDialog.findViewById(R.id.pickerdate);
        Calendar day = Calendar.getInstance();
        // Only year, month and day are read back, so the time of day kept by set() does not
        // matter; add() rolls over month and year ends, e.g. the 31st plus one day becomes the 1st
        // of the next month.
        day.set(date.getYear(), date.getMonth(), date.getDayOfMonth());
        day.add(Calendar.DAY_OF_MONTH, days);
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dateDialog.findViewById(R.id.setTime).performClick();
        Dialog timeDialog = ShadowDialog.getLatestDialog();
        TimePicker time = timeDialog.findViewById(R.id.pickertime);
        time.setHour(9);
        time.setMinute(30);
        // idle() runs the queued main-looper work from the click before the caller asserts on
        // schedule, rows or document.
        timeDialog.findViewById(R.id.setalarm).performClick();
        idle();
    }

    private List<ScheduledAlarm> scheduled() {
        // Alarms still pending in the shadow AlarmManager; cancelled ones drop out of the list.
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    private List<Lead> storedAlarms() {
        // One Lead per alarm row still held in the local store.
        return EventDB.getInstance(app).getEventDetails();
    }

    /** Sets an alarm on the lead for tomorrow and lets it go off. */
    private Intent fire(String title) throws Exception {
        saveLead(title, 1250000, "hot");
        setAlarm(open(bell(title)), 1);
        // Sending the first scheduled PendingIntent by hand is how the alarm goes off here; idle()
        // lets its receiver run, and the returned intent is whatever that receiver started.
        scheduled().get(0).operation.send();
        idle();
        return nextStarted();
    }

    @Test
    public void anAlarmIsSetOnlyInTheFutureAndCancelledInTheSameVisit() {
        saveLead("Roof", 1250000, "hot");
        Intent intent = bell("Roof");
        DateAndTime screen = open(intent);
        View view = screen.getWindow().getDecorView();
        assertEquals("Roof", text(view, R.id.lead_name));
        assertEquals("Off", text(view, R.id.alarm_status));

        // Yesterday at 09:30 is already past, so the screen refuses it with a toast and nothing is
        // scheduled or stored.
        setAlarm(screen, -1);
        assertEquals("Invalid Date/Time", ShadowToast.getTextOfLatestToast());
        assertTrue(scheduled().isEmpty());
        assertTrue(storedAlarms().isEmpty());

        // Tomorrow at 09:30 is in the future: the status flips to On, one alarm is scheduled, and
        // one EventDB row is stored with the bell intent's eventId and the same trigger time.
        setAlarm(screen, 1);
        assertEquals("On", text(view, R.id.alarm_status));
        ScheduledAlarm alarm = scheduled().get(0);
        assertEquals(1, scheduled().size());
        Lead stored = storedAlarms().get(0);
        assertEquals(intent.getStringExtra("eventId"), stored.getEventId());
        assertEquals(alarm.triggerAtTime, stored.getAlarm_Time());
        // The trigger time is turned back into a Calendar to confirm that the picked 09:30 reached
        // the AlarmManager in local time.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        Map<String, Object> lead = stored().get("Roof");
        assertEquals(true, lead.get("alarm_status"));
        // event_date is written as dd-MM-yyyy and must equal both the formatted trigger day and
        // the date shown on screen.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(at.getTime()), lead.get("event_date"));
        assertEquals(lead.get("event_date"), text(view, R.id.date));
        assertEquals(text(view, R.id.time), lead.get("event_time"));

        // Cancelling in the same visit must undo all three stores while the lead's title stays.
        screen.findViewById(R.id.cancel_alarm).performClick();
        idle();
        assertEquals("Off", text(view, R.id.alarm_status));
        assertTrue(scheduled().isEmpty());
        assertTrue(storedAlarms().isEmpty());
        lead = stored().get("Roof");
        assertEquals(false, lead.get("alarm_status"));
        assertEquals("", lead.get("event_date"));
        assertEquals("Roof", lead.get("lead_Title"));
    }

    @Test
    public void theAlarmScreenOpenedLaterShowsAndCancelsOnlyItsLeadsAlarm() {
        saveLead("Roof", 1250000, "hot");
        saveLead("Fence", 800, "cold");
        Intent roof = bell("Roof");
        setAlarm(open(roof), 1);

        // A screen for another lead must show Off, so the status is looked up per lead and not
        // shared between screens.
        assertEquals("Off", text(open(bell("Fence")).getWindow().getDecorView(), R.id.alarm_status));
        // Opening the first lead's screen again reads its alarm back as On, and its cancel has to
        // find an alarm this activity instance did not set.
        DateAndTime later = open(roof);
        assertEquals("On", text(later.getWindow().getDecorView(), R.id.alarm_status));
        later.findViewById(R.id.cancel_alarm).performClick();
        idle();

        assertEquals("Off", text(later.getWindow().getDecorView(), R.id.alarm_status));
        assertTrue(scheduled().isEmpty());
        assertTrue(storedAlarms().isEmpty());
        assertEquals(false, stored().get("Roof").get("alarm_status"));
        assertEquals("", stored().get("Roof").get("event_time"));
        // A screen built after the cancel must read Off, so the cancel reached storage and not
        // just the view.
        assertEquals("Off", text(open(roof).getWindow().getDecorView(), R.id.alarm_status));
    }

    @Test
    public void theAlarmGoingOffNotifiesAndOkClearsItButKeepsTheLead() throws Exception {
        Intent alert = fire("Roof");

        // The single firing must both post this notification and start the alert screen.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("You scheduled alarm for this lead", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(AlertDialogActivity.class.getName(), alert.getComponent().getClassName());
        AlertDialogActivity activity = Robolectric.buildActivity(AlertDialogActivity.class, alert).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the lead's title, its cost as a plain number, and the contact name and
        // phone that saveLead built from the title.
        assertEquals("Roof", ((TextView) dialog.findViewById(R.id.eventName)).getText().toString());
        assertEquals("1250000", ((TextView) dialog.findViewById(R.id.lead_cost_n)).getText().toString());
        assertEquals("Dana Roof", ((TextView) dialog.findViewById(R.id.contact_full_name_n)).getText().toString());
        assertEquals("0501234567", ((TextView) dialog.findViewById(R.id.contact_phone_n)).getText().toString());

        // OK removes the alarm from AlarmManager and EventDB and resets the document's alarm
        // fields, but must not delete the lead itself.
        dialog.findViewById(R.id.btnOk).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(scheduled().isEmpty());
        assertTrue(storedAlarms().isEmpty());
        Map<String, Object> lead = stored().get("Roof");
        assertEquals("Roof", lead.get("lead_Title"));
        assertEquals(false, lead.get("alarm_status"));
        assertEquals("", lead.get("event_date"));
    }

    @Test
    public void backOnTheAlarmDialogStopsTheRingtone() throws Exception {
        // A one-slot array lets the lambda hand out the player it sees created, since a lambda can
        // only capture effectively final locals.
        final MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        // Media info for the default alarm ringtone gives the shadow player a 60000 ms source with
        // no preparation delay, so it can prepare and play that URI.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A non-zero ring volume is set before the alert opens, and the test then expects the
        // ringtone to be playing.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        Robolectric.buildActivity(AlertDialogActivity.class, fire("Roof")).setup();
        assertTrue(player[0].isPlaying());
        // Back pressed on the dialog itself, not on the activity, must release the player, which
        // leaves it in state END.
        ShadowDialog.getLatestDialog().onBackPressed();
        idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
    }

    @Test
    public void withoutThePhoneStatePermissionAlarmsStillGoOffSetAndCancel() throws Exception {
        saveLead("Roof", 1250000, "hot");
        Intent roof = bell("Roof");
        setAlarm(open(roof), 1);
        scheduled().get(0).operation.send();
        idle();
        Intent alert = nextStarted();
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The alarm fires while the permission is granted; smsOnly() then withdraws
        // READ_PHONE_STATE, so opening the card and pressing OK must work without reading the
        // device id.
        smsOnly();
        Robolectric.buildActivity(NotifyedLead.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        Robolectric.buildActivity(AlertDialogActivity.class, alert).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        idle();
        assertTrue(scheduled().isEmpty());
        assertTrue(storedAlarms().isEmpty());

        DateAndTime screen = open(roof);
        setAlarm(screen, 1);
        // Setting twice on one screen leaves two scheduled alarms, and a single cancel from a
        // later screen must clear both and every stored row.
        setAlarm(screen, 2);
        assertEquals(2, scheduled().size());
        DateAndTime later = open(roof);
        assertEquals("On", text(later.getWindow().getDecorView(), R.id.alarm_status));
        later.findViewById(R.id.cancel_alarm).performClick();
        idle();
        assertTrue(scheduled().isEmpty());
        assertTrue(storedAlarms().isEmpty());
    }

    @Test
    public void theNotificationOpensTheNotifiedLeadCard() throws Exception {
        fire("Roof");
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The content intent is not sent; its saved intent is read from the shadow PendingIntent
        // and used to build the card directly.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        NotifyedLead lead = Robolectric.buildActivity(NotifyedLead.class, open).setup().get();
        idle();
        View view = lead.getWindow().getDecorView();
        assertEquals("Roof", text(view, R.id.text_title_n));
        assertEquals("Acme Roof", text(view, R.id.text_company_n));
        assertEquals("1250000 cost", text(view, R.id.text_cost_n));
        assertEquals("Status: HOT", text(view, R.id.text_show_status_n));
        // After firing, the document's alarm_status already reads false, yet the alarm screen
        // opened below still shows On.
        assertEquals(false, stored().get("Roof").get("alarm_status"));

        int[] icons = {R.id.img_contact_n, R.id.img_description_n, R.id.img_notification_n};
        Class<?>[] screens = {Contact.class, Description.class, DateAndTime.class};
        Intent[] started = new Intent[icons.length];
        // Each icon must start its own screen; the started intents are kept so Description and
        // DateAndTime can be built from them.
        for (int i = 0; i < icons.length; i++) {
            lead.findViewById(icons[i]).performClick();
            started[i] = nextStarted();
            assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
        }
        Description description = Robolectric.buildActivity(Description.class, started[1]).setup().get();
        assertEquals("About Roof", text(description.getWindow().getDecorView(), R.id.text_show_description_scroll));
        DateAndTime again = open(started[2]);
        assertEquals("On", text(again.getWindow().getDecorView(), R.id.alarm_status));
        // Rescheduling from the card's alarm screen must carry the lead's company, cost and hot
        // status into the new EventDB row, the last one in the list.
        setAlarm(again, 2);
        Lead rescheduled = storedAlarms().get(storedAlarms().size() - 1);
        assertEquals("Acme Roof", rescheduled.getCompany_Name());
        assertEquals(1250000, rescheduled.getLead_Cost());
        assertTrue(rescheduled.isHot());
        // Back on the card leads to MainActivity.
        lead.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aRebootReArmsEveryStoredAlarmAtItsTimeWithItsLead() throws Exception {
        saveLead("Roof", 1250000, "hot");
        saveLead("Fence", 800, "cold");
        setAlarm(open(bell("Roof")), 1);
        setAlarm(open(bell("Fence")), 2);
        // A copy of the first arming, kept to compare with after the boot.
        List<ScheduledAlarm> armed = new ArrayList<>(scheduled());
        for (ScheduledAlarm alarm : armed) {
            // A restart drops every alarm and its pending intent.
            app.getSystemService(AlarmManager.class).cancel(alarm.operation);
            alarm.operation.cancel();
        }
        // The boot broadcast must re-arm each alarm from what was stored; trigger times and
        // request codes matching pairwise in order show each was rebuilt as it was.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        List<ScheduledAlarm> alarms = scheduled();
        assertEquals(2, alarms.size());
        for (int i = 0; i < armed.size(); i++) {
            assertEquals(armed.get(i).triggerAtTime, alarms.get(i).triggerAtTime);
            assertEquals(shadowOf(armed.get(i).operation).getRequestCode(), shadowOf(alarms.get(i).operation).getRequestCode());
        }
        // Firing the first re-armed alarm must still reach the Roof lead, and OK there clears only
        // Roof, leaving Fence's alarm and its row.
        alarms.get(0).operation.send();
        idle();
        Robolectric.buildActivity(AlertDialogActivity.class, nextStarted()).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Roof", ((TextView) dialog.findViewById(R.id.eventName)).getText().toString());
        dialog.findViewById(R.id.btnOk).performClick();
        idle();
        assertEquals(false, stored().get("Roof").get("alarm_status"));
        assertEquals("", stored().get("Roof").get("event_time"));
        assertEquals(true, stored().get("Fence").get("alarm_status"));
        assertEquals(1, storedAlarms().size());
    }
}
