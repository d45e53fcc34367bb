/*
 * Hosts the settings fragment and tracks whether any stored value changed while the screen was in
 * front. It carries that flag across recreation and reports it through the activity result. The
 * fragment binds the preference screen to the app's own file and stores the start volume as an int
 * itself. The backup entry builds a text export of the settings, the per-mantra keys and the
 * stats, and sends it to a chooser.
 */
package com.meldatia.app.report;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

/**
 * The settings screen. It edits the app's own preferences file, each key in the type OmActivity
 * reads it, and returns RESULT_OK once anything changed so the main screen reloads.
 */
public class PreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	static final String PREFS_NAME = "com.meldatia.app.om.prefs";
	// Strings that OmActivity parses with getIntPref
	static final String[] NUMBER_KEYS = {"FIXED_CHANT_COUNT", "AUTO_NEXT", "CHANT_GAP", "EXIT_MINUTES",
		"START_DELAY", "START_DELAY_SECS", "RING_BELL_INTERVAL", "RING_BELL_CHANT", "REPEAT_BELL_COUNT"};

	/**
	 * Set by the listener and saved in onSaveInstanceState under "changed", which onCreate reads
	 * back.
	 */
	private boolean changed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A recreated screen gets its fragment back by itself, and a change made before still
		// counts.
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
		else if (savedInstanceState.getBoolean("changed"))
			onSharedPreferenceChanged(null, null);
	}

	// Registered from onResume, so the defaults the screen stores on its first opening do not
	// count as a change.
	@Override
	protected void onResume() {
		super.onResume();
		getSharedPreferences(PREFS_NAME, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		// Paired with onResume, so only changes made while the screen is in front count.
		getSharedPreferences(PREFS_NAME, MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("changed", changed);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Any key counts, including the START_VOLUME int written by the fragment, and nothing here
		// clears the flag once it is set.
		changed = true;
		setResult(RESULT_OK);
	}

	/**
	 * Hands a backup of the settings, the per-mantra data and the stats to the share sheet.
	 */
	void shareBackup() {
		// Each put call below names a group, a key and a typed value. The test shows stored values
		// written as key:type=value lines, for example N:I=5 for an int and F:B=Y for a boolean.
		BackupExporter exporter = new BackupExporter(this, getSharedPreferences(PREFS_NAME, MODE_PRIVATE));

		// All the numeric settings are declared as strings, matching how they are stored.
		for (String key : NUMBER_KEYS)
			exporter.putString("SETTINGS", key, "0");
		exporter.putString("SETTINGS", "BELL_SOUND", "temple_bell")
			.putString("SETTINGS", "END_NOTE_SOUND", "conch_shell")
			.putString("SETTINGS", "BACKGROUND", "#000000")
			.putBoolean("SETTINGS", "IS_TASKBAR_ON", false)
			.putBoolean("SETTINGS", "KEEP_SCREEN_ON", true)
			.putBoolean("SETTINGS", "IS_AUTO_VOLUME", false)
			.putInt("SETTINGS", "START_VOLUME", 90)
			.putBoolean("SETTINGS", "HINDI_WORDINGS", false)
			.putBoolean("SETTINGS", "IS_NOTIFICATION_ON", true)
			.putBoolean("SETTINGS", "SUBTITLE_ON", true)
			.putBoolean("SETTINGS", "IS_GRID_VIEW", true)
			.putBoolean("SETTINGS", "BOX_CHARS", false)
			.putString("SETTINGS", "HIDE_MANTRAS", "")
			.putString("SETTINGS", "SORTED_LIST", "");

		// One set of keys per mantra index, from 0 up to the number of titles, so the first mantra
		// has CHANT_COUNT_0, TOTAL_0 and STATS_0.
		for (int i = 0; i < OmActivity.mantraTitles.length; i++) {
			exporter.putInt("MANTRAS", "CHANT_COUNT_" + i, 0)
				.putInt("MANTRAS", "TOTAL_" + i, 0)
				.putString("MANTRAS", "TITLE_" + i, "")
				.putString("MANTRAS", "SUBTITLE_" + i, "")
				.putString("MANTRAS", "AUTO_NEXT_" + i, "")
				.putString("MANTRAS", "CHANT_GAP_" + i, "")
				.putString("STATS", "STATS_" + i, "");
		}

		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Backup");
		// Groups are written in this argument order, and a group with nothing in it is left out of
		// the text.
		send.putExtra(Intent.EXTRA_TEXT, exporter.backup("SETTINGS", "MANTRAS", "STATS"));
		startActivity(Intent.createChooser(send, getString(R.string.pref_backup)));
	}

	public static class SettingsFragment extends PreferenceFragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must come before addPreferencesFromResource, so that the screen reads and writes
			// PREFS_NAME instead of the default preferences file.
			getPreferenceManager().setSharedPreferencesName(PREFS_NAME);
			addPreferencesFromResource(R.xml.preferences);

			// START_VOLUME is read with getInt, so this one is not persisted as text but stored
			// here as an int percentage.
			final SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
			EditTextPreference volume = (EditTextPreference) findPreference("START_VOLUME");
			volume.setText("" + prefs.getInt("START_VOLUME", 90));
			volume.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object value) {
					int percent;
					try {
						// Values above 100 are capped, so 150 is stored as 100. Text that is not a
						// number returns false and leaves everything unchanged.
						percent = Math.min(100, Integer.parseInt(value.toString()));
					} catch (Exception e) {
						return false;
					}
					// Written with putInt, which also fires the activity's change listener and so
					// counts as a change.
					prefs.edit().putInt("START_VOLUME", percent).apply();
					((EditTextPreference) preference).setText("" + percent);
					// Returning false stops the preference from saving the typed string itself, so
					// the int written above is the only stored value.
					return false;
				}
			});

			findPreference("backup").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					((PreferencesActivity) getActivity()).shareBackup();
					// Reports the click as handled.
					return true;
				}
			});
		}
	}
}
