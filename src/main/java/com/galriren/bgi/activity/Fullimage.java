/*
 * Shows one photo full screen, or a swipeable pager of up to three extra photos, and lets the user
 * delete the photo shown. The photo and a heading arrive as intent extras, and the photo is a
 * Base64 string. For the "Additional Photos" heading, the photos are read from the default shared
 * preferences under the keys thirdrow1 to thirdrow3. onCreate runs init, findId, changeDesign and
 * onClicks in that order. The delete dialog calls deleteimage, which clears the preference entries
 * tied to the heading and then either returns to ChecklistActivity or rebuilds the pager.
 */
package com.galriren.bgi.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galriren.bgi.R;
import com.galriren.bgi.adapter.SlidingImageAdapter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Fullimage extends AppCompatActivity {
    /**
     * This is a static field, so it holds the pager of the most recently created instance.
     */
    private static ViewPager mPager;
    TextView txt;
    TextView textcount;
    Context ctx;
    ImageView back;
    String heading;
    ImageView img;
    ImageView delete;
    String btmstring;
    Bitmap bitmap;

    /**
     * Maps each preference key to its decoded bitmap. Insertion order is kept, so the key at
     * position n belongs to IMAGES entry n and to pager page n.
     */
    Map<String, Bitmap> hashMap = new LinkedHashMap<>();
    RelativeLayout viewpagerlayout;
    private ArrayList<Bitmap> IMAGES = new ArrayList<Bitmap>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // getSupportActionBar returns null when the theme has no action bar, and that case is
            // ignored.
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
        }
        setContentView(R.layout.activity_fullimage);
        // init must run before findId, because findId reads heading and bitmap. The views must be
        // bound before changeDesign and onClicks use them.
        init();
        findId();
        changeDesign();
        onClicks();
    }

    private void init() {
        ctx = this;
        Intent i = getIntent();
        if (i.hasExtra("where")) {
            heading = i.getStringExtra("where");
        }
        if (i.hasExtra("bitmap")) {
            btmstring = i.getStringExtra("bitmap");
            // Flag 0 is Base64.DEFAULT. If decoding fails, bitmap becomes null, and setImageBitmap
            // then shows nothing.
            InputStream stream = new ByteArrayInputStream(Base64.decode(btmstring.getBytes(), 0));
            bitmap = BitmapFactory.decodeStream(stream);
        }
    }

    private void findId() {
        back = findViewById(R.id.back);
        viewpagerlayout = findViewById(R.id.viewpagerlayout);
        delete = findViewById(R.id.delete);
        img = findViewById(R.id.img);
        txt = findViewById(R.id.txt);
        textcount = findViewById(R.id.textcount);
        mPager = findViewById(R.id.pager);
        // The "where" extra must be present, since heading is dereferenced here. The
        // case-insensitive "Workplace" heading is displayed as "Office".
        if (heading.equalsIgnoreCase("Workplace")) {
            txt.setText("Office");
        } else {
            txt.setText(heading);
        }
        img.setImageBitmap(bitmap);
    }

    private void changeDesign() {
        // The list and map are recreated so that a call after a deletion rebuilds them from the
        // preferences alone.
        IMAGES = new ArrayList<>();
        hashMap = new LinkedHashMap<>();
        if (heading.equalsIgnoreCase("Additional Photos")) {
            SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(ctx);
            // The slots are read only when count is positive, and empty slots are skipped. For
            // example, if thirdrow1 and thirdrow3 are set and thirdrow2 is empty, IMAGES holds two
            // bitmaps, and pager page 1 maps to thirdrow3.
            int count = sh.getInt("count", 0);
            if (count > 0) {
                for (int i = 0; i < 3; i++) {
                    String third = sh.getString("thirdrow" + (i + 1), "");
                    if (!TextUtils.isEmpty(third)) {
                        InputStream stream3 = new ByteArrayInputStream(Base64.decode(third.getBytes(), 0));
                        Bitmap bitmap3 = BitmapFactory.decodeStream(stream3);
                        IMAGES.add(bitmap3);
                        hashMap.put("thirdrow" + (i + 1), bitmap3);
                    }
                }
            }
            // The counter appears only for two or more images, starting at "1/" plus the total,
            // such as "1/3".
            if (IMAGES.size() > 1) {
                textcount.setVisibility(View.VISIBLE);
                textcount.setText("1/" + IMAGES.size());

            } else {
                textcount.setVisibility(View.GONE);
            }

            img.setVisibility(View.GONE);
            viewpagerlayout.setVisibility(View.VISIBLE);
            mPager.setAdapter(new SlidingImageAdapter(ctx, IMAGES));
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (IMAGES.size() > 1) {
                        textcount.setVisibility(View.VISIBLE);
                        // position is zero-based, and the expression is evaluated left to right,
                        // so the integer sum comes first: page 1 of 3 shows "2/3".
                        textcount.setText(position + 1 + "/" + IMAGES.size());
                    } else {
                        textcount.setVisibility(View.GONE);
                    }


                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            img.setVisibility(View.VISIBLE);
            viewpagerlayout.setVisibility(View.GONE);
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // After the default back handling finishes this screen, a new ChecklistActivity is
        // started.
        Intent i = new Intent(ctx, ChecklistActivity.class);
        startActivity(i);
    }

    private void onClicks() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(ctx, ChecklistActivity.class);
                startActivity(i);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage("Do you want delete this Image")
                        .setCancelable(false)
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            @RequiresApi(api = Build.VERSION_CODES.M)
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                deleteimage();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            @RequiresApi(api = Build.VERSION_CODES.M)
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle("Alert!");
                alert.show();


            }
        });
    }

    /**
     * Each heading maps to its own keys. "Signboard/Nameboard" clears firstrow and isfirst,
     * "Workplace" clears secondrow and issecond, and "Additional Photos" clears the thirdrow key
     * of the page being shown.
     */
    private void deleteimage() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();
        if (heading.equalsIgnoreCase("Signboard/Nameboard")) {
            myEdit.putString("firstrow", "");
            myEdit.putBoolean("isfirst", false);
            myEdit.commit();
            finish();
            Intent i = new Intent(ctx, ChecklistActivity.class);
            startActivity(i);
        } else if (heading.equalsIgnoreCase("Workplace")) {
            myEdit.putString("secondrow", "");
            myEdit.putBoolean("issecond", false);
            myEdit.commit();
            finish();
            Intent i = new Intent(ctx, ChecklistActivity.class);
            startActivity(i);
        } else if (heading.equalsIgnoreCase("Additional Photos")) {
            try {
                List<String> indexes = new ArrayList<String>(hashMap.keySet());
                String find = "";
                if (IMAGES != null) {
                    if (IMAGES.size() == 1) {
                        // With one image the only key is used. Otherwise the current pager page
                        // indexes the key list, which matches because the map keeps insertion
                        // order.
                        find = indexes.get(0);
                    } else {
                        find = indexes.get(mPager.getCurrentItem());
                    }
                }
                myEdit.putString(find, "");
                // The stored count drops by one from the number loaded, for example from 3 to 2.
                myEdit.putInt("count", IMAGES.size() - 1);
                // Deleting the last image also clears isthird and returns to the checklist. finish
                // does not stop this method, so the commit below still runs for this branch.
                if (IMAGES.size() == 1) {
                    myEdit.putBoolean("isthird", false);
                    finish();
                    Intent i = new Intent(ctx, ChecklistActivity.class);
                    startActivity(i);
                } else {
                    // the pager reloads from preferences, so the removal must be saved first
                    myEdit.commit();
                    // changeDesign reloads from the preferences, where the cleared key is now
                    // empty and is skipped, so the pager shows one image fewer.
                    changeDesign();
                }

                // This is the only commit for the last-image branch. After the other branch has
                // already committed, no edits are pending here.
                myEdit.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
