package com.huawei.hae.mcloud.im.api.message;

/**
 * chatState starts null and isActive starts false.
 */
public class SingleMessage extends AbstractSingleAndRoomMessage {

	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = 5112140344938089445L;

	/*
	 * 消息接收者（主要用于显示接受者）
	 */
	private String receiverW3account;

	/**
	 * 聊天状态
	 */
	private ChatState chatState;

	/**
	 * 当前会话状态
	 */
	private boolean isActive;

	/**
	 * 获取接受者w3帐号
	 * 
	 * @return
	 */
	public String getReceiverW3account() {
		return receiverW3account;
	}

	/**
	 * 设置接收者w3帐号
	 * 
	 * @param receiverW3account
	 */
	public void setReceiverW3account(String receiverW3account) {
		this.receiverW3account = receiverW3account;
	}

	/**
	 * 获取聊天状态
	 * 
	 * @return
	 */
	public ChatState getChatState() {
		return chatState;
	}

	/**
	 * 设置聊天状态
	 * 
	 * @param chatState
	 * @return
	 */
	public SingleMessage setChatState(ChatState chatState) {
		// Returns this so setters chain, for example new
		// SingleMessage().setChatState(ChatState.COMPOSING).setActive(true).
		this.chatState = chatState;
		return this;
	}

	/**
	 * 判断活动状态
	 * 
	 * @return
	 */
	public boolean isActive() {
		return isActive;
	}

	/**
	 * 设置活动状态
	 * 
	 * @param isActive
	 * @return
	 */
	public SingleMessage setActive(boolean isActive) {
		this.isActive = isActive;
		return this;
	}

}
