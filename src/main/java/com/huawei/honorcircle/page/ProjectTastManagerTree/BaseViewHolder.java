/*
 * Binds one TaskData node of a task tree into a RecyclerView row. The row shows level-based
 * indentation, number, title, status, progress and current handler, plus add and delete icons in
 * manager edit mode. bindView resets visibility, text and listeners on every call because holders
 * are recycled between nodes. Tapping the left area outside edit mode opens a TaskDetailFragment,
 * and a long press in edit mode collapses an expanded node. Delete checks the network, the account
 * flag and the status code before a confirm dialog hands the node to the click listener's
 * onDeleteChild.
 */
package com.huawei.honorcircle.page.ProjectTastManagerTree;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.page.fragment.TaskDetailFragment;
import com.huawei.hwebgappstore.common.BaseClickListener;
import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.util.ListUtils;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.immc.honor.R;

import java.util.ArrayList;
import java.util.List;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * 肩负分层的view
     */
    protected View      leftView;
    /**
     * 肩负任务号的view
     */
    protected TextView  taskNum;
    /**
     * 肩负任务标题的view
     */
    protected TextView  taskTitle;
    /**
     * 肩负任务状态的view
     */
    protected TextView  taskStatus;
    /**
     * 进展
     * 
     */
    protected TextView  taskProgress;
    /**
     * 删除任务
     */
    protected View      deleteTaskView;
    /**
     * 新增任务
     */
    protected View      addTaskView;
    /**
     * 任务当前处理人
     */
    protected TextView  taskCurrentHandler;
    /**
     * 背景
     */
    protected RelativeLayout relativeLayout;

    /**
     * Taken from the item view and later cast to MainActivity and Activity, so the row must be
     * inflated in that activity.
     */
    protected Context   context;
    /** 每层的左边margin值偏移量 */
    protected int       itemMargin;

    private int         dialogTextSize;
    /**
     * Reassigned on each showDeleteTaskDialog call, and both dialog buttons dismiss whatever this
     * field holds when they are clicked.
     */
    private BaseDialog  baseDialog;

    /**
     * Looks up the child views once per holder so that later binds only update them.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        leftView = itemView.findViewById(R.id.item_left_layout);
        taskNum = (TextView) itemView.findViewById(R.id.task_num);
        taskTitle = (TextView) itemView.findViewById(R.id.task_title);
        taskStatus = (TextView) itemView.findViewById(R.id.task_status);
        taskProgress = (TextView) itemView.findViewById(R.id.task_progress);
        deleteTaskView = itemView.findViewById(R.id.layout_delete_task);
        addTaskView = itemView.findViewById(R.id.layout_add_task);
        taskCurrentHandler = (TextView) itemView.findViewById(R.id.task_currenthandler);
        relativeLayout = (RelativeLayout) itemView.findViewById(R.id.task_parent_view);
        itemMargin = DisplayUtil.dip2px(itemView.getContext(), 21);
    }

    public void bindView(final TaskData itemData, final int position, final boolean isManagerEdit,
            final TaskTreeItemDataClickListener taskTreeItemDataClickListener,
            final TaskManagerTreeUpdateListener taskManagerTreeUpdateListener) {
        RelativeLayout.LayoutParams left_params = (RelativeLayout.LayoutParams) leftView
                .getLayoutParams();
        // Level 1 gets no indent and level 3 gets two steps, for example 2 × itemMargin.
        left_params.leftMargin = itemMargin * (itemData.getTaskLevel() - 1);
        if (!StringUtils.isBlank(itemData.getTreePath())) {
            taskNum.setText(itemData.getTreePath());
            taskNum.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the number's space, so titles stay aligned across
            // rows.
            taskNum.setVisibility(View.INVISIBLE);
        }
        String currentHandler = itemData.getCurrentHandlerName();
        // The handler is cleared explicitly when the name is blank or the status code is 5, so a
        // recycled row cannot show the previous node's handler.
        if (!StringUtils.isBlank(currentHandler) && itemData.getStatuCode() != 5) {
            taskCurrentHandler.setText(currentHandler);
            setStatuColor(taskCurrentHandler, itemData);
        } else {
            taskCurrentHandler.setText("");
        }
        taskTitle.setText(itemData.getTaskName());
        taskStatus.setText(itemData.getStatus());
        taskProgress.setText(itemData.getTaskProgress());
        taskProgress.setBackgroundResource(itemData.getTaskProgressBgId());
        setStatuColor(taskStatus, itemData);

        // In edit mode delete is always shown, and add is shown only below level 3, so a node at
        // level 3 or deeper gets no add icon. The fade-in replays on every bind.
        if (isManagerEdit) {
            showIcon(deleteTaskView, 0f, 1f);
            deleteTaskView.setVisibility(View.VISIBLE);
            if (itemData.getTaskLevel() < 3) {
                showIcon(addTaskView, 0f, 1f);
                addTaskView.setVisibility(View.VISIBLE);
            } else {
                addTaskView.setVisibility(View.INVISIBLE);
            }
        } else {
    		// Animating to 0 leaves alpha and scale at zero, which matches the start value the
    		// show animation uses next time.
    		showIcon(addTaskView, 1f, 0f);
			showIcon(deleteTaskView, 1f, 0f);
            addTaskView.setVisibility(View.GONE);
            deleteTaskView.setVisibility(View.GONE);
        }

        // New listeners replace the previous bind's listeners and capture this bind's node and
        // flags.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isManagerEdit) {
                    TaskDetailFragment ft = new TaskDetailFragment(itemData);
                    ft.setTaskManagerTreeUpdateListener(taskManagerTreeUpdateListener);
                    // The timestamp makes each fragment tag distinct, so opening the same task
                    // twice does not reuse a tag.
                    long currentSystemTime = System.currentTimeMillis();
                    ((MainActivity) context).replaceFragment(ft,
                            "TaskDetailFragment" + currentSystemTime);  
                }
            }
        });
        leftView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so the tap listener may still
                // run on release. In edit mode that listener does nothing.
                if (taskTreeItemDataClickListener != null && isManagerEdit && itemData.isExpand()) {
                    taskTreeItemDataClickListener.onHideChildren(itemData);
                    itemData.setExpand(false);
                }
                return false;
            }
        });

        deleteTaskView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onClick(View v, int trice) {
                // Checks run in order: network first, then the account flag, then status code 0.
                // Only a non-account task with status 0 reaches the dialog, and every other case
                // gets the same cannot-delete toast.
                if (!NetworkUtils.isConnectivityAvailable(context)) {
                    ToastUtils.show(context, context.getString(R.string.setting_network_bad), true);
                } else {
                        boolean isAccountTask = itemData.isAccountTask();    
                        if (isAccountTask) {
                            ToastUtils.show(context,
                                    context.getResources().getString(R.string.task_tree_cannot_delete),
                                    true);
                        } else {
                            if (itemData.getStatuCode() == 0) {
                                showDeleteTaskDialog(taskTreeItemDataClickListener, itemData);
                            } else {
                                ToastUtils.show(context,
                                        context.getResources().getString(R.string.task_tree_cannot_delete),
                                        true);
                            }
                        }
                }
                
            }
        });
    }

    /*
     * 隐藏,显示icon
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showIcon(final View view, float stbirth, float death) {
        // ValueAnimator needs API 11, so older devices just switch visibility in bindView with no
        // animation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        // One animator drives alpha and both scales together over 150 ms, so 0 to 1 grows and
        // fades the icon in while decelerating.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(stbirth, death);
        valueAnimator.setDuration(150);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setAlpha((Float) valueAnimator.getAnimatedValue());
                view.setScaleX((Float) valueAnimator.getAnimatedValue());
                view.setScaleY((Float) valueAnimator.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    /**
     * 展示删除任务对话框
     * 
     * @param taskTreeItemDataClickListener
     * @param itemData
     */
    public void showDeleteTaskDialog(final TaskTreeItemDataClickListener taskTreeItemDataClickListener, final TaskData itemData) {
        baseDialog = new BaseDialog((Activity) context);
        baseDialog.init();
        baseDialog.dissmissTitle();
        // Converts the dimension's pixel value to sp, because the dialog setters take a text size
        // in sp.
        dialogTextSize = DisplayUtil.px2sp(context, context.getResources()
                .getDimension(R.dimen.defualt_textsize_minimum));
        baseDialog.setContentText(
                context.getResources().getString(R.string.newtask_detail_deletetask),
                context.getResources().getColor(R.color.item_text_color_dark), dialogTextSize);
        baseDialog.setOkButton(context.getResources().getString(R.string.dialog_base_confirm),
                context.getResources().getColor(R.color.menu_text_select), dialogTextSize,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the listener runs, so it closes even when
                        // no listener is set.
                        baseDialog.dismissDialog();
                        // 将该子项目加入到删除项目列表
                        if (taskTreeItemDataClickListener != null) {
                            List<TaskData> listData = new ArrayList<TaskData>(15);
                            listData.add(0, itemData);
                            List<TaskData> childData = itemData.getChildren();
                            if (!ListUtils.isEmpty(childData)) {
                                listData.addAll(childData);
                            }
                            // The listener receives only the node itself, and nothing is deleted
                            // here when the listener is null.
                            taskTreeItemDataClickListener.onDeleteChild(itemData);
                        }
                    }
                });
        baseDialog.setCancleButton(context.getResources().getString(R.string.dialog_base_cancel),
                context.getResources().getColor(R.color.menu_text_select), dialogTextSize,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseDialog.dismissDialog();
                    }
                });
        // The dialog is shown only after content and both buttons are set.
        baseDialog.showDialog();
    }

    private void setStatuColor(TextView textView, TaskData taskData) {
    }

}
