/*
 * Tests the home tab and each list it leads to: popular, newest, brands, high-end brands, the
 * banner, search, the filter popup and the tile lists. Rows are counted through the lists'
 * adapters, because some are wrapped by pull-to-refresh, sticky-header or header-view adapters.
 * pull() stands in for a drag and calls the pull-to-refresh listener that is stored on the view.
 * Stock reshapes the server's data before a test starts, so the expected counts follow from it.
 * Most checks wait with waitFor, because every list is filled by its own asynchronous request.
 */
package com.ixnezo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnezo.project.adapter.CarInfoNewAdapter;
import com.ixnezo.project.bean.QH_CarInfo_New;
import com.ixnezo.project.bean.QH_CarSource_List_Detail_Book.BrandDatas;
import com.ixnezo.project.ui.CarSourceListActivity;
import com.ixnezo.project.ui.CarSourceListNew2Activity;
import com.ixnezo.project.ui.CarSourceListNewActivity;
import com.ixnezo.project.ui.CarTypeListGDPPActivity;
import com.ixnezo.project.ui.IndexActivity;
import com.ixnezo.project.ui.PublishCarInfoActivity;
import com.ixnezo.project.ui.WebShowActivity;
import com.yjlc.qinghong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import se.emilsjolander.stickylistheaders.MStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.Stock;

/** Job 3, the home tab (IndexFragment in IndexActivity) and the lists it leads to. */
public class HomeTest extends AppTest {

	@Test
	public void homeShowsTheServersRowsAndOpensThem() {
		login();
		IndexActivity main = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// All four lists and the banner load by separate requests, so the wait covers every one of
		// them.
		ListView popular = main.findViewById(R.id.popuCars), newest = main.findViewById(R.id.newCyList);
		ListView brands = main.findViewById(R.id.brandList), high = main.findViewById(R.id.lv_high_brand);
		ViewPager banner = main.findViewById(R.id.vp_banner);
		waitFor(() -> rows(popular) == 4 && rows(newest) == 6 && rows(brands) == 4 && rows(high) == 3
				&& banner.getAdapter() != null);
		popular.performItemClick(null, 0, 0);
		assertEquals("2001", shadowOf(main).getNextStartedActivity().getStringExtra("carStoreId"));
		// The newest list is clicked through a row view from its own adapter rather than through
		// performItemClick.
		newest.getAdapter().getView(0, null, newest).performClick();
		assertEquals("2006", shadowOf(main).getNextStartedActivity().getStringExtra("carStoreId"));

		// The banner turns by itself; a tap opens the page of the banner shown.
		int first = banner.getCurrentItem();
		waitFor(() -> banner.getCurrentItem() != first);
		// Banner children are clicked one by one until one starts an activity; the loop stops as
		// soon as an intent is queued.
		for (int i = 0; shadowOf(main).peekNextStartedActivity() == null && i < banner.getChildCount(); i++) {
			banner.getChildAt(i).performClick();
		}
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebShowActivity.class.getName(), web.getComponent().getClassName());
		// The page number comes from the current item modulo 2 plus 1. With two banners, current
		// item 3 gives page 3 % 2 + 1 = 2.
		assertEquals("http://app.cartrade.example/article/" + (banner.getCurrentItem() % 2 + 1) + ".html",
				web.getStringExtra("banner_url"));

		EditText search = main.findViewById(R.id.etSearch);
		search.setText("宝马");
		// The search action on the editor triggers the search, as the keyboard's search key would.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		View found = next(main).findViewById(R.id.lv_carSourceList);
		waitFor(() -> rows(found) == 2);

		main.findViewById(R.id.btnAdd).performClick();
		// The publish screen starts asynchronously, so the test waits for its intent before taking
		// it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertTrue(next(main) instanceof PublishCarInfoActivity);

