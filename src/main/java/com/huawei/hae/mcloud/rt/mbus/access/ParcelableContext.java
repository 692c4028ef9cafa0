/*
 * Carries only the caller's package name across a process, written and read as one string.
 */
package com.huawei.hae.mcloud.rt.mbus.access;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The calling context of a ForJS bus call, as it crosses a process: the caller's package name.
 */
public class ParcelableContext implements Parcelable {
    private final String packageName;

    public ParcelableContext(Context context) {
        this.packageName = context.getPackageName();
    }

    /**
     * Called through CREATOR. It reads the single string that writeToParcel wrote, so the two must
     * stay in step.
     */
    protected ParcelableContext(Parcel in) {
        packageName = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
    }

    public static final Creator<ParcelableContext> CREATOR = new Creator<ParcelableContext>() {
        @Override
        public ParcelableContext createFromParcel(Parcel in) {
            return new ParcelableContext(in);
        }

        @Override
        public ParcelableContext[] newArray(int size) {
            return new ParcelableContext[size];
        }
    };
}
