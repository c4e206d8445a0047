/*
 * Shows the site-visit validation status: an HTML body taken from a stored JSON object and
 * Base64-decoded into a web view, plus a support line with two clickable phrases. Linkify turns
 * each phrase into a link whose URL is the phrase itself. The startActivity override intercepts
 * those clicks, sending one phrase to openGmail and the other to intentSupportchat, while intents
 * without data pass through unchanged.
 */
package com.galriren.bgi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.galriren.bgi.R;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusActivity extends AppCompatActivity {
    WebView web1,web2;
    Context context;
    JSONObject obj;
    ImageView backicon;
    String jsrsvalappsts,jsrsvalappstshead;
    TextView txt1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            getSupportActionBar().hide();
        }catch(java.lang.NullPointerException e){

        }
        setContentView(R.layout.activity_status);
        inits();
        findIds();
        setData();
        onClicks();
    }
    private void inits()
    {
        context=this;
    }
    private void findIds()
    {
        backicon=(ImageView) findViewById(R.id.backicon);
        web1=(WebView) findViewById(R.id.web1);
        web2=(WebView) findViewById(R.id.web2);
        txt1=(TextView) findViewById(R.id.txt1);
    }
    @SuppressLint("NewApi")
    private void setData()
    {
    String gmail = "support@portal.example";
        String chat = "Chat Support team here";

        // The phrases held in gmail and chat must appear in this text verbatim, since the link
        // patterns below are built from them.
        txt1.setText(String.format("support@portal.example or contact our Chat Support team here.",gmail,chat));
        // LinkMovementMethod is needed for taps on the link spans to reach their click handling.
        txt1.setMovementMethod(LinkMovementMethod.getInstance());

        // Links are caught again in startActivity by their text
        Pattern termsAndConditionsMatcher = Pattern.compile(gmail);

        // The phrase is also used as the scheme, so the matched text already starts with the
        // scheme and the link URL is just the phrase, which startActivity then compares.
        Linkify.addLinks(txt1, termsAndConditionsMatcher, gmail);
        Pattern privacyPolicyMatcher = Pattern.compile(chat);
        Linkify.addLinks(txt1, privacyPolicyMatcher, chat);
        // The same named preference file and key used by the skip screen supply the JSON.
        SharedPreferences sharedPreferences = getSharedPreferences("sitevisitObjectpreference", Context.MODE_APPEND);
        String datastring = sharedPreferences.getString("sitevisitObject", "");
        try {
            obj = new JSONObject(datastring);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            // A failed parse leaves obj null, and the check skips the lookup in that case.
            if(obj != null && obj.has("jsrsvalappsts"))
                jsrsvalappsts=obj.getString("jsrsvalappsts");
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        // A missing value is decoded as an empty string, giving an empty page instead of an
        // exception.
        byte[] data1 = Base64.decode(jsrsvalappsts == null ? "" : jsrsvalappsts, Base64.DEFAULT);

        jsrsvalappsts= new String(data1, StandardCharsets.UTF_8);

        web1.loadDataWithBaseURL(null, jsrsvalappstshead, "text/html", "utf-8", null);
        web2.loadDataWithBaseURL(null, jsrsvalappsts, "text/html", "utf-8", null);
    }
    private void onClicks()
    {
        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void openGmail()
    {
        // ACTION_SEND with a fixed recipient and subject, limited to one mail app package by
        // setPackage and wrapped in a chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        String[] recipients = {"support@portal.example"};
        intent.putExtra(Intent.EXTRA_EMAIL,recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, "JSRS Validation - Site Visit: COVID-19");
        intent.putExtra(Intent.EXTRA_TEXT," ");
        intent.setType("text/html");
        intent.setPackage("com.google.android.gm");
        // The chooser intent carries no data, so it passes through the startActivity override to
        // super.
        startActivity(Intent.createChooser(intent,"Send mail"));
    }
    public void intentSupportchat()
    {
        // The chat SDK is configured and initialised on every call, with camera and gallery
        // attachments allowed, before its conversation list opens.
        FreshchatConfig freshchatConfig =
                new FreshchatConfig("YOUR_FRESHCHAT_APP_ID","YOUR_FRESHCHAT_APP_KEY");
        freshchatConfig.setCameraCaptureEnabled(true);
        freshchatConfig.setGallerySelectionEnabled(true);
        Freshchat.getInstance(getApplicationContext()).init(freshchatConfig);
        Freshchat.showConversations(getApplicationContext());
    }

    @Override
    public void startActivity(Intent intent) {
        // Matching compares the whole URI string, ignoring case. A data intent that matches
        // neither phrase is dropped, as is a null intent; any exception while starting is logged,
        // not thrown.
        if (intent != null) {
            try {
                if (intent.getData() != null) {
                    if (intent.getData().toString().equalsIgnoreCase("support@portal.example")) {
                        openGmail();
                    } else if (intent.getData().toString().equalsIgnoreCase("Chat Support team here")) {
                        intentSupportchat();
                    }
                } else {
                    super.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
