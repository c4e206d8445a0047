package com.galriren.bgi;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * Single-page adapter. The page-0 fragment is kept in sentMailsFragment so the activity can
 * forward search and back calls to it.
 */
public class SentItems_TabsAdapter extends FragmentPagerAdapter  {
    
 	Sent_Mails sentMailsFragment;
	External_SentMails externalSentFragment;
	
    public SentItems_TabsAdapter(FragmentManager fm)
    {
        super(fm); 
    }
 
    @Override
    public Fragment getItem(int index)
    {
     	
    	Sent_Mails returnFragment = null;
    	
    	switch (index) 
    	{
        case 0:
        	sentMailsFragment= new Sent_Mails();
        	returnFragment = sentMailsFragment;
            break;
        
        }
    	return returnFragment;		
    }
 
    /**
     * A page restored with the activity (after a rotation) does not pass through getItem, so the
     * field is taken from the fragment the pager shows.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        sentMailsFragment = (Sent_Mails) super.instantiateItem(container, position);
        return sentMailsFragment;
    }

    @Override
    public int getCount()
    {
        // One page, so the pager only ever asks getItem for index 0.
        return 1;
    }
	
}
