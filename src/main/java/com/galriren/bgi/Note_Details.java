/*
 * Shows one note handed over in Intent extras and lets the user jump to the record it refers to.
 * onCreate copies the extras into fields, sends an "update_note" request for the note id, and
 * fills the text views. The reference button then routes by module type to an event, tender or
 * company screen, or sends a "people_search" request. Both requests go through RESTAsyncTask1 with
 * this activity as callback. setResult tells them apart by their id string and acts only on
 * "people" replies, which people_search turns into a PeopleTabpage launch.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Note_Details extends BaseActivity implements ResultUpdatable1 {
	TextView cadre, topic, comments, date;
	String Rtopic, Rcomments, Rdate, A_id,mod,status,REfNo,modnam, companyname, search_status;
	/**
	 * Nothing in this class assigns these, so the "EventRam" and "where" extras sent by the
	 * reference button always carry empty strings.
	 */
	String eve = "",ten="";
	Button RefNO;
	int position;
	private String url;
	/**
	 * Request parameters for the "update_note" call; the people search builds its own separate
	 * map.
	 */
	private Map<String, String> data = new HashMap<String, String>();
	String TAG_SS = "search_status";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		getSupportActionBar().setTitle("Notes Details");
		setContentView(R.layout.alertdetails);

		Intent intent = getIntent();
		search_status = intent.getStringExtra(TAG_SS);
		modnam = intent.getStringExtra("modnam");
		Rtopic = intent.getStringExtra("atopic");
		Rcomments = intent.getStringExtra("acomments");
		status = intent.getStringExtra("fstatus");
		Rdate = intent.getStringExtra("date");
		A_id = intent.getStringExtra("id");
		REfNo = intent.getStringExtra("Refno");
		Log.e("TOP REfNo",REfNo);
		mod = intent.getStringExtra("type");
		companyname = intent.getStringExtra("companyname");
		position = intent.getIntExtra("position", 0);
		// The note id is sent under "nid"; the request id "" means the reply reaches setResult but
		// is only logged.
		url = "https://app.example/mobapp11/index.php";
		data.put("action", "update_note");
		data.put("nid", A_id);	
		RESTAsyncTask1 il = new RESTAsyncTask1(this, this, data, "");
		il.execute(url);
		
		cadre = (TextView) findViewById(R.id.cadr);
		topic = (TextView) findViewById(R.id.R_Topic);
		comments = (TextView) findViewById(R.id.R_comments);
		date = (TextView) findViewById(R.id.RDate);
		RefNO = (Button) findViewById(R.id.link);
		topic.setText(Rtopic);
		comments.setText(Rcomments);
		cadre.setText(modnam);
		date.setText(Rdate);
		
		// Routing depends on the "type" extra (mod). search_status is only read when mod is "2",
		// and any other combination leaves the click with no effect.
		RefNO.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Open the record the note refers to, depending on its module type
				if (mod.equals("3")) {
					// Module "3": the reference number is passed as the event id.
					Intent intent = new Intent(Note_Details.this, EventDetails.class);
					intent.putExtra("Eid", REfNo);
					intent.putExtra("EventRam", eve);
					startActivity(intent);
				}
				else if (mod.equals("10")) {
					// Module "10": the reference number is passed as the tender id.
					Intent intent = new Intent(Note_Details.this, TenderDetails.class);
					intent.putExtra("t_id", REfNo);
					intent.putExtra("where", ten);
					Log.e("where",ten);
					Log.e("REfNo",REfNo);
					startActivity(intent);
				}
				else if (mod.equals("2")&&search_status.equals("C")) {
					// Module "2" with search status "C": the reference number is a company id, and
					// the company screen opens on its first tab ("0").
					Intent intent = new Intent(Note_Details.this, Companytabsadapter.class);
					intent.putExtra("tabvalue", "0");
					intent.putExtra("companyID", REfNo);
					intent.putExtra("companyname", companyname);
					startActivity(intent);
				}
				else if (mod.equals("2")&&search_status.equals("U")) {
					// Module "2" with search status "U": the person is looked up on the server by
					// company name and note topic, and the screen opens later from setResult.
					Map<String, String> data = new HashMap<String, String>();
					data.put("action", "people_search");						
					data.put("Com",companyname.trim());
					data.put("Emp",Rtopic.trim());  				
					// The "people" id is what makes setResult hand the reply to people_search.
					RESTAsyncTask1 p = new RESTAsyncTask1(Note_Details.this, Note_Details.this, data,"people");
					p.execute(url);

				}
				
			}
		});

	}

	
	   @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.main, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {

			switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return super.onOptionsItemSelected(item);
			// Consumed without doing anything, so the menu item is inert here.
			case R.id.mail_send:

				return true;
			case R.id.Home:
				Intent home = new Intent(Note_Details.this, HomePage.class);
				home.setFlags(home.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(home);
				return true;
			default:
				return super.onOptionsItemSelected(item);
			}

		}

		
		@Override
		public void onBackPressed() {
			super.onBackPressed();
			finish();
		}

		
		/**
		 * Receives every RESTAsyncTask1 reply for this activity; id is the tag given when the task
		 * was created.
		 */
		@Override
		public void setResult(String result, String id) {
			Log.e("response", result);
			if(id.equals("people"))
				people_search(result);			
		
		}
		
		private JSONObject resobj;
		/**
		 * Parses the people-search reply and opens PeopleTabpage only when "Status" is true. A
		 * reply that is not valid JSON is logged and dropped.
		 */
		private void people_search(String result) {
			try {
				resobj = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			String empname = "",comname="",desl="",img="",desg="",dep="",empid="";
			// optBoolean yields false when the key is missing, which is treated like a failed
			// search.
			Boolean stat = resobj.optBoolean("Status");
			if (stat) {
				JSONArray ja = new JSONArray();
				ja = resobj.optJSONArray("People Details(Srch)");
				if(ja.length()>0){
					// Each element overwrites the same locals, so the last element's values are
					// the ones sent. With two matches, the second person opens.
					for (int i = 0; i < ja.length(); i++) {
						resobj = ja.optJSONObject(i);
						// Keys are read in order. If one is missing, the earlier fields of that
						// element are kept and the later ones keep the previous element's values.
						try {
							empname = resobj.getString("empname");
							comname=resobj.getString("com");
							desl=resobj.getString("desl");
							img=resobj.getString("img");
							desg=resobj.getString("desg");
							dep=resobj.getString("dep");
							empid=resobj.getString("empid");

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}			
				// Launched even for an empty array, in which case every extra is an empty string.
				Intent intent = new Intent(Note_Details.this,PeopleTabpage.class);
				intent.putExtra("empname", empname);
				intent.putExtra("comname", comname);
				intent.putExtra("desl", desl);
				intent.putExtra("empimg", img);
				intent.putExtra("desg", desg);
				intent.putExtra("dep", dep);
				intent.putExtra("empid", empid);
				Log.e("Employee id",empid);
				Log.e("Employee empimg",img);
				startActivity(intent);
			}


		}
}
