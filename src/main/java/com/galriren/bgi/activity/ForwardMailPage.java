/*
 * Lets the user forward a received mail. It prefills a "Fw: " subject and a read-only quoted copy
 * of the original from the launching intent, gathers recipients from MailAddressSearchPage and
 * posts everything to the mail service. Recipients live in selectedMailList: onActivityResult
 * grows it, the removal dialog shrinks it, and updateToAddress turns it into the comma-joined id
 * and type strings that forwardMailRequest sends. The text of Tv_to acts as the "has recipients"
 * flag read by onClick and forwardMail, so updateToAddress must run after every list change. A
 * send that completes with a parsed status ends in an alert whose OK closes the screen.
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
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galriren.bgi.HomePage;
import com.galriren.bgi.LoadingDialog;
import com.galriren.bgi.R;
import com.galriren.bgi.Utils_Net;
import com.galriren.bgi.adapter.ComposeMailDeleteAdapter;
import com.galriren.bgi.library.volley.ServiceRequest;
import com.galriren.bgi.pojo.MailSearchListPojo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are injected by ButterKnife.bind in onCreate, so no bound field may be touched before that
 * call.
 */
public class ForwardMailPage extends Activity implements View.OnClickListener {

    @BindView(R.id.forwardMail_back_layout)
    RelativeLayout Rl_back;

    @BindView(R.id.forwardMail_send_layout)
    RelativeLayout Rl_send;

    @BindView(R.id.forwardMail_home_layout)
    RelativeLayout Rl_home;

    @BindView(R.id.forwardMail_to_layout)
    RelativeLayout Rl_to;

    @BindView(R.id.forwardMail_to_textView)
    TextView Tv_to;

    @BindView(R.id.forwardMail_addRecipient_layout)
    RelativeLayout Rl_addRecipient;

    @BindView(R.id.forwardMail_subject_editText)
    EditText Et_subject;

    @BindView(R.id.forwardMail_message_editText)
    EditText Et_message;

    @BindView(R.id.forwardMail_EditInLine_textView)
    TextView Tv_EditInLine;

    @BindView(R.id.forwardMail_HideText_textView)
    TextView Tv_HideText;

    @BindView(R.id.forwardMail_inLine_Message_editText)
    EditText Et_inLineMessage;

    @BindView(R.id.forwardMail_webView)
    WebView webView;

