/*
 * Shows one reminder whose fields arrive as intent extras, and sends a "reminder_status" request
 * for its id when the screen opens. onCreate copies the extras into fields that the reference
 * button and the menu read later. The button routes on the "type" and "search_status" values: it
 * opens an event, tender or company page, or it starts a people search. That search reply comes
 * back through setResult tagged "people", and people_search then opens PeopleTabpage with the
 * employee fields it parsed.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultUpdatable1 so each RESTAsyncTask1 reply comes back with the id tag its request
 * was started with.
 */
public class Reminder_details extends BaseActivity implements ResultUpdatable1

{
	TextView Date, comments, topic ,date_title;
	
	String A_id,REfNo ;
	
    /**
     * Filled from the launching intent in onCreate; mod and search_status later pick the button's
     * target, and the menu forwards the topic, comment, date and id.
     */
    String Rtopic,Rcomments,Rdate,modnam,tim,mod,Date1,companyname,search_status;
    
    Button RefNO;
    
    ArrayList<String> data1 = new ArrayList<String>();
    
    private String jsonStr = null;
	private Map<String, String> data = new HashMap<String, String>();
	
	private String url;
	private JSONObject resobj;
	TextView cadre;
	int position;
	
	String eve= "",ten = "";
	
	String TAG_SS = "search_status";
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
	getSupportActionBar().setTitle("Reminder Details");	
	
	 setContentView(R.layout.alertdetails);
	
	 Intent intent = getIntent();
	 
	 search_status = intent.getStringExtra(TAG_SS);
	 
	 Rtopic = intent.getStringExtra("atopic");
	 
	 Rcomments = intent.getStringExtra("acomments");
	 
	 Rdate = intent.getStringExtra("date");
	 
	 modnam = intent.getStringExtra("modnam");
	    
     A_id = intent.getStringExtra("id");
     
     REfNo = intent.getStringExtra("Refno");
     
     Log.e("RefNo", REfNo);
     
     mod = intent.getStringExtra("type");
     
     
     companyname = intent.getStringExtra("companyname");
     
     Log.e("CNREMDET", companyname);
     
     position=intent.getIntExtra("position", 0);
    
    
 
					url = "https://service.example/mobapp11/index.php";	
						
					data.put("action", "reminder_status");
						
						data.put("rid", A_id);
						
						// The reply to this request arrives with the id "", which setResult does
						// not handle, so it changes nothing on screen.
						RESTAsyncTask1 il = new RESTAsyncTask1(Reminder_details.this,Reminder_details.this,data,"");
						
						il.execute(url);
	
						cadre = (TextView)findViewById(R.id.cadr);
						
	Date = (TextView)findViewById(R.id.RDate);
	topic = (TextView)findViewById(R.id.R_Topic);
	comments = (TextView)findViewById(R.id.R_comments);
	date_title = (TextView) findViewById(R.id.Commentdate);
	// The date label is set in code to "Reminder Date" rather than left as the layout's text.
	date_title.setText("Reminder Date");
	
	
	RefNO = (Button)findViewById(R.id.link);
	
	
	
	
	cadre.setText(modnam);
	
	
	
	topic.setText(Rtopic);
	
	comments.setText(Rcomments);
	Date.setText(Rdate);

	

	
     
	Log.e("RamTime",Rdate);
	
	
	
	RefNO.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Branches on the type value: "3" opens EventDetails, "10" opens TenderDetails, and
			// "2" opens Companytabsadapter when search_status is "C" or runs a people search when
			// it is "U". Any other combination does nothing.
			if(mod.equals("3"))
			{
				
				Intent intent=new Intent(Reminder_details.this,EventDetails.class);
				
				intent.putExtra("Eid", REfNo);
				Log.e("AAAAAAA", REfNo);
				intent.putExtra("EventRam", eve);
				startActivity(intent);
				
		}
			
