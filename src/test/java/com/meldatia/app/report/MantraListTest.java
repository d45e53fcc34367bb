/*
 * Exercises the mantra list panel of OmActivity: the grid and list of visible mantras, hiding
 * mantras, drag-to-sort with save or discard, and the info, help and close paths of each panel.
 * menu() builds the options menu for the screen now showing and selects an item, while picks and
 * ticks call adapter views directly. Picking a mantra, hiding the current one or closing sort
 * makes the activity recreate; reloaded() runs that and takes controller's current instance, so
 * tests compare identities to tell a reload from an in-place rebuild. Hidden mantras sit in
 * statics on OmActivity, which the @Before step empties.
 */
package com.meldatia.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.menu.MenuBuilder;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import stats.ChantGridAdapter;
import stats.ChantListAdapter;

public class MantraListTest extends AppTest {
	OmActivity activity;

	@Before
	public void clearHidden() {
		// the hidden list is static and outlives each test's activity
		OmActivity.hiddenChants.clear();
		// The flag is reset with the set so each test starts with no pending hide change.
		OmActivity.hiddenListChanged = false;
	}

	/** Picks the item from the options menu the activity builds for its current screen. */
	void menu(int id) {
		MenuBuilder menu = new MenuBuilder(activity);
		// Items depend on the current screen; an id missing there gives no item and the assertion
		// or the selection fails.
		activity.onCreateOptionsMenu(menu);
		assertTrue(activity.onOptionsItemSelected(menu.findItem(id)));
		advance(100);
	}

	/** Runs the posted recreate and returns the activity now showing. */
	OmActivity reloaded() {
		advance(0);
		return activity = controller.get();
	}

	String subtitle() {
		return activity.getSupportActionBar().getSubtitle().toString();
	}

	void pick(AdapterView<?> view, int position) {
		// No view is passed; the position serves as both position and id.
		view.performItemClick(null, position, position);
	}

