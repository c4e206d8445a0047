/*
 * Exercises the mail module end to end. Each test starts activities, clicks and types as a user
 * would, then inspects the server's "mails" array to see what a send, read or delete stored. Every
 * test begins signed in as user 11 with the mail and discussion tables made. A later session call
 * switches to user 12 wherever the recipient's side is checked. Helpers turn list rows into one
 * text, find a stored mail by id or as the one with the highest id, and join recipient ids, so
 * assertions compare plain strings. A send or delete answers with an alert, and alert() remembers
 * the last one it returned so that successive answers are told apart.
 */
package com.galriren.bgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galriren.bgi.activity.ComposeEmailPage;
import com.galriren.bgi.activity.ForwardMailPage;
import com.galriren.bgi.activity.MailAddressSearchPage;
import com.galriren.bgi.activity.ReplyMailPage;
import com.galriren.bgi.pojo.MailSearchListPojo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The inbox, a mail read, replied, forwarded and deleted, compose, external mail and sent items. */
public class MailTest extends BgiTest {
	@Before
	public void signedIn() {
		// Signs in as user 11. The second argument is the same flag SessionTest varies between "0"
		// and "1".
		session("11", "1");
		DiscussionTest.firstRun(); // the mail and discussion tables, as HomePage makes them on first run
	}

