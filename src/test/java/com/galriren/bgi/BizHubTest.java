package com.galriren.bgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J14–J16: Biz Hub discussions, reminders and notes. */
public class BizHubTest extends BgiTest {
	@Test
	public void explore() {
		session("11", "1");
		Biz_Hub_TabPage b = start(Biz_Hub_TabPage.class, new Intent(RuntimeEnvironment.getApplication(), Biz_Hub_TabPage.class));
		idleFor(3000);
		System.out.println("SCREEN0:\n" + screenText(b.getWindow().getDecorView()));
		b.getSupportActionBar().setSelectedNavigationItem(1);
		idleFor(3000);
		System.out.println("SCREEN1:\n" + screenText(b.getWindow().getDecorView()));
		b.getSupportActionBar().setSelectedNavigationItem(2);
		idleFor(3000);
		System.out.println("SCREEN2:\n" + screenText(b.getWindow().getDecorView()));
	}
}
