package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternalInbox_tab extends Fragment implements ResultUpdatable1 {

    ArrayList<Mail_List_Item> exmaillist = new ArrayList<>();
    ArrayList<Mail_List_Item> exsearchllist = new ArrayList<>();
    InboxUserCustomAdapter userAdapter;
    Deleteadapter deleteadapter;
    String pk = "";
    ListView ex_listview;
    TextView api, name, mid, empty;
    boolean click = false, searchicon = true;
    int count, count1, listpos;
    Animation animationFadeIn;
    ProgressBar loadpb;
    private JSONObject resobj;
    /**
     * "1" allows loading older mail on scroll, "0" stops it. It is static, so the value is shared
     * across instances.
     */
    static String loadstatus = "";
    static String loadmsg;
    private String url;
    private String value;
    private String combined_mail;
    private boolean ft, resume, onitemclick = false;
    private Map<String, String> data;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private FloatingActionButton fab_icon;
    protected Mail_database db;
    private int new_excount;
    protected String usertype, limit;
    String external_count;
    AbsListView.OnScrollListener scroll = null;
    /**
     * Set once this tab settles: first response received, cache shown, offline, or access denied.
     * It is static, like the Inbox_tab and Discussion_tab flags polled below.
     */
    static boolean finish = false;
    InputMethodManager imm;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The scroll listener is built before any branch below can attach it.
        scroll = null;
        limit = "10";
        scrollistener();
        db = new Mail_database(getActivity());
        View rootView = inflater.inflate(R.layout.mail_layout, container, false);
        data = new HashMap<>();
        count = 0;
        count1 = 0;
        listpos = 0;
        finish = false;
        searchicon = true;
        loadmsg = "Load Earlier Mails";
        url = "https://app-server.example/mobapp11/index.php";
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        usertype = preferences.getString("Usertype", "");
        external_count = preferences.getString("EX_Mail", "");
        // EX_Mail must already hold a decimal string here. parseInt throws on anything else.
        new_excount = Integer.parseInt(external_count);
        editor = preferences.edit();
        empty = (TextView) rootView.findViewById(R.id.searchempty);
        value = preferences.getString("External Mail", "");
        combined_mail = preferences.getString("Mail", "");
        if (value.equals(Module_Access.ex_mail) || combined_mail.equals(Module_Access.combinedMail) || usertype.equals("C")) {
            fab_icon = (FloatingActionButton) rootView.findViewById(R.id.fab_icon);
            fab_icon.setVisibility(View.VISIBLE);
            fab_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils_Net.haveNetworkConnection(getActivity())) {
                        Intent externalmail = new Intent(getActivity(), Com_ex_mail.class);
                        externalmail.putExtra("from", "External Mail Compose");
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing compose screen in the task
                        // instead of stacking another.
                        externalmail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(externalmail);
                    } else {
                        Utils_Net.showNoConnectionDialog(getActivity());
                    }

                }
            });
        }
        ex_listview = (ListView) rootView.findViewById(R.id.commonlist);
        if ((value.equals(Module_Access.ex_mail) || combined_mail.equals(Module_Access.combinedMail) || usertype.equals("C"))
                && Utils_Net.haveNetworkConnection(getActivity())) {
            exmaillist = db.retreive_mail_list("EX_MAIL", "", limit);
            if (exmaillist.size() > 0) {
                pk = exmaillist.get(0).getmid();
            } else {
                pk = "";
            }
            data.put("action", "external_mail_box");
            data.put("uid", preferences.getString("Userid", ""));
            data.put("cid", preferences.getString("Companyid", ""));
            data.put("usertype", preferences.getString("Usertype", ""));
            data.put("old_pk", "");
            // Three cases. If this tab is current or Discussion_tab is done and no notification
            // started this, fetch mails newer than pk. If opened from a notification after a
            // previous successful fetch, show the cache only. Otherwise wait for the other tabs
            // through the timer.
            if ((TabPage.posNum == 1 || Discussion_tab.finish) && Module_Access._notif == false) {
                data.put("pk", pk);
                Noloadasynctask exmail_noload = new Noloadasynctask(getActivity(), ExternalInbox_tab.this, data, "Externalmail");
                exmail_noload.execute(url);

            } else if (exmaillist.size() != 0 && Module_Access._notif == true && preferences.getBoolean("ex_mail_ft", false) == true) {
                if(exmaillist.size()>0) {
                    finish = true;
                    userAdapter = new InboxUserCustomAdapter(getActivity(), "EX", exmaillist);
                    ex_listview.setAdapter(userAdapter);
                    // A full page from the cache (limit rows) means older mail may exist, so
                    // paging is enabled.
                    if (exmaillist.size() == Integer.parseInt(limit)){
                        loadstatus="1";
                        ex_listview.setOnScrollListener(scroll);
                    }
                }
            } else {
                // Before any successful fetch, the cached rows are dropped so the first server
                // response fills the list alone.
                if (preferences.getBoolean("ex_mail_ft", false) != true) {
                    exmaillist.clear();
                }
                callAsynchronousTask(getActivity());
            }

        } else if (!Utils_Net.haveNetworkConnection(getActivity())) {
            exmaillist = db.retreive_mail_list("EX_MAIL", "", limit);
            if (exmaillist.size() > 0) {
                userAdapter = new InboxUserCustomAdapter(getActivity(), "EX", exmaillist);
                ex_listview.setAdapter(userAdapter);
                Utils_Net.showNoConnectionDialog(getActivity());
            } else {
                new Common_methods(getActivity()).no_internet(empty, true);
            }
            finish = true;

        } else {
            finish = true;
            empty.setText("Access Denied");
            empty.setVisibility(View.VISIBLE);
        }
        loadpb = (ProgressBar) rootView.findViewById(R.id.loadpb);
        loadpb.getIndeterminateDrawable().setColorFilter(0xFF0068B8, PorterDuff.Mode.MULTIPLY);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns false so the list still scrolls and handles clicks after the keyboard is hidden.
        ex_listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.hideSoftInputFromWindow(ex_listview.getWindowToken(), 0);
                return false;
            }
        });
        ex_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                // Delete mode must not trigger paging, so the scroll listener is removed.
                ex_listview.setOnScrollListener(null);
                TabPage.posNum = 6;
                setHasOptionsMenu(true);
                TabPage.p = 2;
                TabPage.tpab.setTitle("DELETE MAIL");
                TabPage.tpab.getTitle();
                deleteadapter = new Deleteadapter(getActivity(), exmaillist, pos, 0);
                ex_listview.setAdapter(deleteadapter);
                // The row offset comes from the adapter's static count. For example, a count of 5
                // and a press at position 10 give selection 8. This overwrites the field that the
                // parsers use for unread tallies.
                count = InboxUserCustomAdapter.count - 2;
                int selection = pos - count;
                ex_listview.setSelection(selection + 1);
                TabPage.srch.parent_search.setVisibility(View.GONE);
                setHasOptionsMenu(false);
                return false;
            }
        });
        ex_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                onitemclick = true;
                // While search results exist, positions index the search list, and the database
                // read flag is not updated.
                if (exsearchllist.size() > 0) {
                    calldetailspage(position, exsearchllist, "search");
                } else {
                    db.mail_update("EX_MAIL", "RS_STATUS = 'Y' ", exmaillist.get(position).getmid());
                    calldetailspage(position, exmaillist, "normal");
                }
            }
        });
        return rootView;
    }

    protected void ex_search(String txt) {
        // Paging is off while search results are shown. ex_back turns it back on.
        ex_listview.setOnScrollListener(null);
        HashMap<String, String> datasearch = new HashMap<String, String>();
        datasearch.put("action", "searchtxt");
        datasearch.put("uid", preferences.getString("Userid", ""));
        datasearch.put("txt", txt);
        datasearch.put("what", "1");
        datasearch.put("where", "M");
        RESTAsyncTask1 restone = new RESTAsyncTask1(getActivity(), ExternalInbox_tab.this, datasearch, "search");
        restone.execute(url);
        TabPage.p = 2;
    }

    protected void ex_back() {
        if (exsearchllist.size() > 0) {
            // If mail arrived during the search, reload it from the database. Otherwise the list
            // from before the search is restored as it was.
            if (MyGcmListenerService.ex_mailrecevied) {
                exmaillist.clear();
                exmaillist = db.retreive_mail_list("EX_MAIL", "", limit);
            }
            userAdapter = new InboxUserCustomAdapter(getActivity(), "EX", exmaillist);
            ex_listview.setAdapter(userAdapter);
            // Paging is restored only if more pages were known to exist.
            if (loadstatus.equals("1")) {
                ex_listview.setOnScrollListener(scroll);
            }
            exsearchllist.clear();
        }
        TabPage.posNum = 1;
        TabPage.p = 0;
    }

    private void calldetailspage(int position, ArrayList<Mail_List_Item> exmaillist, String where) {
        String mailstatus = exmaillist.get(position).getstatus();
        if (mailstatus.equals("N")) {
            if (where.equals("normal")) {
                // Opening an unread mail from the normal list lowers the stored badge count. Below
                // 1 the badge is hidden. Search hits are marked read in memory but do not change
                // the count.
                new_excount--;
                if (new_excount >= 100) {
                    TabPage.me1.setText("99+");
                    TabPage.ext_rel.setVisibility(View.VISIBLE);
                } else if (new_excount < 1) {
                    TabPage.ext_rel.setVisibility(View.GONE);
                } else {
                    TabPage.me1.setText(Integer.toString(new_excount));
                    TabPage.ext_rel.setVisibility(View.VISIBLE);
                }
                editor.putString("EX_Mail", Integer.toString(new_excount));
                editor.commit();
            }
            exmaillist.get(position).setstatus("Y");
        }
        Intent intent = new Intent(getActivity(), External_MailDetails.class);
        intent.putExtra("position", position);
        intent.putExtra("where", where);
        intent.putExtra("mail_pk", exmaillist.get(position).getmid());
        intent.putExtra("date", exmaillist.get(position).getapi());
        intent.putExtra("Name", exmaillist.get(position).getName());
        intent.putExtra("sub", exmaillist.get(position).getsub());
        intent.putExtra("body", exmaillist.get(position).getmsg());
        intent.putExtra("att", exmaillist.get(position).getatt());
        intent.putExtra("ct", exmaillist.get(position).get_ct());
        intent.putExtra("cb", exmaillist.get(position).get_cb());
        intent.putExtra("comp", exmaillist.get(position).getcomp());
        intent.putExtra("status", mailstatus);
        startActivity(intent);
    }

    private void scrollistener() {
        scroll = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                return;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    // loadstatus "0" means no older mails remain, so reaching the bottom does
                    // nothing.
                    if (!loadstatus.equals("0")) {
                        pk = "";
                        // Remembered so the list can jump back near where the user was after the
                        // adapter is replaced.
                        listpos = firstVisibleItem + 2;
                        // Detached before loading so onScroll, which keeps firing while the bottom
                        // is visible, cannot start a second page load. It is reattached after a
                        // local page is added, or in actionexecute when the server answers.
                        ex_listview.setOnScrollListener(null);
                        click = true;
                        int prev_size = exmaillist.size();
                        // Pages from the local table first, taking rows whose PK is below the last
                        // shown mail's id. The id must parse as a long. Only when the table adds
                        // nothing is the server asked, with that same id sent as old_pk.
                        exmaillist.addAll(db.retreive_mail_list("EX_MAIL", "WHERE PK < " + Long.parseLong(exmaillist.get(exmaillist.size() - 1).getmid().trim()), limit));
                        if (prev_size == exmaillist.size()) {
                            loadpb.setVisibility(View.VISIBLE);
                            Map<String, String> old_data = new HashMap<>();
                            old_data.put("action", "external_mail_box");
                            old_data.put("uid", preferences.getString("Userid", ""));
                            old_data.put("cid", preferences.getString("Companyid", ""));
                            old_data.put("usertype", preferences.getString("Usertype", ""));
                            old_data.put("old_pk", exmaillist.get(exmaillist.size() - 1).getmid());
                            old_data.put("pk", pk);
                            if (Utils_Net.haveNetworkConnection(getActivity())) {
                                Noloadasynctask restone1 = new Noloadasynctask(getActivity(), ExternalInbox_tab.this, old_data, "Externalmail");
                                restone1.execute(url);
                            } else {
                                Utils_Net.showNoConnectionDialog(getActivity());
                            }
                        } else {
                            userAdapter = new InboxUserCustomAdapter(getActivity(), "IN", exmaillist);
                            ex_listview.setAdapter(userAdapter);
                            ex_listview.setSelection(listpos);
                            ex_listview.setOnScrollListener(scroll);
                            loadstatus = "1";
                        }
                    }
                }
            }
        };
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database only when a push message flagged new external mail and no
        // search is shown. resume makes the next parse count fetched mails into the badge.
        if ((value.equals("6") || combined_mail.equals(Module_Access.combinedMail) || usertype.equals("C")) && TabPage.pagepos == 1 && TabPage.pause && exmaillist.size() > 0 && exsearchllist.size() == 0) {
            TabPage.pause = false;
            if (MyGcmListenerService.ex_mailrecevied) {
                ex_listview.setOnScrollListener(null);
                MyGcmListenerService.ex_mailrecevied = false;
                exmaillist.clear();
                exmaillist = db.retreive_mail_list("EX_MAIL", "", limit);
                userAdapter = new InboxUserCustomAdapter(getActivity(), "EX", exmaillist);
                ex_listview.setAdapter(userAdapter);
                ex_listview.setOnScrollListener(scroll);
            }
            resume = true;
        }
        // Returning from the details page redraws rows so a mail just marked "Y" stops showing as
        // unread.
        if (onitemclick) {
            userAdapter.notifyDataSetChanged();
            onitemclick = false;
        }
    }

    @Override
    public void setResult(String result, String id) {
        finish = true;
        // A response counts as handled only if its raw text contains "Status". Anything else goes
        // to Module_Access.execption. An id other than "Externalmail" is treated as a search
        // result.
        if (result.contains("Status")) {
            if (id.equals("Externalmail")) {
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
        // Any exception from stopping the progress bar is ignored.
        try {
            if (TabPage.posNum == 1) {
                Module_Access.progressbarstop();
            }
        }catch (Exception e){
        }
    }

    private void search(String js) {
        new JSONArray();
        String comp = "";
        String att = "";
        String name = "";
        String status = "";
        String datenew = "";
        String sub = "";
        String mid = "", msg = "";
        String createdtype = "", createdby = "";
        try {
            resobj = new JSONObject(js);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Boolean res = resobj.optBoolean("Status");
        if (res) {
            exsearchllist.clear();
            JSONArray ja = resobj.optJSONArray("Results");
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
                    comp = resobj.optString("comp");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                if (status.equals("N")) {
                    count = count + 1;
                }
                // The same date is converted twice: a full date and time, and a short day-month
                // form.
                Mail_List_Item T = new Mail_List_Item(name, db.conv_date(datenew, "dd/MM/yyyy hh:mm a"), mid, status, sub, "I", db.conv_date(datenew, "dd MMM"), msg, att, createdtype, createdby, comp);
                exsearchllist.add(T);
            }
            userAdapter = new InboxUserCustomAdapter(getActivity(), "Ex", exsearchllist);
            ex_listview.setAdapter(userAdapter);
            ex_listview.setSelection(listpos);
            String temp = " Results Found";
            if (exsearchllist.size() == 1) {
                temp = " Result Found";
            }
            TabPage.srch.search_result_txt.setText(Integer.toString(exsearchllist.size()) + temp);
            Module_Access.alert(getActivity(), TabPage.srch.search_result_rel);
        } else {
            TabPage.srch.search_result_txt.setText("No Result Found");
            Module_Access.alert(getActivity(), TabPage.srch.search_result_rel);
        }

    }

    @SuppressLint("SimpleDateFormat")
    private void actionexecute(String js) {
        new JSONArray();
        String comp = "";
        String att = "";
        String name = "";
        String status = "";
        String api = "";
        String sub = "";
        String mid = "", msg = "";
        String createdtype = "", createdby = "";
        try {
            resobj = new JSONObject(js);
            // The server's loadstatus is taken only on a first fetch (no pk, not a resume). A
            // refresh for newer mail must not overwrite the paging state.
            if (!resume && pk.isEmpty()) {
                loadstatus = resobj.optString("loadstatus");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Boolean res = resobj.optBoolean("Status");
        if (res) {
            JSONArray ja = resobj.optJSONArray("External Mail Box");
            // The database stays open for the whole batch and is closed once after the loop.
            db.createoropendb();
            for (int i = 0; i < ja.length(); i++) {
                resobj = ja.optJSONObject(i);

                try {
                    name = resobj.getString(Module_Access.name);
                    api = resobj.getString(Module_Access.date);
                    mid = resobj.getString(Module_Access.pk);
                    status = resobj.getString(Module_Access.rs);
                    sub = resobj.getString(Module_Access.sub);
                    msg = resobj.getString(Module_Access.msg);
                    att = resobj.getString("att");
                    createdtype = resobj.optString("ct");
                    createdby = resobj.optString("cb");
                    comp = resobj.optString("comp");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (status.equals("N")) {
                    count = count + 1;

                }

                Mail_List_Item T = new Mail_List_Item(name, db.conv_date(api, "dd/MM/yyyy hh:mm a"), mid, status, sub, "E", db.conv_date(api, "dd MMM"), msg, att, createdtype, createdby, comp);
                exmaillist.add(T);
                db.mail_insert(T, "EX_MAIL");
            }
            db.closedb();
            // Records that at least one fetch succeeded. onCreateView reads this to decide whether
            // cached rows are reused.
            editor.putBoolean("ex_mail_ft", true);
            editor.commit();
            // The list and badge are only touched while the tab page is not paused. The database
            // insert above happens either way.
            if (!TabPage.pause) {
                // click is set once paging has started. The bound adapter then holds the same list
                // object, so a notify keeps the scroll position instead of rebinding.
                if (click == false) {
                    userAdapter = new InboxUserCustomAdapter(getActivity(), "EX", exmaillist);
                    ex_listview.setAdapter(userAdapter);
                    ex_listview.setSelection(listpos);

                } else {
                    userAdapter.notifyDataSetChanged();
                }
                // The badge counts fetched mails only on refreshes (after a resume, or with a
                // known pk), never on the first load or a page of older mail. For example, 97
                // unread plus 5 fetched gives 102, which shows as "99+".
                if ((resume || !pk.equals("")) && !(TabPage.ex_fresh) && click == false) {
                    new_excount = new_excount + ja.length();
                    if (new_excount >= 100) {
                        TabPage.me1.setText("99+");
                        TabPage.ext_rel.setVisibility(View.VISIBLE);

                    } else {
                        TabPage.me1.setText(Integer.toString(new_excount));
                        TabPage.ext_rel.setVisibility(View.VISIBLE);
                    }
                    editor.putString("EX_Mail", Integer.toString(new_excount));
                    editor.commit();
                }
            }
            // pk is the id of the first list entry. The next refresh sends it as "pk", and the
            // empty-result branch below uses an empty pk to tell "no mail at all" apart.
            pk = exmaillist.get(0).getmid();
        } else if (pk.equals("") &&  !(click) && !TabPage.pause) {
            try {
                empty.setVisibility(View.VISIBLE);
                empty.setText("No Mail Found");
                searchicon = false;
                getActivity().invalidateOptionsMenu();
            } catch (Exception e) {
            }

        } else if(click && !TabPage.pause) {
            Log.d("adapter calling","adapter calling");
            userAdapter = new InboxUserCustomAdapter(getActivity(), "EX", exmaillist);
            ex_listview.setAdapter(userAdapter);
            ex_listview.setSelection(listpos);
        }
        // Paging resumes after every response unless the server reported "0".
        if (!loadstatus.equals("0")) {
            ex_listview.setOnScrollListener(scroll);
        }
        // With no mail at all, the search bar is hidden.
        if (exmaillist.size() == 0) {
            TabPage.srch.parent_search.setVisibility(View.GONE);
        }
        resume = false;
        TabPage.ex_fresh = false;
    }

    /**
     * Waits until another tab has finished or this tab is in front, then sends the fetch once. The
     * Handler belongs to the creating thread, so the check and the request run there rather than
     * on the Timer thread. ft makes the request one-shot, and the timer is cancelled once it is
     * sent.
     */
    private void callAsynchronousTask(final Context cn) {
        ft = false;
        final Handler handler = new Handler();
        final Timer timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            if ((Inbox_tab.finish || TabPage.posNum == 1 || Discussion_tab.finish) && !ft) {
                                ft = true;
                                if (exmaillist.size() > 0) {
                                    data.put("pk", exmaillist.get(0).getmid());
                                } else {
                                    data.put("pk", "");
                                }
                                Noloadasynctask exmail_noload = new Noloadasynctask(cn, ExternalInbox_tab.this, data, "Externalmail");
                                exmail_noload.execute(url);
                                timer.cancel();
                            } else if (ft) {
                                timer.cancel();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        timer.schedule(doAsynchronousTask, Module_Access.callasync_start, Module_Access.callasync_repeat);

    }

    public String tagreplace(String Mmsg) {
        // Tags are stripped before entities are decoded, so an escaped "&lt;b&gt;" survives as
        // text. For example, "<b>A&amp;B</b>" becomes "A&B". &quot; becomes a space, not a quote.
        String msg = Mmsg.replaceAll("\\<[^>]*>", "");
        msg = msg.replaceAll("&nbsp;", " ");
        msg = msg.replaceAll("&quot;", " ");
        msg = msg.replaceAll("&amp;", "&");
        msg = msg.replaceAll("&mdash;", "--");
        msg = msg.replaceAll("&rsquo;", "'");
        msg = msg.replaceAll("&#39;", "'");
        msg = msg.replaceAll("&lt;", "<");
        msg = msg.replaceAll("&gt;", ">");
        return msg;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

}
