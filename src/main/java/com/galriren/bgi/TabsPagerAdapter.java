package com.galriren.bgi;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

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
	  * field is set at that point, or by instantiateItem for a page restored with the activity.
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
 
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        Object fragment = super.instantiateItem(container, position);
        switch (position)
        {
        case 0:
        	 _in_mail = (Inbox_tab) fragment;
        	 break;
        case 1:
        	 _discuss = (Discussion_tab) fragment;
        	 break;
        case 2:
        	 _direct = (Directory_tab) fragment;
        	 break;
        }
        return fragment;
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
