/*
 * Resets a password using a phone number, an SMS code and a new password. The get-code button
 * checks the phone and asks dao.getSmsCode for a code. Only on success does SmsButtonUtil start
 * its countdown on that button. The OK button checks the phone, the code and the password in that
 * order and stops at the first problem with a toast. It then calls dao.findpwd with this activity
 * as the callback, and a successful reply sets RESULT_OK and closes the screen. onDestroy cancels
 * the countdown.
 */
package com.ixnezo.project.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.ui.SmsButtonUtil;
import com.ixnezo.util.StringUtil;
import com.yjlc.qinghong.R;

/**
 * 忘记密码
 * 
 */
public class ForgetPasswordActivity extends BaseActivity implements
		RequestCallBack<String>
{
	private EditText etPhone;
	private Button btnGetSmsCode;
	private EditText etSmsCode;
	private EditText etPassword;
	private Button btnOk;

	/**
	 * Runs the resend countdown on btnGetSmsCode, using the two strings set in bindViews.
	 */
	private SmsButtonUtil smsButtonUtil;

	@Override
	protected View setContentLayoutView()
	{
		return getLayoutInflater()
				.inflate(R.layout.activity_forget_password, null);
	}

	@Override
	protected void initViews()
	{
		bindViews();
	}

	private void bindViews()
	{
		etPhone = (EditText) findViewById(R.id.etPhone);
		btnGetSmsCode = (Button) findViewById(R.id.btnGetSmsCode);
		btnGetSmsCode.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				getSmsCode();
			}
		});
		etSmsCode = (EditText) findViewById(R.id.etSmsCode);
		etPassword = (EditText) findViewById(R.id.etPassword);
		btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				findPassword();
			}
		});

		smsButtonUtil = new SmsButtonUtil(btnGetSmsCode);
		smsButtonUtil.setAfterText(getString(R.string.get_sms_code_again));
		smsButtonUtil.setCountDownText(getString(R.string.get_sms_code_again_countdown));
	}

	@Override
	protected void onDestroy()
	{
		// Stops the countdown before the activity is torn down, so it no longer updates the button
		// afterwards.
		smsButtonUtil.cancelCountDown();
		super.onDestroy();
	}

	private void getSmsCode()
	{
		String phone = etPhone.getText().toString();
		if (TextUtils.isEmpty(phone))
		{
			showToast(R.string.error_phone_empty);
		}
		else if (!StringUtil.isValidPhone(phone))
		{
			showToast(R.string.error_phone_invalidate);
		}
		else
		{
			// The phone is checked for being empty and then for validity before any request is
			// sent. The second argument, 1, is passed through unchanged.
			dao.getSmsCode(phone, 1, new RequestCallBack<String>()
			{
				@Override
				public void finish(NetResponse<String> result)
				{
					if (result.netMsg.success)
					{
						// The countdown starts only after the server accepts the request, so a
						// failed send leaves the button ready to tap again.
						smsButtonUtil.startCountDown();
					}
				}

				@Override
				public void start()
				{
				}
			});
		}
	}

	private void findPassword()
	{
		String phone = etPhone.getText().toString();
		if (TextUtils.isEmpty(phone))
		{
			showToast(R.string.error_phone_empty);
		}
		else if (!StringUtil.isValidPhone(phone))
		{
			showToast(R.string.error_phone_invalidate);
		}
		else
		{
			String smsCode = etSmsCode.getText().toString();
			if (TextUtils.isEmpty(smsCode))
			{
				showToast(R.string.error_sms_code_empty);
			}
			else
			{
				String password = etPassword.getText().toString();
				if (TextUtils.isEmpty(password))
				{
					showToast(R.string.error_password_empty);
				}
				else
				{
					// All three fields are non-empty and the phone is valid by this point. The
					// reply comes to this activity's finish(NetResponse).
					dao.findpwd(phone, password, smsCode, this);
				}
			}
		}
	}

	@Override
	protected void initData()
	{

	}

	@Override
	protected void setActionBarDetail()
	{
		tvTitle.setText(R.string.find_password);
	}

	@Override
	public void start()
	{
	}

	@Override
	public void finish(NetResponse<String> result)
	{
		// A failed reset leaves the screen open with its input kept.
		if (result.netMsg.success)
		{
			setResult(RESULT_OK);
			// This no-argument call is Activity.finish, which closes the screen. It is not the
			// callback overload above.
			finish();
		}
	}
}
