/*
 * Exercises the app's utility classes from a Robolectric test: each test calls one utility the way
 * app code would and asserts its exact output. Real Android pieces supply what the utilities need:
 * a temporary folder for file sizes, a content provider registered under the contacts authority
 * for the phone book, a shadowed input method manager for keyboard detection, and ShadowLog and
 * ShadowProcess for logging and process death. The nested PhoneBook and ActiveInput classes exist
 * only to feed those tests.
 */
package com.ixnezo.project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;
import android.app.*;
import android.content.*;
import android.database.*;
import android.net.*;
import android.os.Looper;
import android.provider.*;
import android.text.*;
import android.text.style.*;
import android.view.inputmethod.*;
import android.widget.*;
import com.ixnezo.bean.*;
import com.ixnezo.handler.*;
import com.ixnezo.project.util.*;
import com.ixnezo.util.*;
import java.io.*;
import java.nio.file.*;
import java.text.*;
import java.util.*;
import org.junit.*;
import org.junit.rules.*;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/** Job 21, the utilities as callers use them, and the rules of the added MoneyUtil, StringUtil, TimeUtil. */
public class UtilitiesTest extends AppTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void priceAndLengthFormats() {
		assertEquals("3.50", NumberUtil.formatPrice(3.5f));
		// 1536 bytes is 1.5 KB; 1024 * 1024 * 9 / 4 is 2359296 bytes, 2.25 MB. Unlike formatPrice,
		// trailing zeros are not padded here.
		assertEquals("1.5KB", LengthUtil.getLenFormat(1536));
		assertEquals("2.25MB", LengthUtil.getLenFormat(1024 * 1024 * 9 / 4));
	}

	@Test
	public void colorUtilsColoursPartOfAText() {
		TextView tv = new TextView(app);
		tv.setText(ColorUtils.fromHtmlFont("共" + ColorUtils.addHtmlTag("5", "#ff0000") + "辆"));
		Spanned text = (Spanned) tv.getText();
		assertEquals("共5辆", text.toString());
		ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		// 0xffff0000 is opaque red, the #ff0000 given; the span starting at index 1 shows that
		// only the 5 was coloured, after the one-character prefix.
		assertEquals(0xffff0000, span.getForegroundColor());
		assertEquals(1, text.getSpanStart(span));
	}

	@Test
	public void fileUtilsSizesAndEmptiesADirectory() throws Exception {
		File dir = tmp.newFolder("cache");
		Files.write(new File(dir, "a").toPath(), new byte[1024]);
		Files.write(new File(dir, "b").toPath(), new byte[512]);
		// The directory totals its two files, 1024 + 512 = 1536 bytes, shown with two decimals as
		// 1.50KB. A file under 1 KB is shown in bytes, and a missing file counts as 0 bytes
		// instead of throwing.
		assertEquals("1.50KB", FileUtils.getFileSize(dir));
		assertEquals("512bytes", FileUtils.getFileSize(new File(dir, "b")));
		assertEquals("0bytes", FileUtils.getFileSize(new File(dir, "none")));
		FileUtils.deleteFilesByDirectory(dir);
		// The directory itself must remain: File.list returns null for a missing directory, and
		// this line would then throw.
		assertEquals(0, dir.list().length);
	}

	@Test
	public void preferencesUtilKeepsValuesByName() {
		assertTrue(new PreferencesUtil(app, "prefs").save("city", "北京"));
		assertEquals("北京", new PreferencesUtil(app, "prefs").get("city", "?"));
		// Values are kept per preference file name, so another file gives the default.
		assertEquals("?", new PreferencesUtil(app, "other").get("city", "?"));
	}

	@Test
	public void contactsUtilReadsTheMobileNumbersOfThePhoneBook() {
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		// The provider returns the same four rows for every query, so the result shows what
		// ContactsUtil keeps: the landline and the null number are dropped, leaving the two
		// mobiles in order.
		List<PhoneContact> list = ContactsUtil.getPhoneContacts(app, 1);
		assertEquals(2, list.size());
		assertEquals("张伟", list.get(0).contactName);
		assertEquals(-1, list.get(1).state);
		assertEquals("13800000001,13900000002", ContactsUtil.getPostString(list, ","));
		// An empty list joins to an empty string, with no separator.
		assertEquals("", ContactsUtil.getPostString(new ArrayList<PhoneContact>(), ","));
	}

	@Test
	@Config(shadows = ActiveInput.class)
	public void inputManagerUtilTellsWhenTheKeyboardTakesPartOfTheScreen() {
		// ActiveInput, installed by the Config above, makes isActive return true for this test.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout content = new FrameLayout(screen);
		screen.setContentView(content);
		List<Boolean> shown = new ArrayList<Boolean>();
		new InputManagerUtil().addOnSoftShowListener(content, shown::add);
		shadowOf(Looper.getMainLooper()).idle();
		// After the first layout pass the content fills the window, so the last state reported is
		// hidden. Only the last entry is read because the listener may fire more than once.
		assertEquals(false, shown.get(shown.size() - 1));
		// Shrinking the content to 150 px, far below the window height, stands for the keyboard
		// covering the rest.
		content.setLayoutParams(new FrameLayout.LayoutParams(-1, 150)); // the keyboard pushes it up
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(true, shown.get(shown.size() - 1));
	}

	@Test
	public void logOutDecodesAndCanBeSilenced() {
		// The message holds literal backslash-u escapes, and the logged text shows that they were
		// turned into characters. Both calls log under the fixed tag ixnezo, with the first
		// argument in front of the message.
		LogOut.d("tag:", "\\u8f66\\u6e90");
		LogOut.e("err:", "x");
		assertEquals("tag:车源", ShadowLog.getLogsForTag("ixnezo").get(0).msg);
		assertEquals("err:x", ShadowLog.getLogsForTag("ixnezo").get(1).msg);
		LogOut.DEBUG = false;
		LogOut.d("tag:", "y");
		LogOut.DEBUG = true;
		// With DEBUG off the d call logs nothing, so two entries remain. DEBUG is restored before
		// the assertion, so a failure cannot leave this static switch off for later tests.
		assertEquals(2, ShadowLog.getLogsForTag("ixnezo").size());
	}

	@Test
	public void uncaughtExceptionHandlerWritesTheLogAndEndsTheProcess() throws Exception {
		File log = new File(tmp.getRoot(), "crash.log");
		// The third argument is the path written to, and the file then holds just the exception
		// message.
		new UncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"),
				log.getPath());
		assertEquals("boom", new String(Files.readAllBytes(log.toPath()), "UTF-8"));
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		ShadowProcess.clearKilledProcesses(); // a log that can't be written still ends it
		// The temporary folder itself is passed as the path, and a directory cannot be opened as a
		// file.
		new UncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("x"),
				tmp.getRoot().getPath());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void moneyUtilConvertsWanAndYuan() {
		// 1 wan is 10000 yuan: 123400 / 10000 = 12.34, and 300000 gives 30 with no decimals.
		// Unparsable or null input gives 0 instead of throwing.
		assertEquals("12.34", MoneyUtil.getPriceWan("123400"));
		assertEquals("30", MoneyUtil.getPriceWan("300000"));
		assertEquals("0", MoneyUtil.getPriceWan("abc"));
		assertEquals("0", MoneyUtil.getPriceWan(null));
		// getPriceYuan reverses it, 12.34 × 10000 = 123400, and an empty or null string also gives
		// 0.
		assertEquals("123400", MoneyUtil.getPriceYuan("12.34"));
		assertEquals("0", MoneyUtil.getPriceYuan(""));
		assertEquals("0", MoneyUtil.getPriceYuan(null));
	}

	@Test
	public void stringUtilChecksPhonesAndTels() {
		assertTrue(StringUtil.isValidPhone("13800000001"));
		// Ten digits are refused where eleven pass, and null is refused instead of throwing.
		assertFalse(StringUtil.isValidPhone("1380000000"));
		assertFalse(StringUtil.isValidPhone(null));
		// A landline is accepted with or without its area code, and so is a mobile; a five-digit
		// number is refused.
		assertTrue(StringUtil.isValidTel("010-88886666"));
		assertTrue(StringUtil.isValidTel("88886666"));
		assertTrue(StringUtil.isValidTel("13900000002"));
		assertFalse(StringUtil.isValidTel("12345"));
	}

	@Test
	public void timeUtilShowsServerTimes() {
		assertEquals("05-06 08:09", TimeUtil.getShowTime("2016-05-06 08:09:10"));
		// Only month and day are shown for a date that is not today. Today's date, built from the
		// current clock so that this holds on any day, shows the time.
		assertEquals("05-06", TimeUtil.getHourMini("2016-05-06 08:09:10"));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals("08:05", TimeUtil.getHourMini(today + " 08:05:00"));
		// Text that is not a date comes back unchanged, and null gives an empty string.
		assertEquals("昨天", TimeUtil.getShowTime("昨天"));
		assertEquals("", TimeUtil.getHourMini(null));
	}

	/** The phone book: two mobiles, a landline and an empty number. */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Ignores the URI, selection and order. MatrixCursor rejects a row whose length differs
		 * from the column count, so this works only when the caller asks for two columns, name
		 * before number.
		 */
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] { "张伟", "13800000001" });
			c.addRow(new Object[] { "公司", "010-88886666" });
			c.addRow(new Object[] { "空号", null });
			c.addRow(new Object[] { "李娜", "13900000002" });
			return c;
		}

		/**
		 * onCreate returns true so the provider counts as loaded; the other operations do nothing.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	/** An input method that is active, as on a phone with the keyboard in use. */
	@Implements(InputMethodManager.class)
	public static class ActiveInput extends ShadowInputMethodManager {
		@Implementation
		protected boolean isActive() {
			return true;
		}
	}
}
