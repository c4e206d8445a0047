/*
 * Lists internal chat contacts and opens a chat with the one tapped. onCreate shows contacts from
 * the local Database cache, and asks the server through RESTAsyncTask1 (answering in setResult)
 * only when online and the cache is empty; offline, it shows the no-connection dialog and falls
 * back to the cache. actionexecute turns the response into list rows, writes them to the cache in
 * one batch and rebuilds the adapter. A request still running at onPause is cancelled and sent
 * again at onResume. Search mode, tracked by click, filters the adapter until back resets it.
 */
package com.galriren.bgi;

import android.app.ProgressDialog;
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class In_chat_contact extends BaseActivity implements ResultUpdatable1 {
	private SharedPreferences preferences;
	private Map<String,String> data1 = new HashMap<String,String>();
	private JSONObject resobj;
	static int change;
	/**
	 * True while the search bar replaces the action bar; onBackPressed reads it to leave search
	 * mode instead of leaving the screen.
	 */
	protected boolean click;
	Database db;
	private Search srch;
	private Common_methods cm;
	In_chat_contact_adapter adapter;
	ArrayList<HashMap<String, String>> getuserlist;
	String Key_img = "Profile_Img", Key_name = "Name", Key_desg = "Designation", Key_id = "User_ID";
	TextView empty;
	ListView list;
	private ProgressDialog pd;
	private String url;
	String imgurl;
	/**
	 * Holds the request in flight; setResult clears it, so only an unfinished request is retried
	 * after a pause.
	 */
	RESTAsyncTask1 il;
	private boolean reload;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_chat_contact);
	   	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	   	getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		getSupportActionBar().setTitle("Internal Contacts");
		url = "https://portal.example/mobapp11/index.php";
		db = new Database(this);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Base URL put in front of the relative image names returned by the server.
		imgurl = preferences.getString("prof_imgurl", "");
		list = (ListView) findViewById(R.id.in_list);
		empty = (TextView) findViewById(R.id.in_empty);
        srch = new Search(In_chat_contact.this);
		
		String hint = preferences.getString("edithint1", "");
		srch.search_edittext.setHint(hint);
		click = false;
		
		srch.search_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cm.hide_keypad(srch.search_edittext);
				onBackPressed();
			}
		});
