/*
 * Supplies the four web fragments to MainActivity's pager by position: 0 Home, 1 Everyday Wow, 2
 * Orders, 3 Profile. FragmentPagerAdapter calls getItem only when no fragment exists yet for a
 * position, so each one is built once and then reused. Positions outside 0 to 3 fall back to a
 * Home fragment.
 */
package com.vellelia.itruemart;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vellelia.itruemart.web.EverydayWowFragment;
import com.vellelia.itruemart.web.HomeFragment;
import com.vellelia.itruemart.web.OrdersFragment;
import com.vellelia.itruemart.web.ProfileFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

	final MainActivity activity;

	public TabPagerAdapter(MainActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;

		switch (position) {
			case 0:
				fragment = new HomeFragment();
				break;
			case 1:
				fragment = new EverydayWowFragment();
				break;
			case 2:
				fragment = new OrdersFragment();
				break;
			case 3:
				fragment = new ProfileFragment();
				break;
			default:
				fragment = new HomeFragment();
				break;
		}
		return fragment;
	
	}

	@Override
	public int getCount() {
		return 4;
	}


}
