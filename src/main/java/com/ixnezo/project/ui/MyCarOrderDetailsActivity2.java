/*
 * Shows one car sales contract on screen. The contract id arrives in the launching Intent, and
 * requestDatas posts it to the backend. processDatas then parses the JSON reply, binds the views,
 * wires the pull-to-refresh, cancel, pay and refund actions, and picks the status text and button
 * layout from contractState. For an unpaid order it derives a one-hour payment countdown from the
 * order time and starts a Timer whose background ticks are posted to handler, which decrements
 * hour, minute and second on the main thread. Paying goes through Pingpp or a QR screen, and the
 * Pingpp result returns in onActivityResult; each refresh reruns processDatas and replaces the
 * previous Timer.
 */
package com.ixnezo.project.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.MyCarOrderDetailBean;
import com.ixnezo.project.bean.QR_PAY_DETAILS2;
import com.ixnezo.project.util.MoneyUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pingplusplus.android.Pingpp;
import com.yjlc.qinghong.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The layout comes from setContentLayoutView, and initViews only starts the first request, so
 * every view field stays null until a successful reply reaches processDatas.
 */
public class MyCarOrderDetailsActivity2 extends BaseActivity{
	private MyCarOrderDetailBean.SalesContractDetails datas;//订单类
	private String ordersSuccess;//解析是否成功
	/**
	 * Base path for the backend; each call appends an endpoint name such as
	 * getSalesContractDetails, querycharge or updateSalesContractState.
	 */
	private String url_new = "http://203.0.113.12:8080/example/newApi/";//后台地址头
	private String chargeId;
	/**
	 * Pingpp channel code chosen on the last pay click and read in the querycharge callback; it is
	 * never reset, so it keeps its earlier value (null at first) when payModel matches none of the
	 * four channels.
	 */
	private String channel;
	private static String salesContractId;
	private String earnestMoney;
	/**
	 * Contract id from the launching Intent; pull-to-refresh reuses it, so every reload asks for
	 * the same contract.
	 */
	private String salesContractId2;//获取到的合同Id
	
	private TextView tv_titleword;//状态汉字
	private TextView tv_waiting_time;//等待时间
	private TextView tv_clientType;//客户类型
	private TextView tv_clientSource;//客户来源
	private TextView tv_clientName;//客户姓名
	private TextView tv_clientPhone;//客户电话
	private TextView tvName;//车辆名字
	private TextView tv_storeType;//分期方式
	private TextView tv_carSourceType;//车源类型
	private TextView tv_salesContractId;//合同号
	private TextView tv_outside_inside;//内外饰
	private TextView tv_emissions;//排量
	private TextView tv_drive;//驱动
	private TextView tv_fuel;//燃料
	private TextView tv_carDescription;//车型描述
	private TextView tv_carSellingprice1;//车价
	private TextView tv_accountPaid;//定金已付
	private TextView tv_finalPayment;//尾款
	private TextView tv_storeName;//门店
	private TextView tv_payModel;//支付方式
	private TextView tv_placeorderTime;//下单时间
	private TextView tv_pay_now;//立即支付
	private TextView tv_cancle_order;//取消订单
	private TextView tv_apply_for_refunds;//申请退款
	private View v_view;//间隔view
	private PullToRefreshScrollView scrollview_refresh;//刷新控件
	
	private String date2;//创建订单的时间(yyyy-MM-dd HH:mm:ss)
	/**
	 * diff is now minus the order time in milliseconds; days, hours, minutes and seconds split it
	 * into whole units, each step subtracting the units already taken.
	 */
	private long diff;
	private int days;
	private int hours;
	private int minutes;
	private int seconds;
	/**
	 * Remaining payment time driven by handler. For an unpaid order they start at 0, 59 - minutes
	 * and 59 - seconds; every other state sets all three to 1000, which no branch of handleMessage
	 * acts on, so the ticks change nothing.
	 */
	private int hour=0;
	private int minute=0;
	private int second=0;
	/**
	 * At most one Timer is kept: processDatas cancels the old one before scheduling a new one,
	 * onDestroy cancels it, and handleMessage cancels and nulls it when the countdown reaches
	 * zero.
	 */
	private Timer timer;
	private TimerTask timerTask;
	
	
	@Override
	protected View setContentLayoutView() {
		return this.getLayoutInflater().inflate(R.layout.activity_my_car_order_details2, null);
	}

