package com.meldatia.app.report;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import q2.g_2;
import q2.i_2;
import ui.SizedSpinnerAdapter;

public class OmActivity extends androidx.appcompat.app.c_2 {
	static SharedPreferences prefs;
	static int elapsedSecs;
	static int chantIndex;
	static TextView statusText;
	static int screenWidth;
	static int screenHeight;
	static boolean gdprChecked = false;
	static ArrayList hiddenChants = new ArrayList<>();
	public static String toggleAction = "com.meldatia.app.om.TOGGLEPLAY";
	public static String prevAction = "com.meldatia.app.om.PREV";
	public static String nextAction = "com.meldatia.app.om.NEXT";
	static boolean autoPlay2 = false;
	private Uri audioUri;
	private MediaPlayer player;
	int fixedChantCount;
	int pausedSecs;
	Timer timer;
	View rootView;
	Spinner chantSpinner;
	Spinner periodSpinner;
	AdapterView.OnItemSelectedListener reportListener;
	private NotificationManager notificationManager;
	AdapterView.OnItemSelectedListener chantListener;
	private androidx.appcompat.app.a_2 actionBar;
	AdapterView.OnItemSelectedListener periodListener;
	GestureDetector gestureDetector;
	RadioButton radioAll;
	RadioButton radioCurrent;
	RadioButton radioCustom;
	private c.c_2 backHolder;
	TextView startDateView;
	TextView endDateView;
	ImageView playButton;
	private View reportPanel;
	StringBuilder logBuilder;
	private HeadphoneReceiver headphoneReceiver;
	private boolean busy2;
	TextView statusText2;
	LinearLayout adContainer;
	private d3.a_2 billingHelper;
	Context context = this;
	Activity hostActivity;
	int bgVolume;
	Handler handler;
	int[] sessionCounts;
	int[] chantCounts;
	int playState;
	boolean bgmDialogShowing;
	GalleryMode galleryMode;
	private BroadcastReceiver controlReceiver;
	String[] chantTitles;
	int bellCount;
	int buttonLayout;
	MenuScreen screen;
	i_2 interstitialAd;
	g_2 bannerLoader;
	Uri cameraImageUri;
	boolean finishAfterChant;
	Runnable pendingAction;
	Spinner reportSpinner;
	String[] reportTitles;
	String[] periodTitles;
	String currentTag;
	public final AtomicBoolean busy;
	public boolean adsEnabled;

	/**
	 * INVISIBLE keeps each view's layout space, unlike hideViews, which uses GONE.
	 */
	void makeInvisible(int... ids) {
		for (int id : ids)
			findViewById(id).setVisibility(View.INVISIBLE);
	}

	void setChantCount(int index, int count) {
		// The preference is written before the array. An out-of-range index still stores the
		// preference and then throws.
		putIntPref("CHANT_COUNT_" + index, count);
		chantCounts[index] = count;
	}

	void setMinimizeState(int index, MinimizeState state) {
		String key = "MINIMIZE_" + index;
		// UNSET removes the key so a read falls back to its default. commit() writes
		// synchronously.
		if (state == MinimizeState.UNSET)
			prefs.edit().remove(key).commit();
		else
			putBooleanPref(key, state == MinimizeState.MINIMIZED);
	}

