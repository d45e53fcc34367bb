package com.meldatia.app.report;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import stats.StatRow;

public class OmActivity extends AppCompatActivity {

    static SharedPreferences prefs;
    static int elapsedSecs;
    static int chantIndex;
    static TextView statusText;
    static int screenWidth;
    static int screenHeight;
    static ArrayList hiddenChants = new ArrayList<>();
    static boolean needsRefresh = false;
    View aboutLayout;
    private ListView chantListView;
    GridView chantGrid;
    View listLayout;
    private MediaPlayer bgmPlayer;
    View helpLayout;
    int playedSecs;
    int autoNextDelay;
    private boolean bellEnabled;
    Timer timer;
    String timeUnitSuffix;
    Spinner chantSpinner;
    AdapterView.OnItemSelectedListener mantraSelectedListener;
    AdapterView.OnItemSelectedListener reportSelectedListener;
    AdapterView.OnItemSelectedListener periodSelectedListener;
    RadioButton radioAll;
    RadioButton currentChantRadio;
    RadioButton radioButton;
    TextView startDateView;
    private boolean firstBellPlayed;
    TextView endDateView;
    private View reportPanel;
    private TextView emptyText;
    StringBuilder logBuilder;
    public j5.c_2 consentInformation;
    ArrayList chantOrder;
    private boolean repeatBell;
    MediaPlayer chimePlayer;
    MediaPlayer bellPlayer;
    Handler handler;
    boolean hindiWordings;
    String[] altChantNames;
    int[] defaultDurations;
    int currentDuration;
    int chantGap;
    int playState;
    boolean bgmDialogShowing;
    boolean sortUnchanged;
    String[] chantNames;
    String[] chantIcons;
    int[] chantOrder2;
    int bellCount;
    int bellRepeatCount;
    final String[] monthNames;
    SimpleDateFormat dateFormat;
    SimpleDateFormat dayFormat;
    SimpleDateFormat monthFormat;
    SimpleDateFormat fullDateFormat;
    Spinner filterSpinner;
    String[] fileNames;
    String[] reportTitles;
    String currentTag;
    public final AtomicBoolean busy;
    public boolean consentChecked;

    enum Screen {
        HOME,
        LIST,
        HIDE,
        SORT,
        REPORTS,
        EDIT,
        HELP,
        INFO
    }

    class TickTask extends TimerTask {

        @Override
        public void run() {
            // The timer fires on its own background thread, so the work is posted to the UI
            // thread. Ticks in play states other than 1, 3, 4 and 5 are dropped.
            if (playState == 1 || playState == 3 || playState == 4 || playState == 5) {
                runOnUiThread(pendingAction);
            }
        }
    }

    public void openInPlayStore(String url) {
        try {
            String googlePlayAPI = "com.android.vending";
            // Restricted to the Play Store app. Any failure, such as the store being absent, is
            // silently ignored.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            goToMarket.setPackage(googlePlayAPI);
            startActivity(goToMarket);
        }
        catch (Exception anfe) {}
    }

    int getChantId(int index) {
        return chantOrder2[index];
    }

    String formatTwoDigits(int seconds) {
        // Only 0 to 9 get a leading zero. For example, 5 becomes "05" and 12 stays "12".
        return (seconds>9?"":"0") + seconds;
    }

    int indexOfCurrentChant() {
        for(int i = 0;i < chantOrder2.length;i++) {
            if(chantOrder2[i] == chantIndex) return i;
        }
        // A chant not in the visible list, for example a hidden one, maps to the first slot.
        return 0;
    }

    void playSelectedBell() {
        try {
            // Rings only when the bell is enabled and loaded, and player errors are ignored.
            if(bellEnabled&&bellPlayer!=null) bellPlayer.start();
        } catch (Exception e) {}
    }

