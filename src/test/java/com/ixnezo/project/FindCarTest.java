package com.ixnezo.project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.view.*;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnezo.project.bean.*;
import com.ixnezo.project.dao.ServerDao;
import com.ixnezo.project.ui.*;
import com.ixnezo.project.ui.fragment.FindCarListFragment;
import com.yjlc.qinghong.R;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;

import se.emilsjolander.stickylistheaders.MStickyListHeadersListView;

/** Job 7: the find-car tab (two lists, paging, filter popup) and the find-car detail. */
public class FindCarTest extends ScreenTest {

	@Test
	public void tabListsRequestsAndDetailFollowsCollectsCallsShares() {
		IndexActivity main = findCarTab();
		ListView open = list(main, 1), dealt = list(main, 2);
		waitFor(() -> Rows.carIds(open).equals(List.of("3003", "3002", "3001")) && Rows.carIds(dealt).equals(List.of("3004")));
		row(open, 0).performClick();
		FindCarDetailActivity detail = (FindCarDetailActivity) next(main);
		waitFor(() -> text(detail, R.id.tvCarNo).equals("3003"));
		assertEquals("取消", text(detail, R.id.btnCollect)); // the seed account follows the owner
		click(detail, R.id.btnCollect);
		waitFor(() -> text(detail, R.id.btnCollect).equals("关注"));
		TextView collect = menu(detail).findViewById(R.id.btnCollect);
		assertEquals("取消收藏", collect.getText().toString()); // and has collected the request
		click(menu(detail), R.id.layoutCollect);
		waitFor(() -> collect.getText().toString().equals("收藏"));
		assertEquals(List.of(0, 0), List.of(detail("3003").isFollow, detail("3003").isStore));

		click(detail, R.id.btnPhone);
		assertEquals("tel:13800000002", shadowOf(detail).getNextStartedActivity().getDataString());
		click(menu(detail), R.id.layoutShare);
		ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		while (!(sheet instanceof GridView)) sheet = (ViewGroup) sheet.getChildAt(0);
		((GridView) sheet).performItemClick(null, 0, 0);
		Intent sent = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("寻普拉多"));
	}

	/**
	 * A deal taker's menu: a deposit after confirming, its refund at once, the deal; then neither. The
	 * detail's answer comes even when the collector runs while it waits in the main looper.
	 */
	@Test
	public void detailMenuTakesDepositRefundsAndDeals() throws InterruptedException {
		login();
		ActivityController<FindCarDetailActivity> started = Robolectric.buildActivity(FindCarDetailActivity.class,
				new Intent().putExtra("carId", "3003")).create();
		Thread.sleep(3000);
		System.gc();
		FindCarDetailActivity detail = started.start().resume().visible().get();
		waitFor(() -> text(detail, R.id.tvCarNo).equals("3003"));
		assertEquals("收定金", dj(detail));
		assertEquals(View.GONE, menu(detail).findViewById(R.id.layoutDeal).getVisibility()); // opened without trading
		click(menu(detail), R.id.layoutDj);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> dj(detail).equals("退定金"));
		assertEquals(View.VISIBLE, menu(detail).findViewById(R.id.layoutDeal).getVisibility());
		assertEquals("DEPOSIT", detail("3003").status);
		click(menu(detail), R.id.layoutDj);
		waitFor(() -> dj(detail).equals("收定金"));
		assertEquals("RELEASE", detail("3003").status);
		click(menu(detail), R.id.layoutDeal);
		waitFor(() -> menu(detail).findViewById(R.id.layoutDeal).getVisibility() == View.GONE);
		assertEquals("DEAL", detail("3003").status);
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (ItemDisplay item : ScreenTest.<ItemDisplay>items(list)) names.add(item.getDisplayName());
		return names;
	}

	private static String dj(Activity detail) {
		return ((TextView) menu(detail).findViewById(R.id.tvDj)).getText().toString();
	}

	/** A pull-up after a full page of 20 asks for the next page; a pull-down starts again from the first. */
	@Test
	public void pullUpLoadsNextPageAndPullDownStartsAgain() {
		publishFindCars(18); // with the seed's 3 open requests: a page of 20 and one more
		IndexActivity main = findCarTab();
		ListView open = list(main, 1);
		FindCarListFragment fragment = fragment(main, 1);
		waitFor(() -> items(open).size() == 20);
		fragment.onPullUpToRefresh(null);
		waitFor(() -> items(open).size() == 21);
		assertEquals("3001", Rows.carIds(open).get(20));
		fragment.onPullDownToRefresh(null);
		waitFor(() -> items(open).size() == 20);
		fragment.onPullUpToRefresh(null);
		waitFor(() -> new HashSet<>(Rows.carIds(open)).size() == 21);
	}

	/** The filter popup: colours need a brand first and follow it; a brand is counted, then filters the list. */
	@Test
	public void filterByBrand() {
		IndexActivity main = findCarTab();
		ListView open = list(main, 1);
		waitFor(() -> items(open).size() == 3);
		click(main, R.id.btnFilter);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView left = popup.findViewById(R.id.listViewFilterLeft);
		tap(left, 1);
		assertEquals("请选择品牌", ShadowToast.getTextOfLatestToast());
		ListView brands = ((MStickyListHeadersListView) popup.findViewById(R.id.listViewFilterRight))
				.getRefreshableView().getWrappedList();
		waitFor(() -> items(brands).size() == 4);
		tap(brands, 0); // 奥迪
		tap(left, 1);
		waitFor(() -> names(brands).equals(List.of("白色")));
		tap(left, 0);
		tap(brands, 1); // 宝马
		tap(left, 1);
		waitFor(() -> names(brands).equals(List.of("黑色")));
		TextView ok = popup.findViewById(R.id.btnFilterOk);
		waitFor(() -> ok.getText().toString().equals("确定（1条寻车）"));
		ok.performClick();
		waitFor(() -> Rows.carIds(open).equals(List.of("3002")));
	}

	/** Logs in, opens the main screen and its find-car tab. */
	static IndexActivity findCarTab() {
		login();
		IndexActivity main = Robolectric.buildActivity(IndexActivity.class).setup().get();
		click(main, R.id.radioBtn1);
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.layout_contain)
				.getChildFragmentManager().getFragments().size() == 2);
		return main;
	}

	/** Publishes n find-car requests of the seed account through the server. */
	static void publishFindCars(int n) {
		login();
		ServerDao dao = new ServerDao(RuntimeEnvironment.getApplication());
		for (int i = 0; i < n; i++) {
			ScreenTest.<List<QH_CarInfo>>call(cb -> dao.releasecarquest(1, null, "中规", "4011", null, "白色", "黑色",
					"北京", "200000", "7天", "N", "", cb));
		}
	}

	/** The tab's list of that status (1 open, 2 dealt), in the pager's order. */
	static FindCarListFragment fragment(IndexActivity main, int status) {
		return (FindCarListFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_contain)
				.getChildFragmentManager().getFragments().get(status - 1);
	}

	static ListView list(IndexActivity main, int status) {
		return ((PullToRefreshListView) fragment(main, status).getView().findViewById(R.id.listview_refresh))
				.getRefreshableView();
	}


	/** Opens the detail's menu (the action bar's right button) and returns its view. */
	static View menu(Activity detail) {
		click(detail, R.id.action_bar_right_btn);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		return menu.getContentView();
	}

	private static QH_FindCarInfo detail(String carId) {
		return call(cb -> new ServerDao(RuntimeEnvironment.getApplication()).carquestdetail(carId, cb));
	}
}
