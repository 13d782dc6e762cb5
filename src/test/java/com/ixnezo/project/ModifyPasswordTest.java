/*
 * Changes the logged-in account's password with the screen's action-bar button. A wrong old
 * password is tried first and refused; then the right one is entered and the screen closes.
 * loginWith then asks the server directly through ServerDao and returns its message text. This
 * proves the old password stopped working and the new one works.
 */
package com.ixnezo.project;

import static com.ixnezo.project.LoginTest.dao;
import static com.ixnezo.project.LoginTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.bean.QH_User;
import com.ixnezo.project.ui.ModifyPasswordActivity;
import com.yjlc.qinghong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 15, change password. */
public class ModifyPasswordTest extends AppTest {

	@Test
	public void wrongOldPasswordIsRefusedAndTheRightOneChangesIt() {
		login();
		ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		set(screen, R.id.etPasswordOld, "000000");
		set(screen, R.id.etPasswordNew, "654321");
		screen.findViewById(R.id.action_bar_right_btn_text).performClick();
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal leaves the screen open with the new password still in its field, so only the
		// old password is retyped next.
		assertFalse(screen.isFinishing());

		set(screen, R.id.etPasswordOld, PASSWORD);
		screen.findViewById(R.id.action_bar_right_btn_text).performClick();
		waitFor(screen::isFinishing);
		assertEquals("密码错误", loginWith(PASSWORD));
		assertEquals("登录成功", loginWith("654321"));
	}

	/** The server's answer to a login with this password. */
	private static String loginWith(String password) {
		String[] msg = { null };
		dao().login(PHONE, password, new RequestCallBack<QH_User>() {
			public void start() {
			}

			public void finish(NetResponse<QH_User> result) {
				msg[0] = result.netMsg.desc;
			}
		});
		// Ends only once finish has stored a non-null desc.
		waitFor(() -> msg[0] != null);
		return msg[0];
	}
}
