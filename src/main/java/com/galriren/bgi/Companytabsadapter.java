/*
 * Shows a company's profile as nine swipeable pages, kept in step with nine action bar tabs. The
 * tab titles come from the title array and the company name from the launching intent. Swiping
 * updates the selected tab and the static tabpos, and clicking a tab moves the pager, so either
 * control drives the other. Showing a page whose tab has not set its static finish flag opens a
 * non-cancellable loading dialog. The static progressbarstop dismisses that dialog and is also
 * called on destroy.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

@SuppressLint("NewApi") 
public class Companytabsadapter extends BaseActivity implements  ActionBar.TabListener {
	private ViewPager viewPager;
	private CompanyProfileTabs mAdapter;
	ActionBar actionBar;
	/**
	 * Public and static, so the index of the last page swiped to can be read without an instance.
	 */
	public static int tabpos=0;
	String[] title={"HOME PROFILE","CORPORATE PROFILE","MANAGEMENT","ACHIEVEMENTS","MARKET PRESENCE","PRODUCT & SERVICES","LOOKOUT","SUPPORT COLLATERAL","CONTACT INFORMATION"};
	String Companyname,tabid;
	public int pos;
	/**
	 * A single dialog reference is held statically so the static progressbarstop can reach it.
	 * Each call to progressbar replaces it.
	 */
	static LoadingDialog ld;

public static void progressbarstop() {
		if(ld!=null)
		ld.dismiss();
	}
	
@Override
@SuppressLint("NewApi")
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	Intent mIntent=getIntent();

	// Every tab's finish flag is reset, so each page counts as not yet loaded when this screen
	// opens.
	HomeProfile_tab.finish=false;
	CorporateProfile_tab.finish=false;
	Management_tab.finish=false;
	Achievements_tab.finish=false;
	MarketPresence.finish=false;

	ProductSearch_tab.finish=false;
	Lookout_tab.finish=false;
	SupportCollateral_tab.finish=false;
	ContactInformation_tab.finish=false;
	
	
	Companyname=mIntent.getStringExtra("companyname");
	actionBar = getSupportActionBar();
	actionBar.setDisplayHomeAsUpEnabled(true);
	actionBar.setHomeAsUpIndicator(R.drawable.mail_back);	
	actionBar.setTitle(Companyname);		

	setContentView(R.layout.tab_page);
	viewPager = (ViewPager) findViewById(R.id.pager);
	mAdapter = new CompanyProfileTabs(getSupportFragmentManager());
	viewPager.setAdapter(mAdapter);
	
	actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

	// Adding Tabs
	LayoutInflater inflater=LayoutInflater.from(this);
	View convertView;
	TextView tab1;
	// Tabs are added in title order, so the tab index, the title index and the pager position are
	// always the same number.
	for (int i = 0; i < title.length; i++) {	
		 convertView = inflater.inflate(R.layout.bizhub_notification, null);
		tab1 = (TextView) convertView.findViewById(R.id.tabname);
		tab1.setText(title[i]);
		tab1.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		actionBar.addTab(actionBar.newTab().setCustomView(convertView).setTabListener(this));
	}
	tabid=mIntent.getStringExtra("tabvalue");
	if (tabid != null) {
		// tabvalue must be a numeric string; for example "3" opens ACHIEVEMENTS directly. A
		// non-numeric value makes Integer.valueOf throw.
		pos=Integer.valueOf(tabid);
		actionBar.setSelectedNavigationItem(pos);
		viewPager.setCurrentItem(pos);
		tabid=null;

	}	
viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// on changing the page
			// make respected tab selected
			tabpos=position;
			actionBar.setSelectedNavigationItem(position);

			// && binds tighter than ||, so each position is tested only against its own tab's
			// flag. Positions 0 and 4 never show the dialog; for example, swiping to 4 (MARKET
			// PRESENCE) while MarketPresence.finish is false shows nothing.
			if (position == 1 && !CorporateProfile_tab.finish ||
				position == 2 && !Management_tab.finish ||
				position == 3 && !Achievements_tab.finish 	
				|| position == 5 && !ProductSearch_tab.finish 	||
				position == 6 && !Lookout_tab.finish 	||
				position == 7 && !SupportCollateral_tab.finish 	||
				position == 8 && !ContactInformation_tab.finish 					
				) {
				progressbar();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	});
}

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
public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	MenuInflater MI=getMenuInflater();
	MI.inflate(R.menu.homeonly, menu);
	return true;
}
@Override
public boolean onOptionsItemSelected(final MenuItem menu) {

	switch (menu.getItemId()) {
	case R.id.Home:
		Intent home = new Intent(Companytabsadapter.this,HomePage.class);
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(home);
		return true;
	// This case has no return, so after going back it falls through to the default branch.
	case android.R.id.home :
		super.onBackPressed();
	default:
		return super.onOptionsItemSelected(menu);
	}

}

@Override
public void onRestoreInstanceState(Bundle savedInstanceState) {
	super.onRestoreInstanceState(savedInstanceState);
}

@Override
public void onSaveInstanceState(Bundle savedInstanceState) {
	// State is saved through the superclass only when the bundle is non-null.
	if (savedInstanceState != null) {
		super.onSaveInstanceState(savedInstanceState);

	}
}
public void progressbar()
{
	ld=new LoadingDialog(this);
	ld.setCancelable(false);
	ld.show();
}

@Override
public void onBackPressed() {
	// Back just finishes this activity, and onDestroy then dismisses any loading dialog still
	// open.
	finish();
}

@Override
public void onDestroy() {
	// The dialog is dismissed and its static reference cleared before the superclass tears down
	// the activity.
	progressbarstop();
	ld = null;
	super.onDestroy();
}
}
