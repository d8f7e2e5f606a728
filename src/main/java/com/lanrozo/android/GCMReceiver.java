/*
 * Handles two push broadcasts by action. A registration stores the returned id in
 * UserRegistration.regId, and a received message posts a notification whose tap opens
 * ASplashscreen.
 */
package com.lanrozo.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrenia.citylights.ASplashscreen;
import com.cyrenia.citylights.R;

/**
 * Push receiver: keeps the registration id the push service hands back, and shows each pushed
 * message as a notification that opens the app.
 */
public class GCMReceiver extends BroadcastReceiver {

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			String id = intent.getStringExtra("registration_id");
			// A registration broadcast without an id leaves the previous id in place.
			if (id != null)
				UserRegistration.regId = id;
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			PendingIntent open = PendingIntent.getActivity(context, 0,
					new Intent(context, ASplashscreen.class), PendingIntent.FLAG_IMMUTABLE);
			// The fixed notification id 1 makes each message replace the previous notification
			// rather than add one, and auto-cancel removes it once tapped.
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.app_icon)
					.setContentTitle(context.getString(R.string.app_name))
					.setContentText(intent.getStringExtra("message"))
					.setContentIntent(open).setAutoCancel(true).build();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
		}
	}
}
