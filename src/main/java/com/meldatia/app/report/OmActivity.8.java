package com.meldatia.app.report;
import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Timer;
import stats.StatRow;
import stats.StatsDb;

import q2.g_2;
import q2.h_2;
import q2.i_2;

/**
 * The main screen: playback, chant list, reports and help panels. Much state is static and shared
 * across instances.
 */
public class OmActivity extends AppCompatActivity {

    static SharedPreferences prefs;

    static int elapsedSecs;

    static int chantIndex;

    static TextView statusText;

    static int screenWidth, screenHeight;

    /**
     * Holds track indexes as strings, so look-ups use "" + index.
     */
    static ArrayList hiddenChants = new ArrayList<>();

    private WebView webView;

    View homeLayout;

    TextView infoText;

    private ListView chantListView;

    private int iconSize;

    GridView chantGrid;

    private Uri audioUri;

    View chantView;

    private MediaPlayer player;

    View aboutLayout;

    AudioManager audioManager;

    int fixedChantCount;

    int exitSecs;

    int startDelaySecs;

    int autoNext;

    private boolean bellEnabled;

    Timer timer;

    View rootView;

    String minsSuffix;

    private int adHeight;

    int ringBellChant;

    private ImageView iconView;

    Spinner periodSpinner;

    double screenDiagonal;

    AdapterView.OnItemSelectedListener periodListener;

    private NotificationManager notificationManager;

    private ActionBar actionBar;

    GestureDetector gestureDetector;

    private h_2 adSize;

    c.c_2 contentPicker;

    GestureTouchListener touchListener;

    private c.c_2 audioPicker;

    RadioButton radioButton;

    private c.c_2 permissionLauncher;

    TextView startDateView;

    private float density;

    ImageView playButton;

    private StatsDb statsDb;

    private View reportPanel;

    private int appUsedCount;

    private TextView reportText;

    private HeadphoneReceiver headphoneReceiver;

    private boolean repeatBell;

    TextView timeText;

    Context context = this;

    int paddingPx;

    int exitMinutes;

    MediaPlayer endPlayer, bellPlayer;

    int bellInterval;

    Handler handler;

    boolean hindiWordings;

    int[] sessionCounts, chantDurations;

    int chantGapSecs;

    int[] chantCounts;

    int playState;

    boolean panelOpen;

    /**
     * Decides what runs once storage permission is granted.
     */
    GalleryMode galleryMode;

    private BroadcastReceiver controlReceiver;

    boolean sortSaved;

    MediaPlayer.OnCompletionListener completionListener;

    String[] audioLabels;

    int[] chantOrder;

    AudioManager.OnAudioFocusChangeListener focusListener;

    /**
     * Selects which options menu is inflated.
     */
    MenuScreen screen;

    i_2 bannerAd;

    g_2 adRequest;

    MediaPlayer previewPlayer;

    final String urlPrefix;

    final int iconSizeDp;

    SimpleDateFormat dayFormat, monthFormat;

    public boolean dirty;

    enum GalleryMode {
        NONE, PHOTO_GAL, AUDIO_GAL
    }

    enum MenuScreen {
        HOME, LIST, HIDE, SORT, REPORTS, EDIT, HELP, INFO
    }

    /**
     * Forwards touches to gestureDetector, which onCreate creates before attaching this listener.
     */
    class GestureTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 7 is the platform's sensor-portrait orientation.
        setRequestedOrientation(7);

