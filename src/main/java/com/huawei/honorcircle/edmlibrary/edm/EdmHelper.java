/*
 * Each public entry ends in start, which queues one job: clear the tag's old cancel mark, call
 * onBefore, getTokens, then runTask. Every exception goes to fail, which reports onCancel if the
 * tag was marked canceled and onError otherwise. Jobs share the static client, the set of canceled
 * tags and the cached SOA token of the app's own user. Results and progress are written back into
 * the EdmData as well as sent to its callback, so an error can carry the resume point of a
 * segmented upload.
 */
package com.huawei.honorcircle.edmlibrary.edm;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.honorcircle.edmlibrary.callback.EdmResultCallback;
import com.huawei.honorcircle.edmlibrary.constant.EdmConstants;
import com.huawei.honorcircle.edmlibrary.constant.EdmConstants.EDM_TASK;
import com.huawei.honorcircle.edmlibrary.model.DownloadData;
import com.huawei.honorcircle.edmlibrary.model.EdmData;
import com.huawei.honorcircle.edmlibrary.model.EdmErrorData;
import com.huawei.honorcircle.edmlibrary.model.UploadResultData;
import com.huawei.honorcircle.edmlibrary.utils.Converter;
import com.huawei.honorcircle.edmlibrary.utils.UploadFileManager;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.PreferencesUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs the EDM tasks that EdmBizUtils prepares, on UploadFileManager's pool, and answers through
 * the EdmData's EdmResultCallback on that thread.
 * <p/>
 * Each task first gets tokens: with a user name and password, a sign-in at the SSO URL (JSON
 * {uid, password}, answer {token}); then the SOA token (GET soaTokenUrl, headers Hw-Imei-Number,
 * userName or Cookie; answer {token}), kept for 20 minutes (a new one when the service refuses the
 * kept one); then the EDM token (GET edmAuthUrl,
 * headers Soa-Token, Hw-Imei-Number; answer {edmToken, secretKey}). EDM requests carry the headers
 * Edm-Token, Hw-Imei-Number and version: V1, and every request is tagged with the EdmData's tag
 * so that edmCancelRequest can stop it.
 */
public class EdmHelper {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client serves every task; edmCancelRequest finds calls by tag in its dispatcher, so
     * every request here goes through it.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    /**
     * Tags canceled by edmCancelRequest. segmentUpload polls the set between chunks, and fail
     * removes the tag when it reports the cancel. The set is synchronized because the caller's
     * thread and the pool threads both touch it.
     */
    private static final Set<String> CANCELED_TAGS = Collections.synchronizedSet(new HashSet<String>());

    /**
     * SOA token of the app's own user (tasks without a password) and the time it was fetched; it
     * is copied into each EdmData and replaced under the EdmHelper.class lock.
     */
    private static String sSOAToken;
    private static long sSOATokenTime;

    /**
     * Reads the whole body as one JSON object; OkHttp's string() also closes the body.
     */
    private static final Converter<JSONObject> JSON_CONVERTER = new Converter<JSONObject>() {
        @Override
        public JSONObject convertSuccess(Response response) throws Exception {
            return new JSONObject(response.body().string());
        }
    };

    private EdmHelper() {
    }

    /**
     * Fills in the SSO, SOA token and EDM URLs of the test or the production environment.
     */
    public static void setEnv(EdmData data, boolean isTest) {
        // The auth, upload, download and preview URLs are the environment base plus a fixed path,
        // so isTest switches all six URLs together.
        String edm = isTest ? EdmConstants.EDM_ENV.UAT : EdmConstants.EDM_ENV.PRO;
        data.setHwUniportalLoginUrl(isTest ? EdmConstants.HUAWEI_LOGIN_URL.TEST : EdmConstants.HUAWEI_LOGIN_URL.RELEASE);
        data.setSoaTokenUrl(isTest ? EdmConstants.SOA_TOKEN_URL.TEST : EdmConstants.SOA_TOKEN_URL.RELEASE);
        data.setEdmAuthUrl(edm + EdmConstants.URL.AUTH);
        data.setEdmUploadUrl(edm + EdmConstants.URL.UPLOAD);
        data.setEdmDownloadUrl(edm + EdmConstants.URL.DOWNLOAD);
        data.setEdmPreviewUrl(edm + EdmConstants.URL.PREVIEW);
    }

