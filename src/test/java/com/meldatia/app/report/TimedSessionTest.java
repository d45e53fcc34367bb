/*
 * Tests timed sessions with the Timer stopped. launch writes string settings and starts on mantra
 * 0, and tick sets the static elapsedSecs and runs tickRunnable once, so each seconds-based rule
 * fires exactly when the test says. Track ends, chant gaps and end notes are driven by advancing
 * time in TRACK_MS steps. playState, chantCounts and PLAY_STATE in prefs show where the session
 * stands.
 */
package com.meldatia.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.TextView;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TimedSessionTest extends AppTest {
	OmActivity activity;

	@After
	public void stopTicks() {
		if (activity != null)
			activity.cancelTimer();
	}

	/**
	 * Starts the app on mantra 0, nothing hidden, with the given string settings. The Timer is
	 * stopped so that ticks come only from tick().
	 */
	OmActivity launch(String... settings) {
		SharedPreferences.Editor edit = prefs.edit().putString("CHANT", "0");
		// Settings come as key, value pairs; an odd number of arguments would read past the array.
		for (int i = 0; i < settings.length; i += 2)
			edit.putString(settings[i], settings[i + 1]);
		edit.commit();
		// hiddenChants is static, so it is emptied before each launch and no earlier test's list
		// carries over.
		OmActivity.hiddenChants = new ArrayList<>();
		activity = start();
		activity.cancelTimer();
		// Idling the main looper runs the work posted during start before the test begins.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	OmActivity playing(String... settings) {
		launch(settings).imgPlayClicked(null);
		// elapsedSecs is static, so it is zeroed after play to give tick a known starting point.
		OmActivity.elapsedSecs = 0;
		return activity;
	}

	void tick(int elapsed) {
		OmActivity.elapsedSecs = elapsed;
		activity.tickRunnable.run();
	}

	String timeText() {
		return activity.timeText.getText().toString();
	}

	String snackText() {
		TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
		return text == null ? "" : text.getText().toString();
	}

	int count() {
		return activity.chantCounts[OmActivity.chantIndex];
	}

	@Test
	public void startDelayCountsDownThenStartsTheChant() {
		launch("START_DELAY", "1");
		assertEquals(3, activity.playState);
		// A one-minute delay with nothing elapsed shows 1.00 mins; at 60 s the chant starts.
		tick(0);
		assertEquals("Starting in \n1.00 mins", timeText());
		tick(60);
		assertEquals(1, activity.playState);
		advance(TRACK_MS + 10);
		assertEquals(1, count());
	}

	@Test
	public void sleepTimerFinishesTheChantPlaysTheEndNoteAndExits() {
		playing("EXIT_MINUTES", "1");
		// At 60 s the one-minute sleep timer zeroes elapsed time in memory and in prefs and drops
		// the Timer. The chant under way still plays to its end and is counted before the end
		// note.
		tick(60);
		assertEquals("Meditation complete", timeText());
		assertEquals(0, OmActivity.elapsedSecs);
		assertEquals(0, prefs.getInt("ELAPSED_SECS", -1));
		assertEquals(null, activity.timer);
		assertEquals(1, activity.playState);
		advance(TRACK_MS + 10);
		assertEquals(1, count());
		assertEquals(2, activity.playState);
		assertTrue(activity.endPlayer.isPlaying());
		advance(TRACK_MS + 100);
		assertEquals(1, count());
		assertTrue(snackText().startsWith("Meditation complete."));
		assertThrows(ExitException.class, () -> advance(3000));
	}

	@Test
	public void sleepTimerEndingInTheGapStoresTheStopAndRingsOnceThenExits() {
		playing("EXIT_MINUTES", "1", "CHANT_GAP", "400", "END_NOTE_SOUND", "repeat_bell", "REPEAT_BELL_COUNT", "1");
		// With a 400 ms gap the chant ends in state 5. The sleep timer firing in the gap stops the
		// session there instead of starting the next chant, stores state 2 in PLAY_STATE and rings
		// the bell once.
		advance(TRACK_MS + 10);
		assertEquals(5, activity.playState);
		tick(60);
		advance(400);
		assertEquals(2, activity.playState);
		assertEquals(2, prefs.getInt("PLAY_STATE", -1));
		assertTrue(activity.bellPlayer.isPlaying());
		advance(TRACK_MS + 100);
		assertFalse(activity.bellPlayer.isPlaying());
		assertTrue(snackText().startsWith("Meditation complete."));
		assertThrows(ExitException.class, () -> advance(3000));
	}

	@Test
	public void backInTheGapPausesWithoutTheExitDialog() {
		playing("CHANT_GAP", "400");
		advance(TRACK_MS + 10);
		// Back during the gap holds the next chant and shows no exit dialog.
		activity.onBackPressed();
		advance(500);
		assertEquals(2, activity.playState);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void timedSessionPastItsFixedCountEndsWhenTimeRunsOut() {
		// The fixed count of 1 is reached after one chant, but with a sleep timer set the session
		// goes on in state 4 until time runs out.
		playing("EXIT_MINUTES", "1", "FIXED_CHANT_COUNT", "1");
		advance(TRACK_MS + 10);
		assertEquals(4, activity.playState);
		tick(60);
		assertEquals(2, activity.playState);
		assertThrows(ExitException.class, () -> advance(TRACK_MS + 3010));
	}

	@Test
	public void repeatBellEndNoteRingsSevenTimesWhenUnset() {
		launch("END_NOTE_SOUND", "repeat_bell");
		// With REPEAT_BELL_COUNT unset, the end bell rings seven times: still ringing 500 ms into
		// the seventh track and silent after it.
		activity.stopPlayback(true);
		advance(6 * TRACK_MS + 500);
		assertTrue(activity.bellPlayer.isPlaying());
		advance(TRACK_MS);
		assertFalse(activity.bellPlayer.isPlaying());
		assertThrows(ExitException.class, () -> advance(3000));
	}

	@Test
	public void repeatBellEndNoteCountsTheChantBellStillSounding() {
		playing("EXIT_MINUTES", "1", "END_NOTE_SOUND", "repeat_bell", "REPEAT_BELL_COUNT", "3", "RING_BELL_CHANT", "1");
		// With a bell after every chant, the chant bell is ringing when the end note starts. It
		// counts as the first of three rings, so silence and the completion message come after
		// three track lengths.
		tick(60);
		advance(TRACK_MS + 10);
		assertTrue(activity.bellPlayer.isPlaying());
		advance(2 * TRACK_MS + 100);
		assertTrue(activity.bellPlayer.isPlaying());
		assertFalse(snackText().startsWith("Meditation complete."));
		advance(TRACK_MS);
		assertFalse(activity.bellPlayer.isPlaying());
		assertTrue(snackText().startsWith("Meditation complete."));
		assertThrows(ExitException.class, () -> advance(3000));
	}

	@Test
	public void noSoundEndNoteExitsWithoutSound() {
		launch("END_NOTE_SOUND", "no_sound");
		activity.stopPlayback(true);
		assertEquals(null, activity.endPlayer);
		assertThrows(ExitException.class, () -> advance(3010));
	}

	@Test
	public void fixedChantCountStopsAtTheLimit() {
		playing("FIXED_CHANT_COUNT", "2");
		tick(0);
		assertTrue(timeText().endsWith("\nFixed Chants: 0 of 2 (2 to go)"));
		advance(TRACK_MS + 10);
		assertEquals(1, activity.playState);
		// The second chant reaches the limit of 2: playback stops in state 2, the end note plays,
		// a dialog reports the limit and the current chant's count returns to 0.
		advance(TRACK_MS + 10);
		assertEquals(2, activity.playState);
		assertEquals(2, prefs.getInt("PLAY_STATE", -1));
		assertEquals("Meditation Complete.", timeText());
		assertTrue(activity.endPlayer.isPlaying());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Chant count limit of 2 chants reached."));
		assertEquals(0, count());
	}

	@Test
	public void chantBellAndMinuteBellRing() {
		playing("RING_BELL_CHANT", "2", "RING_BELL_INTERVAL", "1");
		// The minute bell is silent at 59 s and rings at 60 s. The bell every 2 chants stays
		// silent after the first chant and rings after the second.
		tick(59);
		assertFalse(activity.bellPlayer.isPlaying());
		tick(60);
		assertTrue(activity.bellPlayer.isPlaying());
		advance(TRACK_MS + 10);
		assertEquals(1, count());
		assertFalse(activity.bellPlayer.isPlaying());
		advance(TRACK_MS + 10);
		assertTrue(activity.bellPlayer.isPlaying());
	}

	@Test
	public void perMantraChantGapOverridesTheGlobalGap() {
		playing("CHANT_GAP", "5000", "CHANT_GAP_0", "400");
		advance(TRACK_MS + 10);
		assertEquals(5, activity.playState);
		// Measured from the track end, 390 ms is still inside mantra 0's 400 ms gap and 410 ms is
		// past it; the global 5000 ms gap would still be waiting.
		advance(380);
		assertEquals(5, activity.playState);
		advance(20);
		assertEquals(1, activity.playState);
	}

	@Test
	public void perMantraAutoNextMovesOnAndKeepsChanting() {
		playing("AUTO_NEXT", "3", "AUTO_NEXT_0", "2");
		int next = activity.chantOrder2[(activity.indexOfCurrentChant() + 1) % activity.chantOrder2.length];
		advance(TRACK_MS + 10);
		assertEquals(0, OmActivity.chantIndex);
		// AUTO_NEXT_0 of 2 overrides 3, so after the second chant playback moves to the next entry
		// of chantOrder2, wrapping at the end, and counts that mantra's first chant.
		advance(TRACK_MS + 10);
		assertEquals(next, OmActivity.chantIndex);
		assertEquals(1, activity.playState);
		advance(TRACK_MS + 10);
		assertEquals(1, count());
	}

	@Test
	public void audioFocusLossPausesAndGainResumes() {
		playing();
		AudioManager.OnAudioFocusChangeListener listener = shadowOf(activity.audioManager).getLastAudioFocusRequest().listener;
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertEquals(2, activity.playState);
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(1, activity.playState);
	}

	@Test
	public void focusLossInTheGapHoldsTheNextChantUntilGain() {
		playing("CHANT_GAP", "400");
		advance(TRACK_MS + 10);
		AudioManager.OnAudioFocusChangeListener listener = shadowOf(activity.audioManager).getLastAudioFocusRequest().listener;
		// A transient loss in the gap keeps the next chant from starting even after 500 ms; gain
		// then resumes it.
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		advance(500);
		assertEquals(2, activity.playState);
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(1, activity.playState);
	}

	@Test
	public void focusGainLeavesAPausedSessionPaused() {
		launch();
		AudioManager.OnAudioFocusChangeListener listener = shadowOf(activity.audioManager).getLastAudioFocusRequest().listener;
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		// A session that was never playing stays paused through a focus loss and gain.
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(2, activity.playState);
	}

	@Test
	public void refreshDialogNamesEachTimeSetting() {
		launch("START_DELAY_SECS", "65", "EXIT_MINUTES", "20", "RING_BELL_INTERVAL", "5",
				"RING_BELL_CHANT", "108", "FIXED_CHANT_COUNT", "1008", "CHANT_GAP", "1500");
		activity.imgRefreshClicked(null);
		// A 65-second start delay shows as 1.05 mins, one minute and five seconds, while whole
		// minutes show as plain numbers.
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.startsWith("Current Time Settings\nStart after 1.05 mins\nAuto exit after 20 mins\n"
				+ "Ring bell every 5 mins\nRing bell every 108 chants\nStop after 1008 chants\nPause 1500 msecs after chant\n"));
	}
}
