/*
 * Sets up app-wide services when the process starts: push messaging in debug mode, a push alias
 * sent through ServerDao, the image loader from CacheManager, and debug logging in LogOut.
 */
package com.ixnezo.project;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.ixnezo.project.config.CacheManager;
import com.ixnezo.project.dao.ServerDao;
import com.ixnezo.util.LogOut;

public class App extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		initJPush();
		CacheManager.initImageLoader(getApplicationContext());
		LogOut.DEBUG=true;
	}
	
	private void initJPush(){
		JPushInterface.setDebugMode(true); 
        JPushInterface.init(this); 
        new ServerDao(getApplicationContext()).setJpushAlias();
	}

}
