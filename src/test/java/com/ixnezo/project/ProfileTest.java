/*
 * Tests PersonInfoActivity against the stub server: changing the avatar through TakePhotoActivity,
 * changing the phone with an SMS code, and adding and swipe-deleting contact numbers. Two edge
 * cases are covered as well: two quick deletes, and child screens opened before the profile has
 * arrived. Child screens started for result are built by hand from the recorded intent. Their
 * result code and intent are then fed back with receiveResult, completing the round trip between
 * screens. Server state is checked afterwards by posting personalinfo for account 1001 through
 * Rows.post.
 */
package com.ixnezo.project;

import static com.ixnezo.project.Rows.post;
import static com.ixnezo.project.Rows.text;
import static com.ixnezo.project.Rows.up;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.ixnezo.project.ui.CustomerInputActivity;
import com.ixnezo.project.ui.LinkTelListActivity;
import com.ixnezo.project.ui.ModifyPhoneActivity;
import com.ixnezo.project.ui.PersonInfoActivity;
import com.ixnezo.project.ui.TakePhotoActivity;
import com.yjlc.qinghong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** Job 14: the profile screen: new avatar, change phone, contact numbers. */
public class ProfileTest extends AppTest {

	@Test
	public void newAvatarIsUploadedAndSaved() throws Exception {
		PersonInfoActivity person = open();
		person.findViewById(R.id.layoutUserHead).performClick();
		// The profile starts TakePhotoActivity for result. That screen in turn asks the system for
		// content with ACTION_GET_CONTENT.
		IntentForResult take = shadowOf(person).getNextStartedActivityForResult();
		Activity photo = Robolectric.buildActivity(TakePhotoActivity.class, take.intent).setup().get();
		IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File picked = new File(photo.getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			// An 8x8 bitmap saved as a JPEG at quality 90 gives a real image file that the picker
			// result can point to by file URI.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// TakePhotoActivity finishes as soon as it receives a picked image.
		assertTrue(photo.isFinishing());

		// The photo screen's result is handed back to the profile, which then uploads the image.
		// The saved header must point under the stub's upload path.
		shadowOf(person).receiveResult(take.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
		waitFor(() -> post("personalinfo", "accountId=1001").contains("\"header\":\"http://img.cartrade.example/upload/"));
	}

	@Test
	public void changePhoneWithSmsCode() {
		PersonInfoActivity person = open();
		person.findViewById(R.id.layoutPhone).performClick();
		IntentForResult start = shadowOf(person).getNextStartedActivityForResult();
		Activity modify = Robolectric.buildActivity(ModifyPhoneActivity.class, start.intent).setup().get();
		EditText phone = modify.findViewById(R.id.etPhone);
		phone.setText(PHONE); // the same number is refused before any code is sent
		modify.findViewById(R.id.btnGetSmsCode).performClick();
		assertEquals("新手机号与原手机号相同", ShadowToast.getTextOfLatestToast());

		phone.setText("13800000009");
		modify.findViewById(R.id.btnGetSmsCode).performClick();
		// The stub records the code it sends for each number. Polling until that code exists also
		// waits for the asynchronous request.
		waitFor(() -> stubserver.StubServer.smsCode("13800000009") != null);
		((EditText) modify.findViewById(R.id.etSmsCode)).setText(stubserver.StubServer.smsCode("13800000009"));
		modify.findViewById(R.id.btnOk).performClick();
		waitFor(modify::isFinishing);
		// Feeding back the result must update the shown phone, and by this point the server's
		// profile must already hold the new number.
		shadowOf(person).receiveResult(start.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
		assertEquals("13800000009", ((TextView) person.findViewById(R.id.tvPhoneRegist)).getText().toString());
		assertTrue(post("personalinfo", "accountId=1001").contains("\"phone\":\"13800000009\""));
	}

	@Test
	public void contactNumbersAddAndSwipeDelete() {
		PersonInfoActivity person = open();
		person.findViewById(R.id.btnLinkPhones).performClick();
		Activity tels = next(person);
		assertTrue(tels instanceof LinkTelListActivity);
		// Waits for the existing contact number from the stub profile before adding another.
		waitFor(() -> text(tels, "010-88886666") != null);

		text(tels, "添加号码").performClick();
		IntentForResult start = shadowOf(tels).getNextStartedActivityForResult();
		Activity input = Robolectric.buildActivity(CustomerInputActivity.class, start.intent).setup().get();
		((EditText) input.findViewById(R.id.etInput)).setText("13900000009");
		text(input, "保存").performClick();
		// Once the input screen's result is handed back, the list must show the new number, and
		// the server must have saved it.
		shadowOf(tels).receiveResult(start.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		waitFor(() -> text(tels, "13900000009") != null);
		assertTrue(post("personalinfo", "accountId=1001").contains("13900000009"));

		// The registered number can't be deleted; a contact number can.
		up(text(tels, PHONE), SwipeLayout.class).findViewById(R.id.btnDelete).performClick();
		// Deleting the registered number is refused with a toast, and its row stays.
		assertEquals("注册手机号无法删除", ShadowToast.getTextOfLatestToast());
		assertNotNull(text(tels, PHONE));
		up(text(tels, "13900000009"), SwipeLayout.class).findViewById(R.id.btnDelete).performClick();
		waitFor(() -> text(tels, "13900000009") == null);
		assertFalse(post("personalinfo", "accountId=1001").contains("13900000009"));
	}

	/** A second contact number deleted before the first one's answer is handled: both rows go. */
	@Test
	public void twoQuickDeletesTakeTheirOwnRows() throws Exception {
		// Adds a second contact number directly on the server, so the list starts with two
		// deletable rows.
		post("modifytelnum", "accountId=1001&optType=1&telNum=13900000009");
		PersonInfoActivity person = open();
		person.findViewById(R.id.btnLinkPhones).performClick();
		Activity tels = next(person);
		waitFor(() -> text(tels, "13900000009") != null);
		// The second row's SwipeLayout is captured before the first delete, so its own button is
		// the one tapped even if the list redraws.
		SwipeLayout second = up(text(tels, "13900000009"), SwipeLayout.class);
		up(text(tels, "010-88886666"), SwipeLayout.class).findViewById(R.id.btnDelete).performClick();
		// The second delete is tapped once the server has dropped the first number, while the
		// screen may still be handling that answer.
		waitServer(() -> !post("personalinfo", "accountId=1001").contains("010-88886666"));
		second.findViewById(R.id.btnDelete).performClick();
		// Both contact rows must disappear, and the registered number must remain.
		waitFor(() -> text(tels, "13900000009") == null && text(tels, "010-88886666") == null);
		assertNotNull(text(tels, PHONE));
	}

	/** Contact numbers and change phone opened before the profile has come (nothing cached yet). */
	@Test
	public void contactNumbersAndChangePhoneOpenBeforeTheProfileComes() {
		login();
		Activity modify;
		// Both child screens must open while the profile request is unanswered. The lock is
		// released before the SMS code is requested, so that request and the later ones get
		// answers.
		synchronized (StubServer.class) { // the server answers nothing meanwhile
			PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
			person.findViewById(R.id.btnLinkPhones).performClick();
			assertTrue(next(person) instanceof LinkTelListActivity);
			person.findViewById(R.id.layoutPhone).performClick();
			modify = Robolectric.buildActivity(ModifyPhoneActivity.class,
					shadowOf(person).getNextStartedActivityForResult().intent).setup().get();
		}
		((EditText) modify.findViewById(R.id.etPhone)).setText("13800000009");
		modify.findViewById(R.id.btnGetSmsCode).performClick();
		waitFor(() -> StubServer.smsCode("13800000009") != null);
		((EditText) modify.findViewById(R.id.etSmsCode)).setText(StubServer.smsCode("13800000009"));
		modify.findViewById(R.id.btnOk).performClick();
		// The screen finishes only if the change went through, even though no profile was cached.
		waitFor(modify::isFinishing);
	}

	/** Logs in and opens the profile screen as the Me tab's header does; waits for the server's profile. */
	private static PersonInfoActivity open() {
		login();
		PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
		// 张伟 is the name in the stub's profile; once it is shown, the profile answer has been
		// handled.
		waitFor(() -> text(person, "张伟") != null);
		return person;
	}
}
