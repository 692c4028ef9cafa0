/*
 * Contract for task materials: the presenter handles open and update clicks on a TaskMaterialData
 * item, and the view declares openMaterial taking the same data type.
 */
package com.huawei.honorcircle.page.vpcontract;

import com.huawei.honorcircle.page.base.BasePresenter;
import com.huawei.honorcircle.page.base.BaseView;
import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;

public interface TaskMaterialContract {
    interface Presenter extends BasePresenter {
        /**
         * The status codes 0 to 2 and the delete and normal flags 1 and 0 overlap in value, so the
         * two sets cannot be told apart by value alone.
         */
        int NORMAL_STATUS = 0;
        int EDIT_STATUS = 1;
        int MATERIAL_OPEN = 2;
        int TASK_DELETE_MATERIAL_FLAG = 1;
        int TASK_NORMAL_MATERIAL_FLAG = 0;

        void onItemMaterialClick(TaskMaterialData data);

        void onItemMaterialUpdateClick(TaskMaterialData data);
    }

    interface View extends BaseView<Presenter> {

        void openMaterial(TaskMaterialData data);
    }
}
