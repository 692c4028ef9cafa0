/*
 * Holds the state of one task material file for list and transfer screens. It covers descriptive
 * metadata, edm identifiers and credentials, local File handles, and chunked upload/download
 * progress. Some setters push a change notification to bound views by passing a literal property
 * id to notifyPropertyChanged, while the rest only store the value. No method checks, derives or
 * cross-checks any field, so callers keep related fields (such as percent, offset and loaded size)
 * consistent. Being Serializable, the whole record can be written as one object, including both
 * File references.
 */
package com.huawei.honorcircle.page.model.taskdetail;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.io.File;
import java.io.Serializable;

/**
 * BaseObservable is not Serializable, so on deserialization its state comes from its no-arg
 * constructor. A restored instance therefore has no registered property callbacks until views bind
 * to it again.
 */
public class TaskMaterialData extends BaseObservable implements Serializable{

    private String materialName;
    private String materialLoadStatus;
    private String edmPath;
    private boolean isLastOne;
    private String fileSize;
    /**
     * The total-size flag starts hidden, and notifying setShowTotalSize is the only way this class
     * turns it on.
     */
    private boolean isShowTotalSize = false;
    /**
     * Initialised so getShowSizeMb returns a non-null string before any caller sets it.
     */
    private String showSizeMb = "";
    private boolean isExist;
    private int editStatus;
    private int deleteFlag;
    private String uploadLocation;

    private String materialFileId;
    private int materialStatus;
    private int upDownloadTag;// 上传下载标记


    /**
     * Progress percent is a plain int with no range check in its setter, so callers keep it within
     * whatever scale the views expect.
     */
    private int loadPercentInt;
    /**
     * A long, so it can hold positions past the int range.
     */
    private long chunkOffset;// 用于替换文件指针
    private String chunkId;// 用于分片，每一片的标识
    private String fileCrcValue ;// 每一片的校验值

    /**
     * An int, so it holds at most 2,147,483,647, whereas chunkOffset and fileLength are longs.
     */
    private int hasLoadsize;
    private String materialDescription;
    private String createdBy;// 创建材料的人
    private String uploadTime;// 上传时间


    private String projectId;//项目id
    private String taskId;//任务id

    private String approveStatus;//审核状态
    private String fileDesc;//文件备注
    private String fileSuffix;//文件后缀
    private String fileTagName;//文件标签名
    private String edmFileV;//edm版本号
    private String fileType;//文件类型
    private String edmFileServer;//edm服务器
    private String edmFileId;//材料ID

    private String phoneImei;//手机IMEI
    private String edmAuthToken;//edmToken
    private String edmFileDownloadUrl;//edm附件下载链接
    private String time;
    private File uploadFile;// 用于上传的文件
    private File saveFile;// 要保存的文件

    /**
     * False by default, so a new instance is treated as a plain file material until a caller sets
     * it.
     */
    private boolean isNeedAddAdapter= false;// 用于做上传下载列表中，区别于文件材料
    /**
     * Starts at 1 rather than 0, so an instance whose type was never set still carries 1.
     */
    private int uploadType= 1;// 用于标记上传类型
    private boolean isHasUploaded;// 是否上传过
    private boolean isNeedZip;

    private String filePath;//文件路径
    private String thumbnailDir;//略缩图文件路径
    private String thumbnailFilePath;//略缩图路径
    /**
     * Once set true, nothing in this class resets it to false.
     */
    private boolean isSetThumbnail= false;//判断是否设置过略缩图缓存文件前缀
    private boolean isShowApproveOrRejectStatus = false;//是否显示审核驳回或者通过状态

    /**
     * Stored as an int rather than a boolean, starting at 0, and its setter accepts any int.
     */
    private int isDbPause = 0;
    private long fileLength;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public File getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(File uploadFile) {
        this.uploadFile = uploadFile;
    }

    public boolean isNeedAddAdapter() {
        return isNeedAddAdapter;
    }

