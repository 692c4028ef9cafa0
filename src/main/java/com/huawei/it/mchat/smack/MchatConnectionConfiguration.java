/*
 * Smack connection configuration built from one host and a list of ports: the first port becomes
 * the primary one passed to the superclass, and each remaining port is added to hostAddresses.
 */
package com.huawei.it.mchat.smack;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.proxy.ProxyInfo;
import org.jivesoftware.smack.util.dns.HostAddress;

public class MchatConnectionConfiguration extends ConnectionConfiguration {

    // Further addresses after the primary one (Smack 3.2.1 connects to the primary host and port only).
    protected final List<HostAddress> hostAddresses = new ArrayList<HostAddress>();

    /**
     * ports must hold at least one entry, since ports.get(0) throws on an empty list. Example:
     * [8080, 5222, 80] gives primary 8080 plus host:5222 and host:80.
     */
    public MchatConnectionConfiguration(String host, List<Integer> ports) {
        super(host, ports.get(0));
        addMorePort(host, ports);
    }

    public MchatConnectionConfiguration(String host, List<Integer> ports, ProxyInfo proxy) {
        super(host, ports.get(0), proxy);
        addMorePort(host, ports);
    }

    private void addMorePort(String host, List<Integer> ports) {
        if (ports.size() > 1) {
            for (int i = 1; i < ports.size(); i++) {
                hostAddresses.add(new HostAddress(host, ports.get(i)));
            }
        }
    }
}
