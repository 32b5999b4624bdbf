package com.norririx.Move_Android.Model;

import java.util.ArrayList;

/**
 * /cs/findMessage 的回复（Gson 解析）：消息列表。
 */
public class MessageModel {

	private ArrayList<MessageItemModel> messageList;

	public ArrayList<MessageItemModel> getMessageList() {
		return messageList;
	}

}
