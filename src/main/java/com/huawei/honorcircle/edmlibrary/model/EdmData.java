/*
 * Carries every parameter an EDM task needs in one mutable object: tokens and the secret key,
 * endpoint URLs, the file with its length and CRC, chunk positions for chunked uploads, download
 * progress, and the callback that receives results. Almost every field is set and read through
 * plain accessors, with two exceptions. getImei substitutes a fixed default when no IMEI is
 * stored. isNeedRefreshSOAToken combines a stored flag with a 20-minute age check against
 * getSoaTokenTime. The class uses no locking.
 */
package com.huawei.honorcircle.edmlibrary.model;

import android.text.TextUtils;

import com.huawei.honorcircle.edmlibrary.callback.EdmResultCallback;

import java.io.File;

/**
 * EDM完成具体任务时需要的参数
 */
public class EdmData {
    /**
     * EdmAuthToken
     */
    private String edmAuthToken;

    /**
     *  UserAuthToken:令牌(用户会话)
     */
    private String userAuthToken;

    /**
     * SOAToken:用户身份认证令牌
     */
    private String SOAToken;

    /**
     * SecretKey: EDM服务的密钥
     */
    private String secretKey;

    private String cookie;

    /**
     * Kept as a long, separate from file; nothing here derives it from file.length(), so the two
     * can disagree unless the caller keeps them in step.
     */
    private long fileLength;

    private File file;

    private String result;

    private String docId;

    /**
     * Public as well as exposed through getResultCallback and setResultCallback, so it can be read
     * or replaced directly without the accessors.
     */
    public EdmResultCallback resultCallback;

    private int taskType;

    private String fileCrcValue;

    private String imei;

    private long chunkLength;

    private String chunkId;

    private String uploadType;

    /**
     * Starts false explicitly; fields with no initializer take the Java defaults (0, false, null).
     */
    private boolean lastChunkUpload = false;

    private boolean enableChunk;

    private long startPosition;

    private long endPosition;

    private long chunkOffset;

    private String edmAuthUrl;

    private String edmUploadUrl;

    private String edmDownloadUrl;

    private String edmPreviewUrl;

    private String soaTokenUrl;

    private String hwUniportalLoginUrl;

    /**
     * Returned by getImei whenever no IMEI, or an empty one, has been set.
     */
    private static final String DEFAULT_IMEI = "555558888866666";

    private String tag;

    private String fileName;

    private long lastTime;

    private String downloadFilePath;

    /**
     * Stored as an int, unlike the long fileLength and chunk positions, so it holds at most
     * Integer.MAX_VALUE bytes.
     */
    private int downloadedBytes;

    /**
     * Explicit refresh request; isNeedRefreshSOAToken also reports true when this is false but
     * getSoaTokenTime is older than SOA_TOKEN_ALIVE_TIME.
     */
    private boolean isNeedRefreshSOAToken;

    /**
     * Wall-clock milliseconds compared with System.currentTimeMillis(); it defaults to 0, so until
     * it is set, isNeedRefreshSOAToken reports true.
     */
    private long getSoaTokenTime;

    /**
     * 20 × 60 × 1000 = 1,200,000 ms, that is 20 minutes; the product fits in an int before it is
     * widened to long.
     */
    private static final long SOA_TOKEN_ALIVE_TIME = 20 * 60 * 1000;

    private String userName;

    private String password;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public EdmResultCallback getResultCallback() {
        return resultCallback;
    }

