/*
 * Shows one discussion thread: a header with the topic, author, date, body and a comment box,
 * above a list of replies read from Discussion_database. When no replies are stored and fc is "N",
 * onCreate fetches them through RESTAsyncTask1, and setResult routes each response by its tag to
 * look_service or look_service_Current. Those methods write the replies into the local database,
 * set FC to 'Y' and rebuild the list from the stored rows. While resumed, new replies come either
 * from a 15-second poll or from a local "gen_disc" broadcast, chosen by Module_Access._notif in
 * onResume and undone the same way in onPause.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultUpdatable1 so each async task built with this activity as its callback hands
 * its response to setResult, along with the tag string it was created with ("discomment",
 * "repeatcomment", "Comment" or "update").
 */
public class Discussion_details extends BaseActivity implements ResultUpdatable1
{
 String Comments;
 ListView listd;
 TextView Dis_title,Dis_create,dis_comment,comment_name,comment_reply,comment_replydate,hdd_date;
 private TextView cmt_more,topic_more;
 private View header;
 String IPadd,timezone;
 TimerTask doAsynchronousTask;
 EditText edit_cmt;
 Handler handler;ListAdapter adapter;
 ImageView send_btn;
 private BroadcastReceiver receiver;
    private String rcvalue;

 static boolean post = false;
 static boolean run = false;
 /**
  * Read in onCreate right after db.get_details has set it for this discussion; with no stored
  * replies, "N" triggers a server fetch and any other value shows the no-comments row instead.
  */
 static String fc = "N";

 private JSONObject resobj1;
 private SharedPreferences preferences;
 /**
  * Reset to 0 on each resume; the poll sets it to 1 after showing the no-connection dialog, so
  * that dialog appears at most once per resume however many ticks find no network.
  */
 public static int j;
 private String url;

 private Map<String, String> data;
 private Map<String, String> data1;
 String timenow;
 private SimpleDateFormat formatter;
 /**
  * Comma-separated member entries, each parsed by splitting on "^^"; getmemberlist keeps the part
  * before it and getmembername the part after it. Static, so it keeps the last opened thread's
  * value.
  */
 static String  mem_id_name ="" ;
 ArrayList<HashMap<String, String>> oslist;

 Common_methods commonMethods;
 Timer timer;
 private ProgressDialog progressDialog;
 /**
  * These names are both the JSON field names read from server replies and the map keys of the
  * oslist rows that the SimpleAdapters bind to the three reply views.
  */
 private String _cB = "CB", _r_C = "R_C", _r_DT = "R_DT",_d_id = "D_id",_rep_id = "Rep_id" ;
 /**
  * _reply_id holds the id of the last reply parsed or the "pk" extra of the last broadcast, and is
  * sent as "pk" with every fetch, poll and post.
  */
 private String DISID,rs_status,_reply_id;
 private int from;
 private Discussion_database db;

