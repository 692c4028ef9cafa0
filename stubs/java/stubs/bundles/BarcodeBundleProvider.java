package stubs.bundles;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the barcode bundle (alias BarcodeBundle; the bundle is not in the source), doing the
 * work with zxing: QR code bitmaps (the third argument is the colour of the code, on white, as the
 * IM passes it) and decoding a bitmap ({"text": ...}). The camera can't be had: startScan answers
 * with BarcodeScanActivity, which decodes a picture from the device's images instead.
 */
public class BarcodeBundleProvider {
    private final Context mContext;

    public BarcodeBundleProvider(Context context) {
        mContext = context;
    }

    public Bitmap createQRCodeBitmap(String contentsToEncode, int dimension, int color) throws Exception {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(contentsToEncode, BarcodeFormat.QR_CODE, dimension, dimension, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? color : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public HashMap<String, String> scanBarcodeFromBitmap(Bitmap bitmap) throws Exception {
        HashMap<String, String> answer = new HashMap<String, String>();
        answer.put("text", decode(bitmap));
        return answer;
    }

    /**
     * The scan screen; the text that it reads goes to the binder (an IMBusAccessCallback).
     */
    public Intent startScan(IBinder binder) {
        Bundle extras = new Bundle();
        extras.putBinder(BarcodeScanActivity.EXTRA_CALLBACK, binder);
        return new Intent(mContext, BarcodeScanActivity.class).putExtras(extras);
    }

    /**
     * The text of the code in the picture; a code alone in its picture with a narrow quiet zone,
     * as createQRCodeBitmap makes it, is found only when read as a pure barcode.
     */
    static String decode(Bitmap bitmap) throws NotFoundException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(image, hints).getText();
        } catch (NotFoundException e) {
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            return new MultiFormatReader().decode(image, hints).getText();
        }
    }
}
