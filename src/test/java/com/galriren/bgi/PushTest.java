/*
 * Covers two things: the signed-in support mail, which adds a row to the server's "support" array,
 * and two ways the app opens from a notification. A OneSignal open is handed to the application's
 * registered handler, whose target depends on whether a session is stored. A picture-style
 * notification, once tapped, opens Notify_message on the page it was given. Started activities are
 * read from the application's shadow, where the handler's starts are recorded.
 */
package com.galriren.bgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.onesignal.OneSignal;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Support mail, and opening the app from a push. */
public class PushTest extends BgiTest {
	@Test
	public void supportMailIsStoredForTheSupportDesk() {
		session("11", "1");
		SupportMail a = start(SupportMail.class, null);
		((android.widget.EditText) a.findViewById(R.id.mail_subject1)).setText("Login help");
		((android.widget.EditText) a.findViewById(R.id.ed_compose)).setText("I cannot open tenders.");
		shadowOf(a).clickMenuItem(R.id.mail_send);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		// The last "support" row is the one just written. subj, memid and messg are the field
		// names the server stores.
		JsonObject stored = server.store.db.getAsJsonArray("support").get(server.store.db.getAsJsonArray("support").size() - 1).getAsJsonObject();
		assertEquals("Login help", stored.get("subj").getAsString());
		assertEquals("11", stored.get("memid").getAsString());
		assertEquals(stored.get("messg").getAsString(), "I cannot open tenders.");
	}

	/** A tap on a OneSignal notification, as OneSignal hands it to the handler MyApplication registered. */
	private Intent open(String additionalData) throws Exception {
		// Builds the payload as OneSignal delivers it: "alert" carries the text, and "custom" is a
		// JSON string holding the notification id under "i" and the app's additional data under
		// "a".
		JSONObject n = new JSONObject().put("alert", "New tender").put("custom",
				new JSONObject().put("i", "0a1b2c3d-0000-0000-0000-000000000001").put("a", new JSONObject(additionalData)).toString());
		Application app = RuntimeEnvironment.getApplication();
		// Calls OneSignal's open entry point directly with the same notification id, so the
		// registered handler runs as it would for a real tap.
		OneSignal.handleNotificationOpen(app, new JSONArray().put(n), false, "0a1b2c3d-0000-0000-0000-000000000001");
		idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void gccPushWithSessionOpensTenderDetailElseLauncher() throws Exception {
		// Without a stored session, the GCC push lands on the launcher.
		Intent anonymous = open("{\"navigationTag\":\"GCC\",\"id\":\"7\"}");
		assertEquals(ViewPager_activity.class.getName(), anonymous.getComponent().getClassName());

		session("11", "1");
		Intent tender = open("{\"navigationTag\":\"GCC\",\"id\":\"7\"}");
		assertEquals(com.galriren.bgi.activity.GccTenderDetailPage.class.getName(), tender.getComponent().getClassName());
		// With a session, the push's "id" becomes the TenderId extra.
		assertEquals("7", tender.getStringExtra("TenderId"));
		// FLAG_ACTIVITY_CLEAR_TASK makes the tender detail the only screen in its task.
		assertTrue((tender.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	@Test
	public void pictureNotificationTapOpensItsPage() {
		String page = "https://portal.example/news/tender-week.html";
		// The notification is posted asynchronously after execute, so the test waits until the
		// manager holds exactly one.
		new GeneratePictureStyleNotification(RuntimeEnvironment.getApplication(), "Tender week", "New tenders are out",
				"https://portal.example/images/push/week.png", page).execute();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		idleUntil(() -> shadowOf(nm).getAllNotifications().size() == 1, 10000);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertTrue(n.extras.get(Notification.EXTRA_PICTURE) != null);
		// getSavedIntent recovers the intent wrapped in the PendingIntent, which is then started
		// by hand.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		Notify_message screen = start(Notify_message.class, tap);
		WebView web = findWebView(screen.getWindow().getDecorView());
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		assertEquals("Tender week", screen.getTitle().toString());
	}

	/**
	 * Searches the view tree depth first and returns the first WebView found, or null when there
	 * is none.
	 */
	private static WebView findWebView(android.view.View v) {
		if (v instanceof WebView) return (WebView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
				if (w != null) return w;
			}
		return null;
	}
}
