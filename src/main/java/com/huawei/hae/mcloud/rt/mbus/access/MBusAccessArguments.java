/*
 * Carries a bundle name, method, arguments and result across a Parcel. readFromParcel must read
 * fields in the same order writeToParcel writes them: two strings, then the argument array, then
 * the result value.
 */
package com.huawei.hae.mcloud.rt.mbus.access;

import android.os.Parcel;
import android.os.Parcelable;

class MBusAccessArguments implements Parcelable {
    String bundleName;
    String method;
    Object[] args;

    Object result;

    public MBusAccessArguments(String bundleName, String method, Object... args) {
        this.bundleName = bundleName;
        this.method = method;
        this.args = args;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MBusAccessArguments(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bundleName);
        dest.writeString(method);
        dest.writeArray(args);
        dest.writeValue(result);
    }

    public void readFromParcel(Parcel source) {
        // Nested argument and result values are rebuilt with this class's own class loader, so
        // their classes must be visible to it.
        ClassLoader classLoader = getClass().getClassLoader();
        bundleName = source.readString();
        method = source.readString();
        args = source.readArray(classLoader);
        result = source.readValue(classLoader);
    }

    public static final Parcelable.Creator<MBusAccessArguments> CREATOR = new Creator<MBusAccessArguments>() {
        @Override
        public MBusAccessArguments createFromParcel(Parcel source) {
            return new MBusAccessArguments(source);
        }

        @Override
        public MBusAccessArguments[] newArray(int size) {
            return new MBusAccessArguments[size];
        }
    };

}