    /**
     * Runs the task for the signed-in user of the app.
     */
    public static void querySOAToken(Context context, EdmData data) {
        // The user name comes from the app's preferences. With no password in the EdmData, the
        // sign-in is skipped and the cached SOA token may be reused.
        String userName = PreferencesUtils.getString(context, "userName");
        start(data, userName);
    }

    /**
     * Runs the task for the user name and password in the EdmData.
     */
    public static void querySOAToken(EdmData data) {
        start(data, data.getUserName());
    }

    /**
     * The tag is marked before any call is canceled. A segmented upload between two chunks
     * therefore stops at its next check, and an aborted call's exception is reported as onCancel
     * instead of onError.
     */
    public static void edmCancelRequest(String tag) {
        CANCELED_TAGS.add(tag);
        // Both running and queued calls are searched; a call blocked in execute on a pool thread
        // counts as running.
        for (Call call : CLIENT.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : CLIENT.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private static void start(final EdmData data, final String userName) {
        // An old cancel mark left on a reused tag is dropped. Otherwise the new task would stop
        // before its first chunk or have its first failure reported as a cancel.
        if (data.getTag() != null) {
            CANCELED_TAGS.remove(data.getTag());
        }
        UploadFileManager.getInstance().startThread(new Runnable() {
            @Override
            public void run() {
                EdmResultCallback callback = data.getResultCallback();
                if (callback != null) {
                    callback.onBefore();
                }
                try {
                    getTokens(data, userName);
                    runTask(data);
                } catch (Exception e) {
                    fail(data, e);
                }
            }
        });
    }

    private static void getTokens(EdmData data, String userName) throws Exception {
        synchronized (EdmHelper.class) {
            data.setSOAToken(sSOAToken);
            data.setGetSoaTokenTime(sSOATokenTime);
        }
        // The kept token is reused only when one exists, the EdmData asks for no refresh and there
        // is no password; a password always means a fresh sign-in.
        boolean cached = sSOAToken != null && !data.isNeedRefreshSOAToken() && TextUtils.isEmpty(data.getPassword());
        if (!cached) {
            getSOAToken(data, userName);
        }
        // checked turns a non-2xx answer into an IOException, which is what allows the retry
        // below; other exceptions, such as a malformed JSON body, skip it. A freshly fetched token
        // that fails is passed on without a retry.
        try {
            getEdmToken(data);
        } catch (IOException e) {
            if (!cached) {
                throw e;
            }
            // the service no longer knows the kept SOA token: get a new one once
            getSOAToken(data, userName);
            getEdmToken(data);
        }
    }

    private static void getSOAToken(EdmData data, String userName) throws Exception {
        // With a password, the user signs in first; the Set-Cookie header and the sign-in token
        // are kept on the EdmData, and that cookie is then sent to the SOA token service.
        if (!TextUtils.isEmpty(data.getPassword())) {
            JSONObject body = new JSONObject().put("uid", userName).put("password", data.getPassword());
            Request login = new Request.Builder().url(data.getHwUniportalLoginUrl()).tag(data.getTag())
                    .post(RequestBody.create(JSON, body.toString())).build();
            Response response = CLIENT.newCall(login).execute();
            data.setCookie(response.header("Set-Cookie"));
            data.setUserAuthToken(JSON_CONVERTER.convertSuccess(checked(response)).optString("token"));
        }
        Request.Builder soa = new Request.Builder().url(data.getSoaTokenUrl()).tag(data.getTag())
                .header("Hw-Imei-Number", data.getImei());
        if (!TextUtils.isEmpty(userName)) {
            soa.header("userName", userName);
        }
        if (!TextUtils.isEmpty(data.getCookie())) {
            soa.header("Cookie", data.getCookie());
        }
        String token = JSON_CONVERTER.convertSuccess(checked(CLIENT.newCall(soa.build()).execute())).optString("token");
        // A 2xx answer without a token still counts as a failure.
        if (TextUtils.isEmpty(token)) {
            throw new IOException("no SOA token");
        }
        data.setSOAToken(token);
        data.setGetSoaTokenTime(System.currentTimeMillis());
        // Only tokens fetched without a password go into the shared cache, so signing in with
        // other credentials never replaces the app user's token.
        if (TextUtils.isEmpty(data.getPassword())) {
            synchronized (EdmHelper.class) {
                sSOAToken = token;
                sSOATokenTime = data.getGetSoaTokenTime();
            }
        }
    }

    private static void getEdmToken(EdmData data) throws Exception {
        Request auth = new Request.Builder().url(data.getEdmAuthUrl()).tag(data.getTag())
                .header("Soa-Token", data.getSOAToken()).header("Hw-Imei-Number", data.getImei()).build();
        JSONObject edm = JSON_CONVERTER.convertSuccess(checked(CLIENT.newCall(auth).execute()));
        // optString yields an empty string for a missing field; both values are stored as they
        // come.
        data.setEdmAuthToken(edm.optString("edmToken"));
        data.setSecretKey(edm.optString("secretKey"));
    }

    @SuppressWarnings("unchecked")
    private static void runTask(EdmData data) throws Exception {
        EdmResultCallback callback = data.getResultCallback();
        // The document id is URL-encoded once and reused in every URL below; a null id becomes
        // empty.
        String docId = data.getDocId() == null ? "" : URLEncoder.encode(data.getDocId(), "UTF-8");
        // Only DOWNLOAD and THUMB_DOWNLOAD fetch anything here. PREVIEW returns a URL with the EDM
        // token in its query, and the two URL tasks return the URL and the token as a
        // DownloadData. The upload tasks call onSuccess themselves.
        switch (data.getTaskType()) {
            case EDM_TASK.UPLOAD:
                upload(data);
                break;
            case EDM_TASK.SEGMENT_UPLOAD:
                segmentUpload(data);
                break;
            case EDM_TASK.DOWNLOAD:
                callback.onSuccess(download(data, data.getEdmDownloadUrl() + "?docId=" + docId));
                break;
            case EDM_TASK.PREVIEW:
                callback.onSuccess(data.getEdmPreviewUrl() + "?docId=" + docId + "&edmToken="
                        + URLEncoder.encode(data.getEdmAuthToken(), "UTF-8"));
                break;
            case EDM_TASK.DOWNLOAD_URL:
                callback.onSuccess(new DownloadData(data.getEdmDownloadUrl() + "?docId=" + docId, data.getEdmAuthToken()));
                break;
            case EDM_TASK.THUMB_DOWNLOAD_URL:
                callback.onSuccess(new DownloadData(thumbUrl(data, docId), data.getEdmAuthToken()));
                break;
            case EDM_TASK.THUMB_DOWNLOAD:
                callback.onSuccess(download(data, thumbUrl(data, docId)));
                break;
            // An unknown task type becomes an exception, and through fail an onError.
            default:
                throw new IllegalArgumentException("unknown EDM task " + data.getTaskType());
        }
    }

    private static String thumbUrl(EdmData data, String docId) {
        return data.getEdmPreviewUrl() + "?action=" + EdmConstants.URL.VIEWIMAGE + docId + "&type="
                + EdmConstants.VIEWIMAGE_TYPE + "&size=" + EdmConstants.VIEWIMAGE_SIZE;
    }

    private static Request.Builder edmRequest(EdmData data, String url) {
        return new Request.Builder().url(url).tag(data.getTag()).header("Edm-Token", data.getEdmAuthToken())
                .header("Hw-Imei-Number", data.getImei()).header("version", "V1");
    }

    /**
     * Saves the answer as downloadFilePath/fileName (when no name is set, the name that the answer's
     * Content-Disposition gives, else the document id) and reports progress as it comes.
     */
    private static File download(final EdmData data, String url) throws Exception {
        return new Converter<File>() {
            @Override
            public File convertSuccess(Response response) throws Exception {
                File folder = new File(data.getDownloadFilePath());
                folder.mkdirs();
                String name = data.getFileName();
                if (TextUtils.isEmpty(name)) {
                    // String.valueOf turns a missing header into the text "null", which has no
                    // marker, so the document id is used as the name.
                    String disposition = String.valueOf(response.header("Content-Disposition"));
                    // Only the UTF-8 extended form is read, and 17 is the marker's length.
                    // Example: attachment; filename*=UTF-8''a%20b.pdf decodes to "a b.pdf", and
                    // getName keeps only the last path component.
                    int at = disposition.indexOf("filename*=UTF-8''");
                    name = at < 0 ? data.getDocId()
                            : new File(URLDecoder.decode(disposition.substring(at + 17), "UTF-8")).getName();
                }
                File file = new File(folder, name);
                // contentLength is -1 when the server sends no length; progress is then not
                // reported, though bytes are still counted.
                long total = response.body().contentLength();
                long start = System.currentTimeMillis();
                InputStream in = response.body().byteStream();
                OutputStream out;
                // If the file cannot be opened, the input is closed before the error is rethrown,
                // because the finally below has not been entered yet.
                try {
                    out = new FileOutputStream(file);
                } catch (IOException e) {
                    in.close();
                    throw e;
                }
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    long done = 0;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        data.setDownloadedBytes((int) done);
                        if (total > 0) {
                            // Example: 4096 of 16384 bytes gives 25.0 percent, and elapsed time
                            // counts from when the body started to arrive.
                            data.getResultCallback().OnProgress(done, total, done * 100f / total,
                                    System.currentTimeMillis() - start, data.getTag(), null);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                return file;
            }
        }.convertSuccess(checked(CLIENT.newCall(edmRequest(data, url).build()).execute()));
    }

    @SuppressWarnings("unchecked")
    private static void upload(EdmData data) throws Exception {
        File file = data.getFile();
        String name = TextUtils.isEmpty(data.getFileName()) ? file.getName() : data.getFileName();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uploadType", EdmConstants.UPLOAD_TYPE.SINGLE)
                .addFormDataPart("file", name, RequestBody.create(OCTET_STREAM, file)).build();
        // The whole file goes in one request, and progress is reported only once, as 100, after
        // the server has accepted it.
        UploadResultData result = new UploadResultData(JSON_CONVERTER.convertSuccess(
                checked(CLIENT.newCall(edmRequest(data, data.getEdmUploadUrl()).post(body).build()).execute())));
        data.getResultCallback().OnProgress(file.length(), file.length(), 100f, 0, data.getTag(), null);
        data.getResultCallback().onSuccess(result);
    }

    /**
     * Sends the file from chunkOffset in chunks of chunkLength; the server answers each with the
     * chunk id (cid) to send the next one under, and the last one with the document. Progress
     * reports (sent, total, percent, elapsed ms, tag, chunk id) let the caller keep a resume point.
     */
    @SuppressWarnings("unchecked")
    private static void segmentUpload(EdmData data) throws Exception {
        File file = data.getFile();
        // Example with length 2500, chunk 1000 and offset 0: the chunks sent are 1000, 1000, then
        // 500 with last=true. An empty file sends a single empty chunk that is already the last.
        long length = file.length();
        long offset = data.getChunkOffset();
        // A chunk length of 0 or less falls back to SEGMENT_SIZE.
        long chunk = data.getChunkLength() > 0 ? data.getChunkLength() : EdmConstants.SEGMENT_SIZE;
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            while (true) {
                // The cancel mark is polled before each chunk, so a cancel stops the loop at the
                // next boundary even when no call is in flight.
                if (data.getTag() != null && CANCELED_TAGS.contains(data.getTag())) {
                    throw new IOException("Canceled");
                }
                int size = (int) Math.min(chunk, length - offset);
                // An offset at or past the end gives a size of 0 or less; the array is clamped to
                // 0 bytes and the chunk is sent as the last.
                byte[] bytes = new byte[Math.max(size, 0)];
                raf.seek(offset);
                raf.readFully(bytes);
                boolean last = offset + size >= length;
                // The chunk's range and last flag are written to the EdmData before sending, so
                // they are there if the request fails.
                data.setStartPosition(offset);
                data.setEndPosition(offset + size);
                data.setLastChunkUpload(last);
                String url = data.getEdmUploadUrl() + "?uploadType=" + data.getUploadType()
                        + "&fileName=" + URLEncoder.encode(data.getFileName(), "UTF-8") + "&fileSize=" + length
                        + "&crc=" + data.getFileCrcValue() + "&offset=" + offset + "&last=" + last
                        + (TextUtils.isEmpty(data.getChunkId()) ? "" : "&cid=" + data.getChunkId());
                UploadResultData result = new UploadResultData(JSON_CONVERTER.convertSuccess(checked(CLIENT.newCall(
                        edmRequest(data, url).post(RequestBody.create(OCTET_STREAM, bytes)).build()).execute())));
                // A new server id replaces the old one; an answer without one keeps the previous
                // id for the next chunk.
                if (!TextUtils.isEmpty(result.getChunkId())) {
                    data.setChunkId(result.getChunkId());
                }
                offset += size;
                // The offset moves on only after the server accepts a chunk. After a failure,
                // chunkOffset still points at the chunk to resend, and fail puts that offset into
                // the error.
                data.setChunkOffset(offset);
                data.getResultCallback().OnProgress(offset, length, length == 0 ? 100f : offset * 100f / length,
                        System.currentTimeMillis() - data.getLastTime(), data.getTag(), data.getChunkId());
                // Only the last chunk's answer goes to onSuccess.
                if (last) {
                    data.getResultCallback().onSuccess(result);
                    return;
                }
            }
        } finally {
            // The file is closed on every exit, including a cancel and an HTTP failure.
            raf.close();
        }
    }

    /**
     * A non-2xx response is closed before the throw, and the message names the status code and
     * URL.
     */
    private static Response checked(Response response) throws IOException {
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " from " + response.request().url());
        }
        return response;
    }

    /**
     * Every exception from getTokens or runTask ends up here, including one thrown by the callback
     * itself.
     */
    private static void fail(EdmData data, Exception e) {
        Log.e("EdmHelper task " + data.getTaskType() + " failed: " + e);
        EdmResultCallback callback = data.getResultCallback();
        if (callback == null) {
            return;
        }
        // The error carries the chunk id, offset and CRC, so a failed or canceled segmented upload
        // can restart from chunkOffset under the same cid. A null message becomes the text "null".
        EdmErrorData error = new EdmErrorData(String.valueOf(e.getMessage()), data.getChunkId(), data.getChunkOffset(), data.getTag());
        error.setFileCrcValue(data.getFileCrcValue());
        error.setErrorCode(-1);
        // remove both tests and clears the mark, so the cancel is reported once and a later task
        // with the same tag is not taken for canceled.
        if (data.getTag() != null && CANCELED_TAGS.remove(data.getTag())) {
            callback.onCancel(error);
        } else {
            callback.onError(error);
        }
    }
}
