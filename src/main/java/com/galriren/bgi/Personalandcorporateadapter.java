/*
 * Builds the profile fragment for each pager index on demand; getCount fixes the pager at two
 * pages.
 */
package com.galriren.bgi;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two pages of an employee profile: 0 "Personal", 1 "Corporate".
 */
public class Personalandcorporateadapter extends FragmentPagerAdapter {

	public Personalandcorporateadapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {

		switch (index) {
		case 0:
			return new Personalprofile();
		case 1:
			return new Corporateprofile();
		}
		// The pager asks only for indexes below getCount's 2, so no other index reaches this line.
		return null;
	}

	@Override
	public int getCount() {
		return 2;
	}
}
