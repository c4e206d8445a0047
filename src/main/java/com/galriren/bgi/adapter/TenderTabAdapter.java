/*
 * Supplies the two pages of the tender tabs: index 0 creates the Oman tender list fragment and
 * index 1 the GCC message fragment.
 */
package com.galriren.bgi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galriren.bgi.fragment.GccTenderFragment;
import com.galriren.bgi.fragment.OmanTenderFragment;

public class TenderTabAdapter extends FragmentPagerAdapter {
	
	/**
	 * Hold the most recently created instance of each page, replaced whenever getItem runs again
	 * for that index.
	 */
	OmanTenderFragment omanTender;
	GccTenderFragment gccTender;
	

	public TenderTabAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {

		// Any index other than 0 or 1 returns null; getCount limits the pager to those two.
		Fragment fragment = null;
		
		switch (index) {
		
		case 0:
			omanTender=new OmanTenderFragment();
			fragment=omanTender;
			break;
		case 1:
			gccTender=new GccTenderFragment();
			fragment=gccTender;
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		
		return 2;
	}
}
