/*
 * Runs the app from its launcher intent under Robolectric and prints the outcome instead of
 * asserting. It reuses SplashActivityTest's device setup and starts the local PushServer. It
 * launches the splash activity, waits for its registration work and the splash delay, then
 * launches whatever activity the splash started. Last it prints each tab's loaded page, the stored
 * registration id and what the server recorded for the device.
 */
package com.vellelia.itruemart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.vellelia.itruemart.web.EverydayWowFragment;
import com.vellelia.itruemart.web.HomeFragment;
import com.vellelia.itruemart.web.OrdersFragment;
import com.vellelia.itruemart.web.ProfileFragment;

import example.push.PushServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start on its host here, Robolectric (README: mvn -q test -Dtest=Launcher). It does the device's part only:
 * Play services installed, a device id, the push stand-in up, the launcher intent started, time let pass, the started
 * activity followed. It prints what is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	static Activity launch(Intent intent) throws ClassNotFoundException {
		// The class is looked up from the intent's component, so any started activity can be
		// built; asSubclass throws ClassCastException if the class is not an Activity.
		Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() drives create, start, post-create, resume and visible, so the activity is in the
		// same state as after a real launch.
		Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		System.out.println("On screen: " + activity.getClass().getName());
		return activity;
	}

	@Test
	public void start() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		// A fixed id, so the last line can ask the push server what it recorded for this device.
		String deviceId = "358240051111110";
		SplashActivityTest.prepareDevice(application, deviceId);
		PushServer.start();

		Activity splash = launch(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
		// time_past in the default preferences is written only after the registration id has been
		// sent, so its presence marks the splash's background work as done.
		SplashActivityTest.idleUntil(() -> PreferenceManager.getDefaultSharedPreferences(application).contains("time_past"));
		// Three seconds of looper time covers the splash's fade in and fade out, 1500 ms each
		// (checked in SplashActivityTest), before it starts the next activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Robolectric records started activities without creating them, so the intent that the
		// splash started is launched here by hand.
		launch(shadowOf(splash).getNextStartedActivity());

		// The tab fragments keep their WebViews in static fields, which is how this test reaches
		// them.
		WebView[] tabs = {HomeFragment.webView, EverydayWowFragment.webView, OrdersFragment.webView, ProfileFragment.webView};
		for (WebView tab : tabs) {
			System.out.println("  tab page: " + shadowOf(tab).getLastLoadedUrl());
		}
		System.out.println("Registration id stored: "
				+ application.getSharedPreferences(SplashActivity.class.getSimpleName(), Context.MODE_PRIVATE).getString("registration_id", ""));
		// This prints null if the server never got a request for this id.
		System.out.println("Push server holds for device " + deviceId + ": " + PushServer.device(deviceId));
	}

}
