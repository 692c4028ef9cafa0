/*
 * Declares a download service reached over the MBusAccess bus under the alias "DownloadBundle",
 * and supplies Proxy, a client that forwards each call there by a method-name string. Every
 * operation comes as a blocking method plus an Async twin that takes a Callback first. ForJS
 * variants take a ParcelableContext last and take numeric options as double. Blocking proxy
 * methods call callServiceSync, log any exception and return null or nothing, while Async ones
 * call callService and let exceptions propagate. Pause, cancel and resume address a task only by a
 * string.
 */
package com.huawei.hae.mcloud.bundle.downloadbundle;

import android.content.Context;
import android.os.IBinder;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.mbus.access.ParcelableContext;

import java.util.HashMap;
import java.util.Map;

public interface DownloadBundle {
    /**
     * Bus alias that every Proxy call routes to. Interface fields are implicitly public static
     * final, so Proxy reads it unqualified.
     */
    public final static String SERVICES_ALIAS = "DownloadBundle";

    /**
     * Callback shape carrying a string, a boolean result flag and an arbitrary object.
     */
    interface ResultCallback {
        void callResult(String str, boolean isResult, Object obj);
    }

    /**
     * Blocking form. Through Proxy a failure is only logged, so the caller cannot tell it from
     * success; isOverWrite is an int here but a double in the ForJS form.
     */
    @Deprecated
    void normalDownload(Context context, String url, boolean isNeedTokenTransform, String desFileName, int isOverWrite, String path, Map<String, String> param, IBinder callback);

    /**
     * Non-blocking twin: resultCallback receives the outcome as Callback<Void>, while callback is
     * a separate binder handed on to the service with the other arguments.
     */
    void normalDownloadAsync(Callback<Void> resultCallback, Context context, String url, boolean isNeedTokenTransform, String desFileName, int isOverWrite, String path, Map<String, String> param, IBinder callback);

    /**
     * Pause takes a binder alongside the id, but cancelTask below takes only the id, so its
     * blocking form reports nothing back.
     */
    void pauseMultiDownloadFile(String taskId, IBinder callback);

    void pauseMultiDownloadFileAsync(Callback<Void> resultCallback, String taskId, IBinder callback);

    void cancelTask(String taskId);

    void cancelTaskAsync(Callback<Void> resultCallback, String taskId);

    void resumeTask(Context context, String taskId);

    void resumeTaskAsync(Callback<Void> resultCallback, Context context, String taskId);

    /**
     * Monitors are described by a params map rather than fixed arguments; adding hands over a
     * binder, while removeMonitor takes none.
     */
    void addMonitor(Map<String, Object> params, IBinder callback);

    void addMonitorAsync(Callback<Void> resultCallback, Map<String, Object> params, IBinder callback);

    void removeMonitor(Map<String, Object> params);

    void removeMonitorAsync(Callback<Void> resultCallback, Map<String, Object> params);

    /**
     * Map-based form of download, in which the options travel inside params instead of as separate
     * arguments.
     */
    void download(Context context, Map<String, Object> params, IBinder callback);

    void downloadAsync(Callback<Void> resultCallback, Context context, Map<String, Object> params, IBinder callback);

    /**
     * Returns a String from the service; through Proxy it is null on any failure, including a
     * reply that is not a String.
     */
    @Deprecated
    String multiDownloadFile(Context context, String url, boolean isNeedTokenTransform, String desFileName, int threadNum, int isOverWrite, String filenames, HashMap<String, String> header, IBinder callback);

    void multiDownloadFileAsync(Callback<String> resultCallback, Context context, String url, boolean isNeedTokenTransform, String desFileName, int threadNum, int isOverWrite, String filenames, HashMap<String, String> header, IBinder callback);

    /**
     * Map-based multi-download, with the same String result and the same null-on-failure behaviour
     * as multiDownloadFile.
     */
    String multiDownload(Context context, Map<String, Object> params, IBinder callback);

    void multiDownloadAsync(Callback<String> resultCallback, Context context, Map<String, Object> params, IBinder callback);

    /**
     * ForJS variants move the context to the last position as a ParcelableContext and take numeric
     * options as double instead of int.
     */
    @Deprecated
    void normalDownloadForJS(String url, String desFileName, boolean isNeedTokenTransform, double isOverWrite, String path, Map<String, String> param, IBinder callback, ParcelableContext context);

