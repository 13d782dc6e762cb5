/*
 * Lets a user reserve a car, collect a customer's details and pay a deposit. When the activity is
 * set up, bindViews wires the customer fields, posts the "carStoreId" intent extra to load the
 * car's reservation details, hooks a verification-code button to a 60-second countdown, and binds
 * the payment options. Each payment option's Bt_slected listener records a code in chooseString;
 * the confirm button reads the form and that code, validates, and posts a sales contract. On
 * success, the direct channels fetch a charge from "returncharge" and hand it to
 * Pingpp.createPayment, whose outcome returns through onActivityResult and opens the order detail
 * screen; the QR channels open QrActivity with the QR credential; bank transfer goes straight to
 * the order detail. The shared fields book_car_info, salesContractId, earnestMoney and the bound
 * views connect these asynchronous callbacks.
 */
package com.ixnezo.project.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bairi.project.wheelview.ArrayWheelAdapter;
import com.bairi.project.wheelview.WheelView;
import com.google.gson.Gson;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.QH_BOOKING_CAR_INFO;
import com.ixnezo.project.bean.QH_CarOrdeDetail;
import com.ixnezo.project.bean.QH_VERIFICATION_CODE;
import com.ixnezo.project.bean.QR_PAY_DETAILS;
import com.ixnezo.project.util.MoneyUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pingplusplus.android.Pingpp;
import com.yjlc.qinghong.R;

/**
 * 预定车辆界面
 * 
 */
