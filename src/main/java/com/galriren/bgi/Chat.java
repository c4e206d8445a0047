/*
 * Shows the user's internal chat list from the local ONLINEUSER table and keeps it current from
 * the server. onCreateView checks the permission, shows the cache and sends an "internal_chat"
 * request. Replies reach setResult: actionexecute stores and binds a direct reply on the UI
 * thread, and Chatasync handles a polling reply in the background. Both paths go through store,
 * which fills ONLINEUSER and adds to tabcount, and both rebind the list from get via set_adapter.
 * The fields img, initialid, count, resobj and tabcount are shared by those paths, so store only
 * runs while holding this fragment's lock.
 */
package com.galriren.bgi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Internal chat tab: the user's own-company conversations from the local ONLINEUSER cache, kept in
 * step with the server the same way External_Chat keeps the external ones; replies come back
 * through setResult, tagged by request id.
 */
public class Chat extends Fragment implements ResultUpdatable1 {
	ListView list;
	ChatLazyAdapter adapter;
	/**
	 * initialid and img hold the entry that store is processing and are overwritten for each
	 * entry.
	 */
	String initialid, img, msg, pk;
	TextView empty;
	RelativeLayout rel_progress;
	private SharedPreferences preferences;
	private String my_id;
	String url = "";
	private String timezone;

	private Map<String, String> data1;
	Database db;
	Commonvariable cv;
	Chatasync chatasync;
	/**
	 * Rows last read from ONLINEUSER; null checks on it choose between showing the cache and the
	 * empty or offline views.
	 */
	ArrayList<HashMap<String, String>> get;
	/**
	 * Unread count of the entry being stored, as text, reset to "0" before each reply's rows.
	 */
	String count = "0";

	/**
	 * Sum of unread counts: seeded from the database here, added to by store, and reset to 0
	 * before each polling reply.
	 */
	int tabcount;
	/**
	 * 1 when the last polling reply stored at least one row, else 0.
	 */
	int triger;
	static boolean click;
	static boolean repeat;
	/**
	 * The hosting tab page, whose badge (int_rel, me) and refresh flag this fragment sets.
	 */
	static Chattabpage chat_tb;

	private JSONObject resobj;

	/**
	 * Field names in the server's JSON and the keys of the stored and listed rows; store copies
	 * each one from the reply under the same name.
	 */
	String key_img = "Profile_Img";
	String key_icf = "icf";
	String key_name = "Name";
	String key_desg = "Designation";
	String key_id = "User_ID";
	String key_date = "date";
	String key_msg = "msg";
	String key_rs = "r_s";
	String key_pk = "pk";
	String key_count = "Count";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The hosting activity must be a Chattabpage, or this cast throws.
		chat_tb = (Chattabpage) getActivity();

		View rootView = inflater.inflate(R.layout.chat_tab, container, false);

		cv = new Commonvariable(getActivity());
		db = new Database(getActivity());
		data1 = new HashMap<String, String>();
		tabcount = 0;
		triger = 0;
		click = false;
		repeat = true;
		url = "https://chat.example/mobapp11/index.php";
		list = (ListView) rootView.findViewById(R.id.list);

		empty = (TextView) rootView.findViewById(R.id.empty);
		rel_progress = (RelativeLayout) rootView.findViewById(R.id.In_newcheck);

		preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		my_id = preferences.getString("Userid", "");

