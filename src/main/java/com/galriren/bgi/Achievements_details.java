/*
 * Shows one achievement's title, client and description, all passed in as Intent extras by the
 * list screen. Its image is loaded through Logoloder, which is also handed the progress bar to
 * manage. When the image extra is empty or the text "null", a bundled icon is shown and the
 * progress bar is hidden instead. The action bar offers Up, which finishes the activity, and a
 * Home item that returns to HomePage.
 */
package com.galriren.bgi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.HttpURLConnection;

public class Achievements_details extends BaseActivity {
	TextView Title, Client, Details;
	ImageView Image;
	String image;
	Logoloder logo;
	HttpURLConnection httpConnection = null;
	/**
	 * These extra keys must match the keys Achievements_tab uses with putExtra, or getStringExtra
	 * returns null.
	 */
	String TAG_title = "Title";
	String TAG_client = "Client";
	String TAG_Image = "Img";
	String TAG_Desc = "Desc";
	String TAG_name = "Name";
	ProgressBar ach_pb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		getSupportActionBar().setTitle("Achievements Details");
		setContentView(R.layout.achievements_details);
		Image = (ImageView) findViewById(R.id.Ach_image);
		Title = (TextView) findViewById(R.id.Ach_tittle);
		Client = (TextView) findViewById(R.id.Ach_client);
		Details = (TextView) findViewById(R.id.Ach_Details);
		ach_pb= (ProgressBar) findViewById(R.id.Ach_prog);
		Intent i = getIntent();
		String desc = i.getStringExtra(TAG_Desc);
		image = i.getStringExtra(TAG_Image);
		String title = i.getStringExtra(TAG_title);
		String client = i.getStringExtra(TAG_client);

		Title.setText(title);
		Client.setText(client);
		Details.setText(desc);

		// Both checks are needed because the list stores the server's value as text, so a missing
		// image can arrive as "" or as the literal word "null".
		if (!image.equals("") && !image.equals("null")) {
			logo = new Logoloder(Achievements_details.this);
			logo.DisplayImage(image,Image,ach_pb);
		} else {
			Image.setImageDrawable(getResources().getDrawable(R.drawable.iconbig));
			ach_pb.setVisibility(View.GONE);
		}
        Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.homeonly, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:

			onBackPressed();

			// After finishing, control falls through to the superclass handler, and its return
			// value is passed back.
			break;
		case R.id.Home:

			Intent i1 = new Intent(Achievements_details.this, HomePage.class);
			// CLEAR_TOP closes the activities above an existing HomePage in the task instead of
			// stacking a new copy on top.
			i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i1);

			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {

		finish();
	}
}
