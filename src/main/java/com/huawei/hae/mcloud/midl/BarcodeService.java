/*
 * Exposes a bundle's barcode and QR code operations as a Java interface whose nested Proxy turns
 * each method call into a named call on the MBusAccess bus. Each operation has two forms: a
 * blocking one that passes an alias, an operation name string and the arguments in order to
 * callServiceSync and casts the returned Object to the declared type, and an Async one that passes
 * the same name and arguments with a Callback to callService. Callers get the single Proxy from
 * asInterface. The blocking forms catch every Exception, log it and return null.
 */
package com.huawei.hae.mcloud.midl;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.google.zxing.BarcodeFormat;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.mbus.access.ParcelableContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The operation names are repeated as string literals inside Proxy, so renaming a method here does
 * not change the string sent over the bus; the two must be edited together.
 */
public interface BarcodeService {

    /**
     * Interface fields are implicitly public static final, so this is a compile-time constant that
     * code outside the proxy can use to refer to the bundle's service.
     */
    static public final String SERVICES_ALIAS = "BarcodeBundle";

    /**
     * Holds no mutable state: its fields are final and set when the class is initialized. Each
     * method calls MBusAccess.getInstance() afresh rather than caching the bus.
     */
    static class Proxy implements BarcodeService {
        /**
         * Created eagerly when Proxy is initialized, which the JVM does once, so asInterface needs
         * no locking or null check.
         */
        private final static BarcodeService.Proxy sProxy = new BarcodeService.Proxy();

        /**
         * Private so that sProxy stays the only instance.
         */
        private Proxy() {
        }

        /**
         * Calls are routed by this field, not by SERVICES_ALIAS, so changing only the interface
         * constant does not change where the proxy sends calls.
         */
        private final String mServicesAlias = "BarcodeBundle";

        /**
         * Takes no argument and returns the same sProxy object on every call.
         */
        public static BarcodeService.Proxy asInterface() {
            return sProxy;
        }

