package com.galriren.bgi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SessionTest extends BgiTest {
	@Test
	public void explore() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		MainActivity a = start(MainActivity.class, null);
		System.out.println("LOGIN SCREEN:\n" + screenText(a.getWindow().getDecorView()));
		((EditText) a.findViewById(R.id.username)).setText("ahmed");
		((EditText) a.findViewById(R.id.password)).setText("ahmed123");
		a.findViewById(R.id.login).performClick();
		idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null && shadowOf(a).peekNextStartedActivity().getComponent() != null, 10000);
		Intent next = nextStarted(a);
		System.out.println("NEXT " + next + " prefs " + prefs().getAll());
		HomePage h = start(HomePage.class, next);
		idleFor(3000);
		System.out.println("HOME SCREEN:\n" + screenText(h.getWindow().getDecorView()));
		System.out.println("DIALOG " + ShadowDialog.getLatestDialog());
	}
}
