/*
 * Lists the user's notes for one area (tenders, events or biz search), chosen by the "what" extra,
 * and opens a note's details on tap. onCreate sends a "Note_Filter" request, and
 * setResult/actionexecute turn the reply into Note_Items_list rows held in userArray and shown
 * through NoteCustomAdapter. The `click` flag records that a text filter is applied. The search
 * button sets it, and the search back button or the Back key reset the adapter and clear it. The
 * options menu shows Search only once rows exist, so actionexecute must call invalidateOptionsMenu
 * after filling the list.
 */
package com.galriren.bgi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

public class Note_Filter extends BaseActivity implements ResultUpdatable{
	String notecount;
	private String what;
	NoteCustomAdapter userAdapter;
	private SharedPreferences preferences;
	TextView topic, empty, name, api;
	ArrayList<Note_Items_list> userArray;
	ListView list;
	private boolean click;
	private Common_methods cm;
	private Search srch;
	/**
	 * JSON keys of each element in the "N_F" array, plus the extra key used to pass search_status
	 * to Note_Details.
	 */
	public static final String TAG_topic = "N_N",TAG_SS = "search_status", TAG_id = "N_ID", TAG_Company = "CN", TAG_Mod = "MN",  TAG_comments = "N_C",TAG_date = "N_C_ON",TAG_Refno = "R_No",TAG_type = "M",TAG_RS = "R_S";
	private Map<String, String> data;
	private String url;
	private String timezone;
	TextView mid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		setContentView(R.layout.bizsearch);
		click=false;
		userArray = new ArrayList<Note_Items_list>();
		data = new HashMap<String, String>();
		
		// The device time zone ID is sent with the request, presumably so the server can express
		// note dates in local time.
		Calendar c = Calendar.getInstance();
		TimeZone tz = c.getTimeZone();
		timezone = tz.getID();  
		url="https://app.example/mobapp11/index.php";

		preferences = PreferenceManager.getDefaultSharedPreferences(Note_Filter.this);
		notecount = preferences.getString("NOTE", "");
		what=getIntent().getStringExtra("what");
		// "T" gives the tenders title and "E" the events title. Any other value falls back to the
		// biz search title.
		String title;
		if (what.equals("T"))
			title="Tenders - Notes";
		else if(what.equals("E"))
			title="Events - Notes";
		else
			title = "Biz Search - Notes";

		getSupportActionBar().setTitle(title);
		getSupportActionBar().getTitle();

		data.put("action", "Note_Filter");
		data.put("uid", preferences.getString("Userid",""));
		data.put("what",what);
		data.put("timezone",timezone);
		RESTAsyncTask il = new RESTAsyncTask(this, this, data);
		il.execute(url);
		
		list = (ListView) findViewById(R.id.commonlist);
		empty = (TextView) findViewById(R.id.searchempty);

		srch = new Search(Note_Filter.this);
		registerForContextMenu(list);
		topic = (TextView) findViewById(R.id.Topic);
		name = (TextView) findViewById(R.id.Rcomments);
		String hint=preferences.getString("edithint2","");
		srch.search_edittext.setHint(hint);
		
