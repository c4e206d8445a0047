/*
 * Lists the user's internal sent mails. onCreateView checks access and, when the network is up,
 * posts a "sentmail_box" request; setResult stores the raw JSON and actionexecute rebuilds the
 * static userArray and a new adapter over it. Because userArray is static, a list filled earlier
 * can be shown again when there is no network. Searching passes text to the adapter's filter,
 * which rewrites userArray in place because the adapter shows that same list.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sent_Mails extends Fragment implements ResultUpdatable {

	/**
	 * Static, so it outlives this fragment. The adapter shows this very list, so filtering changes
	 * its contents.
	 */
	static ArrayList<SentMails_List_Item> userArray = new ArrayList<SentMails_List_Item>();
	private SharedPreferences preferences;
	private JSONObject resobj;
	Sent_Mails_CustomAdapter adapter;
	TextView empty, name, ver, api, sentmsg, mid;
	InputMethodManager imm;

	private String timezone;

	ListView list;
	private String jsonStr = null;
	private Map<String, String> data = new HashMap<String, String>();

	private String url;

	/**
	 * Static flag cleared on access denial or an empty result; the options menu is invalidated
	 * after the empty result so it can be redrawn.
	 */
	static boolean searchicon = true;

	/**
	 * TAG_id and TAG_Pk name the same key.
	 */
	private String TAG_id = "MailMst_Pk";
	private String TAG_sub = "MM_Subject";
	private String TAG_date = "MM_Date";
	private String TAG_Pk = "MailMst_Pk";
	private String TAG_name = "UM_EmpName";
	private String TAG_mailid = "UM_EmailID";
	private String TAG_mailmsg = "MM_Message";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sentmail, container, false);
		/** Get url */
		this.url = "https://mailhost.example/mobapp11/index.php";
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		/** SHowing search icon */
		searchicon = true;

		empty = (TextView) rootView.findViewById(R.id.empty);
		ver = (TextView) rootView.findViewById(R.id.vers);
		name = (TextView) rootView.findViewById(R.id.name);
		api = (TextView) rootView.findViewById(R.id.api);
		sentmsg = (TextView) rootView.findViewById(R.id.sentmsg);
		list = (ListView) rootView.findViewById(R.id.list);

		String value = preferences.getString("Internal Mail", "");
		String combined_mail = preferences.getString("Mail", "");

		/**
		 * Checking whether the user is allowed to see sent mails
		 */
		if (value.equals("5")
				|| combined_mail.equals(Module_Access.combinedMail)
				|| HomePage.usertype.equals("C")) {
			
			/** Checking network is available or not */
			if (Utils_Net.haveNetworkConnection(getActivity())) {
				String sUsertype = preferences.getString("Usertype", "");
				// The device time zone id is sent so the server can format mail dates for this
				// device.
				Calendar c = Calendar.getInstance();
				TimeZone tz = c.getTimeZone();
				this.timezone = tz.getID();

				/** Storing values in Map for Sending to Webservices */
				this.data.put("action", "sentmail_box");
				this.data.put("usertype", sUsertype);
				// The uid depends on HomePage.usertype, while the posted "usertype" value is read
				// from preferences.
				if (HomePage.usertype.equals("C")) {
					this.data.put("uid", preferences.getString("Companyid", ""));
				} else {
					this.data.put("uid", preferences.getString("Userid", ""));
				}
				this.data.put("cid", preferences.getString("Companyid", ""));
				this.data.put("timezone", timezone);

				/** Calling Webservice to get data from URL */
				RESTAsyncTask il = new RESTAsyncTask(Sent_Mails.this
						.getActivity(), Sent_Mails.this, Sent_Mails.this.data);
				il.execute(url);
				
			} else {

				// Showing no connection message
				if (userArray.size() == 0) {
					new Common_methods(Sent_Mails.this.getActivity())
							.no_internet(empty, true);
				} else {
					this.adapter = new Sent_Mails_CustomAdapter(Sent_Mails.this
							.getActivity(), userArray, "IN_SENT");
					this.list.setAdapter(this.adapter);
					Utils_Net.showNoConnectionDialog(Sent_Mails.this
							.getActivity());
				}

			}
		} else {
			/** Permission denied */
			
			empty.setText("Access Denied");
			empty.setVisibility(View.VISIBLE);
			searchicon = false;
		}
		
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		// Any touch on the list hides the keyboard. Returning false lets the list still scroll and
		// handle clicks.
		list.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(list.getWindowToken(), 0);
				return false;
			}

		});

		return rootView;
	}

	/**
	 * Parses the last stored reply again, which rebuilds the list and drops any active search
	 * filter.
	 */
	protected void in_back() {
		empty.setVisibility(View.GONE);
		actionexecute();
	}

	@Override
	public void setResult(String result) {
		try {
			jsonStr = result;

			this.actionexecute();
		} catch (NullPointerException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@SuppressLint("SimpleDateFormat")
	private void actionexecute() {
		String att = "";

		// Cleared before parsing, so rows from an older reply never mix with new ones.
		userArray.clear();

		try {
			
			resobj = new JSONObject(jsonStr);
			if (resobj.optBoolean("Status")) {
				JSONArray ja = new JSONArray();


				ja = resobj.optJSONArray("Sent_Mail");

				if (ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						resobj = ja.optJSONObject(i);
						// Each record has its own try, so a record missing any field is skipped
						// and the others are still listed.
						try {
							String name1 = resobj.getString(TAG_name);
							String mid = resobj.getString(TAG_id);
							String sub = resobj.getString(TAG_sub);
							String date = resobj.getString(TAG_date);
							String mailid = resobj.getString(TAG_mailid);
							String Mmsg = resobj.getString(TAG_mailmsg);
							// An empty "att" value later hides the attachment icon in the row.
							att = resobj.getString("att");
							SentMails_List_Item SM = new SentMails_List_Item(
									mid, name1, date, sub, Mmsg, mailid, att);
							userArray.add(SM);

						} catch (JSONException e) {
							e.printStackTrace();
						}  
						empty.setVisibility(View.GONE);
					}

					/** Calling CustomAdapter for sent items */
					this.adapter = new Sent_Mails_CustomAdapter(Sent_Mails.this
							.getActivity(), userArray, "IN_SENT");
					this.list.setAdapter(this.adapter);
					
				}

			}
			else {
				// A false Status hides search and shows "No Mail Found".
				searchicon = false;
				this.getActivity().invalidateOptionsMenu();
				empty.setText("No Mail Found");
				empty.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Adds a fixed entry so the saved bundle is never empty before the superclass saves its
		// state.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	/**
	 * The adapter filters userArray in place, so its size afterwards is the number of matches; a
	 * query that matches nothing leaves 0 and shows "No Result Found".
	 */
	public void in_search(String txt) {

		if (this.adapter != null) {
			this.adapter.filter(txt);
		}

		if (userArray.size() == 0) {

			empty.setText("No Result Found");
			empty.setVisibility(View.VISIBLE);
		} else {
			empty.setVisibility(View.GONE);
		}
	}
}