// Hides the soft keyboard on any touch of the list; returning false lets the list still scroll and
// handle item clicks.
list.setOnTouchListener(new View.OnTouchListener() {
	 @Override
	 public boolean onTouch(View v, MotionEvent event) {
		 InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(list.getWindowToken(), 0);
		 return false;
	 }
 });
		if (Utils_Net.haveNetworkConnection(In_chat_contact.this)) {
			getuserlist = db.getchat_contact(
					preferences.getString("Userid", ""),
					In_chat_contact.this, true);
			// A null from the cache means nothing is stored for this user, so the contacts are
			// fetched from the server.
			if (getuserlist != null) {
				adapter = new In_chat_contact_adapter(In_chat_contact.this,
						getuserlist,false);
				list.setAdapter(adapter);
			} else {
				// data1 is filled only on this path, which is also the only one that sets il and
				// so can trigger the resend in onResume.
				data1.put("action", "in_chat_contact");
				data1.put("cid",preferences.getString("Companyid", ""));
				data1.put("uid", preferences.getString("Userid", ""));
				il=new RESTAsyncTask1(In_chat_contact.this, In_chat_contact.this,data1, "contact");
				il.execute(url);
			}
		} else {
			Utils_Net.showNoConnectionDialog(In_chat_contact.this);
			getuserlist = db.getchat_contact(
					preferences.getString("Userid", ""),
					In_chat_contact.this, true);
			if (getuserlist == null) {
				empty.setVisibility(View.VISIBLE);
				empty.setText("No Contacts Found");
			} else {
				adapter = new In_chat_contact_adapter(In_chat_contact.this,
						getuserlist,false);
				list.setAdapter(adapter);
			}
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
				Log.e("dblist", "dblist");
				// The dialog is shown and dismissed around startActivity, which returns at once,
				// so it appears only briefly.
				pd = new ProgressDialog(In_chat_contact.this);
				pd.setIcon(R.drawable.logo);
				pd.setCancelable(false);
				pd.setMessage("Loading...\nPlease Wait...");
				pd.setTitle(" ");
				pd.show();
				// pos indexes adapter.data, which after a search holds only the filtered rows, so
				// the extras match the row the user tapped.
				String pid = adapter.data.get(pos).get(Key_id);
				String cid = adapter.data.get(pos).get(Key_name);
				String cdesg = adapter.data.get(pos).get(Key_desg);
				String img = adapter.data.get(pos).get(Key_img);
				Intent intent = new Intent(In_chat_contact.this,
						ChatActivity.class);
				intent.putExtra("from", "contact");
				intent.putExtra("userid", pid);
				intent.putExtra("Name", cid);
				intent.putExtra("Designation", cdesg);
				intent.putExtra("image", img);
				intent.putExtra("Type", "Internal");
				startActivity(intent);
				pd.dismiss();
			}
		});
		
		srch.search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text must contain something other than spaces; for example "   " becomes
				// empty once spaces are removed, and the toast is shown instead.
				if (srch.search_edittext.getText().toString().replace(" ", "").length() > 0 && !(srch.search_edittext.getText().toString().equals(""))) {
					String text = srch.search_edittext.getText().toString().toLowerCase(Locale.getDefault());
					adapter.filter(text);
					String temp=" Results Found";
			         // Example: one match shows "1 Result Found", three show "3 Results Found",
			         // and zero shows the empty message without the result banner.
			         if(adapter.data.size() == 1){
			         	temp=" Result Found";
			         }
			        if(adapter.data.size() == 0){
						empty.setText("No Result Found");
						empty.setVisibility(View.VISIBLE);
					}else{
						empty.setVisibility(View.GONE);
						srch.search_result_txt.setText(Integer.toString(adapter.data.size())+temp);
						Module_Access.alert(In_chat_contact.this, srch.search_result_rel);
					}
			        
				} else {
					Module_Access.toast(In_chat_contact.this, "Please type a word");		
					}
			}
		});

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try{
		// Cancelling drops the response, so reload records that the same request must be sent
		// again in onResume.
		if(il != null){
			reload = true;
			il.cancelrequest();
			il = null;	
		}
	}catch(Exception e){}	
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (reload) {
			reload = false;
			il=new RESTAsyncTask1(In_chat_contact.this, In_chat_contact.this,data1, "contact");
			il.execute(url);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.in_chat_contact, menu);
		MenuItem item = menu.findItem(R.id.Search);
		
		// Search stays hidden until there is a list to filter; actionexecute calls
		// invalidateOptionsMenu after loading so that this runs again.
		if (getuserlist == null){
			item.setVisible(false);
		}
		return true;
	}

	@Override
	public void setResult(String result,String id) {
		// Clearing il first keeps a later onPause from resending a request that has already
		// finished.
		il = null;
		if(result.contains("Status")){
			actionexecute(result);
		}else{
			Module_Access.execption(this, result);	
			}
	}
	private void actionexecute(String jstr) {
		String img = "", name = "", designation = "", id = "";
		if (jstr.contains("Status")) {
			try {
				resobj = new JSONObject(jstr);
			} catch (JSONException e1) {
				e1.printStackTrace();
				return;
			}
			JSONArray ja = new JSONArray();
			// Read before the Status check, but only used when Status is true.
			ja = resobj.optJSONArray("in_chat_contact");

			if (resobj.optBoolean("Status")) {
				if (getuserlist != null){
					getuserlist.clear();
				}
				else
					getuserlist = new ArrayList<HashMap<String, String>>();
				// Row tuples for the batched insert, with quotes escaped for SQL
				String insertValues="";
				for (int i = 0; i < ja.length(); i++) {
					resobj = ja.optJSONObject(i);
					// Per-row defaults: img starts as "null", so a row with no image ends up with
					// an empty string, just like an explicit null from the server.
					id = ""; img = "null"; name = ""; designation = "";
					try {
						id = resobj.getString(Key_id);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// One try covers all three keys: if img is missing, name and designation stay
					// empty too, and if name is missing, designation stays empty.
					try {
						img = resobj.getString(Key_img);
						name = resobj.getString(Key_name);
						designation = resobj.getString(Key_desg);
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					// Spaces are encoded before the base URL is added, so "my pic.jpg" becomes
					// imgurl plus "my%20pic.jpg".
					img = img.replace(" ", "%20");
					if (img.equals("null")) {
						img = "";
					} else {
						img = imgurl + img;
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(Key_name, name);
					map.put(Key_desg, designation);
					map.put(Key_id, id);
					map.put(Key_img, img);
					getuserlist.add(map); 
					insertValues+="('"+ id.replace("'", "''") + "','" + img.replace("'", "''") + "','" + name.replace("'", "''") + "','" + designation.replace("'", "''")+"'),";

				}
				// Trims the comma left after the last row, so "(...),(...)," becomes
				// "(...),(...)"; an empty array skips the database call.
				if (insertValues.length() > 0) {
					insertValues=insertValues.substring(0,insertValues.length()-1);
					db.Check_insert(insertValues);
				}
				try{
				adapter = new In_chat_contact_adapter(In_chat_contact.this,
						getuserlist,false);
				list.setAdapter(adapter);
				invalidateOptionsMenu();
				if (empty.getVisibility() == View.VISIBLE) {
					empty.setVisibility(View.GONE);
				 }
				}catch(Exception e){}
			} else {
				// A false Status shows the empty message only when no contacts are already on
				// display.
				if(getuserlist == null || getuserlist.size() == 0){
				empty.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
			
		case R.id.Home:
			Intent home = new Intent(this, HomePage.class);
	        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(home);
			break;
		case R.id.Search:
			click=true;
			 // Common_methods is created lazily, the first time search is opened.
			 if(cm == null){
	        	   cm = new Common_methods(this); 
	           }
			srch.search_edittext.setText("");
			srch.search_edittext.setFocusable(true);
			cm.call_keypad(srch.search_edittext);
			getSupportActionBar().hide();
			break;
			
		case android.R.id.home:
            super.onBackPressed();
            
        default:
            ret = super.onOptionsItemSelected(item);
            break;
		}
		return ret;
	}
	@Override
	public void onBackPressed() {
		if(click){
			 getSupportActionBar().show();
		     // Restores the full contact list after filtering.
		     adapter.reset();    
			click=false;
			if(empty.getVisibility() == View.VISIBLE){
			empty.setVisibility(View.GONE);
			}
		}else{
		// Outside search mode, back returns to Chattabpage on tab 0 and clears the activities
		// above it.
		Intent tabpage=new Intent(this, Chattabpage.class);
 		tabpage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 		tabpage.putExtra("tabValue", "0");
 		startActivity(tabpage);
		}
	}
}
