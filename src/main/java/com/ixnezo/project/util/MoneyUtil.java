package com.ixnezo.project.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Prices: the server keeps yuan, the screens show and take 万 (10000 yuan).
 */
public class MoneyUtil {

	private static final BigDecimal WAN = new BigDecimal(10000);

	/** Yuan to 万 with at most 2 decimals and no trailing zeros: "123400" gives "12.34"; bad input "0". */
	public static String getPriceWan(String yuan) {
		BigDecimal value = parse(yuan);
		if (value == null) {
			return "0";
		}
		return strip(value.divide(WAN).setScale(2, RoundingMode.HALF_UP));
	}

	/** 万 to whole yuan: "12.34" gives "123400"; bad or empty input "0". */
	public static String getPriceYuan(String wan) {
		BigDecimal value = parse(wan);
		if (value == null) {
			return "0";
		}
		return value.multiply(WAN).setScale(0, RoundingMode.HALF_UP).toPlainString();
	}

	private static BigDecimal parse(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String strip(BigDecimal value) {
		if (value.signum() == 0) {
			return "0";
		}
		return value.stripTrailingZeros().toPlainString();
	}
}
