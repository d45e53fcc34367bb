package com.meldatia.app.report;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import ui.IconGridAdapter;

import q2.g_2;
import q2.h_2;
import q2.i_2;
import q2.l_2;
import q2.m_2;

public class OmActivity extends AppCompatActivity {

    public boolean dirty;

    Spinner filterSpinner;

    View chantView;
    private ListView chantListView;
    private SwipeRefreshLayout swipeRefresh;
    GridView chantGrid;

    RadioButton currentChantRadio;
    RadioButton radioAll;
    TextView startDateView;
    TextView endDateView;
    private View reportPanel;
    Spinner chantSpinner;

    static TextView statusText;
    private ImageView iconView;
    private MediaPlayer player;
    AudioManager.OnAudioFocusChangeListener focusListener;

    LinearLayout adContainer;
    i_2 bannerAd;
    g_2 adHelper2;
    private h_2 adHelper;
    private d3.a_2 interstitialAd;
    int playState;
    int chantSelectCounter;
    MenuScreen menuScreen;
    boolean autoPlay;
    private float density;
    private int exitPromptCount;

    Uri audioSource;
    Runnable pendingAction;
    private Uri imageUri;

    MediaPlayer bgmPlayer;

    enum MinimizeState {
        UNSET,
        MINIMIZED,
        MAXIMIZED
    }

    static SharedPreferences prefs;
    static int screenHeight;


    private void requestStoragePermission() {
        final OmActivity activity = this;
        j5.f_2.b(this, formError -> activity.onConsentFormDismissed(formError));
    }

    private static void noOpResult(j5.e_2 formError) {
    }

    final int iconSizeDp;

    SimpleDateFormat dateFormat;
    SimpleDateFormat monthFormat;

    private void launchPhotoPicker() {
        bgmDialogShowing = true;
        // The previous image URI is cleared before a new pick.
        imageUri = null;
        try {
            photoPicker.a(new c.h_2.a_2()
                    .b(d.e_2.c_2.a)
                    .a());
        } catch (Exception e) {
            showSnackbar("Unable to invoke photo picker");
            // The flag is reset when the picker cannot start, so it is not left set with no picker
            // open.
            bgmDialogShowing = false;
        }
    }