    /**
     * Chosen recipients in display order; each entry's checked flag matters only while the removal
     * dialog is open.
     */
    private ArrayList<MailSearchListPojo> selectedMailList;
    /**
     * Request code for MailAddressSearchPage, matched again in onActivityResult.
     */
    private int MailAddressSearchIntent = 121;
    private Dialog deleteDialog;
    private ComposeMailDeleteAdapter deleteAdapter;
    /**
     * Tracks whether the dialog's select-all toggle last selected everything; only selectAll and
     * unSelectAll change it.
     */
    private boolean isAllSelectedToDelete = false;
    private SharedPreferences sharedPreferences;
    private String sUserType = "", sUserId = "", sCompanyId = "", sUserName = "", sTimeZone = "";
    /**
     * Starts true because the quoted-message box is shown by default; showHideMessage flips it.
     */
    private boolean isInLineMessageEditTextVisible = true;
    private LoadingDialog loadingDialog;
    /**
     * Rebuilt by updateToAddress on every recipient change; the id and type builders are sent as
     * pk and adus, and they stay null until updateToAddress first runs.
     */
    private StringBuilder stringBuilderName, stringBuilderId, stringBuilderType;
    private ServiceRequest mRequest;
    /**
     * Sender name, subject, date and body of the original mail, read from the launching intent.
     */
    private String sCompanyName = "", sSubject = "", sDate = "", sWebviewMessage = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forward_mail_screen);
        // Binding must come before initialize, which writes into the bound EditTexts and WebView.
        ButterKnife.bind(this);
        initialize();
    }

    private void initialize() {
        selectedMailList = new ArrayList<>();
        // Stored login values fall back to empty strings when a key is absent.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sUserType = sharedPreferences.getString("Usertype", "");
        sUserName = sharedPreferences.getString("Name", "");
        sUserId = sharedPreferences.getString("Userid", "");
        sCompanyId = sharedPreferences.getString("Companyid", "");

        // The device's time zone ID, for example "Asia/Kolkata", is later sent as tn.
        Calendar c = Calendar.getInstance();
        TimeZone tz = c.getTimeZone();
        sTimeZone = tz.getID();

        // These extras feed setForwardMessageData, which calls String methods on the subject and
        // body, so the sender must supply both.
        Intent intent = getIntent();
        sCompanyName = intent.getStringExtra("name_comp");
        sSubject = intent.getStringExtra("mailsub");
        sDate = intent.getStringExtra("date");
        sWebviewMessage = intent.getStringExtra("mailmsg");

        setForwardMessageData();
    }

    @Override
    @OnClick({R.id.forwardMail_back_layout, R.id.forwardMail_send_layout, R.id.forwardMail_home_layout,
            R.id.forwardMail_addRecipient_layout, R.id.forwardMail_to_layout, R.id.forwardMail_EditInLine_textView,
            R.id.forwardMail_HideText_textView})
    public void onClick(View v) {
        // Views are compared by identity against the bound fields; taps arrive here through the
        // binding's listeners.
        if (v == Rl_back) {
            finish();
        } else if (v == Rl_send) {
            forwardMail();
        } else if (v == Rl_home) {
            Intent intent = new Intent(this, HomePage.class);
            // CLEAR_TOP returns to an existing HomePage in the task by finishing the activities
            // above it, this screen included.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (v == Rl_to) {
            // An empty To line means there are no recipients yet, so a tap opens the search;
            // otherwise it opens the removal dialog.
            if (Tv_to.getText().toString().trim().length() == 0) {
                Intent intent = new Intent(this, MailAddressSearchPage.class);
                startActivityForResult(intent, MailAddressSearchIntent);
            } else {
                deleteSelectedMailDialog();
            }
        } else if (v == Rl_addRecipient) {
            Intent intent = new Intent(this, MailAddressSearchPage.class);
            startActivityForResult(intent, MailAddressSearchIntent);
        } else if (v == Tv_EditInLine) {
            editInLineMessage();
        } else if (v == Tv_HideText) {
            showHideMessage();
        }
    }

    private void setForwardMessageData() {
        // Traced: "Fw: Plan" stays as it is, "Hello" becomes "Fw: Hello", and "Re: Plan" or "RE:
        // Plan" becomes "Fw: Plan". The prefix checks are case-sensitive, so "FW: Plan" gains a
        // second prefix.
        if (sSubject.startsWith("Fw: ")) {
            Et_subject.setText(sSubject);
        } else if (!sSubject.startsWith("Re: ") && !sSubject.startsWith("RE: ")) {
            Et_subject.setText("Fw: " + sSubject);
        } else {
            // replaceFirst removes the first occurrence anywhere in the string, not only at the
            // start; "RE: Re: x" loses both markers and yields "Fw: x".
            String msg = sSubject.replaceFirst("Re: ", "");
            msg = msg.replaceFirst("RE: ", "");
            String subj = "Fw: " + msg;
            Et_subject.setText(subj);
        }

        // The quoted header shows the subject as received, before the Fw: rewrite.
        String inLineMsg = "\n------ Forwarded Message ------\n\n";
        inLineMsg = inLineMsg + "Subject : " + sSubject + "\n\n";
        inLineMsg = inLineMsg + "Date : " + sDate + "\n";
        inLineMsg = inLineMsg + "From : " + sCompanyName + "\n\n";
        inLineMsg = inLineMsg + "Wrote : ";

        // A body containing "<html>" is split at that marker. The text before it, with tags
        // stripped, goes into the quote box, and the segment after the first marker, up to any
        // further one, is shown in the WebView with the marker put back.
        if (sWebviewMessage.contains("<html>")) {
            String msgs[] = sWebviewMessage.split("<html>");
            Et_inLineMessage.setText(inLineMsg + "\t" + tagreplace(msgs[0]));
            webView.setVisibility(View.VISIBLE);
            webView.loadDataWithBaseURL(null, "<html>" + msgs[1], "text/html", "UTF-8", null);
        } else {
            webView.setVisibility(View.GONE);
            Et_inLineMessage.setText(inLineMsg + "\t" + tagreplace(sWebviewMessage));
        }

        // The quote is read-only and dimmed until editInLineMessage unlocks it; its text is sent
        // either way.
        Et_inLineMessage.setEnabled(false);
        Et_inLineMessage.setAlpha(0.4f);
    }

    /**
     * Removes everything from '<' to the next '>' and turns &nbsp; into a space; other entities
     * pass through. For example, "<b>Hi</b>&nbsp;all" gives "Hi all".
     */
    private String tagreplace(String Mmsg) {
        String newMmsg = Mmsg.replaceAll("\\<[^>]*>", "").replaceAll("&nbsp;", " ");
        return newMmsg;
    }

    /**
     * Unlocks the quote box and puts the cursor after the last character, so typing appends to the
     * quote.
     */
    private void editInLineMessage() {
        Et_inLineMessage.setEnabled(true);
        Et_inLineMessage.setAlpha(1.0f);
        Et_inLineMessage.requestFocus();
        Et_inLineMessage.setSelection(Et_inLineMessage.getText().length());
    }

    /**
     * Changes only visibility; hidden text stays in the EditText and is still included in messg.
     */
    private void showHideMessage() {
        if (isInLineMessageEditTextVisible) {
            Et_inLineMessage.setVisibility(View.GONE);
            isInLineMessageEditTextVisible = false;
            Tv_HideText.setText(getResources().getString(R.string.forwardMail_label_showText));
        } else {
            Et_inLineMessage.setVisibility(View.VISIBLE);
            isInLineMessageEditTextVisible = true;
            Tv_HideText.setText(getResources().getString(R.string.forwardMail_label_hideText));
        }
    }

    /**
     * Builds a new dialog on every call, 85% of the screen width (1080 px gives 918), listing
     * selectedMailList with checkboxes. It toggles the list's own entries, and the adapter shows
     * each change after notifyDataSetChanged.
     */
    private void deleteSelectedMailDialog() {
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int dialogWidth = (int) (displaymetrics.widthPixels * 0.85);
        View view = View.inflate(this, R.layout.compose_mail_delete_dialog, null);
        deleteDialog = new Dialog(this);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(view);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ListView listView = (ListView) deleteDialog.findViewById(R.id.composeMailDelete_dialog_listView);
        TextView Tv_selectAll = (TextView) deleteDialog.findViewById(R.id.composeMailDelete_dialog_selectAll_textView);
        TextView Tv_delete = (TextView) deleteDialog.findViewById(R.id.composeMailDelete_dialog_delete_textView);
        TextView Tv_cancel = (TextView) deleteDialog.findViewById(R.id.composeMailDelete_dialog_cancel_textView);

        deleteAdapter = new ComposeMailDeleteAdapter(this, selectedMailList);
        listView.setAdapter(deleteAdapter);

        // Clears checks left over from an earlier dialog, so each new one starts with nothing
        // marked.
        unSelectAll();

        Tv_selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View view) {
                // Keeps the unchecked entries as new copies with checked set to false, so [A, B*,
                // C] becomes [A, C]. updateToAddress then refreshes the count; an emptied list
                // clears the To line and hides add-recipient.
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
                updateToAddress();
                deleteDialog.dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap flips only the tapped row's check.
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
     * Both helpers do nothing on an empty list, leaving isAllSelectedToDelete unchanged, and both
     * need deleteAdapter to exist already.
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
     * Joins names with ",\n" and ids and types with ",". The separator is empty on the first pass
     * and set afterwards, so none leads. Two recipients with ids 7 and 9 and types U and C give
     * "7,9" and "U,C", and Tv_to reads "2 " plus the plural label.
     */
    private void updateToAddress() {
        stringBuilderName = new StringBuilder();
        stringBuilderId = new StringBuilder();
        stringBuilderType = new StringBuilder();

        String conName = "", conId = "", conType = "";
        boolean isDataAvailable = false;

        for (int i = 0; i < selectedMailList.size(); i++) {
            stringBuilderName.append(conName);
            conName = ",\n";
            stringBuilderName.append(selectedMailList.get(i).getName());

            stringBuilderId.append(conId);
            conId = ",";
            stringBuilderId.append(selectedMailList.get(i).getUserId());

            stringBuilderType.append(conType);
            conType = ",";
            stringBuilderType.append(selectedMailList.get(i).getUserType());

            isDataAvailable = true;
        }

        // An empty list blanks Tv_to, which makes the To row reopen the search and blocks sending.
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
     * Checks run in order: recipients, then a non-blank subject, then connectivity. The first
     * failure shows a centred toast or the no-connection dialog, and nothing is sent.
     */
    private void forwardMail() {
        if (Tv_to.getText().toString().trim().length() == 0) {
            Toast toast = Toast.makeText(this, getResources().getString(R.string.ComposeMail_label_pleaseEnterRecipient),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (Et_subject.getText().toString().trim().length() == 0) {
            Toast toast = Toast.makeText(this, getResources().getString(R.string.ComposeMail_label_pleaseEnterSubject),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (Utils_Net.haveNetworkConnection(this)) {
            String url_Login = "https://mailservice.example/mobapp11/index.php";
            forwardMailRequest(url_Login);
        } else {
            Utils_Net.showNoConnectionDialog(this);
        }
    }

    /**
     * The alert can't be cancelled, so OK, which finishes this screen, is the only way out.
     */
    private void showAlert(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Blocks the screen until dismissed; each call replaces the stored reference.
     */
    private void showProgressbar() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * The null guard makes repeat calls harmless, which matters because the response path can call
     * this twice.
     */
    private void dismissProgressbar() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Sends the forward as a form. uid is the user id when the stored type is "U" and the company
     * id for any other type. messg is the trimmed new text, a newline, then the trimmed quote, so
     * "See below" and "-- quote" give "See below\n-- quote".
     */
    private void forwardMailRequest(String Url) {
        showProgressbar();
        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("action", "mailsent_screen");
        jsonParams.put("per", "5");

        if (sUserType.equals("U")) {
            jsonParams.put("uid", sUserId);
        } else {
            jsonParams.put("uid", sCompanyId);
        }

        jsonParams.put("pk", stringBuilderId.toString());
        jsonParams.put("cid", sCompanyId);
        jsonParams.put("fwstatus", "Y");
        jsonParams.put("restatus", "N");
        jsonParams.put("subj", Et_subject.getText().toString());
        jsonParams.put("messg", Et_message.getText().toString().trim() + "\n" + Et_inLineMessage.getText().toString().trim());
        jsonParams.put("tn", sTimeZone);
        jsonParams.put("name", sUserName);
        jsonParams.put("adus", stringBuilderType.toString());
        jsonParams.put("type", sUserType);
        jsonParams.put("rmid", "");
        jsonParams.put("att", "");

        mRequest = new ServiceRequest(this);
        // 1 = POST
        mRequest.makeServiceRequest(Url, 1, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                // Status is compared case-insensitively with "true", and any other value shows the
                // error alert. An empty object shows no alert. A missing Status key or an
                // unparsable body lands in the catch, which only closes the progress dialog.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.length() > 0) {
                        if (jsonObject.getString("Status").equalsIgnoreCase("true")) {
                            showAlert(getResources().getString(R.string.forwardMail_label_mailSentSuccessfully));
                        } else {
                            showAlert(getResources().getString(R.string.forwardMail_label_mailSentError));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressbar();
                }
                dismissProgressbar();
            }

            @Override
            public void onErrorListener() {
                // A network failure only closes the progress dialog and leaves the form filled in
                // for another try.
                dismissProgressbar();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled searches are ignored.
        if (requestCode == MailAddressSearchIntent && resultCode == RESULT_OK) {
            Bundle bundle = data.getBundleExtra("RESULT-BUNDLE");
            ArrayList<MailSearchListPojo> mailList = (ArrayList<MailSearchListPojo>) bundle.getSerializable("SelectedMailList");

            // Drops returned entries whose name matches an existing recipient, so [Ann] plus a
            // result of [Ann, Bob] yields [Ann, Bob]. Matching is by name only, and each existing
            // entry removes at most one returned match.
            for (int i = 0; i < selectedMailList.size(); i++) {
                for (int j = 0; j < mailList.size(); j++) {
                    if (selectedMailList.get(i).getName().equals(mailList.get(j).getName())) {
                        mailList.remove(j);
                        break;
                    }
                }
            }
            selectedMailList.addAll(mailList);
            updateToAddress();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed, so the back layout is the way to leave without
        // sending.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
