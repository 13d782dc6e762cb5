/*
 * Shows the account's contracts for the state returned by getContractState and opens the detail
 * screen for a tapped row. The tap also passes along an elapsed time split into hours, minutes and
 * seconds. bindViews reads the account id before the first request, and pull-down repeats that
 * request. processDatas parses the Gson response and, when a list is present, installs a new
 * adapter and click listener. On a tap, the listener measures how long has passed since a fixed
 * reference timestamp, stores the parts in fields and puts them in the intent with the
 * salesContractId.
 */
package com.ixnezo.project.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnezo.project.adapter.MyCarOrderAllAdapter;
import com.ixnezo.project.base.BaseFragment;
import com.ixnezo.project.bean.MyCarOrderListBean;
import com.ixnezo.project.dao.ServerDao;
import com.ixnezo.project.ui.MyCarOrderDetailsActivity2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yjlc.qinghong.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Order list limited to contractState "tuiKuanZhong". It uses the same layout, request and adapter
 * as the all-orders list. Only page 1 is requested, and pulling up does nothing. The tabs for the
 * other states subclass it and override getContractState.
 */
public class MyCarOrderBackingFragment extends BaseFragment {
	private String url_new = "http://192.168.0.112:8080/tengda/newApi/";
	private String accountid;
	private ArrayList<MyCarOrderListBean.OrderLineDetail> datas;
	private MyCarOrderAllAdapter adapter;
	private MyCarOrderListBean.OrderLineDetail item;
	private PullToRefreshListView listView;
	private int hours;
	private int minutes;
	private int seconds;
	private int days;
	private long diff;

	public static MyCarOrderBackingFragment newInstance() {
		return new MyCarOrderBackingFragment();
	}

	/**
	 * Called on every request, including each pull-down, so an override changes both the first
	 * load and every refresh.
	 */
	protected String getContractState() {
		return "tuiKuanZhong";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_car_order, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);

	}

	private void bindViews(View v) {
		listView = (PullToRefreshListView) v.findViewById(R.id.lv_my_order_listview);
		ServerDao dao = new ServerDao(getActivity());
		accountid = dao.getAccountid();
		// Needs accountid from the line above. The first request goes out before the refresh
		// listener is set.
		requestNetData(getContractState(), accountid, "1");
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				requestNetData(getContractState(), accountid, "1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

	}

	/** 请求网络数据 */
	private void requestNetData(String contractState, String accountId, String page) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("contractState", contractState);
		params.addBodyParameter("accountId", accountId);
		params.addBodyParameter("page", page);
		utils.send(HttpRequest.HttpMethod.POST, (url_new + "getSalesContractList"), params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Stops the refresh indicator and keeps the current rows, while a toast reports
				// the failure.
				listView.onRefreshComplete();
				Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String results = responseInfo.result;
				listView.onRefreshComplete();
				processDatas(results);
			}
		});
	}

	/* json 解析 */
	protected void processDatas(final String result) {
		Gson gson = new Gson();
		MyCarOrderListBean datafromJson = gson.fromJson(result, MyCarOrderListBean.class);
		datas = datafromJson.salesContractList;
		// Without salesContractList in the response, the previous adapter and listener stay.
		if (datas != null) {
			adapter = new MyCarOrderAllAdapter(getActivity(), datas);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@SuppressLint("SimpleDateFormat")
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					item = (MyCarOrderListBean.OrderLineDetail) parent.getItemAtPosition(position);
					String salesContractId = item.salesContractId;

					// 当前系统时间
					Date currentTime = new Date();
					// The current time is formatted to whole seconds and parsed back with the same
					// pattern, so its milliseconds are dropped and diff comes out as a multiple of
					// 1000.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// 当前系统时间
					String date1 = formatter.format(currentTime);
					// 固定的参考时间(秒级时间戳)
					String date2 = formatData("yyyy-MM-dd HH:mm:ss", 1463126553);
					// The reference string comes from formatData in the default time zone and is
					// parsed here in that same zone, just as the current time is.
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

					Date d1;
					try {
						d1 = df.parse(date1);
						Date d2 = df.parse(date2);
						// diff中的毫秒数
						diff = d1.getTime() - d2.getTime();

						// Worked example: diff = 90,061,000 ms gives days 1. Then hours =
						// (90,061,000 − 86,400,000) / 3,600,000 = 1, minutes = 61,000 / 60,000 = 1
						// and seconds = 1,000 / 1,000 = 1. Each step subtracts the larger parts,
						// so for a non-negative diff, hours stays within 0 to 23 and minutes and
						// seconds within 0 to 59.
						days = (int) (diff / (24 * 60 * 60 * 1000));

						// The day length is a long so that days times a day in milliseconds does
						// not overflow int once days reaches 25.
						hours = (int) ((diff - days * (24L * 60 * 60 * 1000)) / (60 * 60 * 1000));

						minutes = (int) ((diff - days * (24L * 60 * 60 * 1000) - hours * (60 * 60 * 1000))
								/ (60 * 1000));

						seconds = (int) ((diff - days * (24L * 60 * 60 * 1000) - hours * (60 * 60 * 1000) - minutes
								* (60 * 1000)) / (1000));

					} catch (Exception e) {
						// If either parse fails, the four fields keep the values from the previous
						// tap, or zero before any tap, and those are what the intent carries.
						e.printStackTrace();
					}

					Intent intent = new Intent();
					intent.setClass(getActivity(), MyCarOrderDetailsActivity2.class);
					// The extras hold only the part below one day; whole days are left out.
					intent.putExtra("hours", hours);
					intent.putExtra("minutes", minutes);
					intent.putExtra("seconds", seconds);
					intent.putExtra("salesContractId", salesContractId);
					startActivity(intent);
				}

			});
		}

	}

	@SuppressLint("SimpleDateFormat")
	public static String formatData(String dataFormat, long timeStamp) {
		if (timeStamp == 0) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat(dataFormat);
		// Seconds are scaled to milliseconds, e.g. 2 becomes Date(2000). Zero never reaches here,
		// since it returns an empty string above.
		return format.format(new Date(timeStamp * 1000));

	}

}
