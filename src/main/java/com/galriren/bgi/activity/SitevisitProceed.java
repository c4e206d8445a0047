/*
 * Shows two HTML snippets, stored under the keys virtualtitle and virtualmsg in the same saved
 * JSON object that SiteVsitLandingActivity reads. onCreate runs init, findId, covertString and
 * onClicks in that order, because covertString and onClicks use the views that findId looks up.
 * ctn opens SitevisitCameraActivity and the home icon opens HomePage. The back icon and goback
 * both close this screen.
 */
package com.galriren.bgi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galriren.bgi.HomePage;
import com.galriren.bgi.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class SitevisitProceed extends AppCompatActivity {
    Context ctx;
    TextView goback,ctn;
    WebView vtittle,vmsg;
    JSONObject obj;
    String virtualtitle, virtualmsg;
    ImageView backicon,homeicon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar; catching the
        // exception lets the screen open either way.
        try {
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
        }
        setContentView(R.layout.activity_sitevisit_proceed);
        init();
        findId();
        covertString();
        onClicks();

    }

    private void init() {
        ctx = this;
    }

    private void findId() {
        vtittle = (WebView)findViewById(R.id.vtittle);
        vmsg = (WebView)findViewById(R.id.vmsg);
        goback = (TextView)findViewById(R.id.goback);
        backicon = (ImageView)findViewById(R.id.backicon);
        homeicon = (ImageView)findViewById(R.id.homeicon);
        ctn = (TextView)findViewById(R.id.ctn);

    }

    private void covertString() {
        SharedPreferences sh = getSharedPreferences("sitevisitObjectpreference", MODE_APPEND);
        String datastring = sh.getString("sitevisitObject", "");

        try {
            obj = new JSONObject(datastring);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {

            // Both keys are optional; an absent key leaves its field as it was before this call.
            if (obj.has("virtualtitle")) {
                virtualtitle = obj.getString("virtualtitle");
            }

            if (obj.has("virtualmsg")) {
                virtualmsg = obj.getString("virtualmsg");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The stored contents are Base64-encoded HTML
        byte[] data = Base64.decode(virtualtitle, Base64.DEFAULT);
        // As on the landing screen, decoding throws IllegalArgumentException on malformed Base64,
        // and that exception is not caught here.
        byte[] data1 = Base64.decode(virtualmsg, Base64.DEFAULT);


        // The decoded UTF-8 text overwrites the encoded value in the same field.
        virtualtitle = new String(data, StandardCharsets.UTF_8);
        virtualmsg = new String(data1, StandardCharsets.UTF_8);

        // vtittle shows the title text and vmsg shows the message, each as an HTML page with no
        // base URL.
        vtittle.loadDataWithBaseURL(null, virtualtitle, "text/html", "utf-8", null);
       vmsg.loadDataWithBaseURL(null, virtualmsg, "text/html", "utf-8", null);

    }


    private void onClicks() {
        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        homeicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomePage is started with no flags and this activity is not finished, so it stays
                // below HomePage in the back stack.
                Intent i = new Intent(ctx,HomePage.class);
                startActivity(i);
            }
        });
        ctn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the home icon, this leaves the current screen open beneath the one it
                // starts.
                Intent i = new Intent(ctx,SitevisitCameraActivity.class);
                startActivity(i);
            }
        });
    }
}
