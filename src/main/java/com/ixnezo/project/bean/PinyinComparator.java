/*
 * Orders QH_Attr items by their letter field: blank letters sort first, and otherwise the
 * upper-cased first characters are compared.
 */
package com.ixnezo.project.bean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<QH_Attr> {

	public int compare(QH_Attr o1, QH_Attr o2) {
		String py1 = o1.letter;
		String py2 = o2.letter;
		int flag = 0;
		// 判断是否为空""
		if (isEmpty(py1) && isEmpty(py2))
			flag =  0;
		else if (isEmpty(py1))
			flag =  -1;
		else if (isEmpty(py2))
			flag =  1;
		else {

			String str1  = "";
			String str2  = "";
			try{
			 // Only the first character counts, case-insensitively: "apple" against "Avocado"
			 // gives 0, "b" against "A" gives 1, and a leading space such as " x" sorts before any
			 // letter.
			 str1 = o1.letter.toUpperCase().substring(0, 1);
			 str2 = o2.letter.toUpperCase().substring(0, 1);
			}
			catch(Exception e)
			{
				System.out.println("某个str为\" \" 空");
			}
			flag = str1.compareTo(str2);
		}
		return flag;
	}

	private boolean isEmpty(String str) {
		// trim makes a whitespace-only letter count as empty; letter must be non-null because trim
		// is called on it directly.
		return "".equals(str.trim());
	}
}
