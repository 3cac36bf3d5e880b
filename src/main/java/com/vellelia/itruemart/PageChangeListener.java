package com.vellelia.itruemart;

import android.support.v4.view.dk;

class PageChangeListener extends dk {

	final MainActivity activity;

	PageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int selectedPage) {

		activity.currentTab = selectedPage;
		activity.highlightTab(selectedPage);
		activity.analytics.trackScreen(activity.getApplication(), activity.analyticsPages[selectedPage]);
	
	}


}
