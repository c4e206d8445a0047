/*
 * Android activity for composing an internal mail, opened with a "Puid" and "Username" that
 * prefill the recipient. onCreate posts a user-list request through RESTAsyncTask1 tagged "List".
 * setResult routes each response by its tag: actionexecute1 fills the parallel oslist and
 * recipientNames, and actionexecute reports a "Send" outcome. Text typed in the search box filters
 * recipientNames into a checkable list, the Add button copies checked names into Deletelist and
 * the recipient text, and tapping that text opens a dialog for removing names. The send menu item
 * maps the recipient text back to email and user ids through oslist and posts the mail.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import android.widget.RelativeLayout;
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

/**
 * Implements ResultUpdatable1 so each RESTAsyncTask1 started here hands its response back through
 * setResult, together with the tag passed when the task was built.
 */
public class Profile_Mail extends BaseActivity implements ResultUpdatable1{
	private SharedPreferences preferences;
	private JSONObject resobj;
	/**
	 * Set to the same endpoint before each of the two requests.
	 */
	public static String url;
	ListView lv;
	private String jsonStr = null;
	int count = 0;
	/**
	 * One map per user from the list response, in the same order as recipientNames. Each map holds
	 * name to email id and email id to user id, so looking up the name and then the email found
	 * yields the user id.
	 */
	ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String,String>>();
	/**
	 * Request parameters, reused by both requests. The send request overwrites action and uid and
	 * adds its own keys, so "cid" and "per" from the list request are still in the map when the
	 * mail is sent.
	 */
	private Map<String, String> data = new HashMap<String, String>();
	/**
	 * Comma-joined "U" per resolved recipient, rebuilt on each send; e.g. two names give "U,U"
	 * once the trailing comma is cut.
	 */
	String recipientTypes = "";
	/**
	 * Display names in response order; index i matches oslist index i.
	 */
	ArrayList<String> recipientNames = new ArrayList<String>();
    /**
     * Holds "Select All" at index 0 followed by the chosen names. The delete dialog and the name
     * joins that start at index 1 depend on this layout.
     */
    ArrayList<String> Deletelist = new ArrayList<String>();
	/**
	 * Indices ticked in the delete dialog. The list is static, so it is cleared each time the
	 * dialog opens.
	 */
	static ArrayList<Integer> seletedItems=new ArrayList<Integer>();
	String timenow,Puid,mailname;
	int actionbarheight;
	TextWatcher textWatcher;
	/**
	 * Rows shown in lv. Index 0 is the send-to-all row, so list positions equal indices here and
	 * the Add button can read names by position.
	 */
	ArrayList<SpannableString> searchlist= new ArrayList<SpannableString>();
	EditText searchbox,mailsubject,mailbody;
	TextView recipientid;  
	ScrollView scrollview;
	Button btn;
	LinearLayout linear_edit_hide;
	View line,line2;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The up arrow is turned on and then off, but setHomeButtonEnabled(true) still lets the
		// icon deliver android.R.id.home to onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.mail_back);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Internal Mail Compose");
		getSupportActionBar().getTitle();	
		setContentView(R.layout.external_reply);
		url = "https://mail-portal.example/mobapp11/index.php";
		// The layout also holds a message WebView, which this compose screen hides.
		final WebView web = (WebView) findViewById(R.id.actual_message);
		web.setVisibility(View.GONE);
		searchbox = (EditText)findViewById(R.id.sender_id1);
		mailsubject = (EditText) findViewById(R.id.mail_subject1);
		mailbody = (EditText) findViewById(R.id.ed_compose);
		recipientid = (TextView)findViewById(R.id.textviewrecipient);
		btn = (Button)findViewById(R.id.Add);
		scrollview = (ScrollView)findViewById(R.id.scrollView);
		line = findViewById(R.id.view2);
    	line2 = findViewById(R.id.view4);
    	line.setVisibility(View.VISIBLE);
    	lv = (ListView)findViewById(R.id.recepientlist);
		btn.setVisibility(View.GONE);
		// The field starts at 0, so the height is measured on each creation.
		if(actionbarheight == 0){
			actionbarheight = getSupportActionBarHeight();
		}
		Display display = getWindowManager().getDefaultDisplay();
		 RelativeLayout.LayoutParams list = (RelativeLayout.LayoutParams) lv.getLayoutParams();
	     // The list fills the screen minus 80 px and the action bar; e.g. 1920 - 80 - 168 = 1672
	     // px.
	     list.height = display.getHeight() - 80 - actionbarheight;
	     lv.setLayoutParams(list);
	     Intent intent1 = getIntent();
	     Puid = intent1.getStringExtra("Puid");
	     mailname = intent1.getStringExtra("Username");
	     // Double spaces are collapsed and the name uppercased so it matches the uppercased,
	     // space-collapsed list names that are compared at send time.
	     mailname = mailname.replace("  "," ");
	     mailname = mailname.toUpperCase();
	     Log.e("PMAIL UNAME", mailname);
	     	// Seeds the sentinel row and then the prefilled recipient, so the delete dialog can
	     	// offer that name before anything is added.
	     	Deletelist.add("Select All");
	     	Deletelist.add(mailname);
	     	Log.e("dlist", mailname);
		     // The trailing comma matches the "name," form the Add button writes; send and the
		     // access-denied toast both cut this last character.
		     mailname = mailname+",";
	     recipientid.setVisibility(View.VISIBLE);
	     mailbody.setVisibility(View.VISIBLE);
	     linear_edit_hide = (LinearLayout) findViewById(R.id.linear_txtview);
	     linear_edit_hide.setVisibility(View.GONE);
	     line2.setVisibility(View.GONE);
		preferences = PreferenceManager.getDefaultSharedPreferences(Profile_Mail.this);
		// Request for the company's user list; uid and cid fall back to "" when the preferences
		// lack them.
		data.put("action", "internaluser_list");
		data.put("uid", preferences.getString("Userid", ""));
		data.put("cid", preferences.getString("Companyid",""));
		data.put("per", Module_Access.in_mail);
		// The response comes back in setResult with id "List".
		RESTAsyncTask1 r1 = new RESTAsyncTask1(Profile_Mail.this,Profile_Mail.this,data,"List");
		r1.execute(url);
		
