/*
 * Shows one car source's details, fetched two ways from the same "carStoreId" intent extra. One
 * path posts that id with the account id to the getCarSourceDetails endpoint and parses the JSON
 * with Gson into QH_CarDetail_New. It then fills the text views and builds an endlessly swiping
 * image pager with one indicator dot per image; pulling down repeats this request. The other path
 * reads a QH_CarDetail record from the dao cache and then from the network into the shared field
 * data, which the collect button, the popup menu, sharing and the deposit and deal actions all
 * read and update. The local status and collect flag change only after the server reports success,
 * and status changes are then broadcast.
 */
package com.ixnezo.project.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ixnezo.net.NetResponse;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.QH_CarDetail;
import com.ixnezo.project.bean.QH_CarDetail_New;
import com.ixnezo.project.bean.QH_CarInfo_Details;
import com.ixnezo.project.dao.ShareUtils;
import com.ixnezo.project.util.MoneyUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yjlc.qinghong.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 车源详情
 */
@SuppressLint("SimpleDateFormat")
public class CarDetailActivity extends BaseActivity {

	// 网络数据
	QH_CarDetail data;
	private String carId;
	private String carModelId;
	private String carModelName;
	private String carLineName;
	private String configName;

	//车源新的接口字段
	private String carStoreId;// 车源id
	private String carFullName;
	private int carSellingprice;
	private String carModelDesc;
	private int guidePrice;
	private String storeName;
	private String carSourceType;
	private String carSourceType2;
	private String outsideColor;
	private String insideColor;
	private String carStoreId2;
	private String storeType;
	private String storeName2;
	private int carSellingPrice2;
	private String outsideColor2;
	private String insideColor2;
	private int guidePrice2;
	private String carImgName;
	private int earnestMoney;//首付金额
	private String expectedTime;//过户时间
	private String emissions;//排量
	private String fuel;//燃料
	private String drive;//驱动
	private String carDescription;//车源描述
	private String dimension;
	private ArrayList<String> carImgList;
	private String carBrandName;
	private String salesTerritories;

	// 分享
	private ShareUtils shareUtils;
	// 菜单PopupWindow
	private PopupWindow popuMenu;
	//收藏
	private TextView tvCollect;
	// 定金
	private View layoutDj;
	private TextView tvDj;
	private View lineDj;
	// 成交
	private View layoutDeal;
	private View lineDeal;
	/**
	 * Set only from operFlag of a successful network result in getCache; while false, showMenu
	 * hides the deposit and deal rows.
	 */
	private boolean canDeal;

	private int transitCarCount;// 在途车辆数量
	private int nowCarCount;// 现车数量
	private int skuCount;

	private PullToRefreshScrollView refreshScrollView;//下拉刷新
	private TextView tvName;
	private TextView tv_storeType;
	private TextView tv_carSourceType;
	private TextView tv_emissions;
	private TextView tv_fuel;
	private TextView tv_formalitiesDays;
	private TextView tvPriceGuide;
	private TextView tv_drive;
	private TextView tv_carDescription;
	private TextView tvcarSellingprice;
	private TextView tvSellerArea;
	private TextView tv_front_money;
	private TextView tvMark;
	private TextView tvDealTime;
	private TextView tv_shops;
	private TextView tv_inside_outside;
	private TextView tv_time;
	private View tv_view;
	private LinearLayout ll_detail_points;
	private ViewPager vp_cardetail;
	private ArrayList<ImageView> vpArrayList;
	/**
	 * Base address of the newer API; requestNetData appends the endpoint name to it.
	 */
	private String url_new = "http://203.0.113.10:8080/example/newApi/";
	private String estimatedArrivetime;

