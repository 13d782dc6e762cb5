/*
 * Binds each car order into a list row that shows its contract id, state, car name, colours and
 * price, and picks which action buttons and message appear from the contract state text. getView
 * reuses a recycled row or inflates one, rebinds the shared view fields to that row, resets
 * visibility and widths, then applies the branch for the state. The cancel and refund buttons open
 * dialogs whose confirm handlers POST salesContractId, a numeric contractState and a reason to
 * updateSalesContractState. The tapped row's contract id is stored in a field when the button is
 * pressed and read again when its dialog is confirmed. A confirmed cancel also writes the new
 * state into the list and redraws.
 */
package com.ixnezo.project.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnezo.project.bean.MyCarOrderListBean;
import com.ixnezo.project.util.MoneyUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yjlc.qinghong.R;

import java.util.ArrayList;

/**
 * 全部订单适配
 * 
 */
public class MyCarOrderAllAdapter extends BaseAdapter {

		/**
		 * Held by reference; the cancel handler writes the new state straight into these elements,
		 * so the caller's list sees it too.
		 */
		private ArrayList<MyCarOrderListBean.OrderLineDetail> list;
		private Context mContext;
		/**
		 * These fields point only at the views of the row bound by the latest getView call and are
		 * reassigned on every call, so the click handlers read order data from list by position
		 * instead.
		 */
		private TextView tv_contractState, tv_contractId, tv_carPrice,
				tv_carName, tv_storeType,tv_cancle_order,tv_others,tv_apply_for_refund,
				 tv_pay_now, tv_totle_order_money;
		private View v_view1;
		/**
		 * Base address; the endpoint name is appended to it, giving url_new +
		 * "updateSalesContractState" for both cancel and refund.
		 */
		private String url_new="http://192.168.0.112:8080/tengda/newApi/";
		/**
		 * Written when cancel or refund is tapped and read when that dialog is confirmed, so it
		 * holds the id of the row whose button opened the most recent dialog.
		 */
		private String salesContractId;
		/**
		 * Reason picked in the refund dialog; null until the user taps an option.
		 */
		private String itemString;
		private Activity mActivity;

		/**
		 * AlertDialog.Builder is given this same context, so it has to be one that can host a
		 * dialog, such as an Activity.
		 */
		public MyCarOrderAllAdapter(Context mContext, ArrayList<MyCarOrderListBean.OrderLineDetail> list) {
			super();
			this.list = list;
			this.mContext = mContext;
		}
		
		

		@Override
		public long getItemId(int position) {
			// Row ids are plain positions, so an id changes when items before it are removed.
			return position;}

