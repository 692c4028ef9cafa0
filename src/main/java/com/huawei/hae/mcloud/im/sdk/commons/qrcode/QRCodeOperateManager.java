/*
 * Wraps a barcode service proxy in one shared instance to create QR bitmaps, launch a scanning
 * screen and decode QR codes from pictures. Each method hands the service an asynchronous callback
 * and turns its result into calls on a listener. Creation results and camera-scan results are
 * posted to the main looper first; picture decoding is reported directly from the service
 * callback.
 */
package com.huawei.hae.mcloud.im.sdk.commons.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.im.imbundles.BarcodeService;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;

import java.util.HashMap;

/**
 * 二维码的创建以及扫码的集成操作
 */
public class QRCodeOperateManager {
    /**
     * The instance is created eagerly during class initialisation, so getInstance never returns
     * null and every caller shares the proxy below.
     */
    private static QRCodeOperateManager ourInstance = new QRCodeOperateManager();

    public static QRCodeOperateManager getInstance() {
        return ourInstance;
    }

    private QRCodeOperateManager() {
    }

    String TAG = getClass().getSimpleName();
    /**
     * The proxy is obtained once, when the singleton is built, and every service call in this
     * class reuses it.
     */
    private BarcodeService barcodeService = BarcodeService.Proxy.asInterface();

    /**
     * 创建默认的二维码，内容、大小和颜色由parameter指定，结果在主线程回调
     *
     * @param parameter            创建二维码所需的参数
     * @param qrCodeCreateListener 创建结果的回调
     */
    public void createBarcode(final QRCodeCreateParameter parameter, final QRCodeCreateListener qrCodeCreateListener) {

        barcodeService.createQRCodeBitmapAsync(new Callback<Bitmap>() {
            @Override
            public void callResult(final boolean success, final Bitmap result) {

                // Posting to the main looper lets the listener touch views, whatever thread the
                // service calls back on. A failure carries only a fixed message, with no detail
                // from the service.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            qrCodeCreateListener.onSuccess(result);
                        } else {
                            qrCodeCreateListener.onFail("创建失败");
                        }
                    }
                });
            }

        }, parameter.getQrContent(), parameter.getCodeBitmapSize(), parameter.getCodeColor());
    }

    /**
     * 创建二维码，中间带有一张图片，目前只校验是否传入了图片
     *
     * @param parameter
     */
    public void createBarcodeWithPic(QRCodeCreateParameter parameter, QRCodeCreateListener qrCodeCreateListener) {

        Bitmap displayBitmap = parameter.getDisplayBitmap();
        // This failure is reported synchronously on the caller's thread, not posted to the main
        // looper like createBarcode's result.
        if (displayBitmap == null) {
            qrCodeCreateListener.onFail("没有传入要显示的图片");
        }
    }

    /**
     * 创建二维码，中间带有一段文字，目前只校验是否传入了文字
     *
     * @param parameter
     */
    public void createBarcodeWithTxt(QRCodeCreateParameter parameter, QRCodeCreateListener qrCodeCreateListener) {

        String displayTxt = parameter.getDisplayTxt();
        if (TextUtils.isEmpty(displayTxt)) {
            qrCodeCreateListener.onFail("没有传入要显示的文字");
        }
    }

    /**
     * 启动scanactivity，开始扫描二维码，为了统一管理二维码的入口，以及保持参数页面的一致性，这里提供统一的扫描方法，且为异步方法
     */
    public void scanBarcode(@NonNull final Context context, @NonNull final QRCodeScanListener qrCodeScanListener) {

        // The first callback receives an Intent for the scan screen, which is started with the
        // caller's context. The second callback, a Binder stub, later receives the scan result.
        barcodeService.startScanAsync(new Callback<Intent>() {
            @Override
            public void callResult(boolean success, Intent result) {

                if (success && result != null) {
                    context.startActivity(result);
                } else {
                    // A launch failure is only logged; qrCodeScanListener receives no call in that
                    // case.
                    LogTools.getInstance().e(TAG, "启动扫描失败");
                }
            }
        }, new IMBusAccessCallback.Stub() {
            @Override
            public void onResult(final CallbackResults result) throws RemoteException {

                // Binder callbacks run on a binder thread, so the result is moved to the main
                // looper before the listener sees it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        //将扫码之后的结果通过监听返回给调用方
                        if (result != null) {
                            // The first entry of the results array is taken as the scanned text.
                            qrCodeScanListener.onScanSuccess(result.getResults()[0].toString());
                        } else {
                            qrCodeScanListener.onScanFail();
                        }
                    }
                });
            }
        });

    }

    /**
     * 从图片中识别二维码
     *
     * @param bitmap               图片的bitmap
     * @param qrCodeScanListener 将结果通过回调的方式返回到调用过的地方
     */
    public void distinguishQRCodeFromPic(@NonNull final Bitmap bitmap, @NonNull final QRCodeScanListener qrCodeScanListener) {
        barcodeService.scanBarcodeFromBitmapAsync(new Callback<HashMap<String, String>>() {
            @Override
            public void callResult(boolean success, HashMap<String, String> result) {

                // The outcome depends on whether the map is null. The decoded text is read from
                // its "text" key, so a map without that key yields onScanSuccess(null).
                if (result != null) {
                    qrCodeScanListener.onScanSuccess(result.get("text"));
                } else {
                    qrCodeScanListener.onScanFail();
                }
            }
        }, bitmap);
    }
}
