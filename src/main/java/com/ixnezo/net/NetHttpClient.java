/*
 * Wraps one loopj AsyncHttpClient with a timeout, a cookie store persisted through the Context,
 * and the JVM proxy if set, and sends GET and POST requests relative to a base host. Results reach
 * the caller only through the MAsyncHttpResponseHandler.
 */
package com.ixnezo.net;

import android.content.Context;

import com.ixnezo.util.LogOut;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

public class NetHttpClient {

	/**
	 * Read in the constructor, so a change affects only clients created afterwards.
	 */
	public static int TIMEOUT_SECOND = 30;

	private Context context;
	private String host;
	private AsyncHttpClient asyncHttpClient;


	public NetHttpClient(Context context, String host) {
		this.context = context;
		this.host = host;
		asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.setTimeout(TIMEOUT_SECOND * 1000);
		asyncHttpClient.setCookieStore(new PersistentCookieStore(context));
		// The JVM's proxy setting (http.proxyHost/http.proxyPort) applies to this client too.
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null) {
			// The port defaults to 80 when only the host property is set; a non-numeric port makes
			// the constructor throw.
			asyncHttpClient.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
	}


	public void setHost(String host) {
		this.host = host;
	}


	public <T> void post(String url, RequestParams params,
			MAsyncHttpResponseHandler<T> responseHandler) {
		if (url != null && host != null && !url.contains(host)
				&& responseHandler != null) {
			url = host + url;
			responseHandler.setUrl(url);
		}
		if (params != null) {
			LogOut.d("", url + "?" + params.toString());
		}
		asyncHttpClient.post(context, url, params, responseHandler);

	}


	public <T> void get(String url, RequestParams params,
			MAsyncHttpResponseHandler<T> response) {
		if (url != null && host != null && !url.contains(host)
				&& response != null) {
			url = host + url;
			response.setUrl(url);
		}
		if (params != null) {
			LogOut.d("", url + "?" + params.toString());
		}
		asyncHttpClient.get(context, url, params, response);
	}

}
