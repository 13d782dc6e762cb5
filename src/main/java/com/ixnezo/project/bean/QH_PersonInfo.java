package com.ixnezo.project.bean;

import java.util.List;

/**
 * The personalinfo payload: PersonInfo's name, phone and city plus avatar URL, department and
 * extra contact numbers.
 */
public class QH_PersonInfo extends PersonInfo {
	public String accountId;
	public String header;
	public String deptName;
	public List<String> contactTel;
}
