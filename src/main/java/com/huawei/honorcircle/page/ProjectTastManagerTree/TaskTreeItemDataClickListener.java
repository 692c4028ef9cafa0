/*
 * Callbacks from a task tree item for adding a child, expanding or collapsing, hiding and deleting
 * child tasks.
 */
package com.huawei.honorcircle.page.ProjectTastManagerTree;

public interface TaskTreeItemDataClickListener {
    public void onAddChild(TaskData task);
    /**
     * 
     * @param b false,收起子任务，true:展开子任务
     */
    public void onExpandChildren(TaskData task,boolean b);
    public void onHideChildren(TaskData task);
    public void onDeleteChild(TaskData task);
}
