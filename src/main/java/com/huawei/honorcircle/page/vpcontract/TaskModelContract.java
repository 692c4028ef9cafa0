/*
 * Contract for choosing a task model: the presenter adds a TaskModelData and looks up data from a
 * string-to-string HashMap, returning Object, while the view declares backToNewTaskBuildFragment
 * taking a TaskModelData.
 */
package com.huawei.honorcircle.page.vpcontract;

import com.huawei.honorcircle.page.base.BasePresenter;
import com.huawei.honorcircle.page.base.BaseView;
import com.huawei.honorcircle.page.model.taskmodel.TaskModelData;

import java.util.HashMap;

public interface TaskModelContract {

    interface Presenter extends BasePresenter {
        void addTaskModel(TaskModelData taskModelData);

        Object getActionDatas(HashMap<String, String> data);
    }

    interface View extends BaseView<Presenter> {
        void backToNewTaskBuildFragment(TaskModelData data);
    }
}
