/*
 * Describes a failed EDM step with an error code and message, the chunk id, chunk offset and tag
 * that identify where the failure happened, and the file CRC value. It implements Serializable.
 */
package com.huawei.honorcircle.edmlibrary.model;

import java.io.Serializable;

/**
 * EDM参数返回结果
 */
public class EdmErrorData implements Serializable {
    /**
     *  EDM的文件校验值
     */
    private String fileCrcValue;

    private int errorCode;

    private String errorMsg;

    private String chunkId;

    private long chunkOffset;

    private String tag;

    /**
     * Leaves errorCode at 0 and fileCrcValue null; set them through their setters when needed.
     */
    public EdmErrorData(String errorMsg, String chunkId, long chunkOffset, String tag) {
        this.errorMsg = errorMsg;
        this.chunkId = chunkId;
        this.chunkOffset = chunkOffset;
        this.tag = tag;
    }

    /**
     * Every field keeps its Java default (null or 0) until a setter is called.
     */
    public EdmErrorData() {

    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getChunkId() {
        return chunkId;
    }

    public void setChunkId(String chunkId) {
        this.chunkId = chunkId;
    }

    public long getChunkOffset() {
        return chunkOffset;
    }

    public void setChunkOffset(long chunkOffset) {
        this.chunkOffset = chunkOffset;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFileCrcValue() {
        return fileCrcValue;
    }

    public void setFileCrcValue(String fileCRCValue) {
        this.fileCrcValue = fileCRCValue;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
