/*
 * Keeps the activity in step with the pager. On each page selection it records the current tab for
 * back handling, updates the tab highlight and reports that page's name to analytics.
 */
package com.vellelia.itruemart;

import android.support.v4.view.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final MainActivity activity;

	PageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int selectedPage) {

		activity.currentTab = selectedPage;
		activity.highlightTab(selectedPage);
		activity.analytics.trackScreen(activity.getApplication(), activity.analyticsPages[selectedPage]);
	
	}


}
