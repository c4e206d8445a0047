/*
 * Activity that lists events fetched in pages from a server and lets the user search them.
 * onCreate reuses the static userArray when it already holds events; otherwise it sends an
 * "event_screen" request. Responses arrive in setResult with id "first" or "search" and go to
 * actionexecute, which appends a page and updates the paging state, or to search, which stores the
 * current list in searchlist and replaces userArray with the matches. The scroll listener that
 * requests the next page is detached while a request runs. It is reattached after a response only
 * while loadstatus is not "0", and onBackPressed leaves search mode by restoring the stored list.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class Event_Main extends BaseActivity implements ResultUpdatable1 {

	ListView Eventlist;
	
	EventUserCustomAdapter userAdapter;
	
	View menu;
	Toast toast;
	String pk;
	TextView empty;
	String loadstatus;
	int offset;
	int offset2;
	TextView name;
	Context context;
	AdapterView.AdapterContextMenuInfo info;
	private Common_methods cm;
	private Search srch;

	Boolean click;
	int listpos;
	ProgressBar loadpb;
	
	/**
	 * Static, and overwritten by each response loop, so after parsing they hold the last event's
	 * raw date strings.
	 */
	static String startdate,enddate;

	private SharedPreferences preferences;
	
	/**
	 * Holds the list as it was before a search replaced userArray; an empty list means there is
	 * nothing to restore.
	 */
	static ArrayList<Event_List_Item> searchlist;
	/**
	 * Static, so it outlives this activity and is the same list the adapter reads.
	 */
	static ArrayList<Event_List_Item> userArray;
	
	static String loadmsg ;
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); 
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.leftmenu);
		getSupportActionBar().setTitle("EVENTS");
		setContentView(R.layout.bizsearch);
		
		url = "https://events-app.example/mobapp11/index.php";
		// offset is the value sent as "off" in the next page request, offset2 is the step the
		// server returns, and loadstatus "1" means more pages may exist.
		listpos = 0; offset = 0; 
		offset2 = 0; pk = ""; 
		loadstatus = "1";
		loadmsg = "Load Earlier Events";
		
		// Kept when non-null, so reopening the screen shows events that were already loaded
		// without fetching them again.
		if(userArray == null)
			userArray = new ArrayList<Event_List_Item>();
		
		searchlist = new ArrayList<Event_List_Item>();
		srch = new Search(this);
		empty = (TextView) findViewById(R.id.searchempty);
		Eventlist = (ListView) findViewById(R.id.commonlist);
		loadpb = (ProgressBar) findViewById(R.id.loadpb);
		
		// **** SETTING SEARCH HINT **** //
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String hint = preferences.getString("edithint4", "");
		srch.search_edittext.setHint(hint);
		
		srch.parent_search.setVisibility(View.VISIBLE);		
		data1.put("action", "event_screen");
		data1.put("new_pk", "");
		data1.put("off", "");
		
	// There are three cases: an empty list with a network connection fetches the first page, a
	// list that is already filled is shown as it is, and an empty list with no connection shows
	// the no-internet message.
	if (userArray.size() == 0 && Utils_Net.haveNetworkConnection(Event_Main.this)) {
			
			RESTAsyncTask1 restone = new RESTAsyncTask1(Event_Main.this,Event_Main.this, data1, "first");
			restone.execute(url);
			
		} else if(userArray.size() > 0) {
			
			// Setting "0" means none of the later code attaches the scroll listener, so a reused
			// list does not page further in this activity.
			loadstatus = "0";
			userAdapter = new EventUserCustomAdapter(this);
			Eventlist.setAdapter(userAdapter);
			
			if (!Utils_Net.haveNetworkConnection(Event_Main.this))
				Utils_Net.showNoConnectionDialog(Event_Main.this);
			
		}  else 	if (!Utils_Net.haveNetworkConnection(Event_Main.this)) {			
			if (cm == null)
				cm = new Common_methods(this);
			cm.no_internet(empty, true);
		}
		
		
		// Defined here but attached only after a response, in actionexecute, search or
		// onBackPressed.
		scroll = new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int lastItem = firstVisibleItem + visibleItemCount;
				// The last row is visible when firstVisibleItem + visibleItemCount reaches the
				// total; for example 10 + 5 == 15 with 15 rows triggers a load.
				if (lastItem == totalItemCount && !loadstatus.equals("0")) {
					if (!Utils_Net.haveNetworkConnection(Event_Main.this)) {
						Utils_Net.onetime = false;
						Utils_Net.showNoConnectionDialog(Event_Main.this);
						return;
					}
					// setSelection in actionexecute uses this only when click is false.
					listpos = firstVisibleItem + 2;
					// Detaching stops repeated onScroll calls from sending duplicate requests
					// while this one runs; actionexecute reattaches the listener.
					Eventlist.setOnScrollListener(null);
					click = true;
					// The offset advances by the last returned step; for example 0 + 10 sends
					// off=10, and the next load sends off=20 if the step stays at 10.
					offset = offset + offset2;
					
					loadpb.setVisibility(View.VISIBLE);
					loadpb.getIndeterminateDrawable().setColorFilter(0xFF0068B8, PorterDuff.Mode.MULTIPLY);
					
					// data1 is shared with the first request, so it is cleared and refilled rather
					// than added to.
					data1.clear();
					data1.put("action", "event_screen");
					data1.put("new_pk", "");					
					data1.put("off", Integer.toString(offset));
					
					if (Utils_Net.haveNetworkConnection(Event_Main.this)) {						
						Log.e("load new offset",Integer.toString(offset));
						// The id "first" routes the response to actionexecute, which appends the
						// page to the list.
						Noloadasynctask Noload= new Noloadasynctask(Event_Main.this,Event_Main.this,data1,"first");
						Noload.execute(url);
					} else  {					
						Utils_Net.onetime = false;
						Utils_Net.showNoConnectionDialog(Event_Main.this);
					}
				}
			}
		};
		
		// Attached only after the Search menu item is chosen, so that touching the list hides the
		// keypad during a search.
		touch = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (cm != null)
					cm.hide_keypad(srch.search_edittext);
				return false;
			}
		};
		
		srch.search_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Text made only of spaces is rejected because removing the spaces leaves nothing;
				// other whitespace such as a tab still counts.
				if (srch.search_edittext.getText().toString().replace(" ", "").length() > 0 
						&& !srch.search_edittext.getText().toString().equals("")) {
				
					// Paging stops so that scrolling cannot append more pages into the search
					// results.
					Eventlist.setOnScrollListener(null);
					String searchtxt = srch.search_edittext.getText().toString();
					HashMap<String,String> datasearch = new HashMap<String,String>();
					datasearch.put("action", "searchtxt");
					datasearch.put("uid", "");
					datasearch.put("txt", searchtxt);
					datasearch.put("what", "");
					datasearch.put("where", "E");
					// The id "search" routes the response to search() instead of actionexecute.
					RESTAsyncTask1 restone = new RESTAsyncTask1(Event_Main.this,Event_Main.this, datasearch, "search");
					restone.execute(url);
				
				} else {
					
					Module_Access.toast(Event_Main.this, "Please type a word");
				}
			}
		});
		Eventlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// The position indexes userArray directly because that list is exactly what the
				// adapter shows.
				listpos = position;
				Intent intent = new Intent(Event_Main.this, EventDetails.class);
				intent.putExtra("Eid",userArray.get(position).geteid());
				startActivity(intent);
			}
		});
		
		srch.search_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (cm != null)
					cm.hide_keypad(srch.search_edittext);
				// Goes through onBackPressed so that the list from before the search is restored.
				onBackPressed();
			}
		});
	}
	
	private AbsListView.OnScrollListener scroll;
	private View.OnTouchListener touch;
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Resetting click on each resume makes the next response that was not started by scrolling
		// rebuild the adapter and jump to listpos.
		click = false;
	}
	
	
	
	/**
	 * Keys read from each event object in both the page and the search responses.
	 */
	private String EN = "EN"; 
	private String ID = "ID"; 
	private String ED = "ED"; 
	private String SD = "SD"; 
	private String CN = "CN"; 
	private String RS = "RS"; 
	private JSONObject resobj;
	private String url ;
	
	/**
	 * Request parameters shared by the first request and every page request.
	 */
	private Map<String, String> data1 = new HashMap<String, String>();
	
	/**
	 * True while the search bar is open; the Search menu item sets it and onBackPressed clears it.
	 */
	private boolean search = false;

	
	@Override
	public void setResult(String result, String id) {

		// A raw response that does not contain the text "Status" anywhere is treated as an error
		// and handed to Module_Access.execption instead of being parsed.
		if(result.contains("Status")) {

			try {
				if (id.equals("first"))
					actionexecute(result);
				else
					search(result);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else { 
			Module_Access.execption(Event_Main.this, result);
		}
		
		// Runs after every response, success or error, so the paging spinner never stays visible.
		if (loadpb.getVisibility() == View.VISIBLE)
			loadpb.setVisibility(View.GONE);
	}
	
	
	public void search (String jstr) {
		String name, eid, country,status;
		try {
			resobj = new JSONObject(jstr);
			if (resobj.optBoolean("Status")) {
				
				// The current list is stored only when searchlist is empty, so a second search in
				// a row keeps the original list rather than the first search's results.
				if (searchlist.size() == 0)
					searchlist.addAll(userArray);
				
				userArray.clear();				
				JSONArray ja = new JSONArray();
				// If "Results" is missing, optJSONArray returns null and the loop throws
				// NullPointerException, which is caught below; userArray stays cleared in that
				// case.
				ja = resobj.optJSONArray("Results");

				for (int i = 0; i < ja.length(); i++) {
					resobj = ja.optJSONObject(i);
					name = resobj.getString(EN);
					eid = resobj.getString(ID);
					country = resobj.getString(CN);
					enddate = resobj.getString(ED);
					startdate = resobj.getString(SD);
					Log.e("Eventmain enddate",enddate);
					status = resobj.getString(RS);
										
					SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd"); 
					Date date = null;
					Date date1 = null;
					// If parsing fails, the Date that failed stays null; when the end date parses
					// but the start does not, only date1 is null.
					try {
						date = inputFormat.parse(enddate);
						date1 = inputFormat.parse(startdate);
					} catch (ParseException e1) {				
						e1.printStackTrace();
					}										
					
					Event_List_Item T = new Event_List_Item(name, eid, country, status,date,date1);
					userArray.add(T);
				}

				userAdapter = new EventUserCustomAdapter(Event_Main.this);
				Eventlist.setAdapter(userAdapter);
				
				String temp = " Results Found";
				// The count picks the wording, for example 1 gives "1 Result Found" and 3 gives "3
				// Results Found".
				if (userArray.size() == 1)
					temp = " Result Found";
				
				if (empty.getVisibility() == View.VISIBLE) 
					empty.setVisibility(View.GONE);
				
				srch.search_result_txt.setText(Integer.toString(userArray.size())+temp);
				Module_Access.alert(Event_Main.this, srch.search_result_rel);
				
			}
			else {
				// Paging resumes only when more pages exist and this search did not replace the
				// original list.
				if (!loadstatus.equals("0") && searchlist.size() == 0)
					Eventlist.setOnScrollListener(scroll);

				empty.setText("No Result Found");
				empty.setVisibility(View.VISIBLE);

			}
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void actionexecute( String jstr) {
		String name, eid, country,status;
		try {
			resobj = new JSONObject(jstr);

			if (resobj.optBoolean("Status")) {

				JSONArray ja = new JSONArray();
				ja = resobj.optJSONArray("Event");
				// The server's loadstatus and offset drive paging; loadstatus "0" stops the scroll
				// listener from being reattached.
				loadstatus = resobj.optString("loadstatus");
				offset2 = resobj.optInt("offset");
				Log.e("offset2name", Integer.toString(offset2));
				enddate = ""; 
				for (int i = 0; i < ja.length(); i++) {
					resobj = ja.optJSONObject(i);
					name = resobj.getString(EN);
					eid = resobj.getString(ID);
					country = resobj.getString(CN);
					enddate = resobj.getString(ED);
					status = resobj.getString(RS);				
					startdate = resobj.getString(SD);
					SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd"); 
					Date date = null;
					Date date1 = null;
					try {
						date = inputFormat.parse(enddate);
						date1 = inputFormat.parse(startdate);
					} catch (ParseException e1) {				
						e1.printStackTrace();
					}
					Event_List_Item T = new Event_List_Item(name, eid, country, status,date,date1);
					// Pages are appended rather than replacing the list, so earlier pages stay
					// above the new ones.
					userArray.add(T);
					
				}
				
				// A first load or a reload rebuilds the adapter and restores listpos; a scroll
				// load only notifies the existing adapter so the scroll position is kept.
				if (!click) {
					userAdapter = new EventUserCustomAdapter(Event_Main.this);
					Eventlist.setAdapter(userAdapter);
					
					Eventlist.setSelection(listpos);

				} else {
					userAdapter.notifyDataSetChanged();
				}
				// This reruns onCreateOptionsMenu, so the Search item appears once the list has
				// events.
				invalidateOptionsMenu();

				if (!loadstatus.equals("0"))
					Eventlist.setOnScrollListener(scroll);

			} else {
				// The empty message shows only for an initial load; pk is always empty in this
				// class.
				if (pk.equals("") && !click) {
					empty.setText("No Events Found");
					empty.setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.eventsnew, menu);
		// Search is hidden while there are no events to search.
		if (userArray.size() == 0)
			menu.findItem(R.id.Search).setVisible(false);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			result = super.onOptionsItemSelected(item);
			break;
		case R.id.Home:
			Intent home = new Intent(Event_Main.this, HomePage.class);
			// CLEAR_TOP removes any activities above an existing HomePage in the task instead of
			// stacking a new one.
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			break;
			case R.id.Search:
				if (cm == null)
					cm = new Common_methods(Event_Main.this);
				
				srch.search_edittext.setText("");
				cm.call_keypad(srch.search_edittext);
				
				// The action bar stays hidden for the whole search and is shown again in
				// onBackPressed.
				getSupportActionBar().hide();
				search = true;
				Eventlist.setOnTouchListener(touch);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.eventpopmenu, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// While a search is open, back only leaves search mode; the screen closes only when no
		// search is open.
		if (search) {
			search = false;
			getSupportActionBar().show();
			
			if (empty.getVisibility() == View.VISIBLE)
				empty.setVisibility(View.GONE);
			
			Eventlist.setOnTouchListener(null);
			// The stored list is copied back and searchlist is cleared, so the next search stores
			// a fresh copy.
			if (searchlist.size() > 0) {
				
				userArray.clear();
				userArray.addAll(searchlist);
				userAdapter.notifyDataSetChanged();
				searchlist.clear();
			}
			
			if (!loadstatus.equals("0"))
				Eventlist.setOnScrollListener(scroll);
		} else {
			// The screen closes and HomePage is brought forward with the same CLEAR_TOP behaviour
			// as the Home menu item.
			finish();
			Intent home = new Intent(Event_Main.this, HomePage.class);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
		}
	}
}
