/*
 * Drives OmActivity through its controls under Robolectric: the play button, touches on the mantra
 * image, notification buttons through PlayPauseReceiver, headphone unplugging, menu dialogs and
 * exit. Each test seeds the shared preferences first, starts the activity, and checks its fields,
 * views and stored keys. advance lets queued broadcasts, completions and dialog clicks run. The
 * play states seen are 1 while playing, 2 after a pause and 0 when playback could not start. A
 * track lasts TRACK_MS, so advance(TRACK_MS + 10) finishes one play.
 */
package com.meldatia.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.view.menu.MenuBuilder;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

public class ChantingTest extends AppTest {

	/** Stops the activity's Timer, whose ticks would otherwise reach the next test's elapsedSecs. */
	@After
	public void destroy() {
		if (controller != null)
			controller.get().cancelTimer();
	}

	OmActivity startOn(int mantra) {
		// commit, so the mantra is stored before the activity reads CHANT while it starts.
		prefs.edit().putString("CHANT", "" + mantra).commit();
		return start();
	}

	static int icon(OmActivity activity) {
		// getCreatedFromResId gives the resource a drawable was loaded from, so it can be compared
		// with R.drawable ids.
		return shadowOf(((ImageView) activity.findViewById(R.id.imgPlay)).getDrawable()).getCreatedFromResId();
	}

	static void broadcast(String action) {
		Context app = RuntimeEnvironment.getApplication();
		// Calls the receiver directly, as a notification button would. advance(0) then delivers
		// the _BROADCAST that the receiver sends on to the activity.
		new PlayPauseReceiver().onReceive(app, new Intent(action));
		advance(0);
	}

