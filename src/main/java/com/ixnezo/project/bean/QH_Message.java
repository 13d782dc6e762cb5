package com.ixnezo.project.bean;

/**
 * A message of the account's inbox; status "UN_READ" or "READ".
 */
public class QH_Message {
	public String messageId;
	public String title;
	public String content;
	public String createTime;
	public String status;
}
