/*
 * Lets the user type one free-text value and hands it back to the screen that opened it. The
 * caller starts it through startActivityForSaveCustomer with an integer "type" extra. initData
 * uses that type to set the title, the hint and the input limits: 1 and 2 are colours capped at 10
 * characters, 3 is an area capped at 6, and 4 is a phone number on a digit keyboard capped at 11.
 * The Save button checks the text, wraps it in a QH_Attr under the "selectItem" extra, and
 * finishes with RESULT_OK. The caller then reads the value back with getDataForResult.
 */
package com.ixnezo.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.ItemDisplay;
import com.ixnezo.project.bean.QH_Attr;
import com.ixnezo.util.StringUtil;
import com.yjlc.qinghong.R;

/**
 * 自定义的信息录入
 * 
 */
public class CustomerInputActivity extends BaseActivity
{
	/**
	 * Single input box. Its filters, hint and input type are all set by initData according to
	 * type.
	 */
	private EditText etInput;
	// 类型
	// 1:外观颜色 2:内饰颜色 3:区域 4：电话
	private int type;

	@Override
	protected View setContentLayoutView()
	{
		return getLayoutInflater().inflate(R.layout.activity_customer_input,
				null);
	}

	@Override
	protected void initViews()
	{
		etInput = (EditText) findViewById(R.id.etInput);
	}

	@Override
	protected void initData()
	{
		// The type defaults to 0 when the extra is missing. A value outside 1 to 4 matches no
		// case, so the layout's own title and hint stay and no length filter is added.
		this.type = getIntent().getIntExtra("type", 0);
		switch (this.type)
		{
		case 1:
			tvTitle.setText("自定义外观颜色");
			etInput.setHint("请输入颜色");
			// setFilters replaces any filters already on the field, so only this cap applies.
			// Characters typed past the 10th are dropped.
			etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					10) });
			break;
		case 2:
			tvTitle.setText("自定义内饰颜色");
			etInput.setHint("请输入颜色");
			etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					10) });
			break;
		case 3:
			tvTitle.setText("自定义区域");
			etInput.setHint("请输入区域");
			etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					6) });
			break;
		case 4:
			tvTitle.setText("添加联系电话");
			etInput.setHint("请输入手机号或座机号");
			// Digit keyboard only. Combined with the 11-character cap below, this bounds both
			// mobile and landline entries.
			etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					11) });
			break;
		}
	}

	/**
	 * requstCode is passed straight to startActivityForResult, so the caller's onActivityResult
	 * gets it back with the result.
	 */
	public static void startActivityForSaveCustomer(Activity context,
			int type, int requstCode)
	{
		Intent intent = new Intent(context, CustomerInputActivity.class);
		intent.putExtra("type", type);
		context.startActivityForResult(intent, requstCode);
	}

	/**
	 * Returns null when the "selectItem" extra is absent or is not an ItemDisplay. A null data
	 * also gives null here, because the resulting exception is caught and ignored.
	 */
	public static ItemDisplay getDataForResult(Intent data)
	{
		ItemDisplay selectItem = null;
		try
		{
			selectItem = (ItemDisplay) data
					.getSerializableExtra("selectItem");
		}
		catch (Exception e)
		{
		}
		return selectItem;
	}

	@Override
	protected void setActionBarDetail()
	{
		btnRightText.setText("保存");
		btnRightText.setVisibility(View.VISIBLE);
		btnRightText.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String inputStr = etInput.getText().toString();
				if (TextUtils.isEmpty(inputStr))
				{
					// Empty text is rejected for every type before any phone check.
					showToast("您还没有输入内容哦");
				}
				else
				{
					// 验证电话
					if (type == 4
							&& !StringUtil.isValidPhone(inputStr)
							&& !StringUtil.isValidTel(inputStr))
					{
						// Reached only for type 4 when the text passes neither isValidPhone nor
						// isValidTel. The other types save any non-empty text.
						showToast("请输入有效的手机号或座机");
					}
					else
					{
						// Only attrName is filled. The result goes under the same "selectItem" key
						// that getDataForResult reads.
						QH_Attr customerData = new QH_Attr();
						customerData.attrName = inputStr;
						
						Intent data = new Intent();
						data.putExtra("selectItem",
								customerData);
						setResult(RESULT_OK, data);
						finish();
					}

				}

			}
		});
	}

}
