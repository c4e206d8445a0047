/*
 * Shows a landing screen whose six WebViews display HTML from a JSON object saved in
 * SharedPreferences, with controls that lead to ChecklistActivity or Undertake. onCreate runs
 * init, findId, convertString and onClicks in that order. convertString and onClicks both use
 * views that findId looks up, so findId must run first. convertString reads the same preference
 * file and key as SitevisitProceed and takes up to six optional fields. It decodes each field from
 * Base64 to UTF-8 text and loads the result as an HTML page.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galriren.bgi.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class SiteVsitLandingActivity extends AppCompatActivity {
    String status ="";
     JSONObject obj;
    boolean isschedule;
    WebView introtittletv,intromsgtv,sitevalidtitletv,sitevalidvisittv, sitevalidmsgtv,sitevalidnotemsgtv;
    ImageView backicon,homeicon;
    TextView govisit,undertake,govisitfull;
    Context ctx;
    LinearLayout submitlayout;
    String introtittle=" ", intromsg=" ", sitevalidtittle=" ", sitevalidmsg=" ";
    String sitevalidvisit="", sitevalidnotemsg="", siteVisitDynamicContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar; catching the
        // exception lets the screen open either way.
        try {
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
        }
        setContentView(R.layout.activity_site_vsit_landing);
        init();
        findId();
        convertString();
        onClicks();
    }
    @SuppressLint("NewApi")
    private void convertString() {
        SharedPreferences sh = getSharedPreferences("sitevisitObjectpreference", MODE_APPEND);
        String datastring = sh.getString("sitevisitObject", "");

        try {
            // A parse failure is logged and leaves an empty object, so the defaults are kept.
            obj = new JSONObject(datastring);
        } catch (Throwable t) {
            t.printStackTrace();
            obj = new JSONObject();
        }

        // Every key is optional, and an absent key keeps the field's initial value. All lookups
        // share one try, so a JSONException on one key skips the keys after it.
        try {

            if (obj.has("introtitle")) {
                introtittle = obj.getString("introtitle");
            }

            if (obj.has("intromsg")) {
                intromsg = obj.getString("intromsg");
            }

            if (obj.has("sitevalidtitle")) {
                sitevalidtittle = obj.getString("sitevalidtitle");
            }

            if (obj.has("sitevalidmsg")) {
                sitevalidmsg = obj.getString("sitevalidmsg");
            }

            // The sitevalidnote key is stored in sitevalidvisit, not in a field of its own name.
            if (obj.has("sitevalidnote")) {
                sitevalidvisit = obj.getString("sitevalidnote");
            }

            if (obj.has("sitevalidnotemsg")) {
                sitevalidnotemsg = obj.getString("sitevalidnotemsg");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The stored contents are Base64-encoded HTML
        byte[] data = Base64.decode(introtittle, Base64.DEFAULT);
        // Base64.decode throws IllegalArgumentException on malformed input. It is not caught here,
        // so a bad stored value stops onCreate.
        byte[] data1 = Base64.decode(intromsg, Base64.DEFAULT);
        byte[] data2= Base64.decode(sitevalidtittle, Base64.DEFAULT);
        byte[] data3 = Base64.decode(sitevalidmsg, Base64.DEFAULT);
        byte[] data4= Base64.decode(sitevalidvisit, Base64.DEFAULT);
        byte[] data5= Base64.decode(sitevalidnotemsg, Base64.DEFAULT);

        // The decoded text replaces the encoded value in the same field, so these fields hold
        // Base64 only up to this point.
        introtittle = new String(data, StandardCharsets.UTF_8);
        intromsg = new String(data1, StandardCharsets.UTF_8);
        sitevalidtittle = new String(data2,StandardCharsets.UTF_8);
        sitevalidmsg = new String(data3, StandardCharsets.UTF_8);
        sitevalidvisit = new String(data4, StandardCharsets.UTF_8);
        sitevalidnotemsg = new String(data5, StandardCharsets.UTF_8);

        // With a null base URL, relative links in the HTML have no site to resolve against. The
        // markup is passed as is, without the escaping that loadData needs.
        introtittletv.loadDataWithBaseURL(null, introtittle, "text/html", "utf-8", null);
        intromsgtv.loadDataWithBaseURL(null, intromsg, "text/html", "utf-8", null);
        // Each WebView gets the string paired with it on its line. For example, sitevalidtitletv
        // shows the text from the sitevalidnote key and sitevalidmsgtv shows the text from
        // sitevalidnotemsg.
        sitevalidvisittv.loadDataWithBaseURL(null, sitevalidtittle, "text/html", "utf-8", null);
        sitevalidnotemsgtv.loadDataWithBaseURL(null, sitevalidmsg, "text/html", "utf-8", null);
        sitevalidtitletv.loadDataWithBaseURL(null, sitevalidvisit,"text/html","utf-8", null);
        sitevalidmsgtv.loadDataWithBaseURL(null,sitevalidnotemsg,"text/html","utf-8",null);
    }

    /**
     * status starts as an empty string, so the comparison below still works when the extra is
     * absent.
     */
    private void init() {
        ctx = this;
        Intent intent = getIntent();
        if (intent.hasExtra("status")) {
            status = intent.getStringExtra("status");

        }

        // isschedule becomes true only for a status equal to Reschedule in any letter case, such
        // as RESCHEDULE; every other value leaves it false.
        if (status.equalsIgnoreCase("Reschedule")) {
            isschedule = true;
        }
    }
    /**
     * A missing id gives null here, and that null fails later when convertString or onClicks uses
     * the field.
     */
    private void findId() {
        backicon = (ImageView)findViewById(R.id.backicon);
        homeicon = (ImageView)findViewById(R.id.homeicon);
        undertake = (TextView)findViewById(R.id.undertake);
        govisit = (TextView)findViewById(R.id.govisit);
        govisitfull = (TextView)findViewById(R.id.govisitfull);
        submitlayout = (LinearLayout)findViewById(R.id.submitlayout);
        introtittletv = (WebView)findViewById(R.id.introtittletv);
        intromsgtv = (WebView)findViewById(R.id.intromsgtv);
        sitevalidtitletv = (WebView)findViewById(R.id.sitevalidtitletv);
        sitevalidmsgtv = (WebView)findViewById(R.id.sitevalidmsgtv);
        sitevalidvisittv = (WebView)findViewById(R.id.sitevalidvisittv);
        sitevalidnotemsgtv = (WebView)findViewById(R.id.sitevalidnotemsg);

    }

    /**
     * govisit opens ChecklistActivity, while undertake and govisitfull both open Undertake, and
     * this screen stays open beneath them. The home and back icons both just finish this activity.
     */
    private void onClicks() {
        govisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SiteVsitLandingActivity.this, ChecklistActivity.class);
                startActivity(i);
            }
        });

        undertake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SiteVsitLandingActivity.this, Undertake.class);
                startActivity(i);
            }
        });
        govisitfull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(SiteVsitLandingActivity.this, Undertake.class);
                startActivity(i);
            }
        });

        homeicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void servicecall() {


    }
}