    void normalDownloadForJSAsync(Callback<Void> resultCallback, String url, String desFileName, boolean isNeedTokenTransform, double isOverWrite, String path, Map<String, String> param, IBinder callback, ParcelableContext context);

    @Deprecated
    String multiDownloadFileForJS(String url, boolean isNeedTokenTransform, String desFileName, double threadNum, double isOverWrite, String filenames, HashMap<String, String> header, IBinder callback, ParcelableContext context);

    void multiDownloadFileForJSAsync(Callback<String> resultCallback, String url, boolean isNeedTokenTransform, String desFileName, double threadNum, double isOverWrite, String filenames, HashMap<String, String> header, IBinder callback, ParcelableContext context);

    String multiDownloadForJS(Map<String, Object> params, IBinder callback, ParcelableContext context);

    void multiDownloadForJSAsync(Callback<String> resultCallback, Map<String, Object> params, IBinder callback, ParcelableContext context);

    void pauseMultiDownloadFileForJS(String downLoadId, IBinder callback, ParcelableContext context);

    void pauseMultiDownloadFileForJSAsync(Callback<Void> resultCallback, String downLoadId, IBinder callback, ParcelableContext context);

    void cancelTaskForJS(String id, IBinder callback, ParcelableContext context);

    void cancelTaskForJSAsync(Callback<Void> resultCallback, String id, IBinder callback, ParcelableContext context);

    void resumeTaskForJS(String taskName, IBinder callback, ParcelableContext context);

    void resumeTaskForJSAsync(Callback<Void> resultCallback, String taskName, IBinder callback, ParcelableContext context);

    void addMonitorForJS(Map<String, Object> params, IBinder callback, ParcelableContext context);

    void addMonitorForJSAsync(Callback<Void> resultCallback, Map<String, Object> params, IBinder callback, ParcelableContext context);

    void removeMonitorForJS(Map<String, Object> params, IBinder callback, ParcelableContext context);

    void removeMonitorForJSAsync(Callback<Void> resultCallback, Map<String, Object> params, IBinder callback, ParcelableContext context);

    void downloadForJS(Map<String, Object> params, IBinder callback, ParcelableContext context);

    void downloadForJSAsync(Callback<Void> resultCallback, Map<String, Object> params, IBinder callback, ParcelableContext context);

    /**
     * Stateless forwarder: it keeps no per-call data, so one shared instance serves every caller,
     * and each method only packs its arguments into an MBusAccess call.
     */
    class Proxy implements DownloadBundle {
        /**
         * Created eagerly when Proxy is first loaded; with the private constructor below, it is
         * the only instance.
         */
        private static final Proxy sProxy = new Proxy();
        private final String mServicesAlias = "DownloadBundle";

        private Proxy() {
        }

        /**
         * Takes no argument and always returns the same singleton.
         */
        public static Proxy asInterface() {
            return sProxy;
        }

        @Override
        public void normalDownload(Context context, String url, boolean isNeedTokenTransform, String desFileName, int isOverWrite, String path, Map<String, String> param, IBinder callback) {
            try {
                // The string names the remote method and the arguments are positional, so both
                // must match the service side exactly; reordering parameters here would put values
                // into the wrong slots without any compile error.
                MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, "normalDownload", context, url, isNeedTokenTransform, desFileName, isOverWrite, path, param, callback);
            } catch (Exception e) {
                // Logs under the simple name "Proxy"; e.getMessage() may be null for exceptions
                // without a message, so the throwable is passed too for its stack trace.
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
            }

        }

