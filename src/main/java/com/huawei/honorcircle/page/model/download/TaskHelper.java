/*
 * Runs a pause and resume state machine on a CommonTask's status code, with one reentrant lock per
 * helper. pause and pauseException only rewrite the status of a downloading task. A thread that
 * calls checkStatus while holding the lock from getTaskLock parks on the task's condition when the
 * task is paused. resume switches a paused task back to downloading and signals that condition
 * under the same lock, which wakes the parked thread.
 */
package com.huawei.honorcircle.page.model.download;

import com.huawei.hwebgappstore.util.Log;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TaskHelper {

    private ReentrantLock taskLock = new ReentrantLock();

    private TaskHelper taskHelper;

    public Lock getTaskLock() {
        return taskLock;
    }

    /**
     * Pause task
     *
     * @param task task info */
    public void pause(CommonTask task) {
        // No lock is taken and nothing is signalled here. Only a task in the downloading state
        // becomes paused; any other status is left as it is.
        if (task != null) {
            if (task.getTaskStatus() == UploadDownloadConstants.DownloadStatus.STATUS_DOWNLOADING) {
                task.setTaskStatus(UploadDownloadConstants.DownloadStatus.STATUS_DOWNLOAD_PAUSED);
            }
        }

    }

    /**
     * Pause task - exception scenario
     *
     * @param task task info */
    public void pauseException(CommonTask task) {
        // Same rule as pause, but the task ends in the exception state. resume does not recognise
        // that state, so such a task cannot be resumed through this helper.
        if (task != null) {
            if (task.getTaskStatus() == UploadDownloadConstants.DownloadStatus.STATUS_DOWNLOADING) {
                task.setTaskStatus(UploadDownloadConstants.DownloadStatus.STATUS_DOWNLOAD_EXCEPTION);
            }
        }

    }

    /**
     * Resume task
     *
     * @param task task info */
    public void resume(CommonTask task) {
        if (task != null) {
            // The status change and the signal happen under taskLock, so a thread parked in
            // checkStatus wakes only after the new status is visible.
            if (task.getTaskStatus() == UploadDownloadConstants.DownloadStatus.STATUS_DOWNLOAD_PAUSED) {
                try {
                    taskLock.lock();
                    task.setTaskStatus(UploadDownloadConstants.DownloadStatus.STATUS_DOWNLOADING);
                    task.getTaskCondition().signal();
                    Log.v("cmc taskHelper signal resume");
                } catch (Exception err) {
                    Log.v(err.getMessage());
                } finally {
                    taskLock.unlock();
                }
            }
        }

    }

    /**
     * Judging the status of the task
     *
     * @param task task info
     * @throws Exception if waiting on the task condition fails
     */
    public void checkStatus(CommonTask task) throws Exception {

        // Condition.await requires its lock to be held and releases it while parked, reacquiring
        // it after a signal. A caller that does not hold taskLock returns at once instead of
        // parking.
        if (task.getTaskStatus() == UploadDownloadConstants.DownloadStatus.STATUS_DOWNLOAD_PAUSED) {
            if (taskLock.isHeldByCurrentThread()) {
                task.preWaitAction(task);
                task.getTaskCondition().await();

            }
        } else {
            Log.v("cmc else TaskHelper " + "checkStatus " + "task " + "tag " + " : " + task.getTaskTag()
                    + "  task status " + ": "
                    + task.getTaskStatus());
        }

    }
}
