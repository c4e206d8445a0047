/*
 * Shows two action-bar tabs, "Personal" and "Corporate", over a ViewPager filled by
 * TabsPagerAdapter, and keeps tab and page in step in both directions. Selecting a tab moves the
 * pager through onTabSelected. Swiping fires onPageSelected, which selects the matching tab,
 * records the page in posNum and rebuilds the options menu. optionmenu then picks the menu for
 * that page, and shows one only when a network connection is present. An optional "tabValue"
 * intent extra chooses the starting page, and both the Home item and the back key return to
 * HomePage.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class Personalprofileview extends BaseActivity implements ActionBar.TabListener{
	
    private ActionBar actionBar;
    private ViewPager viewPager;
    private TabsPagerAdapter mAdapter;
    private String[] tabs = {"Personal","Corporate"};
    public int pos;
    String tabid;
    private SharedPreferences preferences;
    private Menu menuinstance;
    String value;
    int posNum;
   
   @SuppressLint("NewApi")
@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		if(findViewById(R.id.menu_frame) == null) 
		{
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.leftmenu);
		getSupportActionBar().setTitle("My Enterprise");
		getSupportActionBar().getTitle();
		}
		else
		{
			View rj = new View(this);
					
		}
		
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame,new MenuFragment()).commit();
		
		setContentView(R.layout.tab_page);
		viewPager = (ViewPager) findViewById(R.id.pager);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		 
		actionBar = getSupportActionBar();
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(mAdapter);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		 
		for (String tab_name : tabs) 
		{
			actionBar.addTab(actionBar.newTab().setText(tab_name).setTabListener(this));
		}
		// The extra must be a decimal page index such as "1", since Integer.valueOf throws
		// NumberFormatException on any other text. When the extra is missing, the pager stays at
		// its first page.
		tabid=getIntent().getStringExtra("tabValue");
		
		if(tabid!=null)
		{
			Log.e("page", "page");
			this.pos=Integer.valueOf(tabid);
			actionBar.setSelectedNavigationItem(pos);
			viewPager.setCurrentItem(pos);
			this.tabid=null;
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		@Override
		public void onPageSelected(int position) {
			actionBar.setSelectedNavigationItem(position);
			posNum=position;
			// invalidateOptionsMenu makes the system call onCreateOptionsMenu again, so optionmenu
			// runs with the posNum just stored.
			invalidateOptionsMenu();
			
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

        });
	}
   
   
   @Override
   public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) 
   {
	   
      viewPager.setCurrentItem(tab.getPosition());
   }
 
   @Override
   public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
   }
 
   @Override
   public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
   }
   
@Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
    	 menuinstance=menu;
        // Inflate the menu; this adds items to the action bar if it is present.
    return optionmenu(menu);
    
    }
/**
 * Chooses the menu by page. Page 0 gets my_enterprise. Page 1 gets external_mail only when value
 * equals "6", and a null value does not match. Every other case gets homeonly. Without a network
 * connection it shows the no-connection dialog and returns false, so no menu is displayed.
 */
public boolean optionmenu(Menu menu)
{
	if(posNum==0)
	{
	if (Utils_Net.haveNetworkConnection(this)) 
	{		
		getMenuInflater().inflate(R.menu.my_enterprise, menu);
	return true;
	} 
	else
	{
	Utils_Net.showNoConnectionDialog(this);
	}
	}
	else if(posNum==1 && "6".equals(value))
	{
		if (Utils_Net.haveNetworkConnection(this)) 
		{		
			getMenuInflater().inflate(R.menu.external_mail, menu);
		return true;
		}
		else
		{
		Utils_Net.showNoConnectionDialog(this);
		}
	}

	else
	{
		
			if (Utils_Net.haveNetworkConnection(this)) 
			{		
				getMenuInflater().inflate(R.menu.homeonly, menu);
			return true;
			}
			else
			{
			Utils_Net.showNoConnectionDialog(this);
			}
	
		
	}
	return false;
}
@Override
public boolean onOptionsItemSelected(MenuItem item) 
{
    // Handle item selection
    switch (item.getItemId()) 
    {
	    case android.R.id.home:
	    	toggle();
	        return super.onOptionsItemSelected(item);

    case R.id.Home:
	        Intent home=new Intent(this,HomePage.class);
	        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(home);
	    return true;
	    
	    default:
	            return super.onOptionsItemSelected(item);
    }
}

@Override
public void onSaveInstanceState(Bundle outState)
{
	outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
	super.onSaveInstanceState(outState);
}

/**
 * Back does not finish this screen directly. It starts HomePage with FLAG_ACTIVITY_CLEAR_TOP,
 * which, if HomePage is already in the task, brings it to the front and closes the activities
 * above it, this one included.
 */
@Override
public void onBackPressed()
{
	Intent home=new Intent(this,HomePage.class);
    home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(home);
}
}
