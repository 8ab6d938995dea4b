package com.jalvator.codeline.leadsmanager;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.jalvator.codeline.leadsmanager.AlarmNotifications.EventDB;
import com.jalvator.codeline.leadsmanager.AlarmNotifications.GenericDBController;
import com.jalvator.codeline.leadsmanager.Leads.Lead;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part, as a phone gives it: a device id of its own for each test (so each test has its
 * own leads collection), READ_PHONE_STATE granted as the user grants it, and the alarm store opened
 * afresh in each test's own files, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so it keeps rising across tests in one JVM; each test writes to a collection no
     * other test has touched.
     */
    private static int devices;
    protected Application app;
    protected String deviceId;

    @Before
    public void setUpHost() throws Exception {
        // Clearing the cached instances makes the next getInstance open a store in this test's
        // files. Both classes must keep a static field named instance.
        for (Class<?> singleton : new Class<?>[]{EventDB.class, GenericDBController.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // The first test gets "351000001", the second "351000002".
        deviceId = "35" + (1000000 + ++devices);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
        phoneState(true);
    }

    /** READ_PHONE_STATE granted or denied, and the device id given or refused as a phone does. */
    protected void phoneState(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        // The telephony shadow keeps its own flag. The app permission alone would not change
        // whether the device id is given or refused.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(granted);
    }

    /** The user granted READ_SMS but not READ_PHONE_STATE, which reading the device id needs. */
    protected void smsOnly() {
        phoneState(false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static View card(LeadsPool pool, String title) {
        ViewPager pager = pool.findViewById(R.id.myviewpager);
        // Only the pager's attached child views are searched; a card not attached raises the error
        // below.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.text_title).equals(title)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + title);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Stores a lead as the wizard's last screen does: in the device's collection, under its title. */
    protected Lead saveLead(String title, int cost, String status) {
        // A status other than hot, warm or cold leaves all three flags false.
        Lead lead = new Lead("Acme " + title, title, "About " + title, cost, "Mon, Dec 1, 2026, 10:00 AM",
                status.equals("hot"), status.equals("warm"), status.equals("cold"), "Dana " + title,
                "Buyer", "0501234567", title + "@mail.example", "1 Main St", 1700000000000L + cost);
        // Empty, not null, as a lead without an alarm holds them after a cancel.
        lead.setEventId("");
        lead.setEvent_date("");
        lead.setEvent_time("");
        // The document id is the title, so saving the same title again overwrites it.
        FirebaseFirestore.getInstance().collection(deviceId).document(title).set(lead);
        idle();
        return lead;
    }

    /** The documents a query answers with, as their field maps. */
    protected static List<Map<String, Object>> documents(Query query) {
        // The result is delivered on the main looper, so idle must run before getResult.
        Task<QuerySnapshot> task = query.get();
        idle();
        List<Map<String, Object>> documents = new ArrayList<>();
        for (QueryDocumentSnapshot document : task.getResult()) {
            documents.add(document.getData());
        }
        return documents;
    }

    /** The device's stored leads, by document title field. */
    protected Map<String, Map<String, Object>> stored() {
        Map<String, Map<String, Object>> leads = new HashMap<>();
        for (Map<String, Object> lead : documents(FirebaseFirestore.getInstance().collection(deviceId))) {
            // If two documents shared a lead_Title, only the last one read would be kept.
            leads.put((String) lead.get("lead_Title"), lead);
        }
        return leads;
    }
}
