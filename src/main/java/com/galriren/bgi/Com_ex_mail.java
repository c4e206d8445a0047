package com.galriren.bgi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compose, reply and forward for external mail, the counterpart of Com_in_mail: the recipients
 * are users of other companies who hold the External Mail permission. The "from" extra picks the
 * mode: "External Mail Compose", "External Mail Reply" or "External Mail Forward".
 */
public class Com_ex_mail extends BaseActivity implements ResultUpdatable1 {

	EditText Compose;
	EditText mailsubject;
	EditText mailbody;
	WebView web;
	EditText searchbox;
	Button btn;
	TextView recipientid;
	TextView txt_edittext;
	TextView txt_hidetext;
	private TextView to;
	private TextView to2;
	LinearLayout linear_edit_hide;
	View line;
	View line2;
	ScrollView scrollview;
	ListView lv;
	private SharedPreferences preferences;
	private Attachment att;
	private Handler handler;
	private Map<String, String> data;
	private JSONObject resobj;
	public static String url;
	private String email = "", mailsub = "", mailmsg = "", Msgdate = "", createdtype = "", createdby = "",
			Tempmsg = "", mailname = "", Status = "", from = "", recipientIds = "",
			fwstatus = "N", restatus = "N", Att = "";

	/**
	 * As in Com_in_mail: entry i maps userNames.get(i) to the user's id and that id to the user
	 * type, so sending turns the chosen names back into ids and types.
	 */
	ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
	ArrayList<String> userNames = new ArrayList<String>();
	/**
	 * Index 0 is the "Select All" label of the remove dialog; the chosen names start at 1.
	 */
	ArrayList<String> Deletelist = new ArrayList<String>();
	ArrayList<SpannableString> searchlist = new ArrayList<SpannableString>();
	static ArrayList<Integer> seletedItems = new ArrayList<Integer>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		att.checkupload(data, att);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The handler must exist before Attachment is built, since it is passed in there.
		call_handler();

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		url = "https://mail-portal.example/mobapp11/index.php";

		data = new HashMap<String, String>();
		data.put("action", "externaluser_list");
		data.put("uid", preferences.getString("Userid", ""));
		data.put("cid", preferences.getString("Companyid", ""));
		data.put("per", Module_Access.ex_mail);

		RESTAsyncTask1 retask = new RESTAsyncTask1(this, this, data, "List");
		retask.execute(url);
		setContentView(R.layout.com_ex_mail);

		att = new Attachment(this, handler);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		getSupportActionBar().setTitle("Compose Mail");

		web = (WebView) findViewById(R.id.actual_message);
		searchbox = (EditText) findViewById(R.id.sender_id1);
		mailsubject = (EditText) findViewById(R.id.mail_subject1);
		mailbody = (EditText) findViewById(R.id.Mail_body1);
		Compose = (EditText) findViewById(R.id.ed_compose);
		recipientid = (TextView) findViewById(R.id.textviewrecipient);
		txt_edittext = (TextView) findViewById(R.id.txt_edittext);
		txt_hidetext = (TextView) findViewById(R.id.txt_hidetext);
		to = (TextView) findViewById(R.id.To);
		to2 = (TextView) findViewById(R.id.To2);
		linear_edit_hide = (LinearLayout) findViewById(R.id.linear_txtview);
		btn = (Button) findViewById(R.id.Add);
		line = (View) findViewById(R.id.view2);
		line2 = (View) findViewById(R.id.view4);
		scrollview = (ScrollView) findViewById(R.id.scrollView);
		lv = (ListView) findViewById(R.id.recepientlist);
		btn.setVisibility(View.GONE);
		Intent i = getIntent();
		from = i.getStringExtra("from");