	/**
	 * Adds the current chant's session count and duration to today's line in STATS_<chantIndex>.
	 * All exceptions are swallowed, so a failed update is silently lost.
	 */
	void recordStats() {
		try {
			// each stats line has the form <date>=<count>,<duration>
			String key = "STATS_" + chantIndex;
			String stats = prefs.getString(key, "");
			String dateKey = getTimeStamp();
			int index = stats.indexOf(dateKey + "=");
			int count = sessionCounts[chantIndex];
			long time = getChantDuration();
			String session = dateKey + "=" + count + "," + time + "\n";
			if (index == -1) {
				// There is no entry for today yet, so the new line is prepended and the newest
				// date stays first. indexOf then finds today's entry before any older one.
				putStringPref(key, session + stats);
			} else {
				int endIndex = stats.indexOf('\n', index);
				if (endIndex < 0)
					endIndex = stats.length();
				String existing = stats.substring(index, endIndex);
				// substring(9) drops the first nine characters, meaning the date key and its '='.
				// This only holds while getTimeStamp() returns eight characters; any parse failure
				// falls into the empty catch and leaves the stats unchanged.
				String[] chunks = existing.substring(9).split(",");
				int oldCount = Integer.parseInt(chunks[0]);
				long oldTime = Integer.parseInt(chunks[1]);
				// The matched line is rewritten in place, keeping its trailing newline. For
				// example, an existing "<date>=3,120" plus a session of count 2 and time 60
				// becomes "<date>=5,180".
				putStringPref(key, stats.replace(existing, dateKey + "="
						+ (oldCount + count) + "," + (time + oldTime)));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * finishAfterChant takes precedence and ends with a bell. Otherwise the method only acts in
	 * play states 2 and 5. It stops once the count reaches fixedChantCount (0 or less means no
	 * limit) and otherwise starts playback again.
	 */
	void checkCountLimit() {
		if (finishAfterChant) {
			playBell(true);
			return;
		}
		int state = playState;
		if (state == 2 || state == 5) {
			if (fixedChantCount > 0 && chantCounts[chantIndex] >= fixedChantCount) {
				if (state == 5)
					handler.removeCallbacksAndMessages(null);
				playState = 2;
				playButton.setImageResource(R.drawable.play);
				player.pause();
				statusText2.setText("Meditation Complete.");
				playBell(false);
				AlertDialog.Builder b = new AlertDialog.Builder(hostActivity);
				b.setIcon(R.drawable.alert);
				b.setTitle("Fixed Chant Count\nLimit Reached!");
				b.setCancelable(false);
				// The message reads chantCounts before the reset below. Moving setChantCount above
				// this line would make the dialog always report 0.
				b.setMessage("Chant count limit of " + chantCounts[chantIndex]
						+ " chants reached.\n\nThe limit can be changed in settings");
				b.setPositiveButton(getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								maybeShowInterstitial();
							}
						});
				b.show();
				setChantCount(chantIndex, 0);
				// State 4 is one of the states TickTask keeps dispatching, while 2 is not. So with
				// background volume above zero the timer keeps running pendingAction after the
				// limit.
				if (bgVolume > 0)
					playState = 4;
			} else {
				startPlayback();
			}
		}
	}

	void hideViews(int... ids) {
		for (int id : ids)
			findViewById(id).setVisibility(View.GONE);
	}

	public void showMessage(int textId) {
		String message = getString(textId);
		showSnackbar(message);
	}

	void initReportViews() {
		reportSpinner = (Spinner) findViewById(R.id.spinReport);
		chantSpinner = (Spinner) findViewById(R.id.spinChants);
		periodSpinner = (Spinner) findViewById(R.id.spinPeriod);
		radioAll = (RadioButton) findViewById(R.id.radioAll);
		radioCurrent = (RadioButton) findViewById(R.id.radioCurrent);
		radioCustom = (RadioButton) findViewById(R.id.radioCustom);
		startDateView = (TextView) findViewById(R.id.txtStartDate);
		endDateView = (TextView) findViewById(R.id.txtEndDate);
		reportSpinner.setAdapter(new SizedSpinnerAdapter(this, R.layout.report_spinner, reportTitles,
				screenWidth / 10, screenWidth / 24, screenWidth / 24));
		periodSpinner.setAdapter(new SizedSpinnerAdapter(this, R.layout.report_spinner, periodTitles,
				screenWidth / 10, screenWidth / 24, screenWidth / 24));
		Spinner spinner = (Spinner) findViewById(R.id.spinChants);
		setViewSizes(screenWidth / 2, screenWidth / 12, 0, R.id.spinReport, R.id.spinPeriod);
		setViewSizes(0, screenWidth / 12, 0, R.id.spinChants);
		setViewSizes(0, 0, screenWidth / 24, R.id.radioAll, R.id.radioCurrent, R.id.radioCustom);
		// With screenWidth 1080 this is 108 * 7 / 2 = 378. The integer division runs left to
		// right.
		setViewSizes(screenWidth / 10 * 7 / 2, screenWidth / 12, screenWidth / 24, R.id.txtStartDate,
				R.id.txtEndDate);
		setViewSizes(0, screenWidth / 12, screenWidth / 24, R.id.lblStartDate, R.id.lblEndDate);
		setViewSizes(0, 0, 0, R.id.lblStartDate, R.id.lblEndDate);
		radioCustom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// This toggles the chant spinner only. The report refresh comes from the click
				// listener below.
				if (isChecked)
					showViewsById(R.id.spinChants);
				else
					hideViews(R.id.spinChants);
			}
		});
		// swallow touches so they do not reach the views below the report panel
		reportPanel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});
		periodListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				hideViews(R.id.dateBox);
				// Positions 0 to 5 map to setDateRange arguments 0, 1, 7, 30, 90 and -1. Position
				// 6 only shows the custom date box.
				switch (position) {
				case 0:
					setDateRange(0);
					break;
				case 1:
					setDateRange(1);
					break;
				case 2:
					setDateRange(7);
					break;
				case 3:
					setDateRange(30);
					break;
				case 4:
					setDateRange(90);
					break;
				case 5:
					setDateRange(-1);
					break;
				case 6:
					showViewsById(R.id.dateBox);
					break;
				default:
					break;
				}
				updateReportSettings();
				showReport();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		reportListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				updateReportSettings();
				showReport();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		spinner.setAdapter(new SizedSpinnerAdapter(this, R.layout.report_spinner, chantTitles,
				screenWidth / 10, screenWidth / 24, screenWidth / 24));
		chantListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				updateReportSettings();
				showReport();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		radioAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				updateReportSettings();
				showReport();
			}
		});
		radioCurrent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				updateReportSettings();
				showReport();
			}
		});
		radioCustom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				updateReportSettings();
				showReport();
			}
		});
	}

	public void txtTitleClicked(View view) {
		showChantList();
	}

	public class HeadphoneReceiver extends BroadcastReceiver {
		@Override 
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
				// Reacts only in play state 1, where imgPlayClicked acts as a pause.
				if (playState == 1) {
					imgPlayClicked(null);
					showSnackbar("Headphone unplugged?\nPausing chant...");
				}
			}
		}
	}

	public void initAds() {
		// getAndSet lets only the first caller initialize ads. Nothing shown here resets busy, so
		// later calls return at once.
		if (busy.getAndSet(true))
			return;
		MobileAds.a(this);
		loadInterstitialAd();
		loadBannerAd();
	}

	public boolean hasAdConsent(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// When IABTCF_gdprApplies is missing or not 1, consent is assumed. Otherwise vendor flag
		// 755 and purposes 1, 3 and 4 must all pass. A missing consent string reads as "".
		if (!isGdprApplies(prefs))
			return true;
		String str = prefs.getString("IABTCF_PurposeConsents", "");
		String vendors = prefs.getString("IABTCF_VendorConsents", "");
		if (!isCharFlagSet(vendors, 755))
			return false;
		if (!allMantraMatch(str, 1, 3, 4))
			return false;
		return true;
	}

	public boolean isGdprApplies(SharedPreferences prefs) {
		return prefs.getInt("IABTCF_gdprApplies", 0) == 1;
	}

	boolean isGridView() {
		return prefs.getBoolean("IS_GRID_VIEW", true);
	}

	class EditDialog {
		AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
		RelativeLayout dialogView = (RelativeLayout) View.inflate(hostActivity,
				R.layout.edit_menu_dialog, null);
		AlertDialog dialog = null;
		public String positiveLabel = "SAVE";
		public String neutralLabel = "DEFAULT";
		public String negativeLabel = "CANCEL";
		public DialogInterface.OnClickListener negativeListener = null;
		public String[] buttonLabels = null; // text
		public int[] buttonIcons = null; // drawable
		public View.OnClickListener buttonClickListener = null; // listener

		public EditDialog show2(int icon, String title, CharSequence message,
				CharSequence editTitle, String editString,
				DialogInterface.OnClickListener pletionListener,
				DialogInterface.OnClickListener neutralListener) {

			// Cleared only by the dismiss listener set below.
			bgmDialogShowing = true;

			if (message != null) {
				setViewsVisible(dialogView, R.id.txtMessage);
				((TextView) dialogView.findViewById(R.id.txtMessage))
						.setText(message);
			}

			if (editTitle != null) {
				setViewsVisible(dialogView, R.id.editText, R.id.txtEditTitle);
				((TextView) dialogView.findViewById(R.id.txtEditTitle))
						.setText(editTitle);
				((TextView) dialogView.findViewById(R.id.editText))
						.setText(editString);
			}

			int[] ids = { R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5 };

			if (buttonLabels != null) {
				// At most six buttons are supported, matching ids. buttonIcons must be at least as
				// long as buttonLabels, and the tag gives the shared listener the button index.
				for (int i = 0; i < buttonLabels.length; i++) {
					TextView button = (TextView) dialogView.findViewById(ids[i]);
					button.setText(buttonLabels[i]);
					button.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(buttonIcons[i]), null, null);
					button.setClickable(true);
					button.setOnClickListener(buttonClickListener);
					button.setTag(i);
					setViewsVisible(dialogView, ids[i]);
				}
				setViewsVisible(dialogView, R.id.spacer);
			}

			((TextView) dialogView.findViewById(R.id.txtMantra))
					.setText(getChantTitle(chantIndex));
			String iconName = "ICON_" + chantIndex;
			String iconPath = (prefs.getString(iconName, ""));
			ImageView imgView = (ImageView) dialogView.findViewById(R.id.imgMantra);
			// A stored ICON_<index> path overrides the built-in drawable for that chant.
			if (iconPath.equals(""))
				imgView.setImageResource(iconResIds[chantIndex]);
			else
				imgView.setImageBitmap(BitmapFactory.decodeFile(iconPath, null));

			builder.setIcon(icon);
			builder.setTitle(title);
			builder.setView(dialogView);
			if (pletionListener != null)
				builder.setPositiveButton(this.positiveLabel, pletionListener);
			if (neutralListener != null)
				builder.setNeutralButton(this.neutralLabel, neutralListener);
			// A Cancel button appears whenever any listener is given, even if negativeListener is
			// null.
			if (pletionListener != null || neutralListener != null || negativeListener != null)
				builder.setNegativeButton(this.negativeLabel, negativeListener);
			dialog = builder.show();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					bgmDialogShowing = false;
				}
			});
			return this;
		}

		public void dismiss() {
			try {
				if (dialog != null)
					dialog.dismiss();
			} catch (Exception e) {
			}
		}

		public EditText getEditText() {
			return (EditText) dialogView.findViewById(R.id.editText);
		}
	}

	void prepareAudioSource() {
		audioUri = null;
		// cameraImageUri is assigned before the launch call, so it is set even if that call
		// throws.
		Uri source = cameraImageUri = createCameraImageUri(context);
		try {
			backHolder.a(source);
		} catch (Exception e) {
			Log.i("OmActivity", e.getMessage());
		}
	}

	public void showSnackbar(CharSequence message) {
		Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT);
		snackbar.V();
	}

	void cancelNotifications() {
		try {
			// Id 157 is cancelled first, then everything else. Failures are ignored.
			notificationManager.cancel(157);
			notificationManager.cancelAll();
		} catch (Exception e) {
		}

	}

	void registerReceivers() {
		try {
			headphoneReceiver = new HeadphoneReceiver();
			IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
			registerReceiver(headphoneReceiver, filter);
		} catch (Exception e) { }
		try {
			controlReceiver = new BroadcastReceiver() {
			    public void onReceive(Context context, Intent intent) {
			        if (intent == null) return;
			        try {
			            String action = intent.getAction();
			            // Only actions ending in "_BROADCAST" are handled. The prefix checks below
			            // work because none of the three action names is a prefix of another.
			            if (!action.endsWith("_BROADCAST")) return;
			            intent.setAction(null);
			            if (action.startsWith(toggleAction))
			                imgPlayClicked(null);
			            else if (action.startsWith(prevAction))
			                imgPrevClicked(null);
			            else if (action.startsWith(nextAction))
			                imgNextClicked(null);
			            // The notification is reposted after any handled control, and exceptions
			            // are ignored so a bad intent cannot crash the receiver.
			            postNotification();
			        } catch (Exception e) { }
			    }
			};
			// One receiver instance is registered once per filter, so all three actions arrive at
			// the same onReceive.
			registerReceiver(controlReceiver, new IntentFilter(toggleAction + "_BROADCAST"));
			registerReceiver(controlReceiver, new IntentFilter(prevAction + "_BROADCAST"));
			registerReceiver(controlReceiver, new IntentFilter(nextAction + "_BROADCAST"));		    
		} catch (Exception e) { }
	}

	void showTitledScreen(String title, MenuScreen newScreen) {
		actionBar.v(null);
		actionBar.w(title);
		actionBar.s(true);
		screen = newScreen;
		// The options menu is rebuilt for the new screen value.
		invalidateOptionsMenu();
	}
	void updateActionBar() {
		actionBar.v(getChantTitle(chantIndex));
		actionBar.w(getString(R.string.app_name));
		actionBar.s(false);
		screen = MenuScreen.HOME;
		invalidateOptionsMenu();

	}

	public void insertText(EditText editText, String text) {
		String old = editText.getText().toString();
		// selectionStart is -1 with no cursor, so text then goes to the front.
		int index = (editText.getSelectionStart() >= 0) ? editText.getSelectionStart() : 0;
		StringBuilder builder = new StringBuilder(old);
		builder.insert(index, text); // insert at cursor position
		editText.setText(builder.toString());
		// setText moves the cursor, so the selection is restored afterwards.
		editText.setSelection(index + text.length()); // set cursor after
		// inserted text
	}

	void startTimer() {
		ImageView play = (ImageView) findViewById(R.id.imgPlay);

		play.clearAnimation();
		if (playState == 1) {
			// elapsedSecs is only ever raised to pausedSecs here, never lowered.
			if (elapsedSecs < pausedSecs) {
				elapsedSecs = pausedSecs;
				putIntPref("ELAPSED_SECS", pausedSecs);
			}
			play.setImageResource(R.drawable.pause);
			player.start();
		} else
			play.setImageResource(R.drawable.play);
		// Each call creates a new Timer with no initial delay. The first tick fires at once.
		timer = new Timer();
		timer.scheduleAtFixedRate(new TickTask(), 0, 1000);
	}

	class TickTask extends TimerTask {
		public void run() {
			int state = playState;
			// This runs on the Timer thread every 1000 ms. It reads playState without locking and
			// hands pendingAction to the UI thread only in states 1, 3, 4 and 5.
			if (state == 1 || state == 3 || state == 4 || state == 5) {
				runOnUiThread(pendingAction);
			}

		}
	}

	boolean requestAudioPermission(GalleryMode mode) {
	    // These return false after issuing a request, with galleryMode kept for the result under
	    // request code 100. Below API 23 they always return true.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	        if (checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
	            galleryMode = mode;
	            requestPermissions(new String[]{Manifest.permission.READ_MEDIA_AUDIO}, 100);
	            return false;
	        }
	    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	            galleryMode = mode;
	            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
	            return false;
	        }
	    }
	    return true;
	}
	boolean requestImagePermission(GalleryMode mode) {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	        if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
	            galleryMode = mode;
	            requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 100);
	            return false;
	        }
	    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	            galleryMode = mode;
	            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
	            return false;
	        }
	    }
	    return true;
	}

	enum GalleryMode {
		NONE,
		PHOTO_GAL,
		AUDIO_GAL
	}

	enum MenuScreen {
		HOME,
		LIST,
		HIDE,
		SORT,
		REPORTS,
		EDIT,
		HELP,
		INFO
	}

	enum MinimizeState {
		UNSET,
		MINIMIZED,
		MAXIMIZED
	}

  class GestureTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    }
  
    class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        
        private MotionEvent lastDown = null;
        
        @Override
        public boolean onDown(MotionEvent e) {
            lastDown = e;
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            showChantList();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // This fires only after the double-tap timeout, so a double tap opens the list without
            // also toggling play.
            imgPlayClicked(null);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // On some platform versions e1 can arrive null, so the down event saved in onDown is
            // used instead.
            if (e1 == null)
                e1 = lastDown;
            if (e1 == null || e2 == null) return false;
            try {
                float dx = e2.getX() - e1.getX();
                boolean isHorizontal = (Math.abs(e1.getY() - e2.getY()) < 200);
                boolean isSlowFling = (Math.abs(velocityX) < 50), 
                        isTinyMove = (Math.abs(dx) < 100);
                // The swipe needs vertical drift under 200 px, |velocityX| of at least 50 and |dx|
                // of at least 100. For example, dx = -150, dy = 40 and vx = -800 selects the next
                // chant.
                if (!isHorizontal || isSlowFling || isTinyMove)
                    return false; // not horizontal or too slow swipe speed
                if (dx > 0) // right swipe
                    imgPrevClicked(null);
                else
                    imgNextClicked(null);
                return true;
            } catch (Exception e) {
            }
            return false;
        }
    }
}
