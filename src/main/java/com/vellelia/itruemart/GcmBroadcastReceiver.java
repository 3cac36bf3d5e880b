/*
 * Redirects each received push intent to GcmIntentService, started under a wake lock by
 * WakefulBroadcastReceiver, and sets the broadcast's result code to OK.
 */
package com.vellelia.itruemart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// GcmIntentService calls completeWakefulIntent when it is done
		startWakefulService(context, intent.setClass(context, GcmIntentService.class));
		setResultCode(Activity.RESULT_OK);
	}


}
