/*
 * Tests the follow list: its grouped rows, the seller page a row opens, that seller's car sources
 * and find-car requests, and unfollowing from a swiped row. The Rows helpers locate views by their
 * text, climb to an enclosing SwipeLayout, list shown carIds and post straight to the server. Each
 * unfollow is checked on the screen, where the group header must leave with its last entry, and,
 * where posted, against the server's follow list.
 */
package com.ixnezo.project;

import static com.ixnezo.project.Rows.carIds;
import static com.ixnezo.project.Rows.post;
import static com.ixnezo.project.Rows.text;
import static com.ixnezo.project.Rows.up;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.daimajia.swipe.SwipeLayout;
import com.ixnezo.project.ui.MyFollowListActivity;
import com.ixnezo.project.ui.SellerCarResActivity;
import com.ixnezo.project.ui.SellerPersonInfoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yjlc.qinghong.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import stubserver.Stock;
import stubserver.StubServer;

/** Job 11: my follows (grouped, unfollow) → seller page (call) → his cars and his find-cars. */
public class FollowTest extends AppTest {

	@Test
	public void followListOpensSellerPageAndHisListsAndUnfollows() {
		login();
		Activity follows = Robolectric.buildActivity(MyFollowListActivity.class).setup().get();
		waitFor(() -> text(follows, "李娜") != null);
		// The letter header of the group must be present beside the entry.
		assertNotNull("the group's sticky header", text(follows, "L"));

		// The row's SwipeLayout is kept so its delete button can be tapped at the end, after the
		// seller screens have opened.
		SwipeLayout row = up(text(follows, "李娜"), SwipeLayout.class);
		row.getSurfaceView().performClick();
		Activity seller = next(follows);
		assertTrue(seller instanceof SellerPersonInfoActivity);
		assertNotNull(text(seller, "李娜"));
		seller.findViewById(R.id.layoutPhone).performClick();
		Intent dial = shadowOf(seller).getNextStartedActivity();
		assertEquals("tel:13800000002", dial.getDataString());

		// Each button starts its own list screen; next(seller) takes the one just started.
		seller.findViewById(R.id.btnHisCarRes).performClick();
		ListView cars = list(next(seller));
		waitFor(() -> carIds(cars).equals(Arrays.asList("2005", "2004", "2002", "2001")));
		seller.findViewById(R.id.btnHisCarFind).performClick();
		ListView finds = list(next(seller));
		waitFor(() -> carIds(finds).equals(Arrays.asList("3004", "3003")));

		// Unfollowing from the row kept earlier must remove both the entry and its header.
		row.findViewById(R.id.btnDelete).performClick();
		waitFor(() -> text(follows, "李娜") == null);
		assertNull("the emptied group goes with its header", text(follows, "L"));
		// The server's follow list must be empty too, not just the screen.
		assertTrue(post("followlist", "accountId=1001").contains("\"followList\":[]"));
	}

	/** A second unfollow tapped before the first one's answer is handled: both entries go, with their groups. */
	@Test
	public void twoQuickUnfollowsTakeTheirOwnEntries() throws Exception {
		// Registers a second account and has 1001 follow it, so the list holds two sellers in
		// different groups.
		post("verifycode", "phone=13800000007&verifyType=2");
		String id = new JSONObject(post("register", "phone=13800000007&password=MTIzNDU2&code=" + StubServer.smsCode("13800000007")))
				.getJSONObject("data").getString("accountId");
		post("followseller", "accountId=1001&optType=1&sellerId=" + id);
		login();
		Activity follows = Robolectric.buildActivity(MyFollowListActivity.class).setup().get();
		waitFor(() -> text(follows, "用户0007") != null);
		// The second row is captured before the first delete, since the list redraws afterwards.
		View second = up(text(follows, "用户0007"), SwipeLayout.class);
		up(text(follows, "李娜"), SwipeLayout.class).findViewById(R.id.btnDelete).performClick();
		// waitServer waits only for the server to drop the first entry, not for the screen, so the
		// second tap can come before the first answer is handled.
		waitServer(() -> !post("followlist", "accountId=1001").contains("李娜"));
		second.findViewById(R.id.btnDelete).performClick();
		waitFor(() -> text(follows, "用户0007") == null);
		// The second entry's group header must leave with it.
		assertNull(text(follows, "Y"));
	}

	/** His car sources come by pages of 20: a pull-up adds the next page below those shown. */
	@Test
	public void hisCarSourcesPullUpAddsTheNextPage() {
		Stock.copy("2001", 19); // his 4 and 19 more: a page of 20 and 3 more
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		SellerCarResActivity.startActivity(from, 1, "1002");
		Activity his = next(from);
		ListView cars = list(his);
		waitFor(() -> carIds(cars).size() == 20);
		// The expected order is the first page followed by the seller's own 3 cars.
		List<String> all = carIds(cars);
		all.addAll(Arrays.asList("2004", "2002", "2001"));
		// Pulls up through the list's refresh listener, as a drag would.
		HomeTest.pull(his.findViewById(R.id.listview_refresh), true);
		waitFor(() -> carIds(cars).size() != 20);
		// The next page is added below the first, so all 23 rows show in order.
		assertEquals(all, carIds(cars));
	}

	private static ListView list(Activity activity) {
		// Both seller buttons must lead to SellerCarResActivity.
		assertTrue(activity instanceof SellerCarResActivity);
		return ((PullToRefreshListView) activity.findViewById(R.id.listview_refresh)).getRefreshableView();
	}
}
