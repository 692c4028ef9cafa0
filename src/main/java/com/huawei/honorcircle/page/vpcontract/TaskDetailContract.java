/*
 * Contract for the task detail screen. The presenter handles start and end time clicks, navigation
 * flags, status updates and remark clicks, and offers two postActionDatas overloads. The view
 * declares refresh methods for task data, dynamic statuses, remarks, bottom-button state and focus
 * state, plus navigation. Presenter constants encode navigation targets, time pickers,
 * bottom-button modes, accept, reject and finish actions, and request types.
 */
package com.huawei.honorcircle.page.vpcontract;

import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.base.BasePresenter;
import com.huawei.honorcircle.page.base.BaseView;
import com.huawei.honorcircle.page.model.taskdetail.TaskRemarkData;
import com.huawei.honorcircle.page.model.taskdetail.TaskStatusData;

import java.util.List;
import java.util.Map;

public interface TaskDetailContract {
    interface Presenter extends BasePresenter {
        /**
         * The TASKDETAIL_GOTO_ codes together cover 1 to 18 except 5, with no value repeated among
         * them, so each code names a single target.
         */
        int TASKDETAIL_GOTO_CHECKMEMBERLIST = 1;
        int TASKDETAIL_GOTO_RESPONSIBILITYMEMBERLIST = 2;
        int TASKDETAIL_GOTO_ACCEPTMEMBERLIST = 3;
        int TASKDETAIL_GOTO_ACTORMEMBERLIST = 9;
        int TASKDETAIL_GOTO_RECHECKMEMBERLIST = 4;
        int TASKDETAIL_GOTO_TASKMATERIALFRAGMENT = 14;
        int TASKDETAIL_GOTO_RELATIVEFRAGMENT = 13;
        int TASKDETAIL_GOTO_CHANGHANDLER = 16;
        /**
         * The time-choose codes 1 and 2 reuse the values of the first two GOTO codes, so a flag's
         * meaning depends on which method receives it.
         */
        int TASKDETAIL_CHOOSE_STARTTIME = 1;
        int TASKDETAIL_CHOOSE_ENDTIME = 2;
        int TASKDETAIL_GOTO_RESULTREQUESTFRAGMENT = 10;
        /**
         * 对应其他fragment的相关交互操作
         */
        int TASKDETAIL_GOTO_TASKPROPERTYFRAGMENT = 11;
        int TASKDETAIL_GOTO_XSPEECHFRAGMENT_TASKNAME = 6;
        int TASKDETAIL_GOTO_XSPEECHFRAGMENT_CONTENT = 7;
        int TASKDETAIL_GOTO_XSPEECHFRAGMENT_FINISHKPI = 8;
        int TASKDETAIL_GOTO_CHILDFRAGMENT = 12;
        int TASKDETAIL_GOTO_REMARKFRAGMENT = 15;
        int TASKDETAIL_GOTO_TASKCOMMENT_ONE = 17;
        int TASKDETAIL_GOTO_TASKCOMMENT_TWO = 18;

        /**
         * The show-bottom-button modes 0 to 2 and the accept, reject and finish actions 0 to 2 use
         * the same values, and the normal status is also 0, so these sets cannot be told apart by
         * value alone.
         */
        int TASKDETAIL_NORMAL_STATUS = 0;
        int TASK_DETAIL_SHOW_NOBOTTOMBTN = 0;
        int TASK_DETAIL_SHOW_BOTTOMBTN_ACT_REJ = 1;
        int TASK_DETAIL_SHOW_BOTTOMBTN_FINISH = 2;
        int TASKDETAIL_ACCEPT_TASK = 0;
        int TASKDETAIL_REJECT_TASK = 1;
        int TASKDETAIL_FINISH_TASK = 2;
        /**
         * The request-type codes 1, 5, 6 and 7 do not repeat among themselves, so each names one
         * kind of request.
         */
        int TASKDETAIL_HTTP_POST_DYNAMIC_TASKSTATUS = 6;
        int TASKDETAIL_HTTP_POST_REMARK = 5;
        int TASKDETAIL_HTTP_POST_DETAIL = 1;
        int TASKDETAIL_HTTP_POST_FOCUS = 7;
        int NEWTASK_DETAIL_BACKBUNDLE_CODE = 10;
        /**
         * Only the start and finish statuses, 0 and 5, are named here; updateTaskStatus takes a
         * plain int status id.
         */
        int TASKDETAIL_STATUS_START = 0;
        int TASKDETAIL_STATUS_FINISH = 5;

        void onStartTimeClick();

        void onEndTimeClick();

        void goToOtherFragment(int fragment_flag);

        /**
         * 请求拉取我的任务详情数据
         *
         * @param taskParams            请求参数
         * @param task_detail_get_child 请求的接口标志符
         */
        void postActionDatas(Map<String, String> taskParams,
                             int task_detail_get_child);

        /**
         * 更新动态任务的任务状态
         *
         * @param statusId 需要更新到的状态
         */
        void updateTaskStatus(int statusId);

        /**
         * 点击备注的回调
         *
         * @param data 点击的备注对应的数据
         */
        void onItemRemarkClick(TaskRemarkData data);

        /**
         * 拉取我的任务详情数据
         *
         * @param taskParams               请求拉取的参数
         * @param task_detail_dynamic_Post 请求的接口标志符,对应的动态任务状态
         */
        void postActionDatas(Map<String, String> taskParams, int task_detail_dynamic_Post, TaskData task, boolean update, boolean needShowDialog);
    }

    interface View extends BaseView<Presenter> {

        void showTimeChooseView(int flag);

        /**
         * 刷新界面数据
         */
        void refreshTaskDetailData(TaskData data, boolean isRefreshChild);

        void goToOtherFragment(int flag);

        /**
         * 刷新界面动态数据任务状态
         */
        void refreshTaskDStatus(List<TaskStatusData> taskStatusDatas);

        void goToRemarkFragment(TaskRemarkData data);

        /**
         * 更新界面交互视图的状态
         */
        void refreshTaskDetailStatus(int taskdetailStatusShowBottombtnNobottombtn);

        /**
         * 刷新页面的备注信息
         */
        void refreshTaskRemarks(List<TaskRemarkData> datas);

        void refreshFocusStateChange(boolean state);

        /**
         * A no-argument overload sits beside the version that takes a TaskRemarkData, so the view
         * can open the remark screen without a selected remark.
         */
        void goToRemarkFragment();
    }
}
