/*
 * Drives the Edit menu of an OmActivity opened on mantra 3 under Robolectric and checks each job's
 * effect on preferences, views, files under the app's files folder, notifications and playback.
 * Every test reaches a job through edit(), which inflates the main menu, selects the edit action
 * and clicks the button whose position in actionLabels matches the label. enter() and press() then
 * fill and confirm whatever dialog that job shows. Pictures are red PNGs built in memory and
 * written with file(). Image jobs end in a crop dialog, which cropDialog() waits for while loading
 * finishes on other threads.
 */
package com.meldatia.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.FileProvider;
import com.bumptech.glide.Glide;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The menu's Edit and its six jobs on mantra 3, with pictures and a track made here. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditMantraTest extends AppTest {
	/**
	 * SAVE is the positive button and DEFAULT the neutral one; pressing DEFAULT is the reset path,
	 * after which the tests expect the mantra's key to be gone and the built-in or settings value
	 * back.
	 */
	static final int OK = Activity.RESULT_OK, SAVE = AlertDialog.BUTTON_POSITIVE, DEFAULT = AlertDialog.BUTTON_NEUTRAL;
	OmActivity activity;

	@Before
	public void open() throws Exception {
		// FileProvider and Glide keep the first test's files folder and context in statics
		Field cache = FileProvider.class.getDeclaredField("sCache");
		// sCache is private, so reflection opens it; emptying it makes the next getUriForFile
		// resolve against this test's files folder.
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
		// Drops Glide's singleton so the next load builds one on this test's context.
		Glide.tearDown();
		// Must come before start() so the activity opens on mantra 3, the index behind every
		// TITLE_3, IMAGE_3 and BGM_3 key checked below.
		prefs.edit().putString("CHANT", "3").commit();
		activity = start();
	}

	/** Taps Edit in the menu, then the edit dialog's button with this label; returns the dialog it opens. */
	AlertDialog edit(String label) {
		// A fresh MenuBuilder inflated from R.menu.main yields a real action_edit item without
		// showing the action bar's overflow.
		MenuBuilder menu = new MenuBuilder(activity);
		activity.getMenuInflater().inflate(R.menu.main, menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.action_edit));
		// The six button ids line up by position with activity.actionLabels; a label missing from
		// that array gives indexOf -1 and an ArrayIndexOutOfBoundsException, which fails the test.
		int[] ids = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};
		ShadowDialog.getLatestDialog().findViewById(ids[Arrays.asList(activity.actionLabels).indexOf(label)]).performClick();
		// The click makes the chosen job's dialog the latest, so this cast holds only for jobs
		// that show an AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Types into the dialog's field and taps the button; returns the latest dialog. */
	static AlertDialog enter(AlertDialog dialog, String text, int button) {
		((TextView) dialog.findViewById(R.id.editText)).setText(text);
		press(dialog, button);
		// If the input is refused the same dialog is still showing and comes back here, which lets
		// a test type again into it.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Clicks a dialog button, then calls advance(10) so the click's results are in place before
	 * the caller checks them.
	 */
	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		advance(10);
	}

	String snackbar() {
		advance(10);
		// Searches the whole window; null means no snackbar text view is attached, which the
		// cancelled-pick test relies on.
		return (String) find(activity.getWindow().getDecorView(), null);
	}

	/** The snackbar's text, or with a type the first view of it, in the tree under v. */
	static Object find(View v, Class<?> type) {
		// With no type the match is the Material snackbar_text id, otherwise instanceof; either
		// way the first match in depth-first pre-order wins.
		if (type == null ? v.getId() == com.google.android.material.R.id.snackbar_text : type.isInstance(v))
			return type == null ? ((TextView) v).getText().toString() : v;
		// The instanceof check sits in the loop condition, so a view that is not a ViewGroup never
		// runs the loop.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Object found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	static void tap(GridView grid, int position) {
		// The item view comes from the adapter and the position is passed as both position and id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	GridView imageChooser() {
		// Index 0 of this chooser is the gallery; index 1 is the camera when a camera feature is
		// reported, giving three items, and the web otherwise, giving two.
		return (GridView) find(edit("Change Image").getWindow().getDecorView(), GridView.class);
	}

	/** Runs the main looper until the crop dialog shows: the crop view and Glide load on threads of their own. */
	static Dialog cropDialog() throws InterruptedException {
		// 1000 rounds with a 20 ms sleep allow about 20 seconds before failing.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog d = ShadowDialog.getLatestDialog();
			// Checking isShowing as well as the crop view skips a dialog that is still the latest
			// but already dismissed.
			if (d.isShowing() && d.findViewById(R.id.cropImageView) != null)
				return d;
			Thread.sleep(20);
		}
		throw new AssertionError("no crop dialog");
	}

	/**
	 * The sizes the tests pass decide the outcome: 20x20 is refused, while 100x100 and 120x80
	 * reach the crop dialog.
	 */
	static byte[] png(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	File file(String name, byte[] bytes) throws Exception {
		File f = new File(activity.getFilesDir(), name);
		// Names may include a folder such as PHOTO/ or TEMP/, so the folder is made first.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(bytes);
		}
		return f;
	}

	void tapWebImage(int type, String url) {
		WebView web = activity.findViewById(R.id.webView);
		// The shadow WebView reports this type and URL to whatever reads its hit-test result; the
		// down and up events 10 ms apart at (5,5) make the tap that triggers that read.
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(type, url));
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		advance(1000);
	}

	@Test
	public void titleIsSavedRefusedWhenBlankAndReset() {
		// A single space counts as blank: the snackbar gives the rule and the same dialog stays
		// open.
		AlertDialog again = enter(edit("Change Title"), " ", SAVE);
		assertEquals("Title cannot be blank!", snackbar());
		assertTrue(again.isShowing());
		enter(again, "My Om", SAVE);
		assertEquals("My Om", prefs.getString("TITLE_3", ""));
		assertEquals("My Om", activity.getSupportActionBar().getSubtitle().toString());
		// The new title must reach the mantra list and, below, the playback notification's title,
		// not only preferences and the action bar.
		activity.showChantList();
		android.widget.Adapter list = activity.<GridView>findViewById(R.id.gridMantras).getAdapter();
		boolean listed = false;
		for (int i = 0; i < list.getCount(); i++)
			listed |= "My Om".equals(list.getItem(i));
		assertTrue(listed);
		activity.imgPlayClicked(null);
		Notification n = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("My Om", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The typed "x" is ignored on reset; TITLE_3 is removed and the built-in title returns.
		enter(edit("Change Title"), "x", DEFAULT);
		assertFalse(prefs.contains("TITLE_3"));
		assertEquals("Om Namah Shivaya", activity.getSupportActionBar().getSubtitle().toString());
	}

	@Test
	public void wordingsShowOnMainScreen() {
		enter(edit("Change Wordings"), "Shiva Shiva", SAVE);
		assertEquals("Shiva Shiva", prefs.getString("SUBTITLE_3", ""));
		assertEquals("Shiva Shiva", ((TextView) activity.findViewById(R.id.txtSubtitle)).getText().toString());
		enter(edit("Change Wordings"), "", DEFAULT);
		assertEquals(activity.categoryNames[3], ((TextView) activity.findViewById(R.id.txtSubtitle)).getText().toString());
	}

	@Test
	public void chantGapAndAutoNextTakeEffectAndDefaultFallsBackToSettings() {
		// A settings-wide gap of 300 is set first so the reset can be seen falling back to it.
		prefs.edit().putString("CHANT_GAP", "300").commit();
		// Input is cut to five characters: 1234567 is stored and applied as 12345, while Auto Next
		// keeps four, so 123456 becomes 1234.
		enter(edit("Set Chant Gap"), "1234567", SAVE);
		assertEquals("12345", prefs.getString("CHANT_GAP_3", ""));
		assertEquals(12345, activity.chantGapMs);
		enter(edit("Set Auto Next"), "123456", SAVE);
		assertEquals(1234, activity.autoNextChants);
		enter(edit("Set Chant Gap"), "", DEFAULT);
		assertEquals(300, activity.chantGapMs);
	}

	@Test
	public void galleryPictureIsTurnedCroppedAndShown() throws Exception {
		// A 120x80 landscape picture shows the turn: after one rotation right the saved image is
		// 80 wide and 120 high, as is the bitmap on the main image.
		File picture = file("in.png", png(120, 80));
		tap(imageChooser(), 0);
		Intent request = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(request, OK, new Intent().setData(Uri.fromFile(picture)));
		Dialog crop = cropDialog();
		crop.findViewById(R.id.btnRotateRight).performClick();
		crop.findViewById(R.id.btnApply).performClick();
		Bitmap saved = BitmapFactory.decodeFile(prefs.getString("IMAGE_3", ""));
		assertEquals(80, saved.getWidth());
		assertEquals(120, saved.getHeight());
		File icon = new File(prefs.getString("ICON_3", ""));
		// The icon name is ICON_3, a dot and a suffix; joining its parent with ICON_3 checks the
		// PHOTO folder without fixing the suffix.
		assertEquals(new File(activity.getFilesDir(), "PHOTO/ICON_3"), new File(icon.getParent(), "ICON_3"));
		assertTrue(icon.getName().startsWith("ICON_3.") && icon.exists());
		// chantIcons must hold the new path too, so the mantra list shows the new icon.
		assertTrue(Arrays.asList(activity.chantIcons).contains(icon.getPath()));
		ImageView main = activity.findViewById(R.id.imgOm);
		assertEquals(80, ((BitmapDrawable) main.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void cameraPictureIsCropped() throws Exception {
		// Reporting a camera adds the camera entry, making three chooser items.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		GridView chooser = imageChooser();
		assertEquals(3, chooser.getAdapter().getCount());
		tap(chooser, 1);
		Intent request = shadowOf(activity).getNextStartedActivity();
		// The camera must write to the activity's cameraImageUri, passed as EXTRA_OUTPUT.
		assertEquals(activity.cameraImageUri, request.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// the camera writes into the file behind the Uri
		file("pictures/" + activity.cameraImageUri.getLastPathSegment(), png(100, 100));
		// The result carries no data Intent, so the picture has to be read from the file behind
		// cameraImageUri.
		shadowOf(activity).receiveResult(request, OK, null);
		cropDialog().findViewById(R.id.btnApply).performClick();
		assertTrue(new File(prefs.getString("IMAGE_3", "")).exists());
	}

	@Test
	public void webImageIsDownloadedAndCropped() throws Exception {
		GridView chooser = imageChooser();
		assertEquals(2, chooser.getAdapter().getCount());
		tap(chooser, 1);
		ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
		assertEquals("https://www.bing.com/images/search?q=hindu+god", web.getLastLoadedUrl());
		GridView menu = activity.findViewById(R.id.gridMenu);
		// Item 2 of the web panel menu opens an address dialog; a bare word gets a scheme and a
		// .com ending, as the next assertion shows.
		tap(menu, 2);
		AlertDialog address = (AlertDialog) ShadowDialog.getLatestDialog();
		((TextView) address.findViewById(R.id.etUrl)).setText("example");
		address.findViewById(R.id.btnSearch).performClick();
		assertEquals("http://example.com", web.getLastLoadedUrl());
		// A base64 data URL carries the picture inline, so nothing is fetched over the network.
		tapWebImage(WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64," + Base64.encodeToString(png(100, 100), Base64.NO_WRAP));
		cropDialog().findViewById(R.id.btnApply).performClick();
		// Applying the crop also closes the web panel.
		assertEquals(View.GONE, activity.findViewById(R.id.layoutWebView).getVisibility());
		assertTrue(new File(prefs.getString("IMAGE_3", "")).exists());
	}

	@Test
	public void webHintShowsAfterSearchPageLoads() {
		// The search page's load callbacks run before the web source is chosen, so the hint
		// snackbar can appear.
		shadowOf((WebView) activity.findViewById(R.id.webView)).performSuccessfulPageLoadClientCallbacks();
		tap(imageChooser(), 1);
		assertEquals(activity.getString(R.string.web_help_msg), snackbar());
	}

	@Test
	public void webLinkOfUnknownTypeIsCheckedFirst() throws Exception {
		// The .dat name has no image extension and SRC_ANCHOR_TYPE marks a plain link, so reaching
		// the crop dialog shows the content itself was checked.
		File picture = file("web.dat", png(100, 100));
		tap(imageChooser(), 1);
		tapWebImage(WebView.HitTestResult.SRC_ANCHOR_TYPE, Uri.fromFile(picture).toString());
		cropDialog();
	}

	@Test
	public void tooSmallPictureIsRefused() throws Exception {
		// The loop idles the looper while the latest dialog is still showing, then expects the
		// refusal snackbar and no TEMP folder left behind.
		activity.openUrl(Uri.fromFile(file("small.png", png(20, 20))).toString());
		for (int i = 0; i < 1000 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("Unable to load image", snackbar());
		assertFalse(new File(activity.getFilesDir(), "TEMP").exists());
	}

	@Test
	public void resetRemovesPictureAndIcon() throws Exception {
		File image = file("PHOTO/IMAGE_3.png", png(100, 100)), icon = file("PHOTO/ICON_3.png", png(50, 50));
		prefs.edit().putString("IMAGE_3", image.getPath()).putString("ICON_3", icon.getPath()).commit();
		// Restarted so the activity reads the picture and icon paths stored just above.
		activity = start();
		imageChooser();
		// DEFAULT in the chooser deletes both files as well as both keys.
		press((AlertDialog) ShadowDialog.getLatestDialog(), DEFAULT);
		assertFalse(image.exists() || icon.exists() || prefs.contains("IMAGE_3") || prefs.contains("ICON_3"));
		shadowOf(activity).clickMenuItem(R.id.action_list);
		GridView grid = activity.findViewById(R.id.gridMantras);
		// indexInChantOrder maps mantra 3 to its grid position; its cell's first child must show
		// the bundled icon resource again.
		ViewGroup cell = (ViewGroup) grid.getAdapter().getView(activity.indexInChantOrder(3), null, grid);
		assertEquals(OmActivity.iconResIds[3], shadowOf(((ImageView) cell.getChildAt(0)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void audioIsPickedPlayedAndReset() throws Exception {
		File track = file("TEMP/chant.ogg", new byte[2048]);
		press(edit("Change Audio"), SAVE);
		Intent request = shadowOf(activity).getNextStartedActivity();
		assertEquals("audio/*", request.getType());
		// The authority must match the app's FileProvider, or getUriForFile throws.
		Uri picked = FileProvider.getUriForFile(activity, "com.meldatia.app.report.fileprovider", track);
		shadowOf(activity).receiveResult(request, OK, new Intent().setData(picked));
		advance(10);
		// The picked track is copied into AUDIO with all 2048 bytes, its path kept in BGM_3,
		// BGMNUM_3 set to 1 and currentDuration taken from the track.
		File copy = new File(prefs.getString("BGM_3", ""));
		assertEquals(new File(activity.getFilesDir(), "AUDIO"), copy.getParentFile());
		assertEquals(2048, copy.length());
		assertEquals(1, prefs.getInt("BGMNUM_3", 0));
		assertEquals(TRACK_MS, activity.currentDuration);
		press(edit("Change Audio"), DEFAULT);
		assertFalse(prefs.contains("BGM_3"));
		assertEquals(activity.chantDurations[3], activity.currentDuration);
	}

	@Test
	public void cancelledAudioPickChangesNothing() {
		press(edit("Change Audio"), SAVE);
		// A cancelled result with no data must leave no snackbar, so find returns null.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(null, snackbar());
	}

	@Test
	public void missingAudioFileFallsBackToBundledTrack() {
		// BGM_2 points at a file that does not exist; on start the activity warns, takes the
		// bundled duration for mantra 2, and playback still starts, with playState 1.
		prefs.edit().putString("BGM_2", "/gone.ogg").putString("CHANT", "2").commit();
		activity = start();
		assertEquals("Unable to access audio file.", snackbar());
		assertEquals(activity.chantDurations[2], activity.currentDuration);
		activity.imgPlayClicked(null);
		assertEquals(1, activity.playState);
	}
}
