/*
 * Runs file downloads, file uploads and thumbnail fetches as a started Android service and reports
 * their progress to the rest of the app through local broadcasts. Callers use the static intent
 * helpers, which send an action string and extras to onStartCommand; it dispatches each action to
 * the download manager, the upload manager or a thumbnail thread pool. Download and upload
 * callbacks write a numeric status, a load-status text and progress into the shared
 * TaskMaterialData object, then broadcast it. onCreate must run before any command, because it
 * builds the managers, the thumbnail pool and the network receiver that later steps use.
 */
package com.huawei.honorcircle.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.downloader.CallBack;
import com.huawei.honorcircle.downloader.DownloadException;
import com.huawei.honorcircle.downloader.DownloadManager;
import com.huawei.honorcircle.edmlibrary.model.EdmErrorData;
import com.huawei.honorcircle.edmlibrary.model.UploadResultData;
import com.huawei.honorcircle.page.model.download.FileDataBaseUtil;
import com.huawei.honorcircle.page.model.download.IUpDownloadListener;
import com.huawei.honorcircle.page.model.download.IUploadCallBack;
import com.huawei.honorcircle.page.model.download.ThumbnailTask;
import com.huawei.honorcircle.page.model.download.UpDownloadManager;
import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;
import com.huawei.hwebgappstore.common.thread.ThreadOperate;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.immc.honor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 文件上传下载的服务， 该服务会负责控制文件下载上传的多个业务过程
 * 
 *
 */
public class DownloadService extends Service implements IUploadCallBack{

	/**
	 * Log tag derived from the class name; the calls shown here use the untagged Log overloads.
	 */
	private static final String TAG = DownloadService.class.getSimpleName();

    public static final String APP_PACKAGE = "com.huawei.immc.honor";

	/**
	 * Command actions are prefixed with the package name so onStartCommand can match them exactly
	 * in its switch.
	 */
	public static final String ACTION_DOWNLOAD = APP_PACKAGE + ":action_download";
	public static final String ACTION_DOWNLOAD_PAUSE = APP_PACKAGE + ":action_pause";
	public static final String ACTION_DOWNLOAD_PAUSE_ALL = APP_PACKAGE + ":action_pause_all";
	public static final String ACTION_DOWNLOAD_CANCEL = APP_PACKAGE + ":action_cancel";
	public static final String ACTION_DOWNLOAD_CANCEL_ALL = APP_PACKAGE + ":action_cancel_all";
	public static final String ACTION_CLEAR_DATA = APP_PACKAGE + ":action_clear";

	/**
	 * Actions on which progress is broadcast back to listeners through LocalBroadcastManager, so
	 * only receivers inside this process see them.
	 */
	public static final String ACTION_DOWNLOAD_BROAD_CAST = APP_PACKAGE +  ":action_download_broad_cast";

	/**
	 * 上传状态监听action
	 */
	public static final String ACTION_UPLOAD_BROAD_CAST = APP_PACKAGE + ":action_upload_broad_cast";

	/**
	 * 缩略图下载action
	 */
	public static final String ACTION_THUMBNAIL_DOWNLOAD = APP_PACKAGE + ":action_thumbnail";
	
    public static final String ACTION_THUMBNAIL_BROAD_CAST = APP_PACKAGE + ":action_thumbnail_broad_cast";
	
	/**
	 * Extra keys shared by command intents and result broadcasts; upload broadcasts put an int
	 * status under EXTRA_TAG instead of a string tag.
	 */
	public static final String EXTRA_TAG = "extra_tag";
	public static final String EXTRA_FILE_INFO = "extra_file_info";
	public static final String EXTRA_STATUS = "extra_status";

	private DownloadManager mDownloadManager;
	
	private LocalBroadcastManager mLocalBroadcastManager;
	
	private NotificationManagerCompat mNotificationManager;

	/**
	 * Static and synchronized so the static intentThumbnailDownload and the service's own threads
	 * share one list of tags whose thumbnail fetch has been dispatched. In this class, entries are
	 * removed only by clearData, onDestroy or a rejected pool submission.
	 */
	private static final List<String> TASK_THUMBNAIL_DOWNLOADING = Collections.synchronizedList(new ArrayList<String>(15));
	
