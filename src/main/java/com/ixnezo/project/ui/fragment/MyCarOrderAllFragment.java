/*
 * Lists the account's sales contracts in a pull-to-refresh list and opens a detail screen for the
 * tapped one. bindViews reads the account id from ServerDao and requests page 1 with an empty
 * contractState. Pull-down re-requests the same page, and pull-up does nothing. processDatas
 * parses the POST response with Gson and, on each successful parse, replaces the adapter and the
 * item click listener. Tapping a row starts MyCarOrderDetailsActivity2 with that row's
 * salesContractId, and formatData is a static helper that turns a seconds timestamp into a
 * formatted string.
 */
package com.ixnezo.project.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

@SuppressLint("SimpleDateFormat")
public class MyCarOrderAllFragment extends Fragment {
	/**
	 * Base path for requests; requestNetData appends the endpoint name getSalesContractList to it.
	 */
	private String url_new = "http://192.168.0.112:8080/tengda/newApi/";
	private String accountid;
	private ArrayList<MyCarOrderListBean.OrderLineDetail> datas;
	private MyCarOrderAllAdapter adapter;
	/** 看当前适配器中的条目的值 */
	private MyCarOrderListBean.OrderLineDetail item;
	private PullToRefreshListView listView;
	private int hours;
	private int minutes;
	private int seconds;
	private int days;
	private long diff;

	public static MyCarOrderAllFragment newInstance() {
		return new MyCarOrderAllFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_car_order, null);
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
		System.out.println("accountid-----------------" + accountid);
		// Needs accountid from the line above. This first request is sent before the refresh
		// listener is set.
		requestNetData("", accountid, "1");
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestNetData("", accountid, "1");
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
		// All three values go as form body parameters, and exactly one of the two callbacks below
		// handles the outcome.
		utils.send(HttpRequest.HttpMethod.POST, (url_new + "getSalesContractList"), params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("-------------------请求订单列表失败鸟");
				// Stops the refresh indicator on failure too, and the list keeps whatever it
				// showed before.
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
		// When the response has no salesContractList, datas becomes null and the adapter and
		// listener from an earlier response stay in place.
		datas = datafromJson.salesContractList;
		if (datas != null) {
			// A new adapter is built from each fresh list rather than updating the old one, so
			// every refresh shows only the latest page 1.
			adapter = new MyCarOrderAllAdapter(getActivity(), datas);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				private String date2;

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Reads the row through the parent's adapter and keeps it in the item field.
					item = (MyCarOrderListBean.OrderLineDetail) parent.getItemAtPosition(position);
					String salesContractId = item.salesContractId;

					// 当前系统时间
					Date currentTime = new Date();
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// 当前系统时间
					String date1 = formatter.format(currentTime);

					DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

					Date d1;
					try {
						d1 = df.parse(date1);
						Date d2 = df.parse(date2);
						// diff中的毫秒数
						diff = d1.getTime() - d2.getTime();

						days = (int) (diff / (24 * 60 * 60 * 1000));

						hours = (int) ((diff - days * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));

						minutes = (int) ((diff - days * (24 * 60 * 60 * 1000) - hours * (60 * 60 * 1000))
								/ (60 * 1000));

						seconds = (int) ((diff - days * (24 * 60 * 60 * 1000) - hours * (60 * 60 * 1000) - minutes
								* (60 * 1000)) / (1000));

					} catch (Exception e) {
						e.printStackTrace();
					}

					// The detail screen receives only salesContractId from this list.
					Intent intent = new Intent();
					intent.setClass(getActivity(), MyCarOrderDetailsActivity2.class);
					intent.putExtra("salesContractId", salesContractId);
					startActivity(intent);

				}
			});
		}

	}

	@SuppressLint("SimpleDateFormat")
	public static String formatData(String dataFormat, long timeStamp) {
		// Zero is treated as no time and gives an empty string rather than the epoch.
		if (timeStamp == 0) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat(dataFormat);
		// The timestamp is in seconds, so it is scaled to milliseconds. For example, 1 becomes
		// Date(1000), one second after the epoch, printed in the default time zone.
		return format.format(new Date(timeStamp * 1000));

	}

}
