/*
 * Drives the car detail screen under Robolectric and checks what it shows, what its buttons start
 * and what they change on the server. Each test logs in, opens the screen for one carStoreId and
 * waits for the asynchronous answer before it touches any control. Results are checked twice:
 * first by the toast or started intent, then by server(), which fetches the car again through
 * ServerDao so the assertion sees the server's state rather than the screen's. menu() opens the
 * action-bar popup again on every call, which is why each menu step calls it afresh.
 */
package com.ixnezo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.bean.QH_CarDetail;
import com.ixnezo.project.dao.ServerDao;
import com.ixnezo.project.ui.BookingCarsActivity;
import com.ixnezo.project.ui.CarDetailActivity;
import com.ixnezo.project.ui.MyTelDialog;
import com.yjlc.qinghong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4, the car detail (CarDetailActivity): 2003 is the seed account's own car, 2001 someone else's. */
public class CarDetailTest extends AppTest {

	@Test
	public void detailShowsTheCarAndCollectsCallsAndBooksIt() {
		login();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		CarDetailActivity.startActivity(from, "2003");
		CarDetailActivity detail = (CarDetailActivity) next(from);
		TextView name = detail.findViewById(R.id.tvName);
		// The detail arrives asynchronously, so an immediate read would see an empty name; waitFor
		// polls until the server's model name is bound.
		waitFor(() -> name.getText().toString().equals("丰田 普拉多 2016款 2.7L 中东版 TXL"));
		assertEquals("白色/米色", ((TextView) detail.findViewById(R.id.tv_inside_outside)).getText().toString());
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.ll_detail_points)).getChildCount()); // a dot a picture

		// A bound name does not prove the answer is cached, and collect refuses to act until the
		// data is loaded (see the last test), so the test waits for the cache first.
		loaded(detail, "2003");
		View collect = detail.findViewById(R.id.tv_collect_ylx);
		collect.performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// server() asks the server anew, so isStore 1 proves the collect reached the server and
		// not only the toast.
		assertEquals(1, server("2003").isStore);
		// A second click on the same view toggles back, and the server's isStore returns to 0.
		collect.performClick();
		waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, server("2003").isStore);

		detail.findViewById(R.id.tv_tel_phone_ylx).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		assertTrue(call instanceof MyTelDialog && call.isShowing());
		// getNextStartedActivity consumes the dial intent, so the booking check below sees only
		// the booking intent.
		call.findViewById(R.id.btnPhone1).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + MyTelDialog.SERVICE_TEL, dial.getDataString());

		// Booking hands the same carStoreId to BookingCarsActivity as an extra.
		detail.findViewById(R.id.tv_preordain_ylx).performClick();
		Intent book = shadowOf(detail).getNextStartedActivity();
		assertEquals(BookingCarsActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("2003", book.getStringExtra("carStoreId"));
	}

	@Test
	public void ownersMenuSharesAndTakesDepositThenDeal() {
		login();
		CarDetailActivity other = open("2001"); // as the newApi lists start it
		// For another account's car, the deposit entry is hidden.
		assertEquals(View.GONE, menu(other).findViewById(R.id.layoutDj).getVisibility());
		CarDetailActivity own = open("2003");
		View menu = menu(own);
		// Only the owner's car offers the deposit entry, labelled for taking one.
		assertEquals("收定金", ((TextView) menu.findViewById(R.id.tvDj)).getText().toString());

		menu.findViewById(R.id.layoutShare).performClick();
		// The share sheet's targets are found by searching the dialog's decor view depth-first for
		// the first GridView.
		GridView targets = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
		targets.performItemClick(null, 2, 0); // 复制
		ClipboardManager clip = (ClipboardManager) own.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text must carry the car number 2003.
		assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("编号：2003"));

		// The menu is reopened through menu(own) rather than reusing the earlier view.
		menu(own).findViewById(R.id.layoutDj).performClick();
		// Taking a deposit asks for confirmation first, and only the positive button sends it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "已收定金".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("DEPOSIT", server("2003").status);
		// The deal is sent on the tap itself; no confirmation dialog is answered here.
		menu(own).findViewById(R.id.layoutDeal).performClick();
		waitFor(() -> "已成交".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("DEAL", server("2003").status);
	}

	/** A car the server no longer has: its message, no booking, nothing filled in, and collect waits for data. */
	@Test
	public void removedCarShowsTheServersMessageAndNoBooking() {
		login();
		// Built directly with the extra, as open does, for an id the server doesn't have.
		CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class,
				new Intent().putExtra("carStoreId", "2999")).setup().get();
		waitFor(() -> "车源不存在".equals(ShadowToast.getTextOfLatestToast()));
		// With no car, booking is left unclickable.
		assertFalse(detail.findViewById(R.id.tv_preordain_ylx).isClickable());
		assertEquals("", ((TextView) detail.findViewById(R.id.tv_inside_outside)).getText().toString());
		detail.findViewById(R.id.tv_collect_ylx).performClick();
		// No wait is needed: with nothing loaded, the click shows this toast at once.
		assertEquals("数据尚未加载完成，请稍后操作", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens the detail for a carStoreId and returns only once its answer is cached.
	 */
	private static CarDetailActivity open(String carStoreId) {
		CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class,
				new Intent().putExtra("carStoreId", carStoreId)).setup().get();
		loaded(detail, carStoreId);
		return detail;
	}

	/** Waits for the screen's carsourcedetail answer (cached as it comes). */
	private static void loaded(Activity detail, String carId) {
		// A fresh ServerDao on the same activity reads the cache the screen's own request filled.
		ServerDao dao = new ServerDao(detail);
		waitFor(() -> dao.carsourcedetailCache(carId) != null);
	}

	/** The menu the action bar's right button opens. */
	private static View menu(Activity detail) {
		detail.findViewById(R.id.action_bar_right_btn).performClick();
		// The popup is taken from the application shadow's latest popup window, so it is whichever
		// popup opened last.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The car as the server has it now. */
	private static QH_CarDetail server(String carId) {
		// A one-element array lets the anonymous callback store the answer for the polling lambda.
		QH_CarDetail[] car = { null };
		new ServerDao(RuntimeEnvironment.getApplication()).carsourcedetail(carId, new RequestCallBack<QH_CarDetail>() {
			public void start() {
			}

			public void finish(NetResponse<QH_CarDetail> result) {
				// waitFor keeps polling until content is non-null, so an answer without content is
				// never returned.
				car[0] = result.content;
			}
		});
		waitFor(() -> car[0] != null);
		return car[0];
	}

	/**
	 * Depth-first, pre-order search: the view itself is returned if it matches, then each child
	 * subtree in order; the loop runs only for ViewGroups; null when nothing matches.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}
}
