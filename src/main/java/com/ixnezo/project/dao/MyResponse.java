/*
 * Adapts the shared network handler to the server's JSON envelope and adds UI feedback around a
 * request. A progress dialog is shown between onStart and onFinish when the context is a
 * BaseActivity. getBaseNetMessage turns the envelope's code and msg into a NetMessage, getData
 * pulls out the data object, and getResponse then toasts the message text on success or failure
 * according to the flags. A transport failure gets a fixed toast when toastOnFailure is set.
 */
package com.ixnezo.project.dao;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixnezo.net.MAsyncHttpResponseHandler;
import com.ixnezo.net.NetMessage;
import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.base.BaseActivity;

import org.json.JSONObject;

/**
 * Handler for the ServerDao envelope {"code":0,"msg":"…","data":{…}}: code 0 is success, msg is the
 * text shown to the user, data (a JSONObject, or null) goes to getContent.
 */
public abstract class MyResponse<T> extends MAsyncHttpResponseHandler<T> {

	private Context context;
	private boolean showProgress;
	private boolean toastOnSuccess;
	private boolean toastOnFailure;

	public MyResponse(Context context, RequestCallBack<T> callBack,
			boolean showProgress, boolean toastOnSuccess, boolean toastOnFailure) {
		super(callBack);
		this.context = context;
		this.showProgress = showProgress;
		this.toastOnSuccess = toastOnSuccess;
		this.toastOnFailure = toastOnFailure;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (showProgress && context instanceof BaseActivity) {
			((BaseActivity) context).showProgressDialog();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (showProgress && context instanceof BaseActivity) {
			((BaseActivity) context).cancelProgressDialog();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		if (toastOnFailure) {
			showToast("网络连接失败");
		}
	}

	@Override
	public NetResponse<T> getResponse(String content) {
		NetResponse<T> result = super.getResponse(content);
		NetMessage msg = result.netMsg;
		// One flag is chosen by the outcome: code 0 with toastOnSuccess false shows nothing, while
		// code 3 with toastOnFailure true toasts msg.
		if (msg.success ? toastOnSuccess : toastOnFailure) {
			showToast(msg.desc);
		}
		return result;
	}

	@Override
	public NetMessage getBaseNetMessage(String content) {
		NetMessage msg = new NetMessage();
		try {
			JSONObject root = new JSONObject(content);
			// A missing code reads as -1, so an envelope without one counts as a failure.
			int code = root.optInt("code", -1);
			msg.success = code == 0;
			msg.error_code = String.valueOf(code);
			// A missing msg gives null, which showToast skips, so nothing is shown.
			msg.desc = root.optString("msg", null);
		} catch (Exception e) {
			// Content that isn't JSON becomes a failure with a fixed parse-error text and the
			// exception text in error.
			msg.success = false;
			msg.desc = "数据解析失败";
			msg.error = e.toString();
		}
		return msg;
	}

	@Override
	public Object getData(String content) {
		try {
			// Returns null when data is missing or isn't an object.
			return new JSONObject(content).optJSONObject("data");
		} catch (Exception e) {
			return null;
		}
	}

	private void showToast(String text) {
		// A null context or empty text shows nothing.
		if (context != null && !TextUtils.isEmpty(text)) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}
}