		if (from.equals("External Mail Forward")) {

			// mailid carries the original sender as shown, e.g. "Name - Company".
			email = i.getStringExtra("mailid");
			mailsub = i.getStringExtra("mailsub");
			mailmsg = i.getStringExtra("mailmsg");
			Msgdate = i.getStringExtra("date");
			Att = i.getStringExtra("Att");
			createdtype = i.getStringExtra("Createdtype");
			Status = "Fw: ";
			fwstatus = "Y";

			Tempmsg = "\nDate  :  " + Msgdate + "\nFrom :  " + email + "\n\nWrote : ";

			// "Fw: " is kept, "Re: " is swapped, anything else gets "Fw: " in front.
			if (mailsub.startsWith(Status)) {
				mailsubject.setText(mailsub);
			} else if (mailsub.startsWith("Re: ")) {
				mailsubject.setText(Status + mailsub.replaceFirst("Re: ", ""));
			} else {
				mailsubject.setText(Status + mailsub);
			}
			mailsub = "\n------ Forwarded Message ------\n" + "\nSubject : " + mailsub + "\n";

		} else if (from.equals("External Mail Reply")) {

			searchbox.setHint("Add Recipient here");
			to2.setVisibility(View.GONE);

			// The reply goes to the sender: mailname is the name, mailid the user id and
			// Createdtype the user type.
			mailname = i.getStringExtra("mailname").trim();
			createdby = i.getStringExtra("mailid");
			createdtype = i.getStringExtra("Createdtype");
			mailsub = i.getStringExtra("mailsub");
			mailmsg = i.getStringExtra("mailmsg");
			Msgdate = i.getStringExtra("date");
			Att = i.getStringExtra("Att");
			Status = "Re: ";
			restatus = "Y";
			Deletelist.add("Select All");
			Deletelist.add(mailname);

			Tempmsg = "\nDate  :  " + Msgdate + "\nFrom : " + i.getStringExtra("name_comp") + "\n\nWrote : ";

			HashMap<String, String> map = new HashMap<String, String>();
			map.put(mailname, createdby);
			map.put(createdby, createdtype);
			oslist.add(map);
			userNames.add(mailname);

			// The trailing comma matches the text the Add button builds, which sending cuts.
			mailname = mailname + ",";

			if (mailsub.startsWith(Status)) {
				mailsubject.setText(mailsub);
			} else if (mailsub.startsWith("Fw: ")) {
				mailsubject.setText(Status + mailsub.replaceFirst("Fw: ", ""));
			} else {
				mailsubject.setText(Status + mailsub);
			}
			mailsub = "\nSubject : " + mailsub + "\n";

		} else {
			mailbody.setVisibility(View.GONE);
			txt_hidetext.setText("");
			linear_edit_hide.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		}

		if (!Status.equals("")) {
			// The quoted original goes under the typed text; an HTML part is shown in the WebView.
			if (mailmsg.contains("<html>")) {
				String[] split = mailmsg.split("<html>");
				mailbody.setText(mailsub + Tempmsg + "\t" + tagreplace(split[0]));
				web.setVisibility(View.VISIBLE);
				web.loadDataWithBaseURL(null, "<html>" + split[1], "text/html", "UTF-8", null);
			} else {
				mailbody.setText(mailsub + Tempmsg + "\t" + tagreplace(mailmsg));
			}
		}

		if (Status.equals("Re: ")) {
			recipientid.setVisibility(View.VISIBLE);
			to.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			recipientid.setText(mailname.toUpperCase());
		}

		// The original mail's attachment goes along, kept from "images" onward.
		if (Att != null && !Att.isEmpty()) {
			Att = att.check_attach(Att);
			att.attachment(0, null, att, Att);
		} else {
			Att = "";
		}

		searchbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lv.getVisibility() == View.VISIBLE) {
					lv.setVisibility(View.GONE);
				}
				scrollview.scrollTo(0, searchbox.getTop());
			}
		});

		recipientid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!recipientid.getText().toString().equals("")) {
					remove_dialog();
				}
			}
		});

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchbox.setHint("Add Recipient here");
				to2.setVisibility(View.GONE);
				if (lv.getCheckedItemCount() > 0) {
					// An empty recipient row starts the list again from the "Select All" label.
					if (recipientid.getText().toString().equals("")) {
						Deletelist.clear();
						Deletelist.add("Select All");
					}
					for (int i = 0; i < lv.getCount(); i++) {
						if (lv.isItemChecked(i) && !Deletelist.contains(searchlist.get(i).toString())) {
							Deletelist.add(searchlist.get(i).toString());
						}
					}
					show_recipients();
					searchbox.getText().clear();
					lv.setVisibility(View.GONE);
					btn.setVisibility(View.GONE);
				}
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int posi, long arg3) {
				if (btn.getVisibility() == View.GONE) {
					btn.setText("Add");
					btn.setVisibility(View.VISIBLE);
				}
			}
		});

		searchbox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String searchtext = searchbox.getText().toString();
				searchlist.clear();
				if (searchtext.length() > 0) {
					line.setVisibility(View.GONE);
					recipientid.setVisibility(View.GONE);
					to.setVisibility(View.GONE);
					// Query and names are both upper-cased, so matching ignores case.
					String rest = searchtext.toUpperCase();
					for (int i = 0; i < userNames.size(); i++) {
						String sam = userNames.get(i).toUpperCase();
						if (sam.contains(rest)) {
							SpannableString ss1 = new SpannableString(sam);
							ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#f08828")), 0, sam.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							searchlist.add(ss1);
						}
					}
				}
				lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				lv.setAdapter(new ArrayAdapter<SpannableString>(Com_ex_mail.this, android.R.layout.simple_list_item_checked, searchlist));
				if (searchlist.size() > 0) {
					lv.setVisibility(View.VISIBLE);
					scrollview.scrollTo(0, recipientid.getBottom());
				} else {
					lv.setVisibility(View.GONE);
					btn.setVisibility(View.GONE);
					if (recipientid.getText().toString().length() > 0) {
						line.setVisibility(View.VISIBLE);
						recipientid.setVisibility(View.VISIBLE);
						to.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		txt_edittext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mailbody.setEnabled(true);
				mailbody.requestFocus();
			}
		});

		txt_hidetext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (txt_hidetext.getText().equals("HIDE TEXT")) {
					mailbody.setVisibility(View.GONE);
					txt_hidetext.setText("SHOW TEXT");
				} else {
					mailbody.setVisibility(View.VISIBLE);
					txt_hidetext.setText("HIDE TEXT");
				}
			}
		});
	}

	/**
	 * Shows the chosen names as "A,\nB," in the recipient row; sending relies on the trailing
	 * comma.
	 */
	private void show_recipients() {
		String name = "";
		for (int i = 1; i < Deletelist.size(); i++) {
			name = name + Deletelist.get(i) + ",\n";
		}
		if (name.length() > 0) {
			name = name.substring(0, name.length() - 1);
		}
		recipientid.setVisibility(View.VISIBLE);
		to.setVisibility(View.VISIBLE);
		line.setVisibility(View.VISIBLE);
		recipientid.setText(name);
	}

	/**
	 * Lets the user tick recipients to remove; row 0 ticks them all.
	 */
	private void remove_dialog() {
		seletedItems.clear();
		final String[] items = Deletelist.toArray(new String[Deletelist.size()]);

		AlertDialog.Builder builderSingle = new AlertDialog.Builder(Com_ex_mail.this);
		builderSingle.setIcon(R.drawable.deleteblue);
		builderSingle.setTitle("Select To Delete");
		builderSingle.setMultiChoiceItems(items, null, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int indexSelected, boolean isChecked) {
				ListView v = ((AlertDialog) dialog).getListView();
				if (indexSelected == 0) {
					seletedItems.clear();
					for (int i = 1; i < items.length; i++) {
						if (isChecked)
							seletedItems.add(i);
						v.setItemChecked(i, isChecked);
					}
				} else if (isChecked) {
					seletedItems.add(indexSelected);
				} else {
					v.setItemChecked(0, false);
					seletedItems.remove(Integer.valueOf(indexSelected));
				}
			}
		});
		builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builderSingle.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Removal runs from the highest index down, so earlier removals don't shift later
				// ones. Removing every name clears the row.
				Collections.sort(seletedItems);
				if ((Deletelist.size() - seletedItems.size()) == 1) {
					Deletelist.clear();
					recipientid.setText("");
					recipientid.setVisibility(View.GONE);
					to.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					searchbox.setHint("");
					to2.setVisibility(View.VISIBLE);
				} else if (seletedItems.size() > 0) {
					for (int i = seletedItems.size() - 1; i >= 0; i--) {
						Deletelist.remove((int) seletedItems.get(i));
					}
					show_recipients();
				}
			}
		});
		builderSingle.show();
	}

	/**
	 * The id is the tag given to RESTAsyncTask1: "List" for the recipients, "mailsent" for the send.
	 */
	@Override
	public void setResult(String result, String id) {
		if (result.contains("Status")) {
			if (id.equals("List")) {
				actionexecute1(result);
			} else if (id.equals("mailsent")) {
				actionexecute(result);
			}
		} else {
			Module_Access.execption(this, result);
		}
	}

	/**
	 * Each user is listed as "Name - Company", the way external mails show their sender.
	 */
	private void actionexecute1(String result) {
		try {
			resobj = new JSONObject(result);
			if (resobj.optBoolean("Status")) {
				JSONArray ja = resobj.optJSONArray("externaluser_list");
				for (int i = 0; i < ja.length(); i++) {
					resobj = ja.optJSONObject(i);
					String Name = resobj.getString("Name").trim() + " - " + resobj.getString("Company_Name").trim();
					String userid = resobj.getString("User_id");
					String usertype = resobj.getString("User_Type");

					HashMap<String, String> map = new HashMap<String, String>();
					map.put(Name, userid);
					map.put(userid, usertype);
					oslist.add(map);
					userNames.add(Name);
				}
			}
		} catch (JSONException e) {
		}
	}

	private void actionexecute(String result) {
		try {
			resobj = new JSONObject(result);
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setCancelable(false);
			if (resobj.optBoolean("Status")) {
				if (fwstatus.equals("Y")) {
					alertDialog.setMessage("Mail Forwarded Successfully");
				} else if (restatus.equals("Y")) {
					alertDialog.setMessage("Mail Replied Successfully");
				} else
					alertDialog.setMessage("Mail Sent Successfully");
			} else {
				alertDialog.setMessage("Mail Not Sent");
			}
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			alertDialog.show();
		} catch (JSONException e) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mail_forward, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menu) {
		switch (menu.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.mail_send:
			send();
			return true;
		case R.id.mail_attach:
			if (Utils_Net.haveNetworkConnection(this)) {
				att.openfilemanager();
			} else {
				Utils_Net.showNoConnectionDialog(this);
			}
			return true;
		case R.id.Home:
			Intent home = new Intent(this, HomePage.class);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			return true;
		default:
			return super.onOptionsItemSelected(menu);
		}
	}

	private void toast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Turns the recipient names into comma-joined ids (pk) and user types (adus), e.g. "12,40" and
	 * "U,U", and posts the mail.
	 */
	private void send() {
		String name = recipientid.getText().toString().trim();
		String sub = mailsubject.getText().toString();
		String pk = "";
		if (searchbox.getText().length() == 0 && name.length() == 0) {
			toast("Please enter email-Id");
		} else if (name.length() == 0) {
			toast("Please enter and select the recipient in the drop down list");
		} else if (sub.equals("")) {
			toast("Please enter subject");
		} else if (!Utils_Net.haveNetworkConnection(this)) {
			Utils_Net.showNoConnectionDialog(this);
		} else {
			// "A,\nB," loses its last comma and splits at ",\n" into "A" and "B", each then trimmed.
			String spilt[] = name.substring(0, name.length() - 1).split(",\n");
			recipientIds = "";
			for (int j = 0; j < spilt.length; j++) {
				String spiltname = spilt[j].trim();
				for (int i = 0; i < userNames.size(); i++) {
					String temp = userNames.get(i);
					if (temp.equalsIgnoreCase(spiltname)) {
						String temp_pk = oslist.get(i).get(temp);
						pk = pk + temp_pk + ",";
						recipientIds = recipientIds + oslist.get(i).get(temp_pk) + ",";
						break;
					}
				}
			}
			pk = pk.substring(0, pk.length() - 1);
			recipientIds = recipientIds.substring(0, recipientIds.length() - 1);

			String usertype = preferences.getString("Usertype", "");
			// Usertype "U" sends the user id as uid; a company login sends the company id.
			String id = usertype.equals("U") ? "Userid" : "Companyid";
			String maindata = Compose.getText().toString() + "\n" + mailbody.getText().toString();

			data.put("action", "mailsent_screen");
			data.put("uid", preferences.getString(id, ""));
			data.put("rmid", "");
			data.put("subj", sub);
			data.put("messg", maindata);
			data.put("type", usertype);
			data.put("fwstatus", fwstatus);
			data.put("restatus", restatus);
			data.put("adus", recipientIds);
			data.put("tn", Calendar.getInstance().getTimeZone().getID());
			data.put("pk", pk);
			data.put("att", att.check_attach(Att));
			data.put("name", preferences.getString("Name", ""));

			RESTAsyncTask1 retask = new RESTAsyncTask1(this, this, data, "mailsent");
			retask.execute(url);
		}
	}

	private void call_handler() {
		// Runs on the main looper, so Att is only changed on the UI thread.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Att = msg.getData().getString("Att");
			}
		};
	}

	/**
	 * Removes every "<...>" run and turns "&nbsp;" into a space.
	 */
	public String tagreplace(String Mmsg) {
		Mmsg = Mmsg.replaceAll("\\<[^>]*>", "");
		Mmsg = Mmsg.replaceAll("&nbsp;", " ");
		return Mmsg;
	}

	@Override
	public void onBackPressed() {
		if (lv.getVisibility() == View.VISIBLE) {
			// Back first closes the suggestion list and brings the recipient row back.
			lv.setVisibility(View.GONE);
			btn.setVisibility(View.GONE);
			if (recipientid.getText().toString().length() > 0) {
				recipientid.setVisibility(View.VISIBLE);
				to.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
			}
		} else {
			// A file uploaded for a new mail that is left unsent is removed from the server.
			if (!Att.isEmpty() && from.equals("External Mail Compose")) {
				att.attach_delete(Att);
			}
			super.onBackPressed();
		}
	}
}
