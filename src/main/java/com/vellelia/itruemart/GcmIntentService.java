/*
 * Turns incoming cloud messages into a centered custom toast and a high-priority notification.
 * onHandleIntent runs on the service's worker thread, asks GoogleCloudMessaging for the message
 * type, maps it to a code from 1 to 3 and passes that code with the extras to showNotification.
 * showNotification builds the text, posts the toast to the main thread through ToastRunnable and
 * then posts the notification. The fields keep the last built intents, icon and notification
 * between calls.
 */
package com.vellelia.itruemart;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.itruemart.itruemart.R;

public class GcmIntentService extends IntentService {

	Intent shareIntent;
	Intent mainIntent;
	Notification notification;
	int smallIconRes = android.R.drawable.ic_menu_info_details;
	Bitmap largeIcon;
	/**
	 * Prefix of the shared text, placed on its own line before the message.
	 */
	String siteUrl = "http://shop.example";

	public GcmIntentService() {
		super("GcmIntentService");
	}

    /**
     * Types 1 and 2 show the whole extras bundle, and any other type shows the "message" extra.
     * Nothing is shown below Jelly Bean.
     */
    private void showNotification(int type, Bundle extras) {
        String title = getString(R.string.app_name);
		mainIntent = new Intent(this, MainActivity.class);
		String message;

		switch (type) {
		case 1:
			message = "Send error: " + extras.toString();
			break;
		case 2:
			message = "Deleted messages on server: " + extras.toString();
			break;
		default:
			message = extras.getString("message");
		}	

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int width = size.x;
				LayoutInflater inflater= LayoutInflater.from(getApplicationContext());
				View toastView = inflater.inflate(R.layout.toast_layout, null);
				TextView text = (TextView)toastView.findViewById(R.id.text);
				// Toast text spans three quarters of the screen width
				text.setWidth((width/100)*75);
				text.setText(message);
				// onHandleIntent runs on a worker thread, so the toast is posted to the main
				// looper, where a Toast can be shown.
				new Handler(Looper.getMainLooper()).post(new ToastRunnable(this, toastView));
				largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, message);
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, siteUrl + "\n" + message + " #shop");
				// Both pending intents use request code 0 but wrap different intents, so they stay
				// separate. FLAG_UPDATE_CURRENT replaces the extras of an existing match, so Share
				// carries the latest message.
				PendingIntent pIntent = PendingIntent.getActivity(this, 0, mainIntent,  PendingIntent.FLAG_UPDATE_CURRENT);
				PendingIntent sharePendingIntent = PendingIntent.getActivity(this, 0, shareIntent,  PendingIntent.FLAG_UPDATE_CURRENT);
				notification  = new Notification.Builder(this)
					.setContentTitle(message)
					.setContentText(title)
					.setContentInfo("shop.example")
					.setAutoCancel(true)
					.setLights(Color.RED, 1000, 300)
					.setSmallIcon(smallIconRes)
					.setLargeIcon(largeIcon)
					.setContentIntent(pIntent)
					.setTicker(message)
					.setWhen(System.currentTimeMillis())
					.addAction(android.R.drawable.ic_menu_share, "Share", sharePendingIntent)
					.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
					.setPriority(Notification.PRIORITY_HIGH)
					.build();
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// The fixed id 1 makes each new notification replace the previous one instead of
				// stacking.
				notificationManager.notify(1, notification);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);
		

		// An empty bundle, or a type that matches none of the three cases, shows nothing.
		if (!extras.isEmpty()) { 
			switch(messageType) {
			case GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR:
					showNotification(1, extras);
					break;
			case GoogleCloudMessaging.MESSAGE_TYPE_DELETED:
					showNotification(2, extras);
					break;
			case GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE:
					showNotification(3, extras);
					break;
			}
		}
		// Reached on every path, including empty extras and unmatched types, so the wakeful start
		// is always completed.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
