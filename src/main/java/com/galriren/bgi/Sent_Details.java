/*
 * Activity that shows one internal sent mail. Header values come from the launching intent, with
 * the subject Base64-decoded, while onCreate requests the body by mail_pk. RESTAsyncTask1 reports
 * back through setResult with the id "sentmsg" or "delete", which go to actionexecute and
 * actionexecute2. The body is split into plain text, which tagreplace strips of tags, and an HTML
 * part shown in a WebView. The menu offers forward, home and delete; delete posts to the same URL
 * and, on success, a dialog leads back to the sent items list.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.TextView;

import com.galriren.bgi.activity.ForwardMailPage;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Sent_Details extends BaseActivity implements ResultUpdatable1 {
	
	TextView subject,name,mailid,date,link;
	WebView message;
	private ProgressDialog progressDialog;
	private SharedPreferences preferences;
	/**
	 * Request body for the detail fetch; data1 is kept separate for the delete request.
	 */
	private Map<String, String> data=new HashMap<String, String>();
	private Map<String, String> data1=new HashMap<String, String>();
	/**
	 * comp, createdtype, date1 and mailMessage are replaced from the server reply and later passed
	 * on by the forward action.
	 */
	String id,name1="",date1,subject1="",name_comp,mailPk,createdtype="",comp="",mailMessage,attachment;
	private String jsonStr = null;
	private String url;
	TextView mailbody;

	@SuppressLint("NewApi")
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sentitemsnew);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Internal Sent Details"); 
		getSupportActionBar().getTitle();	
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		link=(TextView) findViewById(R.id.textView7);
		subject = (TextView) findViewById(R.id.textView1);
		name = (TextView) findViewById(R.id.textView2);
		mailid = (TextView) findViewById(R.id.textView3);
		date = (TextView) findViewById(R.id.textView4);
		message = (WebView) findViewById(R.id.webviewtender);
		mailbody=(TextView) findViewById(R.id.mailbodytext);

		message.getSettings().setBuiltInZoomControls(true);
		message.getSettings().setSupportZoom(true);
		message.getSettings().setDisplayZoomControls(true);
		// Mail HTML is shown with JavaScript off, zoomable, and loaded zoomed out to fit the
		// screen width.
		message.getSettings().setJavaScriptEnabled(false);
		message.getSettings().setEnableSmoothTransition(true);
		message.getSettings().setLoadWithOverviewMode(true);
		message.getSettings().setUseWideViewPort(true);

		Intent intent=getIntent();
		date1=intent.getStringExtra("date");
		name1=intent.getStringExtra("name");
		subject1=intent.getStringExtra("subject");
		mailPk=intent.getStringExtra("mail_pk");
		attachment = intent.getStringExtra("att");
		Log.e("MaILpk", mailPk);
		url = "https://backend.example/mobapp11/index.php";
		data.put("action","sentmaildetails");	
		data.put("pk",mailPk);
		// The request runs asynchronously and its reply comes back to setResult as "sentmsg", so
		// the header fields below are filled before the body arrives.
		RESTAsyncTask1 il=new RESTAsyncTask1(this,this,data,"sentmsg");
		il.execute(url);
		name.setText(preferences.getString("Name", ""));
		// The subject arrives Base64-encoded
		if(subject1.trim().length() > 0){
			// Standard Base64 is decoded and the bytes are read as UTF-8; for example, a subject
			// sent as "SGVsbG8=" is shown as "Hello".
			byte[] decodeValue = Base64.decode(subject1, Base64.DEFAULT);
			try {
				String sSubject= new String(decodeValue,"UTF-8");
				subject.setText(sSubject);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		Log.e("SUBJECT SET TEXT", subject1);
		mailid.setText(name1);
		date.setText(date1);
		// A non-empty attachment value starts a download through Attachment straight away.
		if(! attachment.isEmpty()){
			Attachment att = new Attachment(this, null);
			att.download_attach(this, attachment, att);
		}
	}

	@Override
	public void setResult(String result, String id) {
		String jsonstr=result;
		try {		
			// The id given to RESTAsyncTask1 picks the handler; any exception from either handler
			// is only logged.
			if(id.equals("sentmsg")) {
				actionexecute(jsonstr);
			}
			else if(id.equals("delete")) {
				// actionexecute2 parses this field rather than its argument, so the field must be
				// set first.
				jsonStr = result;
				actionexecute2(result);}
		}
		catch (NullPointerException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	
     private JSONObject resobj;		
	private void actionexecute(String result) {
		String json=result;
		try {
			resobj=new JSONObject(json);
			// A false or missing Status leaves every field and view as onCreate set them.
			if(resobj.optBoolean("Status")) {
				
				mailMessage=resobj.getString("msg");
				comp = resobj.optString(Module_Access.comp);
				createdtype = resobj.optString(Module_Access.ct);
				date1=resobj.optString(Module_Access.date);
				
				// Text before the first <html> goes to the text view, the rest is rendered as HTML
				if(mailMessage.contains("<html>")){
					// The split keeps trailing empty parts because of the -1 limit. For example,
					// "Hi<html><b>x</b>" puts "Hi" in the text view and "<html><b>x</b>" in the
					// WebView.
					String[] split = mailMessage.split("<html>", -1);
							
					mailbody.setText("\t\t"+tagreplace(split[0]));
					message.loadDataWithBaseURL(null, "<html>"+split[1],
						    "text/html; charset=UTF-8", "UTF-8", null);
				}else {
					// Without HTML the WebView is hidden, and the whole message, stripped of tags,
					// goes to the text view with a deeper indent.
					message.setVisibility(View.GONE);
					mailbody.setText("\t\t\t\t"+tagreplace(mailMessage));
				}
			}
		
			
		}catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());	
		}
				
	}
	
	/**
	 * Used both for a text-only body and for the part before <html>. A < with no later > is kept,
	 * because the tag pattern needs a closing >.
	 */
	public String tagreplace(String Mmsg)
	{
		// Tags are removed first, then a fixed set of entities is decoded. So
		// "<p>A&nbsp;&amp;&nbsp;B</p>" gives "A & B", while "&lt;b&gt;" survives as the text
		// "<b>". &quot; becomes a space.
		String strippedMessage = Mmsg.replaceAll("\\<[^>]*>","");
		strippedMessage=strippedMessage.replaceAll("&nbsp;", " ");
		strippedMessage=strippedMessage.replaceAll("&ldquo;", "'");
		strippedMessage=strippedMessage.replaceAll("&quot;", " ");
		// &amp; is decoded after the entities above it, so "&amp;nbsp;" ends up as the text
		// "&nbsp;". It comes before &lt; and &gt;, so "&amp;lt;" ends up as "<".
		strippedMessage=strippedMessage.replaceAll("&amp;", "&");
		strippedMessage=strippedMessage.replaceAll("&mdash;", "--");
		strippedMessage=strippedMessage.replaceAll("&rsquo;", "'");
		strippedMessage=strippedMessage.replaceAll("&#39;", "'");
		strippedMessage=strippedMessage.replaceAll("&lt;", "<");
		strippedMessage=strippedMessage.replaceAll("&gt;", ">");
		
		return strippedMessage;
	}

	
	private void actionexecute2(String result){
		try {
			resobj=new JSONObject(jsonStr);
			if(resobj.optBoolean("Status")) {
				// On success a dialog appears whose OK opens the sent items list with tabValue 0;
				// a failed delete shows nothing.
				AlertDialog alertDialog = new AlertDialog.Builder(Sent_Details.this).create();
				alertDialog.setMessage("Mail Deleted Successfully");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int which) {
							Intent Pre = new Intent(Sent_Details.this, SentItems_Tabspage.class);
							Pre.putExtra("tabValue", "0");
							startActivity(Pre);	
				      }
				});
				alertDialog.show();
			}
			}catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());	
			}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tabpagesentitems, menu);
		return true;
	}
	@Override
	public void onBackPressed()
	{
		// Back always opens a new SentItems_Tabspage and does not finish this screen.
		startActivity(new Intent(this,SentItems_Tabspage.class));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
        boolean menuCheck = true;

        switch (item.getItemId()) 
        {
            case android.R.id.home:
            	// The up arrow uses the default back handling, unlike the hardware back key
            	// overridden above.
            	super.onBackPressed();
                menuCheck = super.onOptionsItemSelected(item);
                break;
            case R.id.forward:
            	Intent forward = new Intent(Sent_Details.this,ForwardMailPage.class);
            	// name1 comes from the intent and comp from the server reply, so before the reply
            	// arrives comp is still its initial empty string.
            	name_comp = name1+comp;
            	forward.putExtra("name_comp",name_comp);
            	// The decoded subject is read from the view rather than the Base64 extra.
            	forward.putExtra("mailsub",subject.getText().toString());
            	forward.putExtra("mailmsg",mailMessage);
            	forward.putExtra("date",date1);
            	forward.putExtra("from","Internal Mail Forward");
            	forward.putExtra("Att","");
            	forward.putExtra("Createdtype", createdtype);
            	Log.e("createdtype", createdtype);
            	startActivity(forward);            	
            	menuCheck = true;
                break;
            case R.id.Home:
            	Intent intent = new Intent(this, HomePage.class);
	   	 		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	   	 		startActivity(intent);
				break;
            
            case R.id.delete:
            	Log.e("delete clicked", "delete clicked");	            		
            	data1.put("action", "mail_delete");
            	// Company users ("C" in any case) delete by company id, and everyone else by user
            	// id.
            	if(preferences.getString("Usertype","").equalsIgnoreCase("C")) {
            	data1.put("uid",preferences.getString("Companyid", ""));
            	}else {
            	data1.put("uid",preferences.getString("Userid", ""));
            	
            	}
            	data1.put("mid", mailPk);
    			// The reply returns to setResult under the id "delete".
    			RESTAsyncTask1 il1=new RESTAsyncTask1(this,this,data1, "delete");
    			il1.execute(url);
                break;
           
            default:
                menuCheck = super.onOptionsItemSelected(item);
        }
        return menuCheck;
	}

	
}