			else if(mod.equals("10"))
			{
				
				Intent intent=new Intent(Reminder_details.this,TenderDetails.class);
				
				intent.putExtra("t_id", REfNo);
				
				intent.putExtra("where", ten);
				
				startActivity(intent);
				
	}
			
			
			else if(mod.equals("2") && search_status.equals("C") )
			{
				
				Intent intent=new Intent(Reminder_details.this,Companytabsadapter.class);
				
				intent.putExtra("tabvalue", "0");
				intent.putExtra("companyID", REfNo);
				Log.e("CID",REfNo);
				intent.putExtra("companyname", companyname);
				Log.e("CNREMDET2", companyname);
				startActivity(intent);
				
	} 
			else if(mod.equals("2") && search_status.equals("U") )
			{
				
				// Sends the trimmed company name and the trimmed topic as the employee; the reply
				// is tagged "people" so setResult routes it to people_search.
				Map<String, String> peopledata = new HashMap<String, String>();
				peopledata.put("action", "people_search");
				peopledata.put("Com", companyname.trim());
				peopledata.put("Emp", Rtopic.trim());

				RESTAsyncTask1 peopled = new RESTAsyncTask1(
						Reminder_details.this, Reminder_details.this,
						peopledata, "people");
				peopled.execute(url);

				
			}


			
		}
	});

	
	

	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.remainder_update, menu);
		return true;
	}	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) 
		{
	        // Home and setting return true after acting; any other item goes to the superclass.
	        case android.R.id.home : 
		      
			 finish();
		    
	 	        	break;
	 	        	
	 	        	
	 	        	
	 	        case R.id.setting:
	 	        	Intent home = new Intent(Reminder_details.this, HomePage.class);
					home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(home); 
	 	        	
	 	        	
	 	        	break;
	 	        	
	 	        	
	        case R.id.Compose:
	        	
	        	
               // Passes the topic, comment, date and reminder id so UpdateReminder can edit this
               // reminder.
               Intent intent = new Intent(Reminder_details.this, UpdateReminder.class);
               intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
			intent.putExtra("Rtopic",Rtopic);
			intent.putExtra("RComments",Rcomments);
			intent.putExtra("RDate",Rdate);
			intent.putExtra("RA_ID",A_id);
			
			
			startActivity(intent); 
	        	
	        	break;
	 
	 	 default:
	            return super.onOptionsItemSelected(item);
	    }
		return true;
	}

	@Override
	public void onBackPressed() {
		
		
		super.onBackPressed();
		finish();
		
	}

@Override
public void setResult(String result, String id) {
	
		// Only replies tagged "people" are handled.
		if (id.equals("people")) {
		people_search(result);
	}
	
}

// Opens the people page for the employee returned by the people search
	
	private void people_search(String result) {

		// Starting each field as an empty string means an empty result list still yields a
		// complete intent, with every extra set to "".
		String empname = "", comname = "", desl = "", img = "", desg = "", dep = "", empid = "";

		try {
			resobj = new JSONObject(result);
		} catch (JSONException e) {

			e.printStackTrace();
			return;
		}
		
	
		
		// When Status is false, no page is opened.
		if (resobj.optBoolean("Status")) {
			
			JSONArray peoplelist = new JSONArray();
			
			peoplelist = resobj.optJSONArray("People Details(Srch)");
			
			if(peoplelist.length() > 0)
			{
				// Each pass overwrites the same variables, so only the last entry reaches the
				// intent; with two entries the second one's values are sent. If a key is missing,
				// the fields read before it keep the new values and the later ones keep the
				// earlier values.
				for (int j = 0; j < peoplelist.length(); j++) {

					resobj = peoplelist.optJSONObject(j);
					
					
					try {
						empname = resobj.getString("empname");
						
						comname = resobj.getString("com");
						
						desl = resobj.getString("desl");
						
						img = resobj.getString("img");
						
						desg = resobj.getString("desg");

						dep = resobj.getString("dep");

						empid = resobj.getString("empid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				
				
			}
			
			
			// Starts whenever Status is true, including when the list is empty.
			Intent intent = new Intent(Reminder_details.this,
					PeopleTabpage.class);
			
			intent.putExtra("empname", empname);
			intent.putExtra("comname", comname);
			intent.putExtra("desl", desl);
			intent.putExtra("empimg", img);
			intent.putExtra("desg", desg);
			intent.putExtra("dep", dep);
			intent.putExtra("empid", empid);

			Log.e("Employee id", empid);
			Log.e("Employee empimg", img);

			startActivity(intent);
			
			
			

		}

	}

	
	
}
