/*
 * Builds the home screen: an auto-advancing banner pager with dots, a search box, category
 * shortcuts, a brand list, a newest-car list, a popular-car list and a high-end brand list, each
 * filled first from cached data and then from network requests. bindViews wires every view and
 * must run before getCaches, because getCaches fills adapters that bindViews creates. The banner
 * pager, its page listener and the banner click handlers share rotationList, newPosition and
 * banner_url. A pull-down refresh reissues all requests, and a publish broadcast, registered in
 * onAttach and removed in onDetach, reloads only the newest-car list.
 */
package com.ixnezo.project.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ixnezo.net.NetResponse;
import com.ixnezo.project.adapter.CarInfoAdapter;
import com.ixnezo.project.adapter.CarSourceListNewAdapter;
import com.ixnezo.project.adapter.ItemDisplayIconAdapter;
import com.ixnezo.project.adapter.ItemIndexHighBrandListAdapter;
import com.ixnezo.project.base.BaseFragment;
import com.ixnezo.project.bean.BannerData;
import com.ixnezo.project.bean.QH_CarBrand;
import com.ixnezo.project.bean.QH_CarInfo;
import com.ixnezo.project.bean.QH_CarInfo_New;
import com.ixnezo.project.bean.QH_CarSource_List_Detail_Book;
import com.ixnezo.project.bean.QH_Index_HighBrandList;
import com.ixnezo.project.bean.QH_Index_HighBrandList.HeighBrandList;
import com.ixnezo.project.bean.QH_User;
import com.ixnezo.project.ui.CarDetailActivity;
import com.ixnezo.project.ui.CarSourceListNew2Activity;
import com.ixnezo.project.ui.CarTypeListActivity;
import com.ixnezo.project.ui.CarTypeListGDPPActivity;
import com.ixnezo.project.ui.PublishCarInfoActivity;
import com.ixnezo.project.ui.SearchResultNewActivity;
import com.ixnezo.project.ui.WebShowActivity;
import com.ixnezo.project.util.CacheUtils;
import com.ixnezo.util.InputTools;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.viewpagerindicator.CirclePageIndicator;
import com.yjlc.qinghong.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/***
 * 首页
 *
 */
public class IndexFragment extends BaseFragment implements OnClickListener {

	/**
	 * Reloads the newest-car list whenever the publish broadcast arrives, so a car the user just
	 * published shows up without a manual refresh.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action again even though the IntentFilter in onAttach already limits
			// delivery to this single action.
			if ("action_qinghong_publish_car_res".equals(intent.getAction())) {
				getNewCarList();
			}
		}
	};
	private ListView lv_high_brand;//底部highbrand的listview
	private QH_Index_HighBrandList highBrandListData;//高端品牌数据
	private ArrayList<HeighBrandList> brandLists;//品牌数据的列表
	private ItemIndexHighBrandListAdapter highBrandListAdapter;//highrandadapter
	private PullToRefreshScrollView refreshScrollView;
	private EditText etSearch;
	private View btnDelete;
	private View layoutBrand;
	private View layoutNewCy;

	private CarInfoAdapter carInfoAdapter;
	private CarSourceListNewAdapter adapter;
	private ItemDisplayIconAdapter adapterBrand;

	private ListView popuCarsList;//人气车型
	private ListView lv_popuCars;
	private ArrayList<QH_CarSource_List_Detail_Book.BrandDatas> data;
	private String pop_message;
	private boolean pop_result;
	private ArrayList<QH_CarSource_List_Detail_Book.BrandDatas> carSourceList;
	private ArrayList<QH_CarInfo_New> list;
	private QH_CarSource_List_Detail_Book popDatas;

	private ScheduledExecutorService scheduledExecutorService;
	private Thread bannerThread;
	private int currentItem = 0;
	private ViewPager vp_banner;
	private LinearLayout ll_points;
	private CirclePageIndicator mIndicator;
	/**
	 * Holds the content value of the banner page selected most recently; the click listeners read
	 * it at click time, so a tap opens whichever page is current then.
	 */
	private String banner_url;
	private String indexUrls = "http://app.example/tengda/newApi/carsourcelist";

