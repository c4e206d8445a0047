/*
 * Shows the company discussion list in a tab. When access is allowed and the device is online, the
 * list comes from a web service; when offline, it comes from a local database cache. onCreateView
 * builds a request map (action, user id, time zone, paging keys pk and reply_pk, count) and passes
 * it to RESTAsyncTask1 with this fragment as the ResultUpdatable1 callback. setResult then hands
 * JSON replies to actionexecute, which rewrites the cache, refills userArray and sets a new
 * adapter. A local broadcast receiver reloads the list from the cache on push events. The TabPage
 * badge is driven by the "DISC" preference and TabPage.discuss_count.
 */
package com.galriren.bgi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultUpdatable1 so the request tasks created here can deliver their response text to
 * setResult.
 */
public class Discussion_tab extends Fragment implements ResultUpdatable1 {
    ListView list;
    HashMap<String, String> data;
    TextView empty, dis_t, Cd_by, Cd_on, Com_con;
    DiscussionCustomadapter userAdapter;

    private String url, value;
    ArrayList<Discussion_List_Item> userArray = new ArrayList<Discussion_List_Item>();
    /**
     * pk "0" means no list has been loaded yet; actionexecute uses that to decide whether to show
     * "No Discussions Found". Each successful response replaces both keys, and the next request
     * sends them back.
     */
    String pk = "0", replypk = "0";
    View rootView;
    /**
     * Set in onCreateView so other classes can reach the live instance; a new view overwrites it
     * with the current fragment.
     */
    public static Discussion_tab discussion_tab;
    boolean searchicon = true;
    /**
     * finish turns true once the first load settles: a response arrived, a kept list was shown,
     * access was denied, or the offline path ran. run is true only between onResume and onPause.
     */
    static boolean finish = false, run = false;
    boolean pause = false;
    Handler handler;
    private Timer timer;
    private TimerTask doAsynchronousTask;
    Context context;
    InputMethodManager imm;
    private Discussion_database db;
    private SharedPreferences preferences;
    private JSONObject resobj;
    private BroadcastReceiver receiver;
    /**
     * JSON keys read from each object in the "Company Discussion" array in actionexecute.
     */
    private String TAG_id = "D_id", TAG_title = "D_N", TAG_Cby = "CB", TAG_Con = "C_On", TAG_Com_count = "CNT", TAG_Com_comnt = "Coment";
    /**
     * Seeded from the "DISC" preference in onCreateView and lowered by updateNotificationCount; it
     * is never written back to the preference here.
     */
    private int discussionNotificationCount = 0;
    private String sDiscNotificationCount = "";

