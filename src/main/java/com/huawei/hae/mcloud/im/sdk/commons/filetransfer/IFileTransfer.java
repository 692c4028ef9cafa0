package com.huawei.hae.mcloud.im.sdk.commons.filetransfer;

import android.content.Context;
import android.os.IBinder;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件传输统一接口
 */
public interface IFileTransfer {

    /**
     * 上传文件
     * @param context Context对象
     * @param param 上传文件参数
     * @param processCallbackBinder 文件上传进度回调
     *                  result flag
     *                  0：上传成功，其中包含的参数对应如下：
     *                  docId：文档Id
     *                  docVersion：文档版本
     *
     *                  1：上传完成一定比例，其中包含的参数为：
     *                  progress：进度百分比
     *                  2：上传失败，其中包含的参数为
     *                  code，失败的错误码
     *                  message，错误描述
     */
    void uploadFile(@NonNull Context context, HashMap<String, String> param, @NonNull IBinder processCallbackBinder);

    /**
     * 下载文件
     * @param context 上下文
     * @param param 下载文件参数
     * @param processCallbackBinder 文件下载进度回调
     */
    void downloadFile(@NonNull Context context, @NonNull Map<String, String> param, @NonNull IBinder processCallbackBinder);
}
