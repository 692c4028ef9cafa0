/*
 * Public entry points that build or complete an EdmData request object and hand it to EdmHelper.
 * Each request method follows the same order: it sets the tag, callback, file or document id, task
 * type and device IMEI, then calls EdmHelper.setEnv with IS_TEST, then EdmHelper.querySOAToken.
 * Overloads that take a Context read the IMEI through PhoneUtils and call querySOAToken(context,
 * data). The others call the single-argument querySOAToken, and most of them also carry the user
 * name, password and IMEI from the caller. The tag stored on the data is the same string a caller
 * later passes to edmCancelRequest.
 */
package com.huawei.honorcircle.edmlibrary.edm;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.honorcircle.edmlibrary.callback.EdmResultCallback;
import com.huawei.honorcircle.edmlibrary.constant.EdmConstants.EDM_TASK;
import com.huawei.honorcircle.edmlibrary.constant.EdmConstants.UPLOAD_TYPE;
import com.huawei.honorcircle.edmlibrary.model.EdmData;
import com.huawei.honorcircle.edmlibrary.utils.FileUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.PhoneUtils;

import java.io.File;

import static com.huawei.honorcircle.edmlibrary.constant.EdmConstants.SEGMENT_SIZE;
import static com.huawei.honorcircle.edmlibrary.constant.EdmConstants.THUMBNAIL_SUFFIX;
import static com.huawei.hwebgappstore.util.Constants.IS_TEST;

/**
 * EDM对外接口
 */
public class EdmBizUtils {

    /**
     * edm上传新增接口
     *
     * @param context  application 全局上下文 APP 必传
     * @param file     上传的文件
     * @param fileName 传递文件的名字，为空时使用文件本身的名字
     * @param tag      上传的唯一标示 取消时使用
     * @param edmResultCallback
     * @throws Exception
     */
    public static void edmUploadFile(final Context context, File file,
                                                          String fileName, String tag,
                                                          EdmResultCallback edmResultCallback)
            throws Exception {
        // Each call builds its own EdmData. The tag set here is the key that edmCancelRequest
        // forwards to EdmHelper for this upload.
        EdmData data = new EdmData();
        data.setTag(tag);
        // A null or empty fileName falls back to the file's own name, so passing "" for
        // /sdcard/a.png uploads as a.png. file must be non-null, or getName throws.
        if (TextUtils.isEmpty(fileName)) {
            data.setFileName(file.getName());
        } else {
            data.setFileName(fileName);
        }
        // This path sets no chunk length, offset, CRC or upload type, unlike the segmented
        // overloads.
        data.setTaskType(EDM_TASK.UPLOAD); // 非分段上传
        data.setResultCallback(edmResultCallback);
        data.setFile(file);
        // The IMEI is read from the device through PhoneUtils with the given context. The
        // credential overloads take it as a parameter instead.
        String imei = PhoneUtils.getIMEI(context);
        data.setImei(imei);
        // Throughout this class setEnv is called before querySOAToken, with the build-wide IS_TEST
        // flag passed on the data.
        EdmHelper.setEnv(data, IS_TEST);
        EdmHelper.querySOAToken(context, data);
    }

    /**
     * 分段上传
     *
     * @param context
     * @param edmData 网络请求通行证数据封装
     * @param edmResultCallback
     * @throws Exception
     */
    public static void edmSegmentUploadFile(final Context context, final EdmData edmData,
                                            EdmResultCallback edmResultCallback) throws Exception {
        // A null edmData makes this method return without starting anything. Otherwise the
        // caller's chunk and file settings stay as given, and only the callback and environment
        // are filled in.
        if (edmData != null) {
            edmData.setResultCallback(edmResultCallback);
            EdmHelper.setEnv(edmData, IS_TEST);
            EdmHelper.querySOAToken(context, edmData);
        }
    }

