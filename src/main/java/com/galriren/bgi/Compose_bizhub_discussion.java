/*
 * Builds a screen for posting a comment on a discussion topic and choosing which internal users
 * receive it. On create it asks the server for the company's user list. Typing in the search box
 * filters those names into a checked list, and the Add button moves the checked names into the
 * recipient text. The send menu item maps those names back to user ids and posts the comment. Both
 * requests run through RESTAsyncTask1 with this activity as the callback, and setResult routes
 * each reply by its tag, "List" or "Send". userNames and oslist are filled together by the list
 * reply, so sending can only resolve recipients once that reply has arrived.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class Compose_bizhub_discussion extends BaseActivity implements ResultUpdatable1 {
	int count = 0;
	/**
	 * Request parameters shared by both server calls; the send path clears it before refilling so
	 * no list parameters are sent with the post.
	 */
	private Map<String, String> data;
	/**
	 * Reassigned during parsing to each array element, so after a list reply it holds the last
	 * user object rather than the whole response.
	 */
	private JSONObject resobj;
	EditText Compose, mailsubject, mailbody, searchbox;
	ListView lv;
	TextView recipientid;
	ScrollView scrollview;
	/**
	 * One map per user, in the same order as userNames; each map holds name to e-mail and e-mail
	 * to user id, so a user id is found in two lookups starting from the name.
	 */
	ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
	/**
	 * Rebuilt on each send with one "U" per resolved recipient, e.g. three recipients give
	 * "U,U,U".
	 */
	String recipientFlags = "";
	/**
	 * Names in server order; index i here matches index i in oslist, which both send paths rely
	 * on.
	 */
	ArrayList<String> userNames = new ArrayList<String>();
	public String smod, module;
	public String id;
	public String distopic, timenow, timezone;
	private LinearLayout linear_edit_hide;
	private SharedPreferences preferences;
	String IPadd;
	TextView txt_edittext, txt_hidetext;
	Button btn;
	TextWatcher textWatcher;
	View line, line2;
	private TextView to, to2;
	public String url;
	/**
	 * Chosen recipients with the placeholder "Select All" at index 0, so the first row of the
	 * delete dialog can toggle all the others.
	 */
	ArrayList<String> Deletelist = new ArrayList<String>();
	/**
	 * Static, so it is shared by every instance of this screen; it is cleared each time the delete
	 * dialog opens.
	 */
	static ArrayList<Integer> seletedItems = new ArrayList<Integer>();
	/**
	 * Rows currently shown in the list view, with "Select All Users" at index 0, so a checked list
	 * position indexes straight into this list.
	 */
	ArrayList<SpannableString> searchlist = new ArrayList<SpannableString>();
	String status;
	String name;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		getSupportActionBar().setTitle("Discussion");
		setContentView(R.layout.external_reply);
		url = "https://app.example/mobapp11/index.php";
		data = new HashMap<String, String>();
		// The layout is shared with other compose screens, so the web view, body field, Add button
		// and helper texts start hidden here.
		WebView web = (WebView) findViewById(R.id.actual_message);
		web.setVisibility(View.GONE);
		searchbox = (EditText) findViewById(R.id.sender_id1);
		mailsubject = (EditText) findViewById(R.id.mail_subject1);
		Compose = (EditText) findViewById(R.id.ed_compose);
		Compose.setHint("Comments");
		mailsubject.setTextColor(0xFF006DB8);
		mailbody = (EditText) findViewById(R.id.Mail_body1);
		recipientid = (TextView) findViewById(R.id.textviewrecipient);
		linear_edit_hide = (LinearLayout) findViewById(R.id.linear_txtview);
		linear_edit_hide.setVisibility(View.GONE);
		btn = (Button) findViewById(R.id.Add);
		scrollview = (ScrollView) findViewById(R.id.scrollView);
		lv = (ListView) findViewById(R.id.recepientlist);
		to = (TextView) findViewById(R.id.To);
		to2 = (TextView) findViewById(R.id.To2);
		btn.setVisibility(View.GONE);
		txt_edittext = (TextView) findViewById(R.id.txt_edittext);
		txt_hidetext = (TextView) findViewById(R.id.txt_hidetext);
		txt_edittext.setVisibility(View.GONE);
		txt_hidetext.setVisibility(View.GONE);
		line = findViewById(R.id.view2);
		line2 = findViewById(R.id.view4);
		line2.setVisibility(View.GONE);
		mailbody.setVisibility(View.GONE);
		Intent intent1 = getIntent();
		distopic = intent1.getStringExtra("disdetails");
		try {
			status = intent1.getStringExtra("status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing "status" extra falls back to "C", which is sent unchanged with the post.
		if (status == null) {
			status = "C";
		}
		mailsubject.setText(distopic);
		id = intent1.getStringExtra("ID");
		smod = intent1.getStringExtra("smod");
		module = intent1.getStringExtra("module");

		// actionbarheight is static, so once a nonzero height is stored, later instances reuse it.
		if (actionbarheight == 0) {
			actionbarheight = getActionBarHeight();
		}
		Display display = getWindowManager().getDefaultDisplay();
		android.widget.RelativeLayout.LayoutParams list = (android.widget.RelativeLayout.LayoutParams) lv.getLayoutParams();
		// The list fills the screen minus 100 px and the action bar, e.g. 1920 - 100 - 168 = 1652
		// px.
		list.height = display.getHeight() - 100 - actionbarheight;
		lv.setLayoutParams(list);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		IpUtils.getMACAddress("wlan0");
		IpUtils.getMACAddress("eth0");
		// This address is stored and sent as "ip" with the post.
		IPadd = IpUtils.getIPAddress(true);
		IpUtils.getIPAddress(false);

		// The "List" tag makes setResult pass the reply to actionexecute1, which fills userNames
		// and oslist.
		data.put("action", "internaluser_list");
		data.put("uid", preferences.getString("Userid", ""));
		data.put("cid", preferences.getString("Companyid", ""));
		data.put("per", Module_Access.discuss);
		RESTAsyncTask1 r1 = new RESTAsyncTask1(Compose_bizhub_discussion.this,
				Compose_bizhub_discussion.this, data, "List");
		r1.execute(url);
		searchbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lv.getVisibility() == View.VISIBLE) {
					lv.setVisibility(View.GONE);
				}
				scrollview.scrollTo(0, searchbox.getTop());
			}
		});
		// Any touch on the scroll view shows the recipient row again; returning false lets the
		// scroll view still handle the touch.
		scrollview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				recipientid.setVisibility(View.VISIBLE);
				to.setVisibility(View.VISIBLE);
				return false;
			}

		});

		// Opens only when some recipients are shown; the dialog rows come from Deletelist, so row
		// 0 is the "Select All" placeholder.
		recipientid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!recipientid.getText().toString().equals("")) {
					seletedItems.clear();
					final String[] items = new String[Deletelist.size()];
					for (int i = 0; i < Deletelist.size(); i++) {
						items[i] = Deletelist.get(i).toString();
					}
					AlertDialog.Builder builderSingle = new AlertDialog.Builder(
							Compose_bizhub_discussion.this);
					builderSingle.setIcon(R.drawable.deleteblue);
					builderSingle.setTitle("Select To Delete");

					builderSingle.setMultiChoiceItems(items, null,
							new DialogInterface.OnMultiChoiceClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int indexSelected, boolean isChecked) {
									AlertDialog alertdialog = (AlertDialog) dialog;
									ListView v = alertdialog.getListView();
									// Checking row 0 checks rows 1 to n-1 and records only those,
									// so index 0 never enters seletedItems; unchecking it clears
									// every row.
									if (indexSelected == 0) {
										if (isChecked) {
											seletedItems.clear();
											for (int i = 1; i < items.length; i++) {
												seletedItems.add(i);
												v.setItemChecked(i, true);
											}
										} else {
											seletedItems.clear();
											for (int i = 0; i < items.length; i++) {
												v.setItemChecked(i, false);
											}
										}
									} else {
										// Unchecking any single row also unchecks row 0, since not
										// all rows are selected any more.
										if (isChecked) {
											seletedItems.add(indexSelected);
										} else if (seletedItems
												.contains(indexSelected)) {
											v.setItemChecked(0, false);
											seletedItems
													.remove(Integer
															.valueOf(indexSelected));
										}
									}
								}
							});
					builderSingle.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builderSingle.setPositiveButton("Delete",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Indices are sorted and removed from the highest down, so
									// earlier removals don't shift later ones: [Select All, A, B,
									// C] with {1,3} removes C, then A, leaving [Select All, B].
									Collections.sort(seletedItems);
									// A difference of one means every name was selected and only
									// the placeholder would remain, e.g. 4 entries and 3 selected,
									// so the recipient row is hidden instead.
									if(Deletelist.size()-seletedItems.size()==1){
										Deletelist.clear();
										recipientid.setText("");
										recipientid.setVisibility(View.GONE);
										to.setVisibility(View.GONE);
										line.setVisibility(View.GONE);
									}
									else if (seletedItems.size() > 0) {

										for (int i = seletedItems.size() - 1; i >= 0; i--) {
											int j = seletedItems.get(i);
											Deletelist.remove(j);
										}
										String tempname = "";
										// Rebuilds the text from index 1 to skip the placeholder;
										// the send path trims the trailing newline and strips the
										// final comma.
										for (int i = 1; i < Deletelist.size(); i++) {
											tempname = tempname
													+ Deletelist.get(i) + ",\n";
										}
										recipientid.setText(tempname);
									}
									// Deletelist is empty only after the clear branch above, so
									// the search hint and second label are reset only when no
									// recipients remain.
									if(Deletelist.size()==0){
										searchbox.setHint("");
										to2.setVisibility(View.VISIBLE);
									}
								}
							});
					builderSingle.show();
				}
			}
		});
		// The button label picks the action, "Add" or "Undo"; tempname is a field of this listener
		// and persists between clicks.
		btn.setOnClickListener(new View.OnClickListener() {
			String tempname = "";

			@Override
			public void onClick(View v) {
				String s = btn.getText().toString();
				switch (s) {

				case "Add":
					searchbox.setHint("Add Recipient here");
					to2.setVisibility(View.GONE);
					if (lv.getCheckedItemCount() > 0) {

						// An empty recipient text means a fresh selection, so Deletelist restarts
						// with the placeholder at index 0.
						if (recipientid.getText().toString().equals("")) {
							Deletelist.clear();
							Deletelist.add("Select All");
						}

						// Checked positions index searchlist because the adapter was built from
						// it; names already chosen are skipped, so repeated adds make no
						// duplicates.
						for (int i = 0; i < lv.getCount(); i++) {
							if (lv.isItemChecked(i)) {
								tempname = searchlist.get(i).toString();
								if (!Deletelist.contains(tempname))
									Deletelist.add(tempname);
							}
						}
						String name = "";
						for (int i = 1; i < Deletelist.size(); i++) {
							name = name + Deletelist.get(i) + (",\n");
						}
						// Drops only the final newline and keeps the last comma: [Select All, Ann,
						// Bob] gives "Ann,\nBob,\n", then "Ann,\nBob,".
						if (name.length() > 0) {
							name = name.substring(0, name.length() - 1);
						}

						recipientid.setVisibility(View.VISIBLE);
						to.setVisibility(View.VISIBLE);
						line.setVisibility(View.VISIBLE);

						recipientid.setText(name);
						searchbox.getText().clear();
						searchbox.requestFocus();
						btn.setVisibility(View.GONE);
						lv.setVisibility(View.GONE);
					}
					break;
				// Leaves send-to-all mode: the search box returns, the recipient text is cleared
				// and becomes clickable again.
				case "Undo":
					searchbox.setVisibility(View.VISIBLE);
					searchbox.getText().clear();
					searchbox.requestFocus();
					recipientid.setText("");
					recipientid.setClickable(true);

					recipientid.setVisibility(View.GONE);
					to.setVisibility(View.GONE);
					to2.setVisibility(View.VISIBLE);
					btn.setVisibility(View.GONE);
					lv.setVisibility(View.GONE);
					line2.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					break;

				default:
					break;
				}

			}
		});

		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		lv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Stops the scroll view from taking the gesture so the list can scroll itself, and
				// hides the keyboard while picking.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				imm.hideSoftInputFromWindow(searchbox.getWindowToken(), 0);
				return false;
			}

		});
		// The "Select All Users" row switches to send-to-all. The recipient text becomes the fixed
		// phrase that the send path checks for, and the button becomes Undo. Any other row shows
		// the Add button.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int posi,
					long arg3) {
				// The row is a SpannableString, so its text is compared through toString.
				if (lv.getItemAtPosition(posi).toString()
						.equals("Select All Users")) {
					Deletelist.clear();
					recipientid.setText("Discussion will send to all recipient");
					recipientid.setVisibility(View.VISIBLE);
					to.setVisibility(View.VISIBLE);
					recipientid.setClickable(false);
					line.setVisibility(View.VISIBLE);
					searchbox.setVisibility(View.GONE);
					btn.setVisibility(View.VISIBLE);
					btn.setText("Undo");
					lv.setVisibility(View.GONE);
					to2.setVisibility(View.GONE);
					line2.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				} else {
					if (btn.getVisibility() == View.GONE) {
						btn.setText("Add");
						btn.setVisibility(View.VISIBLE);
					}
				}

			}
		});

		searchbox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Rebuilds searchlist on every edit and matches case-insensitively by upper-casing
				// both sides, e.g. "an" matches "ANN" and "DAN"; names are kept upper-cased, which
				// the send path handles with equalsIgnoreCase.
				String searchtext = searchbox.getText().toString();
				if (searchtext.length() > 0) {
					line.setVisibility(View.GONE);
					recipientid.setVisibility(View.GONE);
					to.setVisibility(View.GONE);
					String rest = searchbox.getText().toString().toUpperCase();
					String send = "Select All Users";
					searchlist.clear();
					SpannableString sendall = new SpannableString(send);
					sendall.setSpan(new ForegroundColorSpan(Color
							.parseColor("#68b800")), 0, send.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					searchlist.add(sendall);
					for (int i = 0; i < userNames.size(); i++) {
						String sam = userNames.get(i).toUpperCase();
						SpannableString ss1 = new SpannableString(sam);
						ss1.setSpan(new ForegroundColorSpan(Color
								.parseColor("#f08828")), 0, sam.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						if (sam.contains(rest)) {
							searchlist.add(ss1);
						}
					}

					// A size above one means at least one name matched besides the "Select All
					// Users" row; otherwise the list is emptied and hidden.
					if (searchlist.size() > 1) {
						lv.setVisibility(View.VISIBLE);
						lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
						// A new adapter is built on each edit, so rows checked before the edit
						// lose their checks.
						lv.setAdapter(new ArrayAdapter<SpannableString>(
								Compose_bizhub_discussion.this,
								android.R.layout.simple_list_item_checked,
								searchlist));
						scrollview.scrollTo(0, recipientid.getBottom());
					} else {
						searchlist.clear();
						lv.setAdapter(new ArrayAdapter<SpannableString>(
								Compose_bizhub_discussion.this,
								android.R.layout.simple_list_item_checked,
								searchlist));
						lv.setVisibility(View.GONE);
					}

				} else if (searchtext.length() == 0) {
					searchlist.clear();
					lv.setAdapter(new ArrayAdapter<SpannableString>(
							Compose_bizhub_discussion.this,
							android.R.layout.simple_list_item_checked,
							searchlist));
					lv.setVisibility(View.GONE);
					btn.setVisibility(View.GONE);

					// With the search cleared, the recipient row reappears only if names were
					// already added.
					if (recipientid.getText().toString().length() > 0) {
						line.setVisibility(View.VISIBLE);
						recipientid.setVisibility(View.VISIBLE);
						to.setVisibility(View.VISIBLE);
					}

				} else {
					line.setVisibility(View.VISIBLE);
					recipientid.setVisibility(View.VISIBLE);
					to.setVisibility(View.VISIBLE);
					searchlist.clear();
					lv.setAdapter(new ArrayAdapter<SpannableString>(
							Compose_bizhub_discussion.this,
							android.R.layout.simple_list_item_checked,
							searchlist));
					lv.setVisibility(View.GONE);
				}

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mail_forward, menu);
		// The shared menu's attach item is hidden because this screen posts text only.
		menu.findItem(R.id.mail_attach).setVisible(false);
		return true;
	}

	@Override
	public void setResult(String result, String id) {
		try {
			if (result.contains("Status")) {
				if (id.equals("List")) {
					actionexecute1(result);
				} else if (id.equals("Send")) {
					actionexecute(result);
				}
			} else {
				Module_Access.execption(Compose_bizhub_discussion.this, result);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads internaluser_list when Status is true and appends one map and one name per user.
	 * getString throws on a missing key, which stops the loop but keeps users already added. A
	 * JSON null e-mail is read as the text "null".
	 */
	private void actionexecute1(String response) {
		try {
			resobj = new JSONObject(response);

			if (resobj.optBoolean("Status")) {
				JSONArray ja = new JSONArray();
				ja = resobj.optJSONArray("internaluser_list");
				for (int i = 0; i < ja.length(); i++) {
					resobj = ja.optJSONObject(i);
					String id = resobj.getString("EmailID");
					String Name = resobj.getString("Name");
					String userid = resobj.getString("User_id");
					// Maps the name to the e-mail id and the e-mail id to the user id
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(Name, id);
					map.put(id, userid);
					oslist.add(map);
					userNames.add(i, Name);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(Compose_bizhub_discussion.this,
					"Unable to load user list", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {

		// With the list hidden, back leaves the screen. With the list shown, back only closes it
		// and restores the recipient row when names exist.
		if (lv.getVisibility() == View.GONE) {
			super.onBackPressed();
		} else {
			if (recipientid.getText().toString().length() > 0) {
				recipientid.setVisibility(View.VISIBLE);
				to.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				btn.setVisibility(View.GONE);
			}
		}
		if (lv.getVisibility() == View.VISIBLE) {
			lv.setVisibility(View.GONE);
		}
	}

	private void actionexecute(String response) {
		try {
			resobj = new JSONObject(response);
			final AlertDialog alertDialog = new AlertDialog.Builder(
					Compose_bizhub_discussion.this).create();
			// The dialog can't be cancelled, so OK, which finishes the screen after both success
			// and failure, is the only way out.
			if (resobj.optBoolean("Status")) {
				alertDialog.setMessage("Posted Successfully");
				alertDialog.setCancelable(false);
			} else {
				alertDialog.setMessage("Post Failed");
				alertDialog.setCancelable(false);

			}
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			alertDialog.show();

		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(Compose_bizhub_discussion.this,
					"Post Failed", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Calls the superclass back handling directly, which skips the list-closing override
			// above, and then runs the default case as well.
			super.onBackPressed();
			
		default:
			return super.onOptionsItemSelected(item);
		case R.id.Home:
			Intent Pre = new Intent(this, HomePage.class);
			startActivity(Pre);
			return true;
		case R.id.mail_send:
			String name = recipientid.getText().toString();
			name = name.trim();
			String emailid = "";
			String pk = "";
			if (!name.equals("")) {
				// In send-to-all mode every user is taken except those whose e-mail reads "null";
				// index i walks oslist and userNames together.
				if (name.equals("Discussion will send to all recipient")) {
					recipientFlags = "";
					for (int i = 0; i < oslist.size(); i++) {

						if (!oslist.get(i).get(userNames.get(i))
								.equals("null")) {
							String tempemailid = oslist.get(i).get(
									userNames.get(i));
							emailid = emailid + tempemailid + ",";
							pk = pk + oslist.get(i).get(tempemailid) + ",";
							recipientFlags = recipientFlags + "U,";

						}
					}

				} else {
					// Drops the final comma, splits on commas and trims, e.g. "Ann,\nBob," becomes
					// "Ann" and "Bob". Each name takes the first case-insensitive match in
					// userNames, and names with no match are skipped.
					name = name.substring(0, name.length() - 1);
					String[] spilt = name.split(",");
					String tempemailid = "";
					recipientFlags = "";
					for (int j = 0; j < spilt.length; j++) {
						String spiltname = spilt[j].trim();
						for (int i = 0; i < userNames.size(); i++) {
							String temp = userNames.get(i);
							temp = temp.trim();
							if (temp.equalsIgnoreCase(spiltname)) {
								tempemailid = oslist.get(i).get(userNames.get(i));
								emailid = emailid + tempemailid + ",";
								pk = pk + oslist.get(i).get(tempemailid) + ",";
								recipientFlags = recipientFlags + "U,";
								break;
							}
						}

					}
				}

				// If no recipient resolved to a user id, the post is not sent.
				if (pk.equals("")) {
					Toast toast = Toast.makeText(Compose_bizhub_discussion.this,
							"No valid recipient found", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return true;
				}
				emailid.substring(0, emailid.length() - 1);
				// Strips the trailing comma, e.g. "12,15," becomes "12,15".
				pk = pk.substring(0, pk.length() - 1);
				recipientFlags = recipientFlags
						.substring(0, recipientFlags.length() - 1);

				// The month is not zero-padded, while the day, hour, minute and second are.
				DateFormat formatter = new SimpleDateFormat(
						"yyyy-M-dd HH:mm:ss");
				// get current date time with Date()
				Date date = new Date();
				timenow = formatter.format(date);
				Calendar c = Calendar.getInstance();
				TimeZone tz = c.getTimeZone();
				// A local that hides the timezone field; it holds the device zone ID that is sent
				// as "tz".
				String timezone = tz.getID();

				String topic1 = mailsubject.getText().toString();
				String comments1 = Compose.getText().toString();
				// A comment is required, and the request is made only when Utils_Net reports a
				// connection.
				if (!comments1.equals("")) {
					if (Utils_Net.haveNetworkConnection(this)) {
						preferences = PreferenceManager
								.getDefaultSharedPreferences(this);
						data.clear();
						data.put("action", "post_discussion");
						data.put("uid", preferences.getString("Userid", ""));
						data.put("mod", module);
						data.put("smod", smod);
						data.put("ref", id);
						data.put("dtopic", topic1);
						data.put("dcomment", comments1);
						// usrid carries the comma list of user ids built above; dtopic is read
						// from the editable subject field, so the user may change the topic.
						data.put("usrid", pk);
						data.put("ip", IPadd);
						data.put("tz", timezone);
						data.put("status", status);
						data.put("tn", timenow);
						RESTAsyncTask1 il = new RESTAsyncTask1(
								Compose_bizhub_discussion.this,
								Compose_bizhub_discussion.this, data, "Send");
						il.execute(url);
					} else {
						Utils_Net.showNoConnectionDialog(this);
					}
				} else if (comments1.equals("")) {
					Toast toast = Toast.makeText(Compose_bizhub_discussion.this,
							"Please add your comment", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else if (name.equals("")) {
				Toast toast = Toast.makeText(Compose_bizhub_discussion.this,
						"Please enter email-Id", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}
			return true;
		}
	}

	/**
	 * This removes anything from "<" to the next ">" and turns "&nbsp;" into a space. For example,
	 * "<b>Hi</b>&nbsp;there" becomes "Hi there".
	 */
	public String tagreplace(String Mmsg) {
		String getMsg = null;
		getMsg = Mmsg.replaceAll("\\<[^>]*>", "");
		getMsg = getMsg.replaceAll("&nbsp;", " ");
		return getMsg;
	}

	public SpannableString spantext(String txt) {
		// The span ends at 4, so text shorter than four characters makes setSpan throw.
		SpannableString str = new SpannableString(txt);
		str.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, 4,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return str;

	}

	private int getActionBarHeight() {
		// Before the bar is laid out it reports 0, so the theme's actionBarSize is converted to
		// pixels instead; the result stays 0 if that attribute doesn't resolve.
		int actionBarHeight = getSupportActionBar().getHeight();
		if (actionBarHeight != 0)
			return actionBarHeight;
		final TypedValue tv = new TypedValue();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
					true))
				actionBarHeight = TypedValue.complexToDimensionPixelSize(
						tv.data, getResources().getDisplayMetrics());
		} else {
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv,
					true))
				actionBarHeight = TypedValue.complexToDimensionPixelSize(
						tv.data, getResources().getDisplayMetrics());
		}
		return actionBarHeight;
	}

	/**
	 * Static and shared by all instances; it is set by onCreate and stays 0 until a nonzero height
	 * is measured.
	 */
	static int actionbarheight;
}
