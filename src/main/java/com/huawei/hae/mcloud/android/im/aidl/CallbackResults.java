/*
 * Carries a variable-length array of callback values across a Binder boundary as a Parcelable:
 * writeToParcel writes the array, and CREATOR or the Parcel constructor rebuild it through
 * readFromParcel, so sender and receiver must agree on the element types.
 */
package com.huawei.hae.mcloud.android.im.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自定义数据结构，用于服务端回调时传递结果。
 */
public class CallbackResults implements Parcelable {
    /**
     * 回调数据
     */
    private Object[] results;

    /**
     * Keeps the varargs array itself; each element must be a type that Parcel.writeArray can
     * write, otherwise writing fails at runtime.
     */
    public CallbackResults(Object... results){
        this.results = results;
    }

    public Object[] getResults(){
        return results;
    }

    public CallbackResults(Parcel source){
        this.readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeArray(results);
    }

    public CallbackResults readFromParcel(Parcel source){
        // This class's loader is passed so that Parcelable or Serializable elements from this
        // package can be resolved when they are read back.
        ClassLoader classLoader = CallbackResults.class.getClassLoader();
        results = source.readArray(classLoader);
        return this;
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
