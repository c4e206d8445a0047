/*
 * Drives a mail list screen. On creation it either asks the server for the mailbox through
 * RESTAsyncTask1, or shows rows cached in Mail_database when offline, or shows "Access Denied".
 * Replies come back through setResult, which sends "main" replies to actionexecute (parse, cache,
 * rebuild the list, update the unread count) and "search" replies to search (fill insearchlist).
 * Scrolling to the bottom pages in older mails, first from the local cache and otherwise from the
 * server through Noloadasynctask. The scroll listener is detached while a page loads, in delete
 * mode and during search, and is reattached afterwards depending on loadstatus; the unread count
 * is shared with the tab host through TabPage statics and the "IN_Mail" preference.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galriren.bgi.activity.ComposeEmailPage;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Inbox_tab extends Fragment implements ResultUpdatable1 {
    ListView listview;
    InboxUserCustomAdapter userAdapter;
    /**
     * Rows shown in normal mode. Pages are appended to it, and it is rebuilt from the cache on
     * resume, or on leaving search, when a push flag is set.
     */
    ArrayList<Mail_List_Item> maillist = new ArrayList<>();
    /**
     * Search results. While it is non-empty the list is in search mode, which item clicks, the
     * touch listener, onResume and in_back all check.
     */
    ArrayList<Mail_List_Item> insearchlist = new ArrayList<>();
    ArrayList<Mail_List_Item> exmaillist = new ArrayList<>();
    Animation animationFadeIn;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    InputMethodManager imm;
    TextView empty;
    private String timezone;
    private String url;
    /**
     * Static, so every instance shares it. It becomes true once the first load has been answered
     * or was not attempted.
     */
    static boolean finish = false;
    private Map<String, String> data;
    private JSONObject resobj;
    protected Mail_database db;
    private String usertype;
    /**
     * Set in onResume so that the next actionexecute keeps the current loadstatus instead of
     * reading it from the reply; actionexecute clears it again.
     */
    private boolean resume;
    private int listposition;
    String value;
    String combined_mail;
    /**
     * Page size passed as text to every cache query.
     */
    String limit;
    ProgressBar loadpb;
    /**
     * Empty before any server reply and reset to empty before each page request, so actionexecute
     * reads loadstatus from that reply; after a reply with rows it holds the id of the first row.
     */
    String pk = "";
    boolean searchicon = true;
    private RelativeLayout load_rel;
    String internal_count;
    int count;
    int count1;
    /**
     * List position to restore after the adapter is rebuilt. Paging sets it to the first visible
     * row plus 2.
     */
    int listpos;
    Deleteadapter deleteadapter;
    /**
     * "0" means the server reported nothing more to load, so paging stays detached. It is set to
     * "1" after a page comes from the cache. cancelDelete and actionexecute reattach paging unless
     * it is "0", but in_back reattaches only when it is "1".
     */
    String loadstatus = "";
    /**
     * True while a page load is running: set in onScroll and reset in onResume. With it set,
     * actionexecute appends to the list and keeps counting unread mails instead of starting over.
     */
    boolean click;
    AbsListView.OnScrollListener scroll;
    private boolean onitemclick = false;
    private FloatingActionButton fab_icon;
    /**
     * Number of rows with status "N" counted from replies, decreased when an unread mail is opened
     * from the normal list, and saved to the "IN_Mail" preference.
     */
    private int inboxNotificationCount = 0;
    private int new_excount;
    /**
     * Set when a page request could not be sent because there was no network. The next touch on
     * the normal list reattaches paging so the user can try again.
     */
    private boolean pagingRetry = false;


    public Inbox_tab() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // One map is reused for the first request and for every later page request.
        data = new HashMap<>();
        scroll = null;
        // The scroll listener is built here but not attached yet; it is attached only after a
        // reply or a cache page arrives.
        scrolllistener();
        MyGcmListenerService.in_mailrecevied = false;
        View rootView = inflater.inflate(R.layout.mail_layout, container, false);
        load_rel = (RelativeLayout) rootView.findViewById(R.id.load_rel);
        finish = false;
        searchicon = true;
        count = 0;
        count1 = 0;
        listpos = 0;
        limit = "10";
        url = "https://portal.example/mobapp11/index.php";
        db = new Mail_database(getActivity());
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        usertype = preferences.getString("Usertype", "");

        // Read only to be logged.
        internal_count = preferences.getString("IN_Mail", "");
        Log.e("prefcount", internal_count);
        listview = (ListView) rootView.findViewById(R.id.commonlist);
        empty = (TextView) rootView.findViewById(R.id.searchempty);
        fab_icon = (FloatingActionButton) rootView.findViewById(R.id.fab_icon);

        value = preferences.getString("Internal Mail", "");
        combined_mail = preferences.getString("Mail", "");

        Calendar c = Calendar.getInstance();
        TimeZone tz = c.getTimeZone();
        timezone = tz.getID();

        // The compose button appears only with in-mail access, combined-mail access, or user type
        // "C".
        if (value.equals(Module_Access.in_mail) || combined_mail.equals(Module_Access.combinedMail) || usertype.equals("C")) {
            fab_icon.setVisibility(View.VISIBLE);
            fab_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils_Net.haveNetworkConnection(getActivity())) {
                        Intent compose = new Intent(getActivity(), ComposeEmailPage.class);
                        compose.putExtra("from", "Internal Mail Compose");
                        compose.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(compose);

                    } else {
                        Utils_Net.showNoConnectionDialog(getActivity());
                    }
                }
            });

        }


        // The same access check, plus a network connection, decides whether the server is asked
        // for the mailbox.
        if ((value.equals(Module_Access.in_mail) || combined_mail.equals(Module_Access.combinedMail) || usertype.equals("C")) && Utils_Net.haveNetworkConnection(getActivity())) {
            // User type "U" sends its Userid as uid; every other type sends its Companyid.
            if (usertype.equals("U"))
                data.put("uid", preferences.getString("Userid", ""));
            else
                data.put("uid", preferences.getString("Companyid", ""));
            data.put("action", "common_mail_box");
            data.put("usertype", preferences.getString("Usertype", ""));
            data.put("timezone", timezone);

            // The list is cleared first because actionexecute appends every row in the reply.
            maillist.clear();
            // The "main" tag makes setResult send the reply to actionexecute.
            RESTAsyncTask1 inmail_rest1 = new RESTAsyncTask1(getActivity(), this, data, "main");
            inmail_rest1.execute(url);
        } else {
            if (!Utils_Net.haveNetworkConnection(getActivity())) {
                // Offline: show the cached internal and external mails
                maillist = db.retreive_mail_list("IN_MAIL", "", limit);
                ArrayList<Mail_List_Item> exinlist = db.retreive_mail_list("EX_MAIL", "", limit);
                if (exinlist != null){
                    maillist.addAll(exinlist);
                }
                // This offline path never attaches the scroll listener, so the cached list does
                // not page.
                if (maillist.size() > 0) {
                    userAdapter = new InboxUserCustomAdapter(getActivity(), "IN", maillist);
                    listview.setAdapter(userAdapter);
                    Utils_Net.showNoConnectionDialog(getActivity());
                } else {
                    new Common_methods(getActivity()).no_internet(empty, true);
                }
                finish = true;
            } else {
                // Online but without access, the list stays empty with a message.
                finish = true;
                empty.setText("Access Denied");
                empty.setVisibility(View.VISIBLE);
            }
        }
        loadpb = (ProgressBar) rootView.findViewById(R.id.loadpb);
        preferences.getString("edithint3", "");

        imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard on any touch, and restores paging after a failed offline page load,
        // but only in normal mode with the normal adapter showing. It returns false so the list
        // still scrolls and takes clicks.
        listview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                imm.hideSoftInputFromWindow(listview.getWindowToken(), 0);
                if (pagingRetry && insearchlist.size() == 0 && listview.getAdapter() == userAdapter) {
                    pagingRetry = false;
                    listview.setOnScrollListener(scroll);
                }
                return false;
            }
        });
        listview.setOnItemLongClickListener
                (new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int pos, long id) {


                        // Delete mode: paging is detached first so scrolling the delete list
                        // cannot start a load. It is reattached by cancelDelete.
                        listview.setOnScrollListener(null);
                        Log.e("long click", "long click");

                        TabPage.posNum = 5;
                        TabPage.isDeleteEnabled = true;
                        setHasOptionsMenu(true);
                        TabPage.p = 1;

                        TabPage.tpab.setTitle("DELETE MAIL");
                        TabPage.tpab.getTitle();

                        // Deleteadapter works over the same maillist, given the pressed position.
                        deleteadapter = new Deleteadapter(getActivity(), maillist, pos, 0);
                        listview.setAdapter(deleteadapter);
                        // The selection is shifted by the static InboxUserCustomAdapter.count. For
                        // example, with that count at 7, count becomes 5, a press at 12 gives
                        // selection 7, and the list jumps to row 8.
                        count = InboxUserCustomAdapter.count - 2;
                        int selection = pos - count;

                        listview.setSelection(selection + 1);
                        setHasOptionsMenu(false);
                        TabPage.srch.searchrel_gone();

                        return true;
                    }
                });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                onitemclick = true;
                // Search results are opened without touching the cache. A normal row is first
                // marked read in the IN_MAIL table by its id.
                if (insearchlist.size() > 0) {
                    calldetailspage(position, insearchlist, "search");
                } else {
                    db.mail_update("IN_MAIL","RS_STATUS = 'Y' ",maillist.get(position).getmid());
                    calldetailspage(position, maillist, "normal");
                }


            }
        });

        return rootView;
    }

    /**
     * Marks an unread row as read in memory, adjusts the unread count only for the normal list,
     * decodes the Base64 body as UTF-8, and passes the row's fields to MailDetail.
     */
    private void calldetailspage(int position, ArrayList<Mail_List_Item> maillist, String where) {
        listposition = position;
        String mailstatus = maillist.get(position).getstatus();
        if (mailstatus.equals("N")) {
            if (where.equals("normal")) {
                inboxNotificationCount--;
                // A count of 100 or more shows "99+" and below 1 hides the indicator. For example,
                // 100 unread minus one opened gives 99, which shows as "99".
                if (inboxNotificationCount >= 100) {
                    TabPage.me.setText("99+");
                    TabPage.int_rel.setVisibility(View.VISIBLE);
                } else if (inboxNotificationCount < 1) {
                    TabPage.int_rel.setVisibility(View.GONE);
                } else {
                    TabPage.me.setText(String.valueOf(inboxNotificationCount));
                    TabPage.int_rel.setVisibility(View.VISIBLE);
                }
                // Saved so that the count survives outside this fragment; commit writes it at
                // once.
                this.editor.putString("IN_Mail", Integer.toString(inboxNotificationCount));
                this.editor.commit();
            }
            // Changing the row in memory lets onResume refresh the list with notifyDataSetChanged
            // on return.
            maillist.get(position).setstatus("Y");
        }
        String sMessage = "";
        // A blank body skips decoding, and a decoding failure also leaves the body as "".
        if (maillist.get(position).getmsg().trim().length() > 0) {
            byte[] decodeValue = Base64.decode(maillist.get(position).getmsg(), Base64.DEFAULT);
            try {
                sMessage = new String(decodeValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(getActivity(), MailDetail.class);
        intent.putExtra("position", position);
        intent.putExtra("where", where);

        intent.putExtra("mail_pk", maillist.get(position).getmid());
        intent.putExtra("date", maillist.get(position).getapi());
        intent.putExtra("sender_name", maillist.get(position).getName());
        intent.putExtra("sub", maillist.get(position).getsub());
        intent.putExtra("body", sMessage);
        intent.putExtra("att", maillist.get(position).getatt());
        intent.putExtra("ct", maillist.get(position).get_ct());
        intent.putExtra("cb", maillist.get(position).get_cb());
        intent.putExtra("status", mailstatus);
        intent.putExtra("MailBase", maillist.get(position).getsMailBase());
        startActivity(intent);

    }

    private void scrolllistener() {
        // This only builds the listener. Paging starts when it is passed to setOnScrollListener.
        scroll = new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int first,
                                 int vis, int total) {

                // For example, with first row 5, 5 visible rows and a total of 10, lastInScreen is
                // 10, which equals the total, so a page load starts.
                int lastInScreen = first + vis;
                Log.e("lastItem", Integer.toString(lastInScreen));
                Log.e("totalItemCount", Integer.toString(total));
                // This fires when the last row is visible. A loadstatus of "0" means there is
                // nothing more to load, and an empty list has no oldest row to page from.
                if (lastInScreen == total && total > 0 && !loadstatus.equals("0")) {
                    pk = "";
                    // Kept to restore roughly the same view after the adapter is rebuilt.
                    listpos = first + 2;
                    // Detached so that the page load fires once. It is reattached when the page
                    // arrives from the cache or when actionexecute finishes.
                    listview.setOnScrollListener(null);
                    click = true;
                    int prev_size = maillist.size();
                    // Load older mails from the local cache first; ask the server only if none were cached
                    try {
                        // The last row holds the oldest id. If that id is not a number, the cache
                        // step is skipped and the list size stays the same, so the server is asked
                        // instead.
                        long oldest_pk = Long.parseLong(maillist.get((maillist.size()) - 1).getmid().trim());
                        maillist.addAll(db.retreive_mail_list("IN_MAIL", "WHERE PK < " + oldest_pk, limit));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // An unchanged size means the cache had nothing older.
                    if (prev_size == maillist.size()) {
                        data.clear();
                        data.put("action", "common_mail_box");
                        if (usertype.equals("U"))
                            data.put("uid", preferences.getString("Userid", ""));
                        else
                            data.put("uid", preferences.getString("Companyid", ""));
                        data.put("usertype", preferences.getString("Usertype", ""));
                        // The server is asked for mails older than the last row's id.
                        data.put("old_pk", maillist.get((maillist.size()) - 1).getmid());
                        data.put("pk", pk);
                        if (Utils_Net.haveNetworkConnection(getActivity())) {
                            // Tagged "main", so the reply reaches actionexecute with click set and
                            // is appended.
                            new Noloadasynctask(getActivity(), Inbox_tab.this, data, "main").execute(url);
                        } else {
                            Utils_Net.showNoConnectionDialog(getActivity());
                            loadpb.setVisibility(View.GONE);
                            pagingRetry = true;
                        }
                    } else {
                        // Rows came from the cache: the list is shown again at the saved position
                        // and paging goes on, with loadstatus set to "1".
                        userAdapter = new InboxUserCustomAdapter(getActivity(), "IN", maillist);
                        listview.setAdapter(userAdapter);
                        listview.setSelection(listpos);
                        listview.setOnScrollListener(scroll);
                        loadstatus = "1";
                    }
                }
            }
        };
    }

    @Override
    public void setResult(String result, String id) {
        finish = true;
        try {
            // A reply without "Status" in its text is passed to Module_Access.execption instead of
            // being parsed.
            if (result.contains("Status")) {

                if (id.equals("main")) {
                    actionexecute(result);
                } else {
                    search(result);
                }
            } else {
                Module_Access.execption(getActivity(), result);
            }

            if (loadpb.getVisibility() == View.VISIBLE) {
                loadpb.setVisibility(View.GONE);
            }
        } catch (NullPointerException n) {
            n.printStackTrace();

        } catch (Exception j) {
            j.printStackTrace();

        }
        try {
            // The shared progress indicator stops when TabPage.posNum is 0 or the other inbox tab
            // has finished loading.
            if (TabPage.posNum == 0 || ExternalInbox_tab.finish) {
                Module_Access.progressbarstop();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        click = false;

        // Refreshes from the cache only when all of these hold: access, the first tab page
        // showing, TabPage.pause set, a non-empty list, and no active search. This check uses the
        // literal "5" where onCreateView uses Module_Access.in_mail.
        if ((value.equals("5") || combined_mail.equals(Module_Access.combinedMail) || usertype.equals("C")) && TabPage.pagepos == 0 && TabPage.pause && maillist.size() > 0 && insearchlist.size() == 0) {
            TabPage.pause = false;
            if (MyGcmListenerService.in_mailrecevied) {
                Log.e("in_mailrecevied", "true");
                listview.setOnScrollListener(null);
                MyGcmListenerService.in_mailrecevied = false;
                maillist.clear();
                // Rebuilt from the cache only when a push notification has flagged new mail;
                // IN_MAIL rows come first, then EX_MAIL rows.
                maillist = db.retreive_mail_list("IN_MAIL", "", limit);
                ArrayList<Mail_List_Item> exinlist = db.retreive_mail_list("EX_MAIL", "", limit);
                if (exinlist != null){
                    maillist.addAll(exinlist);
                }
                userAdapter = new InboxUserCustomAdapter(getActivity(), "IN", maillist);
                listview.setAdapter(userAdapter);
                listview.setOnScrollListener(scroll);
                listview.setSelection(listpos);
            }
            resume = true;
        }
        // After returning from MailDetail, the adapter is refreshed so that the read status set in
        // calldetailspage shows.
        if (onitemclick) {
            Log.e("onitemclick", "true");
            userAdapter.notifyDataSetChanged();
            onitemclick = false;
        }
    }

    /**
     * Fills insearchlist from the reply's "Results" and shows the result count. For example, 1 row
     * gives "1 Result Found" and 3 give "3 Results Found".
     */
    private void search(String response) {
        Log.e("search working", "search working");

        try {

            resobj = new JSONObject(response);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        if (resobj.optBoolean("Status")) {
            // Earlier results are dropped so that each search shows only its own rows.
            if (insearchlist.size() > 0) {
                insearchlist.clear();
            }
            JSONArray ja = new JSONArray();
            ja = resobj.optJSONArray("Results");
            String att = "", status = "", mid = "", createdtype = "", createdby = "", msg = "", datenew = "", sub = "", name = "";
            for (int i = 0; i < ja.length(); i++) {
                resobj = ja.optJSONObject(i);
                try {

                    name = resobj.getString(Module_Access.name);
                    datenew = resobj.getString(Module_Access.date);
                    mid = resobj.getString(Module_Access.pk);
                    status = resobj.getString(Module_Access.rs);
                    sub = resobj.getString(Module_Access.sub);
                    msg = resobj.getString(Module_Access.msg);
                    att = resobj.getString("att");
                    createdtype = resobj.optString("ct");
                    createdby = resobj.optString("cb");

                    msg = tagreplace(msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Unlike actionexecute, search converts the date into two display formats with
                // db.conv_date and passes an empty mail base.
                Mail_List_Item T = new Mail_List_Item(name, db.conv_date(datenew, "dd/MM/yyyy hh:mm a"), mid, status, sub, "I", db.conv_date(datenew, "dd MMM"), msg, att, createdtype, createdby, "");
                insearchlist.add(T);

            }

            userAdapter = new InboxUserCustomAdapter(getActivity(), "IN", insearchlist);
            listview.setAdapter(userAdapter);
            Log.e("insearchlist size", Integer.toString(insearchlist.size()));
            String temp = " Results Found";
            if (insearchlist.size() == 1) {
                temp = " Result Found";
            }
            TabPage.srch.search_result_txt.setText(Integer.toString(insearchlist.size()) + temp);
            Module_Access.alert(getActivity(), TabPage.srch.search_result_rel);

        } else {
            TabPage.srch.search_result_txt.setText("No Result Found");
            Module_Access.alert(getActivity(), TabPage.srch.search_result_rel);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void actionexecute(String response) {
        try {
            resobj = new JSONObject(response);
            // The reply's loadstatus is taken only outside a resume and when pk is empty, which is
            // the case on the first load and on every page request.
            if (!resume) {
                if (pk.isEmpty()) {
                    loadstatus = resobj.optString("loadstatus");
                }
            }


            if (resobj.optBoolean("Status")) {
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("common_Mail_Box");
                String att = "", status = "", mid = "", createdtype = "", createdby = "", msg = "", datenew = "", sub = "", name = "";
                String sInternalMailBase = "";
                // The cache is opened once for the whole batch of inserts and closed after the
                // loop.
                db.createoropendb();
                // Only a load that is not paging starts the unread count from zero; pages add to
                // it.
                if (!click)
                    inboxNotificationCount = 0;
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject resobj1 = ja.optJSONObject(i);
                    try {
                        name = resobj1.getString(Module_Access.name);
                        datenew = resobj1.getString(Module_Access.date);
                        mid = resobj1.getString(Module_Access.pk);
                        status = resobj1.getString(Module_Access.rs);
                        sub = resobj1.getString(Module_Access.sub);
                        sInternalMailBase = resobj1.getString("MM_MailBase");
                        msg = resobj1.getString(Module_Access.msg);
                        att = resobj1.getString("att");
                        createdtype = resobj1.optString("ct");
                        createdby = resobj1.optString("cb");

                        msg = tagreplace(msg);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // "N" in any letter case counts as unread.
                    if (status.equalsIgnoreCase("N")) {
                        inboxNotificationCount++;
                    }
                    // The raw date is stored in both date slots, unlike search, which formats it.
                    Mail_List_Item T = new Mail_List_Item(name, datenew, mid, status, sub, "I", datenew, msg, att, createdtype, createdby, "");
                    T.setsMailBase(sInternalMailBase);
                    maillist.add(T);
                    // Each row is cached so that offline start-up and paging can read it back.
                    db.mail_insert(T, "IN_MAIL");
                }
                db.closedb();
                // Marks that a successful mailbox reply has been received.
                this.editor.putBoolean("in_mail_ft", true);
                this.editor.commit();
                // The first load builds a new adapter; a page load only notifies the existing one.
                if (!click) {
                    userAdapter = new InboxUserCustomAdapter(getActivity(), "IN", maillist);
                    listview.setAdapter(userAdapter);
                    listview.setSelection(listpos);
                } else
                    userAdapter.notifyDataSetChanged();

                if (inboxNotificationCount > 0) {
                    TabPage.int_rel.setVisibility(View.VISIBLE);
                    if (inboxNotificationCount >= 100) {
                        TabPage.me.setText("99+");
                    } else {
                        TabPage.me.setText(String.valueOf(inboxNotificationCount));
                    }
                } else {
                    TabPage.int_rel.setVisibility(View.GONE);
                }
                // The first row's id goes into pk, so that later replies no longer overwrite
                // loadstatus until pk is reset.
                if (maillist != null && maillist.size() > 0) {
                    pk = maillist.get(0).getmid();
                } else {
                    empty.setVisibility(View.VISIBLE);
                    empty.setText("No Mail Found");
                }
            } else {
                // A failed reply on the first load shows "No Mail Found" and hides the search icon
                // through invalidateOptionsMenu. A failed page reply just shows the list again at
                // the saved position.
                if (pk.equals("") && !click) {
                    try {
                        empty.setVisibility(View.VISIBLE);
                        empty.setText("No Mail Found");
                        searchicon = false;
                        getActivity().invalidateOptionsMenu();
                    } catch (Exception e) {
                    }

                } else {
                    if (click) {
                        userAdapter = new InboxUserCustomAdapter(getActivity(), "IN", maillist);
                        listview.setAdapter(userAdapter);
                        listview.setSelection(listpos);
                    }
                }
            }

            // Paging resumes unless the server reported nothing more.
            if (!loadstatus.equals("0")) {
                listview.setOnScrollListener(scroll);
            }
            resume = false;
            TabPage.fresh = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Strips HTML tags and decodes a few common HTML entities
    public String tagreplace(String Mmsg) {

        // Tags are stripped before &lt; and &gt; are decoded, so decoded angle brackets survive.
        // For example, "<b>A&nbsp;&amp;&nbsp;B</b>" becomes "A & B". &quot; becomes a space, not a
        // quote mark.
        Mmsg = Mmsg.replaceAll("\\<[^>]*>", "");
        Mmsg = Mmsg.replaceAll("&nbsp;", " ");
        Mmsg = Mmsg.replaceAll("&quot;", " ");
        Mmsg = Mmsg.replaceAll("&amp;", "&");
        Mmsg = Mmsg.replaceAll("&mdash;", "--");
        Mmsg = Mmsg.replaceAll("&rsquo;", "'");
        Mmsg = Mmsg.replaceAll("&#39;", "'");
        Mmsg = Mmsg.replaceAll("&lt;", "<");
        Mmsg = Mmsg.replaceAll("&gt;", ">");
        return Mmsg;
    }

    /**
     * Writes one fixed string entry to outState before the base class saves its own state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        final String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
        final String WORKAROUND_FOR_BUG_19917_VALUE =
                "WORKAROUND_FOR_BUG_19917_VALUE";
        outState.putString(WORKAROUND_FOR_BUG_19917_KEY,
                WORKAROUND_FOR_BUG_19917_VALUE);
        super.onSaveInstanceState(outState);
    }

    /**
     * Leaves search mode. It reloads from the cache if a push notification flagged new mail, puts
     * back the normal list, and reattaches paging only when loadstatus is "1". The TabPage fields
     * are reset even when no search was active.
     */
    public void in_back() {


        if (insearchlist.size() > 0) {
            if (MyGcmListenerService.in_mailrecevied) {
                maillist.clear();
                maillist = db.retreive_mail_list("IN_MAIL", "", limit);
                ArrayList<Mail_List_Item> exinlist = db.retreive_mail_list("EX_MAIL", "", limit);
                if (exinlist != null){
                    maillist.addAll(exinlist);
                }
            }

            userAdapter = new InboxUserCustomAdapter(getActivity(), "IN", maillist);
            listview.setAdapter(userAdapter);
            if (loadstatus.equals("1"))
                listview.setOnScrollListener(scroll);
            insearchlist.clear();
        }
        TabPage.posNum = 0;
        TabPage.p = 0;
    }

    /**
     * Leaves delete mode by replacing Deleteadapter with a normal adapter over the same maillist
     * at the saved position.
     */
    public void cancelDelete() {
        userAdapter = new InboxUserCustomAdapter(getActivity(), "IN", maillist);
        listview.setAdapter(userAdapter);
        listview.setSelection(listpos);
        if (!loadstatus.equals("0"))
            listview.setOnScrollListener(scroll);

        userAdapter.notifyDataSetChanged();
    }

    private Map<String, String> datasearch;

    /**
     * Paging is detached for the whole search and restored by in_back. Unlike the mailbox request,
     * uid is always the Userid, whatever the user type.
     */
    public void in_search(String txt) {
        Log.e("in_search txt", txt);
        listview.setOnScrollListener(null);

        datasearch = new HashMap<String, String>();
        datasearch.put("action", "searchtxt");
        datasearch.put("uid", preferences.getString("Userid", ""));
        datasearch.put("txt", txt);
        datasearch.put("what", "0");
        datasearch.put("where", "M");
        // The "search" tag makes setResult send the reply to search.
        RESTAsyncTask1 restone = new RESTAsyncTask1(getActivity(), this, datasearch, "search");
        restone.execute(url);
        TabPage.p = 1;
    }
}
