/*
 * Shows one market-presence entry. onCreate reads the company, address, description and image URL
 * from the launching Intent's extras and puts them into the market_presence layout. When an image
 * URL is given, Logoloder loads it into the ImageView and also receives the progress bar;
 * otherwise the bundled icon is shown and the bar hidden. The action bar offers back and home, and
 * an inner PhoneStateListener is declared that relaunches the app after a call.
 */
package com.galriren.bgi;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MarketPresence_details extends BaseActivity
{

	TextView Client;
	TextView Details;
	TextView ID;
	ImageView Image;
	TextView Title;
	ProgressBar mp_progress;

	private String TAG_Address = "Address";
	private String TAG_comp = "Company";
	private String TAG_Id = "Id";
	private String TAG_Image = "Image";
	private String TAG_Desc = "Description";

	/**
	 * Image URL from the TAG_Image extra; it decides between the network load and the bundled
	 * icon.
	 */
	String image="";

	@Override

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		getSupportActionBar().setTitle("Market Presence");
		setContentView(R.layout.market_presence);

		Image = (ImageView) findViewById(R.id.Market_image);
		Title = (TextView) findViewById(R.id.Market_tittle);
		Client = (TextView) findViewById(R.id.market_details);
		Details = (TextView) findViewById(R.id.Market_location);
		mp_progress=(ProgressBar)findViewById(R.id.market_progress);
		Intent I = getIntent();
		I.getStringExtra(TAG_Id);
		image=I.getStringExtra(TAG_Image);
		Title.setText(I.getStringExtra(TAG_comp));
		Client.setText(I.getStringExtra(TAG_Address));
		Details.setText(I.getStringExtra(TAG_Desc));
		// An empty string and the literal text "null" both count as no image.
		if(image.equals("") || image.equals("null"))
		{
			mp_progress.setVisibility(View.GONE);
			Image.setImageDrawable(getResources().getDrawable(R.drawable.iconbig));

		}
		else
		{
			// The loader gets mp_progress too, so the bar is not hidden here as it is in the
			// branch above.
			Logoloder logo=new Logoloder(this);
			logo.DisplayImage(image,Image,mp_progress);


		}


	}




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {



		getMenuInflater().inflate(R.menu.homeonly, menu);
		return true;
	}




	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{	 
		case android.R.id.home :
			// The up arrow closes this screen instead of opening a parent activity.
			finish();
			return super.onOptionsItemSelected(item);
		case R.id.Home:  

			Intent i = new Intent(this,HomePage.class);
			// CLEAR_TOP reuses a HomePage already in the task and removes the activities above it,
			// this one included.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);     
			startActivity(i);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public class PhoneCallListener extends PhoneStateListener {

		String TAG = "LOGGING PHONE CALL";

		/**
		 * Set on off-hook and cleared after the relaunch, so only the first idle state after a
		 * call restarts the app.
		 */
		private boolean phoneCalling = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
				// phone went offhook, remember that a call is in progress
				phoneCalling = true;
			}

			if (TelephonyManager.CALL_STATE_IDLE == state) {
				// when the call has ended, restart the app
				if (phoneCalling) {
					// The launch intent of this package is used for the relaunch; CLEAR_TOP drops
					// whatever sits above it if it is already running.
					Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);     
					startActivity(i);
					phoneCalling = false;
				}

			}
		}
	}
	@Override
	public void onBackPressed() 
	{
		
		finish();
	}





}
