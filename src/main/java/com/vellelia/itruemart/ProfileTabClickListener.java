/*
 * Handles the Profile tab button. It switches to page 3 and shows the second promo message once
 * per activity instance. It then reloads the Profile page.
 */
package com.vellelia.itruemart;

import android.view.View;

import com.vellelia.itruemart.web.ProfileFragment;

class ProfileTabClickListener implements View.OnClickListener {

	final MainActivity activity;

	ProfileTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		activity.pager.setCurrentItem(3);
		if (!activity.profileLoaded) {
			activity.showWarning(activity.promoMessages[1]);
			activity.profileLoaded = true;
		}
		ProfileFragment.reloadPage();
	
	}


}
