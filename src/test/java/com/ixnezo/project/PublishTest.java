/*
 * Fills the publish-car-source and publish-find-car forms by walking through each picker screen,
 * then checks that the published item appears first in its list with the chosen values. Each
 * picker is opened with open() and closed with back(), both from ScreenTest. Nested pickers are
 * closed in the reverse order of opening, so every result reaches the screen that started it. The
 * helpers below wait for a picker's rows and tap one, and touch the city picker's alphabet bar.
 */
package com.ixnezo.project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnezo.project.bean.QH_CarInfo;
import com.ixnezo.project.ui.*;
import com.yjlc.qinghong.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import se.emilsjolander.stickylistheaders.MStickyListHeadersListView;

/** Job 8: publishing a car source and a find-car request through the forms' pickers. */
public class PublishTest extends ScreenTest {

	@Test
	public void publishCarSourceFromHomeAppearsInNewestList() {
		login();
		IndexActivity main = Robolectric.buildActivity(IndexActivity.class).setup().get();
		click(main, R.id.btnAdd);
		// The add button starts the form asynchronously, so the test waits until a start is
		// recorded before opening it.
		waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		PublishCarInfoActivity form = open(main, PublishCarInfoActivity.class);
		chooseTypeModelColour(form);
		// Choosing the model fills in the guide price 29.98.
		assertEquals("29.98", text(form, R.id.etPriceGuide));
		click(form, R.id.layoutArea);
		Activity city = open(form, CitySelectActivity.class);
		pick(city, 0, 0); // B: 北京
		back(form, city);
		// The deal price is typed as 26.5 and must come out as 265000 in the published car, as
		// checked below.
		type(form, R.id.etPriceDeal, "26.5");
		type(form, R.id.etDisPrice, "优惠3.48万");
		click(form, R.id.action_bar_right_btn_text);
		waitFor(form::isFinishing);

		ListView newest = main.findViewById(R.id.newCyList);
		// Polls until the first row of the newest list has the chosen model id 1011.
		waitFor(() -> "1011".equals(((QH_CarInfo) items(newest).get(0)).carModelId));
		QH_CarInfo car = (QH_CarInfo) items(newest).get(0);
		assertEquals(List.of("中规", "白色", "黑色", "北京", "265000", "1001"),
				List.of(car.carType, car.outsideColor, car.insideColor, car.city, car.dealPrice, car.createId));
	}

	@Test
	public void publishFindCarShowsMatchingSourcesAndTheTabList() {
		IndexActivity main = FindCarTest.findCarTab();
		click(main, R.id.btnAdd);
		PublishFindCarActivity form = open(main, PublishFindCarActivity.class);
		chooseTypeModelColour(form);
		click(form, R.id.layoutArea);
		Activity city = open(form, CitySelectActivity.class);
		// tvCustomer leads to free-text input, so 唐山 becomes the city even though it is not in the
		// list.
		click(city, R.id.tvCustomer);
		Activity input = open(city, CustomerInputActivity.class);
		type(input, R.id.etInput, "唐山");
		click(input, R.id.action_bar_right_btn_text);
		// The input screen returns to the city picker first, then the city picker returns to the
		// form.
		back(city, input);
		back(form, city);
		click(form, R.id.layoutDate);
		Activity valid = open(form, ValidateSelectActivity.class);
		// Row 1 of the validity picker is 7天.
		pick(valid, 1); // 7天
		back(form, valid);
		type(form, R.id.etPriceTiChe, "26");
		click(form, R.id.action_bar_right_btn_text);
		waitFor(form::isFinishing);

		Activity suggest = next(form);
		assertTrue(suggest instanceof PublishFindCarSuggestActivity);
		ListView matches = suggest.findViewById(R.id.listView);
		assertEquals("2001", ((QH_CarInfo) items(matches).get(0)).carId); // the A4L 35 TFSI on sale
		ListView open = FindCarTest.list(main, 1);
		// List 1 of the find-car tab must reach four rows, with the new request first. Its price
		// 26 is stored as 260000.
		waitFor(() -> items(open).size() == 4);
		QH_CarInfo mine = (QH_CarInfo) items(open).get(0);
		assertEquals(List.of("1011", "唐山", "7天", "260000"), List.of(mine.carModelId, mine.city, mine.validDay, mine.dealPrice));
	}

