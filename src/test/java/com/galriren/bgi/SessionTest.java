/*
 * Walks the session lifecycle. It covers MainActivity login with its checks for empty fields, a
 * wrong password and an incomplete profile; password reset and support mail before login; and the
 * HomePage dashboard with its badges, member-only tiles and drawer. It also covers logout, a
 * forced logout after a permission change, and home-screen shortcuts. Tests act through views,
 * dialogs and menu items, then check the server's JSON store and the shared preferences. Screens
 * with timers go into timed so the @After hook stops them. Helpers wait for the answering dialog
 * while skipping the loading one, press its buttons and collect launcher broadcasts.
 */
package com.galriren.bgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galriren.bgi.activity.GccTenderActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Log in, password recovery, support before login, the dashboard, the drawer and log out, shortcuts. */
public class SessionTest extends BgiTest {
	/**
	 * Holds every MainActivity and HomePage started here. stopTimers casts anything that is not a
	 * MainActivity to HomePage, so no other activity may be added.
	 */
	private final List<Activity> timed = new ArrayList<Activity>();

	@Before
	public void phone() {
		// The user allowed the phone-state and storage prompts of the login screen and the dashboard.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void stopTimers() {
		// MainActivity polls for a push id and HomePage keeps a timer; the app never stops them itself.
		for (Activity a : timed)
			if (a instanceof MainActivity) ((MainActivity) a).stoprepeat();
			else ((HomePage) a).stoprepeat();
	}

