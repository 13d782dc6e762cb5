// Stand-in for ksoap2's HttpTransportSE, written for this app: POSTs a SOAP 1.1 envelope with HttpURLConnection and hands the answer to the envelope.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
	/** Set by callers; this stand-in keeps no dumps. */
	public boolean debug;
	private String url;
	private int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		byte[] body = envelope.toXml().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		int code = conn.getResponseCode();
		InputStream in = code < 300 ? conn.getInputStream() : conn.getErrorStream();
		try {
			// A Fault comes with status 500; parse throws it as SoapFault.
			if (code < 300 || (code == 500 && in != null)) {
				envelope.parse(in);
			}
			if (code >= 300) {
				throw new IOException("HTTP " + code);
			}
		} finally {
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
	}
}
