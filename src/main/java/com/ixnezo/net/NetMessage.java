/*
 * Status of a request, set by the response handler.
 */
package com.ixnezo.net;

public class NetMessage {

	public boolean success;
	public String desc;// 失败描述
	public String error;// 错误信息
	public boolean isConnetError;// 是否是网络错误
	public String error_code;
}
