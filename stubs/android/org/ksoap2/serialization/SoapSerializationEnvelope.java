// Stand-in for ksoap2's SoapSerializationEnvelope, written for this app: writes a SoapObject as a SOAP 1.1 request and reads the first value of the answer.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** When true (.NET services) the arguments are in the method's namespace too, else they have none. */
	public boolean dotNet;
	/** The first element inside the answer's Body, e.g. LoginResponse. */
	private Element responseElement;

	/** Only VER11 exists here. */
	public SoapSerializationEnvelope(int version) {
	}

	@Override
	public String toXml() {
		SoapObject call = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"").append(ENV)
				.append("\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"><v:Body>");
		if (dotNet) {
			sb.append('<').append(call.name).append(" xmlns=\"").append(escape(call.namespace)).append("\">");
		} else {
			sb.append("<n0:").append(call.name).append(" xmlns:n0=\"").append(escape(call.namespace)).append("\">");
		}
		for (int i = 0; i < call.propertyNames.size(); i++) {
			String name = call.propertyNames.get(i);
			Object value = call.propertyValues.get(i);
			if (value == null) {
				sb.append('<').append(name).append(" i:nil=\"true\" />");
			} else {
				sb.append('<').append(name).append('>').append(escape(value.toString()))
						.append("</").append(name).append('>');
			}
		}
		sb.append(dotNet ? "</" : "</n0:").append(call.name).append('>');
		sb.append("</v:Body></v:Envelope>");
		return sb.toString();
	}

	@Override
	public void parse(InputStream in) throws IOException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			root = factory.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (ParserConfigurationException e) {
			throw new IOException(e.toString());
		} catch (SAXException e) {
			throw new IOException(e.toString());
		}
		responseElement = firstChild(firstChild(root, "Body"), null);
		if (responseElement != null && ENV.equals(responseElement.getNamespaceURI())
				&& "Fault".equals(responseElement.getLocalName())) {
			Element faultstring = firstChild(responseElement, "faultstring");
			throw new SoapFault(faultstring != null ? faultstring.getTextContent() : responseElement.getTextContent());
		}
	}

	/** The text of the first element inside the response element (e.g. LoginResult), or null. */
	public Object getResponse() {
		Element value = firstChild(responseElement, null);
		return value == null ? null : value.getTextContent();
	}

	/** The first child element with that local name (any name when null). */
	private static Element firstChild(Element parent, String localName) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
