package com.huawei.honorcircle.page.ProjectTastManagerTree;

/**
 * Receives task tree changes. The type argument is one of the constants below, from 1 to 5.
 */
public interface TaskManagerTreeUpdateListener {
    public final static int ADD_CHILD_TASK=1;//添加子任务
    public final static int DELETE_TASK=2;//删除任务
    public final static int UPDATE_TASK=3;//更改任务
    public final static int UPDATE_TASK_STATUS=4;//更改任务某一部分的信息
    public final static int UPDATE_TASK_MAX_LEVEL_STATUS=5;//更新最大层级中的任务的状态

    /**
     * 任务的层级更新
     * @param type 更新类型
     * @param task 需要更新的任务
     */
    public void updataTaskTree(int type,TaskData task);
    
    /**
     * 最大状态任务的更新
     * @param type 更新类型
     * @param task 需要更新的任务
     * @param taskMaxLevel 最大层级
     */
    public void updataTaskMaxLevel(int type,TaskData task, int taskMaxLevel);
}
