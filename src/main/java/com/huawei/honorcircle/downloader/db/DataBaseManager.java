/*
 * Stores download records for task materials as CommonData rows through one shared CommonDataDao.
 * getInstance creates the single instance, and its constructor builds the DAO, so getInstance must
 * run before any other call. insert and update copy a TaskMaterialData into the same string slots:
 * file id twice, suffix, name, size, URL, token, device id, timestamp, project id and task id.
 * insert creates a new row or refreshes an existing unfinished one, and update writes status and
 * progress. Every instance method is synchronized on the singleton.
 */
package com.huawei.honorcircle.downloader.db;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;
import com.huawei.hwebgappstore.model.DAO.CommonDataDao;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.PhoneUtils;

import java.util.List;

public class DataBaseManager {
	private static DataBaseManager sDataBaseManager;
	private Context context;
	/**
	 * Static, but assigned only by the constructor, which the singleton runs once.
	 */
	private static CommonDataDao commonDataDao;

	/**
	 * Only the first caller's context is kept; contexts passed on later calls are ignored.
	 */
	public static synchronized DataBaseManager getInstance(Context context) {
		if (sDataBaseManager == null) {
			sDataBaseManager = new DataBaseManager(context);
		}
		return sDataBaseManager;
	}

	private DataBaseManager(Context context) {
		this.context = context;
		commonDataDao = new CommonDataDao(DbHelper.getInstance(context));
	}

	/**
	 * Looks up unfinished rows for this file id (query flag 0). If one exists and its ValueNum4 is
	 * not 2, it is refreshed with status 4 and the task's sizes. If its ValueNum4 is 2, nothing is
	 * written. If none exists, a fresh row is inserted with ValueNum1 to 3 set to 0 and status 6.
	 */
	public synchronized void insert(TaskMaterialData task) {
		CommonData downloadData = new CommonData();
		downloadData.setType(3);
		downloadData.setValueSTR1(task.getEdmFileId());
		downloadData.setValueSTR2(task.getEdmFileId());
		downloadData.setValueSTR3(task.getFileSuffix());
		// String concatenation turns a null name into the text "null".
		downloadData.setValueSTR4("" + task.getMaterialName());
		downloadData.setValueSTR5("" + task.getFileSize());
		downloadData.setValueSTR6(task.getEdmFileDownloadUrl());
		downloadData.setValueSTR7(task.getEdmAuthToken());
		downloadData.setValueSTR10(PhoneUtils.getIMEI(context));
		long nowTimeStamp = System.currentTimeMillis();
		downloadData.setValueSTR11(Long.toString(nowTimeStamp));
		downloadData.setValueSTR12(task.getProjectId() != null ? task.getProjectId() : "");
		downloadData.setValueSTR13(task.getTaskId() != null ? task.getTaskId() : "");
		// A null or empty size leaves ValueNum1 unset. A non-numeric size, or one beyond int
		// range, makes parseInt throw.
		if(!TextUtils.isEmpty(task.getFileSize())){
			downloadData.setValueNum1(Integer.parseInt(task.getFileSize()));
		}
		downloadData.setValueNum2(task.getHasLoadsize());
		downloadData.setValueNum3(0);
		downloadData.setValueNum4(4);
		List<CommonData> unfinishedDownloads = commonDataDao.getUnfinishedDownLoads(task.getEdmFileId(),0);
		if(unfinishedDownloads.size()>0){
			if(unfinishedDownloads.get(0).getValueNum4()!=2){
			commonDataDao.preUpdateOneDown(downloadData);
			}
		}else{
			// A new row starts with zeroed counters, replacing the values computed above.
			downloadData.setValueNum1(0);
			downloadData.setValueNum2(0);
			downloadData.setValueNum3(0);
			downloadData.setValueNum4(6);
			commonDataDao.insert(downloadData);
		}
	}
	
	public synchronized void delete(String edmFileId){
		Log.d("555, delete one download data, " + edmFileId);
		commonDataDao.deleteOneDownload(edmFileId);
	}
	
	/**
	 * Uses the same mapping as insert but leaves type unset. It takes status from the task and
	 * stores the integer load percent in ValueNum13.
	 */
	public synchronized void update(TaskMaterialData task){
		CommonData downloadData = new CommonData();
		downloadData.setValueSTR1(task.getEdmFileId());
		downloadData.setValueSTR2(task.getEdmFileId());
		downloadData.setValueSTR3(task.getFileSuffix());
		downloadData.setValueSTR4("" + task.getMaterialName());
		downloadData.setValueSTR5("" + task.getFileSize());
		downloadData.setValueSTR6(task.getEdmFileDownloadUrl());
		downloadData.setValueSTR7(task.getEdmAuthToken());
		downloadData.setValueSTR10(PhoneUtils.getIMEI(context));
		long nowTimeStamp = System.currentTimeMillis();
		downloadData.setValueSTR11(Long.toString(nowTimeStamp));
		downloadData.setValueSTR12(task.getProjectId() != null ? task.getProjectId() : "");
		downloadData.setValueSTR13(task.getTaskId() != null ? task.getTaskId() : "");
		if(!TextUtils.isEmpty(task.getFileSize())){
			downloadData.setValueNum1(Integer.parseInt(task.getFileSize()));
		}
		downloadData.setValueNum2(task.getHasLoadsize());
		downloadData.setValueNum3(0);
		downloadData.setValueNum4(task.getMaterialStatus());
		downloadData.setValueNum13(task.getLoadPercentInt());
		commonDataDao.updateOneDown(downloadData);
	}

	public synchronized List<CommonData> getDownloadingDatas(String uId) {
		return commonDataDao.getUnFinishDownloadFiles(uId);
	}
}
