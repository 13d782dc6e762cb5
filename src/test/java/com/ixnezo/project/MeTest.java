/*
 * Logs in, opens the main screen's Me tab and waits for its fragment to show the profile name and
 * an unread badge of 1 loaded from the server. It then checks that the log-out sheet opens the
 * login screen, finishes the main screen, clears the stored account id and logs the alias "none".
 * me looks the fragment up again on each call because it only appears after the tab click.
 */
package com.ixnezo.project;

import static com.ixnezo.project.LoginTest.aliasLogged;
import static com.ixnezo.project.LoginTest.dao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnezo.project.ui.IndexActivity;
import com.ixnezo.project.ui.LoginActivity;
import com.ixnezo.project.ui.fragment.MeFragment;
import com.yjlc.qinghong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 9, the Me tab: profile header, unread badge, log out (with job 17's alias cleared). */
public class MeTest extends AppTest {

	@Test
	public void meTabShowsProfileAndBadgeAndLogsOut() {
		login();
		IndexActivity main = Robolectric.buildActivity(IndexActivity.class).setup().get();
		main.findViewById(R.id.radioBtn2).performClick();
		// The fragment attaches after the click, so the test polls until me finds it.
		waitFor(() -> me(main) != null);
		TextView name = me(main).findViewById(R.id.tvName), badge = me(main).findViewById(R.id.tvUnReadCount);
		waitFor(() -> "张伟".equals(name.getText().toString()));
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());

		me(main).findViewById(R.id.btnCancel).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		((ViewGroup) sheet.findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
		assertTrue(next(main) instanceof LoginActivity);
		assertTrue(main.isFinishing());
		assertEquals("", dao().getAccountid());
		waitFor(() -> aliasLogged("none"));
	}

	/** The Me tab's view, once the tab shows it. */
	static View me(IndexActivity main) {
		Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.layout_contain);
		// Returns null while the container holds another fragment, and the view is null until the
		// fragment has built it.
		return tab instanceof MeFragment ? tab.getView() : null;
	}
}
