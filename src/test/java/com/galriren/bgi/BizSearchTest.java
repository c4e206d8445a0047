/*
 * Drives the Biz Search screens through Robolectric against the loopback stub server. searchPage
 * stores a session and copies the shipped search database where the app reads it, then opens the
 * search page with its window visible and focused. Tests pick spinner values with pick, press a
 * search with search, and open the result and detail screens it starts. opened checks the class
 * each tap starts and reads that screen back. The static shown screen from BgiTest is set to
 * whatever the idle loops should draw.
 */
package com.galriren.bgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Company, product/service and people search, and the company profile pages. */
public class BizSearchTest extends BgiTest {

	/** Behind the membership check, with the phone as login leaves it: MainActivity has copied the shipped bizsearch.sqlite. */
	Main_BizSearchPage searchPage() throws Exception {
		// User 11 with NbfAccess "1", past the membership gate.
		session("11", "1");
		File db = RuntimeEnvironment.getApplication().getDatabasePath("bizsearch.sqlite");
		// The databases folder may not exist yet in a fresh Robolectric app.
		db.getParentFile().mkdirs();
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("bizsearch.sqlite");
				OutputStream out = new FileOutputStream(db)) {
			byte[] buf = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1 at the end of the asset.
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		}
		// The front window of a phone is visible and focused, so the company suggestions can drop down.
		Main_BizSearchPage a = Robolectric.buildActivity(Main_BizSearchPage.class).setup().windowFocusChanged(true).get();
		// Robolectric leaves the window's visibility in AttachInfo unset; setting it to VISIBLE
		// lets the autocomplete's popup show.
		ReflectionHelpers.setField(ReflectionHelpers.getField(a.getWindow().getDecorView(), "mAttachInfo"), "mWindowVisibility", View.VISIBLE);
		shown = a;
		return a;
	}

	/** A pick in a spinner's list, told to the screen once as a phone does (not also at once as Robolectric's own spinner does). */
	static void pick(Activity a, int spinner, String item) {
		Spinner sp = a.findViewById(spinner);
		// Set only around the picks and cleared in finally, so it does not carry over to later
		// spinners or tests. An item not in the spinner leaves the selection unchanged; the 100 ms
		// idle lets the selection listener and any request it sends run.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			for (int i = 0; i < sp.getCount(); i++)
				if (sp.getItemAtPosition(i).toString().equals(item)) sp.setSelection(i);
			idleFor(100);
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
	}

	/** Presses a search button and opens the result screen it starts once the server has answered. */
	static <T extends Activity> T search(Activity a, int button, Class<T> result) {
		a.findViewById(button).performClick();
		// Up to 20 s for the server's answer, then start takes the queued intent.
		idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 20000);
		return start(result, nextStarted(a));
	}

	static String text(Activity a) {
		return screenText(a.getWindow().getDecorView());
	}

	/** Opens the screen the last tap started and returns what it shows; the profile stays the screen drawn. */
	static String opened(Activity from, String cls) throws Exception {
		Intent i = nextStarted(from);
		// The short class name begins with a dot when the class is in the app's package, as the
		// names passed in do.
		assertEquals(cls, i.getComponent().getShortClassName());
		Activity d = start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
		// Gives the detail screen 500 ms to load its data before it is read.
		idleFor(500);
		shown = from;
		// Ads_Details shows a document in a WebView, so its last loaded URL is returned instead of
		// text.
		return d instanceof Ads_Details ? shadowOf(find(d.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl() : text(d);
	}

	static void tapChild(ExpandableListView ex, int group) {
		idleUntil(() -> ex.isGroupExpanded(group), 20000);
		// The flat position of the group's first child; getChildAt with it picks that row as the
		// list has laid it out from the top.
		int fp = ex.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
		idleFor(100);
		ex.performItemClick(ex.getChildAt(fp), fp, 0);
	}

	@Test
	public void companyFoundByNameOpensItsProfilePages() throws Exception {
		Main_BizSearchPage a = searchPage();
		pick(a, R.id.biz_spinner1, "Company");
		ProductSearch_Result r = search(a, R.id.Search_biz, ProductSearch_Result.class);
		// Two companies, each followed by its NBF number.
		assertTrue(text(r), text(r).contains("2 Results Found\nGalriren Trading LLC\nNBF-1001\nSohar Engineering Services\nNBF-1002"));
		shadowOf(r).clickMenuItem(R.id.Search);
		((EditText) r.findViewById(R.id.search_edittext)).setText("galriren");
		r.findViewById(R.id.search_btn).performClick();
		ListView lv = r.findViewById(R.id.commonlist);
		// Waits for both the count and the laid-out rows to drop to one after the lower-case
		// filter.
		idleUntil(() -> lv.getCount() == 1 && lv.getChildCount() == 1, 20000);
		assertTrue(text(r).contains("1 Result Found\nGalriren Trading LLC"));
		lv.performItemClick(lv.getChildAt(0), 0, 0);

		Companytabsadapter c = start(Companytabsadapter.class, nextStarted(r));
		assertEquals("Galriren Trading LLC", c.getSupportActionBar().getTitle());
		ViewPager vp = c.findViewById(R.id.pager);
		// The text each of the nine tabs must contain, by tab index.
		String[] shows = {"Galriren Trading imports and distributes", "CR number\n1047852\nValid till\n30/06/2027",
				"Vision\nTo be Oman's most reliable supplier", "ISO 9001:2015 certification\nBureau Veritas", "Branches",
				"Products (2)\nServices (0)", "Products (1)\nServices (1)", "Profile\nBrochure", "Business Head\nName\nHamed Al Said"};
		for (int t = 0; t < 9; t++) {
			c.getSupportActionBar().setSelectedNavigationItem(t);
			idleFor(300);
			// instantiateItem returns the fragment the pager already holds for tab t, so its view
			// is the one shown.
			View v = ((Fragment) vp.getAdapter().instantiateItem(vp, t)).getView();
			idleUntil(() -> screenText(v).length() > 0, 20000);
			assertTrue(t + ": " + screenText(v), screenText(v).contains(shows[t]));
			ExpandableListView ex = find(v, ExpandableListView.class);
			if (t == 3) {
				ListView l = find(v, ListView.class);
				l.performItemClick(l.getChildAt(0), 0, 0);
				assertTrue(opened(c, ".Achievements_details").contains("Certified quality management since 2016."));
			} else if (t >= 4 && t <= 7) {
				ex.performItemClick(null, 0, 0);
				tapChild(ex, 0);
				String[] details = {".MarketPresence_details", ".ProductCatalogDetails", ".Lookout_details", ".Ads_Details"};
				String[] detail = {"Galriren Trading - Sohar\nFalaj Al Qabail", "Seamless Steel Pipes (API 5L)\nSegment",
						"Display name\nDuctile iron pipes", "https://docs.google.com/gview?embedded=true&url=portal.example%2Fimages%2FProfileImg%2Fgalriren-profile.pdf"};
				String got = opened(c, details[t - 4]);
				assertTrue(got, got.contains(detail[t - 4]));
			}
		}
	}

	@Test
	public void lookoutTurnedBeforeItsAnswerListsEachGroupOnce() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Companytabsadapter.class).putExtra("tabvalue", "0")
				.putExtra("companyID", "101").putExtra("companyname", "Galriren Trading LLC");
		ActivityController<Companytabsadapter> cc = Robolectric.buildActivity(Companytabsadapter.class, i).setup();
		shown = cc.get();
		idleFor(300);
		synchronized (server.store) { // the server answers no request until the screen has turned
			// The turn happens while the server holds its answers, so the answers for the old and
			// the recreated screen both arrive after it.
			cc.get().getSupportActionBar().setSelectedNavigationItem(6);
			idleFor(300);
			shown = cc.recreate().get();
			idleFor(300);
		}
		ViewPager vp = cc.get().findViewById(R.id.pager);
		View lookout = ((Fragment) vp.getAdapter().instantiateItem(vp, 6)).getView();
		idleUntil(() -> screenText(lookout).contains("Services"), 20000);
		// Late answers get another 500 ms before the exact match, which fails if a group is listed
		// twice.
		idleFor(500);
		assertEquals("Products (1)\nServices (1)\n", screenText(lookout));
	}

	@Test
	public void productClassListsCompaniesAndCatalogueOpens() throws Exception {
		Main_BizSearchPage a = searchPage();
		pick(a, R.id.biz_spinner1, "Products");
		pick(a, R.id.biz_spinner2, "Distribution and Conditioning Systems");
		pick(a, R.id.biz_spinner3, "Pipe piping and pipe fittings");
		pick(a, R.id.biz_spinner4, "Pipe");
		Spinner products = a.findViewById(R.id.biz_spinner5);
		// The fifth spinner appears only after the fourth pick has loaded its list.
		idleUntil(() -> products.getVisibility() == View.VISIBLE, 20000);
		pick(a, R.id.biz_spinner5, "Steel Pipes");
		ProductSearch_Result r = search(a, R.id.Keysearch, ProductSearch_Result.class);
		// The product and its number.
		assertTrue(text(r).contains("1 Result Found\nSteel Pipes\n101"));
		ListView lv = r.findViewById(R.id.commonlist);
		lv.performItemClick(lv.getChildAt(0), 0, 0);

		ProductCompanies pc = start(ProductCompanies.class, nextStarted(r));
		ListView pl = pc.findViewById(R.id.commonlist);
		idleUntil(() -> pl.getChildCount() == 2, 20000);
		assertTrue(text(pc).contains("2 Results Found\nGalriren Trading LLC\nSohar Engineering Services"));
		// The row takes its own click, so performClick is used instead of the list's item click.
		pl.getChildAt(1).performClick();
		ProductCatalogDetails d = start(ProductCatalogDetails.class, nextStarted(pc));
		idleUntil(() -> text(d).contains("Carbon Steel Line Pipes"), 20000);
		assertTrue(text(d).contains("Business source\nManufacturer\nLocally rolled line pipe for water and oil."));
		assertTrue(text(d).contains("Sohar Engineering Services"));
	}

	@Test
	public void serviceClassListsCompaniesAndCatalogueOpens() throws Exception {
		Main_BizSearchPage a = searchPage();
		pick(a, R.id.biz_spinner1, "Services");
		pick(a, R.id.biz_spinner2, "Mining and oil and gas services");
		pick(a, R.id.biz_spinner3, "Well and pipeline services");
		pick(a, R.id.biz_spinner4, "Pipeline inspection");
		ProductSearch_Result r = search(a, R.id.Keysearch, ProductSearch_Result.class);
		assertTrue(text(r).contains("1 Result Found\nPipeline Inspection\n202"));
		ListView lv = r.findViewById(R.id.commonlist);
		lv.performItemClick(lv.getChildAt(0), 0, 0);

		ServiceCompany_Result sc = start(ServiceCompany_Result.class, nextStarted(r));
		ListView sl = sc.findViewById(R.id.commonlist);
		// One company offers this service.
		idleUntil(() -> sl.getChildCount() == 1, 20000);
		assertTrue(text(sc).contains("Sohar Engineering Services"));
		sl.getChildAt(0).performClick();
		ServiceCatalogDetails d = start(ServiceCatalogDetails.class, nextStarted(sc));
		idleUntil(() -> text(d).contains("Pipeline Integrity Inspection"), 20000);
		assertTrue(text(d).contains("Intelligent pigging and ultrasonic testing."));
	}

	@Test
	public void departmentSearchListsItsPeople() throws Exception {
		Main_BizSearchPage a = searchPage();
		pick(a, R.id.biz_spinner1, "People");
		CustomAutoCompleteView company = a.findViewById(R.id.edcompanyname);
		// The company list comes from bizsearch_screen into the phone's table, then the suggestions come from there.
		idleUntil(() -> a.myadapter != null, 20000);
		assertEquals(server.store.db.getAsJsonObject("settings").get("company_list_code").getAsString(),
				prefs().getString("member_company_changes", ""));
		company.requestFocus();
		company.setText("SOH");
		// Typing "SOH" drops down one suggestion; completing it fills the name in upper case and
		// shows the department spinner.
		idleUntil(company::isPopupShowing, 20000);
		assertEquals(1, company.getAdapter().getCount());
		company.setListSelection(0);
		company.performCompletion();
		Spinner dep = a.findViewById(R.id.Sp_Department);
		idleUntil(() -> dep.getVisibility() == View.VISIBLE, 20000);
		assertEquals("SOHAR ENGINEERING SERVICES", company.getText().toString());
		assertTrue(text(a).contains("Select Department"));
		pick(a, R.id.Sp_Department, "Engineering");

		PeopleSearch_Result r = search(a, R.id.Search_biz, PeopleSearch_Result.class);
		assertTrue(text(r), text(r).contains("1 Result Found\nOmar Al Rawahi\nSohar Engineering Services"));
		((ListView) r.findViewById(R.id.commonlist)).getChildAt(0).performClick();
		PeopleTabpage p = start(PeopleTabpage.class, nextStarted(r));
		idleUntil(() -> text(p).contains("Pipeline engineer."), 20000);
		assertTrue(text(p).contains("Omar Al Rawahi"));
	}

	@Test
	public void oneClassificationAndStrengthOfOmanCompaniesOnly() throws Exception {
		Main_BizSearchPage a = searchPage();
		pick(a, R.id.biz_spinner1, "Company");
		// Medium classification with 100-500 staff matches one company.
		pick(a, R.id.biz_spinner3, "Medium");
		pick(a, R.id.biz_spinner4, "100-500");
		ProductSearch_Result r = search(a, R.id.Search_biz, ProductSearch_Result.class);
		assertTrue(text(r).contains("1 Result Found\nSohar Engineering Services"));
		// Classification and strength are asked for Oman alone.
		pick(a, R.id.biz_spinner2, "United Arab Emirates");
		assertEquals(View.GONE, a.findViewById(R.id.biz_spinner3).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.biz_spinner4).getVisibility());
	}

	@Test
	public void placeWithNoCompaniesShowsNoResults() throws Exception {
		Main_BizSearchPage a = searchPage();
		pick(a, R.id.biz_spinner1, "Geographical");
		pick(a, R.id.biz_spinner3, "Dhofar");
		pick(a, R.id.biz_spinner4, "Salalah");
		ProductSearch_Result r = search(a, R.id.Search_biz, ProductSearch_Result.class);
		assertTrue(text(r).contains("No Results Found"));
		// With no results the list is hidden and only the message shows.
		assertEquals(View.GONE, r.findViewById(R.id.commonlist).getVisibility());
	}

	@Test
	public void emptySearchesAreRefused() throws Exception {
		Main_BizSearchPage a = searchPage();
		pick(a, R.id.biz_spinner1, "People");
		idleUntil(() -> a.myadapter != null, 20000);
		a.findViewById(R.id.Search_biz).performClick();
		idleFor(300);
		// People without a company or department gives a toast and starts no screen.
		assertEquals("Please select any of the criteria", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(a));

		pick(a, R.id.biz_spinner1, "Company");
		ProductSearch_Result r = search(a, R.id.Search_biz, ProductSearch_Result.class);
		shadowOf(r).clickMenuItem(R.id.Search);
		((EditText) r.findViewById(R.id.search_edittext)).setText("   ");
		r.findViewById(R.id.search_btn).performClick();
		assertEquals("Please type a word", ShadowToast.getTextOfLatestToast());
		// A query of spaces is refused and leaves the two earlier results in the list.
		assertEquals(2, ((ListView) r.findViewById(R.id.commonlist)).getCount());
	}

	/**
	 * Depth-first, pre-order search: returns the view itself if it matches, else the first match
	 * among children in order, or null if none.
	 */
	static <T> T find(View v, Class<T> c) {
		if (c.isInstance(v)) return c.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), c);
				if (t != null) return t;
			}
		return null;
	}
}