    /**
     * Only creates the receiver; onResume and onPause register and unregister it, so it must run
     * before the fragment first resumes.
     */
    private void reciever_setup() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String toast_msg = "";
                // The "what" extra picks the toast: "create" for a new discussion, anything else
                // for new comments, which also refreshes the badge from TabPage.discuss_count.
                // Both branches reload the list from the local cache, not from the network.
                if (intent.getStringExtra("what").equals("create")) {
                    toast_msg = "New Discussion Posted";
                    call_adapter();
                } else {
                    toast_msg = "New comments from " + intent.getStringExtra("D_N");
                    Log.e("tabpage1", Integer.toString(TabPage.discuss_count));
                    call_adapter();
                    Log.e("tabpage2", Integer.toString(TabPage.discuss_count));
                    set_notif(true);
                }
                Toast.makeText(getActivity(), toast_msg, Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyGcmListenerService._d_idlist.clear();
        discussion_tab = this;
        Log.e("replypk", "replypk =" + replypk);
        db = new Discussion_database(getActivity());
        // Must precede onResume, which registers this receiver for "gen_disc".
        reciever_setup();
        data = new HashMap<String, String>();
        searchicon = true;
        rootView = inflater.inflate(R.layout.sentmail, container, false);
        handler = new Handler();
        timer = new Timer();
        url = "https://service.example/mobapp11/index.php";
        // Reset so other screens see this tab as loading until one of the branches below, or
        // setResult, sets it back to true.
        finish = false;

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Log.e("userid", preferences.getString("Userid", ""));
        Calendar c = Calendar.getInstance();
        TimeZone tz = c.getTimeZone();
        // A zone id such as "Europe/London", sent with every request and reused by
        // call_webservice.
        timezone = tz.getID();

        data.put("action", "company_discuss");
        data.put("uid", preferences.getString("Userid", ""));
        data.put("timezone", timezone);
        data.put("pk", pk);
        data.put("reply_pk", replypk);
        // The first request sends an empty count; call_webservice later sends the summed comment
        // count instead.
        data.put("count", "");

        empty = (TextView) rootView.findViewById(R.id.empty);
        dis_t = (TextView) rootView.findViewById(R.id.Discussion_title);
        Cd_by = (TextView) rootView.findViewById(R.id.comment_date1);
        Cd_on = (TextView) rootView.findViewById(R.id.comment_by);
        Com_con = (TextView) rootView.findViewById(R.id.comments_count);
        empty = (TextView) rootView.findViewById(R.id.empty);

        list = (ListView) rootView.findViewById(R.id.list);

        value = preferences.getString("Discussion", "");

        // Access needs the "Discussion" preference to equal Module_Access.discuss, or user type
        // "C", and the network check must pass. Online without access shows "Access Denied".
        // Offline shows the cached list with a no-connection dialog, or the no-internet message
        // when the cache is empty.
        if ((value.equals(Module_Access.discuss) || HomePage.usertype.equals("C")) && Utils_Net.haveNetworkConnection(getActivity())) {
            // userArray lives on the fragment, so it can still hold rows when the view is
            // recreated. The network is skipped only when it has rows and "get_dis_list" is "Y".
            if (userArray.size() == 0 || preferences.getString("get_dis_list", "N").equals("N")) {
                RESTAsyncTask1 discuss_rest1 = new RESTAsyncTask1(getActivity(), this, data, "");
                discuss_rest1.execute(url);
            } else {
                set_notif(true);
                userAdapter = new DiscussionCustomadapter(getActivity(), userArray);
                list.setAdapter(userAdapter);
                finish = true;
            }
        } else {
            if (Utils_Net.haveNetworkConnection(getActivity())) {
                finish = true;
                empty.setText("Access Denied");
                empty.setVisibility(View.VISIBLE);
            } else {
                userArray = db.get_disc_list("");
                if (userArray.size() > 0) {
                    userAdapter = new DiscussionCustomadapter(getActivity(), userArray);
                    list.setAdapter(userAdapter);
                    Utils_Net.showNoConnectionDialog(getActivity());
                } else {
                    new Common_methods(getActivity()).no_internet(empty, true);
                }
                finish = true;
            }
        }

        // A missing or blank value hides the badge. "3" shows 3, and "0" hides it.
        sDiscNotificationCount = preferences.getString("DISC", "");
        if (sDiscNotificationCount != null && sDiscNotificationCount.trim().length() > 0) {
            discussionNotificationCount = Integer.parseInt(sDiscNotificationCount);
            if (discussionNotificationCount > 0) {
                TabPage.discount.setText(String.valueOf(discussionNotificationCount));
                TabPage.dis_rel.setVisibility(View.VISIBLE);
            } else
                TabPage.dis_rel.setVisibility(View.GONE);
        } else {
            TabPage.dis_rel.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * The badge shows TabPage.discuss_count only when b is true and the count is positive. For
     * example, b true with a count of 0 still hides it.
     */
    private void set_notif(boolean b) {
        if (b && TabPage.discuss_count > 0) {
            TabPage.discount.setText(Integer.toString(TabPage.discuss_count));
            TabPage.dis_rel.setVisibility(View.VISIBLE);
        } else {
            TabPage.dis_rel.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the unfiltered rows and sets TabPage.p back to 0. It needs userAdapter to be set,
     * which only happens after a list has been shown.
     */
    protected void dis_back() {
        userAdapter.reset();
        TabPage.p = 0;
        if (empty.getVisibility() == View.VISIBLE)
            empty.setVisibility(View.GONE);
    }

    /**
     * TabPage.p 3 marks search mode. The adapter's Discusslist holds the rows that match after
     * filter, and when none match, "No Result Found" is shown.
     */
    protected void dis_search(String query) {
        TabPage.p = 3;
        userAdapter.filter(query);
        if (userAdapter.Discusslist.size() == 0) {
            empty.setText("No Result Found");
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        run = true;
        if (Module_Access._notif) {
            // The receiver is registered only when Module_Access._notif is set; onPause
            // unregisters it under the same flag.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("gen_disc"));
        }
        Log.e("discus resume= " + Integer.toString(TabPage.pagepos), "discus resume" + Integer.toString(MyGcmListenerService._l_n));
        if ((value.equals(Module_Access.discuss) || HomePage.usertype.equals("C"))) {
            // Clears TabPage.pause and Discussion_details.post only when this tab is at position
            // 2, TabPage is paused, and either the last notification type was 5 or a post was
            // flagged.
            if (TabPage.pagepos == 2 && (MyGcmListenerService._l_n == 5 || Discussion_details.post) && TabPage.pause) {
                Log.e("discus resume inside", "discus resume inside= " + Integer.toString(MyGcmListenerService._l_n));
                TabPage.pause = false;
                Discussion_details.post = false;
            }
        }
        // Reset on every resume, so a notification type is looked at by at most one resume.
        MyGcmListenerService._l_n = 0;
    }

    /**
     * Builds a fresh adapter from the cache, so any active search filter is dropped.
     */
    private void call_adapter() {
        userArray.clear();
        userArray = db.get_disc_list("");
        userAdapter = new DiscussionCustomadapter(getActivity(), userArray);
        list.setAdapter(userAdapter);
    }

    /**
     * Sums the per-discussion comment counts: rows with 2, 0 and 5 give "7". The map is cleared
     * and rebuilt so the new count replaces the old one, then it is sent with Noloadasynctask.
     */
    private void call_webservice() {
        int Total_com_comnt = 0, t_count = 0;
        if (userArray.size() > 0) {
            for (int i = 0; i < userArray.size(); i++) {
                Total_com_comnt = Integer.parseInt(userArray.get(i).getcom_C());
                t_count = t_count + Total_com_comnt;
            }
            Log.e("t_count", Integer.toString(t_count));
        }
        data.clear();
        data.put("action", "company_discuss");
        data.put("uid", preferences.getString("Userid", ""));
        data.put("timezone", timezone);
        data.put("pk", pk);
        data.put("reply_pk", replypk);
        data.put("count", Integer.toString(t_count));


        Noloadasynctask discuss_noload = new Noloadasynctask(getActivity(), this, data, "");
        discuss_noload.execute(url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so no scheduled request fires after the view is gone.
        stoptask();
    }

    @Override
    public void onPause() {
        super.onPause();
        run = false;
        if (Module_Access._notif) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    /**
     * finish is set first, so screens waiting on this tab proceed even when the reply is an error.
     * Text without "Status" goes to Module_Access.execption. The progress bar is stopped only when
     * TabPage.posNum is 1, and any failure there is ignored.
     */
    @Override
    public void setResult(String result, String s) {
        finish = true;
        if (result.contains("Status")) {
            actionexecute(result);
        } else {
            Module_Access.execption(getActivity(), result);
        }
        try {
            if (TabPage.posNum == 1) {
                Module_Access.progressbarstop();
            }
        } catch (Exception e) {
        }
    }

    private void actionexecute(String jsonstr) {
        try {
            resobj = new JSONObject(jsonstr);
            // A false Status shows the empty message only for the first page (pk "0"). It also
            // hides the search icon by invalidating the options menu.
            if (!resobj.optBoolean("Status")) {
                if (pk.equals("0")) {
                    try {
                        empty.setText("No Discussions Found");
                        empty.setVisibility(View.VISIBLE);
                        searchicon = false;
                        getActivity().invalidateOptionsMenu();
                    } catch (Exception e) {
                    }
                }
            } else {
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("Company Discussion");
                String temp_pk = resobj.optString("pk");
                // reply_pk is taken at once, but the new pk is held in temp_pk until the cache
                // write below has been attempted.
                replypk = resobj.optString("reply_pk");
                db.createoropendb();
                String a = "";

                // comment1 keeps the last decoded comment when a row fails to decode
                String id, name, cdby, cdon, com_C, comnt, m_id, rs, first_rs, ur_cnt, comment1 = "";
                userArray.clear();
                for (int i = 0; i < ja.length(); i++) {
                    id = "";
                    name = "";
                    cdby = "";
                    cdon = "";
                    com_C = "";
                    comnt = "";
                    m_id = "";
                    rs = "";
                    first_rs = "";
                    ur_cnt = "";
                    // Fields are reset per row, so a row missing a key leaves empty strings
                    // instead of the previous row's values.
                    try {
                        resobj = ja.optJSONObject(i);
                        id = resobj.getString(TAG_id);
                        name = resobj.getString(TAG_title);
                        cdby = resobj.getString(TAG_Cby);
                        cdon = resobj.getString(TAG_Con);
                        com_C = resobj.getString(TAG_Com_count);
                        comnt = resobj.getString(TAG_Com_comnt);
                        try {
                            // The Base64 comment is decoded as UTF-8 for the list item, while the
                            // still-encoded text goes into the cache row.
                            byte[] data4 = android.util.Base64.decode(comnt.getBytes(), Base64.DEFAULT);
                            comment1 = new String(data4, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        m_id = resobj.getString("m");
                        ur_cnt = resobj.getString("rs");
                        // An unread count of "0" marks the row read ("R"), anything else unread
                        // ("U"). A row with no comments gets unread count "0": rs "4" with CNT "0"
                        // gives "U" and "0".
                        if (ur_cnt.equals("0")) {
                            rs = "R";
                        } else {
                            rs = "U";
                            if (com_C.equals("0"))
                                ur_cnt = "0";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Appends one SQL values tuple per row, doubling single quotes in name and
                    // comment, so "Bob's" becomes "Bob''s". Column order here puts the count
                    // before the date, unlike the list item constructor.
                    a = a + "('" + id + "','" + name.replace("'", "''") + "','" + cdby + "','" + com_C + "','" + cdon + "','" + comnt.replace("'", "''") + "','" + rs + "','" + m_id + "','" + first_rs + "','" + ur_cnt + "'),";

                    Discussion_List_Item item = new Discussion_List_Item(id,
                            name, cdby, cdon, com_C,
                            comment1, rs, first_rs, ur_cnt,
                            m_id);

                    userArray.add(item);
                }
                // The rows refresh the offline cache; the last tuple's trailing comma is cut.
                db.fast_insertdisc(a.substring(0, a.length() - 1));
                db.closedb();
                // pk advances only after the cache write, so the next request continues from this
                // response's key.
                pk = temp_pk;
                try {
                    userAdapter = new DiscussionCustomadapter(getActivity(), userArray);
                    list.setAdapter(userAdapter);
                } catch (Exception e) {
                }

                // Lets a later onCreateView reuse userArray without a network call.
                preferences.edit().putString("get_dis_list", "Y").commit();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Lowers the count by one but never below zero, then shows or hides the badge. For example, 1
     * becomes 0 and hides it.
     */
    public void updateNotificationCount() {

        if(discussionNotificationCount>0){
            discussionNotificationCount--;
        }

        if(discussionNotificationCount>0){
            TabPage.discount.setText(String.valueOf(discussionNotificationCount));
            TabPage.dis_rel.setVisibility(View.VISIBLE);
        }else {
            TabPage.dis_rel.setVisibility(View.GONE);
        }
    }

    /**
     * The timer thread posts to handler, so the request starts on the thread that created handler
     * in onCreateView. The task sends a request once another tab has finished or posNum is 1, then
     * stops the whole timer, so it fires at most once. It needs timer to be non-null, which
     * stoptask undoes.
     */
    private void callAsynchronousTask(final Context cn) {
        doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        Log.e("discussion tab running", "discussion tab running");
                        try {
                            if (ExternalInbox_tab.finish || TabPage.posNum == 1 || Directory_tab.finish) {
                                Noloadasynctask discuss_noload = new Noloadasynctask(cn, Discussion_tab.this, data, "");
                                discuss_noload.execute(url);
                                stoptask();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        timer.schedule(doAsynchronousTask, Module_Access.callasync_start, Module_Access.callasync_repeat);
    }

    /**
     * Cancels the timer and task and drops the handler. A repeated call does nothing more, since
     * each field is checked for null.
     */
    public void stoptask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (doAsynchronousTask != null) {
            doAsynchronousTask.cancel();
            doAsynchronousTask = null;
        }
        if (handler != null) {
            handler.removeCallbacks(doAsynchronousTask);
            handler = null;
        }
    }

    private String timezone;

    /**
     * Puts one fixed string pair into the bundle before the superclass adds its own state, so the
     * saved bundle always holds at least this entry.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
        String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";
        savedInstanceState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);
        super.onSaveInstanceState(savedInstanceState);

    }

}
