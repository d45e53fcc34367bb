/*
 * Relays a notification button press into the app as a second broadcast whose action is the
 * received one with _BROADCAST appended, so an action X becomes X_BROADCAST.
 */
package com.meldatia.app.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the notification's play/pause, previous and next buttons and passes each on as
 * <action>_BROADCAST, which the running OmActivity listens for. Nothing reacts when no activity
 * is running.
 */
public class PlayPauseReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getAction() == null) return;

		Intent broadcast = new Intent(intent.getAction() + "_BROADCAST");
		// Limits delivery to receivers in this app's own package.
		broadcast.setPackage(context.getPackageName());
		context.sendBroadcast(broadcast);
	}
}
