/*
 * Last step of the add-lead wizard: it takes every extra carried from the earlier steps, adds the
 * phone, e-mail and address typed here, and stores the result as a Lead in Firestore. On each tap,
 * onClick builds the Lead, needs READ_PHONE_STATE to read the device id that names the collection,
 * and queries that collection for a lead with the same title. It writes the Lead under the title
 * as document key only when that query finds nothing. A successful write opens LeadsPool; a failed
 * one shows an error toast and stays here.
 */
package com.jalvator.codeline.leadsmanager;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.jalvator.codeline.leadsmanager.Leads.Lead;

public class Add_new_lead_four extends AppCompatActivity implements View.OnClickListener {

    // Variables
    private EditText editText_phone, editText_address, editText_email;
    private ImageView btn_next_4;
    /**
     * Launching intent from step three; its extras hold the earlier steps' fields and are read
     * only in onClick.
     */
    private Intent intento;

    // Create instance of firestore database
    private FirebaseFirestore db;
    private SharedPreferences preferences;
    /**
     * Set in onClick and used as the Firestore collection name, so each device's leads sit in
     * their own collection.
     */
    private String mDeviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_lead_four);

        initViews();
    }

    private void initViews() {
        // Instance of database firestore
        db = FirebaseFirestore.getInstance();

        preferences = getSharedPreferences("companyInfo", MODE_PRIVATE);

        // Initial intent
        intento = getIntent();

        // Id's
        editText_phone = findViewById(R.id.edit_text_contact_phone_number);
        editText_email = findViewById(R.id.edit_text_contact_email);
        editText_address = findViewById(R.id.edit_text_contact_address);
        btn_next_4 = findViewById(R.id.btn_next_activity_4);
        btn_next_4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Empty lead
        final Lead lead = new Lead();

        // Cost as typed in step two, with grouping commas, e.g. "1,250,000"; null if the extra is
        // absent.
        String costString = intento.getStringExtra("lead_Cost");

        // Company details
        lead.setCompany_Name(intento.getStringExtra("company_Name"));

        // Lead details
        lead.setLead_Title(intento.getStringExtra("lead_Title"));
        lead.setLead_Description(intento.getStringExtra("lead_Description"));
        // Removing the commas turns "1,250,000" into "1250000", which parses to 1250000. A null
        // string, an empty one or a value above the int range makes parseInt throw; the exception
        // is caught and logged, and setLead_Cost is not called for this Lead.
        try {
            // The cost arrives formatted with thousands separators
            lead.setLead_Cost(Integer.parseInt(costString != null ? costString.replace(",", "") : null));
        } catch (Exception e) {
            Log.d("Integer Error", e.getMessage());
        }
        lead.setDate(intento.getStringExtra("date"));
        // Temperature flags from step two; a missing extra reads as false.
        lead.setHot(intento.getBooleanExtra("hot", false));
        lead.setWarm(intento.getBooleanExtra("warm", false));
        lead.setCold(intento.getBooleanExtra("cold", false));

        // Contact details
        lead.setContact_Full_Name(intento.getStringExtra("contact_Full_Name"));
        lead.setContact_Position(intento.getStringExtra("contact_Position"));
        lead.setContact_Phone(editText_phone.getText().toString());
        lead.setContact_Email(editText_email.getText().toString());
        lead.setContact_Address(editText_address.getText().toString());

        // Current time
        lead.setCurrentTime(System.currentTimeMillis());

        // Alarm params
        lead.setEventId("");
        lead.setEvent_date("");
        lead.setEvent_time("");
        lead.setEventName("");
        lead.setAlarm_status(false);

        // Key for document
        final String nameKey = intento.getStringExtra("lead_Title");

        // Get devices imei number
        TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
        // Reading the device id needs READ_PHONE_STATE; it is asked for here, and the lead is
        // saved on the next tap once it is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Returning here ends the tap before any query or write, and the Lead built above is
            // discarded.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            return;
        }
        mDeviceId = telephonyManager.getDeviceId();

        // The title is the document key, so a lead whose title is already stored is not written
        // over: the user is told and stays here.
        db.collection(mDeviceId).whereEqualTo("lead_Title", nameKey).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // Only a successful query with at least one match blocks the save; a failed query
                // falls through and the write is still attempted.
                if (task.isSuccessful() && !task.getResult().isEmpty()) {
                    Toast.makeText(Add_new_lead_four.this, "A lead with this title already exists", Toast.LENGTH_LONG).show();
                    return;
                }
                // Write to firestore
                db
                        .collection(mDeviceId)
                        .document(nameKey)
                        .set(lead)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Toast.makeText(Add_new_lead_four.this, "Success", Toast.LENGTH_LONG).show();
                                // This activity and the earlier wizard steps are not finished, so
                                // they remain on the back stack beneath LeadsPool.
                                startActivity(new Intent(Add_new_lead_four.this, LeadsPool.class));
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(Add_new_lead_four.this, "Error", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

    }
}
