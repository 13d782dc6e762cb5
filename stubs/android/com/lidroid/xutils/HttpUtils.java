// Stand-in for xUtils' HttpUtils, written for this app: sends the request with HttpURLConnection on a worker thread and reports on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	public <T> void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		// A new thread is started for each request, whereas xUtils' HttpUtils runs requests on its
		// shared thread pool.
		new Thread(new Runnable() {
			public void run() {
				try {
					// No connect or read timeout and no retry are set here, whereas xUtils'
					// HttpUtils has a default timeout of 15 seconds and retries failed requests.
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod(method.name());
					if (method == HttpRequest.HttpMethod.POST) {
						byte[] body = (params == null ? "" : params.toFormString()).getBytes("UTF-8");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						conn.setFixedLengthStreamingMode(body.length);
						OutputStream out = conn.getOutputStream();
						out.write(body);
						out.close();
					}
					int code = conn.getResponseCode();
					String text = read(code < 300 ? conn.getInputStream() : conn.getErrorStream());
					conn.disconnect();
					if (code >= 300) {
						fail(handler, callBack, new HttpException(code + " " + text), text);
						return;
					}
					@SuppressWarnings("unchecked")
					final ResponseInfo<T> info = new ResponseInfo<T>((T) text);
					handler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (IOException e) {
					fail(handler, callBack, new HttpException(e.toString()), e.getMessage());
				}
			}
		}).start();
	}

	private static <T> void fail(Handler handler, final RequestCallBack<T> callBack,
			final HttpException error, final String msg) {
		handler.post(new Runnable() {
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
