/*
 * Shows one car-seeking listing chosen by the "carId" extra. It also lets the user follow the
 * poster, favourite or share the listing, and move it through deposit and deal states. initData
 * first binds any cached detail and then asks the network for fresh data. Pull-down refresh
 * repeats that request, and every successful response rebinds through bindData, which stores it in
 * the shared data field. The follow button, the overflow popup and the status actions all read and
 * change data. They update local state only when the server reports success. A successful status
 * change also sends the "action_qinghong_publish_car_find_status_change" broadcast.
 */
package com.ixnezo.project.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.QH_FindCarInfo;
import com.ixnezo.project.config.CacheManager;
import com.ixnezo.project.dao.ShareUtils;
import com.ixnezo.project.util.MoneyUtil;
import com.ixnezo.util.SystemAction;
import com.ixnezo.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yjlc.qinghong.R;

/**
 * 寻车详情
 * 
 */
public class FindCarDetailActivity extends BaseActivity
{
	/**
	 * Stays null until the cache or the network supplies a detail. showMenu and share check for
	 * null first; the popup handlers rely on showMenu having checked.
	 */
	private QH_FindCarInfo data;
	private String carId;
	/**
	 * Comes from the intent and defaults to false. returnDjOrDeal sets it to true after a deposit
	 * is taken, which shows the deal entry the next time the menu opens.
	 */
	private boolean canDeal;// 能否交易
	private TextView tvName;
	private TextView tvCarNo;
	private TextView tvDateTime;
	private TextView tvCity;// 所在城市
	private TextView tvPickSelf;// 自提

	// 车辆需求
	private TextView tvCarType;// 车型
	private TextView tvCarMode;// 车辆型号
	private TextView tvPriceGuide;// 指导价
	private TextView tvPriceDeal;// 成交价
	private TextView tvColor;// 外观颜色
	private TextView tvSellerArea;// 卖方区域
	private TextView tvValidateDate;// 有效期

	private TextView tvMark;// 备注
	private TextView tvDealTime;

	private ImageView ivIconHeader;
	private TextView tvLinkManName;
	private TextView tvPhone;
	private View btnPhone;
	private TextView btnCollect;
	PullToRefreshScrollView refreshScrollView;

	// 弹出菜单
	private PopupWindow popuMenu;
	/**
	 * Favourite label inside the popup. It is null until showMenu first builds the popup, and
	 * setCollectStatus does nothing while it is null.
	 */
	private TextView tvCollect;
	private View layoutDj;
	private TextView tvDj;
	private View lineDj;
	private View layoutDeal;
	private View lineDeal;

	// 分享工具
	private ShareUtils shareUtils;

	@Override
	protected View setContentLayoutView()
	{
		return getLayoutInflater().inflate(R.layout.activity_find_car_detail,
				null);
	}

