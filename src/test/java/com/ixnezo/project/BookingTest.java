/*
 * Robolectric tests of booking a car against the stub server. Each pay test uses booking and fill
 * to log in, open car 2001, press its booking button and fill the form, then presses confirm and
 * follows the next started screen. The helper next waits for a started activity of a given type
 * and builds it. The helper pick drives a wheel dialog with synthetic drags, pay runs the Ping++
 * activity and returns its result, and decode reads the QR image. Orders are then checked through
 * OrdersTest.
 */
package com.ixnezo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixnezo.project.ui.BookingCarsActivity;
import com.ixnezo.project.ui.CarDetailActivity;
import com.ixnezo.project.ui.CarDetailChooseActivity;
import com.ixnezo.project.ui.MyCarOrderDetailsActivity2;
import com.ixnezo.project.ui.QrActivity;
import com.pingplusplus.android.PaymentActivity;
import com.yjlc.qinghong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 5: booking a car from its detail's 预约, with the three ways to pay. */
public class BookingTest extends AppTest {
	/**
	 * The customer phone typed into the form; fill reads back the SMS code the stub server
	 * recorded for this number.
	 */
	static final String CUSTOMER = "13900000009";

	@Test
	public void onlinePayOpensPingppWhichAnswersUnpaidThenTheOrder() {
		BookingCarsActivity booking = booking(R.id.btn_wx);
		booking.findViewById(R.id.tv_choose_sure).performClick();
		// After pay hands back PaymentActivity's result, the test expects a 付款失败 dialog and then
		// the order detail screen.
		pay(booking);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("付款失败"));
		Activity detail = next(booking, MyCarOrderDetailsActivity2.class);
		waitFor(() -> text(detail, R.id.tv_salesContractId).startsWith("合同编号：SC"));
		// substring(5) drops the five-character label 合同编号：, which leaves the contract id used to
		// query the order.
		String id = text(detail, R.id.tv_salesContractId).substring(5);
		assertEquals("待付款", OrdersTest.order(id).get("contractState").getAsString());
		// 公司 is the type fill picked as wheel item 1; trim ignores spaces around the stored value.
		assertEquals("公司", OrdersTest.order(id).get("clientType").getAsString().trim());
	}

	@Test
	public void qrPayShowsTheChargeAsQrCodeAndTheAmount() throws Exception {
		BookingCarsActivity booking = booking(R.id.btn_alipayqr);
		booking.findViewById(R.id.tv_choose_sure).performClick();
		Activity qr = next(booking, QrActivity.class);
		assertEquals("请支付：5000元", text(qr, R.id.tv_payMoney));
		// Only the prefix is checked, so the charge id may carry any suffix.
		assertTrue(decode(qr).startsWith("https://qr.alipay.com/ch_stub"));
	}

	@Test
	public void bankTransferOpensTheOrderInPaymentReview() {
		BookingCarsActivity booking = booking(R.id.btn_bankpay);
		booking.findViewById(R.id.tv_choose_sure).performClick();
		Activity detail = next(booking, MyCarOrderDetailsActivity2.class);
		assertEquals("订单已生成，请联系客服人员", ShadowToast.getTextOfLatestToast());
		// waitFor is needed because the title is filled in only after the detail's request
		// answers.
		waitFor(() -> "等待卖家付款审核".equals(text(detail, R.id.tv_titleword)));
		assertEquals("付款审核", OrdersTest.order(text(detail, R.id.tv_salesContractId).substring(5))
				.get("contractState").getAsString());
	}

	@Test
	public void anIncompleteFormOrAWrongCodeMakesNoOrder() {
		BookingCarsActivity booking = booking(R.id.btn_bankpay);
		((TextView) booking.findViewById(R.id.et_custom_phone)).setText("1390000000");
		// A ten-digit phone fails the form check with no request, so the toast is already shown
		// when the next line runs.
		booking.findViewById(R.id.tv_choose_sure).performClick();
		assertTrue(ShadowToast.showedToast("请核对填写的信息是否正确"));
		((TextView) booking.findViewById(R.id.et_custom_phone)).setText(CUSTOMER);
		((TextView) booking.findViewById(R.id.et_yzm)).setText("wrong");
		booking.findViewById(R.id.tv_choose_sure).performClick();
		// The rejection arrives through a request, so the test waits on the shared suffix, and the
		// next line checks the full text.
		waitFor(() -> ShadowToast.getTextOfLatestToast().endsWith("无法生成订单，请联系客服人员"));
		assertEquals("验证码不正确无法生成订单，请联系客服人员", ShadowToast.getTextOfLatestToast());
		// The contract list for accountId 1001 with an empty state filter must be empty, which
		// shows that neither attempt made an order.
		assertEquals(0, com.google.gson.JsonParser.parseString(OrdersTest.post("getSalesContractList", "contractState",
				"", "accountId", "1001", "page", "1")).getAsJsonObject().getAsJsonArray("salesContractList").size());
	}

	@Test
	public void bookingOpenedWithoutACarSaysNoOrderCanBeMade() {
		login();
		// Built from its class alone, so its intent carries no car and booking reaches the server
		// without a car source.
		Activity choose = Robolectric.buildActivity(CarDetailChooseActivity.class).setup().get();
		choose.findViewById(R.id.tv_choose_sure).performClick();
		BookingCarsActivity booking = fill((BookingCarsActivity) next(choose), R.id.btn_bankpay);
		booking.findViewById(R.id.tv_choose_sure).performClick();
		waitFor(() -> "车源不存在无法生成订单，请联系客服人员".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void chooseScreenPicksACityKeepsTheCountAtLeastOneAndOpensBooking() {
		Activity choose = Robolectric.buildActivity(CarDetailChooseActivity.class).setup().get();
		choose.findViewById(R.id.rl_sell_area).performClick();
		// Wheel item 1 is expected to be 北京, padded with two spaces on each side.
		pick(1);
		assertEquals("  北京  ", text(choose, R.id.tv_sell_area));
		choose.findViewById(R.id.tv_buy_num_reduce).performClick();
		// Reduce and then add gives 2, which only holds if reducing from the starting count of 1
		// leaves it at 1.
		choose.findViewById(R.id.tv_buy_num_add).performClick();
		assertEquals("2", text(choose, R.id.tv_buy_num_num));
		choose.findViewById(R.id.tv_choose_sure).performClick();
		assertTrue(next(choose) instanceof BookingCarsActivity);
	}

	/**
	 * Logs in, opens car 2001 from its starter, books it (预约) and fills the form: type 公司 picked on
	 * the wheel, the first source, name, phone, the SMS code the server sent, and the pay button.
	 */
	static BookingCarsActivity booking(int payButton) {
		login();
		// A bare Activity acts as the starter, so next can take the intent that
		// CarDetailActivity.startActivity issues.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CarDetailActivity.startActivity(host, "2001");
		Activity car = next(host);
		car.findViewById(R.id.tv_preordain_ylx).performClick();
		BookingCarsActivity booking = (BookingCarsActivity) next(car);
		// The amount 5000 appears once the car's data has loaded, so the form is filled only after
		// that.
		waitFor(() -> "5000".equals(text(booking, R.id.tv_order_money_totle)));
		return fill(booking, payButton);
	}

	/** Fills the booking form as {@link #booking} tells. */
	static BookingCarsActivity fill(BookingCarsActivity booking, int payButton) {
		booking.findViewById(R.id.rl_customer_types).performClick();
		// Item 1 of the customer-type wheel, which is 公司.
		pick(1);
		booking.findViewById(R.id.rl_customer_source).performClick();
		pick(0);
		((TextView) booking.findViewById(R.id.et_custom_name)).setText("张三");
		((TextView) booking.findViewById(R.id.et_custom_phone)).setText(CUSTOMER);
		booking.findViewById(R.id.tv_getPassCode).performClick();
		// Pressing the code button makes the app call the server, and waitFor runs the main looper
		// until the stub server holds a code for the number.
		waitFor(() -> StubServer.smsCode(CUSTOMER) != null);
		((TextView) booking.findViewById(R.id.et_yzm)).setText(StubServer.smsCode(CUSTOMER));
		booking.findViewById(payButton).performClick();
		return booking;
	}

	/** Drags the latest wheel dialog's wheel down to the given item and confirms it. */
	static void pick(int item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The wheel is the first child of the dialog's LinearLayout view.
		android.view.View wheel = ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		for (int i = 0; i < item; i++) {
			// Each move lifts the finger 45 px from y 200. For item 2, it moves to 155 and then
			// 110 and releases at 110; item 0 makes no move and releases where it pressed.
			wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200 - 45 * (i + 1), 0));
		}
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200 - 45 * item, 0));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs whatever the confirm click posted, so the caller sees the picked value.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the activity starts a screen of the type (the latest started comes first), and starts it. */
	static Activity next(Activity from, Class<? extends Activity> type) {
		// peek leaves the intent queued for next(from). Only the head of the queue is compared
		// with the wanted class.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null && type.getName()
				.equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
		return next(from);
	}

	/** Waits for the Ping++ screen the activity starts, runs it and hands its answer back. */
	static void pay(Activity from) {
		IntentForResult[] got = { null };
		// The array lets the lambda keep the entry it polled, so the matching intent is still at
		// hand after the wait.
		waitFor(() -> (got[0] = shadowOf(from).getNextStartedActivityForResult()) != null
				&& got[0].intent.getComponent().getClassName().equals(PaymentActivity.class.getName()));
		IntentForResult started = got[0];
		Activity payment = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
		// receiveResult passes PaymentActivity's result code and data to the starter's
		// onActivityResult, as the system would.
		shadowOf(from).receiveResult(started.intent, shadowOf(payment).getResultCode(),
				shadowOf(payment).getResultIntent());
	}

	/** The text the QR screen's code encodes (transparent pixels read as white). */
	static String decode(Activity qr) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			// An alpha of 0 marks a transparent pixel. It becomes opaque white 0xffffffff, because
			// otherwise its zero colour bits would read as black.
			pixels[i] = (pixels[i] >>> 24) == 0 ? 0xffffffff : pixels[i];
		}
		// HybridBinarizer turns the luminance into black and white for QRCodeReader, which decodes
		// the whole image.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
				.getText();
	}

	static String text(Activity a, int id) {
		// valueOf turns the CharSequence into a String, so callers can use equals and startsWith.
		return String.valueOf(((TextView) a.findViewById(id)).getText());
	}
}