    /**
     * 断点续传
     *
     * @param context       应用 applicationContext
     * @param file          上传文件
     * @param fileName      上传文件名
     * @param fileCrcValue  上传文件的crc值(可以为null)
     * @param chunkId       续传文件id（可为null）
     * @param startPos      续传文件开始点 （0 开始）
     * @param tag           上传标识
     * @param callback      回调接口
     * @throws Exception
     */
    public static void edmSegmentUploadFile(Context context,
                                            File file,
                                            String fileName,
                                            String fileCrcValue,
                                            String chunkId,
                                            long startPos,
                                            String tag,
                                            EdmResultCallback callback) throws Exception {
        // Builds a segmented upload that can resume: chunkId and startPos describe where an
        // earlier attempt stopped.
        EdmData envData = new EdmData();

        envData.setTag(tag);
        envData.setResultCallback(callback);

        envData.setFile(file);
        if (!TextUtils.isEmpty(fileName)) {
            envData.setFileName(fileName);
        } else {
            // The name comes from the stored file, so file must be non-null here and on the length
            // read below.
            envData.setFileName(envData.getFile().getName());
        }

        envData.setFileLength(envData.getFile().length());
        // A supplied CRC skips the checksum pass. Otherwise FileUtils computes a CRC32 over the
        // whole file on the calling thread before any request starts, and the elapsed milliseconds
        // are logged.
        if (!TextUtils.isEmpty(fileCrcValue)) {
            envData.setFileCrcValue(fileCrcValue);
        } else {
            long start = System.currentTimeMillis();
            envData.setFileCrcValue(FileUtils.getCheckSumCRC32(envData.getFile()));
            long end = System.currentTimeMillis();
            long time = end - start;
            Log.e("mytime: File CRC: use time=" + time + ",endTime=" + end + ",startTime=" + start);
        }
        envData.setEnableChunk(true);
        // The upload resumes only when a chunkId is given, and then startPos becomes the offset.
        // Without a chunkId, startPos is ignored and the offset is forced to 0, so (null, 1600000)
        // starts from byte 0.
        if (!TextUtils.isEmpty(chunkId)) {
            envData.setChunkId(chunkId);
            envData.setChunkOffset(startPos);
        } else {
            envData.setChunkOffset(0L);
        }

        // Task type SEGMENT_UPLOAD and upload type SEGMENT, the string "10", are set together for
        // every chunked upload in this class.
        envData.setTaskType(EDM_TASK.SEGMENT_UPLOAD);
        envData.setUploadType(UPLOAD_TYPE.SEGMENT);

        String imei = PhoneUtils.getIMEI(context);
        envData.setImei(imei);
        // Chunks are requested at SEGMENT_SIZE, 800000 bytes. If chunks are cut at this length, a
        // 2,000,000-byte file takes three of 800000, 800000 and 400000 bytes.
        envData.setChunkLength(SEGMENT_SIZE);//段文件可以设置的大一点儿 800KB

        long lastTime = System.currentTimeMillis(); //记录进行续传时的时间

        envData.setLastTime(lastTime);

        EdmHelper.setEnv(envData, IS_TEST);
        EdmHelper.querySOAToken(context, envData);
    }

    /**
     * 分段上传
     *
     * @param edmData
     * @param edmResultCallback
     * @throws Exception
     */
    public static void edmSegmentUploadFile(EdmData edmData, EdmResultCallback edmResultCallback) throws Exception {
        // Completes a caller-built EdmData. It forces chunking, the segmented task and upload
        // types and the 800000-byte chunk length, overwriting any values already there. File,
        // offset, chunkId, CRC and IMEI stay as the caller set them. Unlike the Context overload
        // there is no null check, so a null edmData throws NullPointerException on the first line.
        edmData.setResultCallback(edmResultCallback);
        edmData.setEnableChunk(true);
        edmData.setTaskType(EDM_TASK.SEGMENT_UPLOAD);
        edmData.setUploadType(UPLOAD_TYPE.SEGMENT);
        edmData.setChunkLength(SEGMENT_SIZE);
        EdmHelper.setEnv(edmData, IS_TEST);
        EdmHelper.querySOAToken(edmData);
    }

