/*
 * Shows one look-out record passed in through intent extras, with a home-only options menu.
 * onCreate sets up the action bar and finds the label and value TextViews. It fills each value
 * from an extra under a short key such as S_N or Des. The S_Cat extra decides whether the code and
 * name labels read as product fields. Both menu items go to HomePage and clear the activities
 * above it.
 */
package com.galriren.bgi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

public class Lookout_details extends BaseActivity {

    TextView Segments;
    TextView scode;
    TextView sname;
    TextView servicecode;
    TextView servicename;
    TextView displayname;
    TextView familyname;
    TextView classname;
    TextView businesssource;
    TextView description;
    /**
     * These are the extra keys. The sender must use exactly these strings, or the matching
     * plain-text field shows empty.
     */
    String Segment ="S_N";
    String Code = "Code";
    String Name = "Name";
    String Display_name = "D_Name";
    String Family = "F";
    String Class = "C";
    String Business_source = "B_S";
    String Description = "Des";
    String Seg_cat = "S_Cat";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.mail_back);
        getSupportActionBar().setTitle("Look Out");
        setContentView(R.layout.lookout_details);
        scode = (TextView) findViewById(R.id.Servicecode);
        sname = (TextView) findViewById(R.id.Servicename);
        Segments = (TextView) findViewById(R.id.Segment_D);
        servicecode = (TextView) findViewById(R.id.Servicecode_D);
        servicename = (TextView) findViewById(R.id.Servicename_D);
        displayname = (TextView) findViewById(R.id.DisplayName_D);
        familyname = (TextView) findViewById(R.id.FamilyName_D);
        classname = (TextView) findViewById(R.id.ClassName_D);
        businesssource = (TextView) findViewById(R.id.Business_source_d);
        description = (TextView) findViewById(R.id.Description_d);
        Intent intent1 = getIntent();

        // S_Cat must be present, since getStringExtra returns null when it is missing and equals
        // would then throw. Any value other than "P" keeps the layout's own labels.
        if(intent1.getStringExtra(Seg_cat).equals("P")){
            sname.setText("Product Name");
            scode.setText("Product Code");
        }
            Segments.setText(intent1.getStringExtra(Segment));
        servicecode.setText(intent1.getStringExtra(Code));
        servicename.setText(intent1.getStringExtra(Name));
        displayname.setText(intent1.getStringExtra(Display_name));
        familyname.setText(intent1.getStringExtra(Family));
        classname.setText(intent1.getStringExtra(Class));
        businesssource.setText(intent1.getStringExtra(Business_source));
        // Des is parsed as HTML, so tags in the description render as formatting.
        description.setText(Html.fromHtml(intent1.getStringExtra(Description)));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.homeonly, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow behaves like Back, and the item is still passed on to the
                // superclass.
                super.onBackPressed();
                return super.onOptionsItemSelected(item);


            case R.id.Home:
                intent = new Intent(this, HomePage.class);
                // CLEAR_TOP reuses an existing HomePage in the back stack and closes the
                // activities above it, including this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            // The setting item leads to HomePage in the same way as Home.
            case R.id.setting:
                Intent home = new Intent(this, HomePage.class);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
