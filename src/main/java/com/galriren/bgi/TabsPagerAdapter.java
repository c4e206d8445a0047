package com.galriren.bgi;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages 0 to 2 match the tab order added in TabPage.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter 

{
	Inbox_tab _in_mail;	
	Discussion_tab _discuss;
	Directory_tab _direct;
	ExternalInbox_tab _ex_mail;
	public TabsPagerAdapter(FragmentManager fm) 
	{
		super(fm);
	}
	
	
 
	 /**
	  * This is called only when the FragmentManager has no fragment for the index. Each fragment
	  * field is set at that point, so it stays null until its page is first built.
	  */
	 @Override
    public Fragment getItem(int index) 
    {
        switch (index) 
        {
        case 0:
        	 _in_mail = new Inbox_tab();
        	 return _in_mail;
        	 
        case 1:
				_discuss = new Discussion_tab();
				return _discuss;
        
        case 2:
        	 	_direct = new Directory_tab();
				return _direct;
        
        }
 
        return null;
    }
 
    /**
     * This must equal the three tabs added in TabPage.onCreate.
     */
    @Override
    public int getCount()
    {
        // get item count - equal to number of tabs
        return 3;
    }
   
}
