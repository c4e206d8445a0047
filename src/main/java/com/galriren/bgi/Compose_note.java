/*
 * Lets the user write a note on an item named by the module, submodule and reference number from
 * the launching intent, then posts it from the send menu item. The send path reads both text
 * fields and needs a non-empty comment and a network connection. It then hands a post_note request
 * to RESTAsyncTask1, with this activity as the result receiver. The reply comes back through
 * setResult, which shows a success or failure dialog whose OK button closes the screen. Unexpected
 * reply text goes to Module_Access.execption instead.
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
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Compose_note extends BaseActivity implements ResultUpdatable1{
	private SharedPreferences preferences;
	private HashMap<String,String> data;
	public String url,type_note;
	EditText Topic,comments;
	TextView type;
	WebView content;
	String IPadd,timezone;
	private JSONObject resobj;
	public String notetopic,module,smod,refno,status;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		getSupportActionBar().setTitle("Note");
		url = "https://portal.example/mobapp11/index.php";
		preferences=PreferenceManager.getDefaultSharedPreferences(this);
		data=new HashMap<String,String>();

		Topic = (EditText) findViewById(R.id.Note_subject);
		comments = (EditText) findViewById(R.id.Note_Comments);
		type=(TextView)findViewById(R.id.type);

		IpUtils.getMACAddress("wlan0");
		IpUtils.getMACAddress("eth0");
		// Only the IP address result is kept; it is sent as the ip field of the post.
		IPadd=IpUtils.getIPAddress(true);
		IpUtils.getIPAddress(false);
		
		Calendar c = Calendar.getInstance();		
		TimeZone tz = c.getTimeZone();
		timezone=tz.getID();
		
		
		Intent intent1 = getIntent();
  		// The topic is prefilled from the intent's notedetails value and stays editable before
  		// sending.
  		notetopic =intent1.getStringExtra("notedetails");
  		Topic.setText(notetopic);
  		module =intent1.getStringExtra("module");
  		smod =intent1.getStringExtra("smod");
  		refno =intent1.getStringExtra("refno");
  		
  		type_note=intent1.getStringExtra("type");
  		// The label shows the intent's type value followed by a colon.
  		type.setText(type_note+":");
  		try
  		{
  		status=intent1.getStringExtra("status");
  		}catch(Exception e)
  		{
  			e.printStackTrace();
  		}
  		// Without a status extra, the note is posted with status C.
  		if(status==null)
  			status="C";
  		Log.e("note status",status);
	}


	
	@Override
	public void setResult(String result,String type) {
		// Any reply containing the text Status is treated as a JSON result. Everything else,
		// including error text, goes to the shared exception handler.
		if(result.contains("Status"))
			actionexecute(result);
		else
			Module_Access.execption(Compose_note.this,result);
		
	}
	
	private void actionexecute(String response)
	{
		try {
            resobj = new JSONObject(response);
            
            AlertDialog alertDialog = new AlertDialog.Builder(Compose_note.this).create();
            
            // optBoolean gives false when Status is missing or not true, so those replies also
            // show Post Failed.
            if(resobj.optBoolean("Status") == true)
            {
            	alertDialog.setMessage("Posted Successfully");
            	alertDialog.setCancelable(false);
            }
            	
            else 
            {
            	alertDialog.setMessage("Post Failed");
            	alertDialog.setCancelable(false);
            }
  
            // Both dialogs are non-cancellable, so OK is the only way out, and it finishes the
            // activity.
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
            	   finish();
               } });
                       
  
                // Showing Alert Message
               alertDialog.show();
            } 
		catch (JSONException exception)
            { Log.e("JSON Parser", "Error parsing data "+exception.toString());  }
		catch(NullPointerException e)
	        {
	        	e.printStackTrace();
	        }
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater MI=getMenuInflater();
		MI.inflate(R.menu.mail_forward, menu);
		MenuItem attach=menu.findItem(R.id.mail_attach);
		// The mail menu is reused with its attach item hidden, leaving send and the navigation
		// items.
		attach.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menu) {

		switch (menu.getItemId()) {
		case R.id.mail_send:

			// The views are looked up again here before their text is read.
			Topic = (EditText) findViewById(R.id.Note_subject);
			type=(TextView)findViewById(R.id.type);
			comments = (EditText) findViewById(R.id.Note_Comments);
						
			String topic=Topic.getText().toString();
						
			String comment=comments.getText().toString();
			
			// The map is reused across sends, so it is emptied first to drop fields from an
			// earlier attempt.
			if(data.size()>0)
				data.clear();
			
			// Only the comment is required; an empty topic is still sent.
			if (!comment.isEmpty()) {
				
			if (Utils_Net.haveNetworkConnection(Compose_note.this)) 
				{
					data.put("action","post_note");
					data.put("uid", preferences.getString("Userid", ""));
					data.put("module", module);
					data.put("ref", refno);
					data.put("submodule", smod);
					data.put("topic", topic);
					data.put("comment", comment);
					data.put("ip", IPadd);
					data.put("tz", timezone);
					data.put("status", status);
					RESTAsyncTask1 post_note=new RESTAsyncTask1(Compose_note.this, Compose_note.this,data,"tender");
					post_note.execute(url);
					return true;
				}
			else
				{
					// Utils_Net.onetime is set false before the no-connection dialog is shown, and
					// the item is still reported as handled.
					Utils_Net.onetime=false;
					Utils_Net.showNoConnectionDialog(Compose_note.this);
					return true;
				}
			}
			else
				{
					Toast toast = Toast.makeText(Compose_note.this, "Please enter your comment", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return true;
				}
			
		case R.id.Home:
			Intent home = new Intent(Compose_note.this,HomePage.class);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			return true;

		// This case has no return, so after going back the default branch also runs.
		case android.R.id.home:
			super.onBackPressed();
		default:
			return super.onOptionsItemSelected(menu);
		}

	}

}
