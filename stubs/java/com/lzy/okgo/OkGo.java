package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.cache.CacheMode;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for OkGo 2.x (not served): the one instance that init sets up with the application, and
 * the global settings that the app gives it (log tag and level, cache mode and time, retries).
 * The app sends no request through it.
 */
public class OkGo {

    private static OkGo instance;
    private static Application context;

    private Logger logger;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1L;
    private int retryCount = 3;

    private OkGo() {
    }

    public static synchronized void init(Application app) {
        context = app;
        if (instance == null) {
            instance = new OkGo();
        }
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            throw new IllegalStateException("OkGo.init(Application) has not been called");
        }
        return instance;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("OkGo.init(Application) has not been called");
        }
        return context;
    }

    /** Logs the settings under tag at level when isPrintException, else logs nothing. */
    public OkGo debug(String tag, Level level, boolean isPrintException) {
        logger = Logger.getLogger(tag);
        logger.setLevel(isPrintException ? level : Level.OFF);
        return this;
    }

    public OkGo setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        log("cache mode " + cacheMode);
        return this;
    }

    public OkGo setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        log("cache time " + cacheTime);
        return this;
    }

    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        log("retry count " + retryCount);
        return this;
    }

    private void log(String msg) {
        if (logger != null) {
            logger.log(logger.getLevel() == null ? Level.INFO : logger.getLevel(), msg);
        }
    }
}
