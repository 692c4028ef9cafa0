package com.huawei.honorcircle.page.model.download;

import com.huawei.hwebgappstore.model.DO.CommonData;

import java.util.concurrent.locks.Condition;

/**
 * A queued unit of work run through Runnable; the int constants below are the status values it
 * stores and that the upload rows keep in ValueNum4.
 */
public interface CommonTask extends Runnable {

	 int TASK_NORMAL = 0;
	 int TASK_CANNOT_PAUSE = 1;
	 int TASK_CAN_PAUSE = 0;

	 int DOWNLOAD_FINISH = 2;
	 int TASK_EXCEPTION = 3;
	 int TASK_DBACTION = 5;
	 int IS_DOWNLOADING = 4;
	 int TASK_STATUS_PROGRESS = 6;
	 int TASK_STATUS_WAITINGLOAD = 7;
	 
	 int TASK_STATUS_WAITINGUPLOAD = 8;
	 int IS_UPLOADING = 9;
	 /**
	  * Value 1 is shared with TASK_CANNOT_PAUSE and TASK_THREAD_PAUSE, and 0 is shared by
	  * TASK_NORMAL and TASK_CAN_PAUSE, so read a value only against its own group.
	  */
	 int IS_PAUSED = 1;
	 int IS_PAUSED_UPLOAD =10;
	 int UPLOAD_FINISH = 11;
	 int TASK_UPLOAD_EXCEPTION = 12;

	 int TASK_THREAD_PAUSE = 1;
	 int TASK_THREAD_RESUME = 0;

	/**
	 * pauseTask
	 */
	void pauseTask();

	/**
	 * resumeTask
	 */
	void resumeTask();

	/**
	 * 当发生被挂起异常的时候
	 */
	void pauseExceptionTask();

	/**
	 * 获取data
	 * 
	 * @return
	 */
	CommonData getDbData();

	/**
	 * the time-consuming work of the task
	 */
	void wastTimeAction() throws Exception;

	/**
	 * pre action for a task waiting in the queue
	 * 
	 * @param task
	 */
	void preWaitAction(CommonTask task);

	/**
	 * set this task status
	 * 
	 * @param taskStatus
	 */
	void setTaskStatus(int taskStatus);

	/**
	 * get this task status
	 * 
	 * @return
	 */
	int getTaskStatus();

	/**
	 * get the task tag
	 * 
	 * @return
	 */
	String getTaskTag();

	/**
	 * 获取condition
	 * 
	 * @return
	 */
	Condition getTaskCondition();
}
