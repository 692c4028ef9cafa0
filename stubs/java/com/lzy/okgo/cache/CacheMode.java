package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo 2.x's cache modes (OkGo is not served): NO_CACHE sends every request to the
 * network.
 */
public enum CacheMode {
    NO_CACHE
}
