/*
 * Checks the phone and password locally and, only when both pass, sends them with dao.login, with
 * this activity as the callback. A successful result sets the push alias and opens the main
 * screen. The forget-password link opens its own screen.
 */
package com.ixnezo.project.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.QH_User;
import com.ixnezo.util.StringUtil;
import com.yjlc.qinghong.R;

/**
 * 登录. ServerDao.login caches the user, whose accountId getAccountid() then reads.
 */
public class LoginActivity extends BaseActivity implements RequestCallBack<QH_User> {
	private EditText etPhone;
	private EditText etPassword;

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.activity_login, null);
	}

	@Override
	protected void initViews() {
		etPhone = (EditText) findViewById(R.id.etPhone);
		etPassword = (EditText) findViewById(R.id.etPassword);
		findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		findViewById(R.id.tvForgetPassword).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, ForgetPasswordActivity.class));
			}
		});
	}

	/**
	 * The checks run in order and stop at the first failure: empty phone, then phone format, then
	 * empty password, each with its own string resource.
	 */
	private void login() {
		String phone = etPhone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showToast(R.string.error_phone_empty);
		} else if (!StringUtil.isValidPhone(phone)) {
			showToast(R.string.error_phone_invalidate);
		} else {
			String password = etPassword.getText().toString();
			if (TextUtils.isEmpty(password)) {
				showToast(R.string.error_password_empty);
			} else {
				// The password isn't trimmed, so it is sent exactly as typed.
				dao.login(phone, password, this);
			}
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setActionBarDetail() {
		// Nothing to go back to: login is opened after every other screen was closed.
		btnLeft.setVisibility(View.GONE);
	}

	/**
	 * Nothing is prepared when the request starts.
	 */
	@Override
	public void start() {
	}

	@Override
	public void finish(NetResponse<QH_User> result) {
		// On failure the screen stays open; the failure message is toasted by the request.
		if (result.netMsg.success) {
			// Runs only on success, before the main screen opens.
			dao.setJpushAlias();
			openMain();
		}
	}
}
