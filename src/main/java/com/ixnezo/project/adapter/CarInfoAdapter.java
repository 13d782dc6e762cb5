/*
 * Shows car listings as rows inflated from the layout given by getLayoutResource. The holder from
 * getHolder looks up its views once in bindViews, then fills them in bindData for each QH_CarInfo.
 * A tap on a row opens CarDetailActivity for that row's carId.
 */
package com.ixnezo.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnezo.base.BaseHolder;
import com.ixnezo.base.BaseSimpleAdapter;
import com.ixnezo.project.bean.QH_CarInfo;
import com.ixnezo.project.ui.CarDetailActivity;
import com.ixnezo.project.util.MoneyUtil;
import com.ixnezo.util.TimeUtil;
import com.yjlc.qinghong.R;

public class CarInfoAdapter extends BaseSimpleAdapter<QH_CarInfo>{

	public CarInfoAdapter(Context context) {
		super(context);
	}

	@Override
	protected BaseHolder<QH_CarInfo> getHolder() {
		
		return new BaseHolder<QH_CarInfo>() {
			
			private TextView tvPrice,tvName,tvPriceGuide,tvSellArea,tvTime,tvSeller;
			// Kept so that bindData can attach the click listener to the whole row, not only to
			// one of its text views.
			private View parentView;
			@Override
			public void bindViews(View parentView) {
				this.parentView=parentView;
				tvPrice=(TextView)parentView.findViewById(R.id.tvPrice);
				tvName=(TextView)parentView.findViewById(R.id.tvName);
				tvPriceGuide=(TextView)parentView.findViewById(R.id.tvPriceGuide);
				tvSellArea=(TextView)parentView.findViewById(R.id.tvSellArea);
				
				tvTime=(TextView)parentView.findViewById(R.id.tvTime);
				tvSeller=(TextView)parentView.findViewById(R.id.tvSeller);
			}

			@Override
			public void bindData(final QH_CarInfo item, int position) {
				tvName.setText(item.carModel);
				// The deal price goes through MoneyUtil.getPriceWan and gets the unit "万" appended
				// as a literal.
				tvPrice.setText(MoneyUtil.getPriceWan(item.dealPrice)+"万");
				// Joins source, colors and city with "|", leaving out an empty source or city
				// together with its separator. For example, source "A", colors "white"/"black" and
				// no city give "A|white/black". The two colors are always appended.
				StringBuilder sellSb=new StringBuilder();
				if(!TextUtils.isEmpty(item.carSource)){
					sellSb.append(item.carSource).append("|");
				}
				sellSb.append(item.outsideColor).append("/")
					.append(item.insideColor);
				if(!TextUtils.isEmpty(item.city)){
					sellSb.append("|").append(item.city);
				}
				tvSellArea.setText(sellSb.toString());
				// The guide price is converted by getPriceWan, while disPrice is appended after
				// "/" as it stands.
				tvPriceGuide.setText("指导价："+MoneyUtil.getPriceWan(item.guidePrice)+"/"+item.disPrice);
				StringBuilder sellerSb=new StringBuilder();
				// The seller city goes in parentheses only when it is non-empty, so an empty city
				// leaves just the name.
				sellerSb.append(item.sellerName);
				if(!TextUtils.isEmpty(item.sellerCity)){
					sellerSb.append("(").append(item.sellerCity).append(")");
				}
				tvSeller.setText(sellerSb.toString());
			    tvTime.setText(TimeUtil.getShowTime(item.createTimeHM));
				// A new listener is set on every bind and captures this item, so a recycled row
				// opens the car it shows now.
				parentView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CarDetailActivity.startActivity(context, item.carId);
					}
				});
			}
		};
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_car_info;
	}

}
