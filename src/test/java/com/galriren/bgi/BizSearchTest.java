package com.galriren.bgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** J17-J19: company, product/service and people search, and the company profile pages. */
public class BizSearchTest extends BgiTest {

	/** The phone after login: MainActivity has copied the shipped asset into the app's databases dir. */
	void shippedDatabase() throws Exception {
		File db = RuntimeEnvironment.getApplication().getDatabasePath("bizsearch.sqlite");
		db.getParentFile().mkdirs();
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("bizsearch.sqlite");
				OutputStream out = new FileOutputStream(db)) {
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		}
	}

	Main_BizSearchPage searchPage() throws Exception {
		session("11", "1");
		shippedDatabase();
		return start(Main_BizSearchPage.class, null);
	}

	@Test
	public void companyFoundByNameOpensItsProfilePages() throws Exception {
		Main_BizSearchPage a = searchPage();
		((Spinner) a.findViewById(R.id.biz_spinner1)).setSelection(1);
		idleFor(100);
		System.out.println(screenText(a.getWindow().getDecorView()));
		a.findViewById(R.id.Search_biz).performClick();
		idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 20000);
		ProductSearch_Result r = start(ProductSearch_Result.class, nextStarted(a));
		idleFor(200);
		System.out.println(screenText(r.getWindow().getDecorView()));
		shadowOf(r).clickMenuItem(R.id.Search);
		((android.widget.EditText) r.findViewById(R.id.search_edittext)).setText("sohar");
		r.findViewById(R.id.search_btn).performClick();
		ListView lv = r.findViewById(R.id.commonlist);
		idleUntil(() -> lv.getCount() == 1, 20000);
		idleFor(100);
		System.out.println(screenText(r.getWindow().getDecorView()));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent i = nextStarted(r);
		System.out.println(i.getExtras());
		Companytabsadapter c = start(Companytabsadapter.class, i);
		android.support.v4.view.ViewPager vp = c.findViewById(R.id.pager);
		for (int t = 0; t < 9; t++) {
			c.getSupportActionBar().setSelectedNavigationItem(t);
			idleFor(1500);
			android.support.v4.app.Fragment f = (android.support.v4.app.Fragment) ((CompanyProfileTabs) vp.getAdapter()).instantiateItem(vp, t);
			System.out.println("=== tab " + t + " " + f.getClass().getSimpleName());
			System.out.println(f.getView() == null ? "no view" : screenText(f.getView()));
		}
	}
}
