/*
 * Runs the site-visit flow on a Robolectric phone against the test server's store. Each test
 * reaches the flow from HomePage's banner through banner(). It then walks the screens with next(),
 * which checks the class each screen launched and starts it with that intent, and ends by checking
 * both the views and the records the server kept. phone() runs before every test and fixes
 * permissions, a GPS fix and the session. photo() stands in for the camera app's answer, and
 * dialogShowing() waits past the loading dialogs to the result dialog.
 */
package com.galriren.bgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galriren.bgi.activity.Camera;
import com.galriren.bgi.activity.ChecklistActivity;
import com.galriren.bgi.activity.DeclinedPage;
import com.galriren.bgi.activity.Fullimage;
import com.galriren.bgi.activity.SiteVsitLandingActivity;
import com.galriren.bgi.activity.SitevisitProceed;
import com.galriren.bgi.activity.SkipActivity;
import com.galriren.bgi.activity.StatusActivity;
import com.galriren.bgi.activity.Undertake;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The site visit from HomePage's banner (Sohar Engineering, user omar, has the visit open). */
public class SiteVisitTest extends BgiTest {
	@Before
	public void phone() {
		// Reset before each test so a value left by an earlier test in the same process does not
		// carry over into this one.
		HomePage.isdeclined = false; // static, as long as the app process lives
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
		// This fix is the one the submitted record is later checked against, as lat 24.3643 and
		// long 56.7468.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(24.3643);
		here.setLongitude(56.7468);
		// Stamped with the current time, so the last known location is fresh when the app reads
		// it.
		here.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// noBannerWhenTheServerGrantsNoSiteVisit replaces this session with another before it
		// starts HomePage.
		session("21", "0");
	}

	/**
	 * The second company's sitevisit object in the server's data. Tests change it before banner()
	 * to alter what the server answers, and read its submitted flag after a submit.
	 */
	JsonObject visit() {
		return server.store.db.getAsJsonArray("companies").get(1).getAsJsonObject().getAsJsonObject("sitevisit");
	}

	/**
	 * The server appends each accepted submission here, so a size of 0 shows that a refused submit
	 * stored nothing.
	 */
	JsonArray records() {
		return server.store.db.getAsJsonArray("sitevisits");
	}

	/** HomePage until notif has shown the banner and dynamicContent has stored the texts; then the banner's screen. */
	Intent banner() {
		HomePage h = start(HomePage.class, null);
		View banner = h.findViewById(R.id.sitevisitlayout);
		// The banner alone is not enough to wait for; the preference check also makes sure the
		// visit texts are stored before the click, with a limit of 20000.
		idleUntil(() -> banner.getVisibility() == View.VISIBLE
				&& RuntimeEnvironment.getApplication().getSharedPreferences("sitevisitObjectpreference", 0).contains("sitevisitObject"), 20000);
		banner.performClick();
		// Returns the launched intent without starting it, so each caller starts whichever screen
		// the visit's state calls for: landing, status or declined.
		return nextStarted(h);
	}