    void buildReport() {
        bgmDialogShowing = true;
        showScreen("Meditation Reports", Screen.REPORTS);

        // Report views are created lazily the first time a report is built.
        if(filterSpinner==null) initViews();

        restoreReportSettings();
        logBuilder = new StringBuilder();
        int chantSpinnerIndex = chantSpinner.getSelectedItemPosition();
        // -1 means the spinner has no selection, so the first visible chant is used.
        if(chantSpinnerIndex==-1) chantSpinnerIndex = 0;

        int chantId;
        // -1 stands for all chants in the filter and in the CHANTS line.
        if(radioAll.isChecked()) chantId = -1;
        else if(currentChantRadio.isChecked()) chantId = chantIndex;
        else chantId = chantOrder2[chantSpinnerIndex];

        String startDateText = startDateView.getTag().toString();
        // An empty tag means that date bound is unset and is passed on as 0.
        int startDate = startDateText.equals("")?0: Integer.parseInt(startDateText);
        String endDateText = endDateView.getTag().toString();
        int endDate = endDateText.equals("")?0: Integer.parseInt(endDateText);

        String appTitle = getStringById(R.string.app_name) + " Meditation Report";
        String now = currentDateTime();
        currentTag = appTitle + " " + now;

        logBuilder.append("<b>" + appTitle + "</b><br>");
        logBuilder.append("Generated on " + now + "<br><br>");

        // filter info
        if(startDate!=0&&endDate==0) logBuilder.append("<b>PERIOD: </b>Before " + formatReportDate(""+startDate) + "<br>");
        else if(startDate==0&&endDate!=0) logBuilder.append("<b>PERIOD: </b>After " + formatReportDate(""+endDate) + "<br>");
        else if(startDate!=0&&endDate!=0) {
            if(startDate==endDate) logBuilder.append("<b>PERIOD: </b>" + formatReportDate(startDate + "") + "<br>");
            else logBuilder.append("<b>PERIOD: </b>" + formatReportDate(startDate + "") + " - " + formatReportDate(endDate + "") + "<br>");
        }

        if(radioButton.isChecked()) logBuilder.append("<b>CHANTS: </b>" + getChantTitle(chantId) + "<br><br>");
        else logBuilder.append("<b>CHANTS: </b>" + (chantId==-1?"All Chants":getChantTitle(chantIndex)) + "<br><br>");

        // get stats from filtered entries
        StatsReport chantReport = new StatsReport(prefs, chantOrder2);
        // Entries come back already filtered by chant and period. The chosen report below only
        // aggregates them.
        ArrayList<String> entries = chantReport.filterEntries(chantId, startDate, endDate);

        if(entries.isEmpty()) logBuilder.append("No data matching filter condition");
        else {
            ArrayList<StatRow> rows;
            int filterSelection = filterSpinner.getSelectedItemPosition();

            if(filterSelection==0) {
                logBuilder.append(formatHeading(fileNames[filterSelection]));
                rows = chantReport.sumByDay(entries);
                if(rows.isEmpty()) logBuilder.append("No data to report");
                else {
                    for(StatRow row : rows) {
                        String title = mantraTitles[row.key];
                        String suffix = " (" + row.value + ")";
                        if(title.length() + suffix.length() <= 30) row.label = title + suffix;
                        else {
                            // Over-long labels are cut so the whole label stays at 30 characters.
                            // With suffix " (1234)" (7 chars), the title keeps 21 chars, and 21 +
                            // ".." + 7 = 30.
                            int maxTitleLength = 32 - suffix.length() - 4;
                            row.label = title.substring(0, maxTitleLength)  + ".." + suffix;
                        }
                    }
                    logBuilder.append(buildStatsLine("Average chants per mantra", rows, false));
                    logBuilder.append(chantReport.barChart(rows, 0, 0, 32));
                }
            } else if(filterSelection==1) {
                logBuilder.append(formatHeading(fileNames[filterSelection]));
                rows = chantReport.durationByDay(entries);
                if(rows.isEmpty()) logBuilder.append("No data to report");
                else {
                    for(StatRow row : rows) {
                        String title = mantraTitles[row.key];
                        String suffix = " (" + StatsReport.formatDuration(row.value) + ")";
                        if(title.length() + suffix.length() <= 30) row.label = title + suffix;
                        else {
                            int maxTitleLength = 32 - suffix.length() - 4;
                            row.label = title.substring(0, maxTitleLength)  + ".." + suffix;
                        }
                    }
                    logBuilder.append(buildStatsLine("Average time per mantra", rows, true));
                    logBuilder.append(chantReport.barChart(rows, 0, 0, 32));
                }
            } else if(filterSelection==2) {
                logBuilder.append(formatHeading(fileNames[filterSelection]));
                rows = chantReport.sumByTime(entries);
                if(rows.isEmpty()) logBuilder.append("No data to report");
                else {
                    for(StatRow row : rows) {
                        try {
                            // The key is a day written as digits in dateFormat's pattern. If
                            // parsing fails the label is left as it was.
                            Date d = dateFormat.parse("" + row.key);
                            row.label = dayFormat.format(d);
                        } catch (Exception ex) {}
                        row.valueText = row.value + "";
                    }
                    logBuilder.append(buildStatsLine("Average chants per day", rows, false));
                    logBuilder.append(chantReport.barChart(rows, 6, 6, 32));
                }
            } else if(filterSelection==3) {
                logBuilder.append(formatHeading(fileNames[filterSelection]));
                rows = chantReport.durationByTime(entries);
                if(rows.isEmpty()) logBuilder.append("No data to report");
                else {

                    ArrayList<StatRow> rowsSubset = new ArrayList<StatRow>();
                    for(StatRow row : rows) {
                        try {
                            Date d = dateFormat.parse("" + row.key);
                            row.label = dayFormat.format(d);
                        } catch (Exception ex) {}
                        row.valueText = StatsReport.formatDuration(row.value);
                    }
                    logBuilder.append(buildStatsLine("Average time per day", rows, true));
                    logBuilder.append(chantReport.barChart(rows, 6, 8, 32));
                }
            } else if(filterSelection==4) {
                logBuilder.append(formatHeading(fileNames[filterSelection]));
                rows = chantReport.sumByHour(entries);
                if(rows.isEmpty()) logBuilder.append("No data to report");
                else {
                    for(StatRow row : rows) {
                        try {
                            // Appending "01" makes a month key a first-of-month date that
                            // dateFormat can parse. Spaces in the month label become apostrophes.
                            Date d = dateFormat.parse(row.key + "01");
                            row.label = monthFormat.format(d).replace(" ", "'");
                        } catch (Exception ex) {}
                        row.valueText = row.value + "";
                    }
                    logBuilder.append(buildStatsLine("Average chants per month", rows, false));
                    logBuilder.append(chantReport.barChart(rows, 6, 6, 32));
                }
            } else if(filterSelection==5) {
                logBuilder.append(formatHeading(fileNames[filterSelection]));
                rows = chantReport.durationByHour(entries);
                if(rows.isEmpty()) logBuilder.append("No data to report");
                else {
                    for(StatRow row : rows) {
                        try {
                            Date d = dateFormat.parse(row.key + "01");
                            row.label = monthFormat.format(d).replace(" ", "'");
                        } catch (Exception ex) {}
                        row.valueText = StatsReport.formatDuration(row.value);
                    }
                    logBuilder.append(buildStatsLine("Average time per month", rows, true));
                    logBuilder.append(chantReport.barChart(rows, 6, 8, 32));
                }
            } else if(filterSelection==6) {
                logBuilder.append(formatHeading(fileNames[filterSelection]));
                rows = chantReport.countByHour(entries);
                if(rows.isEmpty()) logBuilder.append("No data to report");
                else {
                    Calendar calendar = Calendar.getInstance();
                    for(StatRow row : rows) {
                        try {
                            Date d = dateFormat.parse(row.key + "01");
                            row.label = monthFormat.format(d).replace(" ", "'");
                            calendar.setTime(d);
                            int numDays = calendar.getActualMaximum(Calendar.DATE);
                            // Active days as a share of the month's real length, computed in long.
                            // For example, 15 of 30 days gives "15(50%)", and 10 of 31 truncates
                            // to 32%. A parse failure leaves valueText unset.
                            row.valueText = row.value + "" + "(" + (row.value*100L)/numDays + "%)";
                        } catch (Exception ex) {}
                    }
                    logBuilder.append(buildStatsLine("Average active days per month", rows, false));
                    logBuilder.append(chantReport.barChart(rows, 6, 8, 32));
                }
            } else if(filterSelection==7) {
                logBuilder.append(formatHeading(fileNames[filterSelection]));

                HashMap<Integer, ArrayList<Integer>> rowsMap = chantReport.minutesByHour(entries);
                if(rowsMap.isEmpty()) logBuilder.append("No data to report");
                else {
                    // HashMap iteration order is unspecified, so month sections are not guaranteed
                    // to be in chronological order.
                    for(int key : rowsMap.keySet()) {
                        String sKey = key + "";
                        // The key is year digits followed by the month number. Month 3 picks
                        // monthNames[2].
                        int m = Integer.parseInt(sKey.substring(4));
                        logBuilder.append("<b>" + monthNames[m - 1] + " " + sKey.substring(0, 4) + "</b><br>");
                        logBuilder.append(chantReport.monthCalendar(sKey, rowsMap.get(key)));
                    }
                }
            }
        }
        // The report is HTML, and scrolling back to the top shows a new report from its start.
        emptyText.setText(Html.fromHtml(logBuilder.toString()));
        reportPanel.setVisibility(View.VISIBLE);
        emptyText.scrollTo(0, 0);
    }