    /**
     * 接口用户名密码登陆，有网络仅涉及后进行断点续传，不定义网络状态
     *
     * @param userName          用户名
     * @param password          密码
     * @param imei              手机IMEI
     * @param file              上传文件
     * @param fileName          上传文件名
     * @param fileCrcValue      上传文件的crc值(可以为null)
     * @param chunkId           续传文件id（可为null）
     * @param startPos          续传文件开始点 （0 开始）
     * @param tag               上传标识
     * @param edmResultCallback 回调接口
     * @throws Exception
     */
    public static void edmSegmentUploadFile(String userName,
                                            String password,
                                            String imei,
                                            File file,
                                            String fileName,
                                            String fileCrcValue,
                                            String chunkId,
                                            long startPos,
                                            String tag,
                                            EdmResultCallback edmResultCallback) throws Exception {
        // Same request as the Context resume overload, but the user name and password are stored
        // on the data and the IMEI comes from the caller. No Context is needed, and the
        // single-argument querySOAToken is used.
        EdmData edmData = new EdmData();
        edmData.setTag(tag);
        edmData.setUserName(userName);
        edmData.setPassword(password);
        edmData.setResultCallback(edmResultCallback);

        edmData.setFile(file);
        if (!TextUtils.isEmpty(fileName)) {
            edmData.setFileName(fileName);
        } else {
            edmData.setFileName(edmData.getFile().getName());
        }

        edmData.setFileLength(edmData.getFile().length());
        if (!TextUtils.isEmpty(fileCrcValue)) {
            edmData.setFileCrcValue(fileCrcValue);
        } else {
            long start = System.currentTimeMillis();
            edmData.setFileCrcValue(FileUtils.getCheckSumCRC32(edmData.getFile()));
            long end = System.currentTimeMillis();
            long time = end - start;
            Log.e("mytime: File CRC: use time=" + time + ",endTime=" + end + ",startTime=" + start);
        }
        edmData.setEnableChunk(true);
        // Here startPos is applied even without a chunkId, unlike the Context overload, which
        // resets the offset to 0. So (null, 1600000) sets offset 1600000 on this path.
        if (!TextUtils.isEmpty(chunkId)) {
            edmData.setChunkId(chunkId);
        }
        edmData.setChunkOffset(startPos);

        edmData.setTaskType(EDM_TASK.SEGMENT_UPLOAD);
        edmData.setUploadType(UPLOAD_TYPE.SEGMENT);

        edmData.setImei(imei);
        edmData.setChunkLength(SEGMENT_SIZE);//段文件可以设置的大一点儿 800KB

        long lastTime = System.currentTimeMillis(); //记录进行续传时的时间

        edmData.setLastTime(lastTime);

        EdmHelper.setEnv(edmData, IS_TEST);
        EdmHelper.querySOAToken(edmData);
    }

    /**
     * edm上传
     *
     * @param context           application 全局上下文 APP 必传
     * @param file              上传的文件
     * @param edmResultCallback 上传回调
     * @throws Exception
     */
    public static void edmUploadFile(final Context context, File file,
                                     EdmResultCallback edmResultCallback)
            throws Exception {
        // Unlike the four-argument upload, no tag or file name is set here; both keep whatever
        // EdmData holds by default.
        EdmData data = new EdmData();

        data.setTaskType(EDM_TASK.UPLOAD); // 非分段上传
        data.setResultCallback(edmResultCallback);
        data.setFile(file);
        String imei = PhoneUtils.getIMEI(context);
        data.setImei(imei);
        EdmHelper.setEnv(data, IS_TEST);
        EdmHelper.querySOAToken(context, data);
    }

