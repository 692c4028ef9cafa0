/*
 * Presenter for the task-property screen that only keeps the context and view given to its
 * constructor; start has an empty body, so calling it does nothing.
 */
package com.huawei.honorcircle.page.presenter;

import android.content.Context;

import com.huawei.honorcircle.page.vpcontract.TaskPropertyContract;

public class TaskPropertyPresenter implements TaskPropertyContract.Presenter {
    private Context context;
    private TaskPropertyContract.View view;

    public TaskPropertyPresenter(Context context, TaskPropertyContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {

    }

}
