package com.meldatia.app.report;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public class OmActivity extends AppCompatActivity  {

    Context context = this;

    int fixedChantCount, autoNextDelay, bgVolume, bellInterval, bellInterval2;

    String currentTag, currentTitle;

    // 0 = stopped, 1 = playing, 2 = paused, 5 = timed start pending
    int playState;
    static int elapsedSecs;
    /**
     * index is 1-based and must be at least 1. A flags string shorter than index reads as unset.
     */
    public boolean isCharFlagSet (String flags, int index){
        boolean flagSet = false;
        if (flags.length() >= index){
            if (flags.charAt(index - 1) == '1') flagSet = true;
        }
        return flagSet;
    }
    View homeLayout;
    private View reportPanel;
    RadioButton radioAll, currentChantRadio;
    AdapterView.OnItemSelectedListener chantListener, periodListener2;
    Spinner categorySpinner, chantSpinner, filterSpinner;
    TextView startDateView, endDateView;
    StringBuilder logBuilder;
    static SharedPreferences prefs;
    String[] infoTexts, categoryNames, mantraDescriptionsHi;
    TextView infoText;
    ArrayList chantOrder;
    String colorOpenTag, colorCloseBreakTag;
    View chantView;
    View rootView;
    Timer timer;
    Handler handler;

    private MediaPlayer player;
    private Uri audioUri;
    int pausedSecs;
    private boolean isCountingDown;
    private ActionBar actionBar;
    boolean hindiWordings;

    static int screenWidth, chantIndex;
    static TextView statusText;
    ImageView playButton;

    int[] chantCounts, chantOrder2;
    boolean bgmDialogShowing;

    static boolean autoPlay2 = false;
    String[] chantTitles, chantNames;
    MenuScreen screen;

    public static String toggleAction = "com.meldatia.app.om.TOGGLEPLAY";
    SimpleDateFormat dateFormat;
    final String[] monthNames;
    final int iconSizeDp;

    public j5.c_2 adController;

    AudioManager.OnAudioFocusChangeListener focusListener;
    public final AtomicBoolean busy;
    public boolean dirty;

    enum MenuScreen {
        HOME, LIST, HIDE, SORT, REPORTS, EDIT, HELP, INFO
    }

    enum MinimizeState {
        UNSET, MINIMIZED, MAXIMIZED
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK reloads the chant. The current play state is saved
        // first, and the timer is cancelled first.
        if (resultCode == RESULT_OK && requestCode == 100){
            putIntPref("PLAY_STATE", playState);
            cancelTimer();
            reloadChant();
        }
    }

    public void closeMenu(View view) {
        bgmDialogShowing = false;
    }

    public void closeReport(View view){
        reportPanel.setVisibility(View.GONE);
    }

    String currentDateTime() {
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        Calendar cal = Calendar.getInstance();
        return dateFormat.format(cal.getTime());
    }

    void startPlayback(){
        try {
            player.start();
            playState = 1;
            // The state is persisted, so a later launch can read what was playing.
            putIntPref("PLAY_STATE", 1);
            playButton.setImageResource(R.drawable.pause);
        } catch (Exception e){
            // Reload the track and try again
            loadAudioTrack();
            playState = 0; putIntPref("PLAY_STATE", 0);
            playButton.setImageResource(R.drawable.play);
            // Retries by calling itself after the track is reloaded.
            startPlayback();
        }
        postNotification();
    }

    public void dateClicked (View view){
        final boolean isStartDate = view.getId() == R.id.txtStartDate;
        final TextView dateView = (TextView) view;
        final DatePicker datePicker = new DatePicker(this);
        AlertDialog.Builder dateDialog = new AlertDialog.Builder(this).setTitle(isStartDate ? "Select Start Date" : "Select End Date")
                .setIcon(R.drawable.report).setView(datePicker)
                .setPositiveButton("SET", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        datePicker.clearFocus();
                        int year = datePicker.getYear();
                        int month = datePicker.getMonth();
                        int day = datePicker.getDayOfMonth();
                        // DatePicker months are zero-based, so the tag gets month + 1 while
                        // monthNames is indexed by the raw month. The tag holds year, month and
                        // day as one string.
                        dateView.setTag(year + formatTwoDigits(month + 1) + formatTwoDigits(day));
                        dateView.setText(monthNames[month] + " " + day + "," + year);
                        saveReportSettings();
                        buildReport();
                    }})
                .setNeutralButton("BLANK", new DialogInterface.OnClickListener() { // implicitly dismisses popup
                    public void onClick(DialogInterface dialog, int id) {
                        // An empty tag means the report has no bound on this side; the view shows
                        // ANY.
                        dateView.setTag("");
                        dateView.setText("ANY");
                        saveReportSettings();
                        buildReport();
                    } })
                .setNegativeButton("CLOSE", null);
        dateDialog.show();
    }

    /**
     * Returns 0 when chantNo is absent, the same result as a match at the first position.
     */
    int indexInChantOrder(int chantNo){
        int index = 0;
        for (int i = 0; i < chantOrder2.length; i++) {
            if (chantOrder2[i] == chantNo) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void setupConsent() {
        j5.d_2 params = new j5.d_2.a_2().b(false).a();

        adController = j5.f_2.a(this);
        // Requesting for consent information
        adController.a(this, params, () -> {
            requestStoragePermission();
        }, formError -> noOpResult(formError));

        if (adController.b())
            initAds();
        else destroyBannerAd();
    }

    Bitmap decodeScaledBitmap(String pathName, int width, int height) {
        Bitmap scaledBmp = null;
        try {
            // First pass reads only the image bounds
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Only outWidth and outHeight are filled here; no pixel memory is allocated.
            BitmapFactory.decodeFile(pathName, options);
            // Must be reset, or the second decodeFile only fills in bounds and returns no bitmap.
            options.inJustDecodeBounds = false; // IMPORTANT
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inPurgeable = true;

            // PNG keeps ARGB_8888 so alpha survives; other files use RGB_565 at 2 bytes per pixel
            // instead of 4.
            if (isPngFile(pathName)) {
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            } else {
                options.inPreferredConfig = Bitmap.Config.RGB_565;
            }
            scaledBmp = BitmapFactory.decodeFile(pathName, options);
        } catch (Exception e) {
            scaledBmp = null;
        }
        return scaledBmp;
    }

    public void resetConsentPrefs (){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, ?> editorMap = prefs.getAll();
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : editorMap.entrySet()) {
            String name = entry.getKey();
            // Only IAB TCF consent keys are cleared; other default preferences stay.
            if (name.startsWith("IABTCF_")) editor.remove(name);
        }
        // commit() writes synchronously so the keys are gone before recreate() restarts the
        // activity.
        editor.commit();
        recreate();
    }

    void pausePlayback(){
        try {
            player.pause();
            playState = 2;
            putIntPref("PLAY_STATE", 2);
            playButton.setImageResource(R.drawable.play);
        } catch (Exception e) {
            loadAudioTrack();
            playState = 0;
            putIntPref("PLAY_STATE", 0);
            playButton.setImageResource(R.drawable.play);
        }
        postNotification();
    }

    String[] getIconNames() {
        String[] iconNames = new String[chantOrder.size()];
        for (int i = 0; i < chantOrder.size(); i++) {
            int chantIndex = Integer.parseInt((String)chantOrder.get(i));
            String pngName = prefs.getString("ICON_" + chantIndex, "");
            // A leading '#' followed by a resource id marks a built-in icon; otherwise the stored
            // name is used.
            if (pngName.equals("")) pngName = "#" + iconResIds[chantIndex];
            iconNames[i] = pngName;
        }
        return iconNames;
    }

    void showResetTotalDialog() {
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Six digits cap the value at 999999, so parseInt below cannot overflow; the number input
        // type also rules out a sign.
        input.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(6) });
        input.setText("" + getTotalCount());

        AlertDialog.Builder builder  =  new AlertDialog.Builder (this)
                .setIcon(R.drawable.alert)
                .setTitle("Reset Total Chant Count")
                .setMessage(Html.fromHtml("Enter the value to reset the total chant counter for <i>" + mantraTitles[chantIndex] +"</i> to:"))
                .setView(input)
                .setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String targetCount = input.getText().toString().trim();
                        // Blank input saves 0.
                        int newValue = !targetCount.equals("") ? Integer.parseInt(targetCount) : 0;
                        putIntPref("TOTAL_" + chantIndex, newValue);
                    }
                })
                .setNeutralButton("MAKE ZERO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        putIntPref("TOTAL_" + chantIndex, 0);
                    }
                })
                .setNegativeButton("CANCEL", null);

        builder.show();

        // Padding and width are applied after show() because the input only gets layout params
        // once the dialog adds it. At density 2.0, dp16 is 32 px and dp8 is 16 px.
        int dp16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        int dp8 = dp16/2;
        input.setPadding(dp8, dp8, dp8, dp8);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) input.getLayoutParams();
        params.width = screenWidth / 4; // quarter of screen width
        params.leftMargin = dp16;
    }

    String[] getChantTitles() {
        String[] iconNames = new String[chantOrder.size()];
        for (int i = 0; i < chantOrder.size(); i++) {
            int chantIndex = Integer.parseInt((String)chantOrder.get(i));
            iconNames[i] = getChantTitle (chantIndex);
        }
        return iconNames;
    }

    void cancelTimer() { // Cancel timers not needed but still started
        // A cancelled Timer cannot be scheduled again, so the field is nulled for a new instance.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    String getSubtitle(){
        String subtitle = prefs.getString("SUBTITLE_" + chantIndex, "");
        // A blank custom subtitle falls back to the Hindi description, with <br> turned into
        // newlines, or else to the category name.
        if (subtitle.trim().equals("")) subtitle = hindiWordings ? mantraDescriptionsHi[chantIndex].replace("<br>", "\n") : categoryNames[chantIndex];
        return subtitle;
    }

    void resizeViewById(int id, int newWidth, int newHeight, int textSize) {
        resizeViewsById(newWidth, newHeight, textSize, id);
    }

    public void imgInfoClicked(View view) {
        bgmDialogShowing = true;
        showPanel("Mantra Information", MenuScreen.INFO);
        actionBar.v(getChantTitle(chantIndex));
        String infoText4Display = infoTexts[chantIndex];
        if (prefs.getBoolean("HINDI_WORDINGS", false))
            infoText4Display = colorOpenTag + mantraDescriptionsHi[chantIndex] + colorCloseBreakTag + infoText4Display;
        infoText.setText(Html.fromHtml(infoText4Display));
        ImageView infoIcon = (ImageView) findViewById(R.id.imgInfoIcon);
        infoIcon.setImageResource(iconResIds[chantIndex]);
        homeLayout.setVisibility(View.VISIBLE);
        infoText.scrollTo(0, 0); // reset scroll position to top
    }

    public void imgNextClicked(View view) {
        // Captured before pausePlayback(), which sets playState to 2 whether or not the player was
        // running.
        boolean isPlaying = (playState == 1);
        cancelTimer();
        pausePlayback();
        int currentIndex = indexOfCurrentChant();
        // Wraps past the last position: with 10 chants, position 9 moves to 0.
        chantIndex = chantOrder2[(currentIndex + 1) % chantNames.length];
        putStringPref("CHANT", "" + chantIndex);
        resumePlayback();
        if (isPlaying) {
            startPlayback();
        }
    }

    public void imgPlayClicked(View view) {
        try {
            ImageView img = (ImageView) findViewById(R.id.imgPlay);
            img.clearAnimation();
            // State 5 means a timed start is queued on the handler. Clearing it there stops the
            // start from firing after the pause.
            if (playState == 1 || playState == 5) {
                if (playState == 5)
                    handler.removeCallbacksAndMessages(null);
                pausePlayback();
                maybeShowInterstitial();
            } else {
                // Elapsed time is raised to at least the start delay before playing.
                if (elapsedSecs < pausedSecs) {
                    elapsedSecs = pausedSecs;
                    putIntPref("ELAPSED_SECS", elapsedSecs);
                }
                startPlayback();
            }
            putIntPref("PLAY_STATE", playState);
        } catch (Exception e) {

        }
    }

    public void imgPrevClicked(View view) {
        // Captured before pausePlayback() changes playState to 2.
        boolean isPlaying = (playState == 1);
        cancelTimer();
        pausePlayback();
        int currentIndex = indexOfCurrentChant();
        // Adding chantNames.length first keeps the left side non-negative, since Java's % takes
        // the sign of the dividend. With 10 chants, position 0 steps back to (0+10-1)%10 = 9.
        chantIndex = chantOrder2[(currentIndex + chantNames.length - 1) % chantNames.length];
        putStringPref("CHANT", "" + chantIndex);
        resumePlayback();
        if (isPlaying) startPlayback();
    }

    public void imgRefreshClicked(View view) {
        AlertDialog.Builder notify2 = new AlertDialog.Builder (this);
        notify2.setIcon(R.drawable.refresh);
        notify2.setTitle(getStringById(R.string.time_title));
        notify2.setCancelable(true);
        notify2.setMessage(Html.fromHtml("<b>Current Time Settings</b><br>"
                + (pausedSecs == 0 ? "No start delay" : "Start after " + pausedSecs/60 + "." + pausedSecs%60 + currentTitle) +"<br>"
                + (bgVolume == 0 ? "No auto exit time set" : "Auto exit after " + bgVolume + currentTitle) +"<br>"
                + (bellInterval2 == 0 ? "Bell timer inactive" : "Ring bell every " + bellInterval2 + currentTitle) +"<br>"
                + (bellInterval == 0 ? "Chant bell inactive" : "Ring bell every " + bellInterval + " chants") +"<br>"
                + (fixedChantCount == 0 ? "No stop chant count set" : "Stop after " + fixedChantCount + " chants") +"<br>"
                + (autoNextDelay == 0 ? "No chant gap set" : "Pause " + autoNextDelay + " msecs after chant") +"<br><br>"
                +  getStringById(R.string.time_message)));
        notify2.setPositiveButton(getStringById(R.string.time_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Clears the elapsed time and the chant count. The neutral button below clears
                // only the count.
                cancelTimer();
                elapsedSecs = 0;
                putIntPref("ELAPSED_SECS", 0);
                setChantCount(chantIndex, 0);
                putIntPref("PLAY_STATE", playState);
                resumePlayback();
            } });
        notify2.setNeutralButton(getStringById(R.string.time_chant_only), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cancelTimer();
                setChantCount(chantIndex, 0);
                resumePlayback();
            } });
        notify2.setNegativeButton(getStringById(R.string.time_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            } });
        notify2.setOnCancelListener( new DialogInterface.OnCancelListener() {
            public void onCancel (DialogInterface dialog) {
            } });
        notify2.show();
    }

    public void imgSubtitleClicked(View view) {
        if (isSubtitleShown(chantIndex)) {
            setMinimizeState(chantIndex, MinimizeState.MAXIMIZED);
            refreshSubtitle();
        } else {
            setMinimizeState(chantIndex, MinimizeState.MINIMIZED);
            refreshSubtitle();
        }
    }

    MinimizeState getSubtitleState(int chantNo) {
        String prefName = "MINIMIZE_" + chantNo;
        // Three states from one boolean: missing key is UNSET, true is MINIMIZED, false is
        // MAXIMIZED.
        if (prefs.contains(prefName)) {
            return prefs.getBoolean(prefName, false) ? MinimizeState.MINIMIZED : MinimizeState.MAXIMIZED;
        } else {
            return MinimizeState.UNSET;
        }
    }

    void resizeViewBox (View view, int newWidth, int newHeight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Zero or negative sizes leave that dimension unchanged.
        if (newWidth > 0) params.width = newWidth;
        if (newHeight > 0) params.height = newHeight;
        view.setLayoutParams(params);
    }

    String getTimeStamp(){
        Calendar cal = Calendar.getInstance();
        return dateFormat.format(cal.getTime());
    }

    void resizeViewWithPad(View view, int newWidth, int newHeight, int textSize) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (newWidth > 0) params.width = newWidth;
        if (newHeight > 0) params.height = newHeight;
        view.setLayoutParams(params);
        // Text size is applied only when positive.
        if (textSize > 0) applyTextSize(view, textSize);
    }

    int getTotalCount() {
        // Falls back to the per-chant count until a TOTAL_ value has been saved.
        return prefs.getInt("TOTAL_" + chantIndex, chantCounts[chantIndex]);
    }

    void resizeViewsById(int newWidth, int newHeight, int textSize, int... ids) {
        for (int id : ids) {
            resizeViewWithPad (findViewById (id), newWidth, newHeight, textSize);
        }
    }

    void applyTheme () {
        // A malformed BACKGROUND value makes Color.parseColor throw IllegalArgumentException.
        int colorBackground = Color.parseColor(prefs.getString("BACKGROUND", "#000000"));
        rootView.setBackgroundColor(colorBackground);
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and the
        // status bar is not translucent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The status bar uses factor 0.6 and the action bar 0.8 of the background colour.
        window.setStatusBarColor (darkenColor(colorBackground, 0.6f));
        actionBar.q(new ColorDrawable(darkenColor(colorBackground, 0.8f)));
        actionBar.u(new ColorDrawable(darkenColor(colorBackground, 0.8f)));
        findViewById(R.id.layoutMain).setBackgroundColor(colorBackground);
    }

    public void layoutMainClicked(View view) {
        closeAllPanels();
    }

    void resizeViewsOf(int newWidth, int newHeight, int textSize, View... views) {
        for (View view : views) {
            resizeViewWithPad (view, newWidth, newHeight, textSize);
        }
    }

    void loadSortedList () {
        String sortedList = prefs.getString("SORTED_LIST", "");
        chantOrder = new ArrayList ();
        if (sortedList.equals("")) {
            for (int i = 0; i < mantraTitles.length; i++) {
                chantOrder.add("" + i);
            }
        } else {
            // Ids that fail to parse, fall outside 0..mantraTitles.length-1 or repeat are skipped.
            // With 5 titles, "3,x,1,3,9" gives 3,1 and then the missing 0,2,4.
            String[] chantIds = sortedList.split(",");
            ArrayList lostChants = new ArrayList ();
            for (int i = 0; i < mantraTitles.length; i++){
                lostChants.add ("" + i);
            }
            for (int i = 0; i < chantIds.length; i++) {
                int idNum = -1;
                try { idNum = Integer.parseInt (chantIds[i]); } catch (Exception e) {}
                if (idNum >= 0 && idNum < mantraTitles.length && !chantOrder .contains("" + idNum)){
                    // Raw ArrayList with a String argument, so remove(Object) drops that id rather
                    // than an element at that position.
                    chantOrder.add (""+idNum);
                    lostChants.remove("" + idNum);
                }
            }
            // Chants missing from the saved order go to the end
            chantOrder.addAll(lostChants);
            // The cleaned order is written back, so dropped ids and appended chants persist.
            putStringPref("SORTED_LIST", TextUtils.join(",", chantOrder));
        }
    }

    String formatHeading(String text){
        return "<font color='#aa0000'><b>" + text.toUpperCase() + "</b></font><br><br>";
    }

    void saveReportSettings(){
        // Six fields joined by '|': filter, category, chant id, start tag, end tag, radio code.
        // Both date tags must be non-null here.
        String reportSettings = ""+ filterSpinner.getSelectedItemPosition() + "|" + categorySpinner.getSelectedItemPosition() + "|" + getChantId(chantSpinner.getSelectedItemPosition()) + "|"
                + startDateView.getTag().toString() + "|" + endDateView.getTag().toString() + "|"
                + (radioAll.isChecked() ? "0" : currentChantRadio.isChecked() ? "1" : "2" );
        putStringPref("REPORT_SETTINGS", reportSettings);
    }

    void refreshSubtitle() {
        // With screenWidth 1080 the base is 135, so subtitle text is 67 for Hindi wording and 45
        // otherwise.
        int mainIconSize = screenWidth / 8;
        TextView txtSubtitle = (TextView) findViewById(R.id.txtSubtitle);
        if (hindiWordings) resizeViewsById(0, 0, mainIconSize / 2, R.id.txtSubtitle);
        else resizeViewsById(0, 0, mainIconSize / 3, R.id.txtSubtitle);
        txtSubtitle.setText(getSubtitle());
        if (isSubtitleShown(chantIndex)) // if hide subtitle is true
            hideViews(R.id.txtSubtitle);
        else showViewsById(R.id.txtSubtitle);
    }

}
