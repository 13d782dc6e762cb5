package com.ixnezo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixnezo.project.ui.IndexActivity;
import com.ixnezo.project.ui.LauncherActivity;
import com.ixnezo.project.ui.LauncherGuiderActivity;
import com.ixnezo.project.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Job 1, the app's start, and the start command of the README: splash, guide on a first run,
 * login without an account, main tabs with one. Prints each screen's title and saves a PNG of it
 * under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest extends AppTest {

	@Test
	public void startLandsOnGuideThenLoginThenMain() throws Exception {
		Activity guide = splash();
		assertTrue(guide instanceof LauncherGuiderActivity);
		show(guide);
		android.support.v4.view.ViewPager pager = guide.findViewById(com.yjlc.qinghong.R.id.viewPager);
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View start = pager.getChildAt(i).findViewById(com.yjlc.qinghong.R.id.btnStart);
			if (start.getVisibility() == View.VISIBLE) {
				start.performClick();
			}
		}
		Activity login = next(guide);
		assertTrue(login instanceof LoginActivity);
		show(login);

		// The version is saved: the next start skips the guide. With an account it lands on main.
		login();
		Activity main = splash();
		assertTrue(main instanceof IndexActivity);
		show(main);
	}

	private static Activity splash() {
		Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		show(launcher);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return next(launcher);
	}

	/** Prints the screen's title and saves a picture of it. */
	private static void show(Activity activity) {
		long end = System.currentTimeMillis() + 1500; // lets the screen's requests and images come in
		waitFor(() -> System.currentTimeMillis() > end);
		System.out.println("[start] " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // runs the layout pass
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
			assertEquals(true, bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
