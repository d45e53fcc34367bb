/*
 * Base class for the Robolectric tests. setUpApp runs before each test: it fakes media durations,
 * opens the preference file and installs a security manager that turns an exit into an exception.
 * tearDownApp stops the activity's timer and puts the previous manager back. Subclasses call start
 * to build a fully set-up OmActivity, and advance to run main-looper work by time.
 */
package com.meldatia.app.report;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import java.security.Permission;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Does the host's part for the tests: every track plays for TRACK_MS under Robolectric's
 * MediaPlayer shadow, the app's preference file is at hand, and System.exit throws
 * ExitException instead of ending the test run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final int TRACK_MS = 1000;
	SharedPreferences prefs;
	ActivityController<OmActivity> controller;
	SecurityManager previous;

	/**
	 * Extends SecurityException, the type a refused checkExit throws, so System.exit stops with it
	 * and the test can catch it.
	 */
	static class ExitException extends SecurityException {
	}

	@Before
	public void setUpApp() {
		// Every data source gets a duration of TRACK_MS and no preparation delay, so one play
		// completes after advance(TRACK_MS) plus a small margin.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.meldatia.app.om.prefs", 0);
		previous = System.getSecurityManager();
		// checkPermission allows everything else, including putting the previous manager back in
		// tearDownApp.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new ExitException();
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
	}

	@After
	public void tearDownApp() {
		// controller is null when a test never called start.
		if (controller != null)
			controller.get().cancelTimer();
		System.setSecurityManager(previous);
	}

	OmActivity start() {
		controller = Robolectric.buildActivity(OmActivity.class).setup();
		return controller.get();
	}

	/** Runs what the main looper has due within the next ms milliseconds. */
	static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
