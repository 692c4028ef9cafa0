package com.huawei.hae.mcloud.rt.mbus.access;

/**
 * Base of the classes that serve a bundle alias on the bus. A provider is named in its package's
 * meta-data com.huawei.hae.mcloud.SERVICE_PROVIDER ("alias:class", comma separated) and created by
 * BundleInfoFactory with the application (or nothing) as constructor argument; its public methods
 * are what MBusAccess.callService reaches by name.
 */
public abstract class BaseServiceProvider {
}
