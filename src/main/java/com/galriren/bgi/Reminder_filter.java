/*
 * Lists reminders for one category, chosen by the "what" extra, by posting a "reminder_filter"
 * request with the stored user id and the device time zone. setResult hands the reply to
 * actionexecute, which builds Reminder_List_Items into userArray and creates the adapter; that
 * adapter must exist before search or back is used. The search bar filters the adapter, whose
 * static Notifylist is what clicks and result counts read. Back and the search back button undo a
 * filter. Clicking an unread entry marks it read in Reminder_main's shared list and lowers the
 * badge count before Reminder_details opens.
 */
package com.galriren.bgi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reminder_filter extends BaseActivity implements ResultUpdatable

{
	private SharedPreferences preferences;

	private String url;
	private boolean click;

	private Map<String, String> data;

	ListView Notifylist;

	Search srch;

	TextView empty;

	private JSONObject resobj;

	ArrayList<Reminder_List_Items> userArray;

	Reminder_adapter userAdapter;

	private Common_methods cm;
	
	private String what ="";
	
	/**
	 * JSON keys of each element in the "R_F" array; they differ from the keys Reminder_main reads.
	 */
	public static final String TAG_topic = "R_T";
	public static final String TAG_comments = "R_C";
	public static final String TAG_date = "R_D";
	public static final String TAG_id = "R_ID";
	public static final String TAG_type = "M";
	public static final String TAG_Mod = "MN";
	public static final String TAG_SS = "search_status";
	
	public static final String TAG_Refno = "R_No";
	
	private String timezone;
	
	
	public static final String TAG_ReadStatus = "R_S";
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
	 
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		setContentView(R.layout.bizsearch);
		
		click = false;
		
		// The time zone is sent as an ID such as "Europe/London".
		Calendar c = Calendar.getInstance(); 
		TimeZone tz = c.getTimeZone();
		timezone = tz.getID();
		
		data = new HashMap<String, String>();
		userArray = new ArrayList<Reminder_List_Items>();
		
		url = "https://service.example/mobapp11/index.php";
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		what = getIntent().getStringExtra("what");
		
		Log.e("WHAT",what);

		String title = "Biz Search - Reminders";
		
		// "T" and "E" pick the tender and event titles, and any other value keeps the Biz Search
		// title. The same value is sent to the server and stored in each item.
		if(what.equals("T"))
		{
			title = "Tenders - Reminders";
			
		}
		
		else if(what.equals("E"))
		{
			title = "Events - Reminders";
		}
		
		getSupportActionBar().setTitle(title);
		getSupportActionBar().getTitle();
		
		data.put("action", "reminder_filter");
        data.put("uid", preferences.getString("Userid", ""));
        data.put("what", what);
        data.put("timezone", timezone);

		RESTAsyncTask il = new RESTAsyncTask(Reminder_filter.this, Reminder_filter.this,data);
		il.execute(url);
        

		Notifylist = (ListView) findViewById(R.id.commonlist);

		empty = (TextView) findViewById(R.id.searchempty);

		srch = new Search(this);

		registerForContextMenu(Notifylist);

		// Falls back to an empty hint when "edithint2" is not stored.
		String hint = preferences.getString("edithint2", "");
		srch.search_edittext.setHint(hint);

		
		// Touching the list hides the keyboard; returning false leaves scrolling and item clicks
		// working.
		Notifylist.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(Notifylist.getWindowToken(), 0);

				return false;
			}
		});



		Notifylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3)
			{
				
				
				
				// An unread ("N") entry lowers the shared unread count and updates the hub badge.
				// It then marks the clicked entry and its match by id in Reminder_main.userArray as "Y".
				if(Reminder_adapter.Notifylist.get(position).getstatus().equals("N"))
				{
					Reminder_main.tabcount--;
					
					Log.e("ReminderTab", Integer.toString(Reminder_main.tabcount));
					
					Biz_Hub_TabPage.hc.setText(Integer.toString(Reminder_main.tabcount));
					
					Reminder_List_Items clicked = Reminder_adapter.Notifylist.get(position);
					
					clicked.setstatus("Y");
					
					// Both the id and the module must match, so an entry with the same id under
					// another module stays unread.
					for (int i = 0; i < Reminder_main.userArray.size(); i++)
					{
						if (clicked.getid().equals(Reminder_main.userArray.get(i).getid())
								&& clicked.getModule().equals(Reminder_main.userArray.get(i).getModule()))
						{
							Reminder_main.userArray.get(i).setstatus("Y");
						}
					}
				}
				
			
				
				// The position indexes the adapter's current, possibly filtered, Notifylist, so
				// the status check and the details screen read the same entry.
				intent(position);
			
			}

		});

		srch.search_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getSupportActionBar().show();
				srch.parent_search.setVisibility(View.INVISIBLE);

				cm.hide_keypad(srch.search_edittext);

				// The adapter is reset only if a search was applied; just closing an unused bar
				// leaves the list alone.
				if (click) {

					click = false;

					userAdapter.reset();
					
					if (empty.getVisibility() == View.VISIBLE) {

						empty.setVisibility(View.GONE);
					}

				}

			}
		});

		srch.search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Text made only of spaces is rejected, for example "   ".
				if (srch.search_edittext.getText().toString().replace(" ", "").length() > 0 && !srch.search_edittext.getText().toString().equals("")) {

					click = true;

					String text = srch.search_edittext.getText().toString()
							.toLowerCase(Locale.getDefault());
					
					userAdapter.filter(text);
					
					
					// After filtering, the adapter's static Notifylist holds the matches, and its
					// size decides whether the "No Result Found" label shows.
					if (Reminder_adapter.Notifylist.size() == 0) {

						empty.setText("No Result Found");
						empty.setVisibility(View.VISIBLE);
					}

					else
						empty.setVisibility(View.GONE);

				}

				else {

					Module_Access.toast(Reminder_filter.this,"Please type a word");
				}

			}
		});
		
}