	/**
	 * Asserting the target class first makes a wrong screen fail here, and not later as a null
	 * view.
	 */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = nextStarted(from);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return start(cls, i);
	}

	static String html(Activity a, int id) {
		// The screens fill their WebViews with loadDataWithBaseURL, so the shadow's last loaded
		// data is the shown HTML.
		return shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	/** A row of the checklist opens Camera; the phone's camera app answers the capture with a small photo. */
	static ChecklistActivity photo(ChecklistActivity list, int row) {
		list.findViewById(row).performClick();
		Camera c = next(list, Camera.class);
		// Camera asks for a picture through startActivityForResult with ACTION_IMAGE_CAPTURE.
		Intent capture = shadowOf(c).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// A 16 by 12 bitmap under "data" is what a camera app returns as its thumbnail result.
		shadowOf(c).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888)));
		// Camera relaunches ChecklistActivity after the capture. Callers must keep the returned
		// instance, because later clicks go to it.
		return next(c, ChecklistActivity.class);
	}

	static Dialog dialogShowing() {
		// Loading and progress dialogs show while the upload runs and would otherwise count as the
		// latest dialog, so only some other showing dialog ends the wait.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof LoadingDialog) && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog), 10000);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void declarationPhotosAndSubmitAreRecordedAndTheStatusScreenFollows() throws Exception {
		SiteVsitLandingActivity land = start(SiteVsitLandingActivity.class, banner());
		assertTrue(html(land, R.id.intromsgtv).contains("NBF verifies each member company"));

		land.findViewById(R.id.undertake).performClick();
		Undertake u = next(land, Undertake.class);
		assertTrue(html(u, R.id.chkmsg).contains("I confirm that the information given is true."));
		u.findViewById(R.id.viewtemplate).performClick();
		// The template download finishes in the background. The view intent is read only after its
		// toast appears.
		idleUntil(() -> "Download Completed".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// The started intent wraps the view intent in EXTRA_INTENT, as a chooser does.
		Intent view = nextStarted(u).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// lent through the app's FileProvider: a viewer cannot open a file:// path into private storage
		assertEquals("content", view.getData().getScheme());
		assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// The content URI's last segment names the saved copy under the app's files directory.
		File saved = new File(u.getFilesDir(), view.getData().getLastPathSegment());
		assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("Site_visit_declaration_template.docx"));
		((CheckBox) u.findViewById(R.id.chkbx)).setChecked(true);
		u.findViewById(R.id.submit).performClick();

		ChecklistActivity list = next(u, ChecklistActivity.class);
		// Four captures are taken and the additional row gets two of them, so three ticks show and
		// four photos are uploaded.
		list = photo(list, R.id.signboardlayout);
		list = photo(list, R.id.workplacelayout);
		list = photo(list, R.id.additionallayout);
		list = photo(list, R.id.additionallayout);
		assertEquals(View.VISIBLE, list.findViewById(R.id.tick1).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.tick2).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.tick3).getVisibility());

		list.findViewById(R.id.tv3).performClick();
		Fullimage full = next(list, Fullimage.class);
		// The pager holds only the additional row's two photos, so the counter reads "1/2".
		assertEquals(2, ((ViewPager) full.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals("1/2", ((TextView) full.findViewById(R.id.textcount)).getText().toString());
		full.findViewById(R.id.back).performClick();
		// Going back relaunches the checklist, and the four photos are still there for the submit
		// that follows.
		list = next(full, ChecklistActivity.class);

		// This submit uploads the photos with the fields. The test then expects exactly one
		// record, with vType "1" for the declaration path.
		list.findViewById(R.id.ctntxt).performClick();
		Dialog thanks = dialogShowing();
		assertEquals("Thank you", ((TextView) thanks.findViewById(R.id.txt_status)).getText().toString());
		assertEquals(1, records().size());
		JsonObject r = records().get(0).getAsJsonObject();
		assertEquals("1", r.get("vType").getAsString());
		assertEquals("21", r.get("uid").getAsString());
		assertEquals("102", r.get("cid").getAsString());
		// The photos and the place they were taken reach the server with the fields.
		assertEquals("24.3643", r.get("lat").getAsString());
		assertEquals("56.7468", r.get("long").getAsString());
		assertEquals(4, r.getAsJsonArray("photos").size());
		for (com.google.gson.JsonElement photo : r.getAsJsonArray("photos"))
			assertEquals((byte) 0xFF, server.store.files.get(photo.getAsString())[0]);
		assertTrue(visit().get("submitted").getAsBoolean());

		// Closing the thanks dialog returns to HomePage. Opening the banner again now leads to
		// StatusActivity because the visit is submitted.
		thanks.findViewById(R.id.submittxt).performClick();
		assertEquals(HomePage.class.getName(), nextStarted(list).getComponent().getClassName());
		StatusActivity status = start(StatusActivity.class, banner());
		assertTrue(shadowOf((WebView) status.findViewById(R.id.web2)).getLastLoadDataWithBaseURL().data.contains("being reviewed"));
		TextView contact = status.findViewById(R.id.txt1);
		while (nextStarted(status) != null) ; // HomePage's permission asks
		((Spanned) contact.getText()).getSpans(0, contact.length(), URLSpan.class)[0].onClick(contact);
		Intent mail = nextStarted(status).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@portal.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void skipNeedsAReasonAndTheReasonIsRecorded() {
		SiteVsitLandingActivity land = start(SiteVsitLandingActivity.class, banner());
		land.findViewById(R.id.govisit).performClick();
		ChecklistActivity list = next(land, ChecklistActivity.class);
		list.findViewById(R.id.skiptxt).performClick();
		SkipActivity skip = next(list, SkipActivity.class);

		// Submitting with an empty comment only raises the alert, and the check just after shows
		// nothing was recorded.
		skip.findViewById(R.id.submit).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Please enter reason or comments to proceed", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(0, records().size());

		((EditText) skip.findViewById(R.id.et_comment)).setText("Our office is being renovated until next month.");
		skip.findViewById(R.id.submit).performClick();
		Dialog thanks = dialogShowing();
		assertEquals("Thank you", ((TextView) thanks.findViewById(R.id.txt_status)).getText().toString());
		JsonObject r = records().get(0).getAsJsonObject();
		// A skip is stored as vType "2", where the declaration path gives "1".
		assertEquals("2", r.get("vType").getAsString());
		assertEquals("Our office is being renovated until next month.", r.get("cmd").getAsString());
		// On a first submission svpk is empty. The declined test shows it carrying the visit's key
		// on a resubmission.
		assertEquals("", r.get("svpk").getAsString());
		assertTrue(visit().get("submitted").getAsBoolean());
	}

	@Test
	public void aDeclinedVisitShowsTheCommentsAndItsResubmissionCarriesTheVisitKey() {
		// These fields are set before banner() so that HomePage's load sees a declined, already
		// submitted visit with key 7.
		visit().addProperty("status", "Declined");
		visit().addProperty("svpk", "7");
		visit().addProperty("submitted", true);
		visit().addProperty("comments", "The signboard is not readable in the photo.");
		DeclinedPage declined = start(DeclinedPage.class, banner());
		// The server's comments are the whole WebView data, with no surrounding HTML.
		assertEquals("The signboard is not readable in the photo.", shadowOf((WebView) declined.findViewById(R.id.msgs)).getLastLoadDataWithBaseURL().data);

		declined.findViewById(R.id.resubmit).performClick();
		SiteVsitLandingActivity land = next(declined, SiteVsitLandingActivity.class);
		land.findViewById(R.id.govisit).performClick();
		ChecklistActivity list = next(land, ChecklistActivity.class);
		list.findViewById(R.id.skiptxt).performClick();
		SkipActivity skip = next(list, SkipActivity.class);
		((EditText) skip.findViewById(R.id.et_comment)).setText("Please visit us instead.");
		skip.findViewById(R.id.submit).performClick();
		dialogShowing();
		// The resubmitted skip takes svpk "7" from the declined visit.
		assertEquals("7", records().get(0).getAsJsonObject().get("svpk").getAsString());
	}

	@Test
	public void submitWithoutPhotosAndAnUntickedDeclarationGoNowhere() {
		SiteVsitLandingActivity land = start(SiteVsitLandingActivity.class, banner());
		land.findViewById(R.id.govisitfull).performClick();
		Undertake u = next(land, Undertake.class);
		// Submit stays disabled until the declaration box is ticked, and this test never ticks it.
		assertFalse(u.findViewById(R.id.submit).isEnabled());
		while (nextStarted(u) != null) ; // HomePage's permission asks
		u.findViewById(R.id.submit).performClick();
		assertNull(nextStarted(u));

		// Started directly with no intent, so the checklist has no photos yet.
		ChecklistActivity list = start(ChecklistActivity.class, null);
		list.findViewById(R.id.ctntxt).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Please upload photos to proceed", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		visit().addProperty("access", false); // the server closed the visit meanwhile: it refuses the photos
		list = photo(list, R.id.signboardlayout);
		list.findViewById(R.id.ctntxt).performClick();
		// A refused upload shows "ERROR" in the result dialog and adds no record.
		assertEquals("ERROR", ((TextView) dialogShowing().findViewById(R.id.txt_status)).getText().toString());
		assertEquals(0, records().size());
	}

	@Test
	public void noBannerWhenTheServerGrantsNoSiteVisit() {
		session("11", "0");
		HomePage h = start(HomePage.class, null);
		// The banner never appears here, so the test waits on the run preference, and waiting on
		// the banner would only time out.
		idleUntil(() -> "s".equals(prefs().getString("run", "")), 20000);
		assertEquals(View.GONE, h.findViewById(R.id.sitevisitlayout).getVisibility());
	}

	@Test
	public void sitevisitProceedLeadsToTheChecklist() {
		// Called only so HomePage stores the visit texts; the returned intent is unused.
		banner();
		SitevisitProceed p = start(SitevisitProceed.class, null);
		p.findViewById(R.id.ctn).performClick();
		Activity cam = next(p, com.galriren.bgi.activity.SitevisitCameraActivity.class);
		// The camera screen forwards straight to the checklist and finishes itself.
		assertEquals(ChecklistActivity.class.getName(), nextStarted(cam).getComponent().getClassName());
		assertTrue(cam.isFinishing());
	}
}