	@Test
	public void listShowsVisibleMantrasInOrderAndPickReloads() throws Exception {
		File icon = new File(RuntimeEnvironment.getApplication().getFilesDir(), "icon7.png");
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
				new FileOutputStream(icon));
		// Hiding mantra 1 leaves 31 of 32, and the sort puts 7 and 2 first, so cell 0 shows mantra
		// 7 with the icon file made here and cell 1 shows mantra 2 with its bundled icon.
		prefs.edit().putString("HIDE_MANTRAS", "1").putString("SORTED_LIST", "7,2")
				.putString("ICON_7", icon.getPath()).commit();
		activity = start();
		menu(R.id.action_list);
		GridView grid = activity.findViewById(R.id.gridMantras);
		assertEquals(View.VISIBLE, activity.chantView.getVisibility());
		// A phone-sized screen gets three columns.
		assertEquals(3, grid.getNumColumns());
		ChantGridAdapter adapter = (ChantGridAdapter) grid.getAdapter();
		assertEquals(31, adapter.getCount());
		ViewGroup cell = (ViewGroup) adapter.getView(0, null, grid);
		assertEquals(OmActivity.mantraTitles[7], ((TextView) cell.getChildAt(1)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) cell.getChildAt(0)).getDrawable()).getBitmap());
		cell = (ViewGroup) adapter.getView(1, null, grid);
		assertEquals(OmActivity.iconResIds[2],
				shadowOf(((ImageView) cell.getChildAt(0)).getDrawable()).getCreatedFromResId());
		// Position 1 is mantra 2, so CHANT becomes "2" and the activity reloads on it.
		pick(grid, 1);
		assertEquals("2", prefs.getString("CHANT", ""));
		OmActivity first = activity;
		assertNotSame(first, reloaded());
		assertEquals(OmActivity.mantraTitles[2], subtitle());

		menu(R.id.action_list);
		// The list view is remembered as IS_GRID_VIEW false; its row 0 is again mantra 7.
		menu(R.id.action_show_as_list);
		assertFalse(prefs.getBoolean("IS_GRID_VIEW", true));
		ListView list = activity.findViewById(R.id.listMantras);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(31, ((ChantListAdapter) list.getAdapter()).getCount());
		pick(list, 0);
		assertEquals("7", prefs.getString("CHANT", ""));
		reloaded();
		assertEquals(OmActivity.mantraTitles[7], subtitle());
	}

	@Test
	public void doubleTapOnImageAndTapOnTitleOpenTheList() {
		activity = start();
		View image = activity.findViewById(R.id.imgOm);
		long t = SystemClock.uptimeMillis();
		// Two taps 100 ms apart, each 50 ms long, make the double tap on the image.
		for (long at : new long[] { t, t + 100 }) {
			image.dispatchTouchEvent(MotionEvent.obtain(t, at, MotionEvent.ACTION_DOWN, 10, 10, 0));
			image.dispatchTouchEvent(MotionEvent.obtain(t, at + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		}
		assertEquals(View.VISIBLE, activity.chantView.getVisibility());
		activity.closeList(null);
		assertEquals(View.GONE, activity.chantView.getVisibility());
		activity.findViewById(R.id.txtSubtitle).performClick();
		assertEquals(View.VISIBLE, activity.chantView.getVisibility());
	}

	@Test
	@Config(qualifiers = "w600dp-h1024dp")
	public void gridHasFiveColumnsOnTablet() {
		activity = start();
		activity.txtTitleClicked(null);
		advance(100);
		assertEquals(5, ((GridView) activity.findViewById(R.id.gridMantras)).getNumColumns());
	}

	void tick(ListView list, int id) {
		ViewGroup row = (ViewGroup) list.getAdapter().getView(id, null, list);
		// Child 1 of a hide-list row is its CheckBox; rows follow mantra ids, as row 5 showing
		// mantraTitles[5] proves.
		row.getChildAt(1).performClick();
	}

	@Test
	public void hidingTheCurrentMantraMovesOnAndLeavesListsAndNext() {
		prefs.edit().putString("CHANT", "3").commit();
		activity = start();
		menu(R.id.action_list);
		menu(R.id.action_hide);
		ListView list = activity.findViewById(R.id.listMantras);
		// The hide list shows all 32 mantras, hidden or not.
		assertEquals(32, list.getAdapter().getCount());
		ViewGroup row = (ViewGroup) list.getAdapter().getView(5, null, list);
		assertEquals(OmActivity.mantraTitles[5], ((CheckBox) row.getChildAt(1)).getText().toString());
		tick(list, 3);
		tick(list, 4);
		// Hidden ids are joined with semicolons and the status line counts them.
		assertEquals("3;4", prefs.getString("HIDE_MANTRAS", ""));
		assertEquals("(2 mantras hidden)", OmActivity.statusText.getText().toString());
		activity.closeList(null);
		// With 3 and 4 hidden, the reload moves on to mantra 5, 30 mantras remain, and previous
		// from 5 skips back to 2.
		reloaded();
		assertEquals(OmActivity.mantraTitles[5], subtitle());
		assertEquals(30, activity.chantNames.length);
		activity.imgPrevClicked(null);
		assertEquals(OmActivity.mantraTitles[2], subtitle());
		menu(R.id.action_list);
		menu(R.id.action_sort);
		// The sort grid holds only the 30 visible mantras.
		assertEquals(30, ((GridView) activity.findViewById(R.id.gridMantras)).getAdapter().getCount());
	}

	@Test
	public void hidingAnotherMantraRebuildsTheListWithoutReload() {
		activity = start();
		OmActivity first = activity;
		activity.showHideList();
		// Mantra 10 is not the current one, so back rebuilds the list in place: same activity, 31
		// names, panel closed.
		tick(activity.findViewById(R.id.listMantras), 10);
		activity.onBackPressed();
		assertSame(first, reloaded());
		assertEquals(31, activity.chantNames.length);
		assertEquals(View.GONE, activity.chantView.getVisibility());
	}

	View cell(GridView grid, int position) {
		// getChildAt counts only attached cells, so the first visible position is subtracted.
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	/** Drags the icon at from onto the icon at to, as the touch and drag listeners see it. */
	void drag(GridView grid, int from, int to) {
		View dragged = cell(grid, from);
		// The touch down 2 px inside the cell lets the grid's touch handling pick the dragged
		// icon; the drag events then go straight to the target cell.
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				dragged.getLeft() + 2, dragged.getTop() + 2, 0));
		View target = cell(grid, to);
		target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED)
				.setLocalState(dragged).build());
		// While dragging, the status line shows the dragged cell's tag.
		assertEquals(dragged.getTag(), OmActivity.statusText.getText().toString());
		target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
				.setLocalState(dragged).build());
		advance(0);
	}

	@Test
	public void sortDragsIconsAndSaveStoresTheOrder() {
		prefs.edit().putString("TITLE_0", "My Om").commit(); // as Edit > Change Title stores it
		activity = start();
		menu(R.id.action_list);
		menu(R.id.action_sort);
		GridView grid = activity.findViewById(R.id.gridMantras);
		// Sort mode uses seven columns.
		assertEquals(7, grid.getNumColumns());
		// Dropping 0 onto 2 gives 1,2,0 and dropping 5 onto 4 swaps those, so the saved order
		// starts 1,2,0,3,5,4,6.
		drag(grid, 0, 2);
		drag(grid, 5, 4);
		menu(R.id.action_save_sort);
		assertTrue(prefs.getString("SORTED_LIST", "").startsWith("1,2,0,3,5,4,6,"));
		assertEquals(View.GONE, activity.chantView.getVisibility());
		// Mantra 0 now sits at index 2 and shows its edited title; next from there is index 3,
		// mantra 3.
		assertEquals("My Om", activity.chantNames[2]);
		activity.imgNextClicked(null);
		assertEquals(OmActivity.mantraTitles[3], subtitle());
	}

	@Test
	public void closingSortWithoutSavingDropsTheChange() {
		activity = start();
		activity.showSortMode();
		advance(0);
		drag(activity.findViewById(R.id.gridMantras), 0, 2);
		OmActivity first = activity;
		activity.closeList(null);
		assertNotSame(first, reloaded());
		// Closing sort reloads the activity but stores no order, so mantra 0 is first again.
		assertEquals("", prefs.getString("SORTED_LIST", ""));
		assertEquals(OmActivity.mantraTitles[0], activity.chantNames[0]);
	}

	@Test
	public void backInThePlainListAndOtherPanelsNeitherSaveNorReload() {
		activity = start();
		OmActivity first = activity;
		// Help is opened and closed and the plain list opened before back, so none of these panels
		// may save or reload.
		menu(R.id.action_help);
		activity.layoutMainClicked(null);
		menu(R.id.action_list);
		activity.onBackPressed();
		assertSame(first, reloaded());
		assertEquals(View.GONE, activity.chantView.getVisibility());
		assertFalse(prefs.contains("SORTED_LIST"));
	}

	/** Taps the X of the panel showing; the bar must then be the main screen's. */
	void closeByX() {
		ArrayList<View> x = new ArrayList<>();
		// The close button is found by its "Close" content description; the first match is the
		// panel showing.
		activity.getWindow().getDecorView().findViewsWithText(x, "Close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		x.get(0).performClick();
		assertEquals("Mantra Player", activity.getSupportActionBar().getTitle().toString());
		// The up indicator must be off once the main bar returns.
		assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
	}

	@Test
	public void eachPanelsCloseButtonBringsBackTheMainBarAndMenu() {
		activity = start();
		activity.findViewById(R.id.imgInfo).performClick();
		closeByX();
		// Each path opens a panel from the main screen, or from the list for hide and sort, and
		// closes it by its X.
		for (int[] path : new int[][] { { R.id.action_list }, { R.id.action_list, R.id.action_hide },
				{ R.id.action_list, R.id.action_sort }, { R.id.action_help }, { R.id.action_reports } }) {
			for (int id : path)
				menu(id);
			closeByX();
		}
		// Help must still be selectable, showing the main menu came back after the last close.
		menu(R.id.action_help);
	}

	@Test
	public void infoShowsPageAndIconAndTranslateOpensBrowser() {
		prefs.edit().putString("CHANT", "3").commit();
		activity = start();
		activity.imgInfoClicked(null);
		assertEquals(View.VISIBLE, activity.infoLayout.getVisibility());
		assertTrue(activity.infoText.getText().toString().startsWith("OM NAMAH SHIVAYA"));
		ImageView icon = activity.findViewById(R.id.imgInfoIcon);
		assertEquals(OmActivity.iconResIds[3], shadowOf(icon.getDrawable()).getCreatedFromResId());
		activity.findViewById(R.id.btnTranslateGoogle).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The browser link carries the mantra id and the chosen translator.
		assertTrue(intent.getDataString().contains("?id=3&tr=google"));
	}

	@Test
	public void infoPutsHindiWordingsFirst() {
		prefs.edit().putString("CHANT", "1").putBoolean("HINDI_WORDINGS", true).commit();
		activity = start();
		activity.imgInfoClicked(null);
		String text = activity.infoText.getText().toString();
		// With HINDI_WORDINGS on, the Hindi description comes before the English wordings.
		assertTrue(text.startsWith(activity.mantraDescriptionsHi[1]));
		assertTrue(text.contains("OM GAM GANAPATAYE NAMAHA"));
		activity.findViewById(R.id.btnTranslateBing).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(intent.getDataString().contains("?id=1&tr=bing&sh=y"));
	}

	@Test
	public void helpShowsTheTextFromTheTop() {
		activity = start();
		View help = activity.findViewById(R.id.txtHelp);
		// Scrolled to 200 before opening, the help text must start again at the top.
		help.scrollTo(0, 200);
		menu(R.id.action_help);
		assertEquals(View.VISIBLE, activity.helpLayout.getVisibility());
		assertEquals(0, help.getScrollY());
		assertEquals("Meditation Help", activity.getSupportActionBar().getTitle().toString());
		assertTrue(((TextView) help).getText().length() > 0);
	}

	@Test
	public void wordingsToggleIsKeptPerMantra() {
		prefs.edit().putString("CHANT", "3").commit();
		activity = start();
		View wordings = activity.findViewById(R.id.txtSubtitle);
		// Hiding wordings is stored per mantra as MINIMIZE_3, so mantra 4 shows them and going
		// back to 3 hides them again.
		activity.imgSubtitleClicked(null);
		assertEquals(View.GONE, wordings.getVisibility());
		assertTrue(prefs.getBoolean("MINIMIZE_3", false));
		activity.imgNextClicked(null);
		assertEquals(View.VISIBLE, wordings.getVisibility());
		activity.imgPrevClicked(null);
		assertEquals(View.GONE, wordings.getVisibility());
		activity.imgSubtitleClicked(null);
		assertEquals(View.VISIBLE, wordings.getVisibility());
		assertFalse(prefs.getBoolean("MINIMIZE_3", true));
	}

	@Test
	public void hindiWordingsShowInDevanagari() {
		prefs.edit().putString("CHANT", "2").putBoolean("HINDI_WORDINGS", true).commit();
		activity = start();
		String text = ((TextView) activity.findViewById(R.id.txtSubtitle)).getText().toString();
		assertEquals(activity.mantraDescriptionsHi[2], text);
		// Character 2 must fall in the Devanagari block, showing the Hindi text itself is
		// displayed.
		assertEquals(Character.UnicodeBlock.DEVANAGARI, Character.UnicodeBlock.of(text.charAt(2)));
	}
}
