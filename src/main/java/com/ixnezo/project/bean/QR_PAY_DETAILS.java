package com.ixnezo.project.bean;

/**
 * The parts of a Ping++ charge a QR payment needs: its channel and the QR text of the credential.
 */
public class QR_PAY_DETAILS {
	public String channel;
	public Credential credential;

	public static class Credential {
		public String wx_pub_qr;
		public String alipay_qr;
	}
}
