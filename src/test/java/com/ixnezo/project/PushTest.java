/*
 * Checks the app's JPush handling. When the App is created with a logged-in account, the push
 * alias is set for it. A push intent of content type 2 shows its alert on IndexActivity, while
 * type 1 shows none. Back must be pressed twice within a short window to leave the main screen.
 */
package com.ixnezo.project;

import static com.ixnezo.project.LoginTest.aliasLogged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.ixnezo.project.ui.IndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** Job 17: push alias at start, a push's alert on the main screen, back twice to exit. */
public class PushTest extends AppTest {

	@Test
	public void startWithAnAccountSetsThePushAlias() {
		login();
		// After login but before onCreate runs again, no alias is logged for 1001. Calling
		// onCreate then causes the alias to be set, which the test polls for.
		assertFalse(aliasLogged("1001"));
		((App) RuntimeEnvironment.getApplication()).onCreate();
		waitFor(() -> aliasLogged("1001"));
	}

	@Test
	public void pushOfTypeTwoShowsItsAlertAndBackTwiceExits() throws InterruptedException {
		login();
		open("1", "其它推送");
		// A push of type 1 leaves no alert showing.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		IndexActivity main = open("2", "您的寻车信息已被接单");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("您的寻车信息已被接单", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		Thread.sleep(2100); // the app times the window with the wall clock
		back(main);
		// A single back press after the window has passed shows the toast again. Only the next
		// press, within the window, finishes the screen.
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	/**
	 * Builds IndexActivity with the content-type and alert extras that a JPush notification
	 * carries.
	 */
	private static IndexActivity open(String type, String alert) {
		Intent push = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class)
				.putExtra(JPushInterface.EXTRA_CONTENT_TYPE, type).putExtra(JPushInterface.EXTRA_ALERT, alert);
		return Robolectric.buildActivity(IndexActivity.class, push).setup().get();
	}

	private static void back(IndexActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
