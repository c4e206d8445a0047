/*
 * Shows the enterprise directory as a list. onCreateView builds a request map from saved
 * preferences and starts a RESTAsyncTask1 with this fragment as its ResultUpdatable1. setResult
 * passes a reply containing "Status" to actionexecute, which rebuilds directoryList and installs a
 * fresh LazyAdapter. dir_search and dir_back both dereference that adapter, so they rely on a load
 * or the offline branch having set it. The static finish flag is cleared when the view is built
 * and set once a reply is parsed or the offline path runs, while callAsynchronousTask polls on a
 * Timer through handler until stoptask tears both down.
 */
package com.galriren.bgi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Directory_tab extends Fragment implements ResultUpdatable1 {
    /**
     * Created in onCreateView on the UI thread, so Runnables posted from the Timer thread run
     * there; stoptask nulls it.
     */
    Handler handler;
    private Timer timer;
    private TimerTask doAsynchronousTask;
    LazyAdapter adapter;
    private String url;
    TextView empty;
    ListView list;
    boolean searchicon = true;
    private JSONObject resobj;

    /**
     * Static, so it is shared by every instance of this fragment and outlives any one view.
     */
    static boolean finish = false;

    /**
     * These JSON field names are read from each directory entry and also serve as the keys of
     * every row map handed to LazyAdapter.
     */
    String Key_des = "Designation";
    String Key_img = "Profile_Img";
    String Key_name = "Name";
    String Key_id = "User_ID";
    /**
     * Request parameters, filled once in onCreateView and reused unchanged by the polling task.
     */
    private Map<String, String> data1 = new HashMap<>();
    /**
     * Row maps shared with LazyAdapter; actionexecute clears and refills this same list object.
     */
    public ArrayList<HashMap<String, String>> directoryList;
    private SharedPreferences preferences;
    private String imgurl;
    private String dir;
    InputMethodManager imm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on each view creation because the static flag and the fragment fields can hold
        // values from a previous view.
        searchicon = true;
        finish = false;
        directoryList = new ArrayList<HashMap<String, String>>();

        View rootView = inflater.inflate(R.layout.sentmail, container,
                false);

        handler = new Handler();
        timer = new Timer();

        empty = (TextView) rootView.findViewById(R.id.empty);

        list = (ListView) rootView.findViewById(R.id.list);

        url = "https://portal.example/mobapp11/index.php";

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Prefix later joined to each relative image path from the reply.
        imgurl = preferences.getString("prof_imgurl", "");
        // Compared in onResume against Module_Access.direct; an absent preference gives an empty
        // string rather than null.
        dir = preferences.getString("Enterprise Directory", "");

        if (Utils_Net.haveNetworkConnection(getActivity())) {

            // uid and cid fall back to empty strings when the preferences were never stored.
            data1.put("action", "dir_screen");
            data1.put("uid", preferences.getString("Userid", ""));
            data1.put("cid", preferences.getString("Companyid", ""));

            RESTAsyncTask1 restTask = new RESTAsyncTask1(getActivity(), Directory_tab.this, data1, "");
            restTask.execute(url);

        } else if (!Utils_Net.haveNetworkConnection(getActivity())) {
            // Offline: whatever directoryList holds, which is empty right after creation, is
            // shown, and the no-connection dialog is raised.
            if (directoryList != null) {
                adapter = new LazyAdapter(getActivity(), directoryList);
                list.setAdapter(adapter);
                Utils_Net.showNoConnectionDialog(getActivity());
            } else {
                new Common_methods(getActivity()).no_internet(empty, true);
            }
            finish = true;
        } else {
            finish = true;
            empty.setVisibility(View.VISIBLE);
            empty.setText("Access Denied");
        }
        return rootView;
    }

    protected void dir_search(String text) {
        Log.e("directory search","directory search");
        TabPage.p = 4;

        // After filtering, the size of the adapter's data list decides whether the no-result
        // message shows.
        adapter.filter(text);

        if (adapter.data.size() == 0) {
            empty.setText("No Result Found");
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

    protected void dir_back() {
        // Restores the full list and hides any no-result message left by a search.
        adapter.reset();
        TabPage.p = 0;
        if (empty.getVisibility() == View.VISIBLE) {
            empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // TabPage.pause is cleared only when this tab is the directory module and the pager is on
        // position 3.
        if (dir.equals(Module_Access.direct) && TabPage.pagepos == 3 && TabPage.pause) {
            TabPage.pause = false;
        }
    }


    @Override
    public void setResult(String result, String id) {
        // A reply without the text "Status" is handed to Module_Access.execption instead of being
        // parsed.
        if (result.contains("Status")) {
            actionexecute(result);
        } else {
            Module_Access.execption(getActivity(), result);
        }
    }

    private void actionexecute(String jstr) {
        resobj = null;
        try {
            resobj = new JSONObject(jstr);

            // A missing or false Status means no records: the message is shown, the search icon is
            // turned off and the options menu is rebuilt.
            if (resobj.optBoolean("Status")) {
                JSONArray ja = new JSONArray();

                ja = resobj.optJSONArray("Directory");

                ja = resobj.optJSONArray("Directory");

                // Cleared before refilling, so a repeated reply replaces the rows instead of
                // appending duplicates.
                if (directoryList == null) {
                    directoryList = new ArrayList<HashMap<String, String>>();
                } else {
                    directoryList.clear();
                }
                String values = "";
                for (int i = 0; i < ja.length(); i++) {
                    resobj = ja.optJSONObject(i);

                    // If a field is missing, fields read before it keep their values, later ones
                    // stay empty, and the row is still added.
                    String id = "";
                    String img = "";
                    String name = "";
                    String des = "";
                    try {
                        id = resobj.getString(Key_id);
                        img = resobj.getString(Key_img);
                        name = resobj.getString(Key_name);
                        des = resobj.getString(Key_des);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("image", img);
                    // The server can send the literal text "null". With prefix "img/", the path "a
                    // b.jpg" becomes "img/a%20b.jpg", while "null" or "" becomes an empty string.
                    if (!img.equals("null") && !img.isEmpty()) {
                        img = (imgurl + img).replace(" ", "%20");
                    } else {
                        img = "";
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(Key_id, id);
                    map.put(Key_img, img);
                    map.put(Key_name, name);
                    map.put(Key_des, des);
                    directoryList.add(map);

                    // Builds a comma-terminated list of quoted tuples, doubling single quotes in
                    // img, name and des; for example, the name O'Neil becomes 'O''Neil'.
                    values += "('" + id + "','" + img.replace("'", "''") + "','" + name.replace("'","''")
                            + "','" + des.replace("'", "''") + "'),";
                }

                adapter = new LazyAdapter(getActivity(), directoryList);
                list.setAdapter(adapter);

            } else {
                empty.setText("No Records!");
                empty.setVisibility(View.VISIBLE);
                searchicon = false;
                getActivity().invalidateOptionsMenu();
            }
            // Set only when the JSON parsed; a JSONException jumps past it.
            finish = true;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The progress bar is stopped whatever happened above, and any exception thrown while
        // stopping it is ignored.
        try {
            Module_Access.progressbarstop();
        } catch (Exception e) {
        }
        // The fragment may have been detached while the request ran, and without an Activity the
        // keyboard service can't be obtained.
        if (getActivity() == null) {
            return;
        }
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hide the soft keyboard when the list is touched
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                imm.hideSoftInputFromWindow(list.getWindowToken(), 0);
                // Returning false leaves the touch to the ListView, so scrolling and clicks still
                // work.
                return false;
            }
        });
    }

    /**
     * Schedules a repeating task that starts after Module_Access.callasync_start ms and repeats
     * every callasync_repeat ms. Each tick posts to handler so the work runs on the UI thread. The
     * first tick that finds Discussion_tab.finish true sends one request with data1 and then stops
     * the timer.
     */
    private void callAsynchronousTask(final Context cn) {
        doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        Log.e("directory tab running","directory tab running");
                        try {
                            if (Discussion_tab.finish) {
                                Noloadasynctask Noload = new Noloadasynctask(cn,
                                        Directory_tab.this, data1, "");
                                Noload.execute(url);
                                stoptask();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        timer.schedule(doAsynchronousTask,
                Module_Access.callasync_start, Module_Access.callasync_repeat);
    }


    @Override
    public void onDestroyView() {
        // Cancelling here keeps the timer from posting work for a view that no longer exists.
        stoptask();
        super.onDestroyView();
    }

    /**
     * Leaves timer, task and handler null, so a second call finds nothing to cancel.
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

}
