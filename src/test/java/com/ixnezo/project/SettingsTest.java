/*
 * Drives the settings screen, and the about and feedback screens it opens, through Robolectric
 * after login(), and checks what the user sees: the version label, the update-check toast, the
 * about screen, feedback submission and the service call. The update check and feedback answer
 * asynchronously, so each toast check polls with waitFor until the latest toast text matches
 * instead of reading it once.
 */
package com.ixnezo.project;

import static com.ixnezo.project.LoginTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnezo.project.ui.AboutActivity;
import com.ixnezo.project.ui.SettingsActivity;
import com.ixnezo.project.ui.SuggestActivity;
import com.yjlc.qinghong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 16, settings: version, update check, about, feedback and service. */
public class SettingsTest extends AppTest {

	@Test
	public void settingsShowVersionCheckUpdateAndOpenAbout() {
		login();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("V1.0", ((TextView) settings.findViewById(R.id.tvVersion)).getText().toString());
		settings.findViewById(R.id.layoutCheckVersion).performClick();
		// The update check answers later, so the test waits for the latest toast to become the
		// up-to-date message.
		waitFor(() -> "当前为最新版".equals(ShadowToast.getTextOfLatestToast()));

		settings.findViewById(R.id.btnAbout).performClick();
		// The click only records a start request, so next(settings) is used to get the opened
		// screen, and the instanceof check ties the button to its target.
		Activity about = next(settings);
		assertTrue(about instanceof AboutActivity);
		assertEquals("V1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
	}

	@Test
	public void feedbackIsSentAndServiceDials() {
		login();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.btnSuggest).performClick();
		Activity suggest = next(settings);
		assertTrue(suggest instanceof SuggestActivity);
		set(suggest, R.id.etContent, "希望增加车源对比功能");
		suggest.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		// An emptied field shows that the screen reset its input after the thank-you toast, which
		// the toast alone would not prove.
		assertEquals("", ((EditText) suggest.findViewById(R.id.etContent)).getText().toString());

		suggest.findViewById(R.id.radioBtn1).performClick();
		// Clicking the second radio button must switch the pager to page index 1.
		assertEquals(1, ((ViewPager) suggest.findViewById(R.id.viewPager)).getCurrentItem());
		suggest.findViewById(R.id.btnCall).performClick();
		// ACTION_DIAL only opens a dialer, and Robolectric records the intent without leaving the
		// screen, so its action and tel: URI are checked as data.
		Intent dial = shadowOf(suggest).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}
}
