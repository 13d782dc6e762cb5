package com.ixnezo.util;

/**
 * Input validation; the phone check is StringUtil's.
 */
public class ValidateUtil {

	public static boolean isPhone(String phone) {
		return StringUtil.isValidPhone(phone);
	}
}
