/*
 * Searches tenders by a typed keyword, lists the matches, and opens GccTenderDetailPage with the
 * tapped tender's id. A search starts from the keyboard's search action or from the search layout.
 * searchData checks that there is text and a network connection, then postRequest posts the
 * keyword together with the company, registration and sector values read in initialize. The
 * request callback fills itemList from the JSON reply. itemList is shared by that callback, the
 * adapter and the item click handler, and the callback builds a new GccTenderAdapter over it. A
 * loading dialog stays up from the post until the reply or the error arrives, and onDestroy
 * dismisses it if it is still showing.
 */
package com.galriren.bgi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.galriren.bgi.LoadingDialog;
import com.galriren.bgi.R;
import com.galriren.bgi.Utils_Net;
import com.galriren.bgi.adapter.GccTenderAdapter;
import com.galriren.bgi.library.volley.ServiceRequest;
import com.galriren.bgi.pojo.GccTenderPojo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GccTenderSearchPage extends Activity implements View.OnClickListener {

    @BindView(R.id.tenderSearch_back_layout)
    RelativeLayout Rl_back;
    @BindView(R.id.tenderSearch_search_layout)
    RelativeLayout Rl_search;
    @BindView(R.id.tenderSearch_search_edittext)
    EditText Et_search;
    @BindView(R.id.tenderSearch_listView)
    ListView listView;
    @BindView(R.id.tenderSearch_empty_textView)
    TextView Tv_empty;

    //CONNECTION
    private ServiceRequest mRequest;
    private LoadingDialog loadingDialog;

    /**
     * Starts true and is reset by each parsed reply; its only use is to choose whether the
     * empty-message view is shown.
     */
    boolean isDataAvailable = true;

    //SHARED PREFERENCES
    private SharedPreferences preferences;
    /**
     * Defaults to an empty string, and getString falls back to "" as well, so a missing preference
     * is sent as an empty parameter.
     */
    private String sCompanyId = "";
    private String sCompanyFk = "";
    private String sSectorId = "";

    //ADAPTER
    private GccTenderAdapter gccTenderAdapter;

    //ARRAY_LIST
    private ArrayList<GccTenderPojo> itemList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tender_search_screen);
        // Binding must come before the listener setup below, because the listeners are attached to
        // the bound listView and Et_search.
        ButterKnife.bind(this);

        initialize();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GccTenderSearchPage.this, GccTenderDetailPage.class);
                // The position indexes itemList directly, which holds because the adapter is built
                // over that same list.
                intent.putExtra("TenderId", itemList.get(position).getId());
                startActivity(intent);
            }
        });

        Et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search IME action is consumed; any other action returns false, so the
                // editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // call search
                    searchData();
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void initialize() {
        itemList = new ArrayList<>();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        sCompanyId = preferences.getString("Companyid", "");
        sCompanyFk = preferences.getString("Company_fk", "");
        // getStringExtra returns null when the launching intent has no "Intent-SectorId" extra.
        sSectorId = getIntent().getStringExtra("Intent-SectorId");
    }

    @OnClick({R.id.tenderSearch_back_layout, R.id.tenderSearch_search_layout})
    @Override
    public void onClick(View v) {
        // Both layouts share one handler, which tells them apart by identity against the bound
        // fields.
        if (v == Rl_back){
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (v == Rl_search){
            searchData();
        }
    }

    private void searchData(){
        // Trimming is used only for the emptiness check. For example, "   " shows the error toast,
        // while " road" passes and is posted untrimmed as " road".
        if (Et_search.getText().toString().trim().length() > 0){
            if (Utils_Net.haveNetworkConnection(GccTenderSearchPage.this)){
                String url  = "https://portal.example/index.php?r=common/webserviceGcc";
                postRequest(url);
            } else {
                Utils_Net.showNoConnectionDialog(GccTenderSearchPage.this);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.tenderSearch_label_error_search), Toast.LENGTH_SHORT).show();
        }
    }

    private void showProgressbar() {
        loadingDialog = new LoadingDialog(this);
        // Not cancelable, so the back key cannot close the dialog while a request is in flight.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    private void dismissProgressbar() {
        // The null check lets this run more than once, for example from the catch block and again
        // at the end of the callback, or from onDestroy after a reply has already dismissed the
        // dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void postRequest(String Url) {
        showProgressbar();

        final HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("compk", sCompanyId);
        // A fixed limit of 50 with offset 0 asks only for the first page of matches.
        jsonParams.put("limit", "50");
        jsonParams.put("offset", "0");
        jsonParams.put("search", Et_search.getText().toString());
        jsonParams.put("regpk", sCompanyFk);
        jsonParams.put("requestfrom","app");
        jsonParams.put("sectorid",sSectorId);

        mRequest = new ServiceRequest(GccTenderSearchPage.this);
        mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                try {

                    JSONObject mainJO  = new JSONObject(response);
                    // An empty reply object such as {} skips every branch: the list and the
                    // adapter keep their old contents, and only the dialog is dismissed.
                    if (mainJO.length() > 0) {
                        String sStatus = mainJO.getString("status");
                        // Read before the status check, so a response without "msg" throws and
                        // empties the list.
                        String sMsg = mainJO.getString("msg");

                        // Only the string "1" counts as success. Any other status clears the list
                        // and toasts the server's message.
                        if (sStatus.equalsIgnoreCase("1")) {
                            JSONArray arrList = mainJO.getJSONArray("data");
                            if (arrList.length() > 0){
                                // Old results are cleared only once a non-empty array has arrived,
                                // and are then replaced wholesale.
                                itemList.clear();
                                for (int i = 0; i < arrList.length(); i++){
                                    JSONObject jo = arrList.getJSONObject(i);

                                    GccTenderPojo pojo = new GccTenderPojo();
                                    pojo.setId(jo.getString("tenderid"));
                                    // Turns the returned file name into a full URL by prefixing
                                    // the country-flag image path.
                                    pojo.setCountryImage("https://portal.example/images/countryflag/"+jo.getString("countryimage"));
                                    pojo.setName(jo.getString("tendername"));
                                    pojo.setPostedDate(jo.getString("tenderdate"));
                                    pojo.setPostedDateTime(jo.getString("tenderdatetime"));
                                    pojo.setType(jo.getString("noticetype"));
                                    pojo.setSectorName(jo.getString("sectorname"));
                                    pojo.setReadStatus(jo.getString("readstatus"));

                                    itemList.add(pojo);
                                }

                                isDataAvailable = true;
                            } else {
                                // IF USER DON'T HAVE ANY DATA
                                isDataAvailable = false;
                                itemList.clear();
                            }
                        } else {
                            isDataAvailable = false;
                            itemList.clear();
                            Toast.makeText(GccTenderSearchPage.this, sMsg, Toast.LENGTH_SHORT).show();
                        }

                        if (isDataAvailable){
                            Tv_empty.setVisibility(View.GONE);
                        } else {
                            Tv_empty.setVisibility(View.VISIBLE);
                        }

                        // Each reply that is handled here builds a new adapter over the shared
                        // itemList, rather than refreshing the existing adapter.
                        gccTenderAdapter = new GccTenderAdapter(GccTenderSearchPage.this, itemList);
                        listView.setAdapter(gccTenderAdapter);
                    }

                } catch (JSONException e) {
                    // Any missing key or malformed JSON lands here, including a bad entry partway
                    // through the loop. In that case itemList has already been cleared and partly
                    // refilled, so it is cleared again and an empty list is shown.
                    e.printStackTrace();
                    isDataAvailable = false;
                    itemList.clear();
                    Tv_empty.setVisibility(View.VISIBLE);
                    gccTenderAdapter = new GccTenderAdapter(GccTenderSearchPage.this, itemList);
                    listView.setAdapter(gccTenderAdapter);
                    dismissProgressbar();
                }

                dismissProgressbar();
            }

            @Override
            public void onErrorListener() {
                // A network error only closes the dialog; the list keeps its previous results and
                // no message is shown.
                dismissProgressbar();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the page with the same fade transition that the back layout uses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //back key closes the page with a fade
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity if the page closes
        // mid-request.
        dismissProgressbar();
    }
}
