/*
 * Holds one remark entry of a task for a bound list, covering its text, first and last position
 * flags and an edit-mode flag. Content, last and first setters notify bound views with literal
 * ids.
 */
package com.huawei.honorcircle.page.model.taskdetail;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

public class TaskRemarkData extends BaseObservable {

    @Bindable
    private String remarkContent ;
    @Bindable
    private boolean isLastOne = false;
    private boolean isFirst = false;

    //是否编辑模式
    private boolean isEditStatus;


    @Bindable
    public String getRemarkContent() {
        return remarkContent;
    }

    @Bindable
    public void setRemarkContent(String remarkContent) {
        this.remarkContent = remarkContent;

        notifyPropertyChanged(66);
    }

    @Bindable
    public void setLastOne(boolean lastOne) {
        isLastOne = lastOne;

        notifyPropertyChanged(27);
    }

    @Bindable
    public boolean isLastOne() {
        return isLastOne;
    }

    @Bindable
    public boolean isFirst() {
        return isFirst;
    }


    @Bindable
    public void setFirst(boolean first) {
        isFirst = first;

        notifyPropertyChanged(25);
    }

    @Bindable
    public boolean isEditStatus() {
        return isEditStatus;
    }

    @Bindable
    public void setEditStatus(boolean editStatus) {
        // Raises no notification, so bound views see a new edit state only when they re-read it.
        isEditStatus = editStatus;
    }
}
