package com.ixnezo.project;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixnezo.net.NetResponse;
import com.ixnezo.net.RequestCallBack;
import com.ixnezo.project.bean.QH_User;
import com.ixnezo.project.dao.ServerDao;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Base of the app's tests: the stub server on the proxy port, and waiting for the app's requests.
 */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {
	/** Loads the stub server once, outside the sandboxes, so every test class shares it. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("stubserver").build();
		}
	}

	public static final String PHONE = "13800000001", PASSWORD = "123456";

	@BeforeClass
	public static void startServer() {
		StubServer.start(Integer.getInteger("http.proxyPort", 18080));
	}

	@Before
	public void resetServer() {
		StubServer.reset();
	}

	/** Runs the main looper until the condition holds, while the app's requests are under way. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				assertTrue("timed out", System.currentTimeMillis() < end);
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits without running the main looper (so the app handles no answer meanwhile) until the condition holds. */
	public static void waitServer(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** Runs the action with the proxy setting pointed at a closed port, so every request of the app fails. */
	public static void offline(Runnable action) throws IOException {
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			action.run();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Logs the seed account in through ServerDao, as the login screen does. */
	public static void login() {
		final boolean[] done = { false };
		new ServerDao(RuntimeEnvironment.getApplication()).login(PHONE, PASSWORD,
				new RequestCallBack<QH_User>() {
					public void start() {
					}

					public void finish(NetResponse<QH_User> result) {
						assertTrue(result.netMsg.desc, result.netMsg.success);
						done[0] = true;
					}
				});
		waitFor(() -> done[0]);
	}

	/** Starts the activity that the given one started last, and returns it. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertTrue("nothing was started", intent != null);
		Class<? extends Activity> type = classOf(intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
