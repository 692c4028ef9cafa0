/*
 * Contract for finding the IM service among several installed copies. Implementations list every
 * matching service, pick the one with the highest version, report the one that is running and
 * check whether a given one exists. They supply their own version key, action prefix, process name
 * and class name for this.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import java.util.List;

public interface IIMServiceProvider {
    /**
     * 获取当前版本的版本号存储key
     */
    String getServiceVersionKey();

    /**
     * 获取Service ActionName前缀
     */
    String getServiceActionPrefix();

    /**
     * 获取service 在manifest中配置的进程名字
     */
    String getServiceProcessName();

    /**
     * 获取Service的包名的class路径
     */
    String getServiceClassName();

    /**
     * 获取Service加载到当前系统中所有版本的Service信息
     */
    List<ResolveInfo> getIMServiceResolveInfoList(Context context);

    /**
     * 过滤Service加载到当前系统中所有版本的Service信息，只返回版本号最大service的ResolveInfo
     */
    ResolveInfo getMaxVersionServiceInfo(List<ResolveInfo> resolveInfoList);

    /**
     * 获取当前运行的Service的serviceInfo
     */
    ServiceInfo getRunningIMServiceInfo(Context context) throws PackageManager.NameNotFoundException;

    /**
     * 根据ServiceInfo信息判断Service是否存在
     */
    boolean findServiceInfo(ServiceInfo serviceInfo);
}
