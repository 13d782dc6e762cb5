/*
 * Calls the Login operation through WcfClient and records the callbacks in order in one string, so
 * each assertion checks the whole sequence: onStart, then onSuccess or onFailed with the data and
 * the tag passed through.
 */
package com.ixnezo.project;

import static org.junit.Assert.*;
import com.ixnezo.net.soap.*;
import java.util.*;
import org.junit.*;

/** Job 19: a SOAP call through WcfClient and the ksoap2 stand-in, against the stub's ISvc/Login. */
public class SoapTest extends AppTest {

	@Test
	public void loginGivesTheAccountIdAndAWrongPasswordTheRefusal() {
		// A refused password still comes through onSuccess, with false as its data, not through
		// onFailed.
		assertEquals("start,success:1001,tag", login("MTIzNDU2")); // Base64 of 123456
		assertEquals("start,success:false,tag", login("MDAwMDAw"));
	}

	private static String login(String password) {
		LinkedHashMap<String, Object> args = new LinkedHashMap<String, Object>();
		args.put("phone", PHONE);
		args.put("password", password);
		StringBuilder out = new StringBuilder();
		new WcfClient("http://wcf.cartrade.example/Svc.svc", "Svc").callService("Login", args,
				new WcfClient.WcfCallBack() {
					public void onStart(Object tag) {
						out.append("start,");
					}

					public void onSuccess(String data, Object tag) {
						out.append("success:" + data + "," + tag);
					}

					public void onFailed(String data, Object tag) {
						out.append("failed:" + data + "," + tag);
					}
				}, "tag");
		// Polls until the tag is appended, which only the success or failure callback writes;
		// onStart's text ends with a comma.
		waitFor(() -> out.toString().endsWith("tag"));
		return out.toString();
	}
}
