/*
 * Creates a QR code bitmap from a text, saves it as a PNG in the app cache, then starts a scan
 * from a plain activity and drives the scan screen until it gets that PNG as a picked image. Both
 * listener callbacks are reached by idling the main looper, so each wait idles it and polls an
 * AtomicReference that the callback fills.
 */
package com.huawei.hae.mcloud.im.sdk.commons.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.huawei.hae.mcloud.rt.MCloudRunTimeImpl;
import com.huawei.hae.mcloud.rt.mbus.access.TestBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import stubs.bundles.BarcodeScanActivity;

/**
 * Native graphics mode makes Bitmap compression write real pixel data for the scan to read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MCloudRunTimeImpl.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeOperateManagerTest {

    /**
     * Scanning opens the barcode bundle's scan screen; the user picks a picture of a code that the
     * bundle made, and the scanner's caller hears the code's text.
     */
    @Test
    public void aScannedPictureOfACodeGivesItsText() throws Exception {
        MCloudRunTimeImpl app = (MCloudRunTimeImpl) RuntimeEnvironment.getApplication();
        TestBus.fresh(app);
        String text = "Hello 二维码 #42";
        final AtomicReference<Bitmap> code = new AtomicReference<Bitmap>();
        // onFail records nothing, so a failed creation leaves code null and the test fails once
        // waitFor gives up.
        QRCodeOperateManager.getInstance().createBarcode(new QRCodeCreateParameter(text, 300, Color.BLACK), new QRCodeCreateListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                code.set(bitmap);
            }

            @Override
            public void onFail(String reason) {
            }
        });
        waitFor(code);
        File picture = new File(app.getCacheDir(), "code.png");
        FileOutputStream out = new FileOutputStream(picture);
        code.get().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Activity contacts = Robolectric.setupActivity(Activity.class);
        final AtomicReference<String> scanned = new AtomicReference<String>();

        QRCodeOperateManager.getInstance().scanBarcode(contacts, new QRCodeScanListener() {
            @Override
            public void onScanSuccess(String result) {
                scanned.set(result);
            }

            @Override
            public void onScanFail() {
                scanned.set("failed");
            }
        });
        // Polls for up to 100 rounds of about 20 ms for the intent that scanBarcode starts;
        // getNextStartedActivity below then takes that same intent.
        for (int i = 0; i < 100 && shadowOf(contacts).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        BarcodeScanActivity scan = Robolectric.buildActivity(BarcodeScanActivity.class,
                shadowOf(contacts).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View choose = scan.findViewById(android.R.id.button1);
        // The pick button must be shown and laid out with a non-zero width, not just present.
        assertTrue(choose.isShown() && choose.getWidth() > 0);
        choose.performClick();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        // Answers the pick request with RESULT_OK and the saved PNG's file Uri.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // onScanFail writes "failed", which also ends this wait and makes the equality check
        // report the failure.
        waitFor(scanned);

        assertEquals(text, scanned.get());
        assertTrue(scan.isFinishing());
    }

    /**
     * Each round idles the main looper and sleeps 20 ms, about 2 s in all; on timeout it returns
     * quietly and the caller's assertions catch the null.
     */
    private static void waitFor(AtomicReference<?> value) throws InterruptedException {
        for (int i = 0; i < 100 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
