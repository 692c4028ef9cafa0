package org.jivesoftware.smack.util.dns;

/**
 * Stand-in for Smack 3.3's HostAddress (3.2.1 has only DNSUtil.HostAddress): one host name and port to connect to.
 */
public class HostAddress {

    private final String fqdn;

    private final int port;

    public HostAddress(String fqdn, int port) {
        this.fqdn = fqdn;
        this.port = port;
    }

    public String getFQDN() {
        return fqdn;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return fqdn + ":" + port;
    }
}
