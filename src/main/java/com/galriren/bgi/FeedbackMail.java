/*
 * Screen for sending feedback to a support team. onCreate sets up a compose form with a fixed
 * recipient label. The send menu item checks the connection and the four inputs, then posts them
 * with RESTAsyncTask1 tagged "Send". The task replies through setResult, which passes "Send"
 * replies to actionexecute; that parses the JSON and shows a dialog whose OK button closes the
 * activity. The back key returns to MainActivity by starting it after finishing.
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

public class FeedbackMail extends BaseActivity implements ResultUpdatable1 
{
	EditText searchbox,mailbody,mailsubject,From,MailId;
	TextView recipientid;Button btn;
	int count=0;
	ArrayList<HashMap<String, String>> oslist =new ArrayList<HashMap<String, String>>();
	String defaultStatus="U";
	ArrayList<String> stringList=new ArrayList<String>();
	private JSONObject resobj; 
	ScrollView scrollview;
	View line,line2;
	public String url;
	    private SharedPreferences preferences;
		String timenow;
		/**
		 * Form fields for the request. The same map is reused on every send, so each put
		 * overwrites the value from the previous attempt.
		 */
		private Map<String, String> data = new HashMap<String, String>();

  @SuppressLint("NewApi")
@Override
    protected void onCreate(Bundle savedInstanceState) 
  {
	  super.onCreate(savedInstanceState);
	  getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	  getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
	  getSupportActionBar().setTitle("YOUR FEEDBACK");
	  setContentView(R.layout.feedback_mail);
	  url="https://service.example/mobapp11/index.php";
	  WebView web=(WebView) findViewById(R.id.actual_message);
	 
	  web.setVisibility(View.GONE);
	  searchbox=(EditText) findViewById(R.id.sender_id1);
	  From=(EditText) findViewById(R.id.EmpName);
	  MailId=(EditText) findViewById(R.id.EmpMail);
	  mailsubject=(EditText) findViewById(R.id.mail_subject1);
	  mailbody=(EditText) findViewById(R.id.ed_compose);
	  recipientid=(TextView) findViewById(R.id.textviewrecipient);
	  btn=(Button) findViewById(R.id.Add);
	  scrollview=(ScrollView) findViewById(R.id.scrollView);
	  line=findViewById(R.id.view2);
	  line2=findViewById(R.id.view4);
	  line.setVisibility(View.VISIBLE);
	  btn.setVisibility(View.GONE);
	  recipientid.setVisibility(View.VISIBLE);
	  // The recipient label is set to fixed non-empty text, so the Username check in the send
	  // handler passes.
	  recipientid.setText("EXAMPLE SUPPORT TEAM");
	  mailbody.setVisibility(View.VISIBLE);
	  preferences = PreferenceManager.getDefaultSharedPreferences(this);
  }
@Override
   public boolean onCreateOptionsMenu(Menu menu) 
{
	getMenuInflater().inflate(R.menu.feedback, menu);
	return true;
}
@Override
public void setResult(String result,String id) 
{
	// Only replies tagged "Send" are handled. Any exception is logged and the raw result is passed
	// to Module_Access.execption.
	try
	{
		if (id.equals("Send")) 
		{
			actionexecute(result);
		}
	}
	catch (NullPointerException e)
	{
		e.printStackTrace();
		Module_Access.execption(this,result);
		 
	}
    catch (Exception e)
    {
	e.printStackTrace();
	Module_Access.execption(this,result);
}
}

