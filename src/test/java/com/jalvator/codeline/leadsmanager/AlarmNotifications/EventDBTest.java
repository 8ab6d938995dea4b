/*
 * Exercises the local alarm store in two ways. EventDB round-trips Lead fields through insert,
 * getEventDetails and deleteEvent, and GenericDBController runs raw ContentValues create, select,
 * update, delete and clearDB against the alarm table. AppTest resets both singletons before each
 * test, so rows from one test never reach the next.
 */
package com.jalvator.codeline.leadsmanager.AlarmNotifications;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalvator.codeline.leadsmanager.AppTest;
import com.jalvator.codeline.leadsmanager.Leads.Lead;

import org.junit.Test;

import java.util.List;

public class EventDBTest extends AppTest {

    @Test
    public void eventsAreReadBackAsStoredAndDeletedByTheirEventId() {
        EventDB events = EventDB.getInstance(app);
        for (int i = 0; i < 2; i++) {
            Lead lead = new Lead();
            lead.setContact_Full_Name("Dana " + i);
            lead.setContact_Phone("0501234567");
            // The two event ids differ only in their last digit, so deleting by the first id must
            // leave exactly the second row.
            lead.setEventId("0501234567170000000000" + i);
            lead.setEvent_date("13-12-2026");
            lead.setEvent_time("09:30 AM");
            // A long alarm time beyond int range and a negative alarm id check that neither is cut
            // short or loses its sign on the way through the table.
            lead.setAlarm_Time(4102444800123L + i);
            lead.setAlarmId(-1234567 + i);
            lead.setLead_Cost(1250000);
            events.insert(lead);
        }

        List<Lead> stored = events.getEventDetails();
        assertEquals(2, stored.size());
        // The test relies on rows coming back in insertion order, so index 0 is the lead built
        // with i = 0.
        Lead first = stored.get(0);
        assertEquals("Dana 0", first.getContact_Full_Name());
        assertEquals("05012345671700000000000", first.getEventId());
        assertEquals(4102444800123L, first.getAlarm_Time());
        assertEquals(Integer.valueOf(-1234567), first.getAlarmId());
        assertEquals(1250000, first.getLead_Cost());
        assertEquals("13-12-2026", first.getEvent_date());
        assertEquals("09:30 AM", first.getEvent_time());

        events.deleteEvent("05012345671700000000000");
        stored = events.getEventDetails();
        assertEquals(1, stored.size());
        assertEquals("05012345671700000000001", stored.get(0).getEventId());
    }

    @Test
    public void theControllerCreatesSelectsUpdatesAndDeletesAlarmRows() {
        GenericDBController controller = GenericDBController.getInstance(app);
        ContentValues values = new ContentValues();
        values.put("eventId", "e1");
        values.put("contact_Full_Name", "Dana");
        controller.create(DBConstants.ALARM_TABLE, values);
        // The same ContentValues is reused with only eventId changed, so both rows carry the name
        // Dana.
        values.put("eventId", "e2");
        controller.create(DBConstants.ALARM_TABLE, values);

        ContentValues renamed = new ContentValues();
        renamed.put("contact_Full_Name", "Noa");
        assertEquals(1, controller.update(DBConstants.ALARM_TABLE, renamed, "eventId=?", new String[]{"e2"}));
        Cursor selected = controller.select(DBConstants.ALARM_TABLE, "eventId=?", new String[]{"e2"});
        selected.moveToFirst();
        assertEquals("Noa", selected.getString(selected.getColumnIndex("contact_Full_Name")));
        // Asks for the eventId column alone where the name is Dana; after e2 was renamed only e1
        // matches, so the count is one and column 0 holds its id.
        Cursor column = controller.select(DBConstants.ALARM_TABLE, new String[]{"eventId"}, "contact_Full_Name=?",
                new String[]{"Dana"}, "eventId");
        column.moveToFirst();
        assertEquals(1, column.getCount());
        assertEquals("e1", column.getString(0));

        // Delete returns the number of rows removed, as update did; e2 remains until clearDB
        // empties the table.
        assertEquals(1, controller.delete(DBConstants.ALARM_TABLE, "eventId=?", new String[]{"e1"}));
        assertEquals(1, controller.selectAll(DBConstants.ALARM_TABLE).getCount());
        controller.clearDB();
        assertEquals(0, controller.selectAll(DBConstants.ALARM_TABLE).getCount());
    }
}
