/*
 * Receives the result of QR code creation: a bitmap, or an error message.
 */
package com.huawei.hae.mcloud.im.sdk.commons.qrcode;

import android.graphics.Bitmap;

/**
 * 二维码创建回调接口
 */

public interface QRCodeCreateListener {

    void onSuccess(Bitmap bitmap);

    void onFail(String errorMsg);
}
