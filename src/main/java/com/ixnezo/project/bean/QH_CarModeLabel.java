/*
 * Label paired with a QH_CarMode list; it implements no display interface.
 */
package com.ixnezo.project.bean;

import java.util.List;

public class QH_CarModeLabel {

	public String label;
	public List<QH_CarMode> modelList;
}
