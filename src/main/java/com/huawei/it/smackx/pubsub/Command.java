/*
 * Carries one menu command as plain fields with getters and setters. Request and reply fields live
 * on the same object, so one instance can be filled for the request and then completed with the
 * reply.
 */
package com.huawei.it.smackx.pubsub;

import java.io.Serializable;

/**
 * 公众号菜单命令：请求时带 node、code、text、manual，应答时另有 error、content。
 * Serializable，因为它随 CommandResult 经 AIDL 回调送到 SDK。
 */
public class Command implements Serializable {
    /**
     * Explicit serialVersionUID: changing it makes instances written with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 2260463383725410633L;

    private String node;

    private String code;

    private String text;

    /**
     * Primitive, so it starts false, while the string fields start null.
     */
    private boolean manual;

    private String error;

    private String content;

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isManual() {
        return manual;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Lists every field, including error and content, which stay null until set.
        return "Command [node=" + node + ", code=" + code + ", text=" + text + ", manual=" + manual
                + ", error=" + error + ", content=" + content + "]";
    }
}
