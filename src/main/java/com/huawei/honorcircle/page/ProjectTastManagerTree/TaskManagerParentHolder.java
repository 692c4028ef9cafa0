/*
 * View holder for task-tree rows that can have children. After the base binding it sets up an
 * expand icon whose text follows the item's expand flag. It also wires two clicks: the add-task
 * view expands a collapsed item before a child can be added, and the expand icon toggles the
 * children or, from level 3 on, opens the task detail page. Both clicks update the item's expand
 * flag along with the icon text, so a later bind shows the same state.
 */
package com.huawei.honorcircle.page.ProjectTastManagerTree;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.page.fragment.TaskDetailFragment;
import com.huawei.honorcircle.view.IconTextView;
import com.huawei.hwebgappstore.common.BaseClickListener;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.immc.honor.R;

/**
 * 任务树父节点BaseViewHolder
 *
 */
public class TaskManagerParentHolder extends BaseViewHolder {


    public TaskManagerParentHolder(View parentItemView) {
        super(parentItemView);

        // The expand icon is looked up once here; the field is declared below the constructor.
        expand = (IconTextView) parentItemView.findViewById(R.id.task_expand);

    }

    private IconTextView expand;

    @Override
    public void bindView(final TaskData itemData, int position,
                         final boolean isManagerEdit, final TaskTreeItemDataClickListener taskTreeItemDataClickListener,
                         final TaskManagerTreeUpdateListener taskManagerTreeUpdateListener) {
        super.bindView(itemData, position, isManagerEdit,
                taskTreeItemDataClickListener, taskManagerTreeUpdateListener);


        // In manager edit mode the icon is made INVISIBLE, which keeps its space in the layout,
        // and its click listener is still set below.
        if (isManagerEdit) {
            expand.setVisibility(View.INVISIBLE);


        } else {
            expand.setVisibility(View.VISIBLE);

            // The icon text is set on each bind from itemData.expand, so it matches the item now
            // bound and not a previous one.
            if (itemData.expand) {
                expand.setText(context.getResources().getString(R.string.expand_icon_on));
            } else {
                expand.setText(context.getResources().getString(R.string.expand_icon));
            }
        }

        /**
         * 添加子任务
         */
        addTaskView.setOnClickListener(new BaseClickListener() {

            @Override
            public void onClick(View v, int trice) {

                if (!NetworkUtils.isConnectivityAvailable(context)) {
                    ToastUtils.show(context, context.getString(R.string.setting_network_bad), true);

                } else {
                    if (taskTreeItemDataClickListener != null) {

                        // A collapsed item is expanded first, passing true to onExpandChildren
                        // where the expand icon passes false. Only a click on an already expanded
                        // item calls onAddChild, so adding to a collapsed parent takes two clicks.
                        if (!itemData.isExpand()) {

                            taskTreeItemDataClickListener.onExpandChildren(itemData, true);
                            itemData.setExpand(true);
                            expand.setText(context.getResources().getString(R.string.expand_icon_on));
                        } else {
                            taskTreeItemDataClickListener.onAddChild(itemData);
                        }
                    }
                }

            }
        });

        /**
         * 展开子任务
         */
        expand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (taskTreeItemDataClickListener != null) {
                    // From task level 3 up, the icon opens a TaskDetailFragment for the item and
                    // hands it the update listener instead of toggling. The cast needs context to
                    // be a MainActivity. Nothing happens at any level when the listener is null.
                    if (itemData.getTaskLevel() >= 3) {

                        TaskDetailFragment taskDetailFragment = new TaskDetailFragment(itemData);
                        taskDetailFragment.setTaskManagerTreeUpdateListener(taskManagerTreeUpdateListener);
                        ((MainActivity) context).replaceFragment(taskDetailFragment, "TaskDetailFragment");
                    } else {
                            // The listener is called before the flag flips, so during
                            // onHideChildren or onExpandChildren the item still reports its
                            // previous state.
                            if (itemData.isExpand()) {
                                    taskTreeItemDataClickListener.onHideChildren(itemData);
                                itemData.setExpand(false);
                                expand.setText(context.getResources().getString(R.string.expand_icon));
                            } else {

                                taskTreeItemDataClickListener.onExpandChildren(itemData, false);
                                itemData.setExpand(true);
                                expand.setText(context.getResources().getString(R.string.expand_icon_on));
                            }
                    }
                }
            }
        });

    }

    /**
     * 进行展开或收起icon的旋转动画
     *
     * @param fromDegrees
     * @param toDegrees
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void rotationExpandIcon(float fromDegrees, float toDegrees) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // Rotates the icon from fromDegrees to toDegrees over 150 ms, and only on HONEYCOMB or
            // later.
            ObjectAnimator animator = ObjectAnimator.ofFloat(expand, "rotation", fromDegrees, toDegrees);


            float curTranslationY = expand.getTranslationY();
            if (fromDegrees != 0) {
                ObjectAnimator.ofFloat(expand, "translationY", curTranslationY, curTranslationY / 2 + curTranslationY);

            }

            animator.setDuration(150);
            animator.start();
        }
    }
}
