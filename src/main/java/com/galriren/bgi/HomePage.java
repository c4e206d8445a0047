/*
 * Dashboard screen that restores the signed-in user from default shared preferences, asks for
 * storage and phone permissions on newer platforms, may play a splash fade, and, when online,
 * sends a "notif" request through Noloadasynctask. The server's JSON comes back in setResult,
 * which passes it to actionexecute to fill the badge counts on the module tiles, show or hide the
 * site-visit panel, save counters and tender label lists, and log the user out when the server
 * asks for it. Tapping a tile checks access against stored permission strings and may offer a
 * home-screen shortcut once. It then plays a circular reveal (API 21+) or a rotate animation, and
 * the animation's end listener opens the activity chosen by the shared `clickable` code. The
 * `repeat` and `pause` flags gate follow-up polling: a fresh result sets repeat, onPause clears
 * it, and the timer task only sends a "homerepeat" request while it is true.
 */
package com.galriren.bgi;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.ColorRes;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.galriren.bgi.activity.DeclinedPage;
import com.galriren.bgi.activity.GccTenderActivity;
import com.galriren.bgi.activity.SiteVsitLandingActivity;
import com.galriren.bgi.activity.StatusActivity;
import com.galriren.bgi.activity.TendersTabActivity;
import com.galriren.bgi.library.utils.SessionManager;
import com.galriren.bgi.library.volley.ServiceRequest;
import com.galriren.bgi.pojo.GccTenderDetailLabelPojo;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.pushy.sdk.Pushy;
import me.pushy.sdk.util.exceptions.PushyException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePage extends BaseActivity implements ResultUpdatable1 {
	/**
	 * Reviewer comments from the latest site-visit info; passed to DeclinedPage when the status is
	 * Rejected or Declined.
	 */
	static String comments;
	/**
	 * Chooses where the site-visit panel leads: StatusActivity when true, SiteVsitLandingActivity
	 * when false.
	 */
	public static boolean isSiteVisitSubmitted;
	public static boolean isdeclined;
	/**
	 * Only overwritten when the response carries the key, so a value from an earlier response
	 * survives a later response that omits it.
	 */
	public static String siteVisitDeclarationTemplate;
	static String siteVisitDynamicContent;
	/**
	 * Site-visit status string from the server; when empty or null, the panel click falls back on
	 * isSiteVisitSubmitted alone.
	 */
	static String svf_Status;
	/**
	 * Site-visit key of a rejected or declined visit; also written to default preferences under
	 * "svpk" so other screens can read it.
	 */
	static String svpk;
	private Toolbar tb;
	/**
	 * Static and only assigned when the Data object has the key, so it keeps its previous value
	 * across responses that lack it.
	 */
	public static boolean sitevisitAccess;
	private ImageView refresh;
	/**
	 * True for the 3 s after the first back press; a second press inside that window exits.
	 */
	private boolean doubletap_exit;
	Handler handler;
	private ImageView radar_new;
	/**
	 * "U" builds the permission list from per-module preferences, and "C" passes every module
	 * access check below.
	 */
	static String usertype = "";
	boolean homePage = false;
	AnimationDrawable beat_animation;
	AnimationDrawable beat_animation1;
	/**
	 * Sum of the IN_Mail and EX_Mail counts, shown on the mail badge ctv1.
	 */
	int mcount;
	String cnam, user;
	protected TextView ctv1;
	protected TextView ctv2;
	protected TextView ctv3;
	protected TextView ctv4;
	/**
	 * Target code read by both animation end listeners: 1 Biz Search, 2 mail tabs, 3 events, 4 Biz
	 * Hub, 5 tenders, 6 chat. It is set right after the animation starts and before the end
	 * callback runs.
	 */
	int clickable = 0;
	/**
	 * Set to "S" only on first launch; it decides how actionexecute computes the chat count.
	 */
	String cc = "";
	private String ccount;

	private String ecount;

	/**
	 * Sum of the DISC, REM and NOTE counts, shown on the Biz Hub badge ctv2.
	 */
	int rcount;
	int kk;
	int rate;
	private ImageView image_beat_anim;
	Timer timer;
	Timer timer1;
	/**
	 * Polling gate: the timer task sends a request only while this is true and clears it, and each
	 * handled response sets it again.
	 */
	Boolean repeat;
	TimerTask doAsynchronousTask;
	static String tcount;
	/**
	 * Tender count from the server minus the tenders already stored for today, shown on ctv4.
	 */
	int tcount1;
	/**
	 * Comma-joined module permission values sent with the request as part of "per".
	 */
	String permission = "";
	protected TextView comname;
	protected TextView mTextView;

	private Animation pushup, pushdown, pushleft, pushright, rotateout, pushleft_down, pushright_down, rotatehalf;

	private Animation fadeout, fadein, open_fadeout, slide_img, slide_left, zoom_out, push_up;

	RelativeLayout rel_splash;
	private RelativeLayout sitevisitlayout;
	View fadeoutview, tempview;

	/**
	 * Request parameters built once in onCreate and reused by refresh, onResume, onRestart and the
	 * polling task.
	 */
	public static Map<String, String> data;
	/**
	 * Set in onPause only when notifications are enabled; while true, "home" and "homerepeat"
	 * results are ignored.
	 */
	Boolean pause;
	protected SharedPreferences.Editor editor;
	protected SharedPreferences preferences;

	private Animator.AnimatorListener anim_listener;
	Context con;

	private ServiceRequest mRequest;
	private String url;

	/**
	 * Today's date as yyyy-MM-dd, set in onCreate only when a connection exists, and used as the
	 * lookup key for stored tenders.
	 */
	private String Datenow;

	TenderDatabase db1;
	private JSONObject resobj;
	private ImageView iv1, iv2, iv3, iv4, iv5, iv6;
	protected TextView tv1, tv2, tv3, tv4, tv5, tv6;
	private View.OnClickListener click;
	private View.OnTouchListener touch;
	int i;
	private Flip3dAnimation rotation;
	private ImageView img_splashlogo;
	final int PERMISSION_REQUEST_CODE = 111;
	private SessionManager sessionManager;
	/**
	 * These six lists are cleared and rebuilt from each successful response, then handed together
	 * to SessionManager.
	 */
	private ArrayList<GccTenderDetailLabelPojo> gccCommonLabelList;
	private ArrayList<GccTenderDetailLabelPojo> gccTenderDetailLabelList;
	private ArrayList<GccTenderDetailLabelPojo> gccTenderLocationLabelList;
	private ArrayList<GccTenderDetailLabelPojo> gccTenderAuthorityLabelList;
	private ArrayList<GccTenderDetailLabelPojo> gccTenderContactLabelList;
	private ArrayList<GccTenderDetailLabelPojo> gccTenderDocumentLabelList;
	private ShowcaseView showcaseView;
	/**
	 * Value of the response's "nbfAccess"; "0" blocks most tiles with the subscription message. It
	 * starts empty, so tiles are not blocked before the first response.
	 */
	private String sNbfAccess = "";
	private String sGccSubscriptionMsg = "";
	/**
	 * OneSignal ids, filled either by the async callback or by the synchronous fallback; the user
	 * id is sent as "deviceId".
	 */
	private String sOneSignalUserId = "";
	private String sOneSignalDeviceToken = "";

	@SuppressLint("MissingPermission")
	public void onCreate(Bundle savedInstanceState) {
		// The label lists and SessionManager must exist before any response reaches actionexecute,
		// which clears and fills them.
		super.onCreate(savedInstanceState);
		gccCommonLabelList = new ArrayList<>();
		gccTenderDetailLabelList = new ArrayList<>();
		gccTenderLocationLabelList = new ArrayList<>();
		gccTenderAuthorityLabelList = new ArrayList<>();
		gccTenderContactLabelList = new ArrayList<>();
		gccTenderDocumentLabelList = new ArrayList<>();
		sessionManager = new SessionManager(HomePage.this);
		sGccSubscriptionMsg = getResources().getString(R.string.nbfAccessExpired);

		// The callback can run after onCreate returns; when no registration id is given, the ids
		// are read from the current subscription state instead.
		OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
			@Override
			public void idsAvailable(String userId, String registrationId) {
				if (registrationId != null) {
					sOneSignalUserId = userId;
					sOneSignalDeviceToken = registrationId;
				} else {
					getDeviceId_2();
				}
			}
		});

		data = new HashMap<String, String>();
		preferences = PreferenceManager.getDefaultSharedPreferences(HomePage.this);
		// Restores the notification flag, which decides whether onPause marks the screen as
		// paused.
		Module_Access._notif = preferences.getBoolean("notif", false);
		preferences.getString("tz", "");
		Log.e("NOTIFICATION", Boolean.toString(Module_Access._notif));
		editor = preferences.edit();
		repeat = false;
		pause = false;
		tcount = "0";
		mcount = 0;
		ecount = "0";
		rcount = 0;
		ccount = "0";
		tcount1 = 0;
		kk = 0;
		rate = 0;
		timer = new Timer();
		timer1 = new Timer();
		url = "https://portal.example/mobapp11/index.php";
		permission = "";
		handler = new Handler();
		usertype = preferences.getString("Usertype", "");
		user = preferences.getString("Userid", "");
		cnam = preferences.getString("Company_name", "");
		setContentView(R.layout.newdashboard);

		// On API 23+ all three permissions are requested together if any one of them is missing.
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			// Marshmallow+
			if (
					!checkReadExternalStoragePermission() ||
					!checkWriteExternalStoragePermission() ||
					!checkReadPhoneStatePermission()
			) {
				requestPermission();
			}

		}

		rel_splash = (RelativeLayout) findViewById(R.id.rel_bgisplash_home);
		img_splashlogo = (ImageView) findViewById(R.id.img_splashlogo);

		Log.e("MainActivity.per_count", MainActivity.per_count);

		Log.e("run", preferences.getString("run", ""));

		// The splash is kept only when per_count is the "S" literal and a previous run was
		// recorded; postpone(..., 1) then fades it after 2 s and sets the toolbar at the end of
		// the fade. Otherwise the toolbar is set at once.
		if (MainActivity.per_count == "S" && !preferences.getString("run", "").equals("")) {
			Log.e("splash", "splash");

			rel_splash.setBackgroundResource(R.color.white);
			img_splashlogo.setVisibility(View.VISIBLE);

			postpone(null, 0, 0, 1);

		} else {
			Log.e("splash no", "splash no");
			setactionbar();
		}
		db1 = new TenderDatabase(this);
		// Create a new TelephonyManager object
		TelephonyManager tManager = null;
		// Reading the device id can throw, for example without phone-state permission; any
		// exception is caught and logged, and tManager may be left null.
		try {

			// get device model name
			String modelName = android.os.Build.MODEL;
			Log.e("device model", modelName);

			tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String uid = tManager.getDeviceId();

			Log.e("device serial number", uid);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Gcm check
		if (!preferences.getBoolean("gcm_activation", false)) {
			try {
				if (android.os.Build.MODEL.equals("iris Fuel50") && tManager.getDeviceId().equals("911405801391524")) {
					waiting_task();

				} else {

					if (!isMyServiceRunning(Check_gcm_service.class)) {
						startService(new Intent(this, Check_gcm_service.class));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				startService(new Intent(this, Check_gcm_service.class));
			}
		}
		// Gcm check end

		if (preferences.getString("run", "").equals("")) {
			db1.createtable();
			new Database(this).createtable();
			new Mail_database(this).createtable();
			new Discussion_database(this).createtable();
			cc = "S";
		}

		if (Utils_Net.haveNetworkConnection(this)) {

			// The OneSignal callback may not have fired yet, so the ids are read directly when the
			// user id is still empty or the text "null".
			if (sOneSignalUserId == null || sOneSignalUserId.equalsIgnoreCase("null") || sOneSignalUserId.length() == 0) {
				getDeviceId_2();
			}


			// Eight module values joined with commas; if all eight preferences are empty the
			// result is ",,,,,,," (seven commas).
			if (usertype.equals("U"))
				permission = preferences.getString("Internal Mail", "") + ","
						+ preferences.getString("External Mail", "") + "," +
						preferences.getString("Internal Chat", "") + "," + preferences.getString("External Chat", "")
						+ "," + preferences.getString("NBF Tenders", "") + ","
						+ preferences.getString("Enterprise Events", "") + ","
						+ preferences.getString("e-Marketplace Events", "") + "," + preferences.getString("Biz Hub", "");
			else if (usertype.equals("C")) {
				// Clearing per_count here means the permission-change logout in actionexecute
				// cannot trigger for "C" users, and the tender-detail wipe below is skipped for
				// them.
				permission = preferences.getString("admin_per", "");
				MainActivity.per_count = "";
			}

			data.put("action", "notif");
			data.put("uid", preferences.getString("Userid", ""));
			data.put("cid", preferences.getString("Companyid", ""));

			data.put("tn", new Global_methods().get_timezone());
			data.put("usertype", usertype);
			// For a "C" user per_count was just cleared, so "per" ends with a trailing comma.
			data.put("per", permission + "," + MainActivity.per_count);
			data.put("deviceId", sOneSignalUserId);

			// The "home" id routes the response through the first branch of setResult.
			Noloadasynctask restone = new Noloadasynctask(this, this, data, "home");

			restone.execute(url);
			Datenow();
		} else {
			// Offline: repeat is set and per_count cleared, so the tender wipe below and the
			// permission-change logout are skipped.
			repeat = true;
			MainActivity.per_count = "";
			Utils_Net.showNoConnectionDialog(HomePage.this);
		}

		comname = (TextView) findViewById(R.id.dashcompany);
		mTextView = (TextView) findViewById(R.id.mTextView);

		mTextView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.flash_leave_now));
		refresh = (ImageView) findViewById(R.id.menu);
		radar_new = (ImageView) findViewById(R.id.menu_new_for_anim);
		image_beat_anim = (ImageView) findViewById(R.id.beat_animation);
		sitevisitlayout = (RelativeLayout) findViewById(R.id.sitevisitlayout);
		iv1 = (ImageView) findViewById(R.id.Bizsearch);
		iv2 = (ImageView) findViewById(R.id.Events);
		iv3 = (ImageView) findViewById(R.id.BizHub);
		iv4 = (ImageView) findViewById(R.id.Mail);
		iv5 = (ImageView) findViewById(R.id.Chat);
		iv6 = (ImageView) findViewById(R.id.Tenders);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		tv3 = (TextView) findViewById(R.id.textView3);
		tv4 = (TextView) findViewById(R.id.textView4);
		tv5 = (TextView) findViewById(R.id.textView5);
		tv6 = (TextView) findViewById(R.id.textView6);
		ctv1 = (TextView) findViewById(R.id.mail_circle);
		ctv2 = (TextView) findViewById(R.id.circle_bizhub);
		ctv3 = (TextView) findViewById(R.id.circle_events);
		ctv4 = (TextView) findViewById(R.id.circle_tenders);

		comname.setText(cnam);
		Utils.origin = preferences.getString("ORIGIN", "");

		// The end of the top tile's intro animation flips the badges, shows the labels and
		// attaches the touch listener. On first run the tiles are not touchable until this ends.
		pushup = AnimationUtils.loadAnimation(this, R.anim.pushup);
		pushup.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				circleanimation();
				nameanimation();
				module_click();

			}
		});
		pushdown = AnimationUtils.loadAnimation(this, R.anim.pushdown);
		pushleft = AnimationUtils.loadAnimation(this, R.anim.leftside_up);
		pushright = AnimationUtils.loadAnimation(this, R.anim.rightside_up);
		pushleft_down = AnimationUtils.loadAnimation(this, R.anim.leftside_down);
		pushright_down = AnimationUtils.loadAnimation(this, R.anim.rightside_down);

		fadein = AnimationUtils.loadAnimation(this, R.anim.fadein);
		rotateout = AnimationUtils.loadAnimation(this, R.anim.rotate_out);
		// Pre-Lollipop open path: after the tile rotates out, the activity is picked from
		// clickable.
		rotateout.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				Intent inte = null;

				switch (clickable) {
				case 1:
					inte = new Intent(HomePage.this, Main_BizSearchPage.class);
					break;
				case 2:
					inte = new Intent(HomePage.this, TabPage.class);
					break;
				case 3:
					inte = new Intent(HomePage.this, Event_Main.class);
					break;
				case 4:
					inte = new Intent(HomePage.this, Biz_Hub_TabPage.class);
					break;
				case 5:
					// With GccAccess "0" the GCC tender screen opens; any other value opens the
					// tenders tabs with the "cameFrom" extra.
					if (preferences.getString("GccAccess", "").equalsIgnoreCase("0")) {
						inte = new Intent(HomePage.this, GccTenderActivity.class);
					} else {
						inte = new Intent(HomePage.this, TendersTabActivity.class);
						inte.putExtra("cameFrom", "Oman");
					}
					break;
				case 6:
					inte = new Intent(HomePage.this, Chattabpage.class);
					break;

				default:
					break;
				}
				startActivity(inte);

			}
		});
		rotatehalf = AnimationUtils.loadAnimation(this, R.anim.rotate_half);
		// After the radar's half turn, the radar is swapped for the refresh icon and a four-frame
		// loop starts, lasting 200+300+400+500 = 1400 ms per cycle.
		rotatehalf.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				radar_new.setVisibility(View.GONE);
				refresh.setVisibility(View.VISIBLE);

				beat_animation1 = new AnimationDrawable();
				beat_animation1.addFrame(getResources().getDrawable(R.drawable.rouned1), 200);
				beat_animation1.addFrame(getResources().getDrawable(R.drawable.rouned2), 300);
				beat_animation1.addFrame(getResources().getDrawable(R.drawable.rouned3), 400);
				beat_animation1.addFrame(getResources().getDrawable(R.drawable.rouned4), 500);
				beat_animation1.setEnterFadeDuration(500);
				beat_animation1.setExitFadeDuration(500);
				beat_animation1.setOneShot(false);
				image_beat_anim.setBackgroundDrawable(beat_animation1);
				beat_animation1.start();

			}
		});

		// Starts the eight-frame pulse on the beat image; the radar click stops it.
		start_beat_animation();

		// Returning false leaves the event unconsumed. On API 21+ the raw screen coordinates of
		// the touch become the reveal centre.
		touch = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				click = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					touch_action(v, (int) event.getRawX(), (int) event.getRawY());
				} else {
					click_action(v);
				}

				return false;
			}
		};

		Log.e("Animation pref", preferences.getString("Animation", ""));
		// Only the first launch waits for a radar tap to play the tile intro; later launches show
		// everything at once through noanimation.
		if (preferences.getString("run", "").equals("")) {

			radar_new.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					beat_animation.stop();
					radar_new.startAnimation(rotatehalf);
					animation();

				}
			});
		} else {
			radar_new.setVisibility(View.GONE);
			refresh.setVisibility(View.VISIBLE);
			noanimation();
		}

		// Refresh reuses the same data map under the "home" id and re-flips the badges while the
		// request is in flight.
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Utils_Net.haveNetworkConnection(HomePage.this)) {
					Noloadasynctask restone = new Noloadasynctask(HomePage.this, HomePage.this, data, "home");
					restone.execute(url);
					circleanimation();
				} else {
					Utils_Net.showNoConnectionDialog(HomePage.this);
				}
			}
		});

		// Runs after the "C" and offline branches above may have cleared per_count, so only a "U"
		// login with a connection wipes stored tender details here.
		if (MainActivity.per_count.equals("S")) {
			db1.delete_tender_details();
		}

		// Status matching is case-insensitive: Rejected or Declined opens DeclinedPage with the
		// comments, and any other status falls back to the submitted flag.
		sitevisitlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (!TextUtils.isEmpty(svf_Status)) {
					if (svf_Status.equalsIgnoreCase("Rejected") || svf_Status.equalsIgnoreCase("Declined")) {

						Intent i = new Intent(HomePage.this, DeclinedPage.class);
						i.putExtra("comments", comments);
						startActivity(i);
					} else {
						Intent i;
						if (isSiteVisitSubmitted) {
							i = new Intent(HomePage.this, StatusActivity.class);
						} else {
							i = new Intent(HomePage.this, SiteVsitLandingActivity.class);
						}
						startActivity(i);
					}


				} else {
					if (isSiteVisitSubmitted) {

						Intent i = new Intent(HomePage.this, StatusActivity.class);
						startActivity(i);
					} else {

						Intent i = new Intent(HomePage.this, SiteVsitLandingActivity.class);
						startActivity(i);
					}
				}
			}
		});
	}


	/**
	 * Reads the current subscription state synchronously and overwrites both ids, even with null
	 * when the device is not subscribed yet.
	 */
	private void getDeviceId_2() {

		OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();

		status.getPermissionStatus().getEnabled();
		status.getSubscriptionStatus().getSubscribed();
		status.getSubscriptionStatus().getUserSubscriptionSetting();


		String userID = status.getSubscriptionStatus().getUserId();
		String pushToken = status.getSubscriptionStatus().getPushToken();

		sOneSignalUserId = userID;
		sOneSignalDeviceToken = pushToken;
	}

	/**
	 * Builds an overlay on d_view that blocks all touches until its button hides it.
	 */
	private void showcaseview() {

		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(getResources().getColor(R.color.orange));

		ShowcaseView.Builder builder = new ShowcaseView.Builder(this)
				.setTarget(new ViewTarget(R.id.d_view, this))
				.setContentTitle("Slider")
				.setContentText("Click here to open module shortcut")
				.setContentTextPaint(paint)
				.blockAllTouches()
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showcaseView.hide();
					}
				});

		showcaseView = builder.build();
		showcaseView.setButtonText("Close");
	}

	/**
	 * Looks up the ids of the Disc_widget provider and frees the first one through a host with id
	 * 0.
	 */
	private void disable_widget() {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(HomePage.this);
		ComponentName component = new ComponentName("com.galriren.bgi", "com.galriren.bgi.Disc_widget");
		int ids[] = appWidgetManager.getAppWidgetIds(component);
		AppWidgetHost appWidgetHost = new AppWidgetHost(HomePage.this, 0);

		appWidgetHost.deleteAppWidgetId(ids[0]);
	}

	/**
	 * Splash sequence: the overlay fades open and is then hidden, while the logo zooms and then
	 * slides left. The fadeout listener clears backgrounds when it starts, but fadeout itself is
	 * started by splashscreen.
	 */
	private void setup_animation() {
		rel_splash.setVisibility(View.VISIBLE);
		tempview = (View) findViewById(R.id.tempview1);
		fadeoutview = (View) findViewById(R.id.fadeoutview);
		fadeoutview.setVisibility(View.VISIBLE);

		fadeout = AnimationUtils.loadAnimation(HomePage.this, R.anim.splash_fadeout);
		open_fadeout = AnimationUtils.loadAnimation(HomePage.this, R.anim.splash_openfadeout);
		fadeoutview.startAnimation(open_fadeout);
		open_fadeout.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fadeoutview.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		slide_img = AnimationUtils.loadAnimation(HomePage.this, R.anim.splash_rightslide);
		push_up = AnimationUtils.loadAnimation(HomePage.this, R.anim.splash_pushup);

		slide_left = AnimationUtils.loadAnimation(HomePage.this, R.anim.splash_leftslide);

		zoom_out = AnimationUtils.loadAnimation(HomePage.this, R.anim.splash_zoomin);
		zoom_out.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				img_splashlogo.startAnimation(slide_left);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		img_splashlogo.startAnimation(zoom_out);

		fadeout.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				tempview.setBackground(null);
				img_splashlogo.setBackground(null);

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				hide_splash();
				rel_splash.clearAnimation();

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

	}

	private void hide_splash() {

	}

	/**
	 * Eight frames shrink from 4 to 1 and grow back; one loop takes 200+300+400+500+50+200+300+400
	 * = 2350 ms.
	 */
	private void start_beat_animation() {

		beat_animation = new AnimationDrawable();
		beat_animation.addFrame(getResources().getDrawable(R.drawable.rouned4), 200);
		beat_animation.addFrame(getResources().getDrawable(R.drawable.rouned3), 300);
		beat_animation.addFrame(getResources().getDrawable(R.drawable.rouned2), 400);
		beat_animation.addFrame(getResources().getDrawable(R.drawable.rouned1), 500);
		beat_animation.addFrame(getResources().getDrawable(R.drawable.rouned1), 50);
		beat_animation.addFrame(getResources().getDrawable(R.drawable.rouned2), 200);
		beat_animation.addFrame(getResources().getDrawable(R.drawable.rouned3), 300);
		beat_animation.addFrame(getResources().getDrawable(R.drawable.rouned4), 400);
		beat_animation.setEnterFadeDuration(500);
		beat_animation.setExitFadeDuration(500);
		beat_animation.setOneShot(false);
		image_beat_anim.setBackgroundDrawable(beat_animation);
		beat_animation.start();

	}

	/**
	 * Reattaches the shared touch listener to all six tiles; it is called again after each tap.
	 */
	private void module_click() {
		iv1.setOnTouchListener(touch);
		iv2.setOnTouchListener(touch);
		iv3.setOnTouchListener(touch);
		iv4.setOnTouchListener(touch);
		iv5.setOnTouchListener(touch);
		iv6.setOnTouchListener(touch);

	}

	/**
	 * Below API 21 path. A module opens when its stored preference equals the Module_Access
	 * constant or the user type is "C". nbfAccess "0" blocks every case except Tenders, and there
	 * is no Chat case here.
	 */
	private void click_action(View v) {

		String value;
		switch (v.getId()) {
		case R.id.Bizsearch:
			if (!sNbfAccess.equalsIgnoreCase("0")) {
				value = preferences.getString("Biz Search", "");
				if (value.equals(Module_Access.biz_search) || usertype.equals("C")) {
					// The tile itself is passed as the badge argument; it matches no badge id, so
					// no badge is hidden, only their animations are cleared.
					hide(iv1, tv5, iv1);
					iv1.startAnimation(rotateout);
					clickable = 1;
					module_click();
				} else
					toast();
			} else {
				showMsgAlert(sGccSubscriptionMsg);
			}
			break;

		case R.id.Mail:
			if (!sNbfAccess.equalsIgnoreCase("0")) {
				String ex_mail = preferences.getString("External Mail", "");
				String in_mail = preferences.getString("Internal Mail", "");
				String discuss = preferences.getString("Discussion", "");
				String dir = preferences.getString("Enterprise Directory", "");
				String combined_mail = preferences.getString("Mail", "");
				// Mail opens when any one of the five mail-related preferences matches its
				// constant.
				if (in_mail.equals(Module_Access.in_mail) || ex_mail.equals(Module_Access.ex_mail)
						|| discuss.equals(Module_Access.discuss) || dir.equals(Module_Access.direct)	|| combined_mail.equals(Module_Access.combinedMail) || usertype.equals("C"))
					chech_disc_shortcut(0, 0, discuss);
				else
					toast();
			} else {
				showMsgAlert(sGccSubscriptionMsg);
			}
			break;

		case R.id.BizHub:
			if (!sNbfAccess.equalsIgnoreCase("0")) {
				value = preferences.getString("Biz Hub", "");
				if (value.equals(Module_Access.bizhub) || usertype.equals("C")) {

					hide(iv3, tv6, ctv2);

					iv3.startAnimation(rotateout);
					clickable = 4;
					module_click();
				} else
					toast();
			} else {
				showMsgAlert(sGccSubscriptionMsg);
			}
			break;

		case R.id.Events:
			if (!sNbfAccess.equalsIgnoreCase("0")) {
				String events = preferences.getString("e-Marketplace Events", "");
				String events1 = preferences.getString("Enterprise Events", "");
				if (events.equals(Module_Access.emp_event) || events1.equals(Module_Access.e_event)
						|| usertype.equals("C")) {
					hide(iv2, tv4, ctv3);
					iv2.startAnimation(rotateout);
					clickable = 3;
					module_click();
				} else
					toast();
			} else {
				showMsgAlert(sGccSubscriptionMsg);
			}
			break;

		case R.id.Tenders:
			value = preferences.getString("NBF Tenders", "");
			if (value.equals(Module_Access.tender) || usertype.equals("C")) {
				check_tender_shortcut(0, 0);
			} else
				toast();
			break;

		default:
			break;
		}
	}

	/**
	 * The first call records the flag in the "dont" preferences and asks about a shortcut; later
	 * calls open chat directly. It passes 0,0 whatever x and y are.
	 */
	private void check_chat_shortcut(int x, int y) {
		SharedPreferences prefer;
		prefer = HomePage.this.getSharedPreferences("dont", Context.MODE_PRIVATE);
		if (!prefer.getBoolean("chat_shorcut", false)) {
			prefer.edit().putBoolean("chat_shorcut", true).commit();
			alert(0, 0, 0);
		} else {
			open_chat(0, 0);
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void touch_action(View v, int x, int y) {
		String value;
		switch (v.getId()) {

		case R.id.Bizsearch:
			if (!sNbfAccess.equalsIgnoreCase("0")) {
				value = preferences.getString("Biz Search", "");
				if (value.equals(Module_Access.biz_search) || usertype.equals("C")) {

					animateRevealColorFromCoordinates(rel_splash, R.color.reveal_blue, x, y);
					clickable = 1;
					module_click();
				} else
					toast();
			} else {
				showMsgAlert(sGccSubscriptionMsg);
			}
			break;

		case R.id.Mail:
			if (!sNbfAccess.equalsIgnoreCase("0")) {
				String ex_mail = preferences.getString("External Mail", "");
				String in_mail = preferences.getString("Internal Mail", "");
				String discuss = preferences.getString("Discussion", "");
				String dir = preferences.getString("Enterprise Directory", "");
				String combined_mail = preferences.getString("Mail", "");

				if (in_mail.equals(Module_Access.in_mail) || ex_mail.equals(Module_Access.ex_mail)
						|| discuss.equals(Module_Access.discuss) || dir.equals(Module_Access.direct)	|| combined_mail.equals(Module_Access.combinedMail) || usertype.equals("C"))
					chech_disc_shortcut(x, y, discuss);
				else
					toast();
			} else {
				showMsgAlert(sGccSubscriptionMsg);
			}
			break;

		case R.id.BizHub:
			if (!sNbfAccess.equalsIgnoreCase("0")) {
				value = preferences.getString("Biz Hub", "");
				if (value.equals(Module_Access.bizhub) || usertype.equals("C")) {
					animateRevealColorFromCoordinates(rel_splash, R.color.reveal_bizhub, x, y);
					clickable = 4;
					module_click();
				} else
					toast();
			} else {
				showMsgAlert(sGccSubscriptionMsg);
			}
			break;

		case R.id.Chat:
				// The Chat tile initialises Freshchat and shows its conversations directly. There
				// is no nbfAccess or permission check and clickable is not set.
				FreshchatConfig freshchatConfig=new FreshchatConfig("YOUR_FRESHCHAT_APP_ID",
				"YOUR_FRESHCHAT_APP_KEY");
		freshchatConfig.setCameraCaptureEnabled(true);
		freshchatConfig.setGallerySelectionEnabled(true);

		Freshchat.getInstance(getApplicationContext()).init(freshchatConfig);
		Freshchat.showConversations(this.getApplicationContext());
		break;

		case R.id.Events:
			if (!sNbfAccess.equalsIgnoreCase("0")) {
				String events = preferences.getString("e-Marketplace Events", "");
				String events1 = preferences.getString("Enterprise Events", "");
				if (events.equals(Module_Access.emp_event) || events1.equals(Module_Access.e_event)
						|| usertype.equals("C")) {
					animateRevealColorFromCoordinates(rel_splash, R.color.reveal_events, x, y);
					clickable = 3;
					module_click();
				} else
					toast();
			} else {
				showMsgAlert(sGccSubscriptionMsg);
			}
			break;

		case R.id.Tenders:
			value = preferences.getString("NBF Tenders", "");
			if (value.equals(Module_Access.tender) || usertype.equals("C")) {
				check_tender_shortcut(x, y);
			} else
				toast();
			break;

		default:
			break;
		}
	}

	/**
	 * A dialog that cannot be cancelled and is closed only by its Ok button.
	 */
	private void showMsgAlert(String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				});

		final android.support.v7.app.AlertDialog alert = alertDialogBuilder.create();
		alert.setTitle("");
		alert.show();
	}

	/**
	 * The flag is committed before the dialog shows, so the shortcut offer appears once even if
	 * the dialog is dismissed.
	 */
	private void check_tender_shortcut(int x, int y) {
		SharedPreferences prefer;
		prefer = HomePage.this.getSharedPreferences("dont", Context.MODE_PRIVATE);
		if (!prefer.getBoolean("tender_shorcut", false)) {
			prefer.edit().putBoolean("tender_shorcut", true).commit();
			alert(2, x, y);
		} else {
			open_tender(x, y);
		}
	}

	/**
	 * clickable is set right after the reveal or rotation starts; this is enough because the end
	 * callback runs later on the UI thread.
	 */
	private void open_tender(int x, int y) {
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
			animateRevealColorFromCoordinates(rel_splash, R.color.reveal_tenders, x, y);
		} else {
			hide(iv6, tv3, ctv4);
			iv6.startAnimation(rotateout);
		}

		clickable = 5;
		module_click();
	}

	/**
	 * The shortcut offer is made only when Discussion is permitted or the user is "C"; otherwise
	 * mail opens directly.
	 */
	private void chech_disc_shortcut(int x, int y, String discuss) {
		SharedPreferences prefer;
		if ((discuss.equals(Module_Access.discuss) || usertype.equals("C"))) {
			prefer = HomePage.this.getSharedPreferences("dont", Context.MODE_PRIVATE);

			if (!prefer.getBoolean("discuss_shorcut", false)) {
				prefer.edit().putBoolean("discuss_shorcut", true).commit();
				alert(1, x, y);
			} else {
				open_enterprise(x, y);

			}
		} else
			open_enterprise(x, y);
	}

	private void open_enterprise(int x, int y) {

		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
			animateRevealColorFromCoordinates(rel_splash, R.color.reveal_mail, x, y);
		} else {
			hide(iv4, tv1, ctv1);
			iv4.startAnimation(rotateout);
		}
		clickable = 2;
		module_click();
	}

	/**
	 * Below API 21 only the chat tile rotates; labels and badges are left as they are.
	 */
	private void open_chat(int x, int y) {
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
			animateRevealColorFromCoordinates(rel_splash, R.color.reveal_chat, x, y);
		} else {

			iv5.startAnimation(rotateout);
		}

		clickable = 6;
		module_click();
	}

	private void nameanimation() {
		tv1.setVisibility(View.VISIBLE);
		tv2.setVisibility(View.VISIBLE);
		tv3.setVisibility(View.VISIBLE);
		tv4.setVisibility(View.VISIBLE);
		tv5.setVisibility(View.VISIBLE);
		tv6.setVisibility(View.VISIBLE);

	}

	/**
	 * One Flip3dAnimation built on ctv1 is shared by the first three badges. circlenoanimation
	 * then shows them and hides ctv4 until a response gives it a non-zero count.
	 */
	private void circleanimation() {

		rotation = new Flip3dAnimation(ctv1, 720);
		rotation.applyPropertiesInRotation();
		ctv1.startAnimation(rotation);
		ctv2.startAnimation(rotation);
		ctv3.startAnimation(rotation);
		circlenoanimation();

	}

	/**
	 * Shows tiles, badges and labels without animation and makes the tiles touchable.
	 */
	private void noanimation() {
		module_noanimation();
		circlenoanimation();
		nameanimation();
		module_click();
	}

	private void module_noanimation() {
		iv1.setVisibility(View.VISIBLE);
		iv2.setVisibility(View.VISIBLE);
		iv3.setVisibility(View.VISIBLE);
		iv4.setVisibility(View.VISIBLE);
		iv5.setVisibility(View.VISIBLE);
		iv6.setVisibility(View.VISIBLE);

	}

	/**
	 * ctv1–ctv3 are forced visible even when their count is zero; actionexecute hides them again
	 * on the next response.
	 */
	private void circlenoanimation() {
		ctv1.setVisibility(View.VISIBLE);
		ctv2.setVisibility(View.VISIBLE);
		ctv3.setVisibility(View.VISIBLE);
		ctv4.setVisibility(View.INVISIBLE);
	}

	private void setactionbar() {
		tb = (Toolbar) findViewById(R.id.toolbar);
		tb.setBackgroundResource(R.color.white);
		setSupportActionBar(tb);
		tb.setNavigationIcon(R.drawable.menublue);
	}

	/**
	 * Two background threads: after 3 s the toolbar is set and rel_splash fades with fadeout, and
	 * after 4.5 s hide_splash runs. fadeout is loaded in setup_animation, which must run first.
	 */
	private void splashscreen() {
		Thread background = new Thread() {
			public void run() {

				try {
					// Thread will sleep for 3 seconds

					sleep(3 * 1000);

				} catch (Exception e) {

				}

				runOnUiThread(new Runnable() {
					public void run() {

						setactionbar();
						rel_splash.startAnimation(fadeout);

					}
				});
			}
		};

		// start thread
		background.start();

		Thread background1 = new Thread() {
			public void run() {

				try {
					sleep(4500);

				} catch (Exception e) {

				}

				runOnUiThread(new Runnable() {
					public void run() {

						hide_splash();

					}
				});
			}
		};

		// start thread
		background1.start();
	}

	/**
	 * The tile argument is not used: all labels except tv are hidden, badge animations are
	 * cleared, and ctv is hidden if it is one of the four badges.
	 */
	public void hide(View iv, View tv, View ctv) {

		Invisible_tv(tv);
		clearanimation();
		Invisible_ctv(ctv);

	}

	/**
	 * Hides every tile whose id differs from iv's.
	 */
	public void Invisible_iv(View iv) {
		if (iv.getId() != iv1.getId())
			iv1.setVisibility(View.INVISIBLE);
		if (iv.getId() != iv2.getId())
			iv2.setVisibility(View.INVISIBLE);

		if (iv.getId() != iv3.getId())
			iv3.setVisibility(View.INVISIBLE);

		if (iv.getId() != iv4.getId())
			iv4.setVisibility(View.INVISIBLE);

		if (iv.getId() != iv5.getId())
			iv5.setVisibility(View.INVISIBLE);
		if (iv.getId() != iv6.getId())
			iv6.setVisibility(View.INVISIBLE);
	}

	public void Invisible_tv(View tv) {
		if (tv.getId() != tv1.getId())
			tv1.setVisibility(View.INVISIBLE);
		if (tv.getId() != tv2.getId())
			tv2.setVisibility(View.INVISIBLE);

		if (tv.getId() != tv3.getId())
			tv3.setVisibility(View.INVISIBLE);

		if (tv.getId() != tv4.getId())
			tv4.setVisibility(View.INVISIBLE);

		if (tv.getId() != tv5.getId())
			tv5.setVisibility(View.INVISIBLE);
		if (tv.getId() != tv6.getId())
			tv6.setVisibility(View.INVISIBLE);
	}

	/**
	 * Opposite of the label rule: only the badge whose id matches ctv is hidden.
	 */
	public void Invisible_ctv(View ctv) {
		if (ctv.getId() == ctv1.getId())
			ctv1.setVisibility(View.INVISIBLE);

		if (ctv.getId() == ctv2.getId())
			ctv2.setVisibility(View.INVISIBLE);
		if (ctv.getId() == ctv3.getId())
			ctv3.setVisibility(View.INVISIBLE);
		if (ctv.getId() == ctv4.getId())
			ctv4.setVisibility(View.INVISIBLE);
	}

	public void clearanimation() {
		ctv1.clearAnimation();
		ctv2.clearAnimation();
		ctv3.clearAnimation();
		ctv4.clearAnimation();

	}

	private void toast() {
		Toast.makeText(this, "Access Denied", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Every 8 s after an 8 s delay the handler runs a check on the UI thread. It sends
	 * "homerepeat" only when repeat is true and clears repeat, so the next request waits for the
	 * previous response. Exceptions are swallowed.
	 */
	private void callAsynchronousTask(final Context cn) {
		doAsynchronousTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@SuppressWarnings("deprecation")
					public void run() {
						try {

							if (Utils_Net.haveNetworkConnection(HomePage.this)) {

								if (repeat) {
									Log.e("permissions", permission);
									Noloadasynctask noload = new Noloadasynctask(cn, HomePage.this, data, "homerepeat");
									noload.execute(url);
									repeat = false;
								}
							} else {

								Utils_Net.showNoConnectionDialog(HomePage.this);
							}

						} catch (Exception e) {

						}
					}
				});
			}
		};
		timer.schedule(doAsynchronousTask, 8000, 8000); // execute every 8000 ms
	}

	/**
	 * One-shot after 5 s on its own timer: on the UI thread it rechecks "gcm_activation" and
	 * connectivity, then starts Pushy and registers in the background.
	 */
	private void waiting_task() {
		final Handler handler = new Handler();
		final Timer localtimer = new Timer();
		TimerTask timertask = new TimerTask() {
			@Override
			public void run() {
				localtimer.cancel();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!preferences.getBoolean("gcm_activation", false)
								&& Utils_Net.haveNetworkConnection(HomePage.this)) {
							Log.e("pushy running", "pushy running");
							// Assign a unique token to this device
							Pushy.listen(HomePage.this);
							new RegisterForPushNotifications().execute();
						}

					}
				});
			}
		};
		localtimer.schedule(timertask, 5000);
	}

	/**
	 * Reuses the shared timer and doAsynchronousTask field, so stoprepeat cancels whichever task
	 * was stored last. what 0 plays a blue reveal, and any other value fades the splash.
	 */
	private void postpone(final ViewGroup rel, final int x, final int y, final int what) {
		doAsynchronousTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
					@Override
					public void run() {
						if (what == 0) {
							animateRevealColorFromCoordinates(rel, R.color.reveal_blue, x, y);
						} else {
							fadeout_animation();
						}

					}
				});
			}
		};
		timer.schedule(doAsynchronousTask, 2000); // run once after 2000 ms
	}

	/**
	 * Only at the end of this fade are the splash background and logo removed and the toolbar set.
	 */
	private void fadeout_animation() {

		open_fadeout = AnimationUtils.loadAnimation(HomePage.this, R.anim.home_fadeout);
		rel_splash.startAnimation(open_fadeout);
		open_fadeout.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rel_splash.clearAnimation();
				rel_splash.setBackground(null);
				img_splashlogo.setVisibility(View.GONE);
				setactionbar();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

	}

	/**
	 * The yyyy-MM-dd form matches the key passed to tenderretrieve.
	 */
	@SuppressLint("SimpleDateFormat")
	public void Datenow() {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();

		Datenow = formatter.format(date);

	}

	/**
	 * Each cancel has its own try, so a failure on the timer does not skip cancelling the task.
	 */
	public void stoprepeat() {
		try {
			if (timer != null) {
				timer.cancel();

				timer = null;
			}

		} catch (Exception e) {
		}

		try {
			if (doAsynchronousTask != null) {
				doAsynchronousTask.cancel();

				doAsynchronousTask = null;
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Clearing MyApplication.hp stops other code from targeting this paused screen. repeat is
	 * cleared so polling sends nothing while away.
	 */
	protected void onPause() {
		super.onPause();
		MyApplication.hp = null;
		homePage = false;
		if (Module_Access._notif) {
			pause = true;
		}
		repeat = false;

	}

	/**
	 * A "home" request is sent on every resume, including the one right after onCreate, so the
	 * first launch sends two. pause is cleared before any response arrives.
	 */
	protected void onResume() {
		super.onResume();
		MyApplication.hp = this;
		homePage = true;

		Noloadasynctask restone = new Noloadasynctask(this, this, data, "home");
		restone.execute(url);

		if (pause) {
			repeat = true;
		}
		pause = false;
	}

	/**
	 * A response without the text "Status" goes to Module_Access.execption. "home" and
	 * "homerepeat" are handled only when not paused; "homerepeat" passes an empty mode so a false
	 * Status does not stop polling. "pushy" results are ignored, and any other id stops polling.
	 */
	public void setResult(String result, String id) {
		Log.e("response", result);

		if (result.contains("Status")) {
			if (id.equals("home") && !pause) {
				if (preferences.getString("run", "").equals("")) {
					editor.putString("run", "s");
					editor.commit();
				}
				repeat = true;

				actionexecute(result, "home");
				if (sitevisitAccess) {
					sitevisitlayout.setVisibility(View.VISIBLE);
					mTextView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.flash_leave_now));
				} else {
					sitevisitlayout.setVisibility(View.GONE);
				}
			} else if (id.equals("homerepeat") && !pause) {

				repeat = true;
				actionexecute(result, "");
				if (sitevisitAccess) {
					sitevisitlayout.setVisibility(View.VISIBLE);
					mTextView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.flash_leave_now));
				} else {
					sitevisitlayout.setVisibility(View.GONE);
				}
			} else if (id.equals("pushy") || id.equals("home") || id.equals("homerepeat")) {

			} else {
				stoprepeat();

			}
		} else {
			Module_Access.execption(this, result);

		}
	}

	/**
	 * The whole parse runs in one try, so the first missing required field or bad number stops
	 * every update after it. Earlier badge changes stay and later ones keep their old values.
	 */
	private void actionexecute(String result, String what) {
		String message = "", version, block, sGccNbfExpiredMsg = "", isGccNbfExpired, sTenderExpired, sTenderExpiryMsg;
		JSONObject resobj1;

		tcount1 = 0;
		try {
			String status1 = "0";
			resobj = new JSONObject(result);

			sNbfAccess = resobj.optString("nbfAccess");
			version = resobj.optString("version");
			block = resobj.optString("block");
			message = resobj.optString("message");
			String logout = resobj.optString("logout");
			String animation = resobj.optString("Animation");

			// sitevisit function start
			JSONObject Dataobj = new JSONObject();
			// "Data" must be a JSON object; if it is missing, get throws and nothing below is
			// updated.
			Dataobj = (JSONObject) resobj.get("Data");

			if (Dataobj.has("sitevisitAccess")) {
				sitevisitAccess = (boolean) Dataobj.optBoolean("sitevisitAccess");

			}
			JSONObject siteVisitInfoobj = new JSONObject();
			if (sitevisitAccess && Dataobj.has("siteVisitInfo")) {

				resobj1 = (JSONObject) Dataobj.get("siteVisitInfo");
				svf_Status = resobj1.getString("status");

				if (svf_Status.equalsIgnoreCase("Rejected") || svf_Status.equalsIgnoreCase("Declined")) {

					svpk = resobj1.getString("svpk");
					isdeclined = true;
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor myEdit = sharedPreferences.edit();
					myEdit.putString("svpk", svpk);
					myEdit.commit();

				} else {
					isdeclined = false;
				}
				// getBoolean and getString throw when a key is missing, which ends the parse here.
				isSiteVisitSubmitted = (boolean) resobj1.getBoolean("isSiteVisitSubmitted");
				comments = resobj1.getString("comments");
				siteVisitDynamicContent = resobj1.getString("siteVisitDynamicContent");
				if (resobj1.has("siteVisitDeclarationTemplate")) {
					siteVisitDeclarationTemplate = resobj1.getString("siteVisitDeclarationTemplate");
				}
			}
			if (sitevisitAccess) {
				sitevisitlayout.setVisibility(View.VISIBLE);
				mTextView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.flash_leave_now));
			} else {
				sitevisitlayout.setVisibility(View.GONE);
			}

			// sitevisit function ends

			isGccNbfExpired = resobj.optString("force_logout");
			sGccNbfExpiredMsg = resobj.optString("force_msg");
			sTenderExpired = resobj.optString("nbfgcctender").trim();
			sTenderExpiryMsg = resobj.optString("nbggcctender_msg").trim();

			// A message without logout shows an "Alert" and parsing continues. A message with
			// logout shows a "Warning" and returns, since alert already logged out. Otherwise
			// force_logout "1" logs out with force_msg.
			if (!message.equals("") && !logout.equals("logout")) {
				alert(message, "Alert", logout);
			} else if (!message.equals("") && logout.equals("logout")) {
				alert(message, "Warning", logout);
				return;
			} else if (isGccNbfExpired.equalsIgnoreCase("1")) {
				alert(sGccNbfExpiredMsg, "Alert", "logout");
			}

			// A block value of "00" clears the stored version.
			if (block.equals("00")) {
				editor.putString("version", "");
				editor.commit();
			}

			if (resobj.optBoolean("Status")) {

				Module_Access._notif = resobj.optBoolean("notif");
				editor.putBoolean("notif", Module_Access._notif);
				editor.commit();
				resobj = resobj.optJSONObject("Data");

				// The permission-change check applies only while hint is 0 and per_count is "S":
				// if the server's Count differs from the stored per_count, polling stops and the
				// user is logged out.
				if (MainActivity.hint == 0 && !resobj.optString("Count").equals(preferences.getString("per_count", ""))
						&& MainActivity.per_count == "S") {

					stoprepeat();
					alert("Due to Permission Change you will be logged out", "Warning!", "logout");

				} else {
					// hint becomes 1 and per_count is cleared, so the permission-change check can
					// pass only once per login.
					MainActivity.hint = 1;
					MainActivity.per_count = "";
					// optString returns "" for a missing key, and parseInt then throws, ending the
					// parse. Example: IN_Mail "3" and EX_Mail "4" show 7, while a total of 1200
					// shows "999+".
					mcount = Integer.parseInt(resobj.optString("IN_Mail")) + Integer.parseInt(resobj.optString("EX_Mail"));
					if (mcount >= 1000) {
						checkvisible(ctv1);
						ctv1.setText("999+");
					} else if (mcount == 0) {
						ctv1.clearAnimation();
						ctv1.setVisibility(View.INVISIBLE);

					} else {
						checkvisible(ctv1);
						ctv1.setText(Integer.toString(mcount));
					}

					tcount = resobj.optString("Tender");

					try {
						Log.e("current date", Datenow);
						// status1 stays "0" if the lookup throws, so the full server count is
						// shown.
						status1 = db1.tenderretrieve(user, Datenow);
					} catch (Exception e) {

					}

					Log.e("tcount", tcount);
					Log.e("t_db count", status1);
					// Example: server count 12 and 5 stored for today give 7. A server count of
					// "0" leaves tcount1 at the 0 reset above and hides the badge.
					if (!tcount.equals("0")) {
						tcount1 = Integer.parseInt(tcount) - Integer.parseInt(status1);
					}
					if (tcount1 >= 1000) {
						checkvisible(ctv4);
						ctv4.setText("999+");
					} else if (tcount1 == 0) {
						ctv4.clearAnimation();
						ctv4.setVisibility(View.INVISIBLE);

					} else {
						checkvisible(ctv4);
						ctv4.setText(Integer.toString(tcount1));
					}
					ecount = resobj.optString("Event");

					// The event count is shown as the server's own text when it is between 1 and
					// 999.
					if (Integer.parseInt(ecount) >= 1000) {
						checkvisible(ctv3);
						ctv3.setText("999+");
					} else if (Integer.parseInt(ecount) == 0) {
						ctv3.clearAnimation();
						ctv3.setVisibility(View.INVISIBLE);

					} else {
						checkvisible(ctv3);
						ctv3.setText(ecount);
					}
					// Example: DISC 2, REM 1, NOTE 0 give 3 on the Biz Hub badge.
					rcount = Integer.parseInt(resobj.optString("DISC")) + Integer.parseInt(resobj.optString("REM"))	+ Integer.parseInt(resobj.optString("NOTE"));
					if (rcount >= 1000) {
						checkvisible(ctv2);
						ctv2.setText("999+");

					} else if (rcount == 0) {
						ctv2.clearAnimation();
						ctv2.setVisibility(View.INVISIBLE);
					} else {
						checkvisible(ctv2);
						ctv2.setText(Integer.toString(rcount));
					}

					// After the first launch the server's Chat field is used as is. On first
					// launch In_Chat and Ex_Chat are added, and both are saved with the commit
					// below.
					if (cc.isEmpty()) {
						ccount = resobj.optString("Chat");
					} else {
						ccount = Integer.toString(resobj.optInt("In_Chat") + resobj.optInt("Ex_Chat"));

						editor.putInt("In_Chat", resobj.optInt("In_Chat"));
						editor.putInt("Ex_Chat", resobj.optInt("Ex_Chat"));
					}

					// Raw counters are saved as strings so other screens can read them without a
					// request.
					editor.putString("IN_Mail", resobj.optString("IN_Mail"));
					editor.putString("EX_Mail", resobj.optString("EX_Mail"));
					editor.putString("Chat", ccount);
					editor.putString("DISC", resobj.optString("DISC"));
					editor.putString("REM", resobj.optString("REM"));
					editor.putString("NOTE", resobj.optString("NOTE"));
					editor.putString("Tender", resobj.optString("Tender"));
					editor.putString("Event", resobj.optString("Event"));
					editor.putString("Animation", animation);
					editor.commit();

					editor.putString("NbfAccess", sNbfAccess);
					editor.commit();
					editor.putString("TenderExpired", sTenderExpired);
					editor.putString("TenderExpiryMsg", sTenderExpiryMsg);
					editor.commit();

					// code for gcc keys start
					gccCommonLabelList.clear();
					JSONObject gccObject;
					JSONObject gccDetailObject, gccLocationObject, gccAuthorityObject, gccContactObject, gccDocumentObject;
					GccTenderDetailLabelPojo gccTenderDetailLabelPojo;
					GccTenderDetailLabelPojo gccTenderContactLabelPojo;
					GccTenderDetailLabelPojo gccTenderDocumentLabelPojo;
					GccTenderDetailLabelPojo gccCommonLabelPojo = null;
					// getJSONObject throws if "datacat" is absent. When it is non-empty, all eight
					// fields are required, and the common list holds at most one entry.
					gccObject = resobj.getJSONObject("datacat");
					if (gccObject.length() > 0) {
						gccCommonLabelPojo = new GccTenderDetailLabelPojo();
						gccCommonLabelPojo.setGtd_refnoLabel(gccObject.getString("gtd_refno"));
						gccCommonLabelPojo.setGtd_tendernameLabel(gccObject.getString("gtd_tendername"));
						gccCommonLabelPojo.setCountryimgaeLabel(gccObject.getString("countryimgae"));
						gccCommonLabelPojo.setCyM_CountryNameLabel(gccObject.getString("CyM_CountryName"));
						gccCommonLabelPojo.setGtsm_sectornameLabel(gccObject.getString("gtsm_sectorname"));
						gccCommonLabelPojo.setGtcm_cpvdetailsLabel(gccObject.getString("gtcm_cpvdetails"));
						gccCommonLabelPojo.setGtcdd_tacmpname(gccObject.getString("gtcdd_tacmpname"));
						gccCommonLabelPojo.setStatus(gccObject.getString("status"));
						gccCommonLabelList.add(gccCommonLabelPojo);
					}

					gccTenderDetailLabelList.clear();
					// Each element of the arrays below must be an object with a "key" string; a
					// missing array throws and leaves the session labels unchanged.
					JSONArray gccDetailArray = resobj.getJSONArray("dataproject");
					int i;
					for (i = 0; i < gccDetailArray.length(); i++) {
						gccDetailObject = gccDetailArray.getJSONObject(i);
						gccTenderDetailLabelPojo = new GccTenderDetailLabelPojo();
						gccTenderDetailLabelPojo.setsTenderDetailLabel(gccDetailObject.getString("key"));
						gccTenderDetailLabelList.add(gccTenderDetailLabelPojo);
					}
					gccTenderLocationLabelList.clear();
					JSONArray gccLocationArray = resobj.getJSONArray("datacountry");
					for (i = 0; i < gccLocationArray.length(); i++) {
						gccLocationObject = gccLocationArray.getJSONObject(i);
						gccTenderDetailLabelPojo = new GccTenderDetailLabelPojo();
						gccTenderDetailLabelPojo.setsTenderLoacationLabel(gccLocationObject.getString("key"));
						gccTenderLocationLabelList.add(gccTenderDetailLabelPojo);
					}
					gccTenderAuthorityLabelList.clear();
					JSONArray gccAuthorityArray = resobj.getJSONArray("dataauthority");
					for (i = 0; i < gccAuthorityArray.length(); i++) {
						gccAuthorityObject = gccAuthorityArray.getJSONObject(i);
						gccTenderDetailLabelPojo = new GccTenderDetailLabelPojo();
						gccTenderDetailLabelPojo.setsAuthorityLabel(gccAuthorityObject.getString("key"));
						gccTenderAuthorityLabelList.add(gccTenderDetailLabelPojo);
					}
					gccTenderContactLabelList.clear();
					JSONArray gccContactArray = resobj.getJSONArray("datacontact");
					for (i = 0; i < gccContactArray.length(); i++) {
						gccContactObject = gccContactArray.getJSONObject(i);
						gccTenderContactLabelPojo = new GccTenderDetailLabelPojo();
						gccTenderContactLabelPojo.setsContactLabel(gccContactObject.getString("key"));
						gccTenderContactLabelList.add(gccTenderContactLabelPojo);
					}
					gccTenderDocumentLabelList.clear();
					JSONArray gccDocumentArray = resobj.getJSONArray("datadocument");
					for (i = 0; i < gccDocumentArray.length(); i++) {
						gccDocumentObject = gccDocumentArray.getJSONObject(i);
						gccTenderDocumentLabelPojo = new GccTenderDetailLabelPojo();
						gccTenderDocumentLabelPojo.setsDocumentLabel(gccDocumentObject.getString("key"));
						gccTenderDocumentLabelList.add(gccTenderDocumentLabelPojo);
					}
					// Stored data is cleared first so the new label lists replace the previous
					// ones.
					sessionManager.ClearData();
					sessionManager.createGccTenderLabels(gccCommonLabelList, gccTenderDetailLabelList, gccTenderLocationLabelList, gccTenderAuthorityLabelList, gccTenderContactLabelList, gccTenderDocumentLabelList);
					// code for gcc keys end


				}
			} else if (!resobj.optBoolean("Status")) {

				// Only the first "home" load stops polling on a false Status. The "Warning!" title
				// makes OK finish the activity.
				if (what.equals("home"))
					stoprepeat();
				alert(Module_Access.ptast, "Warning!", "");
			}

		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		} catch (NullPointerException e) {
			Log.e("Null ", "Error parsing data " + e.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only INVISIBLE becomes VISIBLE; a badge set to GONE stays hidden.
	 */
	public void checkvisible(TextView tv) {
		if (tv.getVisibility() == View.INVISIBLE)
			tv.setVisibility(View.VISIBLE);

	}

	/**
	 * For "logout" the logout runs before the dialog is shown, and OK then opens
	 * ViewPager_activity in a cleared task. Any title other than "Alert" finishes this activity on
	 * OK; for example "Warning!" with an empty where just closes the screen.
	 */
	public void alert(String msg, String war, final String where) {
		if (where.equals("logout")) {
			final Common_methods obj = new Common_methods(this);
			obj.logout();
		}

		final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
		alertDialog.setTitle(war);
		final String title = war;
		alertDialog.setMessage(msg);
		alertDialog.setCancelable(false);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (where.equals("logout")) {
					Intent i = new Intent(HomePage.this, ViewPager_activity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(i);
					finish();
				}
				if (!title.equals("Alert"))
					finish();
			}
		});

		alertDialog.show();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.homepage, menu);
		return true;
	}

	/**
	 * Every item, including the navigation icon, calls toggle before the default handling.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		hide_splash();
		toggle();

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns the first non-loopback address found on any interface, which may be IPv6, and shows
	 * it in a toast. It returns null when there is none or on SocketException.
	 */
	public String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String s = inetAddress.getHostAddress();
						Toast.makeText(this, s, Toast.LENGTH_LONG).show();
						return s;
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("", ex.toString());
		}
		return null;
	}

	/**
	 * First press shows the snackbar and arms the flag, which the delayed runnable clears after 3
	 * s; a second press within that time calls exit.
	 */
	public void onBackPressed() {
		if (doubletap_exit) {
			exit();
		}

		if (!doubletap_exit) {

			doubletap_exit();

		}
		doubletap_exit = true;
	}

	/**
	 * Finishes this screen, resets Utils_Net.onetime and brings up the launcher home screen in a
	 * new task.
	 */
	private void exit() {
		HomePage.this.finish();
		Utils_Net.onetime = false;
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(homeIntent);
	}

	private void doubletap_exit() {
		Utils_Net._sb_duration = 0;
		Utils_Net.call_snackbar(HomePage.this, "Tap back again to exit");
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubletap_exit = false;
			}
		}, 3000);

	}

	/**
	 * Each tile gets its own intro animation, but only pushup has a listener, so its end drives
	 * the badge, label and touch setup. Tiles are made visible at once so they show while
	 * animating.
	 */
	public void animation() {
		iv1.startAnimation(pushup);
		iv4.startAnimation(pushdown);
		iv2.startAnimation(pushright_down);
		iv3.startAnimation(pushleft);
		iv5.startAnimation(pushright);
		iv6.startAnimation(pushleft_down);
		module_noanimation();
	}

	public void rating() {

	}

	/**
	 * Animates the color and radius of a reveal overlay. Requires API 21 (LOLLIPOP)
	 * or greater. Duration is set to 500ms.
	 *
	 * @param viewRoot
	 *            ViewGroup to apply the reveal effect to. By default, centers the
	 *            reveal on this view.
	 * @param color
	 *            Target color for the overlaying view.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void animateRevealColor(ViewGroup viewRoot, @ColorRes int color) {
		// Centre of the view's bounds in its parent; for example left 0 and right 1080 give cx
		// 540.
		int cx = (viewRoot.getLeft() + viewRoot.getRight()) / 2;
		int cy = (viewRoot.getTop() + viewRoot.getBottom()) / 2;
		animateRevealColorFromCoordinates(viewRoot, color, cx, cy);
	}

	/**
	 * Animates the color and radius of a reveal overlay. Requires API 21
	 * (LOLLIPOP) or greater. Duration is set to 500ms.
	 *
	 * @param viewRoot
	 *            ViewGroup to apply the reveal effect to.
	 * @param x
	 *            X coordinate to center the animation.
	 * @param y
	 *            Y coordinate to center the animation.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private Animator animateRevealColorFromCoordinates(ViewGroup viewRoot, @ColorRes int color, int x, int y) {
		// The listener is rebuilt on each call. The end radius is the view's diagonal, so the
		// circle covers the whole view from any start point; for example 1080×1920 gives about
		// 2203 px.
		animationlistener();
		float finalRadius = (float) Math.hypot(viewRoot.getWidth(), viewRoot.getHeight());
		Animator anim = ViewAnimationUtils.createCircularReveal(viewRoot, x, y, 0, finalRadius);
		// The colour is applied before the reveal starts, so the circle grows in the tile's colour
		// over 500 ms.
		viewRoot.setBackgroundColor(ContextCompat.getColor(this, color));
		anim.setDuration(500);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.addListener(anim_listener);
		anim.start();
		return anim;
	}

	private void animationlistener() {

		anim_listener = new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				Intent inte = null;

				// Same target choice as the pre-Lollipop rotateout listener, so both open paths
				// stay in step.
				switch (clickable) {
				case 1:
					inte = new Intent(HomePage.this, Main_BizSearchPage.class);
					break;
				case 2:
					inte = new Intent(HomePage.this, TabPage.class);
					break;
				case 3:
					inte = new Intent(HomePage.this, Event_Main.class);
					break;
				case 4:
					inte = new Intent(HomePage.this, Biz_Hub_TabPage.class);
					break;
				case 5:
					if (preferences.getString("GccAccess", "").equalsIgnoreCase("0")) {
						inte = new Intent(HomePage.this, GccTenderActivity.class);
					} else {
						inte = new Intent(HomePage.this, TendersTabActivity.class);
						inte.putExtra("cameFrom", "Oman");
					}

					break;
				case 6:
					inte = new Intent(HomePage.this, Chattabpage.class);
					break;

				default:
					break;
				}
				startActivity(inte);

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		};
	}

	/**
	 * where 0 is chat, 1 is discussion and 2 is tender: Yes adds the shortcut and then opens the
	 * module, and No only opens it. The dialog can be cancelled, so back closes it without opening
	 * anything.
	 */
	protected void alert(final int where, final int x, final int y) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setIcon(R.drawable.ex);

		alert.setTitle("Shortcut !!!");
		if (where == 0)
			alert.setMessage("Do you want shortcut for Chat in home screen");
		else if (where == 1)
			alert.setMessage("Do you want shortcut for Discussion in home screen");
		else if (where == 2)
			alert.setMessage("Do you want shortcut for Tender in home screen");
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if (where == 0) {
					addShortcut(0);
					open_chat(x, y);
					Toast.makeText(HomePage.this, "Chat Shortcut is added in home screen", Toast.LENGTH_LONG)
							.show();
				} else if (where == 1) {
					addShortcut(1);
					open_enterprise(x, y);
					Toast.makeText(HomePage.this, "Discussion Shortcut is added in home screen",
							Toast.LENGTH_LONG).show();
				} else if (where == 2) {
					addShortcut(2);
					open_tender(x, y);
					Toast.makeText(HomePage.this, "Tender Shortcut is added in home screen", Toast.LENGTH_LONG)
							.show();
				}

			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if (where == 0) {
					open_chat(x, y);
				} else if (where == 1) {
					open_enterprise(x, y);
				} else if (where == 2) {
					open_tender(x, y);
				}

			}
		});
		alert.show();

	}

	@SuppressWarnings("deprecation")
	private void addShortcut(int where) {
		Intent shortcutIntent = null;
		String name = "";
		int icon = 0;

		String[] txt = new Common_methods(this).txt;

		if (where == 0) {
			shortcutIntent = new Intent(this, Chattabpage.class);
			name = txt[0];
			icon = R.drawable.sh_chat;
		} else if (where == 1) {
			shortcutIntent = new Intent(this, TabPage.class);
			shortcutIntent.putExtra("tabValue", "1");
			name = txt[1];
			icon = R.drawable.sh_discussion;
		} else if (where == 2) {
			if (preferences.getString("GccAccess", "").equalsIgnoreCase("0")) {
				shortcutIntent = new Intent(this, GccTenderActivity.class);
			} else {
				shortcutIntent = new Intent(this, TendersTabActivity.class);
				shortcutIntent.putExtra("cameFrom", "Oman");
			}
			name = txt[2];
			icon = R.drawable.sh_tender;
		}
		// The action is set after the extras so the launcher starts the target as a main entry.
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		Intent addIntent = new Intent();
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(getApplication(), icon));
		addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		addIntent.putExtra("duplicate", false); // may it's already there so don't duplicate
		sendBroadcast(addIntent);

	}

	/**
	 * Compares class names against the running-services list; the first match returns true.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {

		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	private boolean checkReadExternalStoragePermission() {
		int result = ContextCompat.checkSelfPermission(HomePage.this, Manifest.permission.READ_EXTERNAL_STORAGE);
		if (result == PackageManager.PERMISSION_GRANTED)
			return true;
		else
			return false;
	}

	private boolean checkWriteExternalStoragePermission() {
		int result = ContextCompat.checkSelfPermission(HomePage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (result == PackageManager.PERMISSION_GRANTED)
			return true;
		else
			return false;
	}

	private boolean checkReadPhoneStatePermission() {
		int result = ContextCompat.checkSelfPermission(HomePage.this, Manifest.permission.READ_PHONE_STATE);
		if (result == PackageManager.PERMISSION_GRANTED)
			return true;
		else
			return false;
	}

	/**
	 * All three permissions are requested together under code 111, and the answer arrives in
	 * onRequestPermissionsResult.
	 */
	private void requestPermission() {
		ActivityCompat.requestPermissions(HomePage.this,
				new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE },
				PERMISSION_REQUEST_CODE);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
		case PERMISSION_REQUEST_CODE:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			}

			break;
		}
	}

	/**
	 * Only timer1 is cancelled here; the polling timer is stopped through stoprepeat.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer1 != null) {
			timer1.cancel();
		}
	}

	/**
	 * onResume follows onRestart, so returning from the background sends two "home" requests.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Noloadasynctask restone = new Noloadasynctask(this, this, data, "home");
		restone.execute(url);

	}

	/**
	 * Pushy registration runs in the background; the token is stored only after it succeeds.
	 */
	private class RegisterForPushNotifications extends AsyncTask<String, Void, String> {
		ProgressDialog mLoading;

		public RegisterForPushNotifications() {

		}

		@Override
		protected String doInBackground(String... params) {
			String deviceToken = "pushy*";
			// Assign a unique token to this device
			try {
				// The returned token is the registration prefixed with "pushy*". On failure null
				// is returned and nothing is sent or stored.
				deviceToken += Pushy.register(HomePage.this);
			} catch (PushyException exc) {
				Log.e("pushy", exc.toString());
				return null;
			}

			return deviceToken;
		}

		@Override
		protected void onPostExecute(String result) {
			// The request carries only the action and the user's pk under the "pushy" id, which
			// setResult ignores. The token itself is saved locally as "gcm_regid".
			if (result == null) {
				return;
			}
			HashMap<String, String> data1 = new HashMap<>();
			data1.put("action", "in_gcmid");
			data1.put("pk", user);
			Noloadasynctask noload = new Noloadasynctask(HomePage.this, HomePage.this, data1, "pushy");
			noload.execute(url);
			editor.putString("gcm_regid", result).commit();
		}
	}

}
