package com.galriren.bgi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

/**
 * The start command (README): runs the launcher as a phone would, against stubs/server on loopback, and prints
 * the screen it shows. Not a test: it is named so that the default test run leaves it out.
 */
public class AppStart extends BgiTest {
	@Test
	public void start() {
		Activity screen = start(ViewPager_activity.class, null);
		View login = screen.findViewById(R.id.login_btn);
		idleUntil(() -> login.getVisibility() == View.VISIBLE || shadowOf(screen).peekNextStartedActivity() != null, 30000);
		StringBuilder sb = new StringBuilder();
		collect(screen.getWindow().getDecorView(), sb, true);
		System.out.println("=== " + screen.getClass().getSimpleName() + " (server " + server.base() + ")\n" + sb);
	}
}
