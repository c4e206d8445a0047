/*
 * Shows one external mail in full. onCreate reads the mail's fields from the launching Intent and
 * renders them through setdetails. It may first fetch the full mail from the server or send a
 * status update, depending on the Intent's extras and what Mail_database holds. Server replies
 * come back through setResult, which uses the tag given to each task to route the reply to
 * actionexecute (full mail), actionexecute2 (delete) or get_to_cc (recipients). Both full bodies
 * and recipient names are written back into the EX_MAIL table, so later views can read them
 * locally. The options menu is rebuilt from createdtype, which a full-mail reply can change.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class External_MailDetails extends BaseActivity implements
		ResultUpdatable1 {
	private SharedPreferences preferences;
	/**
	 * Request parameters for the status update and for the recipient fetch. The recipient fetch
	 * reuses this map and only switches "what" from "0" to "1".
	 */
	private Map<String, String> data = new HashMap<String, String>();
	private JSONObject resobj;
	TextView P_msg, mailbody, to, cc_txt, cc_label, viewdetails;
	RelativeLayout Rel_viewdetails;

	TextView subject, mailid, date, tittleSub;
	WebView message;
	TextView link;

	String Msub = "", Mname = "", Mmid = "", Mdate = "", Mmsg = "",
			Moid = "", sendername = "", email = "", createdtype = "", createdby = "", comp = " ",
	 name_comp = "", Att = "";

	private Mail_database db;
	private String url;
	private int position=0;
	private String mail_pk,timezone;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mail_box);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);

		getSupportActionBar().setTitle("External Mail");
		getSupportActionBar().getTitle();

		db = new Mail_database(this);
		url = "https://app-backend.example/mobapp11/index.php";

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		data.put("action", "get_mail_to_update_rs");

		// Regular users ("U") are identified by Userid. Every other user type is identified by
		// Companyid.
		if ((preferences.getString("Usertype", "")
				.equals("U"))){
			data.put("uid", preferences.getString("Userid", ""));
		} else{

			data.put("uid", preferences.getString("Companyid", ""));
		}
		
		
		subject = (TextView) findViewById(R.id.textView1);
		mailid = (TextView) findViewById(R.id.textView3);
		date = (TextView) findViewById(R.id.textView4);
		P_msg = (TextView) findViewById(R.id.p_msg);
		mailbody = (TextView) findViewById(R.id.mailbodytext);
		message = (WebView) findViewById(R.id.webView1);

		to = (TextView) findViewById(R.id.to);
		cc_txt = (TextView) findViewById(R.id.cc_txt);
		viewdetails = (TextView) findViewById(R.id.viewdetails);
		Rel_viewdetails = (RelativeLayout) findViewById(R.id.Rel_viewdetails);

		message.getSettings().setBuiltInZoomControls(true);
		message.getSettings().setSupportZoom(true);
		message.getSettings().setDisplayZoomControls(true);
		message.getSettings().setJavaScriptEnabled(false);
		message.getSettings().setEnableSmoothTransition(true);
		message.getSettings().setLoadWithOverviewMode(true);
		message.getSettings().setUseWideViewPort(true);
		

		Intent intent = getIntent();

		position = intent.getIntExtra("position", 0);
		mail_pk = intent.getStringExtra("mail_pk");

		sendername = intent.getStringExtra("Name");
		Mdate = intent.getStringExtra("date");
		Msub = intent.getStringExtra("sub");
		Mmsg = intent.getStringExtra("body");
		Att = intent.getStringExtra("att");
		createdtype = intent.getStringExtra("ct");
		createdby = intent.getStringExtra("cb");
		comp = intent.getStringExtra("comp");

		data.put("mid", mail_pk);
		data.put("what", "0");
		
		// The server is asked for the full mail only when both the Intent body and the locally
		// stored body are the text "Tender Mail". The status extras are read only when that test
		// fails.
		if (Mmsg.equals("Tender Mail") && db.retreive_msg_details("EX_MAIL", mail_pk).equals("Tender Mail")) 
			call_ws();
			
			else if (intent.getStringExtra("status").equals("N") && intent.getStringExtra("where").equals("normal")) {
				Noloadasynctask il = new Noloadasynctask(this, this, data, "");
				il.execute(url);
			
			

			}
		

		// Runs straight away with the Intent data, so the screen is filled before any server reply
		// arrives. actionexecute calls it again to repaint with the fetched values.
		setdetails();
		
	
		
		//for View details to fetch To, CC recipients Names
		viewdetails.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The same label toggles between the two states: "View details" shows the
				// recipients and "Hide details" collapses them.
				if(viewdetails.getText().toString().equals("View details")){
				
				HashMap<String,String> list=db.get_to_cc_details("EX_MAIL", mail_pk);
				
			
				// A null from the local cache means the names were never stored, so they are
				// requested from the server. get_to_cc caches them, so later clicks skip the
				// network.
				if (list==null){
				
				data.put("what", "1");
				RESTAsyncTask1 il = new RESTAsyncTask1(External_MailDetails.this,External_MailDetails.this, data, "get_to_cc");
				il.execute(url);
				}
				else{
					
				show_details(list.get("to"),list.get("cc"));
				
					
				}
				}
				else{
					Rel_viewdetails.setVisibility(View.GONE);
					viewdetails.setText("View details");
				}	
			}
		});
	}

	private void call_ws() {
		// A local map, so the shared request map in the field is left unchanged.
		Map<String, String> data = new HashMap<String, String>();

		data.put("action", "mailcontent_screen");

		data.put("uid", preferences.getString("Userid", ""));

		data.put("mid", mail_pk);
		
		
		Calendar c = Calendar.getInstance();
	    TimeZone tz = c.getTimeZone();
	    // The device's zone ID is sent so the server can return times in local time.
	    timezone = tz.getID();
		data.put("timezone", timezone);

		RESTAsyncTask1 il = new RESTAsyncTask1(this,this, data,"Mailshow");
		il.execute(url);
	}

	private void show_details(String _to,String cc) {

		Rel_viewdetails.setVisibility(View.VISIBLE);
			
				to.setText(_to);
				
				// With no CC names, both the label and the text are hidden. The label is looked up
				// only here because no other path touches it.
				if (cc.isEmpty()) {
					cc_label = (TextView) findViewById(R.id.cc_label);
					cc_label.setVisibility(View.GONE);
					cc_txt.setVisibility(View.GONE);
				} else {
					
					cc_txt.setText(cc);
				}
		
		
		viewdetails.setText("Hide details");

		

	}

	private void setdetails() {

		
		subject.setText(Msub);
		// A company of the literal text "null" is shown as blank. For example, createdtype "U"
		// with sender "Ann" then gives "Ann - ".
		if (comp.equals("null")) {
			comp = "";
			email = "";
		}
		// Only mails created by a "U" sender show the company. For example, "Ann" and "Acme" give
		// "Ann - Acme". Other types show the name alone.
		if(createdtype.equals("U")){
			name_comp =sendername+" - "+ comp;
		}else{
			name_comp =sendername;
		}

		
		mailid.setText(name_comp);
		date.setText(Mdate);

			// The text before "<html>" is shown as plain text. The rest goes to the WebView with
			// the tag added back, because split drops it. For example, "Hi<html><body>X</body>"
			// shows "Hi" and loads "<html><body>X</body>".
			if (Mmsg.contains("<html>")) {
				
				String[] split = Mmsg.split("<html>");
				mailbody.setText(tagreplace(split[0]));;
				
				message.loadDataWithBaseURL(null, "<html>" + split[1], "text/html", "UTF-8", null);
				message.setVisibility(View.VISIBLE);

			} else {
				
				
				mailbody.setText(tagreplace(Mmsg));
				
				
				
			}
			// A non-empty attachment value is handed to Attachment to download.
			if(!Att.isEmpty()){
				Attachment att=new Attachment(this,null);
				att.download_attach(this,Att,att);
				}
		

	}

	
	@Override
	public void setResult(String result,String txt) {
		try {
			// A reply without "Status" goes to Module_Access.execption instead of being parsed.
			// The tag passed in when each task was created picks the handler.
			if (result.contains("Status")) {
				
				
				
				if(txt.equals("Mailshow")){
					
					actionexecute(result);
				}else if(txt.equals("delete"))
				{
					actionexecute2(result);
				}else if(txt.equals("get_to_cc")){
					
					get_to_cc(result);
				}
				
			} else {


				Module_Access.execption(this, result);

			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void get_to_cc(String response) {
		
		String to="",cc="";
		try {
			resobj=new JSONObject(response);
			if(resobj.optBoolean("Status")){
				
				
    			JSONArray ja = new JSONArray();

    			ja = resobj.optJSONArray("get_to_cc");
    			
    			for (int i = 0; i < ja.length(); i++) {
    			 resobj = ja.optJSONObject(i);
    				
    			 // A recipient with "st" equal to "1" goes to To and any other value goes to CC,
    			 // each list joined by ", ". For example, (A,1), (B,0), (C,1) give To "A, C" and
    			 // CC "B".
    			 if(resobj.optString("st").equals("1")){	
    			to+=(to.isEmpty() ? "" : ", ")+resobj.optString("n");
    			 }else{
    			cc+=(cc.isEmpty() ? "" : ", ")+resobj.optString("n");
    			 }
    				
    			}
    			
				// quotes are doubled so names stay valid inside the SQL literals
				db.mail_update("EX_MAIL", " TO_NAME = '"+to.replace("'", "''")+"', CC = '"+cc.replace("'", "''")+"'", mail_pk);

						
				show_details(to, cc);
				
				
			}else{
				
				
				// On a false status, the label is put back so the user can retry.
				viewdetails.setText("View details");
				
			}
		} catch (JSONException e) {
		}
		
	}

	private void actionexecute2(String response) {

		try {
			resobj = new JSONObject(response);
			if (resobj.optBoolean("Status")) {
				AlertDialog alertDialog = new AlertDialog.Builder(this)
						.create();
				alertDialog.setMessage("Mail Deleted Successfully");
				// After a successful delete, OK opens TabPage on tab "1". A false status shows
				// nothing.
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
							
								
							Intent Pre = new Intent(External_MailDetails.this,TabPage.class);

							Pre.putExtra("tabValue", "1");
							startActivity(Pre);
										
					}
				});

				alertDialog.show();
				
						
					
			} else {
			}
		} catch (JSONException e) {
		}
	
		
		
	}
	

	private void actionexecute(String response) {

		
		try {
			resobj = new JSONObject(response);
		
			JSONArray ja = new JSONArray();

			// Each element overwrites the mail fields, stores the body in EX_MAIL and repaints.
			// The sender name is not in the reply, so the value from the Intent is kept.
			ja = resobj.optJSONArray("Mail Details");

			for (int i = 0; i < ja.length(); i++) {
		
				resobj = ja.optJSONObject(i);
				
				Msub = resobj.optString(Module_Access.sub);
				email = resobj.optString(Module_Access.email);
				comp = resobj.optString(Module_Access.comp);
				Mmsg = resobj.optString(Module_Access.msg);
				createdtype= resobj.optString(Module_Access.ct);
				createdby=resobj.optString(Module_Access.cb);
				Att =resobj.optString("Att");
				
				db.mail_update("EX_MAIL", "BODY = '"+ Mmsg.replace("'", "''")+ "'", mail_pk);

				setdetails();
				// Makes onCreateOptionsMenu run again, because the reply may have changed
				// createdtype.
				invalidateOptionsMenu();
			}

		} catch (JSONException e) {
		}
		

	
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		
		
		if (createdtype.equals("C")||createdtype.equals("A")) {
			
			getMenuInflater().inflate(R.menu.externalmail, menu);
		}else{
			
		getMenuInflater().inflate(R.menu.mail_details, menu);
		
	
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean t = true;
		Intent home;
		
		switch (item.getItemId()) {
		
		case R.id.reply:
			
			home = new Intent(this, Com_ex_mail.class);

			home.putExtra("mailname", sendername);
			// A reply is addressed to createdby, while a forward passes name_comp as its mailid.
			home.putExtra("mailid", createdby);
			home.putExtra("mailsub", Msub);
			home.putExtra("mailmsg", Mmsg);
			home.putExtra("name_comp", name_comp);
			home.putExtra("date", Mdate);
			home.putExtra("Att", Att);
			home.putExtra("Createdtype", createdtype);
			home.putExtra("from", "External Mail Reply");

			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			

			
			break;

		case R.id.forward:
			
			Intent forward;
			forward = new Intent(this, Com_ex_mail.class);

			forward.putExtra("mailsub", Msub);
			forward.putExtra("mailmsg", Mmsg);
			forward.putExtra("date", Mdate);
			forward.putExtra("mailid", name_comp);
			forward.putExtra("Att", Att);
			forward.putExtra("from", "External Mail Forward");
			forward.putExtra("Createdtype", createdtype);
			forward.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(forward);

			break;
			
		case R.id.delete:
			
			Map<String, String> data = new HashMap<String, String>();

			data.put("action", "mail_delete");
			// The delete request always sends Userid, unlike onCreate, which sends Companyid for
			// non-"U" users.
			data.put("uid", preferences.getString("Userid", ""));
			data.put("mid", mail_pk);
			RESTAsyncTask1 il = new RESTAsyncTask1(this ,this, data, "delete");
			il.execute(url);
			
			break;

		case R.id.Home:
			home = new Intent(this, HomePage.class);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(home);
			
			break;

		case android.R.id.home:
			// Both the up arrow and the back key set TabPage.pagepos to 1 before leaving.
			TabPage.pagepos=1;
			super.onBackPressed();
			
			break;

		default:
			t = super.onOptionsItemSelected(item);
			break;
		}

		return t;
	}
	
	
	public String tagreplace(String Mmsg) {
		
		// Removes every <...> tag first, then decodes a few entities. For example,
		// "<p>A&amp;B</p>" becomes "A&B". Note that "&quot;" turns into a space, not a quote mark.
		return Mmsg.replaceAll("\\<[^>]*>", "").replaceAll("&nbsp;", " ")
				.replaceAll("&quot;", " ").replaceAll("&amp;", "&")
				.replaceAll("&mdash;", "--").replaceAll("&rsquo;", "'")
				.replaceAll("&#39;", "'").replaceAll("&lt;", "<")
				.replaceAll("&gt;", ">");

	}
	
	@Override
	public void onBackPressed() {
		TabPage.pagepos=1;
		finish();

	}
}
