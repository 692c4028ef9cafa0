/*
 * Turns upload material objects and server upload results into CommonData rows and writes them
 * through two DAOs built on the shared DbHelper. Both preUpdateOneUpload overloads fill a type-3
 * progress row with the EDM file id, name, size, progress, status, user and device IMEI, and pass
 * it to CommonDataDao.updateOneUpload. prepareWaitMaterialData and updateFinishData change fields
 * of existing rows by id, and preSaveUploadMsg2Db stores a finished upload through
 * UploadResultDao. getUpLoadCommData builds a similar progress row but returns it unsaved. The
 * meaning of each generic STR and Num column is fixed only by these assignments, so code reading
 * the rows must follow the same mapping.
 */
package com.huawei.honorcircle.page.model.download;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.huawei.honorcircle.edmlibrary.model.UploadResultData;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.model.commondao.UploadResultDao;
import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;
import com.huawei.honorcircle.taskdata.ProjectObject;
import com.huawei.hwebgappstore.model.DAO.CommonDataDao;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.PhoneUtils;
import com.huawei.hwebgappstore.util.StringUtils;

/**
 * 文件操作数据库工具类
 */
public class FileDataBaseUtil
{
    private CommonDataDao commonDataDao;
    
    private UploadResultDao uploadResultDao;
    
    /**
     * Kept so the IMEI can be read when rows are built.
     */
    private Context context;
    
    public FileDataBaseUtil(Context context)
    {
        this.context = context;
        commonDataDao = new CommonDataDao(DbHelper.getInstance(context));
        uploadResultDao = new UploadResultDao(DbHelper.getInstance(context));
    }
    
    /**
     * 将上传材料的数据更新到CommonData
     * 
     * @param data
     */
    public void preUpdateOneUpload(TaskMaterialData data, String loginUserId)
    {
    	Log.d("test_upload preUpdateOneUpload  status=" + data.getMaterialStatus() + ",file id=" + data.getEdmFileId() +  
        		",edm Path=" + data.getEdmPath() + ",suffix=" + data.getFileSuffix() + "chunkid = " + data.getChunkId());
        CommonData uploadData = new CommonData();
        uploadData.setType(3);
    	uploadData.setValueSTR1(data.getEdmFileId()); // 文件ID
        uploadData.setValueSTR2(data.getEdmFileId());
        uploadData.setValueSTR3(data.getFileSuffix()); // format
        uploadData.setValueSTR4(data.getMaterialName() + ""); // 文件名称
        uploadData.setValueSTR5(data.getFileSize() + ""); // size format
        uploadData.setValueSTR6(data.getEdmPath()); // url
        uploadData.setValueSTR7(data.getChunkId());
        // The size is a string and is parsed only when non-empty; "2048" gives 2048, while
        // non-numeric text or a value above 2147483647 makes Integer.parseInt throw
        // NumberFormatException to the caller.
        if (!StringUtils.isEmpty(data.getFileSize()))
        {
            uploadData.setValueNum1(Integer.parseInt(data.getFileSize()));
        }
        uploadData.setValueNum2(data.getHasLoadsize()); // 已经完成的大小
        // Num6 is set to 1 by every row builder in this class.
        uploadData.setValueNum6(1);
        uploadData.setValueNum4(data.getMaterialStatus()); // 传入的材料状态
        long nowTimeStamp = System.currentTimeMillis();
        // Milliseconds since the epoch, stored as decimal text.
        uploadData.setValueSTR11(Long.toString(nowTimeStamp)); // 记录时间
        uploadData.setValueSTR8(loginUserId); // 手机登录用户ACCOUNT
        uploadData.setValueSTR12(data.getProjectId()); // projectId String
        uploadData.setValueSTR13(data.getTaskId()); // taskId String
        // The CRC column is filled only when a value exists; otherwise it keeps CommonData's
        // default.
        if (!TextUtils.isEmpty(data.getFileCrcValue()))
        {
            uploadData.setValueSTR14("" + data.getFileCrcValue()); // 客户端的crc校验值
        }
        uploadData.setValueNum11(data.getUploadType());
        //此处将imei放置在STR10中，帮助在不同用户间分割数据
        uploadData.setValueSTR10(PhoneUtils.getIMEI(context));
        Log.e("test_upload preUpdateOneUpload, progress=" + data.getLoadPercentInt());
        uploadData.setValueNum13(data.getLoadPercentInt());//当前进度信息
        
        commonDataDao.updateOneUpload(uploadData);
    }

