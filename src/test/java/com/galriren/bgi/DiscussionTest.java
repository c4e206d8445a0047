/*
 * Tests the discussion screens: starting a discussion from both compose screens, reading it and
 * replying to it as another user, the rules that stop a send, the directory tab and the people
 * profile screens. Tests switch the acting user with session, call firstRun so the local
 * discussion and mail tables exist, and check what reached the server through server.store.db.
 * Rows are opened by building each adapter view and clicking it. Recipients go back to the compose
 * screen through receiveResult, carrying the bundle that picked builds.
 */
package com.galriren.bgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galriren.bgi.activity.AddDiscussionPage;
import com.galriren.bgi.pojo.MailSearchListPojo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Company discussions, the enterprise directory and people profiles. */
public class DiscussionTest extends BgiTest {
	static Intent tab(String v) {
		return new Intent(RuntimeEnvironment.getApplication(), TabPage.class).putExtra("tabValue", v);
	}

	static String text(Activity a) {
		return screenText(a.getWindow().getDecorView());
	}

	/** The local tables as HomePage's first run leaves them on the phone. */
	static void firstRun() {
		new Discussion_database(RuntimeEnvironment.getApplication()).createtable();
		new Mail_database(RuntimeEnvironment.getApplication()).createtable();
	}

	/** Taps the row of a list that shows the given text (the adapters set their own row listeners). */
	static void openRow(ListView list, String shown) {
		// getView with a null convertView inflates a new row each time, and the click goes to that
		// detached row. The first row whose text matches wins, so the text given should appear in
		// only one row.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (screenText(row).contains(shown)) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError("no row " + shown);
	}

	/** A tap on a ButterKnife-bound view or dialog button: handled once the looper ran. */
	static void tap(View v) {
		v.performClick();
		// Idling for 50 ms lets the handler of a click posted to the looper run before the test
		// checks its effect.
		idleFor(50);
	}

	/** The recipient as MailAddressSearchPage hands it back. */
	static Intent picked(String id, String name) {
		// Fills one recipient of user type U with an empty email. The list goes into a Bundle
		// under SelectedMailList, and that Bundle goes into the Intent under RESULT-BUNDLE, one
		// level below the Intent's extras.
		MailSearchListPojo p = new MailSearchListPojo();
		p.setUserId(id);
		p.setName(name);
		p.setUserType("U");
		p.setEmail("");
		ArrayList<MailSearchListPojo> l = new ArrayList<MailSearchListPojo>();
		l.add(p);
		Bundle b = new Bundle();
		b.putSerializable("SelectedMailList", l);
		return new Intent().putExtra("RESULT-BUNDLE", b);
	}

	static JsonObject lastDiscussion(JsonObject db) {
		// The newest discussion is the array's last element; call this only after a discussion has
		// been stored.
		JsonArray all = db.getAsJsonArray("discussions");
		return all.get(all.size() - 1).getAsJsonObject();
	}

