/*
 * Shows the rows of a business search held in the shared Main_BizSearchPage.userArray list, loads
 * further pages as the user scrolls to the bottom, and lets the user run a new text search inside
 * the screen. Paging and searching both put their query into Main_BizSearchPage.datasearch and
 * start a background task, whose response comes back through setResult. setResult parses the JSON
 * and hands it to country_geo_bizsearch or Prod_serv_bizsearch, chosen by the response id, which
 * add rows and refresh the adapter. The flags search, click and searchblock decide whether rows
 * replace or append and whether the rows from before a search are saved in searchlist; searchback
 * puts those rows back when the user leaves the search bar.
 */
package com.galriren.bgi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ProductSearch_Result extends BaseActivity implements
		ResultUpdatable1 {

	private String url;
	BizSearchUserCustomAdapter userAdapter;
	ArrayList<BizSearchList_Item> value;
	ListView lv;
	private JSONObject resobj;
	TextView noresult;
	TextView rf;
	ProgressBar loadpb;
	String t;
	private Common_methods cm;
	private ArrayList<BizSearchList_Item> searchlist;
	private SharedPreferences preferences;
	private String searchcount;
	/**
	 * Row that setSelection jumps to when the adapter is rebuilt; it starts at 0 and a page
	 * request sets it to two past the first visible row.
	 */
	private int listpos;
	private Search srch;
	private boolean search;
	private boolean search_2;
	private boolean searchblock;
	private boolean finish;
	/**
	 * Offset sent as "off" with each page request: it starts at the size of the first page and
	 * grows by the row count of each non-search response.
	 */
	private int off;
	private boolean click;
	/**
	 * Page size sent as "limit", copied from Module_Access.limit in onCreate.
	 */
	static String limit;
	/**
	 * True while the server reports more rows; it is static, so its value is shared by every
	 * instance of this screen.
	 */
	static boolean remain = false;
	private AbsListView.OnScrollListener scroll;
	String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		search = false;
		search_2 = false;
		searchblock = false;
		click = false;
		listpos = 0;
		limit = Module_Access.limit;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		getSupportActionBar().setTitle("Biz Search");
		setContentView(R.layout.bizsearch);
		searchlist = new ArrayList<BizSearchList_Item>();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		url = "https://api.example/mobapp11/index.php";
		lv = (ListView) findViewById(R.id.commonlist);
		srch = new Search(this);
		noresult = (TextView) findViewById(R.id.searchempty);
		rf = (TextView) findViewById(R.id.biz_noresult);
		loadpb = (ProgressBar) findViewById(R.id.loadpb);
		rf.setVisibility(View.VISIBLE);
		String hint = preferences.getString("edithint7", "");
		srch.search_edittext.setHint(hint);
		searchcount = Main_BizSearchPage.count;

		scroll = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Log.e("visible item", Integer.toString(visibleItemCount));

				// The last row is on screen when first plus visible equals total, e.g. first 15,
				// visible 5, total 20 gives 20 == 20 and requests a page.
				int lastItem = firstVisibleItem + visibleItemCount;
				if (lastItem == totalItemCount) {
					// Load the next page.

					if (remain) {
						listpos = firstVisibleItem + 2;
						// Detaching the listener and clearing remain stops the same scroll from
						// sending repeated requests; remain() attaches the listener again once a
						// response says more rows exist.
						lv.setOnScrollListener(null);
						remain = false;
						loadpb.setVisibility(View.VISIBLE);
						loadpb.getIndeterminateDrawable().setColorFilter(
								0xff0068b8, android.graphics.PorterDuff.Mode.MULTIPLY);
						// click makes the parsers append with notifyDataSetChanged instead of
						// rebuilding the adapter, and search false makes the response add to off
						// and update remain.
						click = true;
						search = false;
						// Dropping "txt" means the page request carries no text from an in-screen
						// search, only the new limit and offset.
						Main_BizSearchPage.datasearch.remove("limit");
						Main_BizSearchPage.datasearch.remove("off");
						Main_BizSearchPage.datasearch.remove("txt");
						Log.e("offset", Integer.toString(off));
						Log.e("limit", limit);
						Main_BizSearchPage.datasearch.put("limit", limit);
						Main_BizSearchPage.datasearch.put("off",
								Integer.toString(off));
						Noloadasynctask noload = new Noloadasynctask(
								ProductSearch_Result.this, ProductSearch_Result.this,
								Main_BizSearchPage.datasearch,
								Main_BizSearchPage.action);
						noload.execute(url);

					}
				}
			}
		};
		// With no rows, finish is set and invalidateOptionsMenu runs again so onCreateOptionsMenu
		// hides the Search item.
		if (Main_BizSearchPage.userArray.isEmpty()) {
			Log.e("No result found", "No result found");
			srch.parent_search.setVisibility(View.INVISIBLE);
			rf.setVisibility(View.GONE);
			noresult();
			noresult.setText("No Results Found");
			noresult.setTextSize(18);
			finish = true;
			invalidateOptionsMenu();
		} else {
			finish = false;
			count(searchcount);
			off = Main_BizSearchPage.userArray.size();
			userAdapter = new BizSearchUserCustomAdapter(this);
			lv.setAdapter(userAdapter);
			// A full first page is taken as a sign that more rows may exist, e.g. a limit of 20
			// with 20 rows enables paging while 13 rows does not.
			if (Main_BizSearchPage.userArray.size() == Integer
					.parseInt(Main_BizSearchPage.limit)) {
				Log.e("reamin", "true");
				remain = true;
				lv.setOnScrollListener(scroll);
			} else {
				Log.e("reamin", "false");
				remain = false;
			}
			Animation animationFadeIn = AnimationUtils.loadAnimation(this,
					R.anim.bizsearch);
			rf.startAnimation(animationFadeIn);
		}
		srch.search_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cm.hide_keypad(srch.search_edittext);
				onBackPressed();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// The tapped row's type picks the next screen; a type matching none of the four
				// branches does nothing.
				type = Main_BizSearchPage.userArray.get(position).gettype();

				if (type.equals("country_bizsearch")) {
					Intent intent = new Intent(ProductSearch_Result.this,
							Companytabsadapter.class);
					intent.putExtra("tabvalue", "0");
					intent.putExtra("companyID",
							Main_BizSearchPage.userArray.get(position)
									.getName());
					intent.putExtra("companyname",
							Main_BizSearchPage.userArray.get(position)
									.getEid());
					startActivity(intent);
				} else if (type.equals("service_bizsearch")) {
					Intent intent = new Intent(ProductSearch_Result.this,
							ServiceCompany_Result.class);
					intent.putExtra("service",
							Main_BizSearchPage.userArray.get(position)
									.getEid());
					intent.putExtra("proid",
							Main_BizSearchPage.userArray.get(position)
									.getcode());

					startActivity(intent);
				} else if (type.equals("product_bizsearch")) {
					Intent intent = new Intent(ProductSearch_Result.this,
							ProductCompanies.class);
					intent.putExtra("product",
							Main_BizSearchPage.userArray.get(position)
									.getEid());
					intent.putExtra("proid",
							Main_BizSearchPage.userArray.get(position)
									.getcode());

					startActivity(intent);
				} else if (type.equals("geo_bizsearch")) {
					Intent intent = new Intent(ProductSearch_Result.this,
							Companytabsadapter.class);
					intent.putExtra("tabvalue", "0");
					intent.putExtra("companyID",
							Main_BizSearchPage.userArray.get(position)
									.getName());
					intent.putExtra("companyname",
							Main_BizSearchPage.userArray.get(position)
									.getEid());
					startActivity(intent);
				}
			}
		});
		srch.search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils_Net.haveNetworkConnection(ProductSearch_Result.this)) {
					// Spaces are stripped before the length test, so "   " becomes "" and shows
					// the "Please type a word" toast.
					if (srch.search_edittext.getText().toString()
							.replace(" ", "").length() > 0
							&& !srch.search_edittext.getText().toString()
									.equals("")) {
						lv.setOnScrollListener(null);
						click = true;
						search = true;
						Main_BizSearchPage.datasearch.remove("limit");
						Main_BizSearchPage.datasearch.remove("off");
						Main_BizSearchPage.datasearch.remove("txt");
						Main_BizSearchPage.datasearch
								.put("txt", srch.search_edittext.getText()
										.toString());
						// Empty limit and off values go with a text search, unlike the page
						// request, which sends numbers.
						Main_BizSearchPage.datasearch.put("limit", "");
						Main_BizSearchPage.datasearch.put("off", "");
						RESTAsyncTask1 restone = new RESTAsyncTask1(
								ProductSearch_Result.this, ProductSearch_Result.this,
								Main_BizSearchPage.datasearch,
								Main_BizSearchPage.action);
						restone.execute(url);
					} else {
						Module_Access.toast(ProductSearch_Result.this,
								"Please type a word");
					}

				} else {
					Toast t = Toast.makeText(ProductSearch_Result.this,
							"Please check the connection", Toast.LENGTH_SHORT);
					t.setGravity(Gravity.TOP, 0, 10);
					t.show();
				}
			}
		});
		lv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(lv.getWindowToken(), 0);
				// Returning false lets the list go on handling the touch for scrolling and clicks
				// after the keyboard is hidden.
				return false;
			}
		});
	}

	@Override
	public void setResult(String result, String id) {
		// A response without "Status" is passed to Module_Access.execption and nothing in the list
		// changes.
		if (result.contains("Status")) {

			try {

				resobj = new JSONObject(result);
				Log.e("here what remain",
						Boolean.toString(resobj.optBoolean("remain")));
				// During a search, remain is left alone so the paging state of the original list
				// survives until searchback.
				if (!search) {
					remain = resobj.optBoolean("remain");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// An unparsable response becomes an empty object, whose "Status" reads false.
				resobj = new JSONObject();
			}
			// The rows shown before the first search are saved once; searchblock keeps later
			// searches from replacing that copy with search rows.
			if (!searchblock && search) {
				searchlist.clear();
				searchlist.addAll(Main_BizSearchPage.userArray);
				searchblock = true;
			}
			if (resobj.optBoolean("Status")) {
				if (search) {
					if (noresult.getVisibility() == View.VISIBLE) {
						noresult.setVisibility(View.GONE);
					}
					if (lv.getVisibility() == View.GONE) {
						lv.setVisibility(View.VISIBLE);
					}
					Main_BizSearchPage.userArray.clear();
				} else if (!click) {
					// Only a plain response with click false refreshes the total count that
					// searchback shows again.
					searchcount = resobj.optString("count");
				}
				if (id.equals("country_bizsearch")
						|| id.equals("geo_bizsearch")) {
					country_geo_bizsearch(result);
				} else {
					Prod_serv_bizsearch();
				}

				if (search) {
					Log.e("search", "true");
					// Search results show their own row count rather than the server total.
					count(Integer.toString(Main_BizSearchPage.userArray.size()));
					srch.search_back_btn.setVisibility(View.VISIBLE);
				} else {
					Log.e("search", "false");
					remain();
				}

			} else {

				// A failed Status shows "no results" only for a search; a failed page request
				// leaves the current rows in place.
				if (search) {
					noresult();
					count("0");

				}
			}
		} else {
			Module_Access.execption(this, result);
		}
		if (loadpb.getVisibility() == View.VISIBLE) {
			loadpb.setVisibility(View.GONE);
		}
	}

	private void country_geo_bizsearch(String result) {

		JSONArray ja = new JSONArray();
		ja = resobj.optJSONArray("country_geo_bizsearch");

		if (!search) {
			// A non-search response moves the offset forward by its own length, e.g. off 20 plus
			// 20 new rows sends off 40 next time.
			off += ja.length();
		}

		String ver = "";
		String name = "";
		String Id = "";

		for (int i = 0; i < ja.length(); i++) {

			// resobj is overwritten with each element, so once the loop ends it no longer holds
			// the whole response.
			resobj = ja.optJSONObject(i);
			ver = name = Id = "";
			// If a key is missing, getString throws and the fields after it keep their
			// empty-string value for this row.
			try {
				ver = resobj.getString(Module_Access.TAG_id);
				name = resobj.getString(Module_Access.TAG_name);
				Id = resobj.getString(Module_Access.TAG_Sup_code);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			BizSearchList_Item B = new BizSearchList_Item(ver, name,
					Main_BizSearchPage.action, "", Id, "", "");
			Main_BizSearchPage.userArray.add(B);

		}

		// Without click the adapter is rebuilt and the list jumps to listpos; with click the
		// existing adapter is told its data grew.
		if (!click) {
			userAdapter = new BizSearchUserCustomAdapter(this);
			lv.setAdapter(userAdapter);

			lv.setSelection(listpos);

		} else {

			userAdapter.notifyDataSetChanged();
		}
	}

	private void Prod_serv_bizsearch() {
		JSONArray ja = new JSONArray();
		ja = resobj.optJSONArray(Module_Access.Prod_Serve);

		if (!search) {
			// Same offset rule as country_geo_bizsearch: non-search responses add their length to
			// off.
			off += ja.length();
		}

		for (int i = 0; i < ja.length(); i++) {

			resobj = ja.optJSONObject(i);
			String nameproduct = "";
			String SID = "";
			try {
				nameproduct = resobj.getString(Module_Access.P_S_NAME);
				SID = resobj.getString(Module_Access.P_S_CODE);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Product and service rows carry the code in the fourth position and leave the first
			// and fifth empty, unlike country and geo rows.
			BizSearchList_Item B = new BizSearchList_Item("", nameproduct,
					Main_BizSearchPage.action, SID, "", "", "");

			Main_BizSearchPage.userArray.add(B);

		}

		if (!click) {
			userAdapter = new BizSearchUserCustomAdapter(this);
			lv.setAdapter(userAdapter);

			lv.setSelection(listpos);

		} else {
			userAdapter.notifyDataSetChanged();
		}

	}

	public void remain() {
		Log.e("what remain", "false");
		// The listener is attached again only when rows remain; otherwise it stays detached and no
		// more pages load.
		if (remain) {

			Log.e("what remain", "true");
			lv.setOnScrollListener(scroll);
		}

	}

	public void noresult() {

		noresult.setVisibility(View.VISIBLE);
		lv.setVisibility(View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bizresult, menu);
		// With an empty list the in-screen search is hidden, matching the empty-result branch of
		// onCreate.
		if (Main_BizSearchPage.userArray.size() == 0) {
			menu.findItem(R.id.Search).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.Home:
			Intent home = new Intent(this, HomePage.class);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			return true;
		case R.id.Search:
			// search_2 marks the search bar as open, so onBackPressed calls searchback instead of
			// finishing.
			search_2 = true;
			if (cm == null) {
				cm = new Common_methods(this);
			}
			srch.search_edittext.setText("");

			cm.call_keypad(srch.search_edittext);

			// The action bar is hidden while the search bar is shown; searchback shows it again.
			getSupportActionBar().hide();
			srch.parent_search.setVisibility(View.VISIBLE);
			return true;
		case android.R.id.home:
			finish();
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void count(String cnt) {
		// parseInt throws on a value that is not a whole number, and a negative count matches no
		// branch and leaves the text unchanged.
		int count = Integer.parseInt(cnt);

		if (count == 0) {
			rf.setText("No Result Found");
			rf.setTextColor(Color.rgb(255, 153, 0));
		} else if (count == 1) {
			rf.setText(cnt + " Result Found");

			rf.setTextColor(Color.rgb(255, 153, 0));
		} else if (count > 1) {
			rf.setText(cnt + " Results Found");
			rf.setTextColor(Color.rgb(255, 153, 0));
		}

	}

	public void searchback() {

		getSupportActionBar().show();
		search = false;
		search_2 = false;
		srch.search_edittext.getText().clear();
		// Rows are restored only if a search saved a copy of them. The saved
		// copy is then emptied.
		if (click && searchblock) {
			if (noresult.getVisibility() == View.VISIBLE) {
				noresult.setVisibility(View.GONE);
			}

			Log.e("searchlist", Integer.toString(searchlist.size()));
			Main_BizSearchPage.userArray.clear();
			Main_BizSearchPage.userArray.addAll(searchlist);
			count(searchcount);
			Log.e("userArraylist",
					Integer.toString(Main_BizSearchPage.userArray.size()));
			userAdapter.notifyDataSetChanged();
			lv.setVisibility(View.VISIBLE);
			searchlist.clear();
			remain();
		}
		// Clearing click makes the next parsed response rebuild the adapter and jump to listpos.
		click = false;
	}

	@Override
	public void onBackPressed() {
		if (search_2) {
			searchback();
		} else {
			finish();
		}

		// Resetting searchblock lets the next search save the current rows again.
		searchblock = false;
	}

}
