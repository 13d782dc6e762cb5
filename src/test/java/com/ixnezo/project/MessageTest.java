/*
 * Checks the messages screen opened from the Me tab. Rows load from the server; mark-read hides a
 * row's unread marker; swipe-delete removes a row on screen and on the server. The main screen's
 * red dot follows the unread state when that screen resumes. Rows are found by their text through
 * Rows.text and walked up with Rows.up to the enclosing SwipeLayout, which holds each row's
 * buttons.
 */
package com.ixnezo.project;

import static com.ixnezo.project.Rows.post;
import static com.ixnezo.project.Rows.text;
import static com.ixnezo.project.Rows.up;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.ixnezo.project.ui.IndexActivity;
import com.ixnezo.project.ui.MyMessageActivity;
import com.yjlc.qinghong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 12: my messages (list, mark read, swipe delete) and the unread dot on the main tabs. */
public class MessageTest extends AppTest {

	@Test
	public void messagesMarkReadDeleteAndTheUnreadDot() {
		login();
		ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
		IndexActivity main = controller.get();
		View dot = main.findViewById(R.id.pointRed);
		// The dot appears only after the unread state arrives from the server.
		waitFor(() -> dot.getVisibility() == View.VISIBLE);

		main.findViewById(R.id.radioBtn2).performClick();
		waitFor(() -> main.findViewById(R.id.btnMyMessage) != null);
		main.findViewById(R.id.btnMyMessage).performClick();
		Activity messages = next(main);
		assertTrue(messages instanceof MyMessageActivity);
		waitFor(() -> text(messages, "寻车提醒") != null && text(messages, "系统通知") != null);
		View unread = up(text(messages, "寻车提醒"), SwipeLayout.class).findViewById(R.id.viewUnread);
		assertEquals(View.VISIBLE, unread.getVisibility());

		text(messages, "置为已读").performClick();
		// The row is looked up again on each poll because the list may rebind its views after the
		// update.
		waitFor(() -> !up(text(messages, "寻车提醒"), SwipeLayout.class).findViewById(R.id.viewUnread).isShown());
		assertNull("nothing left unread: no 置为已读", text(messages, "置为已读"));
		up(text(messages, "系统通知"), SwipeLayout.class).findViewById(R.id.btnDelete).performClick();
		waitFor(() -> text(messages, "系统通知") == null);
		// Asks the server directly, so the delete is proven on the backend and not only in the
		// adapter.
		assertFalse(post("messagelist", "accountId=1001").contains("系统通知"));

		// Pausing and resuming the main screen makes it fetch the unread state again; with nothing
		// unread, the dot hides.
		controller.pause().resume(); // back on the main tabs
		waitFor(() -> dot.getVisibility() != View.VISIBLE);
	}

	/** A second message deleted before the first one's answer is handled: both rows go. */
	@Test
	public void twoQuickDeletesTakeTheirOwnRows() throws Exception {
		login();
		Activity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		waitFor(() -> text(messages, "寻车提醒") != null && text(messages, "系统通知") != null);
		// The second row's view is held before the first delete, so the later click targets the
		// view as it was bound then.
		View second = up(text(messages, "系统通知"), SwipeLayout.class);
		up(text(messages, "寻车提醒"), SwipeLayout.class).findViewById(R.id.btnDelete).performClick();
		// Waiting on the server rather than the screen lets the second click land while the first
		// answer may still be unhandled.
		waitServer(() -> !post("messagelist", "accountId=1001").contains("寻车提醒"));
		second.findViewById(R.id.btnDelete).performClick();
		waitFor(() -> text(messages, "寻车提醒") == null && text(messages, "系统通知") == null);
	}
}
