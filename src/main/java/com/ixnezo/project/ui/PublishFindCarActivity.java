/*
 * Lets the user publish a request to find a car, or edit one. Tapping a row opens a picker
 * activity for a result. onActivityResult copies each pick into both the visible TextView and a
 * matching field, and submit() validates those fields and the typed prices before sending them
 * through dao.releasecarquest. When the activity starts with a QH_CarInfo "item" extra, initData
 * fills the same widgets and fields from it and sets optType to 2, so submit sends the record's
 * carId with that edit flag. On success it broadcasts an action, may open
 * PublishFindCarSuggestActivity with the returned cars, and closes itself.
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

import java.util.List;

public class PublishFindCarActivity extends BaseActivity{
    
    private TextView tvCarType;
    private TextView tvCarMode;
    /**
     * Declared as a TextView. It is filled from the chosen model's guide price through
     * MoneyUtil.getPriceWan, and submit reads its text back.
     */
    private TextView etPriceGuide;
    private TextView tvColor;
    private EditText etPriceTiChe;
    private TextView tvArea;
    private TextView tvDate;
    private SlideSwitch checkBoxIsSelfPickup;
    private EditText etMark;
    
    /**
     * Set only by bindData from the record being edited, so it stays null when a new request is
     * published and is passed as-is to releasecarquest.
     */
    private String carId;
    /**
     * The picker results are mirrored in these fields, and submit validates the fields rather than
     * the TextViews. The city is the exception: submit reads it from tvArea's text.
     */
    private String carType;
    private String carModelId;
    private String carModelName;
    private String brandId;
    private String outsideColor;
    private String insideColor;
    private String validDay;
    
    /**
     * bindData switches this to 2, and the value is passed straight to releasecarquest.
     */
    private int optType = 1;//操作类型 1新增 2编辑
    
    /**
     * Sent as "Y" or "N", and assigned only in the SlideSwitch listener below.
     */
    private String isSelfPickup = "N";//是否自提

	/**
	 * The record being edited, read from the "item" extra. It is null when a new request is
	 * published.
	 */
	QH_CarInfo item;
    
    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_publish_car_find, null);
    }

    @Override
    protected void initViews() {
        bindViews();
    }
    
   
    /**
     * 绑定控件
     */
    private void bindViews(){
        // Each row is routed to onClick below, which launches its picker with the request code
        // that onActivityResult switches on.
        findViewById(R.id.layoutType).setOnClickListener(this);
        findViewById(R.id.layoutMode).setOnClickListener(this);
        findViewById(R.id.layoutColor).setOnClickListener(this);
        findViewById(R.id.layoutArea).setOnClickListener(this);
        findViewById(R.id.layoutDate).setOnClickListener(this);
        
        tvCarType = (TextView) findViewById(R.id.tvCarType);
        tvCarMode = (TextView) findViewById(R.id.tvCarMode);
        etPriceGuide = (TextView)findViewById(R.id.etPriceGuide);
        tvColor = (TextView)findViewById(R.id.tvColor);
        etPriceTiChe  = (EditText)findViewById(R.id.etPriceTiChe);
        tvArea = (TextView)findViewById(R.id.tvArea);
        tvDate = (TextView)findViewById(R.id.tvDate);
        checkBoxIsSelfPickup = (SlideSwitch)findViewById(R.id.checkBoxIsSelfPickup);
        // Keeps isSelfPickup in step with the switch, so submit never has to query the widget.
        checkBoxIsSelfPickup.setSlideListener(new SlideSwitch.SlideListener() {
			
			@Override
			public void open() {
				isSelfPickup = "Y";
				
			}
			
			@Override
			public void close() {
				isSelfPickup = "N";
			}
		});
        etMark = (EditText) findViewById(R.id.etMark);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.layoutType:
            // Request code 2 comes back to the car source type case in onActivityResult.
            IntentDao.openSelectCarSourceType(context, 2);
            break;
        case R.id.layoutMode:
            IntentDao.openSelectBrand(context, 1,2);
            break;
        case R.id.layoutColor:
            // Colors are listed per brand, so the color picker cannot open until brandId is known.
            // A model result (case 1) supplies it, or bindData does in edit mode.
            if (TextUtils.isEmpty(brandId)) {
                showToast("请先完成车型选择");
            }else{
                ColorSelectActivity.startActivityForColorSelect(context, brandId, 3, false);
            }
            break;
        case R.id.layoutArea:
            CitySelectActivity.startActivityForCitySelect(context, 4);
            break;
        case R.id.layoutDate:
            ValidateSelectActivity.startActivityForValidateSelect(context, 5);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are applied, so a cancelled picker leaves the form unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1://车型选择结果
                // The result is cast to QH_CarMode to reach carBrandId and guidePrice. The local
                // item declared here stays in scope for the whole switch, so cases 2, 4 and 5
                // assign this local rather than the QH_CarInfo field.
                ItemDisplay item = (ItemDisplay) data.getSerializableExtra("selectItem");
                if (item != null) {
                    QH_CarMode carMode = (QH_CarMode)item;
                    tvCarMode.setText(item.getDisplayName());
                    tvCarMode.setTag(item);
                    carModelId = item.getItemId();
                    carModelName = item.getDisplayName();
                    brandId = carMode.carBrandId;
                    etPriceGuide.setText(MoneyUtil.getPriceWan(carMode.guidePrice));
                    
                    // A new model may belong to another brand, so colors picked for the old brand
                    // are cleared and must be chosen again before submit accepts the form.
                    outsideColor = null;
                    insideColor = null;
                    tvColor.setText("");
                }
                break;
            case 2://车源类型选择结果
                item = (ItemDisplay) data.getSerializableExtra("selectItem");
                if (item != null) {
                    tvCarType.setText(item.getDisplayName());
                    tvCarType.setTag(item);
                    carType = item.getDisplayName();
                }
                break;
            case 3://颜色选择
                outsideColor = ColorSelectActivity.getOutsideColor(data);
                insideColor = ColorSelectActivity.getInsideColor(data);
                // Shown as outside/inside joined by a slash, the same form bindData uses.
                tvColor.setText(outsideColor+"/"+insideColor);
                break;
            case 4://城市选择
                item = (ItemDisplay) data.getSerializableExtra("selectItem");
                if (item != null) {
                    // Only the text matters later, because submit reads the city from tvArea's
                    // text.
                    tvArea.setText(item.getDisplayName());
                    tvArea.setTag(item);
                }
                break;
            case 5://有效日期选择
                item = (ItemDisplay) data.getSerializableExtra("selectItem");
                if (item != null) {
                    tvDate.setText(item.getDisplayName());
                    tvDate.setTag(item);
                    validDay = item.getDisplayName();
                }
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * Fragment variant. The result returns to the fragment under requestCode, paired with the
     * setResult(RESULT_OK) after a successful submit.
     */
    public static void startActivity(Fragment context,int requestCode) {
        Intent intent = new Intent(context.getActivity(), PublishFindCarActivity.class);
        context.startActivityForResult(intent, requestCode);
    }
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PublishFindCarActivity.class);
        context.startActivity(intent);
    }
    /**
     * Edit entry point. The record travels as the "item" extra that initData reads.
     */
    public static void startActivity(Context context,QH_CarInfo item) {
        Intent intent = new Intent(context, PublishFindCarActivity.class);
        intent.putExtra("item", item);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
    	item = (QH_CarInfo) getIntent().getSerializableExtra("item");
    	bindData(item);
    }
    
    /**
     * Sets every field that the pickers would set, so submit's checks pass without re-picking. A
     * null item leaves the blank form and optType 1.
     */
    private void bindData(QH_CarInfo item){
    	if(item != null){
    		carId = item.carId;
    		optType = 2;
    		tvTitle.setText("编辑寻车");
    		tvCarType.setText(item.carType);
    		carType = item.carType;
    		tvCarMode.setText(item.carModelName);
    		carModelId = item.carModelId;
    		carModelName = item.carModelName;
    		brandId = item.carBrandId;
    		etPriceGuide.setText(MoneyUtil.getPriceWan(item.guidePrice));
    		tvColor.setText(item.outsideColor+"/"+item.insideColor);
    		outsideColor = item.outsideColor;
    		insideColor= item.insideColor;
    		// The price is shown in units of ten thousand, the unit submit's size check assumes,
    		// and submit converts it back with MoneyUtil.getPriceYuan before sending.
    		etPriceTiChe.setText(MoneyUtil.getPriceWan(item.dealPrice));
    		tvDate.setText(item.validDay);
    		validDay = item.validDay;
    		tvArea.setText(item.city);
    		checkBoxIsSelfPickup.setState("Y".equals(item.isSelfPickup) ? true : false);

    		etMark.setText(item.remark);
    	}
    }

    @Override
    protected void setActionBarDetail() {
        // submit() is reached only through this right-hand action bar button.
        btnRightText.setText("提交");
        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * The checks run in form order and stop at the first failure with a toast. The request is sent
     * only after every check passes.
     */
    private void submit(){
        String guidePrice = etPriceGuide.getText().toString();
        String tichePrice = etPriceTiChe.getText().toString();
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
        // The converted string is compared against "0" to reject a zero guide price.
        guidePrice = MoneyUtil.getPriceYuan(guidePrice);
        if ("0".equals(guidePrice)) {
            showToast("请输入有效的指导价");
            return;
        }
        if (TextUtils.isEmpty(tichePrice)) {
            showToast("请输入提车价格");
            return;
        }
        /**
         * check the value of etPriceTiChe (unit is 万)
         */
        try{
	        // Input is in units of ten thousand, so a value typed in plain yuan, such as 150000,
	        // is at least 10000 and is rejected here. A non-numeric string skips this check and
	        // goes on to getPriceYuan.
	        float priceWan = Float.parseFloat(tichePrice);
	        if(priceWan >= 10000){
	        	showToast("提车价格金额过大，请注意价格单位是'万'");
	        	return;
	        }
        }catch(Exception e){
        } 
        
        tichePrice = MoneyUtil.getPriceYuan(tichePrice);
        if ("0".equals(tichePrice)) {
            showToast("请输入有效的提车价格");
            return;
        }
        if (TextUtils.isEmpty(outsideColor)) {
            showToast("请选择颜色");
            return;
        }
        if (TextUtils.isEmpty(area)) {
            showToast("请选择上牌城市");
            return;
        }
        if (TextUtils.isEmpty(validDay)) {
            showToast("请选择有效期");
            return;
        }
        // optType and carId select between creating and editing. Here area is the city text and
        // tichePrice is already converted.
        dao.releasecarquest(optType, carId, carType, carModelId,
                carModelName, outsideColor, insideColor, area, tichePrice, validDay,isSelfPickup, mark, new RequestCallBack<List<QH_CarInfo>>() {
                    
                    @Override
                    public void start() {
                    }
                    
                    @Override
                    public void finish(NetResponse<List<QH_CarInfo>> result) {
                        // A failed response does nothing here, so the form stays open for another
                        // try.
                        if (result.netMsg.success) {
                            // Announces the change under this action for any registered receiver.
                            sendBroadcast(new Intent("action_qinghong_publish_car_find"));
                            if (result.content != null && result.content.size()>0) {
                                // Suggestions are shown only when the response holds cars, and the
                                // list is handed over through PublishFindCarSuggestActivity's
                                // static field.
                                PublishFindCarSuggestActivity.startActivity(context, result.content);
                            }
                            // Set before finishing, so a fragment that launched this screen for a
                            // result receives RESULT_OK.
                            setResult(RESULT_OK);
                            context.finish();
                        }
                    }
                });
    }
}
