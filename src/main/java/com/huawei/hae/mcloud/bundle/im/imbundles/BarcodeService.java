/*
 * Declares a barcode and QR-code service contract and a Proxy that forwards each operation over
 * MBus to the service addressed by the alias BarcodeBundle. Every operation comes as a blocking
 * method, which returns the remote result or null once any exception is caught, and an Async twin
 * that hands a Callback to MBusAccess.callService instead. Both twins send the same remote method
 * name string followed by the arguments in a fixed order, so those strings and that order are what
 * the remote side actually matches. Callers get the one shared Proxy from asInterface; it keeps no
 * per-call state.
 */
package com.huawei.hae.mcloud.bundle.im.imbundles;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.google.zxing.BarcodeFormat;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.mbus.access.ParcelableContext;

import java.util.HashMap;

/**
 * Operations come in pairs, X and XAsync, and Proxy maps both members of a pair to the same remote
 * name X. The IBinder and ParcelableContext parameters are not inspected by Proxy, only passed
 * along to the bus.
 */
public interface BarcodeService {

    /**
     * Proxy copies this into mServicesAlias and uses it as the first argument of every bus call.
     */
    public static final String SERVICES_ALIAS = "BarcodeBundle";

    /**
     * A null return from the Proxy implementation means either that the remote side returned null
     * or that the call threw; callers cannot tell the two apart.
     */
    public Intent startScan(IBinder mBinder);

    public void startScanAsync(Callback<Intent> callback, IBinder mBinder);

    public Intent startBulkScan(IBinder mBinder);

    public void startBulkScanAsync(Callback<Intent> callback, IBinder mBinder);

    /**
     * The keys and values of the returned map are set by the remote side; Proxy only casts the
     * result to a HashMap.
     */
    public HashMap<String, String> scanBarcodeFromFile(String filepath);

    public void scanBarcodeFromFileAsync(Callback<HashMap<String, String>> callback, String filepath);

    public HashMap<String, String> scanBarcodeFromBitmap(Bitmap bitmap);

    public void scanBarcodeFromBitmapAsync(Callback<HashMap<String, String>> callback, Bitmap bitmap);

    public Bitmap createQRCodeBitmap(String contentsToEncode, int dimension, int background);

    public void createQRCodeBitmapAsync(Callback<Bitmap> callback, String contentsToEncode, int dimension, int background);

    public Bitmap createQRCodeBitmapWithPortrait(Bitmap qr, Bitmap portrait);

    public void createQRCodeBitmapWithPortraitAsync(Callback<Bitmap> callback, Bitmap qr, Bitmap portrait);

    /**
     * BarcodeFormat is the ZXing enum and is forwarded unchanged, together with the size and color
     * ints.
     */
    public Bitmap createBarcodeBitmap(String contentsToEncode, BarcodeFormat contentsFormat, int desiredWidth,
                    int desiredHeight, int backgroundColor);

    public void createBarcodeBitmapAsync(Callback<Bitmap> callback, String contentsToEncode,
                    BarcodeFormat contentsFormat, int desiredWidth, int desiredHeight, int backgroundColor);

    public Bitmap createQRCodeBitmapWithText(Bitmap qr, String addText, int textSize, int textColor, int backgroundColor);

    public void createQRCodeBitmapWithTextAsync(Callback<Bitmap> callback, Bitmap qr, String addText, int textSize,
                    int textColor, int backgroundColor);

    /**
     * This is the platform android.app.Fragment, so a remote result of any other Fragment class
     * fails the cast in Proxy and comes back as null.
     */
    public Fragment getFragment(IBinder iBinder);

    public void getFragmentAsync(Callback<Fragment> callback, IBinder iBinder);

    /**
     * Returns nothing, so the blocking Proxy version reports failure only through the log; the
     * Async twin takes a Callback of Void.
     */
    public void startScanForJS(IBinder mBinder, ParcelableContext parcelableContext);

    public void startScanForJSAsync(Callback<Void> callback, IBinder mBinder, ParcelableContext parcelableContext);

    public HashMap<String, String> startLocalScanForJS(String base64, IBinder mBinder, ParcelableContext parcelableContext);

    public void startLocalScanForJSAsync(Callback<HashMap<String, String>> callback, String base64, IBinder mBinder,
                    ParcelableContext parcelableContext);

    /**
     * Level, width and height travel as Strings; any parsing of them is left to the remote side.
     */
    public Bitmap startGenerate(String type, String content, String level, String width, String height);

    public void startGenerateAsync(Callback<Bitmap> callback, String type, String content, String level, String width,
                    String height);

    /**
     * Here height comes before width, unlike startGenerate and the WithText and WithPic variants,
     * so positional arguments copied from those calls must have their last two dimensions swapped.
     */
    public String startGenerateForJS(String type, String content, String level, String height, String width,
                    IBinder mBinder, ParcelableContext parcelableContext);

