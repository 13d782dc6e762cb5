/*
 * Logs an uncaught throwable, writes its message to the file at the given path, then kills the
 * current process; the standard two-argument callback does nothing.
 */
package com.ixnezo.handler;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG="UncaughtExceptionHandler";

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
	}

	public void uncaughtException(Thread thread, Throwable ex,String pathLog) {
		Log.e(TAG, ex.getMessage(),ex);
		OutputStream out=null;
		try {
			out=new FileOutputStream(pathLog);
			out.write(ex.getMessage().getBytes());
			out.flush();
			out.close();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(),e);
		}
		// Reached even when writing the file fails, since the catch only logs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
