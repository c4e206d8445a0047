/*
 * Hosts two tender lists, Oman at position 0 and GCC at position 1, as action-bar tabs over a
 * swipeable pager, keeping tab, page and options menu in step. A tab click moves the pager in
 * onTabSelected. The resulting page change reaches onPageSelected, which selects the tab, records
 * the position and calls updateMenu. updateMenu decides whether Search shows and forces
 * onCreateOptionsMenu to run again. A static reference to the live instance lets other code set
 * the per-tab badge counts until onDestroy clears it.
 */
package com.galriren.bgi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galriren.bgi.BaseActivity;
import com.galriren.bgi.HomePage;
import com.galriren.bgi.R;
import com.galriren.bgi.Utils_Net;
import com.galriren.bgi.adapter.TenderTabAdapter;
import com.galriren.bgi.library.utils.CustomViewPager;

public class TendersTabActivity extends BaseActivity implements ActionBar.TabListener {
    /**
     * Set in onCreate so other code can reach the updateXNotificationCount methods. Cleared in
     * onDestroy.
     */
    public static TendersTabActivity tendersTabActivity;
    private ActionBar actionBar;
    private CustomViewPager viewPager;
    private TenderTabAdapter mAdapter;
    private SharedPreferences preferences;
    /**
     * Read by onCreateOptionsMenu and set only through updateMenu.
     */
    private boolean hideSearchMenu = false;
    /**
     * Intent extra cameFrom; "Gcc" in any letter case opens the GCC tab first, and any other value
     * opens the Oman tab.
     */
    private String sCameFrom = "";
    private String sOmanNotificationCount = "";
    private RelativeLayout Rl_gccNotification, Rl_omanNotification;
    private TextView Tv_gccNotificationCount, Tv_omanNotificationCount;
    /**
     * 0 for the Oman tab, 1 for GCC; mirrors the pager's current page.
     */
    private int currentTabPosition = 0;
    /**
     * Consulted by updateMenu only while the Oman tab is current; when false, Search is hidden
     * there.
     */
    public static boolean isOmanTenderDataAvailable = false;

@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tender_tab_screen);
        tendersTabActivity = this;
        initialize();

        // Registered after initialize has already chosen the first page, so that first choice
        // never reaches this listener; initialize calls updateMenu itself for it.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // on changing the page
                // make respected tab selected
                actionBar.setSelectedNavigationItem(position);
                currentTabPosition = position;
                updateMenu();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initialize() {

        viewPager = (CustomViewPager) findViewById(R.id.tenderTab_pager);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Notification count stored under the Tender key in default preferences.
        sOmanNotificationCount = preferences.getString("Tender", "");
        sCameFrom = getIntent().getStringExtra("cameFrom");

        // Initialize the action bar
        actionBar = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.drawable.leftmenu);
        actionBar.setTitle(getResources().getString(R.string.tender_label_title));

        // Set the tab navigation mode
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        mAdapter = new TenderTabAdapter(getSupportFragmentManager());

        viewPager.setAdapter(mAdapter);
        // A limit of 1 keeps the page next to the current one alive; with two pages, both stay
        // loaded.
        viewPager.setOffscreenPageLimit(1);
        // Tabs are added only after tab navigation mode is set above; their order, Oman then GCC,
        // must match the adapter's page positions.
        setUpTab();

        // Tab and pager are both set here because the page listener is not attached yet. For
        // example, cameFrom "GCC" selects tab 1 and page 1 and hides Search.
        if(sCameFrom.equalsIgnoreCase("Gcc")) {
            actionBar.setSelectedNavigationItem(1);
            viewPager.setCurrentItem(1);
            currentTabPosition = 1;
            updateMenu();
        }else{
            actionBar.setSelectedNavigationItem(0);
            viewPager.setCurrentItem(0);
            currentTabPosition = 0;
            updateMenu();
        }
        if(sOmanNotificationCount.length()>0) {
        }
    }

    public void updateMenu() {
        if(currentTabPosition==0){
            // For example, on the Oman tab with data available, hideSearchMenu becomes false and
            // Search shows; without data it is hidden, and the GCC tab always hides it.
            // invalidateOptionsMenu makes the system call onCreateOptionsMenu again.
            hideSearchMenu = isOmanTenderDataAvailable ? false : true;
            invalidateOptionsMenu();
        }else{
            hideSearchMenu=true;
            invalidateOptionsMenu();
        }
    }

    private void setUpTab(){

        // Each tab gets its own inflated copy of the same badge layout, so the two badges and
        // labels are separate views held in the fields.
        View convertView = (View) LayoutInflater.from(this).inflate(R.layout.bizhub_notification, null);
        Rl_omanNotification = (RelativeLayout) convertView.findViewById(R.id.Circlehub);
        Tv_omanNotificationCount = (TextView) convertView.findViewById(R.id.hubcount);
        TextView Tv_omanName = (TextView) convertView.findViewById(R.id.tabname);
        Tv_omanName.setGravity(Gravity.CENTER_HORIZONTAL);
        Tv_omanName.setText(getResources().getString(R.string.tender_label_omanTender));

        View convertViewGcc = (View) LayoutInflater.from(this).inflate(R.layout.bizhub_notification, null);

        Rl_gccNotification = (RelativeLayout) convertViewGcc.findViewById(R.id.Circlehub);
        Tv_gccNotificationCount = (TextView) convertViewGcc.findViewById(R.id.hubcount);
        TextView Tv_omanNameGcc = (TextView) convertViewGcc.findViewById(R.id.tabname);
        Tv_omanNameGcc.setGravity(Gravity.CENTER_HORIZONTAL);
        Tv_omanNameGcc.setText(getResources().getString(R.string.tender_label_gccTender));


        // Added first, so this custom view becomes tab 0.
        actionBar.addTab(actionBar.newTab().setCustomView(convertView)
                .setTabListener(this));
        actionBar.addTab(actionBar.newTab().setCustomView(convertViewGcc)
                .setTabListener(this));
    }

    /**
     * Moving the pager fires onPageSelected, which records the position and refreshes the menu.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // on tab selected
        // show respected fragment view
        viewPager.setCurrentItem(tab.getPosition());

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {

    }


    /**
     * Makes the GCC badge visible and sets its text; nothing in this class hides it again, and it
     * needs setUpTab to have run in onCreate.
     */
    public void updateGccNotificationCount(String count) {
        Rl_gccNotification.setVisibility(View.VISIBLE);
        Tv_gccNotificationCount.setText(count);
    }

    public void updateOmanNotificationCount(String count) {
        Rl_omanNotification.setVisibility(View.VISIBLE);
        Tv_omanNotificationCount.setText(count);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Offline, only the home menu is inflated, so Search never shows, whatever hideSearchMenu
        // holds.
        if (Utils_Net.haveNetworkConnection(this)) {
            getMenuInflater().inflate(R.menu.tendertabpage, menu);
            if(hideSearchMenu) {
                MenuItem item = menu.findItem(R.id.Search);
                item.setVisible(false);
            }else {
                MenuItem item = menu.findItem(R.id.Search);
                item.setVisible(true);
            }
            MenuItem itemdrop=menu.findItem(R.id.dropdown);
            // The dropdown item in this menu is hidden on this screen in every case.
            itemdrop.setVisible(false);

        } else
            getMenuInflater().inflate(R.menu.homeonly, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // After toggle runs, the event is still passed to the superclass.
                toggle();
                return super.onOptionsItemSelected(item);

            // Read is consumed without any action.
            case R.id.Read:
                return true;

            case R.id.Search:
            {
                Intent search = new Intent(this, OmanTenderSearchPage.class);
                startActivity(search);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            return true;

            case R.id.Home:
            {
                Intent home = new Intent(this, HomePage.class);
                // CLEAR_TOP reuses an existing HomePage on the stack and finishes the activities
                // above it.
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
            }
            return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to HomePage rather than the previous screen, then finishes this activity.
        Intent home = new Intent(this, HomePage.class);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
        finish();
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static reference, so it is cleared only
        // if it still points here.
        if (tendersTabActivity == this) {
            tendersTabActivity = null;
        }
        super.onDestroy();
    }
}
