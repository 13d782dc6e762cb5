/*
 * Attribute item that adapts attrId and attrName to ItemDisplay; letter is the key
 * PinyinComparator sorts on, and toString prints all three fields.
 */
package com.ixnezo.project.bean;

public class QH_Attr implements ItemDisplay{
	private static final long serialVersionUID = 1L;
	public String attrId;
	public String attrName;
	public String letter;
	
	public String getItemId(){
		return attrId;
	}
	
	public String getDisplayName(){
		return attrName;
	}
	
	public String toString(){
		return "QH_Attr [attrId=" + attrId
				+ ", attrName=" + attrName
				+ ", letter=" + letter
				+ "]";
	}
}
