/*
 * Two-step colour picker. Launched with isInsideColor false, it lists exterior colours (attribute
 * type 3) for the brand; a pick is stored and the same activity is launched again for interior
 * colours (type 4) with request code 1. The interior instance returns the pick as "selectItem",
 * and the exterior instance adds "insideColor" and "outsideColor" to that result and finishes, for
 * callers to read with getOutsideColor/getInsideColor. Custom-entry results under request codes 2
 * and 3 follow the same chain. Data comes from cache first, then the network.
 */
package com.ixnezo.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.adapter.ItemDisplayAdapter;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.ItemDisplay;
import com.ixnezo.project.bean.QH_Attr;
import com.yjlc.qinghong.R;

import java.util.List;

/**
 * 
 * 选择外观/内饰颜色
 * 
 */
public class ColorSelectActivity extends BaseActivity  {
	private ItemDisplayAdapter adapter;
	private PullToRefreshListView refreshListView;
	private String brandId;
	/**
	 * The exterior name, kept between the first pick and the interior picker's result.
	 */
	private String outsideColor;
	private boolean isInsideColor;

	@Override
	protected View setContentLayoutView() {
		return this.getLayoutInflater().inflate(R.layout.activity_color_select, null);
	}

	@Override
	protected void initViews() {
		// Read in initViews because the labels and title below depend on them before initData
		// runs.
		brandId = getIntent().getStringExtra("brandId");
		isInsideColor = getIntent().getBooleanExtra("isInsideColor", false);
		refreshListView = (PullToRefreshListView) findViewById(R.id.listview_refresh);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getNetData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		adapter = new ItemDisplayAdapter(context);
		refreshListView.setAdapter(adapter);
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemDisplay item = (ItemDisplay) parent.getItemAtPosition(position);
				if (item != null) {
					
					if(isInsideColor){
						Intent intent = new Intent();
						intent.putExtra("selectItem", item);
						setResult(RESULT_OK, intent);
						finish();
					}else{
						// Stores the exterior choice, then opens the interior picker under request
						// code 1.
						outsideColor = item.getDisplayName();
						startActivityForColorSelect(context, brandId, 1, true);
					}
					
					
				}
			}
		});
		TextView tvCustomer = (TextView) findViewById(R.id.tvCustomer);
		// Labels and title follow the mode: interior versus exterior.
		if(isInsideColor){
			tvCustomer.setText("自定义内饰颜色");
			tvTitle.setText("选择内饰颜色");
		}else{
			tvCustomer.setText("自定义外观颜色");
			tvTitle.setText("选择外观颜色");
		}
		
		tvCustomer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isInsideColor){
					// Interior custom entry is handled as case 3, exterior as case 2, in
					// onActivityResult.
					CustomerInputActivity.startActivityForSaveCustomer(context, 2,3);
				}else{
					CustomerInputActivity.startActivityForSaveCustomer(context, 1,2);
				}
				
			}
		});
	}

	private void getNetData() {
		
		// Type 4 for interior colours, 3 for exterior, filtered by brandId.
		dao.carattrlist(isInsideColor ? 4 : 3, brandId,new RequestCallBack<List<QH_Attr>>() {
			@Override
			public void start() {
			}
			@Override
			public void finish(NetResponse<List<QH_Attr>> result) {
				refreshListView.onRefreshComplete();
				if (result.netMsg.success) {
					adapter.setData(result.content);
				}
			}
		});
	}

	public static void startActivityForColorSelect(Activity context,String brandId, int requstCode,boolean isInsideColor) {
		Intent intent = new Intent(context, ColorSelectActivity.class);
		intent.putExtra("brandId", brandId);
		intent.putExtra("isInsideColor", isInsideColor);
		context.startActivityForResult(intent, requstCode);
	}

	@Override
	protected void initData() {
		getCache();
		getNetData();
	}

	private void getCache(){
		List<QH_Attr> cache = dao.carattrlistCache(isInsideColor ? 4 : 3, brandId);
		adapter.setData(cache);
	}
	
	@Override
	protected void setActionBarDetail() {
		
	}
	
	/**
	 * A null Intent gives null instead of throwing.
	 */
	public static String getOutsideColor(Intent data){
		return data != null ? data.getStringExtra("outsideColor"):null;
	}
	
	public static String getInsideColor(Intent data){
		return data != null ? data.getStringExtra("insideColor"):null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The child's pick is read once before the switch, and every case uses it.
			ItemDisplay item = (ItemDisplay) data.getSerializableExtra("selectItem");
			switch (requestCode) {
			case 1:
				
				// Reuses the interior result intent and adds both names. Example: exterior "red"
				// picked, interior returns "black" → insideColor "black", outsideColor "red".
				data.putExtra("insideColor", item.getDisplayName());
				data.putExtra("outsideColor", outsideColor);
				setResult(RESULT_OK, data);
				finish();
				break;
			case 2:
				//自定义外观颜色后继续选择内饰颜色
				outsideColor = item.getDisplayName();
				// Continues to the interior picker exactly as a list pick would.
				startActivityForColorSelect(context, brandId, 1, true);
				break;
			case 3:
			
				// Same as case 1, for a custom interior colour.
				data.putExtra("insideColor", item.getDisplayName());
				data.putExtra("outsideColor", outsideColor);
				setResult(RESULT_OK, data);
				finish();
				break;
			default:
				break;
			}
		}
	}
	
	

}
