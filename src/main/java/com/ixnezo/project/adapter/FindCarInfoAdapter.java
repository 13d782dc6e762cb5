package com.ixnezo.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnezo.base.BaseHolder;
import com.ixnezo.base.BaseSimpleAdapter;
import com.ixnezo.project.bean.QH_CarInfo;
import com.ixnezo.project.ui.FindCarDetailActivity;
import com.ixnezo.util.TimeUtil;
import com.yjlc.qinghong.R;

/**
 * Lists car-finding requests. Each row shows the model and city, the time, the colors and the
 * requester. An icon beside the name depends on a mode flag: a status icon when showStatus is set,
 * or else a self-pickup icon. A tap opens FindCarDetailActivity with the carId and the canDeal
 * flag.
 */
public class FindCarInfoAdapter extends BaseSimpleAdapter<QH_CarInfo>{
	
	/**
	 * canDeal and showStatus are read only when rows bind, and their setters do not refresh the
	 * list. They must be set before the data is shown, or they affect only the rows bound
	 * afterwards.
	 */
	private boolean canDeal;
	private boolean showStatus;

	public FindCarInfoAdapter(Context context) {
		super(context);
	}
	
	public void setCanDel(boolean canDeal){
		this.canDeal=canDeal;
	}
	
	public void setShowStatus(boolean showStatus){
		this.showStatus=showStatus;
	}

	@Override
	protected BaseHolder<QH_CarInfo> getHolder() {
		
		return new BaseHolder<QH_CarInfo>() {
			
			private TextView tvTime,tvName,tvColor,tvSeller;
			private View parentView;
			@Override
			public void bindViews(View parentView) {
				this.parentView=parentView;
				tvTime=(TextView)parentView.findViewById(R.id.tvTime);
				tvName=(TextView)parentView.findViewById(R.id.tvName);
				tvColor=(TextView)parentView.findViewById(R.id.tvColor);
				tvSeller=(TextView)parentView.findViewById(R.id.tvSeller);
				
			}

			@Override
			public void bindData(final QH_CarInfo item, int position) {
				// With showStatus, a status other than these three clears the icon.
				if(showStatus){
					if("RELEASE".equals(item.status)){//新订单
						tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.my_xin, 0);
					}else if("DEPOSIT".equals(item.status)){//定金
						tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.my_d, 0);
					}else if("DEAL".equals(item.status)){//成交
						tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.my_c, 0);
					}else{
						tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}
				}else{
					// Without showStatus, only isSelfPickup equal to "Y" shows the icon. Every
					// branch sets the drawables, so a recycled row never keeps a stale icon.
					if("Y".equals(item.isSelfPickup)){
						tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.my_t, 0);
					}else{
						tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}
				}
				// The model name is followed by ",卖" and the city, for example "X,卖Y".
				tvName.setText(item.carModelName+",卖"+item.city);
				tvTime.setText(TimeUtil.getHourMini(item.createTime));
				tvColor.setText(item.outsideColor+"/"+item.insideColor);
				StringBuilder sellerSb=new StringBuilder();
				sellerSb.append(item.userName);
				// The user city is added in parentheses only when it is non-empty.
				if(!TextUtils.isEmpty(item.userCity)){
					sellerSb.append("(").append(item.userCity).append(")");
				}
				tvSeller.setText(sellerSb.toString());
				// A new listener is set on each bind and captures this item, so a recycled row
				// opens the request it shows now.
				parentView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FindCarDetailActivity.startActivity(context,item.carId,canDeal);
					}
				});
			}
		};
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_find_car_info;
	}
}
