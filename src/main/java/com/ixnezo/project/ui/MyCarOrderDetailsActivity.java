/*
 * Shows the details of one car sales order taken from the launching Intent's extras, lets the user
 * cancel the order or start a payment, and runs a payment countdown. getDatas reads every extra,
 * binds the views, wires the cancel and pay buttons and starts a Timer. Each timer tick posts a
 * message to the handler, which steps the shared hour, minute and second fields down and rewrites
 * the countdown text. The pay button fetches a charge from the server and hands it to Pingpp. The
 * payment result comes back through onActivityResult and is shown with showMsg.
 */
package com.ixnezo.project.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.util.MoneyUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pingplusplus.android.Pingpp;
import com.yjlc.qinghong.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The handler is an anonymous inner Handler subclass, which is the pattern this lint check flags.
 */
@SuppressLint("HandlerLeak")
public class MyCarOrderDetailsActivity extends BaseActivity {

	private Context mContext;
	private TextView tv_custom_type;
	private TextView tv_custom_name;
	private TextView tv_custom_phone;
	private TextView tv_custom_come;
	private TextView tvName;
	private TextView tvPriceGuide;
	private TextView tvCarType;

	private Timer timer;
	private TextView tv_waiting_time;

	/**
	 * Countdown state. getDatas sets these once, and after that only handleMessage changes them,
	 * on the main thread, one step per tick.
	 */
	private int hour;
	private int minute;
	private int second;
	private TimerTask timerTask;

	private String clientType;
	private String clientSource;
	private String clientName;
	private String clientPhone;
	private String carBrandName;
	private String carLineName;
	private String carModelName;
	private String dimension;
	private String formalitiesDays;

	private String guidePrice;
	/**
	 * This is static, so every instance of this activity shares it and the last getDatas call
	 * wins. The cancel listener reads it at click time, not at bind time.
	 */
	private static String salesContractId;
	private String carSourceType;

	private String storeType;
	private String salesTerritories;
	private String apperance;
	private String interior;
	private String carSellingprice;
	private String orderTotalmoney;
	private String earnestMoney;
	private String storeName;
	private String payModel;
	private String realPay;
	private String chargeId;

	private TextView tv_carSourceType;
	private TextView tv_storeType;
	private TextView tv_salesTerritories;
	private TextView tv_out_in_color;
	private TextView tv_carSellingprices;
	private TextView tv_orderTotalmoney;
	private TextView tv_earnestMoney;
	private TextView tv_storeName;
	private TextView tv_payModel;
	private TextView tv_realPay;

	private View v_view;
	private TextView tv_dimension;
	private TextView tv_salesContractId;

	private TextView tv_formalitiesDays;

	private String url = "http://app.autoshop.example/tengda/newApi/orders";
	/**
	 * Posting a chargeId here returns the charge payload that the pay button passes to
	 * Pingpp.createPayment.
	 */
	private String urlQuary = "http://app.autoshop.example/tengda/api/querycharge";
	/**
	 * The cancel button posts orderId and state to this endpoint.
	 */
	private String urlchange = "http://app.autoshop.example/tengda/newApi/changestatus";

	private TextView tv_pay_now;
	private TextView tv_cancle_order;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(
				R.layout.activity_my_car_order_details, null);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {
		// All data loading, view binding and timer start-up happen in getDatas.
		getDatas();
	}

	@Override
	protected void setActionBarDetail() {

	}