    public void startGenerateForJSAsync(Callback<String> callback, String type, String content, String level,
                    String height, String width, IBinder mBinder, ParcelableContext parcelableContext);

    public String startGenerateWithTextForJS(String type, String content, String level, String width, String height,
                    String faceText, IBinder mBinder, ParcelableContext parcelableContext);

    public void startGenerateWithTextForJSAsync(Callback<String> callback, String type, String content, String level,
                    String width, String height, String faceText, IBinder mBinder, ParcelableContext parcelableContext);

    public String startGenerateWithPicForJS(String type, String content, String level, String width, String height,
                    String path, IBinder mBinder, ParcelableContext parcelableContext);

    public void startGenerateWithPicForJSAsync(Callback<String> callback, String type, String content, String level,
                    String width, String height, String path, IBinder mBinder, ParcelableContext parcelableContext);

    /**
     * Stateless client-side implementation: each method is one MBusAccess call with a fixed remote
     * method name, plus, in the blocking form, a cast and a catch-all fallback to null.
     */
    public static class Proxy implements BarcodeService {

        /**
         * Created eagerly during class initialization; with the private constructor below it is
         * the only instance.
         */
        private static final Proxy sProxy = new Proxy();

        /**
         * This is a per-instance copy of SERVICES_ALIAS. Every call in this class addresses that
         * alias, so changing the constant redirects all of them.
         */
        private final String mServicesAlias = SERVICES_ALIAS;

        private Proxy() {
        }

        /**
         * Takes no binder and returns the same instance on every call.
         */
        public static Proxy asInterface() {
            return sProxy;
        }

