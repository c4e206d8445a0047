/*
 * Composes a message to a fixed support recipient and submits it to the portal endpoint. onCreate
 * reuses the mail layout, hides the web view and the add button, and presets the recipient label.
 * The send menu item checks subject and body, checks connectivity, and starts RESTAsyncTask1 with
 * the request id Send. That task reports back through setResult, which hands the stored reply to
 * actionexecute to show the server's message in a dialog. After a success, the dialog's OK closes
 * the activity; after a failure it only dismisses, so the draft can be edited and sent again.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportMail extends BaseActivity implements ResultUpdatable1 {
	
	Button btn;
	EditText mailsubject,mailbody,searchbox;
	TextView recipientid;
	ScrollView scrollview;
	View line,line2;
	private JSONObject resobj;
	private String jsonStr = null;
	public String url;
	 int count=0;
	 ArrayList<HashMap<String,String>> oslist = new ArrayList<HashMap<String,String>>();
	 /**
	  * Reused for every send. Each send writes the same nine keys, so a retry fully replaces the
	  * previous request body.
	  */
	 private Map<String, String> data=new HashMap<String,String>();
	 String userCode="U";
	 String timenow;
	 private SharedPreferences preferences;
	 ArrayList<String> recipientList=new ArrayList<String>();
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		getSupportActionBar().setTitle("SUPPORT MAIL");
		setContentView(R.layout.support_mail);
		url ="https://portal.example/mobapp11/index.php";
		WebView web=(WebView)findViewById(R.id.actual_message);
		web.setVisibility(View.GONE);
		searchbox=(EditText)findViewById(R.id.sender_id1);
		mailsubject=(EditText)findViewById(R.id.mail_subject1);
		mailbody=(EditText)findViewById(R.id.ed_compose);
		recipientid=(TextView)findViewById(R.id.textviewrecipient);
		btn=(Button)findViewById(R.id.Add);
		scrollview = (ScrollView) findViewById(R.id.scrollView);
		line=(View)findViewById(R.id.view2);
		line2=(View)findViewById(R.id.view4);
		line.setVisibility(View.VISIBLE);
		btn.setVisibility(View.GONE);
		recipientid.setVisibility(View.VISIBLE);
		// This is the only place the label is set in this class, so the recipient check in
		// onOptionsItemSelected passes.
		recipientid.setText("EXAMPLECO SUPPORT TEAM");
		mailbody.setVisibility(View.VISIBLE);
		preferences = PreferenceManager.getDefaultSharedPreferences(SupportMail.this);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mail_forward, menu);
		// The forward menu is reused, but the attachment item is hidden because this screen offers
		// no attachments.
		menu.findItem(R.id.mail_attach).setVisible(false);
		return true;
	}
	
	@Override
	public void setResult(String result,String reqID) {

		try {
			
			jsonStr=result;
			// Only replies tagged Send are handled. A null reqID throws NullPointerException here,
			// and the catch shows the failure toast.
			if(reqID.equals("Send"))
			{
				actionexecute();
			}
			
		} catch (NullPointerException e) {

		e.printStackTrace();
		Toast.makeText(SupportMail.this, "Unable to send mail. Please try again.", Toast.LENGTH_SHORT).show();
	}
		catch (Exception e) {
		e.printStackTrace();
		Toast.makeText(SupportMail.this, "Unable to send mail. Please try again.", Toast.LENGTH_SHORT).show();
	}
		
	}
	private void actionexecute() {


		try {
			resobj = new JSONObject(jsonStr);
			// getString throws JSONException when Status or m is missing. That is only logged, so
			// the user sees no dialog.
			final String sStatus = resobj.getString("Status");
			final String sMessage = resobj.getString("m");

			// The comparison ignores case, so "TRUE" or "True" also count as success. Any other
			// value, including "false", takes the error branch.
			if (sStatus.equalsIgnoreCase("true")) {
				AlertDialog alertDialog = new AlertDialog.Builder(SupportMail.this).create();
				alertDialog.setMessage(sMessage);
				// The dialog cannot be cancelled, so the only way out is OK, which finishes the
				// activity after a successful send.
				alertDialog.setCancelable(false);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();	
					}
				});
				alertDialog.show();
			} else {
				AlertDialog alertDialog = new AlertDialog.Builder(SupportMail.this).create();
				alertDialog.setMessage(sMessage);
				// The failure dialog gets a red background and can still be cancelled. Its OK only
				// dismisses it, keeping the typed subject and body.
				alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.RED));
				alertDialog.getWindow().setTitleColor(getResources().getColor(R.color.white));
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();	
					}
				});
				alertDialog.show();

			}
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Up acts like the back button, and the menu event is then passed on to the
			// superclass.
			super.onBackPressed();
			return super.onOptionsItemSelected(item);
		
		case R.id.Home:
			  Intent Pre=new Intent(SupportMail.this,HomePage.class);
			  startActivity(Pre);
			  break;
		case R.id.mail_send:
				// The recipient label is preset in onCreate, so the else branch runs only if that
				// text has been emptied.
				if(!(recipientid.getText().toString().trim().equals("")))
				{
				String email="support.user@portal.example ";
				// drop the trailing space
				email=email.substring(0, email.length()-1);
				Log.e("email id",email);
				Log.e("ggg",userCode);
				DateFormat format1 = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
				Date date = new Date();
				format1.format(date);
				url ="https://portal.example/mobapp11/index.php";
				 preferences = PreferenceManager.getDefaultSharedPreferences(SupportMail.this);
				String msgText=mailbody.getText().toString();
				String maindata = msgText;
				 preferences = PreferenceManager.getDefaultSharedPreferences(SupportMail.this);
				
				// Connectivity is checked before the fields, so an offline user sees the
				// no-connection dialog even when the fields are empty.
				if(Utils_Net.haveNetworkConnection(SupportMail.this))
				{
					if(!mailsubject.getText().toString().equals("") && !maindata.equals(""))
					{
						data.put("action", "support_mail");
						// Missing preference keys fall back to empty strings, so the request is
						// still sent without a stored user id or name.
						data.put("memid", preferences.getString("Userid",""));
						data.put("uid", preferences.getString("Name",""));
						data.put("mailid", preferences.getString("Useremailid",""));
						data.put("designation", preferences.getString("Designation", ""));
						data.put("companyname", preferences.getString("Company_name", ""));
						data.put("subj", mailsubject.getText().toString());
						data.put("messg",maindata);
						data.put("support", "c");
						// The Send id comes back as reqID in setResult and selects actionexecute.
						RESTAsyncTask1 il = new RESTAsyncTask1(SupportMail.this, this, data,"Send");
						il.execute(url);
					}
					else
					{
						Toast toast=Toast.makeText(SupportMail.this, "All fields are mandatory", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					
				}else{

					Utils_Net.showNoConnectionDialog(SupportMail.this);
				}
				}
				else if(recipientid.getText().toString().trim().equals(""))
				{
					
					Toast toast=Toast.makeText(SupportMail.this, "Please enter email-Id", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;
			
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}
	
	

}
