/*
 * Shows a declined site-visit result. The message and title arrive Base64-encoded inside a JSON
 * string stored in shared preferences, and the comments come from the launching intent. Each is
 * rendered as HTML in its own WebView. onCreate runs init and findId before convertString, because
 * that method reads the comments and WebViews they set. Resubmit closes this screen and opens
 * SiteVsitLandingActivity with status New.
 */
package com.galriren.bgi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.galriren.bgi.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class DeclinedPage extends AppCompatActivity {
    WebView msg, msgs, tittletv;
    JSONObject obj;
    String validationmsg, validationsts;
    Context ctx;
    String comments;
    Button resubmit;
    ImageView backicon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSupportActionBar returns null when the theme has no action bar; the resulting
        // exception is ignored so the page still loads.
        try {
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
        }
        setContentView(R.layout.activity_declined_page);

        init();
        findId();

        convertString();
        onClicks();
    }

    @SuppressLint("NewApi")
    private void convertString() {
        SharedPreferences settings = getSharedPreferences("sitevisitObjectpreference", MODE_APPEND);
        String datastring=settings.getString("sitevisitObject","");
        // A missing preference gives an empty string, which fails to parse, so obj falls back to
        // an empty object.
        try {
            obj = new JSONObject(datastring);
        } catch (Throwable t) {
            t.printStackTrace();
            obj = new JSONObject();
        }
        try {
            if (obj.has("validationmsg")) {
                validationmsg = obj.getString("validationmsg");
            }

            if (obj.has("validationsts")) {
                validationsts = obj.getString("validationsts");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An absent field decodes from an empty string to zero bytes, so its WebView shows a blank
        // page.
        byte[] data = Base64.decode(validationmsg != null ? validationmsg : "", Base64.DEFAULT);
        byte[] data2 = Base64.decode(validationsts != null ? validationsts : "", Base64.DEFAULT);
        validationmsg = new String(data, StandardCharsets.UTF_8);
        validationsts = new String(data2, StandardCharsets.UTF_8);

        // With a null base URL the page loads as about:blank, so relative links in the HTML do not
        // resolve.
        msg.loadDataWithBaseURL(null, validationmsg, "text/html", "utf-8", null);

        msgs.loadDataWithBaseURL(null, comments, "text/html", "utf-8", null);

        tittletv.loadDataWithBaseURL(null, validationsts, "text/html", "utf-8", null);

    }

    private void init() {
        ctx = DeclinedPage.this;
        Intent i = getIntent();
        // comments stays null when the extra is missing.
        if (i.hasExtra("comments"))
            comments = i.getStringExtra("comments");



    }

    private void findId() {
        resubmit = (Button) findViewById(R.id.resubmit);
        msg = (WebView) findViewById(R.id.msg);
        msgs = (WebView) findViewById(R.id.msgs);
        tittletv = (WebView) findViewById(R.id.tittletv);
        backicon = (ImageView) findViewById(R.id.backicon);

    }

    private void onClicks() {

        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        resubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the close, so the new screen still starts, and back from
                // it does not return here.
                finish();
                Intent i = new Intent(ctx, SiteVsitLandingActivity.class);
                i.putExtra("status", "New");
                startActivity(i);
            }
        });
    }
}
