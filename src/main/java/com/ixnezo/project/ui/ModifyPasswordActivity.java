/*
 * Lets the user change the password. The action-bar save button runs modifyPassword, which checks
 * both fields and calls the dao with the activity itself as the callback. On a successful response
 * the activity reports RESULT_OK to its caller and closes; on failure it stays open.
 */
package com.ixnezo.project.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.base.BaseActivity;
import com.yjlc.qinghong.R;

public class ModifyPasswordActivity extends BaseActivity implements RequestCallBack<String> {
    private EditText etPassword;
    private EditText etPasswordNew;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_modify_password, null);
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        context.startActivity(intent);
    }

    private void bindViews() {
        etPassword = (EditText) findViewById(R.id.etPasswordOld);
        etPasswordNew = (EditText) findViewById(R.id.etPasswordNew);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void modifyPassword() {
        // Both values are trimmed, so surrounding spaces are never sent and a field holding only
        // spaces counts as empty.
        String password = etPassword.getText().toString().trim();
        // The checks run in order and stop at the first empty field, so only one toast is shown.
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.error_password_old_empty);
            return;
        }
        String passwordNew = etPasswordNew.getText().toString().trim();
        if (TextUtils.isEmpty(passwordNew)) {
            showToast(R.string.error_password_new_empty);
            return;
        }
        dao.modifypwd(password, passwordNew, this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setActionBarDetail() {
        btnRightText.setText("保存");
        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });
    }

    @Override
    public void start() {
    }

    @Override
    public void finish(NetResponse<String> result) {
        if (result.netMsg.success) {
            setResult(RESULT_OK);
            // This is the no-argument Activity.finish(), not the RequestCallBack finish overload
            // it sits inside.
            finish();
        }
    }
}
