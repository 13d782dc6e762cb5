/*
 * Formats a price with exactly two decimals; for example, 3.5f gives "3.50".
 */
package com.ixnezo.util;

import java.text.DecimalFormat;

public class NumberUtil {
    
    public static String formatPrice(float price){
		DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
		return decimalFormat.format(price);//format 返回的是字符串
    }
}
