package cn.jiguang.a.a.a;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

/**
 * Stand-in for the JPush SDK's Wi-Fi report thread (the SDK and its server are not served): it
 * reads the network the device is on (its address and gateway), logs it in place of the report
 * and remembers when this Wi-Fi (by BSSID) was reported, so that c.a skips it until the interval
 * has passed. timeoutMs and retries bound the reads.
 */
public class h extends Thread {
    private final WifiManager wifiManager;
    private final String bssid;
    private final Context context;
    private final int timeoutMs;
    private final int retries;

    public h(WifiManager wifiManager, String bssid, Context context, int timeoutMs, int retries, byte unused) {
        this.wifiManager = wifiManager;
        this.bssid = bssid;
        this.context = context;
        this.timeoutMs = timeoutMs;
        this.retries = retries;
    }

    @Override
    public void run() {
        DhcpInfo dhcp = null;
        for (int i = 0; i <= retries && dhcp == null; i++) {
            dhcp = wifiManager.getDhcpInfo();
            if (dhcp == null) {
                try {
                    Thread.sleep(timeoutMs);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        if (dhcp == null) {
            return;
        }
        cn.jiguang.c.d.c("WifiReport", c.access$5800(dhcp.ipAddress) + " via " + c.access$5800(dhcp.gateway));
        a.a().a(context, bssid);
    }
}
