/*
 * Shows a swipeable pager of leads stored in a Firestore collection named after the phone's device
 * id, filtered by the extras FilterLeads sends. On each resume, stateOfRequestChooser picks one
 * query from the intent: a cost below or above a number, one status flag, or, with no filter, a
 * live listener on the whole collection. Filter queries are one-shot gets whose results replace
 * the pager's adapter when they arrive. The unfiltered path fills the shared arrayList in place
 * and notifies the existing adapter. Every path needs READ_PHONE_STATE to read the device id and
 * returns null without it.
 */
package com.jalvator.codeline.leadsmanager;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;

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
import com.jalvator.codeline.leadsmanager.Leads.Lead;
import com.jalvator.codeline.leadsmanager.ViewPager.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LeadsPool extends AppCompatActivity {

    private String mDeviceId;
    private SharedPreferences preferences;
    private List<Lead> leadslist;
    /**
     * Backs the adapter of the unfiltered view. It is created once in onCreate, refilled by
     * getArray, and returned as the starting list by the filter queries.
     */
    private List<Lead> arrayList;
    private FirebaseFirestore db;
    public ViewPagerAdapter viewPagerAdapter;
    public ViewPager pager;
    private int cost;
    /**
     * The intent that started this screen, read by stateOfRequestChooser on each resume.
     */
    private Intent intent;
    public static final int LOOPS = 1000;
    public static int FIRST_PAGE;
    public static int count = 10;
    private InterstitialAd mInterstitialAd;
    /**
     * Handle of the live listener from getArray, kept so that a repeat call or onDestroy can
     * remove it.
     */
    private ListenerRegistration registration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leads_pool);

        // Must exist before onResume, which reaches getArray and the filter methods that return
        // this list.
        arrayList = new ArrayList<>();

        pager = findViewById(R.id.myviewpager);
        intent = getIntent();

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        // loadAd returns before the ad arrives, so the show normally happens in onAdLoaded below
        // rather than at this check.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("ERROR CODE", "" + i);
                // Each failure logs the error code and requests a new ad, so loading repeats until
                // one succeeds.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                // Shows the ad as soon as any load finishes, whether it is the first load or a
                // retry.
                mInterstitialAd.show();
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Queries this device's collection for documents whose hot field equals true. The returned
     * arrayList only seeds the first adapter; the matching leads reach the pager later, from the
     * completion listener.
     */
    private List<Lead> getByHot() {

        TelephonyManager telephonyManager = (TelephonyManager)
                getApplicationContext().getSystemService(TELEPHONY_SERVICE);

        // getDeviceId needs READ_PHONE_STATE.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            mDeviceId = telephonyManager.getDeviceId();
        } else {
            // Without the permission no query runs, and null is handed back to the caller's
            // adapter.
            return null;
        }

        leadslist = new ArrayList<>();
        db = FirebaseFirestore.getInstance();
        db.collection(mDeviceId)
                .whereEqualTo("hot", true)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        List<Lead> list = new ArrayList<>();
                        if (task.isSuccessful()) {
                            // querySetLeadsOnViewPager runs once per document with the growing
                            // list, so after the last document the pager shows every match. With
                            // no matches it is never called, and the pager keeps the adapter built
                            // around arrayList.
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Lead lead = document.toObject(Lead.class);
                                list.add(lead);
                                querySetLeadsOnViewPager(list);
                            }
                        } else {
                            // On failure only a log is written, and the pager keeps its earlier
                            // adapter.
                            Log.d("Query whent wrong", "query");
                        }
                    }
                });
        return arrayList;
    }

    /**
     * Same flow as getByHot, matching documents whose warm field is true.
     */
    private List<Lead> getByWarm() {

        TelephonyManager telephonyManager = (TelephonyManager)
                getApplicationContext().getSystemService(TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            mDeviceId = telephonyManager.getDeviceId();
        } else {
            return null;
        }

        leadslist = new ArrayList<>();
        db = FirebaseFirestore.getInstance();
        db.collection(mDeviceId)
                .whereEqualTo("warm", true)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        List<Lead> list = new ArrayList<>();
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Lead lead = document.toObject(Lead.class);
                                list.add(lead);
                                querySetLeadsOnViewPager(list);
                            }
                        } else {
                            Log.d("Query whent wrong", "query");
                        }
                    }
                });

        return arrayList;
    }

    /**
     * Same flow as getByHot, matching documents whose cold field is true.
     */
    private List<Lead> getByCold() {
        TelephonyManager telephonyManager = (TelephonyManager)
                getApplicationContext().getSystemService(TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            mDeviceId = telephonyManager.getDeviceId();
        } else {
            return null;
        }

        leadslist = new ArrayList<>();
        db = FirebaseFirestore.getInstance();
        db.collection(mDeviceId)
                .whereEqualTo("cold", true)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        List<Lead> list = new ArrayList<>();
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Lead lead = document.toObject(Lead.class);
                                list.add(lead);
                                querySetLeadsOnViewPager(list);
                            }
                        } else {
                            Log.d("Query whent wrong", "query");
                        }
                    }
                });

        return arrayList;
    }

    /**
     * Same flow as getByHot, but keeps lead_Cost strictly greater than cost: with cost 100, a lead
     * costing 150 matches and one costing exactly 100 does not.
     */
    private List<Lead> getListByMore(final int cost) {
        TelephonyManager telephonyManager = (TelephonyManager)
                getApplicationContext().getSystemService(TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            mDeviceId = telephonyManager.getDeviceId();
        } else {
            return null;
        }

        leadslist = new ArrayList<>();
        db = FirebaseFirestore.getInstance();
        db.collection(mDeviceId)
                .whereGreaterThan("lead_Cost", cost)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        List<Lead> list = new ArrayList<>();
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Lead lead = document.toObject(Lead.class);
                                list.add(lead);
                                querySetLeadsOnViewPager(list);
                            }
                        } else {
                            Log.d("Query whent wrong", "query");
                        }
                    }
                });
        return arrayList;
    }

    /**
     * Strict less-than on lead_Cost: with cost 50, a lead costing 49 matches and one costing 50
     * does not.
     */
    private List<Lead> getListByLess(final int cost) {

        TelephonyManager telephonyManager = (TelephonyManager)
                getApplicationContext().getSystemService(TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            mDeviceId = telephonyManager.getDeviceId();
        } else {
            return null;
        }

        leadslist = new ArrayList<>();
        db = FirebaseFirestore.getInstance();
        db.collection(mDeviceId)
                .whereLessThan("lead_Cost", cost)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        List<Lead> list = new ArrayList<>();
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Lead lead = document.toObject(Lead.class);
                                list.add(lead);
                                querySetLeadsOnViewPager(list);
                            }
                        } else {
                            Log.d("Query whent wrong", "query");
                        }
                    }
                });
        return arrayList;
    }

    /**
     * Unlike the filters, this keeps a live listener on the whole collection and fills arrayList
     * in place. The adapter that stateOfRequestChooser builds around the returned list therefore
     * sees each update once notifyDataSetChanged runs.
     */
    public List<Lead> getArray() {

        TelephonyManager telephonyManager = (TelephonyManager)
                getApplicationContext().getSystemService(TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            mDeviceId = telephonyManager.getDeviceId();
        } else {
            return null;
        }

        leadslist = new ArrayList<>();
        db = FirebaseFirestore.getInstance();
        // The first snapshot of each listener reports all documents as ADDED, so the listener of
        // an earlier onResume is removed and arrayList refilled from scratch.
        if (registration != null) {
            registration.remove();
        }
        // Cleared before returning, so the new adapter starts with no pages until the first
        // snapshot arrives.
        arrayList.clear();
        registration = db.collection(mDeviceId).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException e) {
                // The snapshot is null when the listener reports an error
                if (queryDocumentSnapshots == null) {
                    Log.d("Error", e != null ? e.getMessage() : "null snapshot");
                    return;
                }
                // An empty collection only writes a log; arrayList stays empty and the adapter is
                // not notified.
                if (queryDocumentSnapshots.isEmpty()) {
                    Log.d("Error Document is empty", queryDocumentSnapshots.getMetadata().toString());
                } else {

                    for (DocumentChange dc : queryDocumentSnapshots.getDocumentChanges()) {
                        if (e != null) {
                            Log.d("Error", e.getMessage());
                        }
                        // Only ADDED changes touch arrayList; a modified or removed document
                        // leaves its earlier entry in place.
                        switch (dc.getType()) {
                            case ADDED:
                                Lead lead = dc.getDocument().toObject(Lead.class);
                                arrayList.add(lead);
                                break;
                            default:
                                break;
                        }
                    }
                    // Refreshes whatever adapter the pager holds at that moment; on this path that
                    // is the one built around arrayList.
                    pager.getAdapter().notifyDataSetChanged();
                }
            }
        });

        return arrayList;
    }

    /**
     * Builds a fresh adapter over the given list, with the same page transformer and four-page
     * offscreen limit that stateOfRequestChooser uses, and replaces the pager's current adapter.
     */
    public void querySetLeadsOnViewPager(List<Lead> list) {
        pager = findViewById(R.id.myviewpager);
        viewPagerAdapter = new ViewPagerAdapter(list, this);
        pager.setPageTransformer(true, new ViewPageStack());
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(viewPagerAdapter);
    }

    /**
     * Takes the first matching filter in a fixed order: less then, more then, cold, warm, hot, and
     * otherwise all leads. The int extras use the missing-key default (-1, then -2) as the
     * no-filter marker. For example, an intent with "more then" set to 100 fails the first check,
     * passes the second and queries lead_Cost above 100.
     */
    public void stateOfRequestChooser() {
        String cold = intent.getStringExtra("cold");
        String warm = intent.getStringExtra("warm");
        String hot = intent.getStringExtra("hot");
        if (intent.getIntExtra("less then", -1) != -1) {
            viewPagerAdapter =
                    new ViewPagerAdapter(getListByLess(intent.getIntExtra("less then", -1)), this);
            pager.setPageTransformer(true, new ViewPageStack());
            pager.setOffscreenPageLimit(4);
            pager.setAdapter(viewPagerAdapter);
        } else if (intent.getIntExtra("more then", -2) != -2) {
            viewPagerAdapter =
                    new ViewPagerAdapter(getListByMore(intent.getIntExtra("more then", -1)), this);
            pager.setPageTransformer(true, new ViewPageStack());
            pager.setOffscreenPageLimit(4);
            pager.setAdapter(viewPagerAdapter);
        } else if (Objects.equals(cold, "cold")) {
            viewPagerAdapter = new ViewPagerAdapter(getByCold(), this);
            pager.setPageTransformer(true, new ViewPageStack());
            pager.setOffscreenPageLimit(4);
            pager.setAdapter(viewPagerAdapter);
        } else if (Objects.equals(warm, "warm")) {
            viewPagerAdapter = new ViewPagerAdapter(getByWarm(), this);
            pager.setPageTransformer(true, new ViewPageStack());
            pager.setOffscreenPageLimit(4);
            pager.setAdapter(viewPagerAdapter);
        } else if (Objects.equals(hot, "hot")) {
            viewPagerAdapter = new ViewPagerAdapter(getByHot(), this);
            pager.setPageTransformer(true, new ViewPageStack());
            pager.setOffscreenPageLimit(4);
            pager.setAdapter(viewPagerAdapter);
        } else {
            viewPagerAdapter = new ViewPagerAdapter(getArray(), this);
            pager.setPageTransformer(true, new ViewPageStack());
            pager.setOffscreenPageLimit(4);
            pager.setAdapter(viewPagerAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the choice here rather than in onCreate repeats the query on every return to the
        // screen; getArray then replaces its old listener instead of adding a second one.
        stateOfRequestChooser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The live listener of getArray stops with the screen.
        if (registration != null) {
            registration.remove();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and MainActivity is then started as a new one.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
