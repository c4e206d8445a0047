/*
 * Lets the user search tenders by free text and lists the matches. The keyboard's search action or
 * a tap on the search layout calls searchData, which checks for non-blank text and a network
 * connection before postRequest sends the query as a POST form and fills itemList from the JSON
 * reply. The same itemList backs both the adapter and the item click handler, which opens
 * TenderDetails for the tapped row's id. A LoadingDialog covers each request and is dismissed on a
 * reply, a parse error, a request error or destruction.
 */
package com.galriren.bgi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.galriren.bgi.TenderDetails;
import com.galriren.bgi.Utils_Net;
import com.galriren.bgi.adapter.OmanTenderAdapter;
import com.galriren.bgi.library.volley.ServiceRequest;
import com.galriren.bgi.pojo.OmanTenderPojo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OmanTenderSearchPage extends Activity implements View.OnClickListener {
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
    private ArrayList<OmanTenderPojo> itemList;
    private OmanTenderAdapter omanTenderAdapter;
    private ServiceRequest mRequest;
    private LoadingDialog loadingDialog;
    /**
     * Set false when the reply has no results or a non-true status; after each parsed reply it
     * decides whether the empty text is shown.
     */
    boolean isDataAvailable=true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tender_search_screen);
        ButterKnife.bind(this);
        initialize();

        // position indexes itemList directly, which holds because postRequest builds the adapter
        // from this same list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(OmanTenderSearchPage.this,TenderDetails.class);
                intent.putExtra("t_id",itemList.get(position).getId());
                // Extras: t_id carries the id string from the reply's ID field; where is the fixed
                // text tenderlist.
                intent.putExtra("where","tenderlist");
                startActivity(intent);

            }
        });

  Et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          // Only the search action is consumed; other editor actions return false, so their
          // default handling still runs.
          boolean handled = false;
          if (actionId == EditorInfo.IME_ACTION_SEARCH) {
              searchData();
              handled = true;
          }
          return handled;
      }
  });




    }


    /**
     * Created once here so that postRequest can clear and refill the same list on every search.
     */
    private void initialize() {
        itemList=new ArrayList<>();
    }


    @Override
    @OnClick({R.id.tenderSearch_back_layout, R.id.tenderSearch_search_layout})
    public void onClick(View view) {
        // Views are compared by identity with the bound fields; the binding class routes clicks on
        // both layouts here.
        if (view == Rl_back) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (view == Rl_search) {
            searchData();
        }
    }


    private void searchData() {
        // Whitespace-only text counts as empty: for example, three spaces show the error toast and
        // send nothing. The trimmed text is used only for this check.
        if (Et_search.getText().toString().trim().length() > 0) {
            if (Utils_Net.haveNetworkConnection(this)) {
                String Url = "https://tenders.example/mobapp11/index.php";
                postRequest(Url);
            } else {
                Utils_Net.showNoConnectionDialog(this);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.tenderSearch_label_error_search), Toast.LENGTH_SHORT).show();
        }
    }

    private void showProgressbar() {
        // A new dialog is made for each request; it is not cancelable, so the user waits until the
        // reply or an error dismisses it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    private void dismissProgressbar() {
        // The null check makes repeat calls harmless: the JSON error path in postRequest calls
        // this twice, and onDestroy calls it even when no request ran.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    private void postRequest(String Url) {
        showProgressbar();
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("action", "searchtxt");
        jsonParams.put("Userid", "");
        // The query is sent untrimmed; Userid and what are sent empty, and where is fixed to T.
        jsonParams.put("txt", Et_search.getText().toString());
        jsonParams.put("what", "");
        jsonParams.put("where", "T");
        mRequest = new ServiceRequest(OmanTenderSearchPage.this);
        mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // An empty JSON object leaves the list, the adapter and the empty text
                    // untouched; only a non-empty object reaches the branches below.
                    if (object.length() > 0) {
                        // Status is compared case-insensitively, so True also counts as success;
                        // any other value clears the list and shows the empty text.
                        if (object.getString("Status").equalsIgnoreCase("true")) {
                            JSONArray jsonArray = object.getJSONArray("Results");
                            if (jsonArray.length() > 0) {
                                // The list is cleared only once the reply holds results, so old
                                // rows are replaced rather than appended to.
                                itemList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    OmanTenderPojo pojo = new OmanTenderPojo();
                                    pojo.setId(jsonObject.getString("ID"));
                                    pojo.setSubject(jsonObject.getString("SUB"));
                                    pojo.setPostedDate(jsonObject.getString("PD"));
                                    pojo.setOpeningDate(jsonObject.getString("OD"));
                                    pojo.setClosigDate(jsonObject.getString("CD"));
                                    pojo.setTenderNo(jsonObject.getString("T_No"));
                                    // Every search result starts marked UnRead.
                                    pojo.setReadStatus("UnRead");
                                    itemList.add(pojo);
                                }
                                isDataAvailable=true;
                            } else {
                                isDataAvailable=false;
                                itemList.clear();
                            }
                        } else {
                            isDataAvailable=false;
                            itemList.clear();
                        }
                        // A fresh adapter is set after every parsed reply, so the list view
                        // redraws from itemList even when the list was cleared.
                        omanTenderAdapter = new OmanTenderAdapter(OmanTenderSearchPage.this, itemList);
                        listView.setAdapter(omanTenderAdapter);
                        if (isDataAvailable){
                            Tv_empty.setVisibility(View.GONE);
                        }
                        else {
                            Tv_empty.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // A missing key or a malformed reply ends parsing here, and no new adapter is
                    // set.
                    e.printStackTrace();
                    dismissProgressbar();
                }
                dismissProgressbar();
            }

            @Override
            public void onErrorListener() {
                dismissProgressbar();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the back layout: it finishes with the same fade transition and
        // returns true so that the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a dialog that is still showing when the activity goes away, for example if the
        // activity is destroyed before a reply arrives.
        dismissProgressbar();
    }
}
