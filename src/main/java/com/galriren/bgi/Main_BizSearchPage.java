/*
 * Runs a cascading business-directory search screen. A category spinner chooses among company,
 * geographical, product, service and people searches, and each choice reveals further spinners
 * filled from a local database or from server replies. Spinner listeners store the chosen ids in
 * shared string fields (PID, FID, CID, EID, BID) whose meaning depends on the category, so later
 * listeners and the two search buttons read what earlier ones wrote, and a new category clears
 * them all through intial_1. Network tasks call back into setResult with an id string, which sends
 * each JSON reply to a parser that either refills a spinner or fills static result lists and opens
 * a result screen. For people searches the company list is cached in a local table and refreshed
 * on a worker thread before it feeds the autocomplete field.
 */
package com.galriren.bgi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that implements ResultUpdatable1 so that every request it starts reports back through
 * setResult.
 */
public class Main_BizSearchPage extends BaseActivity implements ResultUpdatable1 {

    /**
     * Static, so these values outlive this activity instance. action tags the kind of search last
     * sent and is copied into each result item; count holds the count value of the last product,
     * service, country or geographical reply; limit and Offset are sent as paging values with
     * those searches.
     */
    static String action, limit, Offset, count;
    /**
     * Generic id slots whose meaning depends on captial. For Company, FID is the country id, CID
     * the size code and PID the employee-strength label; for Geographical, PID, FID and CID are
     * the country, state and city ids; for Products and Services, PID, FID, CID and EID are the
     * segment, family, class and item ids, with BID the business-source label.
     */
    String PID, FID, CID, captial, EID, BID, suppliercode, Send_com, Send_emp, Send_desg_level, Send_depid;
    EditText edemployname, eddesignation;
    InputMethodManager imm;
    Button Reset;
    /**
     * Readable trail of the spinner labels for the last search; rebuilt on each search click and
     * reset by intial_1.
     */
    public static String criteria;
    private ArrayList<String> bslist;
    /**
     * return_id is the reply id for the product or service item request sent from the spinner4
     * listener, and it is also that request's action value.
     */
    String url, return_id = "", Send_desg;
    /**
     * Display labels of the current selections, used to build criteria; sp_depart_S is also sent
     * as the department in a people search.
     */
    String spinner1_S, spinner2_S, spinner3_S, spinner4_S, spinner5_S, sp_dest_level_S, sp_depart_S, spinner6_S;
    /**
     * Scratch object shared by several parsers; inside their loops it is reassigned to each row,
     * so after a parse it holds the last row rather than the whole reply.
     */
    private JSONObject resobj;
    private RESTAsyncTask1 restone;
    private LoadingDialog ld;
    ArrayAdapter<String> dest_adapter;
    Spinner spinner1, spinner2, spinner3, spinner4, spinner5, spinner6,
            sp_dest_level, sp_depart;
    Button search, unpscsearch;
    CustomAutoCompleteView edcompanyname;
    /**
     * Result rows of the last company, product, service or geographical search; static, so they
     * stay reachable after this activity starts the result screen, and each parser clears them
     * before filling.
     */
    static ArrayList<BizSearchList_Item> userArray = new ArrayList<BizSearchList_Item>();
    /**
     * Result rows of the last people search, cleared and refilled by people_search before the
     * people result screen is opened.
     */
    static ArrayList<Peoplesearch_list_item> peopleArray = new ArrayList<Peoplesearch_list_item>();
    /**
     * Parameter map for both search buttons; it is cleared and refilled on every click, so keys
     * from an earlier category never reach a new request.
     */
    static Map<String, String> datasearch = new HashMap<>();

