package com.ixnezo.net;

import com.ixnezo.util.LogOut;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Turns every async HTTP outcome into a NetResponse for the callback; subclasses parse the body.
 */
public abstract class MAsyncHttpResponseHandler<T> extends
		AsyncHttpResponseHandler {

	private RequestCallBack<T> callBack;
	private String url;
	private long startTime;

	/** Handlers whose answer has not finished: loopj holds one only weakly while its answer waits in the looper. */
	private static final java.util.Set<Object> IN_FLIGHT = java.util.Collections.synchronizedSet(new java.util.HashSet<Object>());

	public MAsyncHttpResponseHandler(RequestCallBack<T> callBack) {
		this.callBack = callBack;
		IN_FLIGHT.add(this);
	}

	@Override
	public void onFinish() {
		IN_FLIGHT.remove(this);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void onStart() {
		startTime = System.currentTimeMillis();
		if (callBack != null) {
			callBack.start();
		}
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		// Progress is forwarded only when the callback also implements RequestCallBakProgress.
		if (callBack != null && callBack instanceof RequestCallBakProgress) {
			((RequestCallBakProgress<T>) callBack).onProgress(bytesWritten,
					totalSize);
		}
	}

	/**
	 * Every failure is reported as a connection error with success false; content stays null.
	 */
	@Override
	public void onFailure(Throwable error, String content) {
		LogOut.d("onFailure():", "error:" + error + "\ncontent:"
				+ content);
		NetResponse<T> result = new NetResponse<T>();
		NetMessage netMessage = new NetMessage();
		result.netMsg = netMessage;
		netMessage.success = false;
		netMessage.isConnetError = true;
		netMessage.desc = "网络连接失败";
		netMessage.error = "error:" + error + "\ncontent:" + content;
		if (callBack != null) {
			callBack.finish(result);
		}
	}

	@Override
	public void onSuccess(String content) {
		// Milliseconds since onStart.
		long time = System.currentTimeMillis() - startTime;
		LogOut.d("------网络请求成功，", "耗时：" + time + "------\r\n"
				+ content);
		NetResponse<T> result = getResponse(content);
		if (callBack != null) {
			callBack.finish(result);
		}
	}

	/**
	 * Order matters: the message is parsed first, then the raw data, then typed content from that
	 * data.
	 */
	public NetResponse<T> getResponse(String content) {
		NetResponse<T> result = new NetResponse<T>();
		result.netMsg = getBaseNetMessage(content);
		Object data = getData(content);
		result.content = getContent(data);
		return result;
	}

	public abstract NetMessage getBaseNetMessage(String content);

	public abstract Object getData(String content);

	public abstract T getContent(Object data);

}
