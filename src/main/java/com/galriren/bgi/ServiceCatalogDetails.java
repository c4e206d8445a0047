/*
 * Loads one service's catalog record for a company and fills a detail screen with it. onCreate
 * reads the company and service ids from the launching intent and posts them with an action name
 * through RESTAsyncTask. It passes this activity as the ResultUpdatable, whose setResult callback
 * hands JSON-looking text to actionexecute. actionexecute fills the text views, the title and an
 * image pager with dots. The company name parsed there is kept in a field that the button opening
 * the company's tabs also reads, so that button carries a name only after a response has been
 * parsed.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCatalogDetails extends BaseActivity implements ResultUpdatable {
    private Map<String, String> data;
    private String url;
    /**
     * Parsed response; actionexecute reassigns it to each array element in turn, so after the loop
     * it holds the last record rather than the whole response.
     */
    private JSONObject resobj;
    ListView list;
    TextView product,  dis_names,segment,family,classs,business_source,Description;
    /**
     * Image URLs, one per parsed record, in response order; Imageadapter shows them and their
     * count sizes the dots.
     */
    ArrayList<String> ImageArray=new ArrayList<String>();
    private ViewPager viewPager;
    ImageView product_img;
    private Imageadapter imageadapter;
    /**
     * Last parsed image URL; its value after the loop decides between the placeholder image and
     * the pager.
     */
    String proimg = "";
    Button Link;
    ImageView ivservice;
    String id,companyname,pid;
    ArrayList<HashMap<String, String>> oslist=new ArrayList<>();
    /**
     * JSON keys read from each record; getString throws JSONException when one is missing, which
     * ends parsing for the remaining records.
     */
    private String TAG_id ="Service_Id";
    private String TAG_img ="Service_Img";
    private String TAG_companyname="Company_Name";
    private String TAG_product="Service";
    private String TAG_displayname="Display_Name";
    private String TAG_segment="Segment";
    private String TAG_family="Family";
    private String TAG_class="Class";
    private String TAG_bsource="Business_Source";
    private String TAG_Description="Description";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
        setContentView(R.layout.servicecatalogdetails);
        data = new HashMap<String, String>();
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Converts 50dp to pixels for this screen, e.g. at density 2.0 that is 100px; the negative
        // margin set next makes adjacent pages overlap by that width.
        int mPageMargin = ((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, this.getResources().getDisplayMetrics())));
        viewPager.setPageMargin(-mPageMargin);
        Log.e("margin", Integer.toString(mPageMargin));
        url = "https://api.example/mobapp11/index.php";
        ivservice = (ImageView)findViewById(R.id.imageViewservice);
        Link = (Button)findViewById(R.id.Clink);
        product =(TextView)findViewById(R.id.Services);
        dis_names=(TextView)findViewById(R.id.dis_name);
        segment =(TextView)findViewById(R.id.Segements);
        family =(TextView)findViewById(R.id.Familys);
        classs=(TextView)findViewById(R.id.Sclasses);
        business_source =(TextView)findViewById(R.id.Business_Sources);
        Description = (TextView)findViewById(R.id.Descriptions);
        // Both ids come from the caller's extras and are sent unchanged as cid and serv_id; a
        // missing extra puts null into the request map.
        id = getIntent().getStringExtra("companyID");
        pid= getIntent().getStringExtra("proid");
        data.put("action", "pm_servicecatalogdetails");
        data.put("cid", id);
        data.put("serv_id",pid);
        // The request starts here, before the button listener is set, and its response is handled
        // later in setResult.
        RESTAsyncTask il = new RESTAsyncTask(this, this, data);
        il.execute(url);
        Link.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // companyname is only set in actionexecute, so a tap before the response is parsed
                // sends a null name extra.
                Intent intent = new Intent(ServiceCatalogDetails.this,Companytabsadapter.class);
                intent.putExtra("tabvalue", "0");
                intent.putExtra("companyID", id);
                intent.putExtra("companyname",companyname);
                startActivity(intent);
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Runs the back behaviour first, then still lets the superclass handle the home
                // item and decide the return value.
                super.onBackPressed();
                return super.onOptionsItemSelected(item);
            case R.id.setting:
                // CLEAR_TOP returns to an existing HomePage in the task and removes the activities
                // above it instead of stacking a new copy.
                Intent home = new Intent(ServiceCatalogDetails.this, HomePage.class);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                return true;

        }

        return super.onOptionsItemSelected(item);

    }
    @Override
    public void setResult(String result) {
        // A plain substring check: any response text containing "Status" is parsed as JSON, and
        // anything else goes to Module_Access.execption.
        if (result.contains("Status"))
            actionexecute(result);
        else
            Module_Access.execption(this, result);
    }
    @SuppressLint("SimpleDateFormat")
    private void actionexecute(String response) {

        try {
            resobj = new JSONObject(response);
            // optBoolean gives false when Status is missing or not a boolean, so such a response
            // leaves the screen unchanged.
            if(resobj.optBoolean("Status"))
            {
                JSONArray ja = new JSONArray();
                ja = resobj.optJSONArray("Service Catalog (Details)");
                // Each record overwrites the same views and title, so with several records the
                // screen shows the last one while every record adds an image.
                for (int i = 0; i < ja.length(); i++) {
                    resobj = ja.optJSONObject(i);
                    String scode= resobj.optString("Service_Code");
                    companyname= resobj.getString(TAG_companyname);
                    String product1= resobj.getString(TAG_product);
                    String displayname= resobj.getString(TAG_displayname);
                    String segment1= resobj.getString(TAG_segment);
                    String fmaily= resobj.getString(TAG_family);
                    String clases= resobj.getString(TAG_class);
                    String bsource= resobj.getString(TAG_bsource);
                    String description= resobj.getString(TAG_Description);
                    proimg = resobj.getString(TAG_img);
                    getSupportActionBar().setTitle(companyname);
                    product.setText(product1);
                    dis_names.setText(displayname);
                    segment.setText(segment1);
                    family.setText(fmaily);
                    classs.setText(clases);
                    business_source.setText(bsource);
                    // The description is rendered as HTML, so tags in it become formatting rather
                    // than literal text.
                    Description.setText(Html.fromHtml(description));
                    // Only spaces are encoded, e.g. "svc one.jpg" becomes "svc%20one.jpg"; other
                    // characters pass through as given.
                    proimg = proimg.replace(" ", "%20");
                    ImageArray.add(proimg);

                }
                // Tests only the last record's image: an empty value or the text "null", which
                // getString returns for a JSON null, shows the static placeholder and sets no
                // pager adapter.
                if ((proimg.isEmpty())||(proimg.equals("null")))
                    ivservice.setVisibility(View.VISIBLE);
                else {
                    imageadapter = new Imageadapter(this, ImageArray);
                    viewPager.setAdapter(imageadapter);
                    // Dots are created only for two or more images; with one image the pager gets
                    // no indicator and no page listener.
                    if (ImageArray.size() > 1) {
                        dot = new Circle_dots(this, ImageArray.size());
                        dot.selectDot(0);
                        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Keeps the highlighted dot in step with the visible page index.
                                dot.selectDot(position);


                            }
                        });
                    }
                }

            }
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data "+e.toString());
        }
    }
    /**
     * Created in actionexecute and read by the page listener; it stays null when fewer than two
     * images were loaded.
     */
    private Circle_dots dot;
}