	/**
	 * Looks up every view and attaches the phone, follow and pull-to-refresh listeners. initViews
	 * calls this before anything is bound.
	 */
	private void bindViews()
	{
		tvName = (TextView) findViewById(R.id.tvName);
		tvCarNo = (TextView) findViewById(R.id.tvCarNo);
		tvDateTime = (TextView) findViewById(R.id.tvDateTime);
		tvCity = (TextView) findViewById(R.id.tvCity);
		tvPickSelf = (TextView) findViewById(R.id.tvPickSelf);
		// 车辆需求
		tvCarMode = (TextView) findViewById(R.id.tvCarMode);// 车辆型号
		tvCarType = (TextView) findViewById(R.id.tvCarType);// 车型

		tvPriceGuide = (TextView) findViewById(R.id.tvPriceGuide);// 指导价
		tvPriceDeal = (TextView) findViewById(R.id.tvPriceDeal);// 期望价
		tvColor = (TextView) findViewById(R.id.tvColor);// 外观颜色
		tvSellerArea = (TextView) findViewById(R.id.tvSellerArea);// 卖方区域
		tvValidateDate = (TextView) findViewById(R.id.tvValidateDate);// 有效期

		tvMark = (TextView) findViewById(R.id.tvMark);// 备注
		tvDealTime = (TextView) findViewById(R.id.tvDealTime);// 成交时间
		// 联系人
		ivIconHeader = (ImageView) findViewById(R.id.ivIconHeader);
		tvLinkManName = (TextView) findViewById(R.id.tvLinkManName);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		btnPhone = findViewById(R.id.btnPhone);
		btnCollect = (TextView) findViewById(R.id.btnCollect);
		btnPhone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Dials whatever number bindData last put in tvPhone.
				SystemAction.callTel(context, tvPhone.getText().toString(),
						false, "");
			}
		});
		btnCollect.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (data != null)
				{
					// isFollow 1 means already followed, so the request sends 2 to unfollow. Any
					// other value sends 1 to follow.
					int collectType = (data.isFollow == 1) ? 2 : 1;
					dao.followseller(data.createId, collectType,
							new RequestCallBack<String>()
							{
								@Override
								public void finish(NetResponse<String> result)
								{
									// start disabled the button to block repeat taps. It is
									// re-enabled after every response, whether it succeeded or
									// failed.
									btnCollect.setEnabled(true);
									if (result.netMsg.success)
									{
										// Flips the local flag only on success, e.g. 1 becomes 2
										// and the label changes from 取消 to 关注.
										data.isFollow = (data.isFollow == 1) ? 2
												: 1;
										setFollerStatus();
									}
								}

								@Override
								public void start()
								{
									btnCollect.setEnabled(false);
								}
							});
				}
			}
		});

		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview_refresh);
		refreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
				{
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView)
					{
						// Pull-down reloads from the network. getNetData's callback ends the
						// refresh animation.
						getNetData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView)
					{

					}
				});
	}

	/**
	 * A null detail is ignored, so a cache miss or an empty response leaves the screen as it was.
	 */
	private void bindData(QH_FindCarInfo detailData)
	{
		if (detailData != null)
		{
			this.data = detailData;
			tvName.setText(data.carModelName + ",卖" + data.city);
			tvCarNo.setText(data.carId);
			tvDateTime.setText(TimeUtil.getDateTimeMini(data.createTime));
			tvCity.setText(data.city);

			// Only an exact "Y" shows the self-pickup tag; anything else, including null, hides
			// it.
			if ("Y".equals(data.isSelfPickup))
			{
				tvPickSelf.setVisibility(View.VISIBLE);
			}
			else
			{
				tvPickSelf.setVisibility(View.GONE);
			}

			tvCarType.setText(data.carType);
			tvCarMode.setText(data.carModelName);
			// Both prices go through MoneyUtil.getPriceWan, and the 万 unit is appended here.
			tvPriceGuide.setText(MoneyUtil.getPriceWan(data.guidePrice) + "万");
			tvPriceDeal.setText(MoneyUtil.getPriceWan(data.dealPrice) + "万");
			tvColor.setText(data.outsideColor + "/" + data.insideColor);
			tvSellerArea.setText(data.city);
			tvValidateDate.setText(data.validDay);
			tvMark.setText(data.remark);
			// An empty or null deal time shows 未成交 instead.
			tvDealTime
					.setText(TextUtils.isEmpty(data.dealTimeStr) ? "未成交"
							: data.dealTimeStr);
			// 联系人
			ImageLoader.getInstance().displayImage(data.userHeader,
					ivIconHeader, CacheManager.getUserHeaderDisplay());
			tvLinkManName.setText(data.userName);
			tvPhone.setText(data.userPhone);
			// Has no effect until the popup exists. showMenu calls it again each time the popup
			// opens.
			setCollectStatus();
			setFollerStatus();
		}
	}

	private void setCollectStatus()
	{
		if (tvCollect != null && data != null)
		{
			if (data.isStore == 1)
			{
				tvCollect.setText("取消收藏");
			}
			else
			{
				tvCollect.setText("收藏");
			}
		}
	}

	private void setFollerStatus()
	{
		if (btnCollect != null && data != null)
		{
			if (data.isFollow == 1)
			{
				btnCollect.setText("取消");
			}
			else
			{
				btnCollect.setText("关注");
			}
		}
	}

	@Override
	protected void initViews()
	{
		bindViews();
		// carId must be set here because initData's cache and network lookups both use it.
		carId = getIntent().getStringExtra("carId");
		canDeal = getIntent().getBooleanExtra("canDeal", false);
	}

	@Override
	protected void initData()
	{
		// The cached copy fills the screen first. A successful network reply then replaces it
		// through the same bindData.
		getCache();
		getNetData();
	}

	/**
	 * 打开寻车详情
	 * 
	 * @param context
	 * @param carId
	 */
	public static void startActivity(Context context, String carId)
	{
		Intent intent = new Intent(context, FindCarDetailActivity.class);
		intent.putExtra("carId", carId);
		context.startActivity(intent);
	}

	/**
	 * 打开寻车详情，并传入能否交易
	 * 
	 * @param context
	 * @param carId
	 * @param canDeal
	 */
	public static void startActivity(Context context, String carId,
			boolean canDeal)
	{
		Intent intent = new Intent(context, FindCarDetailActivity.class);
		intent.putExtra("carId", carId);
		intent.putExtra("canDeal", canDeal);
		context.startActivity(intent);
	}

	private void getCache()
	{
		// May return null when nothing is cached; bindData ignores that.
		QH_FindCarInfo detailData = dao.carquestdetailCache(this.carId);
		bindData(detailData);
	}

	private void getNetData()
	{
		dao.carquestdetail(carId, new RequestCallBack<QH_FindCarInfo>()
		{
			// 加载完成
			@Override
			public void finish(NetResponse<QH_FindCarInfo> result)
			{
				// Ends the refresh on every response, so the indicator also stops after a failure.
				refreshScrollView.onRefreshComplete();
				if (result.netMsg.success)
				{
					bindData(result.content);
				}
			}

			// 开始加载数据
			@Override
			public void start()
			{
			}
		});
	}

	@Override
	protected void setActionBarDetail()
	{
		btnRight.setImageResource(R.drawable.cy_more);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showMenu(v);
			}
		});
	}

	/**
	 * 显示菜单
	 * 
	 * @param v
	 */
	private void showMenu(View v)
	{
		if (data == null)
		{
			// The menu depends on data, so it is refused until the cache or the network has
			// supplied it.
			showToast("数据尚未加载完成，请稍后操作");
		}
		else
		{
			if (popuMenu == null)
			{
				// The popup is built once and reused, so its view fields are filled only on the
				// first open.
				ViewGroup popuWindowView = (ViewGroup) ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.item_car_detail_menu, null);

				popuMenu = new PopupWindow(popuWindowView, (int) getResources()
						.getDimension(R.dimen.car_detail_menu_width),
						ViewGroup.LayoutParams.WRAP_CONTENT, true);

				// Setting a background lets the PopupWindow react to outside touches and dismiss
				// itself.
				popuMenu.setBackgroundDrawable(context.getResources()
						.getDrawable(R.color.Gray_30));

				// 使控件可以点击
				popuMenu.setFocusable(true);
				// 设置弹出窗体可点击
				popuMenu.setOutsideTouchable(true);

				// 收藏
				popuWindowView.findViewById(R.id.layoutCollect)
						.setOnClickListener(this);
				// This btnCollect id is looked up in the popup's own layout and is separate from
				// the follow button of the same name.
				tvCollect = ((TextView) popuWindowView
						.findViewById(R.id.btnCollect));

				popuWindowView.findViewById(R.id.layoutShare)
						.setOnClickListener(this);

				// 定金
				layoutDj = popuWindowView.findViewById(R.id.layoutDj);
				tvDj = (TextView) popuWindowView.findViewById(R.id.tvDj);
				lineDj = popuWindowView.findViewById(R.id.lineDj);

				// 成交
				layoutDeal = popuWindowView.findViewById(R.id.layoutDeal);
				lineDeal = popuWindowView.findViewById(R.id.lineDeal);

				layoutDj.setOnClickListener(this);
				layoutDeal.setOnClickListener(this);
			}

			// Refreshes the favourite label on every open, because collect may have changed
			// isStore since the last one.
			setCollectStatus();

			// Shows the popup anchored below the tapped action-bar button.
			if (!popuMenu.isShowing()) {
				// 以下拉的方式显示
				popuMenu.showAsDropDown(v);
			}
			
			// 定金
			if (!data.operFlag || "DEAL".equals(data.status))
			{
				// With no operFlag, or once the listing is DEAL, the deposit and deal entries and
				// their dividers are hidden.
				layoutDj.setVisibility(View.GONE);
				lineDj.setVisibility(View.GONE);
				layoutDeal.setVisibility(View.GONE);
				lineDeal.setVisibility(View.GONE);
			}
			else
			{
				// The deal entry shows only where trading is allowed or a deposit was taken here.
				layoutDeal.setVisibility(canDeal ? View.VISIBLE : View.GONE);
				lineDeal.setVisibility(canDeal ? View.VISIBLE : View.GONE);
				// The label is set only for RELEASE and DEPOSIT. Any other status keeps whatever
				// label the layout or the previous open set.
				if ("RELEASE".equals(data.status))
				{
					tvDj.setText("收定金");
				}
				else if ("DEPOSIT".equals(data.status))
				{
					tvDj.setText("退定金");
				}
			}

		}
	}

	@Override
	public void onClick(View v)
	{
		// The popup is dismissed before any action, so it closes whichever entry was tapped.
		super.onClick(v);
		if (popuMenu != null && popuMenu.isShowing())
		{
			popuMenu.dismiss();
		}
		switch (v.getId())
		{
		case R.id.layoutCollect:
			collect();
			break;
		case R.id.layoutShare:
			if (shareUtils == null)
			{
				shareUtils = new ShareUtils(context);
			}
			share();
			break;
		case R.id.layoutDj:// 点击定金后的状态为RELEASE，就要操作定金比状态为DEPOSIT，要操作退定金
			// RELEASE asks for confirmation and then sends type 1. DEPOSIT sends type 2 with no
			// prompt. Any other status does nothing.
			if ("RELEASE".equals(data.status))
			{
				new AlertDialog.Builder(context)
						.setTitle("提示")
						.setMessage(
								"确定收取定金后，当前寻车信息状态将变更为\"已收定金\"状态，请在\"寻车交易\"中继续操作其它状态。")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int which)
									{
										// 收取定金
										returnDjOrDeal(1);
									}
								}).setNegativeButton("取消", null).show();
			}
			else if ("DEPOSIT".equals(data.status))
			{
				returnDjOrDeal(2);
			}

			break;
		case R.id.layoutDeal:
			// Type 3 marks the listing as dealt and takes no confirmation.
			returnDjOrDeal(3);
			break;
		}
	}

	private void share()
	{
		if (data != null)
		{
			// Builds the share text one field per line. The model, prices, colours, city and
			// remark are repeated from the detail view.
			StringBuilder contentSB = new StringBuilder();
			String line = "\n";
			contentSB.append("寻").append(data.carModelName).append("，卖").append(data.city).append(line);
			
			// 详细车辆信息
			contentSB.append(data.carType).append(line);
			contentSB.append("对应车型：").append(data.carModelName).append(line);
			contentSB.append("指导价：").append(MoneyUtil.getPriceWan(data.guidePrice)).append("万").append(line);
			contentSB.append("提车价格：").append(MoneyUtil.getPriceWan(data.dealPrice)).append("万").append(line);
			contentSB.append("外观/内饰：").append(data.outsideColor).append("/").append(data.insideColor).append(line);
			contentSB.append("上牌城市：").append(data.city).append(line);
			
			contentSB.append("备注：").append(data.remark).append(line);

			// The share title is the app_name string from the com.ixnezo resources.
			shareUtils.showShareMenu(getResources().getString(com.ixnezo.R.string.app_name), contentSB.toString());
		}
	}

	// 收藏
	private void collect()
	{
		// isStore 1 means the listing is already a favourite. Any other value adds it through
		// storecarinfo, otherwise deletecarinfo removes it.
		if (data.isStore != 1)
		{
			dao.storecarinfo(carId, 2, new RequestCallBack<String>()
			{
				@Override
				public void finish(NetResponse<String> result)
				{
					if (result.netMsg.success)
					{
						// Marks the listing as a favourite only after the server agrees, then
						// relabels the popup entry.
						data.isStore = 1;
						setCollectStatus();
					}
				}

				@Override
				public void start()
				{
				}
			});
		}
		else
		{
			dao.deletecarinfo(carId, 2, 2, new RequestCallBack<String>()
			{

				@Override
				public void finish(NetResponse<String> result)
				{
					if (result.netMsg.success)
					{
						data.isStore = 2;
						setCollectStatus();
					}
				}

				@Override
				public void start()
				{
				}
			});
		}

	}

	/**
	 * On success, type 1 moves the status to DEPOSIT and allows dealing, 2 returns it to RELEASE,
	 * and 3 sets DEAL. Then it broadcasts the change. The menu reflects the new status the next
	 * time it opens.
	 */
	private void returnDjOrDeal(final int type)
	{
		dao.carqueststatus(carId, type, new RequestCallBack<String>()
		{
			@Override
			public void finish(NetResponse<String> result)
			{
				if (result.netMsg.success)
				{
					switch (type)
					{
					case 1:
						data.status = "DEPOSIT";// 已收定金
						canDeal = true;
						break;
					case 2:
						data.status = "RELEASE";// 已发布
						break;
					case 3:
						data.status = "DEAL";// 已成交
						break;
					}
					// Any receiver registered for this action is told that a listing's status
					// changed.
					sendBroadcast(new Intent(
							"action_qinghong_publish_car_find_status_change"));
				}
			}

			@Override
			public void start()
			{

			}
		});
	}
}
