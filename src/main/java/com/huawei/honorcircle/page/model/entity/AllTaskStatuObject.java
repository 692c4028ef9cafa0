/*
 * Holds six task-list counts: the project total, three per-state counts, and the pending and
 * completed totals. They are plain getter and setter pairs, and each setter changes only its own
 * field, so no total is recomputed from the others.
 */
package com.huawei.honorcircle.page.model.entity;

/**
 * 任务列表三种类型的统计
 */

public class AllTaskStatuObject
{
    /**
     * Every count is a String that starts as "0", so a getter called before its setter returns "0"
     * rather than null. A setter stores whatever string it is given, null included.
     */
    private String projectTotal = "0";//项目任务总数

    private String processing = "0";//处理中

    private String waitAcceptance = "0";//待接受

    private String waitRecheck = "0";//待复核

    private String pending = "0";//待办任务

    private String completed = "0";//已办任务

    public String getProjectTotal()
    {
        return projectTotal;
    }

    public void setProjectTotal(String projectTotal)
    {
        this.projectTotal = projectTotal;
    }

    public String getProcessing()
    {
        return processing;
    }

    public void setProcessing(String processing)
    {
        this.processing = processing;
    }

    public String getWaitAcceptance()
    {
        return waitAcceptance;
    }

    public void setWaitAcceptance(String waitAcceptance)
    {
        this.waitAcceptance = waitAcceptance;
    }

    public String getWaitRecheck()
    {
        return waitRecheck;
    }

    public void setWaitRecheck(String waitRecheck)
    {
        this.waitRecheck = waitRecheck;
    }

    public String getPending()
    {
        return pending;
    }

    public void setPending(String pending)
    {
        this.pending = pending;
    }

    public String getCompleted()
    {
        return completed;
    }

    public void setCompleted(String completed)
    {
        this.completed = completed;
    }
}
