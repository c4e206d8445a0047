/*
 * Serves as the base for the app's screens. Each onCreate records the activity in
 * MyApplication.base and fetches dynamic content, whose "sitevisit" object is saved to shared
 * preferences. toggle, called on demand, wraps the window's existing content in a navigation
 * drawer layout with a MenuFragment as its menu, and showDrawer then opens or closes that drawer.
 * setResult parses a JSON reply and copies site-visit access and status into static fields of
 * HomePage, and small helpers report the status and navigation bar heights in pixels.
 */
package com.galriren.bgi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements ResultUpdatable{
    protected DrawerLayout mDrawerLayout;
    private RelativeLayout scroll_drawermain;
    private boolean isLaunch;

    protected FrameLayout frameLayout;

    protected ActionBarDrawerToggle actionBarDrawerToggle;
    private ViewGroup decor;
    private View decor_layout;

    /**
     * Static, so one Volley queue, built on the application context, is shared by every activity
     * and outlives activity recreation.
     */
    private static RequestQueue requestQueue;

    /**
     * Reads the platform's own dimension by name, so the value follows screen density; for
     * example, a 48dp dimension at density 3.0 gives 144 pixels.
     */
    public int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

        // Hardware back and home keys mean there is no on-screen navigation bar.
        if (hasBackKey && hasHomeKey) {
            Log.e("Navigation height", "0");
            return 0;
        }

        // Height of the on-screen navigation bar.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (id > 0) {
            Log.e("Navigation height",Integer.toString(resources.getDimensionPixelSize(id)));

            height = resources.getDimensionPixelSize(id);
        }

        return height;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps a static reference to the most recently created activity.
        MyApplication.base = this;

        // Reset for each new activity; the drawer listener sets it the first time the drawer
        // opens.
        isLaunch = false;

        dynamicContent();

    }

    public void dynamicContent() {

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        RequestQueue queue = requestQueue;
        String url = "https://demo.portal.example//index.php?r=mobile/dynamicContent";
        // The address passes through Utils_Net.serverUrl before the GET, and that method decides
        // what is actually requested.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Utils_Net.serverUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        JSONObject fulldata;
                        try {
                            fulldata = new JSONObject(response);
                            // Each level is checked before it is read, so a reply missing msg, a
                            // success value, data or sitevisit leaves the stored preference
                            // unchanged.
                            if (fulldata.has("msg"))
                            {
                                if (fulldata.getString("msg").equalsIgnoreCase("success"))
                                {
                                    if (fulldata.has("data"))
                                    {
                                        JSONObject data = (JSONObject) fulldata.get("data");
                                        if (data.has("sitevisit"))
                                        {
                                            JSONObject sitevisit = (JSONObject) data.get("sitevisit");
                                            // Stored as JSON text in its own private preference
                                            // file (mode 0); commit writes synchronously on the
                                            // main thread.
                                            SharedPreferences dynamicccobj = getSharedPreferences("sitevisitObjectpreference", 0);
                                            SharedPreferences.Editor dedit = dynamicccobj.edit();
                                            dedit.putString("sitevisitObject", sitevisit.toString());
                                            dedit.commit();
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            // Network errors are ignored, so any previously stored value is kept.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(stringRequest);
    }

    public void toggle() {
        // decor is null only before the first call, so the drawer is built once per activity and
        // later calls do nothing.
        if (decor == null) {
            try {
                // The request is started inside a try block, so an exception there is printed and
                // the drawer setup below still runs.
                new Noloadasynctask(this, (ResultUpdatable1) this, HomePage.data,"").execute("https://portal.example/mobapp11/index.php");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The decor view's first child is the activity's content. It is moved into the
            // drawer's content_frame, and the drawer layout takes its place in the decor.
            decor = (ViewGroup) getWindow().getDecorView();
            View child = decor.getChildAt(0);

            decor_layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.navigation_drawer_base_layout, null);

            // The child must leave its parent before addView, because a view with a parent cannot
            // be added elsewhere.
            decor.removeView(child);

            frameLayout = (FrameLayout) decor_layout.findViewById(R.id.content_frame);
            mDrawerLayout = (DrawerLayout) decor_layout.findViewById(R.id.drawer_layout);

            frameLayout.addView(child);
            decor.addView(decor_layout);

            scroll_drawermain = (RelativeLayout) decor_layout.findViewById(R.id.scroll_drawermain);

            // Clears any padding the layout file gives the drawer panel.
            scroll_drawermain.setPadding(0, 0, 0, 0);

            actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {

        /* Called when a drawer has settled in a completely closed state */
                @Override
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                }

        /* Called when a drawer has settled in a completely open state */
                @Override
                public void onDrawerOpened(View drawerView) {

                    if (!isLaunch) {
                        isLaunch = true;
                    }

                    super.onDrawerOpened(drawerView);
                }

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    super.onDrawerSlide(drawerView, slideOffset);
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                    super.onDrawerStateChanged(newState);
                }
            };

            // Registering the toggle lets it receive drawer events and lets onOptionsItemSelected
            // pass the home button to it.
            mDrawerLayout.setDrawerListener(actionBarDrawerToggle);

            // Puts MenuFragment into the drawer panel; the transaction is committed
            // asynchronously.
            getSupportFragmentManager().beginTransaction().replace(R.id.scroll_drawermain,new MenuFragment()).commit();
        }
    }

    /**
     * Opens the drawer if it is closed, closes it otherwise.
     */

    public void showDrawer() {
        // Does nothing until toggle has built the drawer.
        if (mDrawerLayout != null) {

            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Same by-name lookup as for the navigation bar, returning 0 when the platform defines no
        // status_bar_height.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");

        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override   
    public boolean onOptionsItemSelected(MenuItem item) {
     
        Log.e("Search base entered","Search base entered");
        // The drawer toggle gets first chance at the item, and a null toggle goes straight to the
        // switch. Search and settings are consumed with true; any other item goes to the
        // superclass.
        if (actionBarDrawerToggle == null || !actionBarDrawerToggle.onOptionsItemSelected(item)) {
            // Handle your other action bar items...
            switch (item.getItemId()) {
                
                case R.id.Search:

                    Log.e("Search base clicked", "Search base clicked");
                   break;
                case R.id.action_settings:
                    break;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }

    @Override
    public void setResult(String result) {
        try
        {
            JSONObject resobj = new JSONObject(result);
            JSONObject jo = new JSONObject();
            // A missing "Data" key throws JSONException, which is caught below and leaves HomePage
            // unchanged.
            JSONObject resobj1 = (JSONObject) resobj.get("Data");
            // sitevisitAccess keeps its earlier value when the key is absent.
            if (resobj1.has("sitevisitAccess") ) {
                HomePage.sitevisitAccess = resobj1.optBoolean("sitevisitAccess");
            }
            JSONObject jo1 = new JSONObject();
            // Status fields are read only when access is granted and siteVisitInfo is present. A
            // missing key inside it stops parsing there, so fields set before it stay updated.
            if (HomePage.sitevisitAccess == true && resobj1.has("siteVisitInfo") ) {
                JSONObject resobj2 = (JSONObject) resobj1.get("siteVisitInfo");
                HomePage.svf_Status = resobj2.getString("status");
                HomePage.isSiteVisitSubmitted = resobj2.getBoolean("isSiteVisitSubmitted");
                HomePage.comments  = resobj2.getString("comments");
                HomePage.siteVisitDynamicContent  = resobj2.getString("siteVisitDynamicContent");
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
