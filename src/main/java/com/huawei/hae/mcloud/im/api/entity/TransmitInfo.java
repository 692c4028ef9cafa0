/*
 * Carries one success flag for a transfer result, and can be serialized or read back from a
 * Parcel.
 */
package com.huawei.hae.mcloud.im.api.entity;

import android.os.Parcel;

import java.io.Serializable;

public class TransmitInfo implements  Serializable {
    private static final long serialVersionUID = 4604437028374450665L;
    private boolean issucess;

    public TransmitInfo() {
    }

    protected TransmitInfo(Parcel in) {
        // Only the int 1 reads as success; 0 or any other value gives false.
        issucess = in.readInt() == 1;
    }

    public boolean isSucess() {
        return issucess;
    }

    public void setIsSucess(boolean issucess) {
        this.issucess = issucess;
    }
}
