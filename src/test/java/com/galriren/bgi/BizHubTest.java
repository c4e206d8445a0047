/*
 * Drives the Biz Hub screens through Robolectric against the loopback stub server. Each test
 * composes or opens items through real activities, waits with idleUntil for the server's answer to
 * reach the screen, and then checks both the screen text and the JSON tables in server.store. The
 * helpers share BgiTest's static shown screen, the tab lists kept in statics, and the session held
 * in default preferences. nextStarted takes the intent it returns off Robolectric's list, so each
 * tap is read once and a second read gets an earlier intent or null.
 */
package com.galriren.bgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Biz Hub discussions, reminders and notes on an item, from the compose screens to the tabs, details and filters. */
public class BizHubTest extends BgiTest {
	@Before
	public void behindMembership() {
		fresh("11");
	}

	/** A new launch for the user: the tabs keep their lists in statics, as on a phone until the process ends. */
	void fresh(String uid) {
		// Cleared before the new session is stored; otherwise rows loaded for the previous user
		// would stay in these static lists and show on the next user's tabs.
		Discussion_BizHub_Main.userArray.clear();
		Reminder_main.userArray.clear();
		Note_Main.userArray.clear();
		session(uid, "1");
	}

	/**
	 * Extras come in name/value pairs, with the name at an even index and its value after it, so
	 * item(X, "tabValue", "0") puts tabValue=0. An odd count throws on the last name, and no
	 * extras give a bare intent.
	 */
	static Intent item(Class<?> cls, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
		return i;
	}