    /**
     * 将上传材料的数据更新到CommonData，projectId和taskId取自传入的对象
     * 
     * @param taskMaterialData
     */
    public void preUpdateOneUpload(TaskMaterialData taskMaterialData, String loginUserId, ProjectObject projectObject, TaskData taskData )
    {
        Log.d("test_upload mylog: preUpdateOneUpload  status=" + taskMaterialData.getMaterialStatus() + ",file id=" + taskMaterialData.getEdmFileId() +  
        		",edm Path=" + taskMaterialData.getEdmPath() + ",suffix=" + taskMaterialData.getFileSuffix() + "chunkid = " + taskMaterialData.getChunkId());
        CommonData uploadData = new CommonData();
        uploadData.setType(3);
        uploadData.setValueSTR1(taskMaterialData.getEdmFileId()); // 文件ID
        uploadData.setValueSTR2(taskMaterialData.getEdmFileId());
        uploadData.setValueSTR3(taskMaterialData.getFileSuffix()); // format
        uploadData.setValueSTR4(taskMaterialData.getMaterialName() + ""); // 文件名称
        uploadData.setValueSTR5(taskMaterialData.getFileSize() + ""); // size format
        uploadData.setValueSTR6(taskMaterialData.getEdmPath()); // url
        uploadData.setValueSTR7(taskMaterialData.getChunkId());
        if (!StringUtils.isEmpty(taskMaterialData.getFileSize()))
        {
            uploadData.setValueNum1(Integer.parseInt(taskMaterialData.getFileSize()));
        }
        uploadData.setValueNum2(taskMaterialData.getHasLoadsize()); // 已经完成的大小
        uploadData.setValueNum6(1);
        uploadData.setValueNum4(taskMaterialData.getMaterialStatus()); // 传入的材料状态
        long nowTimeStamp = System.currentTimeMillis();
        uploadData.setValueSTR11(Long.toString(nowTimeStamp)); // 记录时间
        uploadData.setValueSTR8(loginUserId); // 手机登录用户ACCOUNT
        uploadData.setValueSTR12(projectObject!=null?projectObject.getProjectId():""); // projectId String
        uploadData.setValueSTR13(taskData!=null?taskData.getTaskId():""); // taskId String
        if (!TextUtils.isEmpty(taskMaterialData.getFileCrcValue()))
        {
            uploadData.setValueSTR14("" + taskMaterialData.getFileCrcValue()); // 客户端的crc校验值
        }
        uploadData.setValueNum11(taskMaterialData.getUploadType());
        //此处将imei放置在STR10中，帮助在不同用户间分割数据
        uploadData.setValueSTR10(PhoneUtils.getIMEI(context));
        Log.e("test_upload refreshRelativeTask mylog: preUpdateOneUpload, progress=" + taskMaterialData.getLoadPercentInt());
        uploadData.setValueNum13(taskMaterialData.getLoadPercentInt());//当前进度信息
        
        commonDataDao.updateOneUpload(uploadData);
    }

    /**
     * 将材料的文件状态更新为9

     * @param taskMaterialData
     */
    public void prepareWaitMaterialData(TaskMaterialData taskMaterialData)
    {
        // Does nothing for a null material or an empty file id. The status 9 written is the value
        // of CommonTask.IS_UPLOADING.
        if (null != taskMaterialData && !StringUtils.isEmpty(taskMaterialData.getEdmFileId()))
        {
            commonDataDao.updateFileStatus(9, taskMaterialData.getEdmFileId());
        }
    }