	/**
	 * Builds each row fresh with getView(i, null, l), so rows scrolled off screen or not yet laid
	 * out are included too. Assertions then search this one concatenated string.
	 */
	static String rows(ListView l) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++) sb.append(screenText(l.getAdapter().getView(i, null, l)));
		return sb.toString();
	}

	/**
	 * Searches the stored mails linearly by string id and returns null when none matches, so a
	 * chained call on the result then throws rather than failing an assertion.
	 */
	JsonObject mail(String id) {
		for (JsonElement e : server.store.db.getAsJsonArray("mails"))
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
		return null;
	}

	/**
	 * The list is the inbox fragment's, reached through TabPage's adapter. Waiting for at least
	 * one row covers the server round trip that fills it.
	 */
	ListView inbox(TabPage t) {
		ListView list = t.mAdapter._in_mail.listview;
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
		return list;
	}

	@Test
	public void inboxListsTheUsersMailsAndOneOpensWithItsBody() {
		TabPage t = start(TabPage.class, null);
		ListView list = inbox(t);
		String listed = rows(list); // internal and external mails together, not the user's own sent one
		assertTrue(listed, listed.contains("Omar Al Rawahi") && listed.contains("Pipeline project enquiry")
				&& listed.contains("Sara Al Hinai") && listed.contains("Quarterly sales figures"));
		assertTrue(listed, !listed.contains("Logistics quote request"));

		// The last row whose text contains the subject wins. Robolectric only records started
		// activities, so the intent from the click is taken and started by hand below.
		int row = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (screenText(list.getAdapter().getView(i, null, list)).contains("Quarterly sales figures")) row = i;
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent open = nextStarted(t);
		assertEquals(MailDetail.class.getName(), open.getComponent().getClassName());
		MailDetail d = start(MailDetail.class, open);
		TextView body = d.findViewById(R.id.mailbodytext);
		idleUntil(() -> body.getText().toString().contains("Q3 sales figures"), 10000);
		String text = screenText(d.getWindow().getDecorView());
		assertTrue(text, text.contains("Quarterly sales figures") && text.contains("Sara Al Hinai"));
		// Opening the mail marks it read on the server: the first recipient row's "rs" flag turns
		// to "Y" asynchronously, hence the wait.
		idleUntil(() -> mail("4").getAsJsonArray("rcpt").get(0).getAsJsonObject().get("rs").getAsString().equals("Y"), 10000);

		// viewdetails reveals the recipient line, which fills only after its own request, hence
		// the wait on a non-empty "to".
		d.findViewById(R.id.viewdetails).performClick();
		TextView to = d.findViewById(R.id.to);
		idleUntil(() -> to.getText().length() > 0, 10000);
		assertEquals("Ahmed Al Balushi", to.getText().toString());
	}

	/** The newest stored mail. */
	JsonObject newest() {
		// The highest numeric id counts as the newest, so a just-sent mail is found without
		// knowing its id. An empty array gives null.
		JsonObject last = null;
		for (JsonElement e : server.store.db.getAsJsonArray("mails"))
			if (last == null || e.getAsJsonObject().get("id").getAsInt() > last.get("id").getAsInt()) last = e.getAsJsonObject();
		return last;
	}

	/**
	 * Joins recipient ids in stored order with single spaces, e.g. recipients 12 and 13 give "12
	 * 13", and one recipient gives just its id.
	 */
	static String to(JsonObject m) {
		StringBuilder sb = new StringBuilder();
		for (JsonElement e : m.getAsJsonArray("rcpt")) sb.append(e.getAsJsonObject().get("id").getAsString()).append(' ');
		return sb.toString().trim();
	}

	/** Waits for the alert a send or delete answers with, and returns its text. */
	String alert() {
		// The identity check against seen skips an earlier answer that is still the latest dialog,
		// so two sends in one test each wait for their own alert. seen starts null, so the first
		// alert of a test passes at once.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != seen, 10000);
		seen = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(seen).getMessage().toString();
	}

	/**
	 * The alert last returned by alert(). The delete test also presses the confirmation's button
	 * through it.
	 */
	AlertDialog seen;

	/** A click on a ButterKnife-bound view; its debouncing takes the next one only after the looper ran. */
	static void tap(android.view.View v) {
		v.performClick();
		// Without this idle, a second tap on a bound view in the same test would be swallowed by
		// the debounce.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** MailDetail as the inbox opens it for mail 4 (Sara to Ahmed), once its body is shown. */
	MailDetail detail4() {
		// The subject travels Base64-encoded and the body empty, so the body text awaited below
		// can only have come from the server's answer.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MailDetail.class).putExtra("position", 0).putExtra("where", "normal")
				.putExtra("mail_pk", "4").putExtra("date", "").putExtra("sender_name", "Sara Al Hinai")
				.putExtra("sub", Base64.encodeToString("Quarterly sales figures".getBytes(), Base64.DEFAULT)).putExtra("body", "")
				.putExtra("att", "").putExtra("ct", "").putExtra("cb", "").putExtra("status", "N").putExtra("MailBase", "");
		MailDetail d = start(MailDetail.class, i);
		TextView body = d.findViewById(R.id.mailbodytext);
		idleUntil(() -> body.getText().toString().contains("Q3"), 10000);
		return d;
	}

	/**
	 * Builds the result the address search page returns: a Bundle under "RESULT-BUNDLE" holding an
	 * ArrayList with one MailSearchListPojo of user type "U" under "SelectedMailList". Tests feed
	 * it to receiveResult to skip the search screen.
	 */
	static Intent picked(String name, String id) {
		MailSearchListPojo p = new MailSearchListPojo();
		p.setName(name);
		p.setUserId(id);
		p.setUserType("U");
		p.setEmail("");
		ArrayList<MailSearchListPojo> l = new ArrayList<MailSearchListPojo>();
		l.add(p);
		android.os.Bundle b = new android.os.Bundle();
		b.putSerializable("SelectedMailList", l);
		return new Intent().putExtra("RESULT-BUNDLE", b);
	}

	@Test
	public void composedMailReachesTheRecipientsInboxAndTheSendersSentItems() {
		TabPage t = start(TabPage.class, null);
		inbox(t);
		// The floating action button opens the compose screen.
		t.findViewById(R.id.fab_icon).performClick();
		Intent c = nextStarted(t);
		assertEquals(ComposeEmailPage.class.getName(), c.getComponent().getClassName());
		ComposeEmailPage compose = start(ComposeEmailPage.class, c);
		tap(compose.findViewById(R.id.composeMail_to_layout));
		// The picker is started for a result, so its intent comes from
		// getNextStartedActivityForResult and is handed back to receiveResult later to match the
		// request.
		Intent pick = shadowOf(compose).getNextStartedActivityForResult().intent;
		assertEquals(MailAddressSearchPage.class.getName(), pick.getComponent().getClassName());

		MailAddressSearchPage search = start(MailAddressSearchPage.class, pick);
		((EditText) search.findViewById(R.id.searchMailAddress_search_editText)).setText("sara");
		tap(search.findViewById(R.id.searchMailAddress_search_layout));
		ListView found = search.findViewById(R.id.searchMailAddress_listView);
		// The search for "sara" must narrow the directory to exactly one entry before the test
		// picks it.
		idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1, 10000);
		assertTrue(rows(found), rows(found).contains("Sara Al Hinai"));
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		tap(search.findViewById(R.id.searchMailAddress_add_layout));
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

		shown = compose;
		shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		// The label counts the recipients added from the picker's result.
		assertEquals("1 recipient added", ((TextView) compose.findViewById(R.id.composeMail_to_textView)).getText().toString());
		((EditText) compose.findViewById(R.id.composeMail_subject_editText)).setText("Budget meeting");
		((EditText) compose.findViewById(R.id.composeMail_message_editText)).setText("Shall we meet at ten?");
		tap(compose.findViewById(R.id.composeMail_send_layout));
		assertEquals("Mail sent successfully", alert());
		JsonObject m = newest();
		assertEquals("Budget meeting", m.get("sub").getAsString());
		// The mail went to user 12 alone.
		assertEquals("12", to(m));

		shown = t;
		shadowOf(t).clickMenuItem(R.id.Sent_item);
		Intent si = nextStarted(t);
		// The Sent item menu entry opens the internal sent tab, tabValue "0".
		assertEquals("0", si.getStringExtra("tabValue"));
		// The screen is built through a kept ActivityController so that the same screen can be
		// recreated further down, as a configuration change would.
		ActivityController<SentItems_Tabspage> sc = Robolectric.buildActivity(SentItems_Tabspage.class, si).setup();
		SentItems_Tabspage sent = sc.get();
		shown = sent;
		ListView sl = sent.findViewById(R.id.list);
		idleUntil(() -> sl.getAdapter() != null && sl.getAdapter().getCount() > 0, 10000);
		assertTrue(rows(sl), rows(sl).contains("Budget meeting") && rows(sl).contains("Shall we meet at ten?"));
		// Sent rows open by clicking the row view itself, not through performItemClick.
		sl.getAdapter().getView(0, null, sl).performClick();
		Intent open = nextStarted(sent);
		assertEquals(Sent_Details.class.getName(), open.getComponent().getClassName());
		Sent_Details sd = start(Sent_Details.class, open);
		idleUntil(() -> screenText(sd.getWindow().getDecorView()).contains("Shall we meet at ten?"), 10000);
		shadowOf(sd).clickMenuItem(R.id.forward);
		ForwardMailPage fw = start(ForwardMailPage.class, nextStarted(sd));
		// Forwarding from the sent detail prefixes "Fw: " to the subject.
		assertEquals("Fw: Budget meeting", ((TextView) fw.findViewById(R.id.forwardMail_subject_editText)).getText().toString());
		// a sent mail is found by a word of its subject, also after the screen was turned
		SentItems_Tabspage turned = sc.recreate().get();
		shown = turned;
		ListView tl = turned.findViewById(R.id.list);
		// The recreated screen loads its list again; the search runs only after that.
		idleUntil(() -> tl.getAdapter() != null && tl.getAdapter().getCount() > 0, 10000);
		((EditText) turned.findViewById(R.id.search_edittext)).setText("budget");
		turned.findViewById(R.id.search_btn).performClick();
		// The lower-case word "budget" still finds "Budget meeting", so the search ignores case.
		assertTrue(rows(tl), rows(tl).contains("Budget meeting"));

		// Signed in as the recipient, user 12, the new mail must show with its sender's name in
		// the inbox.
		session("12", "1");
		TabPage other = start(TabPage.class, null);
		String inbox = rows(inbox(other));
		assertTrue(inbox, inbox.contains("Budget meeting") && inbox.contains("Ahmed Al Balushi"));
	}

	@Test
	public void aReplyAndAForwardArrive() {
		MailDetail d = detail4();
		shadowOf(d).clickMenuItem(R.id.reply);
		Intent r = nextStarted(d);
		assertEquals(ReplyMailPage.class.getName(), r.getComponent().getClassName());
		ReplyMailPage reply = start(ReplyMailPage.class, r);
		// Replying prefixes "Re: " to the subject.
		assertEquals("Re: Quarterly sales figures", ((TextView) reply.findViewById(R.id.forwardMail_subject_editText)).getText().toString());
		((EditText) reply.findViewById(R.id.forwardMail_message_editText)).setText("Sent this morning.");
		tap(reply.findViewById(R.id.forwardMail_send_layout));
		assertEquals("Reply sent successfully", alert());
		JsonObject m = newest();
		assertEquals("12", to(m));
		assertEquals("Y", m.get("re").getAsString());
		// The stored reply has re = "Y". Its message is the typed text followed by the quoted
		// original, which starts with a "Subject : " line.
		assertTrue(m.get("msg").getAsString(), m.get("msg").getAsString().startsWith("Sent this morning.\nSubject : Quarterly sales figures"));

		shown = d;
		shadowOf(d).clickMenuItem(R.id.forward);
		Intent f = nextStarted(d);
		assertEquals(ForwardMailPage.class.getName(), f.getComponent().getClassName());
		ForwardMailPage fw = start(ForwardMailPage.class, f);
		tap(fw.findViewById(R.id.forwardMail_to_layout));
		Intent pick = shadowOf(fw).getNextStartedActivityForResult().intent;
		// The picker is bypassed: picked() hands back recipient 13 as if it had been chosen.
		shadowOf(fw).receiveResult(pick, Activity.RESULT_OK, picked("Khalid Al Amri", "13"));
		tap(fw.findViewById(R.id.forwardMail_send_layout));
		assertEquals("Mail forwarded successfully", alert());
		m = newest();
		assertEquals("13", to(m));
		assertEquals("Fw: Quarterly sales figures", m.get("sub").getAsString());
		// The forward keeps the original body inside its message.
		assertTrue(m.get("msg").getAsString(), m.get("msg").getAsString().contains("Please send me the Q3 sales figures"));
	}

	@Test
	public void deleteFromTheDetailAndSeveralFromTheList() {
		MailDetail d = detail4();
		shadowOf(d).clickMenuItem(R.id.delete);
		assertEquals("Mail Deleted Successfully", alert());
		// The delete only flags the first recipient row with del = true; the mail itself stays in
		// the store.
		assertTrue(mail("4").getAsJsonArray("rcpt").get(0).getAsJsonObject().get("del").getAsBoolean());

		TabPage t = start(TabPage.class, null);
		ListView list = inbox(t);
		assertTrue(!rows(list).contains("Quarterly sales figures"));
		// n is the row count shown after the first delete.
		int n = list.getAdapter().getCount();
		// The long-press listener is called directly with a null view. It swaps in Deleteadapter,
		// the multi-select mode.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals(Deleteadapter.class, list.getAdapter().getClass());
		// Row 1 is selected, then Select all and Unselect all clear everything. The two clicks
		// after that leave rows 0 and 1 selected, so the confirmed delete removes exactly two.
		list.getAdapter().getView(1, null, list).performClick();
		shadowOf(t).clickMenuItem(R.id.Selectall);
		shadowOf(t).clickMenuItem(R.id.UnSelectall);
		list.getAdapter().getView(0, null, list).performClick();
		list.getAdapter().getView(1, null, list).performClick();
		shadowOf(t).clickMenuItem(R.id.menu_ok);
		assertEquals("Do you want to delete?", alert());
		// seen holds the confirmation just returned by alert().
		seen.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Mail Deleted Successfully", alert());
		// n came from the list and this count comes from the store, so both must cover the same
		// mails for the difference to be 2.
		assertEquals(n - 2, inboxCount());
	}

	/**
	 * Counts the recipient rows for user 11 that are not flagged deleted, over all mails; a mail
	 * that listed user 11 twice would count twice.
	 */
	int inboxCount() {
		int n = 0;
		for (JsonElement e : server.store.db.getAsJsonArray("mails"))
			for (JsonElement r : e.getAsJsonObject().getAsJsonArray("rcpt"))
				if (r.getAsJsonObject().get("id").getAsString().equals("11") && !r.getAsJsonObject().get("del").getAsBoolean()) n++;
		return n;
	}

	@Test
	public void anExternalSentMailOpensAndForwardsThroughComExMail() {
		// Nothing pages External_SentMails in (the sent items have one tab): it is added to the sent items screen here.
		SentItems_Tabspage t = start(SentItems_Tabspage.class, new Intent().putExtra("tabValue", "1"));
		External_SentMails ext = new External_SentMails();
		// commitNow attaches the fragment synchronously, so ext.list exists before the wait
		// begins.
		t.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ext).commitNow();
		idleUntil(() -> ext.list.getAdapter() != null && ext.list.getAdapter().getCount() == 1, 10000);
		assertTrue(rows(ext.list), rows(ext.list).contains("Logistics quote request"));
		ext.list.getAdapter().getView(0, null, ext.list).performClick();
		// The row click starts the external sent detail, which shows the recipient's name at once
		// and then fetches the body.
		Sent_DetailsExternal s = start(Sent_DetailsExternal.class, nextStarted(t));
		assertTrue(screenText(s.getWindow().getDecorView()).contains("Ravi Menon"));
		TextView body = s.findViewById(R.id.mailbodytext);
		idleUntil(() -> body.getText().toString().contains("two 40ft containers"), 10000);
		shadowOf(s).clickMenuItem(R.id.forward);
		Intent f = nextStarted(s);
		assertEquals(Com_ex_mail.class.getName(), f.getComponent().getClassName());

		Com_ex_mail c = start(Com_ex_mail.class, f);
		// Com_ex_mail loads its address list first; filtering before it arrives would find
		// nothing.
		idleUntil(() -> c.userNames.size() > 0, 10000);
		assertEquals("Fw: Logistics quote request", c.mailsubject.getText().toString());
		// Typing into searchbox filters the recipient list, and "omar" leaves one entry.
		c.searchbox.setText("omar");
		ListView lv = c.findViewById(R.id.recepientlist);
		assertEquals(1, lv.getAdapter().getCount());
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		c.btn.performClick();
		// btn adds the selected entry to recipientid in upper case as "NAME - COMPANY", followed
		// by a comma.
		assertEquals("OMAR AL RAWAHI - SOHAR ENGINEERING SERVICES,", c.recipientid.getText().toString());
		shadowOf(c).clickMenuItem(R.id.mail_send);
		assertEquals("Mail Forwarded Successfully", alert());
		JsonObject m = newest();
		assertEquals("21", to(m));
		// The stored forward is flagged fw = "Y" and keeps the original body.
		assertEquals("Y", m.get("fw").getAsString());
		assertTrue(m.get("msg").getAsString().contains("two 40ft containers"));
	}

	@Test
	public void anAttachmentShowsOnTheMailAndGoesAlongWithComInMail() {
		SentItems_Tabspage sent = start(SentItems_Tabspage.class, new Intent().putExtra("tabValue", "0"));
		ListView sl = sent.findViewById(R.id.list);
		idleUntil(() -> sl.getAdapter() != null && sl.getAdapter().getCount() > 0, 10000);
		sl.getAdapter().getView(0, null, sl).performClick(); // mail 7, the newest Ahmed sent
		Sent_Details sd = start(Sent_Details.class, nextStarted(sent));
		// textView7 shows the attachment's file name.
		assertEquals("q3-sales.pdf", ((TextView) sd.findViewById(R.id.textView7)).getText().toString());

		session("12", "1");
		TabPage t = start(TabPage.class, null);
		ListView list = inbox(t);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // the same mail, newest in Sara's inbox
		MailDetail d = start(MailDetail.class, nextStarted(t));
		assertEquals("q3-sales.pdf", ((TextView) d.findViewById(R.id.textView7)).getText().toString());

		// This intent opens Com_in_mail the way an internal forward would, with the attachment
		// given as a full URL.
		Intent fw = new Intent(RuntimeEnvironment.getApplication(), Com_in_mail.class).putExtra("from", "Internal Mail Forward")
				.putExtra("name_comp", "Ahmed Al Balushi").putExtra("mailsub", "Re: Quarterly sales figures").putExtra("mailmsg", "Hi Sara")
				.putExtra("date", "").putExtra("Att", "https://mail-portal.example/mobapp11/upload/images/upload/q3-sales.pdf").putExtra("Createdtype", "U");
		Com_in_mail c = start(Com_in_mail.class, fw);
		assertEquals("q3-sales.pdf", ((TextView) c.findViewById(R.id.txt_attachment)).getText().toString());
		idleUntil(() -> c.userNames.size() > 0, 10000);
		c.searchbox.setText("khalid");
		ListView lv = c.findViewById(R.id.recepientlist);
		// The filtered list keeps a leading "Select All Users" row, so the one match sits at
		// position 1.
		assertEquals("Select All Users\nKHALID AL AMRI\n", rows(lv));
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		c.btn.performClick();
		shadowOf(c).clickMenuItem(R.id.mail_send);
		// Only the arrival of the answer matters here; its text is not checked.
		alert();
		JsonObject m = newest();
		assertEquals("13", to(m));
		// The full URL from the intent is stored as a relative path: only the part after the first
		// upload folder remains.
		assertEquals("images/upload/q3-sales.pdf", m.get("att").getAsString());
	}

	@Test
	public void composeScreensAskForARecipientAndASubject() {
		// Validation goes recipient first, then subject, each time with a toast.
		ComposeEmailPage compose = start(ComposeEmailPage.class, new Intent().putExtra("from", "Internal Mail Compose"));
		tap(compose.findViewById(R.id.composeMail_send_layout));
		assertEquals("Please add a recipient", ShadowToast.getTextOfLatestToast());
		tap(compose.findViewById(R.id.composeMail_to_layout));
		shadowOf(compose).receiveResult(shadowOf(compose).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked("Sara Al Hinai", "12"));
		tap(compose.findViewById(R.id.composeMail_send_layout));
		assertEquals("Please enter a subject", ShadowToast.getTextOfLatestToast());

		// External compose refuses an empty address field, and also typed text that matches no
		// entry in the drop-down list.
		Com_ex_mail ex = start(Com_ex_mail.class, new Intent().putExtra("from", "External Mail Compose"));
		shadowOf(ex).clickMenuItem(R.id.mail_send);
		assertEquals("Please enter email-Id", ShadowToast.getTextOfLatestToast());
		ex.searchbox.setText("nobody");
		shadowOf(ex).clickMenuItem(R.id.mail_send);
		assertEquals("Please enter and select the recipient in the drop down list", ShadowToast.getTextOfLatestToast());
		int before = server.store.db.getAsJsonArray("mails").size();
		idleFor(200);
		// After a 200 ms idle the mail count is unchanged, so neither refused send reached the
		// server.
		assertEquals(before, server.store.db.getAsJsonArray("mails").size());
	}

	@Test
	public void scrollingToTheEndOfTheInboxLoadsTheOlderPage() {
		// Adds 22 copies of mail 4 with ids 101 to 122 and subjects "Note 101" to "Note 122".
		// Being the newest, they fill the whole first page.
		for (int i = 101; i <= 122; i++) {
			JsonObject m = mail("4").deepCopy();
			m.addProperty("id", Integer.toString(i));
			m.addProperty("sub", "Note " + i);
			server.store.db.getAsJsonArray("mails").add(m);
		}
		TabPage t = start(TabPage.class, null);
		ListView list = inbox(t);
		// The first page holds 20 rows.
		assertEquals(20, list.getAdapter().getCount());
		// Selecting the page's last row loads the next page. A total of 27 means the older page
		// added 7 rows, including the seeded mail checked below.
		list.setSelection(19);
		idleUntil(() -> list.getAdapter().getCount() == 27, 10000);
		assertTrue(rows(list).contains("Office closed on National Day"));
	}

	@Test
	public void profileMailSendsToThePerson() {
		// The person arrives through the Puid and Username extras. The recipient field fills after
		// a lookup, in upper case with a trailing comma.
		Profile_Mail p = start(Profile_Mail.class, new Intent().putExtra("Puid", "12").putExtra("Username", "Sara Al Hinai"));
		TextView rcpt = p.findViewById(R.id.textviewrecipient);
		idleUntil(() -> rcpt.getText().toString().equals("SARA AL HINAI,"), 10000);
		((EditText) p.findViewById(R.id.mail_subject1)).setText("Invoice copy");
		((EditText) p.findViewById(R.id.ed_compose)).setText("Please send the invoice copy.");
		shadowOf(p).clickMenuItem(R.id.mail_send);
		assertEquals("Mail Sent Successfully", alert());
		JsonObject m = newest();
		assertEquals("12", to(m));
		assertEquals("Invoice copy", m.get("sub").getAsString());
	}
}
