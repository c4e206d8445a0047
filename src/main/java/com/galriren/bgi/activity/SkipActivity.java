/*
 * Shows the site-visit skip screen: it reads a stored JSON object of Base64-encoded HTML texts,
 * decodes them, shows three of them in web views, and posts the user's typed reason to the server.
 * onCreate runs init, findId, convertString and onClicks in that order, because convertString
 * writes into the web views that findId looks up and the submit handler reads the preferences set
 * by init. Submitting calls callService, which wraps the request in showProgressbar and
 * dismissProgressbar. Depending on the reply's status, it then shows a toast or opens
 * responseDialog, which is built from the four decoded texts that convertString kept for it.
 */
package com.galriren.bgi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.galriren.bgi.HomePage;
import com.galriren.bgi.LoadingDialog;
import com.galriren.bgi.R;
import com.galriren.bgi.library.volley.ServiceRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SkipActivity extends AppCompatActivity {
WebView web1,web2,web3;
Context ctx;
SharedPreferences sharedPreferences;
/**
 * Site-visit JSON parsed in convertString from the stored preference string and read only there.
 */
JSONObject obj;
/**
 * Texts copied from obj; convertString replaces each Base64 value with its UTF-8 decoded HTML, so
 * after onCreate they hold markup rather than encoded text. Three go to the web views at once;
 * thankstitle, thanksmsg, agreedterms and sitevalidnote feed responseDialog.
 */
String skipreasonmsg,skipreasonterms,thankstitle,thanksmsg,agreedterms,sitevalidnote,skipnote;
private ServiceRequest mRequest;
/**
 * Current progress dialog, or null when none is showing; dismissProgressbar relies on that null to
 * make repeated dismissals do nothing.
 */
LoadingDialog loadingDialog;
ImageView backicon;
TextView submit;
EditText et_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar; the exception is
        // swallowed so the screen still opens.
        try{
            getSupportActionBar().hide();
        }catch(java.lang.NullPointerException e){

        }

        setContentView(R.layout.activity_skip);
        // Order matters: convertString loads HTML into the web views found by findId, and the
        // submit handler reads the preferences set in init.
        init();
        findId();
        convertString();
        onClicks();

    }
    private void init()
    {
       ctx=this;
        // Default preferences supply the company id, user id and svpk read when submitting.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
    }
    private  void findId()
    {
        submit=findViewById(R.id.submit);
        et_comment=findViewById(R.id.et_comment);
        backicon=(ImageView) findViewById(R.id.backicon);
        web1 = (WebView)findViewById(R.id.web1);
        web2 = (WebView)findViewById(R.id.web2);
        web3 = (WebView)findViewById(R.id.web3);

    }
    @SuppressLint("NewApi")
    private void convertString()
    {

        // The site-visit object lives in its own named preference file, not the default one held
        // in the field; this local shadows the field only inside this method.
        SharedPreferences sharedPreferences = getSharedPreferences("sitevisitObjectpreference", Context.MODE_APPEND);
        String datastring = sharedPreferences.getString("sitevisitObject", "");
        // An empty or malformed string makes the JSONObject constructor throw; the error is only
        // logged.
        try {
            obj = new JSONObject(datastring);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            // Each key is copied only if present, so an absent key leaves its field unchanged.
            if(obj.has("skipreasonmsg"))
                skipreasonmsg=obj.getString("skipreasonmsg");
            if(obj.has("skipreasonterms"))
                skipreasonterms=obj.getString("skipreasonterms");
            if(obj.has("thankstitle"))
                thankstitle=obj.getString("thankstitle");
            if(obj.has("thanksmsg"))
                thanksmsg=obj.getString("thanksmsg");
            if(obj.has("agreedterms"))
                agreedterms=obj.getString("agreedterms");
            if(obj.has("skipnote"))
                skipnote=obj.getString("skipnote");
            if(obj.has("sitevalidnote"))
                sitevalidnote=obj.getString("sitevalidnote");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each value is decoded with Base64.DEFAULT, which tolerates line breaks, and the bytes
        // are read back as UTF-8 on the lines below.
        byte[] data1 = Base64.decode(thankstitle, Base64.DEFAULT);
        byte[] data2 = Base64.decode(thanksmsg, Base64.DEFAULT);
        byte[] data3 = Base64.decode(skipreasonmsg, Base64.DEFAULT);
        byte[] data4 = Base64.decode(skipreasonterms, Base64.DEFAULT);
        byte[] data5 = Base64.decode(agreedterms, Base64.DEFAULT);
        byte[] data6 = Base64.decode(sitevalidnote, Base64.DEFAULT);
        byte[] data7 = Base64.decode(skipnote, Base64.DEFAULT);
        thankstitle= new String(data1, StandardCharsets.UTF_8);
        thanksmsg= new String(data2, StandardCharsets.UTF_8);
        skipreasonmsg= new String(data3, StandardCharsets.UTF_8);
        skipreasonterms= new String(data4, StandardCharsets.UTF_8);
        agreedterms= new String(data5, StandardCharsets.UTF_8);
        sitevalidnote= new String(data6, StandardCharsets.UTF_8);
        skipnote= new String(data7, StandardCharsets.UTF_8);
        // Only the reason message, the terms and the skip note are shown now; the other decoded
        // texts wait for responseDialog.
        web1.loadDataWithBaseURL(null,skipreasonmsg, "text/html", "utf-8", null);
        web2.loadDataWithBaseURL(null,skipreasonterms, "text/html", "utf-8", null);
        web3.loadDataWithBaseURL(null,skipnote, "text/html", "utf-8", null);


    }
    private void onClicks()
    {
        submit.setOnClickListener(new  View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The check runs before any network call, so only a non-empty comment reaches
                // callService; spaces alone still count as non-empty because TextUtils.isEmpty
                // checks length only.
                String comments = et_comment.getText().toString();
                if(!TextUtils.isEmpty(comments))
                {
                    String sCompanyId = sharedPreferences.getString("Companyid", "");
                    // The company id from preferences becomes the cid query parameter; a missing
                    // id gives an empty cid.
                    String url = "https://portal.example/index.php?r=mobile/svreceiveimg&cid=" + sCompanyId;
                    callService(comments, url);

                }else
                {
                    showalert();

                }



            }
        });
        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    private void callService(String comments, String url)
    {
        // The non-cancelable loading dialog stays up until one of the listener paths below calls
        // dismissProgressbar.
        showProgressbar();

        String uid = sharedPreferences.getString("Userid", "");
        // This local re-reads the same default preferences as the field, so both lookups see the
        // same store.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        sharedPreferences.edit();
        String svpk = sharedPreferences.getString("svpk", "");
        HashMap<String, String> jsonParams = new HashMap<>();
        // vType is sent as the string "2", alongside the comment under cmd and the user id under
        // uid.
        jsonParams.put("vType", String.valueOf(2));
        jsonParams.put("cmd", comments);
        jsonParams.put("uid", uid);
        // svpk is added only when HomePage.isdeclined is set; otherwise the body has three
        // entries.
        if(HomePage.isdeclined)
        {
            jsonParams.put("svpk", svpk);

        }

        mRequest = new ServiceRequest(ctx);

        mRequest.makeServiceRequest(url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // An empty JSON object skips both branches, and the loading dialog is simply
                    // dismissed below; a reply lacking status or msg throws and lands in the
                    // catch.
                    if (object.length() > 0) {
                        String sStatus = object.getString("status");
                        String sMsg = object.getString("msg");

                        // Status "1" shows the server's msg as a toast and stays on this screen;
                        // any other status, for example "0", opens the thank-you dialog.
                        if (sStatus.equalsIgnoreCase("1")) {
                            Toast.makeText(ctx, sMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            responseDialog();

                        }
                    }
                } catch (JSONException e) {
                    // dismissProgressbar runs here and again after the catch; the second call
                    // finds the field null and does nothing.
                    e.printStackTrace();
                    Toast.makeText(ctx, "Something went wrong", Toast.LENGTH_SHORT).show();
                    dismissProgressbar();
                }
                dismissProgressbar();
            }

            @Override
            public void onErrorListener() {
                dismissProgressbar();
                Toast.makeText(ctx, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });


    }
    private void responseDialog()
    {
        // Full-screen light dialog that neither an outside touch nor the back key can close, so
        // the OK text is the only way out.
        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.responsealertw);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView iv = (ImageView) dialog.findViewById(R.id.iv);
        TextView txt_status = (TextView) dialog.findViewById(R.id.txt_status);
        WebView txt_exp = (WebView) dialog.findViewById(R.id.txt_exp);
        WebView notes = (WebView) dialog.findViewById(R.id.notes);
        WebView notesheading = (WebView) dialog.findViewById(R.id.notesheading);
        TextView submittxt = (TextView) dialog.findViewById(R.id.submittxt);

        iv.setImageResource(R.drawable.greentickbig);


        txt_exp.loadDataWithBaseURL(null, thanksmsg, "text/html", "utf-8", null);
        notes.loadDataWithBaseURL(null, agreedterms, "text/html", "utf-8", null);
        notesheading.loadDataWithBaseURL(null, sitevalidnote, "text/html", "utf-8", null);
        // Html.fromHtml parses the title's markup and toString drops the styling, leaving plain
        // text in the status line.
        txt_status.setText(Html.fromHtml(thankstitle).toString());
        txt_status.setTextColor(getResources().getColor(R.color.tickgreen));
        submittxt.setText("OK");


        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                    }
                }
                // Returning false leaves the key to default handling, which does not close the
                // dialog because it is not cancelable.
                return false;
            }
        });

        submittxt.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // HomePage is started without finishing this activity, which stays on the back
                // stack.
                Intent i = new Intent(ctx, HomePage.class);
                startActivity(i);
            }
        });
        dialog.show();


    }
    private void showalert()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // Shown when the comment is empty; it is not cancelable, so only Ok closes it.
        builder.setMessage("Please enter reason or comments to proceed").setCancelable(false).setPositiveButton(
                "Ok", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                }
        );
        AlertDialog alert = builder.create();
        alert.setTitle("Attention!");
        alert.show();
    }
    private void showProgressbar() {
        // A new dialog is built for each request and held in the field until dismissProgressbar
        // clears it.
        loadingDialog = new LoadingDialog(ctx);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    private void dismissProgressbar() {
        // The null check makes a second call, or a call with no dialog shown, do nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
