/*
 * Contract for a task's child list. The presenter handles item taps and check toggles on TaskData,
 * and posts a request built from a string parameter map plus an int identifying the interface. The
 * view declares checkTaskItem and goToTaskDetailFragment, each taking a TaskData.
 */
package com.huawei.honorcircle.page.vpcontract;

import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.base.BasePresenter;
import com.huawei.honorcircle.page.base.BaseView;

import java.util.Map;

public interface TaskChildContract {
    interface Presenter extends BasePresenter {

        /**
         * 处理item点击事件
         *
         * @param task 被点击事件的item所对应的交互数据
         */
        void onItemTaskClick(TaskData task);


        /**
         * 处理item勾选事件
         *
         * @param data 被勾选的item所对应的交互数据
         */
        void onItemCheckedClick(TaskData data);

        /**
         * 拉取我的任务详情数据
         *
         * @param taskParams            请求拉取的参数
         * @param task_detail_get_child 请求的接口标志符,对应的子任务
         */
        void postActionDatas(Map<String, String> taskParams, int task_detail_get_child);
    }

    interface View extends BaseView<Presenter> {
        void checkTaskItem(TaskData task);

        void goToTaskDetailFragment(TaskData task);
    }
}