	/**
	 * Each row is built anew with getView(i, null, l), so rows the list has not laid out are read
	 * too. Every row's text is joined, one line per text. A list without an adapter gives the
	 * empty string.
	 */
	static String rows(ListView l) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) sb.append(screenText(l.getAdapter().getView(i, null, l)));
		return sb.toString();
	}

	/** The list of one Biz Hub tab, once its answer is shown. */
	static ListView tabList(Biz_Hub_TabPage b, Class<? extends Fragment> tab) {
		// A one-element array lets the lambda store the list, since a lambda can only capture
		// effectively final locals. The fragments are looked up again on each step because the
		// tab's fragment and view can appear after the page starts. The wait ends only on a
		// non-empty adapter, so a tab whose answer is empty times out after 10 s.
		ListView[] l = new ListView[1];
		idleUntil(() -> {
			for (Fragment f : b.getSupportFragmentManager().getFragments())
				if (tab.isInstance(f)) l[0] = f.getView().findViewById(R.id.list);
			return l[0] != null && l[0].getAdapter() != null && !l[0].getAdapter().isEmpty();
		}, 10000);
		return l[0];
	}

	/** Taps the row showing the text (the rows take their own clicks) and returns the screen it starts. */
	static Intent tap(Activity a, ListView l, String text) {
		// Matches by contains, so the first row holding the text wins when several do. The click
		// goes to a freshly built row view, not to one the list has laid out; on no match, the
		// error lists every row.
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (screenText(l.getAdapter().getView(i, null, l)).contains(text)) {
				l.getAdapter().getView(i, null, l).performClick();
				return nextStarted(a);
			}
		throw new AssertionError(text + " not in " + rows(l));
	}

	/** Opens a discussion; the test pauses it on leaving, which stops its 10 s reply polling as on the phone. */
	static ActivityController<Discussion_Details_Bizhub> discussion(Intent i) {
		// Kept as a controller so the test can pause and stop it later; setup has already run
		// create, start and resume.
		ActivityController<Discussion_Details_Bizhub> c = Robolectric.buildActivity(Discussion_Details_Bizhub.class, i).setup();
		shown = c.get();
		return c;
	}

	/**
	 * tabValue picks the tab: "0" discussions, "1" reminders, "2" notes, as the tests below pair
	 * them with Discussion_BizHub_Main, Reminder_main and Note_Main.
	 */
	static Biz_Hub_TabPage tab(String tabValue) {
		return start(Biz_Hub_TabPage.class, item(Biz_Hub_TabPage.class, "tabValue", tabValue));
	}

	/**
	 * Waits for the latest alert dialog whose whole message equals the given text; a different or
	 * partial message times out after 10 s.
	 */
	static AlertDialog answer(String message) {
		idleUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			CharSequence m = d == null ? null : shadowOf(d).getMessage();
			return m != null && message.equals(m.toString());
		}, 10000);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses the dialog's positive button; the dialog hands the click on through the main looper. */
	static void ok(AlertDialog d) {
		d.getButton(Dialog.BUTTON_POSITIVE).performClick();
		// Without this idle the handed-on click would not have run yet, so checks such as
		// isFinishing right after would fail.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a) {
		return screenText(a.getWindow().getDecorView());
	}

	/**
	 * The newest entry in a store table. Gson returns the stored object itself, so later
	 * assertions on it see changes the server makes afterwards, such as rs turning to "Y".
	 */
	JsonObject last(String table) {
		JsonArray a = server.store.db.getAsJsonArray(table);
		return a.get(a.size() - 1).getAsJsonObject();
	}

	@Test
	public void discussionStartedOnATenderReachesItsMemberWhoReadsRepliesAndSeesTheGroup() {
		// Module "10", smod "1" and ID "3" are stored as the discussion's mod, smod and ref, as
		// checked below.
		Compose_bizhub_discussion c = start(Compose_bizhub_discussion.class, item(Compose_bizhub_discussion.class,
				"disdetails", "Supply of office furniture", "type", "Tender", "module", "10", "smod", "1", "ID", "3"));
		EditText to = c.findViewById(R.id.sender_id1);
		ListView names = c.findViewById(R.id.recepientlist);
		// The name is typed again on every step so the text-change search keeps being fired until
		// the suggestion list holds two rows.
		idleUntil(() -> {
			to.setText("sara");
			return names.getAdapter() != null && names.getAdapter().getCount() == 2;
		}, 10000);
		// Picks the second of the two suggestions; the members check below shows it is user 12.
		names.performItemClick(names.getAdapter().getView(1, null, names), 1, 1);
		c.findViewById(R.id.Add).performClick();
		// The picked recipient is added to the field upper-cased and followed by a comma.
		assertTrue(text(c), text(c).contains("SARA AL HINAI,"));
		((EditText) c.findViewById(R.id.ed_compose)).setText("Shall we bid with Sohar Engineering?");
		shadowOf(c).clickMenuItem(R.id.mail_send);
		ok(answer("Posted Successfully"));
		assertTrue(c.isFinishing());
		JsonObject d = last("bizhub");
		assertEquals("Supply of office furniture", d.get("topic").getAsString());
		// Members hold the sender 11 and the picked 12, in that order.
		assertEquals("[\"11\",\"12\"]", d.get("members").toString());
		assertEquals("10/1/3", d.get("mod").getAsString() + "/" + d.get("smod").getAsString() + "/" + d.get("ref").getAsString());

		// The same discussion is now read as user 12, one of its members.
		fresh("12");
		Biz_Hub_TabPage b = tab("0");
		ListView list = tabList(b, Discussion_BizHub_Main.class);
		assertTrue(rows(list), rows(list).startsWith("Supply of office furniture\nTenders\n") && rows(list).contains("Ahmed Al Balushi"));
		ActivityController<Discussion_Details_Bizhub> open = discussion(tap(b, list, "Supply of office furniture"));
		Discussion_Details_Bizhub det = open.get();
		// The page is read once the most recent dialog is no longer showing.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
		assertTrue(text(det), text(det).contains("Supply of office furniture\nCadre : Tenders\n") && text(det).contains("Shall we bid with Sohar Engineering?"));
		((EditText) det.findViewById(R.id.text_in)).setText("Yes, their pipeline team is strong.");
		det.findViewById(R.id.btn_Send).performClick();
		// The header's count rises to 1 once the sent reply is shown in the list.
		idleUntil(() -> text(det).contains("Comments (1)"), 10000);
		ListView replies = det.findViewById(R.id.dislist);
		assertTrue(rows(replies), rows(replies).startsWith("Sara Al Hinai\nYes, their pipeline team is strong.\n"));
		// d is the object fetched before the user switch; being the stored object itself, it now
		// holds the reply.
		assertEquals(1, d.getAsJsonArray("replies").size());

		det.findViewById(R.id.Gtitle).performClick();
		open.pause().stop();
		Biz_Discussion_GroupDetails g = start(Biz_Discussion_GroupDetails.class, nextStarted(det));
		idleUntil(() -> text(g).contains("Group Members (2)"), 10000);
		assertTrue(text(g), text(g).contains("Shall we bid with Sohar Engineering?") && text(g).contains("By : Ahmed Al Balushi")
				&& rows(g.findViewById(R.id.gnames)).contains("Ahmed Al Balushi") && rows(g.findViewById(R.id.gnames)).contains("Sara Al Hinai"));

		// User 13 is not a member, so the tab shows no record and not the topic.
		fresh("13");
		Biz_Hub_TabPage other = tab("0");
		idleUntil(() -> text(other).contains("No Record Found"), 10000);
		assertFalse(text(other), text(other).contains("Supply of office furniture"));
	}

	@Test
	public void reminderSetOnAnEventIsListedOpenedMarkedReadAndUpdated() {
		Compose_reminder c = start(Compose_reminder.class, item(Compose_reminder.class,
				"Edetail", "Gulf Construction Summit", "module", "3", "type", "Event", "smod", "14", "ID", "2"));
		// Due tomorrow, because a reminder at a time already past is refused, as the last test
		// shows.
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DAY_OF_MONTH, 1);
		c.findViewById(R.id.date).performClick();
		// The date click opens a DatePickerDialog, found as the latest dialog; updateDate sets
		// tomorrow, and ok presses its positive button.
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
		ok(date);
		c.findViewById(R.id.time).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 16:30 is shown in 12-hour form, so the screen must read "04:30 PM".
		time.updateTime(16, 30);
		ok(time);
		assertTrue(text(c), text(c).contains("04:30 PM"));
		((EditText) c.findViewById(R.id.r_comments)).setText("Book the booth.");
		c.findViewById(R.id.Post).performClick();
		ok(answer("Posted Successfully"));
		JsonObject r = last("reminders");
		// The due day in dd-MM-yyyy, the form the list and details rows show before the time.
		String day = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(due.getTime());
		// rs is "N" right after posting: the reminder is unread.
		assertEquals("Gulf Construction Summit|Book the booth.|3|2|N", r.get("topic").getAsString() + "|" + r.get("comment").getAsString()
				+ "|" + r.get("mod").getAsString() + "|" + r.get("ref").getAsString() + "|" + r.get("rs").getAsString());

		Biz_Hub_TabPage b = tab("1");
		ListView list = tabList(b, Reminder_main.class);
		assertTrue(rows(list), rows(list).startsWith("Gulf Construction Summit\nEvents\nBook the booth.\n" + day + " 04:30 PM\n"));
		Reminder_details det = start(Reminder_details.class, tap(b, list, "Gulf Construction Summit"));
		// Opening the details marks it read on the server, and r, the stored object, turns to "Y".
		idleUntil(() -> "Y".equals(r.get("rs").getAsString()), 10000);
		assertTrue(text(det), text(det).contains("Gulf Construction Summit\nEvents\n" + day + " 04:30 PM\nReminder Date\nBook the booth.\n"));

		// The Compose menu item on the details starts the update screen for the same reminder.
		shadowOf(det).clickMenuItem(R.id.Compose);
		UpdateReminder u = start(UpdateReminder.class, nextStarted(det));
		// The update screen starts with the stored time filled in.
		assertTrue(text(u), text(u).contains("04:30 PM"));
		((EditText) u.findViewById(R.id.r_comments)).setText("Book the booth and two passes.");
		u.findViewById(R.id.Post).performClick();
		ok(answer("Updated Successfully"));
		// The update rewrites the stored reminder r rather than adding a new one.
		assertEquals("Book the booth and two passes.", r.get("comment").getAsString());
		Intent back = nextStarted(u);
		// After updating, the app goes back to the tab page with tabValue "1", the reminders tab.
		assertEquals("1", back.getStringExtra("tabValue"));
		Biz_Hub_TabPage again = start(Biz_Hub_TabPage.class, back);
		ListView updated = tabList(again, Reminder_main.class);
		assertTrue(rows(updated), rows(updated).startsWith("Gulf Construction Summit\nEvents\nBook the booth and two passes.\n" + day + " 04:30 PM\n"));
	}

	@Test
	public void noteWrittenOnATenderIsListedNewestFirstAndOpensMarkedRead() {
		Compose_note c = start(Compose_note.class, item(Compose_note.class,
				"notedetails", "Operation of water pumping stations", "module", "10", "smod", "40", "type", "Tender", "refno", "2"));
		// Type "Tender" makes the screen label the item "Tender:".
		assertTrue(text(c), text(c).contains("Tender:"));
		((EditText) c.findViewById(R.id.Note_Comments)).setText("Ask for the pump specifications.");
		shadowOf(c).clickMenuItem(R.id.mail_send);
		ok(answer("Posted Successfully"));
		JsonObject n = last("notes");
		assertEquals("Operation of water pumping stations|Ask for the pump specifications.|10|2|N", n.get("topic").getAsString() + "|"
				+ n.get("comment").getAsString() + "|" + n.get("mod").getAsString() + "|" + n.get("ref").getAsString() + "|" + n.get("rs").getAsString());

		Biz_Hub_TabPage b = tab("2");
		ListView list = tabList(b, Note_Main.class);
		// (?s) lets .* run across lines. The new note must be the first row, with the older stored
		// notes on road maintenance and Sohar Engineering Services after it in that order, which
		// is what newest first gives.
		assertTrue(rows(list), rows(list).matches("(?s)Operation of water pumping stations\nTenders\nAsk for the pump specifications\\.\n.*"
				+ "Road maintenance works.*Sohar Engineering Services.*"));
		Note_Details det = start(Note_Details.class, tap(b, list, "Operation of water pumping stations"));
		assertTrue(text(det), text(det).contains("Operation of water pumping stations\nTenders\n"));
		// Opening the note marks it read; n is the stored object, so its rs becomes "Y".
		idleUntil(() -> "Y".equals(n.get("rs").getAsString()), 10000);

		// A note on a company or person starts from the item titled Note in the menu of its search result row.
		ProductCompanies pc = start(ProductCompanies.class, item(ProductCompanies.class, "product", "Steel Pipes"));
		// Two companies offer Steel Pipes; the wait ends once both rows are laid out, and row 1 is
		// Sohar Engineering Services.
		ListView pl = pc.findViewById(R.id.commonlist);
		idleUntil(() -> pl.getChildCount() == 2, 10000);
		assertEquals("Sohar Engineering Services", noteFrom(pc, pl.getChildAt(1)).getStringExtra("notedetails"));
		Main_BizSearchPage.peopleArray.clear(); // as the people search leaves it
		Main_BizSearchPage.peopleArray.add(new Peoplesearch_list_item("Omar Al Rawahi", "Sohar Engineering Services", "omar.png", "Professional", "21", "Project Engineer", "Engineering", "102"));
		PeopleSearch_Result ps = start(PeopleSearch_Result.class, null);
		ListView psl = ps.findViewById(R.id.commonlist);
		// Built with getView because the test does not wait for this list to lay out its row.
		assertEquals("Omar Al Rawahi", noteFrom(ps, psl.getAdapter().getView(0, null, psl)).getStringExtra("notedetails"));
	}

	/** Taps the row's menu button and the item titled Note; returns the Compose_note it starts. */
	static Intent noteFrom(Activity a, android.view.View row) {
		// Robolectric does not click popup items, so the test calls the menu's listener itself for
		// each item titled Note; with no such item no screen is started and the assertion fails.
		row.findViewById(R.id.imageview1).performClick();
		PopupMenu m = ShadowPopupMenu.getLatestPopupMenu();
		for (int i = 0; i < m.getMenu().size(); i++)
			if ("Note".equals(m.getMenu().getItem(i).getTitle().toString())) shadowOf(m).getOnMenuItemClickListener().onMenuItemClick(m.getMenu().getItem(i));
		Intent i = nextStarted(a);
		assertTrue("no item titled Note opens Compose_note", i != null && i.getComponent().getClassName().equals(Compose_note.class.getName()));
		return i;
	}

	@Test
	public void eachFilterListsOnlyItsSourceModule() {
		Biz_Hub_TabPage.posNum = 2; // the last visit ended on the NOTES tab; the BizHub tile names no tab
		Biz_Hub_TabPage b = start(Biz_Hub_TabPage.class, item(Biz_Hub_TabPage.class));
		// The menu checks below need the discussion tab's list loaded first.
		tabList(b, Discussion_BizHub_Main.class);
		// Building the options menu into a MenuBuilder lets the test read its items and their
		// visibility directly.
		MenuBuilder menu = new MenuBuilder(b);
		b.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.search_Tenders) != null && menu.findItem(R.id.Search).isVisible());
		shadowOf(b).clickMenuItem(R.id.search_Tenders);
		Discussion_filter d = start(Discussion_filter.class, nextStarted(b));
		ListView dl = d.findViewById(R.id.commonlist);
		idleUntil(() -> dl.getAdapter() != null, 10000);
		// The filter names its module and item type in the title; only one stored discussion comes
		// from a tender.
		assertEquals("Tenders - Discussion", d.getSupportActionBar().getTitle().toString());
		assertTrue(rows(dl), rows(dl).startsWith("Road maintenance works in Muscat Governorate\nTenders\n") && dl.getAdapter().getCount() == 1);
		// Sara's reply came in at 13:44 on the phone's clock; Ahmed answers it, which empties the tab's list.
		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, 13);
		at.set(Calendar.MINUTE, 44);
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The first stored discussion's first reply.
		server.store.db.getAsJsonArray("bizhub").get(0).getAsJsonObject().getAsJsonArray("replies").get(0).getAsJsonObject().addProperty("date", utc.format(at.getTime()));
		ActivityController<Discussion_Details_Bizhub> road = discussion(tap(d, dl, "Road maintenance works"));
		ListView replies = road.get().findViewById(R.id.dislist);
		idleUntil(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 1, 10000);
		assertTrue(rows(replies), rows(replies).contains(new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(at.getTime())));
		((EditText) road.get().findViewById(R.id.text_in)).setText("Agreed, let us bid.");
		road.get().findViewById(R.id.btn_Send).performClick();
		// Two replies once Ahmed's answer is added to the one from Sara.
		idleUntil(() -> replies.getAdapter().getCount() == 2, 10000);
		// Paused and stopped to end its reply polling before the next screens run.
		road.pause().stop();
		shadowOf(b).clickMenuItem(R.id.search_Events);
		Discussion_filter e = start(Discussion_filter.class, nextStarted(b));
		ListView el = e.findViewById(R.id.commonlist);
		idleUntil(() -> el.getAdapter() != null, 10000);
		// The expo discussion is the filter's first row, so item 0 is the one read below after the
		// tap.
		tap(e, el, "Oman Logistics Expo"); // unread: the tapped row is marked read
		assertEquals("Y", ((Discussion_Items_List) el.getAdapter().getItem(0)).getstatus());
		// back leaves the filter for the tab page, not stacking it under another one
		e.onBackPressed();
		assertTrue(e.isFinishing() && nextStarted(e).getComponent().getClassName().equals(Biz_Hub_TabPage.class.getName()));

		// Selecting navigation item 1 turns the page to reminders, whose Events menu item opens
		// the reminder filter.
		b.getSupportActionBar().setSelectedNavigationItem(1);
		tabList(b, Reminder_main.class);
		shadowOf(b).clickMenuItem(R.id.Events);
		Reminder_filter r = start(Reminder_filter.class, nextStarted(b));
		ListView rl = r.findViewById(R.id.commonlist);
		idleUntil(() -> rl.getAdapter() != null, 10000);
		assertTrue(rows(rl), rows(rl).startsWith("Register for the expo\nEvents\nBook stand space.\n") && rl.getAdapter().getCount() == 1);

		b.getSupportActionBar().setSelectedNavigationItem(2);
		tabList(b, Note_Main.class);
		// This filter lists notes made from Biz Search, of which the store holds one.
		shadowOf(b).clickMenuItem(R.id.Note_BizSearch);
		Note_Filter n = start(Note_Filter.class, nextStarted(b));
		ListView nl = n.findViewById(R.id.commonlist);
		idleUntil(() -> nl.getAdapter() != null, 10000);
		assertTrue(rows(nl), rows(nl).startsWith("Sohar Engineering Services\nBiz Search\n") && nl.getAdapter().getCount() == 1);
		Intent open = tap(n, nl, "Sohar Engineering Services");
		// The note's details open with id "1".
		assertEquals("1", open.getStringExtra("id"));
		n.onBackPressed();
		assertTrue(n.isFinishing());
	}

	@Test
	public void detailsOpenThePersonCompanyOrEventTheyAreAbout() {
		Biz_Hub_TabPage b = tab("1");
		Reminder_details r = start(Reminder_details.class, tap(b, tabList(b, Reminder_main.class), "Ravi Menon"));
		r.findViewById(R.id.link).performClick();
		// The person screen is started only after a wait, so the test idles until an intent is
		// queued.
		idleUntil(() -> shadowOf(r).peekNextStartedActivity() != null, 10000);
		Intent person = nextStarted(r);
		assertEquals(PeopleTabpage.class.getName() + "|31|Gulf Logistics WLL", person.getComponent().getClassName() + "|"
				+ person.getStringExtra("empid") + "|" + person.getStringExtra("comname"));

		// This discussion is about a company; its Attach menu item opens the company profile with
		// the company's id and name.
		ActivityController<Discussion_Details_Bizhub> open = discussion(tap(b, tabList(b, Discussion_BizHub_Main.class), "Sohar Engineering Services"));
		Discussion_Details_Bizhub d = open.get();
		shadowOf(d).clickMenuItem(R.id.Attach);
		open.pause().stop();
		Intent company = nextStarted(d);
		assertEquals(Companytabsadapter.class.getName() + "|102|Sohar Engineering Services", company.getComponent().getClassName() + "|"
				+ company.getStringExtra("companyID") + "|" + company.getStringExtra("companyname"));

		// This note is about an event; its link opens the event details with the event id.
		Note_Details n = start(Note_Details.class, tap(b, tabList(b, Note_Main.class), "Oman Logistics Expo"));
		n.findViewById(R.id.link).performClick();
		Intent event = nextStarted(n);
		assertEquals(EventDetails.class.getName() + "|1", event.getComponent().getClassName() + "|" + event.getStringExtra("Eid"));
	}

	@Test
	public void composeScreensSendNothingWithoutTheirRequiredFields() {
		Compose_note note = start(Compose_note.class, item(Compose_note.class, "notedetails", "Oman Logistics Expo", "module", "3", "refno", "1"));
		// An empty comment is refused with a toast before anything is sent.
		shadowOf(note).clickMenuItem(R.id.mail_send);
		assertEquals("Please enter your comment", ShadowToast.getTextOfLatestToast());
		// offline, the written note stays on its screen
		((EditText) note.findViewById(R.id.Note_Comments)).setText("Ask about stand prices.");
		// ChatTest.network turns the connection off for this send only and back on at once, so
		// later steps can reach the server.
		ChatTest.network(false);
		shadowOf(note).clickMenuItem(R.id.mail_send);
		ChatTest.network(true);
		assertNull(shadowOf(note).getNextStartedActivity());

		// No date or time picked yet, so posting is refused.
		Compose_reminder rem = start(Compose_reminder.class, item(Compose_reminder.class, "Edetail", "Oman Logistics Expo", "module", "3", "ID", "1"));
		((EditText) rem.findViewById(R.id.r_comments)).setText("Book stand space.");
		rem.findViewById(R.id.Post).performClick();
		assertEquals("Please enter all values", ShadowToast.getTextOfLatestToast());
		rem.findViewById(R.id.date).performClick();
		// The date picker is accepted unchanged, keeping today's date.
		ok((DatePickerDialog) ShadowDialog.getLatestDialog());
		rem.findViewById(R.id.time).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Midnight today is already past, so the time is refused as expired.
		time.updateTime(0, 0);
		ok(time);
		rem.findViewById(R.id.Post).performClick();
		assertEquals("You have entered the expired time", ShadowToast.getTextOfLatestToast());

		// No recipient was picked, so sending is refused.
		Compose_bizhub_discussion disc = start(Compose_bizhub_discussion.class, item(Compose_bizhub_discussion.class,
				"disdetails", "Oman Logistics Expo", "module", "3", "smod", "1", "ID", "1"));
		((EditText) disc.findViewById(R.id.ed_compose)).setText("Who goes?");
		shadowOf(disc).clickMenuItem(R.id.mail_send);
		assertEquals("Please enter email-Id", ShadowToast.getTextOfLatestToast());
		// Gives any request the screens did send 300 ms to reach the server; each table still
		// holds its 3 stored rows, so nothing was posted.
		idleFor(300);
		assertEquals(3, server.store.db.getAsJsonArray("notes").size());
		assertEquals(3, server.store.db.getAsJsonArray("reminders").size());
		assertEquals(3, server.store.db.getAsJsonArray("bizhub").size());
	}
}
