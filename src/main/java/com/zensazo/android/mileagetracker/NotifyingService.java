/*
 * Runs a status bar notification for the app's lifetime. onCreate fetches the notification manager
 * and starts a NotifyingServiceRunnable on a thread named "NotifyingService". showNotification
 * posts an ongoing notification under NOTIFICATION_ID, and onDestroy cancels that same id. Binding
 * returns a NotifyingServiceBinder that holds this service.
 */
package com.zensazo.android.mileagetracker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps a status bar notification while the app runs; tapping it opens Login.
 */
public class NotifyingService extends Service
{
	/**
	 * notify and cancel must use this same id, or onDestroy would leave the notification behind.
	 */
	static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "mileagetracker";
	private NotificationManager notificationManager;
	private final IBinder binder = new NotifyingServiceBinder(this);

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the thread starts, because showNotification and onDestroy both use it.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		new Thread(null, new NotifyingServiceRunnable(this), "NotifyingService").start();
	}

	@Override
	public void onDestroy() {
		notificationManager.cancel(NOTIFICATION_ID);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	final void showNotification() {
		// Creating a channel whose id already exists does not add a second one, so calling this
		// more than once is harmless.
		notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
				getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		// Newer Android versions require every PendingIntent to state its mutability, hence
		// FLAG_IMMUTABLE.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, Login.class), PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(getString(R.string.app_name))
				.setContentText("Tap to open Mileage Tracker")
				.setContentIntent(contentIntent)
				.setOngoing(true)
				.build();
		notificationManager.notify(NOTIFICATION_ID, notification);
	}
}
