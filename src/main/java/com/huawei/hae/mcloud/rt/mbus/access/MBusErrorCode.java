package com.huawei.hae.mcloud.rt.mbus.access;

/**
 * Result codes of the bus, as MBusAccess and the router report them.
 */
public interface MBusErrorCode {
    int SUCCESS = 0;
    int ERROR_UNKNOWN = -1;
    int ERROR_ROUTER_NOT_CONNECTED = -2;
    int ERROR_CALL_IN_MAIN_THREAD = -4;
    int ERROR_BUNDLE_NOT_FOUND = -100;
    int ERROR_BUNDLE_NOT_FOUND_FORCE = -101;
    int ERROR_BUNDLE_NOT_LOADED = -103;
    int ERROR_INVOKE_FAILED = -201;
}