/**
 * Copies entry ls of Reminder_adapter.Notifylist into the extra keys Reminder_details reads, for
 * example getName under "atopic" and getCreatedon under "date".
 */
public void intent(int ls)
{
	Intent intent = new Intent(Reminder_filter.this, Reminder_details.class);
	
	intent.putExtra("atopic",Reminder_adapter.Notifylist.get(ls).getName());
	 
	intent.putExtra("modnam",Reminder_adapter.Notifylist.get(ls).getmodnam());
	 
	intent.putExtra("acomments",Reminder_adapter.Notifylist.get(ls).getComment());
	 
	intent.putExtra("date",Reminder_adapter.Notifylist.get(ls).getCreatedon());
	
	intent.putExtra("id", Reminder_adapter.Notifylist.get(ls).getid());
	
	intent.putExtra("Refno", Reminder_adapter.Notifylist.get(ls).getRefno());
	
	intent.putExtra("type",Reminder_adapter.Notifylist.get(ls).getModule());
    
	intent.putExtra("companyname",Reminder_adapter.Notifylist.get(ls).getcompanyname());
    
	intent.putExtra("position", ls);
	
    startActivity(intent);


	
}


@Override
public void setResult(String result) {

	// Only a reply containing the text "Status" is parsed; any other text goes to
	// Module_Access.execption as is.
	if (result.contains("Status")) {

		actionexecute(result);
	} else {

		Module_Access.execption(Reminder_filter.this, result);

	}
	

}

private void actionexecute(String response)
{
	try
	{
		resobj = new JSONObject(response);
		
		if(resobj.optBoolean("Status"))
		{
			JSONArray alertlist = new JSONArray();
			
			alertlist = resobj.optJSONArray("R_F");
			
			for (int i = 0; i < alertlist.length(); i++) 
			{
			
				// getString throws on a missing key, which ends the whole parse. Entries added
				// before it stay in userArray, but no adapter is set.
				resobj = alertlist.optJSONObject(i);		
				
				String ver = resobj.getString(TAG_topic);
				
				String com1 =  resobj.getString(TAG_comments);
				
				String modnam =  resobj.getString(TAG_Mod);
				
				String id =  resobj.getString(TAG_id);
				
				String date =  resobj.getString(TAG_date);
				
				String rno =  resobj.getString(TAG_Refno);
				
				String mod =  resobj.getString(TAG_type);
				
				String Company_Name = resobj.getString("Company_Name");
				
				String status = resobj.getString(TAG_ReadStatus);
				
				String search_status = resobj.getString("search_status");
				
				Reminder_List_Items N = new Reminder_List_Items(date,ver,com1,rno,mod,status,Company_Name,what,id,modnam,search_status);
				
				userArray.add(N);
				
				
			}
			
			// Reruns onCreateOptionsMenu, so the Search item appears now that userArray may have
			// entries.
			invalidateOptionsMenu();
			
			userAdapter = new Reminder_adapter(Reminder_filter.this,
											userArray);						
			
			Notifylist.setAdapter(userAdapter);
			
		}
		else
		{
				empty.setText("No Record Found");
				empty.setVisibility(View.VISIBLE);
			
			
		}
		
	
	
	}
	catch (JSONException e) 
	{
		Log.e("JSON Parser", "Error parsing data " + e.toString());
	}
	
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	getMenuInflater().inflate(R.menu.filter, menu);
	
	// Search stays hidden while userArray is empty, as it is before the reply or when Status is
	// false.
	if(userArray.size() == 0)
		
		menu.findItem(R.id.Search).setVisible(false);

	return true;
}


@Override
public boolean onOptionsItemSelected(MenuItem item) {

	switch (item.getItemId()) {

	case android.R.id.home:
		// The up arrow goes through onBackPressed, so it closes an open search the same way the
		// back key does.
		onBackPressed();
		return super.onOptionsItemSelected(item);


	case R.id.Search:

		// Common_methods is created on first use here; the search back button also calls
		// cm.hide_keypad.
		if (cm == null) {

			cm = new Common_methods(Reminder_filter.this);
		}

		cm.call_keypad(srch.search_edittext);

		getSupportActionBar().hide();
		srch.parent_search.setVisibility(View.VISIBLE);

		break;

		
case R.id.Home:
		
		Intent home = new Intent(Reminder_filter.this, HomePage.class);
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(home); 

		break;

	default:

		return super.onOptionsItemSelected(item);

	}

	return true;
}


@Override
public void onBackPressed() {

// Back works in three steps: a filtered list is reset and the bar closed; an open but unused bar
// is only closed; otherwise the screen finishes.
if (click) {
		
		getSupportActionBar().show();
		srch.parent_search.setVisibility(View.INVISIBLE);
		
		userAdapter.reset();


		click = false;

		if (empty.getVisibility() == View.VISIBLE) {

			empty.setVisibility(View.GONE);
		}

	} else if (srch.parent_search.getVisibility() == View.VISIBLE) {

		getSupportActionBar().show();
		srch.parent_search.setVisibility(View.INVISIBLE);

	} else {
		
		
		finish();
		

	}
	}

}
