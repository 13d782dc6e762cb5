/*
 * Shows a seller's profile, passed in as a serialized QH_Seller extra, and links to that seller's
 * phone and car lists. initData reads the extra and bindData fills the avatar, name, city and
 * first phone number. Each click handler uses the stored item and does nothing while it is null.
 * The two list buttons open SellerCarResActivity with the seller's accountId: carType 2 for car
 * finds and 1 for car sources.
 */
package com.ixnezo.project.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.QH_Seller;
import com.ixnezo.project.config.CacheManager;
import com.ixnezo.util.SystemAction;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yjlc.qinghong.R;

/**供应商个人信息
 */
public class SellerPersonInfoActivity extends BaseActivity{
	
	private QH_Seller item;
	private ImageView ivUserHeader;
	private TextView tvName;
	private TextView tvCity;
	private TextView tvPhoneRegist;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.activity_seller_person_info, null);
	}

	@Override
	protected void initViews() {
		ivUserHeader = (ImageView) findViewById(R.id.ivUserHeader);
		tvName = (TextView) findViewById(R.id.tvName);
		tvCity = (TextView) findViewById(R.id.tvCity);
		findViewById(R.id.layoutPhone).setOnClickListener(this);
		tvPhoneRegist = (TextView) findViewById(R.id.tvPhoneRegist);
		findViewById(R.id.btnHisCarFind).setOnClickListener(this);
		findViewById(R.id.btnHisCarRes).setOnClickListener(this);
	}
	
	private void bindData(QH_Seller item){
		// A null seller leaves every view at its layout defaults.
		if(item!=null){
			this.item=item;
			ImageLoader.getInstance().displayImage(item.sellerHeader, ivUserHeader, CacheManager.getUserHeaderDisplay());
			tvName.setText(item.selleName);
			tvCity.setText(item.sellerCity);
			// Only the first number is shown. With a null or empty list, the field keeps its
			// layout text.
			if(item.sellerTel!=null&&item.sellerTel.size()>0)
				tvPhoneRegist.setText(item.sellerTel.get(0));
		}
	}

	public static void startActivity(Context context, QH_Seller item) {
		Intent intent=new Intent(context, SellerPersonInfoActivity.class);
		intent.putExtra("item", item);
		context.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layoutPhone:
			//拨打电话
			if(item!=null){
				// Dials whatever the phone field shows, trimmed, rather than reading
				// item.sellerTel again. So it uses the first listed number, or the layout text
				// when there is none.
				SystemAction.callTel(context,tvPhoneRegist.getText().toString().trim(),false,"");
			}
			break;
		case R.id.btnHisCarFind:
			//他的寻车
			if(item!=null){
				SellerCarResActivity.startActivity(context,2,item.accountId);
			}
			break;
		case R.id.btnHisCarRes:
			//他的车源
			if(item!=null){
				SellerCarResActivity.startActivity(context,1,item.accountId);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void setActionBarDetail() {
		
	}

	@Override
	protected void initData() {
		item = (QH_Seller) getIntent().getSerializableExtra("item");
		bindData(item);
	}

}