    /**
     * edm 下载
     *
     * @param context           application 全局上下文 APP 必传
     * @param docId             文件ID
     * @param edmResultCallback 下载回调
     * @throws Exception
     */
    public static void edmDownloadFile(Context context, String docId,
                                                            EdmResultCallback edmResultCallback)
            throws Exception {
        EdmData data = new EdmData();

        data.setTaskType(EDM_TASK.DOWNLOAD);
        data.setResultCallback(edmResultCallback);
        data.setDocId(docId);
        // 未指定下载目录，保存到应用自己的目录
        data.setDownloadFilePath(context.getFilesDir().getPath());
        String imei = PhoneUtils.getIMEI(context);
        data.setImei(imei);
        EdmHelper.setEnv(data, IS_TEST);
        EdmHelper.querySOAToken(context, data);
    }

    /**
     * 下载缩略图
     *
     * @param context           application 全局上下文 APP 必传
     * @param docId             文件ID
     * @param thumbFilePath     缩略图路径
     * @param edmResultCallback 下载回调
     * @throws Exception
     */
    public static void edmDownloadThumb(Context context, String docId, String thumbFilePath,
                                                             EdmResultCallback edmResultCallback)
            throws Exception {
        EdmData data = new EdmData();

        data.setTaskType(EDM_TASK.THUMB_DOWNLOAD);
        data.setResultCallback(edmResultCallback);
        data.setDocId(docId);
        // The thumbnail file name is the docId plus the .jpg suffix, so docId "123" is named
        // "123.jpg" inside thumbFilePath.
        data.setFileName(docId + THUMBNAIL_SUFFIX);
        data.setDownloadFilePath(thumbFilePath);
        String imei = PhoneUtils.getIMEI(context);
        data.setImei(imei);
        EdmHelper.setEnv(data, IS_TEST);
        EdmHelper.querySOAToken(context, data);
    }

    /**
     * Credential variant of the thumbnail download. It fills the same fields, but the user name,
     * password and IMEI come from the caller, and the single-argument querySOAToken is used.
     */
    public static void edmDownloadThumb(String userName,
                                        String password,
                                        String phoneImei,
                                        String docId,
                                        String thumbFilePath,
                                        EdmResultCallback edmResultCallback)
            throws Exception {
        EdmData data = new EdmData();
        data.setUserName(userName);
        data.setPassword(password);
        data.setTaskType(EDM_TASK.THUMB_DOWNLOAD);
        data.setResultCallback(edmResultCallback);
        data.setDocId(docId);
        data.setFileName(docId + THUMBNAIL_SUFFIX);
        data.setDownloadFilePath(thumbFilePath);
        data.setImei(phoneImei);
        EdmHelper.setEnv(data, IS_TEST);
        EdmHelper.querySOAToken(data);
    }


    /**
     * edm 下载URL 回调$ 同步请求，EDM_OBJ 内EDM数据
     *
     * @param context           application 全局上下文 APP 必传
     * @param docId             文件ID
     * @param edmResultCallback 回调
     * @throws Exception
     */
    public static void edmGetDownloadUrl(final Context context, final String docId, final EdmResultCallback edmResultCallback) throws Exception {
        EdmData edmData = new EdmData();
        // With no separate tag, the docId doubles as the tag, so edmCancelRequest(docId) forwards
        // this request's key. Two calls for the same document therefore carry the same tag.
        edmData.setTag(docId);
        // No download path or file name is set for DOWNLOAD_URL, unlike DOWNLOAD and
        // THUMB_DOWNLOAD.
        edmData.setTaskType(EDM_TASK.DOWNLOAD_URL);
        edmData.setResultCallback(edmResultCallback);
        edmData.setDocId(docId);
        String imei = PhoneUtils.getIMEI(context);
        edmData.setImei(imei);
        EdmHelper.setEnv(edmData, IS_TEST);
        EdmHelper.querySOAToken(context, edmData);
    }


