/*
 * Re-shows the activity's toast on each tick and once more at the end. It reads activity.toast
 * every time, so a newer warning takes over from the one being repeated.
 */
package com.vellelia.itruemart;

import android.os.CountDownTimer;

class ToastCountdownTimer extends CountDownTimer {

	final MainActivity activity;

	ToastCountdownTimer(MainActivity activity, long millisInFuture, long countDownInterval ) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.toast.show();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.toast.show();
	}


}
