package com.meldatia.app.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import stats.ChantGridAdapter;
import stats.ChantListAdapter;
import stats.ExitBanner;

public class OmActivity extends AppCompatActivity {
	static SharedPreferences prefs;
	static int elapsedSecs;
	static int chantIndex;
	static boolean autoPlay2 = false;
    static ArrayList hiddenChants = new ArrayList();
    double playbackSpeed;
	TextView startDateView, endDateView;
	Spinner categorySpinner, chantSpinner, filterSpinner;
	AdapterView.OnItemSelectedListener periodListener, periodListener2, chantListener;
	RadioButton radioAll, currentChantRadio, radioButton;
	public static String toggleAction = "com.meldatia.app.om.TOGGLEPLAY";
	public static String prevAction = "com.meldatia.app.om.PREV";
	public static String nextAction = "com.meldatia.app.om.NEXT";
	
	private static final int PLAY_PAUSE_ID = 157;
	
	int[] chantDurations, sessionCounts, chantOrder2, chantCounts;
	private NotificationManager notificationManager;
	int currentDuration;
	private MediaPlayer player;
	
	Timer timer;

	private Uri audioUri;
	private ImageView iconView;
	private ListView chantListView;
	GridView chantGrid;
	private ExitBanner exitBanner;

	LinearLayout adContainer;

	int playState, pausedSecs, resumeState;
	static final int STOPPED = 0, PLAYING = 1, PAUSED = 2;

	StringBuilder logBuilder;

	MediaPlayer bgmPlayer;
	MediaPlayer.OnCompletionListener completionListener;

	Activity hostActivity;
	enum GalleryMode { NONE, PHOTO_GAL, AUDIO_GAL };

	enum MenuScreen { HOME, LIST, HIDE, SORT, REPORTS, EDIT, HELP, INFO };

	boolean bgmDialogShowing;
	boolean hindiWordings;
	String[] actionLabels;
	int[] actionIcons;
	String[] altChantNames;
	String[] chantNames;
	String[] audioLabels;
	View chantView, aboutLayout;
	final String[] monthNames;
	SimpleDateFormat dateFormat, displayFormat, timeFormat;
	String[] reportLabels;
	String currentTag;
	public boolean isActive;

	Context context = this;
	static TextView statusText;
	static int screenWidth;
	private boolean busy2;

    static boolean gdprChecked = false;
    private d3.a_2 billingHelper;

	/**
	 * Posts the player notification only while IS_NOTIFICATION_ON is set, which defaults to on.
	 * Any exception in the body is swallowed, so a failure leaves no notification and raises no
	 * error.
	 */
	void postNotification() {
		try {
			if (!OmActivity.prefs.getBoolean("IS_NOTIFICATION_ON", true))
				return;

			Intent resultIntent = new Intent(this, OmActivity.class);
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(),
	                0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        
			Intent toggleIntent = new Intent(getApplicationContext(), PlayPauseReceiver.class);
			toggleIntent.setAction(toggleAction);
	        // The three broadcast intents share request code 0 but carry different actions, so
	        // each button keeps its own PendingIntent.
	        PendingIntent togglePendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
	                0, toggleIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        
			Intent prevIntent = new Intent(getApplicationContext(), PlayPauseReceiver.class);
			prevIntent.setAction(prevAction);
	        PendingIntent prevPendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
	                0, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        
			Intent nextIntent = new Intent(getApplicationContext(), PlayPauseReceiver.class);
			nextIntent.setAction(nextAction);
	        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
	                0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        
	        String txtTitle = getChantTitle(chantIndex);
			String customIconImage = OmActivity.prefs.getString("ICON_"+chantIndex, "");
	        // A chant with a custom icon image shows the launcher icon. Otherwise it shows its
	        // built-in icon.
	        int resId = customIconImage.isEmpty() ? iconResIds[chantIndex] : R.drawable.ic_launcher;

	        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
	        contentView.setTextViewText(R.id.txtTitle, txtTitle);
	        int chantCount = chantCounts[chantIndex];
	        // Negative stored counts are shown as 0.
	        chantCount = chantCount < 0 ? 0 : chantCount;
	        contentView.setTextViewText(R.id.txtStats, Html.fromHtml(
	        		"<font color='#999999'>chants</font><br>"
	        		+chantCount+" ("+getTotalCount()+")"));
	        contentView.setImageViewResource(R.id.imgIcon, resId);

	        contentView.setImageViewResource(R.id.imgPlay,
	        		playState==PLAYING ? R.drawable.ic_pause : R.drawable.ic_play);
	        contentView.setOnClickPendingIntent(R.id.imgPlay, togglePendingIntent);

	        contentView.setImageViewResource(R.id.imgPrev, R.drawable.ic_prev);
	        contentView.setOnClickPendingIntent(R.id.imgPrev, prevPendingIntent);

	        contentView.setImageViewResource(R.id.imgNext, R.drawable.ic_next);
	        contentView.setOnClickPendingIntent(R.id.imgNext, nextPendingIntent);

	        Notification notification = new NotificationCompat.Builder(this, "meldatia.om")
				.j(txtTitle).q(resId).e(true).f("notification")
				.p(0).h(resultPendingIntent)
				.r(null).u(null).k(0).b();
	        // The custom layout is set on the built notification, so it replaces the builder's
	        // default content view.
	        notification.contentView = contentView;
	        
	        // The fixed id makes each call replace the same notification instead of adding
	        // another.
	        notificationManager.notify(PLAY_PAUSE_ID, notification);
		} catch (Exception e) {
		}

	}