	@Test
	public void loginStoresTheSessionAndOpensHome() {
		MainActivity a = login("ahmed", "ahmed123");
		TextView show = a.findViewById(R.id.show);
		show.performClick();
		assertEquals("HIDE", show.getText().toString());
		a.findViewById(R.id.login).performClick();
		Intent home = waitStarted(a);
		assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
		// A successful login stamps last_login on the user's server row.
		assertFalse(val(user("11"), "last_login").isEmpty());
		// The session is what BgiTest.session seeds for this unpaid member.
		Map<String, ?> stored = new HashMap<String, Object>(prefs().getAll());
		prefs().edit().clear().commit();
		session("11", "0");
		for (Map.Entry<String, ?> e : prefs().getAll().entrySet())
			assertEquals(e.getKey(), e.getValue(), stored.get(e.getKey()));
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPasswordAndSendsIncompleteProfilesAside() {
		MainActivity a = login("ahmed", "");
		a.findViewById(R.id.login).performClick();
		assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.password)).setText("wrong");
		// dialogAfter waits past the loading dialog, so d is the server's answer.
		Dialog d = dialogAfter(() -> a.findViewById(R.id.login).performClick());
		shows(d, "Invalid username or password");
		press(d, android.R.id.button1);
		// A failed login leaves Userid empty.
		assertEquals("", prefs().getString("Userid", ""));
		((EditText) a.findViewById(R.id.username)).setText("khalid");
		((EditText) a.findViewById(R.id.password)).setText("khalid123");
		a.findViewById(R.id.login).performClick();
		// A user with an incomplete profile is sent to ProfIncomStatus without a stored session.
		assertEquals(ProfIncomStatus.class.getName(), waitStarted(a).getComponent().getClassName());
		assertEquals("", prefs().getString("Userid", ""));
	}

	@Test
	public void forgotPasswordOpensTheResetPageAndForgetPasswordPostsForget() {
		// The phone has a browser.
		ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
		MainActivity a = login("", "");
		Dialog d = dialogAfter(() -> a.findViewById(R.id.forgetpassword).performClick());
		shows(d, "Reset Password");
		// button1 is the dialog's positive button.
		press(d, android.R.id.button1);
		Intent page = nextStarted(a);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("portal.example", page.getData().getHost());

		ForgetPassword f = start(ForgetPassword.class, null);
		EditText email = f.findViewById(R.id.username);
		email.setText("nobody@galriren-trading.example");
		// An unknown address is refused; a known one gets reset_sent stamped on its user row.
		shows(dialogAfter(() -> f.findViewById(R.id.login).performClick()), "Invalid Email ID");
		email.setText("sara@galriren-trading.example");
		shows(dialogAfter(() -> f.findViewById(R.id.login).performClick()), "Password sent to your Email ID");
		assertFalse(val(user("12"), "reset_sent").isEmpty());
	}

	@Test
	public void supportMailBeforeLoginIsStored() {
		MainActivity a = login("", "");
		a.findViewById(R.id.loginsup).performClick();
		FeedbackMail f = start(FeedbackMail.class, nextStarted(a));
		shadowOf(f).clickMenuItem(R.id.mail_send);
		// With every field empty, nothing is sent.
		assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast());
		((EditText) f.findViewById(R.id.EmpName)).setText("Layla Nasser");
		((EditText) f.findViewById(R.id.EmpMail)).setText("layla@mail.example");
		((EditText) f.findViewById(R.id.mail_subject1)).setText("Cannot log in");
		((EditText) f.findViewById(R.id.ed_compose)).setText("My account is locked.");
		Dialog d = dialogAfter(() -> shadowOf(f).clickMenuItem(R.id.mail_send));
		shows(d, "Query Send Successfully");
		// The query becomes the first support row, identified by the typed mail address, since no
		// member id exists before login.
		JsonObject row = server.store.db.getAsJsonArray("support").get(0).getAsJsonObject();
		assertEquals("Cannot log in", val(row, "subj"));
		assertEquals("layla@mail.example", val(row, "mailid"));
		assertEquals("f", val(row, "support"));
	}

	@Test
	public void dashboardBadgesCountTheStoreAndBackTwiceExits() {
		session("11", "0");
		HomePage h = home();
		// The badges count user 11's seeded data: 3 unread mails, 5 bizhub items and 3 events.
		assertEquals("3", badge(h, R.id.mail_circle));
		assertEquals("5", badge(h, R.id.circle_bizhub));
		assertEquals("3", badge(h, R.id.circle_events));
		// A mail read elsewhere: the next refresh counts one unread mail less.
		unread("11").addProperty("rs", "Y");
		// The menu button makes the dashboard fetch its counts again.
		h.findViewById(R.id.menu).performClick();
		idleUntil(() -> badge(h, R.id.mail_circle).equals("2"), 10000);
		// All read: the badge hides; a new mail shows it again when the dashboard comes back.
		unread("11").addProperty("rs", "Y");
		unread("11").addProperty("rs", "Y");
		h.findViewById(R.id.menu).performClick();
		idleUntil(() -> h.findViewById(R.id.mail_circle).getVisibility() == View.INVISIBLE, 10000);
		// Sets the first mail's first recipient row back to unread, which the dashboard counts as
		// 1 after it comes back.
		server.store.db.getAsJsonArray("mails").get(0).getAsJsonObject().getAsJsonArray("rcpt").get(0).getAsJsonObject().addProperty("rs", "N");
		// onRestart is called directly to play the dashboard coming back to the front.
		h.onRestart();
		idleUntil(() -> h.findViewById(R.id.mail_circle).getVisibility() == View.VISIBLE, 10000);
		assertEquals("1", badge(h, R.id.mail_circle));
		// The first back press leaves the dashboard open; the second finishes it and starts the
		// home-category intent.
		h.onBackPressed();
		assertFalse(h.isFinishing());
		h.onBackPressed();
		assertTrue(h.isFinishing());
		assertTrue(nextStarted(h).hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void unpaidMemberGetsTheExpiryOnTilesAndDrawer() {
		session("11", "0");
		HomePage h = home();
		String expired = h.getString(R.string.nbfAccessExpired);
		// Each member-only tile answers an unpaid member with the expiry dialog. Tiles are driven
		// by a touch-down via touch(), not by a click.
		for (int tile : new int[] {R.id.Bizsearch, R.id.Mail, R.id.Events, R.id.BizHub})
			shows(dialogAfter(() -> touch(h.findViewById(tile))), expired);
		ListView drawer = drawer(h);
		// Drawer position 2 is member-only as well, and no activity starts.
		shows(dialogAfter(() -> drawer.performItemClick(null, 2, 2)), expired);
		assertNull(nextStarted(h));
		// Contact us and Logout stay open to an unpaid member.
		drawer.performItemClick(null, 10, 10);
		assertEquals(SupportMail.class.getName(), nextStarted(h).getComponent().getClassName());
		shows(dialogAfter(() -> drawer.performItemClick(null, 13, 13)), "Are you sure?");
	}

	@Test
	public void paidMemberTileOpensItsModule() {
		// The company flag is set before the session and the dashboard load, so membership is read
		// as paid.
		paid();
		session("11", "1");
		HomePage h = home();
		Dialog d = dialogAfter(() -> touch(h.findViewById(R.id.Mail)));
		shows(d, "Do you want shortcut for Discussion in home screen");
		press(d, android.R.id.button1);
		// On the first tap of a module, accepting the offer broadcasts INSTALL_SHORTCUT. Its
		// target carries tabValue "1", and only then does the module open.
		Intent add = broadcasts("com.android.launcher.action.INSTALL_SHORTCUT").get(0);
		assertEquals("1", ((Intent) add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getStringExtra("tabValue"));
		idleUntil(() -> shadowOf(h).peekNextStartedActivity() != null, 5000);
		assertEquals(TabPage.class.getName(), nextStarted(h).getComponent().getClassName());
	}

	@Test
	public void drawerOpensItsEntriesAndLogoutReturnsToLoginWithTheUsername() {
		paid();
		session("11", "1");
		HomePage h = home();
		ListView drawer = drawer(h);
		assertEquals("Logout", ((NavDrawerItem) drawer.getAdapter().getItem(13)).getTitle());
		drawer.performItemClick(null, 2, 2);
		assertEquals(TabPage.class.getName(), nextStarted(h).getComponent().getClassName());
		// Position 12 opens the shortcut screen.
		drawer.performItemClick(null, 12, 12);
		assertEquals(Shortcut_grid.class.getName(), nextStarted(h).getComponent().getClassName());
		Dialog d = dialogAfter(() -> drawer.performItemClick(null, 13, 13));
		shows(d, "Are you sure?");
		press(d, android.R.id.button1);
		// Logout stamps last_logout on the server and clears Userid. It also sends three
		// UNINSTALL_SHORTCUT broadcasts, then returns to login.
		idleUntil(() -> !val(user("11"), "last_logout").isEmpty(), 10000);
		assertEquals("", prefs().getString("Userid", ""));
		assertEquals(3, broadcasts("com.android.launcher.action.UNINSTALL_SHORTCUT").size());
		Intent back = nextStarted(h);
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		MainActivity m = start(MainActivity.class, back);
		timed.add(m);
		// The login screen comes back with the last username filled in.
		assertEquals("ahmed", ((EditText) m.findViewById(R.id.username)).getText().toString());
	}

	@Test
	public void restartAfterPermissionsChangedLogsOut() {
		session("11", "0");
		// Meanwhile the company took a module away from the user.
		user("11").getAsJsonArray("perms").remove(0);
		ViewPager_activity v = start(ViewPager_activity.class, null);
		HomePage h = start(HomePage.class, waitStarted(v));
		timed.add(h);
		// The dialog and the server logout are both awaited before the button is pressed, so
		// neither check races the other.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog.getLatestDialog()).contains("Permission Change"), 10000);
		idleUntil(() -> !val(user("11"), "last_logout").isEmpty(), 10000);
		assertEquals("", prefs().getString("Userid", ""));
		press(ShadowDialog.getLatestDialog(), android.R.id.button1);
		assertEquals(ViewPager_activity.class.getName(), nextStarted(h).getComponent().getClassName());
	}

	@Test
	public void shortcutsFromTheFirstTenderTapAndTheShortcutScreen() {
		paid();
		session("11", "1");
		HomePage h = home();
		Dialog d = dialogAfter(() -> touch(h.findViewById(R.id.Tenders)));
		shows(d, "Do you want shortcut for Tender in home screen");
		press(d, android.R.id.button1);
		Intent add = broadcasts("com.android.launcher.action.INSTALL_SHORTCUT").get(0);
		assertEquals("Nbf\nTenders", add.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(GccTenderActivity.class.getName(), target.getComponent().getClassName());
		idleUntil(() -> shadowOf(h).peekNextStartedActivity() != null, 5000);
		assertEquals(GccTenderActivity.class.getName(), nextStarted(h).getComponent().getClassName());

		Shortcut_grid g = start(Shortcut_grid.class, null);
		GridView grid = g.findViewById(R.id.gridView);
		// Picks three grid entries. Saving adds three shortcuts to the one from the tender tap,
		// four in all, and closes the screen.
		for (int i = 0; i < 3; i++) grid.getAdapter().getView(i, null, grid).performClick();
		g.findViewById(R.id.sh_btn).performClick();
		assertEquals(4, broadcasts("com.android.launcher.action.INSTALL_SHORTCUT").size());
		assertTrue(g.isFinishing());
		// A user without tender access may not pick the tender shortcut.
		prefs().edit().clear().commit();
		session("12", "1");
		Shortcut_grid s = start(Shortcut_grid.class, null);
		GridView grid2 = s.findViewById(R.id.gridView);
		// With nothing picked, saving is refused with a toast.
		s.findViewById(R.id.sh_btn).performClick();
		assertEquals("Kindly select any one shortcut", ShadowToast.getTextOfLatestToast());
		// Position 2 is the tender entry, and picking it answers with the shortcut_toast message.
		grid2.getAdapter().getView(2, null, grid2).performClick();
		assertEquals(h.getString(R.string.shortcut_toast), ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers ----

	/** The login screen with the two fields typed. */
	private MainActivity login(String user, String password) {
		MainActivity a = start(MainActivity.class, null);
		timed.add(a);
		((EditText) a.findViewById(R.id.username)).setText(user);
		((EditText) a.findViewById(R.id.password)).setText(password);
		return a;
	}

	/** The dashboard right after login, its first-run entrance played (radar tapped) and the first notif answer shown. */
	private HomePage home() {
		// Set directly on MainActivity's static fields, since the dashboard here starts without
		// passing through the login screen.
		MainActivity.hint = 1;
		MainActivity.per_count = "S";
		HomePage h = start(HomePage.class, null);
		timed.add(h);
		// The "run" pref is written once first-run setup is done, which must happen before the
		// radar tap.
		idleUntil(() -> !prefs().getString("run", "").isEmpty(), 10000);
		h.findViewById(R.id.menu_new_for_anim).performClick();
		idleUntil(() -> h.findViewById(R.id.textView1).getVisibility() == View.VISIBLE, 10000);
		return h;
	}

	/** The company has paid its NBF membership (the server's seed members have not). */
	private void paid() {
		// Flags the first seeded company as an NBF member.
		server.store.db.getAsJsonArray("companies").get(0).getAsJsonObject().addProperty("nbf_member", true);
	}

	private ListView drawer(HomePage h) {
		// The home button opens the drawer; its list l1 gets an adapter only afterwards, hence the
		// wait.
		shadowOf(h).clickMenuItem(android.R.id.home);
		idleUntil(() -> h.findViewById(R.id.l1) != null && ((ListView) h.findViewById(R.id.l1)).getAdapter() != null, 5000);
		return h.findViewById(R.id.l1);
	}

	/**
	 * Sends only an ACTION_DOWN at (10, 10), with no ACTION_UP; that is enough for the tiles.
	 */
	private static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	private static String badge(HomePage h, int id) {
		TextView t = h.findViewById(id);
		return t.getText().toString();
	}

	private static Dialog dialogAfter(Runnable action) {
		// The latest dialog before the action, so a dialog left over from earlier is never taken
		// as the answer.
		Dialog before = ShadowDialog.getLatestDialog();
		action.run();
		// The request's loading dialog is not the answer.
		idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof LoadingDialog), 10000);
		return ShadowDialog.getLatestDialog();
	}

	/** A dialog button; the dialog hands the click on through the main looper. */
	private static void press(Dialog d, int button) {
		// Looks the button up by id inside the dialog's own view tree.
		d.findViewById(button).performClick();
		idleFor(100);
	}

	private static void shows(Dialog d, String expected) {
		String t = text(d);
		assertTrue(t, t.contains(expected));
	}

	private static String text(Dialog d) {
		return screenText(d.getWindow().getDecorView());
	}

	private static Intent waitStarted(Activity a) {
		// Waits also for a component, so an intent without one is not taken as the started screen.
		idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null && shadowOf(a).peekNextStartedActivity().getComponent() != null, 10000);
		return nextStarted(a);
	}

	/**
	 * Filters every broadcast the application sent in this test by action, keeping send order.
	 */
	private static List<Intent> broadcasts(String action) {
		List<Intent> l = new ArrayList<Intent>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (action.equals(i.getAction())) l.add(i);
		return l;
	}

	private JsonObject user(String id) {
		for (JsonElement e : server.store.db.getAsJsonArray("users"))
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
		// A missing user fails the test with its id named.
		throw new AssertionError("no user " + id);
	}

	/** A recipient row of a mail the user has not read yet. */
	private JsonObject unread(String uid) {
		for (JsonElement m : server.store.db.getAsJsonArray("mails"))
			for (JsonElement r : m.getAsJsonObject().getAsJsonArray("rcpt"))
				if (val(r.getAsJsonObject(), "id").equals(uid) && val(r.getAsJsonObject(), "rs").equals("N")) return r.getAsJsonObject();
		throw new AssertionError("no unread mail for " + uid);
	}

	private static String val(JsonObject o, String key) {
		JsonElement e = o.get(key);
		// A missing key reads as "", so an unset timestamp counts as empty.
		return e == null ? "" : e.getAsString();
	}
}
