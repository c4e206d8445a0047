/*
 * Shows one discussion thread: its topic, body, date and cadre come from the launching Intent, and
 * its replies are fetched from a REST endpoint and listed below. onCreate reads the extras, sends
 * a first comments request, binds the views and click handlers, then starts a Timer that asks for
 * the comments again every 10 seconds while a network is present. setResult, the ResultUpdatable1
 * callback, dispatches on the string id given to each task: "com_list" goes to actionexecute1,
 * which appends reply rows to userarray and rebinds the list, and "people" goes to people_search,
 * which opens a profile screen. pk and comment2 are updated from each parsed reply and reused by
 * later requests and clicks. onPause cancels the timer and onResume starts a new one.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Discussion_Details_Bizhub extends BaseActivity implements ResultUpdatable1 {
	String search_status;
    String comments_new;
    /**
     * R_Status of the last reply parsed by actionexecute1; each new row stores the same value
     * under TAG_Status.
     */
    public static String r_status= "";
    Timer timer;
    TimerTask doAsynchronousTask;
    Handler handler;
    /**
     * Set to 1 once the no-connection dialog has been shown, so later timer ticks skip it; being
     * static, it keeps that value across instances of this screen.
     */
    public static int j;

	/**
	 * Keys read from each reply object in the "Biz Discussion Reply" array; the same strings are
	 * the keys of the row maps handed to Biz_Disc_adapter.
	 */
	public String TAG_replydate = "R_DT";
	public  String TAG_comments = "cmt";
	public String TAG_Image= "DP";
    public String TAG_Status= "R_Status";
	public String TAG_Empname = "GName";


	public String TAG_name = "N";
	public String TAG_Reply_comment = "R_C";

	ArrayList<String> data1 = new ArrayList<String>();

	ArrayList<HashMap<String, String>> oslist;


	Button Post_Send;
	TextView cadre,topic,comments,date,atitle,asubtitle, Comments_count;

	TextView GroupMembers;
	EditText Message;
	
	ImageView aback, ahome, alink, Exp_colp;
	public static ImageView iv;
	
	String timenow,timezone,mod, REfNo, IPadd, companyname,modnam;
	/**
	 * Filled only by actionexecute; the body's expand click uses its length as a line limit when
	 * it is set.
	 */
	StringBuilder sb;

    Biz_Disc_adapter db_adapter;
    private String cb;
	
	String eve="",ten="";
	String A_id;
	int position;

	ListView commentlist;
	 String Rtopic;
	 String Rcomments;
	 String Rdate;
	 private String comment1,comment2;
	 /**
	  * Rows for the comment list, one map per reply; created empty in onCreate and appended to by
	  * actionexecute1.
	  */
	 public static ArrayList<HashMap<String, String>> userarray;
	 //URL to get JSON Array
	private String url;
	private String rs_status;
	private ProgressDialog pd;
	/**
	 * Request fields for posting a reply; the same map is refilled on each send.
	 */
	private Map<String, String> data = new HashMap<String, String>();
    /**
     * Request fields for the comments list; the timer clears and refills it before each poll.
     */
    private Map<String, String> data2 = new HashMap<String, String>();
	/**
	 * Starts empty and is overwritten with the "pk" of each reply parsed, so after a response it
	 * holds the last reply's value, which later list and reply requests send.
	 */
	private String pk;
	private SharedPreferences preferences;
	private String imgurl;
	private String GroupName;
	Bitmap bitmap;
	private String uid;
	private JSONObject resobj;
	private String jsonStr = null;
    String TAG_SS = "search_status";

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);	
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
	    getSupportActionBar().setTitle("Group Members");
	    // The action bar is set up and then hidden; navigation uses the back, home and link image
	    // views found below.
	    getSupportActionBar().hide();
		setContentView(R.layout.biz_disc_details);


        // Only the IPv4 result is kept in IPadd, which is sent as "ip" when posting; the other
        // results are discarded.
        IpUtils.getMACAddress("wlan0");
        IpUtils.getMACAddress("eth0");
        IPadd= IpUtils.getIPAddress(true); // IPv4
        IpUtils.getIPAddress(false); // IPv6

        //Get data from Intent
		 Intent intent = getIntent();
         search_status = intent.getStringExtra(TAG_SS);
		
		 cb = intent.getStringExtra("cb");
		 rs_status = intent.getStringExtra("rs_status");
		 modnam = intent.getStringExtra("modnam");
		 Rtopic = intent.getStringExtra("atopic");
		 Rcomments = intent.getStringExtra("acomments");
	     Rdate = intent.getStringExtra("date");
		 A_id = intent.getStringExtra("id");
		 REfNo = intent.getStringExtra("Refno");
		 mod = intent.getStringExtra("type");

		 companyname = intent.getStringExtra("companyname");
	     userarray = new ArrayList<HashMap<String, String>>();
	     oslist = new ArrayList<HashMap<String, String>>();

		 // One endpoint serves every request; the "action" entry in each map picks the operation.
		 url = "https://api.example/mobapp11/index.php";
	     preferences = PreferenceManager.getDefaultSharedPreferences(this);
      	imgurl = preferences.getString("prof_imgurl", "");
     	pk="";
      	uid = preferences.getString("Userid", "");
		
      //comments list---------------
      data2.put("action","bizhub_discussion_comments");
      data2.put("did",A_id);
      data2.put("pk",pk);
      data2.put("uid",uid);
      // cb is "Y" only when the creator name from the Intent equals the stored "Name" preference,
      // ignoring outer spaces, and rs_status is "N". Both extras must be present, or trim/equals
      // throws here.
      if(cb.trim().equals(preferences.getString("Name", "").trim()) && rs_status.equals("N"))
      {
          data2.put("cb","Y");
      } else {
          data2.put("cb","N");
      }

		// Sent before the views are bound; the id "com_list" routes the response through setResult
		// to actionexecute1.
		RESTAsyncTask1 il1 = new RESTAsyncTask1(Discussion_Details_Bizhub.this, this, data2, "com_list");
        il1.execute(url);
		
		cadre=(TextView)findViewById(R.id.cadr);
		topic=(TextView)findViewById(R.id.R_Topic);

		comments=(TextView)findViewById(R.id.R_comments);
		date=(TextView)findViewById(R.id.RDate);
		Message=(EditText)findViewById(R.id.text_in);
        GroupMembers = (TextView)findViewById(R.id.gnames);
        Comments_count=(TextView)findViewById(R.id.comments_count);
        iv=(ImageView)findViewById(R.id.popimage);
		atitle=(TextView)findViewById(R.id.Gtitle);

		commentlist=(ListView)findViewById(R.id.dislist);
		Post_Send=(Button)findViewById(R.id.btn_Send);
		Exp_colp=(ImageView)findViewById(R.id.exp_colp);

		aback=(ImageView)findViewById(R.id.back);
	    ahome=(ImageView)findViewById(R.id.homeicon);
        alink=(ImageView)findViewById(R.id.viewlink);
		
		Exp_colp.setVisibility(View.VISIBLE);

		cadre.setText("Cadre : "+modnam);
		topic.setText(Rtopic);

		comments.setText(Rcomments);
		date.setText(Rdate);
		// Time zone ID of the device, such as "Asia/Kolkata", sent as "tz" with each reply.
		Calendar c = Calendar.getInstance();
		TimeZone tz = c.getTimeZone();
		timezone = tz.getID();




        IpUtils.getMACAddress("wlan0");
        IpUtils.getMACAddress("eth0");
        IPadd= IpUtils.getIPAddress(true); // IPv4
        IpUtils.getIPAddress(false); // IPv6

		// Opens the group details screen with the thread's fields; the body passed is decoded
		// text, not the raw Base64 extra.
		atitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				
				Intent gd = new Intent(Discussion_Details_Bizhub.this,Biz_Discussion_GroupDetails.class);


                        //decode start
                        String plainComments = Rcomments;
                        // The Intent body is expected in Base64; if decoding throws, plainComments
                        // keeps the raw value.
                        try {
                            byte[] data = Base64.decode(Rcomments.getBytes(), Base64.DEFAULT);
                            plainComments = new String(data, "UTF-8");

                        } catch (Exception e) {
                            e.printStackTrace();

                        }//decode end



					String temp_test;

		 			// comment2 holds the decoded "cmt" of the last reply parsed by actionexecute1,
		 			// so once a comments response has arrived it takes priority over the Intent
		 			// body.
		 			if(comment2!=null) {

                        temp_test = comment2;
                    }
		 			else
                    {
                        temp_test = plainComments;
                    }

			   	gd.putExtra("topic",Rtopic);
				
				gd.putExtra("comments",temp_test);
				gd.putExtra("where", "BD");
			    gd.putExtra("cb", cb);
				gd.putExtra("date", Rdate);
				gd.putExtra("cadre", modnam);
				gd.putExtra("id", A_id);
				startActivity(gd);
			}
		});
		

        // Resets Biz_Hub_TabPage.pagepos to 0 before finishing, as onBackPressed does.
        aback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Biz_Hub_TabPage.pagepos=0;
				finish();
			}
		});
		
	    ahome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent home=new Intent(Discussion_Details_Bizhub.this,HomePage.class);
				// With CLEAR_TOP, an existing HomePage in the task is brought forward and the
				// screens above it are removed.
				home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(home);				
			}
		});

        //----------------
        alink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //Event page

                if (mod.equals("3")) {

                    Intent intent = new Intent(Discussion_Details_Bizhub.this, EventDetails.class);
                    intent.putExtra("Eid",REfNo );
                    Log.e("BBBBBBB", REfNo);
                    intent.putExtra("EventRam", eve);
                   
                    startActivity(intent);

                }
                //Tender Page
                else if (mod.equals("10")) {

                    Intent intent = new Intent(Discussion_Details_Bizhub.this, TenderDetails.class);
                    intent.putExtra("t_id", REfNo);
                    intent.putExtra("where",ten);

                    startActivity(intent);

                }
                //Company Page
                else if (mod.equals("2") && search_status.equals("C")) {

                    Intent intent = new Intent(Discussion_Details_Bizhub.this,Companytabsadapter.class );
                    intent.putExtra("tabvalue","0" );
                    intent.putExtra("companyID", REfNo);
                    intent.putExtra("companyname", companyname);
                    startActivity(intent);


                }

               else if (mod.equals("2") && search_status.equals("U")) {
                    // No screen opens here; a "people_search" request using the company name and
                    // the topic as employee name is sent, and its "people" response opens the
                    // profile in people_search.
                    Map<String, String> peopledata = new HashMap<String, String>();
                    peopledata.put("action", "people_search");
                    peopledata.put("Com", companyname.trim());
                    peopledata.put("Emp", Rtopic.trim());

                    RESTAsyncTask1 peopled = new RESTAsyncTask1(Discussion_Details_Bizhub.this, Discussion_Details_Bizhub.this, peopledata, "people");
                    peopled.execute(url);



                }
            }
        });
		//--------------


		//click view more
                comments.setOnClickListener(new View.OnClickListener() {
           // Toggle state lives in this listener instance, so it starts collapsed each time
           // onCreate runs.
           boolean expand = false;

                    @Override
                    public void onClick(View v) {
                        if ( !expand )
                        {
                            // With sb set, its character count caps the lines, so a 40-character
                            // member list allows 40 lines; without it there is no cap.
                            comments.setMaxLines(sb != null ? sb.length() : Integer.MAX_VALUE);
                            expand = true;
                        }
                        else
                        {
                            expand = true;
                            // Collapses the body back to a single line.
                            comments.setMaxLines(1);
                            expand = false;
                        }
                    }
                });

      
	
		//Click send Button new comments
		Post_Send.setOnClickListener(new android.view.View.OnClickListener() {
			
			

			@Override
			public void onClick(View v) {
				
				String Comment = Message.getText().toString();


                // The input is cleared before validation, so an empty send also leaves the field
                // empty.
                Message.setText("");

                // Month without a leading zero, the same pattern actionexecute1 uses to parse
                // reply dates.
                DateFormat formatter = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                Date date = new Date();
                timenow = formatter.format(date);


                // Only non-empty text is posted; text made only of spaces still passes.
                if (!(Comment.equals("")) && Comment != null) {
                    data.put("action", "bizhub_reply");
                    data.put("did", A_id);
                    data.put("repid", Comment);
                    data.put("uid", preferences.getString("Userid", ""));
                    data.put("ip", IPadd);
                    data.put("tz", timezone);
                    data.put("tn", timenow);
                    data.put("pk", pk);
                    data.put("R_Status","Y");

                    // The reply request reuses the id "com_list", so its response is parsed as a
                    // comments list and appended to userarray.
                    RESTAsyncTask1 il1 = new RESTAsyncTask1(Discussion_Details_Bizhub.this, Discussion_Details_Bizhub.this, data, "com_list");
                    il1.execute(url);
                    // Clears the list held by Discussion_BizHub_Main as soon as the post is
                    // started.
                    Discussion_BizHub_Main.userArray.clear();
                }
                else {

                    Toast toast = Toast.makeText(Discussion_Details_Bizhub.this,"Please add your comment", Toast.LENGTH_SHORT);
                    toast.setGravity(17, 0, 0);
                    toast.show();
                }
			}
		});

        // Polling begins after all listeners are set; onResume starts it again only when timer is
        // null.
        callAsynchronousTask();
	
}


    private void callAsynchronousTask() {

        // TimerTask runs on a background thread; the Handler, created here on the main thread,
        // posts each tick back to it so the views and async tasks are touched from the main
        // thread.
        timer = new Timer();
        handler = new Handler();

        doAsynchronousTask = new TimerTask() {

            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {

                            // The rebuilt map has no "cb" entry, so polls send only action, did,
                            // pk and uid.
                            if (Utils_Net.haveNetworkConnection(Discussion_Details_Bizhub.this)) {
                                //comments list
                                data2.clear();
                                data2.put("action", "bizhub_discussion_comments");
                                data2.put("did", A_id);
                                data2.put("pk", pk);
                                data2.put("uid", preferences.getString("Userid", ""));
                                // Same "com_list" id as the first request, so each poll's result
                                // also goes through actionexecute1.
                                Noloadasynctask il1 = new Noloadasynctask(Discussion_Details_Bizhub.this, Discussion_Details_Bizhub.this, data2, "com_list");
                                il1.execute(url);
                            } else if (j == 0) {
                                Utils_Net.showNoConnectionDialog(Discussion_Details_Bizhub.this);
                                j = 1;
                                try {
                                    pd.dismiss();

                                } catch (Exception e) {
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        // First run after 10 seconds, then every 10 seconds until stopcallasync cancels it.
        timer.schedule(doAsynchronousTask, 10000, 10000); //execute every 10000 ms
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.biz_dis_details, menu);
		return true;
	}

	@Override
	public void setResult(String result, String id) {

		try {
			// "com_list" results are parsed as replies and "people" results as a person search;
			// any other id is ignored. Exceptions from either handler are caught and printed here.
			if (id.equals("com_list")) {

				actionexecute1(result);

			}
			else if(!id.equals("update") && id.equals("people"))
			{
				people_search(result);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
private void people_search(String result)
{
	try {
		// On a parse failure resobj keeps its previous value; if that is null, the next line
		// throws and setResult catches it.
		resobj = new JSONObject(result);
	} catch (JSONException e2) {
		e2.printStackTrace();
	}
String empname="",comname="",desl="",img="",desg="",dep="",empid="";

    if (resobj.optBoolean("Status")) {
		JSONArray ja = new JSONArray();

        ja = resobj.optJSONArray("People Details(Srch)");
        // Each pass overwrites the same variables, so with two matches only the second person's
        // fields reach the Intent; a missing key keeps the value from the earlier pass.
        if (ja.length() > 0)
        {
            for (int i = 0; i <ja.length(); i++)
            {
                resobj = ja.optJSONObject(i);
                try {
                    empname = resobj.getString("empname");
                    comname = resobj.getString("com");
                    desl = resobj.getString("desl");
                    img = resobj.getString("img");
                    desg = resobj.getString("desg");
                    dep = resobj.getString("dep");
                    empid = resobj.getString("empid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        // Runs whenever Status is true, even for an empty result, in which case every extra is an
        // empty string.
        Intent intent = new Intent(Discussion_Details_Bizhub.this,PeopleTabpage.class);
        intent.putExtra("empname", empname);
        intent.putExtra("comname", comname);
        intent.putExtra("desl", desl);
		intent.putExtra("empimg", img);
		intent.putExtra("desg", desg);
		intent.putExtra("dep", dep);
		intent.putExtra("empid", empid);
        Log.e("Employee id", empid);
        Log.e("Employee empimg", img);
		startActivity(intent);

	}
}
	private void actionexecute(String response) {

		try {
			resobj = new JSONObject(response);
			sb = new StringBuilder();
			if (resobj.optBoolean("Status")) {

				JSONArray ja = new JSONArray();

				ja = resobj.optJSONArray("Discuss_Name");
				
				for (int i = 0; i < ja.length(); i++) {

					resobj = ja.optJSONObject(i);
					
					GroupName= resobj.getString(TAG_Empname);
					
					sb.append(GroupName);
					sb.append(", ");
					
				}
				sb.delete(sb.length() - 2, sb.length());
				GroupMembers.setText(sb);
				
				getSupportActionBar().setSubtitle(sb);
				getSupportActionBar().getSubtitle();

			}
		} catch (final JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());

		}
	}

	@SuppressLint("SimpleDateFormat")
	private void actionexecute1(String response)
	{
		try {


			resobj = new JSONObject(response);

			// Only a true Status changes the list; otherwise the rows and count stay as they were.
			if (resobj.optBoolean("Status")) {

				JSONArray ja1 = new JSONArray();

				ja1 = resobj.optJSONArray("Biz Discussion Reply");
				comments_new="";
                // Reply dates come in as "yyyy-M-dd HH:mm:ss" and are shown day first with a
                // 12-hour clock, so 14:07 becomes 02:07 PM.
                SimpleDateFormat inputformat = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                SimpleDateFormat outputformat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");

				for(int i=0;i<ja1.length();i++)
				{
					resobj=ja1.optJSONObject(i);
					String commentname=resobj.optString(TAG_name);
                    String commentdate=resobj.optString(TAG_replydate);
					// R_C and cmt are read with getString, so a reply missing either throws and
					// ends the parse, keeping the rows added so far but skipping the adapter
					// refresh; N and R_DT default to empty.
					String string  = resobj.getString(TAG_Reply_comment);
					// If decoding fails, comment1 keeps the previous reply's text, and that is
					// what this row shows.
					try {
						byte[] data = Base64.decode(string.getBytes(), Base64.DEFAULT);
						 comment1 = new String(data, "UTF-8");

					} catch (Exception e) {
						e.printStackTrace();

					}//decode end

					// After the loop, comment2 holds the decoded "cmt" of the last reply, which
					// the title click passes on.
					comments_new = resobj.getString(TAG_comments);
					try {
						byte[] data = Base64.decode(comments_new.getBytes(), Base64.DEFAULT);
						comment2 = new String(data, "UTF-8");

					} catch (Exception e) {
						e.printStackTrace();

					}
					String commentimg = resobj.getString(TAG_Image);
					// pk and r_status end up with the last reply's values and are sent by later
					// requests.
					pk = resobj.getString("pk");
                    r_status = resobj.getString(TAG_Status);
                    Log.e("DRUD STATUS",r_status);
					// Spaces are encoded so the joined URL stays valid; the literal "null" means
					// no image and becomes empty, any other name is prefixed with the prof_imgurl
					// preference.
					commentimg = commentimg.replace(" ", "%20");
					
					if (commentimg.equals("null")) {
						commentimg = "";
						
					} else {
						commentimg = imgurl  + commentimg;
					}

					HashMap<String,String> map=new HashMap<String,String>();

                    try {
                        // If the date does not parse, the raw string is shown.
                        Date tmpdate = inputformat.parse(commentdate);
                        commentdate = outputformat.format(tmpdate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
					
					map.put(TAG_name, commentname);
					map.put(TAG_Reply_comment, comment1);
                    map.put(TAG_replydate, commentdate);
					map.put(TAG_Image, commentimg);
                    map.put(TAG_Status, r_status);
					userarray.add(map);

				}
				
				// The count is the total size of userarray, not the number of replies in this
				// response.
				int com_count = userarray.size();

				Comments_count.setText("   Comments"+" "+"("+Integer.toString(com_count)+")");

				// A new adapter is bound on each response, and the selection is moved to the end
				// so the newest reply is in view.
				db_adapter = new Biz_Disc_adapter(this, userarray);
				commentlist.setAdapter(db_adapter);
				commentlist.setSelection(userarray.size());
				
			}
		} catch (final JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case R.id.Home:			
			Intent home= new Intent(this,HomePage.class);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			
			return true;
			
		// Mirrors the link icon's handler: the same mod and search_status choices open the same
		// screens.
		case R.id.Attach: 
			
			//Event page
			Log.e("mod",mod);
			Log.e("search_status",search_status);
			Log.e("search_status","search_status");
			if (mod.equals("3"))
			{

				Intent intent = new Intent(this, EventDetails.class);
				intent.putExtra("Eid",REfNo );
				Log.e("BBBBBBB", REfNo);
				intent.putExtra("EventRam", eve);

				startActivity(intent);

			}



			//Tender Page
			else if (mod.equals("10"))
			{

				Intent intent = new Intent(this, TenderDetails.class);
				intent.putExtra("t_id", REfNo);
				intent.putExtra("where",ten);

				startActivity(intent);

			}
			//Company Page
			else if (mod.equals("2") && search_status.equals("C")) {

				Intent intent = new Intent(this,Companytabsadapter.class );
				intent.putExtra("tabvalue","0" );
				intent.putExtra("companyID", REfNo);
				intent.putExtra("companyname", companyname);
				startActivity(intent);


			}

            else if (mod.equals("2") && search_status.equals("U")) {

	            Map<String, String> peopledata = new HashMap<String, String>();
                peopledata.put("action", "people_search");
                peopledata.put("Com", companyname.trim());
                peopledata.put("Emp", Rtopic.trim());

                RESTAsyncTask1 peopled = new RESTAsyncTask1(this, this, peopledata, "people");
                peopled.execute(url);



            }

			return true;
			
		case android.R.id.home:
			
				// Unlike the title click, this passes the raw Intent body and no cb or where
				// extras.
				Intent gd = new Intent(this,Biz_Discussion_GroupDetails.class);
		    
				gd.putExtra("topic",Rtopic);
				gd.putExtra("comments",Rcomments);
			    gd.putExtra("date", Rdate);
			    gd.putExtra("cadre", modnam);
			    gd.putExtra("id", A_id);
				
	                this.startActivity(gd);
			
			// falls through to the default handling
			
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onBackPressed() {


		// While the popup image is visible, back hides it instead of leaving; iv is the static
		// view bound in onCreate.
		if (iv.getVisibility()== View.VISIBLE)
		{
			iv.setVisibility(View.GONE);
		}

		else
		{
			Biz_Hub_TabPage.pagepos=0;
			finish();

		}

	}

	@Override
    protected void onResume() {
        super.onResume();
        // After onCreate the timer exists, so the first resume adds no second timer; after onPause
        // it is null and a new one is started.
        if (timer == null) {
            callAsynchronousTask();
        }
     }
    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops on pause, and onResume schedules it again.
        stopcallasync();
    }
    /**
     * A cancelled Timer cannot be scheduled again, so both references are nulled and onResume can
     * tell polling has stopped and create fresh ones.
     */
    public void stopcallasync(){
        try{
            if (timer != null){
                Log.e("async timer stopped","async timer stopped");
                timer.cancel();
                timer = null;
            }
            if (doAsynchronousTask != null){
                Log.e("async task stopped","async task stopped");
                doAsynchronousTask.cancel();
                doAsynchronousTask = null;
            }
        }catch (Exception e) {
        }
    }
	
}
