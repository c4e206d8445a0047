/*
 * Shows one externally sent mail. onCreate fills the header from the launching intent and from
 * External_SentMails.splitlist at the passed position, then posts a "sentmaildetails" request
 * whose reply comes back through setResult tagged "externalsentmsg" and fills the body. setResult
 * sends each tagged reply to its own handler: message body, delete confirmation or recipient list.
 * The "view more" link fetches recipients and keeps them in rec_names once the server reports
 * success, then reuses them. Menu actions delete the mail, forward it to Com_ex_mail or go home,
 * and back returns to the sent-items tab page.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Sent_DetailsExternal extends BaseActivity implements
		ResultUpdatable1 {

	/**
	 * Holds the most recently parsed reply. Every handler overwrites it, so it only reflects the
	 * last response.
	 */
	private JSONObject resobj;

	private SharedPreferences preferences;
	private AlertDialog.Builder alert;
	TextView subject, name, mailid, date, viewmore, link;
	WebView message;
	TextView mailbody;
	String Mmsg;
	String id;
	String date1;
	String name1 = "";
	String createdtype = "";
	String subject1 = "", _att = "";
	private String url;
	String name_comp;
	String comp = "";
	private Map<String, String> data = new HashMap<String, String>();
	private Map<String, String> data1 = new HashMap<String, String>();
	/**
	 * Recipient names from the last successful "rec_details" reply; null means they have not been
	 * fetched yet.
	 */
	String rec_names[];

	String tempname = "";
	private int pos = 0;// position of the mail in the sent list
	private String[] temp;
	private String pk;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Reset to null so the first "view more" tap always asks the server for recipients.
		rec_names = null;
		this.setContentView(R.layout.sentitemsnew);
		preferences = PreferenceManager
				.getDefaultSharedPreferences(Sent_DetailsExternal.this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(
				R.drawable.mail_back);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("External Sent Details");
		this.getSupportActionBar().getTitle();

		link = (TextView) findViewById(R.id.textView7);
		subject = (TextView) findViewById(R.id.textView1);
		name = (TextView) findViewById(R.id.textView2);
		mailid = (TextView) findViewById(R.id.textView3);
		date = (TextView) findViewById(R.id.textView4);
		viewmore = (TextView) findViewById(R.id.viewmore);
		message = (WebView) findViewById(R.id.webviewtender);
		mailbody = (TextView) findViewById(R.id.mailbodytext);
		message.getSettings().setBuiltInZoomControls(true);
		message.getSettings().setSupportZoom(true);
		message.getSettings().setDisplayZoomControls(true);
		message.getSettings().setJavaScriptEnabled(false);
		message.getSettings().setEnableSmoothTransition(true);

		message.getSettings().setLoadWithOverviewMode(true);
		message.getSettings().setUseWideViewPort(true);

		Intent intent = getIntent();
		pk = intent.getStringExtra("mail_pk");
		pos = intent.getIntExtra("pos", 0);
		_att = intent.getStringExtra("att");
		Log.e("pk", pk);
		date1 = intent.getStringExtra("date");
		name1 = intent.getStringExtra("name");
		subject1 = intent.getStringExtra("subject");

		// The same endpoint serves the detail, recipient and delete requests; only the posted map
		// differs.
		url = "https://mailhost.example/mobapp11/index.php";

		data.put("action", "sentmaildetails");
		data.put("pk", pk);
		
		// Runs asynchronously; the reply reaches setResult with the id "externalsentmsg", so the
		// body fields stay empty until then.
		RESTAsyncTask1 il = new RESTAsyncTask1(Sent_DetailsExternal.this,
				Sent_DetailsExternal.this, Sent_DetailsExternal.this.data, "externalsentmsg");
		il.execute(url);

		// Recipient entries come from the list screen's shared data, indexed by the "pos" extra,
		// which defaults to 0 when it is missing.
		temp = External_SentMails.splitlist.get(pos)
				.get(External_SentMails.TAG_Namecompany);

		// Each entry is prepended, so the order is reversed: {"A","B"} gives "A ," and then "B ,A
		// ,".
		for (int i = 0; i < temp.length; i++) {
			tempname = temp[i] + " ," + tempname;
		}
		// The full list is only offered when there are more than five entries.
		if (temp.length > 5) {
			viewmore.setVisibility(View.VISIBLE);
		}
		
		Log.e("tempname", tempname);
		// Drops the trailing " ," left by the loop, so "B ,A ," is shown as "B ,A".
		mailid.setText(tempname.substring(0, tempname.length() - 2));
		// The sender line shows the stored "Name" preference, not the "name" extra from the
		// intent.
		name.setText(preferences.getString("Name", ""));
		subject.setText(subject1);
		date.setText(date1);
		viewmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fetch the recipient list once, then reuse it
				if (rec_names == null) {
					// Cleared so the "sentmaildetails" keys are not posted along with the
					// recipient request; the map is then refilled with action, cid and pk.
					data.clear();
					Sent_DetailsExternal.this.data.put("action",
							"external_sent_recipientdetails");
					Sent_DetailsExternal.this.data.put("cid", preferences
							.getString("Companyid", ""));
					Sent_DetailsExternal.this.data.put("pk", pk);
					RESTAsyncTask1 il = new RESTAsyncTask1(
							Sent_DetailsExternal.this,
							Sent_DetailsExternal.this,
							Sent_DetailsExternal.this.data, "rec_details");
					il.execute(url);
				} else {
					alert.setIcon(R.drawable.ic_launcher);
					alert.setTitle("Recipients");
					alert.setItems(rec_names, null);
					alert.show();
				}

			}
		});
		// One builder is shared by every dialog here, so settings from an earlier show carry over.
		// It is created before any click can reach the listener above.
		alert = new AlertDialog.Builder(Sent_DetailsExternal.this);
		// A non-empty "att" extra starts the attachment download as soon as the screen opens.
		if(_att.isEmpty()==false){
			Attachment att=new Attachment(this, null);
			att.download_attach(this, _att, att);
		}
	}
	

	@Override
	public void setResult(String result, String id) {
		// Any exception thrown by a handler is caught and printed, and replies with an unknown id
		// are ignored.
		try {
			if (id.equals("externalsentmsg")) {
				this.actionexecute(result);
			} else if(id.equals("delete")){
				this.actionexecute2(result);
			}else if(id.equals("rec_details")){
				this.rec_details(result);
			
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void rec_details(String response) {
		try {
			// A reply that is not valid JSON returns without showing any dialog.
			resobj=new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// "Details" is a single comma-separated string; splitting it gives the dialog items and
		// fills the cache.
		if (resobj.optBoolean("Status")) {
			String rec_details = resobj.optString("Details");
			rec_names = rec_details.split(",");
			// Clears a message left by an earlier failure; otherwise it would be shown instead of
			// the name list.
			alert.setMessage(null);
			alert.setIcon(R.drawable.ic_launcher);
			alert.setTitle("Recipients");
			alert.setItems(rec_names, null);
			alert.show();
		} else {
			// On failure rec_names stays null, so the next tap asks the server again.
			alert.setIcon(R.drawable.ic_launcher);
			alert.setTitle("Oops!!!");
			alert.setMessage("No More Details");
			alert.show();
		}

	}

	private void actionexecute(String response) {
		try {

			resobj = new JSONObject(response);
			if (resobj.optBoolean("Status")) {
				// A missing "msg" throws JSONException and leaves the body unchanged; comp and
				// createdtype are kept for forwarding.
				String jo = resobj.getString("msg");
				Mmsg = jo;
				comp = resobj.optString(Module_Access.comp);
				createdtype = resobj.optString(Module_Access.ct);
				// The text before the first "<html>" goes to the TextView with tags stripped, and
				// the rest is reopened with "<html>" and rendered in the WebView. For example,
				// "Hi<html><b>x</b>" shows "Hi" above a page containing <b>x</b>.
				if (Mmsg.contains("<html>")) {
					String[] split = Mmsg.split("<html>");
					mailbody.setText(tagreplace(split[0]));
					message.loadDataWithBaseURL(null, "<html>" + split[1], "text/html", "UTF-8", null);
				} else {
					// Plain messages hide the WebView. The second setText overrides the first and
					// adds two leading tabs.
					message.setVisibility(View.GONE);
					mailbody.setText(tagreplace(Mmsg));
					mailbody.setText("\t\t" + tagreplace(Mmsg));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tags are removed before &lt; and &gt; are decoded, so "&lt;b&gt;" ends as the text "<b>" and
	 * is not stripped. &quot; becomes a space.
	 */
	public String tagreplace(String Mmsg) {
		return Mmsg.replaceAll("\\<[^>]*>", "").replaceAll("&nbsp;", " ")
				.replaceAll("&ldquo;", "'").replaceAll("&quot;", " ")
				.replaceAll("&amp;", "&").replaceAll("&mdash;", "--")
				.replaceAll("&rsquo;", "'").replaceAll("&#39;", "'")
				.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
	}

	private void actionexecute2(String response) {
		try {
			
				resobj = new JSONObject(response);
				// Only a successful delete shows a dialog; a failed one does nothing visible.
				if (resobj.optBoolean("Status")) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							Sent_DetailsExternal.this).create();
					alertDialog.setMessage("Mail Deleted Successfully");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// OK leads to the same tab page and "tabValue" that the back button
							// uses.
							Intent Pre = new Intent(Sent_DetailsExternal.this,
									SentItems_Tabspage.class);
							Pre.putExtra("tabValue", "1");
							startActivity(Pre);

						}
					});
					alertDialog.show();
				}
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tabpagesentitems, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back does not call the superclass and does not finish this activity; it starts the
		// sent-items tab page on tab "1".
		Intent tabintent = new Intent(Sent_DetailsExternal.this,
				SentItems_Tabspage.class);
		tabintent.putExtra("tabValue", "1");
		startActivity(tabintent);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnVal = true;
		switch (item.getItemId()) {
		case android.R.id.home:

			// The superclass back handling is used here, not this class's override, so Up does not
			// open the tab page.
			super.onBackPressed();
			// Up also goes through the default handling
			returnVal = super.onOptionsItemSelected(item);
			break;
		case R.id.delete:
			Log.e("delete clicked", "delete clicked");
			// A separate map is used so the delete request never carries keys from the detail or
			// recipient requests.
			Sent_DetailsExternal.this.data1.put("action", "mail_delete");
			// Company users (Usertype "C") are identified by Companyid and everyone else by
			// Userid.
			if (preferences.getString("Usertype", "")
					.equalsIgnoreCase("C")) {

				Sent_DetailsExternal.this.data1.put("uid",
						preferences.getString("Companyid", ""));
			} else {

				Sent_DetailsExternal.this.data1.put("uid",
						preferences.getString("Userid", ""));
			}
			Sent_DetailsExternal.this.data1.put("mid", pk);

			Log.e("MAIL", pk);

			RESTAsyncTask1 il1 = new RESTAsyncTask1(Sent_DetailsExternal.this,
					Sent_DetailsExternal.this, Sent_DetailsExternal.this.data1,
					"delete");
			il1.execute(url);
			break;

		case R.id.forward:
			Intent forward = new Intent(Sent_DetailsExternal.this,
					Com_ex_mail.class);
			// comp comes from the detail reply, so forwarding before that reply arrives sends the
			// name alone and a null Mmsg; String.valueOf keeps the log call working.
			name_comp = name1 + comp;
			forward.putExtra("mailid", name_comp);
			Log.e("name_comp", name_comp);
			forward.putExtra("mailsub", subject1);
			Log.e("subject1", subject1);
			forward.putExtra("mailmsg", Mmsg);
			Log.e("Mmsg", String.valueOf(Mmsg));
			forward.putExtra("date", date1);
			Log.e("Mdate", date1);
			forward.putExtra("from", "External Mail Forward");
			forward.putExtra("Createdtype", createdtype);
			Log.e("createdtype", createdtype);
			// CLEAR_TOP reuses an existing Com_ex_mail instance on the back stack and removes the
			// activities above it.
			forward.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(forward);
			break;
		case R.id.Home:
			Intent intent = new Intent(Sent_DetailsExternal.this, HomePage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			returnVal = super.onOptionsItemSelected(item);
			break;
		}

		return returnVal;
	}
}
