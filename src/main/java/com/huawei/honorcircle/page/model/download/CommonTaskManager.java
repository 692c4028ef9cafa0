/*
 * Keeps the list of running transfer tasks and starts each admitted task on a worker thread
 * obtained from DownloadFileManager. addTask first asks the subclass's preAddTask whether the task
 * is already finished. Then, holding the loadTask lock, it either adds a new task or replaces an
 * entry with the same tag, marking it IS_DOWNLOADING before starting it. Pause, resume and remove
 * act only on tasks found in loadTask, and removeTask also drops the task's tag from
 * isRequestSuccess and tmpDownLoadList. Every method here that changes these collections
 * synchronizes on loadTask.
 */
package com.huawei.honorcircle.page.model.download;

import android.content.Context;

import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;
import com.huawei.hwebgappstore.model.DownloadFileManager;
import com.huawei.hwebgappstore.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CommonTaskManager<T extends CommonTask> {

	/**
	 * 加载下载信息到一个list里面，便于下次取值
	 */
	protected List<T> loadTask = null;

	/**
	 * 公用的Db数据加载到Dao
	 */
	protected List<T> dbTask = null;
	
	/**
	 * 为上传服务做一份临时的列表.
	 */
	protected List<TaskMaterialData> tmpDownLoadList = null;
	

	/**
	 * list that store http request is finished 
	 */
	protected Map<String,Boolean> isRequestSuccess = null; 
	
	/**
	 * Set from the constructor argument; no code in this class reads it.
	 */
	protected int SEMAPHORE_SIZE;
	
	public List<T> getLoadTask() {
		return loadTask;
	}

	/**
	 * The capacities of 15 are sizing hints only; the collections grow as needed.
	 */
	public CommonTaskManager(int size) {
		SEMAPHORE_SIZE = size;
		loadTask = new ArrayList<>(15);
		dbTask = new ArrayList<>(15);
		tmpDownLoadList = new ArrayList<>(15);
		isRequestSuccess = new HashMap<>(15);
	}

	/**
	 * 添加一个下载任务到队列中，并开始启动任务.
	 * 
	 * @param task
	 * @param context
	 */
	public void addTask(T task, Context context) throws Exception {
		Log.v("task before preAddTask : " + task.getDbData());
		// preAddTask runs before the lock is taken. A true result means the task needs no
		// transfer, so neither branch below runs and the task is neither queued nor started.
		boolean isFinished = preAddTask(task, context);
		Log.v("task after preAddTask : " + task.getDbData());
		synchronized (loadTask) {
		if (checkContainTask(task.getTaskTag()) == null
				&& (false == isFinished)) {
			task.setTaskStatus(CommonTask.IS_DOWNLOADING);
			loadTask.add(task);
			Log.d("refreshRelativeTask loadTask.size = " + loadTask.size());
			DownloadFileManager.getInstance().startThread(task);
		} else if (checkContainTask(task.getTaskTag()) != null
				&& (false == isFinished)) {
			// removeTask matches loadTask entries by equals against the object passed in, and also
			// clears this tag from isRequestSuccess and tmpDownLoadList before the task is
			// re-added and restarted.
			removeTask(task);
			task.setTaskStatus(CommonTask.IS_DOWNLOADING);
			loadTask.add(task);
			DownloadFileManager.getInstance().startThread(task);
		}
		}
	}
	
	public abstract boolean preAddTask(CommonTask task, Context context) throws Exception;

	/**
	 * check if a task has download already
	 * 
	 * @param taskTag
	 * @return
	 */
	public T checkContainTask(String taskTag) {
		// i is declared outside the loop so it still holds the matching index after the break, and
		// isContain tells a match apart from the loop running off the end. With tags [a, b, c] and
		// "b", the loop breaks at i = 1 and returns loadTask.get(1). A null tag returns null.
		int i = 0;
		boolean isContain = false;
		synchronized (loadTask) {
			if (taskTag != null) {
				int size = loadTask.size();
				for (i = 0; i < size; i++) {
					String tmpTaskTag = loadTask.get(i).getTaskTag();
					if (tmpTaskTag != null && tmpTaskTag.equals(taskTag)) {
						isContain = true;
						break;
					}
				}
			}
			
			T retTask = null;
			
			if (isContain) {
				retTask = loadTask.get(i);
			}
			return retTask;
		}
	}

	/**
	 * 暂停一个任务，仅当任务在loadTask中时生效
	 * 
	 * @param task
	 */
	public void pauseTask(CommonTask task) {
		synchronized (loadTask) {
			if (loadTask.contains(task)) {
				task.pauseTask();
			}
		}
	}

	/**
	 * caution the method is just used to resume a pause task
	 * 
	 * @param task
	 */
	public void resumeTask(CommonTask task) {
		synchronized (loadTask) {
			if (loadTask.contains(task)) {
				task.resumeTask();
			}
		}
	}

	/**
	 * remove task from loadTask
	 * 
	 * @param task
	 */
	public void removeTask(CommonTask task) {
		synchronized (loadTask) {
			if (loadTask.contains(task)) {
				loadTask.remove(task);
			}
			
			if(isRequestSuccess.containsKey(task.getTaskTag()))
			//用于后台处理
			{
				Log.d("CommonTaskManager removeTask isRequestSuccess " + task.getTaskTag());
				isRequestSuccess.remove(task.getTaskTag());
			}
			int length = tmpDownLoadList.size();
			// 倒序遍历，删除元素后不影响后续下标
			for(int i=length-1;i>=0;i--)
			{
				// Each entry's getEdmFileId() must be non-null here, because equals is called on
				// it.
				if(tmpDownLoadList.get(i).getEdmFileId().equals(task.getTaskTag()))
				{
					Log.d("CommonTaskManager removeTask tmpDownLoadList " + task.getTaskTag());
					tmpDownLoadList.remove(i);
				}
			}
		}
	}

    /**
     * 用于获取下载列表
     * @return
     */
	public final List<T> getDownloadList(){
		// Returns the same list object as getLoadTask; final so subclasses cannot replace it.
		return loadTask;
	}
	
}