		Stock.copy("2001", 1); // pull to refresh shows what the server has now
		// false pulls down from the top and reloads from the server.
		pull(main.findViewById(R.id.scrollview_refresh), false);
		// The one copied car takes the newest list from 6 rows to 7.
		waitFor(() -> rows(newest) == 7);
	}

	@Test
	public void homeWithoutBannersShowsNoBannerPages() {
		Stock.noBanners();
		login();
		IndexActivity main = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ViewPager banner = main.findViewById(R.id.vp_banner);
		waitFor(() -> banner.getAdapter() != null);
		long turned = System.currentTimeMillis() + 3000; // past the banner's first turn
		waitFor(() -> System.currentTimeMillis() > turned);
		// With no banners, the pager still shows 0 pages after its first turn.
		assertEquals(0, banner.getAdapter().getCount());
	}

	@Test
	public void brandsHighEndBrandsAndTilesLeadToTheirCars() {
		login();
		IndexActivity main = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ListView brands = main.findViewById(R.id.brandList), high = main.findViewById(R.id.lv_high_brand);
		waitFor(() -> rows(brands) == 4 && rows(high) == 3);
		brands.performItemClick(null, 0, 0); // 奥迪: its lines by label, then the cars of A4L
		Activity lines = next(main);
		// Lines are grouped under labels in a sticky-header list.
		StickyListHeadersListView labels = ((MStickyListHeadersListView) lines.findViewById(R.id.listview_refresh)).getRefreshableView();
		waitFor(() -> rows(labels) == 2);
		((ListView) labels.getAdapter().getView(0, null, labels).findViewById(R.id.listView)).performItemClick(null, 0, 0);
		View cars = next(lines).findViewById(R.id.listview_refresh);
		waitFor(() -> rows(cars) == 1);

		high.performItemClick(null, 1, 0); // 宝马: its lines, then the cars of 3系
		Activity highLines = next(main);
		ListView lineList = highLines.findViewById(R.id.tv_listview);
		waitFor(() -> rows(lineList) == 3);
		lineList.performItemClick(null, 0, 0);
		PullToRefreshListView highCars = next(highLines).findViewById(R.id.lv_carSourceList);
		waitFor(() -> rows(highCars) == 1);
		// The single car of the first high-end line is 2002.
		assertEquals("2002", firstId(highCars));

		main.findViewById(R.id.tv_SYPXJK).performClick(); // 平行进口
		View tileCars = next(main).findViewById(R.id.lv_carSourceList);
		waitFor(() -> rows(tileCars) == 2);
	}

	@Test
	public void filterPopupCountsTheMatchesAndFiltersTheList() {
		Stock.copy("2001", 2, "outsideColor", "黑色"); // A4L: one white, two black
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		CarSourceListActivity.startActivityForCarLine(from, "101", "A4L", "1", 0);
		Activity list = next(from);
		View cars = list.findViewById(R.id.listview_refresh);
		// Before filtering, the A4L list shows the original car and its 2 copies.
		waitFor(() -> rows(cars) == 3);
		list.findViewById(R.id.action_bar_right_btn_text).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		TextView ok = popup.findViewById(R.id.btnFilterOk);
		// The confirm button shows the match count before anything is chosen.
		waitFor(() -> ok.getText().toString().equals("确定（3条车源）"));
		((ListView) popup.findViewById(R.id.listViewFilterLeft)).performItemClick(null, 1, 0); // 选择颜色
		StickyListHeadersListView colours = ((MStickyListHeadersListView) popup.findViewById(R.id.listViewFilterRight)).getRefreshableView();
		waitFor(() -> rows(colours) == 3);
		colours.getWrappedList().performItemClick(null, 0, 0); // 黑色
		// Picking a colour updates the count before confirming: 2 black of 3.
		waitFor(() -> ok.getText().toString().equals("确定（2条车源）"));
		ok.performClick();
		waitFor(() -> rows(cars) == 2);
		// The same popup view is used again after reopening, and clearing the filter restores all
		// 3 rows and the count.
		list.findViewById(R.id.action_bar_right_btn_text).performClick();
		popup.findViewById(R.id.btnClearFilter).performClick();
		waitFor(() -> rows(cars) == 3 && ok.getText().toString().equals("确定（3条车源）"));
	}

	@Test
	public void highEndAndTileListsPageOnPullUp() {
		Stock.copy("2002", 42); // 在途 3系: 43 cars, pages of 20, 20 and 3
		Activity lines = Robolectric.buildActivity(CarTypeListGDPPActivity.class,
				new Intent().putExtra("carBrandId", "2").putExtra("brandName", "宝马")).setup().get();
		ListView lineList = lines.findViewById(R.id.tv_listview);
		waitFor(() -> rows(lineList) == 3);
		lineList.performItemClick(null, 0, 0);
		// A line with 43 cars pages as 20, 20 and 3.
		pages(next(lines).findViewById(R.id.lv_carSourceList));
		Activity tiles = Robolectric.buildActivity(CarSourceListNew2Activity.class, new Intent().putExtra("title", "在途"))
				.setup().get();
		PullToRefreshListView tileCars = tiles.findViewById(R.id.lv_carSourceList);
		pages(tileCars);
		tiles.findViewById(R.id.ll_carStyle).performClick(); // a filter change starts again at page 1
		waitFor(() -> rows(tileCars) == 20);
		String first = firstId(tileCars);
		pull(tileCars, true);
		// After the filter change, pulling up again replaces the first page.
		waitFor(() -> rows(tileCars) == 20 && !firstId(tileCars).equals(first));
	}

	@Test
	public void highEndCarsPullDownWithoutNetworkEndsTheRefresh() throws Exception {
		Activity list = Robolectric.buildActivity(CarSourceListNewActivity.class,
				new Intent().putExtra("carLineId", "201").putExtra("carLineName", "3系")).setup().get();
		PullToRefreshListView cars = list.findViewById(R.id.lv_carSourceList);
		waitFor(() -> rows(cars) == 1);
		offline(() -> {
			// Puts the list into its refreshing state, so the end of the failed refresh can be
			// observed.
			cars.setRefreshing(false);
			pull(cars, false);
			waitFor(() -> !cars.isRefreshing());
		});
		// The failed request shows the connection toast and keeps the row already shown.
		assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(cars));
	}

	@Test
	public void recycledCarRowShowsItsOwnCar() {
		QH_CarInfo_New plain = new QH_CarInfo_New(), parallel = new QH_CarInfo_New();
		plain.carModelName = "A4L 35TFSI";
		plain.formalitiesDays = "30天";
		plain.dimension = "中规";
		parallel.carModelName = "X5 xDrive35i";
		parallel.formalitiesDays = "手续全";
		parallel.dimension = "平行";
		CarInfoNewAdapter adapter = new CarInfoNewAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(plain, parallel));
		// Row 0's view is passed back as convertView for row 1, so the adapter must rebind every
		// field for the second car.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals("X5 xDrive35i", ((TextView) row.findViewById(R.id.tv_carModelName)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_formalitiesDays).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_dimension).getVisibility());
	}

	@Test
	public void tileListFiltersByBrandLineVersionAndStore() {
		Stock.copy("2001", 1, "carType", "美规"); // 现货: 奥迪 A4L 中规 and 美规, 奥迪 A6L, 奔驰 C级
		Activity list = Robolectric.buildActivity(CarSourceListNew2Activity.class, new Intent().putExtra("title", "现货"))
				.setup().get();
		View cars = list.findViewById(R.id.lv_carSourceList);
		waitFor(() -> rows(cars) == 4);
		// Each pick names the row count after the tab's reload and after the choice, for example 4
		// rows narrowed to 3 by the brand.
		pick(list, R.id.ll_carBrand, "奥迪", 4, 3);
		pick(list, R.id.ll_carLine, "A4L", 3, 2);
		pick(list, R.id.ll_carStyle, "中规", 2, 1);
		pick(list, R.id.ll_carStore, "北京朝阳店", 1, 0);
	}

	/** 43 rows: 20, pulled up the next 20, then the last 3. */
	private static void pages(PullToRefreshListView list) {
		waitFor(() -> rows(list) == 20);
		String first = firstId(list);
		pull(list, true);
		// A pull-up here replaces the page: still 20 rows, but with a new first id.
		waitFor(() -> rows(list) == 20 && !firstId(list).equals(first));
		pull(list, true);
		// The last page holds the remaining 43 − 40 = 3 cars.
		waitFor(() -> rows(list) == 3);
	}

	/** Taps a filter tab (the list back to `before` rows) and picks `name`. */
	private static void pick(Activity list, int tab, String name, int before, int after) {
		View cars = list.findViewById(R.id.lv_carSourceList);
		// The adapter shown before the tap is kept so the wait can tell when the reload has put in
		// a new one.
		Adapter shown = adapter(cars);
		list.findViewById(tab).performClick();
		GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.gridView);
		// the tab reloads the list first: its answer must land before the pick's
		waitFor(() -> rows(grid) > 0 && adapter(cars) != shown && rows(cars) == before);
		// Every grid item whose text equals name is clicked, through a view fetched from the
		// grid's adapter.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView item = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_item);
			if (item.getText().toString().equals(name)) item.performClick();
		}
		waitFor(() -> rows(cars) == after);
	}

	private static String firstId(PullToRefreshListView list) {
		ListView l = list.getRefreshableView();
		// The first data row sits after the header views, and its item is a BrandDatas.
		return ((BrandDatas) l.getItemAtPosition(l.getHeaderViewsCount())).carStoreId;
	}

	/** The rows a list shows. */
	static int rows(View view) {
		Adapter a = adapter(view);
		// A list whose adapter is not set yet counts as 0 rows.
		return a == null ? 0 : a.getCount();
	}

	private static Adapter adapter(View view) {
		// Pull-to-refresh views are unwrapped first, so the inner list's adapter is read.
		if (view instanceof PullToRefreshBase) view = ((PullToRefreshBase<?>) view).getRefreshableView();
		Adapter a = view instanceof StickyListHeadersListView ? ((StickyListHeadersListView) view).getAdapter()
				: ((AdapterView<?>) view).getAdapter();
		// Header and footer views are left out by reading the wrapped adapter.
		if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		return a;
	}

	/** Pulls down, or up where the mode allows it, as a drag does. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void pull(PullToRefreshBase view, boolean up) {
		// A pull up needs a mode that shows the footer, and a pull down one that shows the header;
		// otherwise the test fails here.
		assertTrue("can't pull", up ? view.getMode().showFooterLoadingLayout() : view.getMode().showHeaderLoadingLayout());
		try {
			// Reads the view's mOnRefreshListener2 field by reflection and calls the matching
			// callback directly; a reflection failure becomes an AssertionError.
			java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(view);
			if (up) l.onPullUpToRefresh(view); else l.onPullDownToRefresh(view);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