		searchbox.setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v){
						// Tapping the search box closes an open suggestion list and scrolls the
						// box into view.
						if(lv.getVisibility() == View.VISIBLE){
							lv.setVisibility(View.GONE);}
						scrollview.scrollTo(0, searchbox.getTop());
					}
				});
		recipientid.setOnClickListener(new View.OnClickListener() {
			
					public void onClick(View v)
					{
						// The delete dialog opens only when there is recipient text to edit.
						if(!recipientid.getText().toString().equals(""))
						{
							Profile_Mail.seletedItems.clear();
							// Snapshot of Deletelist for the dialog, so row i corresponds to
							// Deletelist index i.
							final String[] items = new String[Deletelist.size()];
							for(int i=0;i<Deletelist.size();i++){
								items[i] = Deletelist.get(i).toString();
							}
							AlertDialog.Builder builderSingle = new AlertDialog.Builder(Profile_Mail.this);
							builderSingle.setIcon(R.drawable.ic_launcher);
							builderSingle.setTitle("Select To Delete");
							// A null checked array means every row starts unticked.
							builderSingle.setMultiChoiceItems(items,null, new DialogInterface.OnMultiChoiceClickListener(){
							
								@Override
								public void onClick(DialogInterface dialog, int indexSelected,boolean isChecked) {
									AlertDialog alertdialog = (AlertDialog)dialog;
									ListView v = alertdialog.getListView();
									// Row 0 ticks or unticks every name row. Ticking rebuilds
									// seletedItems as 1..n-1, so a list of [Select All, A, B]
									// gives [1, 2].
									if(indexSelected == 0){
										if(isChecked){
											Profile_Mail.seletedItems.clear();
											for(int i=1;i<items.length;i++){
												Profile_Mail.seletedItems.add(i);
												v.setItemChecked(i, true);
												
											}
										}
										else{
											Profile_Mail.seletedItems.clear();
											for(int i=0;i<items.length;i++){
												v.setItemChecked(i,false);
											}
											
										}	
									}
									else{
									if(isChecked){
									Profile_Mail.seletedItems.add(indexSelected);
									}
									else if(Profile_Mail.seletedItems.contains(indexSelected)){
										v.setItemChecked(0, false);
										seletedItems.remove(Integer.valueOf(indexSelected));
									}
									
								}
										
							}}
						  );
							builderSingle.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															dialog.dismiss();
														}
											  });
							builderSingle.setPositiveButton("Delete",new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															// Ascending order lets the reverse loop below remove
															// the highest positions first.
															Collections.sort(Profile_Mail.seletedItems);
															Log.e("selected size", Integer.toString(Profile_Mail.seletedItems.size()));
															Log.e("delete size", Integer.toString(Deletelist.size()));
														// Everything is cleared and the recipient row hidden
														// only when the number of ticked indices equals
														// the number of names, sentinel excluded.
														if(Profile_Mail.seletedItems.size()==Deletelist.size()-1){
															Log.e("textviewvisible","gone");
														Deletelist.clear();
														recipientid.setText("");
														recipientid.setVisibility(View.GONE);
														line.setVisibility(View.GONE);
														}
														else if(Profile_Mail.seletedItems.size()>0){
															// remove from the highest index down so earlier indices stay valid
															for(int i = Profile_Mail.seletedItems.size()-1;i>=0;i--){
																int j = Profile_Mail.seletedItems.get(i);
																// j is an int, so this removes by position, as the
																// sorted indices require.
																Deletelist.remove(j);
														}
															String tempname1 ="";
														// The rebuilt text uses "name,\n". At send time,
														// trim and split on "," drop the newlines, so both
														// formats parse the same way.
														for(int i=1;i<Deletelist.size();i++){
															tempname1 = tempname1+Deletelist.get(i)+","+'\n';
														}
														recipientid.setText(tempname1);
														}
													 }

											   });
					builderSingle.show();
			}}});
				btn.setOnClickListener(new View.OnClickListener() {
							
						String tempname = "",tempname1 = "";
						// The button's label chooses the action: "Add" commits checked suggestions
						// and "Undo" cancels send-to-all.
						public void onClick(View v) {
						Log.e("getcount", Integer.toString(lv.getCount()));
						String s = btn.getText().toString();
										switch (s) {
										case "Add":
											searchbox.setHint("Add Recipient");
											if(lv.getCheckedItemCount()>0){
												// Empty recipient text means no names are kept, so
												// Deletelist restarts from the sentinel alone.
												if(recipientid.getText().toString().equals("")){
													Deletelist.clear();
												Deletelist.add("Select All");
												}
										        // Checked positions index searchlist directly; names
										        // already in Deletelist are skipped, so adding a
										        // name twice keeps one copy.
										        for(int i =0;i<lv.getCount();i++){
										        	if(lv.isItemChecked(i)){
										        		tempname = searchlist.get(i).toString();
										        		if(!Deletelist.contains(tempname))
										        			Deletelist.add(tempname);
										        	}
										        }
										        tempname1 = "";
										        // Joins the names from index 1, e.g. [Select All, A,
										        // B] gives "A,B,", the trailing-comma form that send
										        // expects.
										        for(int i=1;i<Deletelist.size();i++){
										        			tempname1 = tempname1+Deletelist.get(i)+",";
										        	}
												Log.e("delete size", Integer.toString(Deletelist.size()));
										        recipientid.setVisibility(View.VISIBLE);
										        line.setVisibility(View.VISIBLE);
											    recipientid.setText(tempname1);
											    searchbox.getText().clear();
										        lv.setVisibility(View.GONE);
												btn.setVisibility(View.GONE);}
										        break;
										case "Undo":	
											// Restores the search box and clears the fixed
											// send-to-all text, so a later Add starts Deletelist
											// afresh.
											searchbox.setVisibility(View.VISIBLE);
											searchbox.getText().clear();
											recipientid.setText("");
											searchbox.setFocusable(true);
											searchbox.setFocusableInTouchMode(true);
											recipientid.setClickable(true);
											recipientid.setVisibility(View.GONE);
											searchbox.requestFocus();
											btn.setVisibility(View.GONE);
											lv.setVisibility(View.GONE);
											break;
										default:
											
										}					
								}	
						});
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						lv.setOnTouchListener(new ListView.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							// Stops the enclosing ScrollView from taking the gesture so the list
							// scrolls itself, and hides the keyboard. Returning false leaves
							// normal click and check handling in place.
							v.getParent().requestDisallowInterceptTouchEvent(true);
							imm.hideSoftInputFromWindow(searchbox.getWindowToken(), 0);
							return false;
						}
						});
						
						
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView<?> arg0,View arg1,int posi,long arg3)
							{
								 String sam =  lv.getItemAtPosition(posi).toString();
								 // The send-to-all row is recognised by its text. Deletelist is
								 // cleared and the recipient set to the fixed sentence that
								 // onOptionsItemSelected checks for; the search box is hidden
								 // until Undo.
								 if(sam.equals("SEND TO ALL(A-Z) USER")){
									 Log.e("sam", sam);
									 Deletelist.clear();
									 recipientid.setText("Mail will send to all recipient");
									 recipientid.setVisibility(View.VISIBLE);
									 recipientid.setClickable(false);
									 line.setVisibility(View.VISIBLE);
									 searchbox.setVisibility(View.GONE);
									 btn.setVisibility(View.VISIBLE);
									 btn.setText("Undo");
									 lv.setVisibility(View.GONE);
								 }
								 else if (btn.getVisibility() == View.GONE)
								{
									btn.setText("Add");
									btn.setVisibility(View.VISIBLE);
									Log.e("btn visibiled","btn visibled");
								}
							}
						});
						searchbox.addTextChangedListener(new TextWatcher(){

							public void afterTextChanged(Editable s) {
								Log.e("running", "running");
								String searchtext = searchbox.getText().toString();
								// Any typed text hides the recipient row while suggestions are
								// built.
								if(searchtext.length()>0)
								{
									line.setVisibility(View.GONE);
									
									recipientid.setVisibility(View.GONE);
									// Both sides are uppercased, so matching ignores case; e.g.
									// "ra" matches "RAJ KUMAR".
									String rest = searchbox.getText().toString().toUpperCase();
									String send = "SEND TO ALL(A-Z) USER";
									searchlist.clear();
									SpannableString sendall = new SpannableString(send);
									// The send-to-all row is added first on every rebuild, so it
									// always sits at position 0.
									sendall.setSpan(new ForegroundColorSpan(Color.parseColor("#68b800")), 0, send.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								    searchlist.add(sendall);
									HashMap<String, String> temp = new HashMap<String, String>();
									ArrayList<String> searchlist1= new ArrayList<String>();
									for (int i=0;i<recipientNames.size();i++)
									{
								     String sam = recipientNames.get(i).toUpperCase();
								     Log.e("sam", sam);
								     SpannableString ss1=  new SpannableString(sam);
								     ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#f08828")), 0, sam.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
								     if(sam.contains(rest))
								     {
								    	 Log.e("selected sam",sam);
								    	 searchlist.add(ss1);
								     }
							      
									 }	
									// A size above 1 means at least one name matched besides the
									// send-to-all row; with no match the list is emptied and
									// hidden.
									if(searchlist.size()>1){
									lv.setVisibility(View.VISIBLE);
									// Multiple choice lets the Add button read several checked
									// positions at once.
									lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
									lv.setAdapter(new ArrayAdapter<SpannableString>(Profile_Mail.this,android.R.layout.simple_list_item_checked,searchlist));
									Log.e("recipient bottom", Integer.toString(recipientid.getBottom()));
									scrollview.scrollTo(0, recipientid.getBottom());
									}
									else{
								     searchlist.clear();
									 lv.setAdapter(new ArrayAdapter<SpannableString>(Profile_Mail.this,android.R.layout.simple_list_item_checked,searchlist));
									 lv.setVisibility(View.GONE);
									}
								}
								else if(searchtext.length() == 0){
									searchlist.clear();
									lv.setAdapter(new ArrayAdapter<SpannableString>(Profile_Mail.this,android.R.layout.simple_list_item_checked,searchlist));
									lv.setVisibility(View.GONE);
									btn.setVisibility(View.GONE);
									line.setVisibility(View.VISIBLE);
									recipientid.setVisibility(View.VISIBLE);
								}
								else
								{
									line.setVisibility(View.VISIBLE);
									recipientid.setVisibility(View.VISIBLE);
									searchlist.clear();
									lv.setAdapter(new ArrayAdapter<SpannableString>(Profile_Mail.this,android.R.layout.simple_list_item_checked,searchlist));
									lv.setVisibility(View.GONE);
								}
							}
							@Override
							public void beforeTextChanged(CharSequence s, int start,
									int count, int after) {
								
							}
							@Override
							public void onTextChanged(CharSequence s, int start, int before,
							int count) {
							}
						});
		
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The inflated menu provides the send item handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.mail_forward, menu);
		return true;
	}
	@Override
	public void setResult(String result,String id) {
		// The raw response is kept in jsonStr for the parser chosen by the tag. Any exception is
		// printed and swallowed, so a failed parse shows nothing on screen.
		try {
			jsonStr = result;
			if(id.equals("List")){
			actionexecute1();
			}
			else if(id.equals("Send")){
				actionexecute();
			}
		}catch (NullPointerException e) {

			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Parses the user list only when "Status" is true, filling oslist and recipientNames in step.
	 * It then shows the prefilled recipient if Puid appears among the returned User_id values.
	 */
	private void actionexecute1() {
		try{
			resobj=new JSONObject(jsonStr);
			// Set once any User_id equals Puid.
			Boolean ok = false;
			if (resobj.optBoolean("Status")) {
 				JSONArray ja= new JSONArray();
				ja=resobj.optJSONArray("internaluser_list");
				for(int i=0;i<ja.length();i++)
				{
					resobj=ja.optJSONObject(i);

					String email_id=resobj.getString("EmailID");
					String Name=resobj.getString("Name");
					Name.replace("  ", " ");
					String userid = resobj.getString("User_id");
					HashMap<String,String> map=new HashMap<String,String>();
					// Both lookups live in one map, so a name and an email that were equal would
					// overwrite each other.
					map.put(Name, email_id);
					map.put(email_id, userid);
					oslist.add(map);
					recipientNames.add(Name);
					if(userid.equals(Puid)){
						ok = true;
					}
				}
				// The intent's user stays as recipient only if the list contains it.
				if(ok){
				recipientid.setText(mailname);
				recipientid.setVisibility(View.VISIBLE);
				}
				else{
					  // Cuts the comma added in onCreate for the message, e.g. "JOHN DOE," becomes
					  // "JOHN DOE".
					  mailname = mailname.substring(0, mailname.length()-1);
					  Log.e("NO UNAME", mailname);
					  Toast toast = Toast.makeText(this,"Access denied for " +mailname , Toast.LENGTH_SHORT);
			          toast.setGravity(Gravity.TOP, 0, 150);
			          toast.show();
			          // Empty text makes send show "Please enter email-Id" and stops the delete
			          // dialog from opening.
			          recipientid.setText("");
				}
			}	
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
		
	}
	/**
	 * Shows a success dialog when "Status" is true. A false status or a parse error goes to
	 * notSent instead; both dialogs close the activity.
	 */
	private void actionexecute() {
		try {
			resobj = new JSONObject(jsonStr);
			if (resobj.optBoolean("Status")) {
				final AlertDialog alertDialog = new AlertDialog.Builder(Profile_Mail.this).create();
				alertDialog.setMessage("Mail Sent Successfully");
				// The dialog cannot be cancelled, so the user must press OK, and that closes the
				// screen.
				alertDialog.setCancelable(false);

				// Setting OK Button
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int which) {
		            	 (Profile_Mail.this).finish();
		              }
		        });

				// Showing Alert Message
				alertDialog.show();
			}
			else {
				notSent();
			}
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
			notSent();
		}
	}

	/**
	 * Failure dialog; like the success dialog, it cannot be cancelled and its OK closes the
	 * activity.
	 */
	private void notSent() {
		final AlertDialog alertDialog = new AlertDialog.Builder(Profile_Mail.this).create();
		alertDialog.setMessage("Mail Not Sent");
		alertDialog.setCancelable(false);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
            	  (Profile_Mail.this).finish();
              }
        });

		// Showing Alert Message
		alertDialog.show();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.Home:
			// Opens HomePage without finishing this activity.
			Intent Pre = new Intent(Profile_Mail.this, HomePage.class);
			startActivity(Pre);
			return true;

		case android.R.id.home:
			// Calls the superclass back handling directly, which skips this class's override that
			// only collapses the list.
			super.onBackPressed();
			return super.onOptionsItemSelected(item);
			
		case R.id.mail_send:
			String Username = recipientid.getText().toString();
			// Trim removes the trailing newline left by the delete-dialog format.
			Username = Username.trim();
			String emailid="",pk="";
			if (!Username.equals("")) {
				// Send-to-all collects every user's email in list order but skips those stored as
				// the text "null". pk stays empty on this path.
				if(Username.equals("Mail will send to all recipient")){
					Log.e("USERNAME", Username);
					recipientTypes="";
					for (int i = 0; i < oslist.size(); i++) {
						if(!oslist.get(i).get(recipientNames.get(i)).equals("null"))
						{
							emailid = emailid+oslist.get(i).get(recipientNames.get(i))+",";
							recipientTypes = recipientTypes + "U"+",";}
						}
				}
				else{
				// Cuts the trailing comma before splitting, e.g. "A,B," becomes "A,B" and then
				// ["A", "B"].
				Username =Username.substring(0,Username.length()-1); 	
				String[] spilt = Username.split(",");
				recipientTypes="";
				for(int j=0;j<spilt.length;j++){
					String spiltname = spilt[j].trim();
					spiltname = spiltname.replace("  ", " ");
				// Linear scan comparing the normalised list name with the typed one; break keeps
				// only the first match per name. Names with no match are dropped silently.
				for (int i = 0; i < recipientNames.size(); i++) {
					String temp = recipientNames.get(i).toUpperCase().trim();
					temp=temp.replace("  "," ");
					Log.e(temp, spiltname);
					if (temp.equals(spiltname)) {
						Log.e("SPILTNAME", spiltname);
						// The two lookups in the user's map give its email and then its user id.
						String tempemailid=oslist.get(i).get(recipientNames.get(i)); 
						emailid = emailid+oslist.get(i).get(recipientNames.get(i).toString())+",";
						pk = pk+oslist.get(i).get(tempemailid)+",";
						recipientTypes = recipientTypes + "U"+",";
					    break;
					}
				}
			}
			}
				Log.e("EMAIL ID", emailid);
		// drop the trailing separator; the lists may be empty (e.g. no pk when sending to all)
		if (emailid.length() > 0)
			emailid=emailid.substring(0, emailid.length()-1);
		if (pk.length() > 0)
			pk=pk.substring(0,pk.length()-1);
		if (recipientTypes.length() > 0)
			recipientTypes=recipientTypes.substring(0,recipientTypes.length()-1);
		Log.e("email id", emailid);
		Log.e("ggg", recipientTypes);
		DateFormat formatter = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
		Date date = new Date();
		formatter.format(date);
		url = "https://mail-portal.example/mobapp11/index.php";
		preferences = PreferenceManager.getDefaultSharedPreferences(Profile_Mail.this);
		String composed = mailbody.getText().toString();
		String maindatastatus = "";
		String mailmsg = "";
		String maindata=composed+maindatastatus+mailmsg;
		preferences = PreferenceManager.getDefaultSharedPreferences(Profile_Mail.this);
		// The request is sent only with a network connection; otherwise a no-connection dialog is
		// shown.
		if (Utils_Net.haveNetworkConnection(Profile_Mail.this)) {
			Calendar c = Calendar.getInstance(); 
			TimeZone tz = c.getTimeZone();
		    // The device time zone id, e.g. "Asia/Kolkata", is sent as "tn".
		    String timezone = tz.getID();
			// Overwrites the list request's keys in the shared map and adds the mail fields.
			data.put("action", "mailsent_screen");
			data.put("uid", preferences.getString("Userid", ""));
			data.put("rmid",emailid);
			data.put("subj",mailsubject.getText().toString());
			data.put("messg", maindata);
			data.put("type", "U");
			data.put("fwstatus", "N");
			data.put("restatus", "Y");
			data.put("adus", recipientTypes);
			data.put("tn", timezone);
			data.put("pk", pk);
			// The response returns to setResult with id "Send".
			RESTAsyncTask1 il = new RESTAsyncTask1(Profile_Mail.this, Profile_Mail.this, data,"Send");
			il.execute(url);
		} else {
			Utils_Net.showNoConnectionDialog(Profile_Mail.this);
		}
				
			} else if (Username.equals("")) {
				Toast toast = Toast.makeText(this,
						"Please enter email-Id", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			// Falls through to the final return true.
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	@Override
	public void onBackPressed() {
		// While the suggestion list is open, back closes it and restores the recipient row instead
		// of leaving the screen.
		if(lv.getVisibility() == View.GONE){
			
		super.onBackPressed();
		}
		else{
			recipientid.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			btn.setVisibility(View.GONE);
			lv.setVisibility(View.GONE);
		}
	}
	/**
	 * Gives the action bar height in pixels. The live height can be 0 before layout, as in
	 * onCreate, so it then falls back to the theme's actionBarSize, e.g. 56 dp at density 3 gives
	 * 168 px, or 0 if the attribute does not resolve.
	 */
	private int getSupportActionBarHeight()
	{
		// Calculate ActionBar height
		int actionBarHeight = getSupportActionBar().getHeight();
		if (actionBarHeight != 0)
			return actionBarHeight;
		final TypedValue tv = new TypedValue();
		if (Build.VERSION.SDK_INT >= 11) {
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}
		else {
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}
		return actionBarHeight;
	}
}
