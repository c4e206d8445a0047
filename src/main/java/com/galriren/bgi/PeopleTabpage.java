/*
 * Shows one employee's profile as two swipeable pages, Personal and Corporate, with an action-bar
 * tab for each. onCreate copies the launching intent's extras into static fields, where the page
 * fragments read them (Personalprofile reads empid, empimg, name, comname and desg). The ViewPager
 * and the tabs stay in step both ways: a tab selection sets the current page, and a swipe selects
 * the tab. The page index is also saved so the options menu can be rebuilt after each swipe.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

public class PeopleTabpage extends BaseActivity implements ActionBar.TabListener{

	/**
	 * These statics are shared with the page fragments and hold the values from the latest
	 * onCreate, so opening another profile overwrites them for every reader.
	 */
	static String name,empid,desg,dep,comname,desl,empimg;
	static String comid,empname,company;
	private ActionBar actionBar;
	private Personalandcorporateadapter mAdapter;
	private ViewPager viewPager;
	/**
	 * Each tab's index doubles as the ViewPager page index in onTabSelected, so this order must
	 * match the adapter's page order.
	 */
	private String[] tabs={"Personal","Corporate"};
	private SharedPreferences preferences;
	String tabid;
	public int pos;
	String value;
	/**
	 * Page index last reported by the page-change listener; it starts at 0 and picks the branch in
	 * optionmenu.
	 */
	int posNum;
	private Menu menuinstance;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.leftmenu);
		getSupportActionBar().setTitle("Employee Profile" );
		getSupportActionBar().getTitle();
		setContentView(R.layout.tab_page);
		Intent intent=getIntent();
		// The extras are stored before the pager gets its adapter below, so the fragments it
		// creates can read them.
		name=intent.getStringExtra("empname");
		empid=intent.getStringExtra("empid");
		desg=intent.getStringExtra("desg");
		dep=intent.getStringExtra("dep");
		comname=intent.getStringExtra("comname");
		desl=intent.getStringExtra("desl");
		empimg=intent.getStringExtra("empimg");
		viewPager=(ViewPager)findViewById(R.id.pager);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		actionBar=getSupportActionBar();
		// locate the tab specific fragment
		mAdapter=new Personalandcorporateadapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		// set the navigation 
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Tabs are added in array order, which keeps tab positions equal to page indices.
		for (String tab_name : tabs) {
			actionBar.addTab(actionBar.newTab().setText(tab_name).setTabListener(this));
		}
		// get the tab value
		tabid=getIntent().getStringExtra("tabValue");
		if(tabid!=null){
			// Integer.valueOf throws NumberFormatException for non-numeric text; for example "1"
			// opens on the Corporate tab.
			pos=Integer.valueOf(tabid);
			actionBar.setSelectedNavigationItem(pos);
			viewPager.setCurrentItem(pos);
			tabid=null;		
		}
		// The listener is registered after the start page is chosen, so a start page taken from
		// tabValue leaves posNum at 0.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			//page change listener viewpager
			//actionbar navigation item selected
			public void onPageSelected(int position) {
				// Mirrors a swipe onto the tab bar, records the page, and has onCreateOptionsMenu
				// run again for the new page.
				actionBar.setSelectedNavigationItem(position);
				posNum=position;
				invalidateOptionsMenu();
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// currentitem set in viewpager
		viewPager.setCurrentItem(tab.getPosition());
	}
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menuinstance=menu;
		boolean returnvalue=optionmenu(menu);
		return returnvalue;
	}
	// option menu 
	// networkconnect and option menu set
	public boolean optionmenu(Menu menu){
		boolean returnvalue=true;
		if(posNum==0){
			if(Utils_Net.haveNetworkConnection(this)){
				getMenuInflater().inflate(R.menu.homeonly, menu);
			}else{
				Utils_Net.showNoConnectionDialog(this);
				return false;
			}
		}else{
			if(Utils_Net.haveNetworkConnection(this)){
				getMenuInflater().inflate(R.menu.homeonly, menu);
			}else{
				Utils_Net.showNoConnectionDialog(this);
				return false;
			}
		}
		return returnvalue;
	}
	// option item selected set click
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up button calls toggle() and then falls into the default handling. The Home item
		// returns to HomePage.
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			// falls through to the default handling
		default:
			return super.onOptionsItemSelected(item);
		case R.id.Home:
			Intent home=new Intent(this,HomePage.class);
			// CLEAR_TOP closes any activities above an existing HomePage in the task instead of
			// stacking another copy on top.
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			return true;
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY","WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onBackPressed() {
		// call super class method
		super.onBackPressed();
		// finish this activity
		finish();
	}
}
