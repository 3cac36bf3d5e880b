/*
 * Registers the device for cloud messaging off the main thread. doInBackground runs
 * registerDevice, which gets the GoogleCloudMessaging instance if needed, registers, sends the
 * token to the server and caches it on SplashActivity. onPostExecute then logs the resulting
 * status message on the main thread.
 */
package com.vellelia.itruemart;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

class RegisterTask extends AsyncTask {

	final SplashActivity activity;

	RegisterTask(SplashActivity activity) {
		this.activity = activity;
	}

    protected String registerDevice(Void... params) {
        String msg = "";
        try {
            if (activity.gcm == null) {
                activity.gcm = GoogleCloudMessaging.getInstance(activity.context);
            }
            // An exception here or in sending skips the caching below. Nothing is stored, so the
            // next launch tries to register again.
            activity.registrationId = activity.gcm.register(activity.senderId);
            activity.sendTokenToServer(activity.registrationId);
            activity.storeRegistrationId(activity.context, activity.registrationId);
            msg = "Device registered";
        } catch (Exception ex) {
            msg = "Error :" + ex.getMessage();
        }
        return msg;
     }


    protected void logResult(String msg) {
        Log.i("MSG: ", msg);
    }


    @Override
    protected Object doInBackground(Object[] params) {
		return registerDevice((Void[])params);
	}


    @Override
    protected void onPostExecute(Object msg) {
        logResult((String)msg);
    }


}