private void actionexecute(String response)
{
try
   {
	   // Only a reply whose text contains "Status" is parsed as JSON. The success dialog appears
	   // only when optBoolean yields true, which needs the key to be present with a boolean or
	   // "true" value.
	   if(response.contains("Status"))
	   {
		  resobj = new JSONObject(response);
	     if(resobj.optBoolean("Status"))
	     {
	    	 AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	    	 alertDialog.setMessage("Query Send Successfully");
	    	 // Not cancellable, so the dialog can only be left through OK, which finishes the
	    	 // activity.
	    	 alertDialog.setCancelable(false);
	    	 alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	    		 public void onClick(DialogInterface dialog, int which) {                        
	                 finish();
	             }
	         });
	    	 alertDialog.show();
	    }
	   }
	   else
	     {			
		     // A reply without "Status" text gets a blue "Query Not Sent" dialog; its OK also
		     // finishes the activity.
		     AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			   alertDialog.setMessage("Query Not Sent");
			   alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLUE));
			   alertDialog.getWindow().setTitleColor(getResources().getColor(android.R.color.white));
			   alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		    		 public void onClick(DialogInterface dialog, int which) {                        
		                 finish();
		             }
		         });
			   alertDialog.show();
	     }
	   
   }
catch (JSONException e){
	e.printStackTrace();
	Module_Access.execption(this,response);
}
}

@Override
  public boolean onOptionsItemSelected(MenuItem item) 
 {
	switch (item.getItemId()) 
	{
		case R.id.mail_send:
			
			   String Username=recipientid.getText().toString();
			   Username=Username.trim();
			   String emailid="support@service.example";
			   if(!Username.equals(""))
			   {
				   emailid=emailid.substring(0,emailid.length()-1);
					  
					   DateFormat formatter=new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
					   Date date=new Date();
					   formatter.format(date);
			           url="https://service.example/mobapp11/index.php";
			           preferences=PreferenceManager.getDefaultSharedPreferences(this);
						String composed=mailbody.getText().toString();
						String from=From.getText().toString();
						String mailid=MailId.getText().toString();
						String maindata=composed;
						preferences=PreferenceManager.getDefaultSharedPreferences(this);
						 // The order of checks is network, then all four inputs non-empty, then
						 // address shape. The address test accepts any text containing "@" or
						 // ".com"; for example, "name.com" passes.
						 if(Utils_Net.haveNetworkConnection(this))
						 {
						 if(!mailsubject.getText().toString().equals("") && !maindata.equals("") && !from.equals("") && !mailid.equals(""))
								{
							 if(mailid.contains("@") || mailid.contains(".com"))
								{
									// memid is sent empty and uid carries the name typed in the
									// From field.
									data.put("action", "support_mail");
									data.put("memid", "");
									data.put("uid", from);
									data.put("mailid", mailid);
									data.put("subj", mailsubject.getText().toString());
									data.put("messg", maindata);
									data.put("support", "f");
									// The last argument, "Send", comes back as the id in
									// setResult, which selects the handler.
									RESTAsyncTask1 task1 = new RESTAsyncTask1(
											this, this, data, "Send");
									task1.execute(url);
								}else
								{
									Toast toast = Toast.makeText(this, "Please enter a valid Email ID", Toast.LENGTH_SHORT);
							    	toast.setGravity(Gravity.CENTER, 0, 0);
							    	toast.show();
								}
						  }else
						  {
							  	Toast toast = Toast.makeText(this, "All fields are mandatory", Toast.LENGTH_SHORT);
						    	toast.setGravity(Gravity.CENTER, 0, 0);
						    	toast.show();
						  }
						 }else{
							 Utils_Net.showNoConnectionDialog(this);
							}
			   }
			   else if(Username.equals(""))
			   {
				   Toast toast = Toast.makeText(this, "Please enter email-Id", Toast.LENGTH_SHORT);
			    	toast.setGravity(Gravity.CENTER, 0, 0);
			    	toast.show();
			   }
			return true;
		case android.R.id.home:
			super.onBackPressed();
			finish();
			Intent intent=new Intent(FeedbackMail.this, MainActivity.class);
			startActivity(intent);
		default:
			return super.onOptionsItemSelected(item);
	}
}
/**
 * The superclass call finishes this screen; MainActivity is then started so back lands on the main
 * screen.
 */
@Override
public void onBackPressed() 
{
	super.onBackPressed();
	finish();
	Intent intent=new Intent(FeedbackMail.this, MainActivity.class);
	startActivity(intent);
}

}
