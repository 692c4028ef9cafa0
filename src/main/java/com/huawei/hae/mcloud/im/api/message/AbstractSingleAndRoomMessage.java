package com.huawei.hae.mcloud.im.api.message;

/**
 * 单聊和群消息公共类
 * 
 */
public class AbstractSingleAndRoomMessage extends AbstractMessage {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = -2599026208125293551L;

	/**
	 * 源应用来源
	 * < p/>
	 * 即消息从哪一个端发出的
	 */
	protected String fromApp;

	/**
	 * 获取源应用名称
	 * 
	 * @return
	 */
	public String getFromApp() {
		// There is no default, so this stays null until the sending side sets it.
		return fromApp;
	}

	/**
	 * 设置源应用名称
	 * 
	 * @param fromApp
	 */
	public void setFromApp(String fromApp) {
		this.fromApp = fromApp;
	}

}
