/*
 * Shows the site-visit photo checklist with three rows: signboard, workplace, and up to three
 * additional photos. Each row's done flag, stored photos and counter live in the default
 * SharedPreferences, and the HTML texts come from a Base64-encoded JSON kept in a separate
 * preference file. onCreate must call init, findId, covertString, setdesign and decode in that
 * order, because the text loading needs the views and decode reads the count that setdesign loads.
 * Tapping a row closes this screen and opens the Camera or Fullimage activity, or first asks
 * before replacing a stored photo. Continue posts the form fields and every stored photo as one
 * multipart request through a Volley queue, then opens a dialog chosen by the response status.
 */
package com.galriren.bgi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.galriren.bgi.HomePage;
import com.galriren.bgi.R;
import com.galriren.bgi.library.volley.MultipartRequest;
import com.galriren.bgi.library.volley.ServiceRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ChecklistActivity extends AppCompatActivity {

    /**
     * Row containers that act as tap targets for taking or retaking each kind of photo.
     */
    RelativeLayout signboardlayout, workplacelayout, additionallayout;

    /**
     * tick1 to tick3 and iv1 to iv3 are swapped per row by setdesign: a done row shows its tick
     * and hides its icon.
     */
    ImageView tick1, tick2, tick3, iv1, iv2, iv3, backicon;

    /**
     * Loaded from the default preferences in setdesign and sent unchanged as the svpk upload
     * field.
     */
    String svpk="";

    TextView tv1, tv2, tv3,ctntxt,skiptxt,maxtxt;

    Context ctx;

    Bitmap bitmap1, bitmap2;

    SharedPreferences sharedPreferences;

    private ServiceRequest mRequest;

    String sCompanyId ;

    String imagruploadurl;

    ProgressDialog mLoading;

    /**
     * Mirror the isfirst, issecond and isthird preference flags; they decide whether a row tap
     * opens the camera or asks first, and whether Continue may upload.
     */
    boolean isfirst,issecond,isthird;

    /**
     * Raw Base64 text of the first two stored photos, handed to Fullimage as the "bitmap" extra
     * rather than as decoded images.
     */
    String first,second;

    /**
     * Number of additional photos recorded in preferences; decode only looks for thirdrow photos
     * when it is above zero, and 3 or more makes the additional row ask before retaking.
     */
    int count;

    String latitude,longitude;

    /**
     * Rebuilt by decode: the two main photos first, then any additional ones, in row order.
     */
    List<Bitmap> bitmapArrayupload=new ArrayList<Bitmap>();

    List<Bitmap> bitmapAdd=new ArrayList<Bitmap>();

    HashMap<String,Bitmap>bithash=new HashMap<String,Bitmap>();

    private MultipartRequest multipartRequest;

    /**
     * Created on the first upload and reused for later ones; stopped and cleared in onDestroy.
     */
    private RequestQueue mQueue;

    /**
     * Parsed site-visit JSON whose string fields covertString copies into the text fields below.
     */
    JSONObject obj;

    /**
     * Each holds HTML once covertString has decoded it from Base64; the thanks title, message,
     * agreed terms and valid note are used later by responseDialogw.
     */
    String virtualtitle,virtualmsg,sitephotor,sucesstitle,sucessmsg,agreedterms,sitephotocriteria,sitevalidnote;

    WebView vmsg,vtittle,sitephoto,sitephotocri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar, so catching the
        // exception lets the screen open either way.
        try {
            getSupportActionBar().hide();
        } catch (NullPointerException e) {

        }
        setContentView(R.layout.activity_checklist);
        init();
        findId();
        covertString();
        setdesign();
        decode();
        clickListner();

    }

    @Override
    protected void onDestroy() {
        // Stopping drops any queued uploads, and clearing the field makes a later callService
        // build a fresh queue.
        if (mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }
        super.onDestroy();
    }

    /**
     * The company id is read once and placed in the upload URL as the cid value, so a change to it
     * is not seen until the activity is created again.
     */
    private void init() {
        ctx=this;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sCompanyId = sharedPreferences.getString("Companyid", "");
        imagruploadurl = "https://portal.example/index.php?r=mobile/svreceiveimg&cid=" + sCompanyId;

    }

    private void findId() {
        signboardlayout=(RelativeLayout)findViewById(R.id.signboardlayout);
        workplacelayout=(RelativeLayout)findViewById(R.id.workplacelayout);
        additionallayout=(RelativeLayout)findViewById(R.id.additionallayout);
        tick1=(ImageView)findViewById(R.id.tick1);
        tick2=(ImageView)findViewById(R.id.tick2);
        tick3=(ImageView)findViewById(R.id.tick3);
        iv1=(ImageView)findViewById(R.id.iv1);
        iv2=(ImageView)findViewById(R.id.iv2);
        iv3=(ImageView)findViewById(R.id.iv3);
        tv1=(TextView)findViewById(R.id.tv1);
        tv2=(TextView)findViewById(R.id.tv2);
        tv3=(TextView)findViewById(R.id.tv3);
        ctntxt=(TextView)findViewById(R.id.ctntxt);
        skiptxt=(TextView)findViewById(R.id.skiptxt);
        maxtxt=(TextView)findViewById(R.id.maxtxt);
        sitephoto =(WebView)findViewById(R.id.sitephoto);
        backicon=(ImageView)findViewById(R.id.backicon);
        vmsg=(WebView)findViewById(R.id.vmsg);
        vtittle=(WebView)findViewById(R.id.vtittle);
        sitephotocri=(WebView)findViewById(R.id.sitephotocri);
    }

    @SuppressLint("NewApi")
    private void covertString() {
        // A preference file separate from the default one that holds the photos and flags.
        SharedPreferences sharedPreferences = getSharedPreferences("sitevisitObjectpreference", Context.MODE_APPEND);
        String datastring = sharedPreferences.getString("sitevisitObject", "");

        // A parse failure is only logged and leaves obj as it was.
        try {
            obj = new JSONObject(datastring);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {


            // Each field is copied only when its key exists; an absent key leaves that field
            // unset.
            if (obj.has("sitephoto")) {
                virtualtitle = obj.getString("sitephoto");
            }
            if (obj.has("sitephotosucessmsg")) {
                virtualmsg = obj.getString("sitephotosucessmsg");
            }
            if (obj.has("onlinesitephotos")) {
                sitephotor = obj.getString("onlinesitephotos");
            }
            if (obj.has("sitephotocriteria")) {
                sitephotocriteria = obj.getString("sitephotocriteria");
            }
            if (obj.has("thankstitle")) {
                sucesstitle = obj.getString("thankstitle");
            }
            if (obj.has("thanksmsg")) {
                sucessmsg = obj.getString("thanksmsg");
            }
            if (obj.has("sitevalidnote")) {
                sitevalidnote = obj.getString("sitevalidnote");
            }
            if (obj.has("agreedterms")) {
                agreedterms = obj.getString("agreedterms");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Every value is stored as Base64 and becomes UTF-8 HTML text once decoded.
        byte[] text = Base64.decode(virtualtitle, Base64.DEFAULT);
        byte[] text1 = Base64.decode(virtualmsg, Base64.DEFAULT);
        byte[] text2 = Base64.decode(sitephotor, Base64.DEFAULT);
        byte[] text3 = Base64.decode(sucesstitle, Base64.DEFAULT);
        byte[] text4 = Base64.decode(sucessmsg, Base64.DEFAULT);
        byte[] text5 = Base64.decode(agreedterms, Base64.DEFAULT);
        byte[] text6 = Base64.decode(sitephotocriteria, Base64.DEFAULT);
        byte[] text7 = Base64.decode(sitevalidnote, Base64.DEFAULT);


        virtualtitle = new String(text, StandardCharsets.UTF_8);
        virtualmsg = new String(text1, StandardCharsets.UTF_8);
        sitephotor = new String(text2, StandardCharsets.UTF_8);
        sucesstitle = new String(text3, StandardCharsets.UTF_8);
        sucessmsg = new String(text4, StandardCharsets.UTF_8);
        agreedterms = new String(text5, StandardCharsets.UTF_8);
        sitephotocriteria = new String(text6, StandardCharsets.UTF_8);
        sitevalidnote = new String(text7, StandardCharsets.UTF_8);

        // Only the first four texts are shown now; a null base URL means the HTML has no page
        // address to resolve relative links against.
        vtittle.loadDataWithBaseURL(null, virtualtitle, "text/html", "utf-8", null);
        vmsg.loadDataWithBaseURL(null, virtualmsg, "text/html", "utf-8", null);
        sitephoto .loadDataWithBaseURL(null, sitephotor, "text/html", "utf-8", null);
        sitephotocri.loadDataWithBaseURL(null, sitephotocriteria, "text/html", "utf-8", null);

    }

    /**
     * Restores row state saved by the other screens; count and svpk must be loaded here before
     * decode and callService use them.
     */
    private void setdesign() {
        count=0;
        SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(ctx);
        isfirst = sh.getBoolean("isfirst", false);
        issecond = sh.getBoolean("issecond", false);
        isthird = sh.getBoolean("isthird", false);
        count=sh.getInt("count",0);
        svpk=sh.getString("svpk", "");

        if (isfirst) {
            tick1.setVisibility(View.VISIBLE);
            iv1.setVisibility(View.GONE);
        }

        if (issecond) {
            tick2.setVisibility(View.VISIBLE);
            iv2.setVisibility(View.GONE);
        }

        if (isthird) {
            tick3.setVisibility(View.VISIBLE);
            iv3.setVisibility(View.GONE);
        }
    }

    private void clickListner() {
        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The activity finishes before the preview starts, so it is not left below the preview on
        // the back stack.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent i = new Intent(ctx, Fullimage.class);
                i.putExtra("bitmap", first);
                i.putExtra("where", "Signboard/Nameboard");
                startActivity(i);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent i = new Intent(ctx, Fullimage.class);
                i.putExtra("bitmap", second);
                i.putExtra("where", "Workplace");
                startActivity(i);
            }
        });
        // The additional row preview sends only the "where" label, without a "bitmap" extra.
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent i = new Intent(ctx, Fullimage.class);
                i.putExtra("where", "Additional Photos");
                startActivity(i);
            }
        });


        signboardlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty row goes straight to the camera; a done row must first be confirmed
                // through showalert, whose target string has to match one of the labels it
                // compares.
                if (!isfirst) {
                    movesignboard();

                } else {
                    showalert("Signboard/Namespace");
                }
            }
        });
        workplacelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!issecond) {
                    moveworkspaceboard();

                } else {
                    showalert("Workplace");
                }
            }
        });
        additionallayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For example, count 2 opens the camera for a third photo, while count 3 opens
                // alertpreview, which clears the set before retaking.
                if(count<3){
                    finish();
                    Intent i = new Intent(ctx, Camera.class);
                    i.putExtra("where", "Additional Photos");
                    startActivity(i);
                }else{
                    alertpreview();
                }


            }
        });


        skiptxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the photo rows, this screen is not finished, so it stays below
                // SkipActivity.
                Intent i = new Intent(ctx, SkipActivity.class);
                startActivity(i);

            }
        });

        ctntxt .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Upload is allowed once at least one row is done; otherwise submitalert only asks
                // for photos.
                if(isfirst||issecond||isthird){
                     callService(imagruploadurl);

                }else{
                    submitalert();
                }

            }
        });


    }

    /**
     * Sends the visit fields and stored photos to url; the outcome arrives through the
     * ServiceListener callbacks, which close the progress dialog on both paths.
     */
    private void callService(String url) {


        showProgress();

        // The user id comes from the same default preferences that hold the photos and
        // coordinates.
        String uid = sharedPreferences.getString("Userid", "");
        SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(ctx);
        latitude = sh.getString("latitude", "");
        longitude = sh.getString("longitude", "");
        Locale spanishLocale = new Locale("en", "US");
        // Produces the date as a four-digit year, two-digit month and two-digit day joined by
        // hyphens.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", spanishLocale);
        Calendar calendar = Calendar.getInstance(spanishLocale);
        String sDate = df.format(calendar.getTime());
        final HashMap<String, String> params = new HashMap<String, String>();
        // vType is always sent as "1" from this screen.
        params.put("vType", String.valueOf(1));
        params.put("uid", uid);
        params.put("sDate", sDate);
        params.put("lat", latitude);
        params.put("long", longitude);
        params.put("svpk", svpk);
        // Each photo taken goes with the fields as a file part, decoded back to JPEG bytes.
        final HashMap<String, byte[]> photos = new HashMap<String, byte[]>();
        // Five fixed keys are read; a key with an empty string is left out, so storing only
        // firstrow and thirdrow1 gives a map of two parts.
        for (String key : new String[] { "firstrow", "secondrow", "thirdrow1", "thirdrow2", "thirdrow3" }) {
            String image = sh.getString(key, "");
            if (!image.isEmpty()) photos.put(key, Base64.decode(image, Base64.DEFAULT));
        }
        multipartRequest = new MultipartRequest(url, params, photos,
                new ServiceRequest.ServiceListener() {

                    @Override
                    public void onCompleteListener(String response) {
                        dismissProgress();


                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            // An empty JSON object shows nothing further; the progress dialog is
                            // already gone at this point.
                            if (object.length() > 0) {
                                // getString throws when "status" or "msg" is missing, which ends
                                // in the catch and its toast.
                                String sStatus = object.getString("status");
                                String sMessage = object.getString("msg");

                                // A status of "1", in any letter case, opens responseDialog; any
                                // other status opens responseDialogw.
                                if (sStatus.equalsIgnoreCase("1")) {
                                    responseDialog();
                                } else {
                                    responseDialogw();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ctx, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onErrorListener() {
                        dismissProgress();

                        Toast.makeText(ctx, "Error", Toast.LENGTH_SHORT).show();
                    }
                });
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(ctx);
        }
        mQueue.add(multipartRequest);

    }


    /**
     * Retaking additional photos replaces the whole set, so Yes wipes every thirdrow key before
     * the camera opens.
     */
    private void alertpreview() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage("Do you want to click another photo? \n\n Note : Only 3 photos allowed in additional photos.\nWhen you click new photos, the existing additional photos will be deleted")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(ctx);
                        // Both sh and sharedPreferences point to the default preferences, so this
                        // editor writes the keys the rest of the screen reads.
                        SharedPreferences.Editor myEdit = sharedPreferences.edit();
                        count=0;
                        myEdit.putString("thirdrow1", "");
                        myEdit.putString("thirdrow2", "");
                        myEdit.putString("thirdrow3", "");
                        myEdit.putBoolean("isthird", false);
                        myEdit.putInt("count", count);
                        isthird=false;
                        // commit writes synchronously, so the cleared keys and a count of zero are
                        // stored before the camera screen starts; this activity is not finished on
                        // this path.
                        myEdit.commit();
                        Intent i = new Intent(ctx, Camera.class);
                        i.putExtra("where", "Additional Photos");
                        startActivity(i);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.setTitle("Attention!");
        alert.show();


    }


    /**
     * Shown by Continue when no row is done; OK only dismisses it.
     */
    private void submitalert() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage("Please upload photos to proceed")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.setTitle("Attention!");
        alert.show();


    }


    /**
     * Finishes this screen and opens the camera with the "Workplace" label, which the camera
     * screen receives as the "where" extra.
     */
    private void moveworkspaceboard() {
        finish();

        Intent i = new Intent(ctx, Camera.class);
        i.putExtra("where", "Workplace");
        startActivity(i);
    }

    /**
     * Same as moveworkspaceboard, but with the label "Signboard/Namespace".
     */
    private void movesignboard() {
        finish();
        Intent i = new Intent(ctx, Camera.class);
        i.putExtra("where", "Signboard/Namespace");
        startActivity(i);

    }

    /**
     * Yes routes to the camera method matching target, compared ignoring case; any other target
     * only closes the dialog.
     */
    private void showalert(String target) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage("Do you want to click another photo? \n\n Note : Existing Photo will be deleted when you save new photo")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();

                        if (target.equalsIgnoreCase("Signboard/Namespace")) {
                            movesignboard();
                        } else if (target.equalsIgnoreCase("Workplace")) {
                            moveworkspaceboard();
                        }

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.setTitle("Attention!");
        alert.show();

    }


    /**
     * Rebuilds both bitmap lists from the stored Base64 strings, so repeated calls do not add
     * duplicates.
     */
    private void decode() {
        bitmapAdd=new ArrayList<Bitmap>();
        bitmapArrayupload=new ArrayList<Bitmap>();
        InputStream stream1 = null;
        InputStream stream2 = null;

        SharedPreferences sh= PreferenceManager.getDefaultSharedPreferences(ctx);

        first=sh.getString("firstrow","");
        second=sh.getString("secondrow","");


        // BitmapFactory returns null for bytes it cannot decode, so a row with no stored photo
        // adds null at its place in bitmapArrayupload.
        stream1 = new ByteArrayInputStream(Base64.decode(first.getBytes(), Base64.DEFAULT));
        stream2 = new ByteArrayInputStream(Base64.decode(second.getBytes(), Base64.DEFAULT));
        bitmap1 = BitmapFactory.decodeStream(stream1);
        bitmap2 = BitmapFactory.decodeStream(stream2);

        bitmapArrayupload.add(bitmap1);
        bitmapArrayupload.add(bitmap2);


        // For example, with count 2 and only thirdrow1 and thirdrow2 set, bitmapAdd ends with 2
        // images and bitmapArrayupload with 4; an empty key is skipped without stopping the loop.
        if(count>0){
            for(int i=0;i<3;i++){

                String third=sh.getString("thirdrow"+(i+1),"");

                if(!TextUtils.isEmpty(third)){
                    InputStream stream3 = new ByteArrayInputStream(Base64.decode(third.getBytes(), Base64.DEFAULT));
                    Bitmap  bitmap3 = BitmapFactory.decodeStream(stream3);
                    bitmapAdd.add(bitmap3);
                    bitmapArrayupload.add(bitmap3);

                }


            }

        }

    }

    /**
     * Returns a 14-digit timestamp: four digits for the year, then two each for month, day, hour,
     * minute and second.
     */
    public String getFileName() {
        Locale spanishLocale = new Locale("en", "US");
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", spanishLocale);
        Calendar calendar = Calendar.getInstance(spanishLocale);
        return df.format(calendar.getTime());


    }

    /**
     * Builds a new dialog on each call; it cannot be cancelled, so it stays until a callback
     * dismisses it.
     */
    public void showProgress() {
        mLoading = new ProgressDialog(ctx);
        mLoading.setMessage("Loading.....");
        mLoading.setCancelable(false);
        mLoading.show();
    }

    /**
     * The guard makes the call harmless before showProgress has run or after the dialog is already
     * closed.
     */
    public void dismissProgress() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }

    }







    /**
     * Full-screen dialog with the green tick, built from the decoded thanks message, agreed terms
     * and valid note; the thanks title is turned into plain text through Html.fromHtml before it
     * is set.
     */
    private void responseDialogw() {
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
        txt_exp.loadDataWithBaseURL(null, sucessmsg, "text/html", "utf-8", null);
        notes.loadDataWithBaseURL(null, agreedterms, "text/html", "utf-8", null);
        notesheading.loadDataWithBaseURL(null, sitevalidnote, "text/html", "utf-8", null);
        txt_status.setText(Html.fromHtml(sucesstitle).toString());
        txt_status.setTextColor(getResources().getColor(R.color.tickgreen));
        submittxt.setText("OK");
        // Returning false hands the key on to the default handling, and because the dialog cannot
        // be cancelled, Back does not close it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                }
                return false;
            }
        });
        // OK opens HomePage without finishing this activity.
        submittxt.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent i = new Intent(ctx, HomePage.class);
                startActivity(i);
            }
        });
        dialog.show();
    }
    /**
     * Full-screen dialog with fixed red error text; its OK button only dismisses it, leaving the
     * user on the checklist.
     */
    private void responseDialog() {
        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.responsealert);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView iv = (ImageView) dialog.findViewById(R.id.iv);
        TextView txt_status = (TextView) dialog.findViewById(R.id.txt_status);
        TextView txt_exp = (TextView) dialog.findViewById(R.id.txt_exp);
        TextView submittxt = (TextView) dialog.findViewById(R.id.submittxt);
        iv.setImageResource(R.drawable.redwrong);
        txt_status.setText("ERROR");
        txt_status.setTextColor(Color.parseColor("#D52B2B"));
        txt_exp.setText("Something went wrong");
        submittxt.setText("OK ");
        // As in responseDialogw, returning false leaves Back to the default handling, which cannot
        // close this non-cancelable dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                }
                return false;
            }
        });
        submittxt.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
