/*
 * Enum singleton that inspects the app's running tasks through ActivityManager.getRunningTasks,
 * fetching at most MAX_TASK entries. It can tell whether an activity or the home screen is at the
 * top of the first task, count the running tasks, and log task details.
 */
package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.ui.home.HomeFragmentActivity;

import java.util.List;

public enum ActivityManagerUtil {

    INSTANCE;

    private static final int MAX_TASK = 100;

    public boolean isTopActivity(Activity activity) {
        Context context = MCloudIMApplicationHolder.getInstance().getContext();
        boolean result = false;
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> services = am.getRunningTasks(MAX_TASK);
            if (services != null) {
                // The first entry is taken as the most recent task, and its top activity is
                // compared by trimmed class name, ignoring case.
                String activityNameTop = services.get(0).topActivity.getClassName();
                String activityNameCurr = activity.getClass().getName();
                activityNameTop = activityNameTop.trim();
                activityNameCurr = activityNameCurr.trim();
                // True if the home activity is on top, whatever activity was passed, or if the
                // passed activity's class is the top one; false when the context or the task list
                // is null.
                result = activityNameTop.equalsIgnoreCase(HomeFragmentActivity.class.getName().trim())
                        || activityNameCurr.equalsIgnoreCase(activityNameTop);
            }
        }
        return result;
    }

    public int getRunningActivityCount() {
        ActivityManager am = (ActivityManager) MCloudIMApplicationHolder.getInstance().getContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> services = am.getRunningTasks(MAX_TASK);
        // -1 marks a null list, distinct from a count of zero.
        return services != null ? services.size() : -1;
    }

    /**
     * Only logs the number of tasks and the number of running activities in the first task;
     * nothing is finished here.
     */
    public void finishActivity() {
        ActivityManager am = (ActivityManager) MCloudIMApplicationHolder.getInstance().getContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(MAX_TASK);
        if (runningTasks != null) {
            int taskSize = runningTasks.size();
            LogTools.getInstance().d("ActivityManagerUtil", "taskSize : " + taskSize);
            LogTools.getInstance().d("ActivityManagerUtil", "activitySize : " + runningTasks.get(0).numRunning);
        }
    }
}
