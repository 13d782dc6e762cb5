/*
 * Request callback that also gets progress; the handler forwards progress only to this type.
 */
package com.ixnezo.net;

public interface RequestCallBakProgress<T> extends RequestCallBack<T> {

	public void onProgress(int bytesWritten, int totalSize);
}
