/*
 * Lets the bus's callback carry the IM service's result type under its own class, with a creator
 * that rebuilds this subclass.
 */
package com.huawei.hae.mcloud.rt.mbus.access;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The values a bundle hands back through IMBusAccessCallback.onResult: the IM service's
 * com.huawei.hae.mcloud.android.im.aidl.CallbackResults under the bus's name.
 */
public class CallbackResults extends com.huawei.hae.mcloud.android.im.aidl.CallbackResults {

    public CallbackResults(Object... results) {
        super(results);
    }

    public CallbackResults(Parcel source) {
        super(source);
    }

    /**
     * When a result is read from a parcel, this creator rebuilds this subclass rather than the
     * parent type. The field layout is the parent's, read through the Parcel constructor.
     */
    public static final Parcelable.Creator<CallbackResults> CREATOR = new Parcelable.Creator<CallbackResults>() {
        @Override
        public CallbackResults createFromParcel(Parcel source) {
            return new CallbackResults(source);
        }

        @Override
        public CallbackResults[] newArray(int size) {
            return new CallbackResults[size];
        }
    };
}
