/*
 * Handles the Home tab button: it switches the pager to page 0, whose change listener updates the
 * highlight, then reloads the Home web page.
 */
package com.vellelia.itruemart;

import android.view.View;

import com.vellelia.itruemart.web.HomeFragment;

class MainTabClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.pager.setCurrentItem(0);
		HomeFragment.reloadPage();
	
	}


}
