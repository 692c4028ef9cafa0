package com.huawei.hae.mcloud.rt.mbus.access;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The values a bundle hands back through IMBusAccessCallback.onResult; the same shape as the IM
 * service's com.huawei.hae.mcloud.android.im.aidl.CallbackResults.
 */
public class CallbackResults implements Parcelable {
    private Object[] results;

    public CallbackResults(Object... results) {
        this.results = results;
    }

    public CallbackResults(Parcel source) {
        results = source.readArray(CallbackResults.class.getClassLoader());
    }

    public Object[] getResults() {
        return results;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeArray(results);
    }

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