    String getChantTitle(int chantId) {
        // A custom title wins unless it is blank or whitespace only. Otherwise the Hindi or
        // default title is used by index.
        String customTitle = prefs.getString("TITLE_" + chantId, "");
        if(!customTitle.trim().equals("")) return customTitle;
        return hindiWordings?altChantNames[chantId]:mantraTitles[chantId];
    }

    /**
     * Plays the bell (repeated REPEAT_BELL_COUNT times when repeating is on)
     * and, if requested, continues once the bell has finished.
     */
    void playBell(final boolean thenContinue) {
        if(repeatBell) {
            if(bellPlayer != null) {
                try {
                    // An empty, zero or non-numeric REPEAT_BELL_COUNT falls back to 7 rings. A
                    // count of 1 plays once and returns here without a completion listener.
                    if((bellRepeatCount = getIntPref("REPEAT_BELL_COUNT")) == 0) bellRepeatCount = 7;
                    if(bellRepeatCount == 1) {
                        bellPlayer.start();
                        return;
                    }
                    bellCount = 0;
                    // When the first bell has already rung it is counted, so a count of 7 gives 6
                    // more plays from here.
                    if(firstBellPlayed) bellCount = 1;
                    bellPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            // Each completion rings again until the count is reached, and only the
                            // last one continues.
                            if(++bellCount < bellRepeatCount) bellPlayer.start();
                            else if(thenContinue) continueAfterBell();
                        }
                    });
                    bellPlayer.start();
                } catch (Exception ex) {
                    // A player failure still continues, so playback does not stall waiting on a
                    // bell.
                    if(thenContinue) continueAfterBell();
                }
            } else if(thenContinue) continueAfterBell();
        } else {
            // Chime mode plays once, and the completion listener is attached only when playback
            // should continue.
            MediaPlayer player = chimePlayer;
            if(player != null) {
                try {
                    if(thenContinue) {
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                continueAfterBell();
                            }
                        });
                    }
                    chimePlayer.start();
                } catch (Exception ex) {
                    if(thenContinue) continueAfterBell();
                }
            } else if(thenContinue) continueAfterBell();
        }
    }

    void showAutoNextDialog() {
        String autoNext = prefs.getString("AUTO_NEXT_" + chantIndex, "");

        final InputDialog dialog = new InputDialog();
        DecimalFormat df = new DecimalFormat("#.##");
        // 60000 ms divided by the chant length gives chants per minute. For example, 4000 ms gives
        // 15.
        double numChantsPerMin = (double)60000/currentDuration;
        Spanned message = Html.fromHtml("NOTE: <i>This setting overrides the AUTO NEXT MANTRA set in Settings.</i><br>"
                + "<br>Mantra Duration:<br>" + currentDuration + "ms (" + df.format(numChantsPerMin) + " chants/min)");
        dialog.show2(R.drawable.next, "Set Auto Next", message, "Auto Next Chant Count:", autoNext,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int w) {
                        String autoNext = dialog.getEditText().getText().toString();
                        // The count is stored as text per chant, and an empty value removes the
                        // override. The delay is recomputed at once so it takes effect without a
                        // restart.
                        putStringPref("AUTO_NEXT_" + chantIndex, autoNext);
                        autoNextDelay = getAutoNextSeconds();
                        bgmDialogShowing = false;
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int w) {
                        putStringPref("AUTO_NEXT_" + chantIndex, "");
                        autoNextDelay = getAutoNextSeconds();
                        bgmDialogShowing = false;
                    }
                });

        TextView editText = dialog.getEditText();

        editText.setInputType(InputType.TYPE_CLASS_NUMBER); //input numbers only
        // Four digits caps the count at 9999.
        editText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(4)
        });
    }

    void buildChantLists() {
        // Arrays are sized for the chants not hidden. Both hiddenChants and chantOrder hold ids as
        // strings.
        int count = mantraTitles.length - hiddenChants.size();
        chantNames = new String[count];
        chantIcons = new String[count];
        chantOrder2 = new int[count];
        int index = 0;
        // Visible chants keep the user's sort order, and chantOrder2 maps each visible slot to its
        // chant id.
        for(int i = 0; i < chantOrder.size(); i++) {
            int chantId = Integer.parseInt((String) chantOrder.get(i));
            if(!hiddenChants.contains("" + chantId)) {
                chantNames[index] = getChantTitle(chantId);
                String icon = prefs.getString("ICON_" + chantId, "");
                // default icon is the built-in drawable id
                if(icon.equals("")) icon = "#" + iconResIds[chantId];
                chantIcons[index] = icon;
                chantOrder2[index] = chantId;
                index++;
            }
        }
    }

    void showChantGapDialog() {
        String chantGapText = prefs.getString("CHANT_GAP_" + chantIndex, "");

        final InputDialog dialog = new InputDialog();
        dialog.show2(R.drawable.pause, "Set Chant Gap",
                Html.fromHtml("NOTE: <i>This setting overrides the PAUSE BETWEEN CHANTS set in Settings.</i>"),
                "Chant Gap (in millisecs):", chantGapText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int w) {
                        String gap = dialog.getEditText().getText().toString();
                        putStringPref("CHANT_GAP_" + chantIndex, gap);
                        chantGap = getChantGap();
                        bgmDialogShowing = false;
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int w) {
                        putStringPref("CHANT_GAP_" + chantIndex, "");
                        chantGap = getChantGap();
                        bgmDialogShowing = false;
                    }
                });

        dialog.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER); //input numbers only
        // Five digits caps the gap at 99999 ms.
        dialog.getEditText().setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(5)
        });
    }

    int findChantIndex(String title) {
        // Only the built-in and alternate titles are matched, not custom ones. -1 means no match.
        for(int i = 0; i < iconResIds.length; i++) {
            if(title.equals(mantraTitles[i]) || title.equals(altChantNames[i])) return i;
        }
        return -1;
    }

    void openPreferences() {
        Intent settingsActivity = new Intent(getApplicationContext(), PreferencesActivity.class);
        // Request code 100 identifies the result coming back from settings.
        startActivityForResult(settingsActivity, 100);
    }

    int getIntPref(String key) {
        // A missing, empty or non-numeric value all read as 0, so 0 doubles as "not set".
        String value = prefs.getString(key, "0");
        if(value.equals("")) return 0;
        try {
            return Integer.parseInt(value);
        } catch (Exception ex) {
            return 0;
        }
    }

    void showSortMode() {
        bgmDialogShowing = true;
        showScreen("Sort Mantras", Screen.SORT);
        sortUnchanged = true;
        chantGrid.setNumColumns(7);
        // Seven columns, each a seventh of the screen wide. For example, 1080 px gives 154 px
        // cells.
        chantGrid.setAdapter(new SortIconAdapter(this, getSortIcons(), getSortTitles(), screenWidth / 7));
        // Taps must not select a chant while sorting.
        chantGrid.setOnItemClickListener(null);
        statusText.setText("Drag an icon over another to sort");
        statusText.setVisibility(View.VISIBLE);
        chantGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    GridView grid = (GridView) view;
                    // -1 means the touch landed between cells, so no drag is started.
                    int position = grid.pointToPosition((int) event.getX(), (int) event.getY());
                    if(position > -1) {
                        int childCount = grid.getChildCount();
                        for(int i = 0; i < childCount; i++) {
                            // Every visible cell gets a drag listener on each touch down so that
                            // any of them can act as a drop target.
                            grid.getChildAt(i).setOnDragListener(new View.OnDragListener() {
                                @Override
                                public boolean onDrag(View target, DragEvent dragEvent) {
                                    try {
                                        switch(dragEvent.getAction()) {
                                            case DragEvent.ACTION_DRAG_STARTED:
                                                // Drag start leaves the switch and falls through to
                                                // the code below, which shows the dragged icon's
                                                // title.
                                                break;
                                            case DragEvent.ACTION_DRAG_LOCATION:
                                            case DragEvent.ACTION_DRAG_ENTERED:
                                            case DragEvent.ACTION_DRAG_EXITED:
                                                return true;
                                            case DragEvent.ACTION_DROP: {
                                                // Dropping an icon onto itself changes nothing and
                                                // is reported as not handled.
                                                if(dragEvent.getLocalState() == target) return false;
                                                View dragged = (View) dragEvent.getLocalState();
                                                ((SortIconAdapter) chantGrid.getAdapter()).swapItems(target, dragged);
                                                // Marks the order as changed so that closeList
                                                // reloads the chants instead of just hiding the
                                                // list.
                                                sortUnchanged = false;
                                                return true;
                                            }
                                            case DragEvent.ACTION_DRAG_ENDED:
                                                statusText.setText("Drag an icon over another to sort");
                                                return true;
                                            default:
                                                return false;
                                        }
                                    } catch (Exception ex) {
                                        return false;
                                    }
                                    // drag started: show the title of the dragged icon
                                    try {
                                        String title = ((View) dragEvent.getLocalState()).getTag().toString();
                                        statusText.setText(title);
                                    } catch (Exception ex) {}
                                    return true;
                                }
                            });
                        }
                        // getChildAt counts only visible cells, so the adapter position is shifted
                        // by the first visible one. For example, position 20 with 14 first visible
                        // gives child 6.
                        View child = grid.getChildAt(position - grid.getFirstVisiblePosition());
                        // The dragged view itself is the local state, which the drop and
                        // drag-start branches read back.
                        child.startDrag(null, new View.DragShadowBuilder(child), child, 0);
                    }
                }
                // Returning false leaves normal grid touch handling, such as scrolling, in place.
                return false;
            }
        });
        chantGrid.setVisibility(View.VISIBLE);
        chantListView.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    int getDuration() {
        // A positive current duration overrides the built-in default for the chant.
        if(currentDuration > 0) return currentDuration;
        return defaultDurations[chantIndex];
    }

    void setViewsVisible(View parent, int... ids) {
        for(int id : ids) {
            parent.findViewById(id).setVisibility(View.VISIBLE);
        }
    }

    public void btnTranslateClicked(View view) {
        // The query carries the chant index, the tapped view's tag and y/n for Hindi wordings.
        String url = "http://omapp.example/ominfo/?id=" + chantIndex + "&tr=" + view.getTag().toString()
                + "&sh=" + (hindiWordings ? "y" : "n");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Chrome is tried first. If it is not installed startActivity throws, and any browser
            // is then allowed.
            intent.setPackage("com.android.chrome");
            startActivity(intent);
        } catch (Exception ex) {
            // fall back to any browser
            try {
                intent.setPackage(null);
                startActivity(intent);
            } catch (Exception ex2) {
                showSnackbar("Unable to connect to Internet");
            }
        }
    }

    String formatMinutes(int seconds) {
        if(seconds < 0) seconds = 0;
        // Whole minutes, a dot, then zero-padded seconds. For example, 125 gives "2.05" plus the
        // unit suffix, and negatives show as 0.
        int secs = seconds % 60;
        int mins = seconds / 60;
        return "" + mins + "." + (secs < 10 ? "0" : "") + secs + timeUnitSuffix;
    }

    void resumePlayback() {
        needsRefresh = false;
        try {
            // Posted callbacks are cleared first so nothing queued from the previous run fires
            // after restarting.
            if(handler != null) handler.removeCallbacksAndMessages(null);
        } catch (Exception ex) {}
        // The old timer must be stopped before a new one is scheduled, or ticks would double.
        stopTimer();
        chantGap = getChantGap();
        autoNextDelay = getAutoNextSeconds();
        updateChantViews();
        loadBellSounds();
        updateControls();
        loadBackgroundMusic();
        ImageView imgPlay = (ImageView) findViewById(R.id.imgPlay);
        imgPlay.clearAnimation();
        if(playState == 1) {
            // Elapsed time never falls below what has already played, and the corrected value is
            // persisted.
            if(elapsedSecs < playedSecs) {
                elapsedSecs = playedSecs;
                putIntPref("ELAPSED_SECS", playedSecs);
            }
            imgPlay.setImageResource(R.drawable.pause);
            bgmPlayer.start();
        } else {
            imgPlay.setImageResource(R.drawable.play);
        }
        timer = new Timer();
        // Ticks start immediately and repeat every second.
        timer.scheduleAtFixedRate(new TickTask(), 0L, 1000L);
    }

    void showViewsById(int... ids) {
        for(int id : ids) {
            findViewById(id).setVisibility(View.VISIBLE);
        }
    }

    public void closeHelp(View view) {
        helpLayout.setVisibility(View.GONE);
    }

    public void closeInfo(View view) {
        bgmDialogShowing = false;
        aboutLayout.setVisibility(View.GONE);
    }

    public void closeList(View view) {
        // A changed sort order reloads the chants instead of just closing the list.
        if(!sortUnchanged) {
            reloadChants();
            return;
        }
        listLayout.setVisibility(View.GONE);
        if(needsRefresh) {
            needsRefresh = false;
            refreshChantList();
        }
    }
}