        prefs = getSharedPreferences("com.meldatia.app.om.prefs", 0);
        // Window flags are applied before super.onCreate and setContentView, so the layout is
        // built with them.
        if (prefs.getBoolean("IS_TASKBAR_ON", false)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Forces KEEP_SCREEN_ON to true once per install of this flag, overriding any earlier
        // stored false.
        if (prefs.getBoolean("FIRST_RUN_V_17_5", true)) {
            prefs.edit().putBoolean("FIRST_RUN_V_17_5", false).putBoolean("KEEP_SCREEN_ON", true).apply();
        }

        if (prefs.getBoolean("KEEP_SCREEN_ON", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        setContentView(R.layout.activity_menu);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel();

        rootView = findViewById(R.id.layoutMain);
        playButton = findViewById(R.id.imgPlay);

        actionBar = getSupportActionBar();
        applyTheme();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        adSize = buildAdSize();
        // adHeight is assigned inside this call and must be set before screenHeight subtracts it.
        resizeViewsById(0, adHeight = getAdHeight(), 0, R.id.adViewContainer);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - adHeight;

        // Scale relative to 160 dpi. For example, 480 dpi gives 3.0.
        density = (float) dm.densityDpi / 160;

        try {
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Caps icons at a sixth of the width. For example, 1080 px gives 180 unless the
            // launcher size is smaller.
            iconSize = Math.min(screenWidth / 6, manager.getLauncherLargeIconSize());
        } catch (Exception e) {
            iconSize = screenWidth / 6;
        }

        // screen diagonal in inches
        float yInches = (float) dm.heightPixels / dm.ydpi;
        float xInches = (float) dm.widthPixels / dm.xdpi;
        // For example, 2.5 by 5 inches gives about 5.59 inches.
        screenDiagonal = Math.sqrt(xInches * xInches + yInches * yInches);

        // these 2 lines set the om icon and next arrow like action bar
        final int x = screenWidth / 8;
        resizeViewsById(x, x, 0, R.id.imgSubtitle, R.id.imgInfoIcon, R.id.imgNext, R.id.imgInfo, R.id.imgPlay, R.id.imgPrev);
        resizeViewsById(x * 3 / 4, x * 3 / 4, 0, R.id.imgRefresh);

        // Integer sizes from x. For example, 1080 px wide gives x = 135, text 45, three quarters
        // 101, and the translate buttons 352 wide.
        final int textSize = x / 3;
        applyViewSizes(R.id.txtTime, 0, 0, textSize);
        applyViewSizes(R.id.layoutTime, 0, 0 + x, textSize);
        resizeViewsById(0, 0, textSize, R.id.txtInfo, R.id.txtHelp);
        resizeViewsById(0, x * 3 / 4, textSize, R.id.txtListWarning);
        resizeViewsById(x * 188 / 72, x, 0, R.id.btnTranslateGoogle, R.id.btnTranslateBing);

        // Runs once: while TOTAL_0 is absent, every TOTAL_i is seeded from the older CHANT_COUNT_i
        // key. commit() writes synchronously, so the later reads of the totals already see the
        // copy.
        if (!prefs.contains("TOTAL_0")) {
            int i;
            SharedPreferences.Editor edit = prefs.edit();
            for (i = 0; i < audioResIds.length; i++) {
                edit.putInt("TOTAL_" + i, prefs.getInt("CHANT_COUNT_" + i, 0));
            }
            edit.commit();
        }

        statusText = findViewById(R.id.txtListWarning);

        minsSuffix = " " + getStringById(R.string.mins);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception ignore) {
        }

        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // INTERNAL_LOAD is a one-shot flag cleared as soon as it is read. When it is set, neither
        // the auto volume nor the sleep-timer and start-delay reset below runs.
        boolean internalLoad = prefs.getBoolean("INTERNAL_LOAD", false);
        if (internalLoad) {
            putBooleanPref("INTERNAL_LOAD", false);
        } else if (prefs.getBoolean("IS_AUTO_VOLUME", false)) {
            final int vol = prefs.getInt("START_VOLUME", 90);
            // START_VOLUME is a percentage of the stream maximum, truncated. For example, 90 with
            // a maximum of 15 gives 13.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol * maxVolume / 100, 0);
        }

        // warn if the phone is not in normal ringer mode and manufacturer is xiaomi
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
                showSnackbar("Silent Mode ON! Turn it off in phone's volume settings.");
        }

        paddingPx = dpToPx(16);
        iconView = findViewById(R.id.imgOm);

        playState = prefs.getInt("PLAY_STATE", 0);

        for (int i = 0; i < chantCounts.length; i++)
            chantCounts[i] = getChantCount(i);

        timeText = findViewById(R.id.txtTime);

        // load the hidden list
        String s = prefs.getString("HIDE_MANTRAS", "");
        if (s.length() > 0)
            hiddenChants = new ArrayList(Arrays.asList(s.split(";")));
        hiddenChants = filterIndexes(hiddenChants);
        if (hiddenChants.size() == audioResIds.length) {
            // Removing position 0 unhides the first stored entry, not track "0", so at least one
            // track always stays visible and the search loop below can end.
            hiddenChants.remove(0);
            putStringPref("HIDE_MANTRAS", TextUtils.join(";", hiddenChants));
        }

        // select index to restore mantra
        chantIndex = getIntPref("CHANT");
        if (chantIndex > audioResIds.length - 1)
        {
            chantIndex = 0;
            putStringPref("CHANT", "0");
        }

        // if default idx is in hidden list, then go on to next unhidden
        if (hiddenChants.contains("" + chantIndex)) {
            // Steps forward with wrap-around until it finds a visible track. This relies on the
            // step above leaving at least one index unhidden.
            do {
                chantIndex = (chantIndex + 1) % audioResIds.length;
            } while (hiddenChants.contains("" + chantIndex));
            putStringPref("CHANT", "" + chantIndex);
        }

        // The locale default is written only when no choice is stored, so a user's explicit
        // setting survives a locale change.
        if (!prefs.contains("HINDI_WORDINGS") && Locale.getDefault().getLanguage().startsWith("hi"))
            putBooleanPref("HINDI_WORDINGS", true);
        hindiWordings = prefs.getBoolean("HINDI_WORDINGS", false);

        updateActionBar();

        refreshSubtitle();
        refreshSubtitle();

        infoText = findViewById(R.id.txtInfo);
        infoText.setMovementMethod(ScrollingMovementMethod.getInstance());

        homeLayout = findViewById(R.id.layoutInfo);

        loadAudioTrack();

        fixedChantCount = getIntPref("FIXED_CHANT_COUNT");
        ringBellChant = getIntPref("RING_BELL_CHANT");
        autoNext = getIntPref("AUTO_NEXT");
        // A session whose count already reached the fixed target restarts the current chant's
        // count at 0.
        if (fixedChantCount != 0 && fixedChantCount <= chantCounts[chantIndex])
            setChantCount(chantIndex, 0);
        chantGapSecs = getChantGapSeconds();
        player.setLooping(false);

        handler = new Handler();
        player.setOnCompletionListener(completionListener);

        exitMinutes = getIntPref("EXIT_MINUTES");
        // For example, 2 minutes plus 30 seconds gives 150.
        startDelaySecs = getIntPref("START_DELAY") * 60 + getIntPref("START_DELAY_SECS");

        // ELAPSED_SECS is reset only on a fresh launch with a timer or delay active. It must be
        // written before it is read into elapsedSecs below.
        if (!internalLoad) {
            String msg = "";
            if (exitMinutes > 0) {
                putIntPref("ELAPSED_SECS", 0);
                msg = "Sleep Timer";
            }
            if (startDelaySecs > 0) {
                putIntPref("ELAPSED_SECS", 0);
                if (msg.length() == 0)
                    msg = "Start Delay";
                else
                    msg += " and Start Delay";
            }
            if (msg.length() > 0)
                showSnackbar("Note: " + msg + " active");
        }

        exitSecs = exitMinutes * 60;

        elapsedSecs = prefs.getInt("ELAPSED_SECS", 0);

        final TextView textHelp = findViewById(R.id.txtHelp);
        textHelp.setText(Html.fromHtml(getString(R.string.help_text)));
        textHelp.setMovementMethod(ScrollingMovementMethod.getInstance());

        String endNote = prefs.getString("END_NOTE_SOUND", "conch_shell");
        repeatBell = endNote.equals("repeat_bell");
        bellEnabled = false;

        try {
            bellInterval = getIntPref("RING_BELL_INTERVAL");
        } catch (Exception e) {
            bellInterval = 0;
        }

        final String bellItem = prefs.getString("BELL_SOUND", "temple_bell");
        // The bell sound loads for an interval, a chant bell or repeat_bell. bellEnabled is set
        // only for the first two, and bellPlayer stays null if loading fails.
        if (bellInterval != 0 || ringBellChant != 0 || repeatBell) {
            try {
                bellPlayer = MediaPlayer.create(this, getResources().getIdentifier(bellItem, "raw", getPackageName()));
                if (bellInterval != 0 || ringBellChant != 0)
                    bellEnabled = true;
            } catch (Exception e) {
                bellPlayer = null;
            }
        }

        // endPlayer is never created for no_sound or repeat_bell, so it may be null at release.
        if (!endNote.equals("no_sound") && !repeatBell) {
            try {
                endPlayer = MediaPlayer.create(this, getResources().getIdentifier(endNote, "raw", getPackageName()));
            } catch (Exception e) {
                endPlayer = null;
            }
        }

        if (playState == 3 || playState == 4)
            playState = 0;

        Animation anim;

        // The start delay has not run out yet, so the state is 3 and there is no flicker. States 3
        // and 4 were already cleared to 0 above, so only a stored 1 keeps the pause icon.
        if (startDelaySecs > elapsedSecs) {
            // app was closed during delayed start
            playState = 3;
            putIntPref("PLAY_STATE", playState);
            playButton.setImageResource(R.drawable.play);
            anim = null;
        } else if (playState != 1)
        {
            playState = 2;
            putIntPref("PLAY_STATE", playState);
            playButton.setImageResource(R.drawable.play);

            // Alpha goes from 1 to 0.3 over one second, then reverses, forever.
            anim = new AlphaAnimation(1, (float) 0.3);
            anim.setDuration(1000); // duration - a second
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE); // repeat animation (flicker) infinitely
            anim.setRepeatMode(Animation.REVERSE);
        } else {
            playButton.setImageResource(R.drawable.pause);
            anim = null;
        }
        gestureDetector = new GestureDetector(this, new GestureHandler());
        touchListener = new GestureTouchListener();
        iconView.setOnTouchListener(touchListener);

