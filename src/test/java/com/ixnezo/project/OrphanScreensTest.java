/*
 * Drives screens under Robolectric that are reached only through their static starters or a
 * hand-built intent, and checks that each shows what the stub backend holds. The first test runs
 * through several screens in one pass after login: the three car-line lists, an order's detail and
 * cancel, search, the share page, the no-network screen, TestActivity and the QR dialog. The
 * second test pays an order twice from its detail screen, then checks that the countdown no longer
 * moves after the screen is destroyed. Both tests use login() and waitFor() from AppTest, and
 * lines() and hasText() below to read lists and view trees.
 */
package com.ixnezo.project;

import static com.ixnezo.project.HomeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnezo.project.test.TestActivity;
import com.ixnezo.project.ui.CarLineListPXJKActivity;
import com.ixnezo.project.ui.CarLineListXHActivity;
import com.ixnezo.project.ui.CarLineListZTActivity;
import com.ixnezo.project.ui.MyCarOrderDetailsActivity;
import com.ixnezo.project.ui.NoNetWorkActivity;
import com.ixnezo.project.ui.QrDialogShow;
import com.ixnezo.project.ui.SearchResultActivity;
import com.ixnezo.project.ui.ShareWebViewActivity;
import com.yjlc.qinghong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Stock;

/** Job 18, the screens nothing in the app opens, each from its own starter or intent. */
public class OrphanScreensTest extends AppTest {

	@Test
	public void screensNothingOpensShowTheirData() {
		login();
		// A plain Activity that is set up with no content of its own. It serves only as the
		// Context the static starters launch from, and next(from) is then used to reach each
		// started screen.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// The lines that have stock of each kind (carsourcelist); a line opens its cars.
		CarLineListPXJKActivity.startActivityForCarLine(from, "1", "", "", "0", "平行进口");
		lines(next(from), 2); // X5, 普拉多
		CarLineListXHActivity.startActivityForCarLine(from, "2", "", "", "0", "现货");
		lines(next(from), 3); // A4L, A6L, C级
		CarLineListZTActivity.startActivityForCarLine(from, "3", "", "", "0", "在途");
		Activity zt = next(from);
		// Row 0 of the single in-transit line is clicked. The car list it starts is reached
		// through next(zt), not next(from), because zt is the screen that started it.
		lines(zt, 1).performItemClick(null, 0, 0); // 3系
		View cars = next(zt).findViewById(R.id.lv_carSourceList);
		// The rows arrive asynchronously from the stub, so the test polls until the list has
		// exactly one car.
		waitFor(() -> rows(cars) == 1);

		// Stock.order yields the contract id. The detail screen receives it as salesContractId and
		// must show it after "合同编号：".
		String order = Stock.order("2001", "1001");
		Activity detail = Robolectric.buildActivity(MyCarOrderDetailsActivity.class,
				new Intent().putExtra("salesContractId", order).putExtra("clientName", "王先生")).setup().get();
		assertTrue(hasText(detail.getWindow().getDecorView(), "合同编号：" + order));
		assertTrue(hasText(detail.getWindow().getDecorView(), "王先生"));
		// Cancel asks for confirmation first. Only after the positive button is pressed does the
		// stub's order state become 已取消, and the test polls for that because the request is
		// asynchronous.
		detail.findViewById(R.id.tv_cancle_order).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "已取消".equals(Stock.orderState(order)));

		SearchResultActivity.startActivity(from, "奥迪");
		View found = next(from).findViewById(R.id.listview_refresh);
		waitFor(() -> rows(found) == 2);

		// The screen is built with no extras. The accountid 1001 in the expected URL is the
		// account these tests log in as.
		Activity share = Robolectric.buildActivity(ShareWebViewActivity.class).setup().get();
		// The WebView has no id of its own and is taken as the first child of frame_layout, so it
		// must stay that container's first child.
		WebView page = (WebView) ((ViewGroup) share.findViewById(R.id.frame_layout)).getChildAt(0);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/sharelove?accountid=1001"));
		share.findViewById(R.id.action_bar_right_btn_text).performClick(); // 分享, then 复制
		// Position 2 of the share sheet's grid is tapped. The clipboard must then hold exactly the
		// URL the page last loaded.
		CarDetailTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class).performItemClick(null, 2, 0);
		ClipboardManager clip = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(shadowOf(page).getLastLoadedUrl(), clip.getPrimaryClip().getItemAt(0).getText().toString());

		Activity noNet = Robolectric.buildActivity(NoNetWorkActivity.class, new Intent().putExtra("title", "高端品牌"))
				.setup().get();
		assertEquals("高端品牌", ((TextView) noNet.findViewById(R.id.action_bar_title)).getText().toString());

		// TestActivity is given no extras; it only has to show some view whose whole text is 删除.
		assertTrue(hasText(Robolectric.buildActivity(TestActivity.class).setup().get().getWindow().getDecorView(), "删除"));

		// The dialog is built directly with a platform dialog theme and shown over the bare
		// caller, not from any app screen.
		QrDialogShow qr = new QrDialogShow(from, android.R.style.Theme_Dialog);
		qr.show();
		assertTrue(qr.isShowing() && hasText(qr.getWindow().getDecorView(), "扫码支付"));
	}

	@Test
	public void orderDetailPaysAgainAfterAResultAndStopsItsCountdownWhenClosed() throws Exception {
		login();
		String id = OrdersTest.newOrder("1", "wx");
		// The order is created just before, and its chargeid is read back from the stub's order
		// JSON. That chargeid is passed with hours 0 so the screen has what it needs to pay.
		ActivityController<MyCarOrderDetailsActivity> screen = Robolectric.buildActivity(MyCarOrderDetailsActivity.class,
				new Intent().putExtra("salesContractId", id).putExtra("hours", 0)
						.putExtra("chargeId", OrdersTest.order(id).get("chargeid").getAsString())).setup();
		// Paying twice checks that, after the first payment result is handled, the pay button
		// still starts a new payment.
		for (int i = 0; i < 2; i++) {
			screen.get().findViewById(R.id.tv_pay_now).performClick();
			BookingTest.pay(screen.get());
		}
		// After destroy, the looper is drained and the waiting-time text is read. The wall clock
		// then runs for 1.5 s and the looper is drained again; the text must be unchanged, so no
		// countdown tick may still update the destroyed screen.
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		String left = BookingTest.text(screen.get(), R.id.tv_waiting_time);
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(left, BookingTest.text(screen.get(), R.id.tv_waiting_time));
	}

	/**
	 * Polls until the screen's tv_listview has exactly count rows, then returns the list so the
	 * caller can click a row.
	 */
	private static ListView lines(Activity screen, int count) {
		ListView list = screen.findViewById(R.id.tv_listview);
		waitFor(() -> rows(list) == count);
		return list;
	}

	/**
	 * A depth-first search for a TextView whose whole text equals text. Unlike Rows.text, it also
	 * matches views that are not shown. A leaf that is not a TextView, or an empty group, yields
	 * false.
	 */
	private static boolean hasText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
		}
		return false;
	}
}
