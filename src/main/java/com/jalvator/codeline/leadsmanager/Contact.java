/*
 * Shows a lead's contact details (full name, position, e-mail, phone, address) taken from the
 * launching intent's extras. It offers three public View handlers: sendMail opens a plain-text
 * mail composer, waze opens the address in a navigation app, and call places a phone call to the
 * contact. initViews must run before setContactInformation, which fills the views it finds. waze
 * and call read their address and phone from the stored intent.
 */
package com.jalvator.codeline.leadsmanager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Contact extends AppCompatActivity {
    private ImageView waze, mail, call;
    private TextView position, full_name, address, e_mail, phone;
    /**
     * Launching intent, kept so waze and call can read the address and phone after onCreate.
     */
    private Intent intent;
    /**
     * Request code for the CALL_PHONE request in call.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        initViews();
        setContactInformation();
    }

    private void initViews() {
        // Id's
        full_name = findViewById(R.id.contact_full_name);
        position = findViewById(R.id.contact_position);
        e_mail = findViewById(R.id.contact_e_mail);
        phone = findViewById(R.id.contact_phone);
        address = findViewById(R.id.contact_address);
        mail = findViewById(R.id.img_send_mail);
    }

    private void setContactInformation() {
        intent = getIntent();
        full_name.setText(intent.getStringExtra("contact_Full_Name"));
        e_mail.setText(intent.getStringExtra("contact_Email"));
        position.setText(intent.getStringExtra("contact_Position"));
        phone.setText(intent.getStringExtra("contact_Phone"));
        address.setText(intent.getStringExtra("contact_Address"));
    }

    public void sendMail(View view) {
        String[] TO = {"leads@mail.example"};
        String[] CC = {""};
        String[] BCC = {""};

        // ACTION_SEND with a fixed recipient list, limited by setPackage to one mail app, then
        // shown through a chooser with no title.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_BCC, BCC);
        emailIntent.setPackage("com.google.android.gm");

        startActivity(Intent.createChooser(emailIntent, null));
    }

    /**
     * Builds a navigation URI from the contact address. If no installed app handles it,
     * startActivity throws ActivityNotFoundException and the catch opens the app's store listing
     * instead.
     */
    public void waze(View view) {
        try {
            String url = "waze://?q=" + intent.getStringExtra("contact_Address");
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        } catch (ActivityNotFoundException ex) {
            // Waze is not installed, open its store page
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze")));
        }
    }

    public void call(View view) {
        try {
            // Without CALL_PHONE the tap only requests it; the call is placed on a later tap once
            // the permission is granted.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.CALL_PHONE},
                        REQUEST_CODE_PERMISSION);
            } else {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // ACTION_CALL dials at once without a confirmation screen, which is why CALL_PHONE
                // is needed; any exception on the way is caught and reported with a toast.
                callIntent.setData(Uri.parse("tel:" + intent.getStringExtra("contact_Phone")));
                startActivity(callIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Can't make the call", Toast.LENGTH_LONG).show();
        }
    }
}
