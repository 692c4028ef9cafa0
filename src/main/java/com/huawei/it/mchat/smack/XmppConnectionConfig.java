/*
 * Holds the XMPP server host and port list for a chosen environment. The private constructor loads
 * a fixed host and a comma-separated port string for each environment into a static Properties
 * table. setEnv picks the matching pair, stores the host and parses the ports in order into the
 * ports list. getIMServerHost and getIMServerPorts return those values. The single instance is
 * created eagerly and returned by getInstance.
 */
package com.huawei.it.mchat.smack;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class XmppConnectionConfig {

    /**
     * Must stay declared before xmppConnectionConfig. Static fields initialize in textual order
     * and the constructor writes into this table, so swapping the two lines would make it write to
     * a null configProps.
     */
    private static Properties configProps = new Properties();
    private static XmppConnectionConfig xmppConnectionConfig = new XmppConnectionConfig();

    /**
     * Both stay null and empty until setEnv is called with a non-null environment.
     */
    public String host;
    public List<Integer> ports = new ArrayList<Integer>();

    private XmppConnectionConfig() {

        configProps.put("dev_host", "10.66.222.59");
        configProps.put("sit_host", "eim-sit.example");
        configProps.put("uat_host", "eim-uat.example");
        configProps.put("performance_host", "eim-train.example");
        configProps.put("production_host", "mchat.example");
        configProps.put("haepubdev1_host", "haepub-uat3.example");


        configProps.put("dev_port", "15222,5222");
        configProps.put("sit_port", "8080,5222,80");
        configProps.put("uat_port", "8080,5222,80");
        configProps.put("performance_port", "8080,5222,80");
        configProps.put("production_port", "8080,5222,80");
        configProps.put("haepubdev1_port", "8080,5222");
    }

    public static synchronized XmppConnectionConfig getInstance() {
        if (xmppConnectionConfig == null) {
            xmppConnectionConfig = new XmppConnectionConfig();
        }

        return xmppConnectionConfig;
    }

    /**
     * Null leaves host and ports unchanged. The ports of the given environment replace the
     * previous ones, so prod always gives 8080,5222,80.
     */
    public void setEnv(XmppConnectionEnv envType) {
        if (envType == null) {
            return;
        }
        // Clearing first keeps ports from piling up across calls: switching from dev to prod gives
        // [8080, 5222, 80], not five entries.
        ports.clear();
        Properties props = configProps;
        if (envType == XmppConnectionEnv.prod) {
            host = props.getProperty("production_host");
            String str_ports = props.getProperty("production_port");
            // split keeps the order of the string, so "8080,5222,80" becomes [8080, 5222, 80];
            // Integer.valueOf throws NumberFormatException on a blank entry or one with spaces.
            String[] ports_arr = str_ports.split(",");
            for (String port : ports_arr) {
                ports.add(Integer.valueOf(port));
            }
        } else if (envType == XmppConnectionEnv.sit) {
            host = props.getProperty("sit_host");
            String str_ports = props.getProperty("sit_port");
            String[] ports_arr = str_ports.split(",");
            for (String port : ports_arr) {
                ports.add(Integer.valueOf(port));
            }
        } else if (envType == XmppConnectionEnv.uat) {
            host = props.getProperty("uat_host");
            String str_ports = props.getProperty("uat_port");
            String[] ports_arr = str_ports.split(",");
            for (String port : ports_arr) {
                ports.add(Integer.valueOf(port));
            }
        } else if (envType == XmppConnectionEnv.performance) {
            host = props.getProperty("performance_host");
            String str_ports = props.getProperty("performance_port");
            String[] ports_arr = str_ports.split(",");
            for (String port : ports_arr) {
                ports.add(Integer.valueOf(port));
            }
        } else if (envType == XmppConnectionEnv.haepubdev1) {
            host = props.getProperty("haepubdev1_host");
            String str_ports = props.getProperty("haepubdev1_port");
            String[] ports_arr = str_ports.split(",");
            for (String port : ports_arr) {
                ports.add(Integer.valueOf(port));
            }
        } else {
            host = props.getProperty("dev_host");
            String str_ports = props.getProperty("dev_port");
            String[] ports_arr = str_ports.split(",");
            for (String port : ports_arr) {
                ports.add(Integer.valueOf(port));
            }
        }
    }

    public String getIMServerHost() {
        return host;
    }

    /**
     * Returns the live field, so a later setEnv changes what earlier callers hold, and callers can
     * also modify the list.
     */
    public List<Integer> getIMServerPorts() {
        return ports;
    }
}