	/** Touching a letter of the city picker's alphabet bar scrolls the list to that letter's group. */
	@Test
	public void alphabetBarScrollsCityList() {
		login();
		CitySelectActivity city = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
		ListView groups = groups(city);
		waitFor(() -> items(groups).size() == 6); // B C G H S T
		View bar = city.findViewById(R.id.btnQuckBar);
		// Letter 19, counting A as 0, is T. Touching it must scroll so that the last group, index
		// 5, is visible.
		touch(bar, 19); // T
		assertTrue(groups.getFirstVisiblePosition() > 0 && groups.getLastVisiblePosition() == 5);
		// B is letter 1 and the first group, so the list must return to position 0.
		touch(bar, 1); // B
		assertEquals(0, groups.getFirstVisiblePosition());
	}

	/** Picks the type 中规, the model 奥迪 A4L 35 TFSI and the colours 白色/黑色 through the form's pickers. */
	private void chooseTypeModelColour(Activity form) {
		click(form, R.id.layoutType);
		Activity type = open(form, CarSourceTypeSelectActivity.class);
		// Row 0 is taken in every picker, which gives the type, brand, line, model and both
		// colours that the assertion at the end expects.
		pick(type, 0);
		back(form, type);
		click(form, R.id.layoutMode);
		Activity brand = open(form, BrandSelectActivity.class);
		pick(brand, 0);
		Activity line = open(brand, CarTypeListActivity.class);
		pick(line, 0, 0);
		Activity model = open(line, CarModeSelectActivity.class);
		pick(model, 0);
		back(line, model);
		back(brand, line);
		back(form, brand);
		click(form, R.id.layoutColor);
		Activity outside = open(form, ColorSelectActivity.class);
		pick(outside, 0);
		// Picking the outside colour opens a second ColorSelectActivity for the inside colour.
		// That inner screen is backed out first.
		Activity inside = open(outside, ColorSelectActivity.class);
		pick(inside, 0);
		back(outside, inside);
		back(form, outside);
		assertEquals(List.of("中规", "A4L 2016款 35 TFSI 自动标准型", "白色/黑色"),
				List.of(text(form, R.id.tvCarType), text(form, R.id.tvCarMode), text(form, R.id.tvColor)));
	}

	/** Waits for a picker's list and taps its index-th row. */
	private static void pick(Activity picker, int index) {
		// The rows live in the ListView inside the PullToRefreshListView. The test waits until
		// that list has more rows than index before tapping.
		ListView list = ((PullToRefreshListView) picker.findViewById(R.id.listview_refresh)).getRefreshableView();
		waitFor(() -> items(list).size() > index);
		tap(list, index);
	}

	/** The same in a grouped picker: the index-th row of the group-th group. */
	private static void pick(Activity picker, int group, int index) {
		ListView groups = groups(picker);
		waitFor(() -> items(groups).size() > group);
		// Each group row holds its own inner listView, and the index-th row of that inner list is
		// tapped.
		tap(row(groups, group).findViewById(R.id.listView), index);
	}

	private static ListView groups(Activity picker) {
		// The sticky-headers view wraps a plain ListView whose rows are the groups.
		return ((MStickyListHeadersListView) picker.findViewById(R.id.listview_refresh)).getRefreshableView()
				.getWrappedList();
	}

	/** A finger down and up on the bar, at the slot of its letter number {@code letter} (of 26). */
	private static void touch(View bar, int letter) {
		// y is the centre of the letter's slot. For example, T (19) on a 260 px bar gives 260 ×
		// 19.5 / 26 = 195.
		float x = bar.getWidth() / 2f, y = bar.getHeight() * (letter + 0.5f) / 26;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// Idles the looper for 100 ms so that the scroll started by the touch can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