		@Override
		public int getCount() {
			return list.size();}
		@Override
		public Object getItem(int position) {
			return list.get(position);}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			// No holder is stored in the tag, so every view is looked up again with findViewById
			// on each bind.
			if (convertView != null) {
				view = convertView;
			} else {
				view = View.inflate(mContext, R.layout.item_my_car_order_all, null); 
			}
			tv_contractState = (TextView) view.findViewById(R.id.tv_contractState);
			tv_contractId = (TextView) view.findViewById(R.id.tv_contractId);
			tv_carPrice = (TextView) view.findViewById(R.id.tv_carPrice);
			tv_carName = (TextView) view.findViewById(R.id.tv_carName);
			tv_storeType = (TextView) view.findViewById(R.id.tv_storeType);
			tv_pay_now = (TextView) view.findViewById(R.id.tv_pay_now);
			v_view1 = view.findViewById(R.id.v_view1);
			tv_cancle_order = (TextView) view.findViewById(R.id.tv_cancle_order);
			tv_others = (TextView) view.findViewById(R.id.tv_others);
			tv_others.setClickable(true);
			tv_apply_for_refund = (TextView) view.findViewById(R.id.tv_apply_for_refund);
			tv_contractId.setText(list.get(position).salesContractId);
			tv_contractState.setText(list.get(position).contractState);
			tv_carName.setText(list.get(position).carFullName);
			// Example: outsideColor 白 and insideColor 黑 show "外观内饰：白/黑".
			tv_storeType.setText("外观内饰："+list.get(position).outsideColor+"/"+list.get(position).insideColor);
			// carSellingPrice is turned into a string, formatted by MoneyUtil.getPriceWan, and
			// shown with 万 appended.
			tv_carPrice.setText(MoneyUtil.getPriceWan(String.valueOf(list.get(position).carSellingPrice))+"万");
			/**
			 * 不同合同状态下根据实际情况设置不同布局
			 */
			// 复用的行先恢复各按钮的显示和宽度
			tv_cancle_order.setVisibility(View.VISIBLE);
			tv_pay_now.setVisibility(View.VISIBLE);
			tv_apply_for_refund.setVisibility(View.VISIBLE);
			tv_others.setVisibility(View.VISIBLE);
			v_view1.setVisibility(View.VISIBLE);
			// setWidth(0) in the 付款审核 and 已退款 branches pins the max width at zero, so a recycled
			// row must have it lifted here before any branch runs, or those buttons stay collapsed
			// for every later order bound to it.
			tv_pay_now.setMaxWidth(Integer.MAX_VALUE);
			tv_apply_for_refund.setMaxWidth(Integer.MAX_VALUE);
			// States are matched on their exact text. A state not listed below keeps every control
			// visible as reset above. For 待付款, pay and cancel show while refund and the message
			// are hidden.
			if (list.get(position).contractState.equals("待付款")){
				tv_apply_for_refund.setVisibility(View.GONE);
				tv_pay_now.setVisibility(View.VISIBLE);
				tv_cancle_order.setVisibility(View.VISIBLE);
				tv_others.setVisibility(View.GONE);
			}
				else if (list.get(position).contractState.equals("待付尾款")){
						// 待付尾款 and 已付定金 keep the refund button, hide cancel and pay, and point the
						// user to sales for the balance.
						tv_cancle_order.setVisibility(View.GONE);
						tv_pay_now.setVisibility(View.GONE);
						tv_others.setText("支付尾款请联系销售人员。");
						
					}	
				else if (list.get(position).contractState.equals("已付定金")){
						tv_cancle_order.setVisibility(View.GONE);
						tv_pay_now.setVisibility(View.GONE);
						tv_others.setText("支付尾款请联系销售人员。");
						
					}	
				else if (list.get(position).contractState.equals("待提车")){
					// From 待提车 onward, only the message is left; cancel, pay and refund are all
					// hidden.
					tv_cancle_order.setVisibility(View.GONE);
					tv_pay_now.setVisibility(View.GONE);
					tv_apply_for_refund.setVisibility(View.GONE);
					tv_others.setText("感谢您的信任，请到指定门店提车！");
					
				}			
					else if (list.get(position).contractState.equals("待自提")){
						tv_cancle_order.setVisibility(View.GONE);
						tv_pay_now.setVisibility(View.GONE);
						tv_apply_for_refund.setVisibility(View.GONE);
						tv_others.setText("感谢您的信任，请到指定门店提车！");
						
					}		
						else if (list.get(position).contractState.equals("已交车")){
						tv_cancle_order.setVisibility(View.GONE);
						tv_pay_now.setVisibility(View.GONE);
						tv_apply_for_refund.setVisibility(View.GONE);
						tv_others.setText("星河车行欢迎您再次光临！");
							
						}
							else if (list.get(position).contractState.equals("已取消")){
								tv_cancle_order.setVisibility(View.GONE);
								tv_pay_now.setVisibility(View.GONE);
								tv_apply_for_refund.setVisibility(View.GONE);
								tv_others.setText("此订单已取消，欢迎选购其他车辆。");
								
							}
							else if (list.get(position).contractState.equals("退款审核")){
								tv_cancle_order.setVisibility(View.GONE);
								tv_pay_now.setVisibility(View.GONE);
								tv_apply_for_refund.setVisibility(View.GONE);
								tv_others.setText("我们已收到您的退款请求，请等待退款，如有疑问请联系客服。");
								
							}
								else if (list.get(position).contractState.equals("退款中")){
									tv_cancle_order.setVisibility(View.GONE);
									tv_pay_now.setVisibility(View.GONE);
									tv_apply_for_refund.setVisibility(View.GONE);
									tv_others.setText("您的退款审核已通过，财务将尽快为您退款，如有疑问请联系客服。");
								}	
								
								
								else if (list.get(position).contractState.equals("付款审核不通过")){
									tv_cancle_order.setVisibility(View.GONE);
									tv_pay_now.setVisibility(View.GONE);
									tv_apply_for_refund.setVisibility(View.GONE);
									tv_others.setText("您的付款审核未通过，如有疑问请联系客服。");
								}
								
								
								
								else if (list.get(position).contractState.equals("付款审核")){
									// Pay and refund are collapsed by zero width rather than GONE,
									// and the divider is hidden, which leaves cancel and the
									// transfer instructions.
									tv_cancle_order.setVisibility(View.VISIBLE);
									tv_pay_now.setWidth(0);
									tv_apply_for_refund.setWidth(0);
									v_view1.setVisibility(View.GONE);
									tv_others.setText("请将车款汇入指定账户，联系客服确认。");
								}

