/*
 * Lets the user pick a sales city and a pickup store from fixed lists in wheel dialogs, set a
 * purchase count with plus and minus buttons, and then go on to BookingCarsActivity. bindViews
 * wires every control once, from initViews. showSlectDialog1 and showSlectDialog2 build the same
 * dialog and differ only in which TextView gets the chosen entry. The count lives in buy_mumber
 * and is copied to tv_buy_num on each change. None of these choices is put into the Intent that
 * opens the next screen.
 */
package com.ixnezo.project.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bairi.project.wheelview.ArrayWheelAdapter;
import com.bairi.project.wheelview.WheelView;
import com.ixnezo.project.base.BaseActivity;
import com.yjlc.qinghong.R;

public class CarDetailChooseActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rl_sell_area;
	private TextView tv_sell_area;
	private RelativeLayout rl_pike_car_store;
	private TextView tv_pike_car_store;
	private TextView tv_buy_num_add;
	private TextView tv_buy_num;
	private TextView tv_buy_num_reeduce;
	private TextView tv_choose_sure;

	/**
	 * Entries for the city wheel. The padding spaces are copied into tv_sell_area exactly as
	 * written.
	 */
	public String[] category1 =  new String[] { " 全国  ",
			"  北京  ", "  天津  ", "  上海  ", "  重庆  ", "  成都  ", "  沈阳  " };
	
	/**
	 * Entries for the store wheel. The wheel index maps straight to an index in this array.
	 */
	public String[] category2 =  new String[] { " 北京店  ",
		"  天津外滩店  ", "  重庆店  ", "  上海虹桥店  ", "  杭州西湖店  ", "  成都店 ", "  沈阳铁西店  " };
	
	/**
	 * Purchase count shown in tv_buy_num. It starts at 1, and the reduce handler never takes it
	 * below 1.
	 */
	int buy_mumber = 1;
	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.activity_car_detail_choose,
				null);
	}

	@Override
	protected void initViews() {
		bindViews();
	}

	private void bindViews() {
		rl_sell_area = (RelativeLayout) findViewById(R.id.rl_sell_area);
		tv_sell_area = (TextView) findViewById(R.id.tv_sell_area);

		rl_pike_car_store = (RelativeLayout) findViewById(R.id.rl_pike_car_store);
		tv_pike_car_store = (TextView) findViewById(R.id.tv_pike_car_store);

		tv_choose_sure = (TextView) findViewById(R.id.tv_choose_sure);
		// Opens BookingCarsActivity with no extras, so the city, store and count chosen here stay
		// only in this activity's views.
		tv_choose_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CarDetailChooseActivity.this, BookingCarsActivity.class);
				startActivity(intent);
			}
		});
		
		
		rl_sell_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSlectDialog1(CarDetailChooseActivity.this, "选择城市", category1);
			}
		});
		
		
		rl_pike_car_store.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSlectDialog2(CarDetailChooseActivity.this, "提车门店", category2);
			}
		});
		
		
		
		tv_buy_num_reeduce = (TextView) findViewById(R.id.tv_buy_num_reduce);
		tv_buy_num_add = (TextView) findViewById(R.id.tv_buy_num_add);
		tv_buy_num = (TextView) findViewById(R.id.tv_buy_num_num);
		tv_buy_num_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The test runs before the increment, so at 100 it still passes and the count
				// becomes 101. Later presses do nothing, which makes the range 1 to 101. The
				// pre-increment makes the text show the new value.
				if (buy_mumber <=100) {
					tv_buy_num.setText( ""+(++buy_mumber));
				}
			}
		});
		tv_buy_num_reeduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a count above 1 is lowered, so 2 becomes 1 and further presses leave 1 in
				// place.
				if (buy_mumber>1) {
					tv_buy_num.setText( ""+(--buy_mumber));
				}
			}
		});
		
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setActionBarDetail() {
	}

	
	
	/**
	 * Builds a new dialog on each call: a three-row, non-cyclic WheelView over category, with a
	 * cancel button and a confirm button. Confirm writes the selected entry into tv_sell_area.
	 */
	protected void showSlectDialog1(Context context, String title,
			final String[] category) {
		LinearLayout llContent = new LinearLayout(context);
		// create() is used instead of show() so that the title, buttons and content view can all
		// be set before the dialog appears.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(title);
		final WheelView wheelv = new WheelView(context);

		wheelv.setVisibleItems(3);// 设置显示行数
		wheelv.setCyclic(false);// 是否可循环滑动
		wheelv.setAdapter(new ArrayWheelAdapter<String>(category));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		llContent.addView(wheelv, params);
		params.gravity = Gravity.CENTER;
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only shows a toast, and the previous text in tv_sell_area stays
						// as it was.
						Toast.makeText(getApplicationContext(), "取消选择",
								Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				});
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The wheel index points into the same array the adapter was built from.
						// For example, the third row gives index 2, and that entry is what gets
						// shown.
						int position = wheelv.getCurrentItem();

						String re_view = category[position];
						tv_sell_area.setText(re_view);
						dialog.dismiss();
					}
				});
		// The content view must be set before show(), or the wheel would not appear in the dialog.
		dialog.setView(llContent);
		if (!dialog.isShowing())
			dialog.show();
		dialog.show();
	}

	
	
	
	/**
	 * Same dialog as showSlectDialog1, but the confirmed entry goes into tv_pike_car_store.
	 */
	protected void showSlectDialog2(Context context, String title,
			final String[] category) {
		LinearLayout llContent = new LinearLayout(context);
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(title);
		final WheelView wheelv = new WheelView(context);

		wheelv.setVisibleItems(3);// 设置显示行数
		wheelv.setCyclic(false);// 是否可循环滑动
		wheelv.setAdapter(new ArrayWheelAdapter<String>(category));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		llContent.addView(wheelv, params);
		params.gravity = Gravity.CENTER;
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(getApplicationContext(), "取消选择",
								Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				});
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The index comes from the wheel built over this same category array, so
						// category[position] reads the entry the user sees.
						int position = wheelv.getCurrentItem();

						String re_view = category[position];
						tv_pike_car_store.setText(re_view);
						dialog.dismiss();
					}
				});
		dialog.setView(llContent);
		if (!dialog.isShowing())
			dialog.show();
		dialog.show();
	}

	
	
	
}
