/*
 * Handles the Everyday Wow tab button: it switches the pager to page 1, which updates the
 * highlight, then reloads that page.
 */
package com.vellelia.itruemart;

import android.view.View;

import com.vellelia.itruemart.web.EverydayWowFragment;

class WowTabClickListener implements View.OnClickListener {

	final MainActivity activity;

	WowTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		activity.pager.setCurrentItem(1);
		EverydayWowFragment.reloadPage();
	
	}


}
