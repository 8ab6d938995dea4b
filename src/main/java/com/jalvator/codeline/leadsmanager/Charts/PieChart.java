/*
 * Shows a pie chart of the leads in the Firestore collection named by the device id, split into
 * Cold, Warm and Hot counts. onCreate styles the chart, requests an interstitial ad and then calls
 * getArray. getArray attaches a live listener that keeps arrayList in step with the collection and
 * rebuilds the chart's entries on each event. onDestroy detaches that listener through the stored
 * registration. The getByHot, getByWarm and getByCold methods each run a one-shot query filtered
 * on one flag, and all of them need READ_PHONE_STATE to read the device id.
 */
package com.jalvator.codeline.leadsmanager.Charts;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.jalvator.codeline.leadsmanager.Enums.LeadInformation;
import com.jalvator.codeline.leadsmanager.Leads.Lead;
import com.jalvator.codeline.leadsmanager.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PieChart extends AppCompatActivity {


    /**
     * The chart view from the layout; it needs the fully qualified name because the simple name
     * PieChart refers to this activity.
     */
    private com.github.mikephil.charting.charts.PieChart pieChart;
    /**
     * Slice entries, cleared and refilled on each listener event before a new data set is built
     * from them.
     */
    private ArrayList<PieEntry> pieEntryArrayList;
    private SharedPreferences preferences;
    private InterstitialAd mInterstitialAd;
    /**
     * Device id from TelephonyManager, used as the name of the Firestore collection for every
     * query in this class.
     */
    private String mDeviceId;
    private List<Lead> leadslist;
    private FirebaseFirestore db;
    /**
     * Handle of getArray's snapshot listener, kept so onDestroy can detach it; it stays null when
     * permission was denied and no listener was attached.
     */
    private ListenerRegistration registration;

    /**
     * Holds the leads of the collection since the snapshot listener was attached; each listener
     * event applies its changes to it rather than replacing it.
     */
    private List<Lead> arrayList;
    int coldSize = 0;
    int warmSize = 0;
    int hotSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pie_chart);
        pieChart = findViewById(R.id.chart);
        Description description = new Description();
        description.setTextSize(18f);
        description.setTextColor(Color.WHITE);
        description.setText("Leads");
        description.setEnabled(true);
        pieChart.setDescription(description);

        // Slices show shares rather than raw counts: 2 cold, 1 warm and 1 hot show as 50%, 25% and
        // 25%.
        pieChart.setUsePercentValues(true);
        // Extra space around the chart as left, top, right and bottom offsets.
        pieChart.setExtraOffsets(15, 20, 15, 20);

        // A coefficient this close to 1 makes a flung chart slow down gradually, so it keeps
        // spinning for a while.
        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.GRAY);
        // Radius given as a percent of the chart radius.
        pieChart.setTransparentCircleRadius(82f);

        pieEntryArrayList = new ArrayList<>();

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");


        // Initiate Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // loadAd returns before the ad arrives, so when this check fails the ad is shown from
        // onAdLoaded below.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure the error code is logged and a new request is made, which shows the
                // ad only if it is already loaded.
                Log.d("ERROR CODE", String.valueOf(errorCode));
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });


        // Called last, so the chart is first drawn by the listener's first event rather than here.
        getArray();

    }


    //Not really good method  need to load all the data each time
    private List<Lead> getByHot() {
        // Queries documents whose hot field is true and maps each to a Lead in the callback's own
        // list, then returns arrayList, the list held by getArray's listener, without waiting for
        // the query.
        TelephonyManager mTelephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Returns early when READ_PHONE_STATE, which the device id needs, is denied.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            return null;
        }
        mDeviceId = mTelephonyManager.getDeviceId();
        leadslist = new ArrayList<>();
        db = FirebaseFirestore.getInstance();
        // The field name comes from LeadInformation.HOT, so it must match the name Firestore
        // stores for that Lead flag.
        db.collection(mDeviceId).whereEqualTo(LeadInformation.HOT, true)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        List<Lead> leadslist = new ArrayList<>();
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Lead leadFirebase = document.toObject(Lead.class);
                                leadslist.add(leadFirebase);
                            }
                        } else {
                            Log.d("Query whent wrong", "query");
                        }
                    }
                });
        return arrayList;
    }

    /**
     * Same steps as getByHot, filtered on the warm field.
     */
    private List<Lead> getByWarm() {
        TelephonyManager mTelephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            return null;
        }
        mDeviceId = mTelephonyManager.getDeviceId();
        leadslist = new ArrayList<>();
        db = FirebaseFirestore.getInstance();
        db.collection(mDeviceId).whereEqualTo(LeadInformation.WARM, true)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        List<Lead> leadslist = new ArrayList<>();
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Lead leadFirebase = document.toObject(Lead.class);
                                leadslist.add(leadFirebase);
                            }
                        } else {
                            Log.d("Query whent wrong", "query");
                        }
                    }
                });
        return arrayList;
    }

    /**
     * Same steps as getByHot, filtered on the cold field.
     */
    private List<Lead> getByCold() {
        TelephonyManager mTelephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            return null;
        }
        mDeviceId = mTelephonyManager.getDeviceId();
        leadslist = new ArrayList<>();
        db = FirebaseFirestore.getInstance();
        db.collection(mDeviceId).whereEqualTo(LeadInformation.COLD, true)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        List<Lead> leadslist = new ArrayList<>();
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Lead leadFirebase = document.toObject(Lead.class);
                                leadslist.add(leadFirebase);
                            }
                        } else {
                            Log.d("Query whent wrong", "query");
                        }
                    }
                });
        return arrayList;
    }

    /**
     * Attaches a live listener on the device's collection and redraws the chart on each event.
     * Nothing happens when READ_PHONE_STATE is denied.
     */
    public void getArray() {
        TelephonyManager mTelephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        mDeviceId = mTelephonyManager.getDeviceId();
        // A fresh list before attaching, because the first event delivers every existing document
        // as ADDED and would otherwise add them on top of older entries.
        arrayList = new ArrayList<>();
        db = FirebaseFirestore.getInstance();
        // The registration is stored so the listener can be removed in onDestroy.
        registration = db.collection(mDeviceId).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException e) {

                // On an error or a null snapshot the event is logged and dropped, so the chart
                // keeps what it drew last.
                if (e != null || queryDocumentSnapshots == null) {
                    Log.d("Error", e != null ? e.getMessage() : "null snapshot");
                    return;
                }

                List<Lead> coldLeads = new ArrayList<>();
                List<Lead> warmLeads = new ArrayList<>();
                List<Lead> hotLeads = new ArrayList<>();
                // An empty result is only logged, and the counts below are still redrawn from
                // arrayList.
                if (queryDocumentSnapshots.isEmpty()) {
                    Log.d("Error Document is empty", queryDocumentSnapshots.getMetadata().toString());
                } else {
                    // On the first event every existing document arrives as ADDED; a removed or
                    // modified document takes its held lead, found by title, out or replaces it.
                    for (DocumentChange dc : queryDocumentSnapshots.getDocumentChanges()) {
                        switch (dc.getType()) {
                            case ADDED:
                                Lead lead = dc.getDocument().toObject(Lead.class);
                                arrayList.add(lead);
                                break;
                            case REMOVED:
                            case MODIFIED:
                                Lead changed = dc.getDocument().toObject(Lead.class);
                                // Only the first held lead with an equal title is removed, so a
                                // second lead with the same title stays; Objects.equals lets null
                                // titles match each other; if no title matches, a MODIFIED lead is
                                // still appended.
                                for (int i = 0; i < arrayList.size(); i++) {
                                    if (Objects.equals(arrayList.get(i).getLead_Title(), changed.getLead_Title())) {
                                        arrayList.remove(i);
                                        break;
                                    }
                                }
                                if (dc.getType() == DocumentChange.Type.MODIFIED) {
                                    arrayList.add(changed);
                                }
                                break;
                        }
                    }
                }

                // Cold is checked before warm, and a lead that is neither falls to Hot: a lead
                // with cold and warm both true counts once as Cold, and one with every flag false
                // counts as Hot.
                for (int i = 0; i < arrayList.size(); i++) {

                    if (arrayList.get(i).isCold()) {
                        coldLeads.add(arrayList.get(i));
                    } else if (arrayList.get(i).isWarm()) {
                        warmLeads.add(arrayList.get(i));
                    } else {
                        hotLeads.add(arrayList.get(i));
                    }
                }

                // Counts are rebuilt from the full list on every event
                pieEntryArrayList.clear();
                // Entries go in the order Cold, Warm, Hot, and colours from MATERIAL_COLORS are
                // assigned by index, so this order fixes each slice's colour.
                if (!coldLeads.equals(null)) {
                    pieEntryArrayList.add(new PieEntry(coldLeads.size(), "Cold"));
                }
                if (!warmLeads.equals(null)) {
                    pieEntryArrayList.add(new PieEntry(warmLeads.size(), "Warm"));
                }
                if (!hotLeads.equals(null)) {
                    pieEntryArrayList.add(new PieEntry(hotLeads.size(), "Hot"));
                }

                PieDataSet pieDataSet = new PieDataSet(pieEntryArrayList, "Leads");
                // Gap between slices and how far a selected slice moves out.
                pieDataSet.setSliceSpace(3f);
                pieDataSet.setValueTextColor(Color.RED);
                pieDataSet.setSelectionShift(5f);
                pieDataSet.setColors(ColorTemplate.MATERIAL_COLORS);

                PieData data = new PieData(pieDataSet);
                data.setValueTextSize(26f);
                data.setValueTextColor(Color.RED);
                // This runs after the data-wide red setting on the only data set, so the value
                // labels draw in white.
                data.getDataSet().setValueTextColor(Color.WHITE);
                // Animates the chart along the Y axis over 1500 ms with an ease-in curve.
                pieChart.animateY(1500, Easing.EasingOption.EaseInCubic);

                // Replaces any earlier data, so each event redraws the whole chart from the newly
                // built counts.
                pieChart.setData(data);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The live listener of getArray stops with the screen.
        if (registration != null) {
            registration.remove();
        }
    }

}
