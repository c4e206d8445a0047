/*
 * Supplies the three pager fragments in fixed order (Discussion, Reminders, Notes) and keeps
 * references to them in d, r and n so the tab activity can call the visible page. getItem builds
 * new fragments, and instantiateItem records whichever instance the pager actually uses, new or
 * restored.
 */
package com.galriren.bgi;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class Biz_Hub_TabsAdapter extends FragmentPagerAdapter
{
  public Discussion_BizHub_Main d;
  public Reminder_main r;
  public Note_Main n;
  
  public Biz_Hub_TabsAdapter(FragmentManager fm,Context cn) 
  {
    super(fm);
  }

  /**
   * Fields are set here when this adapter creates a fragment, and by instantiateItem for those
   * restored by the FragmentManager.
   */
  @Override
  public Fragment getItem(int index) 
  {	 
    // Any index outside 0 to 2 returns null.
    Fragment fragment=null;

    switch (index) 
    {
    case 0:   
        d=new Discussion_BizHub_Main();
        fragment=d;
  	   break;
  	   
    case 1:       
        r=new Reminder_main();
  	  fragment=r;
  	  break;
  	  
    case 2:       
        n=new Note_Main();
        fragment=n;
    
     break;	  
     
    }
   
    return fragment;
  }
  
  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
    // The superclass reuses a fragment already held by the FragmentManager and calls getItem only
    // when none exists, so this is where restored fragments are captured.
    Object fragment = super.instantiateItem(container, position);
    switch (position)
    {
    case 0:
        d = (Discussion_BizHub_Main) fragment;
        break;
    case 1:
        r = (Reminder_main) fragment;
        break;
    case 2:
        n = (Note_Main) fragment;
        break;
    }
    return fragment;
  }

  @Override
  public int getCount() 
  {
    // Must match the three tabs added by the activity.
    return 3;
  }
  
}
