/*
 * Contract for drawing one kind of message: the caller hands in a recycled row and a parameter
 * bundle and gets back the row to show.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 各种消息类型的图形展示类接口
 */
public interface  IMessageViewProvider {

	/**
	 * Builds the chat row view for one message, possibly from convertView.
	 */
	View getChatWindowView(Context context, View convertView, ViewGroup parent,
						   MessageViewProviderParam param);

	/**
	 * Values are fixed at construction and read only through getters.
	 */
	class MessageViewProviderParam {
		/**
		 * 是否显示时间
		 */
		private boolean showTime;

		/**
		 * mucId，私聊时则为传入userId
		 */
		private String conversationName;

		/**
		 * Row position, as supplied by the caller.
		 */
		private int position;

		public MessageViewProviderParam(int position, boolean showTime,
										String conversationName) {
			super();
			this.position = position;
			this.showTime = showTime;
			this.conversationName = conversationName;
		}

		public boolean isShowTime() {
			return showTime;
		}

		public String getConversationName() {
			return conversationName;
		}

		public int getPosition() {
			return position;
		}

	}
}