    String getStringById(int id){
    	return getResources().getString(id);
    }

	/**
	 * Sets bgmDialogShowing before the menu opens. Buttons are told apart by their icon resource,
	 * not by position, so actionLabels and actionIcons must stay index-aligned.
	 */
	void showEditMenu() {
		bgmDialogShowing = true;
		EditDialog diag = new EditDialog();
		diag.buttonLabels = actionLabels;
		diag.buttonIcons = actionIcons;
		diag.buttonClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag holds the button's index into actionIcons.
				int id = (Integer) v.getTag();
				closeAllPanels();
				
				switch (actionIcons[id]) {
				case R.drawable.title:
					showChangeTitleDialog();
					break;
				case R.drawable.image:
					showImageSourceDialog();
					break;
				case R.drawable.music:
					showBgmDialog();
					break;
				case R.drawable.next:
					showAutoNextDialog();
					break;
				case R.drawable.pause:
					showChantGapDialog();
					break;
				case R.drawable.subtitle:
					showChangeWordingsDialog();
					break;
				default:
					break;
				}

				diag.dismiss();
			}
		};
		diag.negativeLabel = "CLOSE";
		diag.negativeListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {}
		};
		diag.show2(android.R.drawable.ic_menu_edit, "Edit Mantra", null, null, null, null, null);
	}

	void showChangeTitleDialog() {
		final String title = getChantTitle(chantIndex);
		final EditDialog diag = new EditDialog();

		diag.show2(R.drawable.title, "Change Title", null, "Title:", title, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String text = diag.getEditText().getText().toString();
				// A blank title is rejected and the dialog reopens. The negative button instead
				// removes the override and falls back to the default title.
				if(text.trim().equals("")) {
					showSnackbar("Title cannot be blank!");
					showChangeTitleDialog();
				} else {
			    	putStringPref("TITLE_"+chantIndex, text);
					updateActionBar();
				}
				bgmDialogShowing = false;
		}}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
		    	removePreferences("TITLE_"+chantIndex);
				updateActionBar();
				bgmDialogShowing = false;
		}});
	}

	/**
	 * Expects yyyyMMdd, and an empty string means no date limit. Month 00 maps to the first month
	 * name instead of index -1. The day is parsed as an int, so "05" shows as 5.
	 */
	String formatReportDate(String yyyyMMdd) {
		if(yyyyMMdd.equals(""))
			return "ANY";

		int month = Integer.parseInt(yyyyMMdd.substring(4,6));
		int day = Integer.parseInt(yyyyMMdd.substring(6));
		String year = yyyyMMdd.substring(0,4);
		return (month==0 ? monthNames[0] : monthNames[month-1])+" "+day+", "+year;
	}

	void showChangeWordingsDialog() {
		final String wordings = getSubtitle();
		final EditDialog diag = new EditDialog();
		
		diag.show2(R.drawable.subtitle, "Change Wordings", null,
				"Wordings:", wordings, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String text = diag.getEditText().getText().toString();
				if(text.trim().equals("")) {
					showSnackbar("Wordings cannot be blank!");
					showChangeWordingsDialog();
				} else {
			    	putStringPref("SUBTITLE_"+chantIndex, text);
			    	refreshSubtitle();
				}
				bgmDialogShowing = false;
		}}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
		    	removePreferences("SUBTITLE_"+chantIndex);
		    	refreshSubtitle();
				bgmDialogShowing = false;
		}});
	}

	void reloadChant() {
		// The flag is stored before restart() so it is already in place when the activity reloads.
		putBooleanPref("INTERNAL_LOAD", true);
		restart();
	}

	void showExitDialog() {
		// Remembers the state before the dialog so cancel can restore it. Playback is toggled off,
		// and any non-playing state becomes PAUSED.
		resumeState = playState;
		if (playState == PLAYING) imgPlayClicked(null);
		else playState = PAUSED;
		final View dialogView = View.inflate(context, R.layout.exit_dialog, null);
		final ImageView logoView = (ImageView) dialogView.findViewById(R.id.imgExitLogo);
		final View cancelView = dialogView.findViewById(R.id.imgExitCancel);
		final View exitView = dialogView.findViewById(R.id.imgExit);

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int minSide = Math.min(dm.widthPixels, dm.heightPixels);
		// The logo is 80% of the shorter screen side. For example, 1080 px gives a width of 864
		// and a height of 864*309/528 = 505.
		int width = minSide * 8 / 10;
		// the exit logo keeps a 528:309 aspect ratio
		int height = width * 309 / 528;
		resizeViewBox(logoView, width, height);
		// The cancel and exit buttons get a height of one eighth of the shorter side, for example
		// 135 px on 1080.
		width = minSide / 8;
		resizeViewBox(cancelView, 0, width);
		resizeViewBox(exitView, 0, width);

		if (exitBanner.getBitmap() != null)
			logoView.setImageBitmap(exitBanner.getBitmap());
		else logoView.setImageResource(exitBanner.getImageResId());

		final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(dialogView)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// If playback was running, toggling it again resumes it.
						if (resumeState == PLAYING) imgPlayClicked(null);
						else playState = resumeState;
					}}).create();
		logoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				cancelTimer();
				cancelNotifications();
				// A paused session is stored as STOPPED before leaving.
				if (playState == PAUSED)
					putIntPref("PLAY_STATE", STOPPED);
				openInPlayStore(exitBanner.getLink());
				finish(); }});
		cancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (resumeState == PLAYING) imgPlayClicked(null);
				else playState = resumeState;
				alertDialog.dismiss();
				}});
		exitView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				cancelTimer();
				if (playState == PAUSED)
					putIntPref("PLAY_STATE", STOPPED);
				exitApp();
				}});
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				// Resizes again from the real dialog width, using width/32 as padding on every
				// side. A 960 px dialog gives padding 30, a logo width of 900 and a height of
				// 900*309/528 = 526.
				int width = dialogView.getWidth();
				width /= 32;
				int width2 = dialogView.getWidth()-2*width;
				int height2 = width2 * 309 / 528;
				resizeViewBox(logoView, width2, height2);
				((LinearLayout)logoView.getParent()).setPadding(width, width, width, width);
			}});
		alertDialog.show();
	}

	public int getStatsCount() {
		// Always 0 on test-lab devices.
		if (isRunningTestLab()) return 0;

		return buildAdSize().getCount(context);
	}

	boolean loadPhoto() {
		try {
			int width, height;
			// An empty pref means the built-in image. Otherwise the picture is decoded scaled to a
			// screenWidth square.
			String uriStr = prefs.getString("IMAGE_" + chantIndex,"");

			if (uriStr.equals("")) {
				iconView.setImageResource(imageResIds[chantIndex]);
			} else {
				String name = uriStr;
				width = height = screenWidth;
				Bitmap bm = decodeScaledBitmap(name, width, height);
				// If the decode fails, gallery mode drops to NONE and the default image is shown
				// again.
				if (bm == null) {
					setGalleryMode(GalleryMode.NONE);
					iconView.setImageResource(imageResIds[chantIndex]);
					return false;
				}
				iconView.setImageBitmap(bm); }
		} catch (Exception e) { return false; }

		return true;
	}

	void showHelp() {
		bgmDialogShowing = true;
		openMenuScreen("Meditation Help", MenuScreen.HELP);
		aboutLayout.setVisibility(View.VISIBLE);

		View helpView = findViewById(R.id.txtHelp);
		helpView.scrollTo(0, 0);
	}

	void showHideList() {
		bgmDialogShowing = true;
		openMenuScreen("Hide Mantras", MenuScreen.HIDE);
		gdprChecked = false;

    	// The adapter gets a shallow copy of the static hidden list.
    	ArrayList clist = (ArrayList) hiddenChants.clone();
		HiddenItemsAdapter adapter = new HiddenItemsAdapter(this, hindiWordings ? altChantNames : mantraTitles,
		iconResIds, clist, screenWidth / 24, hindiWordings ? screenWidth / 18 : screenWidth / 24);
    	chantListView.setAdapter(adapter);
    	chantListView.setSelection(chantIndex);
    	chantListView.setOnItemClickListener(null);
    	updateHiddenCount(statusText, false);
    	chantListView.setSelection(chantIndex);
		chantGrid.setVisibility(View.GONE);
    	chantListView.setVisibility(View.VISIBLE);
		chantView.setVisibility(View.VISIBLE);
	}

	int getAutoNextSeconds() {
		// A per-chant value above 0 overrides the global AUTO_NEXT. Zero or a negative value falls
		// back to the global one.
		int seconds = getIntPref("AUTO_NEXT_"+chantIndex);
		return seconds <= 0 ? getIntPref("AUTO_NEXT") : seconds;
	}

	boolean loadAudioTrack() {
		try {
			String bgmName = prefs.getString("BGM_"+chantIndex,"");
			int bgmNum = prefs.getInt("BGMNUM_"+chantIndex, 1);
	    	// Whether playback was running is read before both players are released, so the new
	    	// track can resume in the same state.
	    	boolean playing = player != null && isPlayingSafe(player);
			releasePlayers(player, bgmPlayer);
			if (bgmName.equals("")) {
		        player = MediaPlayer.create(this, audioResIds[chantIndex]);
			    sessionCounts[chantIndex] = sessionCounts[chantIndex];
				currentDuration = chantDurations[chantIndex];
				player.setOnCompletionListener(completionListener);
		        if (playing) startPlayback();
			} else {
				// A missing user file drops gallery mode to NONE and returns false.
				if (!new File(bgmName).exists()) {
					showSnackbar("Unable to access audio file.");
					switchGallery(GalleryMode.NONE);
					return false; }

		        player = new MediaPlayer();
				player.setDataSource(hostActivity, Uri.parse(bgmName));
				sessionCounts[chantIndex] = bgmNum;
				player.setOnCompletionListener(completionListener);
				currentDuration = chantDurations[chantIndex];
				final boolean startPlayer = playing;
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						// the user track may hold several chants; one chant lasts a share of it
						int duration = mp.getDuration() / bgmNum;
						if (duration > 0) currentDuration = duration;
						if (startPlayer) startPlayback();
						}});
				player.prepare(); }
		} catch (Exception e) {
			showSnackbar("Unable to load user track. Reverting to original...");
			// With both prefs removed, the retry takes the bundled-track branch.
			removePreferences("BGM_"+chantIndex, "BGMNUM_"+chantIndex);
			return loadAudioTrack();
		}

		return true;
	}

	public void maybeShowInterstitial() {
		// A missing timestamp defaults to now. The difference is then 0, so nothing is shown until
		// one is stored and 180000 ms (3 minutes) have passed.
		long lastAdLoadTime = prefs.getLong("AD_LOADED_TIME", System.currentTimeMillis());
		if (System.currentTimeMillis() - lastAdLoadTime < 180000) return;
		Log.i("OmDebug", "In showInterstitialAd");
		if (this.billingHelper != null) {
			this.billingHelper.e(this);
		} else {
			loadInterstitialAd();
		}
	}

	void restoreReportSettings() {
		// Listeners are detached so the setSelection calls below don't fire the report handlers.
		// They are reattached at the end.
		filterSpinner.setOnItemSelectedListener(null);
		categorySpinner.setOnItemSelectedListener(null);
		chantSpinner.setOnItemSelectedListener(null);
		String today = getTimeStamp();
		String str = prefs.getString("REPORT_SETTINGS", "0|0|"+getChantId(0)+"|"+today+"|"+today+"|0");
		// Fields are filter|category|chantId|startDate|endDate|scope.
		String[] params = str.split("\\|");
		filterSpinner.setSelection(Integer.parseInt(params[0]), false);
		int spinIndex = Integer.parseInt(params[1]);
		categorySpinner.setSelection(spinIndex, false);
		// Category 6 is the only one that shows the date range box.
		if (spinIndex == 6) showViewsById(R.id.dateBox);
		else hideViews(R.id.dateBox);
		try {
			// The stored chant id is mapped to its spinner position. An out-of-range result or a
			// parse failure selects position 0.
			int id = indexInChantOrder(Integer.parseInt(params[2]));
			if (id < chantSpinner.getCount())
				chantSpinner.setSelection(id, false);
			else chantSpinner.setSelection(0, false); }
		catch (Exception e) { chantSpinner.setSelection(0, false); }
		
		startDateView.setTag(params[3]);
		startDateView.setText(formatReportDate(params[3]));
		endDateView.setTag(params[4]);
		endDateView.setText(formatReportDate(params[4]));

		hideViews(R.id.spinChants);
		// Scope "0" selects all chants and "1" the current chant. Any other value selects a chosen
		// chant and shows its spinner.
		if (params[5].equals("0"))
			radioAll.setChecked(true);
		else if (params[5].equals("1"))
			currentChantRadio.setChecked(true);
		else { radioButton.setChecked(true);
			showViewsById(R.id.spinChants); }

		filterSpinner.setOnItemSelectedListener(periodListener);
		categorySpinner.setOnItemSelectedListener(periodListener2);
		chantSpinner.setOnItemSelectedListener(chantListener);
	}

	void showChantList() {
		closeMenu(null);
		openMenuScreen("List of Mantras", MenuScreen.LIST);

		if (isGridView()) {
	        chantGrid.setOnTouchListener(null);
			// Columns are 3 below speed 5, 4 from 5 to 7, and 5 above 7.
			chantGrid.setNumColumns(playbackSpeed < 5 ? 3 :
				playbackSpeed <= 7 ? 4 : 5);

			// For example, a 1080 px screen with 4 columns gives a size of 810.
			int size = screenWidth*3/(playbackSpeed < 5 ? 3 :
				playbackSpeed <= 7 ? 4 : 5);
			chantGrid.setAdapter(new ChantGridAdapter(this, chantNames,
					audioLabels, size/3, hindiWordings ? size/18 : size/24, false));
			chantGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView parent, View view, int index, long id) {
					cancelTimer();
					// The grid position is mapped through chantOrder2. The modulo keeps the result
					// inside mantraTitles.
					index = chantOrder2[index];
					chantIndex = index % mantraTitles.length;
					putStringPref("CHANT", ""+chantIndex);
					putIntPref("PLAY_STATE", playState);
					// Elapsed time is reset only when the session was paused part-way.
					if (pausedSecs > 0)	putIntPref("ELAPSED_SECS", elapsedSecs = 0);
			    	reloadChant(); }});

			chantGrid.setVisibility(View.VISIBLE);
			chantListView.setVisibility(View.GONE);
		}
		else {
			chantGrid.setVisibility(View.GONE);
	    	chantListView.setVisibility(View.VISIBLE);
	    	chantListView.setAdapter(null);
	    	chantListView.setSelection(chantIndex);		
			
			chantListView.setAdapter(new ChantListAdapter(this, chantNames,
					audioLabels, screenWidth/32,
					hindiWordings ? screenWidth / 18 : screenWidth / 24));
			chantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView parent, View view, int index, long id) {
					cancelTimer();
					// Same mapping and state saving as the grid click above.
					index = chantOrder2[index];
					chantIndex = index % mantraTitles.length;
					putStringPref("CHANT", ""+chantIndex);
					putIntPref("PLAY_STATE", playState);
					if (pausedSecs > 0)	putIntPref("ELAPSED_SECS", elapsedSecs = 0);
			    	reloadChant(); }
				});
		}
		
		updateHiddenCount(statusText, true);
		chantView.setVisibility(View.VISIBLE);
	}
	
    void sendReportEmail() {
    	Intent intent = new Intent(Intent.ACTION_SENDTO);
    	intent.setData(Uri.parse("mailto:")); // only email apps should handle this
    	intent.putExtra(Intent.EXTRA_EMAIL, "");
    	intent.putExtra(Intent.EXTRA_SUBJECT, currentTag);
    	intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<font face='monospace'><small>"+logBuilder.toString()+"</small></font>"));
    	
    	PackageManager pm = getPackageManager();
    	// Stops early when no app handles mailto at all.
    	if (intent.resolveActivity(pm) == null) {
    		showSnackbar("No Mail apps found. Install GMail App.");
    		return; }

    	ResolveInfo gmailInfo = null;
    	List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
    	// Prefers a handler whose package ends in ".gm". Failing that, it takes one whose activity
    	// name contains "gmail". Failing both, the system chooser is used.
    	for (ResolveInfo info : resInfos) {
    		if (info.activityInfo.packageName.endsWith(".gm")) {
    			gmailInfo = info;
    			break; }}

    	if (gmailInfo == null)
        	for (ResolveInfo info : resInfos)
        		if (info.activityInfo.name.toLowerCase().contains("gmail")) {
        			gmailInfo = info;
        			break; }

    	if (gmailInfo != null)
    		intent.setClassName(gmailInfo.activityInfo.packageName, gmailInfo.activityInfo.name);

    	try {
    		startActivity(intent); }
    	catch (Exception e) {
    		showSnackbar("Unable to open mail app! Please install GMail app");
    	}
    }

	int getChantCount(int index) {
		return prefs.getInt("CHANT_COUNT_"+index, 0);
	}

	int getChantGapSeconds() {
		int seconds = getIntPref("CHANT_GAP_"+chantIndex);
		return seconds <= 0 ? getIntPref("CHANT_GAP") : seconds;
	}
}