	@Override
	protected void setActionBarDetail() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		getDatas();
	}
	
	/****
	 * 获取订单详情
	 */
	private void requestDatas(String salesContractId) {
		// Sends an asynchronous POST with the contract id and returns at once; the reply is
		// handled only in the callback below.
		com.lidroid.xutils.HttpUtils httputils = new com.lidroid.xutils.HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("salesContractId", salesContractId);// 合同号
		httputils.send(HttpRequest.HttpMethod.POST, url_new+"getSalesContractDetails",params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("-----------------------------获取订单详情失败鸟");
						((PullToRefreshScrollView) findViewById(R.id.scrollview_refresh)).onRefreshComplete();
						Toast.makeText(MyCarOrderDetailsActivity2.this, "网络连接失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String info = responseInfo.result;
							System.out.println(info+"--------------------------------获取到的订单详情");
							// processDatas catches its own exceptions, so the spinner is stopped
							// below even when parsing fails; if scrollview_refresh is still null,
							// that call throws and is caught here.
							processDatas(info);//解析
							scrollview_refresh.onRefreshComplete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	
	/*********
	 * 获取传递过来的合同号
	 */
	private void getDatas() {
		Intent intent = getIntent();
		// getStringExtra yields null when the extra is absent, and that null is passed on to
		// requestDatas unchanged.
		salesContractId2 = intent.getStringExtra("salesContractId");
		requestDatas(salesContractId2);
	}

	/**
	 * Handler:每秒更新支付剩余时间，倒计时结束后关闭定时器
	 */
	Handler handler = new Handler() {
		// The Handler is built in a field initializer, so it is bound to the activity's thread,
		// and the Timer's background ticks reach the views here. It counts down only while hour is
		// 0. It decrements second, borrows from minute when second is 0 (4:00 becomes 3:59), and
		// at 0:00 shows the timeout text and stops the timer. Any other hour value, such as 1000
		// or a negative one, makes each tick a no-op.
		@Override
		public void handleMessage(Message msg) {
			System.out.println("handle!");
			if (hour == 0) {
				if (minute == 0) {
					// Countdown exhausted. Cancelling stops further ticks, and nulling both fields
					// means a later processDatas finds no timer to cancel before starting a new
					// one.
					if (second == 0) {
						tv_waiting_time.setText("支付超时，订单已经关闭!");
						//关闭定时器
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
						//关闭任务
						if (timerTask != null) {
							timerTask = null;
						}
					} else {
						second--;
						// Minute is 0 in this branch, so it always prints after a literal 0, and
						// seconds below 10 get their own leading 0: second 7 prints as 00分钟07秒.
						if (second >= 10) {
							tv_waiting_time.setText("支付剩余时间0" + minute + "分钟"
									+ second + "秒，超时自动关闭！");
						} else {
							tv_waiting_time.setText("支付剩余时间0" + minute + "分钟0"
									+ second + "秒，超时自动关闭！");
						}
					}
				} else {
					if (second == 0) {
						second = 59;
						minute--;
						// After a borrow second is 59, so only the minute needs padding: minute 9
						// prints as 09.
						if (minute >= 10) {
							tv_waiting_time.setText("支付剩余时间" + minute + "分钟"
									+ second + "秒，超时自动关闭！");
						} else {
							tv_waiting_time.setText("支付剩余时间0" + minute + "分钟"
									+ second + "秒，超时自动关闭！");
						}
					} else {
						second--;
						// Both fields are padded to two digits independently; minute 12 with
						// second going from 6 to 5 prints 12分钟05秒.
						if (second >= 10) {
							if (minute >= 10) {
								tv_waiting_time.setText("支付剩余时间" + minute + "分钟"
										+ second + "秒，超时自动关闭！");
							} else {
								tv_waiting_time.setText("支付剩余时间0" + minute + "分钟"
										+ second + "秒，超时自动关闭！");
							}
						} else {
							if (minute >= 10) {
								tv_waiting_time.setText("支付剩余时间" + minute + "分钟0"
										+ second + "秒，超时自动关闭！");
							} else {
								tv_waiting_time.setText("支付剩余时间0" + minute + "分钟0"
										+ second + "秒，超时自动关闭！");
							}
						}
					}
				}
			}
		}
	};

	// 解析订单详情并刷新界面
	@SuppressLint("SimpleDateFormat")
	protected void processDatas(String info) {
		// Any exception in parsing, binding or countdown setup is caught at the end and only
		// logged. Views bound before the failure keep their new values.
		try {
			Gson gson = new Gson();
			MyCarOrderDetailBean datafromJson = gson.fromJson(info, MyCarOrderDetailBean.class);
			
			datas = datafromJson.salesContractDetails;//获得订单
			// result is compared as the string "true"; if the reply has no result, the field stays
			// null and equals throws into the outer catch.
			ordersSuccess = datafromJson.result;//获取是否成功
			//如果请求成功且有订单数据
			if (ordersSuccess.equals("true") && datas!=null) {
				// Views are looked up again on every successful reply, including refreshes; this
				// is also the first point at which scrollview_refresh becomes non-null.
				scrollview_refresh = (PullToRefreshScrollView) findViewById(R.id.scrollview_refresh);
				tv_titleword = (TextView) findViewById(R.id.tv_titleword);//状态
				tv_waiting_time = (TextView) findViewById(R.id.tv_waiting_time);//等待时间
				v_view = findViewById(R.id.v_view);//间隔view
				tv_clientType = (TextView) findViewById(R.id.tv_clientType);//客户类型
				tv_clientSource = (TextView) findViewById(R.id.tv_clientSource);//客户来源
				tv_clientName = (TextView) findViewById(R.id.tv_clientName);//客户姓名
				tv_clientPhone = (TextView) findViewById(R.id.tv_clientPhone);//客户电话
				tvName = (TextView) findViewById(R.id.tvName);//车辆名字
				tv_storeType = (TextView) findViewById(R.id.tv_storeType);//分期方式
				tv_carSourceType = (TextView) findViewById(R.id.tv_carSourceType);//车源类型
				tv_salesContractId = (TextView) findViewById(R.id.tv_salesContractId);//合同号
				tv_outside_inside = (TextView) findViewById(R.id.tv_outside_inside);//内外饰
				tv_emissions = (TextView) findViewById(R.id.tv_emissions);//排量
				tv_drive = (TextView) findViewById(R.id.tv_drive);//驱动
				tv_fuel = (TextView) findViewById(R.id.tv_fuel);//燃料
				tv_carDescription = (TextView) findViewById(R.id.tv_carDescription);//车型描述
				tv_carSellingprice1 = (TextView) findViewById(R.id.tv_carSellingprice1);//车价
				tv_accountPaid = (TextView) findViewById(R.id.tv_accountPaid);//定金已付
				tv_finalPayment = (TextView) findViewById(R.id.tv_finalPayment);//尾款
				tv_storeName = (TextView) findViewById(R.id.tv_storeName);//门店
				tv_payModel = (TextView) findViewById(R.id.tv_payModel);//支付方式
				tv_placeorderTime = (TextView) findViewById(R.id.tv_placeorderTime);//下单时间
				tv_pay_now = (TextView) findViewById(R.id.tv_pay_now);//立即支付
				tv_cancle_order = (TextView) findViewById(R.id.tv_cancle_order);//取消订单
				tv_apply_for_refunds = (TextView) findViewById(R.id.tv_apply_for_refunds);//申请退款
				
				/**
				 * 下拉刷新
				 */
				scrollview_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					// Each pull reissues the same request. requestDatas ends the refresh animation
					// when the reply arrives, and that reply re-registers every listener.
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						//获取数据，刷新界面。
						requestDatas(salesContractId2);
					}
				});
				
				
				tv_clientType.setText(datas.clientType);//客户类型
				tv_clientSource.setText(datas.clientSource);//客户来源
				tv_clientName.setText(datas.clientName);//客户姓名
				tv_clientPhone.setText(datas.clientPhone);//客户电话
				tvName.setText(datas.carFullName);//车辆名字
				tv_storeType.setText(datas.storeType);//分期方式
				tv_carSourceType.setText(datas.carSourceType);//车源类型
				tv_salesContractId.setText("合同编号："+datas.salesContractId);//合同号
				tv_outside_inside.setText(datas.outsideColor+"/"+datas.insideColor);//内外饰
				tv_emissions.setText(datas.emissions);//排量
				tv_drive.setText(datas.drive);//驱动
				tv_fuel.setText(datas.fuel);//燃料
				tv_carDescription.setText(datas.carDescription);//车型描述
				// The price goes through MoneyUtil.getPriceWan and gets the 万 suffix, while the
				// paid deposit and the balance are shown raw with 元.
				tv_carSellingprice1.setText(MoneyUtil.getPriceWan(String.valueOf(datas.carSellingPrice))+"万");//车价
				tv_accountPaid.setText(String.valueOf(datas.accountPaid)+"元");//定金已付
				tv_finalPayment.setText(String.valueOf(datas.finalPayment)+"元");//尾款
				tv_storeName.setText(datas.storeName);//门店
				tv_payModel.setText(datas.payModel);//支付方式
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// placeorderTime is a millisecond epoch string. Null shows as empty, and a
				// non-numeric value throws NumberFormatException into the outer catch.
				String placeorderDate = datas.placeorderTime == null ? "" : sdf.format(Long.parseLong(datas.placeorderTime));//取消息里面的时间
				tv_placeorderTime.setText(placeorderDate);//下单时间
				//取消订单
				tv_cancle_order.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(MyCarOrderDetailsActivity2.this);
						builder.setTitle("提示：");
						builder.setMessage("取消订单后订单将无法支付，您是否要取消订单?");
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								Toast.makeText(MyCarOrderDetailsActivity2.this, "订单未取消", Toast.LENGTH_SHORT).show();
							}
						});
						builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming posts contractState 9 with an empty reason for this
								// contract. Only a reply body of exactly "true" counts as success,
								// and the page is not reloaded, so the user is told to refresh.
								HttpUtils httputils = new HttpUtils();
								RequestParams params = new RequestParams();
								params.addBodyParameter("salesContractId",datas.salesContractId);
								params.addBodyParameter("contractState", "9");
								params.addBodyParameter("reason", "");
								httputils.send(HttpRequest.HttpMethod.POST, url_new+"updateSalesContractState", params,new RequestCallBack<String>() {
									@Override
									public void onFailure(HttpException error, String msg) {
										Toast.makeText(MyCarOrderDetailsActivity2.this, "订单取消失败", Toast.LENGTH_SHORT).show();
									}
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										String info = responseInfo.result;
										if (info.equals("true")) {
											Toast.makeText(MyCarOrderDetailsActivity2.this, "订单已经取消，稍后请刷新页面。", Toast.LENGTH_SHORT).show();
										}else {
											Toast.makeText(MyCarOrderDetailsActivity2.this, "订单取消失败", Toast.LENGTH_SHORT).show();
										}
									}
								});
							}
						});
						builder.show();
					}
				});
				//立即支付
				tv_pay_now.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HttpUtils httputils = new HttpUtils();
						RequestParams params = new RequestParams();
						
						// Maps the payModel label to a Pingpp channel code: two labels give app
						// channels (wx, alipay) and two give QR channels (wx_pub_qr, alipay_qr).
						// The bank-transfer label sets no channel and instead collapses the three
						// action buttons, and any other label also leaves channel unchanged.
						if (datas.payModel.equals("微信支付")) {
							channel = "wx";
						}else if(datas.payModel.equals("支付宝")) {
							channel = "alipay";
						}else if(datas.payModel.equals("微信扫码支付")) {
							channel = "wx_pub_qr";
						}else if(datas.payModel.equals("支付宝扫码支付")) {
							channel = "alipay_qr";
						}else if (datas.payModel.equals("银行汇款")) {
							tv_pay_now.setWidth(0);
							tv_cancle_order.setWidth(0);
							tv_apply_for_refunds.setVisibility(View.GONE);
							tv_apply_for_refunds.setWidth(0);
						}
						// querycharge is asked for the charge by its stored id whatever the
						// channel, and the reply body is used as the charge JSON.
						params.addBodyParameter("chargeId",datas.chargeid);
						
						httputils.send(HttpRequest.HttpMethod.POST, url_new+"querycharge",
						params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,String msg) {
								System.out.println("chargeId:--------------------------失败鸟-chargeId:"+datas.chargeid);
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String charge = responseInfo.result;
								System.out.println("charge:---------------------------"+charge);
								// App channels hand the raw charge to Pingpp, whose result comes
								// back through onActivityResult. QR channels parse it into
								// QR_PAY_DETAILS2 and pass the code for that channel, plus the
								// deposit, to QrActivity under an extra keyed by the channel name.
								// With no matching channel the reply is only printed.
								if ("wx".equals(channel) || "alipay".equals(channel)) {
									Pingpp.createPayment(MyCarOrderDetailsActivity2.this, charge);
								}else if ("wx_pub_qr".equals(channel) || "alipay_qr".equals(channel)) {
									try {
										Gson gson = new Gson();
										QR_PAY_DETAILS2 chargeData = gson.fromJson(charge, QR_PAY_DETAILS2.class);
										String qr = channel.equals("wx_pub_qr") ? chargeData.credential.wx_pub_qr : chargeData.credential.alipay_qr;
										Intent intent= new Intent();
										intent.putExtra("channel", channel);
										intent.putExtra(channel, qr);
										intent.putExtra("earnestMoney", datas.earnestMoney);
										intent.setClass(getApplicationContext(),QrActivity.class);
										startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
						// Shown as soon as the request is queued, before querycharge answers.
						Toast.makeText(getApplicationContext(), "立即付款", Toast.LENGTH_SHORT).show();
					}
				});
				//申请退款
				tv_apply_for_refunds.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(MyCarOrderDetailsActivity2.this);
						builder.setTitle("退款原因：");
						// Order matters here, because the confirm handler falls back to items[0]
						// when nothing is checked.
						final String[] items={"找到更低价的车","暂时不想买车了","提车需要等待时间太久","尾款支付遇到问题"};
						builder.setSingleChoiceItems(items, -1, new 
						DialogInterface.OnClickListener() { 
							
							// Records the tapped item, but the confirm handler reads the choice
							// from the dialog's list view instead.
							private String itemString;

							@Override 
							public void onClick(DialogInterface dialog, int which) { 
								
								itemString = items[which]; 
								
							} 
							
						}); 
						builder.setPositiveButton("确认",new DialogInterface.OnClickListener() { 
							
							@Override 
							public void onClick(DialogInterface dialog, int which) { 
								
								//申请退款
								//取选中的原因，未选择时使用第一项
								int checked = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
								// getCheckedItemPosition is -1 when nothing was tapped. which is
								// DialogInterface.BUTTON_POSITIVE, which is -1, so items[which+1]
								// is items[0]. Tapping the third reason gives checked 2 and
								// items[2].
								String reason = checked >= 0 ? items[checked] : items[which+1];
								// Same update call as cancelling, but with contractState 10 and
								// the chosen reason; success again means the body is exactly
								// "true".
								HttpUtils httputils = new HttpUtils();
								RequestParams params = new RequestParams();
								params.addBodyParameter("salesContractId", datas.salesContractId);
								params.addBodyParameter("contractState", "10");
								params.addBodyParameter("reason", reason);
								httputils.send(HttpRequest.HttpMethod.POST, url_new+"updateSalesContractState", params, new RequestCallBack<String>() {
									
									@Override
									public void onFailure(HttpException error, String msg) {
										Toast.makeText(getApplicationContext(), "申请退款失败", Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										String info = responseInfo.result;
										System.out.println("退款结果："+info);
										if (info.equals("true")) {
											Toast.makeText(getApplicationContext(), "申请退款成功请刷新页面", Toast.LENGTH_SHORT).show();
										}else {
											Toast.makeText(getApplicationContext(), "申请退款失败", Toast.LENGTH_SHORT).show();
										}
									}
								});
							} 
						});
						
						builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								Toast.makeText(getApplicationContext(), "未退款", Toast.LENGTH_SHORT).show();
							}
						});
						builder.show();
					}
				});
				
			
			}else {
				// Failure path: shows the server message and returns before any countdown setup,
				// so a timer from an earlier load keeps running.
				Toast.makeText(this, datafromJson.message, Toast.LENGTH_SHORT).show();
				return;
			}
			// Both times are formatted to whole seconds and parsed back with the same pattern, so
			// milliseconds are dropped before subtracting.
			Date currentTime = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date1 = formatter.format(currentTime);
			
			if (datas.placeorderTime!=null) {
				// formatData expects seconds, hence the division by 1000. Without placeorderTime,
				// the fixed seconds value below is formatted instead.
				date2 = formatData("yyyy-MM-dd HH:mm:ss",Long.parseLong(datas.placeorderTime)/1000);
			}else {
				date2 = formatData("yyyy-MM-dd HH:mm:ss",1465277664);
			}
			
			
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			try {
				Date d1 = df.parse(date1);
				Date d2 = df.parse(date2);
				diff = d1.getTime() - d2.getTime();
				// Example: a diff of 90,061,000 ms gives days 1, hours 1, minutes 1 and seconds 1.
				days = (int) (diff / (1000 * 60 * 60 * 24));
				hours = (int) ((diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
				minutes = (int) ((diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60));
				seconds = (int) ((diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000* 60)) / (1000));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Turns elapsed time into time left in a one-hour window: 12 min 30 s elapsed gives
			// hour 0, minute 47, second 29. An hour or more elapsed makes hour negative.
			hour = 0 - hours - days * 24;
			minute = 59 - minutes;
			second = 59 - seconds;
			System.out.println(seconds+"---时间秒------------------------------------");
			if (datas.contractState.equals("待付款")) {
				// A negative hour means the window has passed, so the timeout text stays and
				// handler leaves it alone. Otherwise the raw h:m:s shows only until the first
				// tick, which fires at once and rewrites it in minute/second form.
				if (hour<0) {
					tv_titleword.setText("待付款");
					tv_waiting_time.setText("付款超时，订单已关闭！");
				}else {
					tv_waiting_time.setText(hour+":"+minute+":"+second);
				}
				tv_pay_now.setVisibility(View.VISIBLE);//显示
				tv_cancle_order.setVisibility(View.VISIBLE);//显示
				// setWidth(0) keeps a button in the layout but zero wide; some branches also
				// change its visibility.
				tv_apply_for_refunds.setWidth(0);
				
			}else if (datas.contractState.equals("待付尾款")||datas.contractState.equals("已付定金")) {
				hour = 1000;
				minute = 1000;
				second = 1000;
				tv_titleword.setText("等待买家支付尾款");
				tv_waiting_time.setText("请提前或到店提车时付清尾款。7天内未付清尾款，订单自动取消且定金不退！");
				tv_pay_now.setWidth(0);
				tv_cancle_order.setWidth(0);
				tv_apply_for_refunds.setVisibility(View.VISIBLE);//显示
			}else if (datas.contractState.equals("付款审核")) {
				hour = 1000;
				minute = 1000;
				second = 1000;
				tv_titleword.setText("等待卖家付款审核");
				tv_waiting_time.setText("如有疑问请联系销售人员");
				tv_pay_now.setWidth(0);
				tv_cancle_order.setWidth(0);
				tv_apply_for_refunds.setVisibility(View.VISIBLE);//显示
			}else if (datas.contractState.equals("付款审核不通过")) {
				hour = 1000;
				minute = 1000;
				second = 1000;
				tv_titleword.setText("付款审核不通过");
				tv_waiting_time.setText("付款审核不通过，如有疑问请联系销售人员");
				tv_pay_now.setWidth(0);
				tv_cancle_order.setWidth(0);
				// INVISIBLE keeps the refund button's space, unlike GONE in the pick-up branches.
				tv_apply_for_refunds.setVisibility(View.INVISIBLE);
			}else if (datas.contractState.equals("待提车")) {
				hour = 1000;
				minute = 1000;
				second = 1000;
				tv_titleword.setText("等待买家提车");
				tv_waiting_time.setText("等待买家提车，请联系销售人员");
				tv_pay_now.setWidth(0);
				tv_cancle_order.setWidth(0);
				tv_apply_for_refunds.setVisibility(View.GONE);
				tv_apply_for_refunds.setWidth(0);
			}else if (datas.contractState.equals("待自提")) {
				hour = 1000;
				minute = 1000;
				second = 1000;
				tv_titleword.setText("等待买家提车");
				tv_waiting_time.setText("等待买家提车，请联系销售人员");
				tv_pay_now.setWidth(0);
				tv_cancle_order.setWidth(0);
				tv_apply_for_refunds.setVisibility(View.GONE);
				tv_apply_for_refunds.setWidth(0);
			}else if(datas.contractState.equals("已取消")) {
				hour = 1000;
				minute = 1000;
				second = 1000;
				tv_titleword.setText("订单已取消");
				tv_waiting_time.setText("此订单已取消，请购买其他车辆！");
				tv_pay_now.setWidth(0);
				tv_cancle_order.setWidth(0);
				tv_apply_for_refunds.setWidth(0);
			}else if (datas.contractState.equals("退款审核")||datas.contractState.equals("申请退款")) {
				hour = 1000;
				minute = 1000;
				second = 1000;
				tv_titleword.setText("退款审核");
				tv_waiting_time.setText("退款审核中，如有疑问请联系销售人员");
				tv_pay_now.setWidth(0);
				tv_cancle_order.setWidth(0);
				tv_apply_for_refunds.setWidth(0);
			}else if (datas.contractState.equals("退款中")) {
				hour = 1000;
				minute = 1000;
				second = 1000;
				tv_titleword.setText("退款中");
				tv_waiting_time.setText("退款中，如有疑问请联系销售人员");
				tv_pay_now.setWidth(0);
				tv_cancle_order.setWidth(0);
				tv_apply_for_refunds.setWidth(0);
			}else if (datas.contractState.equals("已交车")) {
				hour = 1000;
				minute = 1000;
				second = 1000;
				tv_titleword.setText("已交车");
				tv_waiting_time.setText("已交车，订单已结束，谢谢惠顾！");
				tv_pay_now.setWidth(0);
				tv_cancle_order.setWidth(0);
				tv_apply_for_refunds.setWidth(0);
			}else if (datas.contractState.equals("已退款")) {
				hour = 1000;
				minute = 1000;
				second = 1000;
				tv_titleword.setText("已退款");
				tv_waiting_time.setText("已退款，如有疑问请联系客服人员。");
				tv_pay_now.setWidth(0);
				tv_cancle_order.setWidth(0);
				tv_apply_for_refunds.setWidth(0);
			}else {
				// Any contractState not matched above is shown as a payment timeout.
				hour = 1000;
				minute = 1000;
				second = 1000;
				tv_titleword.setText("支付超时");
				tv_waiting_time.setText("支付超时，订单已经关闭!");
				tv_pay_now.setWidth(0);
				tv_cancle_order.setWidth(0);
				tv_apply_for_refunds.setWidth(0);
			}
			// 任务
			timerTask = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			};
			// 定时器，刷新时先停掉上一个
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timer.schedule(timerTask, 0, 1000);
		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread so no tick is posted to handler after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/***
	 * 
	 * 支付回调处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pingpp reports through this request code. pay_result is read only for RESULT_OK, and any
		// value other than the four handled ones shows nothing.
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				if (result.equals("success")) {
					// 支付成功后进行的操作
					showMsg("付款结果：", "", "付款成功！");
				} else if(result.equals("fail")){
					showMsg("付款结果：", "", "付款失败！");
				}else if(result.equals("cancel")) {
					showMsg("付款结果：", "", "付款取消！");
				}else if(result.equals("invalid")) {
					showMsg("付款结果：", "", "付款未成功！");
				}
			}
		}
	}

	/****
	 * 按格式格式化秒级时间戳，0 返回空串
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatData(String dataFormat, long timeStamp) {
		// Takes seconds and multiplies by 1000L in long arithmetic: 1,000 seconds becomes a Date
		// 1,000,000 ms after the epoch, formatted in the device's default time zone.
		if (timeStamp == 0) {
			return "";
		}
		SimpleDateFormat sf = new SimpleDateFormat(dataFormat);
		return sf.format(new Date(timeStamp * 1000L));

	}

	// 弹出提示框
	public void showMsg(String title, String msg1, String msg2) {
		// The title becomes the first line of the message, and each non-empty extra text goes on
		// its own line: ("付款结果：", "", "付款成功！") gives the title, a newline, then 付款成功！. The
		// dialog's own title is always 提示.
		String str = title;
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}
}
