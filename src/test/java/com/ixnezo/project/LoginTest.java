/*
 * Drives the login and forgot-password screens through their views: it types into the EditTexts,
 * clicks buttons and waits on waitFor for the asynchronous server answer. Results are checked
 * through the toasts, the next started activity, the account id that ServerDao stores, and log
 * lines written under the tag "ixnezo". The static helpers dao, aliasLogged and set are also used
 * by other tests.
 */
package com.ixnezo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.ixnezo.project.dao.ServerDao;
import com.ixnezo.project.ui.ForgetPasswordActivity;
import com.ixnezo.project.ui.IndexActivity;
import com.ixnezo.project.ui.LoginActivity;
import com.yjlc.qinghong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 2, login and forgotten password; job 17's alias at login. */
public class LoginTest extends AppTest {

	@Test
	public void loginOpensMainAndSetsThePushAlias() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submit(login, PHONE, PASSWORD);
		waitFor(login::isFinishing);
		assertTrue(next(login) instanceof IndexActivity);
		// dao() is a fresh ServerDao, so "1001" here shows that the login stored the account id
		// somewhere that outlives the screen's own instance.
		assertEquals("1001", dao().getAccountid());
		// Setting the alias answers asynchronously, so the test waits for its log line instead of
		// checking once.
		waitFor(() -> aliasLogged("1001"));
	}

	@Test
	public void loginRefusesBadPhonesAndAWrongPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An empty or short phone is refused on the screen with a toast, so the toast can be read
		// right away. The wrong password needs a server round trip and is waited for.
		submit(login, "", PASSWORD);
		assertEquals(login.getString(R.string.error_phone_empty), ShadowToast.getTextOfLatestToast());
		submit(login, "1380000", PASSWORD);
		assertEquals(login.getString(R.string.error_phone_invalidate), ShadowToast.getTextOfLatestToast());
		submit(login, PHONE, "654321");
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		// An empty account id means the refused login stored nothing.
		assertEquals("", dao().getAccountid());
	}

	@Test
	public void forgotPasswordSetsANewOneWithTheSmsCode() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tvForgetPassword).performClick();
		Activity forget = next(login);
		assertTrue(forget instanceof ForgetPasswordActivity);
		Button sms = forget.findViewById(R.id.btnGetSmsCode);
		String label = sms.getText().toString();
		set(forget, R.id.etPhone, PHONE);
		sms.performClick();
		// The button disables once the code request is accepted and its countdown starts.
		waitFor(() -> !sms.isEnabled());
		assertEquals("60秒后重新获取", sms.getText().toString());
		assertFalse(label.equals(sms.getText().toString()));
		// The code the server issued for this phone, read from StubServer so the test can type it.
		String code = StubServer.smsCode(PHONE);

		set(forget, R.id.etPassword, "654321");
		set(forget, R.id.etSmsCode, code.equals("000000") ? "111111" : "000000");
		// The code typed just above is chosen to differ from the issued one, so this submit must
		// be refused and the screen must stay open.
		forget.findViewById(R.id.btnOk).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(forget.isFinishing());

		set(forget, R.id.etSmsCode, code);
		forget.findViewById(R.id.btnOk).performClick();
		waitFor(forget::isFinishing);
		// A new login screen is built because the forgot-password flow finished the screen it came
		// from.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submit(again, PHONE, "654321");
		waitFor(again::isFinishing);
		assertEquals("1001", dao().getAccountid());
	}

	static ServerDao dao() {
		return new ServerDao(RuntimeEnvironment.getApplication());
	}

	/** The app's log of the push service's answer to setAlias (ServerDao's callback). */
	static boolean aliasLogged(String alias) {
		// A line matches when it starts with "JPush" and holds arg0 of 0 with this alias. The
		// trailing comma stops "1001" from matching a longer alias.
		return ShadowLog.getLogsForTag("ixnezo").stream().anyMatch(l -> l.msg.startsWith("JPush")
				&& l.msg.contains("arg0:0,arg1:" + alias + ","));
	}

	static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Fills both fields, then clicks login. Any validation or request happens in the click.
	 */
	private static void submit(Activity login, String phone, String password) {
		set(login, R.id.etPhone, phone);
		set(login, R.id.etPassword, password);
		login.findViewById(R.id.btnLogin).performClick();
	}
}