public class BookingCarsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Base address; each request appends an endpoint name to it: getCarReservation, getVerifyCode,
	 * saveSalesContract or returncharge.
	 */
	private String url_new = "http://192.168.0.112:8080/tengda/newApi/";
	/**
	 * Set by carInfo from getIntent(); payMents later reads extras from this same reference, so
	 * carInfo must run before payMents.
	 */
	private Intent intent;
	/**
	 * carStoreId2 drives the reservation-detail request, while carStoreId, read from the same
	 * extra in payMents, is the id the order is created with.
	 */
	private String carStoreId, carStoreId2;
	private EditText et_yzm;
	private String phone_num;
	/**
	 * A new TimeCount is created and started on every successful tap of the code button.
	 */
	private TimeCount time;
	public EditText et_custom_name;
	public EditText et_custom_phone;
	private TextView tv_getPassCode;
	public TextView tvName;
	private TextView tv_book_carSellingPrice, tv_carDescription;
	public TextView tv_shops;
	/**
	 * tv_order_money is bound in sourceAndStyle to the same view id as tv_order_money_totle, so
	 * both refer to the deposit view.
	 */
	public TextView tv_order_money, tv_order_money_totle;// 可配置下定的订金
	public RadioButton rb_male, rb_female;
	public RadioGroup rg_male_female;
	private RadioGroup rg_wx, rg_wxqr, rg_alipay, rg_alipayqr, rg_bandpay;
	private RadioButton btn_wx, btn_wxqr, btn_alipay, btn_alipayqr, btn_bankpay;
	private TextView tv_choose_sure;
	private ImageView iv_wx, iv_wxqr, iv_alipay, iv_alipayqr, iv_bankpay;
	private LinearLayout ll_bankpay;
	public TextView tv_outside_inside;// 车辆颜色
	private TextView tv_emissions, tv_drive, tv_fuel, tv_carSourceType, tv_storeType;
	private String outsideColor, insideColor, carSourceType;
	public int buy_mumber = 1;
	public View v_view;
	/**
	 * Code of the last tapped payment option, "1" to "10", set by Bt_slected; while it is still
	 * "unChoose", the confirm handler reads the form but matches no branch, so nothing is sent.
	 */
	String chooseString = "unChoose";
	/**
	 * Last parsed verification-code response; only its result field is checked.
	 */
	private QH_VERIFICATION_CODE datas;
	/**
	 * Parsed reservation details; stays null until getCarReservation succeeds. The order callbacks
	 * read subject from it and treat a null here as a missing subject.
	 */
	private QH_BOOKING_CAR_INFO book_car_info;
	private String wx_pub_qr, alipay_qr;

	/**
	 * Starts a Pingpp payment from a charge string; a null charge shows an error dialog instead
	 * and returns before the payment call.
	 */
	protected void onPostExecute(String result) {
		if (null == result) {
			showMsg("请求出错", "请检查URL", "URL无法获取charge");

			return;
		}

		Log.d("charge", result);

		Pingpp.createPayment(BookingCarsActivity.this, result);

	}

	/**
	 * Builds the dialog text by appending each non-empty message on its own line, e.g. ("付款结果：",
	 * "", "付款成功！") skips the empty msg1 and gives the title, a newline and msg2.
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(BookingCarsActivity.this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	/**
	 * Inflates activity_booking_cars without a parent view.
	 */
	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.activity_booking_cars, null);
	}

	/**
	 * All view binding and the first network request start from here through bindViews.
	 */
	@Override
	protected void initViews() {
		bindViews();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setActionBarDetail() {

	}

	/** 绑定各种view值 */
	private void bindViews() {
		// Order matters: customerInfo binds et_custom_phone, which the code button's listener
		// reads, and carInfo sets intent, which payMents reads.
		customerInfo(); // 客户信息
		carInfo(); // 车辆信息
		getPassCode();
		payMents();
	}

	/**
	 * 车辆信息
	 */
	private void carInfo() {
		// 获取Intent中的消息
		intent = getIntent();
		// With no "carStoreId" extra, no details are requested and book_car_info stays null, so
		// later wx, alipay and QR orders fall into the failure toast; bank transfer does not need
		// it.
		carStoreId2 = intent.getStringExtra("carStoreId");
		if (carStoreId2 != null) {
			System.out.println(carStoreId2 + "-----------dkdkfjdkf");
			requestCarData(carStoreId2);
		}
	}

	/**
	 * 请求预定车辆信息
	 * 
	 * @param carStoreId
	 */
	private void requestCarData(String carStoreId) {
		// Posts the store id to getCarReservation; a non-null body goes to progressData, while a
		// failure is only logged and leaves the car section unfilled.
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("carStoreId", carStoreId);
		utils.send(HttpRequest.HttpMethod.POST, url_new + "getCarReservation", params,
				new RequestCallBack<String>() {
					private String result;

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("请求预定车辆信息失败了");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("请求预定车辆信息成功了");
						result = responseInfo.result;
						System.out.println(result + "------------------------fjldfjdl");
						if (result != null) {
							progressData(result);
						}
					}
				});
	}

	/**
	 * Parses the body with Gson, binds the car views and fills them only when result is "true".
	 * Any exception, such as malformed JSON, a null result or a missing carReservation, is printed
	 * and leaves the views as they were. tv_order_money_totle is first bound here, so the confirm
	 * handler's read of the deposit depends on this having run.
	 */
	protected void progressData(String result) {
		try {
			Gson gson = new Gson();
			book_car_info = gson.fromJson(result, QH_BOOKING_CAR_INFO.class);
			tvName = (TextView) findViewById(R.id.tvName);// 车辆名称
			v_view = findViewById(R.id.v_view);
			tv_storeType = (TextView) findViewById(R.id.tv_storeType);// 车辆类型
			tv_carSourceType = (TextView) findViewById(R.id.tv_carSourceType);// 车辆资源
			tv_book_carSellingPrice = (TextView) findViewById(R.id.tv_book_carSellingPrice);
			tv_outside_inside = (TextView) findViewById(R.id.tv_outside_inside);
			tv_emissions = (TextView) findViewById(R.id.tv_emissions);
			tv_drive = (TextView) findViewById(R.id.tv_drive);
			tv_fuel = (TextView) findViewById(R.id.tv_fuel);
			tv_order_money_totle = (TextView) findViewById(R.id.tv_order_money_totle);// 定金
			tv_shops = (TextView) findViewById(R.id.tv_shops);
			tv_carDescription = (TextView) findViewById(R.id.tv_carDescription);

			if (book_car_info.result.equals("true")) {
				tvName.setText(book_car_info.carReservation.carFullName);
				tv_carSourceType.setText(book_car_info.carReservation.carSourceType);
				tv_storeType.setText(book_car_info.carReservation.storeType);
				// The selling price goes through MoneyUtil.getPriceWan and is shown with a "万"
				// suffix after the label.
				tv_book_carSellingPrice.setText("电商价："
						+ MoneyUtil.getPriceWan(book_car_info.carReservation.carSellingprice + "")
						+ "万");
				tv_outside_inside.setText(book_car_info.carReservation.outsideColor + "/"
						+ book_car_info.carReservation.insideColor);
				tv_outside_inside.setText(book_car_info.carReservation.outsideColor + "/"
						+ book_car_info.carReservation.insideColor);
				// The deposit text set here is read back later as earnestMoney and as the payment
				// amount, which sendRequest parses with Integer.parseInt, so it has to be an
				// integer string such as "5000".
				String orderMoney = book_car_info.carReservation.earnestMoney + "";
				tv_order_money_totle.setText(orderMoney);
				tv_emissions.setText(book_car_info.carReservation.emissions);
				tv_drive.setText(book_car_info.carReservation.drive);
				tv_fuel.setText(book_car_info.carReservation.fuel);
				tv_carDescription.setText(book_car_info.carReservation.carDescription);
				tv_shops.setText(book_car_info.carReservation.storeName);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 获取验证码
	 */
	private void getPassCode() {
		// The listener takes the phone text; if it is non-blank after trimming, it requests a code
		// and starts the countdown at once, without waiting for the server reply. A blank phone
		// only shows a toast.
		tv_getPassCode = (TextView) findViewById(R.id.tv_getPassCode);
		tv_getPassCode.setClickable(true);
		tv_getPassCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone_num = et_custom_phone.getText().toString();
				if (!phone_num.trim().equals("")) {
					requestBackground(phone_num);
					pressCountDown();
					System.out.println("==========================" + phone_num);
				} else {
					Toast.makeText(getApplicationContext(), "请输入客户电话", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 请求后台信息
	 * 
	 * @param phone_num
	 */
	private void requestBackground(String phone_num) {
		// Posts the phone number to getVerifyCode; a network failure shows a toast, and any body
		// is passed to processPhoneNumber.
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phoneNumber", phone_num);
		utils.send(HttpRequest.HttpMethod.POST, url_new + "getVerifyCode", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getApplicationContext(), "请检查手机号码是否正确或网络是否畅通",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String message = responseInfo.result;
				System.err.println("message-------------------:" + message);
				processPhoneNumber(message);
			}
		});
	}

	/**
	 * Shows a warning toast unless the parsed result is exactly "true". A parse failure, or a null
	 * message reaching equals, shows the same toast as a network error. The code the user types is
	 * sent later as SalesVerifyCode and is not compared here.
	 */
	protected void processPhoneNumber(String message) {
		try {
			Gson gson = new Gson();
			datas = gson.fromJson(message, QH_VERIFICATION_CODE.class);
			if (!datas.result.equals("true")) {
				Toast.makeText(getApplicationContext(), "请检查手机号是否正确", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "请检查手机号码是否正确或网络是否畅通",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取验证码后开始倒计时
	 */
	private void pressCountDown() {
		// 60000 ms total with 1000 ms ticks; onTick shows whole seconds by integer division, so
		// for example 45500 ms remaining reads "45s后重新获取".
		time = new TimeCount(60000, 1000);
		time.start();
	}

	/**
	 * Filled from dao.getAccountid() in payMents and sent with every sales contract.
	 */
	private String accountId;
	/**
	 * Written by the SalesContract success callback before payment starts, so onActivityResult can
	 * forward it to the order detail screen.
	 */
	public String salesContractId;

	/** 支付方式 */
	private void payMents() {
		rg_wx = (RadioGroup) findViewById(R.id.rg_wx);
		rg_wxqr = (RadioGroup) findViewById(R.id.rg_wxqr);
		rg_alipay = (RadioGroup) findViewById(R.id.rg_alipay);
		rg_alipayqr = (RadioGroup) findViewById(R.id.rg_alipayqr);
		rg_bandpay = (RadioGroup) findViewById(R.id.rg_bandpay);

		btn_wx = (RadioButton) findViewById(R.id.btn_wx);
		btn_wxqr = (RadioButton) findViewById(R.id.btn_wxqr);
		btn_alipay = (RadioButton) findViewById(R.id.btn_alipay);
		btn_alipayqr = (RadioButton) findViewById(R.id.btn_alipayqr);
		btn_bankpay = (RadioButton) findViewById(R.id.btn_bankpay);

		iv_wx = (ImageView) findViewById(R.id.iv_wx);
		iv_wxqr = (ImageView) findViewById(R.id.iv_wxqr);
		iv_alipay = (ImageView) findViewById(R.id.iv_alipay);
		iv_alipayqr = (ImageView) findViewById(R.id.iv_alipayqr);
		iv_bankpay = (ImageView) findViewById(R.id.iv_bankpay);
		ll_bankpay = (LinearLayout) findViewById(R.id.ll_bankpay);
		sv_scrollview = (ScrollView) findViewById(R.id.sv_scrollview);

		// Each option has a radio button with an odd code and an image with the next even code.
		// Both codes of a pair select the same option, which is why the confirm handler tests
		// codes in pairs.
		Bt_slected bt_btn_wx = new Bt_slected("1");
		Bt_slected bt_btn_wxqr = new Bt_slected("3");
		Bt_slected bt_btn_alipay = new Bt_slected("5");
		Bt_slected bt_btn_alipayqr = new Bt_slected("7");
		Bt_slected bt_btn_bankpay = new Bt_slected("9");
		Bt_slected bt_iv_wx = new Bt_slected("2");
		Bt_slected bt_iv_wxqr = new Bt_slected("4");
		Bt_slected bt_iv_alipay = new Bt_slected("6");
		Bt_slected bt_iv_alipayqr = new Bt_slected("8");
		Bt_slected bt_iv_bankpay = new Bt_slected("10");

		btn_wx.setOnClickListener(bt_btn_wx);
		btn_wxqr.setOnClickListener(bt_btn_wxqr);
		btn_alipay.setOnClickListener(bt_btn_alipay);
		btn_alipayqr.setOnClickListener(bt_btn_alipayqr);
		btn_bankpay.setOnClickListener(bt_btn_bankpay);
		iv_wx.setOnClickListener(bt_iv_wx);
		iv_wxqr.setOnClickListener(bt_iv_wxqr);
		iv_alipay.setOnClickListener(bt_iv_alipay);
		iv_alipayqr.setOnClickListener(bt_iv_alipayqr);
		iv_bankpay.setOnClickListener(bt_iv_bankpay);

		// Reads from the intent that carInfo assigned; calling payMents before carInfo would
		// dereference a null intent.
		carStoreId = intent.getStringExtra("carStoreId");

		accountId = dao.getAccountid();

		tv_choose_sure = (TextView) findViewById(R.id.tv_choose_sure);
		// btn_choose_pay is overwritten from chooseString on every click, so its "nothing" start
		// value is never tested.
		tv_choose_sure.setOnClickListener(new View.OnClickListener() {
			String btn_choose_pay = "nothing";

			@Override
			public void onClick(View v) {
				// Reads every form value. An exception, such as the deposit view still being
				// unbound, is printed, and any field not yet read keeps its earlier value.
				try {
					clientType = tv_customer_types.getText().toString();
					clientSource = tv_customer_source.getText().toString();
					clientName = et_custom_name.getText().toString();
					clientPhone = et_custom_phone.getText().toString();
					salesVerifyCode = et_yzm.getText().toString();
					earnestMoney = tv_order_money_totle.getText().toString();
				} catch (Exception e) {

					e.printStackTrace();
				}
				System.out.println("----------clientType:" + clientType + "----------clientSource:"
						+ clientSource + "----------clientName:" + clientName + "----------"
						+ "earnestMoney:" + earnestMoney);

				btn_choose_pay = chooseString;
				// Every branch uses the same check: type and source non-null and not the label
				// text "请选择", name non-null, and phone exactly 11 characters. An empty name
				// passes, and the verification code is not checked locally. Pay models: "1" and
				// "2" direct, "11" and "21" QR, "3" bank transfer.
				if (btn_choose_pay.equals("1") || btn_choose_pay.equals("2")) {
					Toast.makeText(getApplicationContext(), "微信支付", Toast.LENGTH_SHORT).show();

					if ((clientType != null && !clientType.equals("请选择")) && clientSource != null
							&& !clientSource.equals("请选择") && clientName != null && clientPhone != null
							&& clientPhone.length() == 11) {

						// payModel "1" later selects the "wx" channel in SalesContract's callback.
						SalesContract(carStoreId, clientType, clientSource, clientName, clientPhone,
								salesVerifyCode, earnestMoney, "1", accountId); // 微信支付
					} else {
						Toast.makeText(getApplicationContext(), "请核对填写的信息是否正确",
								Toast.LENGTH_SHORT).show();
					}

				} else if (btn_choose_pay.equals("3") || btn_choose_pay.equals("4")) {
					Toast.makeText(getApplicationContext(), "微信扫码支付", Toast.LENGTH_SHORT).show();

					if ((clientType != null && !clientType.equals("请选择")) && clientSource != null
							&& !clientSource.equals("请选择") && clientName != null && clientPhone != null
							&& clientPhone.length() == 11) {

						// QR orders go through SalesContractQR, which maps "11" to the wx_pub_qr
						// channel.
						SalesContractQR(carStoreId, clientType, clientSource, clientName,
								clientPhone, salesVerifyCode, earnestMoney, "11", accountId);
					} else {
						Toast.makeText(getApplicationContext(), "请核对填写的信息是否正确",
								Toast.LENGTH_SHORT).show();
					}

				} else if (btn_choose_pay.equals("5") || btn_choose_pay.equals("6")) {

					Toast.makeText(getApplicationContext(), "支付宝支付", Toast.LENGTH_SHORT).show();
					if ((clientType != null && !clientType.equals("请选择")) && clientSource != null
							&& !clientSource.equals("请选择") && clientName != null && clientPhone != null
							&& clientPhone.length() == 11) {
						// payModel "2" later selects the "alipay" channel.
						SalesContract(carStoreId, clientType, clientSource, clientName, clientPhone,
								salesVerifyCode, earnestMoney, "2", accountId);
					} else {
						Toast.makeText(getApplicationContext(), "请核对填写的信息是否正确",
								Toast.LENGTH_SHORT).show();
					}
				} else if (btn_choose_pay.equals("7") || btn_choose_pay.equals("8")) {
					Toast.makeText(getApplicationContext(), "支付宝扫码支付", Toast.LENGTH_SHORT)
							.show();
					if ((clientType != null && !clientType.equals("请选择")) && clientSource != null
							&& !clientSource.equals("请选择") && clientName != null && clientPhone != null
							&& clientPhone.length() == 11) {
						// "21" maps to the alipay_qr channel in SalesContractQR.
						SalesContractQR(carStoreId, clientType, clientSource, clientName,
								clientPhone, salesVerifyCode, earnestMoney, "21", accountId);
					} else {
						Toast.makeText(getApplicationContext(), "请核对填写的信息是否正确",
								Toast.LENGTH_SHORT).show();
					}
				} else if (btn_choose_pay.equals("9") || btn_choose_pay.equals("10")) {
					// The bank-transfer branch shows no option toast first, and the transfer
					// instruction toast below follows whether or not validation passed.
					if ((clientType != null && !clientType.equals("请选择")) && clientSource != null
							&& !clientSource.equals("请选择") && clientName != null && clientPhone != null
							&& clientPhone.length() == 11) {
						SalesContract(carStoreId, clientType, clientSource, clientName, clientPhone,
								salesVerifyCode, earnestMoney, "3", accountId);
					} else {
						Toast.makeText(getApplicationContext(), "请核对填写的信息是否正确",
								Toast.LENGTH_SHORT).show();
					}
					Toast.makeText(getApplicationContext(), "请直接打款到以下账户，并点击确认",

					Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * 生成订单信息
	 */
	protected void SalesContract(String carStoreId, String clientType, String clientSource,
			String clientName, String clientPhone, String SalesVerifyCode, String earnestMoney,
			final String payModel, String accountId) {
		// Posts all order fields to saveSalesContract; the success callback parses a
		// QH_CarOrdeDetail and picks the next step from payModel.
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("carStoreId", carStoreId);
		params.addBodyParameter("clientType", clientType);
		params.addBodyParameter("clientSource", clientSource);
		params.addBodyParameter("clientName", clientName);
		params.addBodyParameter("clientPhone", clientPhone);
		params.addBodyParameter("SalesVerifyCode", SalesVerifyCode);
		params.addBodyParameter("earnestMoney", earnestMoney);
		params.addBodyParameter("payModel", payModel);
		params.addBodyParameter("accountId", accountId);
		System.out.println("----------clientType:" + clientType + "----------clientSource:" + clientSource
				+ "----------" + "clientName:" + clientName + "----------earnestMoney:" + earnestMoney
				+ "-------------accountId"+accountId);
		utils.send(HttpRequest.HttpMethod.POST, url_new + "saveSalesContract", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("------------------请求支付连接失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String results = responseInfo.result;

						Gson gson = new Gson();
						QH_CarOrdeDetail qh_CarOrdeDetail = gson.fromJson(results,
								QH_CarOrdeDetail.class);
						String salesContractId = qh_CarOrdeDetail.salesContractId;
						// 保存订单号，支付返回后跳转订单详情时使用
						BookingCarsActivity.this.salesContractId = salesContractId;
						String result = qh_CarOrdeDetail.result;
						String message = qh_CarOrdeDetail.message;
						// subject comes from the loaded reservation; when details never arrived it
						// is null, which sends the wx and alipay models to the failure toast.
						String subject = book_car_info == null || book_car_info.carReservation == null ? null
								: book_car_info.carReservation.subject;
						// Direct payment needs an order id, a subject and result "true". It sends
						// the deposit text as the amount, the color label as the body and the
						// channel name.
						if (payModel == "1" && salesContractId != null && subject != null && result.equals("true")) {
							System.out.println("---------------------生成订单salesContractId:"
									+ salesContractId);
							sendRequest(salesContractId, tv_order_money_totle.getText()
									.toString(), subject, tv_outside_inside.getText().toString(),
									"wx");
							Toast.makeText(getApplicationContext(), "result" + result,
									Toast.LENGTH_SHORT).show();
						} else if (payModel == "2" && salesContractId != null && subject != null && result.equals("true")) {

							sendRequest(salesContractId, tv_order_money_totle.getText()
									.toString(), subject, tv_outside_inside.getText().toString(),
									"alipay");
						} else if (payModel == "3" && salesContractId != null && result.equals("true")) {

							Toast.makeText(getApplicationContext(), "订单已生成，请联系客服人员",
									Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.putExtra("salesContractId", salesContractId);
							intent.setClass(getApplicationContext(),
									MyCarOrderDetailsActivity2.class);
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(getApplicationContext(), message + "无法生成订单，请联系客服人员",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 生成扫码订单信息
	 */
	protected void SalesContractQR(String carStoreId, String clientType, String clientSource,
			String clientName, String clientPhone, String SalesVerifyCode, String earnestMoney,
			final String payModel, String accountId) {
		// Sends the same request as SalesContract. Its callback does not test result for "true"
		// and does not store salesContractId in the field; with an id and a subject present, it
		// asks for a QR charge on the wx_pub_qr or alipay_qr channel.
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("carStoreId", carStoreId);
		params.addBodyParameter("clientType", clientType);
		params.addBodyParameter("clientSource", clientSource);
		params.addBodyParameter("clientName", clientName);
		params.addBodyParameter("clientPhone", clientPhone);
		params.addBodyParameter("SalesVerifyCode", SalesVerifyCode);
		params.addBodyParameter("earnestMoney", earnestMoney);
		params.addBodyParameter("payModel", payModel);
		params.addBodyParameter("accountId", accountId);

		utils.send(HttpRequest.HttpMethod.POST, url_new + "saveSalesContract", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("------------------请求支付连接失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String results = responseInfo.result;

						Gson gson = new Gson();
						QH_CarOrdeDetail qh_CarOrdeDetail = gson.fromJson(results,
								QH_CarOrdeDetail.class);
						String salesContractId = qh_CarOrdeDetail.salesContractId;
						String result = qh_CarOrdeDetail.result;
						String message = qh_CarOrdeDetail.message;
						String subject = book_car_info == null || book_car_info.carReservation == null ? null
								: book_car_info.carReservation.subject;
						if (payModel == "11" && salesContractId != null && subject != null) {
							sendRequestQr(salesContractId, tv_order_money_totle.getText()
									.toString(), subject, tv_outside_inside.getText().toString(),
									"wx_pub_qr");
						} else if (payModel == "21" && salesContractId != null && subject != null) {
							sendRequestQr(salesContractId, tv_order_money_totle.getText()
									.toString(), subject, tv_outside_inside.getText().toString(),
									"alipay_qr");
						} else {
							Toast.makeText(getApplicationContext(), message + "无法生成订单，请联系客服人员",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 扫码支付信息的请求
	 */
	protected void sendRequestQr(String orderId, String amount, String subject, String body,
			String channel) {
		// If any argument is null, nothing is sent and no message is shown. The amount is
		// multiplied by 100 before sending, e.g. "5000" becomes "500000"; a non-integer or empty
		// amount makes parseInt throw here.
		HttpUtils utils = new HttpUtils();

		if ((orderId != null && amount != null && subject != null && body != null && channel != null)) {
			int m = Integer.parseInt(amount);
			amount = m * 100 + "";
			RequestParams params = new RequestParams();
			params.addBodyParameter("orderId", orderId);
			params.addBodyParameter("amount", amount);
			params.addBodyParameter("subject", subject);
			params.addBodyParameter("body", body);
			params.addBodyParameter("channel", channel);
			utils.send(HttpRequest.HttpMethod.POST, url_new + "returncharge", params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							System.out.println("请求二维码数据失败鸟");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							System.out.println("------------------二维码数据：" + result);
							// The body is handed to processDatas, which opens the QR screen.
							processDatas(result);
						}
					});
		}
	}

	/**
	 * Parses the QR charge and branches on its channel: wx_pub_qr or alipay_qr reads the matching
	 * credential string and opens QrActivity with earnestMoney, the channel and that string, then
	 * finishes. Any other channel does nothing, and exceptions such as a missing credential are
	 * printed.
	 */
	protected void processDatas(String result) {
		try {
			Gson gson = new Gson();
			QR_PAY_DETAILS datas = gson.fromJson(result, QR_PAY_DETAILS.class);
			String channel = datas.channel;

			if (channel.equals("wx_pub_qr")) {
				wx_pub_qr = datas.credential.wx_pub_qr;

				// 跳转
				Intent intent = new Intent();
				// earnestMoney is the field the confirm handler last read from the deposit view.
				intent.putExtra("earnestMoney", earnestMoney);
				intent.putExtra("channel", channel);
				intent.putExtra("wx_pub_qr", wx_pub_qr);
				intent.setClass(getApplicationContext(), QrActivity.class);
				startActivity(intent);
				finish();

			} else if (channel.equals("alipay_qr")) {
				alipay_qr = datas.credential.alipay_qr;

				Intent intent = new Intent();
				intent.putExtra("earnestMoney", earnestMoney);
				intent.putExtra("channel", channel);
				intent.putExtra("alipay_qr", alipay_qr);
				intent.setClass(getApplicationContext(), QrActivity.class);
				startActivity(intent);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 支付信息的请求
	 */
	protected void sendRequest(String orderId, String amount, String subject, String body,
			String channel) {
		// Same null guard and ×100 conversion as sendRequestQr. On success the raw charge body is
		// passed to Pingpp.createPayment, whose result returns to onActivityResult under
		// Pingpp.REQUEST_CODE_PAYMENT.
		HttpUtils utils = new HttpUtils();

		if ((orderId != null && amount != null && subject != null && body != null && channel != null)) {
			int m = Integer.parseInt(amount);
			amount = m * 100 + "";
			RequestParams params = new RequestParams();
			params.addBodyParameter("orderId", orderId);
			params.addBodyParameter("amount", amount);
			params.addBodyParameter("subject", subject);
			params.addBodyParameter("body", body);
			params.addBodyParameter("channel", channel);
			utils.send(HttpRequest.HttpMethod.POST, url_new + "returncharge", params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT)
									.show();
							System.out.println("支付失败鸟");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							System.out.println("----------------charge---" + result);
							Pingpp.createPayment(BookingCarsActivity.this, result);
						}
					});
		}
	}

	/** 客户信息 */
	private String clientType;
	/**
	 * The client fields are set by the wheel dialogs and then re-read from the views by the
	 * confirm handler before each order.
	 */
	private String clientSource;
	private String clientName;
	private String clientPhone;
	private String salesVerifyCode;
	public String earnestMoney, carSellingprice;
	public String skuCount, result;

	/**
	 * Calls sourceAndStyle first, then binds the name, phone and gender views. clientName is read
	 * here once, but the confirm handler reads it again, so this early value is replaced.
	 */
	private void customerInfo() {

		sourceAndStyle(); // 客户类型和来源

		rg_male_female = (RadioGroup) findViewById(R.id.rg_male_female);
		rb_female = (RadioButton) findViewById(R.id.rb_female);
		rb_male = (RadioButton) findViewById(R.id.rb_male);
		et_custom_name = (EditText) findViewById(R.id.et_custom_name);
		clientName = et_custom_name.getText().toString();
		et_custom_phone = (EditText) findViewById(R.id.et_custom_phone); // 手机号码

		// 设置默认选择男生
		rb_male.setChecked(true);

		// Traced: with male checked, female is unchecked; with only female checked, male is
		// checked again, so female cannot stay selected through this listener.
		rg_male_female.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (rb_male.isChecked()) {

					rb_female.setChecked(false);
				} else if (rb_female.isChecked()) {

					rb_male.setChecked(true);
				}

			}
		});

	}

	private RelativeLayout rl_customer_types, rl_customer_source;
	private TextView tv_customer_types, tv_customer_source;
	public ScrollView sv_scrollview;

	/**
	 * Binds the customer-type and customer-source rows; the type row opens a wheel over category2
	 * and the source row a wheel over category1. It also binds et_yzm and the deposit view used
	 * later.
	 */
	private void sourceAndStyle() {
		rl_customer_types = (RelativeLayout) findViewById(R.id.rl_customer_types);
		rl_customer_source = (RelativeLayout) findViewById(R.id.rl_customer_source);
		tv_customer_types = (TextView) findViewById(R.id.tv_customer_types);
		tv_customer_source = (TextView) findViewById(R.id.tv_customer_source);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		tv_order_money = (TextView) findViewById(R.id.tv_order_money_totle);

		rl_customer_types.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showSlectDialog1(BookingCarsActivity.this, "客户类型", category2);
			}
		});

		rl_customer_source.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showSlectDialog2(BookingCarsActivity.this, "客户来源", category1);
			}
		});
	}

	// 客户来源与客户类型
	public static String[] category1 = { "  广告宣传  ", "  电话邀约  ", "  电商营销  ", "  网络搜索  ",
			"  朋友介绍  ", "  展会  ", "  APP会员注册  ", " 其他 " };

	/**
	 * The entries include their padding spaces, and the chosen string is stored unchanged, so the
	 * spaces are sent with clientType or clientSource.
	 */
	public static String[] category2 = { " 个人  ", "  公司  ", "  经销商  " };

	// 滚轮1
	protected void showSlectDialog1(Context context, String title, final String[] category) {

		// Builds an unstyled dialog holding a non-cyclic wheel with three visible rows. Confirm
		// writes category[getCurrentItem()] to the type label and to clientType, and cancel only
		// shows a toast.
		LinearLayout llContent = new LinearLayout(context);
		final android.app.AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(title);
		final WheelView wheelv = new WheelView(context);
		wheelv.setVisibleItems(3);
		wheelv.setCyclic(false);
		wheelv.setAdapter(new ArrayWheelAdapter<String>(category));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		llContent.addView(wheelv, params);
		params.gravity = Gravity.CENTER;
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Toast.makeText(getApplicationContext(), "取消选择", Toast.LENGTH_SHORT).show();
				dialog.dismiss();

			}
		});
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				int position = wheelv.getCurrentItem();
				String re_view = category[position];
				tv_customer_types.setText(re_view);
				clientType = re_view.toString();
				dialog.dismiss();

			}
		});
		dialog.setView(llContent);
		if (!dialog.isShowing()) {
			dialog.show();
		}

		dialog.show();

	}

	// 滚轮2
	protected void showSlectDialog2(Context context, String title, final String[] category) {

		// Same wheel dialog as showSlectDialog1, except that confirm writes the chosen entry to
		// the source label and clientSource.
		LinearLayout llContent = new LinearLayout(context);
		final android.app.AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(title);
		final WheelView wheelv = new WheelView(context);
		wheelv.setVisibleItems(3);
		wheelv.setCyclic(false);
		wheelv.setAdapter(new ArrayWheelAdapter<String>(category));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		llContent.addView(wheelv, params);
		params.gravity = Gravity.CENTER;
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Toast.makeText(getApplicationContext(), "取消选择", Toast.LENGTH_SHORT).show();
				dialog.dismiss();

			}
		});
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				int position = wheelv.getCurrentItem();
				String re_view = category[position];
				tv_customer_source.setText(re_view);
				clientSource = re_view.toString();
				dialog.dismiss();

			}
		});

		dialog.setView(llContent);
		if (!dialog.isShowing()) {
			dialog.show();
		}

		dialog.show();

	}

	/** 获取验证码提示框 */
	public class TimeCount extends CountDownTimer {
		/**
		 * @param millisInFuture
		 *            倒计时时间
		 * @param countDownInterval
		 *            倒计时的时间间隔
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			// Counts down millisInFuture in countDownInterval steps; this class uses it for 60000
			// and 1000 ms.
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the label and makes the button tappable again.
			tv_getPassCode.setText("获取验证码");
			tv_getPassCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Keeps the button disabled during the countdown so a new code cannot be requested
			// until onFinish.
			tv_getPassCode.setClickable(false);
			tv_getPassCode.setText(millisUntilFinished / 1000 + "s后重新获取");
		}
	}

	/** 用来标记当前选择的哪一个 */
	public class Bt_slected implements View.OnClickListener {
		/**
		 * The payment code copied into chooseString on each click.
		 */
		public final String bntID;

		public Bt_slected(String id) {
			bntID = id;
		}

		@Override
		public void onClick(View v) {
			// Each pair of codes clears the other four radio groups, checks its own button, shows
			// ylx_select1 on its own image and ylx_select2 on the others, and collapses ll_bankpay
			// to height 0. Only the bank option gives ll_bankpay wrap-content height.
			chooseString = bntID;
			if (bntID.equals("1") || bntID.equals("2")) {
				rg_wxqr.clearCheck();
				rg_alipay.clearCheck();
				rg_alipayqr.clearCheck();
				rg_bandpay.clearCheck();
				btn_wx.setChecked(true);
				ll_bankpay.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0));
				iv_wx.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select1));
				iv_wxqr.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select2));
				iv_alipay.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select2));
				iv_alipayqr.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select2));
				iv_bankpay.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select2));

			} else if (bntID.equals("3") || bntID.equals("4")) {
				rg_wx.clearCheck();
				rg_alipay.clearCheck();
				rg_alipayqr.clearCheck();
				rg_bandpay.clearCheck();
				btn_wxqr.setChecked(true);
				ll_bankpay.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0));
				iv_wx.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select2));
				iv_wxqr.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select1));
				iv_alipay.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select2));
				iv_alipayqr.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select2));
				iv_bankpay.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select2));
			} else if (bntID.equals("5") || bntID.equals("6")) {
				rg_wx.clearCheck();
				rg_wxqr.clearCheck();
				rg_alipayqr.clearCheck();
				rg_bandpay.clearCheck();
				btn_alipay.setChecked(true);
				ll_bankpay.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0));
				iv_wx.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select2));
				iv_wxqr.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select2));
				iv_alipay.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select1));
				iv_alipayqr.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select2));
				iv_bankpay.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select2));
			} else if (bntID.equals("7") || bntID.equals("8")) {
				rg_wxqr.clearCheck();
				rg_alipay.clearCheck();
				rg_wx.clearCheck();
				rg_bandpay.clearCheck();
				btn_alipayqr.setChecked(true);
				ll_bankpay.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0));
				iv_wx.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select2));
				iv_wxqr.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select2));
				iv_alipay.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select2));
				iv_alipayqr.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select1));
				iv_bankpay.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select2));
			} else if (bntID.equals("9") || bntID.equals("10")) {
				rg_wxqr.clearCheck();
				rg_alipay.clearCheck();
				rg_alipayqr.clearCheck();
				rg_wx.clearCheck();
				btn_bankpay.setChecked(true);
				ll_bankpay.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				// Posting defers the scroll until after this click handler returns, so it runs
				// after the bank details are given their new height and can reach the bottom.
				Handler handler = new Handler();
				handler.post(new Runnable() {
					public void run() {
						// 滚到底部
						sv_scrollview.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
				iv_wx.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select2));
				iv_wxqr.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select2));
				iv_alipay.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select2));
				iv_alipayqr.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select2));
				iv_bankpay.setImageDrawable(getResources().getDrawable(R.drawable.ylx_select1));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for Pingpp.REQUEST_CODE_PAYMENT with RESULT_OK are handled. A known
		// pay_result string shows its dialog, an unknown one shows none, and in every case the
		// screen then opens the order details with accountId, salesContractId and page "0" and
		// finishes.
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("extra_msg"); // 错误信息
				 
				if (result.equals("success")) {
					showMsg("付款结果：", "", "付款成功！");
				} else if (result.equals("fail")) {
					showMsg("付款结果：", "", "付款失败！");
				} else if (result.equals("cancel")) {
					showMsg("付款结果：", "", "付款取消！");
				} else if (result.equals("invalid")) {
					showMsg("付款结果：", "", "付款未成功！"); 
				} 
				Intent intent = new Intent();
				String accountId = dao.getAccountid();
				intent.putExtra("accountId", accountId);
				intent.putExtra("salesContractId", salesContractId);
				intent.putExtra("page", "0");
				intent.setClass(getApplicationContext(), MyCarOrderDetailsActivity2.class);
				startActivity(intent);
				finish();
			}
		} 
	}

	/**
	 * Holds a payment's amount, subject, body and channel as strings, each set once by the
	 * constructor.
	 */
	public class PaymentRequest {

		String channel;
		String amount;
		String subject;
		String body;

		public PaymentRequest(String amount, String subject, String body, String channel) {
			super();
			this.amount = amount;
			this.subject = subject;
			this.body = body;
			this.channel = channel;
		}

	}
}
