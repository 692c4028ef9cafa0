/*
 * Turns a router action URL into a provider class and a class loader, chosen by the URL's
 * authority. A static alias is resolved through this app's own meta-data. A remote URL names a
 * class in this app or in the runtime package. A local URL names a class inside an APK file,
 * loaded through a DexClassLoader. The class is wrapped in ProviderBundle, which creates one
 * provider instance on connect and then dispatches invoke by method name and argument types
 * through reflection.
 */
package com.huawei.hae.mcloud.rt.mbus.access;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.utils.Constants;
import com.huawei.hae.mcloud.rt.utils.Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import dalvik.system.DexClassLoader;

/**
 * Turns the action URL that the router found for an alias into the caller's side of the bundle.
 * URLs: bundle://remoteapp/&lt;package&gt;/&lt;provider class&gt; (a provider of this app),
 * bundle://localapp/&lt;package&gt;/&lt;provider class&gt;?path=&lt;apk&gt;&amp;lib=&lt;native lib folder&gt;
 * (a downloaded bundle file), bundle://staticapp/&lt;alias&gt; (an alias of this app's own meta-data).
 */
public class BundleInfoFactory {
    private static final String TAG = "BundleInfoFactory";

    private final Context mContext;
    /**
     * Null until setRuntimePackageName is called; until then only this app's own package is
     * accepted in remote URLs.
     */
    private String mRuntimePackageName;

    public BundleInfoFactory(Context context) {
        // The application context is kept, so the factory holds no activity.
        this.mContext = context.getApplicationContext();
    }

    public void setRuntimePackageName(String packageName) {
        this.mRuntimePackageName = packageName;
    }

    /**
     * Returns null when the URL names no provider that this process can load.
     */
    public BaseBundle createBundleInfo(String bundleName, String bundlePath) {
        if (bundlePath == null) {
            return null;
        }
        Uri uri = Uri.parse(bundlePath);
        String kind = uri.getAuthority();
        List<String> segments = uri.getPathSegments();
        String className = null;
        ClassLoader loader = mContext.getClassLoader();
        if (Constants.STATIC_BUNDLE_PREFIX.equals(kind) && segments.size() == 1) {
            className = getOwnProviderClass(segments.get(0));
        } else if (Constants.EXTERNAL_BUNDLE_PREFIX.equals(kind) && segments.size() == 2
                && (segments.get(0).equals(mContext.getPackageName()) || segments.get(0).equals(mRuntimePackageName))) {
            className = segments.get(1);
        } else if (Constants.INTERNAL_BUNDLE_PREFIX.equals(kind) && segments.size() == 2 && uri.getQueryParameter("path") != null) {
            className = segments.get(1);
            // A new loader is made on every call, with the code cache folder for optimized output
            // and lib as the native library path. Its parent is the app loader, so classes the app
            // already has resolve to the app's copies.
            loader = new DexClassLoader(uri.getQueryParameter("path"), mContext.getCodeCacheDir().getPath(),
                    uri.getQueryParameter("lib"), mContext.getClassLoader());
        }
        if (className == null) {
            LogTools.getInstance().w(TAG, "no provider for " + bundleName + " at " + bundlePath);
            return null;
        }
        try {
            // Catches Throwable, so a missing class or a linkage error from a loaded APK also
            // yields null rather than propagating.
            return new ProviderBundle(loader.loadClass(className));
        } catch (Throwable e) {
            LogTools.getInstance().e(TAG, "cannot load provider " + className + " of " + bundleName, e);
            return null;
        }
    }

