/*
 * Formats a byte count as KB below 1024*1024 and as MB above that, with up to two decimals; for
 * example, 1536 gives "1.5KB".
 */
package com.ixnezo.util;

import java.text.DecimalFormat;

public class LengthUtil {
	
	public static String getLenFormat(long fileLen){
		
		DecimalFormat df=new DecimalFormat("###.##");
		String disLen;
		if(fileLen < 1024*1024){
			float kb=(float)fileLen/1024;
			disLen=df.format(kb)+"KB";
		}
		else {
			float mb=(float)fileLen/(1024*1024);
			disLen=df.format(mb)+"MB";
		}
	
		return disLen;
	}
}
