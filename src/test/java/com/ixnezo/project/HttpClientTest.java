/*
 * Checks the app's HTTP layer against a running server: ServerDao.login for an accepted login, a
 * refused password and an unreachable server, and how MyResponse handles the progress dialog and
 * toasts. The helpers login and send each start an asynchronous request and collect what the
 * callback delivers into a local holder. They then block on waitFor until that holder is filled,
 * so every assertion reads a finished answer.
 */
package com.ixnezo.project;

import static org.junit.Assert.*;
import android.app.*;
import android.content.*;
import com.ixnezo.net.*;
import com.ixnezo.project.bean.*;
import com.ixnezo.project.dao.*;
import com.ixnezo.project.ui.*;
import com.loopj.android.http.*;
import java.util.*;
import org.json.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Job 20, the HTTP client (NetHttpClient + MAsyncHttpResponseHandler), and the rules of MyResponse. */
public class HttpClientTest extends AppTest {

	@Test
	public void aServerDaoCallSucceedsIsRefusedOrFindsNoConnection() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		NetResponse<QH_User> ok = login(new ServerDao(app), PASSWORD);
		assertTrue(ok.netMsg.success);
		assertEquals("1001", ok.content.accountId);

		NetResponse<QH_User> refused = login(new ServerDao(app), "000000");
		assertFalse(refused.netMsg.success);
		assertFalse(refused.netMsg.isConnetError);
		assertEquals("密码错误", refused.netMsg.desc);
		assertNull(refused.content);

		// The one-element array lets the lambda assign the dao. The client is built inside
		// offline, but the login runs after offline returns and still fails, so the unreachable
		// setting is taken when the client is constructed.
		ServerDao[] offline = new ServerDao[1]; // a client made while the proxy setting names a closed port
		offline(() -> offline[0] = new ServerDao(app));
		NetResponse<QH_User> none = login(offline[0], PASSWORD);
		assertFalse(none.netMsg.success);
		assertTrue(none.netMsg.isConnetError);
		assertEquals("网络连接失败", none.netMsg.desc);
		assertNull(none.content);
	}

	@Test
	public void myResponseShowsProgressWhileAScreenWaitsAndToastsByItsFlags() {
		Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// This is the dialog the screen created during setup. send reads its showing state from
		// inside getContent, so "true" in the result means the progress was up while the answer
		// was being handled.
		Dialog progress = ShadowDialog.getLatestDialog();
		// content from the envelope's data, progress dialog shown during the request, toast
		assertEquals("1001,true,null", send(screen, progress, "MTIzNDU2", true, false, true));
		assertFalse(progress.isShowing());
		// With only toastOnSuccess set, the accepted login toasts the server's message and the
		// refused one toasts nothing. Only toastOnFailure makes the refusal message appear.
		assertEquals("1001,false,登录成功", send(screen, progress, "MTIzNDU2", false, true, false));
		assertEquals("null,false,null", send(screen, progress, "MDAwMDAw", false, true, false));
		assertEquals("null,false,密码错误", send(screen, progress, "MDAwMDAw", false, false, true));
	}

	private static NetResponse<QH_User> login(ServerDao dao, String password) {
		List<NetResponse<QH_User>> result = new ArrayList<NetResponse<QH_User>>();
		dao.login(PHONE, password, new RequestCallBack<QH_User>() {
			public void start() {
			}

			public void finish(NetResponse<QH_User> response) {
				result.add(response);
			}
		});
		// Blocks until finish has run; the first delivered response is the one returned.
		waitFor(() -> !result.isEmpty());
		return result.get(0);
	}

	/** Logs in through a MyResponse with a null callback; gives "content,progress shown,toast". */
	private static String send(Activity screen, Dialog progress, String password, boolean showProgress,
			boolean toastOnSuccess, boolean toastOnFailure) {
		ShadowToast.reset();
		StringBuilder out = new StringBuilder();
		boolean[] done = { false };
		RequestParams params = new RequestParams();
		params.put("phone", PHONE);
		params.put("password", password);
		new NetHttpClient(screen, "http://app.cartrade.example/api/").post("/login", params,
				new MyResponse<String>(screen, null, showProgress, toastOnSuccess, toastOnFailure) {
					public String getContent(Object data) {
						// data is the envelope's data object and is null for a refused login,
						// which gives the leading "null".
						out.append(data == null ? null : ((JSONObject) data).optString("accountId"));
						out.append(",").append(progress.isShowing());
						return null;
					}

					public void onFinish() {
						// super.onFinish runs before done is set, so whatever the base class does
						// at the end happens before send reads the toast. The dialog check after
						// send relies on this.
						super.onFinish();
						done[0] = true;
					}
				});
		waitFor(() -> done[0]);
		return out.append(",").append(ShadowToast.getTextOfLatestToast()).toString();
	}
}