    private String getOwnProviderClass(String alias) {
        try {
            Bundle metaData = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                // Looks the alias up among the alias:class pairs of the SERVICE_PROVIDER
                // meta-data.
                return Utils.getDataByServiceProviderName(metaData.getString(Constants.MCLOUD_BUNDLE_SERVICE_PROVIDER)).get(alias);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * A provider class loaded into this process: created on connect, its methods invoked by name.
     */
    private class ProviderBundle extends BaseBundle {
        private final Class<?> mProviderClass;
        /**
         * volatile so isConnected on another thread sees the instance that connect created under
         * the object lock.
         */
        private volatile Object mProvider;

        ProviderBundle(Class<?> providerClass) {
            this.mProviderClass = providerClass;
        }

        @Override
        public boolean isValidate() {
            return true;
        }

        @Override
        public boolean isConnected() {
            return mProvider != null;
        }

        @Override
        public synchronized void connect(Context context, CallbackEx<Void> callback) {
            // The null check runs under the method lock, so concurrent connects create at most one
            // provider; later connects just answer SUCCESS.
            if (mProvider == null) {
                try {
                    mProvider = newProvider(context.getApplicationContext());
                } catch (Exception e) {
                    LogTools.getInstance().e(TAG, "cannot create provider " + mProviderClass.getName(), e);
                    // mProvider stays null, so a later connect tries to create the provider again.
                    callback.callResult(MBusErrorCode.ERROR_UNKNOWN, null);
                    return;
                }
            }
            callback.callResult(MBusErrorCode.SUCCESS, null);
        }

        private Object newProvider(Context context) throws Exception {
            // Prefers a public one-argument constructor whose parameter accepts the context
            // (Context or a supertype). Otherwise it uses the public no-argument constructor,
            // whose absence throws NoSuchMethodException to connect.
            for (Constructor<?> constructor : mProviderClass.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 1 && types[0].isInstance(context)) {
                    return constructor.newInstance(context);
                }
            }
            return mProviderClass.getConstructor().newInstance();
        }

        @Override
        public boolean hasAsyncMethod(String method) {
            for (Method m : mProviderClass.getMethods()) {
                Class<?>[] types = m.getParameterTypes();
                // Only an exact CallbackEx first parameter counts; a parameter typed as a subtype
                // of it does not.
                if (m.getName().equals(method) && types.length > 0 && types[0] == CallbackEx.class) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Object invoke(String method, Object... args) throws Exception {
            // Precondition: connect has succeeded, so mProvider holds the instance. A null varargs
            // array is treated as no arguments.
            Object[] callArgs = args != null ? args : new Object[0];
            // Calls the first public method, inherited ones included, whose name, argument count
            // and argument types fit. When several overloads fit, the order of getMethods decides
            // which one runs.
            for (Method m : mProviderClass.getMethods()) {
                if (m.getName().equals(method) && accepts(m.getParameterTypes(), callArgs)) {
                    try {
                        return m.invoke(mProvider, callArgs);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        // Unwraps the provider's own exception so callers see it rather than the
                        // reflection wrapper. A cause that is an Error stays wrapped in the
                        // InvocationTargetException.
                        throw cause instanceof Exception ? (Exception) cause : e;
                    }
                }
            }
            throw new BusAccessException(MBusErrorCode.ERROR_INVOKE_FAILED,
                    "no method " + method + " with " + callArgs.length + " arguments in " + mProviderClass.getName());
        }

        private boolean accepts(Class<?>[] types, Object[] args) {
            if (types.length != args.length) {
                return false;
            }
            for (int i = 0; i < types.length; i++) {
                // A null argument fits any reference parameter but no primitive one, because
                // reflection cannot unbox null.
                if (args[i] == null) {
                    if (types[i].isPrimitive()) {
                        return false;
                    }
                } else if (!box(types[i]).isInstance(args[i])) {
                    return false;
                }
            }
            return true;
        }

        private Class<?> box(Class<?> type) {
            if (!type.isPrimitive()) {
                return type;
            }
            if (type == int.class) return Integer.class;
            if (type == long.class) return Long.class;
            if (type == boolean.class) return Boolean.class;
            if (type == double.class) return Double.class;
            if (type == float.class) return Float.class;
            if (type == short.class) return Short.class;
            if (type == byte.class) return Byte.class;
            // Parameter types are never void, so char is the only primitive type left at this
            // point.
            return Character.class;
        }
    }
}
