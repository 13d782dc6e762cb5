package com.ixnezo.project.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnezo.base.BaseHolder;
import com.ixnezo.base.BaseSimpleAdapter;
import com.ixnezo.project.bean.QH_CarMode;
import com.ixnezo.project.util.MoneyUtil;
import com.yjlc.qinghong.R;

/**
 * Row adapter for a single car model, showing its name and its guide price converted by
 * MoneyUtil.getPriceWan with "万" appended. It uses item_filter_right_car_mode, and
 * FilterCarModelAdapter nests it as the inner list of each labelled section.
 */
public class FilterCarModelItemAdapter extends BaseSimpleAdapter<QH_CarMode> {

	public FilterCarModelItemAdapter(Context context) {
		super(context);
	}

	@Override
	protected BaseHolder<QH_CarMode> getHolder() {
		return new BaseHolder<QH_CarMode>() {
			TextView tvFilterModeName;
			TextView tvFilterModePrice;

			@Override
			public void bindViews(View parentView) {
				tvFilterModeName = (TextView) parentView.findViewById(R.id.tvFilterModeName);
				tvFilterModePrice = (TextView) parentView.findViewById(R.id.tvFilterModePrice);
			}

			@Override
			public void bindData(QH_CarMode item, int position) {
				tvFilterModeName.setText(item.carModelName);
				tvFilterModePrice.setText(MoneyUtil.getPriceWan(item.guidePrice) + "万");
			}
		};
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_filter_right_car_mode;
	}

}
