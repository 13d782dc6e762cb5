/*
 * Tests the app's popup helpers against a bare Activity. PopuUtil wraps a given view in a
 * PopupWindow. PopuWindowUtil lists items, reports a pick through its callback and colours the
 * picked row. PopuDialogUtil shows its content in a dialog placed at the top or bottom. Each test
 * shows the popup, drains the main looper where layout or posted work must run, then sends touches
 * and keys straight to views or to the dialog.
 */
package com.ixnezo.project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;
import android.app.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import com.ixnezo.bean.*;
import com.ixnezo.util.*;
import com.yjlc.qinghong.*;
import java.util.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Job 22, the popups: PopuUtil, PopuWindowUtil with its ItemSelectAdapter, PopuDialogUtil at top and bottom. */
public class PopupsTest extends AppTest {
	/**
	 * JUnit makes a new test instance per test, so each test gets its own set-up Activity. Its
	 * decor view is the anchor the popups are shown against.
	 */
	private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
	private final View anchor = screen.getWindow().getDecorView();

	@Test
	public void popuUtilShowsAViewInAPopupThatBackCloses() {
		TextView view = new TextView(screen);
		PopupWindow popup = new PopuUtil(screen, view).getPopuWindow();
		popup.showAsDropDown(anchor);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(popup.isShowing());
		// The given view is wrapped rather than used as is: the popup's content view is its
		// parent. That is why the back keys below go to the content's root.
		assertSame(popup.getContentView(), view.getParent());
		back(popup.getContentView().getRootView());
		assertFalse(popup.isShowing());
	}

	@Test
	public void popuWindowUtilReportsThePickedItemAndMarksIt() {
		final String[] picked = { null };
		PopuWindowUtil util = new PopuWindowUtil(screen, Arrays.asList(item("1", "奥迪"), item("2", "宝马")),
				(itemSelect, position) -> picked[0] = itemSelect.getItemId() + ":" + itemSelect.getDisplayName()
						+ ":" + position);
		PopupWindow popup = util.getTopPopuSelect();
		popup.showAtLocation(anchor, Gravity.TOP, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = popup.getContentView().findViewById(R.id.listview);
		// Clicking position 1 must give the callback the id 2, the name 宝马 and the position 1,
		// joined as "2:宝马:1", and must also close the popup.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("2:宝马:1", picked[0]);
		assertFalse(popup.isShowing());
		// After the pick, the adapter draws row 1 in Red and row 0 in black. Calling getView with
		// a null convertView builds fresh rows, so the colours come from the adapter's selection
		// state alone.
		int red = screen.getResources().getColor(R.color.Red), black = screen.getResources().getColor(R.color.black);
		assertEquals(red, ((TextView) util.getSelectAdapter().getView(1, null, list)).getCurrentTextColor());
		assertEquals(black, ((TextView) util.getSelectAdapter().getView(0, null, list)).getCurrentTextColor());
	}

	@Test
	public void popuDialogUtilShowsAtTopOrBottomAndClosesOnTouchOrBack() {
		TextView top = new TextView(screen);
		new PopuDialogUtil(screen, PopuDialogUtil.TYPE_SHOW.TOP, top).show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(Gravity.TOP, dialog.getWindow().getAttributes().gravity);
		// Two levels above the content is the full-window layer. A touch at (5, 5), outside the
		// content, must dismiss the dialog.
		View layer = (View) top.getParent().getParent(); // the dimmed layer around the content
		long now = SystemClock.uptimeMillis();
		layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertFalse(dialog.isShowing());

		TextView bottom = new TextView(screen);
		bottom.setText("短信");
		new PopuDialogUtil(screen, PopuDialogUtil.TYPE_SHOW.BOTTOM, bottom).show();
		shadowOf(Looper.getMainLooper()).idle();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
		assertSame(dialog.getWindow().getDecorView(), bottom.getRootView());
		// The bottom variant is laid out as wide as the screen's decor view.
		assertEquals(screen.getWindow().getDecorView().getWidth(), bottom.getWidth()); // a sheet across the screen
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void popuDialogUtilPassesKeysToItsContent() {
		EditText edit = new EditText(screen);
		new PopuDialogUtil(screen, PopuDialogUtil.TYPE_SHOW.BOTTOM, edit).show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(edit.requestFocus());
		// A down and an up of key A reach the focused EditText and type "a", and the dialog stays
		// open. This shows the dialog forwards keys other than back to its content.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		assertEquals("a", edit.getText().toString());
		assertTrue(dialog.isShowing());
	}

	/**
	 * Sends a complete back press to the view, key down then key up.
	 */
	private static void back(View view) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * A minimal ItemSelect that returns a fixed id and display name.
	 */
	private static ItemSelect item(String id, String name) {
		return new ItemSelect() {
			public String getItemId() {
				return id;
			}

			public String getDisplayName() {
				return name;
			}
		};
	}
}
