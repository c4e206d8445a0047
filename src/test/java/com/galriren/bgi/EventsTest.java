/*
 * Tests the events screen against the server's events array: the order of the first page, loading
 * the next page on scroll, search and back, the empty messages, and one event's details and
 * reminder menu. Event_Main keeps the loaded list in the static userArray, so @Before clears it
 * and signs in as user 11. A test that starts a second list after changing the server's data
 * clears it again. The text of the rows is collected by building each adapter view and joining the
 * text.
 */
package com.galriren.bgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

/** The events list from the server, paged, searched, and one event's details. */
public class EventsTest extends BgiTest {
	@Before
	public void freshList() {
		Event_Main.userArray = null; // a static list that outlives the screen, as on a phone between launches
		session("11", "1");
	}

	/**
	 * Joins the text of every row in adapter order. Each row gives its name, country and status
	 * lines, each ending in a newline.
	 */
	static String rows(ListView l) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++) sb.append(screenText(l.getAdapter().getView(i, null, l)));
		return sb.toString();
	}

	@Test
	public void listShowsServerEventsNewestFirstAndOneOpensWithItsDetails() {
		Event_Main a = start(Event_Main.class, null);
		ListView list = a.findViewById(R.id.commonlist);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 10000);
		String shown = rows(list);
		// The pattern has no wildcards, so matches is an exact comparison of all four rows in
		// order; shown is given as the failure message.
		assertTrue(shown, shown.matches("(?s)Gulf Construction Summit\nUAE\nScheduled\nOman Logistics Expo\nOman\nScheduled\n"
				+ "SME Finance Forum\nOman\nScheduled\nEnergy Efficiency Workshop\nOman\nCompleted\n"));

		// Position 1 is the second row shown, yet the details match the event stored at index 0,
		// so the order on screen differs from the order in storage.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent open = nextStarted(a);
		assertEquals(EventDetails.class.getName(), open.getComponent().getClassName());
		EventDetails d = start(EventDetails.class, open);
		TextView name = d.findViewById(R.id.Event_NAME);
		idleUntil(() -> name.getText().length() > 0, 10000);
		String text = screenText(d.getWindow().getDecorView());
		assertTrue(text, text.contains("Oman Logistics Expo") && text.contains("Oman Convention and Exhibition Centre, Muscat")
				&& text.contains("Oman Logistics Association") && text.contains("3 days"));
		JsonObject expo = server.store.db.getAsJsonArray("events").get(0).getAsJsonObject();
		String start = expo.get("start").getAsString();
		// The stored start is split by position: from character 8 on is the day, 5 to 6 the month,
		// 0 to 3 the year. These are shown joined as day/month/year.
		assertTrue(text, text.contains(start.substring(8) + "/" + start.substring(5, 7) + "/" + start.substring(0, 4)));
		// Opening the details adds user 11 to that event's read array.
		assertTrue(expo.getAsJsonArray("read").toString().contains("\"11\""));

		shadowOf(d).clickMenuItem(R.id.Bizalert);
		Intent remind = nextStarted(d);
		assertEquals(Compose_reminder.class.getName(), remind.getComponent().getClassName());
		// The reminder intent carries the event's id "1" and its name.
		assertEquals("1", remind.getStringExtra("ID"));
		assertEquals("Oman Logistics Expo", remind.getStringExtra("Edetail"));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() {
		JsonArray events = server.store.db.getAsJsonArray("events");
		// Adds eight copies of the third event, with ids 5 to 12, making 12 events. The first page
		// shows 10 of them.
		for (int i = 5; i <= 12; i++) {
			JsonObject e = events.get(2).getAsJsonObject().deepCopy();
			e.addProperty("id", Integer.toString(i));
			e.addProperty("name", "Trade day " + i);
			events.add(e);
		}
		Event_Main a = start(Event_Main.class, null);
		ListView list = a.findViewById(R.id.commonlist);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10, 10000);
		// Selecting row 9, the last one loaded, must load the next page and bring the count to 12.
		list.setSelection(9);
		idleUntil(() -> list.getAdapter().getCount() == 12, 10000);
		assertTrue(rows(list).contains("Energy Efficiency Workshop"));
	}

	@Test
	public void searchNarrowsTheListAndBackRestoresIt() {
		Event_Main a = start(Event_Main.class, null);
		ListView list = a.findViewById(R.id.commonlist);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 10000);
		shadowOf(a).clickMenuItem(R.id.Search);
		((EditText) a.findViewById(R.id.search_edittext)).setText("expo");
		a.findViewById(R.id.search_btn).performClick();
		// The search for "expo" leaves one row and a result count line that reads 1 Result Found.
		idleUntil(() -> list.getAdapter().getCount() == 1, 10000);
		assertEquals("Oman Logistics Expo\nOman\nScheduled\n", rows(list));
		assertEquals("1 Result Found", ((TextView) a.findViewById(R.id.search_result_txt)).getText().toString());

		a.onBackPressed();
		// Back restores the four rows at once, with no idle in between.
		assertEquals(4, list.getAdapter().getCount());

		// the search bar's back arrow, tapped before the Search item was ever used, leaves the screen
		Event_Main b = start(Event_Main.class, null);
		// The search bar's back arrow is clicked on a new screen whose Search item was never
		// chosen.
		b.findViewById(R.id.search_back_btn).performClick();
		assertTrue(b.isFinishing());
	}

	@Test
	public void noEventsAndNoSearchResultShowTheirMessages() {
		Event_Main a = start(Event_Main.class, null);
		ListView list = a.findViewById(R.id.commonlist);
		idleUntil(() -> list.getAdapter() != null, 10000);
		((EditText) a.findViewById(R.id.search_edittext)).setText("zzz");
		a.findViewById(R.id.search_btn).performClick();
		TextView empty = a.findViewById(R.id.searchempty);
		idleUntil(() -> empty.getVisibility() == View.VISIBLE, 10000);
		assertEquals("No Result Found", empty.getText().toString());
		// A search with no match shows its message but leaves the list at its four rows.
		assertEquals(4, list.getAdapter().getCount());

		a.finish();
		// Clears the static list and replaces the server's events with an empty array, so the new
		// screen has no events to show.
		Event_Main.userArray = null;
		server.store.db.add("events", new JsonArray());
		Event_Main b = start(Event_Main.class, null);
		TextView none = b.findViewById(R.id.searchempty);
		idleUntil(() -> none.getVisibility() == View.VISIBLE, 10000);
		assertEquals("No Events Found", none.getText().toString());
		// A PopupMenu provides a real Menu to fill. With no events, the Search item must be
		// hidden.
		Menu m = new PopupMenu(b, none).getMenu();
		b.onCreateOptionsMenu(m);
		assertFalse(m.findItem(R.id.Search).isVisible());
	}
}
