package com.galriren.bgi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galriren.bgi.server.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs each test against a fresh stubs/server on loopback, with the server setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public abstract class BgiTest {
	protected StubServer server;

	@Before
	public void startServer() {
		server = StubServer.start();
		System.setProperty("bgi.server", server.base());
		// Granted at install on a phone; Robolectric grants none by itself.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET",
				"android.permission.WAKE_LOCK", "android.permission.ACCESS_NETWORK_STATE",
				"android.permission.RECEIVE_BOOT_COMPLETED");
		// The phone is on WiFi (Robolectric's default networks have no type names).
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo ni : cm.getAllNetworkInfo())
			ReflectionHelpers.setField(ni, "mTypeName", ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		// A frame moves the fake clock on by 1 ms, not 15: the dashboard's endless beat animation fades in 16 ms steps,
		// and with 15 ms frames each step's two frames make the next step due, so one idle step would never end.
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
	}

	@After
	public void stopServer() {
		shown = null;
		shadowOf(Looper.getMainLooper()).idle();
		System.clearProperty("bgi.server");
		server.stop();
	}

	/** The screen drawn on each step of the idle loops, as a phone draws each frame (Robolectric draws none). */
	public static Activity shown;

	/** Sleeps real time for worker threads, moves the fake clock on and runs what is due on main, until cond holds. */
	public static void idleUntil(BooleanSupplier cond, long timeoutMs) {
		long end = System.nanoTime() + timeoutMs * 1_000_000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (shown != null) shown.getWindow().getDecorView().draw(FRAME);
			if (cond.getAsBoolean()) return;
			if (System.nanoTime() > end) throw new AssertionError("timed out after " + timeoutMs + " ms");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets timers and requests run for a while of fake and real time. */
	public static void idleFor(long ms) {
		long end = System.nanoTime() + ms * 1_000_000L;
		while (System.nanoTime() < end) idleUntil(() -> true, 10);
	}

	private static final Canvas FRAME = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

	public static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Begins behind the login: stores the session of the server's user as MainActivity.actionexecute does after a
	 * successful login. nbfAccess "1" only where a test needs a module past the membership gate (the server's
	 * members have not paid).
	 */
	public void session(String userid, String nbfAccess) {
		JsonObject u = null;
		for (JsonElement e : server.store.db.getAsJsonArray("users"))
			if (e.getAsJsonObject().get("id").getAsString().equals(userid)) u = e.getAsJsonObject();
		JsonObject c = null;
		for (JsonElement e : server.store.db.getAsJsonArray("companies"))
			if (e.getAsJsonObject().get("id").getAsString().equals(u.get("cid").getAsString())) c = e.getAsJsonObject();
		JsonObject set = server.store.db.getAsJsonObject("settings");
		SharedPreferences.Editor ed = prefs().edit().putString("Userid", userid).putString("Companyid", c.get("id").getAsString())
				.putString("Company_fk", c.get("fk").getAsString()).putString("Company_name", c.get("name").getAsString())
				.putString("Company_logo", c.get("logo").getAsString()).putString("Usertype", u.get("type").getAsString())
				.putString("Useremailid", u.get("email").getAsString()).putString("Name", u.get("name").getAsString())
				.putString("Designation", u.get("designation").getAsString()).putString("userName", u.get("username").getAsString())
				.putString("Department", u.get("department").getAsString()).putString("CompanyCode", c.get("code").getAsString())
				.putString("loginid", u.get("username").getAsString()).putString("prof_imgurl", set.get("prof_imgurl").getAsString())
				.putString("imgurl", set.get("imgurl").getAsString()).putString("GccAccess", "0").putString("NbfAccess", nbfAccess)
				.putString("TenderExpired", "1").putString("admin_per", "C".equals(u.get("type").getAsString()) ? c.get("admin_per").getAsString() : "");
		for (String k : new String[] {"IN_Mail", "EX_Mail", "Chat", "DISC", "REM", "NOTE", "Tender", "Event"}) ed.putString(k, "0");
		int n = 0;
		for (JsonElement e : u.getAsJsonArray("perms")) {
			for (JsonElement p : server.store.db.getAsJsonArray("permissions"))
				if (p.getAsJsonObject().get("id").getAsString().equals(e.getAsString()))
					ed.putString(p.getAsJsonObject().get("name").getAsString(), e.getAsString());
			n++;
		}
		ed.putString("per_count", Integer.toString(n)).commit();
	}

	/** The activity the app started last from the given one. */
	public static Intent nextStarted(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/** Starts the activity as the phone would and makes it the screen drawn while idling. */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		shown = a;
		return a;
	}

	/** Every text shown in a view tree, one per line: what a person would read on the screen. */
	public static String screenText(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb, false);
		return sb.toString();
	}

	static void collect(View v, StringBuilder sb, boolean withIds) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			if (withIds && v.getId() > 0x7f000000) sb.append(v.getResources().getResourceEntryName(v.getId())).append(": ");
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (withIds && v instanceof ImageView && ((ImageView) v).getDrawable() != null && v.getId() > 0x7f000000) {
			Drawable d = ((ImageView) v).getDrawable();
			sb.append(v.getResources().getResourceEntryName(v.getId())).append(": [image ")
					.append(d.getIntrinsicWidth()).append('x').append(d.getIntrinsicHeight()).append("]\n");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb, withIds);
		}
	}
}