        chantView = findViewById(R.id.layoutList);

        chantListView = findViewById(R.id.listMantras);
        chantGrid = findViewById(R.id.gridMantras);

        loadSortedList();
        buildChantLists();
        loadPhoto();

        startTimer();

        registerReceivers();

        // SHOWINFO is one-shot: cleared before the info panel is opened.
        if (prefs.getBoolean("SHOWINFO", false)) {
            putBooleanPref("SHOWINFO", false);
            imgInfoClicked(null);
        }

        reportPanel = findViewById(R.id.layoutReport);
        applyTextSize(reportText = (TextView) findViewById(R.id.txtReport), screenWidth / 20);
        reportText.setMovementMethod(ScrollingMovementMethod.getInstance());

        aboutLayout = findViewById(R.id.layoutHelp);

        if (anim != null)
            playButton.startAnimation(anim);

        postNotification();

        audioPicker = Z(new d.b_2(), new c.b_2() {
            @Override
            public void a(Object result) {
                onAudioPicked((Uri) result);
            }
        });

        contentPicker = Z(new d.e_2(), result -> onContentPicked(this, (Uri) result));

        permissionLauncher = Z(new d.h_2(), result -> onPermissionResult(this, (Boolean) result));

        statsDb = new StatsDb();
        statsDb.open(context);