								else if (list.get(position).contractState.equals("已退款")){
									// Same collapse as 付款审核, but cancel is hidden too, so only the
									// message remains.
									tv_cancle_order.setVisibility(View.GONE);
									tv_pay_now.setWidth(0);
									tv_apply_for_refund.setWidth(0);
									v_view1.setVisibility(View.GONE);
									tv_others.setText("您的退款已经退还到您的账户，请联系客服确认。");
								}	
								tv_cancle_order.setFocusable(true);
								tv_others.setFocusable(true);
								// A new listener is set on each bind, so the captured position
								// always matches the order currently shown in this row.
								tv_cancle_order.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										//记录当前订单的合同ID
										salesContractId = list.get(position).salesContractId;											//弹出对话框确认是否取消订单
										AlertDialog.Builder builder = new AlertDialog.Builder(mContext);				//Builder 对象主要是为了方便创建 Dialog对象
										builder.setTitle("提示：");
								        builder.setMessage("取消订单后订单将无法支付，您是否要取消订单?");
										// Declining only shows a toast; no request is sent.
										builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												Toast.makeText(mContext, "订单未取消", Toast.LENGTH_SHORT).show();
												
											}
										});
										
										builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												//取消订单
												HttpUtils httpUtils = new HttpUtils();
												// The confirm handler sends contractState 9 with an
												// empty reason. On success the row shows the order as
												// cancelled.
												RequestParams params = new RequestParams();			
												params.addBodyParameter("salesContractId",salesContractId);	
												params.addBodyParameter("contractState","9");
												params.addBodyParameter("reason", "");
												// The request runs asynchronously, and its callback
												// decides what the user sees once the server
												// answers.
												httpUtils.send(HttpRequest.HttpMethod.POST, url_new+"updateSalesContractState",params,	new RequestCallBack<String>() {
													@Override
													public void onFailure(HttpException arg0, String arg1) {
														Toast.makeText(mContext, "订单取消失败", Toast.LENGTH_SHORT).show();
													}
														@Override
														public void onSuccess(ResponseInfo<String> responseInfo) {
															String result=responseInfo.result;
															// Only an exact "true" body counts as success; any
															// other body shows the failure toast. Setting the
															// state to 已取消 and calling notifyDataSetChanged
															// reruns getView, which then takes the 已取消 branch
															// and hides all buttons.
															if ("true".equals(result)) {
																list.get(position).contractState = "已取消";
																notifyDataSetChanged();
																Toast.makeText(mContext, "订单已经取消，稍后请刷新页面。", Toast.LENGTH_SHORT).show();
															} else {
																Toast.makeText(mContext, "订单取消失败", Toast.LENGTH_SHORT).show();
															}
														}
													});												
											}
										});
										
										builder.show();
										
									}
								});
							
								tv_apply_for_refund.setOnClickListener(new View.OnClickListener(){
									@Override
									public void onClick(View v) {
										//记录当前订单的合同ID
										salesContractId = list.get(position).salesContractId;
										// Cleared on every opening so that a reason picked in an
										// earlier dialog is never sent for this order.
										itemString = null;
										//申请退款以后弹出一个选择项
										AlertDialog.Builder builder = new AlertDialog.Builder(mContext);				//Builder 对象主要是为了方便创建 Dialog对象
										builder.setTitle("退款原因：");   
										final String[] items = new String[]{"找到更低价的车","暂时不想买车了","提车需要等待时间太久","尾款支付遇到问题"};			//退款原因选项
										// -1 starts with no item checked, so itemString stays null
										// until a tap. Each tap overwrites it; for example, which
										// = 2 stores "提车需要等待时间太久".
										builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener(){			//创建一个可提供单选功能的对话框。
									   
											@Override
											public void onClick(DialogInterface dialog, int which) {				//记录是哪个item被选中
												   itemString=items[which];
											}
										});
										
										
										
										builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												//申请退款，未选择原因时使用第一项
												String reason = itemString != null ? itemString : items[0];
												HttpUtils httpUtils = new HttpUtils();
												RequestParams params = new RequestParams();			
												params.addBodyParameter("salesContractId",salesContractId);	
										        // Refund requests send state code 10 along with the
										        // chosen reason, where cancel sends 9.
										        params.addBodyParameter("contractState","10");
										        params.addBodyParameter("reason", reason);
										        System.out.println(reason+"hkdfhskfhskfhsfhsddkfh");
												// On success only a toast asks the user to refresh.
												// The list itself is not changed.
												httpUtils.send(HttpRequest.HttpMethod.POST, url_new+"updateSalesContractState",params,	new RequestCallBack<String>() {
													@Override
													public void onFailure(HttpException arg0, String arg1) {
														Toast.makeText(mContext, "申请退款失败", Toast.LENGTH_SHORT).show();
													}
														@Override
														public void onSuccess(ResponseInfo<String> responseInfo) {
															String result=responseInfo.result;
															System.out.println("退款结果："+result);
															// Same exact "true" test as cancel; either way the
															// row is left unchanged.
															Toast.makeText(mContext, "true".equals(result) ? "申请退款成功请刷新页面" : "申请退款失败", Toast.LENGTH_SHORT).show();
														}
													});												
											}
										});
										
										
										builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
											Toast.makeText(mContext, "未退款", Toast.LENGTH_SHORT).show();
											}
										});
										
										builder.show();
										
									}
								});
								
									tv_pay_now.setFocusable(true);
									// Pay now starts no payment here; it only tells the user to
									// finish payment from the order detail screen.
									tv_pay_now.setOnClickListener(new View.OnClickListener() {
		
										@Override
										public void onClick(View v) {
											Toast.makeText(mContext, "请点击进入订单详情完成支付", Toast.LENGTH_SHORT).show();
										}
									});
							return view;
							}

	}
