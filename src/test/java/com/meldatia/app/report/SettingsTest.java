/*
 * Checks the settings screen, the exit dialog, the upgrade item and ad start-up of OmActivity.
 * Settings tests open PreferencesActivity from the intent that OmActivity started for a result.
 * They change preferences through the fragment so that its listeners run, then hand the result
 * back with receiveResult; RESULT_OK leaves the controller holding a new, reloaded activity.
 * Exit-dialog tests reach the dialog through onBackPressed, and ad tests count interstitial loads
 * from log lines under the OmApp tag.
 */
package com.meldatia.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.appcompat.view.menu.MenuBuilder;
import com.google.android.gms.ads.AdView;
import com.google.android.ump.StandInConsentInformation;
import java.util.HashMap;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class SettingsTest extends AppTest {

	@Before
	public void resetConsent() {
		StandInConsentInformation.reset();
	}

	/**
	 * Inflating R.menu.main into a throwaway MenuBuilder yields real MenuItems for
	 * onOptionsItemSelected.
	 */
	static MenuItem menuItem(OmActivity activity, int id) {
		MenuBuilder menu = new MenuBuilder(activity);
		activity.getMenuInflater().inflate(R.menu.main, menu);
		return menu.findItem(id);
	}

	static PreferenceFragment fragment(PreferencesActivity settings) {
		return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
	}

	static PreferencesActivity openSettings(OmActivity activity) {
		activity.onOptionsItemSelected(menuItem(activity, R.id.action_settings));
		// The settings screen is started for a result, so it is read with
		// peekNextStartedActivityForResult and built from that same intent; setup takes it to
		// resumed.
		Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
		assertEquals(PreferencesActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
	}

	@Test
	public void settingsChangeReloadsMainScreenWithNewValues() {
		OmActivity activity = start();
		PreferencesActivity settings = openSettings(activity);
		PreferenceFragment f = fragment(settings);
		((ListPreference) f.findPreference("BACKGROUND")).setValue("#0D1B3E");
		((ListPreference) f.findPreference("BELL_SOUND")).setValue("conch_shell");
		// Values are set through the preference objects rather than straight into prefs, so the
		// screen handles them as changes and finishes with RESULT_OK.
		for (String key : new String[] {"HINDI_WORDINGS", "IS_TASKBAR_ON"})
			((CheckBoxPreference) f.findPreference(key)).setChecked(true);
		for (String key : new String[] {"KEEP_SCREEN_ON", "IS_NOTIFICATION_ON", "IS_GRID_VIEW"})
			((CheckBoxPreference) f.findPreference(key)).setChecked(false);
		String[][] numbers = {{"CHANT_GAP", "500"}, {"AUTO_NEXT", "3"}, {"RING_BELL_CHANT", "2"}, {"EXIT_MINUTES", "5"}};
		for (String[] n : numbers)
			((EditTextPreference) f.findPreference(n[0])).setText(n[1]);
		settings.finish();
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

		// Passing the started intent back with RESULT_OK triggers the reload, so the controller
		// then holds a different OmActivity.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
		advance(10);
		OmActivity reloaded = controller.get();
		assertNotSame(activity, reloaded);
		int colour = android.graphics.Color.parseColor("#0D1B3E");
		assertEquals(colour, ((ColorDrawable) reloaded.findViewById(R.id.layoutMain).getBackground()).getColor());
		// The status bar takes the chosen background darkened with factor 0.6.
		assertEquals(OmActivity.darkenColor(colour, 0.6f), reloaded.getWindow().getStatusBarColor());
		assertEquals(reloaded.mantraDescriptionsHi[0].replace("<br>", "\n"),
			((TextView) reloaded.findViewById(R.id.txtSubtitle)).getText().toString());
		int flags = reloaded.getWindow().getAttributes().flags;
		// With the taskbar setting on and keep-screen-on off, neither the full-screen flag nor the
		// keep-screen-on window flag is set.
		assertEquals(0, flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		assertEquals(500, reloaded.chantGapMs);
		assertEquals(3, reloaded.autoNextChants);
		assertEquals(2, reloaded.bellInterval);
		assertTrue(reloaded.bellPlayer != null);
		assertEquals(5, reloaded.exitMinutes);
		NotificationManager nm = (NotificationManager) reloaded.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications were switched off, so none is posted.
		assertEquals(0, shadowOf(nm).size());
		reloaded.onOptionsItemSelected(menuItem(reloaded, R.id.action_list));
		assertEquals(View.VISIBLE, reloaded.findViewById(R.id.listMantras).getVisibility());
		assertEquals(View.GONE, reloaded.findViewById(R.id.gridMantras).getVisibility());
	}

	@Test
	public void openingSettingsStoresDefaultsWithoutReload() {
		PreferencesActivity settings = openSettings(start());
		// Merely opening the screen writes default values into prefs. Finishing without a change
		// returns RESULT_CANCELED, so no reload follows.
		assertEquals("0", prefs.getString("CHANT_GAP", null));
		assertEquals("#000000", prefs.getString("BACKGROUND", null));
		settings.finish();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
	}

	@Test
	public void listChoicesAreValuesTheAppLoads() {
		android.content.res.Resources r = start().getResources();
		// Each bell or end-note choice must be one of the two special values or name a raw
		// resource; otherwise getIdentifier returns 0 and the message names the bad entry.
		for (int list : new int[] {R.array.pref_bell_sound_values, R.array.pref_end_note_sound_values})
			for (String name : r.getStringArray(list))
				assertTrue(name, name.matches("repeat_bell|no_sound") || r.getIdentifier(name, "raw", "com.meldatia.app.report") != 0);
		// Color.parseColor throws IllegalArgumentException on an unknown colour, which fails the
		// test without an assertion.
		for (String colour : r.getStringArray(R.array.pref_background_values))
			android.graphics.Color.parseColor(colour);
	}

	@Test
	public void startVolumeIsStoredAsCappedIntAndSetAtStart() {
		PreferencesActivity settings = openSettings(start());
		Preference volume = fragment(settings).findPreference("START_VOLUME");
		// The change listener is called directly with a string above the range; it stores an int
		// capped at 100 and sets RESULT_OK.
		volume.getOnPreferenceChangeListener().onPreferenceChange(volume, "150");
		assertEquals(100, prefs.getInt("START_VOLUME", 0));
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

		prefs.edit().putInt("START_VOLUME", 50).putBoolean("IS_AUTO_VOLUME", true).commit();
		AudioManager am = (AudioManager) start().getSystemService(Context.AUDIO_SERVICE);
		// The start volume is a percentage of the music stream's maximum, with integer division: a
		// maximum of 15 would give 50 * 15 / 100 = 7.
		assertEquals(50 * am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void backupEntrySharesTypedSettings() {
		prefs.edit().putString("CHANT_GAP", "500").putInt("START_VOLUME", 70).commit();
		PreferencesActivity settings = openSettings(start());
		Preference backup = fragment(settings).findPreference("backup");
		// The click listener starts a chooser wrapping an ACTION_SEND intent whose text is the
		// backup.
		backup.getOnPreferenceClickListener().onPreferenceClick(backup);
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		BackupExporter e = new BackupExporter(settings, prefs);
		assertTrue(text.startsWith("<SETTINGS>\n"));
		for (String line : new String[] {"\nCHANT_GAP:S=500\n", "\nSTART_VOLUME:I=70\n", "\nKEEP_SCREEN_ON:B=Y\n", "\nTOTAL_0:I=0\n"})
			assertTrue(line, text.contains(e.escape(line)));
		assertTrue(text.indexOf("<MANTRAS>") < text.indexOf("<STATS>"));
	}

	AlertDialog backToExitDialog(OmActivity activity) {
		// Back with nothing playing opens the exit dialog instead of pausing.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void exitDialogBannerOpensStore() {
		OmActivity activity = start();
		AlertDialog dialog = backToExitDialog(activity);
		// Tapping the logo opens the buy address with a package set on the intent, and finishes
		// the activity.
		dialog.findViewById(R.id.imgExitLogo).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(activity.getString(R.string.buy_url), store.getDataString());
		assertEquals("com.android.vending", store.getPackage());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitDialogExitEndsAppAndClearsCounts() {
		prefs.edit().putInt("CHANT_COUNT_0", 7).commit();
		AlertDialog dialog = backToExitDialog(start());
		// Exit ends by throwing ExitException; by then EXIT_MODE is set and the stored count for
		// chant 0 is zeroed.
		assertThrows(ExitException.class, () -> dialog.findViewById(R.id.imgExit).performClick());
		assertTrue(prefs.getBoolean("EXIT_MODE", false));
		assertEquals(0, prefs.getInt("CHANT_COUNT_0", -1));
	}

	@Test
	public void exitDialogCancelRestoresCountdown() {
		prefs.edit().putString("START_DELAY_SECS", "30").commit();
		OmActivity activity = start();
		// A 30-second start delay leaves the activity in state 3 while it counts down. The dialog
		// pauses it, and cancelling brings state 3 back.
		assertEquals(3, activity.playState);
		AlertDialog dialog = backToExitDialog(activity);
		assertEquals(OmActivity.PAUSED, activity.playState);
		dialog.findViewById(R.id.imgExitCancel).performClick();
		assertEquals(3, activity.playState);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backWhileChantingPauses() {
		OmActivity activity = start();
		activity.imgPlayClicked(null);
		assertEquals(OmActivity.PLAYING, activity.playState);
		activity.onBackPressed();
		assertEquals(OmActivity.PAUSED, activity.playState);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void upgradeItemOpensBuyAddressAndUnlocksNothing() {
		OmActivity activity = start();
		// A copy of all prefs taken before the purchase flow lets the test show that the flow
		// changes nothing locally.
		HashMap before = new HashMap(prefs.getAll());
		activity.onOptionsItemSelected(menuItem(activity, R.id.action_buy));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Upgrade to PRO", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		advance(10);
		Intent buy = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals(activity.getString(R.string.buy_url), buy.getDataString());
		assertEquals(before, prefs.getAll());
	}

	static int interstitialLoads() {
		// Each interstitial load logs one fixed line under OmApp, so counting those lines counts
		// loads.
		return (int) ShadowLog.getLogsForTag("OmApp").stream().filter(l -> l.msg.equals("In loadInterstitialAd")).count();
	}

	@Test
	public void withConsentAdsStartOnce() {
		OmActivity activity = start();
		advance(10);
		assertTrue(activity.adsInitStarted.get());
		ViewGroup container = activity.findViewById(R.id.adViewContainer);
		assertEquals(1, container.getChildCount());
		assertTrue(container.getChildAt(0) instanceof AdView);
		assertEquals(1, interstitialLoads());
		// A second initAds call adds no second banner and starts no second load.
		activity.initAds();
		assertEquals(1, container.getChildCount());
		assertEquals(1, interstitialLoads());
	}

	@Test
	public void withoutConsentBannerGoesAndAllowAsksAgain() {
		start();
		advance(10);
		PreferenceManager.getDefaultSharedPreferences(controller.get()).edit()
			.putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "1111").commit();
		// The consent keys are put before recreate, so the new activity reads them at start.
		controller.recreate();
		OmActivity activity = controller.get();
		advance(10);
		// consent info was known, so ads started at once; the form's answer then removed the banner
		assertTrue(activity.adsInitStarted.get());
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adViewContainer)).getChildCount());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.ads_not_running), shadowOf(dialog).getTitle().toString());
		// The negative answer removes the stored consent key and recreates the activity, which
		// then starts ads again.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		advance(10);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("IABTCF_gdprApplies"));
		assertNotSame(activity, controller.get());
		assertTrue(controller.get().adsInitStarted.get());
	}

	@Test
	public void interstitialShowsOnceThreeMinutesAfterItLoaded() {
		OmActivity activity = start();
		advance(10);
		// AD_LOADED_TIME is written when the first interstitial loads; moving it back 180000 ms
		// makes the ad old enough.
		long loaded = prefs.getLong("AD_LOADED_TIME", 0);
		assertTrue(loaded > 0);
		// three minutes pass
		prefs.edit().putLong("AD_LOADED_TIME", loaded - 180000).commit();
		// Four openings of the exit dialog after that cause no new load; only the fifth leads to a
		// second load.
		for (int i = 0; i < 4; i++)
			backToExitDialog(activity).dismiss();
		assertEquals(1, interstitialLoads());
		backToExitDialog(activity).dismiss();
		assertEquals(2, interstitialLoads());
		advance(10);
		View play = activity.findViewById(R.id.imgPlay);
		// A play and a pause afterwards bring no third load.
		play.performClick();
		play.performClick();
		assertEquals(OmActivity.PAUSED, activity.playState);
		assertEquals(2, interstitialLoads());
	}
}
