/*
 * Drives the launcher screen, ViewPager_activity, against the test server's JSON store in three
 * cases. On a fresh start the banner pager and the login button appear. When the server's "ver"
 * setting is raised, an update dialog blocks the way. When a Userid is stored, the launcher goes
 * straight to HomePage. Every test waits on the looper with idleUntil, because the launcher reacts
 * only after its server request returns.
 */
package com.galriren.bgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The launcher asks appini, shows the server's banners and the login button, or the update dialog. */
public class LauncherTest extends BgiTest {
	@Test
	public void bannersFromServerThenLoginButtonOpensLogin() {
		ViewPager_activity a = start(ViewPager_activity.class, null);
		View login = a.findViewById(R.id.login_btn);
		idleUntil(() -> login.getVisibility() == View.VISIBLE, 20000);
		ViewPagerCustomDuration pager = a.findViewById(R.id.pager);
		// The pager holds one page per banner in the server's settings, so changing the seeded
		// banner array changes the expected count.
		assertEquals(server.store.db.getAsJsonObject("settings").getAsJsonArray("banner").size(), pager.getAdapter().getCount());
		login.performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void newerServerVersionShowsBlockingUpdateDialog() {
		// This is set before the activity starts, so the launcher's first settings request already
		// returns the raised version.
		server.store.db.getAsJsonObject("settings").addProperty("ver", "9.5");
		ViewPager_activity a = start(ViewPager_activity.class, null);
		idleUntil(() -> ShadowDialog.getLatestDialog() != null, 20000);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("New version available", shadowOf(d).getTitle().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button click reaches its listener through the looper, so the store intent exists
		// only after this short idle.
		idleFor(100);
		Intent store = nextStarted(a);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getData().toString().endsWith("id=com.galriren.bgi"));
	}

	@Test
	public void savedSessionSkipsLoginAndOpensHome() {
		// A stored Userid is enough for the launcher to skip the login screen; no server login
		// happens in this test.
		prefs().edit().putString("Userid", "1").commit();
		ViewPager_activity a = start(ViewPager_activity.class, null);
		idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 20000);
		assertEquals(HomePage.class.getName(), nextStarted(a).getComponent().getClassName());
	}
}
