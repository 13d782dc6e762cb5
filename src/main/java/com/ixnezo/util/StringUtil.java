package com.ixnezo.util;

import java.util.regex.Pattern;

/**
 * String checks and conversions.
 */
public class StringUtil {

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern TEL = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$");

	/** An 11-digit mobile number starting with 1. */
	public static boolean isValidPhone(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	/** A landline (0xx-xxxxxxx(x), area code optional) or a mobile number. */
	public static boolean isValidTel(String tel) {
		return tel != null && (TEL.matcher(tel.trim()).matches() || isValidPhone(tel));
	}

	/** Turns \\uXXXX escapes into characters; null stays null. */
	public static String decodeUnicode(String text) {
		if (text == null || text.indexOf("\\u") < 0) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '\\' && i + 6 <= text.length() && text.charAt(i + 1) == 'u') {
				try {
					sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				} catch (NumberFormatException e) {
					// not an escape: keep the text as it is
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}
}
