/*
 * Shows one internal mail whose header fields (subject, sender, date, attachment, status, source)
 * come from the launching Intent. onCreate sends a "mailcontent_screen" request for the body and,
 * for unread mail opened from the normal list, a "get_mail_to_update_rs" request; answers return
 * through setResult, which dispatches on the request id ("Mailshow", "delete", "get_to_cc"). To
 * and CC names are shown on demand, read from the local Mail_database when cached and otherwise
 * fetched and then written back. The options menu deletes the mail or opens forward and reply
 * screens with the decoded subject and loaded body.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galriren.bgi.activity.ForwardMailPage;
import com.galriren.bgi.activity.GccTenderDetailPage;
import com.galriren.bgi.activity.ReplyMailPage;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailDetail extends BaseActivity implements ResultUpdatable1{
	TextView subject;
	TextView mailid;
	TextView date;
	TextView mailbody;
	WebView message;
	String name = "";String Msub = "";String createdtype = "";String createdby = "";String email = "";String comp = "";
	String Mdate = "";String Mmsg = "";String name_comp = "";String placeholderText = "";String Att = "";
	/**
	 * Request map shared by the mark-as-read call and the To/CC lookup; the lookup reuses it with
	 * "what" changed from "0" to "1".
	 */
	private Map<String, String> data;
	private String url;
	private JSONObject resobj;
	private int position = 0;
	private String mail_pk;
	private String rs_status,timezone,sMailBase="";
	private SharedPreferences preferences;
	TextView to;TextView cc_txt;TextView cc_label;TextView link;TextView P_msg;TextView viewdetails;
	RelativeLayout Rel_viewdetails; 
	Mail_database db;
	private ShimmerTextView Tv_shimmerBody;
	private Shimmer shimmer;
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_box);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		getSupportActionBar().setTitle("Internal Mail");
		getSupportActionBar().getTitle();

		db = new Mail_database(this);
		data = new HashMap<String, String>();
		url = "https://mobile.example/mobapp11/index.php";
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		data.put("action", "get_mail_to_update_rs");
		// Users of type "U" are identified by Userid and all others by Companyid.
		if(preferences.getString("Usertype", "").equals("U")){
			data.put("uid", preferences.getString("Userid", ""));
		}else{
			data.put("uid", preferences.getString("Companyid", ""));
		}
		subject = (TextView) findViewById(R.id.textView1);
		mailid = (TextView) findViewById(R.id.textView3);
		P_msg = (TextView) findViewById(R.id.p_msg);
		date = (TextView) findViewById(R.id.textView4);
		mailbody = (TextView) findViewById(R.id.mailbodytext);
		Tv_shimmerBody = (ShimmerTextView) findViewById(R.id.message_shimmer_tv);
		message = (WebView) findViewById(R.id.webView1);
		
		to = (TextView) findViewById(R.id.to);
		cc_txt = (TextView) findViewById(R.id.cc_txt);
		viewdetails = (TextView) findViewById(R.id.viewdetails);
		Rel_viewdetails = (RelativeLayout) findViewById(R.id.Rel_viewdetails);

		Intent intent = getIntent();
		position = intent.getIntExtra("position", 0);
		Log.e("position", Integer.toString(position));
		// mail_pk and preferences must be set before call_ws, which reads both.
		mail_pk = intent.getStringExtra("mail_pk");
		Mdate = intent.getStringExtra("date");
		name = intent.getStringExtra("sender_name");
		Msub = intent.getStringExtra("sub");
		Mmsg = intent.getStringExtra("body");
		Att = intent.getStringExtra("att");
		createdtype = intent.getStringExtra("ct");
		createdby = intent.getStringExtra("cb");
		rs_status = intent.getStringExtra("status");
		sMailBase = intent.getStringExtra("MailBase");
		data.put("mid", mail_pk);
		data.put("what", "0");

		// The body request is sent before the mark-as-read request and neither waits for the
		// other.
		call_ws();

		// Requires the "status" and "where" extras; only status "N" opened from "normal" sends the
		// update.
		if (rs_status.equals("N")) {
			if ((intent.getStringExtra("where")).equals("normal")) {
				// Its id "" matches no branch in setResult, so a reply containing "Status" is
				// ignored.
				Noloadasynctask il = new Noloadasynctask(this, this, data,"");
				il.execute(url);
			}
		}

		// name_comp keeps the sender name for the forward and reply screens.
		name_comp = name;
		setdetails();

		viewdetails.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The label text doubles as the toggle state: "View details" opens the panel,
				// anything else closes it.
				if (viewdetails.getText().toString().equals("View details")) {
					HashMap<String, String> details = db.get_to_cc_details("IN_MAIL", mail_pk);
					// A null cache entry triggers a server fetch whose reply arrives in get_to_cc.
					if (details == null) {
						data.put("what", "1");
						RESTAsyncTask1 il = new RESTAsyncTask1(MailDetail.this,
								MailDetail.this, data, "get_to_cc");
						il.execute(url);
						
					}else{
						show_details(details.get("to"),details.get("cc"));
					}
				}else{
					Rel_viewdetails.setVisibility(View.GONE);
					viewdetails.setText("View details");
				}

			}
		});
		
		Tv_shimmerBody.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The current body text is sent as the TenderId to the tender detail page, and
				// only when a network connection exists.
				if (Utils_Net.haveNetworkConnection(MailDetail.this)) {
					Intent intent = new Intent(MailDetail.this,
							GccTenderDetailPage.class);
					intent.putExtra("TenderId", Mmsg);
					startActivity(intent);
				}else {
				Utils_Net.showNoConnectionDialog(MailDetail.this);	
				}	
				
			}
		});

		}



	private void show_details(String _to, String cc) {
		Rel_viewdetails.setVisibility(View.VISIBLE);
		to.setText(_to);
		// An empty CC hides both the label and its text, and this method never makes them visible
		// again.
		if (cc.isEmpty()) {
			cc_label = (TextView) findViewById(R.id.cc_label);
			cc_label.setVisibility(View.GONE);
			cc_txt.setVisibility(View.GONE);
		}else{
			cc_txt.setText(cc);
		}
		viewdetails.setText("Hide details");
	}



	private void call_ws() {
		// A separate local map, so the shared request map keeps its own action and uid.
		Map<String, String> data = new HashMap<String, String>();
		data.put("action", "mailcontent_screen");
		// Always sends Userid, whatever the user type.
		data.put("uid", preferences.getString("Userid", ""));
		data.put("mid", mail_pk);

		Calendar c = Calendar.getInstance(); 
		TimeZone tz = c.getTimeZone();
		// Sends the device's default zone ID, for example "Europe/London".
		timezone  = tz.getID();
		data.put("timezone", timezone);

		RESTAsyncTask1 il = new RESTAsyncTask1(this, this, data,"Mailshow");
		il.execute(url);
	}

	@Override
	public void setResult(String result, String id) {
		// Exceptions from the handlers, such as a NullPointerException when an expected array is
		// absent, are caught and only printed.
		try {
			if (result.contains("Status")) {
				if (id.equals("Mailshow"))
					actionexecute(result);
				else if (id.equals("delete"))
					actionexecute2(result);
				else if(id.equals("get_to_cc"))
					get_to_cc(result);
			} else {
				Module_Access.execption(this, result);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void actionexecute2(String response) {
		try {
			resobj = new JSONObject(response);
			// On a false Status nothing is shown and the activity stays open.
			if (resobj.optBoolean("Status")) {
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setMessage("Mail Deleted Successfully");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						 // After OK, TabPage opens with tabValue "0" and this screen finishes.
						 Intent Pre = new Intent(MailDetail.this, TabPage.class);
							Pre.putExtra("tabValue", "0");
						 startActivity(Pre);
						 finish();
					}
				});
				alertDialog.show();
			}
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void actionexecute(String response) {
		try {
			resobj = new JSONObject(response);
			JSONArray ja = new JSONArray();
			ja = resobj.optJSONArray("Mail Details");
			// With more than one entry, the last entry's fields are the ones kept.
			for (int i = 0; i < ja.length(); i++) {
				JSONObject obj = ja.getJSONObject(i);
				Mmsg = obj.getString("msg");
				createdtype = obj.getString("ct");
				createdby = obj.getString("cb");
				email = obj.getString("email");
			}

			// Runs after the loop, so an empty array leaves the body as taken from the Intent.
			displayMsg(Mmsg);

		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
	}

	private void get_to_cc(String response) {
		
		try {
			resobj = new JSONObject(response);
			// On success the names are stored in Mail_database before being shown, so later taps
			// are served from the cache.
			if (resobj.optBoolean("Status")) {
				JSONArray ja = new JSONArray();
				ja = resobj.optJSONArray("get_to_cc");
				String to = "",cc = "";
				
				for (int i = 0; i < ja.length(); i++) {
					resobj = ja.optJSONObject(i);
					// "st" of "1" marks a To recipient and anything else a CC. Names of each kind
					// are joined with commas.
					if (resobj.optString("st").equals("1")) {
						to += (to.isEmpty() ? "" : ", ") + resobj.optString("n");
					}else{
						cc += (cc.isEmpty() ? "" : ", ") + resobj.optString("n");
					}
					
				}
				// single quotes are doubled so names cannot break the SQL fragment
				db.mail_update("IN_MAIL", " TO_NAME = '"+to.replace("'", "''")+"', CC = '"+cc.replace("'", "''")+"'", mail_pk);
				show_details(to,cc);
			}else{
				// On a false Status the panel stays hidden but the label flips, so the next tap
				// only resets it to "View details".
				viewdetails.setText("Hide details");
			}
		}catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
		
		
	}

	private void setdetails() {

		// Only a nonblank subject is treated as Base64 and decoded as UTF-8; a blank one is shown
		// as it is.
		if (Msub.trim().length() > 0) {
			byte decodeValue[] = Base64.decode(Msub, Base64.DEFAULT);
			try {
				String sSubject = new String(decodeValue, "UTF-8");
				Msub = sSubject;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		subject.setText(Msub);
		mailid.setText(name);
		date.setText(Mdate);

		// A nonempty att value starts the attachment download as soon as the screen opens.
		if (!Att.isEmpty()) {
			Attachment att = new Attachment(this, null);
			att.download_attach(this, Att, att);
		}
		// GC mails show the body as an animated ShimmerTextView that links to the tender page; the
		// shimmer is cancelled in onDestroy.
		if (sMailBase != null && sMailBase.equalsIgnoreCase("GC")) {
			mailbody.setVisibility(View.GONE);
			Tv_shimmerBody.setVisibility(View.VISIBLE);
			shimmer = new Shimmer();
			shimmer.setDuration(1500);
			shimmer.start((ShimmerTextView) Tv_shimmerBody);
		} else {
			mailbody.setVisibility(View.VISIBLE);
			Tv_shimmerBody.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the message text; an HTML part is loaded into the web view.
	 * 
	 * @param sMsg
	 *            message to display
	 */
	private void displayMsg(String sMsg) {
		// Text before the first "<html>" goes to the text view with tags stripped, and only the
		// text between the first and second markers goes to the WebView, with the marker put back.
		// For "Hi<html><b>x</b>" the text view gets "\t\tHi" and the WebView "<html><b>x</b>".
		if (sMsg.contains("<html>")) {
			String[] split = sMsg.split("<html>");
			mailbody.setText("\t\t" + tagreplace(split[0]));
			message.loadDataWithBaseURL(null, "<html>" + split[1], "text/html",
					"UTF-8", null);
			message.setVisibility(View.VISIBLE);
		} else {
			mailbody.setText("\t\t" + tagreplace(sMsg));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mail_details, menu);
		
		// GC and TG mails cannot be replied to, though forward stays available.
		if (sMailBase != null && (sMailBase.equalsIgnoreCase("GC") || sMailBase.equalsIgnoreCase("TG"))) {
			menu.findItem(R.id.reply).setVisible(false);
		}
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Resets TabPage.pagepos before going back, as onBackPressed does.
			TabPage.pagepos = 0;
			super.onBackPressed();
			return true;
		case R.id.Home:
			Intent home1 = new Intent(this, HomePage.class);
			home1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home1);
			return true;

		case R.id.delete:
			Log.e("delete clicked", "delete clicked");
			Map<String, String> data = new HashMap<String, String>();
			data.put("action", "mail_delete");
			// Here only type "C" uses Companyid and every other type uses Userid, the reverse of
			// the test in onCreate.
			if(preferences.getString("Usertype", "").equalsIgnoreCase("C"))
				data.put("uid", preferences.getString("Companyid",""));
			else
				data.put("uid", preferences.getString("Userid",""));
			data.put("mid", mail_pk);
			// The reply reaches actionexecute2 through the "delete" id.
			RESTAsyncTask1 il1 = new RESTAsyncTask1(this, this, data, "delete");
			il1.execute(url);
			return true;
		case R.id.forward:
			Intent forward = new Intent(this, ForwardMailPage.class);
			forward.putExtra("name_comp", name_comp);
			// Msub has already been Base64-decoded by setdetails at this point.
			forward.putExtra("mailsub", Msub);
			forward.putExtra("mailmsg", Mmsg);
			forward.putExtra("date", Mdate);
			forward.putExtra("Att", Att);
			forward.putExtra("from", "Internal Mail Forward");
			forward.putExtra("Createdtype", createdtype);
			forward.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(forward);
			return true;

		case R.id.reply:
			Intent home = new Intent(this, ReplyMailPage.class);
			home.putExtra("sender_name", name);
			home.putExtra("name_comp", name_comp);
			home.putExtra("email", email);
			home.putExtra("mailsub", Msub);
			home.putExtra("mailmsg", Mmsg);
			home.putExtra("date", Mdate);
			home.putExtra("Createdtype", createdtype);
			home.putExtra("createdby", createdby);
			home.putExtra("Att", Att);
			home.putExtra("from", "Internal Mail Reply");
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * replace all HTML tags from msg.
	 * 
	 * @param Mmsg
	 *            where to perform operation
	 * 
	 * @return filter msg
	 */
	public String tagreplace(String Mmsg) {
		// Tags are stripped before entities are decoded, so a decoded "&lt;b&gt;" stays as the
		// text "<b>". Because "&amp;" is decoded before "&lt;", "&amp;lt;" ends up as "<".
		// "&quot;" becomes a space, not a quote.
		Mmsg = Mmsg.replaceAll("\\<[^>]*>", "");
		Mmsg = Mmsg.replaceAll("&nbsp;", " ");
		Mmsg = Mmsg.replaceAll("&quot;", " ");
		Mmsg = Mmsg.replaceAll("&amp;", "&");
		Mmsg = Mmsg.replaceAll("&mdash;", "--");
		Mmsg = Mmsg.replaceAll("&rsquo;", "'");
		Mmsg = Mmsg.replaceAll("&#39;", "'");
		Mmsg = Mmsg.replaceAll("&lt;", "<");
		Mmsg = Mmsg.replaceAll("&gt;", ">");
		// For "<p>Tom &amp; Ann</p>" the result is "Tom & Ann".
		return Mmsg;
	}

	@Override
	public void onBackPressed() {
		// Finishes directly instead of calling super, after resetting TabPage.pagepos.
		TabPage.pagepos = 0;
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shimmer != null) {
			shimmer.cancel();
		}
	}
}