    public void setNeedAddAdapter(boolean needAddAdapter) {
        isNeedAddAdapter = needAddAdapter;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public int getUpDownloadTag() {
        return upDownloadTag;
    }

    public void setUpDownloadTag(int upDownloadTag) {
        this.upDownloadTag = upDownloadTag;
    }

    @Bindable
    public void setMaterialName(String materialName) {
        this.materialName = materialName;
        // Assign first, then notify, so a listener that reads getMaterialName during the callback
        // sees the new value. The literal must equal the id the binding layer assigned to this
        // property; otherwise another property or none is refreshed.
        notifyPropertyChanged(34);
    }

    @Bindable
    public void setMaterialStatus(int materialStatus) {
        this.materialStatus = materialStatus;
        // Same assign-then-notify order as setMaterialName, with its own literal id.
        notifyPropertyChanged(35);
    }

    @Bindable
    public int getMaterialStatus() {
        return materialStatus;
    }

    @Bindable
    public String getMaterialName() {
        return materialName;
    }

    @Bindable
    public boolean isLastOne() {
        return isLastOne;
    }

    @Bindable
    public void setLastOne(boolean lastOne) {
        isLastOne = lastOne;
        // Notifies under its own literal id; a mismatched id would leave the view's last-item
        // layout stale.
        notifyPropertyChanged(30);
    }

    @Bindable
    public String getEdmPath() {
        return edmPath;
    }

    @Bindable
    public String getFileSize() {
        return fileSize;
    }

    @Bindable
    public void setFileSize(String fileSize) {
        // Stores without notifying, so a bound view shows the new size only when something else
        // makes it re-read the property.
        this.fileSize = fileSize;
    }

    @Bindable
    public void setEdmPath(String edmPath) {
        // Like setFileSize, this only stores and raises no change event.
        this.edmPath = edmPath;
    }

    @Bindable
    public boolean isExist() {
        return isExist;
    }

    @Bindable
    public void setExist(boolean exist) {
        isExist = exist;
        // Assign then notify so bound views re-read the existence flag with the new value.
        notifyPropertyChanged(22);
    }

    public String getMaterialFileId() {
        return materialFileId;
    }

    public void setMaterialFileId(String materialFileId) {
        this.materialFileId = materialFileId;
    }

    public int getLoadPercentInt() {
        return loadPercentInt;
    }

    public void setLoadPercentInt(int loadPercentInt) {
        // Accepts any int, negatives and values past 100 included, and does not notify, so a bound
        // progress display is not refreshed by this call.
        this.loadPercentInt = loadPercentInt;
    }

    public long getChunkOffset() {
        return chunkOffset;
    }

    public void setChunkOffset(long chunkOffset) {
        // Stored as given, with no check against fileLength or hasLoadsize.
        this.chunkOffset = chunkOffset;
    }

    public String getChunkId() {
        return chunkId;
    }

    public void setChunkId(String chunkId) {
        this.chunkId = chunkId;
    }

    public String getFileCrcValue() {
        return fileCrcValue;
    }

    public void setFileCrcValue(String fileCrcValue) {
        this.fileCrcValue = fileCrcValue;
    }

    @Bindable
    public String getMaterialLoadStatus() {
        return materialLoadStatus;
    }

    @Bindable
    public void setMaterialLoadStatus(String materialLoadStatus) {
        this.materialLoadStatus = materialLoadStatus;
        // Notifies after storing, so a status label bound to getMaterialLoadStatus refreshes
        // immediately.
        notifyPropertyChanged(33);
    }

    @Bindable
    public boolean isShowTotalSize() {
        return isShowTotalSize;
    }

    @Bindable
    public void setShowTotalSize(boolean showTotalSize) {
        isShowTotalSize = showTotalSize;
        // Notifies after storing, so views bound to the total-size flag refresh with the new
        // value.
        notifyPropertyChanged(71);
    }

    @Bindable
    public String getShowSizeMb() {
        return showSizeMb;
    }

    @Bindable
    public void setShowSizeMb(String showSizeMb) {
        // Only stores; pair it with a notifying setter such as setShowTotalSize when the view must
        // refresh.
        this.showSizeMb = showSizeMb;
    }

    public int getHasLoadsize() {
        return hasLoadsize;
    }

    public void setHasLoadsize(int hasLoadsize) {
        this.hasLoadsize = hasLoadsize;
    }

    public void setIsDbPause(int isDbPause) {
        this.isDbPause = isDbPause;
    }

    public int getIsDbPause() {
        return isDbPause;
    }

    public String getFileTagName() {
        return fileTagName;
    }

    public void setFileTagName(String fileTagName) {
        this.fileTagName = fileTagName;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    @Bindable
    public int getDeleteFlag () {
        return deleteFlag;
    }

    @Bindable
    public void setDeleteFlag (int deleteFlag) {
        this.deleteFlag = deleteFlag;
        // Notifies after storing; the int value is passed through unchecked.
        notifyPropertyChanged(14);
    }

    @Bindable
    public void setEditStatus(int editStatus) {
        this.editStatus = editStatus ;
        // Notifies after storing; any int is accepted.
        notifyPropertyChanged(19);
    }
    @Bindable
    public int getEditStatus() {
        return editStatus;
    }

    public void setEdmFileId(String edmFileId) {
        this.edmFileId = edmFileId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public void setFileDesc(String fileDesc) {
        this.fileDesc = fileDesc;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public void setEdmFileV(String edmFileV) {
        this.edmFileV = edmFileV;
    }

    public void setEdmFileServer(String edmFileServer) {
        this.edmFileServer = edmFileServer;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public String getFileDesc() {
        return fileDesc;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public String getEdmFileId() {
        return edmFileId;
    }

    /**
     * 获取文件上传位置
     */
    @Bindable
    public String getUploadLocation() {
        return uploadLocation;
    }

    /**
     * 设置文件上传位置
     */
    @Bindable
    public void setUploadLocation(String uploadLocation) {
        this.uploadLocation = uploadLocation;
        // Notifies after storing, so a view bound to the upload location refreshes immediately.
        notifyPropertyChanged(87);
    }

    public File getSaveFile() {
        return saveFile;
    }

    public void setSaveFile(File saveFile) {
        // Only the File reference is kept here; nothing in this class creates, checks or deletes
        // the file.
        this.saveFile = saveFile;
    }

    public String getMaterialDescription() {
        return materialDescription;
    }

    public void setMaterialDescription(String materialDescription) {
        this.materialDescription = materialDescription;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public boolean isNeedZip() {
        return isNeedZip;
    }

    public void setNeedZip(boolean needZip) {
        isNeedZip = needZip;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public boolean isHasUploaded() {
        return isHasUploaded;
    }

    public void setHasUploaded(boolean hasUploaded) {
        // A plain flag set by callers, independent of materialStatus and materialLoadStatus.
        isHasUploaded = hasUploaded;
    }

    public String getPhoneImei() {
        return phoneImei;
    }

    public void setPhoneImei(String phoneImei) {
        this.phoneImei = phoneImei;
    }

    public String getEdmAuthToken() {
        return edmAuthToken;
    }

    public void setEdmAuthToken(String edmAuthToken) {
        // Kept as an ordinary field, so it is written out with the rest of the object when
        // serialized.
        this.edmAuthToken = edmAuthToken;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbnailDir() {
        return thumbnailDir;
    }

    public void setThumbnailDir(String thumbnailDir) {
        this.thumbnailDir = thumbnailDir;
    }

    public String getThumbnailFilePath() {
        return thumbnailFilePath;
    }

    public void setThumbnailFilePath(String thumbnailFilePath) {
        this.thumbnailFilePath = thumbnailFilePath;
    }

    public boolean isSetThumbnail() {
        return isSetThumbnail;
    }

    public void setSetThumbnail(boolean setThumbnail) {
        // Raises no notification; it only records that the thumbnail prefix has been set.
        isSetThumbnail = setThumbnail;
    }

    public String getEdmFileDownloadUrl() {
        return edmFileDownloadUrl;
    }

    public void setEdmFileDownloadUrl(String edmFileDownloadUrl) {
        this.edmFileDownloadUrl = edmFileDownloadUrl;
    }

    public boolean isShowApproveOrRejectStatus() {
        return isShowApproveOrRejectStatus;
    }

    public void setShowApproveOrRejectStatus(boolean showApproveOrRejectStatus) {
        isShowApproveOrRejectStatus = showApproveOrRejectStatus;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
