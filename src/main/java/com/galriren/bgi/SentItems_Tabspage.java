/*
 * Activity that shows sent mail in a single-page ViewPager with a matching action-bar tab, plus a
 * search bar built by Search. The pager and the tab stay in step both ways: selecting the tab
 * moves the pager, and paging selects the tab, records the page in posNum and rebuilds the options
 * menu. posNum then sends search and search-back clicks to the fragment the adapter holds for that
 * page. The Search menu item hides the action bar and shows the search bar, and the bar's back
 * button reverses this.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("NewApi")
public class SentItems_Tabspage extends BaseActivity implements ActionBar.TabListener 
{
 
    private ViewPager viewPager;
    private SentItems_TabsAdapter mAdapter;
    private android.support.v7.app.ActionBar actionBar;
	private Common_methods commonMethods ;
	private Search searchView;
	ActionBar supportActionBar;
    private Menu menuinstance;
    /**
     * Index of the page last selected; it decides both the menu built in optionmenu and the
     * fragment that receives search actions.
     */
    int posNum;
    String value;
    /**
     * Read in onBackPressed to choose the return screen; this class never assigns it, so the null
     * branch is taken unless other code sets it.
     */
    String tabid;
    int pageIndex;
    public int pos;
	protected int initialTab;
 
    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
    	
        super.onCreate(savedInstanceState);
        
        initialTab=0;
        supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle("SENT ITEMS");
        setContentView(R.layout.tab_page);
    
        // Must follow setContentView, because Search looks up its views in this activity's layout.
        searchView=new Search(this);

        posNum=0;
        pageIndex=0;
	        viewPager = (ViewPager) findViewById(R.id.pager);
	        actionBar = getSupportActionBar();
	        mAdapter = new SentItems_TabsAdapter(getSupportFragmentManager());
	        viewPager.setAdapter(mAdapter);
	        actionBar.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_TABS);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
		            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    // -1 is RelativeLayout.TRUE, which turns the centre-horizontal rule on.
		    lp2.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		    View convertView = LayoutInflater.from(this).inflate(R.layout.bizhub_notification, null);
		    TextView tab1 = (TextView)convertView.findViewById(R.id.tabname);
		    tab1.setText("SENT MAIL");
		    tab1.setGravity(Gravity.CENTER_HORIZONTAL);
		    tab1.setLayoutParams(lp2);
		    // The inflated view replaces the default tab label, and this activity is the tab
		    // listener, so selecting the tab moves the pager through onTabSelected.
		    actionBar.addTab(actionBar.newTab().setCustomView(convertView).setTabListener(this));
		    
		    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

		        @Override
		        public void onPageSelected(int position) {
		        	 actionBar.setSelectedNavigationItem(position);
				     posNum=position;
				     // The menu is rebuilt because optionmenu picks its content from posNum.
				     invalidateOptionsMenu();
		        }

		        @Override
		        public void onPageScrolled(int arg0, float arg1, int arg2){}
		        @Override
		        public void onPageScrollStateChanged(int arg0) {}
		    });

		    searchView.search_back_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					// Undoes what the Search menu item did: the keyboard is hidden, the bar is
					// removed and the action bar returns, and then the current page's fragment is
					// told through in_back or ex_back.
					commonMethods.hide_keypad(searchView.search_edittext);
					searchView.parent_search.setVisibility(View.GONE);
					supportActionBar.show();
					
					switch (posNum) 
					{
			          case 0:
			  				mAdapter.sentMailsFragment.in_back();			  				
			              break;
			          case 1:
			  				mAdapter.externalSentFragment.ex_back();		  				
							break;			              
			             
			        }
				}
			});
			
			searchView.search_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				String searchtext=searchView.search_edittext.getText().toString();
				
				// Text made only of spaces is ignored: removing the spaces must leave at least one
				// character. For example, "   " becomes "" with length 0, so no search runs.
				if(searchtext.replace(" ", "").length() > 0 && !searchtext.isEmpty())
				{
					switch (posNum) 
					{
				          case 0:
				  				mAdapter.sentMailsFragment.in_search(searchtext);			  				
				              break;
				          case 1:
				  				mAdapter.externalSentFragment.ex_search(searchtext);		  				
								break;				        
				    }
				}
			}
	    });	
    }
 
    @Override
    public void onTabSelected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft){viewPager.setCurrentItem(tab.getPosition());}

    @Override
    public void onTabUnselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {}

    @Override
    public void onTabReselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {}

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
		menuinstance=menu;
        return optionmenu(menu);
    }
      
    private boolean optionmenu(Menu menu)
    {
    	boolean b=true;
    	supportActionBar.show();
    	
		// Offline, only the home-only menu is inflated and true is returned, so search is not
		// offered without a connection.
		if(Utils_Net.haveNetworkConnection(this))
		{
    	
        if(posNum==0)
        {
            getMenuInflater().inflate(R.menu.tabpage, menu);
            b=true;
            MenuItem item=menu.findItem(R.id.Search);
            // The fragment's static searchicon flag decides whether Search is offered; the item
            // stays in the menu but is hidden.
            if(! Sent_Mails.searchicon)
            {
            	item.setVisible(false);
            }
        }
        else if(posNum==1)
        {
        	getMenuInflater().inflate(R.menu.tabpage, menu);
        	b=true;
            MenuItem item=menu.findItem(R.id.Search);
            if(! External_SentMails.searchicon)
            {
            	item.setVisible(false);
            }
        }
        else
        {
            // Returning false for any other page means no menu is shown.
            b=false;
        }
		}
		else 
		{
			getMenuInflater().inflate(R.menu.homeonly, menu);
		}
        return b;
    }
  
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    boolean menuCheck = true;
	
	    switch (item.getItemId()) 
	    {
	        case android.R.id.home:
	            toggle();
	            menuCheck = super.onOptionsItemSelected(item);
	            break;
	        case R.id.Search:
	 
	        	 // Common_methods is created on the first Search tap and reused on later ones.
	        	 if(commonMethods ==null)
	        	 {
	        		 commonMethods =new Common_methods(SentItems_Tabspage.this);
	        	 }
	        	 commonMethods.call_keypad(searchView.search_edittext);
			
	        	supportActionBar.hide();
	    		searchView.parent_search.setVisibility(View.VISIBLE);
	    		// Each time the bar opens, the field starts empty.
	    		searchView.search_edittext.setText("");
	    		searchView.search_edittext.setFocusable(true);
	        	menuCheck = true;
	            break;
	        case R.id.Home:
	        	Intent home = new Intent(this,HomePage.class);
	        	// CLEAR_TOP removes the activities above an existing HomePage instead of stacking
	        	// a new copy on top.
	        	home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	startActivity(home);
				break;
				  
	        default:
	            menuCheck = super.onOptionsItemSelected(item);
	    }
	    return menuCheck;
	}
  
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		// This is for Bug #19917
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
		"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}
	
	@Override
    public void onBackPressed()
    {
    	// Exceptions in this routing are swallowed, and the default back behaviour is never
    	// called; a tabid other than null, "0" or "1" does nothing.
    	try
    	{
    		if(tabid==null)
        	{
    			Intent home = new Intent(this,HomePage.class);
	        	home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	startActivity(home);
        	}
    		else if(tabid.equals("0"))
	        {
    			// tabValue passes the wanted tab index on to TabPage.
    			Intent home = new Intent(this,TabPage.class);
	        	home.putExtra("tabValue", "0");
	        	startActivity(home);
	        }
	        else if(tabid.equals("1"))
	        {
	        	Intent home = new Intent(this,TabPage.class);
	        	home.putExtra("tabValue", "1");
	        	startActivity(home);
	        }
    	}
    	catch(Exception e)
    	{}
    }
}