        /**
         * 条码扫描
         *
         * @param key
         * @return
         */
        @Override
        public Intent startScan(final IBinder key) {
            // Stays null unless the bus call returns. Callers therefore get null both when the
            // service returns nothing and when the call fails, and cannot tell these two cases
            // apart.
            Intent result = null;
            try {
                // Keyed by the alias and the literal "startScan", with key as the only argument.
                // If the service returns some type other than Intent, the cast throws a
                // ClassCastException, which the catch below absorbs.
                result = (Intent) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startScan", key);
            } catch (Exception e) {
                // The tag is "Proxy", the simple name of this nested class. The exception is
                // logged and not rethrown, so the caller sees only the null result.
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void startScanAsync(final Callback<Intent> callback, final IBinder key) {
            // Has no try/catch, so anything callService throws reaches the caller. No cast happens
            // here; the Callback's type parameter is the only place the Intent result type
            // appears. The callback goes before the arguments.
            MBusAccess.getInstance().callService(mServicesAlias, "startScan", callback, key);
        }

        @Override
        public Intent startBulkScan(final IBinder key) {
            Intent result = null;
            try {
                // Follows the same pattern as startScan; the two differ only in the operation name
                // sent over the bus.
                result = (Intent) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startBulkScan", key);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void startBulkScanAsync(final Callback<Intent> callback, final IBinder key) {
            MBusAccess.getInstance().callService(mServicesAlias, "startBulkScan", callback, key);
        }

        @Override
        public HashMap<String, String> scanBarcodeFromFile(final String path) {
            // The path is forwarded unchecked. A missing file, or any other failure raised through
            // the bus call, ends as a null return here.
            HashMap<String, String> result = null;
            try {
                // Generics are erased at run time, so the cast checks only that the object is a
                // HashMap. Non-String keys or values would surface later, as a ClassCastException
                // where the caller reads them.
                result = (HashMap<String, String>) MBusAccess.getInstance().callServiceSync(mServicesAlias, "scanBarcodeFromFile", path);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void scanBarcodeFromFileAsync(final Callback<HashMap<String, String>> callback, final String path) {
            // Uses the same operation name as the blocking form, so both forms reach one service
            // operation.
            MBusAccess.getInstance().callService(mServicesAlias, "scanBarcodeFromFile", callback, path);
        }

        @Override
        public HashMap<String, String> scanBarcodeFromBitmap(final Bitmap bmp) {
            HashMap<String, String> result = null;
            try {
                // The Bitmap itself goes to the bus as the single argument; the proxy neither
                // copies nor decodes it.
                result = (HashMap<String, String>) MBusAccess.getInstance().callServiceSync(mServicesAlias,
                        "scanBarcodeFromBitmap", bmp);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void scanBarcodeFromBitmapAsync(final Callback<HashMap<String, String>> callback, final Bitmap bmp) {
            MBusAccess.getInstance().callService(mServicesAlias, "scanBarcodeFromBitmap", callback, bmp);
        }

        @Override
        public HashMap<String, String> scanQRCodeFromFile(final String path) {
            HashMap<String, String> result = null;
            try {
                // Uses the same pattern as scanBarcodeFromFile but is sent under a separate
                // operation name, so the two can be handled differently by whatever serves the
                // alias.
                result = (HashMap<String, String>) MBusAccess.getInstance().callServiceSync(mServicesAlias, "scanQRCodeFromFile", path);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void scanQRCodeFromFileAsync(final Callback<HashMap<String, String>> callback, final String path) {
            MBusAccess.getInstance().callService(mServicesAlias, "scanQRCodeFromFile", callback, path);
        }

        @Override
        public HashMap<String, String> scanQRCodeFromBitmap(final Bitmap bmp) {
            HashMap<String, String> result = null;
            try {
                // Mirrors scanBarcodeFromBitmap, with the QR operation name.
                result = (HashMap<String, String>) MBusAccess.getInstance().callServiceSync(mServicesAlias,
                        "scanQRCodeFromBitmap", bmp);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void scanQRCodeFromBitmapAsync(final Callback<HashMap<String, String>> callback, final Bitmap bmp) {
            MBusAccess.getInstance().callService(mServicesAlias, "scanQRCodeFromBitmap", callback, bmp);
        }

        @Override
        public Bitmap createQRCodeBitmap(final String str, final int widthAndHeight, final int color) {
            Bitmap result = null;
            try {
                // The two ints are boxed to Integer by the varargs call. For example,
                // createQRCodeBitmap("abc", 300, 0xFF000000) sends "abc", 300 and -16777216, in
                // that order.
                result = (Bitmap) MBusAccess.getInstance().callServiceSync(mServicesAlias, "createQRCodeBitmap",
                        str, widthAndHeight, color);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void createQRCodeBitmapAsync(final Callback<Bitmap> callback, final String str, final int widthAndHeight,
                                            final int color) {
            // The callback comes first, followed by the same three values the blocking form sends.
            MBusAccess.getInstance().callService(mServicesAlias, "createQRCodeBitmap", callback, str, widthAndHeight, color);
        }

        @Override
        public Bitmap createQRCodeBitmapWithPortrait(final Bitmap src, final Bitmap portrait) {
            Bitmap result = null;
            try {
                // src and portrait are passed in the order given, so swapping the arguments at a
                // call site swaps them on the bus as well.
                result = (Bitmap) MBusAccess.getInstance().callServiceSync(mServicesAlias,
                        "createQRCodeBitmapWithPortrait", src, portrait);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void createQRCodeBitmapWithPortraitAsync(final Callback<Bitmap> callback, final Bitmap src, final Bitmap portrait) {
            MBusAccess.getInstance().callService(mServicesAlias, "createQRCodeBitmapWithPortrait", callback, src, portrait);
        }

        /**
         * 生成不同类型的条码
         *
         * @param width
         * @param height
         * @param format
         * @param color
         * @return
         */
        @Override
        public Bitmap createBarcodeBitmap(final String contents, final BarcodeFormat format, final int width, final int height, final int color) {
            Bitmap result = null;
            try {
                // The ZXing BarcodeFormat enum value goes to the bus as is, followed by width,
                // height and color, in the same order as this method's parameters.
                result = (Bitmap) MBusAccess.getInstance()
                        .callServiceSync(mServicesAlias, "createBarcodeBitmap", contents, format, width, height, color);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void createBarcodeBitmapAsync(final Callback<Bitmap> callback, final String contents, final BarcodeFormat format, final int width, final int height, final int color) {
            // Its argument order matches createBarcodeBitmap, with the callback placed ahead of
            // contents.
            MBusAccess.getInstance()
                    .callService(mServicesAlias, "createBarcodeBitmap", callback, contents, format, width, height, color);
        }

        /*
         * 生成带文本的二维码
         * @return
         */
        @Override
        public Bitmap createQRCodeBitmapWithText(Bitmap src, String text, int textSize, int textColor, int bkColor) {
            Bitmap result = null;
            try {
                // Sends five arguments: the source bitmap, the text, then the text size, text
                // color and background color as boxed ints.
                result = (Bitmap) MBusAccess.getInstance()
                        .callServiceSync(mServicesAlias, "createQRCodeBitmapWithText", src, text, textSize, textColor, bkColor);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void createQRCodeBitmapWithTextAsync(final Callback<Bitmap> callback, final Bitmap src, final String text, final int textSize, final int textColor, final int bkColor) {
            // Uses the same five arguments as the blocking form, behind the callback.
            MBusAccess.getInstance()
                    .callService(mServicesAlias, "createQRCodeBitmapWithText", callback, src, text, textSize, textColor, bkColor);
        }

        /**
         * 返回Fragment实例
         *
         * @return
         */
        @Override
        public Fragment getFragment(final IBinder key) {
            Fragment result = null;
            try {
                // The result is cast to the framework android.app.Fragment; a null here may mean
                // no fragment was returned or that the call failed.
                result = (Fragment) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getFragment", key);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void getFragmentAsync(final Callback<Fragment> callback, final IBinder key) {
            // The fragment arrives only through the callback, typed Callback<Fragment>.
            MBusAccess.getInstance().callService(mServicesAlias, "getFragment", callback, key);
        }

        /**
         * 调用JS的扫描
         *
         * @param key
         * @param context
         */
        @Override
        public void startScanForJS(final IBinder key, final ParcelableContext context) {
            try {
                // Whatever the call returns is discarded. A failure is only logged, so the caller
                // has no way to detect that the scan did not start.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startScanForJS", key, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void startScanForJSAsync(final Callback<Void> callback, final IBinder key, final ParcelableContext context) {
            // Callback<Void> carries no result value, only the completion of the call as the bus
            // reports it.
            MBusAccess.getInstance().callService(mServicesAlias, "startScanForJS", callback, key, context);
        }

        @Override
        public HashMap<String, String> startLocalScanForJS(final String filePath, final IBinder key, final ParcelableContext context) {
            HashMap<String, String> result = null;
            try {
                // The file path comes first, then the binder key and the parcelable context, in
                // that order.
                result = (HashMap<String, String>) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startLocalScanForJS",
                        filePath, key, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void startLocalScanForJSAsync(final Callback<HashMap<String, String>> callback, final String filePath, final IBinder key,
                                             final ParcelableContext context) {
            // The chained call is split across lines after the dot; it sends the same arguments as
            // startLocalScanForJS.
            MBusAccess.getInstance().
                    callService(mServicesAlias, "startLocalScanForJS", callback, filePath, key, context);
        }

        /**
         * 生成二维码
         *
         * @param codeType
         * @param correctLevel
         * @param codeText
         * @param width
         * @param height
         * @return
         */
        @Override
        public Bitmap startGenerate(final String codeType, final String correctLevel, final String codeText, final String width,
                                    final String height) {
            Bitmap result = null;
            try {
                // width and height stay Strings; the proxy neither parses nor validates them. For
                // example, "200" and "200" are forwarded unchanged, as are "" or "abc".
                result = (Bitmap) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startGenerate",
                        codeType, correctLevel, codeText, width, height);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void startGenerateAsync(final Callback<Bitmap> callback, final String codeType, final String correctLevel, final String codeText,
                                       final String width, final String height) {
            // Sends the same five strings as startGenerate, behind the callback.
            MBusAccess.getInstance().callService(mServicesAlias, "startGenerate", callback, codeType, correctLevel, codeText, width, height);
        }

        @Override
        public String startGenerateForJS(final String codeType, final String correctLevel, final String codeText, final String width,
                                         final String height, final IBinder key, final ParcelableContext context) {
            String result = null;
            try {
                // key and context are appended after the five generation strings. Unlike
                // startGenerate, the result is cast to String rather than Bitmap.
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startGenerateForJS",
                        codeType, correctLevel, codeText, width, height, key, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void startGenerateForJSAsync(final Callback<String> callback, final String codeType, final String correctLevel, final String codeText,
                                            final String width, final String height, final IBinder key, final ParcelableContext context) {
            MBusAccess.getInstance().callService(mServicesAlias, "startGenerateForJS", callback, codeType, correctLevel, codeText,
                    width, height, key, context);
        }

        /**
         * 生成带文字的二维码
         *
         * @param codeType
         * @param correctLevel
         * @param codeText
         * @param width
         * @param height
         * @param text
         * @param key
         * @return
         */
        @Override
        public String startGenerateWithTextForJS(final String codeType, final String correctLevel, final String codeText,
                                                 final String width, final String height, final String text, final IBinder key, final ParcelableContext context) {
            String result = null;
            try {
                // text is inserted between height and key, so the argument list is one longer than
                // in startGenerateForJS.
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startGenerateWithTextForJS",
                        codeType, correctLevel, codeText, width, height, text, key, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void startGenerateWithTextForJSAsync(final Callback<String> callback, final String codeType, final String correctLevel, final String codeText,
                                                    final String width, final String height, final String text, final IBinder key, final ParcelableContext context) {
            MBusAccess.getInstance().callService(mServicesAlias, "startGenerateWithTextForJS", callback, codeType, correctLevel, codeText,
                    width, height, text, key, context);
        }

        /**
         * 生成带图的二维码
         *
         * @param codeType
         * @param correctLevel
         * @param codeText
         * @param width
         * @param height
         * @param picPath
         * @param key
         * @return
         */
        @Override
        public String startGenerateWithPicForJS(final String codeType, final String correctLevel, final String codeText,
                                                final String width, final String height, final String picPath, final IBinder key, final ParcelableContext context) {
            String result = null;
            try {
                // picPath takes the position that text has in startGenerateWithTextForJS; only the
                // operation name tells the two calls apart.
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startGenerateWithPicForJS",
                        codeType, correctLevel, codeText, width, height, picPath, key, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void startGenerateWithPicForJSAsync(final Callback<String> callback, final String codeType, final String correctLevel, final String codeText,
                                                   final String width, final String height, final String picPath, final IBinder key, final ParcelableContext context) {
            // The nine values follow the callback in the same order as the blocking form.
            MBusAccess.getInstance().callService(mServicesAlias, "startGenerateWithPicForJS", callback, codeType, correctLevel, codeText,
                    width, height, picPath, key, context);
        }

        @Override
        public void scanBarcodeForJS(final Map<String, Object> params, final IBinder key,
                                     final ParcelableContext context) {
            try {
                // The whole params map goes as one argument, not spread into separate values. The
                // proxy does not read or check its entries.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "scanBarcodeForJS", params, key, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void scanBarcodeForJSAsync(final Callback<Void> callback, final Map<String, Object> params, final IBinder key,
                                          final ParcelableContext context) {
            // This is the non-blocking form of scanBarcodeForJS; completion is reported through a
            // Callback<Void>.
            MBusAccess.getInstance().callService(mServicesAlias, "scanBarcodeForJS", callback, params, key, context);
        }

        @Override
        public Intent scanBarcode(final Map<String, Object> params, final IBinder key) {
            Intent result = null;
            try {
                // This is the only map-taking scan that returns a value, cast to Intent.
                result = (Intent) MBusAccess.getInstance().callServiceSync(mServicesAlias, "scanBarcode", params, key);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void scanBarcodeAsync(final Callback<Intent> callback, final Map<String, Object> params, final IBinder key) {
            // Sends params and key under "scanBarcode", in the same order as the blocking form.
            MBusAccess.getInstance().callService(mServicesAlias, "scanBarcode", callback, params, key);
        }

        @Override
        public void scanWithCodeType(final Map<String, Object> params, final IBinder key, final Context context) {
            try {
                // Takes a plain android.content.Context, where the ForJS variant takes a
                // ParcelableContext; the proxy passes whichever it is given straight to the bus.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "scanWithCodeType", params, key, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void scanWithCodeTypeAsync(final Callback<Void> callback, final Map<String, Object> params, final IBinder key, final Context context) {
            // The context is passed unchanged after params and key.
            MBusAccess.getInstance().callService(mServicesAlias, "scanWithCodeType", callback, params, key, context);
        }

        @Override
        public void scanWithCodeTypeForJS(final Map<String, Object> params, final IBinder key, final ParcelableContext context) {
            try {
                // Has the same shape as scanWithCodeType, but with a ParcelableContext and its own
                // operation name.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "scanWithCodeTypeForJS", params, key, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void scanWithCodeTypeForJSAsync(final Callback<Void> callback, final Map<String, Object> params, final IBinder key, final ParcelableContext context) {
            // Reports completion through a Callback<Void>, since the blocking form returns
            // nothing.
            MBusAccess.getInstance().callService(mServicesAlias, "scanWithCodeTypeForJS", callback, params, key, context);
        }
    }

    /**
     * Each blocking method below is followed by an Async twin whose first parameter is a Callback
     * typed to the blocking method's return type, or Void when that returns nothing.
     */
    Intent startScan(IBinder key);

    void startScanAsync(Callback<Intent> callback, IBinder key);

    Intent startBulkScan(IBinder key);

    void startBulkScanAsync(Callback<Intent> callback, IBinder key);

    HashMap<String, String> scanBarcodeFromFile(String path);

    void scanBarcodeFromFileAsync(Callback<HashMap<String, String>> callback, String path);

    HashMap<String, String> scanBarcodeFromBitmap(Bitmap bmp);

    /**
     * The callback parameter takes the same place as in the other Async methods, ahead of the
     * bitmap.
     */
    void scanBarcodeFromBitmapAsync(Callback<HashMap<String, String>> callBack, Bitmap bmp);

    HashMap<String, String> scanQRCodeFromFile(String path);

    void scanQRCodeFromFileAsync(Callback<HashMap<String, String>> callback, String path);

    HashMap<String, String> scanQRCodeFromBitmap(Bitmap bmp);

    void scanQRCodeFromBitmapAsync(Callback<HashMap<String, String>> callBack, Bitmap bmp);

    /**
     * A single int gives the size, where createBarcodeBitmap takes separate width and height.
     */
    Bitmap createQRCodeBitmap(String str, int widthAndHeight, int color);

    void createQRCodeBitmapAsync(Callback<Bitmap> callback, String str, int widthAndHeight, int color);

    Bitmap createQRCodeBitmapWithPortrait(Bitmap src, Bitmap portrait);

    void createQRCodeBitmapWithPortraitAsync(Callback<Bitmap> callback, Bitmap src, Bitmap portrait);

    Bitmap createBarcodeBitmap(String contents, BarcodeFormat format, int width, int height, int color);

    void createBarcodeBitmapAsync(Callback<Bitmap> callback, String contents, BarcodeFormat format, int width, int height, int color);

    /*
     * 生成带文本的二维码
     * @return
     */
    Bitmap createQRCodeBitmapWithText(Bitmap src, String text, int textSize, int textColor, int bkColor);

    void createQRCodeBitmapWithTextAsync(Callback<Bitmap> callback, Bitmap src, String text, int textSize, int textColor, int bkColor);

    /*
     * 返回Fragment实例
     *
     * @param key
     * @return
     */
    Fragment getFragment(IBinder key);

    void getFragmentAsync(Callback<Fragment> callback, IBinder key);

    /*
     * 调用JS的扫描
     *
     * @param key
     * @param context
     */
    void startScanForJS(IBinder key, ParcelableContext context);

    void startScanForJSAsync(Callback<Void> callback, IBinder key, ParcelableContext context);

    HashMap<String, String> startLocalScanForJS(String filePath, IBinder key, ParcelableContext context);

    void startLocalScanForJSAsync(Callback<HashMap<String, String>> callback, String filePath, IBinder key, ParcelableContext context);

    /*
     * 生成二维码
     * @param codeType
     * @param correctLevel
     * @param codeText
     * @param width
     * @param height
     * @return
     */
    Bitmap startGenerate(String codeType, String correctLevel, String codeText, String width, String height);

    /**
     * Sizes here are Strings, unlike the int sizes of the createQRCodeBitmap family.
     */
    void startGenerateAsync(Callback<Bitmap> callback, String codeType, String correctLevel, String codeText, String width, String height);

    String startGenerateForJS(String codeType, String correctLevel, String codeText,
                              String width, String height, IBinder key, ParcelableContext context);

    void startGenerateForJSAsync(Callback<String> callback, String codeType, String correctLevel, String codeText,
                                 String width, String height, IBinder key, ParcelableContext context);

    /*
     * 生成带文字的二维码
     *
     * @param codeType
     * @param correctLevel
     * @param codeText
     * @param width
     * @param height
     * @param text
     * @param key
     * @return
     */
    String startGenerateWithTextForJS(final String codeType, final String correctLevel, final String codeText,
                                      final String width, final String height, final String text, final IBinder key, final ParcelableContext context);

    void startGenerateWithTextForJSAsync(final Callback<String> callback, final String codeType, final String correctLevel, final String codeText,
                                         final String width, final String height, final String text, final IBinder key, final ParcelableContext context);

    /*
     * 生成带图的二维码
     *
     * @param codeType
     * @param correctLevel
     * @param codeText
     * @param width
     * @param height
     * @param picPath
     * @param key
     * @return
     */
    String startGenerateWithPicForJS(String codeType, String correctLevel, String codeText,
                                     String width, String height, String picPath, IBinder key, final ParcelableContext context);

    void startGenerateWithPicForJSAsync(Callback<String> callback, String codeType, String correctLevel, String codeText,
                                        String width, String height, String picPath, IBinder key, final ParcelableContext context);

    /**
     * Returns nothing; in Proxy, a failure is only logged.
     */
    void scanBarcodeForJS(Map<String, Object> params, IBinder key, ParcelableContext context);

    void scanBarcodeForJSAsync(Callback<Void> callback, Map<String, Object> params, IBinder key, ParcelableContext context);

    Intent scanBarcode(Map<String, Object> params, IBinder key);

    void scanBarcodeAsync(Callback<Intent> callback, Map<String, Object> params, IBinder key);

    /**
     * This is the only scan in the interface that takes a plain Context instead of
     * ParcelableContext.
     */
    void scanWithCodeType(Map<String, Object> params, IBinder key, Context context);

    void scanWithCodeTypeAsync(Callback<Void> callback, Map<String, Object> params, IBinder key, Context context);

    void scanWithCodeTypeForJS(Map<String, Object> params, IBinder key, ParcelableContext context);

    void scanWithCodeTypeForJSAsync(Callback<Void> callback, Map<String, Object> params, IBinder key, ParcelableContext context);

    /**
     * A result signal tagged by a string key, with a success flag and an untyped payload the
     * receiver must cast.
     */
    interface ResultCallback {
        void callResult(String key, boolean isSuccess, Object o);
    }
}
