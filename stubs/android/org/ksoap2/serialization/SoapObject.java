// Stand-in for ksoap2's SoapObject, written for this app: a method call (namespace, name) and its named arguments in order.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	String namespace;
	String name;
	List<String> propertyNames = new ArrayList<String>();
	List<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}
}
