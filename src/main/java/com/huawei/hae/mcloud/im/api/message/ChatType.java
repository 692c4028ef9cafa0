/*
 * Enum of the three chat kinds, each paired with an int code returned by getNum.
 */
package com.huawei.hae.mcloud.im.api.message;

import java.io.Serializable;

/**
 * 聊天类型枚举类
 * 
 */
public enum ChatType implements Serializable {
	/**
	 * 单聊
	 */
	SINGLE(1),
	/**
	 * 群聊
	 */
	ROOM(2),
	/**
	 * 消息推送
	 */
	PUBSUB(4);
	private static final long serialVersionUID = -5213123882326611797L;
	private int num;

	/**
	 * Codes are 1, 2 and 4 as declared, not ordinal positions.
	 */
	ChatType(int num) {
		this.num = num;
	}

	/**
	 * 获取聊天类型值
	 * 
	 * @return
	 */
	public int getNum() {
		return num;
	}

}
