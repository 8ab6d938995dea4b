/*
 * Displays a Lead received as the parcelable extra "Lead". On opening, it first merges
 * alarm_status false into that lead's Firestore document, in a collection named by the device id.
 * It then fills title, company, cost, a bell icon and a coloured status line. Three image buttons
 * open Contact, Description and DateAndTime, each passing lead fields as separate extras. Back
 * press starts MainActivity rather than finishing this screen.
 */
package com.jalvator.codeline.leadsmanager;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.jalvator.codeline.leadsmanager.Leads.Lead;
import com.jalvator.codeline.leadsmanager.SetAlarm.DateAndTime;

import java.util.HashMap;
import java.util.Map;

public class NotifyedLead extends AppCompatActivity {

    /**
     * Assigned by initViews, which onCreate calls before any lead field is shown.
     */
    TextView title,company,cost,status;
    ImageView imageViewContact,
            imageViewDescription,
            imageViewNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifyed_lead);

        initViews();

        Intent mIntent = getIntent();

        // Without the extra, lead is null; the layout then keeps its default texts and no click
        // listeners are set.
        final Lead lead = mIntent.getParcelableExtra("Lead");
        if (lead != null){

            FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
            TelephonyManager mTelephonyManager = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);

            // Returns before any views are filled when READ_PHONE_STATE, which the device id
            // needs, is missing.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            String mDeviceId = mTelephonyManager.getDeviceId();

            Map<String, Object> data = new HashMap<>();
            data.put("alarm_status", false);
            // The collection is the device id and the document is the lead title. Merge changes
            // only alarm_status and keeps every other field, and the write's outcome is not
            // observed.
            firebaseFirestore.collection(mDeviceId).document(lead.getLead_Title())
                    .set(data, SetOptions.merge());

            final String title_lead = lead.getLead_Title();
            String company_lead = lead.getCompany_Name();
            // Concatenating with "" turns the cost into text, e.g. 250 becomes "250", shown as
            // "250 cost".
            String cost_lead = lead.getLead_Cost() + "";
            // Read from the lead passed in, not from Firestore, so the bell shows the flag as sent
            // in the extra even though the document was just set to false.
            boolean alarm_lead = lead.isAlarm_status();

            boolean cold_lead = lead.isCold();
            boolean hot_lead = lead.isHot();

            title.setText(title_lead);
            company.setText(company_lead);
            cost.setText(cost_lead + " cost");

            if (alarm_lead){
                imageViewNotification.setImageResource(R.drawable.redbell);
            }else {
                imageViewNotification.setImageResource(R.drawable.whitebell);
            }

            // Cold is tested before hot, so a lead with both flags shows COLD; the warm flag is
            // never read here, and anything neither cold nor hot shows WARM.
            if (cold_lead){
                SpannableString ss = new SpannableString("Status: COLD");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#42cbf4"));
                // "Status: " is 8 characters, so 8 to 12 (end exclusive) colours only "COLD"; the
                // HOT branch uses 8 to 11 for its three letters.
                ss.setSpan(foregroundColorSpan, 8,12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                status.setText(ss);
                // A plain float size is taken in sp.
                status.setTextSize(18);
            }
            else if (hot_lead){
                SpannableString ss = new SpannableString("Status: HOT");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ce0a0a"));
                ss.setSpan(foregroundColorSpan, 8,11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                status.setText(ss);
                status.setTextSize(18);
            }
            else {
                SpannableString ss = new SpannableString("Status: WARM");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#f28532"));
                ss.setSpan(foregroundColorSpan, 8,12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                status.setText(ss);
                status.setTextSize(18);
            }


            imageViewContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NotifyedLead.this,Contact.class);
                    // Contact details go as five separate extras rather than the whole parcelable
                    // Lead.
                    intent.putExtra("contact_Full_Name",lead.getContact_Full_Name());
                    intent.putExtra("contact_Position",lead.getContact_Position());
                    intent.putExtra("contact_Email",lead.getContact_Email());
                    intent.putExtra("contact_Phone",lead.getContact_Phone());
                    intent.putExtra("contact_Address",lead.getContact_Address());

                    startActivity(intent);
                }
            });

            imageViewDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NotifyedLead.this,Description.class);
                    intent.putExtra("lead_Description",lead.getLead_Description());

                    startActivity(intent);
                }
            });

            imageViewNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NotifyedLead.this,DateAndTime.class);
                    // eventId joins phone and creation time, e.g. "555" and "1200" give "5551200",
                    // so the same phone yields different ids for different leads.
                    String event = lead.getContact_Phone() + lead.getCurrentTime();

                    intent.putExtra("contact_Full_Name",lead.getContact_Full_Name());
                    intent.putExtra("contact_Position",lead.getContact_Position());
                    intent.putExtra("contact_Email",lead.getContact_Email());
                    intent.putExtra("contact_Phone",lead.getContact_Phone());
                    intent.putExtra("contact_Address",lead.getContact_Address());
                    intent.putExtra("lead_Title",lead.getLead_Title());
                    intent.putExtra("company_Name",lead.getCompany_Name());
                    intent.putExtra("lead_Cost",lead.getLead_Cost());
                    intent.putExtra("lead_Description",lead.getLead_Description());
                    intent.putExtra("hot",lead.isHot());
                    intent.putExtra("warm",lead.isWarm());
                    intent.putExtra("cold",lead.isCold());
                    intent.putExtra("currentTime",lead.getCurrentTime());
                    intent.putExtra("eventId",event);
                    // Extra key kept as "lead_ditails", with the value "leadDetails".
                    intent.putExtra("lead_ditails","leadDetails");
                    startActivity(intent);
                }
            });

        }
    }

    private void initViews() {
        title = findViewById(R.id.text_title_n);
        company = findViewById(R.id.text_company_n);
        cost = findViewById(R.id.text_cost_n);
        status = findViewById(R.id.text_show_status_n);

        imageViewContact = findViewById(R.id.img_contact_n);
        imageViewDescription = findViewById(R.id.img_description_n);
        imageViewNotification = findViewById(R.id.img_notification_n);
    }

    @Override
    public void onBackPressed() {
        // Starts a fresh MainActivity on top; super.onBackPressed is not called, so this screen
        // stays below it in the back stack.
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);

    }
}
