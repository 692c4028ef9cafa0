package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng analytics' MobclickAgent (not served, and its collection service can't be
 * had). It keeps on the device what the app reports: how often each event id was sent, and how
 * long each page was shown between onPageStart and onPageEnd; with debug mode on it logs each call.
 */
public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static final String TAG = "MobclickAgent";
    private static final Map<String, Integer> EVENT_COUNTS = new HashMap<String, Integer>();
    private static final Map<String, Long> PAGE_STARTS = new HashMap<String, Long>();
    private static final Map<String, Long> PAGE_MILLIS = new HashMap<String, Long>();
    private static boolean debugMode;
    private static boolean activityDurationTrack = true;
    private static EScenarioType scenarioType = EScenarioType.E_UM_NORMAL;

    private MobclickAgent() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static synchronized void onEvent(Context context, String eventId) {
        Integer count = EVENT_COUNTS.get(eventId);
        EVENT_COUNTS.put(eventId, count == null ? 1 : count + 1);
        log("onEvent " + eventId);
    }

    public static synchronized void onPageStart(String pageName) {
        PAGE_STARTS.put(pageName, System.currentTimeMillis());
        log("onPageStart " + pageName);
    }

    public static synchronized void onPageEnd(String pageName) {
        Long start = PAGE_STARTS.remove(pageName);
        if (start != null) {
            Long total = PAGE_MILLIS.get(pageName);
            PAGE_MILLIS.put(pageName, (total == null ? 0 : total) + System.currentTimeMillis() - start);
        }
        log("onPageEnd " + pageName);
    }

    public static void onResume(Context context) {
        if (activityDurationTrack) {
            onPageStart(context.getClass().getName());
        }
        log("onResume " + context.getClass().getSimpleName() + " " + scenarioType);
    }

    public static void onPause(Context context) {
        if (activityDurationTrack) {
            onPageEnd(context.getClass().getName());
        }
        log("onPause " + context.getClass().getSimpleName());
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