    private h_2 buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Ad width in dp. For example, 1080 px at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);
        return h_2.c(this, adWidth);
    }

    private void loadInterstitialAd() {
        // No ads are requested on a test-lab device, and any cached one is dropped.
        if (isTestLab()) {
            interstitialAd = null;
            return;
        }
        // A loaded ad is kept until it is used or fails, so repeated calls never stack loads.
        if (interstitialAd != null) {
            return;
        }
        Log.i("OmApp", "In loadInterstitialAd");
        d3.a_2.b(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", new g_2.a_2().g(), new d3.b_2() {
            // On a failed load the field stays null, so a later call retries.
            @Override
            public void a(m_2 error) {
                OmActivity.this.interstitialAd = null;
            }

            @Override
            public void b(Object ad) {
                onInterstitialLoaded((d3.a_2) ad);
            }

            public void onInterstitialLoaded(d3.a_2 ad) {
                OmActivity.this.interstitialAd = ad;
                Log.i("OmApp", "InterstitialAd loaded");
                OmActivity.this.interstitialAd.c(new l_2() {
                    @Override
                    public void b() {
                    }

                    @Override
                    public void c(q2.b_2 error) {
                        OmActivity.this.interstitialAd = null;
                    }

                    // The ad is cleared before reloading so that loadInterstitialAd passes its
                    // non-null guard and starts a fresh load. The stored time is the moment this
                    // callback ran.
                    @Override
                    public void e() {
                        OmActivity.this.interstitialAd = null;
                        OmActivity.prefs.edit().putLong("AD_LOADED_TIME", System.currentTimeMillis()).apply();
                        OmActivity.this.loadInterstitialAd();
                    }
                });
            }
        });
    }

    /**
     * commit writes synchronously, so the value is on disk before the method returns.
     */
    static void putBooleanPref(String name, Boolean val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(name, val);
        editor.commit();
    }

    static void putStringPref(String name, String val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(name, val);
        editor.commit();
    }

    private String getFileExtension(Uri uri) {
        ContentResolver cR = getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getExtensionFromMimeType(cR.getType(uri));
    }

    private boolean saveImageAndIcon(Bitmap image) {
        try {
            String imagePath = saveBitmap(image, "IMAGE_" + chantIndex);
            // Icons are fitted into a square of one sixth of the screen width, for example 180 px
            // on a 1080 px screen.
            int length = screenWidth / 6;
            int[] size = computeScaledSize(image, length, length);

            String iconPath = saveBitmap(ThumbnailUtils.extractThumbnail(image, size[0], size[1]),
                    "ICON_" + chantIndex);
            // saveBitmap returns an empty path for a null bitmap or any write failure.
            if (imagePath.equals("") || iconPath.equals("")) {
                showSnackbar("Unable to store image!");
                return false;
            }

            if (image == null) {
                showSnackbar("Unable to store image!");
                return false;
            }

            iconView.setImageBitmap(image);
            // The prefs are written only after both files were saved.
            putStringPref("IMAGE_" + chantIndex, imagePath);
            putStringPref("ICON_" + chantIndex, iconPath);
            return true;

        } catch (Exception e) {
            showSnackbar("Unable to process image file!");
        }
        return false;
    }

    private int[] computeScaledSize(Bitmap original, int maxWidth, int maxHeight) {
        double originalWidth = original.getWidth();
        double originalHeight = original.getHeight();
        double targetHeight = maxHeight;
        double targetWidth = maxWidth;
        double width;
        double height;
        // Scales to fit inside the box while keeping the aspect ratio. A 400x200 bitmap in a
        // 100x100 box gives {100, 50}, because the box is relatively taller, so width is pinned.
        // Both bitmap dimensions are used as divisors.
        if (targetHeight / targetWidth > originalHeight / originalWidth) {
            width = targetWidth;
            height = originalHeight * targetWidth / originalWidth;
        } else {
            height = targetHeight;
            width = originalWidth * targetHeight / originalHeight;
        }
        return new int[]{(int) width, (int) height};
    }

    private WebView webView;
    View homeLayout;
    View aboutLayout;

    private void navigateBack() {
        // Back steps through web history first and hides the web layout only at its start.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            hideWebLayout();
        }
    }

    final String[] monthNames;
    c.c_2 photoPicker;

    private void showImageSourceDialog() {
        int[] gridDrawables = new int[]{
                R.drawable.ic_gallery, R.drawable.ic_camera, R.drawable.ic_web};
        final int[] gridIcons = new int[]{
                R.drawable.ic_gallery, R.drawable.ic_web};
        String[] titles = new String[]{getString(R.string.gallery),
                getString(R.string.camera), getString(R.string.internet)};
        String[] titles2 = new String[]{getString(R.string.gallery),
                getString(R.string.internet)};

        boolean cameraAvailable = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        if (!cameraAvailable) {
            // Without a camera, the drawables drop the camera entry. The titles passed below must
            // stay parallel to them.
            gridDrawables = gridIcons;
        }

        IconGridAdapter adapter = new IconGridAdapter(this,
                cameraAvailable ? titles : titles2,
                gridDrawables,
                screenWidth / 8, screenWidth / 24);

        GridView grid = new GridView(this);
        grid.setNumColumns(gridDrawables.length);
        grid.setAdapter(adapter);

        final AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle(getChantTitle(chantIndex));
        String iconPath = prefs.getString("ICON_" + chantIndex, "");

        final String iconPath2 = iconPath;
        boolean noImageSelected = iconPath.equals("");
        if (!noImageSelected) {
            Bitmap icon = BitmapFactory.decodeFile(iconPath, null);
            dlg.setIcon(new BitmapDrawable(getResources(), icon));
        } else {
            dlg.setIcon(iconResIds[chantIndex]);
        }

        dlg.setTitle(getString(R.string.edit_image) + " " + getChantTitle(chantIndex));
        dlg.setView(grid);

        dlg.setNegativeButton(android.R.string.cancel, null);

        if (!noImageSelected) {
            dlg.setNeutralButton(R.string.reset_default, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dlg, int arg1) {
                    try {
                        // remove last image
                        OmActivity.this.iconView.setImageResource(iconResIds[chantIndex]);
                        String oldImage = prefs.getString("IMAGE_" + chantIndex, "");

                        OmActivity.this.removePreferences("IMAGE_" + chantIndex,
                                "ICON_" + chantIndex);
                        new File(oldImage).delete();
                        new File(iconPath2).delete();

                    } catch (Exception e) {
                    }
                    loadPhoto();
                }
            });
        }

        final AlertDialog dialog = dlg.show();
        final int[] shownDrawables = gridDrawables;
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                closeAllPanels();
                // Clicks dispatch on the drawable id rather than the position, so the same handler
                // serves both the three-item and the two-item layout.
                int drawable = shownDrawables[position];
                if (drawable == R.drawable.ic_camera) {
                    prepareAudioSource();
                    dismissDialog(dialog);
                } else if (drawable == R.drawable.ic_gallery) {    // get image from gallery
                    launchPhotoPicker();
                    dismissDialog(dialog);
                } else if (drawable == R.drawable.ic_web) {        // web search
                    openWebSearch();
                    dismissDialog(dialog);
                }
            }
        });
    }

    private void openWebSearch() {
        if (webView == null) {
            // The WebView and its menu are built on first use only.
            setupWebView();    // only on demand
            setupMenu();
        }
        webView.loadUrl("https://www.bing.com/images/search?q=hindu+god");
        showViewsById(R.id.layoutWebView);
        webView.bringToFront();
    }

    ProgressDialog progressDialog;

    private void showProgress(String title, String msg) {
        // Any earlier dialog is dismissed first, so only one is ever shown.
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(false);
        progressDialog.show();
    }

    private boolean handleImageHitTest(WebView.HitTestResult _imageResult) {
        // With a null argument, the WebView's current hit test result is used.
        final WebView.HitTestResult imageResult = _imageResult != null ? _imageResult : webView.getHitTestResult();
        final String imageUrl = imageResult.getExtra();
        if (imageUrl == null) {
            return false;
        }

        // Search result thumbnails wrap the page they came from in a query parameter, and that
        // page is opened instead of the thumbnail. It is used only when it starts with http.
        if (imageUrl.startsWith("https://www.bing.com/")) {
            String imgSearch = Uri.parse(imageUrl).getQueryParameter("rurl");
            if (imgSearch != null && imgSearch.startsWith("http")) {
                openUrl(imgSearch);
                return true;
            }
        }
        if (imageUrl.startsWith("https://external-content.duckduckgo.com")) {
            String imgSearch = Uri.parse(imageUrl).getQueryParameter("u");
            if (imgSearch != null && imgSearch.startsWith("http")) {
                openUrl(imgSearch);
                return true;
            }
        }

        boolean isHttpsUrl = imageUrl.startsWith("https://encrypted-")
                && imageUrl.contains(".gstatic.com");

        if (isHttpsUrl) {
            openUrl(imageUrl);
            return true;
        } else if (imageUrl.startsWith("data:image/")) {
            openUrl(imageUrl);
            return true;
        }
        // Any hit the WebView reports as an image opens directly, whatever its host.
        if (imageResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
            openUrl(imageUrl);
            return true;
        }

        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(imageUrl);
        // With no extension, false is returned and nothing is opened.
        if (fileExtension.isEmpty()) {
            return false;
        } else if (!"gif|webp|png|jpg|jpeg".contains(
                fileExtension.toLowerCase(Locale.ROOT))) {
            // unknown extension: the URL is checked in the background
            new Thread(new ImageUrlChecker(this, imageUrl)).start();
            return false;

        }
        openUrl(imageUrl);
        return true;
    }

    private void handleBack() {
        if (isViewIdVisible(R.id.layoutWebView)) {
            navigateBack();
        } else if (isVisible(chantView)) {
            // Without autoPlay, back saves the sort order. With autoPlay, it closes the panels.
            if (!autoPlay) {
                saveSortOrder();
            } else {
                closeAllPanels();
            }
        } else if (isVisible(aboutLayout) || isVisible(homeLayout) || isVisible(reportPanel)) {
            closeAllPanels();
        } else {
            // While playState is 1, back pauses playback instead of prompting to exit.
            if (playState == 1) {
                pausePlayback();
            } else {
                showExitDialog();
            }
            // After more than four exit prompts, back also tries to show an interstitial.
            if (exitPromptCount > 4) {
                maybeShowInterstitial();
            }
        }
    }

    static void putIntPref(String name, int val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(name, val);
        editor.commit();
    }

    private void hideWebLayout() {
        hideViews(R.id.layoutWebView);
    }

    private void restart() {
        recreate();
    }

    private void removePreferences(String... keys) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    static void hideMantras(ArrayList ids) {
        // The hidden set is replaced as a whole and stored as a ";"-joined list under
        // HIDE_MANTRAS.
        hiddenChants.clear();
        hiddenChants = filterIndexes(ids);
        String list = TextUtils.join(";", hiddenChants);
        putStringPref("HIDE_MANTRAS", list);
        updateHiddenCount(statusText, false);
        gdprChecked = true;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int targetWidth, int targetHeight) {
        // Sampling size used to decode bitmap into ram
        int sampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > targetHeight || width > targetWidth) {
            // Example: a 4000x3000 source decoded for 1000x1000 gives a height ratio of 3 and a
            // width ratio of 4. Taking the smaller, 3, keeps the decoded image at least as large
            // as the target on one side. Sources already inside the target decode at 1.
            final int heightRatio = Math.round((float) height / (float) targetHeight);
            final int widthRatio = Math.round((float) width / (float) targetWidth);
            // Choose the smaller ratio
            sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return sampleSize;
    }

    private void startRefreshing() {
        // The state is set only on a change.
        if (!swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(true);
        }
    }

    private void stopRefreshing() {
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    private void sizeViews(View... views) {
        // On a 1080 px screen at density 3, pad is max(11, 6) = 11 and length is max(108, 144) =
        // 144. Text views get width 0 and a side pad of half the length.
        int pad = Math.max(screenWidth / 96, (int) (2 * density));
        int length = Math.max(screenWidth / 10, (int) (48 * density));
        resizeViewsOf(length, length, 0, views);
        for (View view : views) {
            boolean isTextView = view instanceof TextView;
            int width = isTextView ? 0 : length;
            resizeViewWithPad(view, width, length, isTextView ? length / 2 : 0);
            if (!isTextView) {
                view.setPadding(pad, pad, pad, pad);
            }
        }
    }

    private void setAudioTrack(Uri uri) {
        if (player != null) {
            stopSafe(player);
        }
        try {
            InputStream fIn = getApplicationContext().getContentResolver().openInputStream(uri);
            String ext = getFileExtension(uri);
            // The audio is copied into app storage as "<chantIndex>.<extension>", and the prefs
            // store that copy's path.
            File tmpOggFile = saveAudioFile(fIn, chantIndex + "." + ext);

            String uriString = tmpOggFile.getAbsolutePath();
            putStringPref("BGM_" + chantIndex, uriString);
            putIntPref("BGMNUM_" + chantIndex, 1);

            showSnackbar("Audio track set");
            loadAudioTrack();
            // The flag is cleared only on success. After a failure it stays set.
            bgmDialogShowing = false;
        } catch (Exception e) {
            showSnackbar("Unable to load audio!");
        }
    }

    private void handleLoadedImage(Bitmap bitmap) {
        if (bitmap == null) {
            showSnackbar("Unable to load image!");
            return;
        }
        if (saveImageAndIcon(bitmap)) {    // save image and icon
            buildChantLists();
        }
    }

    private static Uri createCameraImageUri(Context context) {
        // File names are timestamps to the millisecond, so rapid captures do not collide.
        File imageDir = new File(context.getFilesDir(), "pictures");
        imageDir.mkdir();

        String dateFormat = "yyyyMMdd_HHmmss_SSS";
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Date now = new Date();
        String filename = formatter.format(now);

        File imageFile = new File(imageDir, filename + ".jpg");
        try {
            imageFile.createNewFile();
            imageFile.deleteOnExit();
            // The authority must match the FileProvider declared for this package.
            Uri fileUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider",
                    imageFile);
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            String packageName = context.getPackageName();
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            List<ResolveInfo> rInfos = context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
            // Every activity that can handle the capture intent gets write access to the output
            // URI. Any failure returns null.
            for (ResolveInfo rInfo : rInfos) {
                String pName = rInfo.activityInfo.packageName;
                context.grantUriPermission(pName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            context.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return fileUri;
        } catch (Exception e) {
            return null;
        }
    }

    Context context = this;
    Timer timer;
    static int screenWidth;

    void setDateRange(int dateRangeIndex) {
        if (dateRangeIndex == -1) {
            startDateView.setTag("");
            startDateView.setText("ANY");
            endDateView.setTag("");
            endDateView.setText("ANY");
            return;
        }

        String currentDate = getTimeStamp();
        endDateView.setTag(currentDate);
        endDateView.setText(formatReportDate(currentDate));

        Calendar pastCal = Calendar.getInstance();
        // The index is a count of days back. With 7, start is seven days ago and end is today.
        // With 1, start and end are both yesterday. With -1, both tags are empty and both labels
        // read ANY. Tags hold the raw date, and the text holds the formatted one.
        pastCal.add(Calendar.DAY_OF_YEAR, -dateRangeIndex);
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String pastDate = df.format(pastCal.getTime());

        if (dateRangeIndex == 1) {
            endDateView.setTag(pastDate);
            endDateView.setText(formatReportDate(pastDate));
        }

        startDateView.setTag(pastDate);
        startDateView.setText(formatReportDate(pastDate));
    }

    static boolean autoPlay2 = false;
    static ArrayList hiddenChants = new ArrayList<>();
    static boolean gdprChecked = false;


    static void clearMinimizedStates() { // clear minimized state for all mantras
        SharedPreferences.Editor editor = prefs.edit();
        String minimizeId = "MINIMIZE_";
        // Keys run from 0 to audioResIds.length - 1, one per chant.
        for (int i = 0; i < audioResIds.length; i++) {
            editor.remove(minimizeId + i);
        }
        editor.commit();
    }

    static void updateHiddenCount(TextView view, boolean autoHide) {
        int count = hiddenChants.size();
        view.setVisibility(View.VISIBLE);

        if (count > 0) {
            // Example: 1 gives "(1 mantra hidden)" and 3 gives "(3 mantras hidden)".
            view.setText("(" + count + " mantra" + (count == 1 ? "" : "s") + " hidden)");
        } else {
            view.setText("No mantra hidden");
            // Only with autoHide is the empty-state label removed from the layout.
            if (autoHide) {
                view.setVisibility(View.GONE);
            }
        }
    }

    boolean bgmDialogShowing;

    /**
     * With no characters passed, this returns true.
     */
    private boolean allMantraMatch(String chantName, int... characters) {
        for (int character : characters) {
            if (!isCharFlagSet(chantName, character)) {
                return false;
            }
        }
        return true;
    }

    private String saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null) return "";

        try {
            File dir = new File(getFilesDir(), "PHOTO");
            dir.mkdir();
            // Bitmaps with alpha go to lossless PNG to keep transparency. The rest go to JPEG at
            // quality 95.
            boolean pngImage = bitmap.hasAlpha();
            fileName = fileName + (pngImage ? ".png" : ".jpg");
            File newImage = new File(dir, fileName);
            FileOutputStream out = new FileOutputStream(newImage);
            if (pngImage) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            out.flush();
            out.close();
            return newImage.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    boolean isPngFile(String path) {
        // A path needs at least one character before ".png", so ".png" alone returns false.
        if (path.length() < 5) {
            return false;
        }
        return path.substring(path.length() - 4).equalsIgnoreCase(".png");
    }

    boolean isTestLab() {
        // A missing setting parses as false.
        return Boolean.valueOf(Settings.System.getString(getContentResolver(), "firebase.test.lab"));
    }

    void loadBannerAd() { // load first time
        // The banner view is created and attached once. Every call then loads a new ad into it
        // with the same request.
        if (bannerAd == null) {
            bannerAd = new i_2(this);
            bannerAd.setAdSize(adHelper);
            bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

            adContainer = (LinearLayout) findViewById(R.id.adViewContainer);
            adContainer.removeAllViews();
            adContainer.addView(bannerAd);
        }
        if (adHelper2 == null) {
            adHelper2 = new g_2.a_2().g();
        }
        bannerAd.b(adHelper2);
    }

    boolean isViewIdVisible(int resId) {
        return isVisible(findViewById(resId));
    }

    public void showAdsBlockedDialog() {
        new AlertDialog.Builder(context).setTitle(R.string.ads_not_running)
                .setMessage(R.string.this_app_is_ad_supported).setCancelable(false)
                .setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The flag is set before leaving for the purchase page. finish runs
                            // even if the page cannot open.
                            OmActivity.this.dirty = true;
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(OmActivity.this.getString(R.string.buy_url)));
                            OmActivity.this.startActivity(intent);
                        } catch (Exception e) {
                        }
                        OmActivity.this.finish();
                    }
                }).setNeutralButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OmActivity.this.finish();
                        System.exit(0);
                    }
                }).setNegativeButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OmActivity.this.onAllowAds();
                    }
                }).show();
    }

    boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    void destroyBannerAd() {
        // All failures are swallowed, including a call when no banner exists.
        try {
            bannerAd.a();
            bannerAd = null;
            adContainer.removeAllViews();
        } catch (Exception e) {
        }
    }


    static int chantIndex;

    /**
     * Example: 48 dp at density 3 gives 144 px.
     */
    int dpToPx(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }

    void exitApp() {
        // Every CHANT_COUNT_ entry is reset to 0 and EXIT_MODE is set. The edits are committed
        // synchronously because System.exit follows.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("EXIT_MODE", true);
        String countName = "CHANT_COUNT_";
        for (int i = 0; i < audioResIds.length; i++) {
            editor.putInt(countName + i, 0);
        }
        editor.commit();
        super.finish();
        finish();
        System.exit(0);
    }

    boolean isSubtitleShown(int pos) {
        MinimizeState state = getSubtitleState(pos);
        boolean defaultState = prefs.getBoolean("SUBTITLE_ON", true);
        // UNSET falls back to the inverse of SUBTITLE_ON, so with the default of true an unset
        // chant returns false. Otherwise only MINIMIZED returns true.
        return state == MinimizeState.UNSET ? !defaultState :
                state == MinimizeState.MINIMIZED;
    }

    private void showLoadImageError() {
        showMessage(R.string.unable_to_load_image);
    }
}
