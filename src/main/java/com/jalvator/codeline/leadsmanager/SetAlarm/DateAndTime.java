/*
 * Shows one lead received through intent extras, lets the user pick a date and then a time in two
 * dialogs, and schedules an exact wake-up alarm that broadcasts to AlarmSend with the lead
 * serialized in a bundle. Scheduled leads are stored in EventDB. initViews reads EventDB to show
 * "On" or "Off", and cancelAlarm reads it to rebuild and cancel matching PendingIntents by their
 * stored alarm id. Firestore documents live in a collection named by the telephony device id and
 * are keyed by lead title; they are merged with the alarm status and event date and time, and each
 * write is skipped when READ_PHONE_STATE is not granted. The static rebootAlarm re-registers every
 * stored alarm from EventDB. Setting flows setAlarm, setalarmFunction, openTimeDialog, then
 * addEventDateAndTime, setAlarmService and setAlarmStatus.
 */
package com.jalvator.codeline.leadsmanager.SetAlarm;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.jalvator.codeline.leadsmanager.AlarmNotifications.AlarmSend;
import com.jalvator.codeline.leadsmanager.AlarmNotifications.EventDB;
import com.jalvator.codeline.leadsmanager.Leads.Lead;
import com.jalvator.codeline.leadsmanager.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DateAndTime extends AppCompatActivity {


    private Lead newLead;
    /**
     * Built from the intent extras in initViews; setAlarmService later adds the alarm id and
     * trigger time before the lead is stored in EventDB and serialized into the alarm intent.
     */
    private Lead leadInformation;
    private DatePicker picker;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Both this field and pendingIntent are assigned only by setAlarmService, so the final block
     * of cancelAlarm acts only on an alarm set during this activity instance.
     */
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private Calendar calendar = Calendar.getInstance();
    private TextView lead_name, event_date, event_time, alarm_status;
    private Context mContext;
    private Intent intent;
    private Button btn_set_alarm, btn_cancel_alarm;
    /**
     * Snapshot of EventDB rows taken in initViews; cancelAlarm walks this snapshot rather than
     * re-reading the database.
     */
    private ArrayList<Lead> leadArrayList = new ArrayList<>();

    private FirebaseFirestore db;
    private String mDeviceId;


    /**
     * Captured once when the activity is constructed, so both pickers start from that moment, not
     * from when a dialog opens.
     */
    private Calendar now = Calendar.getInstance();

    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    /**
     * 12-hour clock with a locale marker, so hour 14 and minute 5 format as "02:05" followed by
     * the PM marker.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_date_and_time);

        // The permission request is asynchronous; initViews runs right away and the returned
        // boolean is ignored.
        checkAndRequestPermissions();
        initViews();
    }


    private void initViews() {

        leadInformation = new Lead();

        calendar = Calendar.getInstance();
        mContext = DateAndTime.this;
        intent = getIntent();

        lead_name = findViewById(R.id.lead_name);
        event_date = findViewById(R.id.date);
        event_time = findViewById(R.id.time);

        btn_set_alarm = findViewById(R.id.set_alarm);
        btn_cancel_alarm = findViewById(R.id.cancel_alarm);

        alarm_status = findViewById(R.id.alarm_status);

        leadArrayList.removeAll(leadArrayList);

        String mContactFullName = intent.getStringExtra("contact_Full_Name");
        String mContactEmail = intent.getStringExtra("contact_Email");
        String mContactPosition = intent.getStringExtra("contact_Position");
        String mContactPhone = intent.getStringExtra("contact_Phone");
        String mContactAddress = intent.getStringExtra("contact_Address");
        String mEventId = intent.getStringExtra("eventId");
        String mLeadTitle = intent.getStringExtra("lead_Title");
        // A missing "lead_Cost" extra gives a cost of 0.
        int mLeadCost = intent.getIntExtra("lead_Cost", 0);
        String mEvent_time = intent.getStringExtra("event_time");
        String mEvent_date = intent.getStringExtra("event_date");

        leadInformation.setContact_Full_Name(mContactFullName);
        leadInformation.setContact_Email(mContactEmail);
        leadInformation.setContact_Position(mContactPosition);
        leadInformation.setContact_Phone(mContactPhone);
        leadInformation.setContact_Address(mContactAddress);
        leadInformation.setEventId(mEventId);
        leadInformation.setLead_Title(mLeadTitle);
        leadInformation.setLead_Cost(mLeadCost);
        leadInformation.setEvent_date(mEvent_date);
        leadInformation.setEvent_time(mEvent_time);
        // The lead's own fields, so that the alarm's Lead carries what its screens show.
        leadInformation.setCompany_Name(intent.getStringExtra("company_Name"));
        leadInformation.setLead_Description(intent.getStringExtra("lead_Description"));
        leadInformation.setHot(intent.getBooleanExtra("hot", false));
        leadInformation.setWarm(intent.getBooleanExtra("warm", false));
        leadInformation.setCold(intent.getBooleanExtra("cold", false));
        // A missing "currentTime" extra leaves the lead's time at 0.
        leadInformation.setCurrentTime(intent.getLongExtra("currentTime", 0));

        lead_name.setText(mLeadTitle);
        event_date.setText(mEvent_date);
        event_time.setText(mEvent_time);

        // "On" only when this lead's event id has a stored alarm, below.
        alarm_status.setText("Off");


        //Check if the lead information has a alarm Id which has been set already by checking if it is in the database
        //by iterating through all leads with an alarm set

        leadArrayList.removeAll(leadArrayList);
        // Reads every stored alarm lead; an empty table leaves the status "Off".
        leadArrayList.addAll(EventDB.getInstance(mContext).getEventDetails());
        if (leadArrayList.size() > 0) {
            for (Lead leadsInfo : leadArrayList) {
                // Matching is by event id, ignoring case; this needs the "eventId" extra, since
                // getEventId is called on it for each stored lead.
                if (leadInformation.getEventId().equalsIgnoreCase(leadsInfo.getEventId())) {
                    alarm_status.setText("On");
                }
            }
        }
    }

    /**
     * Collects the permissions among the five that are not yet granted and asks for them in one
     * request with code 1. It returns true only when all five are already granted, otherwise false
     * after issuing the request.
     */
    private boolean checkAndRequestPermissions() {

        int receiveBootCompleted = ContextCompat.checkSelfPermission(DateAndTime.this, Manifest.permission.RECEIVE_BOOT_COMPLETED);
        int readExternalStorage = ContextCompat.checkSelfPermission(DateAndTime.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int systemAlert = ContextCompat.checkSelfPermission(DateAndTime.this, Manifest.permission.SYSTEM_ALERT_WINDOW);
        int getTasks = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_TASKS);
        int wakeLock = ContextCompat.checkSelfPermission(DateAndTime.this, Manifest.permission.WAKE_LOCK);


        List<String> listPermissionsNeeded = new ArrayList<>();

        if (receiveBootCompleted != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECEIVE_BOOT_COMPLETED);
        }
        if (readExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (systemAlert != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
        }
        if (getTasks != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.GET_TASKS);
        }
        if (wakeLock != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WAKE_LOCK);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(DateAndTime.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Called from a View, so it can act as a click handler. For each snapshot lead whose event id
     * matches, it rebuilds the broadcast PendingIntent, cancels it, deletes the row and clears the
     * Firestore status, date and time. Each non-matching lead instead causes a status-false write
     * to this lead's document. The closing block then repeats the cancellation for an alarm set in
     * this instance.
     */
    public void cancelAlarm(View v) {

        //This is us deleting or removing all alarms when the user clicks on the cancel alarm button
        if (leadArrayList.size() > 0) {
            for (Lead leadsInfo : leadArrayList) {
                if (leadInformation.getEventId().equalsIgnoreCase(leadsInfo.getEventId())) {
                    Intent my_intent = new Intent(getBaseContext(), AlarmSend.class);
                    // The stored alarm id is the request code, and extras are not part of
                    // PendingIntent matching. This plain intent therefore matches the one
                    // scheduled with the lead bundle, so cancel finds it.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), leadsInfo.getAlarmId(), my_intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        alarmManager.cancel(pendingIntent);

                        alarm_status.setText("Off");
                        //Remove those events from the database.
                        EventDB.getInstance(getApplicationContext()).deleteEvent(leadsInfo.getEventId());


                        db = FirebaseFirestore.getInstance();
                        TelephonyManager mTelephonyManager = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
                        // Without the permission the lead's fields in the store stay as they
                        // are; the other alarms are still cancelled.
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            // Skips only the Firestore write for this entry; the loop goes on to
                            // the next stored lead.
                            continue;
                        }
                        mDeviceId = mTelephonyManager.getDeviceId();


                        Map<String, Object> eventUpdate = new HashMap<>();
                        eventUpdate.put("alarm_status", false);
                        eventUpdate.put("event_date", "");
                        eventUpdate.put("event_time", "");

                        // The merge option keeps the document's other fields and overwrites just
                        // these three.
                        db.collection(mDeviceId).document(leadInformation.getLead_Title()).set(eventUpdate, SetOptions.merge());
                    }

                } else {


                    // Writes to the current lead's document, named by leadInformation's title, not
                    // by the non-matching stored lead.
                    db = FirebaseFirestore.getInstance();
                    TelephonyManager mTelephonyManager = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        continue;
                    }
                    mDeviceId = mTelephonyManager.getDeviceId();


                    Map<String, Object> eventUpdate = new HashMap<>();
                    eventUpdate.put("alarm_status", false);

                    db.collection(mDeviceId).document(leadInformation.getLead_Title()).set(eventUpdate, SetOptions.merge());
                }

            }
        }


        // Non-null only after setAlarmService ran in this instance, which covers an alarm that is
        // not yet in the snapshot.
        if (alarmManager != null) {
            alarm_status.setText("Off");

            alarmManager.cancel(pendingIntent);
            //Remove those events from the database.
            EventDB.getInstance(getApplicationContext()).deleteEvent(leadInformation.getEventId());


            db = FirebaseFirestore.getInstance();
            TelephonyManager mTelephonyManager = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Here the missing permission ends the method, after the alarm and the EventDB row
                // are already gone.
                return;
            }
            mDeviceId = mTelephonyManager.getDeviceId();


            Map<String, Object> eventUpdate = new HashMap<>();
            eventUpdate.put("alarm_status", false);
            eventUpdate.put("event_date", "");
            eventUpdate.put("event_time", "");

            db.collection(mDeviceId).document(leadInformation.getLead_Title()).set(eventUpdate, SetOptions.merge());
        }
    }

    /**
     * Takes a View so it can serve as a click handler; the view itself is not used.
     */
    public void setAlarm(View v) {
        setalarmFunction();     //This is our function that allows us setting alarm
    }

    //This function gets called when we want to set our alarm
    public void setalarmFunction() {

        final Dialog myAlarmDialog = new Dialog(mContext);
        myAlarmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to come before setContentView, which Dialog enforces by
        // throwing otherwise.
        myAlarmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myAlarmDialog.setContentView(R.layout.alarm_dialog);
        final DatePicker pickerDate = myAlarmDialog.findViewById(R.id.pickerdate);
        Button btnSetTime = myAlarmDialog.findViewById(R.id.setTime);
        // A null listener means date changes are not observed; the chosen date is read only when
        // the time dialog's button is clicked.
        pickerDate.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH), null);

        // Only the date part is used; the time of day stays at the current time.
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.set(pickerDate.getYear(), pickerDate.getMonth(),
                pickerDate.getDayOfMonth());


        // The date label shows the picker's initial date until an alarm is set.
        event_date.setText(dateFormat.format(myCalendar.getTime()));


        btnSetTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myAlarmDialog.dismiss();
                // The live picker is passed on so the date is read at the moment the alarm is
                // confirmed.
                openTimeDialog(pickerDate);  //Opens time for the user to set a time
            }
        });

        myAlarmDialog.setCancelable(true);
        myAlarmDialog.show();


    }

    //This function is called so that we could save the time selected by  the user
    public void openTimeDialog(final DatePicker pickerDate) {
        final Dialog myTimeDialog = new Dialog(mContext);
        myTimeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myTimeDialog.setContentView(R.layout.time_dialog);

        final TimePicker pickerTime = myTimeDialog.findViewById(R.id.pickertime);
        Button btnSetAlarm = myTimeDialog.findViewById(R.id.setalarm);
        // HOUR_OF_DAY is 0 to 23, which the picker expects for its hour.
        pickerTime.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        pickerTime.setCurrentMinute(now.get(Calendar.MINUTE));

        btnSetAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taken at click time, so the validity check uses the moment the button is
                // pressed.
                Calendar presentDate = Calendar.getInstance();

                Calendar calSet = Calendar.getInstance();
                // Seconds are set to 0, but milliseconds keep the value from getInstance. If it is
                // 09:30:20 and 09:30 is picked, calSet is 09:30:00, which is not after presentDate
                // and is rejected; 09:31 passes.
                calSet.set(pickerDate.getYear(), pickerDate.getMonth(),
                        pickerDate.getDayOfMonth(), pickerTime.getCurrentHour(),
                        pickerTime.getCurrentMinute(), 0);


                Calendar myCalendar = Calendar.getInstance();
                myCalendar.set(pickerDate.getYear(), pickerDate.getMonth(),
                        pickerDate.getDayOfMonth());


                // Formats the same date that calSet holds, so the label and the Firestore text
                // agree with the alarm.
                String mDateTxt = dateFormat.format(myCalendar.getTime());
                String mTimeTxt = timeFormat.format(calSet.getTime());

                // The alarm must lie strictly in the future; equal or earlier times only show a
                // toast and keep the dialog open.
                if (calSet.compareTo(presentDate) <= 0) {
                    Toast.makeText(getApplicationContext(), "Invalid Date/Time", Toast.LENGTH_LONG).show();

                } else {
                    alarm_status.setText("On");
                    Toast.makeText(getApplicationContext(), "Alarm set on " + timeFormat.format(calSet.getTime()), Toast.LENGTH_LONG).show();
                    event_date.setText(mDateTxt);
                    event_time.setText(timeFormat.format(calSet.getTime()));
                    // Date and time reach Firestore only with a scheduled alarm.
                    addEventDateAndTime(mDateTxt, mTimeTxt);
                    setAlarmService(calSet);

                    myTimeDialog.dismiss();
                    // Runs after the date and time write and the scheduling, marking the Firestore
                    // document's status true.
                    setAlarmStatus();
                }


            }
        });

        myTimeDialog.setCancelable(true);
        myTimeDialog.show();
    }


    /**
     * Uses System.nanoTime cast to int as the alarm id, keeping its low 32 bits, which may be
     * negative. The id is the PendingIntent request code, so alarms set at different moments get
     * distinct PendingIntents. It is also saved with the lead so cancelAlarm and rebootAlarm can
     * rebuild the same PendingIntent.
     */
    public void setAlarmService(Calendar calSet) {

        int alarmId = (int) System.nanoTime();
        leadInformation.setAlarm_Time(calSet.getTimeInMillis());
        leadInformation.setAlarmId(alarmId);
        Intent intent = new Intent(getBaseContext(), AlarmSend.class);


        Bundle mBundle = new Bundle();
        mBundle.putSerializable("leadDetails", leadInformation);
        intent.putExtra("leadsBundle", mBundle);
        // FLAG_UPDATE_CURRENT replaces the extras if a PendingIntent with this request code
        // already exists.
        pendingIntent = PendingIntent.getBroadcast(getBaseContext(), alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // Stores the lead with its alarm id and time, which is what rebootAlarm and cancelAlarm
        // later read back.
        EventDB.getInstance(getApplicationContext()).insert(leadInformation);


        // From API 23, setExactAndAllowWhileIdle lets the alarm fire during Doze; older versions
        // use setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent);
        } else {


            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent);
        }


    }


    /**
     * Static so a caller with only a Context can run it. For each stored lead it rebuilds the
     * PendingIntent with the saved alarm id and bundle and schedules it at the saved time; an RTC
     * time already past fires right away. It sleeps 5 seconds after each lead on the calling
     * thread, so three stored leads block for about 15 seconds, and an empty table returns at
     * once.
     */
    public static void rebootAlarm(Context context) {
        List<Lead> leadArrayList = EventDB.getInstance(context).getEventDetails();


        for (final Lead leadsInfo : leadArrayList) {
            Intent my_intent = new Intent(context, AlarmSend.class);

            Bundle mBundle = new Bundle();
            mBundle.putSerializable("leadDetails", leadsInfo);
            my_intent.putExtra("leadsBundle", mBundle);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, leadsInfo.getAlarmId(), my_intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, leadsInfo.getAlarm_Time(), pendingIntent);
            } else {


                alarmManager.setExact(AlarmManager.RTC_WAKEUP, leadsInfo.getAlarm_Time(), pendingIntent);
            }


            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                // An interrupted sleep is only printed and the loop goes on with the next lead.
                e.printStackTrace();
            }
        }


    }

    /**
     * Merges alarm_status true into the document named by the lead title inside the device-id
     * collection, leaving the other fields untouched.
     */
    private void setAlarmStatus() {

        db = FirebaseFirestore.getInstance();
        TelephonyManager mTelephonyManager = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
        // The method stops when READ_PHONE_STATE, which the device id needs, is missing.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mDeviceId = mTelephonyManager.getDeviceId();


        Map<String, Object> eventUpdate = new HashMap<>();
        eventUpdate.put("alarm_status", true);

        db.collection(mDeviceId).document(leadInformation.getLead_Title()).set(eventUpdate, SetOptions.merge());

    }

    /**
     * Merges the date text and the time text, formatted by dateFormat and timeFormat, into the
     * lead's document; it does nothing without READ_PHONE_STATE.
     */
    private void addEventDateAndTime(String mDateTxt, String mTimeTxt) {

        db = FirebaseFirestore.getInstance();
        TelephonyManager mTelephonyManager = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mDeviceId = mTelephonyManager.getDeviceId();


        Map<String, Object> eventUpdate = new HashMap<>();
        eventUpdate.put("event_date", mDateTxt);
        eventUpdate.put("event_time", mTimeTxt);


        db.collection(mDeviceId).document(leadInformation.getLead_Title()).set(eventUpdate, SetOptions.merge());
    }

}
