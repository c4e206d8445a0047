/*
 * Runs the chat screens under Robolectric against the test server and checks the chats it stores
 * in server.store.db. One session sends from a conversation, and the service that the send starts
 * delivers the message; a second session then finds that conversation in its list. The static
 * helpers build the chat tab intent, read a screen's text, find a conversation row, send a message
 * and set every network's state. Most tests call session and firstRun before starting a screen.
 * Waits poll a condition with idleUntil for up to ten seconds; fixed idles are used only where the
 * test shows that nothing happened.
 */
package com.galriren.bgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Internal and external chat. */
public class ChatTest extends BgiTest {
	/**
	 * The tests pass "0" in tabValue for the conversation list and "1" for the tab that a user
	 * with internal chat only is denied.
	 */
	static Intent chats(String tab) {
		return new Intent(RuntimeEnvironment.getApplication(), Chattabpage.class).putExtra("tabValue", tab);
	}

	/**
	 * Reads the decor view, so the action bar's text is searched along with the content.
	 */
	static String text(Activity a) {
		return screenText(a.getWindow().getDecorView());
	}

	/** The chat cache as HomePage's first run leaves it on the phone. */
	static void firstRun() {
		new Database(RuntimeEnvironment.getApplication()).createtable();
	}

	/**
	 * The newest chat is the last element of the array. An empty array would make get(-1) throw,
	 * so the tests call this only after a send has reached the server.
	 */
	static JsonObject lastChat(JsonObject db) {
		JsonArray all = db.getAsJsonArray("chats");
		return all.get(all.size() - 1).getAsJsonObject();
	}

	/** The row of the internal chat list with the person. */
	static int row(Chattabpage c, String name) {
		// Scans the adapter's row maps by their Name key; calling equals on name tolerates rows
		// that have no Name. A missing person throws instead of returning -1, so the test fails
		// here rather than clicking a wrong row.
		for (int i = 0; i < c.mTabsPagerAdapter.c.adapter.data.size(); i++)
			if (name.equals(c.mTabsPagerAdapter.c.adapter.data.get(i).get("Name"))) return i;
		throw new AssertionError("no conversation with " + name);
	}

	/** Types a message in the conversation, sends it and runs the service the send started. */
	static Sending_service send(ChatActivity a, String msg) {
		((EditText) a.findViewById(R.id.text_in)).setText(msg);
		// The click has to start the send service. getNextStartedService takes that intent from
		// the shadow's queue, so each send uses its own intent.
		a.findViewById(R.id.btnSend1).performClick();
		Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(Sending_service.class.getName(), svc.getComponent().getClassName());
		// Robolectric does not run a started service by itself, so the service is built from the
		// same intent, created, and given onStartCommand with flags 0 and startId 1.
		return Robolectric.buildService(Sending_service.class, svc).create().startCommand(0, 1).get();
	}

