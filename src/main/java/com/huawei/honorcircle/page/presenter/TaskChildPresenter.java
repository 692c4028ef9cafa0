/*
 * Presenter for a task's child list: a task click goes to the view's goToTaskDetailFragment and a
 * checked click goes to checkTaskItem, each skipped when the view is null. start() and
 * postActionDatas do no work, so postMap and action are ignored.
 */
package com.huawei.honorcircle.page.presenter;

import android.content.Context;

import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.vpcontract.TaskChildContract;

import java.util.Map;

public class TaskChildPresenter implements TaskChildContract.Presenter {

    private Context mContext;
    private TaskChildContract.View view;

    public TaskChildPresenter(Context context, TaskChildContract.View view){
        mContext = context;
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void onItemTaskClick(TaskData taskData) {
        if ( view != null ) {
            view.goToTaskDetailFragment(taskData);
        }
    }

    @Override
    public void onItemCheckedClick(TaskData taskData) {
        if ( view != null ) {
            view.checkTaskItem(taskData);
        }
    }

    @Override
    public void postActionDatas(Map<String, String> postMap, int action) {
        
    }

}
