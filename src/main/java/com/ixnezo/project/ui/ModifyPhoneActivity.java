/*
 * Changes the account phone number in two steps. getSmsCode validates the new number and asks the
 * dao to send a code, starting the button countdown only on success. submit repeats the same
 * checks, requires the code, and sends the old number, new number and code. On success the new
 * number goes back to the caller, which started this activity for a result, and personal info is
 * requested again. oldPhone is loaded from cached personal info in initData.
 */
package com.ixnezo.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.base.BaseActivity;
import com.ixnezo.project.bean.QH_PersonInfo;
import com.ixnezo.ui.SmsButtonUtil;
import com.ixnezo.util.StringUtil;
import com.yjlc.qinghong.R;

public class ModifyPhoneActivity extends BaseActivity {
    private Button btnGetSmsCode;
    private Button btnOk;
    private EditText etSmsCode;
    private EditText etPhone;
    private SmsButtonUtil smsButtonUtil;
    private String oldPhone;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_modify_phone, null);
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    private void bindViews() {
        etPhone = (EditText) findViewById(R.id.etPhone);
        btnGetSmsCode = (Button) findViewById(R.id.btnGetSmsCode);
        btnGetSmsCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getSmsCode();
            }
        });
        etSmsCode = (EditText) findViewById(R.id.etSmsCode);
        btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // SmsButtonUtil drives the code button's countdown; the two strings set the button's label
        // during and after it.
        smsButtonUtil = new SmsButtonUtil(btnGetSmsCode);
        smsButtonUtil.setAfterText(getString(R.string.get_sms_code_again));
        smsButtonUtil.setCountDownText(getString(R.string.get_sms_code_again_countdown));
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled before super.onDestroy so it stops touching the button once
        // the activity is gone.
        smsButtonUtil.cancelCountDown();
        super.onDestroy();
    }

    private void getSmsCode() {
        // Unlike the password fields, the number is not trimmed, so any surrounding spaces reach
        // the validity check.
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.error_phone_empty);
            return;
        }
        if (!StringUtil.isValidPhone(phone)) {
            showToast(R.string.error_phone_invalidate);
            return;
        }
        // This rejects requesting a code for the current number; with a null oldPhone the check
        // never matches.
        if (phone.equals(oldPhone)) {
            showToast(R.string.old_phone_is_same_new);
            return;
        }
        // The value 3 is passed to the dao unchanged.
        dao.getSmsCode(phone, 3, new RequestCallBack<String>() {

            @Override
            public void start() {
            }

            @Override
            public void finish(NetResponse<String> result) {
                if (result.netMsg.success) {
                    // A failed request starts no countdown, so the button stays available for
                    // another try.
                    smsButtonUtil.startCountDown();
                }
            }
        });
    }

    public static void startActivity(Activity context, int requestCode) {
        Intent intent = new Intent(context, ModifyPhoneActivity.class);
        // The activity is started for a result so the caller receives the "newPhone" extra set in
        // submit.
        context.startActivityForResult(intent, requestCode);
    }

    private void submit() {
        // The variable is final so the callback below can put the submitted number into the result
        // intent.
        final String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.error_phone_empty);
            return;
        }
        if (!StringUtil.isValidPhone(phone)) {
            showToast(R.string.error_phone_invalidate);
            return;
        }
        // The same checks as in getSmsCode are repeated because the number may have been edited
        // after the code was sent.
        if (phone.equals(oldPhone)) {
            showToast(R.string.old_phone_is_same_new);
            return;
        }
        String code = etSmsCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.error_sms_code_empty);
            return;
        }
        dao.modifyphone(oldPhone, phone, code, new RequestCallBack<String>() {

            @Override
            public void start() {

            }

            @Override
            public void finish(NetResponse<String> result) {
                if (result.netMsg.success) {
                    Intent intent = new Intent();
                    intent.putExtra("newPhone", phone);
                    setResult(RESULT_OK, intent);
                    // The result is set before finishing so the caller receives it.
                    context.finish();
                    dao.personalinfo(null);// 刷新用户信息
                }
            }
        });
    }

    @Override
    protected void initData() {
        // oldPhone comes from cached person info. It is used to reject an unchanged number and is
        // sent as the old value; without a cache yet it stays null and neither is done.
        QH_PersonInfo personInfo = dao.personalinfoCache();
        if (personInfo != null) {
            oldPhone = personInfo.phone;
        }
    }

    @Override
    protected void setActionBarDetail() {
        tvTitle.setText(R.string.find_password);
    }

}
