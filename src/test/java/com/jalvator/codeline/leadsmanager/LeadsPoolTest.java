/*
 * Robolectric tests of the leads pool screen. Each test saves leads first, then opens LeadsPool
 * through pool() and reads its ViewPager cards through titles(), text() and drawn(). The tests
 * check what a card shows and that a lead saved while the screen is open appears on it. They also
 * check that FilterLeads opens a pool with only the matching leads, that a card's buttons start
 * the contact, description and alarm screens or delete its lead, and that a lead shows once after
 * the screen comes back from another screen.
 */
package com.jalvator.codeline.leadsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalvator.codeline.leadsmanager.SetAlarm.DateAndTime;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

public class LeadsPoolTest extends AppTest {

    /**
     * Runs the whole Robolectric start (setup) and then idle(), so the pool's queued work has run
     * before any assertion reads the cards; a null intent is handed to Robolectric as it is.
     */
    private ActivityController<LeadsPool> pool(Intent intent) {
        ActivityController<LeadsPool> pool = Robolectric.buildActivity(LeadsPool.class, intent).setup();
        idle();
        return pool;
    }

    /** The lead titles on the pool's cards, one entry a card. */
    private static Set<String> titles(LeadsPool pool) {
        // The TreeSet keeps the titles sorted, and its add returns false on a second equal title,
        // which fails the assertion with that title.
        ViewPager pager = pool.findViewById(R.id.myviewpager);
        Set<String> titles = new TreeSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            String title = text(pager.getChildAt(i), R.id.text_title);
            assertTrue("shown twice: " + title, titles.add(title));
        }
        // The set's size must equal the adapter's count, so each adapter page needs a child view
        // with its own title: with two leads, the count is 2 and two distinct titles give size 2.
        assertEquals(pager.getAdapter().getCount(), titles.size());
        return titles;
    }

    /**
     * Returns the resource id the ImageView's drawable was built from, as Robolectric's shadow
     * records it, so a test can tell R.drawable.whitebell from R.drawable.redbell.
     */
    private static int drawn(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void thePoolShowsEveryLeadOfTheDeviceLive() {
        saveLead("Roof", 1250000, "hot");
        // Fence is saved, then written again to its document in the device id's collection with
        // the alarm status on, so its card shows redbell while Roof keeps whitebell.
        com.jalvator.codeline.leadsmanager.Leads.Lead belled = saveLead("Fence", 800, "cold");
        belled.setAlarm_status(true);
        com.google.firebase.firestore.FirebaseFirestore.getInstance().collection(deviceId).document("Fence").set(belled);
        LeadsPool pool = pool(null).get();

        View roof = card(pool, "Roof");
        assertEquals("Acme Roof", text(roof, R.id.text_company));
        assertEquals("1250000 cost", text(roof, R.id.text_cost));
        assertEquals("Mon, Dec 1, 2026, 10:00 AM", text(roof, R.id.text_date));
        assertEquals("Status: HOT", text(roof, R.id.text_show_status));
        assertEquals(R.drawable.whitebell, drawn(roof, R.id.img_notification));
        View fence = card(pool, "Fence");
        assertEquals("Status: COLD", text(fence, R.id.text_show_status));
        assertEquals(R.drawable.redbell, drawn(fence, R.id.img_notification));

        // Gate is saved after the screen is open, and after idle() it is on the cards, so the pool
        // follows later changes to the stored leads.
        saveLead("Gate", 300, "warm");
        idle();
        assertEquals(Set.of("Roof", "Fence", "Gate"), titles(pool));
        assertEquals("Status: WARM", text(card(pool, "Gate"), R.id.text_show_status));
    }

    @Test
    public void backFromACardsScreenEachLeadShowsOnce() {
        saveLead("Roof", 1250000, "hot");
        saveLead("Fence", 800, "cold");
        ActivityController<LeadsPool> pool = pool(null);
        card(pool.get(), "Roof").findViewById(R.id.img_description).performClick();
        // Opening a card's description and then passing the pool through pause, stop, restart,
        // start and resume must not add a second card for any lead; titles() fails on a repeated
        // title.
        pool.pause().stop().restart().start().resume();
        idle();
        assertEquals(Set.of("Roof", "Fence"), titles(pool.get()));

        // The pager is kept before the activity is destroyed, so after Gate is saved its adapter
        // count can be checked: it stays 2, and a destroyed pool takes no more updates.
        ViewPager pager = pool.get().findViewById(R.id.myviewpager);
        pool.pause().stop().destroy();
        saveLead("Gate", 300, "warm");
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void theFiltersOpenThePoolWithOnlyTheMatchingLeads() {
        saveLead("Roof", 1250000, "hot");
        saveLead("Fence", 800, "cold");
        saveLead("Gate", 300, "warm");
        saveLead("Door", 300, "cold");
        FilterLeads filter = Robolectric.buildActivity(FilterLeads.class).setup().get();
        // The less-than field is left empty and the more-than field holds "abc"; each button then
        // sets the error on its own field and starts nothing.
        filter.findViewById(R.id.btn_less_then).performClick();
        ((EditText) filter.findViewById(R.id.edt_more_then)).setText("abc");
        filter.findViewById(R.id.btn_more_then).performClick();
        assertEquals("Enter a number", ((EditText) filter.findViewById(R.id.edt_less_then)).getError().toString());
        assertEquals("Enter a number", ((EditText) filter.findViewById(R.id.edt_more_then)).getError().toString());
        assertNull(nextStarted());

        ((EditText) filter.findViewById(R.id.edt_less_then)).setText("800");
        filter.findViewById(R.id.btn_less_then).performClick();
        // Less than 800 keeps Gate and Door (300 each) but not Fence at 800, so the bound is
        // strict.
        assertEquals(Set.of("Gate", "Door"), titles(pool(nextStarted()).get()));

        ((EditText) filter.findViewById(R.id.edt_more_then)).setText("300");
        filter.findViewById(R.id.btn_more_then).performClick();
        // More than 300 keeps Roof and Fence and drops Gate and Door at exactly 300.
        assertEquals(Set.of("Roof", "Fence"), titles(pool(nextStarted()).get()));

        filter.findViewById(R.id.radio_button_warm_1).performClick();
        filter.findViewById(R.id.btn_status).performClick();
        // Right after the status click nothing is started; only after 1500 ms of main-looper time
        // does the pool intent appear.
        assertNull(nextStarted());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Set.of("Gate"), titles(pool(nextStarted()).get()));

        String[] statuses = {"cold", "warm", "hot"};
        int[] buttons = {R.id.btn_cold, R.id.btn_warm, R.id.btn_hot};
        int[] selected = {R.drawable.cold_btn_selected, R.drawable.warm_btn_selected, R.drawable.hot_btn_selected};
        // The three arrays line up by index: clicking btn_cold must set the cold_btn_selected
        // background, and the started intent carries "cold" under the key "cold"; for cold the
        // pool shows Fence and Door.
        for (int i = 0; i < buttons.length; i++) {
            Button button = filter.findViewById(buttons[i]);
            button.performClick();
            assertEquals(selected[i], shadowOf(button.getBackground()).getCreatedFromResId());
            filter.findViewById(R.id.btn_status).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Intent status = nextStarted();
            assertEquals(statuses[i], status.getStringExtra(statuses[i]));
            if (i == 0) {
                assertEquals(Set.of("Fence", "Door"), titles(pool(status).get()));
            }
        }
    }

    @Test
    public void aCardOpensItsContactDescriptionAndAlarmAndDeletesItsLead() {
        saveLead("Roof", 1250000, "hot");
        saveLead("Fence", 800, "cold");
        LeadsPool pool = pool(null).get();
        View roof = card(pool, "Roof");

        roof.findViewById(R.id.img_contact).performClick();
        Contact contact = Robolectric.buildActivity(Contact.class, nextStarted()).setup().get();
        assertEquals("Dana Roof", text(contact.getWindow().getDecorView(), R.id.contact_full_name));
        assertEquals("Roof@mail.example", text(contact.getWindow().getDecorView(), R.id.contact_e_mail));
        assertEquals("1 Main St", text(contact.getWindow().getDecorView(), R.id.contact_address));
        contact.findViewById(R.id.img_send_mail).performClick();
        // The mail button starts an intent that holds the ACTION_SEND intent under EXTRA_INTENT,
        // so the send intent is read from inside it.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        contact.findViewById(R.id.img_waze).performClick();
        assertEquals("waze://?q=1 Main St", nextStarted().getData().toString());
        contact.findViewById(R.id.img_call).performClick();
        // With no CALL_PHONE grant, the first call click asks for that permission and starts the
        // permission request; only after grantPermissions does a second click start ACTION_CALL to
        // the lead's number.
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        contact.findViewById(R.id.img_call).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0501234567", call.getData().toString());

        roof.findViewById(R.id.img_description).performClick();
        Description description = Robolectric.buildActivity(Description.class, nextStarted()).setup().get();
        assertEquals("About Roof", text(description.getWindow().getDecorView(), R.id.text_show_description_scroll));

        roof.findViewById(R.id.img_notification).performClick();
        Intent alarm = nextStarted();
        assertEquals(DateAndTime.class.getName(), alarm.getComponent().getClassName());
        // The expected event id is the phone text followed by the decimal sum, "0501234567" +
        // 1700001250000, that is "05012345671700001250000".
        assertEquals("0501234567" + (1700000000000L + 1250000), alarm.getStringExtra("eventId"));

        View delete = card(pool, "Fence").findViewById(R.id.img_delete);
        // Delete is clicked twice before idle(); Fence must then be gone from storage and from the
        // cards, and Roof must stay.
        delete.performClick();
        delete.performClick();
        idle();
        assertFalse(stored().containsKey("Fence"));
        assertEquals(Set.of("Roof"), titles(pool));
    }

    @Test
    public void withoutThePhoneStatePermissionThePoolShowsAndDeletesNothing() {
        saveLead("Roof", 1250000, "hot");
        LeadsPool shown = pool(null).get();
        // smsOnly() runs after the pool is already shown; the delete click then leaves Roof stored
        // and on its card, and a pool opened afterwards shows no cards.
        smsOnly();
        card(shown, "Roof").findViewById(R.id.img_delete).performClick();
        idle();
        assertTrue(stored().containsKey("Roof"));
        assertEquals(Set.of("Roof"), titles(shown));

        assertEquals(Set.of(), titles(pool(null).get()));
    }
}
