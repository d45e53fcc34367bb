/*
 * Builds OmActivity through setup and prints the action-bar title and subtitle, the description
 * text and the time line, asserting nothing.
 */
package com.meldatia.app.report;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app under Robolectric, the Android stand-in here, and prints its main screen. It does
 * the host's part only: every bundled track in res/raw is 200 ms of silence.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void run() {
		// ShadowMediaPlayer needs media info for a data source before playback can be prepared;
		// this provider gives every source 200 ms with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		OmActivity activity = Robolectric.buildActivity(OmActivity.class).setup().get();
		System.out.println("Title:    " + activity.getSupportActionBar().getTitle());
		System.out.println("Subtitle: " + activity.getSupportActionBar().getSubtitle());
		System.out.println("Wordings: " + ((TextView) activity.findViewById(R.id.txtSubtitle)).getText());
		System.out.println("Time:     " + ((TextView) activity.findViewById(R.id.txtTime)).getText());
	}
}
