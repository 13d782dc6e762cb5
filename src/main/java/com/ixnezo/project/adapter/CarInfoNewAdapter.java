/*
 * ListView adapter over a list of QH_CarInfo_New that the caller supplies and the adapter keeps by
 * reference. getView reuses a recycled row when it gets one, or else inflates item_car_info_new.
 * It then looks up every child view into shared fields and fills in prices, model, store, the
 * paperwork and parallel tags, and the store and source types. Because recycled rows keep earlier
 * state, each tag branch sets its visibility both ways.
 */
package com.ixnezo.project.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnezo.project.bean.QH_CarInfo_New;
import com.ixnezo.project.util.MoneyUtil;
import com.yjlc.qinghong.R;

import java.util.List;

public class CarInfoNewAdapter extends BaseAdapter{
	/**
	 * getCount, getItem and getView read this list directly, and nothing copies it, so changes to
	 * it reach the rows only when the adapter is refreshed.
	 */
	public List<QH_CarInfo_New> list;
	public Context context;
	/**
	 * These fields are overwritten on every getView call, so they only ever hold the views of the
	 * row bound last.
	 */
	private TextView tv_carSellingprice,tv_carModelName,tv_guidePrice,tv_provincesAndcities,tv_formalitiesDays,tv_dimension;
	private View v_view;
	private TextView tv_storeType,tv_carSourceType;
	

	public CarInfoNewAdapter(Context context,List<QH_CarInfo_New> list){
		this.list=list;
		this.context=context;
		
	}
	

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is bound again to the item at this position.
		if(convertView==null){
			convertView=View.inflate(context, R.layout.item_car_info_new, null);
		}
		tv_carSellingprice=(TextView) convertView.findViewById(R.id.tv_carSellingprice);
		tv_carModelName=(TextView) convertView.findViewById(R.id.tv_carModelName);
		tv_guidePrice=(TextView) convertView.findViewById(R.id.tv_guidePrice);
		tv_provincesAndcities=(TextView) convertView.findViewById(R.id.tv_provincesAndcities);
		tv_formalitiesDays=(TextView) convertView.findViewById(R.id.tv_formalitiesDays);
		v_view=convertView.findViewById(R.id.v_view);
		tv_dimension=(TextView) convertView.findViewById(R.id.tv_dimension);
		tv_storeType=(TextView) convertView.findViewById(R.id.tv_storeType);
		tv_carSourceType=(TextView) convertView.findViewById(R.id.tv_carSourceType);
		
		// Both prices are converted by MoneyUtil.getPriceWan and get "万" appended, each after its
		// own text label.
		tv_carSellingprice.setText("销售价："+MoneyUtil.getPriceWan(list.get(position).carSellingprice)+"万");
		tv_carModelName.setText(list.get(position).carModelName);
		tv_guidePrice.setText("指导价："+MoneyUtil.getPriceWan(list.get(position).guidePrice)+"万");
		tv_provincesAndcities.setText("提车门店："+list.get(position).storeName);
		// Only the exact value "手续全" shows the label and the divider v_view.
		// setMaxWidth(Integer.MAX_VALUE) undoes the zero width that the else branch may have left
		// on a recycled row. Any other value sets the width to 0 and makes the label INVISIBLE,
		// which removes its space, and sets the divider to GONE.
		if(list.get(position).formalitiesDays.equals("手续全")){
			tv_formalitiesDays.setText(list.get(position).formalitiesDays);
			tv_formalitiesDays.setMaxWidth(Integer.MAX_VALUE);
			tv_formalitiesDays.setVisibility(View.VISIBLE);
			v_view.setVisibility(View.VISIBLE);
		}else{
			tv_formalitiesDays.setWidth(0);
			tv_formalitiesDays.setVisibility(View.INVISIBLE);
			v_view.setVisibility(View.GONE);
		}
		// Only "平行" shows the dimension tag. Otherwise the tag is made INVISIBLE, which still
		// keeps its space in the layout.
		if(list.get(position).dimension.equals("平行")){
			tv_dimension.setText(list.get(position).dimension);
			tv_dimension.setVisibility(View.VISIBLE);
		}else{
			tv_dimension.setVisibility(View.INVISIBLE);
		}
		tv_storeType.setText(list.get(position).storeType);
		tv_carSourceType.setText(list.get(position).carSourceType);

		return convertView;
	}

	
}
