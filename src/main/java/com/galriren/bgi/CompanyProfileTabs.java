/*
 * Builds the nine fragments behind the company profile's pager, creating a new fragment for each
 * position from 0 to 8.
 */
package com.galriren.bgi;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The nine pages of a company profile, in the order of Companytabsadapter's tab titles.
 */
public class CompanyProfileTabs extends FragmentPagerAdapter {

	public CompanyProfileTabs(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {

		switch (index) {
		case 0:
			return new HomeProfile_tab();
		case 1:
			return new CorporateProfile_tab();
		case 2:
			return new Management_tab();
		case 3:
			return new Achievements_tab();
		case 4:
			return new MarketPresence();
		case 5:
			return new ProductSearch_tab();
		case 6:
			return new Lookout_tab();
		case 7:
			return new SupportCollateral_tab();
		case 8:
			return new ContactInformation_tab();
		}
		// Any index outside 0 to 8 gives null; getCount keeps the pager within that range.
		return null;
	}

	@Override
	public int getCount() {
		// Must match the number of cases above and the number of tab titles.
		return 9;
	}
}