	@Test
	public void discussionStartedByOneUserListsForTheOtherAndTakesAReply() {
		session("12", "1");
		firstRun();
		TabPage t = start(TabPage.class, tab("0"));
		shadowOf(t).clickMenuItem(R.id.newdiscuss);
		AddDiscussionPage a = start(AddDiscussionPage.class, nextStarted(t));
		// Tapping the To field starts the address search. The test answers that intent at once
		// with receiveResult instead of running the search screen.
		tap(a.findViewById(R.id.createDiscussion_to_layout));
		shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, picked("11", "Ahmed Al Balushi"));
		((EditText) a.findViewById(R.id.createDiscussion_addTopic_editText)).setText("Office move");
		((EditText) a.findViewById(R.id.createDiscussion_addComment_editText)).setText("We move to Qurum in March.");
		tap(a.findViewById(R.id.createDiscussion_create_button));
		// The success dialog appears only after the create request has finished.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		AlertDialog ok = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.addDiscussion_label_postedSuccess), shadowOf(ok).getMessage().toString());
		JsonObject d = lastDiscussion(server.store.db);
		assertEquals("Office move", d.get("topic").getAsString());
		// members holds the creator first and then the picked recipient, so the list reads 12,
		// then 11.
		assertEquals("[\"12\",\"11\"]", d.getAsJsonArray("members").toString());
		// OK on the dialog must start TabPage with tabValue "1", the tab the second session opens.
		tap(ok.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent back = nextStarted(a);
		assertEquals(TabPage.class.getName(), back.getComponent().getClassName());
		assertEquals("1", back.getStringExtra("tabValue"));

		// Ahmed finds it in his DISCUSSION tab, reads it and replies.
		session("11", "1");
		TabPage t2 = start(TabPage.class, tab("1"));
		idleUntil(() -> text(t2).contains("Office move"), 10000);
		openRow(t2.mAdapter._discuss.list, "Office move");
		Discussion_details dd = start(Discussion_details.class, nextStarted(t2));
		idleUntil(() -> text(dd).contains("We move to Qurum in March."), 10000);
		((EditText) dd.findViewById(R.id.gd_ed)).setText("Fine by me.");
		dd.findViewById(R.id.gd_send).performClick();
		idleUntil(() -> text(dd).contains("Fine by me."), 10000);
		// d is the stored element, not a copy, so the reply the server appended to it is read here
		// as replies[0], by user 11.
		JsonObject r = d.getAsJsonArray("replies").get(0).getAsJsonObject();
		assertEquals("Fine by me.", r.get("text").getAsString());
		assertEquals("11", r.get("uid").getAsString());

		// the group's members
		dd.getSupportActionBar().getCustomView().findViewById(R.id.actionbarTitle).performClick();
		Biz_Discussion_GroupDetails g = start(Biz_Discussion_GroupDetails.class, nextStarted(dd));
		// The heading counts two members: the creator and the one recipient.
		idleUntil(() -> text(g).contains("Group Members (2)"), 10000);
		assertTrue(text(g).contains("Sara Al Hinai") && text(g).contains("Ahmed Al Balushi"));

		// offline, the DISCUSSION tab shows the list kept from the last fetch
		ChatTest.network(false);
		TabPage off = start(TabPage.class, tab("1"));
		idleUntil(() -> text(off).contains("Office move") && text(off).contains("New expense policy"), 10000);
	}

