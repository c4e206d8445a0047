/*
 * Shows a summary of one employee, taken from intent extras, with a photo loaded through
 * ImageLoader. The photo URL is the "prof_imgurl" base from default shared preferences followed by
 * the space-encoded image name. Tapping the personal-profile link forwards the same extras to
 * PeopleTabpage. GetTask is an AsyncTask that downloads a bitmap, crops it to a circle and puts it
 * into timg.
 */
package com.galriren.bgi;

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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class People_screen extends BaseActivity {
	public ImageLoader imageLoader;
	TextView tuname,tcompany,tdes,tempid,tdep,tc_profile,tp_profile;
	ImageView timg;
	/**
	 * empimg keeps its raw value so it can be forwarded unchanged, while the encoded copy is used
	 * only for the URL.
	 */
	String empname,empimg,empid,desg,dep,comname,desl,imgurl;
	private SharedPreferences preferences;
	private String url;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.mail_back);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Back" );
		getSupportActionBar().getTitle();
		
		setContentView(R.layout.people);
		imageLoader=new ImageLoader(getApplicationContext());

		Intent intent=getIntent();
		String name=intent.getStringExtra("empname");
		Log.e("intent name",name);
		timg=(ImageView)findViewById(R.id.imageView6);
		tuname=(TextView)findViewById(R.id.Name_person);
		tcompany=(TextView)findViewById(R.id.comname);
		tdes=(TextView)findViewById(R.id.Designation);
		tempid=(TextView)findViewById(R.id.Employee_ID);
		tdep=(TextView)findViewById(R.id.depart);
		tc_profile=(TextView)findViewById(R.id.viewcompanyprofile);
		tp_profile=(TextView)findViewById(R.id.viewpersonalprofile);
		url="https://api.example/mobapp11/index.php";
		// Read the values from shared preferences...
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// With the empty default, DisplayImage receives only the encoded image name.
		imgurl=preferences.getString("prof_imgurl","");
		// Store the values 
		empname=intent.getStringExtra("empname");
		empimg=intent.getStringExtra("empimg");
		empid=intent.getStringExtra("empid");
		desg=intent.getStringExtra("desg");
		dep=intent.getStringExtra("dep");
		comname=intent.getStringExtra("comname");
		desl=intent.getStringExtra("desl");
		// Spaces become %20 so the name can be appended to the URL; for example "a b.jpg" becomes
		// "a%20b.jpg". empimg must be non-null here, or replace throws a NullPointerException.
		String img=empimg.replace(" ","%20");

		tuname.setText(empname);
		tcompany.setText(comname);
		tdes.setText(desg);
		tempid.setText(empid);
		tdep.setText(dep);
		// The image loads only when a name is present and is not the literal text "null".
		if(!img.equals("") && !img.equals("null")){
			Log.e("imagedisplay", "imagedisplay");
			imageLoader.DisplayImage(imgurl+img, timg);
		}
		tc_profile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		tp_profile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// The same extras are forwarded to PeopleTabpage, which copies them into its
				// static fields. No "tabValue" is set, so it opens on the first tab.
				Intent i=new Intent(People_screen.this,PeopleTabpage.class);
				i.putExtra("empname",empname);
				i.putExtra("empid",empid);
				i.putExtra("desg",desg);
				i.putExtra("dep",dep);
				i.putExtra("comname",comname);
				i.putExtra("desl",desl);
				i.putExtra("empimg",empimg);
				startActivity(i);
			}
		});
		

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	//onclick option select on
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Both ids are checked: R.id.Home is this app's menu item, while android.R.id.home is the
		// action-bar up button. The up button runs the back behaviour and then falls through to
		// the default handling.
		case R.id.Home:
			Intent home=new Intent(this,HomePage.class);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			return true;
		case android.R.id.home:	    		
			super.onBackPressed();
			// falls through to the default handling
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	// AsyncTask class for image
	public class GetTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... url) {
			Bitmap bitmap = null;
			try {
				// Each URL overwrites bitmap, so only the last one decoded is returned. An
				// exception stops the loop and returns whatever was decoded before it.
				for (String strings : url) {
					bitmap = downloadImage(strings);
					} 
			} catch (Exception e) {
				e.printStackTrace();
			}
				return bitmap;
		}
				
		@Override
		protected void onPostExecute(Bitmap result) {
			try {
				Bitmap output = null;
					// The square's side is the shorter dimension; for example, a 200x120 image
					// gives a 120x120 output with r = 60.
					if (result.getWidth() > result.getHeight()) {
						output = Bitmap.createBitmap(result.getHeight(),result.getHeight(), Bitmap.Config.ARGB_8888);
						} else {
						output = Bitmap.createBitmap(result.getWidth(),result.getWidth(), Bitmap.Config.ARGB_8888);
						}
					Canvas canvas = new Canvas(output);
					final int color = 0xff424242;
					final Paint paint = new Paint();
					// The same full-size rect is used as source and destination, so the image is
					// drawn unscaled at the top-left and anything outside the square is clipped.
					final Rect rect = new Rect(0, 0, result.getWidth(),result.getHeight());
					float r = 0;
						if (result.getWidth() > result.getHeight()) {
							// The division is integer division done before the conversion to
							// float, so a side of 121 gives r = 60.
							r = result.getHeight() / 2;
							} else {
							r = result.getWidth() / 2;
							}
					paint.setAntiAlias(true);
					canvas.drawARGB(0, 0, 0, 0);
					paint.setColor(color);
					// The opaque circle is drawn first. SRC_IN then keeps bitmap pixels only where
					// the circle is, which leaves the corners transparent.
					canvas.drawCircle(r, r, r, paint);
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(result, rect, rect, paint);
					timg.setImageBitmap(output);
					} 
				catch (NullPointerException e) {
					e.printStackTrace();
					}
		}

		private Bitmap downloadImage(String url) {
			Bitmap bitmap = null;
			InputStream stream = null;
				/* BitmapFactory.Options is to set some properties to image */
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				// A sample size of 1 decodes at full resolution.
				bmOptions.inSampleSize = 1;
						try {
							stream = getHttpConnection(url);
							bitmap = BitmapFactory.decodeStream(stream, null,bmOptions);
							// If no stream was obtained, the NullPointerException path is taken
							// and null is returned.
							stream.close();
							} 
								catch (NullPointerException e) {
									e.printStackTrace();
								} 
									catch (IOException e1) {
										e1.printStackTrace();
									}
		        return bitmap;
			}
		/* To download an image from the corresponding url... */				
			private InputStream getHttpConnection(String urlString) throws IOException {
			// Spaces are encoded again; names that already contain %20 are unaffected.
			urlString=urlString.replace(" ","%20");
			InputStream stream = null;
				URL url = new URL(urlString);
				URLConnection connection = url.openConnection();
					try {
						// The cast expects an http or https URL; the exception for any other
						// scheme is caught below and null is returned.
						HttpURLConnection httpConnection = (HttpURLConnection) connection;
						httpConnection.setRequestMethod("GET");
						httpConnection.connect();
						// Only HTTP 200 yields a stream; any other status returns null.
						if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
							stream = httpConnection.getInputStream();
							}
						} 
							catch (Exception ex) {
								ex.printStackTrace();
								}
					 return stream;
			}
		}//end async task class
}
