/*
 * Tests the lists opened from the Me tab against the seed account's data: own car sources (carType
 * 1), own find-car requests (carType 2), and the collection (optType 2). Each test drives the rows
 * and edit forms on screen, then cross-checks the server through ServerDao.loadcarlist in mine, so
 * every change must show in both the adapter and the backend. fromMeTab logs in, switches the main
 * screen to the Me tab, and returns the screen its button starts after checking that screen's
 * class and title.
 */
package com.ixnezo.project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnezo.project.bean.*;
import com.ixnezo.project.dao.ServerDao;
import com.ixnezo.project.ui.*;
import com.ixnezo.project.ui.fragment.MyCarResFragment;
import com.yjlc.qinghong.R;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.*;

/** Job 10: my car sources, my find-cars and my collection (MyCarResActivity + MyCarResFragment). */
public class MyCarResTest extends ScreenTest {

	@Test
	public void myCarSourcesDeleteAndEdit() {
		Activity mine = fromMeTab(R.id.btnMyCarSource, "我的车源");
		ListView list = list(mine);
		waitFor(() -> Rows.carIds(list).equals(List.of("2006", "2003")));
		click(row(list, 1), R.id.btnDelete);
		waitFor(() -> Rows.carIds(list).equals(List.of("2006")));
		// The server keeps one own car source after the delete, matching the single row left.
		assertEquals(1, mine(1, 1).size());

		click(row(list, 0), R.id.btnEdit);
		Activity form = next(mine);
		assertTrue(form instanceof PublishCarInfoActivity);
		// The edit form opens prefilled from the row; its title and fields are read in this order.
		assertEquals(List.of("编辑车源", "中规", "A6L 2016款 TFSI 标准型", "灰色/黑色", "31.8", "上海"), texts(form,
				R.id.action_bar_title, R.id.tvCarType, R.id.tvCarMode, R.id.tvColor, R.id.etPriceDeal, R.id.tvArea));
		type(form, R.id.etPriceDeal, "30.8");
		click(form, R.id.action_bar_right_btn_text);
		// The typed price is stored times 10000, so 30.8 becomes "308000" in the row the list
		// reloads.
		waitFor(() -> "308000".equals(((QH_CarInfo) items(list).get(0)).dealPrice));
		// The save updated the same record, carId "2006", instead of adding one, and its model id
		// and flags carried over.
		QH_CarInfo edited = mine(1, 1).get(0);
		assertEquals(List.of("2006", "1021", "Y", "优惠4.18万"),
				List.of(edited.carId, edited.carModelId, edited.isCurCar, edited.disPrice));
	}

	/** My find-cars: edit opens the find-car form with the row; the collection deletes only the collecting. */
	@Test
	public void myFindCarEditAndCollectionUncollect() {
		Activity mine = fromMeTab(R.id.btnMyCarFind, "我的寻车");
		ListView list = list(mine);
		waitFor(() -> Rows.carIds(list).equals(List.of("3002", "3001")));
		click(row(list, 1), R.id.btnEdit);
		Activity form = next(mine);
		assertTrue(form instanceof PublishFindCarActivity);
		assertEquals(List.of("编辑寻车", "A4L 2016款 35 TFSI 自动标准型", "白色/黑色", "26", "北京", "7天"), texts(form,
				R.id.action_bar_title, R.id.tvCarMode, R.id.tvColor, R.id.etPriceTiChe, R.id.tvArea, R.id.tvDate));
		type(form, R.id.etPriceTiChe, "25");
		click(form, R.id.action_bar_right_btn_text);
		waitFor(() -> "250000".equals(((QH_CarInfo) items(list).get(1)).dealPrice));
		assertEquals("Y", mine(2, 1).get(1).isSelfPickup);

		Activity collection = fromMeTab(R.id.btnCollection, "我的收藏");
		ListView collected = list(collection);
		waitFor(() -> Rows.carIds(collected).equals(List.of("2004")));
		// Collected rows hide the edit button; only removing is offered.
		assertEquals(View.GONE, row(collected, 0).findViewById(R.id.btnEdit).getVisibility());
		click(row(collected, 0), R.id.btnDelete);
		waitFor(() -> items(collected).isEmpty());
		assertEquals(0, mine(1, 2).size());
		// Uncollecting empties the collection, but car 2004 itself still loads, so only the
		// collecting link was removed.
		assertEquals("2004", ScreenTest.<QH_CarDetail>call(cb -> new ServerDao(collection).carsourcedetail("2004", cb)).carId);
	}