    /**
     * Parameter maps for the product or service item request and for the company-list download;
     * both are reused across calls with their keys overwritten.
     */
    private Map<String, String> data1 = new HashMap<String, String>();
    private Map<String, String> data4 = new HashMap<String, String>();
    /**
     * Label-to-id maps for the spinner currently showing that level. Each is replaced by the map
     * from the local database lookup when its parent spinner changes, and the listeners turn the
     * chosen label back into an id through them.
     */
    private HashMap<String, String> _segment_map, _family_map, _state_map, _city_map, _class_map;
    /**
     * Loaded once from the local database the first time Company or Geographical is chosen, then
     * reused by both categories.
     */
    private HashMap<String, String> countrymap;
    private ArrayList<String> _country_list;
    /**
     * Parameter maps for the people search and the department request; each is filled just before
     * its task is started.
     */
    private Map<String, String> peopledata = new HashMap<String, String>();
    private Map<String, String> supplier_code = new HashMap<String, String>();
    /**
     * Parallel lists for the department spinner: index i of dep_list_id belongs to index i of
     * dep_list_name, including the two header rows.
     */
    static ArrayList<String> dep_list_name = new ArrayList<String>();
    static ArrayList<String> dep_list_id = new ArrayList<String>();
    /**
     * Null until a company list is available; get_deparment_details reads the tapped suggestion
     * through it.
     */
    Customautocompleteadapter myadapter;
    /**
     * Local database helper built with this activity as its context; supplies country, state,
     * city, segment, family and class lists and caches the people-search company list.
     */
    Bizsearch_database bdb = new Bizsearch_database(this);
    TextWatcher textwatcher;
    static int a = 0;
    /**
     * Untyped label-to-value maps: company_classif turns classification labels into size codes and
     * extra turns spinner5 product or service names into ids, while Product and Segment are filled
     * only by the server-list parsers.
     */
    Map company_classif = new HashMap(), Product = new HashMap(), Segment = new HashMap(), extra = new HashMap();
    ArrayList<String> dest_list = new ArrayList<>();
    /**
     * Company entries behind the autocomplete adapter; read from the local table first, then
     * pointed at the freshly downloaded list by people_company.
     */
    List<MyObject> companylisttemp = new ArrayList<MyObject>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Offset and count are static, so they are reset here for each new screen instance instead
        // of keeping the previous visit's values.
        limit = com.galriren.bgi.Module_Access.limit;
        Offset = "";
        action = "";
        count = "0";
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.drawable.leftmenu);
        getSupportActionBar().setTitle("BIZ SEARCH");
        setContentView(R.layout.bizsearchnew);
        // Clears every selection string before any listener can run, so the search handlers never
        // meet a null PID, FID or Send_desg_level when they call equals.
        intial_1();
        spinner1 = (Spinner) findViewById(R.id.biz_spinner1);
        spinner2 = (Spinner) findViewById(R.id.biz_spinner2);
        spinner3 = (Spinner) findViewById(R.id.biz_spinner3);
        spinner4 = (Spinner) findViewById(R.id.biz_spinner4);
        spinner5 = (Spinner) findViewById(R.id.biz_spinner5);
        spinner6 = (Spinner) findViewById(R.id.biz_spinner6);
        sp_dest_level = (Spinner) findViewById(R.id.Sp_Dest_level);
        sp_depart = (Spinner) findViewById(R.id.Sp_Department);
        search = (Button) findViewById(R.id.Search_biz);
        unpscsearch = (Button) findViewById(R.id.Keysearch);
        edcompanyname = (CustomAutoCompleteView) findViewById(R.id.edcompanyname);
        edemployname = (EditText) findViewById(R.id.edEmployeename);
        eddesignation = (EditText) findViewById(R.id.eddestignation);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Single endpoint handed to every task started from this screen; requests differ only in
        // their parameter maps, whose action entry names the operation.
        url = "https://api.example/mobapp11/index.php";
        // Category labels whose positions 0 to 5 are the cases of the spinner1 switch; the
        // selected label is also stored in captial, which the other listeners compare against
        // these literal strings, so renaming or reordering them here breaks the cascade.
        List<String> list = new ArrayList<String>();
        list.add("----Select Category----");
        list.add("Company");
        list.add("Geographical");
        list.add("Products");
        list.add("Services");
        list.add("People");

        // Designation levels; the designation-level listener reads the chosen label back out of
        // this list by position, so the adapter and the list must keep the same order.
        dest_list.add("Select Designation level");
        dest_list.add("All");
        dest_list.add("Professional");
        dest_list.add("Supervisory");
        dest_list.add("Skilled");
        dest_list.add("Semi-skilled");
        dest_list.add("Senior Management");
        dest_list.add("Unskilled");

        // Shared by both places that set up the autocomplete adapter; inside these callbacks count
        // is the callback parameter, not the static field.
        textwatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // before == 0 means characters were only inserted, so the adapter is refiltered on
                // the upper-cased full text; typing "a" into an empty field filters on "A", while
                // a deletion leaves the filter as it was.
                if (before == 0) {
                    myadapter.filter(edcompanyname.getText().toString().toUpperCase());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // count == 1 means a single character is about to be replaced or removed, such as
                // one backspace, so the department list that belonged to the previously picked
                // company is hidden.
                if (count == 1) {
                    sp_depart.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Built once here and attached to the designation-level spinner each time People is
        // chosen.
        dest_adapter = new ArrayAdapter<>(Main_BizSearchPage.this, R.layout.bizsearch_spinner_txtview, R.id.spin_txtview, dest_list);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Main_BizSearchPage.this, R.layout.bizsearch_spinner_txtview, R.id.spin_txtview, list);
        spinner1.setAdapter(dataAdapter);
        // Android spinners report their initial selection once laid out, so this also runs with
        // position 0 when the screen opens, leaving both search buttons disabled until a category
        // is chosen.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (position == 0) {
                    spinner1.setBackground(getResources().getDrawable(R.drawable.blue_spinner));
                } else
                    spinner1.setBackground(getResources().getDrawable(R.drawable.spinner_selection_change));
                // Every category change wipes all ids and labels first; captial is then restored
                // to the newly selected label, so ids from a previous category cannot reach a
                // search.
                intial_1();
                spinner1_S = spinner1.getSelectedItem().toString();
                captial = spinner1_S;
                // Company, Geographical and People use the Search button, Products and Services
                // use the other button, and each case enables only the one it needs.
                switch (position) {
                    case 0:
                        spinner2.setVisibility(View.GONE);
                        spinner3.setVisibility(View.GONE);
                        spinner4.setVisibility(View.GONE);
                        spinner5.setVisibility(View.GONE);
                        spinner6.setVisibility(View.GONE);
                        edcompanyname.setVisibility(View.GONE);
                        edemployname.setVisibility(View.GONE);
                        sp_dest_level.setVisibility(View.GONE);
                        sp_depart.setVisibility(View.GONE);
                        eddesignation.setVisibility(View.GONE);
                        search.setEnabled(false);
                        search.setBackgroundColor(getResources().getColor(R.color.light_grey));
                        unpscsearch.setEnabled(false);
                        unpscsearch.setBackgroundColor(getResources().getColor(R.color.light_grey));
                        break;
                    case 1:
                        search.setEnabled(true);
                        search.setBackgroundColor(getResources().getColor(R.color.Bgi_orange));
                        unpscsearch.setEnabled(false);
                        unpscsearch.setBackgroundColor(getResources().getColor(R.color.light_grey));
                        spinner6.setVisibility(View.GONE);
                        edcompanyname.setVisibility(View.GONE);
                        edemployname.setVisibility(View.GONE);
                        sp_dest_level.setVisibility(View.GONE);
                        sp_depart.setVisibility(View.GONE);
                        eddesignation.setVisibility(View.GONE);
                        // Countries are read from the local database only once per activity
                        // instance; the map and the list are always assigned together, so both
                        // null checks guard the same load.
                        if (countrymap == null && _country_list == null) {
                            HashMap<String, Object> getcountrylist = bdb.get_countrylist();
                            countrymap = (HashMap<String, String>) getcountrylist.get("map");
                            _country_list = (ArrayList<String>) getcountrylist.get("arraylist");
                        }
                        // setcountrylist shows spinner2 with the countries and hides the deeper
                        // levels.
                        setcountrylist(_country_list);
                        break;
                    case 2:
                        search.setEnabled(true);
                        search.setBackgroundColor(getResources().getColor(R.color.Bgi_orange));
                        unpscsearch.setEnabled(false);
                        unpscsearch.setBackgroundColor(getResources().getColor(R.color.light_grey));
                        spinner3.setVisibility(View.GONE);
                        spinner4.setVisibility(View.GONE);
                        spinner5.setVisibility(View.GONE);
                        spinner6.setVisibility(View.GONE);
                        sp_dest_level.setVisibility(View.GONE);
                        sp_depart.setVisibility(View.GONE);
                        edcompanyname.setVisibility(View.GONE);
                        edemployname.setVisibility(View.GONE);
                        eddesignation.setVisibility(View.GONE);
                        if (countrymap == null && _country_list == null) {
                            HashMap<String, Object> getgeocountrylist = bdb.get_countrylist();
                            countrymap = (HashMap<String, String>) getgeocountrylist.get("map");
                            _country_list = (ArrayList<String>) getgeocountrylist.get("arraylist");
                        }
                        setcountrylist(_country_list);
                        break;
                    case 3:
                        search.setEnabled(false);
                        search.setBackgroundColor(getResources().getColor(R.color.light_grey));
                        unpscsearch.setEnabled(true);
                        unpscsearch.setBackgroundColor(getResources().getColor(R.color.Bgi_orange));
                        spinner3.setVisibility(View.GONE);
                        spinner4.setVisibility(View.GONE);
                        spinner5.setVisibility(View.GONE);
                        spinner6.setVisibility(View.GONE);
                        edcompanyname.setVisibility(View.GONE);
                        edemployname.setVisibility(View.GONE);
                        sp_dest_level.setVisibility(View.GONE);
                        sp_depart.setVisibility(View.GONE);
                        eddesignation.setVisibility(View.GONE);
                        // Segments of type "P" come back as a label-to-id map plus an ordered
                        // label list; set_segment_list_adapter also shows the business-source
                        // spinner.
                        HashMap<String, Object> get_segment_list = bdb.get_segment_list("P");
                        if (_segment_map != null) {
                            _segment_map.clear();
                        }
                        _segment_map = (HashMap<String, String>) get_segment_list.get("map");
                        ArrayList<String> _segment_list = (ArrayList<String>) get_segment_list.get("arraylist");
                        set_segment_list_adapter(_segment_list);
                        break;
                    case 4:
                        search.setEnabled(false);
                        search.setBackgroundColor(getResources().getColor(R.color.light_grey));
                        unpscsearch.setEnabled(true);
                        unpscsearch.setBackgroundColor(getResources().getColor(R.color.Bgi_orange));
                        spinner3.setVisibility(View.GONE);
                        spinner4.setVisibility(View.GONE);
                        spinner5.setVisibility(View.GONE);
                        spinner6.setVisibility(View.GONE);
                        sp_depart.setVisibility(View.GONE);
                        sp_dest_level.setVisibility(View.GONE);
                        edcompanyname.setVisibility(View.GONE);
                        eddesignation.setVisibility(View.GONE);
                        edemployname.setVisibility(View.GONE);
                        // Same flow as Products with type "S", so spinner2 lists service segments.
                        HashMap<String, Object> get_serv_segment_list = bdb.get_segment_list("S");
                        if (_segment_map != null) {
                            _segment_map.clear();
                        }
                        _segment_map = (HashMap<String, String>) get_serv_segment_list.get("map");
                        ArrayList<String> serv_segment_list = (ArrayList<String>) get_serv_segment_list.get("arraylist");
                        set_segment_list_adapter(serv_segment_list);
                        break;
                    case 5:
                        search.setEnabled(true);
                        search.setBackgroundColor(getResources().getColor(R.color.Bgi_orange));
                        unpscsearch.setEnabled(false);
                        unpscsearch.setBackgroundColor(getResources().getColor(R.color.light_grey));
                        // People search shows the three text fields and the designation-level
                        // spinner, clearing any text left from an earlier visit to this category.
                        sp_dest_level.setVisibility(View.VISIBLE);
                        edcompanyname.setVisibility(View.VISIBLE);
                        edcompanyname.getText().clear();
                        edemployname.setVisibility(View.VISIBLE);
                        edemployname.getText().clear();
                        eddesignation.setVisibility(View.VISIBLE);
                        eddesignation.getText().clear();
                        spinner2.setVisibility(View.GONE);
                        spinner3.setVisibility(View.GONE);
                        spinner4.setVisibility(View.GONE);
                        spinner5.setVisibility(View.GONE);
                        spinner6.setVisibility(View.GONE);
                        sp_dest_level.setAdapter(dest_adapter);
                        data4.clear();
                        // The download carries the code stored from the last company-list reply
                        // under member_company_changes, or "0" when none has been stored.
                        data4.put("action", "bizsearch_screen");
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Main_BizSearchPage.this);
                        data4.put("code", pref.getString("member_company_changes", "0"));
                        // Makes sure the company table exists before it is read.
                        bdb.create_table();
                        companylisttemp.clear();
                        companylisttemp = bdb.get_company_list();
                        // The task is created up front but executed only on the paths below; its
                        // reply is handled by people_company.
                        Noloadasynctask noload = new Noloadasynctask(Main_BizSearchPage.this, Main_BizSearchPage.this, data4, "people_company");
                        // An empty local table leaves nothing to suggest, so a loading dialog is
                        // shown and the list is downloaded; people_company then builds the adapter
                        // when the reply arrives.
                        if (companylisttemp.size() == 0) {
                            ld = new LoadingDialog(Main_BizSearchPage.this);
                            ld.show();
                            noload.execute(url);
                        } else {
                            // With cached rows, the download runs only while no reply has set
                            // company_list_caller, and the autocomplete is wired to the cached
                            // list right away so typing works during any refresh.
                            if (!pref.getBoolean("company_list_caller", false)) {
                                noload.execute(url);
                            }
                            // Threshold 1 starts suggestions after the first typed character;
                            // tapping a suggestion loads that company's departments.
                            myadapter = new Customautocompleteadapter(Main_BizSearchPage.this, R.layout.companylist, companylisttemp);
                            edcompanyname.setThreshold(1);
                            edcompanyname.setAdapter(myadapter);
                            edcompanyname.addTextChangedListener(textwatcher);
                            edcompanyname.setOnTouchListener(hidekeypad);
                            edcompanyname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                                    get_deparment_details(position);
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Touching these views closes the keyboard left open by the text fields.
        spinner1.setOnTouchListener(hidekeypad);
        sp_depart.setOnTouchListener(hidekeypad);
        sp_dest_level.setOnTouchListener(hidekeypad);
        // Second level: a country for Company and Geographical, a segment for Products and
        // Services.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position == 0) {
                    spinner2.setBackground(getResources().getDrawable(R.drawable.blue_spinner));
                } else
                    spinner2.setBackground(getResources().getDrawable(R.drawable.spinner_selection_change));
                // Everything at and below this level is cleared before the new choice is stored,
                // so a changed country or segment cannot keep a state, family, class or item from
                // the old one.
                PID = "";
                FID = "";
                CID = "";
                EID = "";
                return_id = "";
                action = "";
                if (position != 0) {
                    spinner2_S = spinner2.getSelectedItem().toString();
                    if (captial.equals("Company")) {
                        // Labels map back to ids through countrymap; for Company the country id
                        // goes in FID.
                        FID = countrymap.get(spinner2.getSelectedItem());
                        // Only the country whose id is "31" gets the classification and
                        // employee-strength spinners; any other country hides them and searches by
                        // country alone.
                        if (FID.equals("31")) {
                            ArrayList<String> List = new ArrayList<String>();
                            company_classif.put("SME", "SME");
                            company_classif.put("Micro", "SM");
                            company_classif.put("Small", "SS");
                            company_classif.put("Medium", "MS");
                            company_classif.put("Large", "L");
                            company_classif.put("Very Large", "VL");
                            // Index 0 is a prompt and "All" has no code in company_classif; the
                            // spinner3 listener skips both, so CID stays empty for them.
                            List.add("Select Classification");
                            List.add("All");
                            List.add("SME");
                            List.add("Micro");
                            List.add("Small");
                            List.add("Medium");
                            List.add("Large");
                            spinner3.setVisibility(View.VISIBLE);
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Main_BizSearchPage.this, R.layout.bizsearch_spinner_txtview, R.id.spin_txtview, List);
                            spinner3.setAdapter(dataAdapter);
                            spinner3.setTag(1);
                            ArrayList<String> List1 = new ArrayList<String>();
                            // The range labels are split on "-" by the search handler, so each
                            // must keep the min-max form.
                            List1.add("Employee Strength");
                            List1.add("1-9");
                            List1.add("10-99");
                            List1.add("100-500");
                            List1.add("501-1000");
                            List1.add("1001-Above");
                            spinner4.setVisibility(View.VISIBLE);
                            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(Main_BizSearchPage.this, R.layout.bizsearch_spinner_txtview, R.id.spin_txtview, List1);
                            spinner4.setAdapter(dataAdapter1);
                        } else {
                            spinner3.setVisibility(View.GONE);
                            spinner4.setVisibility(View.GONE);
                        }
                    } else if (captial.equals("Geographical")) {
                        // For Geographical the country id goes in PID, and the states for it come
                        // from the local database.
                        PID = countrymap.get(spinner2.getSelectedItem());
                        return_id = "geo_state";
                        action = "geo_state_list";
                        HashMap<String, Object> getstatelist = bdb.get_statelist(PID);
                        // An empty result means no states are stored for that country, so spinner3
                        // stays hidden and the search runs at country level.
                        if (getstatelist.size() > 0) {
                            if (_state_map != null) {
                                _state_map.clear();
                            }
                            _state_map = (HashMap<String, String>) getstatelist.get("map");
                            ArrayList<String> _state_list = (ArrayList<String>) getstatelist.get("arraylist");
                            set_state_list_adapter(_state_list);
                        } else {
                            spinner3.setVisibility(View.GONE);
                        }
                    } else if (captial.equals("Services") || captial.equals("Products")) {
                        // The segment id goes in PID, and families for it are looked up locally
                        // with the type letter of the category.
                        PID = _segment_map.get(spinner2.getSelectedItem());
                        HashMap<String, Object> getfamillist = null;
                        if (captial.equals("Products")) {
                            return_id = "_family_map";
                            action = "product_family";
                            getfamillist = bdb.get_family_list(PID, "P");
                        } else if (captial.equals("Services")) {
                            return_id = "service_family";
                            action = "service_family";
                            getfamillist = bdb.get_family_list(PID, "S");
                        }
                        if (_family_map != null) {
                            _family_map.clear();
                        }
                        _family_map = (HashMap<String, String>) getfamillist.get("map");
                        set_family_list_adapter((ArrayList<String>) getfamillist.get("arraylist"));
                    }
                } else {
                    spinner3.setVisibility(View.GONE);
                    spinner4.setVisibility(View.GONE);
                    spinner5.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Third level: size class for Company, state for Geographical, family for Products and
        // Services.
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position == 0) {
                    spinner3.setBackground(getResources().getDrawable(R.drawable.blue_spinner));
                } else
                    spinner3.setBackground(getResources().getDrawable(R.drawable.spinner_selection_change));

                // Clears this level's dependants; FID is left alone here because for Company it
                // holds the country.
                CID = "";
                EID = "";
                return_id = "";
                action = "";
                if (position != 0) {
                    spinner3_S = spinner3.getSelectedItem().toString();
                    // Choosing "All" leaves CID empty, so the search sends no classification
                    // filter.
                    if (captial.equals("Company") && !spinner3_S.equals("All")) {
                        CID = (String) company_classif.get(spinner3.getSelectedItem());
                    } else if (captial.equals("Services") || captial.equals("Products")) {
                        HashMap<String, Object> getclasslist = null;
                        if (captial.equals("Services")) {
                            FID = _family_map.get(spinner3.getSelectedItem());
                            return_id = "service_class";
                            action = "service_class";
                            getclasslist = bdb.get_class_list(PID, FID, "S");
                        } else if (captial.equals("Products")) {
                            FID = _family_map.get(spinner3.getSelectedItem());
                            return_id = "Class";
                            action = "product_class";
                            getclasslist = bdb.get_class_list(PID, FID, "P");
                        }
                        if (_class_map != null) {
                            _class_map.clear();
                        }
                        _class_map = (HashMap<String, String>) getclasslist.get("map");
                        ArrayList<String> _class_list = (ArrayList<String>) getclasslist.get("arraylist");
                        set_class_list_adapter(_class_list);
                    } else if (captial.equals("Geographical")) {
                        // The state id goes in FID; cities for the country and state fill spinner4
                        // only when the database has some.
                        FID = _state_map.get(spinner3.getSelectedItem());
                        HashMap<String, Object> getcitylist = bdb.get_citylist(PID, FID);
                        if (getcitylist.size() > 0) {
                            if (_city_map != null) {
                                _city_map.clear();
                            }
                            _city_map = (HashMap<String, String>) getcitylist.get("map");
                            ArrayList<String> _city_list = (ArrayList<String>) getcitylist.get("arraylist");
                            set_city_list_adapter(_city_list);
                        }
                    }
                } else {
                    // Back at the prompt: for Company FID is the country and must survive, while
                    // for the other categories the family or state id is dropped and spinner4
                    // hidden.
                    if (!captial.equals("Company")) {
                        FID = "";
                        spinner4.setVisibility(View.GONE);
                    }
                    spinner5.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Fourth level: employee strength for Company, city for Geographical, class for Products
        // and Services.
        spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    spinner4.setBackground(getResources().getDrawable(R.drawable.blue_spinner));
                } else
                    spinner4.setBackground(getResources().getDrawable(R.drawable.spinner_selection_change));
                EID = "";
                if (position != 0) {
                    spinner4_S = spinner4.getSelectedItem().toString();
                    if (captial.equals("Company")) {
                        // Company stores the range label itself, such as "10-99", which the search
                        // handler splits into a minimum and a maximum.
                        PID = spinner4_S;
                    } else if (captial.equals("Services") || captial.equals("Products")) {
                        // The class id is resolved through _class_map; unlike the levels above,
                        // the item list for segment, family and class is then requested from the
                        // server and its reply fills spinner5.
                        CID = _class_map.get(spinner4.getSelectedItem());
                        return_id = "";
                        if (captial.equals("Services")) {
                            return_id = "service_service";
                        } else if (captial.equals("Products")) {
                            return_id = "product_product";
                        }
                        // All four keys are overwritten on every call, and return_id serves both
                        // as the request's action and as the reply id that setResult matches.
                        data1.put("action", return_id);
                        data1.put("sid", PID);
                        data1.put("fid", FID);
                        data1.put("clid", CID);
                        restone = new RESTAsyncTask1(Main_BizSearchPage.this, Main_BizSearchPage.this, data1, return_id);
                        restone.execute(url);
                    } else if (captial.equals("Geographical")) {
                        // The city id goes in CID, completing the country, state and city triple
                        // sent by a geographical search.
                        CID = _city_map.get(spinner4.getSelectedItem());
                    }
                } else {
                    // Returning to the prompt drops only this level's value: CID for Products,
                    // Services and Geographical, or the strength label in PID for Company.
                    if (!captial.equals("Company")) {
                        CID = "";
                    } else {
                        PID = "";
                    }
                    spinner5.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Product or service item level; the chosen name is resolved through extra to an id in
        // EID.
        spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    spinner5.setBackground(getResources().getDrawable(R.drawable.blue_spinner));
                } else {
                    spinner5.setBackground(getResources().getDrawable(R.drawable.spinner_selection_change));
                }
                EID = "";
                if (position != 0) {
                    spinner5_S = spinner5.getSelectedItem().toString();
                    // Position 0 is skipped, so EID stays empty and the search is not narrowed to
                    // a single item.
                    EID = (String) extra.get(spinner5.getSelectedItem());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Business-source filter for Products and Services; the label itself is sent, not an id.
        spinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    spinner6.setBackground(getResources().getDrawable(R.drawable.blue_spinner));
                } else {
                    spinner6.setBackground(getResources().getDrawable(R.drawable.spinner_selection_change));
                }
                spinner6_S = spinner6.getSelectedItem().toString();
                BID = "";
                // The prompt row means no filter, leaving BID empty.
                if (!spinner6_S.equals("Select Business Source")) {
                    BID = spinner6_S;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Designation level for People; the label at the chosen position in dest_list is sent, and
        // the prompt becomes an empty string.
        sp_dest_level.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (arg2 == 0) {
                    sp_dest_level.setBackground(getResources().getDrawable(R.drawable.blue_spinner));
                } else
                    sp_dest_level.setBackground(getResources().getDrawable(R.drawable.spinner_selection_change));
                sp_dest_level_S = sp_dest_level.getSelectedItem().toString();
                if (arg2 != 0) {
                    Send_desg_level = dest_list.get(arg2);
                } else
                    Send_desg_level = "";

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Runs Company, Geographical and People searches; nothing is sent without a network
        // connection.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils_Net.haveNetworkConnection(Main_BizSearchPage.this)) {
                    // Extra guard; the button is also disabled while the prompt category is
                    // selected.
                    if (captial.equals("----Select Category----")) {
                        Toast.makeText(Main_BizSearchPage.this, "Please select category", Toast.LENGTH_SHORT).show();
                    } else {
                        // limit and off go into datasearch for every category, but the People
                        // branch builds its own map and does not send them.
                        datasearch.clear();
                        datasearch.put("limit", limit);
                        datasearch.put("off", Offset);
                        if (captial.equals("Company")) {
                            String min = "";
                            String max = "";
                            // PID holds a range label: "10-99" splits into min "10" and max "99",
                            // and "1001-Above" gives min "1001" and max "Above"; with no range
                            // chosen both stay empty.
                            if (!PID.equals("Employee Strength") && !PID.equals("")) {
                                String[] itemarray = PID.split("-");
                                min = itemarray[0];
                                max = itemarray[1];
                            }
                            // action is stored in the static field before sending because
                            // country_geo_bizsearch stamps it onto every result item.
                            action = "country_bizsearch";
                            datasearch.put("action", action);
                            datasearch.put("countid", FID);
                            datasearch.put("classif", CID);
                            datasearch.put("mini", min);
                            datasearch.put("maxi", max);
                            restone = new RESTAsyncTask1(Main_BizSearchPage.this, Main_BizSearchPage.this, datasearch, "country_bizsearch");
                            restone.execute(url);
                        } else if (captial.equals("Geographical")) {
                            action = "geo_bizsearch";
                            datasearch.put("action", action);
                            datasearch.put("countid", PID);
                            datasearch.put("stateid", FID);
                            datasearch.put("cityid", CID);
                            restone = new RESTAsyncTask1(Main_BizSearchPage.this, Main_BizSearchPage.this, datasearch, "geo_bizsearch");
                            restone.execute(url);
                        } else if (captial.equals("People")) {
                            peopledata.clear();
                            // && binds tighter than ||, so this passes when the company field
                            // holds non-blank text, or when any of employee name, designation,
                            // designation level or department id is non-empty.
                            if (edcompanyname.getText().toString().replace(" ", "").length() > 0 && !edcompanyname.getText().toString().equals("") || !edemployname.getText().toString().equals("") || !eddesignation.getText().toString().equals("") || !Send_desg_level.equals("") || !Send_depid.equals("")) {
                                action = "people_search";
                                peopledata.put("action", action);
                                peopledata.put("Com", edcompanyname.getText().toString().trim());
                                peopledata.put("Emp", edemployname.getText().toString().trim());
                                peopledata.put("Des", eddesignation.getText().toString().trim());
                                peopledata.put("Deslevel", Send_desg_level);
                                // The department is sent by name, taken from the department
                                // spinner's label.
                                peopledata.put("Dep", sp_depart_S);
                                RESTAsyncTask1 peopled = new RESTAsyncTask1(Main_BizSearchPage.this, Main_BizSearchPage.this, peopledata, "people_search");
                                peopled.execute(url);
                            } else
                                Toast.makeText(Main_BizSearchPage.this, "Please select any of the criteria", Toast.LENGTH_LONG).show();
                        }
                    }
                    // Rebuilt on each click with a connection, even when validation stopped the
                    // request; with Company, Oman, SME and 1-9 chosen it reads
                    // "Company-->Oman-->SME-->1-9-->-->-->-->", each empty label leaving adjacent
                    // arrows.
                    criteria = spinner1_S + "-->" + spinner2_S + "-->" + spinner3_S + "-->" + spinner4_S + "-->" + spinner5_S + "-->" + spinner6_S + "-->" + sp_dest_level_S + "-->" + sp_depart_S;

                } else {
                    Utils_Net.showNoConnectionDialog(Main_BizSearchPage.this);
                }

            }
        });
        // Runs Products and Services searches with segment, family, class, item and
        // business-source values; only the key for the item id differs, prodid versus servid.
        unpscsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils_Net.haveNetworkConnection(Main_BizSearchPage.this)) {
                    if (captial.equals("----Select Category----")) {
                        Toast.makeText(Main_BizSearchPage.this, "Please select category", Toast.LENGTH_SHORT).show();
                    } else {
                        datasearch.clear();
                        datasearch.put("limit", limit);
                        datasearch.put("off", Offset);
                        if (captial.equals("Products")) {
                            action = "product_bizsearch";
                            datasearch.put("action", action);
                            datasearch.put("sid", PID);
                            datasearch.put("fid", FID);
                            datasearch.put("clid", CID);
                            datasearch.put("prodid", EID);
                            datasearch.put("bid", BID);
                            restone = new RESTAsyncTask1(Main_BizSearchPage.this, Main_BizSearchPage.this, datasearch, "product_bizsearch");
                            restone.execute(url);
                        } else if (captial.equals("Services")) {
                            action = "service_bizsearch";
                            datasearch.put("action", action);
                            datasearch.put("sid", PID);
                            datasearch.put("fid", FID);
                            datasearch.put("clid", CID);
                            datasearch.put("servid", EID);
                            datasearch.put("bid", BID);
                            restone = new RESTAsyncTask1(Main_BizSearchPage.this, Main_BizSearchPage.this, datasearch, "service_bizsearch");
                            restone.execute(url);
                        }
                    }
                } else {
                    Utils_Net.showNoConnectionDialog(Main_BizSearchPage.this);
                }
            }
        });
    }

    /**
     * Fills spinner4 and hides spinner5, since a new class list makes any item list shown for the
     * old class meaningless.
     */
    private void set_class_list_adapter(ArrayList<String> class_list) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Main_BizSearchPage.this, R.layout.bizsearch_spinner_txtview, R.id.spin_txtview, class_list);
        spinner4.setAdapter(dataAdapter);
        spinner4.setVisibility(View.VISIBLE);
        spinner5.setVisibility(View.GONE);
    }

    /**
     * Shows spinner3 with the given family labels, whose ids the spinner3 listener reads from
     * _family_map.
     */
    private void set_family_list_adapter(ArrayList<String> arraylist) {
        spinner3.setVisibility(View.VISIBLE);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Main_BizSearchPage.this, R.layout.bizsearch_spinner_txtview, R.id.spin_txtview, arraylist);
        spinner3.setAdapter(dataAdapter);
    }

    /**
     * bslist is built on first use and then reused; spinner2 gets the segments and spinner6 the
     * business sources, both shown together for Products and Services.
     */
    private void set_segment_list_adapter(ArrayList<String> segment_list) {
        if (bslist == null) {
            bslist = new ArrayList<>();
            bslist.add("Select Business Source");
            bslist.add("Manufacturer");
            bslist.add("Trading Company");
            bslist.add("Distributor / Wholesaler");
            bslist.add("Retailer");
            bslist.add("Consultant");
            bslist.add("Agent");
            bslist.add("Government Agency / Organization");
            bslist.add("Stockist");
            bslist.add("Trading House");
            bslist.add("Others");
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Main_BizSearchPage.this, R.layout.bizsearch_spinner_txtview, R.id.spin_txtview, segment_list);
        spinner2.setAdapter(dataAdapter);
        spinner2.setVisibility(View.VISIBLE);
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(Main_BizSearchPage.this, R.layout.bizsearch_spinner_txtview, R.id.spin_txtview, bslist);
        spinner6.setAdapter(dataAdapter1);
        spinner6.setVisibility(View.VISIBLE);
    }

    /**
     * Sets every selection id, label and people-search value to an empty string rather than null,
     * so listeners and search handlers can call equals on them; captial is cleared too and must be
     * set again by the caller.
     */
    public void intial_1() {
        PID = "";
        FID = "";
        CID = "";
        captial = "";
        EID = "";
        BID = "";
        criteria = "";
        spinner1_S = "";
        spinner2_S = "";
        spinner3_S = "";
        spinner4_S = "";
        spinner5_S = "";
        spinner6_S = "";
        sp_dest_level_S = "";
        sp_depart_S = "";
        suppliercode = "";
        Send_com = "";
        Send_emp = "";
        Send_desg = "";
        Send_desg_level = "";
        Send_depid = "";
    }

    public void intial_2() {

    }

    @Override
    public void setResult(String result, String id) {
        // A reply with no "Status" text anywhere is treated as a failure: any loading dialog is
        // closed and the reply is passed to Module_Access.execption. Ids not listed here are
        // ignored.
        if (result.contains("Status")) {
            if (id.equals("Company")) {
                Company(result);
            } else if (id.equals("Product")) {
                Product(result);
            } else if (id.equals("service")) {
                Company_Service(result);
            } else if (id.equals("Family")) {
                ProductFamily(result);
            } else if (id.equals("Class")) {
                ProductClass(result);
            } else if (id.equals("service_family")) {
                ServiceFamily(result);
            } else if (id.equals("service_class")) {
                Service_Class(result);
            } else if (id.equals("company_country")) {
                Company_Country(result);
            } else if (id.equals("geo_country")) {
                geo_country(result);
            } else if (id.equals("geo_state")) {
                geo_state(result);
            } else if (id.equals("geo_city")) {
                geo_city(result);
            } else if (id.equals("service_service")) {
                Service_Service(result);
            } else if (id.equals("country_bizsearch") || id.equals("geo_bizsearch")) {
                country_geo_bizsearch(result);
            } else if (id.equals("service_bizsearch") || id.equals("product_bizsearch")) {
                prod_serv_bizsearch(result);
            } else if (id.equals("product_product")) {
                Product_sfcs(result);
            } else if (id.equals("people_company")) {
                people_company(result);
            } else if (id.equals("people_department")) {
                people_department(result);
            } else if (id.equals("people_search")) {
                people_search(result);
            }
        } else {
            if (ld != null) {
                ld.dismiss();
            }
            com.galriren.bgi.Module_Access.execption(this, result);
        }
    }

    /**
     * Rebuilds peopleArray and opens the people result screen once the rows are read, including
     * when Status is false and the list is empty; a JSONException from a missing field, or a
     * missing array, ends the method before the screen opens.
     */
    private void people_search(String result) {
        try {
            peopleArray.clear();
            resobj = new JSONObject(result);
            if (resobj.optBoolean("Status")) {
                JSONArray ja = new JSONArray();

                ja = resobj.optJSONArray("People Details(Srch)");

                if (ja.length() > 0) {
                    for (int i = 0; i < ja.length(); i++) {
                        resobj = ja.optJSONObject(i);
                        String name = resobj.getString("empname");
                        String empid = resobj.getString("empid");
                        String img = resobj.getString("img");
                        String desg = resobj.getString("desg");
                        String desl = resobj.getString("desl");
                        String dep = resobj.getString("dep");
                        String company = resobj.getString("com");
                        String comid = resobj.getString("comid");
                        Peoplesearch_list_item P = new Peoplesearch_list_item(name, company, img, desl, empid, desg, dep, comid);
                        peopleArray.add(P);
                    }
                }
            }
            Intent i = new Intent(this, PeopleSearch_Result.class);
            startActivity(i);
        } catch (JSONException e) {
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the department spinner for the company just picked from the suggestions, keeping
     * dep_list_id and dep_list_name aligned.
     */
    private void people_department(String result) {
        try {
            dep_list_id.clear();
            dep_list_name.clear();
            // Two header rows come first, "Select Department" paired with id "0" and "All" paired
            // with "All", so the server's departments start at index 2 in both lists.
            dep_list_name.add("Select Department");
            dep_list_name.add("All");
            dep_list_id.add("0");
            dep_list_id.add("All");
            resobj = new JSONObject(result);
            if (resobj.optBoolean("Status")) {
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("People Department List");
                for (int i = 0; i < ja.length(); i++) {
                    resobj = ja.optJSONObject(i);
                    String Id = resobj.getString("DepId");
                    String name = resobj.getString("DepName");
                    dep_list_id.add(Id);
                    dep_list_name.add(name);
                }
                // The spinner is shown only for a true Status, and its listener is attached here,
                // replacing the previous one on each reply.
                sp_depart.setVisibility(View.VISIBLE);
                ArrayAdapter<String> departadapter = new ArrayAdapter<String>(Main_BizSearchPage.this, R.layout.bizsearch_spinner_txtview, R.id.spin_txtview, dep_list_name);
                sp_depart.setAdapter(departadapter);
                sp_depart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        if (arg2 == 0) {
                            sp_depart.setBackground(getResources().getDrawable(R.drawable.blue_spinner));
                        } else
                            sp_depart.setBackground(getResources().getDrawable(R.drawable.spinner_selection_change));
                        // Only real choices set sp_depart_S. Going back to "Select Department"
                        // clears it.
                        if (arg2 != 0) {
                            sp_depart_S = sp_depart.getSelectedItem().toString();
                        } else {
                            sp_depart_S = "";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
            }
        } catch (JSONException e1) {
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Handles the company-list download for People: stores the reply's code and a done flag in
     * default preferences, then rewrites the local company table on a worker thread and hands the
     * new list to the autocomplete.
     */
    private void people_company(final String result) {

        try {
            resobj = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // commit writes at once; company_list_caller set to true stops later People visits with a
        // non-empty table from downloading again, and the stored code is sent with the next
        // download.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("member_company_changes", resobj.optString("code"));
        editor.putBoolean("company_list_caller", true);
        editor.commit();
        if (resobj.optBoolean("Status")) {

            final JSONObject companyobj = resobj;
            // Database writes run off the UI thread, and only the adapter setup is posted back
            // with runOnUiThread, since Android views must be touched on the UI thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The table is emptied first, so the download replaces its rows rather than
                    // adding to them.
                    bdb.truncate_table();
                    List<MyObject> dummylist = new ArrayList<MyObject>();
                    JSONArray ja = new JSONArray();
                    JSONObject resobj = companyobj;
                    ja = resobj.optJSONArray("Company Name");
                    bdb.createoropendb();
                    String values = "";
                    int count = 1;
                    boolean error = false;
                    // Rows are collected as SQL value tuples and inserted in batches of about 200
                    for (int i = 0; i < ja.length(); i++) {
                        resobj = ja.optJSONObject(i);
                        try {
                            // Single quotes in names become spaces, while pk and code have them
                            // doubled, so each value fits inside a quoted SQL literal.
                            String name = resobj.getString("n").replace("'", " ").trim();
                            String code = resobj.getString("c");
                            String pk = resobj.getString("pk");
                            MyObject m = new MyObject(name, code, pk);
                            dummylist.add(m);
                            values = values + "('" + pk.replace("'", "''") + "','" + code.replace("'", "''") + "','" + name + "')" + ",";
                            // The first flush happens at i == 200 and writes rows 0 to 200, which
                            // is 201 tuples; later flushes at 400, 600 and so on write 200 each.
                            // The substring drops the trailing comma.
                            if (i == (count * (200)) || error) {
                                values = (values.substring(0, values.length() - 1));
                                bdb.insert_company(values);
                                values = "";
                                count++;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Rows after the last flush, for example rows 201 to 349 of 350, are written
                    // here.
                    if (!values.isEmpty()) {
                        values = (values.substring(0, values.length() - 1));
                        bdb.insert_company(values);
                    }
                    bdb.closedb();
                    // The field now points at the new list; an adapter already built from the
                    // cached list keeps the list it was given.
                    companylisttemp.clear();
                    companylisttemp = dummylist;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a first-time adapter is created here, which covers the path
                            // where the local table was empty; otherwise the adapter set up in
                            // onCreate stays in place.
                            if (myadapter == null) {
                                myadapter = new Customautocompleteadapter(Main_BizSearchPage.this, R.layout.companylist, companylisttemp);
                                edcompanyname.setThreshold(1);
                                edcompanyname.setAdapter(myadapter);
                                edcompanyname.addTextChangedListener(textwatcher);
                                edcompanyname.setOnTouchListener(hidekeypad);
                                edcompanyname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                                        get_deparment_details(position);
                                    }
                                });
                            }
                        }
                    });
                }
            });
            thread.start();
        }
        // The dialog is dismissed as soon as the worker thread starts, not after the rows are
        // written.
        if (ld != null) {
            ld.dismiss();
        }
    }

    /**
     * Runs when a suggestion is tapped: fills the field with the company name, puts the cursor at
     * its end, hides the keyboard and requests that company's departments, handled by
     * people_department.
     */
    private void get_deparment_details(int position) {
        // The code of the entry at the tapped position in the adapter's Bizlist becomes cid in the
        // department request.
        suppliercode = myadapter.Bizlist.get(position).getcode();
        edcompanyname.setText(myadapter.Bizlist.get(position).getname());
        edcompanyname.setSelection(edcompanyname.getText().length());
        imm.hideSoftInputFromWindow(edcompanyname.getWindowToken(), 0);
        supplier_code.put("action", "people_department");
        supplier_code.put("cid", suppliercode);
        RESTAsyncTask1 depart = new RESTAsyncTask1(Main_BizSearchPage.this, Main_BizSearchPage.this, supplier_code, "people_department");
        depart.execute(url);
    }

    /**
     * Parses Company and Geographical search replies into userArray and then opens the product
     * search result screen; an item missing a field is still added, with that field empty.
     */
    private void country_geo_bizsearch(String result) {
        userArray.clear();
        try {
            resobj = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (resobj.optBoolean("Status")) {
            JSONArray ja = new JSONArray();
            ja = resobj.optJSONArray("country_geo_bizsearch");
            // count takes the reply's count value and ProductSearch_Result.remain its remain flag,
            // both static so the result screen can read them.
            count = resobj.optString("count");
            ProductSearch_Result.remain = resobj.optBoolean("remain");
            for (int i = 0; i < ja.length(); i++) {
                resobj = ja.optJSONObject(i);
                String ver = "", name = "", Id = "";
                try {
                    ver = resobj.getString(com.galriren.bgi.Module_Access.TAG_id);
                    name = resobj.getString(com.galriren.bgi.Module_Access.TAG_name);
                    Id = resobj.getString(com.galriren.bgi.Module_Access.TAG_Sup_code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Each item is tagged with action, which the search click set to country_bizsearch
                // or geo_bizsearch just before sending.
                BizSearchList_Item B = new BizSearchList_Item(ver, name, action, "", Id, "", "");
                userArray.add(B);
            }
        }
        Intent I = new Intent(Main_BizSearchPage.this, ProductSearch_Result.class);
        startActivity(I);

    }

    /**
     * Same as country_geo_bizsearch for Products and Services, except that the item code goes into
     * the fourth constructor argument and a missing field ends parsing without opening the screen.
     */
    private void prod_serv_bizsearch(String result) {
        try {
            userArray.clear();

            resobj = new JSONObject(result);
            if (resobj.optBoolean("Status")) {
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray(Module_Access.Prod_Serve);
                count = resobj.optString("count");
                ProductSearch_Result.remain = resobj.optBoolean("remain");
                for (int i = 0; i < ja.length(); i++) {
                    resobj = ja.optJSONObject(i);
                    String nameproduct = resobj.getString(com.galriren.bgi.Module_Access.P_S_NAME);
                    String SID = resobj.getString(com.galriren.bgi.Module_Access.P_S_CODE);
                    BizSearchList_Item B = new BizSearchList_Item("", nameproduct, action, SID, "", "", "");
                    userArray.add(B);
                }
            }
            Intent i = new Intent(Main_BizSearchPage.this, ProductSearch_Result.class);
            startActivity(i);
        } catch (JSONException e) {
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills spinner5 with the products of the chosen class; it uses a local resobj, so the shared
     * field is untouched, and any failure is swallowed, leaving spinner5 hidden.
     */
    private void Product_sfcs(String result) {
        spinner5.setVisibility(View.GONE);
        try {
            JSONObject resobj = new JSONObject(result);
            ArrayList<String> List = new ArrayList<String>();
            if (resobj.optBoolean("Status")) {
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("Product Prod_List(Srch)");
                // The prompt maps to an empty id, so picking it cannot narrow the search.
                extra.put("Select Product", "");
                List.add("Select Product");
                for (int i = 0; i < ja.length(); i++) {
                    resobj = ja.optJSONObject(i);
                    String Id = resobj.getString("Product_Id");
                    String Segmentname = resobj.getString("Product_Name");
                    extra.put(Segmentname, Id);
                    List.add(Segmentname);
                }
                spinner5.setVisibility(View.VISIBLE);
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Main_BizSearchPage.this, R.layout.bizsearch_spinner_txtview, R.id.spin_txtview, List);
                spinner5.setAdapter(dataAdapter);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Service counterpart of Product_sfcs: fills spinner5 with service names and their ids in
     * extra, or leaves it hidden on any failure.
     */
    private void Service_Service(String result) {
        spinner5.setVisibility(View.GONE);
        try {
            JSONObject resobj = new JSONObject(result);
            ArrayList<String> List = new ArrayList<String>();
            if (resobj.optBoolean("Status")) {
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("Service Serv_List(Srch)");
                extra.put("Select Service", "");
                List.add("Select Service");
                for (int i = 0; i < ja.length(); i++) {
                    resobj = ja.optJSONObject(i);
                    String Id = resobj.getString("Service_Id");
                    String Segmentname = resobj.getString("Service_Name");
                    extra.put(Segmentname, Id);
                    List.add(Segmentname);
                }
                spinner5.setVisibility(View.VISIBLE);
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Main_BizSearchPage.this, R.layout.bizsearch_spinner_txtview, R.id.spin_txtview, List);
                spinner5.setAdapter(dataAdapter);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills spinner4 with cities from a server reply, using the same prompt-plus-names layout as
     * the local city list.
     */
    private void geo_city(String result) {
        spinner4.setVisibility(View.GONE);
        spinner5.setVisibility(View.GONE);
        try {
            JSONObject resobj = new JSONObject(result);
            ArrayList<String> List = new ArrayList<String>();
            if (resobj.optBoolean("Status")) {
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("Company City List(Srch)");
                // Entries go into the existing _city_map, so a local city lookup must have created
                // it; otherwise the exception is swallowed and spinner4 stays hidden.
                _city_map.put("Select City", "");
                List.add("Select City");
                for (int i = 0; i < ja.length(); i++) {
                    resobj = ja.optJSONObject(i);
                    String Id = resobj.getString("City_Id");
                    String Segmentname = resobj.getString("City_Name");
                    _city_map.put(Segmentname, Id);
                    List.add(Segmentname);
                }
                set_city_list_adapter(List);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows spinner4 with the city labels, whose ids the spinner4 listener reads from _city_map.
     */
    private void set_city_list_adapter(ArrayList<String> city_list) {
        spinner4.setVisibility(View.VISIBLE);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Main_BizSearchPage.this, R.layout.bizsearch_spinner_txtview, R.id.spin_txtview, city_list);
        spinner4.setAdapter(dataAdapter);
    }

    /**
     * Fills spinner3 with states from a server reply after hiding the three lower spinners, so
     * only a successful parse shows a level again.
     */
    private void geo_state(String result) {
        spinner3.setVisibility(View.GONE);
        spinner4.setVisibility(View.GONE);
        spinner5.setVisibility(View.GONE);
        try {
            JSONObject resobj = new JSONObject(result);
            ArrayList<String> List = new ArrayList<String>();
            if (resobj.optBoolean("Status")) {
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("Company State List(Srch)");
                // Entries go into the existing _state_map, so a local state lookup must have
                // created it; otherwise the exception is swallowed.
                _state_map.put("Select State", "");
                List.add("Select State");
                for (int i = 0; i < ja.length(); i++) {
                    resobj = ja.optJSONObject(i);
                    String Id = resobj.getString("State_Id");
                    String Segmentname = resobj.getString("State_Name");
                    _state_map.put(Segmentname, Id);
                    List.add(Segmentname);
                }
                set_state_list_adapter(List);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows spinner3 with the states and hides the two deeper levels, which belonged to the
     * previous state list.
     */
    private void set_state_list_adapter(ArrayList<String> state_list) {
        spinner4.setVisibility(View.GONE);
        spinner5.setVisibility(View.GONE);
        spinner3.setVisibility(View.VISIBLE);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Main_BizSearchPage.this, R.layout.bizsearch_spinner_txtview, R.id.spin_txtview, state_list);
        spinner3.setAdapter(dataAdapter);
    }

    /**
     * Appends server countries to the existing countrymap and _country_list, then redisplays them
     * through setcountrylist.
     */
    private void geo_country(String result) {
        try {
            JSONObject resobj = new JSONObject(result);
            ArrayList<String> List = new ArrayList<String>();
            if (resobj.optBoolean("Status")) {
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("Company Country List(Srch)");
                countrymap.put("Select Country", "");
                _country_list.add("Select Country");
                for (int i = 0; i < ja.length(); i++) {
                    resobj = ja.optJSONObject(i);
                    String Id = resobj.getString("Country_Id");
                    String Segmentname = resobj.getString("Country_Name");
                    countrymap.put(Segmentname, Id);
                    _country_list.add(Segmentname);
                }
                setcountrylist(_country_list);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shared by Company and Geographical; hides every level below the country so those reappear
     * only after a country choice.
     */
    private void setcountrylist(ArrayList<String> list) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Main_BizSearchPage.this, R.layout.bizsearch_spinner_txtview, R.id.spin_txtview, list);
        spinner2.setAdapter(dataAdapter);
        // Preselects "Oman" by label, so the spinner2 listener runs for it as for a user choice;
        // indexOf returns -1 when the list lacks that label.
        spinner2.setSelection(list.indexOf("Oman"));
        spinner2.setVisibility(View.VISIBLE);
        spinner3.setVisibility(View.GONE);
        spinner4.setVisibility(View.GONE);
        spinner5.setVisibility(View.GONE);
    }

    /**
     * Same as geo_country, but all four lower spinners are hidden first, so only a successful
     * parse shows spinner2 again.
     */
    private void Company_Country(String result) {
        spinner2.setVisibility(View.GONE);
        spinner3.setVisibility(View.GONE);
        spinner4.setVisibility(View.GONE);
        spinner5.setVisibility(View.GONE);
        try {
            JSONObject resobj = new JSONObject(result);
            if (resobj.optBoolean("Status")) {
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("Company Country List(Srch)");
                countrymap.put("Select Country", "");
                _country_list.add("Select Country");
                for (int i = 0; i < ja.length(); i++) {
                    resobj = ja.optJSONObject(i);
                    String Id = resobj.getString("Country_Id");
                    String Segmentname = resobj.getString("Country_Name");
                    countrymap.put(Segmentname, Id);
                    _country_list.add(Segmentname);
                }
                setcountrylist(_country_list);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills spinner4 with service classes from a server reply, storing their ids in Segment, and
     * hides spinner5.
     */
    private void Service_Class(String result) {
        spinner4.setVisibility(View.GONE);
        spinner5.setVisibility(View.GONE);
        try {
            JSONObject resobj = new JSONObject(result);
            ArrayList<String> List = new ArrayList<String>();
            if (resobj.optBoolean("Status")) {
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("Service Class(Srch)");
                Segment.put("Select Class", "");
                List.add("Select Class");
                for (int i = 0; i < ja.length(); i++) {
                    resobj = ja.optJSONObject(i);
                    String Id = resobj.getString("Class_Id");
                    String Segmentname = resobj.getString("Class_Name");
                    Segment.put(Segmentname, Id);
                    List.add(Segmentname);
                }
                spinner4.setVisibility(View.VISIBLE);
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Main_BizSearchPage.this, R.layout.bizsearch_spinner_txtview, R.id.spin_txtview, List);
                spinner4.setAdapter(dataAdapter);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike ProductFamily, an empty family array leaves spinner3 hidden instead of showing a
     * prompt-only list.
     */
    private void ServiceFamily(String result) {
        spinner3.setVisibility(View.GONE);
        spinner4.setVisibility(View.GONE);
        spinner5.setVisibility(View.GONE);
        try {
            JSONObject resobj = new JSONObject(result);
            ArrayList<String> List = new ArrayList<String>();
            if (resobj.optBoolean("Status")) {
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("Service Family(Srch)");
                if (ja.length() > 0) {
                    _family_map.put("Select Family", "");
                    List.add("Select Family");
                    for (int i = 0; i < ja.length(); i++) {
                        resobj = ja.optJSONObject(i);
                        String Id = resobj.getString("Family_Id");
                        String Segmentname = resobj.getString("Family_Name");
                        _family_map.put(Segmentname, Id);
                        List.add(Segmentname);
                    }
                    set_family_list_adapter(List);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds server classes to _class_map and shows them in spinner4 through set_class_list_adapter.
     */
    private void ProductClass(String result) {
        try {
            JSONObject resobj = new JSONObject(result);
            ArrayList<String> List = new ArrayList<String>();
            if (resobj.optBoolean("Status")) {
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("Product Class(Srch)");
                _class_map.put("Select Class", "");
                List.add("Select Class");
                for (int i = 0; i < ja.length(); i++) {
                    resobj = ja.optJSONObject(i);
                    String Id = resobj.getString("Class_Id");
                    String Segmentname = resobj.getString("Class_Name");
                    _class_map.put(Segmentname, Id);
                    List.add(Segmentname);
                }
                set_class_list_adapter(List);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills spinner3 with product families from a server reply after hiding the lower spinners; a
     * prompt row is added even when the array is empty.
     */
    private void ProductFamily(String result) {
        spinner3.setVisibility(View.GONE);
        spinner4.setVisibility(View.GONE);
        spinner5.setVisibility(View.GONE);
        try {
            JSONObject resobj = new JSONObject(result);
            ArrayList<String> List = new ArrayList<String>();
            if (resobj.optBoolean("Status")) {
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("Product Family(Srch)");
                _family_map.put("Select Family", "");
                List.add("Select Family");
                for (int i = 0; i < ja.length(); i++) {
                    resobj = ja.optJSONObject(i);
                    String Id = resobj.getString("Family_Id");
                    String Segmentname = resobj.getString("Family_Name");
                    _family_map.put(Segmentname, Id);
                    List.add(Segmentname);
                }
                set_family_list_adapter(List);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows service segments in spinner2 with their ids in Product, and a fixed, shorter
     * business-source list in spinner6 instead of bslist.
     */
    private void Company_Service(String result) {
        try {
            JSONObject resobj = new JSONObject(result);
            ArrayList<String> List = new ArrayList<String>();
            String list1[] = {"Select Business Source", "Consultant", "Agent", "Government Agency / Organization", "Contracting Services", "Others"};
            if (resobj.optBoolean("Status")) {
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("Service Segment(Srch)");
                Product.put("Select Segment", "");
                List.add("Select Segment");
                for (int i = 0; i < ja.length(); i++) {
                    resobj = ja.optJSONObject(i);
                    String Id = resobj.getString("Segment_Id");
                    String Segmentname = resobj.getString("Segment_Name");
                    Product.put(Segmentname, Id);
                    List.add(Segmentname);
                }
                spinner2.setVisibility(View.VISIBLE);
                spinner6.setVisibility(View.VISIBLE);
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Main_BizSearchPage.this, R.layout.bizsearch_spinner_txtview, R.id.spin_txtview, List);
                spinner2.setAdapter(dataAdapter);
                ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(Main_BizSearchPage.this, R.layout.bizsearch_spinner_txtview, R.id.spin_txtview, list1);
                spinner6.setAdapter(dataAdapter1);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Adds server product segments to _segment_map; set_segment_list_adapter runs for any true
     * Status, so an empty array yields an empty spinner2.
     */
    private void Product(String result) {
        try {
            JSONObject resobj = new JSONObject(result);
            ArrayList<String> List = new ArrayList<String>();
            if (resobj.optBoolean("Status")) {
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("Product Segment(Srch)");
                if (ja.length() > 0) {

                    _segment_map.put("Select Segment", "");
                    List.add("Select Segment");
                    for (int i = 0; i < ja.length(); i++) {
                        resobj = ja.optJSONObject(i);
                        String Id = resobj.getString("Segment_Id");
                        String Segmentname = resobj.getString("Segment_Name");
                        _segment_map.put(Segmentname, Id);
                        List.add(Segmentname);
                    }
                }
                set_segment_list_adapter(List);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Parses a company-name reply into userArray and opens the product search result screen,
     * including when Status is false and the list is empty.
     */
    private void Company(String result) {
        try {
            userArray.clear();
            resobj = new JSONObject(result);
            if (resobj.optBoolean("Status")) {
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("Company Name");
                if (ja.length() > 0) {
                    for (int i = 0; i < ja.length(); i++) {
                        resobj = ja.optJSONObject(i);
                        String productn = resobj.getString("MCM_CompanyName");
                        String nameproduct = resobj.getString("Company_Id");
                        String Id = resobj.getString("Supplier_Code");
                        BizSearchList_Item B = new BizSearchList_Item(nameproduct, productn, "company", "", Id, "", "");
                        userArray.add(B);
                    }
                }

            }
            Sample.n = userArray;
            a = 3;
            Intent i = new Intent(this, ProductSearch_Result.class);
            startActivity(i);
        } catch (JSONException e) {
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.homeonly, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The action-bar home icon calls toggle and still passes the item on to the
            // superclass.
            case android.R.id.home:
                toggle();
                return super.onOptionsItemSelected(item);
            // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing HomePage in the task
            // instead of stacking another one on top of them.
            case R.id.Home:
                Intent home = new Intent(this, HomePage.class);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back leads to HomePage: this screen finishes first, then HomePage is started with
        // CLEAR_TOP.
        finish();
        Intent home = new Intent(this, HomePage.class);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
    }

    /**
     * Shared touch listener; it uses edcompanyname's window token, which belongs to the same
     * window as every view on this screen, so the keyboard closes whichever view is touched.
     */
    private View.OnTouchListener hidekeypad = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(edcompanyname.getWindowToken(), 0);
            }
            // Returning false leaves the touch unconsumed, so the spinner still opens or the field
            // still takes focus.
            return false;
        }
    };

}
