/*
 * Collects recipients, a topic and a comment for a new discussion, posts them to a remote service
 * and stores the created discussion in a local database. Recipients arrive from
 * MailAddressSearchPage through onActivityResult and are merged into selectedMailList.
 * updateToAddress then rebuilds the joined id and id^^name strings that
 * postRequestCreateDiscussion sends, so it must run after every change to that list. A dialog lets
 * the user tick recipients and remove them from the same list. User id, company id, name, time
 * zone and a timestamp are read once at creation and reused for the request.
 */
package com.galriren.bgi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galriren.bgi.Discussion_database;
import com.galriren.bgi.HomePage;
import com.galriren.bgi.IpUtils;
import com.galriren.bgi.LoadingDialog;
import com.galriren.bgi.R;
import com.galriren.bgi.TabPage;
import com.galriren.bgi.Utils_Net;
import com.galriren.bgi.adapter.ComposeMailDeleteAdapter;
import com.galriren.bgi.library.volley.ServiceRequest;
import com.galriren.bgi.pojo.MailSearchListPojo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDiscussionPage extends Activity implements View.OnClickListener {

    @BindView(R.id.createDiscussion_back_layout)
    RelativeLayout Rl_back;
    @BindView(R.id.createDiscussion_home_layout)
    RelativeLayout Rl_home;
    @BindView(R.id.createDiscussion_to_layout)
    RelativeLayout Rl_to;
    @BindView(R.id.createDiscussion_to_textView)
    TextView Tv_to;
    @BindView(R.id.createDiscussion_addRecipient_layout)
    RelativeLayout Rl_addRecipient;
    @BindView(R.id.createDiscussion_addTopic_editText)
    EditText Et_topic;
    @BindView(R.id.createDiscussion_addComment_editText)
    EditText Et_comment;
    @BindView(R.id.createDiscussion_create_button)
    Button Rl_create;
    @BindView(R.id.createDiscussion_reset_button)
    Button Rl_reset;
    @BindView(R.id.createDiscussion_cancel_button)
    Button Rl_cancel;


    /**
     * Recipients chosen so far; the delete dialog's adapter shows this same list, so each entry's
     * checked flag also serves as the dialog's selection state.
     */
    private ArrayList<MailSearchListPojo> selectedMailList;

    /**
     * These builders are created only by updateToAddress and stay null until it first runs, which
     * happens when a search result arrives or recipients are deleted.
     */
    private StringBuilder stringBuilderName = null;
    private StringBuilder stringBuilderId = null;
    private StringBuilder stringBuilderType = null;
    private StringBuilder stringBuilderName_Id = null;
    private ComposeMailDeleteAdapter deleteAdapter;

    /**
     * Request code that onActivityResult matches to recognise results from MailAddressSearchPage.
     */
    private int MailAddressSearchIntent = 121;
    private Dialog deleteDialog;
    /**
     * Tracks whether the dialog's select-all toggle is in the all-checked state; only selectAll
     * and unSelectAll change it, and only for a non-empty list.
     */
    private boolean isAllSelectedToDelete = false;

    private SharedPreferences sharedPreferences;
    private String sUserType = "", sUserId = "", sCompanyId = "", sUserName = "", sTimeZone = "", sCurrentTime = "";
    /**
     * The month has no leading zero while day, hour, minute and second are two digits, so month 3
     * day 5 formats as -3-05 in the middle of the string.
     */
    private DateFormat formatter = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");

    private LoadingDialog loadingDialog;
    private ServiceRequest mRequest;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_discussion_screen);
        ButterKnife.bind(this);
        initialize();
    }

    /**
     * Reads the user's details from default shared preferences, with empty strings for absent
     * keys. It records the device time zone id and the current time once, and that timestamp is
     * what the create request sends, however long the screen stays open.
     */
    private void initialize() {
        selectedMailList = new ArrayList<>();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sUserType = sharedPreferences.getString("Usertype", "");
        sUserName = sharedPreferences.getString("Name", "");
        sUserId = sharedPreferences.getString("Userid", "");
        sCompanyId = sharedPreferences.getString("Companyid", "");

        Calendar c = Calendar.getInstance();
        TimeZone tz = c.getTimeZone();
        sTimeZone = tz.getID();

        Date date = new Date();
        sCurrentTime = formatter.format(date);
    }

    @Override
    @OnClick({R.id.createDiscussion_back_layout, R.id.createDiscussion_home_layout, R.id.createDiscussion_to_layout,
            R.id.createDiscussion_addRecipient_layout, R.id.createDiscussion_create_button, R.id.createDiscussion_reset_button,
            R.id.createDiscussion_cancel_button})
    public void onClick(View view) {
        // Views are compared by identity with the bound fields, so each branch matches only the
        // exact view bound to that field.
        if (view == Rl_back) {
            finish();

        } else if (view == Rl_home) {
            Intent home = new Intent(this, HomePage.class);
            // If HomePage already exists in the task, the activities above it, this one included,
            // are cleared rather than stacking a new copy on top.
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home);

        } else if (view == Rl_to) {
            // An empty To field means no recipients yet, so a tap opens the search; otherwise the
            // tap opens the dialog for removing recipients.
            if (Tv_to.getText().toString().trim().length() == 0) {
                Intent intent = new Intent(this, MailAddressSearchPage.class);
                startActivityForResult(intent, MailAddressSearchIntent);

            } else {
                deleteSelectedMailDialog();
            }

        } else if (view == Rl_addRecipient) {
            Intent intent = new Intent(this, MailAddressSearchPage.class);
            startActivityForResult(intent, MailAddressSearchIntent);

        } else if (view == Rl_create) {
            createDiscussion();

        } else if (view == Rl_reset) {
            resetData();

        } else if (view == Rl_cancel) {
            finish();
        }
    }

    private void resetData() {
        Tv_to.setText("");
        // The add-recipient row is shown only while recipients exist, so it hides along with the
        // cleared list.
        Rl_addRecipient.setVisibility(View.GONE);
        Et_topic.setText("");
        Et_comment.setText("");
        selectedMailList.clear();
    }

    /**
     * Checks recipients, topic and comment in that order and shows a centred toast for the first
     * one that is blank after trimming. Only when all three are filled and a network connection
     * exists is the request sent; without a connection a dialog is shown and nothing is posted.
     */
    private void createDiscussion() {
        if (Tv_to.getText().toString().trim().length() == 0) {
            Toast toast = Toast.makeText(this, getResources().getString(R.string.ComposeMail_label_pleaseEnterRecipient), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        } else if (Et_topic.getText().toString().trim().length() == 0) {
            Toast toast = Toast.makeText(this, getResources().getString(R.string.addDiscussion_label_enterTopic), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        } else if (Et_comment.getText().toString().trim().length() == 0) {
            Toast toast = Toast.makeText(this, getResources().getString(R.string.addDiscussion_label_enterComment), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        } else {
            if (Utils_Net.haveNetworkConnection(this)){
                postRequestCreateDiscussion("https://api.example/mobapp11/index.php");
            }else{
                Utils_Net.showNoConnectionDialog(this);
            }
        }
    }

    /**
     * Builds a dialog 85% of the screen wide that lists selectedMailList with check marks; on a
     * 1080-pixel-wide screen the width is (int)(1080 * 0.85) = 918 pixels.
     */
    private void deleteSelectedMailDialog() {
        final TextView Tv_selectAll, Tv_delete, Tv_cancel;
        ListView listView;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = (int) (metrics.widthPixels * 0.85);

        View view = View.inflate(this, R.layout.compose_mail_delete_dialog, null);
        deleteDialog = new Dialog(this);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(view);
        // Outside taps do not close the dialog, so it ends only through cancel or delete.
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        listView = (ListView)deleteDialog.findViewById(R.id.composeMailDelete_dialog_listView);
        Tv_selectAll = (TextView) deleteDialog.findViewById(R.id.composeMailDelete_dialog_selectAll_textView);
        Tv_delete = (TextView) deleteDialog.findViewById(R.id.composeMailDelete_dialog_delete_textView);
        Tv_cancel = (TextView) deleteDialog.findViewById(R.id.composeMailDelete_dialog_cancel_textView);

        // The adapter receives selectedMailList itself, so flag changes made through the list
        // appear after notifyDataSetChanged.
        deleteAdapter = new ComposeMailDeleteAdapter(this, selectedMailList);
        listView.setAdapter(deleteAdapter);

        // Starts every entry unchecked so flags left over from an earlier opening of the dialog do
        // not carry over.
        unSelectAll();


        Tv_selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between checking every entry and none, and switches the label to offer
                // the opposite action next.
                if (isAllSelectedToDelete) {
                    Tv_selectAll.setText(getResources().getString(R.string.ComposeMail_label_selectAll));
                    unSelectAll();
                } else {
                    Tv_selectAll.setText(getResources().getString(R.string.ComposeMail_label_unSelectAll));
                    selectAll();
                }
            }
        });

        Tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        Tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps only unchecked entries by copying them into fresh objects with checked set
                // to false. It then replaces the list contents in place, so the field and the
                // adapter keep the same list instance. For three recipients with the second
                // checked, two remain.
                ArrayList<MailSearchListPojo> deleteTempList = new ArrayList<>();

                for (int i = 0; i < selectedMailList.size(); i++) {
                    if (!selectedMailList.get(i).isChecked()) {
                        MailSearchListPojo pojo = new MailSearchListPojo();
                        pojo.setName(selectedMailList.get(i).getName());
                        pojo.setEmail(selectedMailList.get(i).getEmail());
                        pojo.setUserType(selectedMailList.get(i).getUserType());
                        pojo.setUserId(selectedMailList.get(i).getUserId());
                        pojo.setChecked(false);

                        deleteTempList.add(pojo);
                    }
                }

                selectedMailList.clear();
                selectedMailList.addAll(deleteTempList);
                // Rebuilds the To text and the joined strings from the shortened list; if nothing
                // remains, the To field goes blank and the add row hides.
                updateToAddress();
                deleteDialog.dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped entry's flag; isAllSelectedToDelete is left unchanged here, so
                // the select-all label can differ from the actual checks.
                if (selectedMailList.get(position).isChecked()) {
                    selectedMailList.get(position).setChecked(false);
                } else {
                    selectedMailList.get(position).setChecked(true);
                }
                deleteAdapter.notifyDataSetChanged();
            }
        });

        deleteDialog.show();
    }

    /**
     * Does nothing on an empty list, leaving the flag and adapter as they were; unSelectAll below
     * behaves the same way.
     */
    private void selectAll() {
        if (selectedMailList.size() > 0) {
            for (int i = 0; i < selectedMailList.size(); i++) {
                selectedMailList.get(i).setChecked(true);
            }

            isAllSelectedToDelete = true;
            deleteAdapter.notifyDataSetChanged();
        }
    }

    private void unSelectAll() {
        if (selectedMailList.size() > 0) {
            for (int i = 0; i < selectedMailList.size(); i++) {
                selectedMailList.get(i).setChecked(false);
            }

            isAllSelectedToDelete = false;
            deleteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Joins the recipient list into four strings and adds a separator before every entry except
     * the first: names use comma-newline, while ids, types and id^^name pairs use commas. For
     * recipients with ids 7 and 9 named A and B, the id string is 7,9 and the pair string is
     * 7^^A,9^^B. The To field shows only a count, such as 2 followed by the plural label.
     */
    private void updateToAddress() {
        stringBuilderName = new StringBuilder();
        stringBuilderId = new StringBuilder();
        stringBuilderType = new StringBuilder();
        stringBuilderName_Id = new StringBuilder();

        String prefixName = "", prefixId = "", prefixType = "", prefixNameId = "";
        boolean isDataAvailable = false;

        for (int i = 0; i < selectedMailList.size(); i++) {
            stringBuilderName.append(prefixName);
            prefixName = ",\n";
            stringBuilderName.append(selectedMailList.get(i).getName());

            stringBuilderId.append(prefixId);
            prefixId = ",";
            stringBuilderId.append(selectedMailList.get(i).getUserId());

            stringBuilderType.append(prefixType);
            prefixType = ",";
            stringBuilderType.append(selectedMailList.get(i).getUserType());


            stringBuilderName_Id.append(prefixNameId);
            prefixNameId = ",";
            stringBuilderName_Id.append(selectedMailList.get(i).getUserId() + "^^" + selectedMailList.get(i).getName());
            isDataAvailable = true;
        }

        if (isDataAvailable) {
            if (selectedMailList.size() == 1) {
                Tv_to.setText("1 " + getResources().getString(R.string.ComposeMail_label_recipientAdded));
            } else {
                Tv_to.setText(selectedMailList.size() + " " + getResources().getString(R.string.ComposeMail_label_recipientsAdded));
            }
            Rl_addRecipient.setVisibility(View.VISIBLE);
        } else {
            Tv_to.setText("");
            Rl_addRecipient.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a non-cancellable message whose single button closes this screen; when type is "1" it
     * first opens TabPage with tabValue "1".
     */
    private void showAlert(String message, final String type) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (type.equals("1")) {
                    Intent intent = new Intent(AddDiscussionPage.this, TabPage.class);
                    intent.putExtra("tabValue", "1");
                    startActivity(intent);
                    finish();

                } else {
                    finish();
                }
            }
        });
        alertDialog.show();
    }

    private void showProgressbar() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Nulls the field after dismissing, so repeated calls do nothing.
     */
    private void dismissProgressbar() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Sends the form text, the user and company details and the joined recipient strings, so it
     * relies on updateToAddress having run; compid carries the same value as cid.
     */
    private void postRequestCreateDiscussion(String Url) {
        showProgressbar();

        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("action", "create_discussion");
        jsonParams.put("per", "43");
        jsonParams.put("uid", sUserId);
        jsonParams.put("cid", sCompanyId);
        jsonParams.put("cdiscuss", Et_topic.getText().toString());
        jsonParams.put("ccomment", Et_comment.getText().toString());
        jsonParams.put("ip", IpUtils.getIPAddress(true));
        jsonParams.put("name", sUserName);
        jsonParams.put("tz", sTimeZone);
        jsonParams.put("tn", sCurrentTime);
        jsonParams.put("compid", sCompanyId);
        jsonParams.put("usrid", stringBuilderId.toString());
        jsonParams.put("m_n", stringBuilderName_Id.toString());

        mRequest = new ServiceRequest(this);
        // 1 = POST
        mRequest.makeServiceRequest(Url, 1, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // An empty JSON object produces no alert, which leaves the user on this screen
                    // once the progress dialog closes. When Status is "true", ignoring case, the
                    // new discussion is stored locally with the returned id, name, creator, date
                    // and comment plus the recipient pair string, and then the success alert is
                    // shown.
                    if (object.length() > 0) {
                        if (object.getString("Status").equalsIgnoreCase("true")) {

                            Discussion_database db = new Discussion_database(AddDiscussionPage.this);
                            db.createoropendb();
                            db.insertdisc(object.optString("Id"), object.optString("D_N"),
                                    object.optString("CB"), "0", object.optString("C_On"), object.optString("cmt"), "R", stringBuilderName_Id.toString(), "R");
                            db.closedb();

                            showAlert(getResources().getString(R.string.addDiscussion_label_postedSuccess), "1");

                        } else {
                            showAlert(getResources().getString(R.string.addDiscussion_label_postedFail), "0");
                        }
                    }
                } catch (JSONException e) {
                    // A response that is not JSON, or one that lacks the Status key, lands here,
                    // and no alert is shown.
                    e.printStackTrace();
                    dismissProgressbar();
                }

                // Also runs after the catch block; the second dismiss does nothing because the
                // first one nulled the field.
                dismissProgressbar();
            }

            @Override
            public void onErrorListener() {
                // Request errors only close the progress dialog, with no message to the user.
                dismissProgressbar();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MailAddressSearchIntent && resultCode == Activity.RESULT_OK) {
            // The chosen list comes from the RESULT-BUNDLE extra under the key SelectedMailList.
            ArrayList<MailSearchListPojo> mailList = (ArrayList<MailSearchListPojo>) data.getBundleExtra("RESULT-BUNDLE").getSerializable("SelectedMailList");

            // Drops each incoming entry whose name matches an existing recipient, so picking the
            // same name again does not add it twice. The break removes at most one incoming entry
            // per existing recipient, and matching is by name, not by user id.
            for (int i = 0; i < selectedMailList.size(); i++) {
                for (int j = 0; j < mailList.size(); j++) {
                    if (selectedMailList.get(i).getName().equals(mailList.get(j).getName())) {
                        mailList.remove(j);
                        break;
                    }
                }
            }

            // Appending and then rebuilding keeps the To text and the joined strings in step with
            // the merged list.
            selectedMailList.addAll(mailList);
            updateToAddress();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and ignored, so the screen closes only through the
        // back, cancel or alert buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
