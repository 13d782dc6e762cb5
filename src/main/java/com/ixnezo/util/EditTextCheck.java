/*
 * Holds a TextView paired with a message string in package-visible fields.
 */
package com.ixnezo.util;

import android.widget.TextView;

public class EditTextCheck {

	TextView et=null;
	String msg=null;
	public EditTextCheck(TextView et, String msg) {
		this.et=et;
		this.msg=msg;
	}
	
}