	/**
	 * Built in onCreate and shut down in onDestroy; thumbnail commands must not arrive outside
	 * that window.
	 */
	private ThreadPoolExecutor mThumbnailDownloadThreadPool;

	private NetworkReceiver networkReceiver;
	
	// 当前登录用户信息及下载路径
	private static String loginUserId = "";
	private static String loginUserName = "";
	private static String downloadPath = "";
	
	// Sets the amount of time an idle thread waits before terminating
	public static final int KEEP_ALIVE_TIME_IN_SECONDS = 1;
	
	/**
	 * Core and maximum sizes are equal, so the thumbnail pool keeps exactly eight worker threads.
	 * With the eight-slot queue below, up to 16 tasks can be held at once, and the 17th is
	 * rejected.
	 */
	private static final int CORE_POOL_SIZE = 8;
	private static final int MAXIMUM_POOL_SIZE = 8;
	
	//上传线程池大小
	public static final int UPLOAD_POOL_SIZE = 5;
	
	/**
	 * Static so checkIsUploading can query it without an instance; it stays null until the first
	 * onCreate.
	 */
	private static UpDownloadManager upDownloadManager;
	
	public static final String ACTION_UPLOAD = APP_PACKAGE + ":action_upload";
	public static final String ACTION_UPLOAD_STOP = APP_PACKAGE + ":action_upload_stop";
	public static final String ACTION_UPLOAD_STOP_ALL = APP_PACKAGE + ":action_upload_stop_all";
	public static final String EXTRA_UPLOAD_RESULT = "extra_upload_result";
	public static final String EXTRA_UPLOAD_TIME = "extra_upload_time";
	public static final String EXTRA_UPLOAD_ERROR = "extra_upload_error";
	
	private final BlockingQueue<Runnable> uploadTasksQueue = new LinkedBlockingQueue<Runnable>();
	
	/**
	 * Bounded to MAXIMUM_POOL_SIZE, which is what makes the thumbnail pool throw
	 * RejectedExecutionException once it is full instead of queueing without limit.
	 */
	private final BlockingQueue<Runnable> mThumbnailDownloadWorkQueue = new LinkedBlockingQueue<Runnable>(MAXIMUM_POOL_SIZE);
	
	private FileDataBaseUtil dataBaseUtil = null;
	
	/**
	 * 发送清除数据命令
	 * 
	 * @param context
	 */
	public static void intentClear(Context context){
		// Only builds and sends the intent; the actual clearing happens in clearData on the
		// service side.
		Log.d("intentClear ");
		Intent i = new Intent(context, DownloadService.class);
		i.setAction(ACTION_CLEAR_DATA);
		context.startService(i);
	}
	
	private void clearData(){
		// Forgets every dispatched thumbnail tag so later requests for the same tags are sent
		// again, then asks both managers to drop their own state if they exist.
		TASK_THUMBNAIL_DOWNLOADING.clear();
		
		if (mDownloadManager != null) {
			mDownloadManager.clearData();
		}
		if(upDownloadManager != null){
			upDownloadManager.clearData();
		}
	}
	
	/**
	 * 发出下载命令
	 * @param context
	 * @param tag
	 * @param taskMaterialData
	 */
	public static void intentDownload(Context context, String tag, TaskMaterialData taskMaterialData){
		// The tag travels as EXTRA_TAG, and the TaskMaterialData must be Serializable because
		// onStartCommand reads it back with getSerializableExtra.
		Log.d("intentDownload, tag=" + tag);
		Intent i = new Intent(context, DownloadService.class);
		i.setAction(ACTION_DOWNLOAD);
		i.putExtra(EXTRA_TAG, tag);
		i.putExtra(EXTRA_FILE_INFO, taskMaterialData);
		context.startService(i);
	}
	
	/**
	 * 暂停下载命令
	 * @param context
	 * @param taskMaterialData
	 */
	public static void intentDownloadPause(Context context, TaskMaterialData taskMaterialData){
		// The pause command identifies the download by the material's EDM file id, so this must
		// match the tag used when the download was started.
		Log.d("intentDownloadPause, tag=" + taskMaterialData.getEdmFileId());
		Intent i = new Intent(context, DownloadService.class);
		i.setAction(ACTION_DOWNLOAD_PAUSE);
		i.putExtra(EXTRA_TAG, taskMaterialData.getEdmFileId());
		context.startService(i);
	}
	