		// Tapping the list hides the soft keyboard. Returning false lets the list still scroll and
		// receive item clicks.
		list.setOnTouchListener(new View.OnTouchListener() {

	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(list.getWindowToken(), 0);
	            return false;
	        }

	    });
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The adapter's Notelist is indexed here, so a filtered view maps the tapped row
				// to the right note.
				String Filter = NoteCustomAdapter.Notelist.get(position).getFilter();
				NoteCustomAdapter.Notelist.get(position).getstatus();
				// "N" marks an unread note. The first tap lowers the global unread count,
				// refreshes the badge on Biz_Hub_TabPage, and stores "Y" so a second tap does not
				// count it again.
				if(userArray.get(position).getstatus().equals("N"))
				{
					Note_Main.new_notecount--;

					Biz_Hub_TabPage.hc1.setText(Integer.toString(Note_Main.new_notecount));
					userArray.get(position).setstatus("Y");
					userAdapter.notifyDataSetChanged();
				}		
				// Filter holds the `what` value that actionexecute stored for every row, so it
				// matches this screen's area.
				if(Filter.equals("M"))
				{
					Intent intent = new Intent(Note_Filter.this, Note_Details.class);
					startActivity(intent);				 				
				}
				else if(Filter.equals("T")||Filter.equals("E")||Filter.equals("B"))
				{
					intent(position);
				}
			}
		});

		// Closes the search bar. If a filter was applied, it also restores the full list and hides
		// any "No Result Found" text.
		srch.search_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getSupportActionBar().show();
				srch.parent_search.setVisibility(View.INVISIBLE);
				cm.hide_keypad(srch.search_edittext);
				if (click) {
					userAdapter.reset();
					click = false;
					if (empty.getVisibility() == View.VISIBLE) {
						empty.setVisibility(View.GONE);
					}
				}
			}
		});

		srch.search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The query must contain a non-space character. "  " shows the toast, while " ab "
				// is filtered as " ab " in lower case.
				if ((srch.search_edittext.getText().toString().replace(" ", ""))
						.length() > 0
						&& !srch.search_edittext.getText().toString()
								.equals("")) {
					click = true;
					
					String text = srch.search_edittext.getText().toString()
							.toLowerCase(Locale.getDefault());
					userAdapter.filter(text);
					// Notelist is what the adapter now displays, so an empty list after filtering
					// means nothing matched.
					if (NoteCustomAdapter.Notelist.size() == 0) {
						empty.setText("No Result Found");
						empty.setVisibility(View.VISIBLE);
					} else {
						empty.setVisibility(View.GONE);

					}
				} else {
					Module_Access.toast(Note_Filter.this, "Please type a word");
				}
			}
		});
	}
	/**
	 * Copies the tapped row from the adapter's current list into the extra keys that Note_Details
	 * reads in onCreate.
	 */
	public void intent(int position)
	{
		Intent intent = new Intent(Note_Filter.this,Note_Details.class);
		intent.putExtra("atopic",NoteCustomAdapter.Notelist.get(position).getName());
		intent.putExtra("modnam",NoteCustomAdapter.Notelist.get(position).getmodnam());
		intent.putExtra("acomments",NoteCustomAdapter.Notelist.get(position).getComment());
		intent.putExtra("date",NoteCustomAdapter.Notelist.get(position).getCreatedon());
		intent.putExtra("id",NoteCustomAdapter.Notelist.get(position).getnoteid());
		intent.putExtra("Refno",NoteCustomAdapter.Notelist.get(position).getRefno());
		intent.putExtra("type",NoteCustomAdapter.Notelist.get(position).getModule());
		intent.putExtra("companyname",NoteCustomAdapter.Notelist.get(position).getcompanyname());
		intent.putExtra(TAG_SS,NoteCustomAdapter.Notelist.get(position).getsearch_status());
		intent.putExtra("position", position);
		startActivity(intent);
	}

	private JSONObject resobj;
	@Override
	public void setResult(String result) {
		// A reply without "Status" is treated as an error text and passed to
		// Module_Access.execption.
		if (result.contains("Status")) {
			actionexecute(result);
		}
		else
		{
			Module_Access.execption(Note_Filter.this, result);
		}
	}

	private void actionexecute(String response) {
		try {
			// A parse failure or any missing key in an element jumps to the catch below, so one
			// bad element hides the whole list.
			resobj = new JSONObject(response);
			
			Boolean stat = resobj.optBoolean("Status") ;
			if (stat) {
				JSONArray ja = new JSONArray();
				ja = resobj.optJSONArray("N_F");
				// The screen's own `what` is stored as each row's Filter. Read_Status becomes the
				// row status that the click handler checks for "N".
				for (int i = 0; i < ja.length(); i++) {
					resobj = ja.optJSONObject(i);					
					String ver = resobj.getString(TAG_topic);
					String com1 = resobj.getString(TAG_comments);
					String modnam = resobj.getString(TAG_Mod);
					// The value read from N_C_ON becomes the item's created_on, and intent() later
					// sends it as "date".
					String id = resobj.getString(TAG_date);
					String refno = resobj.getString(TAG_Refno);
					String type = resobj.getString(TAG_type);
					String search_status = resobj.getString(TAG_SS);
					String Read_Status = resobj.getString(TAG_RS);
					String Noteid = resobj.getString(TAG_id);
					String companyname = resobj.getString("Company_Name");
					// The argument order follows the Note_Items_list constructor, with the date
					// first and the note id ninth.
					Note_Items_list N = new Note_Items_list(id, ver, com1,refno,type,Read_Status,what,companyname,Noteid,modnam,search_status);
					userArray.add(N);
				}			
				// Rebuilds the options menu, so onCreateOptionsMenu now sees a non-empty userArray
				// and shows Search.
				invalidateOptionsMenu();
				userAdapter = new NoteCustomAdapter(Note_Filter.this,userArray);
				list.setAdapter(userAdapter);
			}

			else {
				srch.parent_search.setVisibility(View.INVISIBLE);
				empty.setText("No Record Found");
				empty.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			// Drops any rows added before the failing element, so the menu and list agree that
			// there is nothing to show.
			userArray.clear();
			srch.parent_search.setVisibility(View.INVISIBLE);
			empty.setText("No Record Found");
			empty.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.filter, menu);
		// Until rows arrive, including before the reply comes back, the Search item stays hidden.
		if(userArray.size()==0){
			menu.findItem(R.id.Search).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// super.onBackPressed() skips this class's own Back handling, so an open search or
			// filter is not reset before leaving for tab "2".
			super.onBackPressed();
			Intent I = new Intent(Note_Filter.this, Biz_Hub_TabPage.class);
			I.putExtra("tabValue", "2");
			startActivity(I);
			return super.onOptionsItemSelected(item);
			
		case R.id.Home:
			Intent home = new Intent(Note_Filter.this, HomePage.class);
			home.setFlags(home.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			return true;
			
		case R.id.Search:
			// cm is created on first use here. The search bar only becomes visible through this
			// item, which is what its back button relies on when calling hide_keypad.
			if (cm == null)
				cm=new Common_methods(Note_Filter.this);
			cm.call_keypad(srch.search_edittext);
			getSupportActionBar().hide();
			srch.parent_search.setVisibility(View.VISIBLE);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public void onBackPressed() {
		// Back first clears an active filter, then closes an open search bar. Only after both does
		// it open Biz_Hub_TabPage on tab "2" in place of this screen.
		if (click) {
			getSupportActionBar().show();
			srch.parent_search.setVisibility(View.INVISIBLE);
			userAdapter.reset();
			click = false;
			if (empty.getVisibility() == View.VISIBLE) {
				empty.setVisibility(View.GONE);
			}
		} 
		else if (srch.parent_search.getVisibility() == View.VISIBLE) {
			getSupportActionBar().show();
			srch.parent_search.setVisibility(View.INVISIBLE);
		}
		
		else 
		{
			Intent I = new Intent(Note_Filter.this, Biz_Hub_TabPage.class);
			I.putExtra("tabValue", "2");
			startActivity(I);
			finish();
		}
	}
	
}