    public void setResultCallback(EdmResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public String getSOAToken() {
        return SOAToken;
    }

    public void setSOAToken(String SOAToken) {
        this.SOAToken = SOAToken;
    }

    public String getUserAuthToken() {
        return userAuthToken;
    }

    public void setUserAuthToken(String userAuthToken) {
        this.userAuthToken = userAuthToken;
    }

    public String getEdmAuthToken() {
        return edmAuthToken;
    }

    public void setEdmAuthToken(String edmAuthToken) {
        this.edmAuthToken = edmAuthToken;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so this getter never returns null or an
     * empty string, while setImei still stores whatever is passed.
     */
    public String getImei() {
        return !TextUtils.isEmpty(imei) ? imei : DEFAULT_IMEI;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public long getChunkLength() {
        return chunkLength;
    }

    public void setChunkLength(long chunkLength) {
        this.chunkLength = chunkLength;
    }

    public String getChunkId() {
        return chunkId;
    }

    public void setChunkId(String chunkId) {
        this.chunkId = chunkId;
    }

    public String getFileCrcValue() {
        return fileCrcValue;
    }

    public void setFileCrcValue(String fileCrcValue) {
        this.fileCrcValue = fileCrcValue;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getUploadType() {
        return uploadType;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public boolean isLastChunkUpload() {
        return lastChunkUpload;
    }

    public void setLastChunkUpload(boolean lastChunkUpload) {
        this.lastChunkUpload = lastChunkUpload;
    }

    public boolean isEnableChunk() {
        return enableChunk;
    }

    public void setEnableChunk(boolean enableChunk) {
        this.enableChunk = enableChunk;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public long getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
    }

    public long getChunkOffset() {
        return chunkOffset;
    }

    public void setChunkOffset(long chunkOffset) {
        this.chunkOffset = chunkOffset;
    }

    public String getEdmAuthUrl() {
        return edmAuthUrl;
    }

    public void setEdmAuthUrl(String edmAuthUrl) {
        this.edmAuthUrl = edmAuthUrl;
    }

    public String getEdmUploadUrl() {
        return edmUploadUrl;
    }

    public void setEdmUploadUrl(String edmUploadUrl) {
        this.edmUploadUrl = edmUploadUrl;
    }

    public String getEdmDownloadUrl() {
        return edmDownloadUrl;
    }

    public void setEdmDownloadUrl(String edmDownloadUrl) {
        this.edmDownloadUrl = edmDownloadUrl;
    }

    public String getEdmPreviewUrl() {
        return edmPreviewUrl;
    }

    public void setEdmPreviewUrl(String edmPreviewUrl) {
        this.edmPreviewUrl = edmPreviewUrl;
    }

    public String getSoaTokenUrl() {
        return soaTokenUrl;
    }

    public void setSoaTokenUrl(String soaTokenUrl) {
        this.soaTokenUrl = soaTokenUrl;
    }

    public String getHwUniportalLoginUrl() {
        return hwUniportalLoginUrl;
    }

    public void setHwUniportalLoginUrl(String hwUniportalLoginUrl) {
        this.hwUniportalLoginUrl = hwUniportalLoginUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getDownloadedBytes() {
        return downloadedBytes;
    }

    /**
     * The argument replaces the stored total rather than adding to it.
     */
    public void setDownloadedBytes(int length) {
        this.downloadedBytes = length;
    }

    public boolean isNeedRefreshSOAToken() {
        // The result is true when the stored flag is set, or else depends on the time elapsed since
        // getSoaTokenTime, measured on the wall clock, so a clock change shifts it.
        long nowTime = System.currentTimeMillis();
        // Example: after setGetSoaTokenTime(T), a call at T + 1,200,000 ms returns false because
        // the difference is not greater than the limit, while a call at T + 1,200,001 ms returns
        // true. The stored flag is not cleared here, so once it is set the result stays true until
        // setNeedRefreshSOAToken(false) is called.
        return isNeedRefreshSOAToken || nowTime - getSoaTokenTime > SOA_TOKEN_ALIVE_TIME;
    }

    public void setNeedRefreshSOAToken(boolean needRefreshSOAToken) {
        isNeedRefreshSOAToken = needRefreshSOAToken;
    }

    public long getGetSoaTokenTime() {
        return getSoaTokenTime;
    }

    /**
     * Must use the same wall-clock millisecond units as System.currentTimeMillis() for the age
     * check in isNeedRefreshSOAToken to give the right result.
     */
    public void setGetSoaTokenTime(long getSoaTokenTime) {
        this.getSoaTokenTime = getSoaTokenTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public String getDownloadFilePath() {
        return downloadFilePath;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }

    public void setLastTime(long lastTime) {

        this.lastTime = lastTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