        setupConsent();

        appUsedCount = prefs.getInt("APP_USED_COUNT", 0);
        Log.i("om_debug", "appUsedCount=" + appUsedCount);
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View view,
                                    final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        final WebView.HitTestResult result = webView.getHitTestResult();
        // Only image hits that carry a URL reach the image handler.
        if (result != null) {
            if (result.getExtra() != null) {
                final int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
                    handleImageHitTest(result);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        try {
            if (menu instanceof MenuBuilder)
                ((MenuBuilder) menu).setOptionalIconsVisible(true);
        } catch (Exception ignored) {
        }

        // HIDE, EDIT and HELP inflate no menu, yet true is still returned, so an empty menu shows.
        if (screen == MenuScreen.HOME)
            getMenuInflater().inflate(R.menu.main, menu);
        else if (screen == MenuScreen.LIST)
            getMenuInflater().inflate(R.menu.list, menu);
        else if (screen == MenuScreen.SORT)
            getMenuInflater().inflate(R.menu.sort, menu);
        else if (screen == MenuScreen.REPORTS)
            getMenuInflater().inflate(R.menu.report, menu);
        else if (screen == MenuScreen.INFO)
            getMenuInflater().inflate(R.menu.info, menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        cancelTimer();
        cancelNotifications();

        destroyBannerAd();

        // Each receiver is unregistered in its own try, since unregisterReceiver throws for a
        // receiver that is not registered. One failure must not skip the rest.
        try {
            unregisterReceiver(headphoneReceiver);
        } catch (Exception ignored) {
        }

        try {
            unregisterReceiver(controlReceiver);
        } catch (Exception ignored) {
        }

        try {
            audioManager.abandonAudioFocus(focusListener);
        } catch (Exception ignored) {
        }

        // Players are released after the timer and receivers stop, so no callback reaches a
        // released player.
        releasePlayers(player, endPlayer, bellPlayer);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // Home falls through to super after onBackPressed instead of returning true.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_settings) {
            openPreferences();
            return true;
        } else if (id == R.id.action_buy) {
            showUpgradeDialog();
            return true;
        } else if (id == R.id.action_edit) {
            showEditMenu();
            return true;
        } else if (id == R.id.action_list) {
            showChantList();
            return true;
        } else if (id == R.id.action_hide) {
            showHideList();
            return true;
        } else if (id == R.id.action_show_as_grid) {
            putBooleanPref("IS_GRID_VIEW", true);
            showChantList();
            return true;
        } else if (id == R.id.action_show_as_list) {
            putBooleanPref("IS_GRID_VIEW", false);
            showChantList();
            return true;
        } else if (id == R.id.action_sort) {
            showSortMode();
            return true;
        } else if (id == R.id.action_reports) {
            buildReport();
            return true;
        } else if (id == R.id.action_block_graph) {
            putBooleanPref("BOX_CHARS", true);
            buildReport();
            return true;
        } else if (id == R.id.action_text_graph) {
            putBooleanPref("BOX_CHARS", false);
            buildReport();
            return true;
        } else if (id == R.id.action_reset_total) {
            showResetTotalDialog();
            return true;
        } else if (id == R.id.action_mail_report) {
            sendReportEmail();
            return true;
        } else if (id == R.id.action_save_sort) {
            saveSortOrder();
            return true;
        } else if (id == R.id.action_help) {
            showHelp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        postNotification();

        if (bannerAd != null)
            bannerAd.c();
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // makes icons show in overflow menu : be aware, its a private API
        if (menu != null) {
            // The class is matched by simple name, since the framework and support MenuBuilder
            // differ. Reflection failures leave the icons hidden.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    final Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (final Exception e) {
                }
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // galleryMode is reset only when the permission is granted. On denial, the pending
            // mode is kept for the next result.
            switch (galleryMode) {
                case AUDIO_GAL:
                    pickAudio();
                    break;
                case PHOTO_GAL:
                    showImageSourceDialog();
                    break;
                default:
                    loadAudioTrack();
                    resumePlayback();
                    break;
            }
            galleryMode = GalleryMode.NONE;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // EXIT_MODE defaults to true when absent. While it is set, every resume finishes the
        // activity and ends the process before the banner resumes.
        if (prefs.getBoolean("EXIT_MODE", true)) {
            super.finish();
            finish();
            System.exit(0);
            return;
        }
        if (bannerAd != null) {
            bannerAd.d();
        }
    }

    void finishWithMessage() {
        showSnackbar("Meditation complete.\nExiting application...");
        // The three-second delay lets the snackbar show before exiting.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitApp();
            }
        }, 3000);
    }

    public void saveSortOrder() {
        sortSaved = true;
        // The stored order follows the grid adapter as the user arranged it, saved as comma-joined
        // track indexes.
        String[] names = ((MantraAdapter) chantGrid.getAdapter()).getItems();
        String[] indexes = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            indexes[i] = "" + findChantIndex(names[i]);
        }
        putStringPref("SORTED_LIST", TextUtils.join(",", indexes));
        loadSortedList();
        buildChantLists();
        closeAllPanels();
    }

    void updateTotal() {
        recordStats();
        // If no total is stored yet, the current chant count is the base, and this session's count
        // is added to it.
        String key = "TOTAL_" + chantIndex;
        putIntPref(key, prefs.getInt(key, chantCounts[chantIndex]) + sessionCounts[chantIndex]);
    }

    // builds an html line with the average of the given rows, as duration or plain number
    String formatAverage(String label, ArrayList list, boolean asDuration) {
        if (list.isEmpty()) {
            return "";
        }
        long total = 0L;
        for (StatRow row : (ArrayList<StatRow>) list) {
            total += row.value;
        }
        long average = total / list.size();
        return new StringBuilder().append("<b>").append(label).append(":&nbsp;</b>")
                .append(asDuration ? (Object) DurationFormat.format(average) : (Object) Long.valueOf(average)).append("<br>")
                .toString();
    }

    void closeAllPanels() {
        closeHelp(null);
        closeInfo(null);
        closeList(null);
        closeMenu(null);
        closeReport(null);
        // Cleared before updateActionBar, so the bar reflects the closed state.
        panelOpen = false;
        updateActionBar();
    }
}
