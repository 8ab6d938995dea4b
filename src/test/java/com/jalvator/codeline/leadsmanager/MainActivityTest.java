/*
 * Robolectric tests of the main screen. They check that the screen asks for READ_PHONE_STATE, that
 * it writes the device id to the "companyInfo" preferences once the permission is granted, and
 * that it adds a worker document under the stored domain. They also check that its four buttons
 * start their screens and that back shows a toast before going home. Company details saved through
 * SaveCompanyInfoLocally must end up in a company document and a worker document in Firestore.
 */
package com.jalvator.codeline.leadsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.firebase.firestore.FirebaseFirestore;
import com.jalvator.codeline.leadsmanager.SharedPreferences.SaveCompanyInfoLocally;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

public class MainActivityTest extends AppTest {

    @Test
    public void startAsksForThePhoneStateAndStoresTheDeviceIdOnceGranted() {
        smsOnly();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(first.get()).getLastRequestedPermission().requestedPermissions[0]);
        SharedPreferences preferences = app.getSharedPreferences("companyInfo", 0);
        assertNull(preferences.getString("device_id", null));
        phoneState(true);
        // The permission result is delivered by hand with code 327 and a granted result; the test
        // expects the device id in the preferences after this call, where before it was null.
        first.get().onRequestPermissionsResult(327, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(deviceId, preferences.getString("device_id", null));
        // The domain is stored first, so addWorkerToCompany writes one document to
        // Companies/initech.example/Team.
        preferences.edit().putString("domain", "initech.example").commit();
        first.get().addWorkerToCompany();
        idle();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals(1, documents(FirebaseFirestore.getInstance().collection("Companies/initech.example/Team")).size());
        // The preferences are cleared, so the device id seen after the next fresh start must have
        // been written again by that start.
        preferences.edit().clear().commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(deviceId, preferences.getString("device_id", null));

        // The two arrays line up by index: clicking buttons[i] must start the activity class
        // screens[i].
        int[] buttons = {R.id.btn_add_lead, R.id.btn_leads_pool, R.id.btn_chart, R.id.btn_filter_leads};
        Class<?>[] screens = {AddNewLead.class, LeadsPool.class, com.jalvator.codeline.leadsmanager.Charts.PieChart.class,
                FilterLeads.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void backSaysSeeYouLaterThenGoesHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // Looper time is moved 1500 ms on so that both the toast and the home intent have come
        // before they are checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("See you later", ShadowToast.getTextOfLatestToast());
        Intent home = nextStarted();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void theCompanyIsSavedLocallyThenWrittenWithItsWorker() {
        new SaveCompanyInfoLocally(app).saveInformationLocally("acme.example", "logo.png", "Dana Levi", "CEO",
                "dana@acme.example");
        SharedPreferences preferences = app.getSharedPreferences(SaveCompanyInfoLocally.COMPANY_INFO_PREF, 0);
        assertEquals("acme.example", preferences.getString("domain", null));
        assertEquals("dana@acme.example", preferences.getString("e_mail", null));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The company document must hold only domain and logo, while the worker document adds the
        // name, job position and e-mail saved locally just before.
        main.addCompanyToFireStore();
        main.addWorkerToCompany();
        idle();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals(Map.of("domain", "acme.example", "logo", "logo.png"), acme("Companies"));
        assertEquals(Map.of("domain", "acme.example", "logo", "logo.png", "full_name", "Dana Levi",
                "job_position", "CEO", "e_mail", "dana@acme.example"), acme("Companies/acme.example/Team"));
    }

    /**
     * Returns the first document whose domain is acme.example; get(0) throws if the query finds
     * none.
     */
    private static Map<String, Object> acme(String collection) {
        return documents(FirebaseFirestore.getInstance().collection(collection).whereEqualTo("domain", "acme.example")).get(0);
    }
}
