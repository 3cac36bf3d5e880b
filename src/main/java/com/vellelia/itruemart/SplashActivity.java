/*
 * Shows a fade-in, fade-out splash screen and keeps the device's push registration current before
 * opening MainActivity. onCreate checks Play services and reads the cached registration id. With
 * no valid id it registers through RegisterTask; otherwise it resends the token when it was never
 * sent or the last send is over a week old. onResume checks the network and, if connected, starts
 * the fade-in; onAnimationEnd chains the fade-out and then opens MainActivity. The gcm,
 * registrationId, context and currentTime fields are shared with RegisterTask and
 * PushSetResponseHandler.
 */
package com.vellelia.itruemart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.itruemart.itruemart.R;
import com.vellelia.itruemart.util.NetworkChecker;

public class SplashActivity extends Activity implements Animation.AnimationListener {

	View rootView;
	Animation fadeInAnimation;
	Animation fadeOutAnimation;
	/**
	 * Application context, set in onCreate and used by RegisterTask and PushSetResponseHandler.
	 */
	Context context;

	GoogleCloudMessaging gcm;
	String senderId = "YOUR_GCM_SENDER_ID";
	String registrationId;
	/**
	 * Epoch seconds of the last successful token send, read from the default preferences.
	 */
	int lastPushTime;
	int currentTime;

	/**
	 * A stored id is kept only when its saved app version equals the installed one. A missing
	 * version reads as Integer.MIN_VALUE, so after an update, or for an id saved without a
	 * version, this returns an empty string and onCreate registers again.
	 */
	private String getRegistrationId(Context context) {
		
		final SharedPreferences preference = getPreferences();

		String id = preference.getString("registration_id", "");

		if (id.isEmpty()) {
			id = "";
		} else {
			int versionCode = preference.getInt("appVersion", Integer.MIN_VALUE);
			if (versionCode != getAppVersion(context)) {
				id = "";
			}
		}

		return id;
	}


	private void checkNetworkAndAnimate() {

		NetworkChecker networkChecker = new NetworkChecker(this);

		// Without a connection only an error toast appears and no animation runs. MainActivity is
		// not opened until a later onResume finds a connection.
		if (!networkChecker.isConnected()) {
			Toast.makeText(this, getString(R.string.error_connect), Toast.LENGTH_LONG).show();
		} else {
			rootView = findViewById(R.id.layout);
			fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
			fadeInAnimation.setDuration(1500);
			fadeInAnimation.setFillBefore(true);
			fadeInAnimation.setAnimationListener(this);
			fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
			fadeOutAnimation.setDuration(1500);
			// Holding the end state keeps the view hidden after fading, instead of letting it
			// reappear before MainActivity opens.
			fadeOutAnimation.setFillAfter(true);
			fadeOutAnimation.setAnimationListener(this);
			rootView.startAnimation(fadeInAnimation);
		}

	}


	  /**
	   * Saves the id together with the current version code, so getRegistrationId can discard it
	   * after an update. commit writes synchronously.
	   */
	  final void storeRegistrationId(Context context, String regId) {
		final SharedPreferences preference = getPreferences();
		int appVersion = getAppVersion(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);
		editor.commit();
		
	}


	/**
	 * Called from onCreate on the main thread and from RegisterTask on its background thread.
	 * PushSetResponseHandler records the send time when a response arrives.
	 */
	void sendTokenToServer(String registrationId) {

        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String url = "https://push.example/services/push_set.php?pushtoken=" + registrationId + "&deviceid=" + telephonyManager.getDeviceId() + "&platform=android&bDev=0&opennoti=1&uid=";			
		new AQuery(this).ajax(url, String.class, new PushSetResponseHandler(this));
		
	}


	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}


	/**
	 * Returns false when Play services are unavailable. A recoverable problem shows a dialog with
	 * request code 9000; otherwise the activity finishes. It runs in both onCreate and onResume.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
			} else {
				finish();
			}
			return false;
		}
		return true;
	}


	private SharedPreferences getPreferences() {
		return getSharedPreferences(SplashActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}


	private void registerInBackground() {
		
		RegisterTask registerTask = new RegisterTask(this);
		// registerDevice ignores the three null arguments.
		registerTask.execute(new Void[]{null, null, null});
		
	}


	@Override
	public void onAnimationEnd(Animation animation) {

		// Both animations report here. The end of the fade-in starts the fade-out, and the end of
		// the fade-out opens MainActivity and finishes this activity, so Back does not return to
		// the splash.
		if (animation == fadeInAnimation) {
			rootView.startAnimation(fadeOutAnimation);
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}

	}


	@Override
	public void onAnimationRepeat(Animation animation) { }


	@Override
	public void onAnimationStart(Animation animation) { }


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		context = getApplicationContext();
		if (checkPlayServices()) {
			gcm = GoogleCloudMessaging.getInstance(this);
			registrationId = getRegistrationId(this);
			if (registrationId.isEmpty()) {
				registerInBackground();
			} else {
				SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
				lastPushTime = preference.getInt("time_past", 0);
				// Resend the token if it was never sent or the last send is older than a week
				if (lastPushTime == 0) {
					sendTokenToServer(registrationId);
				} else {
					currentTime = (int)(System.currentTimeMillis()/1000);
					// With a last send at 1,000,000 s and now 1,700,000 s, the difference is
					// 700,000 > 604,800, so the token is resent.
					if ((currentTime - lastPushTime) > 604800) {
						sendTokenToServer(registrationId);
					}
				}
			}
		}

	}


	@Override
	protected void onResume() {
		super.onResume();
		// The animation starts here rather than in onCreate, so returning to the screen retries
		// the network check.
		checkNetworkAndAnimate();
		checkPlayServices();
	}

}