        @Override
        public void normalDownloadAsync(Callback<Void> resultCallback, Context context, String url, boolean isNeedTokenTransform, String desFileName, int isOverWrite, String path, Map<String, String> param, IBinder callback) {
            // Uses the same remote name as the blocking form, with resultCallback placed before
            // the arguments. There is no try/catch, so anything callService throws reaches the
            // caller.
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "normalDownload", resultCallback, context, url, isNeedTokenTransform, desFileName, isOverWrite, path, param, callback);

        }

        @Override
        public void normalDownloadForJS(String url, String desFileName, boolean isNeedTokenTransform, double isOverWrite, String path, Map<String, String> param, IBinder callback, ParcelableContext context) {
            try {
                // Argument order differs from normalDownload: desFileName comes before
                // isNeedTokenTransform and the context comes last, matching this method's own
                // signature.
                MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, "normalDownloadForJS", url, desFileName, isNeedTokenTransform, isOverWrite, path, param, callback, context);
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
            }

        }

        @Override
        public void normalDownloadForJSAsync(Callback<Void> resultCallback, String url, String desFileName, boolean isNeedTokenTransform, double isOverWrite, String path, Map<String, String> param, IBinder callback, ParcelableContext context) {
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "normalDownloadForJS", resultCallback, url, desFileName, isNeedTokenTransform, isOverWrite, path, param, callback, context);

        }

        @Override
        public String multiDownloadFile(Context context, String url, boolean isNeedTokenTransform, String desFileName, int threadNum, int isOverWrite, String filenames, HashMap<String, String> header, IBinder callback) {
            try {
                // The cast is inside the try, so a reply of another type raises a
                // ClassCastException that is caught and turned into null; a null reply passes the
                // cast and is returned as null.
                return (String) MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, "multiDownloadFile", context, url, isNeedTokenTransform, desFileName, threadNum, isOverWrite, filenames, header, callback);
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
                // Null stands for any failure here, so callers must check for it before using the
                // result.
                return null;
            }
        }

        @Override
        public void multiDownloadFileAsync(Callback<String> resultCallback, Context context, String url, boolean isNeedTokenTransform, String desFileName, int threadNum, int isOverWrite, String filenames, HashMap<String, String> header, IBinder callback) {
            // Callback<String> matches the String that the blocking form returns.
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "multiDownloadFile", resultCallback, context, url, isNeedTokenTransform, desFileName, threadNum, isOverWrite, filenames, header, callback);

        }

        @Override
        public String multiDownloadFileForJS(String url, boolean isNeedTokenTransform, String desFileName, double threadNum, double isOverWrite, String filenames, HashMap<String, String> header, IBinder callback, ParcelableContext context) {
            try {
                // threadNum and isOverWrite are passed as double rather than int as in
                // multiDownloadFile, so the service receives Double values under this method name.
                return (String) MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, "multiDownloadFileForJS", url, isNeedTokenTransform, desFileName, threadNum, isOverWrite, filenames, header, callback, context);
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
                return null;
            }

        }

        @Override
        public void multiDownloadFileForJSAsync(Callback<String> resultCallback, String url, boolean isNeedTokenTransform, String desFileName, double threadNum, double isOverWrite, String filenames, HashMap<String, String> header, IBinder callback, ParcelableContext context) {
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "multiDownloadFileForJS", resultCallback, url, isNeedTokenTransform, desFileName, threadNum, isOverWrite, filenames, header, callback, context);

        }

        @Override
        public String multiDownload(Context context, Map<String, Object> params, IBinder iBinder) {
            try {
                // Only the context, the params map and the binder are sent; every download option
                // must therefore be carried inside params.
                return (String) MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, "multiDownload", context, params, iBinder);
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
                return null;
            }
        }

        @Override
        public void multiDownloadAsync(Callback<String> resultCallback, Context context, Map<String, Object> params, IBinder callback) {
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "multiDownload", resultCallback, context, params, callback);
        }

        @Override
        public String multiDownloadForJS(Map<String, Object> params, IBinder iBinder, ParcelableContext context) {
            try {
                // Same null-on-failure contract as multiDownload, but with the ParcelableContext
                // last instead of a Context first.
                return (String) MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, "multiDownloadForJS", params, iBinder, context);
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
                return null;
            }
        }

        @Override
        public void multiDownloadForJSAsync(Callback<String> resultCallback, Map<String, Object> params, IBinder iBinder, ParcelableContext context) {
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "multiDownloadForJS", resultCallback, params, iBinder, context);
        }

        @Override
        public void pauseMultiDownloadFile(String downLoadId, IBinder iBinder) {
            try {
                // A pause failure is logged and dropped, so the caller gets no signal either way.
                MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, "pauseMultiDownloadFile", downLoadId, iBinder);
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void pauseMultiDownloadFileAsync(Callback<Void> resultCallback, String downLoadId, IBinder iBinder) {
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "pauseMultiDownloadFile", resultCallback, downLoadId, iBinder);

        }

        @Override
        public void pauseMultiDownloadFileForJS(String downLoadId, IBinder callback, ParcelableContext context) {
            try {
                MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, "pauseMultiDownloadFileForJS", downLoadId, callback, context);
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void pauseMultiDownloadFileForJSAsync(Callback<Void> resultCallback, String downLoadId, IBinder callback, ParcelableContext context) {

            // The Async pause form is the only one that lets the caller observe failure, either
            // through resultCallback or through a thrown exception.
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "pauseMultiDownloadFileForJS", resultCallback, downLoadId, callback, context);
        }

        @Override
        public void cancelTask(String id) {
            try {
                // Sends only the id; with no binder or result callback, the outcome of a blocking
                // cancel is never visible to the caller.
                MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, "cancelTask", id);
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void cancelTaskAsync(Callback<Void> resultCallback, String id) {
            // Only this form reports a cancel outcome, through resultCallback.
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "cancelTask", resultCallback, id);

        }

        @Override
        public void cancelTaskForJS(String id, IBinder callback, ParcelableContext context) {
            try {
                MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, "cancelTaskForJS", id, callback, context);
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void cancelTaskForJSAsync(Callback<Void> resultCallback, String id, IBinder callback, ParcelableContext context) {
            // Unlike cancelTaskAsync, this form also forwards a binder and the caller's
            // ParcelableContext to the service.
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "cancelTaskForJS", resultCallback, id, callback, context);
        }

        @Override
        public void resumeTask(Context context, String id) {
            try {
                // The context comes before the id here, while resumeTaskForJS puts the id first
                // and the context last.
                MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, "resumeTask", context, id);
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void resumeTaskAsync(Callback<Void> resultCallback, Context context, String id) {
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "resumeTask", resultCallback, context, id);
        }

        @Override
        public void resumeTaskForJS(String taskName, IBinder callback, ParcelableContext context) {
            try {
                MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, "resumeTaskForJS", taskName, callback, context);
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void resumeTaskForJSAsync(Callback<Void> resultCallback, String taskName, IBinder callback, ParcelableContext context) {
            // The task string goes first, then the binder, then the context, in the same order the
            // blocking form sends.
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "resumeTaskForJS", resultCallback, taskName, callback, context);

        }

        @Override
        public void addMonitorForJS(Map<String, Object> params, IBinder callback, ParcelableContext context) {
            try {
                // Same argument layout as addMonitor, with the ParcelableContext appended at the
                // end.
                MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, "addMonitorForJS", params, callback, context);
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void addMonitorForJSAsync(Callback<Void> resultCallback, Map<String, Object> params, IBinder callback, ParcelableContext context) {
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "addMonitorForJS", resultCallback, params, callback, context);
        }

        @Override
        public void addMonitor(Map<String, Object> params, IBinder callback) {
            try {
                MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, "addMonitor", params, callback);
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void addMonitorAsync(Callback<Void> resultCallback, Map<String, Object> params, IBinder callback) {
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "addMonitor", resultCallback, params, callback);

        }

        @Override
        public void removeMonitor(Map<String, Object> params) {
            try {
                // Unlike removeMonitorForJS, only the params map is forwarded, with no binder or
                // context.
                MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, "removeMonitor", params);
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void removeMonitorAsync(Callback<Void> resultCallback, Map<String, Object> params) {
            // With no binder in the arguments, resultCallback is the only channel that reports
            // whether removal succeeded.
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "removeMonitor", resultCallback, params);
        }

        @Override
        public void removeMonitorForJS(Map<String, Object> params, IBinder callback, ParcelableContext context) {
            try {
                MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, "removeMonitorForJS", params, callback, context);
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void removeMonitorForJSAsync(Callback<Void> resultCallback, Map<String, Object> params, IBinder callback, ParcelableContext context) {
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "removeMonitorForJS", resultCallback, params, callback, context);

        }

        @Override
        public void download(Context context, Map<String, Object> params, IBinder callback) {
            try {
                // Same arguments as downloadAsync minus the result callback; errors are logged,
                // not rethrown.
                MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, "download", context, params, callback);
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void downloadAsync(Callback<Void> resultCallback, Context context, Map<String, Object> params, IBinder callback) {
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "download", resultCallback, context, params, callback);

        }

        @Override
        public void downloadForJS(Map<String, Object> params, IBinder callback, ParcelableContext context) {
            try {
                MBusAccess.getInstance().callServiceSync(SERVICES_ALIAS, "downloadForJS", params, callback, context);
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void downloadForJSAsync(Callback<Void> resultCallback, Map<String, Object> params, IBinder callback, ParcelableContext context) {
            // Remote name and argument order match downloadForJS, with resultCallback inserted
            // after the method name.
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "downloadForJS", resultCallback, params, callback, context);

        }
    }
}
