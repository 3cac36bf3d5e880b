/*
 * Receives the reply to the push token request sent by SplashActivity.sendTokenToServer. A
 * non-null response stores the current time in epoch seconds as "time_past" in the default
 * preferences. SplashActivity.onCreate later reads that value to decide on a weekly resend.
 */
package com.vellelia.itruemart;

import android.preference.PreferenceManager;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class PushSetResponseHandler extends AjaxCallback {

	final SplashActivity activity;

	PushSetResponseHandler(SplashActivity activity) {
		this.activity = activity;
	}

	public void callback(String url, String response, AjaxStatus status) {
		// AQuery hands on no response when the request failed
		if (response != null) {
			activity.currentTime = (int)(System.currentTimeMillis() / 1000L);
			PreferenceManager.getDefaultSharedPreferences(activity.context).edit().putInt("time_past", activity.currentTime).apply();
		}
		super.callback(url, response, status);
	}

	@Override
	public void callback(String url, Object response, AjaxStatus status) {
		callback(url, (String) response,status);
	}


}
