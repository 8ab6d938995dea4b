package com.jalvator.codeline.leadsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTest {

    @Test
    public void startAsksForThePhoneStateAndStoresTheDeviceIdOnceGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(first.get()).getLastRequestedPermission().requestedPermissions[0]);
        SharedPreferences preferences = app.getSharedPreferences("companyInfo", 0);
        assertNull(preferences.getString("device_id", null));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(deviceId, preferences.getString("device_id", null));

        int[] buttons = {R.id.btn_add_lead, R.id.btn_leads_pool, R.id.btn_chart, R.id.btn_filter_leads};
        Class<?>[] screens = {AddNewLead.class, LeadsPool.class, com.jalvator.codeline.leadsmanager.Charts.PieChart.class,
                FilterLeads.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }
}
