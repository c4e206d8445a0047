/*
 * Shows the business hub's discussion list. onCreateView builds a request map (action, user id,
 * device time zone, empty pk). If the static userArray is empty it loads with RESTAsyncTask1; if
 * it already has rows it shows them and starts a Noloadasynctask. onResume repeats that refresh
 * when Biz_Hub_TabPage flags a return to page 0. setResult sends replies containing "Status" to
 * actionexecute, which refills userArray and installs a new Bizhub_discussion_adapter. search and
 * actionbar_backpress filter and restore that adapter and read
 * Bizhub_discussion_adapter.DiscussList for match counts.
 */
package com.galriren.bgi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Discussion_BizHub_Main extends Fragment implements
ResultUpdatable1 {

	private JSONObject resobj;
	String discount;
	public static int new_discount;
	/**
	 * Static, so rows survive recreation of the fragment and decide whether onCreateView shows
	 * cached rows or does a full load.
	 */
	public static ArrayList<Discussion_Items_List> userArray = new ArrayList<Discussion_Items_List>();
	public Bizhub_discussion_adapter userAdapter;
	/**
	 * Set true whenever a reply reaches setResult, before it is parsed.
	 */
	public static boolean finish = false;
	public static int j;
	ListView list;
	/**
	 * True while a search is applied; cleared by actionbar_backpress and on each new view.
	 */
	public static boolean click;
	public TextView empty;
	TextView dis_t;
	TextView Cd_by;
	TextView Cd_on;
	TextView Com_con;
	private String timezone;

	private Map<String, String> data;
	private String url_str;
	public static boolean searchicon = true;

	private SharedPreferences preferences;

	String TAG_Id = "Id";
	String TAG_disname = "Discuss_Name";
	String TAG_Mod = "ModName";
	String TAG_SS = "search_status";
	String TAG_comment = "Comment";
	String TAG_name = "Name";
	String TAG_date = "Cr_on";
	String TAG_RS = "R_S";
	String TAG_refno = "Ref_No";
	String TAG_type = "Module";
	String id;
	String TAG_Coment_count = "Com_Count";
	InputMethodManager imm;
	TimerTask doAsynchronousTask;
	Timer timer;
	Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		searchicon = true;
		click = false;
		finish = false;
		data = new HashMap<String, String>();
		View rootview = inflater.inflate(R.layout.bizhub_tabs, container,
				false);

		url_str = "https://portal.example/mobapp11/index.php";


		preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());

		discount = preferences.getString("DISC", "");
		// DISC must hold an integer; an absent preference gives "", and parseInt then throws
		// NumberFormatException.
		new_discount = Integer.parseInt(discount);

		data.put("action", "show_discussion");
		data.put("uid", preferences.getString("Userid", ""));

		Calendar c = Calendar.getInstance();
		TimeZone tz = c.getTimeZone();
		// The default Calendar's zone ID, such as "Europe/London", goes into the request.
		timezone = tz.getID();
		data.put("timezone", timezone);
		data.put("pk", "");

		dis_t = (TextView) rootview.findViewById(R.id.Discussion_title);
		Cd_by = (TextView) rootview.findViewById(R.id.comment_date1);
		Cd_on = (TextView) rootview.findViewById(R.id.comment_by);
		Com_con = (TextView) rootview.findViewById(R.id.comments_count);

		empty = (TextView) rootview.findViewById(R.id.empty);

		String hint = preferences.getString("edithint3", "");
		// Biz_Hub_TabPage.search_tender is a static view that must already exist when this tab is
		// built.
		Biz_Hub_TabPage.search_tender.setHint(hint);

		list = (ListView) rootview.findViewById(R.id.list);

		if (Utils_Net.haveNetworkConnection(getActivity())) {

			// Both branches pass this fragment and the tag "main", so the reply comes back through
			// setResult.
			if (userArray.size() > 0) {

				Noloadasynctask biz_dis_noload = new Noloadasynctask(
						getActivity(), Discussion_BizHub_Main.this, data, "main");
				biz_dis_noload.execute(url_str);

				userAdapter = new Bizhub_discussion_adapter(getActivity(),
						userArray);
				list.setAdapter(userAdapter);
			} else {
				RESTAsyncTask1 biz_dis_rest = new RESTAsyncTask1(getActivity(),
						Discussion_BizHub_Main.this, data, "main");
				biz_dis_rest.execute(url_str);
			}

		} else if (!Utils_Net.haveNetworkConnection(getActivity())) {
			// Offline with no rows, only the no-internet message shows; with cached rows, they are
			// listed and the no-connection dialog is raised.
			if (userArray.size() == 0) {

				new Common_methods(getActivity()).no_internet(empty, true);

			} else {

				userAdapter = new Bizhub_discussion_adapter(getActivity(),
						userArray);
				list.setAdapter(userAdapter);

				Utils_Net.showNoConnectionDialog(getActivity());
			}
		} else {

			finish = true;
			empty.setVisibility(View.VISIBLE);
		}
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		// Hide the soft keyboard when the list is touched
		list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				imm.hideSoftInputFromWindow(list.getWindowToken(), 0);
				// Returning false lets the ListView still handle the touch.
				return false;
			}
		});

		return rootview;
	}

	@Override
	public void setResult(String result, String id) {
		// finish is set before parsing, so it is true even for error replies, and the progress bar
		// is stopped in every case.
		finish = true;
		if (result.contains("Status")) {
			actionexecute(result);
		} else
			Module_Access.execption(getActivity(), result);

		Module_Access.progressbarstop();
	}

	private void actionexecute(String response) {
		// Cleared before parsing, so a reply that fails to parse or has Status false leaves the
		// list empty, and each good reply rebuilds it from scratch.
		userArray.clear();
		try {

			resobj = new JSONObject(response);

		} catch (JSONException e1) {
			e1.printStackTrace();
			Module_Access.execption(getActivity(), response);
			return;
		}
		// A missing Status counts as false.
		if (resobj.optBoolean("Status")) {
			JSONArray ja = new JSONArray();

			ja = resobj.optJSONArray("View Discussion");

			for (int i = 0; i < ja.length(); i++) {

				resobj = ja.optJSONObject(i);
				// A missing field throws and skips only that item; id is an instance field, so it
				// keeps the last id read.
				try {
					id = resobj.getString(TAG_Id);
					String name = resobj.getString(TAG_disname);
					String modnam = resobj.getString(TAG_Mod);
					String cdby = resobj.getString(TAG_name);
					String cdon = resobj.getString(TAG_date);
					String com_C = resobj.getString(TAG_comment);
					String companyname = resobj.getString("Company_Name");
					String refno = resobj.getString(TAG_refno);
					String mod = resobj.getString(TAG_type);
					String status = resobj.getString(TAG_RS);
					String c_count = resobj.getString(TAG_Coment_count);
					String un_cnt = resobj.getString("un_cnt");
					String search_status = resobj.getString(TAG_SS);

					Discussion_Items_List item = new Discussion_Items_List(
							cdon, name, com_C, refno, mod, status, "M",
							companyname, id, cdby, modnam, c_count,
							search_status, un_cnt);
					userArray.add(item);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			userAdapter = new Bizhub_discussion_adapter(getActivity(), userArray);
			list.setAdapter(userAdapter);
		} else {

			// With no rows, the tab's search layout is hidden, the message is shown, and the
			// search icon is turned off by rebuilding the options menu.
			if (userArray.size() == 0) {
				Biz_Hub_TabPage.LinearLayout1.setVisibility(View.GONE);
				empty.setText("No Record Found");
				empty.setVisibility(View.VISIBLE);
				searchicon = false;
				getActivity().invalidateOptionsMenu();
			}
		}
	}

	/**
	 * Filters through the adapter, then reads the static DiscussList for the match count. It
	 * returns text such as "3 Results Found", "1 Result Found" or "0 Results Found" and shows the
	 * empty view on zero matches. userAdapter must already be set by a load.
	 */
	public String search(String text, RelativeLayout relnoresult) {
		String temp = " Results Found";
		click = true;

		userAdapter.filter(text);

		if (Bizhub_discussion_adapter.DiscussList.size() == 1) {
			temp = " Result Found";
		}
		if (Bizhub_discussion_adapter.DiscussList.size() == 0) {
			empty.setText("No Result Found");
			empty.setVisibility(View.VISIBLE);
		} else
			empty.setVisibility(View.GONE);

		return (Integer.toString(Bizhub_discussion_adapter.DiscussList.size())
				+ temp);

	}

	/**
	 * Undoes a search: restores the full list, clears click and hides the no-result message.
	 */
	public void actionbar_backpress() {
		userAdapter.reset();
		click = false;
		if (empty.getVisibility() == View.VISIBLE)
			empty.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs only when this tab is page 0 and the pager recorded a pause; clearing the flag
		// first keeps the next resume from repeating the refresh unless pause is set again.
		if (Biz_Hub_TabPage.pagepos == 0 && Biz_Hub_TabPage.pause) {

			Biz_Hub_TabPage.pause = false;
			if (Utils_Net.haveNetworkConnection(getActivity())) {

				Noloadasynctask biz_dis_noload = new Noloadasynctask(
						getActivity(), Discussion_BizHub_Main.this, data, "main");
				biz_dis_noload.execute(url_str);

				// The adapter is rebuilt over the current userArray right away, while rows from
				// the refresh arrive later through setResult.
				userAdapter = new Bizhub_discussion_adapter(getActivity(),
						userArray);
				list.setAdapter(userAdapter);
			} else {
				Utils_Net.showNoConnectionDialog(getActivity());
			}
		}
	}

}
