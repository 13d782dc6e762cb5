/*
 * Tests the orders screen and the order detail screen. Orders are created directly on the server
 * with newOrder and moved between states with post, including "_test/pay" and
 * "updateSalesContractState". The screen is then opened through IntentDao.openMyCarOrder, and its
 * tabs, rows and detail are checked. A tab's rows are read from its fragment's adapter, which is
 * found by the ViewPager fragment tag, after unwrapping the header adapter the pull-to-refresh
 * list adds. Two tests call the private processDatas by reflection with handwritten JSON, so the
 * detail's title and buttons can be checked for any state text without the server.
 */
package com.ixnezo.project;

import static com.ixnezo.project.BookingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnezo.project.bean.MyCarOrderListBean.OrderLineDetail;
import com.ixnezo.project.dao.IntentDao;
import com.ixnezo.project.ui.MyCarOrderActivity;
import com.ixnezo.project.ui.MyCarOrderDetailsActivity2;
import com.ixnezo.project.ui.QrActivity;
import com.yjlc.qinghong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer;

/** Job 6: my orders, their five tabs, cancel and refund from a row, and the order detail. */
public class OrdersTest extends AppTest {

	@Test
	public void eachTabListsTheServersOrdersOfItsState() {
		login();
		String unpaid = newOrder("1", null), review = newOrder("3", null);
		String paid = newOrder("1", null), refund = newOrder("1", null);
		post("_test/pay", "salesContractId", paid);
		post("_test/pay", "salesContractId", refund);
		// Setting contractState "10" puts this order in the last tab's set below, away from the
		// paid tab.
		post("updateSalesContractState", "salesContractId", refund, "contractState", "10", "reason", "x");
		MyCarOrderActivity orders = orders();
		// Expected ids by tab index: the all tab first, then one set per tab. The payModel "3"
		// order shows up only under the all tab, and the fourth tab expects nothing.
		List<Set<String>> expected = List.of(Set.of(unpaid, review, paid, refund), Set.of(unpaid), Set.of(paid),
				Set.of(), Set.of(refund));
		RadioGroup tabs = orders.findViewById(R.id.radioGroup);
		for (int i = 0; i < 5; i++) {
			final int tab = i;
			tabs.getChildAt(tab).performClick();
			// A tab's fragment loads when its tab is first shown, and rows stays null until its
			// adapter exists.
			waitFor(() -> rows(orders, tab) != null);
			Set<String> ids = new TreeSet<>();
			rows(orders, tab).forEach(r -> ids.add(r.salesContractId));
			// The tab's label is the assertion message, so a failure names the tab.
			assertEquals(String.valueOf(((android.widget.TextView) tabs.getChildAt(i)).getText()), new TreeSet<>(expected.get(i)), ids);
		}
	}