        @Override
        public Intent startScan(IBinder mBinder) {
            Intent returnValue;
            // The cast sits inside the try, so a remote result of the wrong type raises a
            // ClassCastException that the catch turns into null, just like a failure on the bus.
            try {
                returnValue = (Intent) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startScan", mBinder);
            } catch (Exception e) {
                // Null on failure is the contract for every blocking method here; a caller that
                // dereferences the result without a check will throw a NullPointerException.
                returnValue = null;
                // The log tag is the simple name of this nested class, "Proxy", and the message
                // may be null when the exception carries none.
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return returnValue;
        }

        @Override
        public void startScanAsync(Callback<Intent> callback, IBinder mBinder) {
            // No try wraps the async form, so anything thrown by callService itself reaches the
            // caller. Results and errors of the remote call go to the callback.
            MBusAccess.getInstance().callService(mServicesAlias, "startScan", callback, mBinder);
        }

        @Override
        public Intent startBulkScan(IBinder mBinder) {
            Intent returnValue;
            try {
                returnValue = (Intent) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startBulkScan",
                                mBinder);
            } catch (Exception e) {
                returnValue = null;
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return returnValue;
        }

        @Override
        public void startBulkScanAsync(Callback<Intent> callback, IBinder mBinder) {
            MBusAccess.getInstance().callService(mServicesAlias, "startBulkScan", callback, mBinder);
        }

        @Override
        public HashMap<String, String> scanBarcodeFromFile(String filepath) {
            HashMap<String, String> returnValue;
            try {
                // The generic cast is unchecked: only the HashMap type is tested here, so a map
                // holding non-String entries passes and fails later at the caller's use site,
                // outside this catch.
                returnValue = (HashMap<String, String>) MBusAccess.getInstance().callServiceSync(mServicesAlias,
                                "scanBarcodeFromFile", filepath);
            } catch (Exception e) {
                returnValue = null;
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return returnValue;
        }

        @Override
        public void scanBarcodeFromFileAsync(Callback<HashMap<String, String>> callback, String filepath) {
            MBusAccess.getInstance().callService(mServicesAlias, "scanBarcodeFromFile", callback, filepath);
        }

        @Override
        public HashMap<String, String> scanBarcodeFromBitmap(Bitmap bitmap) {
            HashMap<String, String> returnValue;
            try {
                // The Bitmap reference is handed to MBusAccess as is; nothing here copies or
                // recycles it.
                returnValue = (HashMap<String, String>) MBusAccess.getInstance().callServiceSync(mServicesAlias,
                                "scanBarcodeFromBitmap", bitmap);
            } catch (Exception e) {
                returnValue = null;
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return returnValue;
        }

        @Override
        public void scanBarcodeFromBitmapAsync(Callback<HashMap<String, String>> callback, Bitmap bitmap) {
            MBusAccess.getInstance().callService(mServicesAlias, "scanBarcodeFromBitmap", callback, bitmap);
        }

        @Override
        public Bitmap createQRCodeBitmap(String contentsToEncode, int dimension, int background) {
            Bitmap returnValue;
            try {
                // Arguments go in the order contents, dimension, background, the same order the
                // async twin uses below.
                returnValue = (Bitmap) MBusAccess.getInstance().callServiceSync(mServicesAlias, "createQRCodeBitmap",
                                contentsToEncode, dimension, background);
            } catch (Exception e) {
                returnValue = null;
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return returnValue;
        }

        @Override
        public void createQRCodeBitmapAsync(Callback<Bitmap> callback, String contentsToEncode, int dimension,
                        int background) {
            // In the async form the callback sits between the method name and the arguments; the
            // arguments after it must keep the blocking form's order, or the remote side receives
            // them shifted.
            MBusAccess.getInstance().callService(mServicesAlias, "createQRCodeBitmap", callback, contentsToEncode,
                            dimension, background);
        }

        @Override
        public Bitmap createQRCodeBitmapWithPortrait(Bitmap qr, Bitmap portrait) {
            Bitmap returnValue;
            try {
                // The QR bitmap goes first and the portrait second; swapping them at the call site
                // would swap their roles remotely.
                returnValue = (Bitmap) MBusAccess.getInstance().callServiceSync(mServicesAlias,
                                "createQRCodeBitmapWithPortrait", qr, portrait);
            } catch (Exception e) {
                returnValue = null;
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return returnValue;
        }

        @Override
        public void createQRCodeBitmapWithPortraitAsync(Callback<Bitmap> callback, Bitmap qr, Bitmap portrait) {
            MBusAccess.getInstance().callService(mServicesAlias, "createQRCodeBitmapWithPortrait", callback, qr,
                            portrait);
        }

        @Override
        public Bitmap createBarcodeBitmap(String contentsToEncode, BarcodeFormat contentsFormat, int desiredWidth,
                        int desiredHeight, int backgroundColor) {
            Bitmap returnValue;
            try {
                // Five arguments follow the name: contents, format, width, height, background
                // color.
                returnValue = (Bitmap) MBusAccess.getInstance().callServiceSync(mServicesAlias, "createBarcodeBitmap",
                                contentsToEncode, contentsFormat, desiredWidth, desiredHeight, backgroundColor);
            } catch (Exception e) {
                returnValue = null;
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return returnValue;
        }

        @Override
        public void createBarcodeBitmapAsync(Callback<Bitmap> callback, String contentsToEncode,
                        BarcodeFormat contentsFormat, int desiredWidth, int desiredHeight, int backgroundColor) {
            // Same remote name and argument order as createBarcodeBitmap, so both forms reach one
            // remote operation.
            MBusAccess.getInstance().callService(mServicesAlias, "createBarcodeBitmap", callback, contentsToEncode,
                            contentsFormat, desiredWidth, desiredHeight, backgroundColor);
        }

        @Override
        public Bitmap createQRCodeBitmapWithText(Bitmap qr, String addText, int textSize, int textColor,
                        int backgroundColor) {
            Bitmap returnValue;
            try {
                // The QR bitmap leads, followed by the text and then its size, color and
                // background ints.
                returnValue = (Bitmap) MBusAccess.getInstance().callServiceSync(mServicesAlias,
                                "createQRCodeBitmapWithText", qr, addText, textSize, textColor, backgroundColor);
            } catch (Exception e) {
                returnValue = null;
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return returnValue;
        }

        @Override
        public void createQRCodeBitmapWithTextAsync(Callback<Bitmap> callback, Bitmap qr, String addText, int textSize,
                        int textColor, int backgroundColor) {
            MBusAccess.getInstance().callService(mServicesAlias, "createQRCodeBitmapWithText", callback, qr, addText,
                            textSize, textColor, backgroundColor);
        }

        @Override
        public Fragment getFragment(IBinder iBinder) {
            Fragment returnValue;
            try {
                // On failure the caller gets a null Fragment and must not attach it.
                returnValue = (Fragment) MBusAccess.getInstance()
                                .callServiceSync(mServicesAlias, "getFragment", iBinder);
            } catch (Exception e) {
                returnValue = null;
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return returnValue;
        }

        @Override
        public void getFragmentAsync(Callback<Fragment> callback, IBinder iBinder) {
            MBusAccess.getInstance().callService(mServicesAlias, "getFragment", callback, iBinder);
        }

        @Override
        public void startScanForJS(IBinder mBinder, ParcelableContext parcelableContext) {
            try {
                // The remote result, if any, is discarded; the method returns normally whether or
                // not the call succeeded.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startScanForJS", mBinder, parcelableContext);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void startScanForJSAsync(Callback<Void> callback, IBinder mBinder, ParcelableContext parcelableContext) {
            // The callback is typed Void because the remote operation returns nothing usable here.
            MBusAccess.getInstance().callService(mServicesAlias, "startScanForJS", callback, mBinder,
                            parcelableContext);
        }

        @Override
        public HashMap<String, String> startLocalScanForJS(String base64, IBinder mBinder,
                        ParcelableContext parcelableContext) {
            HashMap<String, String> returnValue;
            try {
                // The base64 string comes first, followed by the binder and the context, matching
                // the async twin.
                returnValue = (HashMap<String, String>) MBusAccess.getInstance().callServiceSync(mServicesAlias,
                                "startLocalScanForJS", base64, mBinder, parcelableContext);
            } catch (Exception e) {
                returnValue = null;
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return returnValue;
        }

        @Override
        public void startLocalScanForJSAsync(Callback<HashMap<String, String>> callback, String base64,
                        IBinder mBinder, ParcelableContext parcelableContext) {
            MBusAccess.getInstance().callService(mServicesAlias, "startLocalScanForJS", callback, base64, mBinder,
                            parcelableContext);
        }

        @Override
        public Bitmap startGenerate(String type, String content, String level, String width, String height) {
            Bitmap returnValue;
            try {
                // All five values are Strings, in the order type, content, level, width, height.
                returnValue = (Bitmap) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startGenerate", type,
                                content, level, width, height);
            } catch (Exception e) {
                returnValue = null;
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return returnValue;
        }

        @Override
        public void startGenerateAsync(Callback<Bitmap> callback, String type, String content, String level,
                        String width, String height) {
            // Width precedes height here, the order that the ForJS variants also use on the bus.
            MBusAccess.getInstance().callService(mServicesAlias, "startGenerate", callback, type, content, level,
                            width, height);
        }

        @Override
        public String startGenerateForJS(String type, String content, String level, String height, String width,
                        IBinder mBinder, ParcelableContext parcelableContext) {
            String returnValue;
            try {
                // The interface takes height before width; the remote "startGenerateForJS" takes
                // width before height, as startGenerate does.
                returnValue = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startGenerateForJS",
                                type, content, level, width, height, mBinder, parcelableContext);
            } catch (Exception e) {
                returnValue = null;
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return returnValue;
        }

        @Override
        public void startGenerateForJSAsync(Callback<String> callback, String type, String content, String level,
                        String height, String width, IBinder mBinder, ParcelableContext parcelableContext) {
            // The same height and width reordering as in startGenerateForJS applies here: the
            // parameters arrive height then width but are sent width then height.
            MBusAccess.getInstance().callService(mServicesAlias, "startGenerateForJS", callback, type, content, level,
                            width, height, mBinder, parcelableContext);
        }

        @Override
        public String startGenerateWithTextForJS(String type, String content, String level, String width, String height,
                        String faceText, IBinder mBinder, ParcelableContext parcelableContext) {
            String returnValue;
            try {
                // Parameters already arrive as width then height, so they go out unchanged, with
                // faceText placed right after them and before the binder.
                returnValue = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias,
                                "startGenerateWithTextForJS", type, content, level, width, height, faceText, mBinder,
                                parcelableContext);
            } catch (Exception e) {
                returnValue = null;
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return returnValue;
        }

        @Override
        public void startGenerateWithTextForJSAsync(Callback<String> callback, String type, String content,
                        String level, String width, String height, String faceText, IBinder mBinder,
                        ParcelableContext parcelableContext) {
            // Mirrors the blocking form exactly after the callback, so both reach the same remote
            // operation with the same argument positions.
            MBusAccess.getInstance().callService(mServicesAlias, "startGenerateWithTextForJS", callback, type, content,
                            level, width, height, faceText, mBinder, parcelableContext);
        }

        @Override
        public String startGenerateWithPicForJS(String type, String content, String level, String width, String height,
                        String path, IBinder mBinder, ParcelableContext parcelableContext) {
            String returnValue;
            try {
                // The path string takes the position that faceText has in the WithText variant,
                // after the dimensions and before the binder.
                returnValue = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias,
                                "startGenerateWithPicForJS", type, content, level, width, height, path, mBinder,
                                parcelableContext);
            } catch (Exception e) {
                returnValue = null;
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return returnValue;
        }

        @Override
        public void startGenerateWithPicForJSAsync(Callback<String> callback, String type, String content,
                        String level, String width, String height, String path, IBinder mBinder,
                        ParcelableContext parcelableContext) {
            // Argument order after the callback matches startGenerateWithPicForJS, as the remote
            // side reads them by position.
            MBusAccess.getInstance().callService(mServicesAlias, "startGenerateWithPicForJS", callback, type, content,
                            level, width, height, path, mBinder, parcelableContext);
        }

    }

    /**
     * Reports an outcome as a class name, a success flag and an untyped result, which an
     * implementation must cast itself.
     */
    public interface ResultCallback {

        void callResult(String className, boolean success, Object result);
    }
}