	/** Pages of 20 on pull-up; a find-car status change elsewhere reloads my find-cars from the first page. */
	@Test
	public void pagesAndReloadsOnStatusChange() {
		FindCarTest.publishFindCars(19); // with the seed's 2: a page of 20 and one more
		MyCarResActivity mine = Robolectric.buildActivity(MyCarResActivity.class,
				new Intent().putExtra("carType", 2)).setup().get();
		ListView list = list(mine);
		waitFor(() -> items(list).size() == 20);
		((MyCarResFragment) mine.getSupportFragmentManager().getFragments().get(0)).onPullUpToRefresh(null);
		waitFor(() -> items(list).size() == 21);
		// The 21st row, on the second page, is the oldest seed request, "3001".
		assertEquals("3001", Rows.carIds(list).get(20));

		FindCarDetailActivity detail = Robolectric.buildActivity(FindCarDetailActivity.class,
				new Intent().putExtra("carId", "3003")).setup().get(); // another's request: a deposit
		// tvCarNo shows the id once the detail has loaded; the menu is usable only after that.
		waitFor(() -> text(detail, R.id.tvCarNo).equals("3003"));
		click(FindCarTest.menu(detail), R.id.layoutDj);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The deposit changes a find-car status, and the list reloads from the first page,
		// dropping back to 20 rows.
		waitFor(() -> items(list).size() == 20);
	}

	/** A second delete tapped before the first one's answer is handled: both rows go, in both lists. */
	@Test
	public void twoQuickDeletesTakeTheirOwnRows() throws Exception {
		deleteTwoQuickly(R.id.btnMyCarSource, "我的车源", 1);
		deleteTwoQuickly(R.id.btnMyCarFind, "我的寻车", 2);
	}

	private static void deleteTwoQuickly(int button, String title, int carType) throws Exception {
		ListView list = list(fromMeTab(button, title));
		waitFor(() -> Rows.carIds(list).size() == 2);
		String first = Rows.carIds(list).get(0);
		// The second row's view is kept before the first delete, so the second tap reaches it even
		// if the list has not yet rebuilt.
		View second = row(list, 1);
		click(row(list, 0), R.id.btnDelete);
		// Polls the server's list until the first car's id no longer appears in its JSON.
		waitServer(() -> !Rows.post("loadcarlist", "accountId=1001&optType=1&carType=" + carType).contains("\"carId\":\"" + first + "\""));
		click(second, R.id.btnDelete);
		waitFor(() -> items(list).isEmpty());
	}

	/** Logs in and opens a list from the main screen's Me tab. */
	private static Activity fromMeTab(int button, String title) {
		login();
		IndexActivity main = Robolectric.buildActivity(IndexActivity.class).setup().get();
		click(main, R.id.radioBtn2);
		// Running the main looper's queue lets the Me tab's fragment attach before its button is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(button).performClick();
		Activity screen = next(main);
		assertEquals(List.of(MyCarResActivity.class, title), List.of(screen.getClass(), text(screen, R.id.action_bar_title)));
		return screen;
	}

	private static ListView list(Activity screen) {
		// The pull-to-refresh widget wraps the ListView that holds the adapter.
		return ((PullToRefreshListView) screen.findViewById(R.id.listview_refresh)).getRefreshableView();
	}

	private static List<String> texts(Activity a, int... ids) {
		List<String> out = new ArrayList<>();
		for (int id : ids) out.add(text(a, id));
		return out;
	}

	/** The seed account's own (optType 1) or collected (2) records of a type, as the server has them. */
	private static List<QH_CarInfo> mine(int carType, int optType) {
		// call blocks until the callback delivers the list.
		return call(cb -> new ServerDao(RuntimeEnvironment.getApplication()).loadcarlist("1001", carType, optType, null, cb));
	}
}
