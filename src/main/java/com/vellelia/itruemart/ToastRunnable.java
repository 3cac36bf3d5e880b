/*
 * Shows the notification's inflated view as a long, centered toast. It runs on the main looper and
 * uses the application context, which outlives the service.
 */
package com.vellelia.itruemart;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

class ToastRunnable implements Runnable {

	final View view;
	final GcmIntentService service;

	ToastRunnable(GcmIntentService service, View view) {
		this.service = service;
		this.view = view;
	}

	@Override
	public void run() {
		Toast toast = new Toast(service.getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}


}
