/*
 * A holder for one task status row: its status text, update time, operator and a last-row flag.
 * Although it extends BaseObservable, no setter notifies, so bound views see changes only when
 * they rebind.
 */
package com.huawei.honorcircle.page.model.taskdetail;

import android.databinding.BaseObservable;

public class TaskStatusData extends BaseObservable {
    private String taskStatusContent ;
    private String updataTime ;

    private boolean isLastOne = false;

    private String operateMan;//操作人

    public String getTaskStatusContent() {
        return taskStatusContent;
    }

    public String getUpdataTime() {
        return updataTime;
    }

    public void setUpdataTime(String updataTime) {
        this.updataTime = updataTime;
    }

    public void setTaskStatusContent(String taskStatusContent) {
        this.taskStatusContent = taskStatusContent;
    }


    public void setLastOne(boolean lastOne) {
        isLastOne = lastOne;
    }

    public boolean isLastOne() {
        return isLastOne;
    }

    public void setOperateMan(String operateMan) {
        this.operateMan = operateMan;
    }

    public String getOperateMan() {
        return operateMan;
    }
}
