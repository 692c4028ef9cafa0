/*
 * Takes a photo with the device camera and uploads it as a material file of the current project
 * and task. goToCameraPic checks permissions and launches the camera. The host activity passes the
 * result to afterOnActivityResult, which builds a TaskMaterialData record. The record is queued in
 * tmpUploadmaterialDatas (keyed by upload time, at most five active) or in upLoadingList, and
 * written through the DAOs. A pool thread then copies or zips the file, and an EDM segment upload
 * runs through TaskEdmResultCallback. On success, uploadDocAfterEDM registers the document with
 * the server, and progress goes out as local broadcasts; setBdLocationUtils must be called before
 * any capture.
 */
package com.huawei.honorcircle.page.model.document;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.baidu.location.BDLocation;
import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.edmlibrary.callback.EdmResultCallback;
import com.huawei.honorcircle.edmlibrary.edm.EdmBizUtils;
import com.huawei.honorcircle.edmlibrary.model.EdmErrorData;
import com.huawei.honorcircle.edmlibrary.model.UploadResultData;
import com.huawei.honorcircle.page.adapter.PrjTaskFileAdapter;
import com.huawei.honorcircle.page.fragment.FileCountCallback;
import com.huawei.honorcircle.page.model.commondao.UploadResultDao;
import com.huawei.honorcircle.page.model.download.FileDataBaseUtil;
import com.huawei.honorcircle.page.model.main.BDLocationUtils;
import com.huawei.honorcircle.page.model.taskdetail.TaskAddRemarkAction;
import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;
import com.huawei.honorcircle.service.DownloadService;
import com.huawei.honorcircle.util.CameraManager;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.model.DAO.CommonDataDao;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.model.UploadFilePoolManager;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.util.AppUtils;
import com.huawei.hwebgappstore.util.FileUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PhoneUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.TimeUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.immc.honor.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraEdmAction implements MainActivity.PermissionRequestListener {

    private final int MATERIAL_UPLOAD_TAG = 1;

    /**
     * Request code passed to startActivityForResult in startCapturePhoto; afterOnActivityResult
     * only acts on results that carry this code.
     */
    private final int IMAGE_CAPTURE_CODE = 1;

    /**
     * desc: 是否提示相机无权限的弹框
     */
    private BaseDialog permissionDialog;

    /**
     * Per-user working folder, sdCardPath/HONORCIRCLE/<userName>/download, built in the
     * constructor. Copies and zips made before upload are written here, and onSuccess renames the
     * sent file to <docId>.<type> in this folder.
     */
    public String downloadPath = "";

    /**
     * Request code handed to MainActivity.requestPermission; callbackPermission continues to the
     * capture only when this same value comes back.
     */
    private final static int REQUEST_LOCATION_GPS_CAPTURE_TAG = 4;


    /**
     * Read from the "userId" preference in the constructor. It is stamped as creator on every
     * record, used as the owner key for uploadResultDao rows and sent as loginUserId to the
     * server.
     */
    private String loginUserId = "";

    /**
     * desc: 登录用户名称
     */
    private String loginUserName = "";

    /**
     * desc: 加入 项目 别的跳转该该类
     * 1. 项目  2.任务
     */
    private int fromType;

    /**
     * desc: handler
     */
    private Handler mHandler = null;

    /**
     * Output URI of the most recent capture. returnCameraResult falls back to it when the camera
     * result intent carries no data URI.
     */
    private Uri urihead ;

    /**
     * Shared instance created lazily by getInstance; only the context passed on that first call is
     * kept.
     */
    private static CameraEdmAction sCameraEdmAction = null;

    /**
     * desc: 当前项目工程id
     */
    private String projectId = "";

    /**
     * desc: 当前任务id
     */
    private String taskId = "";

    /**
     * Cast to MainActivity or Activity in several methods, so it must be a MainActivity instance.
     */
    private Context context;

    /**
     * Baseline file count from setTaskFileCount. uploadDocAfterEDM increments it after each
     * registered upload and reports it through fileCountCallback.
     */
    private int taskFileCount;

    /**
     * desc: 上传完成后待清理的上传时间列表
     */
    private List<String> deleteUnusedData = new ArrayList<>(15);

    /**
     * desc: 等待上传的队列
     */
    private List<TaskMaterialData>  upLoadingList = new ArrayList<>(15);

    /**
     * desc: 正在上传状态的队列
     */
    private ConcurrentHashMap<String, TaskMaterialData> tmpUploadmaterialDatas;

    /**
     * desc: 操作commondao
     */
    private CommonDataDao commonDataDao;

    /**
     * Used only by uploadException to persist the chunk id and offset of an interrupted upload so
     * it can resume.
     */
    private FileDataBaseUtil dataBaseUtil = null;

    /**
     * desc: 操作UploadResultDao
     */
    private UploadResultDao uploadResultDao;

    /**
     * Runs the TaskAddRemarkAction server requests that register an uploaded document and delivers
     * their result to an IAfterUnitActionDo.
     */
    private UnitActionUtil unitActionUtil;

    /**
     * Receives status refreshes for items; when null, the status changes are still stored but
     * nothing on screen is refreshed.
     */
    private PrjTaskFileAdapter prjTaskFileAdapter;

    /**
     * desc: 广播发送器
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Location handed to the last camera result. preUpMsg2Db and uploadDocAfterEDM read it for the
     * longitude and latitude sent with photo uploads.
     */
    private BDLocation bdLocation;

    /**
     * Queried by startCapturePhoto before every capture; it is only assigned by
     * setBdLocationUtils.
     */
    private BDLocationUtils bdLocationUtils;

    /**
     * desc: gps弹出框
     */
    private BaseDialog gpsDialog;

    /**
     * Optional listener told the new file count after each successful registration.
     */
    private FileCountCallback fileCountCallback;

    /**
     * Builds the instance on the first call and returns that same object afterwards, ignoring
     * later context arguments. Code that uses the public constructor directly gets a separate
     * instance with its own queues and handler.
     */
    public static CameraEdmAction getInstance(Context context){
        if(sCameraEdmAction == null){
            sCameraEdmAction = new CameraEdmAction(context);
        }
        return sCameraEdmAction;
    }

    /**
     * 设置当前的项目工程id和任务id
     * @param projectId
     * @param taskId
     */
    public void setPrjTaskId(String projectId,String taskId){
        // The values are copied into each new TaskMaterialData in returnCameraResult and passed
        // back to fileCountCallback after an upload is registered.
        this.projectId = projectId;
        this.taskId = taskId;
    }

    public void setTaskFileCount(int fileCount){
        // Sets the starting value that uploadDocAfterEDM adds one to for every upload the server
        // accepts.
        this.taskFileCount = fileCount;
    }

    public CameraEdmAction(Context context) {
        // fromType is fixed at 2 here, so the upload payloads built later always include the task
        // id.
        this.context = context;
        this.fromType = 2;
        loginUserId = PreferencesUtils.getString(context, "userId");
        loginUserName = PreferencesUtils.getString(context, "userName");

        // For example, a stored userName of "u1" gives sdCardPath + "/HONORCIRCLE/u1/download".
        downloadPath = SCTApplication.sdCardPath + "/HONORCIRCLE/" + loginUserName + "/download";

        // Initial capacity 15; the map holds items that are uploading, keyed by their upload-time
        // string.
        tmpUploadmaterialDatas = new ConcurrentHashMap<>(15);
        commonDataDao = new CommonDataDao(DbHelper.getInstance(context));

        uploadResultDao = new UploadResultDao(DbHelper.getInstance(context));

        dataBaseUtil  = new FileDataBaseUtil(context);

        // A no-argument Handler binds to the looper of the constructing thread. Every runnable
        // posted through mHandler (toasts, upload starts, adapter refreshes) runs on that thread.
        mHandler = new Handler();
        unitActionUtil = new UnitActionUtil(context);

        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // DownloadService is started on every construction, not only by getInstance.
        startUpDownloadService();
    }


    /**
     * Fires a plain startService intent for DownloadService with no extras.
     */
    private void startUpDownloadService(){
        Intent intent = new Intent(context, DownloadService.class);
        context.startService(intent);
    }

    /**
     * There are two routes to the camera. If the runtime permissions already check out, a camera
     * probe either starts the capture or shows the settings dialog. Otherwise the permissions are
     * requested with this object as listener, and callbackPermission resumes the flow.
     */
    public void goToCameraPic() {
        if (((MainActivity) context).getAndroidPermissions() != null && ((MainActivity) context).getAndroidPermissions().checkPermissions()) {
            if (CameraManager.getInstance().preOpenCamera()) {
                startCapturePhoto();
            } else {
                String tips = context.getResources().getString(R.string.camera_permission_tips);
                showPermissionDialog(tips);
            }
        } else {
            Log.d("needed permissions Requesting.");
            ((MainActivity) context).requestPermission(REQUEST_LOCATION_GPS_CAPTURE_TAG, this);
        }
    }

    /**
     * A new dialog is built on each call and replaces the previous permissionDialog reference. Its
     * single button closes it and opens the app's system settings page so the user can grant
     * camera access.
     */
    private void showPermissionDialog(String tips){
        permissionDialog = new BaseDialog((MainActivity)context);
        permissionDialog.init();
        permissionDialog.dissmissTitle();
        int dialogTextSize = (int) context.getResources().getDimension(R.dimen.defualt_textsize_small);

        permissionDialog.setContentText(tips,context.getResources().getColor(R.color.more_tint_gray),dialogTextSize);

        permissionDialog.setCenterButton(context.getResources().getString(R.string.dialog_yes), context.getResources().getColor(R.color.black),dialogTextSize,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismissDialog();
                AppUtils.jumpToAppSettingPage((Activity) context);
            }
        });
        permissionDialog.showDialog();
    }

    @Override
    public void callbackPermission(int requestcode, boolean isHavePermission) {

        Log.d("requestcode = " + requestcode +",=" + isHavePermission);

        // isHavePermission is only logged; whether the capture goes ahead is decided by the camera
        // probe in isCanCamera.
        if(requestcode == REQUEST_LOCATION_GPS_CAPTURE_TAG){
            preCaptureAction();
        }
    }


    private void preCaptureAction(){
        // Starts the capture only if the camera probe succeeds; on failure the probe has already
        // shown the settings dialog.
        boolean isCanCamera =   isCanCamera();
        if(isCanCamera){
            startCapturePhoto();
        }
    }

    /**
     * Returns true when preOpenCamera succeeds. Otherwise it shows the permission dialog and
     * returns false; if building the dialog throws, it tries once more and logs the message.
     */
    private boolean isCanCamera(){
        boolean isCan = CameraManager.getInstance().preOpenCamera();
        boolean z;
        if (isCan) {
            z = true;
        } else {
            try {
                String tips = context.getResources().getString(R.string.camera_permission_tips);
                showPermissionDialog(tips);
            }catch (Exception e){
                String opentips = context.getResources().getString(R.string.camera_permission_tips);
                showPermissionDialog(opentips);
                Log.d(e.getMessage());
            }
            z = false;
        }
        return z;
    }

    private void startCapturePhoto() {

        // A photo cannot be taken without a current location. This check runs before the camera
        // opens, so the user is told up front instead of losing the photo later.
        if(bdLocationUtils.getCurrentLocation() == null){
            String content = context.getResources().getString(R.string.cannot_use_camera_without_location_info);
            showGpsDialog(content);
            return;
        }

        // When external storage is not mounted, the method returns without any message and no
        // camera is launched.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            // headimage路径
            String imagePath = SCTApplication.sdCardPath + "/HONORCIRCLE/"
                    + loginUserName + "/headimage";
            File dir = new File(imagePath);
            // The headimage folder is created on demand. A failed mkdirs is only logged, and the
            // camera is still launched with a path inside it.
            if (!dir.exists()) {
                boolean result = false;
                try {
                    // mkdirs also creates the parent user folder when it is missing.
                    result = dir.mkdirs(); // 创建文件夹
                } catch (SecurityException e) {
                    Log.e("Exception throw while Making file");
                }
                if (!result) {
                    Log.e("Make dir error");
                }
            }

            // File names use second resolution, so two captures within the same second map to the
            // same .jpg path.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

            File file = new File(imagePath, dateFormat.format(new Date()) + ".jpg");

            urihead = Uri.fromFile(file);
            // With EXTRA_OUTPUT the camera writes the full image to this file. The result intent
            // may then have no data URI, which is why urihead is kept.
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, urihead);
            ((MainActivity) context).startActivityForResult(getImageByCamera,
                    IMAGE_CAPTURE_CODE);
        }
    }

    /**
     * Called by the host activity with the location it holds. Cancelled results are ignored. A
     * missing location shows the GPS dialog and drops the photo, and only IMAGE_CAPTURE_CODE
     * results go on to returnCameraResult.
     */
    public void afterOnActivityResult(BDLocation location,int requestCode, int resultCode,Intent data) {
        MainActivity context = (MainActivity) this.context;
        if (resultCode != Activity.RESULT_CANCELED) {
            if(location == null && this.context != null){
                String content = this.context.getResources().getString(R.string.cannot_use_camera_without_location_info);
                showGpsDialog(content);
                return ;
            }else {
                switch (requestCode) {

                    case IMAGE_CAPTURE_CODE:
                        returnCameraResult(location,data);
                        break;

                    default:
                        break;
                }
            }

        }
    }

    /**
     * Turns the captured photo into an upload record. The current millisecond string becomes
     * uploadTime, time and the provisional edmFileId. That key ties together the in-memory map
     * entry, the database rows (valueSTR2 and valueSTR9) and the copy file name in downloadPath.
     */
    private void returnCameraResult(BDLocation location,Intent data){
        bdLocation = location;
        long currentSystemLong = System.currentTimeMillis();
        String currentSystem = "" + currentSystemLong;
        String formatTime = TimeUtils.formatTime(currentSystemLong, "yyyyMMddHHmmss");
        Uri tmpUri;

        // A data URI returned by the camera wins over the EXTRA_OUTPUT URI set in
        // startCapturePhoto.
        if(data != null && data.getData() != null){
            tmpUri  = data.getData();
        }else {
            tmpUri = urihead;
        }
        File uploadFile = getFileFromUri(tmpUri);
        // If the URI cannot be resolved to an existing file, nothing is queued and only a log line
        // is written.
        if (uploadFile == null || !uploadFile.exists()) {
            Log.d("File Not Exists");
            return;
        }

        // The display name is the localized prefix followed by the time in yyyyMMddHHmmss form; it
        // serves as both name and description.
        String fileTmpName = context.getResources().getString(R.string.task_material_picture_uploadname) + formatTime;
        try {
            TaskMaterialData taskMaterialData = new TaskMaterialData();
            taskMaterialData.setMaterialLoadStatus(context.getResources().getString(R.string.upload_status));
            taskMaterialData.setSaveFile(uploadFile);
            taskMaterialData.setMaterialName(fileTmpName);
            taskMaterialData.setMaterialDescription(fileTmpName);
            taskMaterialData.setUploadTime(currentSystem);
            // A photo starts as not needing a zip; preStartEdmUploadFile sets needZip again from
            // the actual file extension.
            taskMaterialData.setNeedZip(false);
            // Upload type 1 marks a camera photo. Only type 1 sends longitude and latitude in
            // buildParamsMap and uploadDocAfterEDM.
            taskMaterialData.setUploadType(1);
            taskMaterialData.setUploadLocation(context.getResources().getString(R.string.task_material_address_waite_resolvetips));
            taskMaterialData.setHasUploaded(false);
            taskMaterialData.setCreatedBy(loginUserId);
            taskMaterialData.setProjectId("" + projectId);
            taskMaterialData.setTaskId("" + taskId);
            taskMaterialData.setUploadFile(uploadFile);
            taskMaterialData.setEdmPath(uploadFile.getPath());
            taskMaterialData.setTime(currentSystem);
            taskMaterialData.setEdmFileId(currentSystem);
            taskMaterialData.setCreatedBy(loginUserId);

            // 上传的标记
            taskMaterialData.setUpDownloadTag(1);
            // The size is kept as a decimal string, for example a 204800-byte photo gives
            // "204800". It is parsed back on the next line to build the readable size label.
            taskMaterialData.setFileSize(uploadFile.exists() ? uploadFile.length()+"" : "");
            taskMaterialData.setShowSizeMb(FileUtils.formatSize(Long.parseLong(taskMaterialData.getFileSize())));
            preStartEdmUploadFile(taskMaterialData);
        }catch (Exception e){
            Log.d(e.getMessage());
        }
    }


    /**
     * 准备上传文件到EDM
     */
    public void preStartEdmUploadFile(TaskMaterialData taskMaterialData) throws Exception {
        // When true, no upload is started by this call. It is set either by the five-slot cap or
        // because only the server registration step is left to do.
        boolean isReachFive = false;

        if (taskMaterialData == null) {
            return;
        }
        //无网络
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            ToastUtils.show(context, context.getResources().getString(R.string.network_bad_tips), true);
            return;
        }
        File file = taskMaterialData.getSaveFile();
        if (file == null || !file.exists()) {
            return;
        }
        //获取文件的后缀名
        String fileType = getFileType(file);
        // getFileType reports 3gp and mov files as "zip", so those videos are archived before
        // upload; other types are sent as a plain copy.
        if (fileType.equalsIgnoreCase("zip")) {
            taskMaterialData.setNeedZip(true);
        }
        taskMaterialData.setFileType(fileType);
        taskMaterialData.setFileSuffix(fileType);

        if (taskMaterialData.isHasUploaded() == false) {
            //是否超过5条已经开始上传了
            isReachFive = getAllUpLoadingSize();
            addUploadFile(taskMaterialData);
        } else {
            // The item already reached EDM earlier. Its saved result is looked up by upload time
            // for this user, and only the server registration is repeated, which is why the file
            // upload is blocked here. If no saved result exists, the status check below decides
            // whether the file is sent again.
            CommonData data = new CommonData();
            data.setValueSTR9(taskMaterialData.getUploadTime());
            CommonData commonData = uploadResultDao.getExistUploadData(data, loginUserId);
            if (commonData != null) {
                isReachFive = true;
                uploadDocAfterEDM2Stage(commonData);
            }
        }
        //5条限制上传列表
        if (!isReachFive) {
            // Status 9 (uploading) is set by getTaskMaterialData only when the item got a slot;
            // queued items carry 8 and are not started here.
            if (taskMaterialData.getMaterialStatus() == 9) {
                preEdmUploadFile(taskMaterialData);
            }
        }
    }

    /**
     * 在线程池中压缩或复制文件后开始上传
     * @param taskMaterialData
     */
    private void preEdmUploadFile(TaskMaterialData taskMaterialData) {
        // Zipping or copying runs on the upload pool thread so large files are not processed on
        // the caller's thread.
        UploadFilePoolManager.getInstance().startThread(new Runnable() {
            @Override
            public void run() {
                if (taskMaterialData.isNeedZip()) {
                    File zipFile = zipFile(taskMaterialData, taskMaterialData.getSaveFile(), taskMaterialData.getUploadTime());
                    // A failed zip marks the item as status 12 (exception) and broadcasts tag 12
                    // with no error object; no upload is attempted.
                    if (zipFile == null) {
                        taskMaterialData.setMaterialStatus(12);
                        taskMaterialData.setMaterialLoadStatus(context.getResources().getString(R.string.upload_exception_status));
                        updateUploadItem(12, taskMaterialData, null);
                        return;
                    }
                    taskMaterialData.setSaveFile(zipFile);
                    startEdmUploadFile(taskMaterialData);
                } else {
                    if(mHandler != null){
                        // copyFile2DownPath returns null when the copy throws. startEdmUploadFile
                        // then returns at its null check, and the item keeps its current status.
                        File copyFile = copyFile(taskMaterialData, taskMaterialData.getSaveFile(), taskMaterialData.getUploadTime(),taskMaterialData.getFileType());
                        taskMaterialData.setSaveFile(copyFile);
                        startEdmUploadFile(taskMaterialData);
                    }
                }
            }
        });
    }

    /**
     * @param taskMaterialData
     * @param file
     * @param time
     */
    private File copyFile(TaskMaterialData taskMaterialData, File file, String time,String fileType) {
        // The target is downloadPath/<time>.<type>. An existing copy is reused only when the item
        // has a chunk id, which means a resumed upload continues with the exact bytes already
        // partly sent. Otherwise any stale copy is deleted and a fresh one is made.
        File tmpCopyFile = new File(downloadPath, time + "." + fileType);
        File tmpFile;
        if (tmpCopyFile.exists() && taskMaterialData != null && !StringUtils.isEmpty(taskMaterialData.getChunkId())) {
            tmpFile = tmpCopyFile;
        } else {
            if (tmpCopyFile.exists()) {
                tmpCopyFile.delete();
            }
            tmpFile = copyFile2DownPath(file, "" + fileType, time);
        }
        return tmpFile;
    }


    /**
     * 将文件生成.zip文件
     * @param taskMaterialData
     * @param file
     * @param time
     * @return
     */
    private File zipFile(TaskMaterialData taskMaterialData, File file, String time) {
        // Same reuse rule as copyFile, applied to downloadPath/<time>.zip: kept for a resumed
        // upload with a chunk id, rebuilt otherwise.
        File tmpUploadZip = new File(downloadPath, time + "." + "zip");
        File tmpzipFile;
        if (tmpUploadZip.exists() && taskMaterialData != null && !StringUtils.isEmpty(taskMaterialData.getChunkId())) {
            tmpzipFile = tmpUploadZip;
        } else {
            if (tmpUploadZip.exists()) {
                tmpUploadZip.delete();
            }
            tmpzipFile = fileToZipFile(file,time);
        }
        return tmpzipFile;
    }

    /**
     * Archives the single file into downloadPath/<time>.zip. It returns null when the input is
     * null, when the source does not exist, or when zipping throws; in the last case the partial
     * archive is deleted.
     */
    private File fileToZipFile(File uploadfile,String time){
        File zipFile = null;
        if (uploadfile == null) {
            return null;
        }
        ArrayList<File> needZipfiles = new ArrayList<File>(15);
        if (uploadfile.exists()) {
            String uploadFileName = uploadfile.getName();
            String fileNewName = time + "." + "zip";
            // The archive is always named "<time>.zip", the same name zipFile checks for reuse.
            int startTypeIndex = uploadFileName.lastIndexOf(".");
            if(startTypeIndex != -1){
                fileNewName = time + "." + "zip";
            }
            zipFile = new File(downloadPath, fileNewName);
            if (zipFile.exists()) {
                zipFile.delete();
            }
            // The list is cleared so the archive holds exactly this one file.
            needZipfiles.clear();
            needZipfiles.add(uploadfile);
            try {
                FileUtils.zipFiles(needZipfiles, zipFile, zipFile.getName());
            } catch (IOException e) {
                Log.d("cmc zipFiles userTime : " + e.getMessage());
                zipFile.delete();
                zipFile = null;
            }
        }
        return zipFile;
    }

    /**
     * Only items registered in tmpUploadmaterialDatas under their upload time are uploaded, and
     * the map's own object is used. If putIfAbsent kept an earlier entry, that entry is the one
     * sent.
     */
    private void startEdmUploadFile(TaskMaterialData taskMaterialData) {

        File file = taskMaterialData.getSaveFile();
        if (file == null || !file.exists()) {
            return;
        }
        if(mHandler != null){
            final TaskMaterialData fcurTaskMaterialData;

            TaskMaterialData curTaskMaterialData = null;
            if (tmpUploadmaterialDatas != null && !StringUtils.isEmpty(taskMaterialData.getUploadTime())) {
                if (tmpUploadmaterialDatas.containsKey(taskMaterialData.getUploadTime())) {
                    curTaskMaterialData = tmpUploadmaterialDatas.get(taskMaterialData.getUploadTime());
                    // The map entry now points at the file actually being sent, a copy or a zip,
                    // with its suffix. The database row is rewritten so a later resume finds that
                    // file.
                    curTaskMaterialData.setFileSuffix(taskMaterialData.getFileType());
                    curTaskMaterialData.setEdmPath(taskMaterialData.getSaveFile().getPath());
                    preUpdateOneUpload(curTaskMaterialData);
                }
            }
            fcurTaskMaterialData = curTaskMaterialData;

            // The status is checked again when the posted runnable runs on the handler thread, so
            // an item whose status changed after the post is not started.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        //如果是正在上传状态才去上传
                        if (fcurTaskMaterialData != null && fcurTaskMaterialData.getMaterialStatus() == 9) {
                            startEdmUploadFileCall(fcurTaskMaterialData);
                        }
                    } catch (Exception e) {
                        Log.d(e.getMessage());
                    }
                }
            });
        }

    }

    /**
     * Takes the text after the last dot of the path, for example "/d/IMG.JPG" gives "JPG". A path
     * with no dot gives "default", and 3gp or mov in any letter case becomes "zip".
     */
    private String getFileType(File file){
        String filePath = file.getPath();
        String fileType = "default";
        if (!StringUtils.isEmpty(filePath)) {
            int startTypeIndex = filePath.lastIndexOf(".");
            if (startTypeIndex != -1) {
                fileType = filePath.substring(startTypeIndex + 1);
            }
        }
        //3gp和mov统一按zip处理
        if (fileType != null && fileType.equalsIgnoreCase("3gp") || fileType != null && fileType.equalsIgnoreCase("mov")) {
            fileType = "zip";
        }
        return fileType;
    }

    /**
     * desc: 将上传文件添加到入库
     * @param taskMaterialData
     */
    private void addUploadFile(TaskMaterialData taskMaterialData){
        // Fills in the record and decides whether it waits or uploads. It then maps the record to
        // a type-3 CommonData row, which checkIsFinishUpload inserts or updates; the boolean
        // result is not used here.
        TaskMaterialData tempTaskMaterialData = getTaskMaterialData(taskMaterialData);
        CommonData commonData = updateOneCommonData(tempTaskMaterialData);
        checkIsFinishUpload(commonData);
    }

    /**
     * Rewrites the stored row of an item from its current fields, such as the path, suffix and
     * status.
     */
    private void preUpdateOneUpload(TaskMaterialData taskMaterialData) {
        CommonData commonData = updateOneCommonData(taskMaterialData);
        commonDataDao.updateOneUpload( commonData);
    }

    /**
     * Builds the type-3 upload row. STR1 and STR2 hold the provisional file id (the upload time),
     * STR3 the suffix, STR4 the name, STR5 the size, STR6 the path and STR7 the chunk id. Num4 is
     * the status, Num11 the upload type, STR11 the write time, STR12 and STR13 the project and
     * task, and STR10 the device IMEI.
     */
    private CommonData updateOneCommonData(TaskMaterialData taskMaterialData) {
        CommonData uploadData = new CommonData();
        uploadData.setType(3);
        uploadData.setValueSTR1(taskMaterialData.getEdmFileId());
        uploadData.setValueSTR2(taskMaterialData.getEdmFileId());
        uploadData.setValueSTR3(taskMaterialData.getFileSuffix());
        uploadData.setValueSTR4("" + taskMaterialData.getMaterialName());
        uploadData.setValueSTR5("" + taskMaterialData.getFileSize());
        uploadData.setValueSTR6(taskMaterialData.getEdmPath());
        uploadData.setValueSTR7(taskMaterialData.getChunkId());
        if(!StringUtils.isEmpty(taskMaterialData.getFileSize())){
            // The size string goes through Integer.parseInt, so a file larger than 2147483647
            // bytes throws NumberFormatException. That exception reaches the caller of
            // preStartEdmUploadFile.
            uploadData.setValueNum1(Integer.parseInt(taskMaterialData.getFileSize()));
        }
        uploadData.setValueNum2(taskMaterialData.getHasLoadsize());
        uploadData.setValueNum6(1);

        uploadData.setValueNum11(taskMaterialData.getUploadType());
        //上传状态
        uploadData.setValueNum4(taskMaterialData.getMaterialStatus());
        long nowTimeStamp = System.currentTimeMillis();
        uploadData.setValueSTR11(Long.toString(nowTimeStamp));
        uploadData.setValueSTR12(taskMaterialData.getProjectId());
        uploadData.setValueSTR13(taskMaterialData.getTaskId());
        uploadData.setHandler(mHandler);
        uploadData.setValueSTR10(PhoneUtils.getIMEI(context));
        return uploadData;
    }


    /**
     * Copies fromFile byte for byte to downloadPath/<time>.<fileType> and returns that File. An
     * exception returns null. A missing source still returns the File object without creating it,
     * so the exists check in startEdmUploadFile then stops the upload.
     */
    public File copyFile2DownPath(File fromFile, String fileType, String time) {
        InputStream fosfrom = null;
        OutputStream fosto = null;
        File toFile = null;
        try {
            toFile = new File(downloadPath, time + "." + fileType);
            // The attachments page makes this folder; a photo taken from the task detail may come first.
            toFile.getParentFile().mkdirs();
            if (fromFile.exists()) {
                fosfrom = new FileInputStream(fromFile.getPath());
                fosto = new FileOutputStream(downloadPath + "/" + toFile.getName());
                byte bt[] = new byte[1024];
                int length;
                // read returns -1 at end of stream, so the loop ends there; each pass writes only
                // the bytes actually read.
                while ((length = fosfrom.read(bt)) > 0) {
                    fosto.write(bt, 0, length);
                }
            }
        } catch (Exception ex) {
            toFile = null;
        } finally {
            // Both streams are closed separately in finally, so a failure closing one does not
            // skip the other.
            try {
                if (fosfrom != null) {
                    fosfrom.close();
                }
            } catch (IOException e) {
                Log.d(e.getMessage());
            }
            if (fosto != null) {
                try {
                    fosto.close();
                } catch (IOException e) {
                    Log.d(e.getMessage());
                }
            }
        }
        return toFile;
    }

    /**
     * desc: 开始分段上传文件到EDM
     * @param taskMaterialData
     */
    private void startEdmUploadFileCall(TaskMaterialData taskMaterialData) throws Exception {

        // Starts or resumes the segmented upload. The server file name is the description plus the
        // extension of the file being sent, for example "<description>.zip" for a video. A stored
        // chunk id resumes from the saved offset; without one the byte counters start again at
        // zero.
        if (taskMaterialData == null) {
            return;
        }

        String filePath = taskMaterialData.getSaveFile().getPath();
        String fileType = "default";

        if (!StringUtils.isEmpty(filePath)) {
            int startTypeIndex = filePath.lastIndexOf(".");
            if (startTypeIndex != -1) {
                fileType = filePath.substring(startTypeIndex + 1);
            }
        }

        final String fileTypeFinal = fileType;

        String fileEdmName = taskMaterialData.getMaterialDescription() + "." + fileTypeFinal;
        //正在上传
        taskMaterialData.setMaterialStatus(9);
        taskMaterialData.setMaterialLoadStatus(context.getResources().getString(R.string.upload_status));

        String chunkId = taskMaterialData.getChunkId();
        long chunkOffset = 0;
        if (!StringUtils.isEmpty(chunkId)) {
            // 断点续传
            chunkOffset = taskMaterialData.getChunkOffset();
        } else {
            taskMaterialData.setHasLoadsize(0);
            taskMaterialData.setChunkOffset(0);
        }

        // One callback object per transfer, bound to this item. The upload time is passed as the
        // tag, and onError uses that tag to look the item up in the map.
        EdmResultCallback resultCallback = new TaskEdmResultCallback(taskMaterialData);
        EdmBizUtils.edmSegmentUploadFile(context, taskMaterialData.getSaveFile(), fileEdmName, taskMaterialData.getFileCrcValue(), chunkId, chunkOffset, taskMaterialData.getUploadTime(), resultCallback);

    }


    /**
     * Handles the events of one EDM transfer. The name, type, time, upload type and file are
     * captured at creation. On success, preUpMsg2Db and the rename therefore use the values the
     * transfer started with.
     */
    private class TaskEdmResultCallback implements EdmResultCallback {

        private TaskMaterialData taskMaterialData;
        private  int uploadType = 0;
        private File uploadFile = null;
        private String description;
        private String fileTypeFinal;
        private String time;


        TaskEdmResultCallback(TaskMaterialData taskMaterialData){
            this.taskMaterialData = taskMaterialData;
            this.uploadFile = taskMaterialData.getSaveFile();
            this.description = taskMaterialData.getMaterialDescription();
            this.fileTypeFinal = taskMaterialData.getFileType();
            this.time = taskMaterialData.getUploadTime();
            this.uploadType = taskMaterialData.getUploadType();
        }

        @Override
        public void onBefore() {
        }

        @Override
        public void OnProgress(long currentSize, long totalSize, float progress, long networkSpeed, String tag, String chunkId) {
            // The chunk id is stored on every progress event so an error or cancel can resume from
            // it. Percent is currentSize*100/totalSize in long arithmetic, for example 512000 of
            // 2048000 gives 25.
            taskMaterialData.setChunkId(chunkId);
            //上传状态
            taskMaterialData.setMaterialStatus(9);
            taskMaterialData.setMaterialLoadStatus(context.getResources().getString(R.string.upload_status));
            taskMaterialData.setLoadPercentInt((int) (currentSize * 100 / totalSize));

            Log.d("upload camera action : progress=" + (int) (currentSize * 100 / totalSize));

            // Listeners get tag 9 with the upload time, which identifies the list row to update.
            updateUploadItem(9, tag, taskMaterialData);
        }

        @Override
        public boolean onSuccess(Object resultObject) {
            // 操作数据
            final UploadResultData result = (UploadResultData) resultObject;
            // The item is marked done (status 2, open label, 100%) before anything else. The
            // adapter refresh below then shows it as finished even while the server registration
            // is still running.
            TaskMaterialData tmptaskMaterial;
            try {
                tmptaskMaterial = taskMaterialData;
                if (tmptaskMaterial != null) {

                    tmptaskMaterial.setMaterialStatus(2);
                    tmptaskMaterial.setMaterialLoadStatus(context.getResources().getString(R.string.open_status));
                    tmptaskMaterial.setLoadPercentInt(100);
                }
                Log.e("test_upload refreshRelativeTask cxd mytime tmpUploadmaterialDatas.size ================sssssssss ");
            } catch (Exception e) {
                Log.e("test_upload refreshRelativeTask cxd e" + e.getMessage());
            }

            // The EDM result is stored before the server registration. If registration does not
            // complete, uploadDocAfterEDM2Stage can replay it later from this row without sending
            // the file again.
            preUpMsg2Db(taskMaterialData, result, description, fileTypeFinal, time, uploadType);
            //文件重命名
            boolean renameResult = uploadFile.renameTo(new File(downloadPath
                    + "/" + result.getDocId() + "." + fileTypeFinal));
            if (!renameResult) {
                Log.e("rename fail");
            }
            preNotifyChangeItemStatus(taskMaterialData);

            // The registration runs without a progress dialog; returning false is the value
            // reported back to the EDM library.
            uploadDocAfterEDM(result, false, taskMaterialData);
            return false;
        }


        @Override
        public void onError(EdmErrorData error) {

            String tag = "";
            if (error != null) {
                tag = error.getTag();
            }
            //如果存在
            if (tmpUploadmaterialDatas != null && !StringUtils.isEmpty(tag) && tmpUploadmaterialDatas.containsKey(tag)) {
                // Toasts are posted through mHandler so they run on the handler's thread rather
                // than on the thread that delivered the callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(context, context.getResources().getString(R.string.upload_pause_status), true);
                    }
                });

            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(context, context.getResources().getString(R.string.upload_fail), true);
                    }
                });
            }

            // 异常退出，更新数据库
            uploadException(error, taskMaterialData, false);
            updateUploadItem(12, taskMaterialData, error);

        }

        @Override
        public void onCancel(EdmErrorData error) {
            // 异常退出，更新数据库
            uploadException(error, taskMaterialData, true);
            updateUploadItem(10, taskMaterialData, error);
        }

    }

    /**
     * Writes the stage-one record for this user, keyed by STR9 (the upload time). STR7 holds the
     * doc id, STR10 the server name, STR11 the doc size, STR12 and STR13 the longitude and
     * latitude, STR14 the version and Num1 the upload type. buildParamsMap reads this exact
     * layout, and uploadDocAfterEDM deletes the row once the server accepts the file.
     */
    private void preUpMsg2Db(TaskMaterialData taskMaterialData ,UploadResultData data,String description,String fileTypeFinal,String time,int uploadType){
        if(data == null ){
            Log.d("cmc preUpMsg2Db UploadResultData data null");
            return ;
        }
        //数据入到数据库中，等待uploadDocAfterEDM成功时候删除
        CommonData commonData = new CommonData();
        // fromType is 2 from the constructor, so the task id is stored; the value 1 would store
        // the project only.
        if (fromType == 1) {
            commonData.setValueSTR1(taskMaterialData.getProjectId());
            commonData.setValueSTR2("");
        } else if (fromType == 2) {
            commonData.setValueSTR1(taskMaterialData.getProjectId());
            commonData.setValueSTR2(taskMaterialData.getTaskId());
        }
        commonData.setValueSTR3(description);
        commonData.setValueSTR4(description);
        commonData.setValueSTR5(fileTypeFinal);
        commonData.setValueSTR6("");
        commonData.setValueSTR7(data.getDocId());
        commonData.setValueSTR8(loginUserId);
        commonData.setValueSTR9(time);
        commonData.setValueSTR10(data.getServerName());
        commonData.setValueSTR11(data.getDocSize() + "");
        commonData.setValueSTR12(bdLocation != null ? bdLocation.getLongitude() + "" : "");
        commonData.setValueSTR13(bdLocation != null ? bdLocation.getLatitude() + "" : "");
        commonData.setValueSTR14(data.getDocVersion());

        commonData.setValueNum1(uploadType);

        uploadResultDao.updateOneUploadData(commonData, loginUserId);
    }


    /**
     * Broadcast variant that carries the upload time. Receivers get the same action for all upload
     * events and tell them apart by extra_tag: 9 for progress, 10 for paused, 12 for error.
     */
    private void updateUploadItem(int tag,String time,TaskMaterialData data){
        Intent intent = new Intent();
        intent.setAction("com.huawei.immc.honor:action_upload_broad_cast");
        intent.putExtra("extra_tag",tag);
        intent.putExtra("extra_upload_time",time);
        intent.putExtra("extra_file_info",data);
        if(localBroadcastManager != null){
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Broadcast variant for terminal events; it carries the item and the EDM error (possibly null)
     * instead of the upload time.
     */
    private void updateUploadItem(int tag,TaskMaterialData taskMaterialData,EdmErrorData error){
        Intent intent = new Intent();
        intent.setAction("com.huawei.immc.honor:action_upload_broad_cast");
        intent.putExtra("extra_tag",tag);
        intent.putExtra("extra_file_info",taskMaterialData);
        intent.putExtra("extra_upload_error",error);
        if(localBroadcastManager != null){
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * desc: 上传一个文件后通知服务器获取文档ID
     * <p/>
     * 1:代表照片提交上去, 第二阶段
     */
    public void uploadDocAfterEDM2Stage(CommonData data) {
        Log.d("uploadDocAfterEDM");

        //自动向webserver插入一条记录
        Map<String, String> map = buildParamsMap(data);
        TaskAddRemarkAction taskManagerTreeAction = new TaskAddRemarkAction((MainActivity) context, map, TaskAddRemarkAction.POST_TASK_SUBMIT_EDMFILE, false);

        unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {
            @Override
            public void doAfter(int code, Object object) {
                Log.d("doAfter");
                //完成后保存跟新数据
                if (object != null) {
                    performUploadSuccess((JSONObject) object, data);
                } else {
                    performUploadFail(data.getValueSTR9());
                }
            }
        }, new HashMap(15));
    }

    /**
     * Marks the in-memory item with this upload time as exception (status 12) and refreshes its
     * row. Nothing happens when no adapter is set or the item is not in the map.
     */
    private void performUploadFail(String valueSTR9){
        Log.d("uploadDocAfterEDM failure");
        TaskMaterialData taskData = tmpUploadmaterialDatas.get(valueSTR9);
        if (prjTaskFileAdapter != null && taskData != null) {
            taskData.setMaterialStatus(12);
            taskData.setMaterialLoadStatus(context.getResources().getString(R.string.upload_exception_status));
            prjTaskFileAdapter.refreshTextStatusMaterial(taskData);
        }
    }

    /**
     * Builds a map from EDM file id to server file id out of the response "list". It then gives
     * the matching in-memory item its server file id, doc id, suffix and the open status; a JSON
     * error leaves the map partly filled.
     */
    private void performUploadSuccess(JSONObject object,CommonData data){

        String retEdmFileId = "";
        String retServerFileId = "";
        Map<String,String> edm2fileId = new HashMap<>(15);
        try {
            if(object.has("list")){
                JSONArray jsonArray = object.getJSONArray("list");
                for(int i=0 ;i < jsonArray.length() ;i++){

                    JSONObject tmpJsonObject = jsonArray.getJSONObject(i);
                    if(tmpJsonObject.has("edmFileId")){
                        retEdmFileId = tmpJsonObject.getString("edmFileId");
                    }
                    if(tmpJsonObject.has("fileId")){
                        retServerFileId = tmpJsonObject.getString("fileId");
                    }
                    if(!StringUtils.isEmpty(retEdmFileId)){
                        edm2fileId.put(retEdmFileId,retServerFileId);
                    }
                }
            }
        } catch (JSONException e) {
            Log.d(e.getMessage());
        }

        deleteUnusedData.add(data.getValueSTR9());
        TaskMaterialData taskMaterialData = tmpUploadmaterialDatas.get(data.getValueSTR9());

        if (taskMaterialData != null) {
            taskMaterialData.setMaterialStatus(11);

            String openStr = context.getResources().getString(R.string.open_status);
            // The item ends this method with status 2 and the open label.
            taskMaterialData.setMaterialStatus(2);
            taskMaterialData.setMaterialLoadStatus(openStr);

            taskMaterialData.setFileSuffix(data.getValueSTR5());
            taskMaterialData.setEdmFileId(data.getValueSTR7());

            // The server file id is attached only when the response listed this item's EDM doc id.
            if(!StringUtils.isEmpty(data.getValueSTR7()) && edm2fileId.containsKey(data.getValueSTR7())){
                taskMaterialData.setMaterialFileId(edm2fileId.get(data.getValueSTR7()));
            }
            Log.d("cmc edmFileId : " + taskMaterialData.getEdmFileId() + "  fileId : " + taskMaterialData.getMaterialFileId());
        }

    }

    /**
     * Rebuilds the registration payload from a stored stage-one record; empty fields are sent as
     * "". STR9 must be a numeric millisecond string, because Long.parseLong throws
     * NumberFormatException, and only JSONException is caught here.
     */
    @NonNull
    private Map<String, String> buildParamsMap(CommonData data) {
        //组装参数
        Map<String, String> map = new HashMap<>(15);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectId", !StringUtils.isEmpty(data.getValueSTR1()) ? data.getValueSTR1() : "");
            jsonObject.put("taskId", !StringUtils.isEmpty(data.getValueSTR2()) ? data.getValueSTR2() : "");
            JSONArray materialArray = new JSONArray();

            JSONObject listObj = new JSONObject();

            listObj.put("fileName", !StringUtils.isEmpty(data.getValueSTR3()) ? data.getValueSTR3() : "");
            listObj.put("fileDesc", !StringUtils.isEmpty(data.getValueSTR4()) ? data.getValueSTR4() : "");
            listObj.put("fileSuffix", !StringUtils.isEmpty(data.getValueSTR5()) ? data.getValueSTR5() : "");
            //documentUrl
            listObj.put("edmUrl", "");
            listObj.put("edmFileId", !StringUtils.isEmpty(data.getValueSTR7()) ? data.getValueSTR7() : "");
            listObj.put("edmV", !StringUtils.isEmpty(data.getValueSTR14()) ? data.getValueSTR14() : "");
            listObj.put("fileSize", !StringUtils.isEmpty(data.getValueSTR11()) ? data.getValueSTR11() : "");

            listObj.put("edmFileServer", !StringUtils.isEmpty(data.getValueSTR10()) ? data.getValueSTR10() : "");

            listObj.put("time", !StringUtils.isEmpty(data.getValueSTR9()) ? TimeUtils.formatTime(Long.parseLong(data.getValueSTR9()), "yyyyMMddHHmmss") : "");


            // An upload type of 0, meaning none was stored, is sent as "2". Coordinates are
            // included only for type 1 (camera photos) and are blank otherwise.
            listObj.put("uploadType", data.getValueNum1() == 0 ? "2" : data.getValueNum1() + "");

            if (data.getValueNum1() == 1) {
                listObj.put("longitude", !StringUtils.isEmpty(data.getValueSTR12()) ? data.getValueSTR12() : "");
                listObj.put("latitude", !StringUtils.isEmpty(data.getValueSTR13()) ? data.getValueSTR13() : "");
            } else {
                listObj.put("longitude", "");
                listObj.put("latitude", "");
            }

            materialArray.put(listObj);

            jsonObject.put("list", materialArray);

            jsonObject.put("loginUserId", !StringUtils.isEmpty(data.getValueSTR8()) ? data.getValueSTR8() : "");

        } catch (JSONException e) {
            Log.d(e.getMessage());
        }

        Log.d("cmc  uploadDocAfterEDM2Stage requestParamaters jsonObject : " + jsonObject.toString());

        // The whole JSON object travels as a single string under the "requestParamaters" key.
        map.put("requestParamaters", jsonObject.toString());
        return map;
    }

    /**
     * Fills in the display and database fields of a new item and assigns it a place. Below five
     * active uploads it enters tmpUploadmaterialDatas with status 9; otherwise it joins
     * upLoadingList with status 8, and startEdmUploadFile will not send it while it is outside the
     * map.
     */
    private TaskMaterialData getTaskMaterialData(TaskMaterialData taskMaterialData) {

        File file = taskMaterialData.getSaveFile();
        taskMaterialData.setMaterialLoadStatus(context.getResources().getString(R.string.upload_status));
        taskMaterialData.setMaterialName(getMateralName(taskMaterialData.getMaterialDescription(), taskMaterialData.getSaveFile(), taskMaterialData.getFileType()));
        taskMaterialData.setEdmPath(file != null ? file.getPath() : "");
        // The provisional file id is the upload time, giving for example a fileTagName of
        // "<time>.jpg"; it is replaced by the EDM doc id after a successful upload.
        taskMaterialData.setEdmFileId(taskMaterialData.getUploadTime());
        taskMaterialData.setFileSuffix(taskMaterialData.getFileType());
        taskMaterialData.setFileSize(file != null && file.exists() ? "" + file.length() : "");
        taskMaterialData.setFileTagName(taskMaterialData.getEdmFileId() + "." + taskMaterialData.getFileSuffix());
        taskMaterialData.setCreatedBy(loginUserId);
        taskMaterialData.setUploadType(taskMaterialData.getUploadType());
        if (taskMaterialData.getUploadType() == 1) {
            taskMaterialData.setUploadLocation(context.getResources().getString(R.string.task_material_address_waite_resolvetips));
        }

        // 上传的标记
        taskMaterialData.setUpDownloadTag(1);
        taskMaterialData.setApproveStatus("2");

        boolean isFive = getAllUpLoadingSize();
        //判断之前的isUpload是不是已经超过五条了，如果是保存到正在上传的队列里面
        if (isFive) {
            //超队列
            synchronized (upLoadingList){
                taskMaterialData.setMaterialStatus(8);
                taskMaterialData.setMaterialLoadStatus(context.getResources().getString(R.string.wait_uplaod_status));
                upLoadingList.add(taskMaterialData);
            }
        } else {
            //保存到正在上传的队列里面
            if (!StringUtils.isEmpty(taskMaterialData.getUploadTime())) {
                String uploadTime = taskMaterialData.getUploadTime();
                // putIfAbsent keeps an entry that already uses the same upload time. The new
                // object is then not tracked, and only the log line records the existing one.
                TaskMaterialData taskMaterialData1 = tmpUploadmaterialDatas.putIfAbsent(uploadTime, taskMaterialData);
                if (taskMaterialData1 != null) {
                    Log.i("taskMaterialData1:" + taskMaterialData1.toString());
                }
            }
            taskMaterialData.setMaterialStatus(9);
        }
        return taskMaterialData;
    }


    /**
     * A non-empty description is returned unchanged. Otherwise the name is cut at the first
     * occurrence of the lower-case type, for example "IMG_1.jpg" with type "jpg" gives "IMG_1.".
     * For zip files it is cut at the first dot, so "a.b.zip" gives "a".
     */
    private String getMateralName(String description,File file,String fileType) {

        String fileRename = description;
        if (StringUtils.isEmpty(description) && file != null && !("zip".equalsIgnoreCase(fileType))) {
            if (file.getName().indexOf(fileType.toLowerCase()) != -1) {
                fileRename = file.getName().substring(0, file.getName().indexOf(fileType.toLowerCase()));
            }
        } else if (StringUtils.isEmpty(description) && file != null && ("zip".equalsIgnoreCase(fileType))) {
            if (file.getName().indexOf(".") != -1) {
                fileRename = file.getName().substring(0, file.getName().indexOf("."));
            }
        }
        return fileRename;
    }

    /**
     * Counts map entries with status 9 (uploading) or 6 and returns true as soon as five are
     * found; for example four uploads at 9 and one at 6 fill the cap. The synchronized block only
     * excludes other code that also locks on this map.
     */
    private boolean getAllUpLoadingSize() {
        int count = 0;
        synchronized (tmpUploadmaterialDatas){
            for (Map.Entry<String, TaskMaterialData> dataMap : tmpUploadmaterialDatas.entrySet()) {
                TaskMaterialData tmptaskMaterial = dataMap.getValue();
                if(tmptaskMaterial != null && (tmptaskMaterial.getMaterialStatus() == 9 || tmptaskMaterial.getMaterialStatus() == 6 )){
                    count++;
                }
                if(count >= 5){
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Looks for unfinished upload rows whose key matches valueSTR2 (the upload time). An existing
     * row is updated unless the new status is 11. With no row a new one is inserted, and the
     * method returns false to say the upload is not finished.
     */
    private boolean checkIsFinishUpload(CommonData data) {

        boolean isFinished = true;

        List<CommonData> baseDomains = commonDataDao.getUnfinishedUpLoads(data.getValueSTR2());

        if (baseDomains.size() > 0) {

            if (data.getValueNum4() != 11) {
                data.setType(3);
                commonDataDao.preUpdateOneDown(data);
            }
        } else {
            data.setType(3);
            //入库保存上传信息
            commonDataDao.insert(data);
            isFinished = false;
        }

        return isFinished;
    }

    /**
     * Resolves the URI to a filesystem path through FileUtils.getPath. A null URI or an empty path
     * gives null.
     */
    private File getFileFromUri(Uri uri) {
        File file = null;
        if (uri != null) {
            //Uri 转file
            String filePath = FileUtils.getPath((MainActivity) context, uri);
            if (!StringUtils.isEmpty(filePath)) {
                file = new File(filePath);
            }
        }
        return file;
    }




    /**
     * Saves where an interrupted upload stopped. The chunk id and CRC from the error let the next
     * startEdmUploadFileCall resume. The offset only moves forward, and the database is written
     * only when it did.
     */
    private void uploadException(EdmErrorData error, TaskMaterialData data, boolean isCancel) {
        if (error != null && data != null) {
            String chunkId = error.getChunkId();
            long chunkOffset = error.getChunkOffset();
            error.getTag();
            String errorMsg = error.getErrorMsg();

            Log.e("test_upload uploadException onError, errorMsg=" + errorMsg
                    + ",isCancel=" + isCancel);
            boolean isAddChunk = false;
            data.setChunkId(chunkId);
            data.setFileCrcValue(error.getFileCrcValue());

            if (chunkOffset >= data.getChunkOffset()) {
                isAddChunk = true;
                data.setChunkOffset(chunkOffset);
                data.setHasLoadsize((int) chunkOffset);
            }

            float count = Float.parseFloat(data.getFileSize());
            // Percent is offset*100/size in float arithmetic, for example an offset of 1048576 on
            // a size of "4194304" gives 25; the shown percentage only increases.
            int percent = (int) ((chunkOffset * 1.0f) * 100 / count);

            Log.e("test_upload uploadException mylog before percent=" + data.getLoadPercentInt()
                    + ", now:" + percent);

            if (percent > data.getLoadPercentInt()) {
                data.setLoadPercentInt(percent);
            }
            //异常状态下载将状态设置为异常
            if (!isCancel) {
                data.setMaterialLoadStatus(context.getResources().getString(R.string.upload_exception_status));
                data.setMaterialStatus(12);
            } else {
                //设置为暂停上传状态
                data.setMaterialStatus(10);
                data.setMaterialLoadStatus(context.getResources().getString(R.string.upload_pause_status));
            }

            if (isAddChunk) {
                dataBaseUtil.preUpdateOneUpload(data, loginUserId);
            }
        }

    }

    /**
     * desc: 上传一个文件后通知服务器获取文档ID
     * <p/>
     * 1:代表照片提交上去,
     */
    public void uploadDocAfterEDM(UploadResultData uploadResultData,final boolean isShowDialog, final TaskMaterialData taskMaterialData) {
        Log.d("uploadDocAfterEDM");
        // Registers an EDM upload with the server, building the payload from the item and the EDM
        // result. On a response it toasts and bumps the file count, then deletes both stage-one
        // records and marks the item done with its doc id and paths. A null response marks it
        // failed.
        final String uploadTime = taskMaterialData.getUploadTime();
        int uploadType = taskMaterialData.getUploadType();

        //组装参数
        Map<String, String> map = new HashMap<>(15);
        JSONObject jsonObject = new JSONObject();
        try {
            // fromType is 2 from the constructor, so the task id is always sent alongside the
            // project id.
            if (fromType == 1) {
                jsonObject.put("projectId", taskMaterialData.getProjectId());
                jsonObject.put("taskId", "");
            } else if (fromType == 2) {
                jsonObject.put("projectId", taskMaterialData.getProjectId());
                jsonObject.put("taskId", taskMaterialData.getTaskId());
            }
            JSONArray materialArray = new JSONArray();

            JSONObject listObj = new JSONObject();

            listObj.put("fileName", taskMaterialData.getMaterialDescription());
            listObj.put("fileDesc", taskMaterialData.getMaterialDescription());
            listObj.put("fileSuffix", taskMaterialData.getFileType());
            //documentUrl
            listObj.put("edmUrl", "");
            listObj.put("edmFileId", uploadResultData != null ? uploadResultData.getDocId() : "");
            listObj.put("edmV", uploadResultData != null ? uploadResultData.getDocVersion() : "");
            listObj.put("fileSize", uploadResultData != null ? uploadResultData.getDocSize() : "");

            listObj.put("edmFileServer", uploadResultData != null ? uploadResultData.getServerName() : "");

            // The upload time in milliseconds is sent as yyyyMMddHHmmss; an empty time is sent as
            // "".
            listObj.put("time", !StringUtils.isEmpty(uploadTime) ? TimeUtils.formatTime(Long.parseLong(uploadTime), "yyyyMMddHHmmss") : "");
            listObj.put("uploadType", taskMaterialData.getUploadType() + "");

            // Only camera photos (type 1) carry the location captured in returnCameraResult.
            if (uploadType == 1) {
                listObj.put("longitude", bdLocation != null ? bdLocation.getLongitude() + "" : "");
                listObj.put("latitude", bdLocation != null ? bdLocation.getLatitude() + "" : "");
            } else {
                listObj.put("longitude", "");
                listObj.put("latitude", "");
            }

            materialArray.put(listObj);

            jsonObject.put("list", materialArray);
            jsonObject.put("loginUserId", loginUserId);
        } catch (JSONException e) {
            Log.d(e.getMessage());
        }

        Log.d("cmc requestParamaters jsonObject : " + jsonObject.toString());

        map.put("requestParamaters", jsonObject.toString());


        //自动向webserver插入一条记录
        TaskAddRemarkAction taskManagerTreeAction = new TaskAddRemarkAction((MainActivity) context, map, TaskAddRemarkAction.POST_TASK_SUBMIT_EDMFILE, isShowDialog);
        //完成后保存跟新数据
        unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {
            @Override
            public void doAfter(int code, Object object) {
                Log.d("doAfter");
                //完成后保存跟新数据
                if (object != null) {
                    String retEdmFileId = "";
                    String retServerFileId = "";

                    JSONObject finishret = (JSONObject) object;
                    Map<String,String> edm2fileId = new HashMap<>(15);

                    try {
                        // Each list entry maps its edmFileId to its fileId; entries without an
                        // edmFileId are not added.
                        if(finishret.has("list")){
                            JSONArray jsonArray = finishret.getJSONArray("list");
                            int jsonArrayLength = jsonArray.length();
                            for(int i =0 ;i< jsonArrayLength ;i++){
                                JSONObject tmpJsonObject = jsonArray.getJSONObject(i);
                                if(tmpJsonObject.has("edmFileId")){
                                    retEdmFileId = tmpJsonObject.getString("edmFileId");
                                }
                                if(tmpJsonObject.has("fileId")){
                                    retServerFileId = tmpJsonObject.getString("fileId");
                                }
                                if(!StringUtils.isEmpty(retEdmFileId)){
                                    edm2fileId.put(retEdmFileId,retServerFileId);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Log.d(e.getMessage());
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(context, taskMaterialData.getMaterialName() + context.getResources().getString(R.string.upload_succeed), true);
                            if (fileCountCallback != null) {
                                // The count only moves while a callback is registered, so uploads
                                // made without one are not added to the total.
                                taskFileCount += 1;
                                fileCountCallback.fileCountCb(projectId, taskId, taskFileCount);
                            }
                        }
                    });

                    // Both stage-one records for this upload time are deleted, so
                    // uploadDocAfterEDM2Stage will not register this file again.
                    commonDataDao.deleteOneUploadMsg(uploadTime);
                    uploadResultDao.deleteOneUploadDataTag(uploadTime, loginUserId);

                    String openStr = context.getResources().getString(R.string.open_status);
                    // 上传的标记
                    taskMaterialData.setUpDownloadTag(0);
                    taskMaterialData.setMaterialStatus(2);
                    taskMaterialData.setMaterialLoadStatus(openStr);
                    taskMaterialData.setLoadPercentInt(100);
                    taskMaterialData.setEdmFileId(uploadResultData.getDocId());
                    // The tag name uses the doc id and the suffix stored before it is reset to the
                    // file type, for example "D1" and "jpg" give "D1.jpg". This matches the file
                    // that onSuccess renamed in downloadPath.
                    taskMaterialData.setFileTagName(taskMaterialData.getEdmFileId() + "."
                            + taskMaterialData.getFileSuffix());
                    taskMaterialData.setFileSuffix(taskMaterialData.getFileType());

                    taskMaterialData.setFilePath(downloadPath + "/"
                            + taskMaterialData.getFileTagName());
                    // The thumbnail path is always <thumbnailPath>/<docId>.jpg, whatever the file
                    // type.
                    taskMaterialData.setThumbnailFilePath(SCTApplication.thumbnailPath
                            + "/" + uploadResultData.getDocId() + ".jpg");

                    if(!StringUtils.isEmpty(uploadResultData.getDocId()) && edm2fileId.containsKey(uploadResultData.getDocId())){
                        taskMaterialData.setMaterialFileId(edm2fileId.get(uploadResultData.getDocId()));
                    }
                    // The adapter refresh is posted so it runs on the handler's thread after the
                    // item fields above are set.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("cmc edmFileId : " + uploadResultData.getDocId());
                            preNotifyChangeItemStatus(taskMaterialData);
                        }
                    });
                } else {
                    performUploadFail(uploadTime);
                }
            }
        }, new HashMap(15));
    }

    /**
     * Pushes the item's new status to the adapter; without an adapter the change stays only on the
     * object.
     */
    private void preNotifyChangeItemStatus(TaskMaterialData taskMaterialData){
        if(prjTaskFileAdapter != null){
            prjTaskFileAdapter.refreshMaterialStatus(taskMaterialData);
        }
    }



    public Handler getmHandler() {
        return mHandler;
    }

    /**
     * Returns the live map itself, so callers see and change the same entries the upload code
     * uses.
     */
    public ConcurrentHashMap<String, TaskMaterialData> getTmpUploadmaterialDatas() {
        return tmpUploadmaterialDatas;
    }

    public void setBdLocationUtils(BDLocationUtils bdLocationUtils){
        // Must be called before goToCameraPic can reach startCapturePhoto, which reads the current
        // location from this object.
        this.bdLocationUtils = bdLocationUtils;
    }

    public void setPrjTaskFileAdapter(PrjTaskFileAdapter prjTaskFileAdapter){
        this.prjTaskFileAdapter = prjTaskFileAdapter;
    }

    /**
     * Builds a fresh titled dialog on each call; its only button just closes it, and the pending
     * photo is not kept.
     */
    private void showGpsDialog(String content){
        gpsDialog = new BaseDialog((Activity)context);
        gpsDialog.init();
        gpsDialog.setTitleText(context.getResources().getString(R.string.task_detail_action_dialog_title));
        int dialogTextSize = (int) context.getResources().getDimension(R.dimen.defualt_textsize_small);
        gpsDialog.setContentText(content,context.getResources().getColor(R.color.more_tint_gray),dialogTextSize);

        gpsDialog.setCenterButton(context.getResources().getString(R.string.dialog_yes), context.getResources().getColor(R.color.black),dialogTextSize,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gpsDialog.dismissDialog();
            }
        });
        gpsDialog.showDialog();

    }

    public void setFileCountCallback(FileCountCallback fileCountCallback){
        // The callback receives projectId, taskId and the incremented count after each upload the
        // server accepts.
        this.fileCountCallback = fileCountCallback;
    }
}
