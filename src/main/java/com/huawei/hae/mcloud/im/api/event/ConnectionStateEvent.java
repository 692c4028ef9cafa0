/*
 * Reports a connection or login state as a ConnectionStateEventType plus an optional untyped
 * payload. It does not extend AbstractEntityEvent, so its payload is a plain Object and the state
 * type has its own getter and setter names. The no-argument constructor leaves the type null,
 * which is why each xmppevent subclass calls setLoginEventType in its constructor.
 */
package com.huawei.hae.mcloud.im.api.event;

/**
 * 连接状态事件
 * 
 * 
 */
public class ConnectionStateEvent implements IMEvent {

    private static final long serialVersionUID = -2121357900174626770L;
    private Object mT;
    private ConnectionStateEventType mLoginEventType;


    /**
     * @return the t
     */
    public Object getVo() {
        return mT;
    }


    /**
     * @param t
     *            the t to set
     */
    public void setVo(Object t) {
        this.mT = t;
    }

    public ConnectionStateEvent() {
    }

	/**
	 * @return the mLoginEventType
	 */
	public ConnectionStateEventType getLoginEventType() {
		return mLoginEventType;
	}
	
	public ConnectionStateEvent(ConnectionStateEventType mLoginEventType) {
		this.mLoginEventType = mLoginEventType;
	}

	/**
	 * @param mLoginEventType
	 *            the mLoginEventType to set
	 */
	public void setLoginEventType(ConnectionStateEventType mLoginEventType) {
		this.mLoginEventType = mLoginEventType;
	}

    @Override
    public String toString() {
        // The payload is read through getVo, and a null type or payload prints as "null".
        return "mLoginEventType==" + mLoginEventType + " " + getVo();
    }
}
