/*
 * Robolectric tests of SplashActivity's start. Each test starts the local PushServer and gives the
 * device Play services and an id. The tests then check the fade hand-off to MainActivity, the
 * offline error, the Play services dialog, the first registration, and when a stored registration
 * id is sent again or replaced. Two preference files hold the state: the activity's own
 * (registration_id, appVersion) and the default one (time_past, the seconds time of the last
 * successful send). Launcher reuses prepareDevice and idleUntil.
 */
package com.vellelia.itruemart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.androidquery.callback.AjaxStatus;
import com.itruemart.itruemart.R;

import example.push.PushServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * This is one day in seconds, 86400, the unit that time_past is kept in.
	 */
	static final int DAY = 24 * 60 * 60;
	Application application;

	/** The device's part: Play services installed and a device id. */
	static void prepareDevice(Application application, String deviceId) {
		// Play services count as present when a package with this name is installed.
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(application.getPackageManager()).installPackage(playServices);
		setDeviceId(application, deviceId);
	}

	static void setDeviceId(Application application, String deviceId) {
		shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
	}

	/** Lets the main looper and the app's background work run until done, for 10 s at most. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// 1000 rounds with a 10 ms sleep give about 10 s; the sleeps let the app's background
		// threads, such as the registration request, make progress between idles.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Checking once more makes a timeout fail with this message rather than at a later, less
		// clear assertion.
		assertTrue("the app's work did not finish in time", done.getAsBoolean());
	}

	@Before
	public void prepare() throws Exception {
		application = RuntimeEnvironment.getApplication();
		// start() creates the server only once, so calling it before every test is harmless; the
		// devices recorded by earlier tests stay in its map, which is why each test that reads the
		// server uses its own device id.
		PushServer.start();
		prepareDevice(application, "device-any");
	}

	SharedPreferences stored() {
		// SplashActivity keeps its registration id and app version in a file named after its
		// class.
		return application.getSharedPreferences(SplashActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	SharedPreferences defaults() {
		return PreferenceManager.getDefaultSharedPreferences(application);
	}

	SplashActivity startSplash() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	@Test
	public void opensMainActivityAfterFadingInAndOut() {
		SplashActivity splash = startSplash();
		// Robolectric runs a view animation's frames back to back, so its length is read, not waited for
		assertEquals(1500, splash.fadeInAnimation.getDuration());
		assertEquals(1500, splash.fadeOutAnimation.getDuration());
		// One idle runs both animations and the callback that starts MainActivity.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void offlineShowsErrorConnectStaysAndRegistersNothing() throws Exception {
		// With no active network the registration fails with SERVICE_NOT_AVAILABLE, which the app
		// logs under the tag "MSG: ".
		shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashActivity splash = startSplash();
		idleUntil(() -> !ShadowLog.getLogsForTag("MSG: ").isEmpty());
		assertEquals("Error :SERVICE_NOT_AVAILABLE", ShadowLog.getLogsForTag("MSG: ").get(0).msg);
		assertEquals(application.getString(R.string.error_connect), ShadowToast.getTextOfLatestToast());
		// Four seconds is more than the 3 s that the fades take, so a missing next activity means
		// the splash stays rather than being slow.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(stored().contains("registration_id"));
		assertFalse(defaults().contains("time_past"));
	}

	@Test
	public void missingPlayServicesShowsErrorDialog() {
		shadowOf(application.getPackageManager()).removePackage("com.google.android.gms");
		SplashActivity splash = startSplash();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// no push registration without Play services
		assertNull(splash.gcm);
	}

	@Test
	public void firstRunRegistersSendsAndStoresTheId() throws Exception {
		setDeviceId(application, "device-first-run");
		startSplash();
		// Background work writes both values: the id when registration succeeds and time_past when
		// the send is answered.
		idleUntil(() -> defaults().contains("time_past") && stored().contains("registration_id"));
		String id = stored().getString("registration_id", "");
		assertFalse(id.isEmpty());
		// The app stores 1 as its version; the tests below use 0 to make a stored id count as
		// another version's.
		assertEquals(1, stored().getInt("appVersion", 0));
		assertEquals("pushtoken=" + id + "&platform=android", PushServer.device("device-first-run"));
	}

	SplashActivity startWithStoredId(String deviceId, String id, int appVersion, int lastPushTime) {
		// commit writes synchronously, so the activity started next reads these values.
		stored().edit().putString("registration_id", id).putInt("appVersion", appVersion).commit();
		defaults().edit().putInt("time_past", lastPushTime).commit();
		setDeviceId(application, deviceId);
		return startSplash();
	}

	@Test
	public void storedIdIsSentAgainWhenNeverSentOrOverAWeekOld() throws Exception {
		// This is seconds since the epoch, the unit time_past is stored in.
		int now = (int) (System.currentTimeMillis() / 1000);
		// Three activities run at once on separate devices: sent a day ago, never sent (0) and
		// sent 8 days ago. Only the last two are over a week old: 8 * 86400 = 691200 s is more
		// than 7 * 86400 = 604800 s, and 86400 s is not.
		startWithStoredId("device-sent-yesterday", "stored-id", 1, now - DAY);
		startWithStoredId("device-never-sent", "stored-id", 1, 0);
		startWithStoredId("device-sent-8-days-ago", "stored-id", 1, now - 8 * DAY);
		// This waits only on the two devices that must be sent.
		idleUntil(() -> PushServer.device("device-never-sent") != null && PushServer.device("device-sent-8-days-ago") != null);
		assertEquals("pushtoken=stored-id&platform=android", PushServer.device("device-sent-8-days-ago"));
		assertNull(PushServer.device("device-sent-yesterday"));
		// The stored id is reused rather than replaced by a new registration.
		assertEquals("stored-id", stored().getString("registration_id", ""));
	}

	@Test
	public void failedSendIsNotRecordedAsSent() {
		int lastPushTime = (int) (System.currentTimeMillis() / 1000) - DAY;
		// The last send was a day ago, so the only result given to the handler is the failing one
		// made below.
		SplashActivity splash = startWithStoredId("device-send-failed", "stored-id", 1, lastPushTime);
		// what AQuery hands on when the request fails
		new PushSetResponseHandler(splash).callback("https://push.example/services/push_set.php", null, new AjaxStatus(AjaxStatus.NETWORK_ERROR, "network error"));
		// time_past keeps its earlier value rather than being set to now.
		assertEquals(lastPushTime, defaults().getInt("time_past", 0));
	}

	@Test
	public void idOfAnotherVersionIsReplacedByANewRegistration() throws Exception {
		// appVersion 0 differs from the app's 1, so the stored id counts as another version's even
		// though time_past says it was just sent.
		startWithStoredId("device-updated", "old-version-id", 0, (int) (System.currentTimeMillis() / 1000));
		// This waits for both the send and the new version being stored.
		idleUntil(() -> PushServer.device("device-updated") != null && stored().getInt("appVersion", 0) == 1);
		String id = stored().getString("registration_id", "");
		assertNotEquals("old-version-id", id);
		assertEquals("pushtoken=" + id + "&platform=android", PushServer.device("device-updated"));
	}

}