	/** Cancel and refund from a row change the order's state, or tell that the server refused them. */
	@Test
	public void cancelAndRefundFromARowChangeTheOrdersState() {
		login();
		String unpaid = newOrder("1", null), paid = newOrder("1", null), cancelled = newOrder("1", null);
		post("_test/pay", "salesContractId", paid);
		MyCarOrderActivity orders = orders();
		waitFor(() -> rows(orders, 0) != null);
		// row binds a fresh view for this order through the adapter, so the button clicked carries
		// whatever getView set up for that order.
		row(orders, unpaid, null).findViewById(R.id.tv_cancle_order).performClick();
		confirm();
		waitFor(() -> rows(orders, 0).stream().anyMatch(r -> r.salesContractId.equals(unpaid) && "已取消".equals(r.contractState)));
		assertEquals("已取消", state(unpaid));
		row(orders, paid, null).findViewById(R.id.tv_apply_for_refund).performClick();
		// Picks the third reason in the list; the reason stored on the server, checked below, is
		// that item's text.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		confirm();
		waitFor(() -> "申请退款成功请刷新页面".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("退款审核", state(paid));
		assertEquals("提车需要等待时间太久", order(paid).get("reason").getAsString());

		// The state is changed on the server after the rows loaded, so the screen still offers
		// cancel and refund for orders the server now refuses.
		post("updateSalesContractState", "salesContractId", cancelled, "contractState", "9", "reason", "");
		row(orders, cancelled, null).findViewById(R.id.tv_cancle_order).performClick();
		confirm();
		waitFor(() -> "订单取消失败".equals(ShadowToast.getTextOfLatestToast()));
		row(orders, paid, null).findViewById(R.id.tv_apply_for_refund).performClick();
		confirm();
		waitFor(() -> "申请退款失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aRecycledRowShowsTheButtonsOfItsNewOrder() {
		login();
		String unpaid = newOrder("1", null), review = newOrder("3", null), paid = newOrder("1", null);
		post("_test/pay", "salesContractId", paid);
		MyCarOrderActivity orders = orders();
		waitFor(() -> rows(orders, 0) != null);
		// The review order is bound first, and its view is passed as convertView for the unpaid
		// order. This checks that binding undoes what the previous state set on a reused view.
		View row = row(orders, unpaid, row(orders, review, null)); // 付款审核 narrows pay and refund, hides the gap
		// A max width above zero means the button was not narrowed away; shown treats a zero max
		// width as hidden.
		assertTrue(((android.widget.TextView) row.findViewById(R.id.tv_pay_now)).getMaxWidth() > 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.v_view1).getVisibility());
		row = row(orders, paid, row); // 待付款 hides the message and the refund button
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_others).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_apply_for_refund).getVisibility());
	}

	@Test
	public void detailPaysNowThroughPingppOrQrAndCancels() throws Exception {
		login();
		// Passing a channel makes newOrder also register a charge, which the detail screen's
		// pay-now needs.
		String online = newOrder("1", "wx"), qr = newOrder("11", "wx_pub_qr");
		Activity detail = detail(online);
		detail.findViewById(R.id.tv_pay_now).performClick();
		BookingTest.pay(detail);
		// The result dialog of this payment reports failure, and the test then uses the same
		// screen to cancel.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("付款失败"));
		detail.findViewById(R.id.tv_cancle_order).performClick();
		confirm();
		waitFor(() -> "订单已经取消，稍后请刷新页面。".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已取消", state(online));

		Activity qrDetail = detail(qr);
		qrDetail.findViewById(R.id.tv_pay_now).performClick();
		Activity code = BookingTest.next(qrDetail, QrActivity.class);
		// The QR screen shows the order's earnest money of 5000.
		assertEquals("请支付：5000元", text(code, R.id.tv_payMoney));
		assertTrue(BookingTest.decode(code).startsWith("weixin://wxpay/bizpayurl?pr=ch_stub"));
	}

	@Test
	public void detailOfAPaidOrderRefundsWithTheChosenReason() {
		login();
		String id = newOrder("1", "wx");
		post("_test/pay", "salesContractId", id);
		Activity detail = detail(id);
		assertEquals("等待买家支付尾款", text(detail, R.id.tv_titleword));
		detail.findViewById(R.id.tv_apply_for_refunds).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		confirm();
		waitFor(() -> "申请退款成功请刷新页面".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("退款审核", state(id));
		assertEquals("暂时不想买车了", order(id).get("reason").getAsString());
	}

	/** The title and the buttons (pay, cancel, refund) the detail screen shows for each state text. */
	@Test
	public void detailShowsTheButtonsOfEachStateText() throws Exception {
		// Each case pairs a state text with "title|buttons", where buttons lists pay, cancel and
		// refund in that order. The last case feeds an unknown state and expects the fallback
		// title with no buttons.
		String[][] cases = { { "待付款", "|pay cancel" }, { "已付定金", "等待买家支付尾款|refund" },
				{ "待付尾款", "等待买家支付尾款|refund" }, { "付款审核", "等待卖家付款审核|refund" },
				{ "付款审核不通过", "付款审核不通过|" }, { "待提车", "等待买家提车|" }, { "已取消", "订单已取消|" },
				{ "退款审核", "退款审核|" }, { "已退款", "已退款|" }, { "什么状态", "支付超时|" } };
		Method show = MyCarOrderDetailsActivity2.class.getDeclaredMethod("processDatas", String.class);
		show.setAccessible(true);
		for (String[] c : cases) {
			Activity detail = Robolectric.buildActivity(MyCarOrderDetailsActivity2.class,
					new Intent().putExtra("salesContractId", "none")).setup().get();
			show.invoke(detail, "{\"result\":\"true\",\"salesContractDetails\":{\"contractState\":\"" + c[0]
					+ "\",\"payModel\":\"微信支付\",\"placeorderTime\":\"" + System.currentTimeMillis() + "\"}}");
			String buttons = (shown(detail, R.id.tv_pay_now) ? " pay" : "")
					+ (shown(detail, R.id.tv_cancle_order) ? " cancel" : "")
					+ (shown(detail, R.id.tv_apply_for_refunds) ? " refund" : "");
			// The state text is the assertion message, so a failure names its case.
			assertEquals(c[0], c[1], text(detail, R.id.tv_titleword) + "|" + buttons.trim());
		}
	}

	/** Alipay orders pay by their own channel (Ping++ or the QR screen), and paying again works after a result. */
	@Test
	public void detailPaysAlipayByItsChannelAndAgainAfterAResult() throws Exception {
		login();
		String online = newOrder("2", "alipay"), qr = newOrder("21", "alipay_qr");
		Activity detail = detail(online);
		detail.findViewById(R.id.tv_pay_now).performClick();
		BookingTest.pay(detail);
		// Paying a second time after the first result checks that the button still works.
		detail.findViewById(R.id.tv_pay_now).performClick();
		BookingTest.pay(detail);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("付款失败"));

		Activity qrDetail = detail(qr);
		qrDetail.findViewById(R.id.tv_pay_now).performClick();
		Activity code = BookingTest.next(qrDetail, QrActivity.class);
		assertTrue(BookingTest.decode(code).startsWith("https://qr.alipay.com/ch_stub"));
	}

	/** A pending order placed a day and ten minutes ago, or with no order time, shows the timeout; cancel still works. */
	@Test
	public void detailOfAnOldOrUndatedPendingOrderShowsTheTimeout() throws Exception {
		Method show = MyCarOrderDetailsActivity2.class.getDeclaredMethod("processDatas", String.class);
		show.setAccessible(true);
		// (24 × 60 + 10) minutes × 60 × 1000 is 87,000,000 ms, a day and ten minutes before now.
		long placed = System.currentTimeMillis() - (24 * 60 + 10) * 60 * 1000L;
		// The second variant leaves placeorderTime out entirely.
		for (String time : new String[] { ",\"placeorderTime\":\"" + placed + "\"", "" }) {
			Activity detail = Robolectric.buildActivity(MyCarOrderDetailsActivity2.class,
					new Intent().putExtra("salesContractId", "none")).setup().get();
			show.invoke(detail, "{\"result\":\"true\",\"salesContractDetails\":{\"contractState\":\"待付款\","
					+ "\"payModel\":\"微信支付\"" + time + "}}");
			assertEquals(time, "付款超时，订单已关闭！", text(detail, R.id.tv_waiting_time));
			// Even when timed out, the cancel button keeps a click listener.
			assertTrue(time, detail.findViewById(R.id.tv_cancle_order).hasOnClickListeners());
		}
	}

	@Test
	public void detailTellsThatTheServerRejectedARefund() {
		login();
		String id = newOrder("1", "wx");
		post("_test/pay", "salesContractId", id);
		Activity detail = detail(id);
		// The refund state is set after the detail loaded, so the screen still shows the refund
		// button that the server now refuses.
		post("updateSalesContractState", "salesContractId", id, "contractState", "10", "reason", "x");
		detail.findViewById(R.id.tv_apply_for_refunds).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		confirm();
		waitFor(() -> "申请退款失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void detailStopsItsCountdownWhenClosed() throws Exception {
		login();
		String id = newOrder("1", "wx");
		ActivityController<MyCarOrderDetailsActivity2> screen = Robolectric.buildActivity(
				MyCarOrderDetailsActivity2.class, new Intent().putExtra("salesContractId", id)).setup();
		waitFor(() -> ("合同编号：" + id).equals(text(screen.get(), R.id.tv_salesContractId)));
		// The countdown's Handler is a private field, read by reflection.
		Field field = MyCarOrderDetailsActivity2.class.getDeclaredField("handler");
		field.setAccessible(true);
		Handler ticks = (Handler) field.get(screen.get());
		// After destroy and a short pause, any tick already queued is removed. A countdown that
		// was still running would post message 0 again during the 1.5 s wait.
		screen.pause().stop().destroy();
		Thread.sleep(100);
		ticks.removeMessages(0);
		Thread.sleep(1500);
		assertFalse(ticks.hasMessages(0));
	}

	/** A pull-down refresh the server fails ends and says so, in the all tab and the refund tab. */
	@Test
	public void ordersRefreshThatFailsEnds() throws Exception {
		login();
		MyCarOrderActivity orders = orders();
		RadioGroup tabs = orders.findViewById(R.id.radioGroup);
		// Only the all tab (0) and the refund tab (4) are checked.
		for (int tab : new int[] { 0, 4 }) {
			tabs.getChildAt(tab).performClick();
			waitFor(() -> rows(orders, tab) != null);
			PullToRefreshListView refresh = Rows.up(list(orders, tab), PullToRefreshListView.class);
			// Inside offline the refresh's request fails. setRefreshing(false) first clears any
			// refresh still in progress, so the pull starts a new one and its end can be observed.
			offline(() -> {
				refresh.setRefreshing(false);
				HomeTest.pull(refresh, false);
				waitFor(() -> !refresh.isRefreshing());
			});
			assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		}
	}

	private static boolean shown(Activity a, int id) {
		android.widget.TextView v = a.findViewById(id);
		// A button counts as shown only when it is visible and its max width is not zero.
		return v.getVisibility() == View.VISIBLE && v.getMaxWidth() != 0;
	}

	/** The orders screen, as the Me tab's 我的订单 opens it. */
	static MyCarOrderActivity orders() {
		Activity me = Robolectric.buildActivity(Activity.class).setup().get();
		// Opening from a bare Activity starts the orders screen, and next builds and returns it.
		IntentDao.openMyCarOrder(me);
		return (MyCarOrderActivity) next(me);
	}

	/** The detail of an order, opened by tapping its row in the all tab. */
	static Activity detail(String id) {
		MyCarOrderActivity orders = orders();
		waitFor(() -> rows(orders, 0) != null);
		ListView list = list(orders, 0);
		int position = 0;
		// Linear search for the order's position; it throws if the order is not listed.
		while (!rows(orders, 0).get(position).salesContractId.equals(id)) {
			position++;
		}
		// ListView item positions include header views, so the offset maps the adapter position to
		// the clicked row.
		list.performItemClick(null, list.getHeaderViewsCount() + position, 0);
		Activity detail = next(orders);
		// The detail is returned only after it has loaded this order's contract number.
		waitFor(() -> ("合同编号：" + id).equals(text(detail, R.id.tv_salesContractId)));
		return detail;
	}

	private static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper's queue lets the work posted by the confirm click run before the
		// caller continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView list(MyCarOrderActivity orders, int tab) {
		// Pager fragments are tagged "android:switcher:<pager id>:<index>", so the tab index alone
		// finds its fragment.
		Fragment f = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
		// Null before the fragment or its view exists, which callers treat as not loaded yet.
		return f == null || f.getView() == null ? null
				: ((PullToRefreshListView) f.getView().findViewById(R.id.lv_my_order_listview)).getRefreshableView();
	}

	private static ListAdapter adapter(MyCarOrderActivity orders, int tab) {
		ListView list = list(orders, tab);
		ListAdapter a = list == null ? null : list.getAdapter();
		// Unwrapping the header adapter keeps positions and counts to orders only.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The rows a tab lists, or null before its answer came. */
	static List<OrderLineDetail> rows(MyCarOrderActivity orders, int tab) {
		ListAdapter a = adapter(orders, tab);
		if (a == null) {
			return null;
		}
		List<OrderLineDetail> rows = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			rows.add((OrderLineDetail) a.getItem(i));
		}
		return rows;
	}

	/** The all tab's row of the order, bound into a recycled row view. */
	private static View row(MyCarOrderActivity orders, String id, View convertView) {
		List<OrderLineDetail> rows = rows(orders, 0);
		// Position of the first row with this id; get() throws if the order is absent.
		int i = rows.indexOf(rows.stream().filter(r -> r.salesContractId.equals(id)).findFirst().get());
		// Passing a convertView lets tests check how a reused row is rebound.
		return adapter(orders, 0).getView(i, convertView, list(orders, 0));
	}

	/** A new order of the seed account for car 2001, made as the booking screen makes it. */
	static String newOrder(String payModel, String channel) {
		String phone = BookingTest.CUSTOMER;
		// Asks for a verification code first; saveSalesContract below must be sent the code
		// StubServer issued for this phone.
		post("getVerifyCode", "phoneNumber", phone);
		String id = JsonParser.parseString(post("saveSalesContract", "carStoreId", "2001", "clientType", "个人",
				"clientSource", "展会", "clientName", "李四", "clientPhone", phone, "SalesVerifyCode",
				StubServer.smsCode(phone), "earnestMoney", "5000", "payModel", payModel, "accountId", "1001"))
				.getAsJsonObject().get("salesContractId").getAsString();
		// With a channel, a charge is registered for the order so its detail can pay through that
		// channel.
		if (channel != null) {
			post("returncharge", "orderId", id, "amount", "500000", "subject", "定金", "body", "白色/黑色",
					"channel", channel);
		}
		return id;
	}

	static JsonObject order(String id) {
		return JsonParser.parseString(post("getSalesContractDetails", "salesContractId", id)).getAsJsonObject()
				.getAsJsonObject("salesContractDetails");
	}

	static String state(String id) {
		return order(id).get("contractState").getAsString();
	}

	/** A form POST to the backend's newApi (the stub server), straight from the test. */
	static String post(String api, String... form) {
		StringBuilder body = new StringBuilder();
		// The arguments are name/value pairs; only values are URL-encoded. For example,
		// ("salesContractId", "7", "reason", "x") gives "salesContractId=7&reason=x". An odd count
		// throws on the last name.
		for (int k = 0; k < form.length; k += 2) {
			body.append(k == 0 ? "" : "&").append(form[k]).append('=')
					.append(URLEncoder.encode(form[k + 1], StandardCharsets.UTF_8));
		}
		// Rows.postTo sends the form body to the API path and returns the answer text.
		return Rows.postTo("http://app.cartrade.example/tengda/newApi/" + api, body.toString());
	}
}