	static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Changes the status of every NetworkInfo the manager reports and sends no broadcast; the
		// queue test sends the connectivity broadcast itself.
		for (NetworkInfo ni : cm.getAllNetworkInfo())
			shadowOf(ni).setConnectionStatus(on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void messageSentThroughTheQueueShowsInTheOtherUsersConversationAndList() {
		session("12", "1");
		firstRun();
		Chattabpage c = start(Chattabpage.class, chats("0"));
		idleUntil(() -> c.mTabsPagerAdapter.c.adapter != null, 10000);
		c.mTabsPagerAdapter.c.list.performItemClick(null, row(c, "Ahmed Al Balushi"), 0);
		ChatActivity a = start(ChatActivity.class, nextStarted(c));
		idleUntil(() -> text(a).contains("Yes, sending them by mail now."), 10000);
		send(a, "   "); // a message of spaces goes out as typed and holds up none after it
		// The wait for the blank message to reach the server comes before the next send, so the
		// next lastChat check cannot match an earlier record.
		idleUntil(() -> lastChat(server.store.db).get("msg").getAsString().equals("   "), 10000);
		send(a, "Lunch at one?");
		idleUntil(() -> lastChat(server.store.db).get("msg").getAsString().equals("Lunch at one?"), 10000);
		JsonObject m = lastChat(server.store.db);
		// The record holds the ids of the two sessions: 12 sent it and 11 receives it.
		assertEquals("12", m.get("from").getAsString());
		assertEquals("11", m.get("to").getAsString());
		assertTrue(text(a).contains("Lunch at one?"));

		// Ahmed's list shows the conversation with three unread messages until he opens it.
		session("11", "1");
		Chattabpage c2 = start(Chattabpage.class, chats("0"));
		idleUntil(() -> c2.mTabsPagerAdapter.c.adapter != null, 10000);
		HashMap<String, String> sara = c2.mTabsPagerAdapter.c.adapter.data.get(row(c2, "Sara Al Hinai"));
		assertEquals("Lunch at one?", sara.get("msg"));
		// Count is a string in the row map, and its value here is three.
		assertEquals("3", sara.get("Count"));
		c2.mTabsPagerAdapter.c.list.performItemClick(null, row(c2, "Sara Al Hinai"), 0);
		ChatActivity a2 = start(ChatActivity.class, nextStarted(c2));
		idleUntil(() -> text(a2).contains("Lunch at one?"), 10000);
		// m is the element held in the store's array, not a copy, so this check sees the status
		// the server changed in place once the receiver opened the chat.
		assertEquals("R", m.get("bs").getAsString());
	}

	@Test
	public void queuedMessageGoesOutWhenTheNetworkIsBack() {
		session("12", "1");
		firstRun();
		ChatActivity a = start(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
				.putExtra("userid", "11").putExtra("Name", "Ahmed Al Balushi").putExtra("Designation", "Sales Manager")
				.putExtra("Type", "Internal").putExtra("count", "0").putExtra("image", ""));
		idleUntil(() -> text(a).contains("Thanks!"), 10000);
		int before = server.store.db.getAsJsonArray("chats").size();
		// With every network down the send must not reach the server: after 500 ms of idling the
		// count of chats must be unchanged.
		network(false);
		send(a, "Are you in the office?");
		idleFor(500);
		assertEquals(before, server.store.db.getAsJsonArray("chats").size());
		network(true);
		// After restoring the state the test sends the connectivity broadcast itself, then expects
		// exactly one more stored chat, holding the queued text.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idleUntil(() -> server.store.db.getAsJsonArray("chats").size() == before + 1, 10000);
		assertEquals("Are you in the office?", lastChat(server.store.db).get("msg").getAsString());
	}

	@Test
	public void newConversationsStartFromTheContactLists() {
		session("11", "1");
		firstRun();
		Chattabpage c = start(Chattabpage.class, chats("0"));
		shadowOf(c).clickMenuItem(R.id.Incontact);
		In_chat_contact in = start(In_chat_contact.class, nextStarted(c));
		idleUntil(() -> in.adapter != null, 10000);
		String contacts = screenText(in.list);
		assertTrue(contacts.contains("Sara Al Hinai"));
		assertFalse(contacts.contains("Khalid Al Amri")); // no chat permission
		// Tapping the first contact must open a conversation intent whose userid is 12.
		in.list.performItemClick(null, 0, 0);
		Intent i = nextStarted(in);
		assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("12", i.getStringExtra("userid"));

		shadowOf(c).clickMenuItem(R.id.Excontact);
		External_Chat_Company_List ex = start(External_Chat_Company_List.class, nextStarted(c));
		ExpandableListView companies = ex.findViewById(R.id.List_Lookout);
		// Waits for two company groups. Position 0 is the first group's header, and clicking it
		// expands that group; position 1 is then that group's first child, whose id is 31 and
		// whose Type is External.
		idleUntil(() -> companies.getExpandableListAdapter() != null && companies.getExpandableListAdapter().getGroupCount() == 2, 10000);
		companies.performItemClick(null, 0, 0);
		idleUntil(() -> companies.isGroupExpanded(0), 10000);
		assertTrue(text(ex).contains("Ravi Menon"));
		companies.performItemClick(null, 1, 0);
		Intent e = nextStarted(ex);
		assertEquals(ChatActivity.class.getName(), e.getComponent().getClassName());
		assertEquals("31", e.getStringExtra("userid"));
		assertEquals("Ravi Menon", e.getStringExtra("Name"));
		assertEquals("External", e.getStringExtra("Type"));
	}

	@Test
	public void chatTabsFollowTheChatPermissions() {
		session("12", "1"); // internal chat only
		firstRun();
		Chattabpage c = start(Chattabpage.class, chats("1"));
		idleUntil(() -> c.mTabsPagerAdapter.e != null, 10000);
		// With only internal chat allowed, tab "1" shows Access Denied in its empty view.
		assertEquals("Access Denied", c.mTabsPagerAdapter.e.empty.getText().toString());
	}

	@Test
	public void olderChatScreensOpen() {
		// Both older screens are built with setup() and no intent or session, so they must create
		// without either. The support web view must load its page from the test server's base url.
		ChatDetails d = Robolectric.buildActivity(ChatDetails.class).setup().get();
		assertTrue(d.findViewById(R.id.webView1) instanceof WebView);
		Support_chat s = Robolectric.buildActivity(Support_chat.class).setup().get();
		WebView w = s.findViewById(R.id.support_webview);
		assertEquals(server.base() + "/mobapp11/support_chat.html", shadowOf(w).getLastLoadedUrl());
	}
}
