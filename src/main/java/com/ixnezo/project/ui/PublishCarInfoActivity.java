/*
 * Form for creating or editing a car listing and sending it to the server. Picker screens return
 * through onActivityResult, keyed by request codes 1 to 4. The results fill both the labels and
 * the fields that submit reads, and the two switches write Y or N flags. Passing a QH_CarInfo
 * extra switches the form to edit mode and pre-fills it. submit checks fields in a fixed order,
 * stops at the first gap with a toast, and converts prices. On success it broadcasts an action,
 * sets RESULT_OK and closes.
 */
package com.ixnezo.project.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.ItemDisplay;
import com.ixnezo.project.bean.QH_CarInfo;
import com.ixnezo.project.bean.QH_CarMode;
import com.ixnezo.project.dao.IntentDao;
import com.ixnezo.project.util.MoneyUtil;
import com.ixnezo.ui.SlideSwitch;
import com.yjlc.qinghong.R;

public class PublishCarInfoActivity extends BaseActivity {
	private TextView tvCarType;
	private TextView tvCarMode;
	private TextView etPriceGuide;
	private TextView tvColor;
	private EditText etPriceDeal;
	private EditText etDisPrice;
	private TextView tvArea;
	private SlideSwitch checkBoxIsCurCar;
	private SlideSwitch checkBoxIsHotCar;
	private EditText etMark;
	/**
	 * Listing being edited, or null when creating.
	 */
	QH_CarInfo item;
	// 1：新建，2：修改
	private int optType = 1;
	private String carId;
	/**
	 * Display name of the chosen type; it is sent as-is and checked first in submit.
	 */
	private String carType;
	// 车型id
	private String carModelId;
	// 品牌id
	private String brandId;
	private String outsideColor;
	private String insideColor;
	/**
	 * Y/N flags sent with the listing; they stay N until a switch opens.
	 */
	private String isCurCar = "N";
	private String isHotCar = "N";

