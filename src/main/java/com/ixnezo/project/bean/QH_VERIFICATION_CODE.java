package com.ixnezo.project.bean;

/**
 * getVerifyCode answer; result "true" when the code was sent.
 */
public class QH_VERIFICATION_CODE {
	public String result;
	public String message;
}
