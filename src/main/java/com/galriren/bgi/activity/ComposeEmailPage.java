/*
 * Lets the user pick mail recipients, type a subject and message, and POST them to a mail service.
 * Recipients come back from MailAddressSearchPage through onActivityResult into selectedMailList,
 * which is the shared state. The removal dialog toggles entries in that list and prunes it.
 * updateToAddress turns the list into the count shown in Tv_to and into comma-joined ID and type
 * strings. sendMail treats an empty Tv_to as having no recipients, so updateToAddress must run
 * after every list change to keep the check and the request body in step. The hardware back key is
 * swallowed, so the back layout is the way out.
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
import android.view.Window;
import android.view.WindowManager;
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
 * One onClick serves every bound layout; it tells them apart by comparing the clicked view with
 * the bound fields.
 */
public class ComposeEmailPage extends Activity implements View.OnClickListener{

    @BindView(R.id.composeMail_back_layout) RelativeLayout Rl_back;
    @BindView(R.id.composeMail_send_layout) RelativeLayout Rl_send;
    @BindView(R.id.composeMail_home_layout) RelativeLayout Rl_home;
    @BindView(R.id.composeMail_to_layout) RelativeLayout Rl_to;
    @BindView(R.id.composeMail_to_textView) TextView Tv_to;
    @BindView(R.id.composeMail_addRecipient_layout) RelativeLayout Rl_addRecipient;
    @BindView(R.id.composeMail_subject_editText) EditText Et_subject;
    @BindView(R.id.composeMail_message_editText) EditText Et_message;

    private LoadingDialog loadingDialog;
    private ServiceRequest mRequest;
    /**
     * Request code for MailAddressSearchPage. Both the to row and the add-recipient row start that
     * page with it, and onActivityResult accepts only results carrying it.
     */
    private int MailAddressSearchIntent=121;
    /**
     * Current recipients in display order. Each entry's checked flag matters only while the
     * removal dialog is open.
     */
    private ArrayList<MailSearchListPojo> selectedMailList;

    private Dialog deleteDialog;
    private ComposeMailDeleteAdapter deleteAdapter;
    /**
     * Tracks the select-all toggle. Only selectAll and unSelectAll set it, and both leave it
     * unchanged when the list is empty.
     */
    private boolean isAllSelectedToDelete=false;
    private SharedPreferences sharedPreferences;
    private String sUserType="";
    private String sUserId="";
    private String sCompanyId="";
    private String sUserName="";
    private String sTimeZone="";

