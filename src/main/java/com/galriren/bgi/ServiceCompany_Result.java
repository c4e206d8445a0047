/*
 * Lists the companies that offer a named service and lets the user filter that list by company
 * name. onCreate sends the service name from the intent through RESTAsyncTask, and setResult
 * routes JSON-looking responses to actionexecute, which builds Product_List_Item rows, attaches a
 * ProductCustomAdapter and refreshes the menu and the result count. The Search menu item opens the
 * search bar, and the search button filters the adapter. The click flag records that a filter is
 * applied, so onBackPressed can undo things in stages: first it clears the filter, then it hides
 * the search bar, then it closes the screen.
 */
package com.galriren.bgi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCompany_Result extends BaseActivity implements ResultUpdatable {
    ListView list;

    private Map<String, String> data;
    private String url;
    private String productid;
    private JSONObject resobj;
    /**
     * Rows from the server in response order; the list is empty until actionexecute runs, so the
     * Search menu item stays hidden until then.
     */
    ArrayList<Product_List_Item> userArray;
    ProductCustomAdapter userAdapter;
    private Search srch;
    TextView compname,rf,empty;
    ArrayAdapter<String> adapter;
    /**
     * Created on the first Search menu tap and reused after that; the search back button calls it,
     * so it relies on the search bar having been opened through that item.
     */
    private Common_methods cm;
    String companyid;
    private final String TAG_id="Company_Id";
    private final String TAG_company="Company_Name";
    private final String TAG_Mod = "ModName";
    private final String TAG_Service_ID = "Service_Code";
    private final String TAG_Service_Name = "Service_Name";
    /**
     * True once a filter has been applied from the search bar and not yet cleared by
     * onBackPressed.
     */
    protected boolean click = false;
    public ServiceCompany_Result() {
        // The map is created in the constructor, before onCreate adds the action and the service
        // name to it.
        data = new HashMap<String, String>();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
        setContentView(R.layout.bizsearch);
         click = false;
        srch = new Search(this);
        rf = (TextView) findViewById(R.id.biz_noresult);
        list = (ListView) findViewById(R.id.commonlist);
        empty=(TextView)findViewById(R.id.searchempty);
        srch.search_edittext.setHint("Search By Company Name");
        userArray = new ArrayList<Product_List_Item>();
        url = "https://api.example/mobapp11/index.php";
        data.put("action","bizservicecompany");
        Intent intent = getIntent();
        String service_name = intent.getStringExtra("service");
        productid = intent.getStringExtra("proid");
        getSupportActionBar().setTitle(service_name);
        // The service name from the intent serves both as the title and as the sname request
        // parameter.
        data.put("sname",service_name);
        compname = (TextView)findViewById(R.id.companyname);
        RESTAsyncTask il = new RESTAsyncTask(this, this, data);
        il.execute(url);
        srch.search_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Requires at least one non-space character: "   " strips to length 0 and shows
                // the prompt toast instead of filtering.
                if(srch.search_edittext.getText().toString().replace(" ", "").length() > 0 && !srch.search_edittext.getText().toString().equals("")) {
                    click = true;
                    String text = srch.search_edittext.getText().toString().toLowerCase(Locale.getDefault());
                    // Filters by the lowercased query; emptiness is then read from
                    // ProductCustomAdapter.Productlist, a static list on the adapter class.
                    userAdapter.filter(text);
                    if(ProductCustomAdapter.Productlist.size() == 0) {
                        rf.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                        empty.setText("No Result Found");
                        list.setVisibility(View.GONE);
                    } else {
                        empty.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                    }

                    // The label is made visible, then set from the list's row count: 1 row shows
                    // "1 Result Found", 3 rows show "3 Results Found", and 0 rows hide it again so
                    // only the empty message remains.
                    rf.setVisibility(View.VISIBLE);
                    if(list.getCount() == 1) {
                        rf.setText(list.getCount() + " Result Found");
                        rf.setTextColor(Color.rgb(255, 153, 0));
                    } else if (list.getCount() == 0){
                        rf.setVisibility(View.GONE);
                        rf.setTextColor(Color.rgb(255, 153, 0));
                    } else {
                        rf.setText(list.getCount() + " Results Found");
                        rf.setTextColor(Color.rgb(255, 153, 0));
                    }
                }
                else
                    Module_Access.toast(ServiceCompany_Result.this, "Please type a word");
            }
        });
        srch.search_back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the keyboard and then goes through onBackPressed, so the same staged back
                // handling applies.
                cm.hide_keypad(srch.search_edittext);
                onBackPressed();
            }
        });
        list.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Returning false leaves the touch unconsumed, so scrolling and row taps still
                // work after the keyboard is hidden.
                imm.hideSoftInputFromWindow(list.getWindowToken(), 0);
                return false;

            }
        });
    }
    @Override
    public void setResult(String result) {
        // Uses the same substring test as a JSON check: only text containing "Status" is parsed,
        // and any other text goes to Module_Access.execption.
        if (result.contains("Status"))
            actionexecute(result);
        else
            Module_Access.execption(this, result);
    }
    private void actionexecute(String response) {

        try {
            resobj = new JSONObject(response);
            if (resobj.optBoolean("Status")) {
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("Company Name(Service)");
                // A missing key in any record throws JSONException, which skips the remaining
                // records and the adapter setup and shows the load-failure toast instead.
                for (int i = 0; i < ja.length(); i++) {
                    resobj = ja.optJSONObject(i);
                    companyid=resobj.getString(TAG_id);
                    String Scompname = resobj.getString(TAG_company);
                    String service_id = resobj.getString(TAG_Service_ID);
                    String service_name = resobj.getString(TAG_Service_Name);
                    String modnam = resobj.getString(TAG_Mod);
                    // "S" is passed as a fixed type value for every row built here.
                    Product_List_Item P = new Product_List_Item(companyid, Scompname,service_id,modnam,"S",service_name);
                    userArray.add(P);

                }

                userAdapter = new ProductCustomAdapter(this, userArray );
                list.setAdapter(userAdapter);
                // Rebuilds the menu so that onCreateOptionsMenu sees the filled userArray and
                // shows the Search item.
                invalidateOptionsMenu();
                resultcount();
            }


        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data "+e.toString());
            Module_Access.toast(ServiceCompany_Result.this, "Unable to load the company list");
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.bizresult, menu);
        // Search is offered only when at least one company was loaded.
        if (userArray.size() == 0)
            menu.findItem(R.id.Search).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean results = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Calls the superclass back handling directly, which skips this class's override,
                // then falls through into default with no break, so the superclass also receives
                // the home item and decides the return value.
                super.onBackPressed();
            default:
                results = super.onOptionsItemSelected(item);
                break;
            case R.id.Home:
                Intent home = new Intent(ServiceCompany_Result.this, HomePage.class);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                break;
            case R.id.Search:
                if (cm == null)
                    cm = new Common_methods(this);
                // Clears the previous query before the keyboard is raised on the field.
                srch.search_edittext.setText("");
                cm.call_keypad(srch.search_edittext);
                // The action bar stays hidden while the search bar is visible, and onBackPressed
                // shows it again.
                getSupportActionBar().hide();
                srch.parent_search.setVisibility(View.VISIBLE);
                break;
        }
        return results;
    }
    @Override
    public void onBackPressed() {
        // With a filter applied, back restores the full adapter and the count and clears the flag
        // but stays on this screen; a later back then moves to the next stage.
        if (click) {
            getSupportActionBar().show();
            srch.parent_search.setVisibility(View.INVISIBLE);
            userAdapter.reset();
            list.setVisibility(View.VISIBLE);
            resultcount();
            click = false;
            if (empty.getVisibility() == View.VISIBLE)
                empty.setVisibility(View.GONE);
        } else {
            // If the search bar is open but no filter was applied, back only closes the bar.
            if (srch.parent_search.getVisibility() == View.VISIBLE) {
                getSupportActionBar().show();
                srch.parent_search.setVisibility(View.INVISIBLE);
            } else {
                finish();
            }
        }
    }
    private void resultcount(){
        // The branch is chosen from the loaded rows, but the number shown comes from the list's
        // count; with zero rows only the colour changes and the label's visibility is left as it
        // was.
        if(userArray.size() == 1) {
            rf.setVisibility(View.VISIBLE);
            rf.setText(list.getCount() + " Result Found");
            rf.setTextColor(Color.rgb(255, 153, 0));
        } else if (userArray.size() == 0) {
            rf.setTextColor(Color.rgb(255, 153, 0));
        } else {
            rf.setVisibility(View.VISIBLE);
            rf.setText(list.getCount() + " Results Found");
            rf.setTextColor(Color.rgb(255, 153, 0));
        }
    }
}
