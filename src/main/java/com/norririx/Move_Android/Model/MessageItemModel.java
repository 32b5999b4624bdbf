package com.norririx.Move_Android.Model;

/**
 * 消息中心的一条消息：消息id、类型（1 系统、2 推荐、3 用户）、标题、日期。
 */
public class MessageItemModel {

	private String messageId;
	private int messageType;
	private String title;
	private String messageDate;

	public String getMessageId() {
		return messageId;
	}

	public int getMessageType() {
		return messageType;
	}

	public String getTitle() {
		return title;
	}

	public String getMessageDate() {
		return messageDate;
	}

}
