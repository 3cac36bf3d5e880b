/*
 * Handles the Orders tab button. It switches to page 2 and shows the first promo message once per
 * activity instance, using the activity's flag. It then reloads the Orders page.
 */
package com.vellelia.itruemart;

import android.view.View;

import com.vellelia.itruemart.web.OrdersFragment;

class OrderTabClickListener implements View.OnClickListener {

	final MainActivity activity;

	OrderTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
	
		activity.pager.setCurrentItem(2);
		if (!activity.orderLoaded) {
			activity.showWarning(activity.promoMessages[0]);
			activity.orderLoaded = true;
		}
		OrdersFragment.reloadPage();
	
	}


}
