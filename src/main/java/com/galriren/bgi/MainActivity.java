/*
 * Runs the login screen: it reads username and password, sends them with the device IP, time zone,
 * local time and a OneSignal user id to a web service through Noloadasynctask, then saves the
 * returned profile and permissions in the default SharedPreferences and opens HomePage. The task
 * reports back through setResult, which saves any "origin" field and passes replies containing
 * "Status" to actionexecute, while other replies go to Module_Access.execption. onCreate also
 * clears the file and memory caches, copies a bundled SQLite database into place if it is absent,
 * and asks OneSignal for ids. On Android M and later, login first needs READ_PHONE_STATE, and a
 * grant retries it. onResume polls Gcm every two seconds until a registration id appears, and
 * onPause stops that poll.
 */
package com.galriren.bgi;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.ColorRes;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements ResultUpdatable1
{
	/**
	 * Exact text that alert compares the server message against to turn its button into a Play
	 * Store update link, so the server's Message must match it character for character.
	 */
	String ps_msg = "Please update the application from playstore to login";
	TextView btlogin, fgpw;
	InputMethodManager imm;
	private EditText txuser, txpas;
	private String url;
	String rate_now;
	private String uid;
	private String psd;
	/**
	 * Set to 0 on every create and to 1 just before HomePage starts after a successful login;
	 * being public static, it is one value shared by all instances.
	 */
	public static int hint;
	private JSONObject resobj;
	private String gcmid;
	public SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	/**
	 * Login request parameters, cleared and refilled on every attempt so keys from an earlier
	 * attempt never carry over.
	 */
	private HashMap<String, String> data = new HashMap<String, String>();
	TextView  feedback;
	/**
	 * Sent with the READ_PHONE_STATE request and matched again in onRequestPermissionsResult.
	 */
	final int PERMISSION_REQUEST_CODE = 111;
	private boolean ripple_stop = false;
	private TextInputLayout inputLayoutName, inputLayoutpass;

	private ProgressBar progressBar;
	/**
	 * Drives setprogress's loop, which runs until this reaches 100; starting at 100 means no loop
	 * is running until setprogress resets it to 0.
	 */
	private int progressStatus = 100;
	private Handler handler = new Handler();
	private Handler localhandler;
	private Timer timer;
	private TimerTask timertask;
	static String per_count = "";
	String Company_logo;
	String IPadd, timezone, timenow;
	private int inc = 1;
	Noloadasynctask web_service;
	/**
	 * Milliseconds slept between progress ticks; setprogress widens it near the end while the
	 * request is still pending.
	 */
	long interval;
	private TextView show;
	RelativeLayout rel_login_btn;
	ScrollView scroll;
	private Gcm gcmClient;
	Toast toast;

	private Animator.AnimatorListener anim_listener;

	private String db_path;

	/**
	 * Sent as "deviceId"; loginApi copies it from sOneSignalUserId just before each request.
	 */
	private String sDeviceId = "";

	/**
	 * Filled by the OneSignal idsAvailable callback or by getDeviceId_2, whichever supplies
	 * values.
	 */
	private String sOneSignalUserId = "";
	private String sOneSignalDeviceToken = "";



	/**
	 * Returns the display height in pixels; ScrollView clamps scroll positions, so passing this
	 * scrolls as far down as the content allows.
	 */
	private static int getScreenResolution(Context context) {
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	@SuppressLint({ "NewApi", "WrongViewCast" })
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Resets shared static state each time the screen is created so values from an earlier
		// session do not leak in.
		hint = 0;
		uid = "";
		psd = "";
		In_chat_contact.change = 0;
		per_count = "S";
		rate_now = "T";
		preferences =PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();

		inputLayoutName = (TextInputLayout) findViewById(R.id.input_layout_username);
		inputLayoutpass=(TextInputLayout)findViewById(R.id.input_layout_username);

		setContentView(R.layout.newdesignlogin);

		IpUtils.getMACAddress("wlan0");
		IpUtils.getMACAddress("eth0");
		// IPadd, timezone and timenow are captured once here and sent unchanged with every login
		// from this instance, so "tn" is the time the screen opened, not the time of the attempt.
		IPadd=IpUtils.getIPAddress(true);
		Calendar c = Calendar.getInstance();
		final TimeZone tz = c.getTimeZone();
		timezone = tz.getID();
		// Month is unpadded while day is two digits, so month 3 and day 5 format as "-3-05".
		DateFormat formatter = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
		Date date = new Date();
		timenow = formatter.format(date);


		txuser = (EditText) findViewById(R.id.username);

		txpas = (EditText) findViewById(R.id.password);

		show = (TextView)findViewById(R.id.show);

		fgpw = (TextView) findViewById(R.id.forgetpassword);

		// Login endpoint; onCreate also tests it for ".com" to decide whether to truncate the
		// search table, and a long press on login toasts it only for ".biz" or "192." hosts.
		url = "https://portal.example/mobapp11/index.php";

		txuser.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Runs on any focus change, gained or lost, so the status bar comes back once the
				// user touches either field.
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		});

		txpas.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		});

		btlogin = (TextView) findViewById(R.id.login);

		btlogin.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long press unconsumed, so releasing the button still
				// performs the normal click and starts a login.
				if(url.contains(".biz") || url.contains("192.")){

					Toast.makeText(MainActivity.this, url, Toast.LENGTH_SHORT).show();
				}

				return false;
			}
		});

		scroll = (ScrollView)findViewById(R.id.mainact_scroll);
		feedback = (TextView)findViewById(R.id.loginsup);
		rel_login_btn = (RelativeLayout)findViewById(R.id.rel_btnlogin);
		progressBar = (ProgressBar) findViewById( R.id.progressBar);
		progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.Bgi_orange), PorterDuff.Mode.SRC_IN);
		progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.Bgi_orange), PorterDuff.Mode.SRC_IN);

		// A "loginid" extra pre-fills the username and puts the cursor at its end.
		String us_email = getIntent().getStringExtra("loginid");
		if(us_email != null){
			txuser.setText(us_email);
			txuser.setSelection(txuser.getText().length());
		}


		txpas.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Typing the first character scrolls to the bottom so the login button stays in
				// view; the SHOW/HIDE toggle is visible only while the field has text.
				if(s.length()==1)
				{
					scroll.scrollTo(0, getScreenResolution(MainActivity.this));
				}
				if(s.length() >= 1)
				{
					if(show.getVisibility() == View.INVISIBLE){
						show.setVisibility(View.VISIBLE);
					}

				}else{
					show.setVisibility(View.INVISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{


			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});

		txpas.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME actions such as Done arrive with a null event, while a hardware Enter sends
				// both down and up, so login fires only once per press; returning true consumes
				// both.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					btlogin();
				}
				return true;
			}
		});


		show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label holds the state: "HIDE" means the password is currently shown as plain
				// text.
				if(show.getText().toString().equals("HIDE")){
					hidepass();

				}
				else{
					showpass();

				}
				// Puts the cursor back at the end after the transformation method is swapped.
				txpas.setSelection(txpas.getText().length());
			}
		});

		btlogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				btlogin();
			}
		});

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		fgpw.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showForgetPwdAlert();
			}
		});



		feedback.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent Support = new Intent(MainActivity.this, FeedbackMail.class);
				startActivity(Support);
			}
		});

		// Cache clearing failures are swallowed so they cannot stop the login screen from opening.
		try
		{
			FileCache fileCache = new FileCache(this);
			MemoryCache memoryCache = new MemoryCache();
			memoryCache.clear();
			fileCache.clear();
		}
		catch (Exception e)
		{

		}

		gcmClient = new Gcm();

		try {

			// db_path must be set before copydatabase, because checkdatabase and the copy both
			// read it.
			db_path = getDatabasePath("bizsearch.sqlite").getPath();
			copydatabase();

			// The table is truncated unless the URL contains ".com" and "member_company_changes"
			// is still "0"; for example, a ".com" URL with the preference set to "1" still
			// truncates.
			if(!url.contains(".com") || !preferences.getString("member_company_changes", "0").equals("0")) {

				new Bizsearch_database(MainActivity.this).truncate_table();

			}

		} catch (IOException e) {

			e.printStackTrace();

		}

		// The callback may arrive after onCreate returns, which is why loginApi checks the id
		// again before sending; with no registration id it falls back to the subscription state.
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

	}

	/**
	 * Not cancelable, so only the buttons close it; the browser opens only if some activity can
	 * handle the link, otherwise OK just dismisses.
	 */
	private void showForgetPwdAlert(){

		final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
		alertDialog.setCancelable(false);
		alertDialog.setTitle("Reset Password");
		alertDialog.setMessage("To reset your password, you will be redirected to our web application.");

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						String url = "https://portal.example/TvI4mdhLUdU5ldLLlWmcU9lDPsY-TG7fT57e";
						Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

						if (openUrlIntent.resolveActivity(getPackageManager()) != null)
							startActivity(openUrlIntent);
						alertDialog.dismiss();

					}
				});

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CANCEL",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						alertDialog.dismiss();


					}
				});

		alertDialog.show();
	}

	/**
	 * Copies the user id and push token from OneSignal's subscription state; loginApi treats a
	 * null, empty or literal "null" id as missing and calls this again.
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
	 * Shifts a "dd-MM-yyyy HH:mm:ss" time from zone timzon to the device zone by the offset
	 * difference; for example, sender +3:00 and device +5:30 give a difference of 9000000 ms, so
	 * 10:00:00 becomes 12:30:00. Both offsets are taken at the current instant, not at the parsed
	 * time.
	 */
	private String checktime(String timzon,String dtime){

		Calendar sender = Calendar.getInstance(TimeZone.getTimeZone(timzon));
		Calendar receiver = Calendar.getInstance(TimeZone.getDefault());

		int senderOffset = TimeZone.getTimeZone(timzon).getOffset(sender.getTimeInMillis());
		int receiverOffset = TimeZone.getDefault().getOffset(receiver.getTimeInMillis());

		long difference = receiverOffset - senderOffset;

		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

		Date newdate = null;
		try
		{
			newdate = format.parse(dtime);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		long currentime = newdate.getTime() + difference;
		Date date1 = new Date(currentime);

		String ftime = format.format(date1);

		return ftime;
	}

	/**
	 * Get difference between two dates
	 *
	 * @param date1    the oldest date
	 * @param date2    the newest date
	 * @param timeUnit the unit in which you want the diff
	 * @return the diff value, in the provided unit
	 */
	public long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
		// Negative when date1 is after date2; convert truncates toward zero, so 90 minutes in
		// HOURS gives 1.
		long diffInMillies = date2.getTime() - date1.getTime();
		return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
	}

	/**
	 * Reads a raw resource looked up by name under a fixed package prefix, or an asset when
	 * loadFromRawFolder is false, and returns its text.
	 */
	public String LoadFile(String fileName, boolean loadFromRawFolder) throws IOException {

		InputStream is;
		if (loadFromRawFolder)
		{
			int rawResourceId = getResources().getIdentifier("fortyonepost.com.lfas:raw/" + fileName, null, null);
			is = getResources().openRawResource(rawResourceId);
		}
		else
		{
			AssetManager mngr = getResources().getAssets();
			is = mngr.open(fileName);
		}

		// The buffer is sized from available() and filled with one read; toString decodes the
		// bytes with the platform default charset.
		byte[] rawData = new byte[is.available()];
		is.read(rawData);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(rawData);
		baos.close();
		is.close();
		return baos.toString();
	}

	/**
	 * Animates progressBar on a background thread while web_service runs, so web_service must be
	 * assigned before this is called. After 300 ms it shows the bar, then posts steps of inc to
	 * the UI thread. Below 90 it always steps, but above that it steps only once
	 * web_service.process is true, so the bar holds at 90 until the reply arrives. The sleep grows
	 * by 5 ms per tick between 50 and 75 and by 10 ms above 75 while pending, and returns to 50
	 * once processing is done. At 100 the loop ends and the bar hides.
	 */
	private void setprogress(){

		progressStatus = 0;
		interval=50;
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Thread.sleep(300);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}

				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						progressBar.setVisibility(View.VISIBLE);
					}
				});

				while (progressStatus < 100)
				{

					handler.post(new Runnable()
					{
						public void run()
						{
							if(progressStatus < 90 || web_service.process){
								progressStatus= progressStatus + inc;
								progressBar.setProgress(progressStatus);
							}
						}
					});

					if(progressStatus > 50 && progressStatus < 75 && web_service.process == false){
						interval= interval+5;
					}
					else if(progressStatus > 75 && web_service.process == false){
						interval= interval+10;
					}
					else if(web_service.process){
						if(interval != 50){
							interval=50;
						}
					}

					try
					{
						Thread.sleep(interval);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}

				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						progressBar.setVisibility(View.GONE);

					}
				});
			}
		}).start();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Each resume asks Gcm for a registration id and starts polling only if it is still empty.
		gcmClient.get_gcm_regid(MainActivity.this);

		if(  Gcm.gcm_regid.isEmpty()){
			waiting_task();
		}

	}

	@Override
	protected void onPause()
	{
		// The poll is stopped before super.onPause so no timer task keeps posting while the screen
		// is in the background.
		stoprepeat();
		super.onPause();
	}


	public void showpass()
	{


		txpas.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		show.setText("HIDE");

	}

	public void hidepass()
	{

		txpas.setTransformationMethod( PasswordTransformationMethod.getInstance());
		show.setText("SHOW");
	}

	public void btlogin()
	{


		// READ_PHONE_STATE is a runtime permission only from Android M on; if it is missing, login
		// is deferred until onRequestPermissionsResult reports a grant.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if (!checkPhoneReadStatePermission()) {

				requestPermission();

			}
			else{

				loginApi();

			}


		}
		else
		{

			loginApi();

		}
	}

	private void loginApi()
	{

		// Retries the OneSignal lookup when the idsAvailable callback has not yet filled the id,
		// treating the literal text "null" as missing too.
		if(sOneSignalUserId == null || sOneSignalUserId.equalsIgnoreCase("null") || sOneSignalUserId.length() == 0){

			getDeviceId_2();

		}


		uid = txuser.getText().toString();
		psd = txpas.getText().toString();

		// Both fields are checked after trimming, but uid and psd are sent untrimmed, so
		// surrounding spaces reach the server.
		if ((txuser.getText().toString().trim().isEmpty()) || (txpas.getText().toString().trim().isEmpty()))
		{
			Toast toast = Toast.makeText(getApplicationContext(), "Please enter username and password", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}
		else
		{


			imm.hideSoftInputFromWindow(txuser.getWindowToken(), 0);

			if (Utils_Net.haveNetworkConnection(MainActivity.this))
			{


				// Blocks all touches on the window until setResult clears the flag; the no-network
				// branch never sets it.
				getWindow().setFlags(	WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				progressBar.setVisibility(View.VISIBLE);
				btlogin.setEnabled(false);
				btlogin.setBackground(getResources().getDrawable(R.drawable.blue_drawable));

				// gcmid is not sent with the request; on success actionexecute stores it as
				// "gcm_regid", empty when Gcm has no id yet.
				gcmid = "";

				if(sOneSignalUserId == null || sOneSignalUserId.equalsIgnoreCase("null") || sOneSignalUserId.length() == 0){

					getDeviceId_2();

				}

				sDeviceId = sOneSignalUserId;

				if (!Gcm.gcm_regid.isEmpty())
				{
					gcmid = "gcm*" + Gcm.gcm_regid;
				}

				data.clear();
				data.put("action", "login");
				data.put("un", uid);
				data.put("pwd", psd);
				data.put("ip",IPadd );
				data.put("tz",timezone );
				data.put("tn",timenow );
				data.put("deviceId",sDeviceId );

				// The activity is passed as the result callback, so the reply arrives in
				// setResult; execution is asynchronous, and this method returns before the reply
				// arrives.
				web_service = new Noloadasynctask(MainActivity.this, this, data, "");

				web_service.execute(url);
			}
			else
			{
				Utils_Net.onetime = false;
				Utils_Net.showNoConnectionDialog(MainActivity.this);
			}
		}
	}

	/**
	 * Checks every 2000 ms after a 500 ms delay. TimerTask runs on the timer thread, so each check
	 * is posted to a Handler made on the main thread, and it cancels itself once Gcm.gcm_regid is
	 * filled.
	 */
	private void waiting_task()
	{

		timer = new Timer();
		localhandler = new Handler();
		timertask = new TimerTask()
		{
			public void run()
			{
				localhandler.post(new Runnable()
				{
					public void run()
					{
						if( Gcm.gcm_regid.isEmpty()){

							gcmClient.get_gcm_regid(MainActivity.this);
						}
						else
						{
							stoprepeat();
						}
					}
				});
			}
		};

		timer.schedule(timertask, 500, 2000);
	}

	/**
	 * Null checks let this run when nothing is scheduled; the fields are nulled so a later call
	 * does nothing.
	 */
	public void stoprepeat()
	{
		try {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}catch(Exception e){

		}

		try {
			if (timertask != null) {
				timertask.cancel();
				timertask = null;
			}
		}catch (Exception e){

		}
	}

	/**
	 * Parses the login reply. On "Status" true it saves the profile and any permissions, then
	 * opens HomePage. If ProfileStatus matches Module_Access.ProfileStatus it opens
	 * ProfIncomStatus; otherwise it shows the message and re-enables login.
	 */
	public void actionexecute(String message1)
	{
		try
		{


			try
			{
				resobj = new JSONObject(message1);
				String version = resobj.optString("version");
				String exp_status = resobj.optString("expiryStatus");
				String pro_status = resobj.optString("ProfileStatus");
				String message = resobj.optString("Message");

				if (resobj.optBoolean("Status"))
				{
					imm.hideSoftInputFromWindow(txuser.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(txpas.getWindowToken(), 0);
					JSONArray ja = new JSONArray();
					String usertype = resobj.optString("Usertype").trim();
					Company_logo = resobj.optString("Company_logo");
					String temp = Company_logo.replace("www.", "");

					editor.putString("Userid", resobj.optString("Userid").trim());
					editor.putString("Companyid", resobj.optString("Companyid").trim());
					editor.putString("Company_fk", resobj.optString("Company_fk").trim());
					editor.putString("Company_name", resobj.optString("Company_name").trim());
					editor.putString("Company_logo", temp.trim());
					editor.putString("Usertype", usertype);
					editor.putString("Useremailid", resobj.optString("User_emailid").trim());
					editor.putString("Name", resobj.optString("Name").trim());
					editor.putString("Designation", resobj.optString("Designation").trim());
					editor.putString("userName", resobj.optString("userName").trim());
					editor.putString("Department", resobj.optString("Department").trim());
					editor.putString("CompanyCode", resobj.optString("NBF_no").trim());
					
					String img=resobj.optString("User_pro_img");

					// A missing or literal "null" image falls back to "no-image.png".
					if(img.equals("")||img.equals("null")){

						img="no-image.png";

					}else{

						img=resobj.optString("User_pro_img").trim();

					}

					editor.putString("mypro_img", img);

					// "update" stores this app's own string resource, not a value from the server.
					editor.putString("update", getResources().getString(R.string.google_play_services_version));

					editor.putString("edithint1", resobj.optString("st1"));
					editor.putString("edithint2", resobj.optString("st2"));
					editor.putString("edithint3", resobj.optString("st3"));
					editor.putString("edithint4", resobj.optString("st4"));
					editor.putString("edithint5", resobj.optString("st5"));
					editor.putString("edithint6", resobj.optString("st6"));
					editor.putString("edithint7", resobj.optString("st7"));
					editor.putString("admin_per",resobj.optString("admin_per"));

					// The server version is stored only when it is "0".
					if(version.equals("0")){

						editor.putString("version", version);
					}
					// Unread counters are reset to "0" on each successful login.
					editor.putString("IN_Mail", "0");
					editor.putString("EX_Mail", "0");
					editor.putString("Chat", "0");
					editor.putString("DISC", "0");
					editor.putString("REM", "0");
					editor.putString("NOTE", "0");
					editor.putString("Tender", "0");
					editor.putString("Event", "0");
					editor.putString("rate_now", "T");
					editor.putString("gcm_regid", gcmid);
					editor.putBoolean("notif", resobj.optBoolean("notif"));
					editor.putString("tz", new Global_methods().get_timezone());
					editor.putString("loginid", uid);
					editor.putString("prof_imgurl", resobj.optString("prof_imgurl"));
					editor.putString("imgurl", resobj.optString("imgurl"));

					String sGccAccess = resobj.optString("omanAccs").trim();
					String sGccMsg = resobj.optString("gccmsg").trim();
					String sNbfAccess =resobj.optString("nbfAccess").trim();

					String sTenderExpired = resobj.optString("nbfgcctender").trim();
					String sTenderExpiryMsg = resobj.optString("nbggcctender_msg").trim();

					editor.putString("GccAccess", sGccAccess);
					editor.putString("GccMsg", sGccMsg);
					editor.putString("NbfAccess", sNbfAccess);
					editor.putString("TenderExpired", sTenderExpired);
					editor.putString("TenderExpiryMsg", sTenderExpiryMsg);


					// Profile values are committed before the permission loop so they are saved
					// even if that loop fails.
					editor.commit();

					if (usertype.equals("U"))
					{

						ja = resobj.optJSONArray("Permission");

						if(ja != null && ja.length()>0){

							int j=0;
							for (int i = 0; i < ja.length(); i++)
							{
								// resobj is overwritten with each permission entry, so after this
								// loop it no longer holds the login reply.
								resobj = ja.optJSONObject(i);

								String id = resobj.optString("SubModule_Id");

								// The submodule name is the key and its id the value; duplicate
								// names overwrite, yet per_count counts every entry, so three
								// entries give "3".
								editor.putString(resobj.optString("SubModule_Name").trim(), id.trim());
								editor.commit();
								j=j+1;
							}

							editor.putString("per_count", Integer.toString(j));
							editor.commit();
						}
					}
					hint = 1;
					Intent intent = new Intent(MainActivity.this, HomePage.class);
					// CLEAR_TASK together with NEW_TASK removes the login screen from the back
					// stack.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				else if(pro_status.equals(Module_Access.ProfileStatus)){

					btlogin.setEnabled(true);
					progressBar.setVisibility(View.GONE);
					Intent profIntent=new Intent(this,ProfIncomStatus.class);
					startActivity(profIntent);

				}
				else
				{
					// Status is already false here, so this shows the server message whenever it
					// is non-empty; the version and expiry check is reached only when the message
					// is empty.
					if(resobj.optBoolean("Status") == false && !message.equals(""))
					{

						alert( message ,  "Alert!");

					}
					else if(version.equals(getResources().getString(R.string.google_play_services_version)) && exp_status.equals(Module_Access.expiryStatus)   )
					{

						alert( message ,  "Alert!");

					}
					btlogin.setEnabled(true);
					progressBar.setVisibility(View.GONE);
				}
			}
			catch (JSONException e)
			{
				// A reply that is not valid JSON just re-enables login with no message shown.
				btlogin.setEnabled(true);
				progressBar.setVisibility(View.GONE);
			}
		}
		catch (NullPointerException e) {

			e.printStackTrace();
		}
		catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Starts the reveal from the midpoint of the view's left, right, top and bottom edges.
	 */
	private void animateRevealColor(ViewGroup viewRoot, @ColorRes int color) {
		int cx = (viewRoot.getLeft() + viewRoot.getRight()) / 2;
		int cy = (viewRoot.getTop() + viewRoot.getBottom()) / 2;

		animateRevealColorFromCoordinates(viewRoot, color, cx, cy);
	}

	private Animator animateRevealColorFromCoordinates(ViewGroup viewRoot, @ColorRes int color, int x, int y) {

		animationlistener();
		// The diagonal, for example 500 for a 300 by 400 view, is the radius needed to cover the
		// whole view from the centre or any corner.
		float finalRadius = (float) Math.hypot(viewRoot.getWidth(), viewRoot.getHeight());

		Animator anim =
				ViewAnimationUtils.createCircularReveal(viewRoot, x, y, 0, finalRadius);
		// The color is set before the animation starts, so the reveal uncovers the new background.
		viewRoot.setBackgroundColor(ContextCompat.getColor(this, color));
		anim.setDuration(500);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.addListener(anim_listener);
		anim.start();

		return anim;
	}

	/**
	 * Builds a listener whose callbacks do nothing; it is rebuilt on every reveal.
	 */
	private void animationlistener() {

		anim_listener = new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {

			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		};
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Restarts the screen instead of adjusting it; getIntent carries the same extras, so a
		// "loginid" prefill is applied again.
		super.onConfigurationChanged(newConfig);
		startActivity(getIntent());
		this.finish();
	}

	@Override
	public void onBackPressed()
	{
		// Back goes to the home screen and finishes this activity instead of returning to any
		// earlier screen.
		Intent mIntent = new Intent(Intent.ACTION_MAIN);
		mIntent.addCategory(Intent.CATEGORY_HOME);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mIntent);
		finish();
	}

	/**
	 * Shows a non-cancelable alert; when the message equals ps_msg, the button opens the store
	 * page for this package, falling back to the web store if no market handler exists, and
	 * otherwise it re-enables login.
	 */
	public void alert(final String msg,final String war)
	{
		String btnname = "OK";
		if(msg.equals(ps_msg)){

			btnname = "CLICK HERE TO UPDATE";
		}
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);

		alertDialog.setIcon(R.drawable.ex);
		alertDialog.setTitle(war);
		alertDialog.setMessage(msg);
		alertDialog.setCancelable(false);

		if(msg.equals(ps_msg)){
			btnname = "CLICK HERE TO UPDATE";
			alertDialog.setIcon(R.drawable.ex);
		}
		
		alertDialog.setPositiveButton(btnname, new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)

			{
				if(msg.equals(ps_msg)){


					final String appPackageName = getPackageName();
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
					}


				}else{

					btlogin.setEnabled(true);
				}
			}

		});
		AlertDialog alert = alertDialog.create();
		alert.show();
	}


	@Override
	public void setResult(String result,String id)
	{
		// Clears the touch block set in loginApi so the screen responds again whatever the reply
		// is.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		
		ripple_stop = true;

		JSONObject obj = null;
		try {
			obj = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// "origin" is saved in Utils.origin and in preferences even when the login itself failed.
		if(obj !=null && obj.has("origin")){
			try {
				// Store the origin returned by the server
				String origin = (String) obj.get("origin");
				Utils.origin = origin;
				editor.putString("ORIGIN", origin);
				editor.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// A reply with no "Status" text anywhere is treated as an error and passed to
		// Module_Access.execption.
		if(result.contains("Status"))
		{
			actionexecute(result);
		}
		else
		{
			progressBar.setVisibility(View.GONE);
			btlogin.setEnabled(true);

			Module_Access.execption(this, result);

		}

	}


	/**
	 * Copies the bundled database in 1 KB chunks only when no file exists at db_path, so an
	 * existing file is kept even if the bundled asset changes.
	 */
	private void copydatabase() throws IOException {

		boolean dbexist = checkdatabase();
		if(dbexist){

		}
		else
		{
			InputStream myinput = getAssets().open("bizsearch.sqlite");
			OutputStream myoutput = new FileOutputStream(db_path);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myinput.read(buffer))>0){
				myoutput.write(buffer,0,length);
			}
			myoutput.flush();
			myoutput.close();
			myinput.close();
		}
	}

	/**
	 * Creates the parent directory as a side effect so the copy can open its output file, then
	 * reports only whether the database file exists.
	 */
	private boolean checkdatabase()
	{
		boolean checkdb = false;

		try{
			File dbfile = new File(db_path);
			File parent = dbfile.getParentFile();
			parent.mkdirs();
			checkdb = dbfile.exists();
		}
		catch(SQLiteException e){}
		return checkdb;
	}

	private boolean checkPhoneReadStatePermission() {
		int result = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE);
		return result == PackageManager.PERMISSION_GRANTED;
	}

	private void requestPermission() {
		ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				// Only the first result is checked; on denial nothing happens and the user must
				// tap login again to be asked.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{

					btlogin();

				}
				break;
		}
	}



}
