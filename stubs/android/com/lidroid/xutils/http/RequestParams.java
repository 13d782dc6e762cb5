// Stand-in for xUtils' RequestParams, written for this app: form fields sent as an application/x-www-form-urlencoded UTF-8 body.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private List<String[]> bodyParams = new ArrayList<String[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** The body as HttpUtils sends it, e.g. "a=1&b=x%20y". A null value is sent as an empty one. */
	public String toFormString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : bodyParams) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
						.append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
