package com.vellelia.itruemart;

import android.os.CountDownTimer;

class ToastCountdownTimer extends CountDownTimer {

	final MainActivity activity;

	ToastCountdownTimer(MainActivity activity, long future, long delay ) {
		super(future, delay);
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