	/**
	 * Drawable ids that bindViews turns into vpArrayList, one ImageView per id.
	 */
	private int[] imagerId = { R.drawable.viewpager001, R.drawable.viewpager002,R.drawable.viewpager003 };
	private TextView tv_collect_ylx;
	private TextView tv_preordain_ylx;
	private ImageView iv_ylx_back;
	private TextView tv_tel_phone_ylx;
	private String banner_url;
	/**
	 * Index into carImgList of the page last selected, computed as position modulo the image
	 * count; banner_url holds that image's URL.
	 */
	private int newPosition;
	private int front_MONEY;
	private QH_CarInfo_Details fromJson;
	private QH_CarDetail_New datas;
	private String dateString;


	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.activity_car_detail, null);
	}

	@Override
	protected void initData() {
		// Fills data for the collect, menu and share actions, separately from the detail request
		// that bindViews starts.
		getCache();// 获取缓存
	}

	@Override
	protected void initViews() {
		bindViews();// 其他findviewbyid查找的组件
	}

	private void bindViews() {
		// Starts the detail request; its callbacks use tv_preordain_ylx and refreshScrollView,
		// which are assigned further down in this method.
		getCarDatas();
		iv_ylx_back = (ImageView) findViewById(R.id.iv_ylx_back);
		iv_ylx_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 联系方式
		tv_tel_phone_ylx = (TextView) findViewById(R.id.tv_tel_phone_ylx);
		// 收藏
		tv_collect_ylx = (TextView) findViewById(R.id.tv_collect_ylx);
		// 预约
		tv_preordain_ylx = (TextView) findViewById(R.id.tv_preordain_ylx);
		// 联系方式
		tv_tel_phone_ylx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyTelDialog my_tel_dialog = new MyTelDialog(CarDetailActivity.this);
				my_tel_dialog.show();
			}
		});
		//收藏事件
		tv_collect_ylx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 收藏、取消收藏
				if (data == null) {
					showToast("数据尚未加载完成，请稍后操作");
				} else if (data.isStore == 1 ) {
				tv_collect_ylx.setBackgroundResource(R.drawable.ylx_collect1);
					collect();
					} else {
				tv_collect_ylx.setBackgroundResource(R.drawable.ylx_collect2);
					collect();
				}
			}
		});
		//预约
		tv_preordain_ylx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Booking passes the car source id on; the button is made unclickable when loading
				// fails or the result is not "true", and made clickable again after a successful
				// load.
				Intent intent = new Intent();
				intent.putExtra("carStoreId", carStoreId);
				intent.setClass(getApplicationContext(), BookingCarsActivity.class);
				startActivity(intent);

			}
		});
		// 下拉刷新
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview_refresh);
		// OnRefreshListener2 gives separate pull-down and pull-up callbacks; only pull-down
		// reloads.
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Clears the dots because the adapter built after the next successful response
				// adds one dot per image again; without this the dots would pile up on every
				// refresh.
				ll_detail_points.removeAllViews();
				getCarDatas();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				
			}
			
		});
		vpArrayList = new ArrayList<ImageView>();
		for (int i = 0; i < imagerId.length; i++) {
			//因为一个imageview 显示在不同的界面只会显示最后一个设置的图片资源，所以需要在这里放入一个list 集合中
			ImageView imageView = new ImageView(getApplicationContext());
			imageView.setBackgroundResource(imagerId[i]);
			vpArrayList.add(imageView);
		}

	}
	private void getCarDatas() {
		Intent intent = getIntent();
		// Same extra that getCache reads as carId and that startActivity writes.
		carStoreId = intent.getStringExtra("carStoreId");//车源id
		System.out.println("carStoreId--------------------------"+carStoreId);
		requestNetData(carStoreId);
	}
	private void requestNetData(String carStoreId) {
		String accountId = dao.getAccountid();
		
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Both ids go as form body fields of the POST.
		params.addBodyParameter("carStoreId", carStoreId);//车源id
		params.addBodyParameter("accountId", accountId);//用户id
		System.out.println("carStoreId---------"+carStoreId+"----------accountId:"+accountId);
		
		//车源详情
		http.send(HttpRequest.HttpMethod.POST,url_new+"getCarSourceDetails", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("请求车源详情失败鸟---------------");
				// A failed request disables booking, closes this screen and opens
				// NoNetWorkActivity in its place.
				tv_preordain_ylx.setClickable(false);// 可能拿不到车源的id。不能预约
				finish();
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), NoNetWorkActivity.class);
				startActivity(intent);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// A null body takes the same path as a failed request.
				if (result != null) {
					System.out.println("车源详情数据-------------"+result);
					// Stops the pull-down spinner before parsing, so a parse error still ends the
					// refresh.
					refreshScrollView.onRefreshComplete();
					processDatas(result);
				}else{
					tv_preordain_ylx.setClickable(false);// 可能拿不到车源的id。不能预约
					finish();
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), NoNetWorkActivity.class);
					startActivity(intent);
				}
			}

		});
	}

	/**
	 * On a "true" result, copies carSourceDetails into fields, binds every detail view and sets up
	 * the pager. Any exception, such as a missing carSourceDetails or an unparsable time, is
	 * printed by the catch at the end and skips every later step, so some views may stay unfilled.
	 */
	protected void processDatas(String result) {
		try {
			//车源详情页的页面
			Gson gson = new Gson();
			datas = gson.fromJson(result, QH_CarDetail_New.class);
			System.out.println("--------------------------datas车源详情："+datas);

			// If result is not "true", the server's message is shown, booking is turned off and the
			// views keep what they show.
			if(datas.result.equals("true")){
				carFullName = datas.carSourceDetails.carFullName;

				carSellingPrice2 =datas.carSourceDetails.carSellingprice;
				outsideColor2 = datas.carSourceDetails.outsideColor;
				insideColor2 = datas.carSourceDetails.insideColor;
				guidePrice2 = datas.carSourceDetails.guidePrice;
				storeName2 = datas.carSourceDetails.storeName;
				storeType = datas.carSourceDetails.storeType;
				carSourceType2 = datas.carSourceDetails.carSourceType;
				carStoreId2 = datas.carSourceDetails.carStoreId;

				carImgName = datas.carSourceDetails.carImgName;
				earnestMoney = datas.carSourceDetails.earnestMoney;//首付
				expectedTime= datas.carSourceDetails.expectedTime;//预计过户时间
				emissions = datas.carSourceDetails.emissions;//排量
				fuel = datas.carSourceDetails.fuel;
				drive = datas.carSourceDetails.drive;
				carDescription = datas.carSourceDetails.carDescription;//描述
				carImgList = datas.carSourceDetails.carImgList;
			}else{
				tv_preordain_ylx.setClickable(false);// 可能拿不到车源的id。不能预约
				showToast(datas.message);
				return;
			}

			// Views are looked up again on every response; ll_detail_points must be assigned
			// before CarDetailVPAdapter is built below, because its constructor adds the dots to
			// it.
			tvName = (TextView) findViewById(R.id.tvName);
			tv_storeType = (TextView) findViewById(R.id.tv_storeType);
			tv_carSourceType = (TextView) findViewById(R.id.tv_carSourceType);
			tvPriceGuide = (TextView) findViewById(R.id.tvPriceGuide);
			tvcarSellingprice = (TextView) findViewById(R.id.tvcarSellingprice);
			tv_front_money = (TextView) findViewById(R.id.tv_front_money);
			tv_time = (TextView) findViewById(R.id.tv_time);
			tv_emissions= (TextView) findViewById(R.id.tv_emissions);
			tv_fuel = (TextView) findViewById(R.id.tv_fuel);
			tv_drive = (TextView) findViewById(R.id.tv_drive);
			tv_carDescription = (TextView) findViewById(R.id.tv_carDescription);
			// 销售地区
			tvSellerArea = (TextView) findViewById(R.id.tvSellerArea);
			// 商家备注
			tvMark = (TextView) findViewById(R.id.tvMark);
			
			tv_inside_outside = (TextView) findViewById(R.id.tv_inside_outside);
			// 所属商铺
			tv_shops = (TextView) findViewById(R.id.tv_shops);
			//预计过户时间
			tv_formalitiesDays = (TextView) findViewById(R.id.tv_formalitiesDays);
			tv_view = findViewById(R.id.v_view);
			// viewpager
			vp_cardetail = (ViewPager) findViewById(R.id.vp_cardetail);

			// 轮播图下的点按钮
			ll_detail_points = (LinearLayout) findViewById(R.id.ll_detail_points);
			
			
		
//添加头车源的数据
			tvName.setText(carFullName);
			tv_storeType.setText(storeType);
			tv_carSourceType.setText(carSourceType2);
			// Both prices pass through MoneyUtil.getPriceWan as strings and get the 万 suffix here;
			// only the guide price carries a label.
			tvPriceGuide.setText("指导价："+MoneyUtil.getPriceWan(String.valueOf(guidePrice2))+"万");
			tvcarSellingprice.setText(MoneyUtil.getPriceWan(String.valueOf(carSellingPrice2)) + "万");
			tv_front_money.setText(earnestMoney + "元");
			tv_inside_outside.setText(outsideColor2 + "/" + insideColor2);
			tv_shops.setText(storeName2);

			// expectedTime is a millisecond timestamp held in a string; null shows the fixed
			// no-waiting text instead.
			if(expectedTime != null){
				System.out.println(expectedTime+"dateStr------------");
				SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd");
				// format(Object) treats the Long as milliseconds since the epoch. A non-numeric
				// string throws NumberFormatException here, caught by the outer catch, leaving the
				// later views and the pager unset.
				String dateStr = sdf.format(Long.parseLong(expectedTime));
				tv_time.setText(dateStr);

			}else{
				tv_time.setText("无需等待可以直接购买");
			}

			tv_emissions.setText(emissions);
			tv_fuel.setText(fuel);
			tv_drive.setText(drive);
			tv_carDescription.setText(carDescription);

			// 预约
			tv_preordain_ylx.setBackgroundResource(R.drawable.ylx_preordain_new);
			// Re-enables booking after a successful load, undoing setClickable(false) from an
			// earlier failed or non-true response.
			tv_preordain_ylx.setClickable(true);

			// 轮播图
			vp_cardetail.setAdapter(new CarDetailVPAdapter());
			// With three images, 2500000 % 3 = 1, so the first page shows carImgList index 1; the
			// listener is attached after this call, so it does not run for this start page.
			vp_cardetail.setCurrentItem(2500000);// 从中间位置开始，可向前向后滑动（总数 / 2）
			
			vp_cardetail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					// 根据图片的位置对应点的位置
					 newPosition = position % carImgList.size();
					 banner_url = carImgList.get(newPosition);
					// getChildAt returns null when there are fewer dots than images; the try keeps
					// that from escaping this callback.
					try {
						ll_detail_points.getChildAt(newPosition).setEnabled(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 其余的点置为未选中
					for (int i = 0; i < carImgList.size(); i++) {
						if (i != newPosition) {
							ll_detail_points.getChildAt(i).setEnabled(false);
						}
					}
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});


		} catch (Exception e) {
			e.printStackTrace();
			
		}
	
	}

	/**
	 * Presents carImgList as a near-endless strip: getCount is a fixed large number and each
	 * position maps to an image by modulo. carImgList must be non-null and non-empty whenever the
	 * adapter is built or asked for a page, since its size is looped over and used as a divisor.
	 */
	class CarDetailVPAdapter extends PagerAdapter {
		
		
		private BitmapUtils bitmapUtils;
		private ImageView points;
		
		
		/**
		 * Sets up BitmapUtils with a loading placeholder and a load-failure image, then adds one
		 * dot per image to ll_detail_points, leaving only the first enabled and giving the others
		 * a 10-pixel left margin.
		 */
		public CarDetailVPAdapter() {
			if (getApplicationContext() != null || carImgList== null) {
				bitmapUtils = new BitmapUtils(getApplicationContext());
				bitmapUtils.configDefaultLoadingImage(R.drawable.viewpager002);
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.viewpager001);				
			}
			for (int i = 0; i < carImgList.size(); i++) {
				if (getApplicationContext() != null) {
					points = new ImageView(getApplicationContext());
					points.setBackgroundResource(R.drawable.selector_blue_white_points);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					if (i != 0){
						params.leftMargin = 10;
						points.setEnabled(false);
					}
					points.setLayoutParams(params);
					ll_detail_points.addView(points);
				}
			}
		}
		/**
		 * The count does not depend on the number of images; instantiateItem maps each position
		 * back to an image.
		 */
		@Override
		public int getCount() {
			return 5000000;// 能向前向后无数张滑动
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity test works because instantiateItem returns the page view itself as its key
			// object.
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a new ImageView showing a placeholder until BitmapUtils loads the
			// URL; position 2500002 with three images loads carImgList index 0.
			ImageView imageView = new ImageView(getApplicationContext());

			imageView.setImageResource(R.drawable.banner01);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			/*
			 * 有一点需要注意的是：getCount方法和instantiateItem的postion参数。
			 * 首先就是getCount方法就我们自己约定的大小，但是instantiateItem的position就不一样，
			 * 所以最后我们需要根据图片列表的size取余得出正确的position提供给我们使用
			 */
			 int newPosition = position % carImgList.size();


			String pictureUrl= carImgList.get(newPosition);//获取正确的position 也就是carImgList的position
			
			bitmapUtils.display(imageView, pictureUrl);
			// 添加到容器中
			container.addView(imageView);
			return imageView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same ImageView that instantiateItem added and returned.
			container.removeView((View) object);
		}
	}

	private void getCache() {
		// One record serves both APIs: the car source's carId is its carStoreId.
		carId = getIntent().getStringExtra("carStoreId");
		// The cached record, which may be null, is used at once and replaced only when the network
		// call succeeds with content; canDeal comes only from that network result.
		data = dao.carsourcedetailCache(carId);
		dao.carsourcedetail(carId, new com.ixnezo.net.RequestCallBack<QH_CarDetail>() {

			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<QH_CarDetail> result) {
				if (result.netMsg.success && result.content != null) {
					data = result.content;
					canDeal = data.operFlag;
				}
			}
		});
	}

	/**
	 * Launch helper: the id goes into the "carStoreId" extra that both getCache and getCarDatas
	 * read.
	 */
	public static void startActivity(Context context,String carId) {
		Intent starter = new Intent(context, CarDetailActivity.class);
		starter.putExtra("carStoreId",carId);
		context.startActivity(starter);
	}

	@Override
	protected void setActionBarDetail() {
		// 设置actionbar标题
		actionBarView.setVisibility(View.GONE);
		// 设置右按钮
		btnRight.setImageResource(R.drawable.cy_more);
		// The button stays invisible on this screen while its listener still points at showMenu.
		btnRight.setVisibility(View.INVISIBLE);// 此界面隐藏
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu(v);
			}
		});

	}

	// 显示菜单PopupWindow
	private void showMenu(View v) {
		// Needs data; the popup is built once and reused, and its rows send clicks to this
		// activity's onClick.
		if (data == null) {
			showToast("数据尚未加载完成，请稍后操作");
		} else {
			// 初始化PopupWindow
			if (popuMenu == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				ViewGroup parent = (ViewGroup) inflater.inflate(
						R.layout.item_car_detail_menu, null);
				popuMenu = new PopupWindow(parent, (int) getResources()
						.getDimension(R.dimen.car_detail_menu_width),
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popuMenu.setBackgroundDrawable(context.getResources()
						.getDrawable(R.color.Gray_30));
				popuMenu.setFocusable(true);
				popuMenu.setOutsideTouchable(true);
				// 初始化PopupWindow视图
				parent.findViewById(R.id.layoutCollect).setOnClickListener(this);
				tvCollect = (TextView) parent.findViewById(R.id.btnCollect);
				parent.findViewById(R.id.layoutShare)
						.setOnClickListener(this);
				layoutDj = parent.findViewById(R.id.layoutDj);
				tvDj = (TextView) parent.findViewById(R.id.tvDj);
				lineDj = parent.findViewById(R.id.lineDj);
				layoutDeal = parent.findViewById(R.id.layoutDeal);
				lineDeal = parent.findViewById(R.id.lineDeal);
				layoutDj.setOnClickListener(this);
				layoutDeal.setOnClickListener(this);
			}

			// 设置收藏&退定金&收定金
			if (canDeal && !"DEAL".equals(data.status)) {
				if ("RELEASE".equals(data.status)) {
					tvDj.setText("收定金");
				} else if ("DEPOSIT".equals(data.status)) {
					tvDj.setText("退定金");
				}
			} else {
				layoutDj.setVisibility(View.GONE);
				lineDj.setVisibility(View.GONE);
				layoutDeal.setVisibility(View.GONE);
				lineDeal.setVisibility(View.GONE);
			}
			setCollectStatus();

			if (!popuMenu.isShowing()) {
				// 显示在按钮下方
				popuMenu.showAsDropDown(v);
			}
		}
	}

	/**
	 * Needs both the popup's label and data; before the menu is first built tvCollect is null and
	 * this does nothing.
	 */
	private void setCollectStatus() {
		if (tvCollect != null && (this.data != null)) {
			if (data.isStore == 1) {
				tvCollect.setText("取消收藏");
			} else {
				tvCollect.setText("收藏");
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// PopupWindow消失
		if (popuMenu != null && popuMenu.isShowing()) {
			popuMenu.dismiss();
		}
		switch (v.getId()) {
			case R.id.layoutCollect:
				collect();
				break;
			case R.id.layoutShare:
				// ShareUtils is created on first share and reused; share() relies on it existing.
				if (shareUtils == null) {
					shareUtils = new ShareUtils(context);
				}
				share();
				break;
			case R.id.layoutDj:
				// Taking a deposit from RELEASE asks for confirmation and then sends type 1;
				// refunding from DEPOSIT sends type 2 at once. Any other status does nothing.
				if ("RELEASE".equals(data.status)) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(context)
							.setTitle("提示")
							.setMessage(
									"确定收取定金后，当前寻车信息状态将变更为\"已收定金\"状态，请在\"寻车交易\"中继续操作其它状态。")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											returnDjOrDeal(1);
										}
									}).setNegativeButton("取消", null);
					builder.show();
				} else if ("DEPOSIT".equals(data.status)) {
					returnDjOrDeal(2);
				}
				break;
			case R.id.layoutDeal:
				returnDjOrDeal(3);
				break;
		}
	}

	private void share() {
		// Builds a multi-line text, one field per line, and hands it to the share menu with the
		// app name as title; a null data shares nothing.
		if (data != null) {
			StringBuilder message = new StringBuilder();
			String n = "\n";
			message.append(data.carModel).append(n);
			message.append("编号：").append(data.carId).append(n);
			message.append("指导价：").append(MoneyUtil.getPriceWan(data.guidePrice)).append("万").append("/").append(data.disPrice).append(n);
			message.append("成交价：").append(MoneyUtil.getPriceWan(data.dealPrice)).append("万").append(n);
			message.append("颜色：").append(data.outsideColor).append("/").append(data.insideColor).append(n);
			message.append("销售区域：").append(data.city).append(n);
			message.append("备注：").append(data.remark).append(n);
			shareUtils.showShareMenu(
					getResources().getString(com.ixnezo.R.string.app_name),
					message.toString());
		}
	}

	private void collect() {
		// Toggles collection on the server: an isStore other than 1 stores, otherwise deletes. On
		// success isStore becomes 1 or 2 and the menu label refreshes; a failure leaves isStore
		// unchanged. Both callers make sure data is non-null first.
		if (data.isStore != 1) {
			dao.storecarinfo(carId, 1,
					new com.ixnezo.net.RequestCallBack<String>() {

						@Override
						public void start() {
						}

						@Override
						public void finish(NetResponse<String> result) {
							if (result.netMsg.success) {
								data.isStore = 1;
								setCollectStatus();
							}
						}
					});
		} else {
			dao.deletecarinfo(carId, 1, 2,
					new com.ixnezo.net.RequestCallBack<String>() {

						@Override
						public void start() {
						}

						@Override
						public void finish(NetResponse<String> result) {
							if (result.netMsg.success) {
								data.isStore = 2;
								setCollectStatus();
							}
						}
					});
		}
	}

	private void returnDjOrDeal(final int type) {
		// type picks the server action: 1 takes a deposit (status becomes DEPOSIT), 2 refunds it
		// (RELEASE), 3 closes the deal (DEAL). The local status changes and the status-change
		// broadcast is sent only after the server reports success.
		dao.carsourcestatus(carId, type,
				new com.ixnezo.net.RequestCallBack<String>() {

					@Override
					public void start() {
					}

					@Override
					public void finish(NetResponse<String> result) {
						if (result.netMsg.success) {
							switch (type) {
							case 1:
								data.status = "DEPOSIT";
								break;
							case 2:
								data.status = "RELEASE";
								break;
							case 3:
								data.status = "DEAL";
								break;
							}
							// 成功后发送状态变更广播
							sendBroadcast(new Intent(
									"action_qinghong_publish_car_res_status_change"));
						}
					}
				});
	}
	
}
