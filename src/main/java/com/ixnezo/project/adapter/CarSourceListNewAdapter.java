/*
 * ListView adapter over the BrandDatas entries of a QH_CarSource_List_Detail_Book. It builds every
 * row fresh from item_car_info_new and does not use the convertView passed in. It fills in the
 * model name, converted prices, store, store and source types, the exterior and interior colors,
 * and a parallel tag. The lint check about reusing row views is switched off for the class and for
 * getView.
 */
package com.ixnezo.project.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnezo.project.bean.QH_CarSource_List_Detail_Book;
import com.ixnezo.project.util.MoneyUtil;
import com.yjlc.qinghong.R;

import java.util.List;

@SuppressLint("ViewHolder")
public class CarSourceListNewAdapter extends BaseAdapter{

	private Context mContext;
	private List<QH_CarSource_List_Detail_Book.BrandDatas> mList;
	/**
	 * These fields are reassigned on each getView call, so they refer only to the row built last.
	 */
	private TextView tv_carSellingprice,tv_carModelName,tv_guidePrice,tv_provincesAndcities,tv_dimension;
	private TextView tv_storeType,tv_carSourceType,tv_out_inside;
	
	public CarSourceListNewAdapter(Context context,List<QH_CarSource_List_Detail_Book.BrandDatas> list){
		this.mContext=context;
		this.mList=list;
		
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater mInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = mInflater.inflate(R.layout.item_car_info_new, null);
		convertView=View.inflate(mContext, R.layout.item_car_info_new, null);
		tv_carModelName=(TextView) convertView.findViewById(R.id.tv_carModelName);
	
		tv_carSellingprice=(TextView) convertView.findViewById(R.id.tv_carSellingprice);
		tv_provincesAndcities=(TextView) convertView.findViewById(R.id.tv_provincesAndcities);
		tv_guidePrice=(TextView) convertView.findViewById(R.id.tv_guidePrice);
		tv_storeType=(TextView) convertView.findViewById(R.id.tv_storeType);
		tv_carSourceType=(TextView) convertView.findViewById(R.id.tv_carSourceType);
		tv_dimension=(TextView) convertView.findViewById(R.id.tv_dimension);
		tv_out_inside=(TextView) convertView.findViewById(R.id.tv_out_inside);
		

		tv_carModelName.setText(mList.get(position).carFullName);
		// The numeric prices are turned into strings with String.valueOf before getPriceWan, then
		// get "万" appended.
		tv_carSellingprice.setText(MoneyUtil.getPriceWan(String.valueOf(mList.get(position).carSellingprice))+"万");
		tv_provincesAndcities.setText("提车门店："+mList.get(position).storeName);
		tv_guidePrice.setText("指导价:"+MoneyUtil.getPriceWan(String.valueOf(mList.get(position).guidePrice))+"万");
		tv_storeType.setText(mList.get(position).storeType);
		tv_carSourceType.setText(mList.get(position).carSourceType);
		
		// Exterior and interior colors are joined with "|" after a fixed label.
		tv_out_inside.setText("外观内饰："+mList.get(position).outsideColor+"|"+mList.get(position).insideColor);
		// The null check comes first, so a missing parallel value falls through to the else branch
		// and no exception is thrown. Only "平行" sets the tag text. Any other value collapses the
		// tag to zero width. Since each row is inflated fresh, there is no earlier width that
		// needs to be restored.
		if(mList.get(position).parallel!=null&&mList.get(position).parallel.equals("平行")){
			tv_dimension.setText(mList.get(position).parallel);
		}else{
			tv_dimension.setWidth(0);
		}
		return convertView;
	}

}
