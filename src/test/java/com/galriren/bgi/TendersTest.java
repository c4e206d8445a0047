/*
 * Tests the Oman and GCC tender screens against the test server. paidSession() builds the state
 * that most tests need. It saves the tender fields from a real login post to the server, replaces
 * two of them with fixed values, creates the TenderDatabase table, and stores the GCC detail
 * labels read from the server's gcc_labels. Tests then start a screen, poll until its list adapter
 * fills, read rows by rendering the adapter's views, and click items. Finally they check the
 * launched intents and the server's read markers. The expired-subscription test keeps the login
 * fields as the server gave them.
 */
package com.galriren.bgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galriren.bgi.activity.GccTenderActivity;
import com.galriren.bgi.activity.GccTenderDetailPage;
import com.galriren.bgi.activity.GccTenderPdfViewMore;
import com.galriren.bgi.activity.GccTenderSearchPage;
import com.galriren.bgi.activity.OmanTenderSearchPage;
import com.galriren.bgi.activity.TendersTabActivity;
import com.galriren.bgi.library.utils.HorizontalListView;
import com.galriren.bgi.library.utils.SessionManager;
import com.galriren.bgi.pojo.GccTenderDetailLabelPojo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Oman/NBF tenders and GCC tenders, begun behind the tender subscription checks. */
public class TendersTest extends BgiTest {