		// A company login ("C") always has internal chat; a user needs the Internal Chat
		// permission. Otherwise "Access Denied" is shown and nothing is requested.
		if (preferences.getString("Internal Chat", "").equals(Module_Access.in_chat)
				|| preferences.getString("Usertype", "").equals("C")) {
			if (Utils_Net.haveNetworkConnection(getActivity())) {

				get = db.in_retreiveuser(my_id, "Pk", getActivity(), "");
				data1.put("uid", my_id);
				data1.put("cid", preferences.getString("Companyid", ""));

				Calendar c = Calendar.getInstance();
				TimeZone tz = c.getTimeZone();
				timezone = tz.getID();
				data1.put("timezone", timezone);
				// Unread total from the cache, shown on the tab badge only when non-zero.
				tabcount = Integer.parseInt(db.get_total_in_unreadcount("ONLINEUSER"));
				if (tabcount != 0) {
					chat_tb.int_rel.setVisibility(View.VISIBLE);
					chat_tb.me.setText(Integer.toString(tabcount));
				}
				data1.put("action", "internal_chat");

				// After a first full fetch ("In_chat_ft") the cache is shown at once and only rows
				// newer than the latest stored pk are requested.
				if (get != null && preferences.getBoolean("In_chat_ft", false)) {
					if (!Module_Access._notif) {
						data1.put("pk", db.get_latest_pk("ONLINEUSER"));

						Noloadasynctask il = new Noloadasynctask(getActivity(), this, data1, "chatr");
						il.execute(url);
						rel_progress.setVisibility(View.VISIBLE);
					}

					set_adapter();
					getActivity().invalidateOptionsMenu();
				} else {
					// An empty pk asks for the full list; its reply marks the first fetch done in
					// actionexecute.
					data1.put("pk", "");
					Noloadasynctask il = new Noloadasynctask(getActivity(), this, data1, "chatr");
					il.execute(url);
				}
				if (!Module_Access._notif) {
					// Polling replies arrive tagged "chatrepeat" and are stored by Chatasync.
					cv.In_chatrepeat(getActivity(), this, "internal_chat");
				}
			} else {
				// Offline, the cache is read with "Count" instead of "Pk"; with nothing cached,
				// the no-internet view replaces the list.
				get = db.in_retreiveuser(my_id, "Count", getActivity(), "");
				if (get == null) {
					Common_methods cmm = new Common_methods(getActivity());
					cmm.no_internet(empty, true);
				} else {
					set_adapter();
					getActivity().invalidateOptionsMenu();
					Utils_Net.showNoConnectionDialog(getActivity());
				}
			}
		} else {
			list.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			empty.setText("Access Denied");
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				try {
					// Polling stops before the chat screen opens.
					if (!Module_Access._notif) {
						cv.timerstop();
					}
				} catch (Exception e) {
				}
				// Rows come from the adapter's data, which holds what set_adapter last bound.
				String pid = adapter.data.get(position).get(key_id);
				String name = adapter.data.get(position).get(key_name);
				String designation = adapter.data.get(position).get(key_desg);
				String image = adapter.data.get(position).get(key_img);
				String rs_count = adapter.data.get(position).get(key_count);

				// A non-zero count is cleared locally and the tab page refreshes its badge.
				if (!rs_count.equals("0")) {
					adapter.data.get(position).put(key_count, "0");
					chat_tb.refresh = true;
				}

				Intent i = new Intent(getActivity(), ChatActivity.class);
				i.putExtra("userid", pid);
				i.putExtra("Name", name);
				i.putExtra("Designation", designation);
				i.putExtra("image", image);
				i.putExtra("Type", "Internal");
				i.putExtra("count", rs_count);
				startActivity(i);
			}
		});
		list.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (chat_tb.cm != null) {
					chat_tb.cm.hide_keypad(chat_tb.srch.search_edittext);
				}
				return false;
			}
		});

		return rootView;
	}

	@Override
	public void setResult(String result, String id) {
		try {
			// Direct replies are stored on the UI thread, while polling replies tagged
			// "chatrepeat" go to Chatasync; anything without "Status" calls cv.timerstop and goes
			// to Module_Access.execption.
			if (!id.equals("chatrepeat") && result.contains("Status")) {
				actionexecute(result);
			} else if (id.equals("chatrepeat") && result.contains("Status")) {
				chatasync = new Chatasync();
				chatasync.execute(result);
			} else {
				cv.timerstop();
				Module_Access.execption(getActivity(), result);
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores one reply's rows in ONLINEUSER and returns how many came back, or -1 when its Status
	 * is false.
	 */
	private int store(String jstr) {
		// Worked case: Status true with three entries returns 3 and adds their counts to tabcount;
		// Status true with an empty array returns 0; bad JSON or Status false returns -1.
		int rows = -1;
		try {
			resobj = new JSONObject(jstr);
		} catch (JSONException e) {
			e.printStackTrace();
			return rows;
		}
		if (resobj.optBoolean("Status")) {
			JSONArray ja = resobj.optJSONArray("Internal Users");
			rows = 0;
			img = "";
			initialid = "";
			count = "0";
			db.createoropendb();
			// Every entry counts toward rows, even one whose fields failed to read.
			for (int i = 0; i < ja.length(); i++) {
				resobj = ja.optJSONObject(i);

				try {
					initialid = resobj.getString(key_icf);
					img = resobj.getString(key_img);
					count = resobj.getString(key_count);
					img = img.replace(" ", "%20");

					// Spaces in the image path are already %20; "null" or empty means no picture
					// and is stored as "".
					if (img.equals("") || img.equals("null"))
						img = "";
					HashMap<String, String> insertmap = new HashMap<String, String>();
					insertmap.put(key_icf, initialid);
					insertmap.put(key_desg, resobj.getString(key_desg));
					insertmap.put(key_count, count);
					insertmap.put(key_img, img);
					insertmap.put(key_name, resobj.getString(key_name));
					insertmap.put(key_date, resobj.getString(key_date));
					insertmap.put(key_msg, resobj.getString(key_msg));
					insertmap.put(key_pk, resobj.getString(key_pk));
					insertmap.put(key_rs, resobj.getString(key_rs));
					db.onlineuser(my_id, insertmap);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				Date utilDate = new Date();
				Timestamp sqlDate = new Timestamp(utilDate.getTime());
				// The entry's date is recorded with the current time and its unread count.
				db.in_msgdate(my_id, initialid, sqlDate, count);
				tabcount = tabcount + Integer.parseInt(count);
				rows++;
			}
			db.closedb();
		}
		return rows;
	}

	/**
	 * Synchronized on the fragment, the same lock Chatasync takes, so a direct reply and a polling
	 * reply never run store at once.
	 */
	private synchronized void actionexecute(String jstr) {
		// A reply with zero rows still counts as a successful fetch here.
		if (store(jstr) >= 0) {
			// The first full fetch is done, so later views load the cache first.
			preferences.edit().putBoolean("In_chat_ft", true).commit();
			get = db.in_retreiveuser(my_id, "Pk", getActivity(), "");
			if (get != null) {
				set_adapter();
				getActivity().invalidateOptionsMenu();

				if (Database.in_tabcount != 0) {
					chat_tb.int_rel.setVisibility(View.VISIBLE);
					chat_tb.me.setText(Integer.toString(Database.in_tabcount));
				}
			}
		} else if (get == null) {
			list.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			empty.setText("No Chat Found");
		}
		// repeat is set and the spinner hidden whatever the outcome.
		repeat = true;
		if (rel_progress.getVisibility() == View.VISIBLE)
			rel_progress.setVisibility(View.GONE);
	}

	/**
	 * Stores polling replies off the UI thread; the list is rebound only when rows came back.
	 */
	public class Chatasync extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			synchronized (Chat.this) {
				// Reset first, since store adds each entry's count to it.
				tabcount = 0;
				triger = store(params[0]) > 0 ? 1 : 0;
				// Read here, so the rows are fetched off the UI thread and onPostExecute only
				// binds them.
				get = db.in_retreiveuser(my_id, "Pk", getActivity(), "");
				return triger;
			}
		}

		protected void onPostExecute(Integer i) {
			if (i == 1) {
				triger = 0;
				try {
					// A list hidden by an earlier empty state is shown again.
					if (list.getVisibility() == View.GONE) {
						empty.setVisibility(View.GONE);
						list.setVisibility(View.VISIBLE);
					}
					set_adapter();
					getActivity().invalidateOptionsMenu();

					if (Database.in_tabcount != 0) {
						chat_tb.int_rel.setVisibility(View.VISIBLE);
						chat_tb.me.setText(Integer.toString(Database.in_tabcount));
					}
				} catch (Exception e) {
				}
			}
			rel_progress.setVisibility(View.GONE);
			repeat = true;
		}
	}

	/**
	 * Refreshes get without rebinding the list.
	 */
	public void set_get() {
		get = db.in_retreiveuser(my_id, "Pk", getActivity(), "");
	}

	/**
	 * A new adapter is built on each call, so adapter.data always matches the current get.
	 */
	public void set_adapter() {
		adapter = new ChatLazyAdapter(getActivity(), get, true);
		list.setAdapter(adapter);
	}

	/**
	 * Ends a search: the full list is shown again.
	 */
	public void reset() {
		// adapter exists only after set_adapter has run.
		adapter.reset();
	}
}
