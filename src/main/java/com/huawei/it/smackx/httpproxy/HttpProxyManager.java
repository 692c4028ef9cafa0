/*
 * Entry point that sends each Request through a new HttpProxyCommandIQ over the stored connection.
 */
package com.huawei.it.smackx.httpproxy;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;

/**
 * ClassName:HttpProxyManager <br/>
 * Function:  HTTP代理服务 <br/>
 */
public class HttpProxyManager {

    private Connection con;

    public HttpProxyManager(Connection con) {
        this.con = con;
    }

    /**
     * Returns null when the reply has no reported rows; timeouts and error replies surface as
     * XMPPException.
     */
    public HttpProxyCommandIQ.Response submit(HttpProxyCommandIQ.Request request) throws XMPPException {
        HttpProxyCommandIQ iq = new HttpProxyCommandIQ();
        HttpProxyCommandIQ.Response result = iq.sendRequestForm(con, request);
        return result;
    }

}
