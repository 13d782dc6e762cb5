// Stand-in for ksoap2's SoapEnvelope, written for this app: what HttpTransportSE writes and reads; only SOAP 1.1 exists here.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

public abstract class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The request: what goes inside the Body. */
	public Object bodyOut;

	/** The whole request document. */
	public abstract String toXml();

	/** Reads the answer document; throws SoapFault when its Body holds a Fault. */
	public abstract void parse(InputStream in) throws IOException;
}
