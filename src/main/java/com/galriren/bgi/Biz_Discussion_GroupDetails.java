/*
 * Shows one discussion group's details. Topic, comment, date, author and cadre come from the
 * launching intent, while the member list comes from a server request sent in onCreate with action
 * disc_group_info, the where and id extras, and the saved Userid. The response text arrives
 * through setResult, which passes it to actionexecute; that method rebuilds the static userarray
 * and attaches a new BizHub_lazyadapter to the member list. The static iv is where
 * BizHub_lazyadapter.temp draws an enlarged picture, and a back press hides it before leaving.
 */
package com.galriren.bgi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Biz_Discussion_GroupDetails extends BaseActivity implements				ResultUpdatable {
	TextView Gnamecount;
	String TAG_Image = "Img";
	String TAG_Desc = "Desc";
	private SharedPreferences preferences;
	String url;
	/**
	 * Static so BizHub_lazyadapter can reach it without a reference to this activity. It points at
	 * the view bound by the latest onCreate.
	 */
	public static ImageView iv;
	TextView tv_cb;
	String pk, cb = "", A_id;
	ListView GroupMembers;
	String Stopic, Scomments, Scadre, Sdate, SGroupMembers;
	TextView topic, comments, cadre, date;
	private JSONObject resobj;
	private String GroupName, GroupDesg, GroupImage;
	private Map<String, String> data;
	BizHub_lazyadapter badapter;
	/**
	 * Static and shared with the adapter, which keeps this same list; actionexecute clears and
	 * refills it in place.
	 */
	public static ArrayList<HashMap<String, String>> userarray;
	String TAG_name = "Name", TAG_Empname = "GName", where;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		getSupportActionBar().setTitle("Group Information");
		setContentView(R.layout.biz__disc__group_details);
		data = new HashMap<String, String>();
		preferences = PreferenceManager
				.getDefaultSharedPreferences(Biz_Discussion_GroupDetails.this);
		url = "https://api.example/mobapp11/index.php";
		userarray = new ArrayList<HashMap<String, String>>();
	
		Intent i = getIntent();
		
		where = i.getStringExtra("where");
		Stopic = i.getStringExtra("topic");
		Scomments = i.getStringExtra("comments");
		cb = i.getStringExtra("cb");
		// The intent must carry a "where" extra, since a null value throws here. The cadre extra
		// is read only for "BD".
		if (where.equals("BD")) {
			Scadre = i.getStringExtra("cadre");
		}
		Sdate = i.getStringExtra("date");
		A_id = i.getStringExtra("id");
		
		data.put("action", "disc_group_info");
		data.put("where", where);
		data.put("did", A_id);
		// An empty string is sent when no Userid has been saved.
		data.put("uid", preferences.getString("Userid", ""));
		RESTAsyncTask il = new RESTAsyncTask(Biz_Discussion_GroupDetails.this, Biz_Discussion_GroupDetails.this,
				data);
		il.execute(url);
		// actionexecute writes to Gnamecount and GroupMembers, so these views must be bound before
		// the response is handled.
		topic = (TextView) findViewById(R.id.R_Topic);
		comments = (TextView) findViewById(R.id.R_comments);
		date = (TextView) findViewById(R.id.RDate);
		cadre = (TextView) findViewById(R.id.cadr);
		GroupMembers = (ListView) findViewById(R.id.gnames);
		Gnamecount = (TextView) findViewById(R.id.gname);
		tv_cb = (TextView) findViewById(R.id.cb);
		tv_cb.setText("By : " + cb);
		GroupMembers.setScrollContainer(false);
		
		iv = (ImageView) findViewById(R.id.popimage);
		topic.setText(Stopic);
		comments.setText(Html.fromHtml(Scomments));
		comments.setMovementMethod(LinkMovementMethod.getInstance());
		// "GD" hides the cadre line, and any other value shows it with the cadre read above.
		if (where.equals("GD")) {
			cadre.setVisibility(View.GONE);
		} else {
			cadre.setText("Cadre : " + Scadre);
		}

		date.setText(Sdate);
		// Toggle between the full comment text and three lines
		comments.setOnClickListener(new View.OnClickListener() {
			private boolean expand=false;
			@Override
			public void onClick(View v) {
				if (!expand) {
					if(null!=Scomments){
	                // Uses the comment's character count as the line limit, so a 400-character
	                // comment may span up to 400 lines.
	                comments.setMaxLines(Biz_Discussion_GroupDetails.this.Scomments.length());
	                expand = true;
					}
	            } else {
	                expand=true;
	                comments.setMaxLines(3);
	                expand=false;
	            }
				
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.homeonly, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return super.onOptionsItemSelected(item);
		case R.id.Home:
			Intent homepage = new Intent(this, HomePage.class);
			homepage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homepage);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// While the enlarged picture is showing, back only hides it, and a second press leaves the
		// activity.
		if(iv.getVisibility() == View.VISIBLE){
			iv.setVisibility(View.GONE);
		}else
		super.onBackPressed();
	}

	private void actionexecute(String result) {
		try {

			resobj = new JSONObject(result);
			// optBoolean yields false when Status is missing, so such a response leaves the member
			// list untouched.
			if (resobj.optBoolean("Status")) {

				JSONArray ja = new JSONArray();
				// optJSONArray returns null when the key is absent. The length call below then
				// throws NullPointerException, which setResult catches and prints.
				ja = resobj.optJSONArray("disc_group_info");
				if (userarray != null) {

					userarray.clear();
				} else {
					userarray = new ArrayList<HashMap<String, String>>();

				}
				for (int i = 0; i < ja.length(); i++) {
					resobj = ja.optJSONObject(i);
					// getString throws JSONException on a missing key, which ends the loop. Rows
					// added so far stay in userarray, but the count and adapter are not updated.
					GroupName = resobj.getString(TAG_Empname);
					GroupDesg = resobj.getString(TAG_Desc);
					GroupImage = resobj.getString(TAG_Image);
					HashMap<String, String> hashmap = new HashMap<String, String>();
					hashmap.put(TAG_Empname, GroupName);
					hashmap.put(TAG_Desc, GroupDesg);
					hashmap.put(TAG_Image, GroupImage);
					userarray.add(hashmap);
				}
				int g_count = userarray.size();
				// For example, three members give "Group Members (3)".
				Gnamecount.setText("Group Members (" + Integer.toString(g_count) + ")");
				badapter = new BizHub_lazyadapter(Biz_Discussion_GroupDetails.this,
						userarray);
				GroupMembers.setAdapter(badapter);

			}

		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
	}

	@Override
	public void setResult(String result) {
		try {
			actionexecute(result);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
