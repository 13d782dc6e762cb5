/*
 * Shows a paged list of car sources for one of three categories, which setActionBarDetail picks
 * from the "title" extra, and lets the user narrow it by brand, car line, version and pickup
 * store. Each of the four tabs opens a full-screen popup whose grid is filled either by an
 * asynchronous POST or from a fixed list, and picking a grid cell stores that filter in a field
 * and calls getCarSourceList for page 1. getCarSourceList sends every current filter field plus
 * the page number, and processDatas parses the JSON reply, binds a fresh list adapter and wires
 * pull-to-refresh paging and the detail navigation. The filter fields, page, popupWindow and
 * gridView are shared by the tabs, the grid adapters and the network callbacks, so gridView refers
 * to the grid of the most recently built popup.
 */
package com.ixnezo.project.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnezo.project.adapter.CarSourceListNewAdapter;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.QH_CARLINE_CHOOSE;
import com.ixnezo.project.bean.QH_CARLINE_CHOOSE.CarLineLists;
import com.ixnezo.project.bean.QH_CAR_STORE_DATA;
import com.ixnezo.project.bean.QH_CAR_STORE_DATA.CarStoreData;
import com.ixnezo.project.bean.QH_CarSource_List_Detail_Book;
import com.ixnezo.project.bean.QH_CarSource_List_Detail_Book.BrandDatas;
import com.ixnezo.project.bean.QH_Index_HighBrandList;
import com.ixnezo.project.bean.QH_Index_HighBrandList.HeighBrandList;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.yjlc.qinghong.R;

import java.util.ArrayList;

/**
 * 
 * 平行进口   现货 在途
 */

@SuppressLint({ "ClickableViewAccessibility", "ResourceAsColor", "InflateParams", "ViewHolder" })
@TargetApi(11)
public class CarSourceListNew2Activity extends BaseActivity {
	// Base of every endpoint used here; each request appends a method name such as getCarSource,
	// getCarLine, getCarBrand or getStoreInfo.
	private String url_new = "http://203.0.113.12:8080/example/newApi/";
	private TextView tv_carBrand, tv_carLine, tv_carStyle, tv_carStore;
	private ImageView iv_line;
	private LinearLayout ll_base;
	// Its adapter is replaced on every successful load, so the list shows one page at a time
	// rather than accumulating pages.
	private PullToRefreshListView lv_carSourceList;
	// Rebuilt on every tab click by initPopupWindow, and set to null when a touch reaches the
	// popup's root view.
	private PopupWindow popupWindow;
	// Grid inside the current popup; the option callbacks fill it when their reply arrives, so
	// they bind to whichever popup is current at that moment.
	private GridView gridView;
	// Rows of the last loaded page; its size decides whether pull-up asks for another page.
	private ArrayList<QH_CarSource_List_Detail_Book.BrandDatas> carSourceList;
     private Context mContext;
     //选中颜色  底部背景
     private LinearLayout  ll_carBrand,ll_carLine,ll_carStyle,ll_carStore;
     private ImageView iv_carBrand,iv_carLine,iv_carStyle,iv_carStore;
     
    // 请求对象
     private QH_CAR_STORE_DATA storeListData;
     private QH_Index_HighBrandList brandListData;
	 private QH_CARLINE_CHOOSE lineListData;
	 //解析对象
	 private QH_CarSource_List_Detail_Book popDatas;
     
     //选中
     private static int brandPickState = 1 , linePickState = 1 , stylePickState = 1 , storePickState = 1;
     	// Filters sent with every list request; a tab that resets its filter sets the matching
     	// field to an empty string.
     	public String carBrandId;//品牌id
		private String carLineId;  //车系id
		private String carSourceType;  //车源类型
		// Category code set only in setActionBarDetail from the title extra; no other path here
		// changes it.
		private String condition;
		private String storeId;// 提车门店
		// Success flag and message copied from the last parsed list response.
		private boolean result;
		private String message;

