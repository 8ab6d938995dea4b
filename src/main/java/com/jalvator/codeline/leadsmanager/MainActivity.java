/*
 * Home screen that shows an interstitial ad, asks for READ_PHONE_STATE and, once it is granted,
 * stores the telephony device id under "device_id" in the "companyInfo" preferences. The two
 * Firestore writers read every value they send from those same preferences. One writes domain and
 * logo to Companies/<domain>, and the other writes the worker profile to
 * Companies/<domain>/Team/<device id>. The worker write therefore relies on mDeviceId, which is
 * set only after the permission is granted. Buttons open other screens, and back press shows a
 * toast and an ad for about 1.5 s before going to the home screen.
 */
package com.jalvator.codeline.leadsmanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.jalvator.codeline.leadsmanager.Charts.PieChart;
import com.jalvator.codeline.leadsmanager.Firebase.AddCompanyToFirestore;
import com.jalvator.codeline.leadsmanager.Firebase.AddWorkerToCompany;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements both Firestore writer interfaces; their methods use db and preferences, which are
 * assigned in initViews, so they rely on onCreate having run.
 */
public class MainActivity extends AppCompatActivity implements AddCompanyToFirestore,AddWorkerToCompany {

    private Button btn_add_lead;
    /**
     * Assigned both in askPermission and in initViews, each time opening the "companyInfo" file.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Intent notificationIntent;

    private FirebaseFirestore db;
    private FirebaseDatabase firebaseDatabase;

    private InterstitialAd mInterstitialAd;

    private String company_domain,company_logo,user_full_name,job_position,e_mail;

    private String new_user;

    /**
     * Stays null until READ_PHONE_STATE is granted; it becomes the Team document id in
     * addWorkerToCompany.
     */
    private String mDeviceId;

    /**
     * Request code that onRequestPermissionsResult matches to recognise this permission's answer.
     */
    private final int ACCESS_PHONE_STATE = 327;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MultiDex.install(this);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // loadAd is asynchronous, so just after this first call isLoaded is normally false and the
        // ad is shown by onAdLoaded instead.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }

        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // Shows the ad as soon as any load finishes, including the reloads started on
                // failure and on back press.
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("ERROR CODE",i+"");

                // Retries at once; a new failure comes back to this method, so loads repeat until
                // one succeeds.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {
            }
        });

        // Must run before initViews: on first launch the permission dialog is still pending, so
        // initViews finds no permission and leaves mDeviceId null until the user grants it and
        // onRequestPermissionsResult runs initViews again.
        askPermission();
        initViews();
    }

    private void initViews() {
        notificationIntent = getIntent();

        btn_add_lead = findViewById(R.id.btn_add_lead);

        db = FirebaseFirestore.getInstance();

        // Same "companyInfo" file from which addCompanyToFireStore and addWorkerToCompany read
        // domain, logo and profile fields.
        preferences = getSharedPreferences("companyInfo", MODE_PRIVATE);
        editor = preferences.edit();

        TelephonyManager mTelephonyManager = (TelephonyManager) this.getApplicationContext().getSystemService(this.TELEPHONY_SERVICE);

        // askPermission requests the permission; onRequestPermissionsResult reads the id once
        // it is granted.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // commit writes synchronously, so "device_id" is on disk before the method returns.
        mDeviceId = mTelephonyManager.getDeviceId();
        editor.putString("device_id", mDeviceId);
        editor.commit();

    }

    @Override
    public void addCompanyToFireStore() {
        // Missing keys become empty strings through the getString defaults, so the map never holds
        // null values.
        Map<String, Object> user = new HashMap<>();
        user.put("domain",preferences.getString("domain",""));
        user.put("logo",preferences.getString("logo",""));

        // The stored domain is the document id; set without merge replaces every field already in
        // that document. Success does nothing visible, and failure shows a toast.
        db.collection("Companies").document(preferences.getString("domain",""))
                .set(user)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(MainActivity.this,"Failure",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void addWorkerToCompany() {
        // The worker record repeats domain and logo beside the profile fields, so it can be read
        // without the parent company document.
        Map<String, Object> user = new HashMap<>();
        user.put("domain",preferences.getString("domain",""));
        user.put("logo",preferences.getString("logo",""));
        user.put("full_name",preferences.getString("full_name",""));
        user.put("job_position",preferences.getString("job_position",""));
        user.put("e_mail",preferences.getString("e_mail",""));

        // One document per device under the company's Team subcollection; writing again from the
        // same device replaces the earlier profile.
        db.collection("Companies").document(preferences.getString("domain",""))
                .collection("Team").document(mDeviceId)
                .set(user)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(MainActivity.this,"Success",Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(MainActivity.this,"Failure",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void askPermission() {
        // Below API 23 this method does nothing, and initViews, run right after it, reads the id
        // if the permission check passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // The user's answer arrives later in onRequestPermissionsResult with
                // ACCESS_PHONE_STATE as requestCode.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, ACCESS_PHONE_STATE);
            }else{
                Log.d("Phone state","Granted");

                // Opened here because askPermission runs before initViews has assigned preferences
                // and editor.
                preferences = getSharedPreferences("companyInfo", MODE_PRIVATE);
                editor = preferences.edit();

                TelephonyManager mTelephonyManager = (TelephonyManager) this.getApplicationContext().getSystemService(this.TELEPHONY_SERVICE);
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // TODO: Consider calling
                    //    ActivityCompat#requestPermissions
                    // here to request the missing permissions, and then overriding
                    //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                    //                                          int[] grantResults)
                    // to handle the case where the user grants the permission. See the documentation
                    // for ActivityCompat#requestPermissions for more details.
                    return;
                }
                // When the permission is already granted, onCreate stores the id twice: here and
                // again in initViews.
                mDeviceId = mTelephonyManager.getDeviceId();
                editor.putString("device_id", mDeviceId);
                editor.commit();

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because one permission was requested; a denial or an
        // empty result, as when the dialog is cancelled, leaves mDeviceId null.
        if (requestCode == ACCESS_PHONE_STATE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Reruns the whole setup: views and preferences are looked up again and the id is now
            // read and stored.
            initViews();
        }
    }

    /**
     * Takes a View so it fits the signature of a layout onClick handler, like the three launchers
     * below.
     */
    public void addNewLead(View view) {
        Intent intent = new Intent(this,AddNewLead.class);
        startActivity(intent);
    }

    public void openLeadsPoolActivity(View view) {
        Intent intent = new Intent(this,LeadsPool.class);
        startActivity(intent);
    }


    /**
     * Opens the PieChart screen.
     */
    public void loginActivity(View view) {
        Intent intent = new Intent(this,PieChart.class);
        startActivity(intent);
    }

    public void filterLeads(View view) {
        Intent intent = new Intent(this,FilterLeads.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // A 1.5 s timer ticking every 1000 ms; onTick runs at the start and may run once more
        // before onFinish. super.onBackPressed is never called, so this activity is not finished.
        new CountDownTimer(1500, 1000)
        {

            public void onTick(long millisUntilFinished) {
                Toast.makeText(MainActivity.this, "See you later", Toast.LENGTH_LONG).show();

                // Each tick starts a new load; a loaded ad shows here or through onAdLoaded when
                // the load completes.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
            }
            public void onFinish() {
                // Leave the app by going to the home screen
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);

            }

        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