	/**
	 * 发送暂停所有下载任务的命令
	 * 
	 * @param context
	 */
	public static void intentDownloadPauseAll(Context context){
		Log.d("555 intentDownloadPauseAll ");
		Intent i = new Intent(context, DownloadService.class);
		i.setAction(ACTION_DOWNLOAD_PAUSE_ALL);
		context.startService(i);
	}

	
	/**
	 * 发送停止所有文件上传的命令
	 * 
	 * @param context
	 */
	public static void intentUploadStopAll(Context context){
		Log.d("intentUploadStopAll");
		Intent i = new Intent(context, DownloadService.class);
		i.setAction(ACTION_UPLOAD_STOP_ALL);
		context.startService(i);
	}
	/**
	 * stopService ends the service, which leads to onDestroy pausing all downloads and shutting
	 * down the thumbnail pool.
	 */
	public static void destroy(Context context){
		Log.d("destroy ");
		Intent stopIntent = new Intent(context, DownloadService.class);
	    context.stopService(stopIntent);
	}
	
	@Override
	public void onCreate() {
		Log.d("onCreate");
		super.onCreate();
		// Order matters: the managers, broadcaster and database helper must exist before register
		// or any command uses them.
		mDownloadManager = DownloadManager.getInstance();
		
		// Passes this service as the upload callback target, so queued uploads come back through
		// uploadCallBack.
		upDownloadManager = UpDownloadManager.getInstance(this, this);
		
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		
		dataBaseUtil = new FileDataBaseUtil(this);
		
		loginUserId = PreferencesUtils.getString(this, "userId");
		loginUserName = PreferencesUtils.getString(this, "userName");
		
		// downloadPath is only set when a user name is stored; otherwise it keeps its previous
		// value, which starts as an empty string.
		if(!TextUtils.isEmpty(loginUserName)){
		downloadPath = SCTApplication.sdCardPath + "/HONORCIRCLE/"+ loginUserName  +"/download";
		}
		mThumbnailDownloadThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME_IN_SECONDS, TimeUnit.SECONDS, mThumbnailDownloadWorkQueue);		  
		register();
	}
	
	@Override
	public void onDestroy() {
		Log.d("555, DownloadService onDestroy ");
		super.onDestroy();
		// Downloads are paused, not cancelled, on destroy; shutdownNow then interrupts running
		// thumbnail tasks and discards queued ones.
		stopDownloadAll();
		TASK_THUMBNAIL_DOWNLOADING.clear();
		if (mThumbnailDownloadThreadPool != null) {
			mThumbnailDownloadThreadPool.shutdownNow();
		}
		unregister();	
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.d("555 onBind, action=" + intent.getAction());
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each startService call arrives here; the returned START_STICKY asks the system to
		// recreate the service after it is killed.
		Log.d("onStartCommand, flags=" + flags + ",startId=" + startId);
		// After a sticky restart the system may deliver a null intent, so there is nothing to
		// dispatch and the method returns early.
		if(intent == null){
			return Service.START_STICKY;
		}
		String action = intent.getAction();
		if (action == null) {
			return Service.START_STICKY;
		}
		// Both extras are read for every action; commands that don't set them simply get null
		// here.
		String tag = intent.getStringExtra(EXTRA_TAG);
		TaskMaterialData taskMaterialData = (TaskMaterialData) intent.getSerializableExtra(EXTRA_FILE_INFO);
		
		// Unknown actions fall through the switch without doing anything.
		switch (action) {
		case ACTION_DOWNLOAD:
			download(tag, taskMaterialData);
			break;
		case ACTION_DOWNLOAD_PAUSE:
			pauseDownload(tag);
			break;
		case ACTION_DOWNLOAD_CANCEL:
			cancelDownload(tag);
			break;
		case ACTION_DOWNLOAD_PAUSE_ALL:
			stopDownloadAll();
			break;
		case ACTION_DOWNLOAD_CANCEL_ALL:
			cancelDownloadAll();
			break;
		case ACTION_UPLOAD:
			upload(tag, taskMaterialData);
			break;
		case ACTION_UPLOAD_STOP:
			uploadStop(tag);
			break;
		case ACTION_UPLOAD_STOP_ALL:
			uploadStopAll();
			break;
		case ACTION_THUMBNAIL_DOWNLOAD:
			thumbnailDownload(tag, taskMaterialData);
			break;
		case ACTION_CLEAR_DATA:
			clearData();
			break;
		}

		return Service.START_STICKY;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		Log.d("555 onUnbind ");
		return super.onUnbind(intent);
	}
	
	/**
	 * 开始下载任务
	 * 
	 * @param tag
	 */
	private void download(String tag, TaskMaterialData taskMaterialData){
		// Each download gets its own DownloadCallback bound to this TaskMaterialData, so status
		// updates change that object.
		DownloadManager.getInstance().download(tag, taskMaterialData, new DownloadCallback(taskMaterialData));
	}

	/**
	 * 暂停下载任务
	 * 
	 * @param tag
	 */
	private void pauseDownload(String tag) {
		Log.d("pauseDownload, tag=" + tag);
		// The null checks guard against commands that arrive before onCreate has set
		// mDownloadManager.
		if (mDownloadManager != null) {
			mDownloadManager.pause(tag);
		}
	}

	/**
	 * 取消下载任务
	 * 
	 */
	private void cancelDownload(String tag) {
		Log.d("cancelDownload, tag=" + tag);
		if (mDownloadManager != null) {
			mDownloadManager.cancel(tag);
		}
	}

	/**
	 * 暂停所有下载任务
	 */
	private void stopDownloadAll(){
		Log.d("555 stopDownloadAll");
		if (mDownloadManager != null) {
			mDownloadManager.pauseAll();
		}
	}
	
	private void cancelDownloadAll() {
		Log.d("cancelDownloadAll");
		if (mDownloadManager != null) {
			mDownloadManager.cancelAll();
		}
	}


	/**
	 * Overload without a status extra; DownloadCallback uses this one, and listeners read the
	 * status from the TaskMaterialData itself.
	 */
	private void sendDownloadBroadCast(String tag, TaskMaterialData taskMaterialData) {
		Intent broadCastIntent = new Intent();
		broadCastIntent.setAction(ACTION_DOWNLOAD_BROAD_CAST);
		broadCastIntent.putExtra(EXTRA_TAG, tag);
		broadCastIntent.putExtra(EXTRA_FILE_INFO, taskMaterialData);
		mLocalBroadcastManager.sendBroadcast(broadCastIntent);
	}
	
	private void sendDownloadBroadCast(String tag, int status, TaskMaterialData taskMaterialData) {
		Intent broadCastIntent = new Intent();
		broadCastIntent.setAction(ACTION_DOWNLOAD_BROAD_CAST);
		broadCastIntent.putExtra(EXTRA_TAG, tag);
		broadCastIntent.putExtra(EXTRA_STATUS, status);
		broadCastIntent.putExtra(EXTRA_FILE_INFO, taskMaterialData);
		mLocalBroadcastManager.sendBroadcast(broadCastIntent);
	}
	
	private void register() {
		// Registers once only; the field check keeps a second call from adding the receiver twice.
		if(networkReceiver == null){
			networkReceiver = new NetworkReceiver();
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, mFilter);
		}
	}
	
	private void unregister() {
		if(networkReceiver != null){
			unregisterReceiver(networkReceiver);
		}
	}

	private class NetworkReceiver extends BroadcastReceiver {
		private ConnectivityManager connectivityManager;
		private NetworkInfo networkInfo;
		@Override
		public void onReceive(Context context, Intent intent) {
			// Availability is computed and logged only; no download or upload is resumed or paused
			// here.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				boolean isNetworkAvailable = NetworkUtils.isConnectivityAvailable(context);
				Log.d("mylog NetworkReceiver, isNetworkAvailable=" + isNetworkAvailable);
			}
		}
	}
	
	/**
	 * 文件上传的逻辑
	 */
	
	@Override
	public void uploadCallBack(TaskMaterialData taskMaterialData) {
			// Re-enters upload with a null tag; upload itself uses the tag only in its log line.
			Log.d("test_upload 555 onPrepare uploadCallBack "+taskMaterialData.getMaterialName());
			upload(null,taskMaterialData);
	}
	
	/**
	 * 发送文件上传命令
	 * @param context
	 * @param tag
	 * @param taskMaterialData
	 */
	public static void intentUpload(Context context, String tag, TaskMaterialData taskMaterialData){
		Log.d("test_upload intentUpload, tag=" + tag + "xxxxxxxxxxx name  = "+taskMaterialData.getMaterialName());
		Intent i = new Intent(context, DownloadService.class);
		i.setAction(ACTION_UPLOAD);
		// Unlike the other intent helpers, this one also sets the package on the explicit intent.
		i.setPackage(APP_PACKAGE);
		i.putExtra(EXTRA_TAG, tag);
		i.putExtra(EXTRA_FILE_INFO, taskMaterialData);
		context.startService(i);
	}
	
	/**
     * 开始上传文件
     * 
     * @param tag
     */
	private void upload(String tag, TaskMaterialData taskMaterialData) {
		Log.d("upload, tag = " + tag);
		// Status codes broadcast from this listener are 1 prepare, 8 waiting, 9 progress, 10
		// cancel, 11 success and 12 error; taskMaterialData is captured and changed directly by
		// each callback.
		upDownloadManager.uploadStart(taskMaterialData, new IUpDownloadListener<UploadResultData>(){

			@Override
			public void onPrepare() {
				Log.d("refreshRelativeTask 正在开始准备 test_upload onPrepare name = "+taskMaterialData.getMaterialName());
				sendUploadBroadCast(1, taskMaterialData);
			}

			@Override
			public void onProgress(long fileSize, long offset,String chunkId) {
				Log.d("888 refreshRelativeTask 正在上传中 test_upload onProgress, = " + fileSize+", name = "+taskMaterialData.getMaterialName());
				// Derives the percentage from the two callback values, stores it with the chunk id
				// and a size truncated to int, and broadcasts status 9.
				int percent = (int)(fileSize * 100 / offset);
				taskMaterialData.setLoadPercentInt(percent);
				taskMaterialData.setChunkId(chunkId);
				taskMaterialData.setHasLoadsize((int) fileSize);
				
				sendUploadBroadCast(9, taskMaterialData);
			}

			@Override
			public void onWaitList() {
				sendUploadBroadCast(8, taskMaterialData);
			}
			
			@Override
			public void onCancel(EdmErrorData errorData) {
				Log.d("refreshRelativeTask 暂停了 test_upload onCancel ");
				// On cancel, resume data is saved first with isCancel true; then the upload is
				// removed from the manager and the next waiting upload can start.
				uploadException(errorData, taskMaterialData, true);
				sendUploadBroadCast(10, taskMaterialData, errorData);
				upDownloadManager.removeUpLoadData(taskMaterialData.getEdmFileId());
				upDownloadManager.updateWaitList();			
			}

			@Override
			public void onSuccess(UploadResultData uploadResult) {
				Log.d("refreshRelativeTask onSuccess 上传成功了 test_upload onSuccess, edmId="
						+ uploadResult.getDocId()+"name ="+taskMaterialData.getMaterialName());
				// Status 2 marks the material as done; the EDM id is swapped for the server
				// document id.
				taskMaterialData.setMaterialStatus(2);
	       		// The old id is kept because the manager tracks the upload under it, and it is
	       		// also broadcast in the EXTRA_UPLOAD_TIME slot so listeners can find the old
	       		// entry.
	       		String oldEdmFileId = taskMaterialData.getEdmFileId();
	       		taskMaterialData.setEdmFileId(uploadResult.getDocId());
				upDownloadManager.removeUpLoadData(oldEdmFileId);
				upDownloadManager.updateWaitList();
				sendUploadBroadCast(11, taskMaterialData, uploadResult, oldEdmFileId);
			}
			
			@Override
			public void onError(EdmErrorData errorData) {
				Log.d("test_upload onError");
				// Unlike onCancel, an error does not remove the upload from the manager; it only
				// refreshes the wait list.
				uploadException(errorData,taskMaterialData,false);
				sendUploadBroadCast(12, taskMaterialData, errorData);
				upDownloadManager.updateWaitList();
			}
		});
	}
	
	/**
	 * 停止文件上传（状态，结果见回调中）
	 * @param tag
	 */
	private void uploadStop(String tag){
		// Empty or null tags are ignored rather than passed to the manager.
		if(!TextUtils.isEmpty(tag)){
			upDownloadManager.uploadStop(tag);
		}
	}
	
	/**
	 * 停止所有文件上传命令
	 */
	private void uploadStopAll(){
		    if(upDownloadManager != null){
		    	upDownloadManager.uploadStopAll();
			}
	}
	
	/**
	 * 回调时文件上传异常处理
	 * 
	 * @param errorData
	 */
	private void uploadException(EdmErrorData errorData, TaskMaterialData taskMaterialData, boolean isCancel){
		// Without error data there is no chunk position to record, so the task is left unchanged.
		if (errorData == null || taskMaterialData == null) {
			return;
		}
		
		String chunkId = errorData.getChunkId();
		long chunkOffset = errorData.getChunkOffset();
		String tag = errorData.getTag();
		String errorMsg = errorData.getErrorMsg();
		Log.e("test_upload uploadException onError, errorMsg=" + errorMsg + ",isCancel=" + isCancel);
		
		boolean isAddChunk = false;
		taskMaterialData.setChunkId(chunkId);
		taskMaterialData.setFileCrcValue(errorData.getFileCrcValue());
		// The stored offset only moves forward or stays the same; an older offset from the error
		// leaves it, and the database row, untouched.
		if(chunkOffset >= taskMaterialData.getChunkOffset()){
			isAddChunk = true;
			taskMaterialData.setChunkOffset(chunkOffset);
			taskMaterialData.setHasLoadsize((int) chunkOffset);
		}
		
		// File size is stored as a string; parsing it to float keeps the division below from
		// truncating to zero. For size "2000" and offset 500: 1f*500*100/2000 = 25, so 25%.
		float count = Float.parseFloat(taskMaterialData.getFileSize()); // 转化为float类型,否则offset/count=0
		int percent = (int)(1f * chunkOffset * 100 / count);
		Log.e("test_upload uploadException mylog before percent=" + taskMaterialData.getLoadPercentInt() + ", now:" + percent);
		// Percent only increases, so a late error carrying a smaller offset can't move the
		// progress display backwards.
		if(percent > taskMaterialData.getLoadPercentInt()){
			taskMaterialData.setLoadPercentInt(percent);
		}
		
		// Error sets status 12 with the exception text; cancel sets status 10 with the pause text,
		// matching the codes broadcast by the upload listener.
		if (!isCancel) {
			taskMaterialData.setMaterialLoadStatus(getResources().getString(R.string.upload_exception_status));
			taskMaterialData.setMaterialStatus(12);
		} else {
			taskMaterialData.setMaterialStatus(10);
			taskMaterialData.setMaterialLoadStatus(getResources().getString(R.string.upload_pause_status));
		}
		
		// The row is written only when the offset was accepted, so the saved resume point is never
		// lowered.
		if (isAddChunk) {
			dataBaseUtil.preUpdateOneUpload(taskMaterialData, loginUserId);
		}
	}
	
	/**
	 * Returns false when no service has created the upload manager yet.
	 */
	public static boolean checkIsUploading(String tag) {
		boolean isUploading = false;
		if (upDownloadManager != null) {
			isUploading = upDownloadManager.isUploading(tag);
		}
		Log.d("555 checkIsUploading, isUploading=" + isUploading);
		return isUploading;
	}	
	
	/**
	 * Overload with a string tag; the int-status overloads below put the status under the same
	 * EXTRA_TAG key.
	 */
	private void sendUploadBroadCast(String tag, TaskMaterialData taskMaterialData) {
		Intent broadCastIntent = new Intent();
		broadCastIntent.setAction(ACTION_UPLOAD_BROAD_CAST);
		broadCastIntent.putExtra(EXTRA_TAG, tag);
		broadCastIntent.putExtra(EXTRA_FILE_INFO, taskMaterialData);
		mLocalBroadcastManager.sendBroadcast(broadCastIntent);
	}

	private void sendUploadBroadCast(int status, TaskMaterialData taskMaterialData) {
		Intent broadCastIntent = new Intent();
		broadCastIntent.setAction(ACTION_UPLOAD_BROAD_CAST);
		broadCastIntent.putExtra(DownloadService.EXTRA_TAG, status);
		broadCastIntent.putExtra(DownloadService.EXTRA_FILE_INFO, taskMaterialData);
		mLocalBroadcastManager.sendBroadcast(broadCastIntent);
	}
	
	private void sendUploadBroadCast(int status, TaskMaterialData taskMaterialData, EdmErrorData errorData) {
		Intent broadCastIntent = new Intent();
		broadCastIntent.setAction(ACTION_UPLOAD_BROAD_CAST);
		broadCastIntent.putExtra(DownloadService.EXTRA_TAG, status);
		broadCastIntent.putExtra(DownloadService.EXTRA_FILE_INFO, taskMaterialData);
		broadCastIntent.putExtra(DownloadService.EXTRA_UPLOAD_ERROR, errorData);
		mLocalBroadcastManager.sendBroadcast(broadCastIntent);
	}
	
	/**
	 * The time parameter is placed under EXTRA_UPLOAD_TIME; onSuccess passes the old EDM id here.
	 */
	private void sendUploadBroadCast(int status, TaskMaterialData taskMaterialData, UploadResultData uploadResult, String time) {
		Intent broadCastIntent = new Intent();
		broadCastIntent.setAction(ACTION_UPLOAD_BROAD_CAST);
		broadCastIntent.putExtra(DownloadService.EXTRA_TAG, status);
		broadCastIntent.putExtra(DownloadService.EXTRA_FILE_INFO, taskMaterialData);
		broadCastIntent.putExtra(DownloadService.EXTRA_UPLOAD_RESULT, uploadResult);
		broadCastIntent.putExtra(DownloadService.EXTRA_UPLOAD_TIME, time);
		mLocalBroadcastManager.sendBroadcast(broadCastIntent);
	}
	
	/**
	 * 文件下载缩略图实现
	 * @param activity
	 * @param tag
	 * @param taskMaterialData
	 */
	public static void intentThumbnailDownload(Context activity,String tag, TaskMaterialData taskMaterialData){
		// Drops empty tags and tags already dispatched, so repeated requests for one thumbnail
		// send only one service command.
		if(TextUtils.isEmpty(tag) || TASK_THUMBNAIL_DOWNLOADING.contains(tag))
			return;
		Log.d("intentThumbnailDownload, tag=" + tag);
		// The tag is recorded before the intent is sent, so a second call made before the service
		// runs is already filtered out.
		if (!TASK_THUMBNAIL_DOWNLOADING.contains(tag))
			TASK_THUMBNAIL_DOWNLOADING.add(tag);
		Intent i = new Intent(activity, DownloadService.class);
   	i.setAction(ACTION_THUMBNAIL_DOWNLOAD);
   	i.putExtra(EXTRA_TAG, tag);
   	i.putExtra(EXTRA_FILE_INFO, taskMaterialData);
   	activity.startService(i);
	}
	
	private void thumbnailDownload(String tag, final TaskMaterialData taskMaterialData){
		Log.d("luo thumbnailDownload, tag="+tag+",status="+taskMaterialData.getMaterialStatus());
		try {
		// Submission can fail once 8 threads are busy and 8 tasks are queued; the callback stores
		// the file path on the task and broadcasts it under the same tag.
		mThumbnailDownloadThreadPool.submit(new ThumbnailTask(this, taskMaterialData,new ThreadOperate.UiThreadCallback<File>(){

			@Override
			public void callback(File file) {
				Log.e("result file path="+file.getAbsolutePath());
				taskMaterialData.setThumbnailFilePath(String.valueOf(file.getAbsolutePath()));
				sendThumbBroadCast(tag, taskMaterialData);
			}}));
		} catch (RejectedExecutionException e) {
			Log.e("thumbnailDownload rejected, tag=" + tag);
			// Removing the tag lets a later intentThumbnailDownload call for it try again.
			TASK_THUMBNAIL_DOWNLOADING.remove(tag);
		}
	}

	/**
	 * Broadcasts the updated TaskMaterialData, whose thumbnail path was set just before, to
	 * thumbnail listeners.
	 */
	private void sendThumbBroadCast(String tag, final TaskMaterialData taskMaterialData) {
		Intent broadCastIntent = new Intent();
		broadCastIntent.setAction(ACTION_THUMBNAIL_BROAD_CAST);
		broadCastIntent.putExtra(DownloadService.EXTRA_TAG, tag);
		broadCastIntent.putExtra(DownloadService.EXTRA_FILE_INFO, taskMaterialData);
		mLocalBroadcastManager.sendBroadcast(broadCastIntent);
	}


	/**
	 * Turns download manager events into status codes on one TaskMaterialData: 7 waiting, 4
	 * started or connected, 6 in progress, 2 completed, 1 paused, 3 failed. Each broadcast uses
	 * the EDM file id as its tag.
	 */
	public class DownloadCallback implements CallBack{
		
		private TaskMaterialData taskMaterialData;
		
		public DownloadCallback(TaskMaterialData taskMaterialData) {
			this.taskMaterialData = taskMaterialData;
		}

		@Override
		public void onWaited() {
			Log.d("Download Callback, onWaited");
			taskMaterialData.setMaterialStatus(7);
			taskMaterialData.setMaterialLoadStatus(getResources().getString(R.string.wait_download_status));
			sendDownloadBroadCast(taskMaterialData.getEdmFileId(), taskMaterialData);
		}

		@Override
		public void onStarted() {
			Log.d("Download Callback, onStarted");
			taskMaterialData.setMaterialStatus(4);
			taskMaterialData.setMaterialLoadStatus(getResources().getString(R.string.downloading_status));
			sendDownloadBroadCast(taskMaterialData.getEdmFileId(), taskMaterialData);
		}

		@Override
		public void onConnected(long total, boolean isRangeSupport) {
			Log.d("Download Callback, onConnected ");
			// The status is set without a broadcast; listeners see it only with the next event
			// that does broadcast.
			taskMaterialData.setMaterialStatus(4);
		}

		@Override
		public void onProgress(long finished, long total, int progress) {
			Log.d("Download Callback, onProgress, finished=" + finished + ",total=" + total + ",progress=" + progress);
			taskMaterialData.setMaterialStatus(6);
			// Downloaded bytes are cast to int, and the progress value from the manager is stored
			// unchanged as the percentage.
			taskMaterialData.setHasLoadsize((int) finished);
			taskMaterialData.setLoadPercentInt(progress);
			sendDownloadBroadCast(taskMaterialData.getEdmFileId(), taskMaterialData);
		}

		@Override
		public void onCompleted() {
			Log.d("Download Callback, onCompleted ");
			taskMaterialData.setMaterialStatus(2);
			taskMaterialData.setMaterialLoadStatus(getResources().getString(R.string.open_status));
			sendDownloadBroadCast(taskMaterialData.getEdmFileId(), taskMaterialData);
		}

		@Override
		public void onDownloadPaused() {
			Log.d("Download Callback, onProgress, onDownloadPaused ");
			taskMaterialData.setMaterialStatus(1);
			taskMaterialData.setMaterialLoadStatus(getResources().getString(R.string.pause_status));
			sendDownloadBroadCast(taskMaterialData.getEdmFileId(), taskMaterialData);
		}

		@Override
		public void onDownloadCanceled() {
			// Cancellation only logs; the material status and listeners are left as they were.
			Log.d("Download Callback, onProgress, onDownloadCanceled ");
		}

		@Override
		public void onFailed(DownloadException e) {
			Log.d("Download Callback, onProgress, onFailed ");
			// Status 3 and the failure text are set before broadcasting, so listeners read them
			// from the extra.
			taskMaterialData.setMaterialStatus(3);
			taskMaterialData.setMaterialLoadStatus(getResources().getString(R.string.downloading_fail));
			sendDownloadBroadCast(taskMaterialData.getEdmFileId(), taskMaterialData);
		}
	}
}
