/*
 * Observable model for one project template, filled from server JSON by TaskModelListJson and read
 * by data-bound views. setModelName and setLastOne notify observers when called. The id, owner and
 * remark setters only store the value, so a bound view sees those changes only when it rebinds or
 * another notification fires.
 */
package com.huawei.honorcircle.page.model.taskmodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

/**
 * @ClassName TaskModelData.java
 * @Description Data的实体类，一个项目模板所包含的信息
 */
public class TaskModelData extends BaseObservable{

    private String modelName;
    // 模板ID
    private String modelId;
    // 模板创建人ID
    private String modelOwnerId;
    // 模板创建人name
    private String modelOwnerName;
    // 描述
    private String modelRemark;

    /**
     * 判断是否是最后一个
     */
    private boolean isLastOne = false;

    public boolean isLastOne() {
        return isLastOne;
    }

    @Bindable
    public void setLastOne(boolean lastOne) {
        isLastOne = lastOne;
        // Notifies with id 30, the same id that setLastOne in TaskPropertyData uses.
        notifyPropertyChanged(30);
    }

    @Bindable
    public String getModelName() {
        return modelName;
    }

    @Bindable
    public void setModelName(String modelName) {
        this.modelName = modelName;
        notifyPropertyChanged(39);
    }

    @Bindable
    public String getModelId() {
        return modelId;
    }

    @Bindable
    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    @Bindable
    public String getModelOwnerId() {
        return modelOwnerId;
    }

    @Bindable
    public void setModelOwnerId(String modelOwnerId) {
        this.modelOwnerId = modelOwnerId;
    }

    @Bindable
    public String getModelOwnerName() {
        return modelOwnerName;
    }

    @Bindable
    public void setModelOwnerName(String modelOwnerName) {
        this.modelOwnerName = modelOwnerName;
    }

    @Bindable
    public String getModelRemark() {
        return modelRemark;
    }

    @Bindable
    public void setModelRemark(String modelRemark) {
        this.modelRemark = modelRemark;
    }
}
