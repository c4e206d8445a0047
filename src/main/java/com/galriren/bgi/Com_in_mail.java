/*
 * Activity screen for composing, replying to or forwarding an internal mail. On creation it fires
 * an asynchronous request for the internal user list. setResult routes the "List" reply to
 * actionexecute1, which fills the index-aligned lists oslist and userNames, and the "mailsent"
 * reply to actionexecute, which shows an outcome dialog and closes the screen. The "from" intent
 * extra chooses how the subject, quoted body and first recipient are prefilled. Recipients are
 * chosen by typing in the search box, checking rows in the filtered list and pressing Add; sending
 * maps the chosen names back to ids through oslist and posts the form.
 */
package com.galriren.bgi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives both network replies through setResult, keyed by the id string passed to each
 * RESTAsyncTask1.
 */
public class Com_in_mail extends BaseActivity implements ResultUpdatable1  {
	
	EditText  Compose;
	EditText  mailsubject;
	EditText mailbody;
	WebView web;
	EditText searchbox;
	Button btn;
	TextView recipientid;
	TextView txt_edittext;       //txt_edittext and txt_hidetext are not Buttons
	TextView txt_hidetext;
	private TextView to;
	private TextView to2;
	LinearLayout linear_edit_hide;
	View line;
	View line2;
	ScrollView scrollview;
	ListView lv;
	/**
	 * Delegates every check to the platform's default hostname verifier, so it accepts exactly
	 * what the default would.
	 */
	private HostnameVerifier DO_NOT_VERIFY;
	private SharedPreferences preferences;
	private Attachment att;
	/**
	 * Static, so the height measured by the first instance is reused by every later instance.
	 */
	static int actionbarheight;
	private Handler handler;
	/**
	 * One parameter map serves both requests; the send request overwrites shared keys, but keys
	 * set only for the user-list request ("cid", "per") stay in the map.
	 */
	private Map<String,String>data;
	private StringBuilder sb;
	private String upload_url;
	private JSONObject resobj;
	public static String url;
	/**
	 * fwstatus and restatus are "Y"/"N" flags that are posted with the mail and also choose the
	 * success message.
	 */
	private String email ="",mailsub ="",mailmsg = "",Msgdate = "",createdtype="",createdby="",
			Tempmsg ="",mailname = "",Status="",maindatastatus="",name ="",from="",recipientIds="",
			fwstatus="N",restatus="N",Att="";                   //Variable Declaration
	int count =0;
	