	/** The tender fields of the server's login answer, stored as MainActivity stores them. */
	void loginAsServerGives(String un, String pwd) throws Exception {
		// The same form post the app makes, so the stored fields match what the server actually
		// answers for this user.
		HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/mobapp11/index.php").openConnection();
		// Setting doOutput makes the connection send the body below as a POST.
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			// un and pwd are not URL-encoded, so they must not hold characters such as & or = that
			// need form encoding.
			o.write(("action=login&un=" + un + "&pwd=" + pwd).getBytes(StandardCharsets.UTF_8));
		}
		JsonObject r = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
		// The response keys differ from the preference keys: omanAccs goes to GccAccess, gccmsg to
		// GccMsg, nbfgcctender to TenderExpired and nbggcctender_msg to TenderExpiryMsg.
		prefs().edit().putString("GccAccess", r.get("omanAccs").getAsString()).putString("GccMsg", r.get("gccmsg").getAsString())
				.putString("TenderExpired", r.get("nbfgcctender").getAsString())
				.putString("TenderExpiryMsg", r.get("nbggcctender_msg").getAsString()).commit();
	}

	/** A member with both tender subscriptions, as a paid login stores it; the phone has been through HomePage once. */
	void paidSession() throws Exception {
		session("11", "1");
		loginAsServerGives("ahmed", "ahmed123");
		// Replaces the login's GccAccess and TenderExpired with fixed values.
		// expiredGccSubscriptionShowsTheExpiryMessage does not make this replacement.
		prefs().edit().putString("GccAccess", "1").putString("TenderExpired", "0").commit();
		// The table has to exist before a detail screen runs, because reopening TenderDetails
		// reads its record from here.
		new TenderDatabase(RuntimeEnvironment.getApplication()).createtable();
		// the GCC detail labels HomePage stores from notif
		JsonObject l = server.store.db.getAsJsonObject("gcc_labels");
		// datacat supplies the single common label set. The other five groups come from arrays
		// turned into one pojo per string by labels().
		JsonObject cat = l.getAsJsonObject("datacat");
		GccTenderDetailLabelPojo c = new GccTenderDetailLabelPojo();
		c.setGtd_refnoLabel(cat.get("gtd_refno").getAsString());
		c.setGtd_tendernameLabel(cat.get("gtd_tendername").getAsString());
		c.setCountryimgaeLabel(cat.get("countryimgae").getAsString());
		c.setCyM_CountryNameLabel(cat.get("CyM_CountryName").getAsString());
		c.setGtsm_sectornameLabel(cat.get("gtsm_sectorname").getAsString());
		c.setGtcm_cpvdetailsLabel(cat.get("gtcm_cpvdetails").getAsString());
		c.setGtcdd_tacmpname(cat.get("gtcdd_tacmpname").getAsString());
		c.setStatus(cat.get("status").getAsString());
		ArrayList<GccTenderDetailLabelPojo> common = new ArrayList<>();
		common.add(c);
		new SessionManager(RuntimeEnvironment.getApplication()).createGccTenderLabels(common, labels(l, "dataproject", 0),
				labels(l, "datacountry", 1), labels(l, "dataauthority", 2), labels(l, "datacontact", 3), labels(l, "datadocument", 4));
	}

	/**
	 * kind picks which setter gets each string, and any value other than 0 to 3 lands in the
	 * document label. For example, labels(l, "datacontact", 3) yields one pojo per contact string,
	 * with only its contact label set.
	 */
	static ArrayList<GccTenderDetailLabelPojo> labels(JsonObject l, String key, int kind) {
		ArrayList<GccTenderDetailLabelPojo> out = new ArrayList<>();
		for (JsonElement e : l.getAsJsonArray(key)) {
			GccTenderDetailLabelPojo p = new GccTenderDetailLabelPojo();
			if (kind == 0) p.setsTenderDetailLabel(e.getAsString());
			else if (kind == 1) p.setsTenderLoacationLabel(e.getAsString());
			else if (kind == 2) p.setsAuthorityLabel(e.getAsString());
			else if (kind == 3) p.setsContactLabel(e.getAsString());
			else p.setsDocumentLabel(e.getAsString());
			out.add(p);
		}
		return out;
	}

	/**
	 * A linear scan by id string that returns null when nothing matches, so a chained call on a
	 * missing id throws instead of failing an assertion.
	 */
	JsonObject stored(String table, String id) {
		for (JsonElement e : server.store.db.getAsJsonArray(table))
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
		return null;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int rows(ListView l) {
		// Gives 0 while no adapter is set, so idleUntil can poll a list before the screen has
		// loaded it.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
	}

	static String row(AdapterView<?> l, int i) {
		// Renders a fresh row with no view to reuse and flattens its text, so rows that are off
		// screen can be read too.
		return screenText(l.getAdapter().getView(i, null, l));
	}

	static void click(AdapterView<?> l, int i) {
		// Passes i as both position and id. The short idle lets the click's posted work, such as
		// starting the next screen, run.
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
		idleFor(100);
	}

	@Test
	public void omanTendersListAndOpenDetails() throws Exception {
		paidSession();
		// The cameFrom extra selects the Oman tab.
		TendersTabActivity a = start(TendersTabActivity.class, new Intent().putExtra("cameFrom", "Oman"));
		ListView list = a.findViewById(R.id.oman_tender_activity_listView);
		idleUntil(() -> rows(list) > 0, 20000);
		assertEquals(4, rows(list));
		assertTrue(row(list, 0).contains("Road maintenance works in Muscat Governorate"));
		assertTrue(row(list, 0).contains("Tender No : T-2024/118"));
		// the Gcc tab shows the server's message for a member without GCC access
		assertEquals(server.store.db.getAsJsonObject("settings").get("gccmsg").getAsString(),
				text(a, R.id.gcc_tender_fragment_message_textView));

		// The second row opens tender "3", which is the record whose read list is checked below.
		click(list, 1);
		Intent open = nextStarted(a);
		assertEquals(TenderDetails.class.getName(), open.getComponent().getClassName());
		TenderDetails d = start(TenderDetails.class, open);
		TextView subject = d.findViewById(R.id.Dtender);
		idleUntil(() -> subject.getText().length() > 0, 20000);
		assertEquals("Supply of office furniture", subject.getText().toString());
		assertEquals("T-2024/117", text(d, R.id.DTno));
		assertEquals("Ministry of Education", text(d, R.id.DTcname));
		assertEquals("OMR 50", text(d, R.id.DTocfee));
		// Opening the details records this member in the tender's read list on the server.
		assertTrue(stored("tenders", "3").getAsJsonArray("read").toString().contains("101"));
		// the next opening shows the same record from TenderDatabase, dates in their places
		String dates = text(d, R.id.DPdate) + text(d, R.id.DOdate) + text(d, R.id.DTCdate);
		// Changing the server's copy after the first opening shows that the second opening reads
		// TenderDatabase, because the old subject and dates remain.
		stored("tenders", "3").addProperty("subject", "changed on the server");
		TenderDetails cached = start(TenderDetails.class, open);
		assertEquals("Supply of office furniture", text(cached, R.id.Dtender));
		assertEquals(dates, text(cached, R.id.DPdate) + text(cached, R.id.DOdate) + text(cached, R.id.DTCdate));

		shadowOf(a).clickMenuItem(R.id.Search);
		assertEquals(OmanTenderSearchPage.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void subscribedTendersListAndSearch() throws Exception {
		paidSession();
		Tender_subscribed t = start(Tender_subscribed.class, new Intent());
		ListView list = t.findViewById(R.id.commonlist);
		idleUntil(() -> rows(list) == 4, 20000);
		assertTrue(row(list, 3).contains("Consultancy for the Sohar port expansion"));
		shadowOf(t).clickMenuItem(R.id.Search);
		((EditText) t.findViewById(R.id.search_edittext)).setText("water");
		t.findViewById(R.id.search_btn).performClick();
		// The keyword narrows the four subscribed tenders to one, and the label uses the singular
		// form for one result.
		idleUntil(() -> rows(list) == 1, 20000);
		assertTrue(row(list, 0).contains("Operation of water pumping stations"));
		assertEquals("1 Result Found", text(t, R.id.search_result_txt));
		click(list, 0);
		assertEquals("2", nextStarted(t).getStringExtra("t_id"));
	}

	@Test
	public void omanSearchFindsByKeywordAndRejectsEmpty() throws Exception {
		paidSession();
		OmanTenderSearchPage s = start(OmanTenderSearchPage.class, new Intent());
		// Searching with no keyword shows only the error toast. The short idle lets the toast be
		// posted first.
		s.findViewById(R.id.tenderSearch_search_layout).performClick();
		idleFor(100);
		assertEquals(s.getString(R.string.tenderSearch_label_error_search), ShadowToast.getTextOfLatestToast());

		((EditText) s.findViewById(R.id.tenderSearch_search_edittext)).setText("furniture");
		s.findViewById(R.id.tenderSearch_search_layout).performClick();
		ListView list = s.findViewById(R.id.tenderSearch_listView);
		idleUntil(() -> rows(list) > 0, 20000);
		assertEquals(1, rows(list));
		assertTrue(row(list, 0).contains("Supply of office furniture"));
		click(list, 0);
		Intent open = nextStarted(s);
		assertEquals(TenderDetails.class.getName(), open.getComponent().getClassName());
		// The search result carries the same tender id that the Oman list's second row opened.
		assertEquals("3", open.getStringExtra("t_id"));

		((EditText) s.findViewById(R.id.tenderSearch_search_edittext)).setText("zzz");
		s.findViewById(R.id.tenderSearch_search_layout).performClick();
		TextView empty = s.findViewById(R.id.tenderSearch_empty_textView);
		// With no match the empty view shows and the list has no rows.
		idleUntil(() -> empty.getVisibility() == View.VISIBLE, 20000);
		assertEquals(0, rows(list));
	}

	@Test
	public void gccTendersBySectorOpenWithDetails() throws Exception {
		paidSession();
		GccTenderActivity a = start(GccTenderActivity.class, new Intent());
		ListView list = a.findViewById(R.id.gcc_tender_activity_listView);
		idleUntil(() -> rows(list) > 0, 20000);
		HorizontalListView sectors = a.findViewById(R.id.gcc_tender_category_horizontalListView);
		assertEquals(3, sectors.getAdapter().getCount());
		assertTrue(row(sectors, 0).contains("Construction"));
		assertEquals(3, rows(list));
		assertTrue(row(list, 0).contains("Construction of a highway interchange in Riyadh"));
		// the server's GCC subscription for this company has expired: the banner shows over the list
		assertEquals(View.VISIBLE, a.findViewById(R.id.gcc_tender_categoryExpiry_main_layout).getVisibility());
		assertTrue(screenText(a.getWindow().getDecorView()).contains("Your GCC tender subscription has expired"));

		// Picking the second sector reloads the list with that sector's single tender. Its cell
		// then reads the sector name and the count 1.
		click(sectors, 1);
		idleUntil(() -> rows(list) == 1, 20000);
		assertTrue(row(list, 0).contains("Pipeline corrosion inspection services"));
		assertEquals("Oil and Gas\n1\n", row(sectors, 1));
		a.findViewById(R.id.gcc_tender_search_layout).performClick();
		idleFor(100);
		// The search screen is opened with the selected sector's id, "2".
		assertEquals("2", nextStarted(a).getStringExtra("Intent-SectorId"));

		click(list, 0);
		Intent open = nextStarted(a);
		assertEquals(GccTenderDetailPage.class.getName(), open.getComponent().getClassName());
		GccTenderDetailPage d = start(GccTenderDetailPage.class, open);
		TextView name = d.findViewById(R.id.gccDetailPage_name_textView);
		idleUntil(() -> name.getText().length() > 0, 20000);
		// The heading joins the reference number and the tender name with " - ".
		assertEquals("KW-KOC-5530 - Pipeline corrosion inspection services", name.getText().toString());
		String shown = screenText(d.getWindow().getDecorView());
		assertTrue(shown.contains("Organization\nKuwait Oil Company\n"));
		assertTrue(shown.contains("Contact Person\nContracts team\n"));
		assertTrue(stored("gcc_tenders", "4").getAsJsonArray("read").toString().contains("1001"));
		// the country flag comes from the server's countryflag folder
		ImageView flag = d.findViewById(R.id.gccDetailPage_countryFlag_imageView);
		// The wait ends only when the flag has loaded as a bitmap.
		idleUntil(() -> flag.getDrawable() instanceof BitmapDrawable, 20000);
	}

	@Test
	public void gccSearchFindsByKeyword() throws Exception {
		paidSession();
		GccTenderSearchPage s = start(GccTenderSearchPage.class, new Intent().putExtra("Intent-SectorId", "3"));
		s.findViewById(R.id.tenderSearch_search_layout).performClick();
		idleFor(100);
		assertEquals(s.getString(R.string.tenderSearch_label_error_search), ShadowToast.getTextOfLatestToast());
		((EditText) s.findViewById(R.id.tenderSearch_search_edittext)).setText("meters");
		s.findViewById(R.id.tenderSearch_search_layout).performClick();
		ListView list = s.findViewById(R.id.tenderSearch_listView);
		idleUntil(() -> rows(list) > 0, 20000);
		assertEquals(1, rows(list));
		assertTrue(row(list, 0).contains("Supply of smart electricity meters"));
		click(list, 0);
		Intent open = nextStarted(s);
		assertEquals(GccTenderDetailPage.class.getName(), open.getComponent().getClassName());
		// GCC screens pass the tender under "TenderId", where the Oman screens use "t_id".
		assertEquals("2", open.getStringExtra("TenderId"));
	}

	@Test
	public void gccPdfListShowsTheTendersDocuments() throws Exception {
		paidSession();
		GccTenderDetailPage d = start(GccTenderDetailPage.class, new Intent().putExtra("TenderId", "2"));
		View more = d.findViewById(R.id.gccDetailPage_supportingDocument_pdfMore);
		// The more link becomes visible only after the tender's documents have loaded.
		idleUntil(() -> more.getVisibility() == View.VISIBLE, 20000);
		more.performClick();
		idleFor(100);
		Intent open = nextStarted(d);
		assertEquals(GccTenderPdfViewMore.class.getName(), open.getComponent().getClassName());
		GccTenderPdfViewMore p = start(GccTenderPdfViewMore.class, open);
		GridView grid = p.findViewById(R.id.gccPdfMore_gridView);
		assertEquals(4, grid.getAdapter().getCount());
		// Each cell shows the file name followed by a newline. Clicking one opens its URL under
		// the server's GCC images path with ACTION_VIEW.
		assertEquals("0871-drawings.pdf\n", row(grid, 3));
		click(grid, 3);
		Intent view = nextStarted(p);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://portal.example/images/gcc/0871-drawings.pdf", view.getDataString());
	}

	@Test
	public void expiredGccSubscriptionShowsTheExpiryMessage() throws Exception {
		session("11", "1");
		loginAsServerGives("ahmed", "ahmed123");
		GccTenderActivity a = start(GccTenderActivity.class, new Intent());
		// A fixed wait is used because nothing loads in the expired state: the expired layout
		// replaces the available one, and the list never gets an adapter.
		idleFor(500);
		TextView msg = a.findViewById(R.id.gcc_tender_expired_message_textView);
		assertEquals(View.VISIBLE, a.findViewById(R.id.gcc_tender_expired_main_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.gcc_tender_available_main_layout).getVisibility());
		assertTrue(msg.getText().toString().startsWith("Your GCC tender subscription expired on "));
		assertNull(((ListView) a.findViewById(R.id.gcc_tender_activity_listView)).getAdapter());
	}
}
