/*
 * Lists the user's subscribed tenders, keeping them in a local TenderDatabase and fetching more
 * from a remote endpoint. onCreate sends users with no stored Userid to ViewPager_activity.
 * Otherwise it shows the stored rows and requests rows relative to the first one, or requests the
 * first page when nothing is stored. Replies arrive through setResult, which routes id "first" to
 * actionexecute (append, store, rebuild the adapter) and any other id to search (refill
 * searchlist). Near the list end, the scroll listener requests older rows by old_pk and detaches
 * until a reply or a touch reattaches it. The click, menu and back handlers pick between
 * tender_list and searchlist by whether searchlist is empty.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tender_subscribed extends BaseActivity implements
		ResultUpdatable1 {
	ListView tenderlist;
	TenderDatabase db;
	private Search srch;
	private SharedPreferences preferences;
	private Common_methods cm;
	/**
	 * True while the search panel is open. It makes back close the panel, and it stops the touch
	 * handler from reattaching paging.
	 */
	private boolean search;
	/**
	 * Server-supplied paging flag. "0" means no more pages, and every place that attaches the
	 * scroll listener checks it.
	 */
	private String loadstatus;
	TextView name;
	TenderUserCustomAdapter userAdapter;
	ArrayList<Tender_List_Item> tender_list;
	ArrayList<Tender_List_Item> searchlist;
	private String TAG_name = "SUB";
	private String TAG_id = "ID";
	private String TAG_pubdate = "PD";
	private String TAG_opentdate = "OD";
	private String TAG_closedate = "CD";
	private String user;
	private String url;
	/**
	 * Set to "new" while the request for rows relative to the cached list is out. actionexecute
	 * then stamps the rows "U", reloads from the database and resets this to "".
	 */
	private String fetch;
	private String tender_count = "";
	/**
	 * Read status stamped on rows built from replies and used for the Read menu title. It starts
	 * from the tender_readstatus preference.
	 */
	private String _tender_rs;
	View menu;
	boolean pause;
	boolean click;
	/**
	 * Set when a page request could not be sent or came back without Status. The next touch on the
	 * list reattaches paging.
	 */
	private boolean pageretry;
	private JSONObject resobj;
	TextView empty;
	/**
	 * Row selected after the adapter is rebuilt. It is set by the scroll listener and by item
	 * clicks.
	 */
	int listpos;
	ProgressBar loadpb;
	private AbsListView.OnScrollListener scroll;
	/**
	 * Request parameters for the list endpoint. The same map is reused and refilled for each page
	 * request.
	 */
	private Map<String, String> data1 = new HashMap<String, String>();
	Context context;
	String[] arrayA;
	String[] arrayB;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// No stored user id: jump to ViewPager_activity in a fresh task, so back cannot return to
		// this screen.
		if (preferences.getString("Userid", "").equals("")) {
			Intent i = new Intent(this, ViewPager_activity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			finish();
		} else {

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setIcon(R.drawable.leftmenu);
			getSupportActionBar().setTitle("TENDERS");

			getSupportActionBar().getTitle();

			setContentView(R.layout.bizsearch);
			url = "https://tenders.example/mobapp11/index.php";
			listpos = 0;
			fetch = "";
			loadstatus = "1";
			pause = false;
			tender_list = new ArrayList<Tender_List_Item>();
			searchlist = new ArrayList<Tender_List_Item>();
			db = new TenderDatabase(this);
			db.delete_tender_details();

			srch = new Search(this);

			tenderlist = (ListView) findViewById(R.id.commonlist);
			empty = (TextView) findViewById(R.id.searchempty);

			// Defaults to "0" when the launching intent has no count. It is saved as
			// tender_mark_count when all rows are marked read.
			tender_count = getIntent().getStringExtra("tendercount");
			if (tender_count == null) {
				tender_count = "0";
			}
			_tender_rs = preferences.getString("tender_readstatus", "U");
			String hint = preferences.getString("edithint5", "");
			loadpb = (ProgressBar) findViewById(R.id.loadpb);

			srch.search_edittext.setHint(hint);

			// The list starts from the database, replacing the empty list created above.
			tender_list = db.get_tenderlist();
			scroll_listener();

			data1.put("action", "tender_subscribed");
			data1.put("old_pk", "");
			Log.e("tender_list.size()", Integer.toString(tender_list.size()));
			if (tender_list.size() > 0) {// DB has some values

				userAdapter = new TenderUserCustomAdapter(
						Tender_subscribed.this, tender_list);
				tenderlist.setAdapter(userAdapter);
				loadstatus = "1";
				// Paging is attached here only for more than 45 stored rows. Otherwise
				// actionexecute attaches it once the reply arrives.
				if (tender_list.size() > 45)
					tenderlist.setOnScrollListener(scroll);

				// The first stored row's id goes out as new_pk. fetch = "new" makes actionexecute
				// mark the reply's rows unread and reload the merged list from the database.
				data1.put("new_pk", tender_list.get(0).geteid());
				fetch = "new";
				if (Utils_Net.haveNetworkConnection(Tender_subscribed.this)) {
					Noloadasynctask restone = new Noloadasynctask(
							Tender_subscribed.this, Tender_subscribed.this,
							data1, "first");
					restone.execute(url);

				} else {
					Utils_Net.onetime = false;
					Utils_Net
							.showNoConnectionDialog(Tender_subscribed.this);
				}
			} else {// DB has no values

				if (Utils_Net.haveNetworkConnection(Tender_subscribed.this)) {
					data1.put("new_pk", "");
					RESTAsyncTask1 restone = new RESTAsyncTask1(
							Tender_subscribed.this, Tender_subscribed.this,
							data1, "first");
					restone.execute(url);
					// The loading message stays in the empty view until actionexecute hides it or
					// replaces it with "No Tender Found".
					empty.setText(Module_Access.load_msg);
					empty.setVisibility(TextView.VISIBLE);
				} else {
					if (cm == null) {
						// cm is created lazily, here and in the Search menu item, so it can still
						// be null in the touch handler.
						cm = new Common_methods(Tender_subscribed.this);
					}
					cm.no_internet(empty, true);
				}
			}

			user = preferences.getString("Userid", "");
			tenderlist.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					if (cm != null) {

						cm.hide_keypad(srch.search_edittext);

					}

					// After a failed page load, the first touch reattaches the scroll listener so
					// reaching the end retries. This is skipped in search mode so results do not
					// trigger tender paging.
					if (pageretry && !search) {
						pageretry = false;
						tenderlist.setOnScrollListener(scroll);
					}

					// Returning false leaves scrolling and item clicks to the list.
					return false;
				}
			});

			tenderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {

					listpos = position;

					// A non-empty searchlist means the search results are on screen, so position
					// indexes that list. The row is marked "R" in memory, and onResume redraws it.
					if (searchlist.size() == 0)
						tender_list.get(position).settenderStatus("R");
					else
						searchlist.get(position).settenderStatus("R");

					Intent details = new Intent(Tender_subscribed.this,
							TenderDetails.class);

					if (searchlist.size() == 0)
						details.putExtra("t_id",
								tender_list.get(position).geteid());
					else
						details.putExtra("t_id",
								searchlist.get(position).geteid());
					details.putExtra("where", "tenderlist");

					startActivity(details);

				}

			});
			srch.search_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Stripping spaces rejects blank and all-space input with a toast.
					if (srch.search_edittext.getText().toString()
							.replace(" ", "").length() > 0
							&& !srch.search_edittext.getText().toString()
									.equals("")) {
						// Paging is turned off so scrolling the search results sends no page
						// requests; onBackPressed turns it back on.
						tenderlist.setOnScrollListener(null);

						String _search_text_val = srch.search_edittext
								.getText().toString();

						Map<String, String> datasearch = new HashMap<String, String>();
						datasearch.put("action", "searchtxt");
						datasearch.put("uid",
								preferences.getString("Userid", ""));
						datasearch.put("txt", _search_text_val);
						datasearch.put("what", "");
						datasearch.put("where", "T");

						if (Utils_Net
								.haveNetworkConnection(Tender_subscribed.this)) {
							// The id "search" makes setResult hand the reply to search() instead
							// of actionexecute.
							RESTAsyncTask1 restone = new RESTAsyncTask1(
									Tender_subscribed.this,
									Tender_subscribed.this, datasearch, "search");

							restone.execute(url);
						} else {
							Utils_Net.onetime = false;
							Utils_Net
									.showNoConnectionDialog(Tender_subscribed.this);
						}
					} else {
						Module_Access.toast(Tender_subscribed.this,
								"Please type a word");
					}

				}
			});
			srch.search_back_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cm.hide_keypad(srch.search_edittext);

					// Leaves search mode through onBackPressed, which restores the full list.
					onBackPressed();
				}
			});

		}

	}

	private void scroll_listener() {
		scroll = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// The last row is visible when this equals totalItemCount. For example, first 40
				// plus 10 visible equals a total of 50.
				final int lastItem = firstVisibleItem + visibleItemCount;
				if (lastItem == totalItemCount) {
					if (!loadstatus.equals("0")) {
						// Re-selects a row near the current view once the list is rebuilt: with
						// first 40, row 42 is selected.
						listpos = firstVisibleItem + 2;

						// Detaching stops repeated onScroll calls from sending duplicate requests
						// while this one is out.
						tenderlist.setOnScrollListener(null);
						// Keeps a Status-false page reply from replacing the list with "No Tender
						// Found".
						click = true;
						loadpb.setVisibility(ProgressBar.VISIBLE);
						loadpb.getIndeterminateDrawable().setColorFilter(
								0xFF0068B8, PorterDuff.Mode.MULTIPLY);

						// An empty new_pk plus old_pk set to the last row's id makes this a
						// request for the page after the current end.
						data1.clear();
						data1.put("action", "tender_subscribed");
						data1.put("new_pk", "");
						data1.put(
								"old_pk",
								tender_list
										.get(tender_list.size() - 1).geteid());

						if (Utils_Net.haveNetworkConnection(Tender_subscribed.this)) {
							Noloadasynctask Noload = new Noloadasynctask(
									Tender_subscribed.this, Tender_subscribed.this,
									data1, "first");
							Noload.execute(url);
						} else {
							pageretry = true;
							Utils_Net.onetime = false;
							Utils_Net
									.showNoConnectionDialog(Tender_subscribed.this);
						}

					}

				}

			}
		};

	}

	@Override
	protected void onPause() {

		super.onPause();

		// Marks that the user left, so onResume knows rows may have been marked read meanwhile.
		pause = true;

	}

	@Override
	protected void onResume() {

		super.onResume();

		click = false;

		// Redraws rows after returning from TenderDetails, so a row marked "R" on click shows as
		// read.
		if (pause && userAdapter != null) {
			userAdapter.notifyDataSetChanged();

		}
		pause = false;

	}

	@Override
	public void setResult(String result, String id) {
		// Replies without the text "Status" are passed to Module_Access.execption as errors. If a
		// page was loading, pageretry lets the next touch retry. Exceptions thrown while handling
		// a reply are printed, not rethrown. The progress bar is hidden in every case.
		if (result.contains("Status")) {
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
			if (loadpb.getVisibility() == ProgressBar.VISIBLE)
				pageretry = true;
			Module_Access.execption(this, result);
		}
		if (loadpb.getVisibility() == ProgressBar.VISIBLE)
			loadpb.setVisibility(ProgressBar.GONE);

	}

	public void search(String jstr) {
		try {

			resobj = new JSONObject(jstr);
			// On Status false, the old results stay. "No Result Found" is shown, and paging is
			// reattached only when no results are listed and loadstatus allows it.
			if (resobj.optBoolean("Status")) {

				if (searchlist.size() > 0) {
					searchlist.clear();
				}

				JSONArray ja = new JSONArray();
				// optJSONArray gives null when "Results" is absent. The loop then throws a
				// NullPointerException, which setResult catches.
				ja = resobj.optJSONArray("Results");

				for (int i = 0; i < ja.length(); i++) {
					resobj = ja.optJSONObject(i);

					// getString throws JSONException for a missing key. That skips the rest of the
					// method, leaving earlier rows in searchlist but the old adapter on screen.
					String name = resobj.getString(TAG_name);
					String eid = resobj.getString(TAG_id);
					String opendate = resobj.getString(TAG_opentdate);
					String pubdate = resobj.getString(TAG_pubdate);
					String closedate = resobj.getString(TAG_closedate);
					String t_no = resobj.getString("T_No");

					Tender_List_Item T = new Tender_List_Item(name, eid,
							opendate, pubdate, _tender_rs, closedate, t_no);
					searchlist.add(T);

				}

				// The adapter now holds searchlist, which is why item clicks index searchlist
				// while it is non-empty.
				userAdapter = new TenderUserCustomAdapter(
						Tender_subscribed.this, searchlist);
				tenderlist.setAdapter(userAdapter);

				String temp = " Results Found";
				// The singular wording is used only for exactly one result: "1 Result Found" but
				// "3 Results Found".
				if (searchlist.size() == 1)
					temp = " Result Found";

				if (empty.getVisibility() == TextView.VISIBLE)
					empty.setVisibility(TextView.GONE);
				srch.search_result_txt.setText(Integer.toString(searchlist
						.size()) + temp);
				Module_Access.alert(Tender_subscribed.this, srch.search_result_rel);

			} else {
				if (!loadstatus.equals("0"))
					if (searchlist.size() == 0) {
						tenderlist.setOnScrollListener(scroll);
					}
				empty.setText("No Result Found");
				empty.setVisibility(TextView.VISIBLE);
			}
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
	}

	private void actionexecute(String jstr) {

		try {
			resobj = new JSONObject(jstr);

			if (resobj.optBoolean("Status")) {

				JSONArray ja = new JSONArray();
				// The rows are read from this exact key.
				ja = resobj.optJSONArray("Tender Subscrided");
				// optString gives "" when the key is absent. "" is not "0", so paging stays
				// enabled.
				loadstatus = resobj.optString("loadstatus");

				// Rows from the request for new rows are always stamped unread, whatever the
				// stored read status is.
				if (fetch.equals("new")) {
					_tender_rs = "U";
				}

				db.createoropendb();
				// Each row goes both to the in-memory list and to the database. The database is
				// opened before the loop and closed after it.
				for (int i = 0; i < ja.length(); i++) {
					resobj = ja.optJSONObject(i);

					String name = resobj.getString(TAG_name);
					String eid = resobj.getString(TAG_id);
					String opendate = resobj.getString(TAG_opentdate);
					String pubdate = resobj.getString(TAG_pubdate);
					String closedate = resobj.getString(TAG_closedate);
					String t_no = resobj.getString("T_No");

					Tender_List_Item T = new Tender_List_Item(name, eid,
							opendate, pubdate, _tender_rs, closedate, t_no);
					tender_list.add(T);
					db.fast_insert(T, user);
				}
				db.closedb();
				// For the new-rows fetch, the list is reloaded from the database so the new rows
				// come back in the database's order. fetch is cleared, paging is re-enabled and
				// the stored read status is restored.
				if (fetch.equals("new")) {
					tender_list.clear();
					tender_list = db.get_tenderlist();

					loadstatus = "1";
					fetch = "";
					_tender_rs = preferences
							.getString("tender_readstatus", "U");
				}
				userAdapter = new TenderUserCustomAdapter(
						Tender_subscribed.this, tender_list);
				tenderlist.setAdapter(userAdapter);
				// Restores the position chosen by the scroll listener or the last item click.
				tenderlist.setSelection(listpos);
				// Rebuilds the menu so the Search and dropdown items, hidden while the list was
				// empty, can appear.
				invalidateOptionsMenu();
				if (!loadstatus.equals("0"))
					tenderlist.setOnScrollListener(scroll);
				if (empty.getVisibility() == TextView.VISIBLE)
					empty.setVisibility(TextView.GONE);

			} else {
				// "No Tender Found" is shown only for the first-page request, not for the new-rows
				// fetch or a scroll page.
				if (fetch.isEmpty() && !click) {
					empty.setText("No Tender Found");
					empty.setVisibility(TextView.VISIBLE);
				}

			}
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Without a network connection, only the home menu is inflated.
		if (Utils_Net.haveNetworkConnection(Tender_subscribed.this)) {
			getMenuInflater().inflate(R.menu.tendertabpage, menu);

			if (tender_list.size() == 0) {
				MenuItem item = menu.findItem(R.id.Search);
				item.setVisible(false);

				MenuItem itemdrop = menu.findItem(R.id.dropdown);
				itemdrop.setVisible(false);
			}

			// Once everything is marked read, the same item offers to mark all rows unread.
			if (_tender_rs.equals("R")) {
				menu.findItem(R.id.Read).setTitle("Mark all as unread");
			} 
		} else {

			getMenuInflater().inflate(R.menu.homeonly, menu);

		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean operation = true;
		Intent home;
		switch (item.getItemId()) {// Use getItemId() to get item id
		case R.id.Home:
			home = new Intent(Tender_subscribed.this,
					HomePage.class);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			break;
			
case R.id.Read:

			SharedPreferences.Editor editor = preferences.edit();

			// Toggles every stored row between read and unread. Marking read also saves
			// tender_count as tender_mark_count.
			if (_tender_rs.equals("U")) {
				editor.putString("tender_readstatus", "R");
				editor.putString("tender_mark_count", tender_count);
				db.update_tender_rs("R");
				_tender_rs = "R";

			} else {
				db.update_tender_rs("U");
				editor.putString("tender_readstatus", "U");
				_tender_rs = "U";
			}
			invalidateOptionsMenu();
			editor.commit();

			// Reloads from the database so the toggled status shows in every row.
			tender_list.clear();
			tender_list = db.get_tenderlist();

			userAdapter = new TenderUserCustomAdapter(
					Tender_subscribed.this, tender_list);
			tenderlist.setAdapter(userAdapter);
			break;

		case R.id.Search:
			// Search mode makes back close the panel instead of leaving the screen.
			search = true;
			if (cm == null)
				cm = new Common_methods(this);
			srch.search_edittext.setText("");
			cm.call_keypad(srch.search_edittext);
			getSupportActionBar().hide();
			srch.parent_search.setVisibility(View.VISIBLE);
			break;

		case android.R.id.home:
			// After toggle(), control falls into default, so the superclass also handles the item
			// and its result is returned.
			toggle();
			// falls through to the default handling
		default:
			operation = super.onOptionsItemSelected(item);
		}
		return operation;
	}

	@Override
	public void onBackPressed() {

		// In search mode, back restores the full list, clears searchlist so clicks index
		// tender_list again, hides the panel and reattaches paging unless loadstatus is "0".
		if (search) {

			search = false;
			if (empty.getVisibility() == TextView.VISIBLE) {
				empty.setVisibility(TextView.GONE);
			}
			userAdapter = new TenderUserCustomAdapter(Tender_subscribed.this, tender_list);
			tenderlist.setAdapter(userAdapter);
			
			
			if (searchlist.size() > 0)
				searchlist.clear();
			srch.parent_search.setVisibility(View.INVISIBLE);
			getSupportActionBar().show();
		
			if (!loadstatus.equals("0"))
				tenderlist.setOnScrollListener(scroll);
		} else {

			// Outside search mode, back leaves for HomePage, with CLEAR_TOP so it reuses an
			// existing HomePage instead of stacking another.
			finish();
			Intent home = new Intent(Tender_subscribed.this, HomePage.class);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
		}

	}

}
