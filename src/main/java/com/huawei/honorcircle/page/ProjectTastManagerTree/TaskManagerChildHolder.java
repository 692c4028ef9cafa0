/*
 * View holder for leaf rows of the task tree. It keeps the base binding and makes the row's
 * add-task view ask the listener to add a child, but only while a network connection is available.
 */
package com.huawei.honorcircle.page.ProjectTastManagerTree;

import android.view.View;

import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.immc.honor.R;

/**
 * 任务树子节点BaseViewHolder
 * 
 *
 */
public class TaskManagerChildHolder extends BaseViewHolder
{

    public TaskManagerChildHolder(View childItemView)
    {
        super(childItemView);
    }

    @Override
    public void bindView(final TaskData itemData, int position, final boolean isManagerEdit,
        final TaskTreeItemDataClickListener taskTreeItemDataClickListener,
        TaskManagerTreeUpdateListener taskManagerTreeUpdateListener)
    {
        super.bindView(itemData, position, isManagerEdit, taskTreeItemDataClickListener,
            taskManagerTreeUpdateListener);
        addTaskView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // With no connection a toast is shown and the listener is not called. With a null
                // listener the click does nothing.
                if (!NetworkUtils.isConnectivityAvailable(context))
                {
                    ToastUtils.show(context, context.getString(R.string.setting_network_bad), true);

                }
                else
                {
                    if (taskTreeItemDataClickListener != null)
                    {
                        taskTreeItemDataClickListener.onAddChild(itemData);
                    }
                }
            }
        });
    }

}
