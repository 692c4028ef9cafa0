/*
 * Receives the outcome of a QR scan: the decoded text, or a failure.
 */
package com.huawei.hae.mcloud.im.sdk.commons.qrcode;

/**
 * 二维码扫描结束回调
 */

public interface QRCodeScanListener {

    void onScanSuccess(String scanResult);

    void onScanFail();
}
