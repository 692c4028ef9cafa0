/*
 * Contract for the focused-task list. The presenter receives item taps together with a
 * TaskManagerTreeUpdateListener, and long presses together with the item position. The view
 * declares a long-press handler and a detail navigation method that take the same argument pairs.
 */
package com.huawei.honorcircle.page.vpcontract;

import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeUpdateListener;
import com.huawei.honorcircle.page.base.BasePresenter;
import com.huawei.honorcircle.page.base.BaseView;

public interface SettingMyFocusContact {
    interface Presenter extends BasePresenter {
        /**
         * 处理item点击事件
         *
         * @param task     被点击的item所对应的交互数据
         * @param listener 回调接口
         */
        void onItemTaskClick(TaskData task, TaskManagerTreeUpdateListener listener);

        /**
         * 处理item长按事件
         *
         * @param task             被长按的item所对应的交互数据
         * @param taskItemPosition 被长按的item所对应的位置
         */
        void onItemLongClick(TaskData task, int taskItemPosition);

    }

    /**
     * goToTaskDetailFragment has the same TaskData and listener parameters as the presenter's
     * onItemTaskClick, so a presenter can pass a tap's arguments on unchanged.
     */
    interface View extends BaseView<Presenter> {
        /**
         * 处理View层对item的长按监听事件
         *
         * @param task             该item为叶子,所对应的交互数据
         * @param taskItemPosition 被点击的item所对应的位置
         */
        void onItemLongClickListener(TaskData task, int taskItemPosition);

        /**
         * item点击后跳转到任务详情界面
         */
        void goToTaskDetailFragment(TaskData task, TaskManagerTreeUpdateListener listener);


    }
}
