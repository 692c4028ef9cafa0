/*
 * Holds the name, code, handler display name and id of one process node as plain fields with
 * getters and setters. It extends BaseObservable, but none of its setters fire change
 * notifications.
 */
package com.huawei.honorcircle.page.model.taskdetail;

import android.databinding.BaseObservable;

public class ProcessNodeData extends BaseObservable {

    private String processNodeName;

    private String processNodeCode;

    private String handlerDisplayName;

    /**
     * Like the other three fields, this starts null, and its getter returns null until the
     * matching setter is called.
     */
    private String processNodeId;

    public String getProcessNodeName() {
        return processNodeName;
    }

    public void setProcessNodeName(String processNodeName) {
        this.processNodeName = processNodeName;
    }

    public String getProcessNodeCode() {
        return processNodeCode;
    }

    public void setProcessNodeCode(String processNodeCode) {
        this.processNodeCode = processNodeCode;
    }

    public String getHandlerDisplayName() {
        return handlerDisplayName;
    }

    public void setHandlerDisplayName(String handlerDisplayName) {
        this.handlerDisplayName = handlerDisplayName;
    }

    public String getProcessNodeId() {
        return processNodeId;
    }

    public void setProcessNodeId(String processNodeId) {
        this.processNodeId = processNodeId;
    }
}