    /**
     * edm 下载URL 回调$ 同步请求，EDM_OBJ 内EDM数据
     *
     * @param context           application 全局上下文 APP 必传
     * @param docId             文件ID
     * @param tag               唯一标示
     * @param edmResultCallback 回调
     * @throws Exception
     */
    public static void edmGetDownloadUrl(final Context context, final String docId, final String tag, final EdmResultCallback edmResultCallback) throws Exception {
        EdmData edmData = new EdmData();
        // A caller-chosen tag replaces the docId that the three-argument overload uses as its tag.
        edmData.setTag(tag);
        edmData.setTaskType(EDM_TASK.DOWNLOAD_URL);
        edmData.setResultCallback(edmResultCallback);
        edmData.setDocId(docId);
        String imei = PhoneUtils.getIMEI(context);
        edmData.setImei(imei);
        EdmHelper.setEnv(edmData, IS_TEST);
        EdmHelper.querySOAToken(context, edmData);
    }

    /**
     * Credential variant of the tagged download-URL request. The user name, password and IMEI come
     * from the caller instead of a Context.
     */
    public static void edmGetDownloadUrl(final String userName,
                                         final String password,
                                         final String imei,
                                         final String docId,
                                         final String tag,
                                         final EdmResultCallback edmResultCallback)
            throws Exception {
        EdmData edmData = new EdmData();
        edmData.setTag(tag);
        edmData.setUserName(userName);
        edmData.setPassword(password);
        edmData.setTaskType(EDM_TASK.DOWNLOAD_URL);
        edmData.setResultCallback(edmResultCallback);
        edmData.setDocId(docId);
        edmData.setImei(imei);
        EdmHelper.setEnv(edmData, IS_TEST);
        EdmHelper.querySOAToken(edmData);
    }


    /**
     * edm 下载缩略图URL 回调$ 同步请求，EDM_OBJ 内EDM数据
     *
     * @param context           application 全局上下文 APP 必传
     * @param docId             原文件存储到EDM的docId
     * @param tag               下载的缩略图的唯一标识
     * @param edmResultCallback 下载回调
     * @throws Exception
     */
    public static void edmGetThumbDownloadUrl(Context context, final String docId, final String tag, EdmResultCallback edmResultCallback) throws Exception {
        // The docId is the original file's id, while the tag is chosen separately for the
        // thumbnail request. Neither a download path nor a file name is set.
        EdmData edmData = new EdmData();
        edmData.setTag(tag);
        edmData.setTaskType(EDM_TASK.THUMB_DOWNLOAD_URL);
        edmData.setResultCallback(edmResultCallback);
        edmData.setDocId(docId);
        String imei = PhoneUtils.getIMEI(context);
        edmData.setImei(imei);
        EdmHelper.setEnv(edmData, IS_TEST);
        EdmHelper.querySOAToken(context, edmData);
    }

    /**
     * edm 在线查看
     *
     * @param context           application 全局上下文 APP 必传
     * @param docId             原文件存储到EDM的docId
     * @param edmResultCallback 下载回调
     * @throws Exception
     */
    public static void edmPreview(Context context, String docId,
                                                   EdmResultCallback edmResultCallback) throws Exception {
        EdmData edmData = new EdmData();

        // Preview sets no tag, so it carries no caller-chosen key for edmCancelRequest.
        edmData.setTaskType(EDM_TASK.PREVIEW);
        edmData.setResultCallback(edmResultCallback);
        edmData.setDocId(docId);
        String imei = PhoneUtils.getIMEI(context);
        edmData.setImei(imei);
        EdmHelper.setEnv(edmData, IS_TEST);
        EdmHelper.querySOAToken(context, edmData);
    }

    /**
     * 根据TAG 取消对应的网络请求
     *
     * @param tag
     */
    public static void edmCancelRequest(String tag) {
        // Null or empty tags stop here, so EdmHelper.edmCancelRequest only ever receives a
        // non-empty tag.
        if (!TextUtils.isEmpty(tag)) {
            EdmHelper.edmCancelRequest(tag);
        }
    }


}