	private String url_banner = "http://app.example/tengda/newApi/pictureurl";
	/**
	 * Base for the getCarBrand and getNewCarSource requests; each full request URL also serves as
	 * the key for its response in CacheUtils.
	 */
	private String url_new = "http://192.168.0.112:8080/tengda/newApi/";
	
	
	public static IndexFragment getInstance(){
		return new IndexFragment();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates with a null parent, so the layout's root layout parameters are not resolved
		// against the container.
		return inflater.inflate(R.layout.fragment_index, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
	}

	@Override
	public void onDestroyView() {
		// Stops the auto-advance loop; each new view starts its own thread in bindViews, so
		// leaving the old one running would turn the pager twice as fast after the view is
		// recreated.
		bannerThread.interrupt();
		super.onDestroyView();
	}
	
	private void bindViews(View view) {
		//子线程开启轮转图
		bannerThread = new Thread(){
			public void run() {
				super.run();
				// The loop ends once the fragment has no activity, or when onDestroyView interrupts
				// it; each new view starts its own thread.
				while (true) {
					try {
						// An interrupt arriving during this sleep is how onDestroyView ends the
						// thread.
						Thread.sleep(2500);
					} catch (InterruptedException e) {
						return;
					}
					// Reads the activity fresh on every pass because the fragment may be detached
					// between ticks.
					Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The pager may only be touched on the UI thread, so the one-page
							// advance is posted there; with 5000000 pages it will not reach the
							// end in practice.
							vp_banner.setCurrentItem(vp_banner.getCurrentItem()+1);
						}
					});
				}
			};
		};
		bannerThread.start();
		

		//下拉刷新
		refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollview_refresh);
		// A pull-down restarts the banner, brand, newest-car and popular-car loads; the spinner is
		// cleared by onRefreshComplete in the dao callbacks of getBrandList and getNewCarList.
		refreshScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getBrandListNew();
				getNewCarList();
				getPopuCarList();
				// The BannerAdapter constructor appends one dot per banner, so without this clear
				// every refresh would add another full set of dots.
				ll_points.removeAllViews();//删除所有的点，重新加载数据
				getBannerData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});


		View btnAdd = view.findViewById(R.id.btnAdd);
		// The publish button is shown and clickable only for a cached user whose
		// releaseCarsourceFlag equals 1; in every other case it stays hidden but keeps its layout
		// space.
		QH_User cacheUser = dao.getCacheUser();
		if (cacheUser != null && cacheUser.releaseCarsourceFlag==1) {
			btnAdd.setVisibility(View.VISIBLE);
			btnAdd.setOnClickListener(this);
		} else {
			btnAdd.setVisibility(View.INVISIBLE);
		}

		etSearch = (EditText) view.findViewById(R.id.etSearch);
		etSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Searches only for a non-blank trimmed keyword, triggered either by the
				// keyboard's search action or by an Enter key event; the box is cleared before the
				// result screen opens.
				String keyWord = etSearch.getText().toString().trim();
				if (!TextUtils.isEmpty(keyWord)){
					if(actionId == EditorInfo.IME_ACTION_SEARCH||(event!=null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER)){
						etSearch.getText().clear();
						Intent intent = new Intent();
						intent.putExtra("keyWord", keyWord);
						intent.setClass(getActivity(), SearchResultNewActivity.class);
						startActivity(intent);
					}
				}
				// Always returns true, so the editor action is consumed even when the keyword is
				// empty and nothing opens.
				return true;
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// The delete button is visible exactly while the box holds text; btnDelete is assigned
			// below, which works because this callback runs only on later edits.
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if (!TextUtils.isEmpty(str)){
					btnDelete.setVisibility(View.VISIBLE);
				} else {
					btnDelete.setVisibility(View.INVISIBLE);
				}
			}
		});
		btnDelete = view.findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the text, which through the watcher also hides this button, and then
				// hides the keyboard.
				etSearch.getText().clear();
				InputTools.HideKeyboard(etSearch);
			}
		});


		// All six shortcuts are handled by the switch in onClick.
		view.findViewById(R.id.tvXc).setOnClickListener(this);//现车
		view.findViewById(R.id.tvRxc).setOnClickListener(this);//热销
		view.findViewById(R.id.tvJkc).setOnClickListener(this);//进口
		view.findViewById(R.id.tv_SYPXJK).setOnClickListener(this);//平行进口车源
		view.findViewById(R.id.tv_SYXC).setOnClickListener(this);//现车信息
		view.findViewById(R.id.tv_SYZT).setOnClickListener(this);//在途信息
		
		//轮播图
		vp_banner = (ViewPager)view.findViewById(R.id.vp_banner);
		ll_points = (LinearLayout) view.findViewById(R.id.ll_points);

		layoutBrand = view.findViewById(R.id.layoutBrand);
		layoutNewCy = view.findViewById(R.id.layoutNewCy);
		//热销车源
		ListView brandList = (ListView) view.findViewById(R.id.brandList);
		adapterBrand = new ItemDisplayIconAdapter(getActivity());
		// Items are cast to QH_CarBrand, the type setData receives in getCaches and getBrandList;
		// a null item opens nothing.
		brandList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				QH_CarBrand item = (QH_CarBrand) parent.getItemAtPosition(position);
				if (item != null) {
					CarTypeListActivity.startActivityForCarLine(getActivity(), item.brandId, item.brandName);
				}
			}
		});
		brandList.setAdapter(adapterBrand);
		//最新车源


		newCyList = (ListView) view.findViewById (R.id.newCyList);
		popuCarsList = (ListView) view.findViewById(R.id.popuCars);
		lv_high_brand = (ListView) view.findViewById(R.id.lv_high_brand);
		carInfoAdapter = new CarInfoAdapter(getActivity());
		// The adapter is attached before getCaches so the cached newest-car list can appear at
		// once.
		newCyList.setAdapter(carInfoAdapter);

		// Cached data is shown first and the requests below then replace it once their responses
		// arrive.
		getCaches();

		getBrandList();

		getBrandListNew();

		getNewCarList();

		getPopuCarList();

		getBannerData();
	}

	//获取轮转图数据
	private void getBannerData() {
		// A failed banner request is ignored, which leaves the pager as it was.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, this.url_banner, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				processBannerDatas(responseInfo.result);
			}
		});
	}

	protected void processBannerDatas(String data) {
		Gson gson = new Gson();
		try {
			//获取轮转图的数据列表
			BannerData datas = gson.fromJson(data, BannerData.class);
			rotationList = datas.Rotation;
			// Each successful load installs a fresh adapter, whose constructor builds a new set of
			// dots in ll_points.
			if (rotationList != null) {
				vp_banner.setAdapter(new BannerAdapter());
				// Starts near the middle of the 5000000 pages so the user can swipe either way;
				// with three banners, 2499999 % 3 = 0, so the first banner shows, matching the
				// first dot, which the constructor left enabled.
				int startItem = 2499999;
				vp_banner.setCurrentItem(startItem);//默认滑到中间
				// Maps the start page back to a list index; an empty list throws on the modulo and
				// is caught by the outer catch, after the zero-page adapter is set.
				banner_url = rotationList.get(startItem % rotationList.size()).content;
				vp_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Stores the list index in the shared field that the click setup below
						// also reads.
						newPosition = position % rotationList.size();
						banner_url = rotationList.get(newPosition).content;
						try {
							// Enables the current dot and disables the rest; getChildAt returns
							// null for a missing dot, hence the try and the null check in the
							// loop.
							ll_points.getChildAt(newPosition).setEnabled(true);
						} catch (Exception e) {
							e.printStackTrace();
						}

						for (int i = 0; i < rotationList.size(); i++) {
							if (i != newPosition && ll_points.getChildAt(i) != null) {
								ll_points.getChildAt(i).setEnabled(false);
							}
						}
						try {
							// Attaches the banner click to a pager child and to the matching dot;
							// any exception, such as a missing child, is only logged.
							vp_banner.getChildAt(newPosition+1).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.putExtra("banner_url",banner_url);
									intent.setClass(getActivity(), WebShowActivity.class);
									startActivity(intent);
								}
							});
							ll_points.getChildAt(newPosition).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.putExtra("banner_url",banner_url);
									intent.setClass(getActivity(), WebShowActivity.class);
									startActivity(intent);
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
				// Gives the initial page a click target before any page change fires, using
				// newPosition's current value.
				try {
					vp_banner.getChildAt(newPosition).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("banner_url",banner_url);
							intent.setClass(getActivity(), WebShowActivity.class);
							startActivity(intent);
						}
					});
					ll_points.getChildAt(newPosition).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("banner_url",banner_url);
							intent.setClass(getActivity(), WebShowActivity.class);
							startActivity(intent);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Fetches the popular-car list, caches the raw text under its request URL and then shows it; a
	 * failure only prints a message.
	 */
	private void popuCarsListRequest() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, this.url_new+"getNewCarSource", new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("获取人气车型失败鸟");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				if (result!=null) {//缓存下来
					try {
						// Writing the cache first means getCaches can show this response on the
						// next launch even if parsing fails now.
						CacheUtils.setCache(getActivity(), url_new+"getNewCarSource", result);
						System.out.println(result+"jdkfjdlfjdl");
						processDatas(result);
					} catch (Exception e) {
					}
				}
			}
		});
	}
	/**
	 * Parses the popular-car response; the list is replaced only when the response's result flag
	 * is true, and any parse error is logged.
	 */
	protected void processDatas(String results) {
		Gson gson = new Gson();
		try {
			//获取人气车型的数据

			popDatas = gson.fromJson(results, QH_CarSource_List_Detail_Book.class);
			pop_result = popDatas.result;
			pop_message = popDatas.message;
			carSourceList = popDatas.carSourceList;
			if (pop_result==true) {
				CarSourceListNewAdapter popAdapter = new CarSourceListNewAdapter(getActivity(), carSourceList);
				popuCarsList.setAdapter(popAdapter);
				popuCarsList.setOnItemClickListener(new OnItemClickListener() {

					private QH_CarSource_List_Detail_Book.BrandDatas itemAtPosition;

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Opens the detail screen with the carStoreId of the tapped entry.
						itemAtPosition = (QH_CarSource_List_Detail_Book.BrandDatas) parent.getItemAtPosition(position);
						Intent intent = new Intent();
						String carStoreId = itemAtPosition.carStoreId;
						intent.putExtra("carStoreId",carStoreId);
						System.out.println(carStoreId+"---------carStoreId");
						intent.setClass(getActivity(), CarDetailActivity.class);
						startActivity(intent);
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//轮转图适配器
	public class BannerAdapter extends PagerAdapter{
		private BitmapUtils bitmapUtils;
		private ImageView point;
		public BannerAdapter() {
			// Without an activity, bitmapUtils stays null and instantiateItem would fail when it
			// loads an image.
			if (getActivity() != null) {
				bitmapUtils = new BitmapUtils(getActivity());
				bitmapUtils.configDefaultLoadingImage(R.drawable.banner01);
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.banner02);
			}

			//根据轮转图的数据json创建点
			for (int i = 0; i < rotationList.size(); i++) {
				if (getActivity() != null) {
					point = new ImageView(getActivity());
					point.setBackgroundResource(R.drawable.selector_blue_white_points);//设置点的背景图片选择器
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					if (i != 0) {
						params.leftMargin = 10;
						point.setEnabled(false);
					}
					point.setLayoutParams(params);
					ll_points.addView(point);
				}
			}
		}
		@Override
		public int getCount() {
			// A very large page count makes the banner look endless; every position is mapped back
			// into rotationList with position % rotationList.size(). No banners, no pages.
			return rotationList.isEmpty() ? 0 : 5000000;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the ImageViews themselves, returned by instantiateItem.
			return view==object;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setImageResource(R.drawable.banner01);//设置默认图片
			imageView.setScaleType(ScaleType.FIT_XY);
			//自动加载图片并设置
			int newPosition = position % rotationList.size();
			String pictureUrl = rotationList.get(newPosition).pictureAddress;
			bitmapUtils.display(imageView, pictureUrl);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the ImageView that instantiateItem added, keeping only the pages near the
			// current one alive.
			container.removeView((View)object);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registration here pairs with unregistration in onDetach; both go through getActivity,
		// which is set by the time super.onAttach returns.
		getActivity().registerReceiver(receiver, new IntentFilter("action_qinghong_publish_car_res"));
	}
	
	@Override
	public void onDetach() {
		// Unregisters before super.onDetach, while getActivity still returns the activity.
		getActivity().unregisterReceiver(receiver);
		super.onDetach();
	}
	/**
	 * Banner entries from the last successful banner response; BannerAdapter and the page listener
	 * read it, and it is null until then.
	 */
	private List<BannerData.DatasBanner> rotationList;
	private ListView newCyList;
	/**
	 * Index within rotationList of the selected banner, written by onPageSelected.
	 */
	private int newPosition;
	/**
	 * Fills the lists from stored data: dao caches for brands and newest cars, and the CacheUtils
	 * text stored under the two request URLs for high-end brands and popular cars.
	 */
	private void getCaches() {
		List<QH_CarBrand> carbrandlistCache = dao.carbrandlistCache();
		adapterBrand.setData(carbrandlistCache);

		List<QH_CarInfo> newcarlistCache = dao.newcarlistCache();
		carInfoAdapter.setData(newcarlistCache);

		dao.popucarlistCache();


		String cacheGDPP = CacheUtils.getCache(getActivity(),url_new+"getCarBrand");
		String cacheRQCX = CacheUtils.getCache(getActivity(),url_new+"getNewCarSource");

		// When a cached high-end brand response exists it is shown and then requested again;
		// bindViews also requests it afterwards.
		if (cacheGDPP!=null) {
			processHighBrandList(cacheGDPP);
			getBrandListNew();
		}
		if (cacheRQCX!=null) {
			processDatas(cacheRQCX);
			getPopuCarList();
		}
	}

	//获取品牌
	private void getBrandList() {
		// Loads the brand list through dao with the argument 1 and replaces the adapter data only
		// on success.
		dao.carbrandlist(new com.ixnezo.net.RequestCallBack<List<QH_CarBrand>>() {
			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<List<QH_CarBrand>> result) {
				// Ends the refresh spinner whether or not the request succeeded.
				refreshScrollView.onRefreshComplete();
				if (result.netMsg.success) {
					adapterBrand.setData(result.content);
				}
			}
		}, 1);
	}
	//获取高端品牌
	public void getBrandListNew() {
		heighBrandList();
	}

	//httpUtils获取高端品牌列表
	private void heighBrandList() {
		HttpUtils httpUtils = new HttpUtils();
		// Fetches the high-end brand list, caches its raw text under the request URL and shows it;
		// errors are only printed or swallowed.
		httpUtils.send(HttpMethod.POST, this.url_new+"getCarBrand", new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("高端品牌请求失败鸟");
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("高端品牌请求成功了");
				String result = responseInfo.result;
				if (result != null) {
					try {
						CacheUtils.setCache(getActivity(), url_new+"getCarBrand", result);
						processHighBrandList(result);
					} catch (Exception e) {
					}
				}
			}
		});
	}

	//解析高端品牌列表
	protected void processHighBrandList(String result) {
		Gson gson = new Gson();
		try {
			highBrandListData = gson.fromJson(result, QH_Index_HighBrandList.class);
			// A parse failure is swallowed, so brandLists keeps its previous value.
			brandLists = highBrandListData.brandList;
		} catch (Exception e) {
		}
		// The adapter is rebuilt only when a list exists; otherwise the previous adapter, or null,
		// is set again.
		if(brandLists != null){
			highBrandListAdapter = new ItemIndexHighBrandListAdapter(getActivity().getApplicationContext(),brandLists);
		}
		lv_high_brand.setAdapter(highBrandListAdapter);
		lv_high_brand.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the high-end model list, passing the brand id as carBrandId together with
				// the brand name.
				HeighBrandList itemAtPosition = (HeighBrandList) parent.getItemAtPosition(position);
				String brandId = itemAtPosition.brandId;
				String brandName = itemAtPosition.brandName;
				Intent intent = new Intent();
				intent.putExtra("carBrandId",brandId);
				intent.putExtra("brandName",brandName);
				intent.setClass(getActivity(), CarTypeListGDPPActivity.class);
				startActivity(intent);
			}
		});
	}

	//最新车源
	private void getNewCarList() {
		// Loads the newest-car list through dao; this is also the path used by the broadcast and
		// the pull-down.
		dao.newcarlist(new com.ixnezo.net.RequestCallBack<List<QH_CarInfo>>() {
			@Override
			public void start() {
			}
			@Override
			public void finish(NetResponse<List<QH_CarInfo>> result) {
				// Ends the refresh spinner whatever the outcome; data is replaced only on success.
				refreshScrollView.onRefreshComplete();
				if (result.netMsg.success) {
					carInfoAdapter.setData(result.content);
				}
				
			}
		});
	}
	
	//获取人气车型
	public void getPopuCarList(){
		popuCarsListRequest();
	}

	@Override
	public void onClick(View v) {
		// Dispatches the publish button and the six shortcuts registered in bindViews.
		switch (v.getId()) {
		case R.id.btnAdd:
			// Asks dao for permission first; the publish screen opens only when the call succeeds
			// and returns true, with this fragment and 1 passed to the starter.
			dao.releasetime(new com.ixnezo.net.RequestCallBack<Boolean>() {
				@Override
				public void start() {	
				}
				@Override
				public void finish(NetResponse<Boolean> result) {
					if (result.netMsg.success) {
						if (result.content) {
							PublishCarInfoActivity.startActivity(IndexFragment.this, 1);
						}
					} 
				}
			});
			break;
		// The three tv_SY shortcuts open the same list screen and differ only in the title extra.
		case R.id.tv_SYXC:
			Intent intent_xh = new Intent();
			intent_xh.putExtra("title","现货");
			intent_xh.setClass(getActivity(), CarSourceListNew2Activity.class);
			startActivity(intent_xh);
			
			break;
		case R.id.tv_SYZT:
			Intent intent_zt = new Intent();
			intent_zt.putExtra("title","在途");
			intent_zt.setClass(getActivity(), CarSourceListNew2Activity.class);
			startActivity(intent_zt);
			
			break;
		case R.id.tv_SYPXJK:
			Intent intent_pxjk = new Intent();
			intent_pxjk.putExtra("title","平行进口");
			intent_pxjk.setClass(getActivity(), CarSourceListNew2Activity.class);
			startActivity(intent_pxjk);

			break;

		// These shortcuts open the model list with type 1, 2 or 3 and a label.
		case R.id.tvXc:
			CarTypeListActivity.startActivityForCarType(getActivity(), 1, "现车");
			break;
		case R.id.tvRxc:
			CarTypeListActivity.startActivityForCarType(getActivity(), 2, "热销车型");
			break;
		case R.id.tvJkc:
			CarTypeListActivity.startActivityForCarType(getActivity(), 3, "平行进口车");
			break;
		
		default:
			break;
		}
	}
}