    /**
     * Null data returns without writing. fromType 1 stores the project id with an empty task id, 2
     * stores both, and any other value leaves STR1 and STR2 unset.
     */
    public void preSaveUploadMsg2Db(int fromType, UploadResultData data,
        TaskMaterialData taskMaterialData, BDLocation currentLocation, String loginUserId)
    {
        if (null == data)
        {
            Log.d("preSaveUploadMsg2Db UploadResultData data null");
            return;
        }
        // 根据TaskMaterialData里面的ID和文件名称生成这行数据
        CommonData commonData = new CommonData();
        
        if (fromType == 1)
        {
            if (taskMaterialData != null)
            {
                commonData.setValueSTR1(taskMaterialData.getProjectId());
                commonData.setValueSTR2("");
            }
            else
            {
                commonData.setValueSTR1("");
                commonData.setValueSTR2("");
            }
        }
        else if (fromType == 2)
        {
            if (taskMaterialData != null)
            {
                commonData.setValueSTR1(taskMaterialData.getProjectId());
                commonData.setValueSTR2(taskMaterialData.getTaskId());
            }
            else
            {
                commonData.setValueSTR1("");
                commonData.setValueSTR2("");
            }
        }
        // Without a material, the name, suffix, file id and upload type columns stay unset.
        if (taskMaterialData != null)
        {
            commonData.setValueSTR3(taskMaterialData.getMaterialName());
            commonData.setValueSTR4(taskMaterialData.getMaterialName());
            commonData.setValueSTR5(taskMaterialData.getFileSuffix());
            // 文件ID
            commonData.setValueSTR9(taskMaterialData.getEdmFileId());
            
            commonData.setValueNum1(taskMaterialData.getUploadType());
        }
        
        commonData.setValueSTR6("1"); // UPLOAD_RESULT_SUCCESS
        commonData.setValueSTR7(data.getDocId()); // docid
        commonData.setValueSTR8(loginUserId);
        commonData.setValueSTR10(data.getServerName()); // Serverid
        commonData.setValueSTR11(data.getDocSize() + ""); // 通过服务器返回的文件大小
        // Longitude and latitude are stored as decimal text, or "" when no location is known.
        commonData.setValueSTR12(currentLocation!=null?currentLocation.getLongitude()+"":""); // 经度
        commonData.setValueSTR13(currentLocation!=null?currentLocation.getLatitude()+"":"");// 维度
        commonData.setValueSTR14(data.getDocVersion()); // doc的版本号
        String currentTime = String.valueOf(System.currentTimeMillis());
        commonData.setValueSTR15(currentTime);

        // loginUserId is passed both inside the row and to the DAO.
        uploadResultDao.updateOneUploadData(commonData, loginUserId);
    }
    
    /**
     * 更新上传完成的数据

     * @param time
     * @param result
     */
    public void updateFinishData(String time, UploadResultData result)
    {
        // result must be non-null, because getDocId is called on it directly.
        commonDataDao.updateFinishData(time, result.getDocId());
    }


    /**
     * 根据TaskMaterialData获取UploadData存储的数据信息
     * 
     * @return
     */
    public CommonData getUpLoadCommData(TaskMaterialData taskMaterialData, ProjectObject projectObject, TaskData taskData )
    {
        // 把Data的数据存放到CommonData
        CommonData uploadData = new CommonData();
        // Uses the same column mapping as preUpdateOneUpload, except that Type, STR7 and STR8 are
        // not set. The projectObject and taskData arguments are not read; the ids come from the
        // material.
        uploadData.setValueSTR1(taskMaterialData.getEdmFileId());
        uploadData.setValueSTR2(taskMaterialData.getEdmFileId());
        uploadData.setValueSTR3(taskMaterialData.getFileSuffix());
        uploadData.setValueSTR4(taskMaterialData.getMaterialName());
        uploadData.setValueSTR5(taskMaterialData.getFileSize() + "");
        uploadData.setValueSTR6(taskMaterialData.getEdmPath());
        if (!StringUtils.isEmpty(taskMaterialData.getFileSize()))
        {
            uploadData.setValueNum1(Integer.parseInt(taskMaterialData.getFileSize()));
        }
        uploadData.setValueNum2(taskMaterialData.getHasLoadsize());
        uploadData.setValueNum6(1);
        uploadData.setValueNum11(taskMaterialData.getUploadType());
        
        // 待传的保持待传状态，其他则设置为上传中
        if (taskMaterialData.getMaterialStatus() == CommonTask.TASK_STATUS_WAITINGUPLOAD)
        {
            uploadData.setValueNum4(CommonTask.TASK_STATUS_WAITINGUPLOAD);
        }
        else
        {
            uploadData.setValueNum4(CommonTask.IS_UPLOADING);
        }
        long nowTimeStamp = System.currentTimeMillis();
        uploadData.setValueSTR11(Long.toString(nowTimeStamp));
        uploadData.setValueSTR12(taskMaterialData.getProjectId());
        uploadData.setValueSTR13(taskMaterialData.getTaskId());
        uploadData.setValueSTR10(PhoneUtils.getIMEI(context));
        if (!TextUtils.isEmpty(taskMaterialData.getFileCrcValue()))
        {
            uploadData.setValueSTR14("" + taskMaterialData.getFileCrcValue());
        }
        uploadData.setValueNum13(taskMaterialData.getLoadPercentInt());//当前进度信息
        // The row is returned without being written to the database.
        return uploadData;
    }
    
}
