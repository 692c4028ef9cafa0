package com.huawei.honorcircle.edmlibrary.callback;

import com.huawei.honorcircle.edmlibrary.model.EdmErrorData;

/**
 * Interface of result call back
 * @param <T> 返回结果类型
 */
public interface EdmResultCallback<T> {

    void onBefore();

    /**
     * 根据实现类 处理结果
     *
     * @param t
     *            请求成功的结果
     * @return 预留接口
     */
    boolean onSuccess(T t);

    /**
     * 错误时处理
     *
     * @param edmErrorData 错误信息
     */
    void onError(EdmErrorData edmErrorData);

    /**
     * 请求取消回调
     * @param edmErrorData 定义错误码
     */
    void onCancel(EdmErrorData edmErrorData);

    /**
     * 任务上传或下载进度<br/>
     * 在上传时 fileName create 为null status 为null <br/>
     * 在下载时 当下载开始时，会返回fileName create status 三个参数<br/>
     * fileName 为下载的文件名字
     * create 为文件在服务器上创建时间
     * <span style="color: red;">status </span>为状态 目前定义status有4种取值<br/>
     * 1.status 为 "开始下载" 且percent为 0 <br/>
     * 2.status 为 "下载中" 且percent 为 0.00-100.00的值<br/>
     * 3.status 为 "下载成功" 且percent为 100.00<br/>
     * 4.status 为 "下载失败" 且percent为 0<br/>
     * @param total         总文件大小
     * @param transferred   当前传输文件大小
     * @param percent       下载进度百分比 0 - 100之间
     * @param loadTime      下载时间
     * @param fileName      文件名称
     * @param status        状态
     */
    void OnProgress(long total, long transferred, float percent, long loadTime, String fileName, String status);

}
