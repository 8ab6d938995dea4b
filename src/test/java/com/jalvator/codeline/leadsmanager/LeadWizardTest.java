/*
 * Walks the four-screen lead wizard, AddNewLead through Add_new_lead_four, building each screen
 * from the intent the previous one launched, and checks the Firestore document the last screen
 * writes under the lead title. It also covers the checks that keep the user on a screen, the
 * permission request the last screen makes without READ_PHONE_STATE, and the refusal to overwrite
 * an existing title. A further test covers the cost field's thousands grouping and the single
 * status choice passed on as extras.
 */
package com.jalvator.codeline.leadsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class LeadWizardTest extends AppTest {

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void theFourScreensSaveTheLeadUnderItsTitleAndOpenThePool() {
        AddNewLead one = open(AddNewLead.class, null);
        type(one, R.id.edit_text_company_name, "Acme");
        type(one, R.id.edit_text_lead_title, "Roof");
        // Next only starts the following screen; it is built here from the intent nextStarted()
        // returns, so the extras carry everything forward.
        one.findViewById(R.id.btn_next_activity).performClick();

        Add_new_lead_two two = open(Add_new_lead_two.class, nextStarted());
        type(two, R.id.edit_text_lead_description, "New roof for the plant");
        type(two, R.id.edit_text_lead_cost, "1250000");
        // The cost field regroups digits as they are typed, yet the stored lead_Cost checked below
        // is the integer 1250000.
        assertEquals("1,250,000", ((EditText) two.findViewById(R.id.edit_text_lead_cost)).getText().toString());
        two.findViewById(R.id.radio_button_hot).performClick();
        two.findViewById(R.id.btn_next_activity_2).performClick();

        Add_new_lead_three three = open(Add_new_lead_three.class, nextStarted());
        type(three, R.id.edit_text_contact_full_name, "Dana Levi");
        type(three, R.id.edit_text_contact_position, "Buyer");
        three.findViewById(R.id.btn_next_activity_3).performClick();

        Add_new_lead_four four = open(Add_new_lead_four.class, nextStarted());
        type(four, R.id.edit_text_contact_phone_number, "0501234567");
        type(four, R.id.edit_text_contact_email, "dana@mail.example");
        type(four, R.id.edit_text_contact_address, "1 Main St");
        four.findViewById(R.id.btn_next_activity_4).performClick();
        // idle() runs the queued main-looper work from the save before the toast and the next
        // started screen are checked.
        idle();

        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals(LeadsPool.class.getName(), nextStarted().getComponent().getClassName());
        Map<String, Object> lead = stored().get("Roof");
        assertEquals("Acme", lead.get("company_Name"));
        assertEquals("New roof for the plant", lead.get("lead_Description"));
        assertEquals(1250000, lead.get("lead_Cost"));
        assertEquals(true, lead.get("hot"));
        assertEquals(false, lead.get("cold"));
        assertEquals("Dana Levi", lead.get("contact_Full_Name"));
        assertEquals("0501234567", lead.get("contact_Phone"));
        // A new lead starts with its alarm off and a creation date filled in.
        assertEquals(false, lead.get("alarm_status"));
        assertNotNull(lead.get("date"));
    }

    @Test
    public void theLastScreenAsksForThePhoneStateAndKeepsAnEarlierLeadOfTheSameTitle() {
        // An earlier Roof lead exists; the new intent gives a different company and cost to show
        // that neither overwrites it.
        saveLead("Roof", 1250000, "hot");
        smsOnly();
        Intent intent = new Intent().putExtra("company_Name", "Initech").putExtra("lead_Title", "Roof")
                .putExtra("lead_Cost", "3,500").putExtra("cold", true);
        Add_new_lead_four four = open(Add_new_lead_four.class, intent);
        // With the device id unreadable, the first click only asks for READ_PHONE_STATE.
        four.findViewById(R.id.btn_next_activity_4).performClick();
        idle();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(four).getLastRequestedPermission().requestedPermissions[0]);

        // Once granted, the same click reaches the save, finds the title taken and toasts instead
        // of writing.
        phoneState(true);
        four.findViewById(R.id.btn_next_activity_4).performClick();
        idle();
        assertEquals("A lead with this title already exists", ShadowToast.getTextOfLatestToast());
        assertEquals("Acme Roof", stored().get("Roof").get("company_Name"));
        assertEquals(1250000, stored().get("Roof").get("lead_Cost"));
    }

    @Test
    public void eachScreenKeepsTheUserOnAnEmptyFieldOrNoStatus() {
        AddNewLead one = open(AddNewLead.class, null);
        // Both empty fields get errors and no screen starts.
        one.findViewById(R.id.btn_next_activity).performClick();
        assertNotNull(error(one, R.id.edit_text_company_name));
        assertNotNull(error(one, R.id.edit_text_lead_title));
        assertNull(nextStarted());
        type(one, R.id.edit_text_company_name, "Acme");
        // A slash in the title is refused; the title becomes the document name, and a slash there
        // would split the Firestore path.
        type(one, R.id.edit_text_lead_title, "Roof/Gutter");
        one.findViewById(R.id.btn_next_activity).performClick();
        assertEquals("Title of lead can't contain /", error(one, R.id.edit_text_lead_title).toString());
        assertNull(nextStarted());

        Add_new_lead_two two = open(Add_new_lead_two.class, new Intent());
        // Screen two's checks surface in order: the description error, then a toast for no status,
        // then the cost error.
        two.findViewById(R.id.btn_next_activity_2).performClick();
        assertNotNull(error(two, R.id.edit_text_lead_description));
        type(two, R.id.edit_text_lead_description, "Roof");
        two.findViewById(R.id.btn_next_activity_2).performClick();
        assertEquals("Please choose at least one option", ShadowToast.getTextOfLatestToast());
        two.findViewById(R.id.radio_button_cold).performClick();
        two.findViewById(R.id.btn_next_activity_2).performClick();
        assertNotNull(error(two, R.id.edit_text_lead_cost));
        assertNull(nextStarted());

        Add_new_lead_three three = open(Add_new_lead_three.class, new Intent());
        // Only the full name is flagged at first; the position error appears once the name is
        // filled.
        three.findViewById(R.id.btn_next_activity_3).performClick();
        assertNotNull(error(three, R.id.edit_text_contact_full_name));
        assertNull(error(three, R.id.edit_text_contact_position));
        type(three, R.id.edit_text_contact_full_name, "Dana");
        three.findViewById(R.id.btn_next_activity_3).performClick();
        assertNotNull(error(three, R.id.edit_text_contact_position));
        assertNull(nextStarted());
    }

    @Test
    public void theStatusIsOneOfHotWarmColdAndTheCostKeepsItsGrouping() {
        Add_new_lead_two two = open(Add_new_lead_two.class, new Intent());
        // Clicking warm after hot must leave only warm chosen, as the extras below show.
        two.findViewById(R.id.radio_button_hot).performClick();
        two.findViewById(R.id.radio_button_warm).performClick();
        type(two, R.id.edit_text_lead_description, "Roof");
        EditText cost = two.findViewById(R.id.edit_text_lead_cost);
        // Typing 999 and then appending 9 regroups to 9,999, while text with letters is left as
        // typed.
        cost.setText("999");
        cost.append("9");
        assertEquals("9,999", cost.getText().toString());
        cost.setText("12ab");
        assertEquals("12ab", cost.getText().toString());
        // The final 2500 is what goes on, grouped as 2,500 in the lead_Cost extra.
        cost.setText("2500");
        two.findViewById(R.id.btn_next_activity_2).performClick();

        Intent next = nextStarted();
        // Each default is the opposite of the expected value, so a missing extra fails the assert.
        assertFalse(next.getBooleanExtra("hot", true));
        assertTrue(next.getBooleanExtra("warm", false));
        assertFalse(next.getBooleanExtra("cold", true));
        assertEquals("2,500", next.getStringExtra("lead_Cost"));
    }
}
