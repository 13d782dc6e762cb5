/*
 * Pairs a request's status message with its typed parsed content.
 */
package com.ixnezo.net;

public class NetResponse<T> {
	public NetMessage netMsg;// 基础返回信息
	public T content;// 响应内容
}
