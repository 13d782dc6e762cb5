// Stand-in for ksoap2's SoapFault, written for this app: the Fault a SOAP answer carried, with its faultstring as message.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public SoapFault(String faultstring) {
		super(faultstring);
	}
}