	@Override
	protected void setActionBarDetail() {
		btnRightText.setText("提交");
		btnRightText.setVisibility(View.VISIBLE);
		btnRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submit();
			}
		});
	}

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.activity_publish_car_info, null);
	}

	@Override
	protected void initViews() {
		bindViews();
	}

	private void bindViews() {
		findViewById(R.id.layoutType).setOnClickListener(this);
		findViewById(R.id.layoutMode).setOnClickListener(this);
		findViewById(R.id.layoutColor).setOnClickListener(this);
		findViewById(R.id.layoutArea).setOnClickListener(this);

		tvCarType = (TextView) findViewById(R.id.tvCarType);
		tvCarMode = (TextView) findViewById(R.id.tvCarMode);
		etPriceGuide = (TextView) findViewById(R.id.etPriceGuide);
		tvColor = (TextView) findViewById(R.id.tvColor);
		etPriceDeal = (EditText) findViewById(R.id.etPriceDeal);
		etDisPrice = (EditText) findViewById(R.id.etDisPrice);
		tvArea = (TextView) findViewById(R.id.tvArea);
		checkBoxIsCurCar = (SlideSwitch) findViewById(R.id.checkBoxIsCurCar);
		checkBoxIsCurCar.setSlideListener(new SlideSwitch.SlideListener() {

			@Override
			public void open() {
				isCurCar = "Y";
			}

			@Override
			public void close() {
				isCurCar = "N";
			}
		});
		checkBoxIsHotCar = (SlideSwitch) findViewById(R.id.checkBoxIsHotCar);
		checkBoxIsHotCar.setSlideListener(new SlideSwitch.SlideListener() {

			@Override
			public void open() {
				isHotCar = "Y";
			}

			@Override
			public void close() {
				isHotCar = "N";
			}
		});
		etMark = (EditText) findViewById(R.id.etMark);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layoutType: // 类型
			IntentDao.openSelectCarSourceType(context, 2);
			break;

		case R.id.layoutMode: // 车型
			IntentDao.openSelectBrand(context, 1, 1);
			break;

		case R.id.layoutColor: // 颜色
			// Colors are picked per brand, so a brand must first come from the model picker or the
			// edited item.
			if (TextUtils.isEmpty(brandId)) {
				showToast("请先完成车型选择");
				return;
			}
			ColorSelectActivity.startActivityForColorSelect(context, brandId, 3,
					false);
			break;

		case R.id.layoutArea: // 区域
			CitySelectActivity.startActivityForCitySelect(context, 4);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Model picker result; the Serializable extra is cast to QH_CarMode, so the picker
			// must return that type.
			case 1:
				ItemDisplay item = (ItemDisplay) data
						.getSerializableExtra("selectItem");

				if (item != null) {
					QH_CarMode carMode = (QH_CarMode) item;
					tvCarMode.setText(item.getDisplayName());
					tvCarMode.setTag(item);
					carModelId = item.getItemId();

					brandId = carMode.carBrandId;
					etPriceGuide.setText(MoneyUtil
							.getPriceWan(carMode.guidePrice));

					// Colors belong to the brand, so the previous choice is cleared and submit
					// will demand a fresh one.
					outsideColor = null;
					insideColor = null;
					tvColor.setText("");

				}
				break;

			case 2:
				item = (ItemDisplay) data.getSerializableExtra("selectItem");
				if (item != null) {
					tvCarType.setText(item.getDisplayName());
					tvCarType.setTag(item);
					carType = item.getDisplayName();
				}
				break;

			case 3:
				outsideColor = ColorSelectActivity.getOutsideColor(data);
				insideColor = ColorSelectActivity.getInsideColor(data);

				// Shown as outside/inside, the same form bindData uses.
				tvColor.setText(outsideColor + "/" + insideColor);
				break;

			case 4:
				item = (ItemDisplay) data.getSerializableExtra("selectItem");
				if (item != null) {
					tvArea.setText(item.getDisplayName());
					// submit sends this label's text as the area, not the tagged item.
					tvArea.setTag(item);
				}
				break;
			}

		}

	}

	/**
	 * Create mode: launched from a fragment so the result returns to that fragment.
	 */
	public static void startActivity(Fragment context, int requestCode) {
		Intent intent = new Intent(context.getActivity(),
				PublishCarInfoActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Edit mode: started without expecting a result; the item extra drives bindData.
	 */
	public static void startActivity(Context context, QH_CarInfo item) {
		Intent intent = new Intent(context, PublishCarInfoActivity.class);
		intent.putExtra("item", item);
		context.startActivity(intent);
	}

	@Override
	protected void initData() {
		item = (QH_CarInfo) getIntent().getSerializableExtra("item");
		bindData(item);
	}

	private void bindData(QH_CarInfo item) {
		if (item != null) {
			carId = item.carId;
			// Marks the submit as a modification of carId.
			optType = 2;
			tvTitle.setText("编辑车源");
			tvCarType.setText(item.carType);
			carType = item.carType;

			tvCarMode.setText(item.carModelName);
			carModelId = item.carModelId;

			brandId = item.carBrandId;

			etPriceGuide.setText(MoneyUtil.getPriceWan(item.guidePrice));
			tvColor.setText(item.outsideColor + "/" + item.insideColor);
			outsideColor = item.outsideColor;
			insideColor = item.insideColor;

			etDisPrice.setText(item.disPrice);
			// Stored prices are shown converted through getPriceWan, and submit converts typed
			// prices back with getPriceYuan.
			etPriceDeal.setText(MoneyUtil.getPriceWan(item.dealPrice));

			tvArea.setText(item.city);
			checkBoxIsCurCar.setState("Y".equals(item.isCurCar));

			checkBoxIsHotCar.setState("Y".equals(item.isHotCar));
			etMark.setText(item.remark);
		}
	}

	private void submit() {
		// Reads the text fields up front; the checks below follow the form's order and stop at the
		// first failure.
		String guidePrice = etPriceGuide.getText().toString();
		String dealPrice = etPriceDeal.getText().toString();
		String disPrice = etDisPrice.getText().toString();
		String mark = etMark.getText().toString();
		String area = tvArea.getText().toString();

		if (TextUtils.isEmpty(carType)) {
			showToast("请选择类型");
			return;
		}

		if (TextUtils.isEmpty(carModelId)) {
			showToast("请选择车型");
			return;
		}

		if (TextUtils.isEmpty(guidePrice)) {
			showToast("请输入指导价");
			return;
		}
		// A converted value of "0" is treated as no valid price.
		guidePrice = MoneyUtil.getPriceYuan(guidePrice);
		if ("0".equals(guidePrice)) {
			showToast("请输入有效的指导价");
			return;
		}

		if (TextUtils.isEmpty(outsideColor)) {
			showToast("请选择颜色");
			return;
		}

		if (TextUtils.isEmpty(dealPrice)) {
			showToast("请输入成交价");
			return;
		}
		// 检查金额是否过大
		try {
			// Example: typing 12000 gives 12000 >= 10000, so the toast asks for the amount in the
			// 万 unit, while 15.5 passes. Text that cannot be parsed skips this check and goes on
			// to conversion.
			if (Float.parseFloat(dealPrice) >= 10000) {
				showToast("成交价格金额过大，请注意价格单位是'万'");
				return;
			}
		} catch (Exception e) {
		}
		dealPrice = MoneyUtil.getPriceYuan(dealPrice);
		if ("0".equals(dealPrice)) {
			showToast("请输入有效的成交价");
			return;
		}

		if (TextUtils.isEmpty(disPrice)) {
			showToast("请输入优惠信息");
			return;
		}
		if (TextUtils.isEmpty(area)) {
			showToast("请选择区域");
			return;
		}

		// optType and carId tell the call whether to create or modify; carId is null when
		// creating.
		dao.releasecarsource(optType, carId, carType, carModelId, outsideColor,
				insideColor, guidePrice, area, disPrice, dealPrice, isCurCar,
				isHotCar, mark, new RequestCallBack<String>() {

					@Override
					public void start() {
					}

					@Override
					public void finish(NetResponse<String> result) {
						if (result.netMsg.success) {
							// Notifies receivers of this action and reports RESULT_OK to a caller
							// that started for result; on failure the form stays open with its
							// input.
							sendBroadcast(new Intent("action_qinghong_publish_car_res"));
							setResult(RESULT_OK);
							context.finish();
						}

					}
				});
	}
}
