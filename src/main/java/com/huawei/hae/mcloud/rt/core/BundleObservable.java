package com.huawei.hae.mcloud.rt.core;

import java.util.Observable;

/**
 * Observable of the bundle registry: every notifyObservers reaches the observers (as
 * [BundleHelper.BUNDLE_ACTION, BaseBundle]) without a separate setChanged.
 */
public class BundleObservable extends Observable {

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
