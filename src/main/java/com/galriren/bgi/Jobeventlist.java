/*
 * Fetches the company's job postings from the server and lists them. onCreate builds the request
 * fields in data1 and starts a RESTAsyncTask1, passing this activity as the ResultUpdatable1
 * callback. setResult takes a response string. When it mentions Status, actionexecute parses it
 * into Job_list_item objects and installs a new Joblistadapter on the RecyclerView.
 */
package com.galriren.bgi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Jobeventlist extends AppCompatActivity implements ResultUpdatable1{


    private ArrayList<Job_list_item> joblist ;

    private RecyclerView listView;

    private Joblistadapter adapter;

    private SharedPreferences preferences;

    Map<String, String> data1;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobeventlist);
        listView = (RecyclerView) findViewById(R.id.joblistrecycleview);

        // The RecyclerView needs a layout manager before it can show rows from the adapter set
        // later.
        listView.setLayoutManager(new LinearLayoutManager(this));

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        data1 = new HashMap<>();
        data1.put("action", "homecount");
        // The company id comes from the default shared preferences; when none was stored, the
        // request carries an empty cid.
        data1.put("cid", preferences.getString("Companyid", ""));
        data1.put("last_date", "");
        data1.put("new", "");

        // The request runs asynchronously, so the list stays empty until a response is handled.
        new RESTAsyncTask1(this, this, data1, "all_jobs").execute("https://portal.example/mobapp11/index.php");

    }

    @Override
    public void setResult(String result, String id) {
        // This is a plain substring test. Any response text without the word Status goes to
        // Module_Access.execption instead of the JSON parser.
        if (result.contains("Status"))
            actionexecute(result);
        else
            Module_Access.execption(this, result);
    }


    private void actionexecute(String jstr) {
        joblist=new ArrayList<>();
        try {
            JSONObject resobj = new JSONObject(jstr);
            JSONObject Jresobj;
            // With Status false or absent, nothing new is shown.
            if (resobj.optBoolean("Status")) {
                joblist.clear();
                JSONArray  Ja = new JSONArray();
                Ja = resobj.optJSONArray("all_jobs");
                for (int i=0;i<Ja.length();i++){
                    Jresobj = Ja.optJSONObject(i);
                    String j_rn = Jresobj.getString("j_rn");
                    String p_on = Jresobj.getString("p_on");
                    String j_t = Jresobj.getString("j_t");
                    // The constructor takes reference number, title, posted-on, which is not the
                    // order the fields are read above.
                    Job_list_item item = new Job_list_item(j_rn,j_t,p_on);
                    joblist.add(item);
                }
                adapter = new Joblistadapter(this, joblist);
                listView.setAdapter(adapter);
            }

        } catch (JSONException e) {
            // A missing j_rn, p_on or j_t key in any entry aborts the whole list, so no adapter is
            // set.
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
