package cn.jiguang.b.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the JPush SDK's configuration (the SDK is not served): b reads a switch, with the
 * default when it was never set; d tells whether reporting is allowed at all (the SDK's global
 * switch, on unless turned off).
 */
public final class d {
    private static final Map<String, Boolean> FLAGS = new ConcurrentHashMap<String, Boolean>();
    private static volatile boolean sReportEnabled = true;

    private d() {
    }

    public static Boolean b(String key, Boolean defaultValue) {
        Boolean value = key == null ? null : FLAGS.get(key);
        return value != null ? value : defaultValue;
    }

    public static boolean d() {
        return sReportEnabled;
    }
}