	@Test
	public void olderAddDiscussionScreenStartsADiscussionToo() {
		session("11", "1");
		firstRun();
		Add_Discussion a = start(Add_Discussion.class, new Intent(RuntimeEnvironment.getApplication(), Add_Discussion.class));
		// A fixed wait of one second, with no condition to poll, comes before the form is filled.
		idleFor(1000);
		((EditText) a.findViewById(R.id.sender_id3)).setText("Sara");
		ListView lv = a.findViewById(R.id.dis_recip_list);
		// Row 1 is both clicked and marked checked, and then Add is pressed.
		lv.performItemClick(null, 1, 1);
		lv.setItemChecked(1, true);
		a.findViewById(R.id.Add).performClick();
		((EditText) a.findViewById(R.id.sender_id1)).setText("Parking");
		((EditText) a.findViewById(R.id.sender_id2)).setText("New parking rules from Monday.");
		a.findViewById(R.id.button3).performClick();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		assertEquals("Posted Successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		JsonObject d = lastDiscussion(server.store.db);
		assertEquals("Parking", d.get("topic").getAsString());
		// On this screen the signed-in user 11 comes first in members and the picked 12 second.
		assertEquals("[\"11\",\"12\"]", d.getAsJsonArray("members").toString());
	}

	@Test
	public void discussionRules() {
		// no recipient: nothing is sent
		session("11", "1");
		firstRun();
		// The count taken before creating is compared after the rejected create, to show that no
		// discussion was stored.
		int before = server.store.db.getAsJsonArray("discussions").size();
		AddDiscussionPage a = start(AddDiscussionPage.class, new Intent(RuntimeEnvironment.getApplication(), AddDiscussionPage.class));
		((EditText) a.findViewById(R.id.createDiscussion_addTopic_editText)).setText("Lunch");
		tap(a.findViewById(R.id.createDiscussion_create_button));
		// Pressing create with no recipient shows a toast that asks for one.
		assertEquals(a.getString(R.string.ComposeMail_label_pleaseEnterRecipient), ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.store.db.getAsJsonArray("discussions").size());

		// an empty reply is not posted; a topic's apostrophe shows once
		server.store.db.getAsJsonArray("discussions").get(1).getAsJsonObject().addProperty("topic", "Sara's expense policy");
		TabPage t = start(TabPage.class, tab("1"));
		idleUntil(() -> text(t).contains("Annual sales conference"), 10000);
		assertTrue(text(t), text(t).contains("Sara's expense policy"));
		openRow(t.mAdapter._discuss.list, "Annual sales conference");
		Discussion_details dd = start(Discussion_details.class, nextStarted(t));
		ListView replies = dd.findViewById(R.id.listView_Dis);
		idleUntil(() -> replies.getAdapter().getCount() == 3, 10000); // the header and both replies
		assertTrue(text(dd), text(dd).contains("Let us plan the venue and the agenda.")); // the starter's own post heads them
		// Pressing send with the reply box empty shows a toast, and the stored discussion still
		// has its two replies.
		dd.findViewById(R.id.gd_send).performClick();
		assertEquals("Please add your comment", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.store.db.getAsJsonArray("discussions").get(0).getAsJsonObject().getAsJsonArray("replies").size());

		// without the Discussion permission the tab lists nothing
		prefs().edit().clear().commit();
		session("13", "1");
		TabPage k = start(TabPage.class, tab("1"));
		idleFor(500);
		// For a user without the permission the tab's empty view is visible and reads Access
		// Denied.
		assertEquals(View.VISIBLE, k.mAdapter._discuss.empty.getVisibility());
		assertEquals("Access Denied", k.mAdapter._discuss.empty.getText().toString());
	}

	@Test
	public void directoryListsTheCompanysPeopleAndOpensAProfile() {
		session("11", "1");
		firstRun();
		TabPage t = start(TabPage.class, tab("2"));
		// Tab "2" opens the directory; the wait ends once its list has an adapter.
		idleUntil(() -> t.mAdapter._direct.list.getAdapter() != null, 10000);
		String dir = screenText(t.mAdapter._direct.list);
		assertTrue(dir.contains("Sara Al Hinai") && dir.contains("Khalid Al Amri"));
		// Two of the people are listed and two are left out, one of them the signed-in user 11.
		assertTrue(!dir.contains("Ahmed Al Balushi") && !dir.contains("Omar Al Rawahi"));
		openRow(t.mAdapter._direct.list, "Sara Al Hinai");
		Profile_screen p = start(Profile_screen.class, nextStarted(t));
		idleUntil(() -> text(p).contains("sara@galriren-trading.example"), 10000);
		assertTrue(text(p).contains("+968 9912 0012"));
		// mail to the person
		p.findViewById(R.id.relative2).performClick();
		Intent mail = nextStarted(p);
		assertEquals(Com_in_mail.class.getName(), mail.getComponent().getClassName());
		assertEquals("Sara Al Hinai", mail.getStringExtra("sender_name"));
		assertEquals("12", mail.getStringExtra("createdby"));
	}

	@Test
	public void peopleProfilesShowThePersonalAndCorporatePages() {
		session("11", "1");
		firstRun();
		// People_screen reads everything from the intent extras, including the employee id 21 and
		// the image name.
		People_screen ps = start(People_screen.class, new Intent(RuntimeEnvironment.getApplication(), People_screen.class)
				.putExtra("empname", "Omar Al Rawahi").putExtra("empid", "21").putExtra("desg", "Project Engineer")
				.putExtra("dep", "Engineering").putExtra("comname", "Sohar Engineering Services").putExtra("desl", "Professional")
				.putExtra("empimg", "omar.png"));
		ps.findViewById(R.id.viewpersonalprofile).performClick();
		PeopleTabpage pt = start(PeopleTabpage.class, nextStarted(ps));
		// The personal tab screen must show both the text for that employee fetched from the
		// server and the project entry before it counts as loaded.
		idleUntil(() -> text(pt).contains("Pipeline engineer.") && text(pt).contains("Pipeline projects"), 10000);
		assertTrue(text(pt).contains("omar.r@mail.example") && text(pt).contains("14/08/2016"));

		// its pages are MY ENTERPRISE's tabs, which take their badges from a TabPage shown before
		start(TabPage.class, tab("0"));
		// Started with a bare intent, after a TabPage has been shown, it must show both the
		// Personal and the Corporate tab titles.
		Personalprofileview pv = start(Personalprofileview.class, new Intent(RuntimeEnvironment.getApplication(), Personalprofileview.class));
		assertTrue(text(pv).contains("Personal") && text(pv).contains("Corporate"));
	}
}
