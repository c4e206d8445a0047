/*
 * Shows a list of discussion entries fetched from a server for the module picked by the "what"
 * extra, with an in-place text search. onCreate builds the request parameters and runs
 * RESTAsyncTask, which hands the response back through setResult. actionexecute then parses the
 * "D_F" array into Discussion_Items_List objects and installs the adapter. Searching filters the
 * adapter's static DiscussList, which item clicks index into. The click flag records that a filter
 * is applied, so back handling and the search bar's back button know to call reset.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class Discussion_filter extends BaseActivity implements ResultUpdatable{
	ListView DiscussList;
	TextView empty,api,mail,topic,name,mid;
	/**
	 * JSON keys read from each element of the response's "D_F" array when building a list entry.
	 */
	private static final String TAG_comment = "D_C";
	private static final String TAG_Ref_no = "R_NO";
	private static final String TAG_module = "M";
	private static final String TAG_id = "D_Id";
	private static final String TAG_name = "D_N";
	private static final String TAG_Mod = "MN";
	private static final String TAG_Cby = "N";
	private static final String TAG_Con = "D_CON";
	private static final String TAG_Readstatus = "R_S";
	private static final String TAG_SS = "search_status";
	private static final String TAG_Coment_count = "Com_Count";
	Bizhub_discussion_adapter userAdapter;
	/**
	 * Filled by actionexecute; its size decides whether onCreateOptionsMenu shows the search item.
	 */
	ArrayList<Discussion_Items_List> userArray = new ArrayList<>();
	private JSONObject resobj;
	private String what,url,timezone;
	private Search srch;
	/**
	 * True while a search filter is applied. The search button sets it; the search bar's back
	 * button and onBackPressed clear it, both calling userAdapter.reset().
	 */
	private boolean click;
	/**
	 * Request parameters for RESTAsyncTask: the action name, the stored user id, the module code
	 * and the device time zone id.
	 */
	private Map<String, String> data = new HashMap<>();
	private Common_methods cm;
	private SharedPreferences preferences;
	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		setContentView(R.layout.bizsearch);
		click=false;
		url = "https://portal.example/mobapp11/index.php";
		preferences=PreferenceManager.getDefaultSharedPreferences(this);
		// The extra is required, since a missing "what" makes the equals call below throw. "T" and
		// "E" pick the tender and event titles, and any other value gets the biz search title.
		what = getIntent().getStringExtra("what");
		String title;
		if(what.equals("T"))
			title="Tenders - Discussion";
		else if(what.equals("E"))
			title="Events - Discussion";
		else
			title="Biz Search - Discussion";
		getSupportActionBar().setTitle(title);
		getSupportActionBar().getTitle();
		Calendar calendar = Calendar.getInstance();
		TimeZone tz = calendar.getTimeZone();
		// An ID such as "Asia/Kolkata" is sent so the server can work with the user's local time.
		timezone=tz.getID();
		data.put("action", "Discussion_filter");
		// Sends an empty string if no "Userid" has been stored.
		data.put("uid", preferences.getString("Userid",""));
		data.put("what", what);
		data.put("timezone", timezone);
		srch = new Search(this);
		// The request only starts with a connection. Otherwise the dialog is shown and no entries
		// are ever loaded on this screen.
		if (Utils_Net.haveNetworkConnection(this)) {
			RESTAsyncTask taskRunner = new RESTAsyncTask(this, this, data);
			taskRunner.execute(url);
		} else {
			Utils_Net.showNoConnectionDialog(this);
		}
		empty = (TextView) findViewById(R.id.searchempty);
		DiscussList=(ListView)findViewById(R.id.commonlist);
		String discussion_search = preferences.getString("edithint2","");
		srch.search_edittext.setHint(discussion_search);
		// Returning false leaves the touch unconsumed, so the list still scrolls and receives item
		// clicks.
		DiscussList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hide soft keyboard on touch of listview
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(DiscussList.getWindowToken(), 0);
				return false;
			}
		});
		srch.search_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getSupportActionBar().show();
				srch.parent_search.setVisibility(View.INVISIBLE);
				cm.hide_keypad(srch.search_edittext);
				if(click){
					click = false;
					userAdapter.reset();
					if(empty.getVisibility()==View.VISIBLE)
						empty.setVisibility(View.GONE);
				}
			}
		});
		srch.search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Rejects text that is empty or only spaces. For example, "   " loses its spaces
				// and has length 0, so the toast is shown instead of filtering.
				if(srch.search_edittext.getText().toString().replace(" ", "").length()>0 && !srch.search_edittext.getText().toString().equals("")){
					click = true;
					// The query is lowercased with the default locale before the adapter filters.
					String text=srch.search_edittext.getText().toString().toLowerCase(Locale.getDefault());
					userAdapter.filter(text);
					// The adapter's static list holds the filtered result, so its size tells
					// whether anything matched.
					if(Bizhub_discussion_adapter.DiscussList.size()==0) {
						empty.setText("No Result Found");
						empty.setVisibility(View.VISIBLE);
					}else {
						empty.setVisibility(View.GONE);
					}
				}else{
					Module_Access.toast(Discussion_filter.this, "Please type a word");
				}
			}
		});
		DiscussList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				// Opening an unread entry ("N") lowers the shared unread count and writes it to
				// the tab page's counter text.
				if(Bizhub_discussion_adapter.DiscussList.get(position).getstatus().equals("N")){
					Discussion_BizHub_Main.new_discount=Discussion_BizHub_Main.new_discount-1;
					Log.e("DisTab",Integer.toString(Discussion_BizHub_Main.new_discount));
					Biz_Hub_TabPage.hc2.setText(Integer.toString(Discussion_BizHub_Main.new_discount));
				}
				// Entry fields go to the details screen as extras. The position is the index in
				// the filtered list when a search is active.
				Intent i = new Intent(Discussion_filter.this, Discussion_Details_Bizhub.class);
				i.putExtra("atopic",Bizhub_discussion_adapter.DiscussList.get(position).getName());
				i.putExtra("modnam", Bizhub_discussion_adapter.DiscussList.get(position).getmodnam());
				i.putExtra("acomments",Bizhub_discussion_adapter.DiscussList.get(position).getComment());
				i.putExtra("date",Bizhub_discussion_adapter.DiscussList.get(position).getcreatedon());
				i.putExtra("id", Bizhub_discussion_adapter.DiscussList.get(position).getDid());
				i.putExtra("Refno", Bizhub_discussion_adapter.DiscussList.get(position).getRefno());
				i.putExtra("type",Bizhub_discussion_adapter.DiscussList.get(position).getmodule());
				i.putExtra("companyname",Bizhub_discussion_adapter.DiscussList.get(position).getcompanyname());
				i.putExtra("position",position);
				startActivity(i);
			}
		});
	}

	@Override
	public void setResult(String result){
		actionexecute(result);
	}

	@SuppressLint("SimpleDateFormat")
	private void actionexecute(String result) {
		try {
			resobj = new JSONObject(result);
			// optBoolean yields false when "Status" is absent, so a response without it shows "No
			// Record Found".
			boolean status=resobj.optBoolean("Status");
			if(status){
				JSONArray ja = new JSONArray();
				ja = resobj.optJSONArray("D_F");
				// resobj is reused for each array element. If "D_F" is absent, ja is null and the
				// resulting NullPointerException is caught below.
				for (int i = 0; i < ja.length(); i++) {
					resobj = ja.optJSONObject(i);
					// getString throws JSONException for any missing key, which ends the loop.
					// Entries already added stay in userArray, but no adapter is set.
					String id = resobj.getString(TAG_id);
					Log.e("DiscussId", id);
					String name = resobj.getString(TAG_name);
					String modnam = resobj.getString(TAG_Mod);
					String cdby = resobj.getString(TAG_Cby);
					String cdon = resobj.getString(TAG_Con);
					String com_C = resobj.getString(TAG_comment);
					String refno = resobj.getString(TAG_Ref_no);
					String mod = resobj.getString(TAG_module);
					String companyname = resobj.getString("Company_Name");
					String status1 = resobj.getString(TAG_Readstatus);
					String c_count = resobj.getString(TAG_Coment_count);
					String search_status = resobj.getString(TAG_SS);
					// The module code from the intent is stored with every entry.
					Discussion_Items_List ai = new Discussion_Items_List(cdon, name, com_C, refno, mod, status1, what,companyname,id,cdby,modnam,c_count,search_status,"0");
					userArray.add(ai);
				}
				// Re-runs onCreateOptionsMenu so the search item appears now that userArray has
				// entries.
				invalidateOptionsMenu();
				userAdapter = new Bizhub_discussion_adapter(Discussion_filter.this, userArray);
				DiscussList.setAdapter(userAdapter);
			}else{
				empty.setText("No Record Found");
				empty.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		} catch (NullPointerException pe) {
			pe.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(savedInstanceState);
	}


	public  boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.filter, menu);
		// The search item stays hidden until at least one entry has loaded.
		if(userArray.size()==0)
		{
			menu.findItem(R.id.Search).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Calls the base back behaviour rather than the override below, so the search
				// state is not consulted. The tab page is then opened on tab "0".
				super.onBackPressed();
				Intent i = new Intent(Discussion_filter.this, Biz_Hub_TabPage.class);
				i.putExtra("tabValue", "0");
				startActivity(i);
				return super.onOptionsItemSelected(item);
			case R.id.Home:
				Intent intent = new Intent(Discussion_filter.this, HomePage.class);
				// CLEAR_TOP returns to an existing HomePage instance and closes the activities
				// above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.Search:
				// cm is created here on first use. The search bar's back button also uses it, and
				// that button can only be reached after this branch shows the bar.
				if(cm == null){
					cm = new Common_methods(Discussion_filter.this);
				}
				cm.call_keypad(srch.search_edittext);
				getSupportActionBar().hide();
				srch.parent_search.setVisibility(View.VISIBLE);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back first clears an active search, then closes an open search bar, and only then opens
		// the tab page in place of this screen.
		if(click){
			getSupportActionBar().show();
			srch.parent_search.setVisibility(View.INVISIBLE);
			userAdapter.reset();
			click = false;
			if(empty.getVisibility()==View.VISIBLE)
				empty.setVisibility(View.GONE);
		}else{
			if(srch.parent_search.getVisibility()==View.VISIBLE){
				getSupportActionBar().show();
				srch.parent_search.setVisibility(View.INVISIBLE);
			}else{
				Intent i = new Intent(Discussion_filter.this, Biz_Hub_TabPage.class);
				i.putExtra("tabValue", "0");
				startActivity(i);
				finish();
			}

		}
	}
}
