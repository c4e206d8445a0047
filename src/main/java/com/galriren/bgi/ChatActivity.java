/*
 * Shows a one-to-one conversation between this user (my_id) and another (op_id), where Type
 * "Internal" selects the internal user tables and counters and any other value selects the
 * external ones. On entry it clears unread counts and, online, either asks the server for the
 * history when nothing is stored yet (check_firsttime 0) or sends an "imm_chat" update when the
 * intent reports unread messages. Server replies arrive in setResult; a "show_chat" reply is
 * turned into rows by Chatasync, stored through Database and reloaded into the static stat list
 * that AwesomeAdapter shows, after which a Timer polls every 10 s while repeat is set. A sent
 * message is written locally with status "S", Sending_service is started if needed, and sendaction
 * later marks the row "U" or "F". The static flags repeat and pause, with finish, decide when
 * polling runs across onPause and onResume.
 */
package com.galriren.bgi;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements ResultUpdatable1 {

	EditText text;
	String msg;
	/**
	 * Static, so it keeps the Type of the most recently opened chat; "Internal" picks In_Chat and
	 * the ONLINEUSER table, anything else Ex_Chat and EXT_ONLINEUSER.
	 */
	public static String Type = "";
	/**
	 * Page size: when the first local load returns at least this many rows, the "earlier messages"
	 * header is added.
	 */
	public static String limit = "100";
	Chat chat;
	ImageView btnSend;
	/**
	 * Rows shown by AwesomeAdapter; Database.retreivedata fills it (it receives this activity),
	 * and the id of the last element is used as the newest pk.
	 */
	public static ArrayList<Message> stat = null;
	String status = null;
	ListView List;
	String Username = "", desg, op_id = "", com_2, z = "",
			timenow1, image, company, wait_msg, timezone;
	/**
	 * Count from db.get_failed_pk plus one, used to build the "0"-prefixed pk of a failed send.
	 */
	int failcount;
	String url;
	private HashMap<String, String> data, datasend;
	String my_id;
	AwesomeAdapter adapter;
	Handler handler;
	// Timer
	public static boolean repeat, pause, change, out;
	/**
	 * Makes the first "show_chat" reply the only one that starts polling or the update call.
	 */
	boolean finish;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	Database db;
	TextView tv;
	/**
	 * "ls" value of the latest reply: "1" adds the earlier-messages header, "0" removes it.
	 */
	private String ls;
	Timer timer;
	boolean new_msg;
	/**
	 * Result of db.check_firsttime: 0 means no stored conversation, so the full history is
	 * requested; 1 means stored rows exist and only unread ones trigger an update call.
	 */
	private int check_firsttime;
	private View header;
	Button _btn_oldchat;
	private View.OnClickListener _click_oldchat;
	EditText input;
	LoadingDialog pd;

	// Key Term of the chat Request
	DateFormat formatter;
	Date date;

	String key_date = "date";
	String key_msg = "msg";
	String key_icf = "icf";
	String key_rcf = "rcf";
	String key_bs = "bs";
	String key_pk = "pk";
	String id = "0";
	private Snackbar snackbar;
	private String from;
	private RESTAsyncTask1 restTask;
	private Noloadasynctask get;
	protected String latest_pk = "0", count;
	/**
	 * Direction ("new" or "old") and anchor pk that Chatasync passes to retreivedata after storing
	 * rows; what returns to "new" after each refresh.
	 */
	protected String what = "new", what_pk = "0";
	TimerTask doAsynchronousTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new_msg = false;
		MyGcmListenerService._chat_idlist.clear();

		db = new Database(this);
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		op_id = intent.getStringExtra("userid");
		Type = intent.getStringExtra("Type");
		count = intent.getStringExtra("count");
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		my_id = preferences.getString("Userid", "");
		editor = preferences.edit();
		// The database stays open only for the read-status update and the first-time check, and is
		// closed again below.
		db.createoropendb();
		// Lookups and request fields below need a non-null string.
		if (op_id == null)
			op_id = "";
		if (Utils_Net.haveNetworkConnection(this))
			update_readstatus();
		check_firsttime = db.check_firsttime(my_id, op_id, Type);
		db.closedb();

		Calendar c = Calendar.getInstance();
		TimeZone tz = c.getTimeZone();
		timezone = tz.getID();
		url = "https://portal.example/mobapp11/index.php";
		data = new HashMap<String, String>();
		if (Utils_Net.haveNetworkConnection(this)) {
			if (check_firsttime == 0) {
				data.put("action", "show_chat");
				data.put("uid", my_id);
				data.put("replyuid", op_id);
				// Both are empty here; the old-chat button later sets oldpk to the oldest shown
				// id, and the timer sets pk from retrieve_my_read_msgpk.
				data.put("pk", "");
				data.put("timezone", timezone);
				data.put("oldpk", "");
				restTask = new RESTAsyncTask1(this, this, data, "show_chat");
				restTask.execute(url);
			} else if (check_firsttime == 1) {
				// A null or "0" count from the intent means no unread messages, so no update call
				// is sent.
				if (count != null && !count.equals("0")) {
					call_update_ws();
				}
			}
		}
		// pause starts false, so the first onResume does not start the timer; on a first visit
		// polling starts from setResult after the first "show_chat" reply.
		change = finish = pause = false;
		handler = new Handler();
		if (timer != null)
			stopcallasync();
		datasend = new HashMap<String, String>();

		Username = intent.getStringExtra("Name");

		desg = intent.getStringExtra("Designation");
		com_2 = "";
		image = intent.getStringExtra("image");
		// Only non-internal chats carry a company value; internal ones keep the empty string.
		if (Type != null && !Type.equals("Internal"))
			com_2 = intent.getStringExtra("com");
		desg = desg.replace("-", "");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		getSupportActionBar().setTitle(Username);
		getSupportActionBar().setSubtitle(desg);
		setContentView(R.layout.main_chat);
		chat = new Chat();
		status = "R";
		List = (ListView) findViewById(R.id.chatlist);

		tv = (TextView) findViewById(R.id.tv_chatact);
		if (check_firsttime != 0) {
			tv.setText("No messages");
			tv.setVisibility(View.VISIBLE);
		}
		company = preferences.getString("Companyid", ""); // Getting the
														// company id
		btnSend = (ImageView) findViewById(R.id.btnSend1); // getting the
															// button
		btnSend.setEnabled(false);
		input = (EditText) findViewById(R.id.text_in);
		// Enables the send button only when the text, with newlines removed, is non-empty; input
		// of only newlines, such as "\n\n", matches neither branch and leaves the button as it
		// was.
		input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String in = input.getText().toString().replace("\n", "");
				if (s == null || s.length() == 0) {
					btnSend.setEnabled(false);
					input.setImeOptions(1073741824);
				} else if (!in.isEmpty())
					btnSend.setEnabled(true);
			}
		});
		// Builds _click_oldchat now, because the header button created below needs it.
		_old_chat_onclick();

		stat = new ArrayList<Message>();
		if (check_firsttime != 0)
			db.retreivedata(ChatActivity.this, op_id, my_id, "", "");
		if (stat.size() > 0) {
			// Newest stored id, the anchor for later "new" reloads.
			what_pk = stat.get(stat.size() - 1).getId();
			// With the default limit, 100 or more rows get the header for loading earlier
			// messages.
			if (stat.size() >= Integer.parseInt(limit)) {
				header = LayoutInflater.from(this).inflate(
						R.layout.header_earlier_msgs, null);
				_btn_oldchat = (Button) header.findViewById(R.id._btn_oldchat);
				_btn_oldchat.setOnClickListener(_click_oldchat);
				List.addHeaderView(header);
			}
			adapter = new AwesomeAdapter(this, my_id);
			List.setAdapter(adapter);
			tv.setVisibility(View.GONE);
			if (!Utils_Net.haveNetworkConnection(this))
				Utils_Net.showNoConnectionDialog(this);
		} else {
			if (!Utils_Net.haveNetworkConnection(ChatActivity.this)) {
				// With no rows and no connection the placeholder text shows the offline message
				// instead.
				new Common_methods(this).no_internet(tv, true);
				change = true;
			}

		}

		btnSend.setOnClickListener(new View.OnClickListener() {
			// When Sending button is clicked

			@Override
			public void onClick(View arg0) {
				_onclick_send();
			}
		});

	}

	/**
	 * Reply comes back to setResult with id "update_chat", which neither of its branches handles.
	 */
	private void call_update_ws() {
		HashMap<String, String> update_data = new HashMap<String, String>();
		update_data.put("action", "imm_chat");
		update_data.put("uid", my_id);
		update_data.put("replyuid", op_id);
		update_data.put("type", Type);
		Noloadasynctask ws = new Noloadasynctask(this, this, update_data,
				"update_chat");
		ws.execute(url);
	}

	/**
	 * Subtracts this contact's unread count from the stored total and then zeroes the contact's
	 * count; for example In_Chat 7 with getusercount 3 stores 4. The database must be open, as in
	 * onCreate, and Type must be non-null.
	 */
	protected void update_readstatus() {
		int count;
		if (Type.equals("Internal")) {
			count = preferences.getInt("In_Chat", 0);
			count = count - db.getusercount(op_id, "ONLINEUSER");
			editor.putInt("In_Chat", count);
			db.msgcount(my_id, op_id, "0", "ONLINEUSER");
		} else {
			count = preferences.getInt("Ex_Chat", 0);
			count = count - db.getusercount(op_id, "EXT_ONLINEUSER");
			editor.putInt("Ex_Chat", count);
			db.msgcount(my_id, op_id, "0", "EXT_ONLINEUSER");
		}
		editor.commit();
	}

	/******************************************************************************
	 * Function is bond to the onclick function of "send" button in the UI. It
	 * does the preperation part of the sending of msg to the server It insert
	 * the value into the arraylist and notify to the adapter and prepare to
	 * send the msg to server.
	 *****************************************************************************/
	private void _onclick_send() {
		msg = input.getText().toString();
		input.setText("");

		// timenow1 also identifies the row later, since sendaction updates the message whose time
		// equals timenow1, the time of the latest send.
		formatter = new SimpleDateFormat("dd-MM-yyyy  |  hh:mm aa");
		date = new Date();
		timenow1 = formatter.format(date);

		// Anchor moves to the newest shown id before the new message is appended.
		if (stat.size() > 0) {
			what_pk = ChatActivity.stat.get(ChatActivity.stat.size() - 1)
					.getId();
		}
		// inserting into local db with status="s"
		db.createoropendb();
		db.insertdata(my_id, op_id, msg, timenow1, "S", Type);
		// The two values from get_latest_temp_pk_id become the last two Message arguments, tying
		// the shown item to the inserted local row.
		ArrayList<String> list = db.get_latest_temp_pk_id();
		ChatActivity
				.stat
				.add(new Message(msg, timenow1, "S", my_id, list.get(0), list
						.get(1)));
		db.closedb();
		// Starts Sending_service only when its class name is not among the running services.
		if (!isMyServiceRunning(Sending_service.class))
			startService(new Intent(ChatActivity.this,
					Sending_service.class));
		// A first message in an empty chat has no adapter yet, so one is created and the
		// placeholder text hidden.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new AwesomeAdapter(ChatActivity.this, my_id);
			if (tv.getVisibility() == View.VISIBLE)
				tv.setVisibility(View.GONE);
			List.setAdapter(adapter);
		}
		List.setSelection(ChatActivity.stat.size() - 1);
		Date utilDate = new Date();
		new Timestamp(utilDate.getTime());
		// Stores the message and time as the contact's latest entry with pk "0", and sets the
		// received flag that makes onResume reload new rows.
		updatedb(msg, "0", timenow1);
		// After the first send the first-time check is marked done, so the next visit reads local
		// rows.
		if (check_firsttime != 1) {
			db.createoropendb();
			db.update_ft_check(Type, my_id, op_id);
			db.closedb();
		}
	}

	private void _old_chat_onclick() {
		_click_oldchat = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tries older rows from the local database first; retreivedata returns whether any
				// were found. Selecting the count difference keeps the previously first row in
				// view: 100 rows plus 40 older gives 140 and selection 40.
				int oldlistsize = ChatActivity.stat.size();
				boolean record = db.retreivedata(ChatActivity.this, op_id,
						my_id, ChatActivity.stat.get(0).getId(), "old");
				if (record) {
					adapter.notifyDataSetChanged();
					oldlistsize = ChatActivity.stat.size() - oldlistsize;
					List.setSelection(oldlistsize);
				} else if (Utils_Net.haveNetworkConnection(ChatActivity.this)) {
					// Stops the timer from polling while the older page loads; Chatasync sets
					// repeat back to true.
					repeat = false;
					// no older messages in the local db, load them from the server

					what = "old";
					// With what "old" and the oldest shown id, Chatasync reloads rows older than
					// this id after storing the reply.
					what_pk = ChatActivity.stat.get(0).getId();
					// data is shared with the timer, which resets oldpk to "" and refills pk
					// before each poll.
					data.put("pk", "");
					data.put("action", "show_chat");
					data.put("oldpk", ChatActivity.stat.get(0).getId());
					RESTAsyncTask1 ws = new RESTAsyncTask1(ChatActivity.this,
							ChatActivity.this, data, "show_chat");
					ws.execute(url);
				} else {
					Utils_Net.onetime = false;
					Utils_Net.showNoConnectionDialog(ChatActivity.this);
				}

			}
		};
	}

	// sets fixed test values for the conversation

	private void firstrun() {
		op_id = "560";
		desg = "ex";
		Username = "alex";
		Type = "Internal";

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chatnew, menu);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the activity reference, stops polling, and with pause set, later replies are
		// ignored until onResume.
		MyApplication.chatact = null;
		repeat = false;
		pause = true;
		stopcallasync();
		if (new_msg) {
			HashMap<String,String> data=new HashMap<String, String>();
			data.put("action", "imm_chat");
			data.put("uid",my_id);
			data.put("replyuid", op_id);
			data.put("type", Type);
			Noloadasynctask ws = new Noloadasynctask(this, this,
					data,"update_chat");
			ws.execute(url);
		}
		// Exceptions from dismissing the dialog are ignored.
		try {
			if (pd != null)
				pd.dismiss();
		} catch (Exception e) {
		}
	}

	// Stop the polling timer

	public void stopcallasync() {
		// Separate try blocks, so a failure cancelling the timer still cancels the task.
		try {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		} catch (Exception e) {
		}
		try {
			if (doAsynchronousTask != null) {
				doAsynchronousTask.cancel();
				doAsynchronousTask = null;
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.chatact = this;
		// Runs only after a pause, not on the first resume after onCreate.
		if (pause) {
			// Trailing "U" rows become "R", stopping at the first row with another status: R,U,U
			// becomes R,R,R, while U,R,U becomes U,R,R.
			if (Common_gcm_methods.update_user.equals(op_id)
					&& adapter != null) {
				for (int i = ChatActivity.stat.size() - 1; i >= 0
						&& ChatActivity.stat.get(i).getStatus().equals("U"); i--)
					ChatActivity.stat.get(i).setstatus("R");
				adapter.notifyDataSetChanged();
				Common_gcm_methods.update_user = "";
			}
			// These flags are also set by updatedb after a send; rows newer than the last shown id
			// are reloaded.
			if (MyGcmListenerService.in_msgreceived
					|| MyGcmListenerService.ex_msgreceived) {
				MyGcmListenerService.in_msgreceived = false;
				MyGcmListenerService.ex_msgreceived = false;
				String tempid = "0";
				if (ChatActivity.stat.size() > 0)
					tempid = ChatActivity.stat
							.get(ChatActivity.stat.size() - 1).getId();
				db.retreivedata(ChatActivity.this, op_id, my_id,
						tempid, "new");
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else if (ChatActivity.stat.size() > 0) {
					adapter = new AwesomeAdapter(ChatActivity.this, my_id);
					if (tv.getVisibility() == View.VISIBLE)
						tv.setVisibility(View.GONE);
					List.setAdapter(adapter);
				}
				List.setSelection(ChatActivity.stat.size() - 1);
			}
			repeat = true;
			pause = false;
			// Polling restarts after 500 ms unless Module_Access._notif is set.
			if (!Module_Access._notif)
				callAsynchronousTask(500);
		}
	}

	/**
	 * The Timer thread only posts to handler, created on the main thread in onCreate, so requests
	 * and list access run on the main thread. The first tick comes after time ms, then every 10 s;
	 * each tick sends at most one poll and clears repeat, and a tick while paused cancels the
	 * timer.
	 */
	public void callAsynchronousTask(long time) {
		timer = new Timer();
		doAsynchronousTask = new TimerTask() {

			@Override
			public void run() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						try {

							if (Utils_Net.haveNetworkConnection(ChatActivity.this)) {

								if (repeat) {
									data.put("oldpk", "");
									data.put(
											"pk",
											db.retrieve_my_read_msgpk(my_id,
													op_id));
									get = new Noloadasynctask(
											ChatActivity.this,
											ChatActivity.this, data,
											"repeat_chat");
									get.execute(url);
									repeat = false;
								} else if (pause)
									stopcallasync();
							}

						} catch (Exception e) {
						}
					}
				});
			}
		};
		timer.schedule(doAsynchronousTask, time, 10000); // execute in
															// every 10000 ms
	}

	@Override
	public void setResult(String result, String id) {
		// Replies are handled only when online, not paused and containing "Status"; otherwise,
		// online and not paused, repeat is re-armed and the result goes to
		// Module_Access.execption.
		if (Utils_Net.haveNetworkConnection(this) && result.contains("Status") && !pause) {
			if (id.equals("send"))
				sendaction(result);
			else if (id.equals("show_chat")) {
				// Later timer polls reuse data with "repeat_chat"; the old-chat button switches it
				// back to "show_chat" for its own request.
				data.put("action", "repeat_chat");
				Chatasync cs = new Chatasync();
				cs.execute(result);
				// On the first reply only: polling starts after 10 s, or, when
				// Module_Access._notif is set, the update call is sent instead.
				if (!finish && !Module_Access._notif) {
					callAsynchronousTask(10000);
					finish = true;
				} else if (!finish) {
					call_update_ws();
					finish = true;
				}
			}
		} else {
			if (Utils_Net.haveNetworkConnection(this) && !pause) {
				repeat = true;
				Module_Access.execption(this, result);
			}
		}
	}

	/*****************************************************************************
	 * It process the response which server returs. If there is any msg
	 * unsuccessful, then its sending status will be updated in the local
	 * database
	 *****************************************************************************/

	public void sendaction(String response) {
		JSONObject jobj = null;
		String pk = "";
		z = "";

		try {
			jobj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Re-enables sending if text was typed while the request ran.
		if (input.getText().length() > 0)
			btnSend.setEnabled(true);
		// A true Status with a non-"0" Chat pk marks the row "U" with the server pk and time. A
		// "0" pk marks it "F" with pk "0" plus the failure count, e.g. get_failed_pk 4 gives "05".
		// If "Chat" is missing, pk stays "" and the "U" branch runs.
		if (jobj != null && jobj.optBoolean("Status")) {
			String servertime = "";
			try {
				pk = jobj.getString("Chat");
				servertime = jobj.getString("Time");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (!pk.equals("0")) {
				// store the server pk and time of the sent message
				db.updatesendstatus(timenow1, "U", pk, servertime, op_id,
						my_id, Type);
			} else {
				failcount = db.get_failed_pk();
				failcount++;
				db.updatesendstatus(timenow1, "F", "0" + Integer.toString(failcount),
						servertime, op_id,
						my_id, Type);
			}
		}
		// if the status and pk are zero msg is not saved in the server
		// due to internet failure or the chat user didn't responded
		// (server aborted)
		else {
			// Unparsable replies or a false Status also mark the row "F", using the local send
			// time as its time.
			failcount = db.get_failed_pk();
			failcount++;
			db.updatesendstatus(timenow1, "F", "0" + failcount,
					timenow1, op_id, my_id, Type);
		}
	}

	public void toast(String msg) {
		Toast.makeText(ChatActivity.this, msg, Toast.LENGTH_SHORT).show();
	}

	private void call_snackbar(View view, String msg, int length) {
		// Stored in a field so the Dismiss action can reach the shown snackbar.
		snackbar = Snackbar.make(view, msg, length).setAction("Dismiss",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						snackbar.dismiss();
					}
				});
		snackbar.show();
	}

	/**
	 * Saves the message, date and pk as the contact's latest entry in the internal or external
	 * table and raises the matching received flag read by onResume.
	 */
	private void updatedb(String msg, String pk, String date) {
		if (Type.equals("Internal")) {
			MyGcmListenerService.in_msgreceived = true;
			db.update_onlineuser_msg_date(my_id, op_id, msg, date, Username,
					image, desg, pk);
		} else {
			MyGcmListenerService.ex_msgreceived = true;
			db.update_extonlineuser_msg_date(my_id, op_id, msg, date, Username,
					image, com_2, desg, pk);
		}
	}

	/**************************************************************************
	 * Stores the messages received from the server in the local database and
	 * refreshes the chat list
	 *****************************************************************************/
	public class Chatasync extends AsyncTask<String, Void, Boolean> {

		private int oldlistsize;
		// The rows of this response, as one value list for Database.fast_insert.
		private String rows;

		@Override
		protected Boolean doInBackground(String... params) {
			// Set first, so the next timer tick may poll whatever this reply holds.
			ChatActivity.repeat = true;
			Boolean ok = false;
			JSONObject jobj = null;
			try {
				jobj = new JSONObject(params[0]);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (jobj != null && jobj.optBoolean("Status")) {
				String a = "";
				JSONArray ja = new JSONArray();
				ja = jobj.optJSONArray("Show Chat");
				ls = jobj.optString("ls");
				// Builds one value list such as ('pk','icf','rcf','msg','date','bs'),(...),
				// doubling single quotes, so it's becomes 'it''s'. An entry missing a key throws
				// before the append and is skipped.
				for (int i = 0; i < ja.length(); i++) {
					jobj = ja.optJSONObject(i);
					try {
						a += "(" + "'"
								+ jobj.getString(key_pk).replace("'", "''") + "'," + "'"
								+ jobj.getString(key_icf).replace("'", "''") + "'," + "'"
								+ jobj.getString(key_rcf).replace("'", "''") + "'," + "'"
								+ jobj.getString(key_msg).replace("'", "''")
								+ "'," + "'" + jobj.getString(key_date).replace("'", "''") + "',"
								+ "'" + jobj.getString(key_bs).replace("'", "''") + "'),";
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Drops the trailing comma after the last row.
				rows = a.substring(0,
						a.length() - 1);
				ok = true;
			}
			return ok;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// The rows are stored and loaded into the shown list here, on the thread that also
				// sends messages through the same database and list.
				db.createoropendb();
				db.fast_insert(rows);
				db.update_ft_check(Type, my_id, op_id);
				db.closedb();
				// Count before reloading, to find how many rows were added.
				oldlistsize = ChatActivity.stat.size();
				// An empty list gets a full load; otherwise rows newer or older than what_pk are
				// loaded, according to what.
				if (ChatActivity.stat.size() == 0) {
					db.retreivedata(ChatActivity.this, op_id,
							my_id, "", "");
				} else {

					db.retreivedata(ChatActivity.this, op_id, my_id,
							what_pk, what);
				}
				if (ChatActivity.stat.size() > 0)
					what_pk = ChatActivity.stat.get(ChatActivity.stat.size() - 1)
							.getId();
				try {
					if (!pause) {
						// Header shown or removed according to the reply's ls flag, and only if no
						// header already exists or one does.
						if (ls.equals("1") && header == null) {
							header = LayoutInflater.from(ChatActivity.this)
									.inflate(R.layout.header_earlier_msgs, null);
							_btn_oldchat = (Button) header
									.findViewById(R.id._btn_oldchat);
							_btn_oldchat.setOnClickListener(_click_oldchat);
							List.addHeaderView(header);
						} else if (ls.equals("0") && header != null) {
							List.removeHeaderView(header);
							header = null;
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
							// Older rows keep the previous top row in view; new rows scroll to the
							// end; no new rows leave the position unchanged.
							oldlistsize = ChatActivity.stat.size()
									- oldlistsize;
							if (what.equals("old"))
								List.setSelection(oldlistsize);
							else if (oldlistsize > 0)
								List.setSelection(ChatActivity.stat.size() - 1);
						} else {
							adapter = new AwesomeAdapter(ChatActivity.this,
									my_id);
							List.setAdapter(adapter);
						}
						what = "new";
						if (tv.getVisibility() == View.VISIBLE)
							tv.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}

			} else {
				// Shows the empty-conversation text only if nothing is shown yet and the
				// placeholder is hidden.
				if (adapter == null && tv.getVisibility() == View.GONE) {
					tv.setText("There is no recent conversation, write new message to start one.");
					tv.setVisibility(View.VISIBLE);
				}
			}
			try {
				if (input.getText().length() > 0)
					btnSend.setEnabled(true);
			} catch (Exception e) {
			}
			out = true;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean handled = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			// From a notification or the contact list, the user is sent to the chat tabs;
			// otherwise the activity simply finishes.
			if (from != null
					&& (from.equals("notif") || from.equals("contact")))
				goback();
			else
				finish();
			break;
		case R.id.Home:
			Intent home = new Intent(this, HomePage.class);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	public void onBackPressed() {
		// super finishes this activity first; the tab page is then opened for the same two
		// sources.
		super.onBackPressed();
		if (from != null && (from.equals("notif") || from.equals("contact")))
			goback();
	}

	private void goback() {
		Intent tabpage = new Intent(this, Chattabpage.class);
		tabpage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// tabValue "0" opens the internal tab, "1" the external one.
		if (Type.equals("Internal"))
			tabpage.putExtra("tabValue", "0");
		else
			tabpage.putExtra("tabValue", "1");
		startActivity(tabpage);
	}

	/**
	 * Compares class names with every running service the platform reports.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
