/*
 * Shows the alarm for a lead as a dialog over the lock screen while the alarm ringtone loops.
 * Dismissing with OK cancels the matching AlarmManager alarm, deletes its stored row in EventDB,
 * stops the sound and clears the lead's alarm fields in Firestore before the activity finishes.
 * The media player is created in onCreate and shared by the button and dismiss listeners, and it
 * is released whenever the dialog closes. Firestore writes need READ_PHONE_STATE, because the
 * device id names the collection.
 */
package com.jalvator.codeline.leadsmanager.AlarmNotifications;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.jalvator.codeline.leadsmanager.Leads.Lead;
import com.jalvator.codeline.leadsmanager.R;

import java.util.HashMap;
import java.util.Map;

public class AlertDialogActivity extends Activity {
    private FirebaseFirestore db;
    private String mDeviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These flags let the activity turn the screen on and appear above the keyguard when the
        // alarm fires on a locked phone.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        final MediaPlayer mMediaPlayer = new MediaPlayer();
        final AudioManager audioManager;
        // Without a lead extra no sound plays and no dialog is built, so the activity shows
        // nothing.
        if(getIntent().hasExtra(Consts.LEAD_DETAILS))
        {
            final Lead lead=(Lead)getIntent().getSerializableExtra(Consts.LEAD_DETAILS);
            System.out.println("Lead : " + lead);
            try {
                Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                mMediaPlayer.setDataSource(this, alert);
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Playback is skipped when ring volume is zero; a failure in setup is only
                // printed, and the dialog still appears.
                if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Dialog dialog = new Dialog(this);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.show_alarm_dialog);
            TextView txtEventName = dialog.findViewById(R.id.eventName);
            TextView txtContactName = dialog.findViewById(R.id.contact_full_name_n);
            TextView leadcost = dialog.findViewById(R.id.lead_cost_n);
            TextView contactPhone = dialog.findViewById(R.id.contact_phone_n);
            Button btnOk = dialog.findViewById(R.id.btnOk);

            // Prefixing with an empty string turns each value into text, so a null field shows as
            // "null" and the numeric cost as its digits.
            txtEventName.setText(""+lead.getLead_Title());
            leadcost.setText(""+lead.getLead_Cost());
            txtContactName.setText(""+lead.getContact_Full_Name());
            contactPhone.setText(""+lead.getContact_Phone());

            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(getBaseContext(), AlarmSend.class);
                    // The intent and request code (lead.getAlarmId()) must match the ones used
                    // when the alarm was scheduled; extras are not compared, so this rebuilt
                    // PendingIntent matches it and cancel removes that alarm.
                    PendingIntent sender = PendingIntent.getBroadcast(getBaseContext(), lead.getAlarmId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    // Cancel the alarm and remove its stored record
                    if (alarmManager != null)
                    {
                        alarmManager.cancel(sender);
                        // The stored row is removed by event id, so a reboot no longer re-arms
                        // this alarm.
                        EventDB.getInstance(getApplicationContext()).deleteEvent(lead.getEventId());
                    }
                    // A silenced phone never prepared the player, and stop would throw there.
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                    dialog.dismiss();
                    setAlarmStatus(lead);
                    finish();
                }
            });
            // However the dialog closes, by OK or by back, the ringtone stops and the player is
            // released.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mMediaPlayer.release();
                }
            });
            // Back also closes the dialog, which stops the sound through the dismiss listener but
            // leaves the alarm, stored row and Firestore status untouched and the activity open.
            dialog.setCancelable(true);
            dialog.show();
        }

    }

    /**
     * Clears the alarm fields of the lead's Firestore document; the collection is the device id
     * and the document is the lead title.
     */
    private void setAlarmStatus(Lead lead) {
        db = FirebaseFirestore.getInstance();
        //noinspection ConstantConditions
        TelephonyManager telephonyManager = ((TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE));
        // Reading the device id needs READ_PHONE_STATE; without it the method returns.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mDeviceId = telephonyManager.getDeviceId();
        Map<String,Object> leadStatus = new HashMap<String, Object>();
        leadStatus.put("alarm_status",false);
        leadStatus.put("event_date","");
        leadStatus.put("event_time","");
        // SetOptions.merge() overwrites only these three fields and keeps the rest of the lead
        // document.
        db.collection(mDeviceId).document(lead.getLead_Title()).set(leadStatus,SetOptions.merge());
    }
}
