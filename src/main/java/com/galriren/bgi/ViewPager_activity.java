/*
 * Runs the launch screen: it plays logo animations, then after a two-second delay asks the server
 * for the current app version and a list of splash banner paths. The response decides the next
 * step: an update dialog when the installed version is older, a jump to HomePage when a user id is
 * stored, or otherwise a one-second pause, a fade of the splash layer and a ViewPager of the
 * banners. Window touches stay blocked from onCreate until the pager moves past its first page.
 * The Timer-driven auto scroll that follows the fade makes that move, and it also reveals the
 * login button that opens MainActivity.
 */
package com.galriren.bgi;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galriren.bgi.adapter.SplashPagerAdapter;
import com.galriren.bgi.library.volley.ServiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPager_activity extends FragmentActivity {
    private SplashPagerAdapter _adapter;
    /**
     * Set from the response: true only when the JSON holds a "banner" array, and only then is any
     * next screen chosen.
     */
    boolean isDataAvailable = true;
    TextView login;
    Timer timer;
    TimerTask timertask;
    Handler handler;
    private SharedPreferences preferences;
    /**
     * rel_splash is the layer that the fadeout animation removes; fadeoutview is an overlay that
     * hides itself once open_fadeout ends.
     */
    View rel_splash,tempview,fadeoutview;
    RelativeLayout rel_bgisplash2;
    private Animation zoom_out,slide_left;
    private Animation fadeout, open_fadeout, slide_img, push_up;
    private ImageView img_splashlogo, img_bginame;
    private ViewPagerCustomDuration viewpager;
    private ServiceRequest mRequest;
    /**
     * Empty means no stored login, so the banner pager and login button are shown instead of going
     * straight to HomePage.
     */
    private String sUserId = "";
    private ProgressBar pb_loading;
    /**
     * Filled with absolute banner URLs in splashRequest before setUpView hands the same list to
     * the adapter.
     */
    private ArrayList<String> splashImageList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Block touches until the login button is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The stored user id is read before any layout work, because splashRequest later uses it
        // to pick between HomePage and the pager.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        sUserId = preferences.getString("Userid", "");
        // commit() writes synchronously, so the flag is already false when any later screen reads
        // it.
        preferences.edit().putBoolean("company_list_caller", false).commit();
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_view_pager_activity);
        login = (TextView) findViewById(R.id.login_btn);
        pb_loading = (ProgressBar) findViewById(R.id.splash_screen_progressBar);
        splashImageList = new ArrayList<>();
        setup_animation();

        // Make the network call after two seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(Utils_Net.haveNetworkConnection(ViewPager_activity.this))
                    splashRequest("https://app-host.example/mobapp11/index.php?action=appini");
                else
                    Utils_Net.showNoConnectionDialog(ViewPager_activity.this);
            }
        },2000);

        // Both are created here, on the main thread, so that the TimerTask can post pager changes
        // back through this handler.
        timer = new Timer();
        handler = new Handler();

        //handling the clicking of login button.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button stops a second tap from launching MainActivity twice while
                // the transition runs.
                login.setEnabled(false);
                Intent i = new Intent(ViewPager_activity.this, MainActivity.class);
                // Scene transitions exist only from API 21, where the login view is shared with
                // MainActivity under the transition name; older devices get a plain start.
                if (Build.VERSION.SDK_INT >= 21) {
                    String transitionName = getString(R.string.transition_string);
                    ActivityOptionsCompat option = ActivityOptionsCompat.makeSceneTransitionAnimation(ViewPager_activity.this, login, transitionName);
                    ActivityCompat.startActivity(ViewPager_activity.this, i, option.toBundle());
                } else {
                    startActivity(i);
                }
            }
        });
    }

    /*Set up all the Animations used in View pagers activity.*/
    private void setup_animation() {
        rel_splash = findViewById(R.id.rel_bgisplash);
        tempview = findViewById(R.id.tempview1);
        fadeoutview = findViewById(R.id.fadeoutview);
        rel_bgisplash2 = (RelativeLayout) findViewById(R.id.rel_bgisplash2);
        img_splashlogo = (ImageView) findViewById(R.id.img_splashlogo);
        img_bginame = (ImageView) findViewById(R.id.txt_bginame);
        fadeout = AnimationUtils.loadAnimation(this, R.anim.splash_fadeout);
        open_fadeout = AnimationUtils.loadAnimation(this,R.anim.splash_openfadeout);
        // The listener is attached just after the start call, which still works because
        // onAnimationEnd fires later, when the overlay is set GONE.
        fadeoutview.startAnimation(open_fadeout);
        open_fadeout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeoutview.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slide_img = AnimationUtils.loadAnimation(this, R.anim.splash_rightslide);
        push_up = AnimationUtils.loadAnimation(this, R.anim.splash_pushup);
        slide_left=AnimationUtils.loadAnimation(this, R.anim.splash_leftslide);
        zoom_out=AnimationUtils.loadAnimation(this, R.anim.splash_zoomin);
        // Chains the logo animations: when the zoom ends, the logo slides left, while the name
        // image slides in at the same time.
        zoom_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img_splashlogo.startAnimation(slide_left);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        img_splashlogo.startAnimation(zoom_out);
        img_bginame.startAnimation(slide_img);
        img_bginame.setVisibility(View.VISIBLE);
        // fadeout is started only by splashscreen(), so these callbacks run only on the branch
        // that shows the pager.
        fadeout.setAnimationListener(new Animation.AnimationListener() {    //call back function.
            @Override
            public void onAnimationStart(Animation animation) {
                // View.setBackground was added in API 16, so older devices keep their backgrounds
                // and only have their views hidden.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    tempview.setBackground(null);
                    img_splashlogo.setBackground(null);
                }
                rel_splash.setVisibility(View.GONE);
                img_splashlogo.clearAnimation();
                img_bginame.clearAnimation();
                img_splashlogo.setVisibility(View.GONE);
                rel_bgisplash2.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //After animation end call setpagerlistener function.
                setpagerlistener();
                callAsynchronousTask();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /*Created member function to set the dynamic text color for textview*/
    private CharSequence setspanstring() {
        // Joins "sample" and "company" in two colours on one line, then a smaller line "G L O B A
        // L" in normal style with the second colour; each span covers its whole piece, from index
        // 0 to its length.
        String first = "sample";  //Mainly split the text Any number of time based on the span that you want to apply.
        SpannableString spanString = new SpannableString(first);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6600")), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String secondcolorspannable = "company";  //create new spannable string
        SpannableString spanString1 = new SpannableString(secondcolorspannable);
        spanString1.setSpan(new ForegroundColorSpan(Color.parseColor("#006db8")), 0, secondcolorspannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String emailId = "G L O B A L";
        SpannableString spanString2 = new SpannableString(emailId);
        spanString2.setSpan(new StyleSpan(Typeface.NORMAL), 0, emailId.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString2.setSpan(new RelativeSizeSpan(0.8f), 0, emailId.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString2.setSpan(new ForegroundColorSpan(Color.parseColor("#006db8")), 0, emailId.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CharSequence concatfinalstring = TextUtils.concat(spanString, spanString1, "\n", spanString2);
        return concatfinalstring;
    }
    /*Created member function to show the Splash screen for the app intial start*/
    private void splashscreen() {
        // The one-second wait happens off the main thread so the UI keeps drawing; an interrupt is
        // swallowed and the fade starts early.
        Thread background = new Thread() {
            public void run() {

                try {
                    // Thread will sleep for one second
                    sleep(1 * 1000);
                } catch (Exception e) {
                }
                //Removes the splash screen after 1 second
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rel_splash.startAnimation(fadeout);
                    }
                });
            }
        };
        background.start();
    }
    /*Function to scroll the View pager once play store version check is correct*/
    private void callAsynchronousTask() {
        // TimerTask runs on the Timer's own thread, so the pager is changed through the
        // main-thread handler; cancelling the timer inside the task makes it a one-shot, and that
        // Timer object cannot be scheduled again.
        timertask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        viewpager.setCurrentItem(1);
                        // A factor of 5 makes this automatic swipe faster than the factor of 10
                        // set in setUpView.
                        viewpager.setScrollDurationFactor((double) 5);  //change the scroll effect for horizontal scroll.
                    }
                });
                timer.cancel();
            }
        };
        timer.schedule(timertask, 500);
    }

    private void stoptimer() {
        timer.cancel();
        timer = null;
        timertask.cancel();
        timertask = null;
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending auto-scroll from touching the pager after the activity
        // is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /*Compares dot-separated numeric versions part by part; missing parts count as 0.*/
    private static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        // Example: "1.10" against "1.9" splits to [1,10] and [1,9]; index 0 ties, and at index 1
        // 10 > 9 gives 1. "2" against "2.0" pads the shorter one with 0 and gives 0. A part that
        // is not an integer makes Integer.parseInt throw NumberFormatException.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
    /*Calling the Sperate function to setup the Screen*/
    private void setUpView() {
        //creating an instance of SplashPagerAdapter
        _adapter = new SplashPagerAdapter(ViewPager_activity.this,splashImageList);
        viewpager = (ViewPagerCustomDuration) findViewById(R.id.pager);  //finding the viewpager object by id
        viewpager.setAdapter(_adapter);   //setting the adaptor _adaptor to Viewpager object.
        // A larger duration factor slows the page-change animation; ZoomOutPageTransformer is
        // drawn in reverse order, since the first argument is true.
        viewpager.setScrollDurationFactor(10.0);  //change the scroll effect for horizontal scroll.
        viewpager.setPageTransformer(true, new ZoomOutPageTransformer());
    }

    public void setcircle() {
    }

    /*For the Pager set the pager change listener*/
    public void setpagerlistener() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll offset away from page 0 counts, so touches are re-enabled and the
                // button shows even mid-swipe; going back to page 0 hides it again.
                if (position > 0) { //only on the 2nd page need to display the login button.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    login.setVisibility(View.VISIBLE);
                    if (push_up != null) {
                        login.startAnimation(push_up);
                        // Clearing push_up makes the rise animation play only the first time the
                        // button appears, even though onPageScrolled fires for every scroll frame.
                        push_up = null;

                    }
                } else {
                    login.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }


        });
    }

    /*Loads the splash banners and compares the latest app version from the server*/
    private void splashRequest(String Url) {
        // The spinner is hidden again in every path: on success, on a JSON error and in
        // onErrorListener.
        pb_loading.setVisibility(View.VISIBLE);
        HashMap<String, String> jsonParams = new HashMap<>();
        mRequest = new ServiceRequest(ViewPager_activity.this);
        mRequest.makeServiceRequest(Url, 0, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.length() > 0) {
                        // getString throws JSONException when "ver" is missing, so such a response
                        // skips straight to the catch below.
                        String sVersion = object.getString("ver");
                        if(object.has("banner")){
                            JSONArray jsonArray = object.getJSONArray("banner");
                            for (int i = 0; i < jsonArray.length() ; i++) {
                                // Each banner entry is a relative path and gets the host prefix;
                                // entries are appended, so the list grows with each response.
                                splashImageList.add("https://app-host.example/"+jsonArray.get(i).toString());
                            }
                            isDataAvailable = true;
                        }else{
                            isDataAvailable = false;
                        }

                        // When there is no banner array, an empty object or an empty version, no
                        // branch runs, and touches stay blocked by the flag set in onCreate.
                        if (isDataAvailable && sVersion != null) {
                             try {
                                if (!sVersion.isEmpty()) {
                                    String currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                                    // Versions are compared part by part as integers, so "1.10"
                                    // counts as newer than "1.9".
                                    if (compareVersions(currentVersion, sVersion) < 0) {
                                        versionUpdateAlert();
                                    } else if (!sUserId.isEmpty()) {
                                        MainActivity.hint = 0;
                                        MainActivity.per_count = "S";
                                        Intent I = new Intent(ViewPager_activity.this, HomePage.class);
                                        startActivity(I);
                                        // Finishing the activity removes it from the back stack,
                                        // so Back from HomePage does not return to the splash.
                                        ViewPager_activity.this.finish();
                                    }else{
                                        // Only logged-out users with an up-to-date app reach the
                                        // fade and the pager of banners.
                                        splashscreen();
                                        setUpView(); //call to setup the view pager
                                    }
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pb_loading.setVisibility(View.GONE);
                }
                pb_loading.setVisibility(View.GONE);
            }

            @Override
            public void onErrorListener() {
                pb_loading.setVisibility(View.GONE);
            }
        });
    }

    /*Function to creat the alertbox*/
    public void versionUpdateAlert()
    {
        AlertDialog.Builder alertDialog =new AlertDialog.Builder(ViewPager_activity.this);
        alertDialog.setIcon(R.drawable.ex);
        alertDialog.setTitle("New version available");
        alertDialog.setMessage("There is new version of this application available, click UPDATE to upgrade now?");
        // The dialog cannot be dismissed with Back or an outside tap, so UPDATE is the only way
        // out of it.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("UPDATE",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog,int which)
            {
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                // The market: scheme opens the Play Store app; if no activity handles it, the same
                // listing opens in a browser over https.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        AlertDialog alert =alertDialog.create();
        alert.show();
    }

}
