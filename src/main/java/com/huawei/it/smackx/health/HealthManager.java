/*
 * Thin entry point: each call builds a new HealthIQ and sends it over the stored connection, then
 * returns either parsed Health entries or the raw form fields.
 */
package com.huawei.it.smackx.health;

import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.FormField;

/**
 * ClassName:HealthManager <br/>
 * Function:  健康监察服务 <br/>
 */
public class HealthManager {

    private Connection con;
    
    public HealthManager(Connection con) {
        this.con = con;
    }
    
    /**
     * Throws XMPPException on a timeout or an error reply.
     */
    public List<Health> getHealthStatusResults(Health health) throws XMPPException {
        HealthIQ healthIQ = new HealthIQ();
        List<Health> reply = healthIQ.sendCommandForm(con, health);
        return reply;
    }
    
    public Iterator<FormField> getCommandResults(Health health) throws XMPPException {
        HealthIQ healthIQ = new HealthIQ();
        return healthIQ.sendCommandForm(con);
    }

}
