// Stand-in for xUtils' ResponseInfo, written for this app: carries the answer body to onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
