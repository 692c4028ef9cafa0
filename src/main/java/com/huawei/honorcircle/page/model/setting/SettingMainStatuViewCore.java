/*
 * Binds the three task-status tiles and the project-list link in a settings header view. The
 * constructor finds the views and attaches one shared click listener, so the layout must contain
 * all four ids. Tapping a tile opens a SettingScreenResultFragment filtered to that status and
 * titled from a string resource; the link opens SettingMainProjectFragment. The counts arrive
 * later through setAllTaskStatusText, which SettingMainCore calls after its status request.
 */
package com.huawei.honorcircle.page.model.setting;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.fragment.SettingMainProjectFragment;
import com.huawei.honorcircle.page.fragment.SettingScreenResultFragment;
import com.huawei.honorcircle.page.model.entity.AllTaskStatuObject;
import com.huawei.immc.honor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置首页状态核心业务层Core
 */
public class SettingMainStatuViewCore {
    private View iView;

    // 执行中总计
    private View topStatuDoingView;

    private TextView topStatuDoingTexView;

    // 待验收
    private View topStatuPendAcceptanceView;

    private TextView topStatuPendAcceptanceTexView;

    // 待复测
    private View topStatuRetestView;

    private TextView topStatuRetestTexView;

    // 跳转到项目列表
    private View goToProjectListView;

    private Context context;

    /**
     * The view's context is cast to MainActivity on every navigation, so this view must live in
     * that activity.
     */
    public SettingMainStatuViewCore(View iView) {

        super();
        this.iView = iView;
        this.context = iView.getContext();
        // The onClickListener field initializer runs before this constructor body, so the listener
        // already exists when initListener attaches it.
        initView();
        initListener();
    }

    /*
     * 初始化View对象
     */
    private void initView() {
        topStatuDoingView = iView.findViewById(R.id.seting_task_statu_doing);

        topStatuPendAcceptanceView = iView.findViewById(R.id.seting_task_statu_pendacceptance);

        topStatuRetestView = iView.findViewById(R.id.seting_task_statu_pendretest);

        topStatuDoingTexView = (TextView) iView.findViewById(R.id.seting_task_statu_doing_tex);

        topStatuPendAcceptanceTexView =
                (TextView) iView.findViewById(R.id.seting_task_statu_pendacceptance_tex);

        topStatuRetestTexView = (TextView) iView.findViewById(R.id.seting_task_statu_pendretest_tex);

        goToProjectListView = iView.findViewById(R.id.goto_project_list_layout);

    }

    /*
     * 初始化监听器
     */
    private void initListener() {
        topStatuDoingView.setOnClickListener(onClickListener);
        topStatuPendAcceptanceView.setOnClickListener(onClickListener);
        topStatuRetestView.setOnClickListener(onClickListener);
        goToProjectListView.setOnClickListener(onClickListener);

    }

    /*
     * 监听器实例
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each tile passes its status constant and its localized title to the shared
            // navigation helper.
            switch (v.getId()) {

                case R.id.seting_task_statu_doing: {
                    replaceToTaskSearchResultFragment(TaskData.STATU_DOING, context
                            .getResources().getString(R.string.task_status_doing));
                }
                    break;

                case R.id.seting_task_statu_pendacceptance: {
                    replaceToTaskSearchResultFragment(TaskData.STATU_PENDING_ACCEPTANCE,
                            context.getResources()
                                    .getString(R.string.task_status_pending_acceptence));
                }
                    break;

                case R.id.seting_task_statu_pendretest: {
                    replaceToTaskSearchResultFragment(TaskData.STATU_RE_TESTED,
                            context.getResources().getString(R.string.task_status_re_checked));
                }
                    break;

                case R.id.goto_project_list_layout: {
                    // A new fragment is made on every tap and swapped in under a fixed tag.
                    SettingMainProjectFragment settingMainProjectFragment =
                            new SettingMainProjectFragment();
                    ((MainActivity) context).getManager()
                            .replace(settingMainProjectFragment, "SettingMainProjectFragment");

                }
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * 所有工作任务状态
     * 
     * @param allTaskStatuObject allTaskStatuObject对象
     */
    public void setAllTaskStatusText(AllTaskStatuObject allTaskStatuObject) {
        // Each count is set directly on its TextView; SettingMainCore only calls this with a
        // non-null object.
        topStatuDoingTexView.setText(allTaskStatuObject.getProcessing());

        topStatuPendAcceptanceTexView.setText(allTaskStatuObject.getWaitAcceptance());

        topStatuRetestTexView.setText(allTaskStatuObject.getWaitRecheck());

    }

    /**
     * 设置 动态 显示状态
     * 
     * @param visibility 可见性
     */
    public void setGotoPorjectListVisible(int visibility) {
        // Takes a View visibility constant such as View.GONE.
        goToProjectListView.setVisibility(visibility);
    }

    /*
     * 跳转到任务
     */
    private void replaceToTaskSearchResultFragment(int statuCode, String titleStr) {

        TaskData taskData = new TaskData();

        List<String> list = new ArrayList<String>(15);
        // The test amounts to statuCode >= 0. A negative code, such as -1, leaves the filter list
        // empty.
        if ((statuCode > 0) || (statuCode == 0)) {
            // The status is stored as text, so 3 becomes "3".
            list.add("" + statuCode);
        }
        taskData.setSearchStatus(list);

        SettingScreenResultFragment settingScreenResultFragment =
                new SettingScreenResultFragment(2,
                        taskData);
        settingScreenResultFragment.setTitleStr(titleStr);
        ((MainActivity) context).getManager()
                .replace(settingScreenResultFragment, "SettingScreenResultFragment");
    }

}
