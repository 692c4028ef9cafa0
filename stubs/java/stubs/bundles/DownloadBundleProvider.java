/*
 * Fetches params url into savePath/fileName over HttpURLConnection and answers the
 * IMBusAccessCallback binder through report, which wraps a code and a result map. After each read
 * of up to 8192 bytes it sends MDD00 with fileSize (-1 when getContentLength knows no length) and
 * the bytes written so far. Success sends MDD01 with the absolute path; a non-2xx status or an
 * exception sends MDD02, and an exception also deletes the file.
 */
package stubs.bundles;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the download bundle (alias DownloadBundle; the bundle is not in the source):
 * download(params url, savePath, fileName, isOverwritefiles) fetches the file into savePath and
 * reports to the IMBusAccessCallback binder: {"code": "MDD00", "result": {fileSize,
 * currentFileSize}} while loading, then "MDD01" with {savePath: the file} or "MDD02" with {msg}.
 * An existing file is kept when isOverwritefiles is 0.
 */
public class DownloadBundleProvider {

    public DownloadBundleProvider(Context context) {
    }

    public void download(Context context, Map<String, Object> params, IBinder callback) throws RemoteException {
        IMBusAccessCallback listener = IMBusAccessCallback.Stub.asInterface(callback);
        File file = new File(String.valueOf(params.get("savePath")), String.valueOf(params.get("fileName")));
        Object overwrite = params.get("isOverwritefiles");
        if (file.isFile() && overwrite != null && "0".equals(String.valueOf(overwrite))) {
            done(listener, file);
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(String.valueOf(params.get("url"))).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) {
                fail(listener, "HTTP " + connection.getResponseCode());
                return;
            }
            long total = connection.getContentLength();
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    Map<String, Object> progress = new HashMap<String, Object>();
                    progress.put("fileSize", total);
                    progress.put("currentFileSize", done);
                    report(listener, "MDD00", progress);
                }
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }
            done(listener, file);
        } catch (Exception e) {
            file.delete();
            fail(listener, String.valueOf(e.getMessage()));
        }
    }

    private static void done(IMBusAccessCallback listener, File file) throws RemoteException {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("savePath", file.getAbsolutePath());
        report(listener, "MDD01", result);
    }

    private static void fail(IMBusAccessCallback listener, String msg) throws RemoteException {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("msg", msg);
        report(listener, "MDD02", result);
    }

    private static void report(IMBusAccessCallback listener, String code, Map<String, Object> result)
            throws RemoteException {
        if (listener != null) {
            HashMap<String, Object> answer = new HashMap<String, Object>();
            answer.put("code", code);
            answer.put("result", result);
            listener.onResult(new CallbackResults(answer));
        }
    }
}
