/*
 * Seeds the deals through raw posts and checks that my find-car deals screen fills a first page of
 * 20, then loads the rest on a pull-up. The pull mode is checked on both sides: BOTH while more
 * may follow, PULL_FROM_START once a short page has arrived.
 */
package com.ixnezo.project;

import static com.ixnezo.project.Rows.carIds;
import static com.ixnezo.project.Rows.post;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnezo.project.ui.MyFindCarDealActivity;
import com.yjlc.qinghong.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 13: my find-car deals, paged by 20 (pull up for the next page). */
public class FindCarDealTest extends AppTest {

	@Test
	public void dealsPageByTwenty() {
		// 21 more requests of 1001; 1002 takes all of 1001's: with 3004 (1002's, taken by 1001), 24 deals.
		for (int i = 0; i < 21; i++) {
			post("releasecarquest", "accountId=1001&carModelId=1011&dealPrice=250000");
		}
		// pageSize 40 lets a single listing return every request of 1001; the regex pulls each
		// carId out of the JSON text.
		Matcher ids = Pattern.compile("\"carId\":\"(\\d+)\"")
				.matcher(post("loadcarlist", "accountId=1001&carType=2&optType=1&pageSize=40"));
		while (ids.find()) {
			// Account 1002 takes each of them, so each becomes a deal in the screen's list.
			post("carqueststatus", "accountId=1002&type=1&carId=" + ids.group(1));
		}
		login();
		MyFindCarDealActivity deals = Robolectric.buildActivity(MyFindCarDealActivity.class).setup().get();
		PullToRefreshListView refresh = deals.findViewById(R.id.listview_refresh);
		ListView list = refresh.getRefreshableView();
		// The first page stops at 20 even though 24 deals exist.
		waitFor(() -> carIds(list).size() == 20);
		assertEquals(PullToRefreshBase.Mode.BOTH, refresh.getMode());

		// The listener is called directly rather than by a drag.
		deals.onPullUpToRefresh(refresh);
		waitFor(() -> carIds(list).size() > 20);
		// The HashSet check shows the second page added 4 new deals rather than repeating rows,
		// for 20 + 4 = 24.
		assertEquals(24, new HashSet<>(carIds(list)).size());
		// The short second page switches off pull-up.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, refresh.getMode());
	}
}
