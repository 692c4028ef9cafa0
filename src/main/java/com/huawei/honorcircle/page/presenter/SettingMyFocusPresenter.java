/*
 * Presenter for the followed-tasks list. It forwards a task click, together with its tree update
 * listener, to the view's goToTaskDetailFragment, and forwards a long click with the item's
 * position to onItemLongClickListener. Each call is dropped if the view is null, and start() does
 * nothing.
 */
package com.huawei.honorcircle.page.presenter;

import android.content.Context;

import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeUpdateListener;
import com.huawei.honorcircle.page.vpcontract.SettingMyFocusContact;

/**
 * @ClassName SettingMyFocusPresenter.java
 * @Description 我的关注的Presenter
 */
public class SettingMyFocusPresenter implements SettingMyFocusContact.Presenter {
    private SettingMyFocusContact.View view;
    private Context mContext;

    public SettingMyFocusPresenter(Context context, SettingMyFocusContact.View view) {
        mContext = context;
        this.view = view;
    }

    @Override
    public void onItemTaskClick(TaskData taskData, TaskManagerTreeUpdateListener updateListener) {
        if (view != null) {
            view.goToTaskDetailFragment(taskData, updateListener);

        }
    }

    @Override
    public void start() {

    }

    @Override
    public void onItemLongClick(TaskData taskData, int position) {
        if (view != null) {
            view.onItemLongClickListener(taskData, position);
        }

    }
}
