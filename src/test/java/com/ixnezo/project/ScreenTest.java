package com.ixnezo.project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.*;
import android.widget.*;

import com.ixnezo.net.*;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.*;
import java.util.function.Consumer;

/** Helpers of the screen tests: screens opened for a result and answered back, list rows, server calls. */
public abstract class ScreenTest extends AppTest {
	private final Map<Activity, Integer> codes = new HashMap<>();

	/** Starts, as that type, the screen {@code from} started last for a result. */
	protected <T extends Activity> T open(Activity from, Class<T> type) {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, started.intent).setup().get();
		codes.put(screen, started.requestCode);
		return screen;
	}

	/** Hands the finished screen's result to the one that opened it, under its request code. */
	protected void back(Activity from, Activity screen) {
		assertTrue(screen + " did not finish", screen.isFinishing());
		shadowOf(from).callOnActivityResult(codes.get(screen), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	/** The list's data rows (its header and footer positions carry none). */
	@SuppressWarnings("unchecked")
	protected static <T> List<T> items(ListView list) {
		List<T> out = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) if (list.getItemAtPosition(i) != null) out.add((T) list.getItemAtPosition(i));
		return out;
	}

	private static int position(ListView list, int index) {
		for (int i = 0; i < list.getCount(); i++) if (list.getItemAtPosition(i) != null && index-- == 0) return i;
		throw new AssertionError("no such row");
	}

	protected static View row(ListView list, int index) {
		return list.getAdapter().getView(position(list, index), null, list);
	}

	protected static void tap(ListView list, int index) {
		list.performItemClick(null, position(list, index), 0);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static void click(View v, int id) {
		v.findViewById(id).performClick();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Runs one ServerDao call and returns its content; fails when the server refuses. */
	protected static <T> T call(Consumer<RequestCallBack<T>> request) {
		List<NetResponse<T>> result = new ArrayList<>();
		request.accept(new RequestCallBack<T>() {
			public void start() {
			}

			public void finish(NetResponse<T> response) {
				result.add(response);
			}
		});
		waitFor(() -> !result.isEmpty());
		assertTrue(result.get(0).netMsg.desc, result.get(0).netMsg.success);
		return result.get(0).content;
	}
}