    /**
     * The receiver is registered only in onResume when Module_Access._notif is true; it records
     * the broadcast's "pk" before asking from_notif to reload the list.
     */
    private void reciever_setup() {
     receiver = new BroadcastReceiver()
     {
         @Override
         public void onReceive(Context context, Intent intent)
         {
             _reply_id = intent.getStringExtra("pk");
             Discussion_details.this.from_notif(intent.getStringExtra("N"),intent.getStringExtra("R_DT"),intent.getStringExtra("R_C"));
         }
     };
 }
 /**
  * mem_count is set only by getmembername, so the title shows "(0)" when no member string was
  * passed.
  */
 private String name = "",cdon="",cdby="",cmt="",cmts="",f_rs="",nocmt = "No Comments Yet";int mem_count =0 ;
 @Override
 public void onCreate(Bundle savedInstanceState)
 {
        super.onCreate(savedInstanceState);
        // post is static and outlives earlier instances, so it is cleared each time the screen is
        // created.
        post = false;
        MyGcmListenerService._d_idlist.clear();
        db = new Discussion_database(this);
        reciever_setup();
        data = new HashMap<String, String>();
        data1 = new HashMap<String, String>();
        ActionBar getSupportActionBar = getSupportActionBar();
        getSupportActionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
        getSupportActionBar.setHomeButtonEnabled(true);
        getSupportActionBar.setDisplayShowTitleEnabled(false);
        getSupportActionBar.setDisplayShowCustomEnabled(true);
        Intent intent = getIntent();
        DISID = intent.getStringExtra("disid");
        // Single quotes in the id are doubled so an id such as "a'b" stays inside the quoted
        // literal of the where clause; a missing id becomes an empty literal.
        db.get_disc_list("where "+_d_id+" = '"+(DISID == null ? "" : DISID.replace("'","''"))+"'");
        LayoutInflater li = getLayoutInflater();
        View customView = li.inflate(R.layout.actionbar_title, null);
        TextView customTitle = (TextView)(customView.findViewById(R.id.actionbarTitle));
        getSupportActionBar.setCustomView(customView);
        setContentView(R.layout.discussion_details);
        // The month pattern has no zero padding while the day has two digits, so the fifth of
        // March at noon formats with "-3-05 12:00:00" after the year.
        formatter= new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
        commonMethods = new Common_methods(this);
        IpUtils.getMACAddress("wlan0");
        IpUtils.getMACAddress("eth0");
        IPadd = IpUtils.getIPAddress(true);
        IpUtils.getIPAddress(false);
        Calendar c = Calendar.getInstance();
        TimeZone tz= c.getTimeZone();
        timezone = tz.getID();
        header =  LayoutInflater.from(this).inflate(R.layout.header_discuss_details,null);
        oslist = db.get_details(DISID,false); // the replies stored for this discussion; sets fc for it
        url = "https://portal.example/mobapp11/index.php";
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        rs_status = intent.getStringExtra("rs_status");
        f_rs= intent.getStringExtra("f_rs");
        // An unread flag "U" on the thread is changed to "R" in the local record as soon as the
        // thread is opened.
        if(f_rs.equals("U"))
        {
         db.createoropendb();
         db.update_disc_status(DISID,"F_rs = 'R'");
         db.closedb();
        }

        from = intent.getIntExtra("from",0);
        name = intent.getStringExtra("TAG_name");
        cdby = intent.getStringExtra("TAG_Cby");
        cdon = intent.getStringExtra("TAG_Con");
        cmts = intent.getStringExtra("TAG_Com_comnt");
        mem_id_name =  intent.getStringExtra("TAG_M_ID");
        String mem_name="";
        if (mem_id_name != null && !mem_id_name.isEmpty())
        {
            mem_name = getmembername(mem_id_name);
            
        }
        // With mem_id_name "1^^A,2^^B,3" the title reads "Group Members (3)" followed by "A, B" on
        // the next line; the third entry is counted but has no name part.
        customTitle.setText("Group Members ("+Integer.toString(mem_count)+")"+"\n"+ mem_name);
        customTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
             Intent gd = new Intent(Discussion_details.this,Biz_Discussion_GroupDetails.class);
             gd.putExtra("topic",name);
             gd.putExtra("comments",cmts);
             gd.putExtra("where","GD");
             gd.putExtra("date",cdon);
             gd.putExtra("cb",cdby);
             gd.putExtra("id",DISID);
             startActivity(gd);
            }
        });
        _reply_id = "";
        listd = (ListView) findViewById(R.id.listView_Dis);
        // The header is added before any setAdapter call below; older platform versions reject
        // addHeaderView once an adapter is set.
        listd.addHeaderView(header);
        // With nothing stored, a fetch is made only when fc is "N" and the network is up; the
        // placeholder row shows the progress or no-connection text until setResult replaces it.
        if(oslist.size() ==0)
         {
          Log.e("fc",fc);
          if( fc.equals("N"))
           {
            data1.put("action","company_discussion_back");
            data1.put("did",DISID);
            data1.put("pk", _reply_id);
            data1.put("timezone",timezone);
            data1.put("uid",preferences.getString("Userid", ""));
            data1.put("rs",rs_status);
            if(Utils_Net.haveNetworkConnection(Discussion_details.this))
            {
              call_empty_adapter("Receiving Data");
              RESTAsyncTask1  il= new RESTAsyncTask1(Discussion_details.this, Discussion_details.this, data1, "discomment");
              il.execute(url);
              // The thread is marked read locally right after the fetch starts, without waiting
              // for its response.
              if( rs_status.equals("U"))
              update_rs_status();
            }
            else
             call_empty_adapter("No Internet Connection");
           }
           else
            call_empty_adapter(nocmt);
         }
        else
        {
            // When replies are already stored, only an "update_gn_discuss" notice goes to the
            // server; its "update" tag makes setResult ignore the response.
            if( rs_status.equals("U"))
            {
             data1.put("action","update_gn_discuss");
             data1.put("did",DISID);
             data1.put("uid",preferences.getString("Userid", ""));
             if(Utils_Net.haveNetworkConnection(this))
             {
              Noloadasynctask il= new Noloadasynctask(this, this,data1, "update");
              il.execute(url);
              update_rs_status();
             }
            }
            adapter = new SimpleAdapter(this, oslist, R.layout.comment_details,new String[] {_cB, _r_C,_r_DT}, new int[] { R.id.Comment_name, R.id.Comment_reply,R.id.Commentreply_date });
            listd.setAdapter(adapter);
            if(!Utils_Net.haveNetworkConnection(Discussion_details.this))
             Utils_Net.showNoConnectionDialog(Discussion_details.this);
        }

        hdd_date = (TextView)header.findViewById(R.id.hdd_date);
        Dis_title =(TextView)header.findViewById(R.id.title_D1);
        dis_comment =(TextView)header.findViewById(R.id.title_D);
        Dis_create =(TextView)header.findViewById(R.id.title_D2);
        comment_name =(TextView)header.findViewById(R.id.Comment_name);
        comment_reply =(TextView)header.findViewById(R.id.Comment_reply);
        cmt_more = (TextView)header.findViewById(R.id.gd_cmt_more);
        topic_more = (TextView)header.findViewById(R.id.gd_topic_more);
        comment_replydate =(TextView)header.findViewById(R.id.Commentreply_date);
        edit_cmt =(EditText)header.findViewById(R.id.gd_ed);

        // While a finger is on the comment box the list is kept from intercepting the drag, so the
        // box can scroll its own text; returning false still lets the EditText handle the touch.
        edit_cmt.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
             if (v.getId() == R.id.gd_ed)
             {
              v.getParent().requestDisallowInterceptTouchEvent(true);
              switch (event.getAction() & MotionEvent.ACTION_MASK)
              {
               case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
              }
             }
             return false;
            }
        });

        send_btn=(ImageView)header.findViewById(R.id.gd_send);
        // cmts is rewritten in place, so the group-details intent built later from cmts in the
        // title click handler also gets the stripped text.
        cmts = tagreplace(cmts);
        Dis_title.setText(name);
        Dis_create.setText(cdby);
        hdd_date.setText(cdon);
        dis_comment.setText(Html.fromHtml(cmts));
        dis_comment.setMovementMethod(LinkMovementMethod.getInstance());
        set_cmt_more();

        set_topic_more();
        send_btn();
 }

 /**
  * Opens the database, sets the thread's Status to 'R' and its unread count to 0, then closes it;
  * called from onCreate and onBackPressed.
  */
 private void update_rs_status()
 {
  db.createoropendb();
  db.update_disc_status( DISID, "Status = 'R', ur_cnt = '0'");
  db.closedb();
 }
 /**
  * Titles of 35 characters or fewer get no toggle; for longer ones the label text itself holds the
  * state, with "more" meaning the title is currently on one line.
  */
 private void set_topic_more()
 {
  if( name.length()>35)
   {
    Dis_title.setOnClickListener(new View.OnClickListener()
    {
     @Override
     public void onClick(View v)
      {
       if(topic_more.getText().toString().equals("more"))
        {
         Dis_title.setSingleLine(false);
         topic_more.setText("less");
        }
        else
        {
         Dis_title.setSingleLine(true);
         topic_more.setText("more");
        }
     }
    });
    }
 }

 /**
  * Same toggle as set_topic_more for the body, with the label "View More" meaning collapsed; it
  * measures cmts after tags were stripped.
  */
 private void set_cmt_more()
 {
  if( cmts.length()>35)
   {
    dis_comment.setOnClickListener(new View.OnClickListener()
    {
     @Override
     public void onClick(View v)
     {
      if(cmt_more.getText().toString().equals("View More"))
      {
       dis_comment.setSingleLine(false);
       cmt_more.setText("View Less");
      }
      else
      {
       dis_comment.setSingleLine(true);
       cmt_more.setText("View More");
      }
      }
    });
   }
 }

 private void send_btn()
 {
  send_btn.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
         if(Utils_Net.haveNetworkConnection(Discussion_details.this))
         {

          Date date = new Date();
          // The timestamp is the device's local time in the formatter's pattern, sent with the
          // device's time-zone id.
          timenow = formatter.format(date);
          Comments = edit_cmt.getText().toString();
          // The box is cleared before the empty check, so an empty box shows the prompt toast and
          // nothing is sent.
          edit_cmt.setText("");
          if( Comments != null && !Comments.isEmpty())
          {
            Common_methods.keypad = true;
            commonMethods.hide_keypad(edit_cmt);
            // data is reused between posts and cleared first, so no key from an earlier post
            // carries over.
            data.clear();
            data.put("action", "company_post_comment");
            data.put("did", DISID);
            data.put("repid", Comments);
            data.put("uid", preferences.getString("Userid", ""));
            data.put("ip", IPadd);
            data.put("timezone", timezone);
            data.put("tn", timenow);
            data.put("pk", _reply_id);
            data.put("name", preferences.getString("Name", ""));
            data.put("D_N",name);
            // getmemberlist splits mem_id_name, so a missing value is sent as "".
            data.put("M_N",mem_id_name == null ? "" : getmemberlist(mem_id_name));
            // The "Comment" tag makes setResult pass the reply list in this response to
            // look_service_Current.
            RESTAsyncTask1 il= new RESTAsyncTask1(Discussion_details.this, Discussion_details.this, data, "Comment");
            il.execute(url);
            post = true;
          }
          else
          {
           Toast toast =Toast.makeText(Discussion_details.this, "Please add your comment",Toast.LENGTH_SHORT);
            toast.setGravity(17,0,0);
            toast.show();
          }
         }
         else
          {
           Toast toast =Toast.makeText(Discussion_details.this, "No Internet Connection", Toast.LENGTH_SHORT);
           toast.setGravity(17,0,0);
           toast.show();
         }
        }
    });
 }

 /**
  * Keeps the part before "^^" of each entry: "1^^A,2^^B" gives "1,2", an entry with no "^^" is
  * kept whole, and an empty string gives "".
  */
 private String getmemberlist(String m_id)
 {
  String[] camma = m_id.split(",",-1);
  String mid ="";

  for(int j=0;j<camma.length;j++)
  {
   Log.e("camma",camma[j]);
   String[] star = camma[j].split(Pattern.quote("^^"));
   Log.e("star",star[0]);
   mid+=star[0]+",";
  }
  Log.e("mid",mid);
  return mid.substring(0,mid.length()-1); // drop the trailing comma
 }

 /**
  * Counts every entry into mem_count but names only entries that split into exactly two parts;
  * "1^^A,2^^B,3" gives count 3 and "A, B".
  */
 private String getmembername(String m_id)
 {
     String[] camma = m_id.split(",",-1);
     String mid ="";

     mem_count = camma.length;

     for(int j=0;j<camma.length;j++)
     {
         String[] star = camma[j].split(Pattern.quote("^^"));
         if (star.length == 2 )
         {
             mid+=star[1]+", ";
         }

     }
     return mid.isEmpty() ? "" : mid.substring(0,mid.length()-2); // drop the trailing ", "
 }


 /**
  * The Timer fires on its own thread, so each tick posts its work to a Handler created here on the
  * main thread; network checks and task launches run there. The first poll comes 15 seconds after
  * resume, then one every 15 seconds.
  */
 private void callAsynchronousTask()
 {
     timer = new Timer();
     handler = new Handler();
     doAsynchronousTask = new TimerTask()
     {
         @Override
         public void run()
         {
          handler.post(new Runnable()
          {
           @Override
           public void run()
           {
             try
             {
              if(Utils_Net.haveNetworkConnection(Discussion_details.this))
              {
               // data1 is shared with onCreate and cleared on each tick, so the poll sends no "rs"
               // value; its "repeatcomment" tag is handled by look_service.
               data1.clear();
               data1.put("action","company_discussion_back");
               data1.put("did",DISID);
               data1.put("pk", _reply_id);
               data1.put("timezone",timezone);
               data1.put("uid",preferences.getString("Userid", ""));
               Noloadasynctask il= new Noloadasynctask(Discussion_details.this, Discussion_details.this, data1, "repeatcomment");
               il.execute(url);
              }
              else
              {
               // Only the first tick without a network shows the dialog; j stays 1 until the next
               // resume.
               if(j == 0)
                {
                 Utils_Net.showNoConnectionDialog(Discussion_details.this);
                 j = 1;
                 try
                  {
                   progressDialog.dismiss();
                  }
                 catch(Exception e){}
               }
              }
             }
             catch (Exception e){}
            }
           });
         }
        };
     timer.schedule(doAsynchronousTask, 15000, 15000);
  }

 /**
  * Exactly one source of new replies is started: the broadcast receiver when Module_Access._notif
  * is true, else the polling timer. onPause makes the same choice, so each start is undone as long
  * as the flag keeps its value.
  */
 @Override
 protected void onResume()
 {
    super.onResume();
    run = true;
    j = 0;
    if(Module_Access._notif)
     LocalBroadcastManager.getInstance(this).registerReceiver((receiver), new IntentFilter("gen_disc"));
    else
    callAsynchronousTask();
 }

 @Override
 protected void onPause()
 {
  run = false;
  if(Module_Access._notif)
   LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
  else
   stoptask();
    super.onPause();

 }

 /**
  * Every step checks for null, so this also runs when no poll was started; dropping the task lets
  * the next resume build a fresh Timer and task, as a cancelled Timer cannot schedule again.
  */
 public void stoptask()
 {
  if(timer!=null)
   timer.cancel();
  if(handler !=null)
   handler.removeCallbacks(doAsynchronousTask);
  if(doAsynchronousTask != null)
   {
    doAsynchronousTask.cancel();
    doAsynchronousTask = null;
   }
 }
    /**
     * A response without the text "Status" goes to Module_Access.execption; "Comment" responses go
     * to look_service_Current, "update" responses are dropped, and all other tags go to
     * look_service.
     */
    @Override
    public void setResult(String result, String id)
    {
     if(result.contains("Status"))
       {
        if(id.equals("Comment"))
         {
          look_service_Current(result);
         }
         else
          if(!id.equals("update"))
           look_service(result);
       }
        else
          Module_Access.execption(this,result);
    }

    /**
     * Turns each reply in "Discussion Reply" into one quoted value tuple, joins them with commas
     * and stores them in one insert_details call. It then sets FC to 'Y' so later opens read local
     * rows, and when "from" is "post" records the last reply id through update_disc. Finally the
     * list is rebuilt from get_details(DISID, true).
     */
    @SuppressLint("SimpleDateFormat")
    private void look_service(String response)
    {
        try
        {
            resobj1 = new JSONObject(response);
        }
        catch (JSONException e1)
        {

            e1.printStackTrace();
        }
        boolean Status = resobj1.optBoolean("Status");
        if(Status==true)
        {
         db.createoropendb();
        String a ="",ad="";
        JSONArray  ja = new JSONArray();
        ja = resobj1.optJSONArray("Discussion Reply");
        String from = resobj1.optString("from");
        for (int i = 0; i < ja.length(); i++)
        {
         resobj1 = ja.optJSONObject(i);
         // This local _reply_id shadows the field; copying it to the field leaves the field
         // holding the last reply's id after the loop, for the next poll and post.
         String CB="",R_DT="",R_C="",_reply_id ="";
            try
             {
              CB = resobj1.optString(_cB);
              R_DT = resobj1.optString(_r_DT);
              R_C = resobj1.getString(_r_C);

                // replies may arrive Base64-encoded
                final String regular = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
                // A reply with the Base64 shape is decoded. Plain text of that shape, such as
                // "test", does not decode to UTF-8 text and is kept as it is, like text that does
                // not match.
                if(R_C.matches(regular)){
                    try {
                        byte[] data = Base64.decode(R_C.getBytes(), Base64.DEFAULT);
                        rcvalue = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(data)).toString();
                    } catch (Exception e) {
                        rcvalue = R_C;
                    }

                }
                else{
                    rcvalue = R_C;
                }

              _reply_id = resobj1.getString(_rep_id);
              this._reply_id = _reply_id;
             }
            catch (JSONException e1)
            {
             e1.printStackTrace();
             Log.e("json error", e1.toString());
            }

            rcvalue = tagreplace(rcvalue);
            // The tuple order is reply id, discussion id, text, date, author, with single quotes
            // doubled, so a reply of "it's" is stored from 'it''s'.
            ad = "('"+_reply_id.replace("'","''")+"','"+DISID.replace("'","''")+"','"+rcvalue.replace("'","''")+"','"+R_DT.replace("'","''")+"','"+CB.replace("'","''")+"'),";
            a += ad;
         }

         // Removes the comma after the last tuple before the joined values go to insert_details.
         a= a.substring(0,a.length()-1);
         db.insert_details(a);
         db.update_disc_status( DISID, "FC = 'Y'");
         if(from !=null && from.equals("post"))
         {
          db.update_disc(DISID,"",_reply_id);

         }
         db.closedb();
         oslist.clear();
         oslist = db.get_details(DISID,true);
         Log.e("oslist.size()", Integer.toString(oslist.size()));
         adapter = new SimpleAdapter(this, oslist, R.layout.comment_details,new String[] {_cB, _r_C,_r_DT }, new int[] { R.id.Comment_name, R.id.Comment_reply,R.id.Commentreply_date });
         listd.setAdapter(adapter);
         listd.setDividerHeight(2);
        }
        else
         {
          db.createoropendb();
          db.update_disc_status( DISID, "FC = 'Y'");
          db.closedb();
          call_empty_adapter(nocmt);
         }
    }

 /**
  * Handles the response to this user's own post the same way as look_service, except the reply
  * text is used as received, with no Base64 check.
  */
 private void look_service_Current(String response)
 {
  try
  {
   resobj1 = new JSONObject(response);
  }
  catch (JSONException e1)
  {

   e1.printStackTrace();
  }
  boolean Status = resobj1.optBoolean("Status");
  if(Status==true)
  {
   db.createoropendb();
   String a ="",ad="";
   JSONArray  ja = new JSONArray();
   ja = resobj1.optJSONArray("Discussion Reply");
   String from = resobj1.optString("from");
   for (int i = 0; i < ja.length(); i++)
   {
    resobj1 = ja.optJSONObject(i);
    String CB="",R_DT="",R_C="",_reply_id ="";
    try
    {
     CB = resobj1.optString(_cB);
     R_DT = resobj1.optString(_r_DT);
     R_C = resobj1.getString(_r_C);
                rcvalue = R_C;
     _reply_id = resobj1.getString(_rep_id);
     this._reply_id = _reply_id;
    }
    catch (JSONException e1)
    {
     e1.printStackTrace();
     Log.e("json error", e1.toString());
    }
    rcvalue = tagreplace(rcvalue);
    ad = "('"+_reply_id.replace("'","''")+"','"+DISID.replace("'","''")+"','"+rcvalue.replace("'","''")+"','"+R_DT.replace("'","''")+"','"+CB.replace("'","''")+"'),";
    a += ad;
   }

   a= a.substring(0,a.length()-1);
   db.insert_details(a);
   db.update_disc_status( DISID, "FC = 'Y'");
   if(from !=null && from.equals("post"))
   {
    db.update_disc(DISID,"",_reply_id);

   }
   db.closedb();
   oslist.clear();
   oslist = db.get_details(DISID,true);
   Log.e("oslist.size()", Integer.toString(oslist.size()));
   adapter = new SimpleAdapter(this, oslist, R.layout.comment_details,new String[] {_cB, _r_C,_r_DT }, new int[] { R.id.Comment_name, R.id.Comment_reply,R.id.Commentreply_date });
   listd.setAdapter(adapter);
   listd.setDividerHeight(2);
  }
  else
  {
   db.createoropendb();
   db.update_disc_status( DISID, "FC = 'Y'");
   db.closedb();
   call_empty_adapter(nocmt);
  }
 }

 
 /**
  * Tags are stripped first, then entities decoded, so a decoded "&lt;b&gt;" survives as "<b>".
  * &amp; is decoded before &lt;, so "&amp;lt;" ends as "<". &quot; becomes a space. Example:
  * "<p>a&amp;b</p>" gives "a&b".
  */
 public String tagreplace(String Mmsg)
 {
  return Mmsg.replaceAll("\\<[^>]*>","").replaceAll("&nbsp;"," ").replaceAll("&quot;"," ").replaceAll("&amp;","&").
   replaceAll("&mdash;","--").replaceAll("&rsquo;","'").replaceAll("&#39;","'").replaceAll("&lt;","<").replaceAll("&gt;",">");
 }


    /**
     * Replaces the list with one message row in the emptyview layout; oslist is cleared in place,
     * and divider height 0 hides the line under that single row.
     */
    private void call_empty_adapter(String txt)
    {
     oslist.clear();
     HashMap<String, String> map = new HashMap<String, String>();
     map.put("txt",txt);
     oslist.add(map);
     adapter = new SimpleAdapter(this, oslist, R.layout.emptyview,new String[] { "txt" }, new int[] { R.id.empty});
     listd.setAdapter(adapter);
     listd.setDividerHeight(0);
    }

 /**
  * Ignores its three arguments and rebuilds the list from the locally stored rows, so the new
  * reply must already be in the database when the broadcast arrives.
  */
 private void from_notif(String name, String date,String comment)
 {
  Log.e("discussion adapter","from_notif");
  oslist.clear();
  oslist = db.get_details(DISID,false);
  adapter = new SimpleAdapter(this, oslist, R.layout.comment_details,new String[] {_cB, _r_C,_r_DT }, new int[] { R.id.Comment_name, R.id.Comment_reply,R.id.Commentreply_date });
  listd.setAdapter(adapter);
 }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.homeonly, menu);
        return true;
    }

    /**
     * The Home item returns to HomePage with FLAG_ACTIVITY_CLEAR_TOP, so screens above an existing
     * HomePage are closed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case R.id.Home:
            Intent home = new Intent(this, HomePage.class);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home);
            return true;

            case android.R.id.home:
            onBackPressed();

            default:
            return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }
    
   /**
    * Sets TabPage.pagepos to 2 and, when online, marks the thread read. A from of 0 simply
    * finishes; any other value starts TabPage on tab "2" as a new task with the old task cleared.
    */
   @Override
    public void onBackPressed()
    {
        TabPage.pagepos= 2;
        if(Utils_Net.haveNetworkConnection(Discussion_details.this))
         update_rs_status();
      
        if( from == 0)
        finish();
        else
        {
         Intent intent = new Intent(this, TabPage.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         intent.putExtra("tabValue", "2");
         startActivity(intent);
        }
    }
}
