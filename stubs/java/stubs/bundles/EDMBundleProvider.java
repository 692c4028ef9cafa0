/*
 * Each call turns its binder into an IMBusAccessCallback and answers through report with a code, a
 * message and a result map whose flag comes from result. getEdmTokenAndSiteInfo sends the tokenUrl
 * request with the signed-in Authorization header; on a 2xx it passes the returned token as
 * Soa-Token to the EDM auth URL, and the last status sets flag 0 or 2. upload hands the file to
 * EdmBizUtils under the fileName param plus the file's own extension, so "report" with a/b.pdf
 * becomes "report.pdf". download builds an EdmData DOWNLOAD task with its own callback and passes
 * it to EdmHelper.querySOAToken. The edmlibrary callbacks report through quietly, which drops
 * RemoteException because they cannot throw it. A cancelled download gives flag 3, a cancelled
 * upload flag 2.
 */
package stubs.bundles;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.honorcircle.edmlibrary.callback.EdmResultCallback;
import com.huawei.honorcircle.edmlibrary.constant.EdmConstants;
import com.huawei.honorcircle.edmlibrary.edm.EdmBizUtils;
import com.huawei.honorcircle.edmlibrary.edm.EdmHelper;
import com.huawei.honorcircle.edmlibrary.model.EdmData;
import com.huawei.honorcircle.edmlibrary.model.EdmErrorData;
import com.huawei.honorcircle.edmlibrary.model.UploadResultData;
import com.huawei.hwebgappstore.util.Constants;

import org.json.JSONObject;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IM's document bundle (alias EDMBundle; the bundle is not in the source). It
 * moves the files through the document service with the app's own EDM client (edmlibrary) and
 * reports to the IMBusAccessCallback binder as {"code", "message", "result": {"flag": 0 done,
 * 1 progress, 2 failed, ...}}. The token step asks the IM's token URL, as the signed-in user that the
 * network bundle stand-in sends, for the token, and the document service for the EDM token that it gives.
 */
public class EDMBundleProvider {
    private final Context mContext;

    public EDMBundleProvider(Context context) {
        mContext = context.getApplicationContext();
    }

    public void getEdmTokenAndSiteInfo(Context context, HashMap<String, String> params, IBinder binder)
            throws RemoteException {
        IMBusAccessCallback listener = IMBusAccessCallback.Stub.asInterface(binder);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params.get("tokenUrl")).openConnection();
            connection.setConnectTimeout(30000);
            Map<String, String> session = new NetworkBundleProvider(mContext).session(true, null);
            if (session != null) {
                connection.setRequestProperty("Authorization", session.get("Authorization"));
            }
            int code = connection.getResponseCode();
            if (code / 100 == 2) {
                EdmData data = new EdmData();
                EdmHelper.setEnv(data, Constants.IS_TEST);
                HttpURLConnection auth = (HttpURLConnection) new URL(data.getEdmAuthUrl()).openConnection();
                String answer = new String(connection.getInputStream().readAllBytes(), "UTF-8");
                auth.setRequestProperty("Soa-Token", new JSONObject(answer).getString("token"));
                code = auth.getResponseCode();
                auth.disconnect();
            }
            connection.disconnect();
            report(listener, String.valueOf(code), code / 100 == 2 ? "" : "HTTP " + code, result(code / 100 == 2 ? 0 : 2));
        } catch (Exception e) {
            report(listener, "-1", String.valueOf(e.getMessage()), result(2));
        }
    }

    /**
     * Uploads params filePath; progress and the result carry filePath so the caller finds its
     * listener.
     */
    @SuppressWarnings("unchecked")
    public void upload(Context context, HashMap<String, String> params, IBinder binder) throws Exception {
        final IMBusAccessCallback listener = IMBusAccessCallback.Stub.asInterface(binder);
        final String filePath = params.get("filePath");
        File file = new File(filePath);
        String name = params.get("fileName") + (file.getName().contains(".")
                ? file.getName().substring(file.getName().lastIndexOf('.')) : "");
        EdmBizUtils.edmSegmentUploadFile(mContext, file, name, null, null, 0L, filePath, new EdmResultCallback<UploadResultData>() {
            @Override
            public void onBefore() {
            }

            @Override
            public boolean onSuccess(UploadResultData data) {
                HashMap<String, Object> res = result(0);
                res.put("docId", data.getDocId());
                res.put("docVersion", data.getDocVersion());
                res.put("filePath", filePath);
                res.put("time", System.currentTimeMillis());
                quietly(listener, "0", "", res);
                return false;
            }

            @Override
            public void onError(EdmErrorData error) {
                quietly(listener, String.valueOf(error.getErrorCode()), error.getErrorMsg(), result(2));
            }

            @Override
            public void onCancel(EdmErrorData error) {
                quietly(listener, String.valueOf(error.getErrorCode()), error.getErrorMsg(), result(2));
            }

            @Override
            public void OnProgress(long sent, long total, float percent, long time, String tag, String chunkId) {
                HashMap<String, Object> res = result(1);
                res.put("progress", (long) percent);
                res.put("filePath", filePath);
                quietly(listener, "0", "", res);
            }
        });
    }

    /**
     * Downloads document params docId into the folder params filePath, under the name that the
     * document service keeps for it; the result carries docId and the file's path.
     */
    @SuppressWarnings("unchecked")
    public void download(Context context, Map<String, String> params, IBinder binder) {
        final IMBusAccessCallback listener = IMBusAccessCallback.Stub.asInterface(binder);
        final String docId = params.get("docId");
        EdmData data = new EdmData();
        data.setTag(docId);
        data.setDocId(docId);
        data.setDownloadFilePath(params.get("filePath"));
        data.setTaskType(EdmConstants.EDM_TASK.DOWNLOAD);
        data.setResultCallback(new EdmResultCallback<File>() {
            @Override
            public void onBefore() {
            }

            @Override
            public boolean onSuccess(File file) {
                HashMap<String, Object> res = result(0);
                res.put("docId", docId);
                res.put("filePath", file.getAbsolutePath());
                quietly(listener, "0", "", res);
                return false;
            }

            @Override
            public void onError(EdmErrorData error) {
                HashMap<String, Object> res = result(2);
                res.put("docId", docId);
                quietly(listener, String.valueOf(error.getErrorCode()), error.getErrorMsg(), res);
            }

            @Override
            public void onCancel(EdmErrorData error) {
                HashMap<String, Object> res = result(3);
                res.put("docId", docId);
                quietly(listener, String.valueOf(error.getErrorCode()), error.getErrorMsg(), res);
            }

            @Override
            public void OnProgress(long done, long total, float percent, long time, String tag, String chunkId) {
                HashMap<String, Object> res = result(1);
                res.put("docId", docId);
                quietly(listener, "0", "", res);
            }
        });
        EdmHelper.setEnv(data, Constants.IS_TEST);
        EdmHelper.querySOAToken(mContext, data);
    }

    private static HashMap<String, Object> result(int flag) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("flag", flag);
        return result;
    }

    private static void quietly(IMBusAccessCallback listener, String code, String message, HashMap<String, Object> result) {
        try {
            report(listener, code, message, result);
        } catch (RemoteException e) {
            // the caller is gone; nothing is waiting for the answer
        }
    }

    private static void report(IMBusAccessCallback listener, String code, String message, HashMap<String, Object> result)
            throws RemoteException {
        if (listener != null) {
            HashMap<String, Object> answer = new HashMap<String, Object>();
            answer.put("code", code);
            answer.put("message", message);
            answer.put("result", result);
            listener.onResult(new CallbackResults(answer));
        }
    }
}