	/**
	 * The findViewById calls below need the layout from setContentLayoutView to be attached
	 * already. Otherwise they return null and the setText calls throw.
	 */
	private void getDatas() {
		Intent intent = getIntent();
		// A missing "hours" extra defaults to 1. Missing minutes and seconds default to 0.
		hour = intent.getIntExtra("hours", 1);
		minute = intent.getIntExtra("minutes", 0);
		second = intent.getIntExtra("seconds", 0);
		
		// Each extra is turned into a count-down value. For hours=0, minutes=10 and seconds=30,
		// this gives hour 0, minute 49 and second 29. A missing hours extra gives hour -1, which
		// the handler treats as a nonzero hour.
		hour=0-hour;
		minute=59-minute;
		second=59-second;
		
		clientType = intent.getStringExtra("clientType");
		clientSource = intent.getStringExtra("clientSource");
		clientName = intent.getStringExtra("clientName");
		clientPhone = intent.getStringExtra("clientPhone");
		carBrandName = intent.getStringExtra("carBrandName");
		carLineName = intent.getStringExtra("carLineName");
		carModelName = intent.getStringExtra("carModelName");
		dimension = intent.getStringExtra("dimension");
		formalitiesDays = intent.getStringExtra("formalitiesDays");
		guidePrice = intent.getStringExtra("guidePrice");

		salesContractId = intent.getStringExtra("salesContractId");
		carSourceType = intent.getStringExtra("carSourceType");
		storeType = intent.getStringExtra("storeType");
		salesTerritories = intent.getStringExtra("salesTerritories");
		apperance = intent.getStringExtra("apperance");
		interior = intent.getStringExtra("interior");

		carSellingprice = intent.getStringExtra("carSellingprice");
		// The selling price shown on screen comes from the "carPrice" extra, held in a local
		// variable.
		String carSellingprices = intent.getStringExtra("carPrice");
		orderTotalmoney = intent.getStringExtra("orderTotalmoney");
		earnestMoney = intent.getStringExtra("earnestMoney");

		storeName = intent.getStringExtra("storeName");
		payModel = intent.getStringExtra("payModel");
		realPay = intent.getStringExtra("realPay");

		// The paid amount shown in tv_realPay comes from the "accountPaid" extra.
		String accountPaid = intent.getStringExtra("accountPaid");
		chargeId = intent.getStringExtra("chargeId");
		tv_waiting_time = (TextView) findViewById(R.id.tv_waiting_time);
		tv_custom_type = (TextView) findViewById(R.id.tv_custom_type);
		tv_custom_come = (TextView) findViewById(R.id.tv_custom_come);
		tv_custom_name = (TextView) findViewById(R.id.tv_custom_name);
		tv_custom_phone = (TextView) findViewById(R.id.tv_custom_phone);
		tvName = (TextView) findViewById(R.id.tvName);
		tv_formalitiesDays = (TextView) findViewById(R.id.tv_formalitiesDays);
		v_view = findViewById(R.id.v_view);
		tv_dimension = (TextView) findViewById(R.id.tv_dimension);
		tvPriceGuide = (TextView) findViewById(R.id.tvPriceGuide);
		tv_salesContractId = (TextView) findViewById(R.id.tv_salesContractId);
		tv_carSourceType = (TextView) findViewById(R.id.tv_carSourceType);
		tvCarType = (TextView) findViewById(R.id.tvCarType);
		tv_storeType = (TextView) findViewById(R.id.tv_storeType);
		tv_salesTerritories = (TextView) findViewById(R.id.tv_salesTerritories);
		tv_out_in_color = (TextView) findViewById(R.id.tv_out_in_color);
		tv_carSellingprices = (TextView) findViewById(R.id.tv_carSellingprices);
		tv_orderTotalmoney = (TextView) findViewById(R.id.tv_orderTotalmoney);
		tv_earnestMoney = (TextView) findViewById(R.id.tv_earnestMoney);
		tv_storeName = (TextView) findViewById(R.id.tv_storeName);
		tv_payModel = (TextView) findViewById(R.id.tv_payModel);
		tv_realPay = (TextView) findViewById(R.id.tv_realPay);

		tv_pay_now = (TextView) findViewById(R.id.tv_pay_now);
		tv_cancle_order = (TextView) findViewById(R.id.tv_cancle_order);

		tv_custom_type.setText(clientType);
		tv_custom_come.setText(clientSource);
		tv_custom_name.setText(clientName);
		tv_custom_phone.setText(clientPhone);
		// Brand, line and model names are joined with no separator.
		tvName.setText(carBrandName + carLineName + carModelName);
		// Guide, selling and total prices go through MoneyUtil.getPriceWan and get the 万元 suffix.
		// The deposit is shown exactly as received.
		tvPriceGuide.setText("指导价：" + MoneyUtil.getPriceWan(guidePrice) + "万元");
		tv_salesContractId.setText("合同编号：" + salesContractId);
		tv_carSourceType.setText(carSourceType);
		tv_storeType.setText(storeType);
		tv_salesTerritories.setText(salesTerritories);
		tv_out_in_color.setText(apperance + "|" + interior);
		tv_carSellingprices.setText(MoneyUtil.getPriceWan(carSellingprices)
				+ "万元");
		tv_orderTotalmoney
				.setText(MoneyUtil.getPriceWan(orderTotalmoney) + "万元");
		tv_earnestMoney.setText(earnestMoney);
		tv_storeName.setText(storeName);
		tv_payModel.setText(payModel);
		tv_realPay.setText(accountPaid + "元");

		// The dimension label shows only for the exact value "平行". For anything else, including
		// null, its width is set to 0 so it takes no space.
		if (dimension != null && dimension.equals("平行")) {
			tv_dimension.setText(dimension);
		} else {
			tv_dimension.setWidth(0);
		}
		// Any value other than "手续全" collapses the label and also hides the v_view divider next to
		// it.
		if (formalitiesDays != null && formalitiesDays.equals("手续全")) {
			tv_formalitiesDays.setText(formalitiesDays);
		} else {
			tv_formalitiesDays.setWidth(0);
			v_view.setVisibility(View.GONE);
		}

		// Cancelling takes two steps: a confirmation dialog, then a POST only if the positive
		// button is pressed.
		tv_cancle_order.setOnClickListener(new View.OnClickListener() {

			private String orderId;
			@Override
			public void onClick(View v) {
				
				// Reads the static salesContractId when clicked, so the id sent is the one last
				// loaded by any instance.
				orderId = salesContractId;
				
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MyCarOrderDetailsActivity.this);
				builder.setTitle("提示：");
				builder.setMessage("取消订单后订单将无法支付，您是否要取消订单?");
				// The negative button sends no request. It only shows a toast saying the order was
				// not cancelled.
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Toast.makeText(MyCarOrderDetailsActivity.this,
										"订单未取消", Toast.LENGTH_SHORT).show();

							}
						});
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								HttpUtils httpUtils = new HttpUtils();
								RequestParams params = new RequestParams();
								params.addBodyParameter("orderId", orderId);
								// The order id and the fixed state value "9" are the only body
								// parameters sent.
								params.addBodyParameter("state", "9");
								httpUtils.send(HttpRequest.HttpMethod.POST, urlchange,
										params,
										new RequestCallBack<String>() {

											@Override
											public void onFailure(
													HttpException error,
													String msg) {
												System.out
														.println("--------------------取消订单失败鸟--orderId:"
																+ orderId);
												// The request is asynchronous. Failure and success
												// only show toasts and log, and the displayed order
												// is not refreshed. The success toast asks the user
												// to refresh later.
												Toast.makeText(MyCarOrderDetailsActivity.this,
														"订单取消失败", Toast.LENGTH_SHORT).show();

											}

											@Override
											public void onSuccess(
													ResponseInfo<String> responseInfo) {
												String result = responseInfo.result;
												Toast.makeText(
														MyCarOrderDetailsActivity.this,
														"订单已经取消，稍后请刷新页面",
														Toast.LENGTH_SHORT).show();
												System.out
														.println("------------------------取消成功了result"
																+ result
																+ "--orderId:"
																+ orderId);
											}
										});
							}
						});
				builder.show();

			}
		});

		// Paying is a server round trip. chargeId is posted to urlQuary, and the response body is
		// passed on unchanged as the Pingpp charge.
		tv_pay_now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("chargeId", chargeId);
				httpUtils.send(HttpRequest.HttpMethod.POST, urlQuary, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								System.out
										.println("charge:--------------------------失败鸟-chargeId:"
												+ chargeId);
								Toast.makeText(MyCarOrderDetailsActivity.this, "支付失败",
										Toast.LENGTH_SHORT).show();

							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String charge = responseInfo.result;
								System.out.println("charge:---------------------------"
										+ charge);
								// Pingpp starts its payment screen from here. Its outcome comes
								// back through onActivityResult with Pingpp.REQUEST_CODE_PAYMENT.
								Pingpp.createPayment(MyCarOrderDetailsActivity.this, charge);

							}
						});
				// send returns before the response arrives, so this toast appears right after the
				// click, before any payment screen opens.
				Toast.makeText(getApplicationContext(), "立即付款", Toast.LENGTH_SHORT).show();

			}
		});
		
		// This raw h:m:s text is replaced almost at once, because the first tick fires with zero
		// delay.
		tv_waiting_time.setText(hour+":"+minute+":"+second);
		// The task runs on the Timer's background thread. It only posts a message, so all view
		// updates happen in the handler on the main thread.
		timerTask = new TimerTask() {
			
			@Override
			public void run() {
				
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			}
		};
		timer = new Timer();
		// The first run is immediate and later runs follow every 1000 ms. Each run moves the
		// countdown down by one second.
		timer.schedule(timerTask, 0, 1000);
		
	}
	
	// 每秒更新一次支付剩余时间
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			System.out.println("handle!");	
				// When hour is 0, the countdown decrements second and borrows from minute. At
				// 0:0:0 it shows the closed message and stops the timer. Minutes and seconds below
				// 10 are padded with a leading 0. For example, minute 49 and second 29 becomes
				// 49分钟28秒 on the next tick.
				if(hour==0){
					if(minute == 0){
						if(second == 0){
							// This is the only place that stops the timer on its own. Setting it
							// to null means onDestroy skips a second cancel.
							tv_waiting_time.setText("支付超时，订单已经关闭!");
							if(timer != null){
								timer.cancel();
								timer = null;
							}
							if(timerTask!=null){
								timerTask = null;
							}
						}else{
							second--;
							if(second >= 10){
								tv_waiting_time.setText("支付剩余时间"+0+minute+"分钟"+second+"秒，超时自动关闭！");
							}else{
								tv_waiting_time.setText("支付剩余时间"+0+minute+"分钟"+0+second+"秒，超时自动关闭！");
							}
						}

					}else{
						// A zero second borrows a minute: minute 5 and second 0 becomes minute 4
						// and second 59. The text is not given seconds padding here because second
						// is always 59 at this point.
						if(second == 0){
							second = 59;
							minute--;
							
							if(minute >= 10){
								tv_waiting_time.setText("支付剩余时间"+minute+"分钟"+second+"秒，超时自动关闭！");
							}else{
								tv_waiting_time.setText("支付剩余时间"+0+minute+"分钟"+second+"秒，超时自动关闭！");
							}
						}else{
							second--;
							if(second  >= 10){
								if(minute >=10){
									tv_waiting_time.setText("支付剩余时间"+minute+"分钟"+second+"秒，超时自动关闭！");
								}else{
									tv_waiting_time.setText("支付剩余时间"+0+minute+"分钟"+second+"秒，超时自动关闭！");
								}
							}else{
								if(minute >= 10){
									tv_waiting_time.setText("支付剩余时间"+minute+"分钟"+0+second+"秒，超时自动关闭！");
								}else{
									tv_waiting_time.setText("支付剩余时间"+0+minute+"分钟"+0+second+"秒，超时自动关闭！");
								}
							}
						}
						
					}
				}else{
					// When hour is nonzero, either positive or the negative value made from the
					// default hours extra, every branch still steps the fields down but always
					// writes the same 付款超时 closed text. The digit checks do not change what is
					// shown.
					if(minute == 0){
						if(second == 0){
							//秒，分做初始化
							minute = 59;
							second = 59;
							// Borrowing an hour moves hour further from zero when it is negative.
							// For example, -1 becomes -2, so this branch keeps running on later
							// ticks.
							hour--;
							
							if(hour >= 10){			//小时大于等于10的时候
							if(second >= 10){
									tv_waiting_time.setText("付款超时，订单已经关闭！");
								}else{
									tv_waiting_time.setText("付款超时，订单已经关闭！");
								}
							}else{
								if(second >= 10){
									tv_waiting_time.setText("付款超时，订单已经关闭！");
								}else{
									tv_waiting_time.setText("付款超时，订单已经关闭！");
								}
							}
						}else{
							second--;
							
							if(hour >= 10){
								if(second >= 10){
									tv_waiting_time.setText("付款超时，订单已经关闭！");
								}else{
									tv_waiting_time.setText("付款超时，订单已经关闭！");
								}
							}else{
								if(second >= 10){
									tv_waiting_time.setText("付款超时，订单已经关闭！");
								}else{
									tv_waiting_time.setText("付款超时，订单已经关闭！");
								}
							}
						}

					}else{
						if(second == 0){
							second = 59;
							minute--;
							
							if(hour >= 10){
								if(second >= 10){
									if(minute >= 10){
										tv_waiting_time.setText("付款超时，订单已经关闭！");
									}else{
										tv_waiting_time.setText("付款超时，订单已经关闭！");
									}
								}else{
									if(minute >= 10){
										tv_waiting_time.setText("付款超时，订单已经关闭！");
									}else{
										tv_waiting_time.setText("付款超时，订单已经关闭！");
									}
								}
							}else{
								if(second >= 10){
									if(minute >= 10){
										tv_waiting_time.setText("付款超时，订单已经关闭！");
									}else{
										tv_waiting_time.setText("付款超时，订单已经关闭！");
									}
								}else{
									if(minute >= 10){
										tv_waiting_time.setText("付款超时，订单已经关闭！");
									}else{
										tv_waiting_time.setText("付款超时，订单已经关闭！");
									}
								}
							}
						}else{
							second--;								
								if(hour >= 10){
									if(second >= 10){
										if(minute >= 10){
											tv_waiting_time.setText("付款超时，订单已经关闭！");
										}else{
											tv_waiting_time.setText("付款超时，订单已经关闭！");
										}
									}else{
										if(minute >= 10){
											tv_waiting_time.setText("付款超时，订单已经关闭！");
										}else{
											tv_waiting_time.setText("付款超时，订单已经关闭！");
										}
									}
								}else{
									if(second >= 10){
										if(minute >= 10){
											tv_waiting_time.setText("付款超时，订单已经关闭！");
										}else{
											tv_waiting_time.setText("付款超时，订单已经关闭！");
										}
									}else{
										if(minute >= 10){
											tv_waiting_time.setText("付款超时，订单已经关闭！");
										}else{
											tv_waiting_time.setText("付款超时，订单已经关闭！");
										}
									}
								}							
						}
					}
				
				}
			}
	};

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops further ticks after the activity is gone. A message already
		// posted can still reach the handler.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	// 支付页面返回处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from the Pingpp payment screen that come back with RESULT_OK are handled.
		// Any other request or result code shows nothing.
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				// This reads pay_result from the returned extras, which requires data and its
				// extras to be present.
				String result = data.getExtras().getString("pay_result");
				// Four pay_result values each map to a dialog. Any other value shows nothing.
				if (result.equals("success")) {
					showMsg("付款结果：", "", "付款成功！");
				} else if (result.equals("fail")) {
					showMsg("付款结果：", "", "付款失败！");
				} else if (result.equals("cancel")) {
					showMsg("付款结果：", "", "付款取消！");
				} else if (result.equals("invalid")) {
					showMsg("付款结果：", "", "付款未成功！");
				}
			}
		}
	}

	/**
	 * Builds the message from the title plus each non-empty part on its own line. For example,
	 * ("付款结果：", "", "付款成功！") gives "付款结果：\n付款成功！", because the empty msg1 is skipped.
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}

		// The dialog's title is the fixed 提示. The caller's title becomes the first line of the
		// message body, and OK only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}
}
