/*
 * Shows one contact's profile. The intent supplies the name, designation, image and an id, and the
 * company name comes from shared preferences. onCreate fills those views at once, then hands the
 * id and action profile_screen to a RESTAsyncTask with the portal URL. The response returns
 * through setResult. actionexecute parses it, fills the remaining views and attaches click
 * handlers to the mobile, email and landline rows. Those handlers share the mob, emailid, land,
 * uname, type and userpk fields with the parsing. A PhoneStateListener is registered in onCreate
 * and removed in onDestroy.
 */
package com.galriren.bgi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Profile_screen extends BaseActivity implements ResultUpdatable {
	public ImageLoader imageLoader;

	TextView tuname, tdes,tcompany, tempid, temailid, tsky, tlandline, tmob, toff, tper,mail;
	RelativeLayout r,r1,r2,r3,r4,r5 ;
	String Uname, Puid, Desg, mob,cnam,land;

	private JSONObject resobj;

	ImageView timg,per_call;
	String sUserImage = "";
	private String url, jsonStr = null,emailid;
	private String mailID;
	private String type,userpk,uname;
	private SharedPreferences preferences;
	/**
	 * Request parameters for the profile call; action and uid are added in onCreate.
	 */
	private Map<String, String> data1 = new HashMap<String, String>();
Context context;
	ImageView profileImage;
	final int PERMISSION_REQUEST_CODE = 111;
	/**
	 * Holds the number from the last tapped mobile or landline row that had data; it stays empty
	 * until such a tap.
	 */
	private String sSelectedNumberToCall = "";
	private PhoneCallListener phoneCallListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		getSupportActionBar().setTitle("Contact Info");
		setContentView(R.layout.profilenew);
		
		imageLoader = new ImageLoader(getApplicationContext());
		phoneCallListener = new PhoneCallListener();
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The call-state listener stays registered until this screen is destroyed. When a call ends after going
		// off-hook, it brings the app's launch activity to the front.
		telephonyManager.listen(phoneCallListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		mail = (TextView) findViewById(R.id.message);
		
		timg = (ImageView) findViewById(R.id.imageView6);
		tuname = (TextView) findViewById(R.id.Name_person);
		tcompany = (TextView) findViewById(R.id.Company_name);
		tdes = (TextView) findViewById(R.id.Designation);
		tempid = (TextView) findViewById(R.id.Employee_ID);
		temailid = (TextView) findViewById(R.id.DcorporateEmail);
		tsky = (TextView) findViewById(R.id.skype_username);
		tmob = (TextView) findViewById(R.id.Dpersonalcall);
		toff = (TextView) findViewById(R.id.Office_address);
		tper = (TextView) findViewById(R.id.personal_address);
		tlandline = (TextView) findViewById(R.id.Dofficecon);
		
		url = "https://portal.example/mobapp11/index.php";
		r1 = (RelativeLayout) findViewById(R.id.relative1);
		r2 = (RelativeLayout) findViewById(R.id.relative2);
		r = (RelativeLayout) findViewById(R.id.relative3);
		r4 = (RelativeLayout) findViewById(R.id.relative4);
		r5 = (RelativeLayout) findViewById(R.id.relative5);
		r3 = (RelativeLayout) findViewById(R.id.r3);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The company name comes from preferences, not from the profile response; an absent key
		// shows empty text.
		cnam = preferences.getString("Company_name", "");
		tcompany.setText(cnam);
		
		data1.put("action", "profile_screen");
		Intent intent = getIntent();
		Puid = intent.getStringExtra("Pid");
		Uname = intent.getStringExtra("Uname");

		Desg = intent.getStringExtra("Desg");
		// Removes every hyphen from the designation. The intent must carry Desg, since calling
		// replace on null throws.
		Desg = Desg.replace("-", "");
		tuname.setText(Uname);
		tdes.setText(Desg);
		
		
		data1.put("uid", Puid);
		
		sUserImage = intent.getStringExtra("image");
		
		// The image extra must be present. An empty value or the literal text null shows the
		// bundled avatar instead of a download.
		if (sUserImage.equals("") || sUserImage.equals("null")) {
			timg.setImageResource(R.drawable.avatar_noborder);
		} else {
			imageLoader.DisplayImage(sUserImage, timg);
		}
	
		// The activity serves both as the context and as the ResultUpdatable that receives the
		// response in setResult.
		RESTAsyncTask il = new RESTAsyncTask(Profile_screen.this,
				Profile_screen.this, data1);
		il.execute(url);
	}	
	
	/****
	 * 
	 * Method to pick details from webservice
	 * 
	 */
	@Override
	public void setResult(String Object) {
		try {
			// Stores the raw response for actionexecute; any exception thrown while rendering is
			// printed rather than passed up.
			jsonStr = Object;
			actionexecute();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/********** Method to show the webservice response and set the click actions *********************
	 **/
	private void actionexecute() {
		// Placeholders are set first, so the click handlers see No Data Provided when parsing
		// fails, Status is false or a field is blank.
		mob = "No Data Provided";
		emailid = "No Data Provided";
		uname = "No Data Provided";
		land = "No Data Provided";
		try {
			resobj = new JSONObject(jsonStr);
			JSONArray jarray = new JSONArray();
			// Only a true Status reads the Profile array. Each entry overwrites the fields and
			// views, so with several entries the last one is shown.
			if (resobj.optBoolean("Status")) {
				jarray = resobj.optJSONArray("Profile");
				for (int i = 0; i < jarray.length(); i++) {
					// resobj is reused for the current entry and replaces the parsed top-level
					// object.
					resobj = jarray.optJSONObject(i);

					String img = resobj
							.optString("User_Profile_Img");
					uname = resobj.optString("Username");
					userpk = resobj.optString("pk");
					type = resobj.optString("type");
					
					
					String company = resobj.optString("Company");
					String des = resobj.optString("Desgination");
					String empid = resobj.optString("EmployeeId");
					emailid = resobj.optString("EmailId");
					img.replace(" ", "%20");
					mob = resobj.optString("Mobile");
					land = resobj.optString("landline");

					String skype = resobj.optString("Skype");
					String per = resobj.optString("Personaladdrs");
					String off = resobj.optString("Officeaddrs");
					
					
					
					// optString gives an empty string for a missing key and the text null for a
					// JSON null, so both count as no data.
					if(mob.equals("null")||mob.equals("")){
						mob = "No Data Provided";
					}
					if(emailid.equals("null")||emailid.equals("")){
						emailid = "No Data Provided";
					}
					if(uname.equals("")||uname.equals("null")){
						uname = "No Data Provided";
					}
					if(!company.equals("")&&company.equals("null")){
					}
					if(!des.equals("")&&des.equals("null")){
					}
					if(land.equals("")||land.equals("null")){
						land = "No Data Provided";
					}
					if(skype.equals("")||skype.equals("null")){
						skype = "No Data Provided";
					}
					if(per.equals("")||per.equals("null")){
						per = "No Data Provided";
					}
					if(off.equals("")||off.equals("null")){
						off = "No Data Provided";
					}
					
					// The employee id is shown as received, without placeholder substitution.
					tempid.setText(empid);
					tlandline.setText(land);
					tmob.setText(mob);
					temailid.setText(emailid);
					tsky.setText(skype);
					toff.setText(off);
					tper.setText(per);
				}
			}else{
				mob = "No Data Provided";
				emailid = "No Data Provided";
				uname = "No Data Provided";
				land = "No Data Provided";
			}
		

		} catch (JSONException e) {

		} catch (Exception e) {
			e.printStackTrace();
		} 
		// Handlers are attached after the try, so they exist even when parsing failed; they read
		// the fields at tap time.
		r1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// A tap only records the mobile number in sSelectedNumberToCall, and only when one
				// was provided.
				if(!mob.equals("No Data Provided")){
					
					sSelectedNumberToCall = mob;
					
				}
			}
		});
		
		r2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!emailid.equals("No Data Provided")){
					// Opens the mail screen with from set to Directory plus the profile's
					// username, type and pk. CLEAR_TOP clears any activities above an existing
					// instance of that screen.
					Intent inbox = new Intent(Profile_screen.this,Com_in_mail.class);
					inbox.putExtra("from", "Directory");
					inbox.putExtra("sender_name", uname);
					inbox.putExtra("Createdtype", type);
					inbox.putExtra("createdby", userpk);
					inbox.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(inbox);
				}
			}
			});
		
		r3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!land.equals("No Data Provided")){
					sSelectedNumberToCall = land;
				}
			}
		});
		
	}

	/**** Options Menu ****/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/** Method to call respective page when user click menu item **/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up button sets pagepos and goes back, then falls into default and reaches the super
		// call. The Home item opens HomePage and consumes the event.
		switch (item.getItemId()) {
		case android.R.id.home:
			TabPage.pagepos = 3;
			super.onBackPressed();
		default:
			break;
		case R.id.Home:
			Intent home = new Intent(Profile_screen.this, HomePage.class);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// pagepos is set to 3 on every back press, the same value the up button sets.
		TabPage.pagepos = 3;
	}

	@Override
	public void onDestroy() {
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// LISTEN_NONE stops the call-state callbacks registered in onCreate, so calls that end
		// after this screen is gone no longer bring the launch activity forward.
		telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}
	
	
	 public class PhoneCallListener extends PhoneStateListener {
		    String TAG = "LOGGING PHONE CALL";
		    /**
		     * Set on OFFHOOK so that only an IDLE state following a call relaunches; an IDLE seen
		     * before any call is ignored.
		     */
		    private boolean phoneCalling = false;

		    @Override
		    public void onCallStateChanged(int state, String incomingNumber) {

		        if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
		            //when Off hook i.e in call
		            phoneCalling = true;
		        }
		        if (state == TelephonyManager.CALL_STATE_IDLE && phoneCalling) {
		            //when Idle i.e no call
		            Intent i = getBaseContext().getPackageManager()
		                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
		            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            startActivity(i);
		            phoneCalling = false;
		        }
		    }
		}
	
	 /**** Method to download the image from webservice and set to the image view after bitmap conversion***/
		public class GetTask extends AsyncTask<String, Void, Bitmap> {
			/**
			 * Downloads each URL in turn and returns the last one's bitmap, or null if that
			 * download failed.
			 */
			@Override
			protected Bitmap doInBackground(String... params) {

				Bitmap bitmap = null;
				try {
					for (String url : params) {

						bitmap = downloadImage(url);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				// A null bitmap raises a NullPointerException here, which is caught, so timg keeps
				// its current image.
				try {
					Bitmap output;

					// Crops to a circle. The output square's side is the shorter edge, so a
					// 400x300 image gives a 300x300 output and a radius of 150.
					if (result.getWidth() > result.getHeight()) {
						output = Bitmap.createBitmap(result.getHeight(),
								result.getHeight(), Bitmap.Config.ARGB_8888);
					} else {
						output = Bitmap.createBitmap(result.getWidth(),
								result.getWidth(), Bitmap.Config.ARGB_8888);
					}

					Canvas canvas = new Canvas(output);

					final int color = 0xff424242;
					final Paint paint = new Paint();
					final Rect rect = new Rect(0, 0, result.getWidth(),
							result.getHeight());

					final float roundPx;

					if (result.getWidth() > result.getHeight()) {
						// The division is done in integers before the float is stored, so an odd
						// edge of 301 gives a radius of 150.
						roundPx = result.getHeight() / 2;
					} else {
						roundPx = result.getWidth() / 2;
					}

					paint.setAntiAlias(true);
					canvas.drawARGB(0, 0, 0, 0);
					paint.setColor(color);
					canvas.drawCircle(roundPx, roundPx, roundPx, paint);

					// SRC_IN keeps the photo's pixels only where the circle was drawn. The source
					// is drawn full size from the top-left, so any part beyond the square is cut
					// off.
					paint.setXfermode(new PorterDuffXfermode(
							PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(result, rect, rect, paint);

					timg.setImageBitmap(output);

				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			private Bitmap downloadImage(String url) {
				Bitmap bitmap = null;
				InputStream stream = null;
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				// A sample size of 1 decodes at full resolution.
				bmOptions.inSampleSize = 1;

				try {
					// A null stream, from a non-200 response or a failed connection, ends in a
					// caught NullPointerException, and the method returns null.
					stream = getHttpConnection(url);
					bitmap = BitmapFactory
							.decodeStream(stream, null, bmOptions);
					stream.close();
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				return bitmap;
			}

			// Makes HttpURLConnection and returns InputStream
			private InputStream getHttpConnection(String urlString)
					throws IOException {
				// Only spaces are encoded, as %20; all other characters pass unchanged.
				urlString = urlString.replace(" ", "%20");
				InputStream stream = null;
				// A malformed URL throws here, outside the try, and is handled by downloadImage's
				// IOException catch.
				URL url = new URL(urlString);
				URLConnection connection = url.openConnection();

				try {
					// A non-HTTP URL fails this cast and is caught, so null is returned, the same
					// as for any response other than 200.
					HttpURLConnection httpConnection = (HttpURLConnection) connection;
					httpConnection.setRequestMethod("GET");
					httpConnection.connect();

					if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						stream = httpConnection.getInputStream();
					} else {
						httpConnection.disconnect();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return stream;
			}
		}

}
