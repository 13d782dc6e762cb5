/*
 * Caller callback: start when the request begins, finish with the result.
 */
package com.ixnezo.net;

public interface RequestCallBack<T> {
	public void start();

	public void finish(NetResponse<T> response);
}
