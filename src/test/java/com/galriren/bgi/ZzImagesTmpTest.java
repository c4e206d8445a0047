package com.galriren.bgi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ListView;
import android.view.View;

import com.galriren.bgi.activity.Camera;
import com.galriren.bgi.activity.ChecklistActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

public class ZzImagesTmpTest extends BgiTest {
	@Test
	public void loaders() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final ImageView iv = new ImageView(a);
		new ImageLoader(a).DisplayImage("https://portal.example/mobapp11/images/x.png", iv);
		idleUntil(() -> iv.getDrawable() instanceof BitmapDrawable, 10000);
		System.out.println("IL " + ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
		final ImageView iv2 = new ImageView(a);
		final ProgressBar pb = new ProgressBar(a);
		new Logoloder(a).DisplayImage("https://portal.example/none/x.txt", iv2, pb);
		idleUntil(() -> pb.getVisibility() == View.GONE, 10000);
		System.out.println("LL fail drawable " + iv2.getDrawable());
		// from background thread
		final ImageView iv3 = new ImageView(a);
		Thread t = new Thread(() -> new ImageLoader(a).DisplayImage("https://portal.example/mobapp11/images/x.png", iv3));
		t.start(); t.join();
		idleUntil(() -> iv3.getDrawable() instanceof BitmapDrawable, 10000);
		new MemoryCache().clear();
		new FileCache(a).clear();
		Drawable cd = new CharacterDrawable('A', 0xff336699);
		cd.setBounds(0, 0, 40, 40);
		cd.draw(new android.graphics.Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void camera() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Camera.class).putExtra("where", "Additional Photos");
		Camera c = Robolectric.buildActivity(Camera.class, i).setup().get();
		ShadowActivity sa = shadowOf(c);
		Intent cap = sa.getNextStartedActivityForResult().intent;
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, cap.getAction());
		Intent data = new Intent().putExtra("data", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
		sa.receiveResult(cap, Activity.RESULT_OK, data);
		assertTrue(c.isFinishing());
		assertEquals(ChecklistActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
		System.out.println("count=" + prefs().getInt("count", 0) + " isthird=" + prefs().getBoolean("isthird", false) + " len=" + prefs().getString("thirdrow1", "").length());
		assertEquals(1, prefs().getInt("count", 0));
	}

	@Test
	public void profIncom() {
		ProfIncomStatus p = Robolectric.buildActivity(ProfIncomStatus.class).setup().get();
		System.out.println(screenText(p.getWindow().getDecorView()));
		p.findViewById(R.id.prof_incom_back).performClick();
		assertTrue(p.isFinishing());
	}

	@Test
	public void drawer() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<NavDrawerItem> items = new ArrayList<>();
		items.add(new NavDrawerItem("Inbox", R.drawable.avatar));
		items.add(new NavDrawerItem("Header", -1));
		NavDrawerListAdapter ad = new NavDrawerListAdapter(a, items);
		ListView lv = new ListView(a);
		View v = ad.getView(1, null, lv);
		assertEquals(View.GONE, v.findViewById(R.id.nav_drawer_icon).getVisibility());
	}

	@Test
	public void dotsAndFull() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		a.setContentView(R.layout.productcatalog);
		Circle_dots d = new Circle_dots(a, 3);
		d.selectDot(1);
		android.view.ViewGroup parent = (android.view.ViewGroup) a.findViewById(R.id.pager).getParent();
		System.out.println("dots children=" + parent.getChildCount());
		Bitmap b = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, o);
		String s64 = android.util.Base64.encodeToString(o.toByteArray(), 0);
		prefs().edit().putString("thirdrow1", s64).putString("thirdrow3", s64).putInt("count", 2).putBoolean("isthird", true).commit();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), com.galriren.bgi.activity.Fullimage.class).putExtra("where", "Additional Photos");
		com.galriren.bgi.activity.Fullimage f = Robolectric.buildActivity(com.galriren.bgi.activity.Fullimage.class, i).setup().get();
		android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) f.findViewById(R.id.pager);
		System.out.println("pages=" + vp.getAdapter().getCount() + " children=" + vp.getChildCount());
		Intent ci = new Intent(RuntimeEnvironment.getApplication(), com.galriren.bgi.activity.SitevisitCameraActivity.class);
		com.galriren.bgi.activity.SitevisitCameraActivity sc = Robolectric.buildActivity(com.galriren.bgi.activity.SitevisitCameraActivity.class, ci).setup().get();
		System.out.println("sv next=" + shadowOf(sc).getNextStartedActivity().getComponent().getClassName());
	}
}
