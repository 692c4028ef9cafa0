/*
 * Receives a queued material item once the upload manager promotes it from the waiting list.
 */
package com.huawei.honorcircle.page.model.download;

import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;

public interface IUploadCallBack {
    void uploadCallBack(TaskMaterialData tm);
}
