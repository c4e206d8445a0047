package com.galriren.bgi;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

public class Chattabpageradapter extends FragmentPagerAdapter{

	Chat c;
	External_Chat e;

	public Chattabpageradapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		
		Fragment fragment = null;
		Log.e("adapter index", Integer.toString(index));

		
			switch (index) {

			case 0:
				c = new Chat();
				fragment = c;
				break;
			case 1:
				e = new External_Chat();
				fragment = e;
				break;

			}
		
		return fragment;
	}

	@Override
	public int getCount() {
		
		return Chattabpage.adapter_count;
	}
}