	static Notification notification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns null when nothing was posted under that id.
		return shadowOf(nm).getNotification(157);
	}

	@Test
	public void playButtonTogglesChanting() {
		OmActivity activity = startOn(2);
		// The handler is called with a null view, as in the other tests.
		activity.imgPlayClicked(null);
		assertEquals(1, activity.playState);
		assertEquals(R.drawable.pause, icon(activity));
		// The state is also stored under PLAY_STATE.
		assertEquals(1, prefs.getInt("PLAY_STATE", 0));
		activity.imgPlayClicked(null);
		assertEquals(2, activity.playState);
		assertEquals(R.drawable.play, icon(activity));
	}

	/** Sends one touch event at (dx, dy) from the mantra image's centre through the window. */
	static void touch(OmActivity activity, long downTime, long time, int action, int dx, int dy) {
		View image = activity.findViewById(R.id.imgOm);
		int[] at = new int[2];
		image.getLocationInWindow(at);
		// Coordinates are in window space: the image's window position plus half its size, shifted
		// by dx and dy.
		MotionEvent event = MotionEvent.obtain(downTime, time, action, at[0] + image.getWidth() / 2 + dx,
				at[1] + image.getHeight() / 2 + dy, 0);
		// Dispatching through the decor view sends the event down the view tree as a real touch
		// would, rather than straight to one view's listener.
		activity.getWindow().getDecorView().dispatchTouchEvent(event);
	}

	static void tap(OmActivity activity, long time) {
		touch(activity, time, time, MotionEvent.ACTION_DOWN, 0, 0);
		// Down and up are 50 ms apart at the same point.
		touch(activity, time, time + 50, MotionEvent.ACTION_UP, 0, 0);
	}

	@Test
	public void imageTapTogglesDoubleTapListsSwipeMoves() {
		prefs.edit().putString("SORTED_LIST", "3,8,1").commit();
		OmActivity activity = startOn(3);
		long t = android.os.SystemClock.uptimeMillis();
		tap(activity, t);
		// Gives queued main-looper work 400 ms to run before the state is checked.
		advance(400);
		assertEquals(1, activity.playState);
		// A swipe: down 60 px right of centre, moves to 30, 0, -30 and -60 in 10 ms steps, then up
		// at -60, which is 120 px leftward in 50 ms.
		touch(activity, t + 500, t + 500, MotionEvent.ACTION_DOWN, 60, 0);
		for (int i = 1; i <= 4; i++)
			touch(activity, t + 500, t + 500 + 10 * i, MotionEvent.ACTION_MOVE, 60 - 30 * i, 0);
		touch(activity, t + 500, t + 550, MotionEvent.ACTION_UP, -60, 0);
		// 8 follows 3 in the saved order 3,8,1, so the leftward swipe moved to the next mantra.
		assertEquals(8, OmActivity.chantIndex);
		tap(activity, t + 1000);
		// Two taps 150 ms apart. The expectation is that the chant list becomes visible and
		// playback keeps its state.
		tap(activity, t + 1150);
		advance(400);
		assertEquals(View.VISIBLE, activity.chantView.getVisibility());
		assertEquals(1, activity.playState);
	}

	@Test
	public void notificationPlayButtonToggles() {
		OmActivity activity = startOn(0);
		broadcast(OmActivity.toggleAction);
		assertEquals(1, activity.playState);
		broadcast(OmActivity.toggleAction);
		assertEquals(2, activity.playState);
	}

	@Test
	public void unpluggingHeadphonesPauses() {
		OmActivity activity = startOn(1);
		activity.imgPlayClicked(null);
		// Sent to the whole app, as the system does when audio output is about to switch to the
		// speaker.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		advance(0);
		assertEquals(2, activity.playState);
	}

	@Test
	public void completedPlayCountsAndRepeats() {
		OmActivity activity = startOn(5);
		// Set after start, so the total is 10 when the plays complete.
		prefs.edit().putInt("TOTAL_5", 10).commit();
		activity.imgPlayClicked(null);
		advance(TRACK_MS + 10);
		advance(TRACK_MS + 10);
		// Two completed plays, each expected to add 4, the count bundledTrackGetsDefaultCountBack
		// expects for mantra 5 without its own track: 2 × 4 = 8 on the session count, and 10 + 8 =
		// 18 on the total.
		assertEquals(8, prefs.getInt("CHANT_COUNT_5", 0));
		assertEquals(18, prefs.getInt("TOTAL_5", 0));
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// The stats line for today has the form date=count,duration, with the durations of both
		// plays summed.
		assertEquals(today + "=8," + 2 * activity.chantDurations[5], prefs.getString("STATS_5", "").trim());
		// Still playing afterwards, so a completed play starts again.
		assertEquals(1, activity.playState);
	}

	@Test
	public void bundledTrackGetsDefaultCountBack() throws Exception {
		OmActivity activity = startOn(5);
		// A real temporary file, so the BGM_5 path exists when the track is loaded.
		java.io.File track = java.io.File.createTempFile("chant", ".mp3");
		prefs.edit().putString("BGM_5", track.getPath()).putInt("BGMNUM_5", 3).commit();
		activity.loadAudioTrack();
		// With its own track, the session count comes from BGMNUM_5, which is 3. After BGM_5 is
		// removed, the bundled track's count of 4 comes back.
		assertEquals(3, activity.sessionCounts[5]);
		prefs.edit().remove("BGM_5").commit();
		activity.loadAudioTrack();
		assertEquals(4, activity.sessionCounts[5]);
	}

	@Test
	public void missingPlayerThatWillNotReloadLeavesPlayStopped() {
		OmActivity activity = startOn(2);
		// With no player, and a media provider that returns no info for any source, the click
		// cannot load a track again.
		ReflectionHelpers.setField(activity, "player", null);
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		activity.findViewById(R.id.imgPlay).performClick();
		assertEquals(0, activity.playState);
		assertEquals(R.drawable.play, icon(activity));
	}

	@Test
	public void tickWritesTimeAndCount() {
		OmActivity activity = startOn(4);
		// Cancelling the activity's timer leaves only the manual TickTask run below, so the
		// numbers are exact.
		activity.cancelTimer();
		activity.imgPlayClicked(null);
		advance(TRACK_MS + 10);
		// Set after the completed play, so the tick starts from 65.
		OmActivity.elapsedSecs = 65;
		activity.new TickTask().run();
		assertEquals(66, prefs.getInt("ELAPSED_SECS", 0));
		assertEquals("1.05 mins\nChant  #1 (1 total)", activity.timeText.getText().toString());
		// With the timer cancelled, five more seconds of looper time add nothing.
		advance(5000);
		assertEquals(66, OmActivity.elapsedSecs);
	}

	@Test
	public void tickDoesNotCountWhilePaused() {
		OmActivity activity = startOn(4);
		activity.cancelTimer();
		OmActivity.elapsedSecs = 7;
		// Playback never started, so the tick leaves the 7 as it is.
		activity.new TickTask().run();
		assertEquals(7, OmActivity.elapsedSecs);
	}

	@Test
	public void nextAndPreviousFollowSavedOrderAndWrap() {
		// Mantra 9 is hidden, so the wrap-around is checked against chantOrder2 rather than
		// against the saved list.
		prefs.edit().putString("SORTED_LIST", "7,2,9").putString("HIDE_MANTRAS", "9").commit();
		OmActivity activity = startOn(2);
		activity.imgPlayClicked(null);
		// The predecessor of 2 in 7,2,9 is 7. The move also stores CHANT and updates the title,
		// subtitle and duration checked below.
		activity.imgPrevClicked(null);
		assertEquals(7, OmActivity.chantIndex);
		assertEquals("7", prefs.getString("CHANT", ""));
		assertEquals(activity.getChantTitle(7), activity.getSupportActionBar().getSubtitle().toString());
		assertEquals(activity.categoryNames[7], ((TextView) activity.findViewById(R.id.txtSubtitle)).getText().toString());
		assertEquals(activity.chantDurations[7], activity.getDuration());
		advance(TRACK_MS + 10);
		// Playback continued on 7, so the completed play is counted there.
		assertEquals(1, prefs.getInt("CHANT_COUNT_7", 0));
		activity.imgPrevClicked(null);
		// Going back from the first entry wraps to the last element of chantOrder2, and next from
		// there wraps round to 7.
		assertEquals(activity.chantOrder2[activity.chantOrder2.length - 1], OmActivity.chantIndex);
		activity.imgNextClicked(null);
		assertEquals(7, OmActivity.chantIndex);
		// Moving kept playback going, so the button still shows pause.
		assertEquals(R.drawable.pause, icon(activity));
	}

	@Test
	public void nextWhilePausedShowsTheNewMantrasCount() {
		prefs.edit().putString("SORTED_LIST", "3,8,1").putInt("CHANT_COUNT_8", 9).commit();
		OmActivity activity = startOn(3);
		// Play, one completed play and a tick give the time line something to show before the
		// pause.
		activity.findViewById(R.id.imgPlay).performClick();
		advance(TRACK_MS + 10);
		activity.new TickTask().run();
		advance(0);
		activity.findViewById(R.id.imgPlay).performClick();
		// Next while paused must show mantra 8's stored count of 9, not the count of the previous
		// mantra.
		activity.findViewById(R.id.imgNext).performClick();
		String line = activity.timeText.getText().toString();
		assertTrue(line, line.contains("\nChant  #9 ("));
	}

	@Test
	public void notificationMovesThroughMantras() {
		prefs.edit().putString("SORTED_LIST", "3,8,1").commit();
		startOn(1);
		// Starting from 1, the last entry in 3,8,1, previous gives 8 and next returns to 1.
		broadcast(OmActivity.prevAction);
		assertEquals(8, OmActivity.chantIndex);
		broadcast(OmActivity.nextAction);
		assertEquals(1, OmActivity.chantIndex);
	}

	@Test
	public void notificationShowsMantraCountAndButtons() {
		// Count 3 and total 40 for mantra 6 produce the expected stats text "3 (40)".
		prefs.edit().putInt("CHANT_COUNT_6", 3).putInt("TOTAL_0", 0).putInt("TOTAL_6", 40).commit();
		OmActivity activity = startOn(6);
		Notification n = notification();
		assertNotNull(n);
		assertEquals("meldatia.om", n.getChannelId());
		// apply inflates the RemoteViews into real views, so their text, images and clicks can be
		// checked.
		View view = n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(activity));
		assertEquals(activity.getChantTitle(6), ((TextView) view.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("chants\n3 (40)", ((TextView) view.findViewById(R.id.txtStats)).getText().toString());
		// Not playing yet, so the notification shows the play icon.
		assertEquals(R.drawable.ic_play, shadowOf(((ImageView) view.findViewById(R.id.imgPlay)).getDrawable()).getCreatedFromResId());
		// The next button's pending intent goes through the receiver. With no saved order, next
		// after 6 is 7.
		view.findViewById(R.id.imgNext).performClick();
		advance(0);
		assertEquals(7, OmActivity.chantIndex);
	}

	@Test
	public void notificationIntentsImmutableAndControlsNotExported() {
		start();
		assertTrue(shadowOf(notification().contentIntent).isImmutable());
		Context app = RuntimeEnvironment.getApplication();
		for (String action : new String[] { OmActivity.toggleAction, OmActivity.prevAction, OmActivity.nextAction }) {
			Intent button = new Intent(app, PlayPauseReceiver.class).setAction(action);
			// FLAG_NO_CREATE only looks up an existing PendingIntent, so a non-null result shows
			// the activity already created one for this action.
			assertNotNull(PendingIntent.getBroadcast(app, 0, button, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
		}
		int controls = 0;
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// Counts receivers whose first action ends in _BROADCAST, and each must carry
			// RECEIVER_NOT_EXPORTED. Three are expected, one per button.
			if (w.intentFilter.countActions() > 0 && w.intentFilter.getAction(0).endsWith("_BROADCAST")) {
				assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
				controls++;
			}
		}
		assertEquals(3, controls);
	}

	@Test
	public void refreshResetsTimeAndCountOrCountOnly() {
		prefs.edit().putInt("CHANT_COUNT_2", 9).putInt("ELAPSED_SECS", 30).commit();
		OmActivity activity = startOn(2);
		activity.imgRefreshClicked(null);
		// Neutral resets the count only: CHANT_COUNT_2 goes to 0 while elapsedSecs keeps 30.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		advance(0);
		assertEquals(0, prefs.getInt("CHANT_COUNT_2", -1));
		assertEquals(30, OmActivity.elapsedSecs);
		// A count of 5 gives the second reset something to clear.
		activity.setChantCount(2, 5);
		activity.imgRefreshClicked(null);
		// Positive resets both the count and ELAPSED_SECS.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		advance(0);
		assertEquals(0, activity.chantCounts[2]);
		assertEquals(0, prefs.getInt("ELAPSED_SECS", -1));
	}

	AlertDialog resetTotal(OmActivity activity) {
		// A MenuBuilder filled from R.menu.main supplies a real MenuItem with the reset id to pass
		// to the handler.
		MenuBuilder menu = new MenuBuilder(activity);
		activity.getMenuInflater().inflate(R.menu.main, menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.action_reset_total));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void resetTotalSetsTypedNumber() {
		OmActivity activity = startOn(1);
		prefs.edit().putInt("TOTAL_1", 500).commit();
		AlertDialog dialog = resetTotal(activity);
		// The dialog's view is an EditText already filled with the current total.
		EditText input = (EditText) shadowOf(dialog).getView();
		assertEquals("500", input.getText().toString());
		input.setText("250");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		advance(0);
		assertEquals(250, prefs.getInt("TOTAL_1", -1));
	}

	@Test
	public void resetTotalBlankOrMakeZeroGivesZero() {
		OmActivity activity = startOn(3);
		prefs.edit().putInt("TOTAL_3", 500).commit();
		AlertDialog dialog = resetTotal(activity);
		((EditText) shadowOf(dialog).getView()).setText(" ");
		// Text of only spaces counts as blank and gives 0.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		advance(0);
		assertEquals(0, prefs.getInt("TOTAL_3", -1));
		prefs.edit().putInt("TOTAL_3", 500).commit();
		// The neutral button sets 0 whatever the text is.
		resetTotal(activity).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		advance(0);
		assertEquals(0, prefs.getInt("TOTAL_3", -1));
	}

	@Test
	public void freshStartClearsExitMode() {
		// An EXIT_MODE left true from before must not finish a fresh start, and the start clears
		// it.
		prefs.edit().putBoolean("EXIT_MODE", true).commit();
		OmActivity activity = start();
		assertFalse(activity.isFinishing());
		assertFalse(prefs.getBoolean("EXIT_MODE", true));
	}

	/**
	 * The test passes only if ExitException escapes. The one from exitApp is caught below, so the
	 * escaping one must come from the later resume.
	 */
	@Test(expected = ExitException.class)
	public void exitAppEndsLaterResumes() {
		OmActivity activity = start();
		try {
			activity.exitApp();
		} catch (ExitException e) {
			// EXIT_MODE is already stored by the time the exit is attempted.
			assertTrue(prefs.getBoolean("EXIT_MODE", false));
		}
		// Resuming while EXIT_MODE is set is expected to exit again.
		controller.pause().resume();
	}
}
