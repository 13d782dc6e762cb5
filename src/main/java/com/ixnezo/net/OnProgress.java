/*
 * Callback receiving bytes written so far and the total size.
 */
package com.ixnezo.net;

public interface OnProgress {
	public void onProgress(int bytesWritten, int totalSize);
}