	/**
	 * Each entry holds two keys, display name to user id and user id to user type; entry i always
	 * belongs to userNames entry i.
	 */
	ArrayList<HashMap<String,String>> oslist = new ArrayList<HashMap<String,String>>();
	ArrayList<String> userNames = new ArrayList<String>();
	/**
	 * Index 0 is always the "Select All" placeholder; chosen recipient names start at index 1 and
	 * build the recipient text.
	 */
	ArrayList<String> Deletelist = new ArrayList<String>();
	/**
	 * Rows currently bound to lv; index 0 is the "Select All Users" row and matching names follow.
	 */
	ArrayList<SpannableString> searchlist = new ArrayList<SpannableString>();
	String[] filetype ={".jpg",".png",".jpeg",".doc",".txt",".pdf"};
	/**
	 * Positions checked in the delete dialog; cleared each time the dialog opens.
	 */
	static ArrayList<Integer> seletedItems = new ArrayList<Integer>();
	/**
	 * Matched in onRequestPermissionsResult to resume attachFile after the user answers.
	 */
	final int PERMISSION_REQUEST_CODE = 111;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every returned result is passed to the attachment helper, whatever the request or result
		// code.
		att.checkupload(data,att);
	}
	
	/**
	 * Reads the MediaStore DATA column from the first row returned for the uri; a null uri gives
	 * an empty string.
	 */
	public String getPath(Uri sourceFileUri) {
		String filePath ="";
		if (sourceFileUri != null) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor =null;
			cursor = getContentResolver().query(sourceFileUri, filePathColumn, null, null,
					null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			filePath = cursor.getString(columnIndex);
			cursor.close();
			
		}
		return filePath;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before the Attachment is built below, because that constructor receives this
		// handler.
		call_handler();            //Call the Handler
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		url = "https://mail-portal.example/mobapp11/index.php";
		// The upload endpoint is the same address with "index.php" replaced by "upload.php".
		upload_url = url.replace("index.php", "upload.php");
		
		data = new HashMap<String, String>();
		data.put("action", "internaluser_list");
		data.put("uid",preferences.getString("Userid", ""));       /// Async call for Internal User list
		data.put("cid",preferences.getString("Companyid", ""));
		data.put("per",Module_Access.in_mail);
		
		// Sent before the layout is inflated; the reply reaches setResult with id "List" and only
		// then fills the searchable names.
		RESTAsyncTask1 retask = new RESTAsyncTask1(this, this, data, "List");
		retask.execute(url);		
		setContentView(R.layout.external_reply);
		
		att = new Attachment(this, handler);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
		
		DO_NOT_VERIFY = new HostnameVerifier() {

			@Override
			public boolean verify(String hostname, SSLSession session) {
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
			}
		};
		
		web = (WebView)findViewById(R.id.actual_message);  
		searchbox =(EditText)findViewById(R.id.sender_id1);
		mailsubject = (EditText)findViewById(R.id.mail_subject1);
		mailbody = (EditText)findViewById(R.id.Mail_body1);
		Compose = (EditText)findViewById(R.id.ed_compose);
		recipientid = (TextView)findViewById(R.id.textviewrecipient);
		txt_edittext = (TextView)findViewById(R.id.txt_edittext);     //Shows EDIT TEXT
		txt_hidetext = (TextView)findViewById(R.id.txt_hidetext);     //Shows HIDE TEXT
		to = (TextView)findViewById(R.id.To);
		to2 = (TextView)findViewById(R.id.To2);
		linear_edit_hide = (LinearLayout)findViewById(R.id.linear_txtview);		
		btn = (Button)findViewById(R.id.Add);
		line = (View)findViewById(R.id.view2);
		line2 = (View)findViewById(R.id.view4);
		scrollview = (ScrollView)findViewById(R.id.scrollView);
		lv = (ListView)findViewById(R.id.recepientlist);
		btn.setVisibility(View.GONE);
		Intent i = getIntent();
		from = i.getStringExtra("from");
		getSupportActionBar().setTitle("Compose Mail");
		// Measured only while the static is still 0.
		if(actionbarheight == 0){
			actionbarheight = getSupportActionBarHeight();
		}
		
		Display display = getWindowManager().getDefaultDisplay();
		RelativeLayout.LayoutParams list= (RelativeLayout.LayoutParams) lv.getLayoutParams();
		// Gives the dropdown the screen height minus 100 px and the action bar, e.g. 1920 - 100 -
		// 168 = 1652 px.
		list.height = display.getHeight()-100-actionbarheight;
		lv.setLayoutParams(list);
		
		// The "from" extra selects forward, reply, directory or plain compose mode.
		if(from.equals("Internal Mail Forward")){
			
			email = i.getStringExtra("name_comp");
			mailsub = i.getStringExtra("mailsub");
			mailmsg = i.getStringExtra("mailmsg");
			Msgdate = i.getStringExtra("date");
			Att = i.getStringExtra("Att");
			createdtype = i.getStringExtra("Createdtype");
			maindatastatus ="\n------ Forwarded Message ------\n";
			Status="Fw: ";
			fwstatus ="Y";
			
			Tempmsg = "\nDate  :  "+Msgdate+"\nFrom :  "+email+"\n\nWrote : ";
					   
			// Keeps an existing "Fw: " prefix, swaps a leading "Re: " for it, and otherwise
			// prepends it: "Re: Budget" becomes "Fw: Budget".
			if(mailsub.startsWith(Status)){
			   mailsubject.setText(mailsub);				   
			   }else if(mailsub.startsWith("Re: ")){
				   mailsubject.setText(Status+mailsub.replaceFirst("Re: ", ""));
			   }else{
				   mailsubject.setText(Status+mailsub);
			   }
			
			
			// From here mailsub is the quoted header block placed at the top of the body, no
			// longer the bare subject.
			mailsub = maindatastatus+("\nSubject : "+mailsub+"\n");	
			
		}else if(from.equals("Internal Mail Reply")){
			
			
			searchbox.setHint("Add Recipient here");
			to2.setVisibility(View.GONE);
			
			mailname = i.getStringExtra("sender_name").trim();   
			email = i.getStringExtra("email");
			mailsub = i.getStringExtra("mailsub");
			mailmsg = i.getStringExtra("mailmsg");
			Msgdate = i.getStringExtra("date");
			createdtype = i.getStringExtra("Createdtype");
			createdby = i.getStringExtra("createdby");
			Att = i.getStringExtra("Att");
			Status="Re: ";
			// A reply starts with the original sender as recipient, so the sender is added to
			// Deletelist and given its own oslist/userNames mapping, letting the send step resolve
			// the name before the user list arrives.
			Deletelist.add("Select All");
			Deletelist.add(mailname);
			maindatastatus ="";
			restatus = "Y";
			
			 Tempmsg = "\nDate  :  "+Msgdate+"\nFrom : "+ i.getStringExtra("name_comp")+"\n\nWrote : ";
	        
	        HashMap<String,String> map = new HashMap<String,String>();
            map.put(mailname.trim(),createdby);
            map.put(createdby,createdtype);
            oslist.add(map);
            userNames.add(mailname.trim());
            
            // The trailing comma is what the send step strips with its final-character cut, so
            // "BOB," is sent as "BOB".
            mailname = mailname+",";
            
			// Mirror of the forward rule: "Fw: Plan" becomes "Re: Plan".
			if(mailsub.startsWith(Status)){
				   mailsubject.setText(mailsub);				   
				   }else if(mailsub.startsWith("Fw: ")){
					   mailsubject.setText(Status+mailsub.replaceFirst("Fw: ", ""));	
				   }else{
					   mailsubject.setText(Status+mailsub);
				   }
			
			mailsub = maindatastatus+("\nSubject : "+mailsub+"\n");	
			
		}else if(from.equals("Directory")){
			// Directory mode preloads the chosen person as recipient the same way a reply does,
			// but shows no quoted body.
			createdtype = i.getStringExtra("Createdtype");
			createdby = i.getStringExtra("createdby");
			mailname = i.getStringExtra("sender_name").trim();   
			
			Deletelist.add("Select All");
			Deletelist.add(mailname);
			
			HashMap<String,String> map = new HashMap<String,String>();
            map.put(mailname.trim(),createdby);
            map.put(createdby,createdtype);
            oslist.add(map);
            userNames.add(mailname.trim());
            
            mailname = mailname+",";
			mailbody.setVisibility(View.GONE);
			txt_hidetext.setText("");
			linear_edit_hide.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			to2.setVisibility(View.GONE);
			searchbox.setHint("Add Recipient here");
			
		}else{
			// A plain compose has nothing to quote, so the body area and its edit/hide links are
			// hidden.
			mailbody.setVisibility(View.GONE);
			txt_hidetext.setText("");
			linear_edit_hide.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		}
		
		// Only a starting value; the send step rebuilds recipientIds from the chosen names.
		recipientIds =createdtype;	
		
		// Text before the first "<html>" is stripped of tags into the editable body, and the rest
		// is rendered in the WebView with the "<html>" marker put back.
		if(mailmsg.contains("<html>")){
		String[] split = mailmsg.split("<html>");
		mailbody.setText(mailsub+Tempmsg+"\t"+tagreplace(split[0]));
		web.setVisibility(View.VISIBLE);
		web.loadDataWithBaseURL(null, "<html>"+split[1], "text/html", "UTF-8", null);
		
		}else{
		mailmsg = Tempmsg+"\t"+tagreplace(mailmsg);	
		mailbody.setText(mailsub+mailmsg);
		}
		
		// Reply and directory modes already have a recipient, so the recipient row is shown in
		// upper case.
		if(Status.equals("Re: ")||from.equals("Directory")){                 // Set the Recepient Id 
			recipientid.setVisibility(View.VISIBLE);
			to.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			recipientid.setText(mailname.toUpperCase());
		}
		
		if(Att != null&&!Att.isEmpty()){
			// Keeps the path from "images" onward, e.g. "uploads/images/a.pdf" becomes
			// "images/a.pdf", and the label shows the part after the last slash, "a.pdf".
			Att = Att.substring(Att.indexOf("images"), Att.length());
			att.attachment(0, null, att, Att);
			att.txt_attachment.setVisibility(View.VISIBLE);
			att.txt_attachment.setText(Att.substring(Att.lastIndexOf("/")+1, Att.length()));
			
		}
		
		searchbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tapping the search box closes an open dropdown and scrolls the box into view.
                if(lv.getVisibility() == View.VISIBLE){
                    lv.setVisibility(View.GONE);
                }
                scrollview.scrollTo(0, searchbox.getTop());

            }
        });

		recipientid.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the removal dialog only when recipients are shown; its rows are Deletelist
				// as it stands, placeholder first.
				if(!recipientid.getText().toString().equals("")){
                seletedItems.clear();

                    String[] items = new String[Deletelist.size()];
                    for(int i=0;i<Deletelist.size();i++) {
                        items[i] = Deletelist.get(i).toString();
                    }


                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(Com_in_mail.this);
                    builderSingle.setIcon(R.drawable.deleteblue);
                    builderSingle.setTitle("Select To Delete");

                    builderSingle.setMultiChoiceItems(items, null, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int indexSelected,
                                            boolean isChecked) {
                            AlertDialog alertdialog = (AlertDialog) dialog;
                            ListView v = alertdialog.getListView();
                            // Row 0 acts as select-all: checking it checks and records rows
                            // 1..n-1, unchecking it clears every row and the selection.
                            if(indexSelected ==0) {
                                if (isChecked) {
                              seletedItems.clear();
                                    for (int i = 1; i < items.length; i++) {
                                        seletedItems.add(i);
                                        v.setItemChecked(i, true);
                                    }
                                } else {
                                  seletedItems.clear();
                                    for (int i = 0; i < items.length; i++)
                                        v.setItemChecked(i, false);
                                }
                            }else {
                                if (isChecked) {
                                    seletedItems.add(indexSelected);

                                } else if (seletedItems.contains(indexSelected)) {
                                    // Unchecking any single name also unchecks the select-all row.
                                    v.setItemChecked(0,false);
                                    seletedItems.remove(Integer.valueOf(indexSelected));
                                }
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

                            // Sorted so removal can run from the highest index down and earlier
                            // removals do not shift later ones: [Select All, A, B, C] with {1, 3}
                            // removes C then A, leaving [Select All, B].
                            Collections.sort(seletedItems);
                            int i=0;
                           // If only the placeholder would remain, every recipient was chosen; the
                           // list is emptied and the recipient row hidden.
                           if((Deletelist.size()-seletedItems.size())==1){
                               Deletelist.clear();
                               recipientid.setText("");
                               recipientid.setVisibility(View.GONE);
                               to.setVisibility(View.GONE);
                               line.setVisibility(View.GONE);
                           }else {
                               if (seletedItems.size() > 0) {
                                   for (i = seletedItems.size() - 1; i >= 0; i--) {
                                       int j = seletedItems.get(i);
                                       Deletelist.remove(j);
                                   }
                                   String tempname1 = "";
                                   // Rebuilds the recipient text from index 1, each name followed
                                   // by ",\n".
                                   for (i = 1; i < Deletelist.size(); i++) {
                                       tempname1 = tempname1 + Deletelist.get(i) + ",\n";
                                   }

                                   recipientid.setText(tempname1);
                               }
                           }
                           // With nothing left the hint is cleared and the second label shown
                           // again.
                           if(Deletelist.size()==0) {
                               searchbox.setHint("");
                               to2.setVisibility(View.VISIBLE);
                           }
                        }
                    });
                    builderSingle.show();

				}
			}
		});
		
		btn.setOnClickListener(new View.OnClickListener() {
			String tempname="",tempname1="";
			@Override
			public void onClick(View v) {
				// The button's label picks the action: "Add" commits checked rows, "Undo" cancels
				// an "All" choice.
				String s= btn.getText().toString();
				switch(s){
				case "Add":
				searchbox.setHint("Add Recipient here");
				to2.setVisibility(View.GONE);
				if(lv.getCheckedItemCount()>0){

					// An empty recipient text means a fresh selection, including after "All"
					// cleared Deletelist, so the placeholder is restored first.
					if(recipientid.getText().toString().equals("")) {
						
						Deletelist.clear();
						Deletelist.add("Select All");
					}
					// Checked positions are read from searchlist, which backs lv; names already
					// present are skipped.
					for(int i=0;i<lv.getCount();i++){
						
						if(lv.isItemChecked(i)){
							tempname = searchlist.get(i).toString();
                            if(!Deletelist.contains(tempname)) Deletelist.add(tempname);
						}
					}
					
					String name ="";
                    for(int i=1;i<Deletelist.size();i++) {
                        name = name + Deletelist.get(i) + ",\n";
                    }
					// Drops only the final "\n", so "A,\nB,\n" becomes "A,\nB," and the trailing
					// comma is left for the send step to strip.
					if(name.length() > 0){
					name = name.substring(0, name.length()-1);
					}

					recipientid.setVisibility(View.VISIBLE);
					to.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
					recipientid.setText(name);
					searchbox.getText().clear();
					lv.setVisibility(View.GONE);
					btn.setVisibility(View.GONE);
				}
				break;
				case "Undo":
					   // Returns from the "All" choice to an empty, searchable recipient field.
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
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        lv.setOnTouchListener(new ListView.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Disallow the touch request for parent scroll on touch of
							// child view
							v.getParent().requestDisallowInterceptTouchEvent(true);
							imm.hideSoftInputFromWindow(searchbox.getWindowToken(), 0);
							return false;
						}
						
		});
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int posi,
                                    long arg3) {

                // Choosing "Select All Users" makes the recipient text the literal "All", which
                // the send step treats as every user, and hides search until Undo.
                if((lv.getItemAtPosition(posi).toString()).equals("Select All Users")){
                    Deletelist.clear();
                    recipientid.setText("All");
                    recipientid.setVisibility(View.VISIBLE);
                    to.setVisibility(View.VISIBLE);
                    recipientid.setClickable(false);
                    searchbox.setVisibility(View.GONE);
                    btn.setVisibility(View.VISIBLE);
                    btn.setText("Undo");
                    lv.setVisibility(View.GONE);
                    to2.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);

                }else
                {

                    // Any other row only reveals the Add button; recipients change only when it is
                    // pressed.
                    if(btn.getVisibility()==View.GONE) {
                        btn.setText("Add");
                        btn.setVisibility(View.VISIBLE);
                    }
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
				if(searchtext.length()>0){
					line.setVisibility(View.GONE);
					recipientid.setVisibility(View.GONE);
					to.setVisibility(View.GONE);
									
				// Matching is a case-insensitive substring test done by upper-casing both sides,
				// so "an" matches "ANNA"; names are listed upper-cased, and the send step compares
				// with equalsIgnoreCase.
				String rest = searchbox.getText().toString().toUpperCase();
				String send = "Select All Users";
				searchlist.clear();
				SpannableString sendall = new SpannableString(send);
				sendall.setSpan(new ForegroundColorSpan(Color.parseColor("#68b800")), 0, send.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				searchlist.add(sendall);
				HashMap<String,String> data1 = new HashMap<String,String>();
				ArrayList<String> Filterlist = new ArrayList<String>();   
				  for(int i=0;i<userNames.size();i++){
	                    String sam = userNames.get(i).toUpperCase();
	                    SpannableString ss1=new SpannableString(sam);
	                    ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#f08828")), 0, sam.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					  if(sam.contains(rest)){
					   searchlist.add(ss1);
					   					
					  }
				  }
				
				// More than one row means at least one name matched besides the fixed "Select All
				// Users" row; otherwise the list is emptied and hidden.
				if(searchlist.size()>1){
				lv.setVisibility(View.VISIBLE);
                lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				lv.setAdapter(new ArrayAdapter<>(Com_in_mail.this, android.R.layout.simple_list_item_checked,searchlist));
				   scrollview.scrollTo(0, recipientid.getBottom());
				}else{
					searchlist.clear();
					lv.setAdapter(new ArrayAdapter<>(Com_in_mail.this, android.R.layout.simple_list_item_checked,searchlist));
					lv.setVisibility(View.GONE);
				}
				}
				else if(searchtext.length()==0){
					searchlist.clear();

					lv.setAdapter(new ArrayAdapter<>(Com_in_mail.this, android.R.layout.simple_list_item_checked,searchlist));
					lv.setVisibility(View.GONE);
					btn.setVisibility(View.GONE);
					if(recipientid.getText().toString().length()>0){
						line.setVisibility(View.VISIBLE);
						recipientid.setVisibility(View.VISIBLE);
						to.setVisibility(View.VISIBLE);
					}
				}
				else{
					line.setVisibility(View.VISIBLE);	
					recipientid.setVisibility(View.VISIBLE);
					to.setVisibility(View.VISIBLE);
					searchlist.clear();
					lv.setAdapter(new ArrayAdapter<>(Com_in_mail.this, android.R.layout.simple_list_item_checked,searchlist));
					lv.setVisibility(View.GONE);
				}
			}
		});
		
		txt_edittext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Enables and focuses the body editor.
				mailbody.setEnabled(true);
				mailbody.requestFocus();
				
			}
		});
		
		txt_hidetext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			      // Toggles the body between hidden and shown, using the link's own label as the
			      // current state.
			      if(txt_hidetext.getText().equals("HIDE TEXT")) {
			    	  mailbody.setVisibility(View.GONE);			    	  
			    	  txt_hidetext.setText("SHOW TEXT");
			    	   }
			      else{	
			    	  mailbody.setVisibility(View.VISIBLE);
			    	  txt_hidetext.setText("HIDE TEXT");
			    					    	   }
			}
		});

	}

	@Override
	public void setResult(String result, String id) {
		// Any reply without the text "Status" goes to the shared error handler, whatever its id.
		if (result.contains("Status")) {
			if (id.equals("List")) {
				actionexecute1(result);
			} else if (id.equals("mailsent")) {
				actionexecute(result);
			}
		} else {
			Module_Access.execption(this,result); 
		}
	}
	/**
	 * Appends one oslist map and one name per entry so the two lists stay index-aligned; a
	 * JSONException stops parsing and entries already added stay.
	 */
	private void actionexecute1(String result) {
		try {
			resobj = new JSONObject(result);
			boolean Status = resobj.optBoolean("Status");
			if (Status == true) {
				JSONArray ja = new JSONArray();
				ja = resobj.optJSONArray("internaluser_list");

				// Appends after any entry preloaded in onCreate, so a preloaded sender can appear
				// twice.
				for (int i = 0; i < ja.length(); i++) {
					resobj = ja.optJSONObject(i);
					String Name = resobj.getString("Name");
					String userid = resobj.getString("User_id");
					String usertype = resobj.getString("User_Type");
		               
					HashMap<String,String> map = new HashMap<String,String>();
		               map.put(Name.trim(),userid);
		               map.put(userid,usertype);
		               oslist.add(map);
		               userNames.add(Name.trim());                 //Parsing the Data
		            
					

				}
			} 
		} catch (JSONException e) {

		}

	}
	
	private void actionexecute(String result) {	
		try {					
			if (result.contains("Status")) {
			resobj = new JSONObject(result);
			boolean Status = resobj.optBoolean("Status");
			// Either outcome shows a non-cancelable dialog whose OK closes the screen.
			if (Status == true) {
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setCancelable(false);
				// Forward takes precedence over reply; otherwise the plain sent message is used.
				if(fwstatus.equals("Y")){
					alertDialog.setMessage("Mail Forwarded Successfully");
				}
				else if(restatus.equals("Y")){
					alertDialog.setMessage("Mail Replied Successfully");
					
				}else
				alertDialog.setMessage("Mail Sent Successfully");
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();

							}
						});
				alertDialog.show();

			} else {
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setCancelable(false);
				alertDialog.setMessage("Mail Not Sent");
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();

							}
						});
				alertDialog.show();
			}

			}
		} catch (JSONException e) {

		}

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mail_forward, menu);
		menu.findItem(R.id.mail_attach).setVisible(false);
		
		return true;
	
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem menu) {
		switch (menu.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return super.onOptionsItemSelected(menu);
		case R.id.mail_send:
			// Recipient text is either "All" or names joined by ",\n" ending in a comma, as
			// written by the Add, delete and prefill paths.
			String name = recipientid.getText().toString();
			String sub = mailsubject.getText().toString();
			name = name.trim();
			String pk  = "";
			// Empty search and no recipients asks for one; text typed but not added asks to pick
			// from the list.
			if (searchbox.getText().length()==0&&name.length() == 0) {
				Toast  toast = Toast.makeText(this,"Please enter email-Id", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else if(searchbox.getText().length()>0&&name.length() == 0){
				 Toast  toast = Toast.makeText(this,"Please enter and select the recipient in the drop down list", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show(); 
			}else if (name.length() > 0) {
				if (!(sub.equals(""))) {
					
					
					// "All" walks every loaded user, skipping entries whose id is the string
					// "null", and collects ids into pk and types into recipientIds.
					if(name.equals("All")){
						recipientIds="";
                        for(int i=0;i<oslist.size();i++){
							String temp = userNames.get(i);
                            if(oslist.get(i).get(temp).equals("null"))
                                continue;
                            String temp_pk = oslist.get(i).get(temp);
                            pk = pk + temp_pk + ",";
                            recipientIds = recipientIds + oslist.get(i).get(temp_pk) + ",";
                        }


					}else {
						// Cuts the trailing comma, e.g. "A,\nB," becomes "A,\nB"; splitting on ","
						// and trimming then gives "A" and "B".
						name = name.substring(0, name.length()-1);

						String spilt[] = name.split(",");

						recipientIds = "";
						for (int j = 0; j < spilt.length; j++) {

							String spiltname = spilt[j].trim();

							// Each name takes the first case-insensitive match in userNames; a
							// name with no match adds nothing.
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
					}

					// Both lists were built with a comma after every item, so the last character
					// is cut.
					pk = pk.substring(0, pk.length()-1);
					recipientIds = recipientIds.substring(0,recipientIds.length()-1);
					
					DateFormat formatter = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
					Date today = new Date();
					String todaydate = formatter.format(today);
					
					url = "https://mail-portal.example/mobapp11/index.php";
					preferences = PreferenceManager.getDefaultSharedPreferences(Com_in_mail.this);
					// The sent message is the new text, a newline, then the quoted body.
					String maindata = Compose.getText().toString()+"\n"+mailbody.getText().toString();
					
					url = "https://mail-portal.example/mobapp11/index.php";
					preferences = PreferenceManager.getDefaultSharedPreferences(Com_in_mail.this);
					if (Utils_Net.haveNetworkConnection(this)) {
						Calendar  cal = Calendar.getInstance();
						TimeZone tz = cal.getTimeZone();
						String timezone = tz.getID();
						
						data.put("action", "mailsent_screen");
						String id ="";
						String usertype = preferences.getString("Usertype", "");
						// The sender id comes from "Userid" for user type "U" and from "Companyid"
						// for every other type.
						if(usertype.equals("U"))id = "Userid";
						else id ="Companyid";
						// Lets the attachment helper settle the final attachment path before it is
						// posted.
						Att = att.check_attach(Att);
						data.put("uid", preferences.getString(id, ""));  
						data.put("rmid", "");
						data.put("subj",sub);
						data.put("messg",maindata);
						data.put("type",usertype);
						data.put("fwstatus",fwstatus);
						data.put("restatus",restatus);
						data.put("adus",recipientIds);
						data.put("tn", timezone);
						data.put("pk",pk);
						data.put("att", Att);
						data.put("name",preferences.getString("Name", ""));   
						
		                   // The reply comes back to setResult with id "mailsent".
		                   RESTAsyncTask1 retask = new RESTAsyncTask1(this, this, data, "mailsent");
		                   retask.execute(url);
		                                  				
					} else {
						
						
						Utils_Net.showNoConnectionDialog(this);
					}
				} else {
					Toast  toast = Toast.makeText(this,"Please enter subject", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			return true;
		case R.id.mail_attach:
			attachFile();
			 return true;
		case R.id.Home:
			Intent home = new Intent(this,HomePage.class);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			return true;	
		default:
			return super.onOptionsItemSelected(menu);
		}
	}
	
	private void attachFile() {
		// From Marshmallow on, storage read permission is asked for at runtime first; a grant
		// re-enters this method through onRequestPermissionsResult.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		if (!checkReadExternalStoragePermission()) {
			requestPermission();
		} else {
			if (Utils_Net.haveNetworkConnection(this)) {
				att.openfilemanager();
			} else {
				Utils_Net
						.showNoConnectionDialog(this);
			}
		} 
		} 
		
		else {
			if (Utils_Net.haveNetworkConnection(this)) {
				att.openfilemanager();
			} else {
				Utils_Net.showNoConnectionDialog(this);
			}
		}
	}

	private void call_handler() {
		// Bound to the main looper so the attachment helper can report an uploaded path from
		// another thread; each message replaces Att with its "Att" string.
		handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {					
				Bundle b = msg.getData();
				Att = b.getString("Att");

			}
		};
	}
		
	
	/**
	 * Removes every "<...>" run and turns "&nbsp;" into a space, e.g. "<b>Hi</b>&nbsp;there" gives
	 * "Hi there".
	 */
	public String tagreplace(String Mmsg){		
		 Mmsg = Mmsg.replaceAll("\\<[^>]*>","");
		 Mmsg = Mmsg.replaceAll("&nbsp;"," ");
		return Mmsg;		
	}
	
	@Override
	public void onBackPressed() {
		// Runs on every back press, before deciding whether to leave.
		check_attach_added();
		// When the dropdown is open, back closes it and keeps the screen instead of finishing.
		if(lv.getVisibility()==View.GONE){super.onBackPressed();}
		else{
			if(recipientid.getText().toString().length()>0){
			recipientid.setVisibility(View.VISIBLE);
			to.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			btn.setVisibility(View.GONE);
	   }
		}
			

		if(lv.getVisibility()==View.VISIBLE){

			lv.setVisibility(View.GONE);

		}

		

	}
	
	private void check_attach_added() {
		
		// Only a fresh compose deletes its uploaded attachment, on a background thread; forwarded
		// and replied attachments are left alone.
		if(Att != null && !Att.isEmpty() && from.equals("Internal Mail Compose")){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					att.attach_delete(Att);
				}
			}).start();
		}
		
	}

	private int getSupportActionBarHeight() {
		  // Uses the measured bar height when laid out, otherwise the theme's actionBarSize in
		  // pixels; both version branches do the same, and 0 is returned if the attribute does not
		  // resolve.
		  int actionBarHeight = getSupportActionBar().getHeight();
		  if (actionBarHeight != 0)
			  return actionBarHeight;
		  final TypedValue tv = new TypedValue();
		  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			  if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
				  actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
		  } else {
			  if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
				  actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
		  }
		  return actionBarHeight;
		 }
	
	public SpannableString spantext(String txt){
		SpannableString text  = new SpannableString(txt);
		// Makes only the first four characters bold italic.
		text.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
		
	}
	
	
	private boolean checkReadExternalStoragePermission() {
		int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		return result == PackageManager.PERMISSION_GRANTED;
	}
	
	private void requestPermission() {
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    switch (requestCode) {
	        case PERMISSION_REQUEST_CODE:
	            // Resumes attaching only if the first requested permission was granted.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                attachFile();
	            }
	    }
	}
	
}