    /**
     * Rebuilt by updateToAddress. The ID and type builders supply the pk and adus request fields,
     * so they stay null until recipients have been added once.
     */
    private StringBuilder stringBuilderName,stringBuilderId,stringBuilderType;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose_mail_screen);
        ButterKnife.bind(this);
        initialize();
    }

    /**
     * Reads the sender's identity from the default shared preferences, with missing keys giving
     * empty strings. It also records the device's default time zone ID for the tn field.
     */
    private void initialize() {
        selectedMailList=new ArrayList<>();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sUserType=sharedPreferences.getString("Usertype", "");
        sUserName=sharedPreferences.getString("Name", "");
        sUserId=sharedPreferences.getString("Userid", "");
        sCompanyId=sharedPreferences.getString("Companyid","");

        Calendar c = Calendar.getInstance();
        TimeZone tz = c.getTimeZone();
        sTimeZone=tz.getID();

    }

    @Override
    @OnClick({R.id.composeMail_back_layout,R.id.composeMail_send_layout,R.id.composeMail_home_layout,R.id.composeMail_to_layout,R.id.composeMail_addRecipient_layout})
    public void onClick(View view) {
        if(view == Rl_back){
            finish();
        }
        else if (view ==Rl_send){
            sendMail();
        }
        else if(view==Rl_home){
            Intent home=new Intent(ComposeEmailPage.this,HomePage.class);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home);
        }
        else if(view==Rl_to){
            // An empty label means there are no recipients, so the row opens the search page;
            // otherwise it opens the removal dialog.
            if(Tv_to.getText().toString().trim().length()==0) {
                Intent intent = new Intent(ComposeEmailPage.this, MailAddressSearchPage.class);
                startActivityForResult(intent, MailAddressSearchIntent);
            }
            else {
                deleteSelectedMailDialog();
            }
        }
        else if(view==Rl_addRecipient){
            Intent intent = new Intent(ComposeEmailPage.this, MailAddressSearchPage.class);
            startActivityForResult(intent, MailAddressSearchIntent);
        }
    }

    private void deleteSelectedMailDialog(){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        double widthOfDevice = displayMetrics.widthPixels;
        // The dialog is 85% of the screen width; for example, a 1080 px wide screen gives
        // (int)(1080 * 0.85) = 918 px.
        int widthCustom = (int) (widthOfDevice * 0.85);

        final View view = View.inflate(this, R.layout.compose_mail_delete_dialog, null);
        deleteDialog = new Dialog(this);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(view);
        // Touching outside does not close it; only cancel or delete dismiss the dialog.
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.getWindow().setLayout(widthCustom, WindowManager.LayoutParams.WRAP_CONTENT);
        deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ListView listView= (ListView) deleteDialog.findViewById(R.id.composeMailDelete_dialog_listView);
        TextView Tv_selectAll =(TextView)deleteDialog.findViewById(R.id.composeMailDelete_dialog_selectAll_textView);
        TextView Tv_delete =(TextView)deleteDialog.findViewById(R.id.composeMailDelete_dialog_delete_textView);
        TextView Tv_cancel =(TextView)deleteDialog.findViewById(R.id.composeMailDelete_dialog_cancel_textView);

        deleteAdapter =new ComposeMailDeleteAdapter(this,selectedMailList);
        listView.setAdapter(deleteAdapter);
        // Clears any checks left from an earlier dialog, so every entry opens unchecked.
        unSelectAll();
        Tv_selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between checking and clearing every entry, and swaps the label to offer
                // the opposite action next time.
                if(isAllSelectedToDelete){
                    Tv_selectAll.setText(getResources().getString(R.string.ComposeMail_label_selectAll));
                    unSelectAll();
                }
                else {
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
                // Keeps the unchecked entries as fresh copies with the check reset. For example,
                // recipients A, B and C with B checked leave A and C, and the label then shows a
                // count of 2.
                ArrayList<MailSearchListPojo> deleteTempList=new ArrayList<>();
                for(int i=0;i<selectedMailList.size();i++){
                    if(!selectedMailList.get(i).isChecked()){
                        MailSearchListPojo pojo=new MailSearchListPojo();
                        pojo.setName(selectedMailList.get(i).getName());
                        pojo.setEmail(selectedMailList.get(i).getEmail());
                        pojo.setUserType(selectedMailList.get(i).getUserType());
                        pojo.setUserId(selectedMailList.get(i).getUserId());
                        pojo.setChecked(false);
                        deleteTempList.add(pojo);
                    }
                }
                // Replaces the contents in place, so the adapter built on this same list and all
                // later code see the pruned list.
                selectedMailList.clear();
                selectedMailList.addAll(deleteTempList);
                updateToAddress();
                deleteDialog.dismiss();

            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes selectedMailList directly because the adapter is built from
                // it. The tapped entry's check flips and the list redraws.
                if(selectedMailList.get(i).isChecked())
                    selectedMailList.get(i).setChecked(false);
                else
                    selectedMailList.get(i).setChecked(true);
                deleteAdapter.notifyDataSetChanged();
            }
        });
        deleteDialog.show();

    }

    private void selectAll() {
        if(selectedMailList.size()>0) {
            for (int i = 0; i < selectedMailList.size(); i++)
                selectedMailList.get(i).setChecked(true);
            isAllSelectedToDelete=true;
            deleteAdapter.notifyDataSetChanged();
        }
    }

    private void unSelectAll() {
        if(selectedMailList.size()>0){
            for(int i=0;i<selectedMailList.size();i++)
                selectedMailList.get(i).setChecked(false);
            isAllSelectedToDelete=false;
            deleteAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Joins names with a comma and newline, and user IDs and types with commas. The prefix is
     * empty for the first entry. For example, IDs 7 and 9 with types U and C give pk 7,9 and adus
     * U,C.
     */
    private void updateToAddress(){
        stringBuilderName=new StringBuilder();
        stringBuilderId=new StringBuilder();
        stringBuilderType=new StringBuilder();
        String prefixName="";
        String prefixId="";
        String prefixType="";
        boolean isDataAvailable=false;
        for(int i=0;i<selectedMailList.size();i++){
            stringBuilderName.append(prefixName);
            prefixName=",\n";
            stringBuilderName.append(selectedMailList.get(i).getName());

            stringBuilderId.append(prefixId);
            prefixId=",";
            stringBuilderId.append(selectedMailList.get(i).getUserId());

            stringBuilderType.append(prefixType);
            prefixType=",";
            stringBuilderType.append(selectedMailList.get(i).getUserType());
            isDataAvailable=true;
        }
        // One recipient gives "1" plus the singular text; more give the count plus the plural
        // text. An empty list clears the label, which also makes sendMail refuse to send, and
        // hides the add row.
        if(isDataAvailable) {
            if (selectedMailList.size() == 1)
                Tv_to.setText("1 " +getResources().getString(R.string.ComposeMail_label_recipientAdded));
            else
                Tv_to.setText(selectedMailList.size() +" "+ getResources().getString(R.string.ComposeMail_label_recipientsAdded));
            Rl_addRecipient.setVisibility(View.VISIBLE);
        }
        else {
            Tv_to.setText("");
            Rl_addRecipient.setVisibility(View.GONE);
        }


    }

    /**
     * Checks recipients first, then the subject, and shows a centered toast for the first one
     * missing; the message may be blank. The request is sent only when a network connection
     * exists.
     */
    private void sendMail(){
        if(Tv_to.getText().toString().trim().length()==0){
            Toast toast= Toast.makeText(ComposeEmailPage.this, getResources().getString(R.string.ComposeMail_label_pleaseEnterRecipient), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        else if(Et_subject.getText().toString().trim().length()==0){
            Toast toast= Toast.makeText(ComposeEmailPage.this, getResources().getString(R.string.ComposeMail_label_pleaseEnterSubject), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        else {
            if (Utils_Net.haveNetworkConnection(this)) {
                ComposeMailRequest("https://mail.example/mobapp11/index.php");
            } else {
                Utils_Net.showNoConnectionDialog(this);
            }
        }
    }

    /**
     * Non-cancelable alert used for both success and failure; its only button closes the compose
     * screen.
     */
    private void showAlert(String message){
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        alertDialog.show();
    }

    // Show progress while the request is running
    private void showProgressbar() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    // Hide progress while complete request
    private void dismissProgressbar() {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Sends the composed mail to the selected recipients
     */
    private void ComposeMailRequest(String Url) {
        // The progress dialog cannot be cancelled, so the screen stays blocked until a listener
        // callback dismisses it.
        showProgressbar();

        HashMap<String,String> jsonParams=new HashMap<String, String>();
        jsonParams.put("action","mailsent_screen");
        jsonParams.put("per", "5");
        // Users of type U send as themselves; any other type sends with the company ID as uid.
        if(sUserType.equals("U"))
            jsonParams.put("uid", sUserId);
        else
            jsonParams.put("uid", sCompanyId);
        jsonParams.put("pk",stringBuilderId.toString());
        jsonParams.put("cid", sCompanyId);
        jsonParams.put("fwstatus","N");
        jsonParams.put("restatus", "N");
        // The subject is sent as typed, while the message is trimmed.
        jsonParams.put("subj", Et_subject.getText().toString());
        jsonParams.put("messg", Et_message.getText().toString().trim());
        jsonParams.put("tn", sTimeZone);
        jsonParams.put("name", sUserName);
        jsonParams.put("adus",stringBuilderType.toString());
        jsonParams.put("type",sUserType);
        jsonParams.put("rmid","");
        jsonParams.put("att","");


        mRequest = new ServiceRequest(ComposeEmailPage.this);
        mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {

                try {
                    JSONObject object=new JSONObject(response);
                    // An empty JSON object shows no alert. Only a Status of true, in any letter
                    // case, counts as sent.
                    if(object.length()>0) {
                        if(object.getString("Status").equalsIgnoreCase("true")){
                            showAlert(getResources().getString(R.string.ComposeMail_label_mailSentSuccessfully));
                        }
                        else
                            showAlert(getResources().getString(R.string.ComposeMail_label_mailSentError));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressbar();
                }
                // Also runs after the catch block; the null check in dismissProgressbar makes the
                // second call do nothing.
                dismissProgressbar();

            }


            @Override
            public void onErrorListener() {
                // A failed request only hides the progress dialog; the screen stays open with its
                // input.
                dismissProgressbar();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MailAddressSearchIntent) {
            if (resultCode == RESULT_OK) {
                Bundle resultData=data.getBundleExtra("RESULT-BUNDLE");
                ArrayList<MailSearchListPojo> mailList=(ArrayList<MailSearchListPojo>)resultData.getSerializable("SelectedMailList");

                // Drops returned entries already present, matched by user ID. For each
                // existing recipient, only the first returned entry with that ID is removed;
                // duplicates within the returned list itself are kept.
                for(int i=0;i< selectedMailList.size();i++){
                    for(int j=0;j<mailList.size();j++){
                        if(selectedMailList.get(i).getUserId().equals(mailList.get(j).getUserId())){
                            mailList.remove(j);
                            break;
                        }
                    }
                }
                // Appends the filtered results after the existing recipients, then rebuilds the
                // label and the joined strings.
                selectedMailList.addAll(mailList);
                updateToAddress();
            }
        }

    }





    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the hardware back key, so the screen closes only through the back layout, the
        // home layout, or the alert after sending.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
