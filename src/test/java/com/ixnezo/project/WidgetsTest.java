/*
 * Builds each custom widget directly on a plain Activity and checks its behaviour through
 * Robolectric. The SMS button is checked by advancing the main looper's clock, and the drag layout
 * by dispatching synthetic touch events. The underlined views, LabelEditText and FrameImageView
 * are rendered with native graphics and their pixels are read. The draw helper measures and lays
 * out a view at an exact size before drawing, which the pixel coordinates rely on, and reds counts
 * strongly red pixels in a range of columns.
 */
package com.ixnezo.project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;
import android.app.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.util.*;
import android.view.*;
import android.widget.*;
import com.ixnezo.ui.*;
import com.yjlc.qinghong.*;
import java.time.Duration;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.annotation.*;

/** Job 23, the widgets, each doing what it exists for. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest extends AppTest {
	private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void smsButtonCountsDownTheSecondsThenComesBack() {
		SmsButton button = new SmsButton(screen);
		button.setText("获取验证码");
		button.startCountDown();
		// idle(0) runs only the tasks already due, showing the first count, 60, and the disabled
		// button before any time passes.
		idle(0);
		assertEquals("60", button.getText().toString());
		assertFalse(button.isEnabled());
		idle(10);
		assertEquals("50", button.getText().toString());
		// After 60 seconds in all, 10 then 50, the countdown is over and the original text and
		// enabled state are back.
		idle(50);
		assertEquals("获取验证码", button.getText().toString());
		assertTrue(button.isEnabled());
	}

	@Test
	public void underlinedTextViewsDrawTheirLine() {
		TextViewUnderline plain = new TextViewUnderline(screen);
		plain.setUnderLineColor(Color.RED);
		plain.setUnderlineHeight(2);
		Bitmap b = draw(plain, 200, 40);
		// The 2 px line takes the bottom rows, 38 and 39, of the 40 px bitmap, and row 37 must
		// stay clear.
		assertEquals(Color.RED, b.getPixel(100, 38));
		assertNotEquals(Color.RED, b.getPixel(100, 37));

		// Here the height and colour come from attributes, 3 px of blue, instead of setters.
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.underline_height, "3px")
				.addAttribute(R.attr.underline_color, "#0000ff").build();
		TextViewUnderlineStartText start = new TextViewUnderlineStartText(screen, attrs);
		ColorDrawable icon = new ColorDrawable(Color.GREEN);
		icon.setBounds(0, 0, 20, 20);
		start.setCompoundDrawables(icon, null, null, null);
		start.setCompoundDrawablePadding(10);
		b = draw(start, 200, 40);
		assertEquals(Color.BLUE, b.getPixel(100, 37)); // 3px high, from past the icon and its padding
		assertNotEquals(Color.BLUE, b.getPixel(100, 36));
		// The line starts at x = 30, the 20 px icon plus its 10 px padding, so pixel 31 is blue
		// and pixel 28 is not.
		assertEquals(Color.BLUE, b.getPixel(31, 39));
		assertNotEquals(Color.BLUE, b.getPixel(28, 39));

		TextViewUnderlineStartText bare = new TextViewUnderlineStartText(screen, attrs);
		// Drawing once measures the view before the layout call moves it.
		draw(bare, 200, 40);
		bare.layout(50, 0, 250, 40); // 50px into its parent: the line still starts at its own left edge
		b = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
		bare.draw(new Canvas(b));
		// x = 10 on the bottom row is blue, so with no icon the line begins near the view's own
		// left edge, not at 50.
		assertEquals(Color.BLUE, b.getPixel(10, 39));
	}

	@Test
	public void labelEditTextKeepsRoomForItsLabelsAndDrawsThem() {
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.edit_label, "AB")
				.addAttribute(R.attr.edit_label_end, "W").addAttribute(R.attr.edit_label_color, "#ff0000").build();
		LabelEditText edit = new LabelEditText(screen, attrs);
		EditText base = new EditText(screen);
		int size = (int) edit.getTextSize();
		// The room for the labels is counted in text sizes: two for the start label and one for
		// the end label, added to an ordinary EditText's padding.
		assertEquals(base.getPaddingLeft() + 2 * size, edit.getPaddingLeft());
		assertEquals(base.getPaddingRight() + size, edit.getPaddingRight());
		Bitmap b = draw(edit, 400, 80);
		// Red must appear inside each label's reserved strip and none between the paddings, where
		// the empty field's text goes.
		assertTrue(reds(b, base.getPaddingLeft(), base.getPaddingLeft() + 2 * size) > 0);
		assertTrue(reds(b, 400 - base.getPaddingRight() - size, 400 - base.getPaddingRight()) > 0);
		assertEquals(0, reds(b, edit.getPaddingLeft(), 400 - edit.getPaddingRight()));
	}

	@Test
	public void touchDragFrameLayoutDragsAChildOntoAnother() {
		TouchDragFrameLayout layout = new TouchDragFrameLayout(screen);
		View a = new View(screen), b = new View(screen);
		layout.addView(a, new FrameLayout.LayoutParams(100, 100));
		FrameLayout.LayoutParams right = new FrameLayout.LayoutParams(100, 100);
		right.leftMargin = 200;
		layout.addView(b, right);
		screen.setContentView(layout);
		// Runs layout so that a spans x 0 to 100 and b spans x 200 to 300.
		idle(0);
		StringBuilder seen = new StringBuilder();
		layout.setOnDraListener(new TouchDragFrameLayout.OnDragListener() {
			String name(View v) { return v == a ? "a" : v == b ? "b" : "-"; }
			public void onDragStart(View v) { seen.append("start:" + name(v)); }
			public void onDragMove(View v) { seen.append(",move:" + name(v)); }
			public void onDragFinish(View v) { seen.append(",finish:" + name(v)); }
		});
		touch(layout, MotionEvent.ACTION_DOWN, 50, 50);
		// Holding still past the long-press timeout starts the drag on a, which adds the drag
		// image as the third child.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		TouchDragFrameLayout.DrawView image = (TouchDragFrameLayout.DrawView) layout.getChildAt(2);
		touch(layout, MotionEvent.ACTION_MOVE, 150, 60);
		// The drag image follows the finger, so currentX equals the touch x, 150.
		assertEquals(150f, image.currentX, 0);
		touch(layout, MotionEvent.ACTION_MOVE, 250, 50);
		touch(layout, MotionEvent.ACTION_UP, 250, 50);
		// x = 150 lies over neither child, so the move reports none (-); x = 250 lies in b, where
		// the release finishes.
		assertEquals("start:a,move:-,move:b,finish:b", seen.toString());
		assertEquals(2, layout.getChildCount()); // the drag image is gone
	}

	@Test
	public void frameImageViewFramesItselfOnDemand() {
		FrameImageView image = new FrameImageView(screen);
		// Without a frame the pixel at the left edge is not red. setFrame(true) strokes the edge
		// red and leaves the middle clear, and setStrokeColor recolours the stroke, checked at the
		// top edge.
		assertNotEquals(Color.RED, draw(image, 50, 50).getPixel(1, 25));
		image.setFrame(true);
		Bitmap b = draw(image, 50, 50);
		assertEquals(Color.RED, b.getPixel(1, 25));
		assertNotEquals(Color.RED, b.getPixel(25, 25));
		image.setStrokeColor(Color.BLUE);
		assertEquals(Color.BLUE, draw(image, 50, 50).getPixel(25, 1));
	}

	private static void idle(int seconds) {
		// Advances the main looper's clock by the given seconds and runs each task that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static Bitmap draw(View view, int width, int height) {
		// Exact measure specs force the size, so bitmap coordinates match the view's own.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Pixels in the columns [from, to) that are mostly red. */
	private static int reds(Bitmap b, int from, int to) {
		int n = 0;
		for (int x = from; x < to; x++) {
			for (int y = 0; y < b.getHeight(); y++) {
				int c = b.getPixel(x, y);
				// Mostly red means alpha above 100, red above 150 and green below 100; blue is not
				// checked.
				n += Color.alpha(c) > 100 && Color.red(c) > 150 && Color.green(c) < 100 ? 1 : 0;
			}
		}
		return n;
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Both event times are the current uptime and the meta state is 0. Going through
		// dispatchTouchEvent lets the layout's interception and its own touch handling both apply.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
}
