/*
 * Robolectric tests of the push path. deliver broadcasts a push as the device would and checks
 * that GcmIntentService was started while a wake lock is held. It then runs the service's
 * handleIntent and returns the notification posted under id 1. The tests then check the toast, the
 * notification's title, text, tap target and Share action, the release of the wake lock, and the
 * title given to a deleted-messages push.
 */
package com.vellelia.itruemart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import com.itruemart.itruemart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

	final Application application = RuntimeEnvironment.getApplication();

	/** Delivers a push message as the device does and runs the service that the receiver starts. */
	Notification deliver(Intent push) {
		// The RECEIVE action is what routes this broadcast to the app's receiver, which then
		// starts the service.
		application.sendBroadcast(push.setAction("com.google.android.c2dm.intent.RECEIVE"));
		// Robolectric queues broadcasts on the main looper, so idling it is what runs the
		// receiver.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(application).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// The lock must be held before the service runs, so the test's later isHeld of false shows
		// that the service let it go.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// The started intent, carrying the push extras, is handled directly on the test thread
		// rather than on a worker thread.
		Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
		// This returns null if the service posted under any id other than 1, and the callers'
		// checks then fail.
		return shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	@Test
	public void messageShowsToastAndNotificationWithShareThenReleasesWakeLock() {
		Notification notification = deliver(new Intent().putExtra("message", "Sale today"));
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertFalse(wakeLock.isHeld());

		TextView toastText = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
		assertEquals("Sale today", toastText.getText().toString());
		int screenWidth = application.getResources().getDisplayMetrics().widthPixels;
		// The toast text is capped at 75% of the screen width with integer division first: a 320
		// px screen gives 320 / 100 * 75 = 3 * 75 = 225, not 240.
		assertEquals(screenWidth / 100 * 75, toastText.getMaxWidth());

		assertEquals("Sale today", notification.extras.getString(Notification.EXTRA_TITLE));
		// The message is the notification's title, and the app's name is its body text.
		assertEquals(application.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		Notification.Action share = notification.actions[0];
		assertEquals("Share", share.title);
		Intent shareIntent = shadowOf(share.actionIntent).getSavedIntent();
		assertEquals(Intent.ACTION_SEND, shareIntent.getAction());
		assertEquals("Sale today", shareIntent.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is a fixed link, a newline, then the message followed by a hashtag.
		assertEquals("http://shop.example\nSale today #shop", shareIntent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void deletedMessagesTellTheirType() {
		// The message_type extra makes the service treat this push as a deleted-messages notice
		// rather than as a message.
		Notification notification = deliver(new Intent().putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
		String title = notification.extras.getString(Notification.EXTRA_TITLE);
		// Only the prefix and the extra's key=value pair are checked, so other extras may appear
		// in the title in any order; the title itself is printed if the check fails.
		assertTrue(title, title.startsWith("Deleted messages on server: ") && title.contains("total_deleted=3"));
	}

}