		// 1-based page number of the last request: pull-down and pull-up move it, a filter change
		// asks for page "1" again.
		public int page = 1;
     @Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.activity_car_source_list_new2,
				null);
	}

	// Binds the tab labels, the tab click areas, their arrow icons and the list; only the four
	// click areas get this activity as click listener, which routes them to onClick.
	@Override
	protected void initViews() {
		tv_carBrand = (TextView) findViewById(R.id.tv_carBrand);
		tv_carLine = (TextView) findViewById(R.id.tv_carLine);
		tv_carStyle = (TextView) findViewById(R.id.tv_carStyle);
		tv_carStore = (TextView) findViewById(R.id.tv_carStore);

		// 创建背景
		iv_line = (ImageView) findViewById(R.id.iv_line);
		ll_base = (LinearLayout) findViewById(R.id.ll_base);

		// 创建每项条目的点击范围
		ll_carBrand = (LinearLayout) findViewById(R.id.ll_carBrand);
		ll_carLine = (LinearLayout) findViewById(R.id.ll_carLine);
		ll_carStyle = (LinearLayout) findViewById(R.id.ll_carStyle);
		ll_carStore = (LinearLayout) findViewById(R.id.ll_carStore);
		
		//每个item点击后的背景切换
		iv_carBrand = (ImageView) findViewById(R.id.iv_carBrand);
		iv_carLine = (ImageView) findViewById(R.id.iv_carLine);
		iv_carStyle = (ImageView) findViewById(R.id.iv_carStyle);
		iv_carStore = (ImageView) findViewById(R.id.iv_carStore);

		// 创建列表
		lv_carSourceList = (PullToRefreshListView) findViewById(R.id.lv_carSourceList);
		// 点击
		ll_carBrand.setOnClickListener(this);
		ll_carLine.setOnClickListener(this);
		ll_carStyle.setOnClickListener(this);
		ll_carStore.setOnClickListener(this);
	}
	
	
	
    // 加载车源列表
	private void getCarSourceList(String carBrandId, String carLineId,String carSourceType, String condition, String storeId, String page) {
		// Records the requested page before sending, so the pull handlers step from the page just
		// asked for even if the request then fails. Example: pull-up on page 2 calls this with
		// "3", and page is 3 before the POST goes out.
		this.page = Integer.parseInt(page);
		System.out.println("carBrandId:" + carBrandId + "----carLineId:"
				+ carLineId + "----carSourceType:" + carSourceType
				+ "----condition:" + condition + "-----storeId:" + storeId
				+ "---jdlfjdlfjdlldmccmcm");
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// All six values go as form body fields; callers pass the current filter fields, or empty
		// strings to leave a filter out.
		params.addBodyParameter("carBrandId", carBrandId);
		params.addBodyParameter("carLineId", carLineId);
		params.addBodyParameter("carSourceType", carSourceType);
		params.addBodyParameter("storeId", storeId);
		params.addBodyParameter("condition", condition);
		params.addBodyParameter("page", page);

		System.out.println("jldfjlfs" + carBrandId + "-----" + carLineId
				+ "-----" + carSourceType + "-----" + condition + "-----"
				+ storeId + "-----" + page);
		// The callback runs later, so this method returns before the list changes.
		utils.send(HttpMethod.POST, url_new + "getCarSource", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						System.out
								.println("平行进口，现货，在途的车源列表请求失败了啊");
						// On a transport failure this activity finishes and NoNetWorkActivity is
						// opened in its place.
						Intent intent = new Intent();
						finish();
						intent.setClass(getApplicationContext(),
								NoNetWorkActivity.class);
						startActivity(intent);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out
								.println("平行进口，现货，在途的车源列表请求成功了啊");
						// 刷新窗体
						lv_carSourceList.postDelayed(new Runnable() {
							@Override
							public void run() {
							      lv_carSourceList.onRefreshComplete();
							}
						}, 1000);

						String result = responseInfo.result;
						System.out.println("ldfjldjfldfljjdlfld" + result);

						// A null body skips parsing, leaving the previous page on screen.
						if (result != null) {
							processDatas(result);
						}
					}
				});

	}

	// Parses the list response with Gson; when its result flag is true it binds carSourceList to a
	// new CarSourceListNewAdapter and installs the paging and item-click listeners, otherwise it
	// opens NoNetWorkActivity. Any exception, such as malformed JSON, is printed and the remaining
	// steps are skipped.
	protected void processDatas(String results) {
		try {
			Gson gson = new Gson();
			popDatas = gson.fromJson(results,
					QH_CarSource_List_Detail_Book.class);
			result = popDatas.result;
            message = popDatas.message;
            // 返回车源数据
			carSourceList = popDatas.carSourceList;
			// 条目
			if (result) {
				CarSourceListNewAdapter popAdapter = new CarSourceListNewAdapter(
						getApplicationContext(), carSourceList);
				lv_carSourceList.setAdapter(popAdapter);

				// 下拉刷新，上拉加载
				if (carSourceList.size() == 20) {
					lv_carSourceList.setMode(Mode.BOTH);

				}

				// Reinstalled on every successful load; the handlers read page and the filter
				// fields at the time of the pull, not at install time.
				lv_carSourceList
						.setOnRefreshListener(new OnRefreshListener2<ListView>() {
							@Override
							public void onPullDownToRefresh(PullToRefreshBase refreshView) {
								System.out.println("lssssssssssjdkjfdl");
								// Pull-down steps back one page. Example: on page 3 it requests
								// "2"; on page 1 there is no earlier page, so it only ends the
								// indicator after one second.
								if (page > 1) {

									page--;
									System.out.println("lssssssssssjdkjfdl");
									// The indicator is closed at once before the earlier page is
									// requested; that request's success handler completes it again
									// later.
									lv_carSourceList.onRefreshComplete();
									getCarSourceList(carBrandId, carLineId,
											carSourceType, condition, storeId,
											String.valueOf(page));

								} else {
									lv_carSourceList.postDelayed(
											new Runnable() {
												@Override
												public void run() {
													lv_carSourceList.onRefreshComplete();

												}
											}, 1000);
								}
							}

							@Override
							public void onPullUpToRefresh(PullToRefreshBase refreshView) {

								// Pull-up advances only while the last page was full. Example:
								// page 1 returned 20 rows, so page becomes 2 and "2" is requested;
								// a page of 13 rows only ends the indicator.
								if (carSourceList.size() == 20) {
									lv_carSourceList.setMode(Mode.BOTH);
									page++;
									getCarSourceList(carBrandId, carLineId,
											carSourceType, condition, storeId,
											String.valueOf(page));

								} else {
									lv_carSourceList.postDelayed(
											new Runnable() {
												@Override
												public void run() {
													lv_carSourceList.onRefreshComplete();
												}
											}, 1000);
								}

							}
						});

				// 跳转到车源详情页面
				lv_carSourceList
						.setOnItemClickListener(new OnItemClickListener() {
							private BrandDatas itemAtPosition;

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								// The cast requires the list adapter to return BrandDatas items;
								// carStoreId is the only value handed to CarDetailActivity.
								itemAtPosition = (BrandDatas) parent
										.getItemAtPosition(position);
								Intent intent = new Intent();
								String carStoreId = itemAtPosition.carStoreId;
								intent.putExtra("carStoreId", carStoreId);
								System.out.println(carStoreId
										+ "---------------carstoreidid");
								intent.setClass(getApplicationContext(),
										CarDetailActivity.class);
								startActivity(intent);
							}
						});

			} else {
				// 显示 没有网络
				 Intent intent = new Intent();
                 // A false result flag is handled like a network failure, but unlike onFailure
                 // this activity stays open underneath.
                 intent.setClass(getApplicationContext(), NoNetWorkActivity.class);
                 startActivity(intent);
			}
		} catch (Exception e) {
              e.printStackTrace();
		}
	}

	// Every tab follows the same order: build and show a new popup for its letter, which also
	// resets that filter and starts loading its options, then restyle the tab and show the popup
	// anchored below ll_base. Letters a, b, c and d mean brand, line, version and store throughout
	// initPopupWindow and changeStyles.
	@Override
	public void onClick(View v) {
		// The base class sees the click first; the switch only handles the four tab ids.
		super.onClick(v);
        switch (v.getId()) {
		case R.id.ll_carBrand:
			getPopupWindow("a");
			changeStyles("a", brandPickState); // 切换文字的图片和颜色
			popupWindow.showAsDropDown(ll_base);
			popupWindow.showAtLocation(v, Gravity.FILL_HORIZONTAL, 0, 0);
			break;
		case R.id.ll_carLine:
			getPopupWindow("b");
			changeStyles("b", linePickState);
			popupWindow.showAsDropDown(ll_base);
			popupWindow.showAtLocation(v, Gravity.FILL_HORIZONTAL, 0, 0);
			break;
		case R.id.ll_carStyle:
			getPopupWindow("c");
			changeStyles("c", stylePickState);
			popupWindow.showAsDropDown(ll_base);
			popupWindow.showAtLocation(v, Gravity.FILL_HORIZONTAL, 0, 0);
			break;
		case R.id.ll_carStore:
			getPopupWindow("d");
			changeStyles("d", storePickState);
			popupWindow.showAsDropDown(ll_base);
			popupWindow.showAtLocation(v, Gravity.FILL_HORIZONTAL, 0, 0);
			break;

		default:
			break;
		}

	}
     
	 // While the popup is showing, the tab gets the white background. When it is hidden, the brand
	 // tab returns to the normal background, while the other three do so only if their pick state
	 // is 0. Example: after the line tab's no-brand check dismissed the popup, tab b keeps its
	 // background unless linePickState is 0.
	 private void changeStyles(String tag,int pickState) {
          if(tag.equals("a")){
        	  if(popupWindow.isShowing()){
        		  ll_carBrand.setBackgroundResource(R.drawable.shape_choose_normal_white); 
        	  } else {
        		  ll_carBrand.setBackgroundResource(R.drawable.shape_choose_normal);
        	  }
              
          } else if(tag.equals("b")){
        	  if(popupWindow.isShowing()){
        		  ll_carLine.setBackgroundResource(R.drawable.shape_choose_normal_white); 
        	  } else {
        		  if(pickState==0)
        		     ll_carLine.setBackgroundResource(R.drawable.shape_choose_normal);
        	  } 
          } else if(tag.equals("c")){
        	  if(popupWindow.isShowing()){
        		  ll_carStyle.setBackgroundResource(R.drawable.shape_choose_normal_white); 
        	  } else {
        		  if(pickState==0)
      		         ll_carStyle.setBackgroundResource(R.drawable.shape_choose_normal);
        	  }
          } else if(tag.equals("d")){
        	  if(popupWindow.isShowing()){
        		  ll_carStore.setBackgroundResource(R.drawable.shape_choose_normal_white); 
        	  } else {
        		  if(pickState==0)
        		     ll_carStore.setBackgroundResource(R.drawable.shape_choose_normal);
        	  }
          }

	}

	// Logs the tag and delegates; each call replaces the previous popup object with a new one.
	private void getPopupWindow(String tag) {
		System.out.println("getPopupWindow  tag:" + tag);
		initPopupWindow(tag);
	}

	// 标签的点击事件，popupWindow
	private void initPopupWindow(final String tag) {
		// 创建pop
		View myPopupWindow = getLayoutInflater().inflate(
				R.layout.popupwindow_car_source_list, null);
		// Full-screen and focusable, so the popup takes the back key and touches; it is shown
		// right away, before any options have loaded.
		popupWindow = new PopupWindow(myPopupWindow,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.showAsDropDown(ll_base);
		// 获取焦点
		myPopupWindow.setFocusableInTouchMode(true);
		myPopupWindow.setFocusable(true);
		// 获取popupWindow的焦点，点击返回按钮的监听
		myPopupWindow.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// 点击返回按钮消失
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
					handled = true;
					tv_carBrand.getText().toString().trim().equals("");
				}
				return handled;
			}

		});

		popupWindow.showAsDropDown(ll_base);

		// 原生popupWindow外部点击消失
		myPopupWindow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// A touch that reaches the popup's root view closes it and restores each tab: a
				// tab whose label still shows its default text gets the normal background with its
				// arrow shown, any other tab gets the selected background. Returning false leaves
				// the event unconsumed.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;

					if(tv_carBrand.getText().equals("品牌")){
						ll_carBrand.setBackgroundResource(R.drawable.shape_choose_normal);
						iv_carBrand.setVisibility(View.VISIBLE);
					}else{
						ll_carBrand.setBackgroundResource(R.drawable.shape_choose_normal_un);
					}
					if (tv_carLine.getText().equals("车系")) {
						iv_carLine.setVisibility(View.VISIBLE);
						ll_carLine.setBackgroundResource(R.drawable.shape_choose_normal); // 设置背景
					} else {
						ll_carLine.setBackgroundResource(R.drawable.shape_choose_normal_un);
					}

					if (tv_carStyle.getText().equals("车辆版本")) {
						iv_carStyle.setVisibility(View.VISIBLE);
						ll_carStyle.setBackgroundResource(R.drawable.shape_choose_normal);
					} else {
						ll_carStyle.setBackgroundResource(R.drawable.shape_choose_normal_un);
					}
					if (tv_carStore.getText().equals("提车门店")) {
						iv_carStore.setVisibility(View.VISIBLE);
						ll_carStore.setBackgroundResource(R.drawable.shape_choose_normal);
					}else{
						ll_carStore.setBackgroundResource(R.drawable.shape_choose_normal_un);
					}
				}
				return false;
			}
		});

		// 标签的点击item事件
		gridView = (GridView) myPopupWindow.findViewById(R.id.gridView);
		// Brand tab: starts loading brands, then clears both brand and line, since the line tab
		// depends on a chosen brand, and reloads page 1 with neither filter.
		if (tag.equals("a")) {
			getCarBrand();  //品牌列表展示
			tv_carBrand.setText("品牌");  
			//改变字体颜色
			ColorStateList colors = getApplicationContext().getResources().getColorStateList(com.ixnezo.R.color.black);
            tv_carBrand.setTextColor(colors);
            //设置imageView
            ll_carBrand.setBackgroundResource(R.drawable.shape_choose_normal_un);
            iv_carBrand.setVisibility(View.GONE);
            
            //把车系重置
            tv_carLine.setText("车系");
            iv_carLine.setVisibility(View.VISIBLE);
            tv_carLine.setTextColor(colors);
            //搜索条件品牌置空
            carBrandId="";
            carLineId="";
    		ll_carLine.setBackgroundResource(R.drawable.shape_choose_normal);
    		
            //加载所有车源
    		 getCarSourceList(carBrandId, carLineId, carSourceType, condition, storeId ,"1");
		} else if (tag.equals("b")) {

			// The line tab needs a chosen brand: brand data must have loaded at least once and the
			// brand label must differ from its default text.
			String nameBrand = tv_carBrand.getText().toString().trim();
			boolean noBrandPicked = nameBrand.equals("品牌");
			if (brandListData != null && !noBrandPicked) {   //已经选择品牌
                   // Line options are fetched for the stored carBrandId; the line filter is then
                   // cleared and page 1 reloaded with the brand alone.
                   getCarLineList(carBrandId);
      			    //改变字体颜色
      			ColorStateList colors = getApplicationContext().getResources().getColorStateList(com.ixnezo.R.color.black);
      			tv_carLine.setText("车系");
      			carLineId = "";
                tv_carLine.setTextColor(colors);
                ll_carLine.setBackgroundResource(R.drawable.shape_choose_normal);
                 //根据车系重新请求车源列表
           	    getCarSourceList(carBrandId, carLineId, carSourceType, condition, storeId,"1");
			} else {
				// Without a brand the line tab is made unclickable and the popup is closed;
				// picking a brand in MyGridView1Adapter makes the tab clickable again.
				ll_carLine.setClickable(false);
				popupWindow.dismiss();
				Toast.makeText(getApplicationContext() ,"请先选择品牌",Toast.LENGTH_SHORT).show();
			}

		} else if (tag.equals("c")) {
			// Version options are a fixed list, so the grid is filled at once instead of after a
			// request; the version filter is then cleared and page 1 reloaded.
			gridView.setAdapter(new MyGridView3Adapter());
			//改变字体颜色
			ColorStateList colors = getApplicationContext().getResources().getColorStateList(com.ixnezo.R.color.black);
			//改变文字内容
            tv_carStyle.setText("车辆版本");
            
            tv_carStyle.setTextColor(colors);
            ll_carStyle.setBackgroundResource(R.drawable.shape_choose_normal);
            //根据车系类型重新请求车源列表
            carSourceType="";
       	    getCarSourceList(carBrandId, carLineId, carSourceType, condition, storeId,"1");
		} else if (tag.equals("d")) {
			// Store tab: starts loading stores, then clears the store filter and reloads.
			getCarStore();
			//改变字体颜色
						ColorStateList colors = getApplicationContext().getResources().getColorStateList(com.ixnezo.R.color.black);
			            // The label and the store filter are reset, and the list reloads for all stores.
			            tv_carStore.setText("提车门店");
			            storeId = "";
			            
			            tv_carStore.setTextColor(colors);
			            ll_carStore.setBackgroundResource(R.drawable.shape_choose_normal);
	            //根据门店id重新请求车源列表
           	    getCarSourceList(carBrandId, carLineId, carSourceType, condition, storeId,"1");
		    
		}

	}

	// 提车门店
	private void getCarStore() {
		// Sends no parameters; on success processCarStore fills the current grid, on failure it
		// only logs and the grid stays empty.
		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.POST, url_new + "getStoreInfo",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						System.out.println("请求提车门店信息失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("请求提车门店信息成功");
						String result = responseInfo.result;
						if (result != null) {
							processCarStore(result);

						}
					}

				});
	}

	// Parses the store list and binds it to the current grid; a parse failure is printed and the
	// grid is left as it was.
	protected void processCarStore(String results) {
		try {
			Gson gson = new Gson();
			storeListData = gson.fromJson(results, QH_CAR_STORE_DATA.class);
			ArrayList<CarStoreData> carStoreList = storeListData.storeList;
			gridView.setAdapter(new MyGridView4Adapter(context, carStoreList));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Requests the lines of one brand; a failure is ignored and the grid stays empty.
	private void getCarLineList(String carBrandId) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("carBrandId", carBrandId);
		utils.send(HttpMethod.POST, url_new + "getCarLine", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// 请求失败

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 车系列表，传回来的车系列表的id确定车源列表
						String result = responseInfo.result;
						if (result != null) {
							processCarLineList(result);
						}
					}

				});
	}

	// Works like processCarStore, but exceptions are swallowed without any output.
	private void processCarLineList(String result) {
		try {
			Gson gson = new Gson();
			lineListData = gson.fromJson(result,
					QH_CARLINE_CHOOSE.class);
			ArrayList<CarLineLists> dataLists = lineListData.lineList;
			System.out.println(dataLists + "dkfdslfjdslfjsdlfjslfjsdlf");
			gridView.setAdapter(new MyGridView2Adapter(context, dataLists));
		} catch (Exception e) {
		}

	}
	

	@Override
	protected void initData() {

	}

	// Fetches all brands with no parameters; only processCarBrandList consumes the reply.
	private void getCarBrand() {
		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.POST, url_new + "getCarBrand", new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// 请求失败
				System.out.println("车源列表的品牌加载失败鸟");

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("车源列表的品牌加载成功鸟");
				String brandResult = responseInfo.result;
				if (brandResult != null) {
					processCarBrandList(brandResult);
				}
			}
		});
	}

	// Also stores brandListData, which the line tab checks to know that brands were loaded at
	// least once.
	protected void processCarBrandList(String brandResult) {
		try {
			Gson gson = new Gson();
			brandListData = gson.fromJson(brandResult,
					QH_Index_HighBrandList.class);
			ArrayList<HeighBrandList> carBrandList = brandListData.brandList;
			gridView.setAdapter(new MyGridView1Adapter(context, carBrandList));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
   
	//Gridview品牌列表的adapter
	@SuppressLint("ViewHolder")
	class MyGridView1Adapter extends BaseAdapter {
		/**
		 * Brand grid: each cell shows a brandName and handles its own click to choose that brand.
		 */
		private ArrayList<HeighBrandList> brandList;
		private Context context;
		/**
		 * Holds only the last cell built by getView; the click handlers use their captured
		 * position instead.
		 */
		private TextView textview ;
		public MyGridView1Adapter(Context context,ArrayList<HeighBrandList> list) {
			this.context = context;
			this.brandList = list;
		}
		@Override
		public int getCount() {
			return brandList.size();
		}

		@Override
		public Object getItem(int item) {
			// Returns the position itself rather than the brand; selection goes through each
			// cell's click listener, not through grid item lookup.
			return item;
		}
		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh cell is inflated on every call; convertView is not reused.
			LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view1 = mInflater.inflate(R.layout.item_car_info_new, null);
			View view = View.inflate(getApplicationContext(), R.layout.item_popupwindow_car_source_list, null);
			textview = (TextView) view.findViewById(R.id.tv_item);
			textview.setText(brandList.get(position).brandName);

			textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(getApplicationContext(),	brandList.get(position).brandName,Toast.LENGTH_SHORT).show();
						// Picking a brand shows its name in red, stores brandId, re-enables the
						// line tab and reloads page 1.
						tv_carBrand.setText(brandList.get(position).brandName);  //设值
						ll_carLine.setClickable(true);
						// 重新请求车源数据
                        carBrandId = brandList.get(position).brandId;  //将品牌id保存
                        //设置字体颜色
                        ColorStateList colors = getApplicationContext().getResources().getColorStateList(com.ixnezo.R.color.Red);
                        tv_carBrand.setTextColor(colors);
                        
                        iv_carBrand.setVisibility(View.GONE);
                        ll_carBrand.setBackgroundResource(R.drawable.shape_choose_normal_un);
                        // An empty line id is passed so an earlier line choice is not combined
                        // with the new brand in this request.
                        getCarSourceList(carBrandId, "", carSourceType,condition, storeId,"1");

					popupWindow.dismiss();
				}
			});
			return view;
		}
	}
   //Gridview车系列表的adapter
	@SuppressLint("ViewHolder")
	class MyGridView2Adapter extends BaseAdapter {
		/**
		 * Line grid: selecting a cell stores carLineId and reloads page 1 with the current brand,
		 * version and store.
		 */
		private ArrayList<CarLineLists> lineList;
		private Context context;
		private TextView textview;

		public MyGridView2Adapter(Context context,
				ArrayList<CarLineLists> lists) {
			this.lineList = lists;
			this.context = context;
		}

		@Override
		public int getCount() {
			return lineList.size();
		}

		@Override
		public Object getItem(int item) {
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		@SuppressLint("ViewHolder")
		public View getView(final int position, View arg1, ViewGroup arg2) {
			LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view1 = mInflater.inflate(R.layout.item_car_info_new, null);
			View view = View.inflate(getApplicationContext(), R.layout.item_popupwindow_car_source_list, null);
			textview = (TextView) view.findViewById(R.id.tv_item);
			System.out.println(lineList.get(position).carLineId
					+ "jldjflddlld");
			textview.setText(lineList.get(position).carLineName); // 车系
			textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The field is assigned before the request, which then reads it; the label
					// changes afterwards.
					carLineId = lineList.get(position).carLineId; // 保存车系的id，请求车源列表
					 getCarSourceList(carBrandId,carLineId,carSourceType,condition,storeId,"1");
					Toast.makeText(getApplicationContext(),
							lineList.get(position).carLineName,		Toast.LENGTH_SHORT).show();
					tv_carLine.setText(lineList.get(position).carLineName); // 设值
					tv_carLine.setCompoundDrawables(null, null, null, null);
					ColorStateList colors = getApplicationContext().getResources().getColorStateList(com.ixnezo.R.color.Red);
                    tv_carLine.setTextColor(colors);
                    iv_carLine.setVisibility(View.GONE);
                    ll_carLine.setBackgroundResource(R.drawable.shape_choose_normal_un);
					popupWindow.dismiss(); // 消失
				}
			});

			return view;
		}
	}

	// Gridview车辆版本列表的adapter
	class MyGridView3Adapter extends BaseAdapter {
		private TextView textview;
		/**
		 * Fixed version options; the chosen text itself is sent as carSourceType.
		 */
		private String[] datas = { "中规", "国产", "中东", "美规", "欧规", "加版", "墨西哥版","其它" };

		@Override
		public int getCount() {
			return datas.length;
		}

		@Override
		public Object getItem(int item) {
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			// Unlike the other grids, this one reuses convertView when it is given one.
			if (convertView != null) {
				view = convertView;
			} else {
				view = View.inflate(getApplicationContext(),R.layout.item_popupwindow_car_source_list, null);
			}
			textview = (TextView) view.findViewById(R.id.tv_item);
			textview.setText(datas[position]);
			textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(getApplicationContext(),datas[position],Toast.LENGTH_SHORT).show();
					 tv_carStyle.setText(datas[position]); // 设值
					 // The new version replaces any earlier one and page 1 is requested with all
					 // other filters kept.
					 carSourceType = datas[position]; // 车源类型
					 
					 getCarSourceList(carBrandId,  carLineId, carSourceType, condition,storeId,"1");
					 popupWindow.dismiss();
					 tv_carStyle.setCompoundDrawables(null, null, null, null);
					 ColorStateList colors = getApplicationContext().getResources().getColorStateList(com.ixnezo.R.color.Red);
		                 tv_carStyle.setTextColor(colors);
		                 iv_carStyle.setVisibility(View.GONE);
		                 ll_carStyle.setBackgroundResource(R.drawable.shape_choose_normal_un);
					}
				});
			return view;
		}
	}
	
	//Gridview提车门店列表的adapter
	@SuppressLint("ViewHolder")
	class MyGridView4Adapter extends BaseAdapter {
		private TextView textview;
		/**
		 * Store grid: choosing a cell stores its storeId and reloads page 1 with the other filters
		 * kept.
		 */
		public ArrayList<CarStoreData> storeList;
		public Context context;

		MyGridView4Adapter(Context context, ArrayList<CarStoreData> lists) {
			this.storeList = lists;
			this.context = context;
		}

		@Override
		public int getCount() {
			return storeList.size();
		}

		@Override
		public Object getItem(int item) {
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		@SuppressLint("ViewHolder")
		public View getView(final int position, View arg1, ViewGroup arg2) {
			LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view1 = mInflater.inflate(R.layout.item_car_info_new, null);
			View view = View.inflate(getApplicationContext(), R.layout.item_popupwindow_car_source_list, null);
			textview = (TextView) view.findViewById(R.id.tv_item);

			textview.setText(storeList.get(position).storeName); // 门店

			textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
                    Toast.makeText(getApplicationContext(), storeList.get(position).storeName, Toast.LENGTH_SHORT).show();
					// Assigned before getCarSourceList so the request carries the new store.
					storeId = storeList.get(position).storeId;
					tv_carStore.setText(storeList.get(position).storeName);
					tv_carStore.setCompoundDrawables(null, null, null, null);
					getCarSourceList(carBrandId,  carLineId, carSourceType,condition,storeId,"1");
					
					ColorStateList colors = getApplicationContext().getResources().getColorStateList(com.ixnezo.R.color.Red);
					tv_carStore.setTextColor(colors);
	                 iv_carStore.setVisibility(View.GONE);
	                 ll_carStore.setBackgroundResource(R.drawable.shape_choose_normal_un);
					popupWindow.dismiss();
				}
			});
			return view;
		}
	}
	
	@Override
	protected void setActionBarDetail() {
		// Maps the title to a category code; a title matching none of the three leaves condition
		// as it was, which is null on first entry.
		String title = getIntent().getStringExtra("title"); // 标题
		tvTitle.setText(title);
		if (title.equals("平行进口")) {
			condition = "pingxing";
		} else if (title.equals("现货")) {
			condition = "xianhuo";
		} else if (title.equals("在途")) {
			condition = "zaitu";
		}
		
		// First list load of the activity, page 1 with only the category applied; initData does
		// nothing.
		getCarSourceList("", "", "", condition, "" , "1");
	}

}
