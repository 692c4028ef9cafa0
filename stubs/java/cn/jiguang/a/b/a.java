package cn.jiguang.a.b;

/**
 * Stand-in for the JPush SDK's report schedule (the SDK is not served): d is the time in ms that
 * must pass before the same Wi-Fi is reported again.
 */
public final class a {
    private static final long REPORT_INTERVAL_MS = 60L * 60L * 1000L;

    private a() {
    }

    public static long d() {
        return REPORT_INTERVAL_MS;
    }
}
