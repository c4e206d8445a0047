/*
 * Lets the user search internal users by text, tick any of the results, and return the ticked
 * users to the calling activity. Typing at least three characters enables the search layout.
 * performSearch checks the network, and postRequestSearch posts the text and replaces itemList
 * with the returned users. The select-all and add layouts are enabled only while results exist. A
 * tap toggles one entry's checked flag, and select-all toggles every entry. addData copies the
 * checked entries into a new list and sends it back with RESULT_OK. itemList, isDataAvailable and
 * isAllDataSelected are shared between the request callback and the click handlers.
 */
package com.galriren.bgi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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
import com.galriren.bgi.adapter.MailAddressSearchAdapter;
import com.galriren.bgi.library.volley.ServiceRequest;
import com.galriren.bgi.pojo.MailSearchListPojo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailAddressSearchPage extends Activity implements View.OnClickListener {

    @BindView(R.id.searchMailAddress_back_layout)
    RelativeLayout Rl_back;
    @BindView(R.id.searchMailAddress_search_layout)
    RelativeLayout Rl_search;
    @BindView(R.id.searchMailAddress_search_editText)
    EditText Et_search;
    @BindView(R.id.searchMailAddress_listView_empty)
    TextView Tv_empty;
    @BindView(R.id.searchMailAddress_listView)
    ListView listView;
    @BindView(R.id.searchMailAddress_selectAll_layout)
    RelativeLayout Rl_selectAll;
    @BindView(R.id.searchMailAddress_selectAll_textView)
    TextView Tv_selectAll;
    @BindView(R.id.searchMailAddress_add_layout)
    RelativeLayout Rl_add;

    private MailAddressSearchAdapter adapter;
    /**
     * selectedItemList is built fresh on each addData call and is used only for the returned
     * result.
     */
    private ArrayList<MailSearchListPojo> itemList, selectedItemList;

    /**
     * isDataAvailable gates select-all and unselect-all. isAllDataSelected decides which of the
     * two the select-all layout does next.
     */
    private boolean isDataAvailable = false;
    private boolean isAllDataSelected = false;

    //CONNECTION
    private ServiceRequest mRequest;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail_address_search_screen);
        ButterKnife.bind(this);

        initialize();

        Et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is not trimmed. For example, "ab" keeps search disabled, while "abc"
                // or even three spaces enable it.
                if (Et_search.getText().toString().length() < 3){
                    Rl_search.setEnabled(false);
                    Rl_search.setAlpha(0.3f);
                } else {
                    Rl_search.setEnabled(true);
                    Rl_search.setAlpha(1.0f);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped entry's flag in place; notifyDataSetChanged then redraws the
                // rows from itemList.
                if (itemList.get(position).isChecked()){
                    itemList.get(position).setChecked(false);
                } else {
                    itemList.get(position).setChecked(true);
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initialize() {
        itemList = new ArrayList<>();

        // All three action layouts start disabled and dimmed until there is enough text or there
        // are results to act on.
        Rl_search.setEnabled(false);
        Rl_search.setAlpha(0.3f);

        Rl_selectAll.setEnabled(false);
        Rl_selectAll.setAlpha(0.3f);

        Rl_add.setEnabled(false);
        Rl_add.setAlpha(0.3f);
    }

    @OnClick({R.id.searchMailAddress_back_layout, R.id.searchMailAddress_search_layout, R.id.searchMailAddress_selectAll_layout, R.id.searchMailAddress_add_layout})
    @Override
    public void onClick(View v) {
        if (v == Rl_back){
            // No result is set, so the caller receives RESULT_CANCELED.
            finish();
        } else if (v == Rl_search){
            performSearch();
        } else if (v == Rl_selectAll){
            // The label is switched to the opposite action's text before the selection changes.
            // For example, after select-all it shows the unselect-all label.
            if (isAllDataSelected){
                Tv_selectAll.setText(getResources().getString(R.string.MailAddressSearch_label_selectAll));
                unSelectAll();
            } else {
                Tv_selectAll.setText(getResources().getString(R.string.MailAddressSearch_label_unSelectAll));
                selectAll();
            }
        } else if (v == Rl_add){
            addData();
        }
    }

    private void performSearch() {
        if (Utils_Net.haveNetworkConnection(MailAddressSearchPage.this)){
            String Url = "https://portal.example/mobapp11/index.php";
            postRequestSearch(Url);
        } else {
            Utils_Net.showNoConnectionDialog(MailAddressSearchPage.this);
        }
    }

    private void selectAll() {
        // With no data, or an empty list, nothing changes and isAllDataSelected keeps its value.
        if (isDataAvailable){
            if (itemList.size() > 0){
                for (int i = 0; i < itemList.size(); i++){
                    itemList.get(i).setChecked(true);
                }
                adapter.notifyDataSetChanged();
                isAllDataSelected = true;
            }
        }
    }

    private void unSelectAll(){
        if (isDataAvailable){
            if (itemList.size() > 0){
                for (int i = 0; i < itemList.size(); i++){
                    itemList.get(i).setChecked(false);
                }
                adapter.notifyDataSetChanged();
                isAllDataSelected = false;
            }
        }
    }

    private void addData(){
        boolean isSelected = false;

        selectedItemList = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++){
            if (itemList.get(i).isChecked()){
                // Each checked entry is copied into a new pojo with checked set to false. The
                // returned items therefore carry no selection state and are independent of later
                // toggles in itemList.
                MailSearchListPojo pojo = new MailSearchListPojo();
                pojo.setName(itemList.get(i).getName());
                pojo.setEmail(itemList.get(i).getEmail());
                pojo.setUserType(itemList.get(i).getUserType());
                pojo.setUserId(itemList.get(i).getUserId());
                pojo.setChecked(false);

                selectedItemList.add(pojo);

                isSelected = true;
            }
        }

        // At least one entry must be checked. Otherwise a toast is shown and the page stays open.
        if (isSelected) {
            Intent returnIntent = new Intent();
            Bundle args = new Bundle();
            // The caller reads the list from the "RESULT-BUNDLE" extra's bundle under the key
            // "SelectedMailList".
            args.putSerializable("SelectedMailList", selectedItemList);
            returnIntent.putExtra("RESULT-BUNDLE", args);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } else {
            Toast.makeText(this, "Please select atleast one recipient", Toast.LENGTH_SHORT).show();
        }
    }

    private void showProgressbar() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    private void dismissProgressbar() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void postRequestSearch(String Url) {
        showProgressbar();

        final HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("action", "internaluser_list");
        jsonParams.put("per", "5");
        // Every field is fixed except "ser", which carries the untrimmed search text.
        jsonParams.put("ser", Et_search.getText().toString());
        jsonParams.put("interval", "");

        mRequest = new ServiceRequest(this);
        mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                try {

                    JSONObject mainJO  = new JSONObject(response);
                    if (mainJO.length() > 0){
                        String sStatus = mainJO.getString("Status");

                        // The key is "Status" with a capital S, and success is the string "true"
                        // in any case. Any other value clears the list.
                        if (sStatus.equalsIgnoreCase("true")){
                            JSONArray arrList = mainJO.getJSONArray("internaluser_list");
                            if (arrList.length() > 0){
                                // Old results are cleared only once a non-empty array has arrived.
                                itemList.clear();

                                for (int i = 0; i < arrList.length(); i++){
                                    JSONObject jo = arrList.getJSONObject(i);

                                    MailSearchListPojo pojo = new MailSearchListPojo();
                                    pojo.setName(jo.getString("Name"));
                                    pojo.setEmail(jo.getString("EmailID"));
                                    pojo.setUserId(jo.getString("User_id"));
                                    pojo.setUserType(jo.getString("User_Type"));
                                    pojo.setChecked(false);

                                    itemList.add(pojo);
                                }

                                isDataAvailable = true;
                                // New entries all start unchecked, so the select-all state and
                                // label are reset to match.
                                isAllDataSelected = false;
                                Tv_selectAll.setText(getResources().getString(R.string.MailAddressSearch_label_selectAll));
                            } else {
                                // IF USER DON'T HAVE ANY DATA
                                isDataAvailable = false;
                                itemList.clear();
                            }
                        } else {
                            isDataAvailable = false;
                            itemList.clear();
                        }

                        // The list, the empty message and both action layouts all follow
                        // isDataAvailable, so select-all and add are usable only while results are
                        // shown.
                        if (isDataAvailable){
                            listView.setVisibility(View.VISIBLE);
                            Tv_empty.setVisibility(View.GONE);

                            Rl_selectAll.setEnabled(true);
                            Rl_selectAll.setAlpha(1.0f);

                            Rl_add.setEnabled(true);
                            Rl_add.setAlpha(1.0f);

                        } else {
                            listView.setVisibility(View.GONE);
                            Tv_empty.setVisibility(View.VISIBLE);

                            Rl_selectAll.setEnabled(false);
                            Rl_selectAll.setAlpha(0.3f);

                            Rl_add.setEnabled(false);
                            Rl_add.setAlpha(0.3f);

                        }

                        // The adapter is rebuilt over itemList on every reply that is handled
                        // here.
                        adapter = new MailAddressSearchAdapter(MailAddressSearchPage.this, itemList);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // Parse failures clear the list and refresh any existing adapter, then show a
                    // toast. The list and empty-view visibility and the action layouts keep
                    // whatever state they had before.
                    e.printStackTrace();
                    isDataAvailable = false;
                    itemList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(MailAddressSearchPage.this, "Unable to load the results, please try again", Toast.LENGTH_SHORT).show();
                    dismissProgressbar();
                }
                dismissProgressbar();
            }

            @Override
            public void onErrorListener() {
                // A network error only closes the dialog; the previous results and layout states
                // remain.
                dismissProgressbar();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //The back key is consumed; the page is closed through its own back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // If the keycode doesn't match, then just do the default action
        return super.onKeyDown(keyCode, event);
    }
}
