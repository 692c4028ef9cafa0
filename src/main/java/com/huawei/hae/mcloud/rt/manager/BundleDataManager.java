/*
 * Keeps the registry of bundles, keyed by package name, and tells other parts when it changes.
 * createAllBundles builds a bundle from the host app's own meta-data, then generates bundles from
 * the files in the local bundle folder. Only after both passes does it mark bundle synchronization
 * complete in the global data manager, and listBundles blocks until that flag is set. addBundle
 * and removeBundle update the map and, when notifying, pass an {action, bundle} pair to observers
 * and then send a matching system broadcast. A separate synchronized map holds version-check
 * results per alias, and sendExitCommand broadcasts an exit command for the given aliases.
 */
package com.huawei.hae.mcloud.rt.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.core.BundleObservable;
import com.huawei.hae.mcloud.rt.data.BaseBundle;
import com.huawei.hae.mcloud.rt.data.BundleType;
import com.huawei.hae.mcloud.rt.data.JSBundle;
import com.huawei.hae.mcloud.rt.helper.BundleGeneratorHelper;
import com.huawei.hae.mcloud.rt.helper.BundleHelper;
import com.huawei.hae.mcloud.rt.helper.BundleVersionCheckHelper;
import com.huawei.hae.mcloud.rt.utils.MCloudRunTimeFeature;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bundle数据管理器
 * 负责创建bundle实例，并对bundle实例进行管理
 */
public class BundleDataManager extends BundleObservable {

    private static final String TAG = "BundleDataManager";

    /**
     * 运行环境管理器实例
     */
    private final MCloudRunTime mApplication;

    /**
     * Bundle管理映射表
     * 包名映射到bundle实例
     */
    private final Map<String, BaseBundle> mBundleMap = new ConcurrentHashMap<String, BaseBundle>();

    /**
     * 持有BundleHelper获取Bundle构造参数
     */
    private final BundleHelper mBundleHelper;

    /**
     * bundle版本信息
     */
    private final Map<String, BundleVersionCheckHelper.VersionInfo> mVersionInfoMap =  Collections.synchronizedMap(new HashMap<String,BundleVersionCheckHelper.VersionInfo>());


    /**
     * 构造函数
     *
     * @param application 运行环境管理器实例
     */
    public BundleDataManager(MCloudRunTime application) {
        super();
        this.mApplication = application;
        // createBundle and createJSBundle use this cached helper, so it is whatever the runtime
        // returned when this manager was constructed.
        this.mBundleHelper = mApplication.getBundleHelper();
    }

    /**
     * bundle创建
     */
    public void createAllBundles() {
        mApplication.getLogTool().d(TAG, "create all bundle start!");

        //RemoteBundle服务
        createRemoteBundles();

        //LocalBundle服务
        createLocalBundles();

        // The flag is set only after both creation passes and releases any thread waiting in
        // listBundles. createRemoteBundles catches its own exceptions, so a failed remote pass
        // still reaches this line.
        mApplication.getGlobalDataManager().setSynchronizedBundleCompleted(true);

        mApplication.getLogTool().d(TAG, "create all bundle end!");
    }

    /**
     * 获取管理器所有的bundle包名集合
     * 等待创建bundle流程完成
     * @return 包名集合
     */
    public synchronized String[] listBundles() {
        // Polls every 100 ms until createAllBundles has finished; an interrupt is logged and
        // polling continues. Because the method is synchronized, other callers of listBundles
        // queue behind the waiting one.
        while (!mApplication.getGlobalDataManager().isSynchronizedBundleCompleted()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogTools.getInstance().e(TAG, "listBundles have an exception:", e);
            }
        }

        // The key set is copied into an array, so callers get a snapshot of package names.
        Set<String> keys = mBundleMap.keySet();
        return keys.toArray(new String[0]);
    }

    /**
     * 根据包名获取bundle
     * @param packageName     包名
     * @return BaseBundle   bundle接口
     */
    public BaseBundle getBundleByPackageName(String packageName) {
        return mBundleMap.get(packageName);
    }

    /**
     * bundle获取
     * @param bundleAlias    别名
     * @return Bundle对象
     */
    public BaseBundle getBundleByBundleAlias(String bundleAlias) {
        // Scans every bundle and compares bundleAlias with each of its service aliases. It returns
        // the first match in map iteration order, and null for a null alias or no match. The null
        // check skips an entry removed between keySet and get.
        for (String pkgName : mBundleMap.keySet()) {
            BaseBundle bundle = mBundleMap.get(pkgName);
            if (bundle == null) {
                continue;
            }

            String[] alias = bundle.getServicesAlias();
            if (alias != null) {
                for (String ali : alias) {
                    if(bundleAlias != null && bundleAlias.equals(ali)) {
                        return bundle;
                    }
                }
            }
        }

        return null;
    }

    /**
     * bundle获取
     * @param filePath   本地路径
     * @return  BaseBundle
     */
    public BaseBundle getBundleByFilePath(String filePath) {
        if (filePath == null) {
            return null;
        }
        // Scans an array copy of the values, so adds or removes during the loop don't affect it.
        // Paths are compared with equals, so only an identical path string matches.
        BaseBundle[] bundles = mBundleMap.values().toArray(new BaseBundle[0]);
        if (bundles != null) {
            for (BaseBundle bundle : bundles) {
                if (bundle != null && filePath.equals(bundle.getBundleLocalPath())) {
                    return bundle;
                }
            }
        }

        return null;
    }

    /**
     * 添加BundleImpl对象，并进行广播
     * @param bundle   Bundle接口
     * @return 成功返回true
     */
    public boolean addBundle(BaseBundle bundle) {
        return addBundle(bundle, true);
    }

    /**
     * 添加BundleImpl对象，根据flag判断是否进行广播
     * @param bundle    Bundle接口
     * @param notify    true时进行广播
     * @return 成功返回true
     */
    public boolean addBundle(BaseBundle bundle, boolean notify) {
        if (bundle == null) {
            return false;
        }

        // Without notify, the bundle replaces any entry with the same package name, and no
        // observer or broadcast sees it.
        if(!notify) {
            mBundleMap.put(bundle.getPackageName(), bundle);
            return true;
        }

        //服务更新或安装相关的描述
        boolean replace = containsBundle(bundle.getPackageName());

        // containsBundle is checked before this put; checking afterwards would make every add look
        // like a REPLACE.
        mBundleMap.put(bundle.getPackageName(), bundle);

        BundleHelper.BUNDLE_ACTION action;
        if (replace) {
            action = BundleHelper.BUNDLE_ACTION.REPLACE;
        } else {
            action = BundleHelper.BUNDLE_ACTION.ADD;
        }

        // Observers receive an Object[] of {BUNDLE_ACTION, bundle}. They are notified before the
        // system broadcast is sent.
        Object[] args = new Object[2];
        args[0] = action;
        args[1] = bundle;
        notifyObservers(args);

        sendBroadcast(bundle, action);

        return true;
    }

    /**
     * 移除Bundle
     * @param packageName  包名
     * @return 移除Bundle成功返回true
     */
    public boolean removeBundle(String packageName) {
        // The old bundle is read before removal so it can be passed to observers and to the DELETE
        // broadcast. Nothing is notified when the package name was not present.
        BaseBundle oldBundle = mBundleMap.get(packageName);
        if (mBundleMap.remove(packageName) != null) {
            Object[] args = new Object[2];
            args[0] = BundleHelper.BUNDLE_ACTION.DELETE;
            args[1] = oldBundle;
            notifyObservers(args);
            sendBroadcast(oldBundle, BundleHelper.BUNDLE_ACTION.DELETE);

            return true;
        }

        return false;
    }

    /**
     * 根据包名去判断Bundle是否存在
     * @param packageName  包名
     * @return  true 表示存在
     */
    public boolean containsBundle(String packageName) {
        return mBundleMap.get(packageName) != null;
    }

    /**
     * 根据本地bundle目录中的文件创建bundle
     */
    public void createLocalBundles() {
        // Each plain file in the bundle folder is passed to BundleGeneratorHelper by name, and
        // subdirectories are skipped. A missing or unreadable folder gives a null listing, and
        // nothing is generated.
        String cacheFolder = MCloudRunTimeFeature.getBundleFolder(mApplication.getAndroidContext());
        File cacheFolderFile = new File(cacheFolder);
        File[] files = cacheFolderFile.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isFile()) {
                    BundleGeneratorHelper.generateBundleByStream(mApplication, file.getName(), null, false, false, true);
                }
            }
        }
    }

    /**
     * 加载js包
     */
    public void createJSBundles() {
        // Same scan as createLocalBundles but over the JS bundle folder, with the same generator
        // arguments.
        String cacheFolder = MCloudRunTimeFeature.getJSBundleFolder(mApplication.getAndroidContext());
        File cacheFolderFile = new File(cacheFolder);
        File[] files = cacheFolderFile.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isFile()) {
                    BundleGeneratorHelper.generateBundleByStream(mApplication, file.getName(), null, false, false, true);
                }
            }
        }
    }

    /**
     * 创建所有远程服务
     */
    public void createRemoteBundles() {
        try {
            // Reads the host app's own package with meta-data. A bundle built from it is
            // registered, with notification, only when its type is EXTERNAL.
            PackageInfo packageInfo = mApplication
                    .getAndroidContext()
                    .getPackageManager()
                    .getPackageInfo(mApplication.getAndroidContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            if (packageInfo != null && packageInfo.applicationInfo != null && packageInfo.applicationInfo.metaData != null) {
                BaseBundle bundle = createBundle(packageInfo, null);
                if (bundle != null && bundle.getBundleType() == BundleType.EXTERNAL.getIndex()) {
                    addBundle(bundle);
                }
            }

        } catch (Exception e) {
            LogTools.getInstance().e(TAG, "createRemoteBundles have an exception:", e);
        }
    }

    /**
     * bundle创建
     * @param packageInfo 要创建的包信息
     * @param bundlePath  下载或待安装的目录
     * @return BaseBundle bundle创建对象
     */
    public BaseBundle createBundle(PackageInfo packageInfo, String bundlePath) {
        // Returns null without meta-data, since the bundle type is read from it. The warning is
        // logged only when bundlePath is given, so the call from createRemoteBundles, which passes
        // null, logs nothing.
        if (packageInfo == null || packageInfo.applicationInfo == null || packageInfo.applicationInfo.metaData == null) {
            if(bundlePath != null){
                mApplication.getLogTool().w(TAG,"createBundle failed because cannot get packageInfo with bundle: " + bundlePath);
            }
            return null;
        }

        // The meta-data decides the type. When buildBundleFromType returns null for that type,
        // this method also returns null.
        int bundleType = mBundleHelper.getBundleTypeFromMetaData(packageInfo);

        BaseBundle bundle = mBundleHelper.buildBundleFromType(bundleType);
        if (bundle != null) {
            bundle.buildBundle(packageInfo, bundlePath);
        } else {
            if(bundlePath != null){
                mApplication.getLogTool().w(TAG,"createBundle failed because cannot have valid bundle type: " + bundlePath);
            }
            bundle = null;
        }
        return bundle;
    }

    /**
     * js包创建
     * @param bundlePath  js包路径
     * @param overrideFolder 是否覆盖目录
     * @return js包的创建
     */
    public JSBundle createJSBundle(String bundlePath, boolean overrideFolder) {
        // The instance built for JSBUNDLE is cast to JSBundle and built from the path, with
        // overrideFolder passed through to buildBundle.
        JSBundle bundle = (JSBundle) mBundleHelper.buildBundleFromType(BundleType.JSBUNDLE.getIndex());
        bundle.buildBundle(bundlePath, overrideFolder);
        return bundle;
    }


    /**
     * 广播发送
     * @param bundle     bundle基本类
     * @param bundleAction bundle操作类型，包括add、replace、delete
     */
    private void sendBroadcast(BaseBundle bundle, BundleHelper.BUNDLE_ACTION bundleAction) {
        String intentAction = null;
        // Maps ADD, REPLACE and DELETE to the three bundle intent actions; any other action sends
        // nothing. The intent carries the bundle's service aliases and package name.
        switch (bundleAction) {
            case ADD:
                intentAction = "com.huawei.hae.mcloud.rt.ADD_BUNDLE";
                break;
            case REPLACE:
                intentAction = "com.huawei.hae.mcloud.rt.UPDATE_BUNDLE";
                break;
            case DELETE:
                intentAction = "com.huawei.hae.mcloud.rt.REMOVE_BUNDLE";
                break;
            default:
                break;
        }

        if (intentAction != null) {
            Intent intent = new Intent();
            intent.setAction(intentAction);
            intent.putExtra("services_alias", bundle.getServicesAlias());
            intent.putExtra("package_name", bundle.getPackageName());
            sendBroadcast(intent);
        }
    }

    /**
     * 发送退出命令
     * @param bundleAlias  别名
     *
     */
    public void sendExitCommand(String[] bundleAlias) {
        // Receivers (MBusAccess) get the alias list in "services_alias" and "EXIT" in "COMMAND".
        mApplication.getGlobalDataManager().addExitingBundles(bundleAlias);
        // The aliases are recorded as exiting in the global data manager before the broadcast goes
        // out.
        Intent intent = new Intent();
        intent.setAction("com.huawei.hae.mcloud.rt.COMMAND");
        intent.putExtra("services_alias", bundleAlias);
        intent.putExtra("COMMAND", "EXIT");
        sendBroadcast(intent);
    }

    /**
     * Stores the latest version-check result for an alias and replaces any earlier one. The
     * backing map is synchronized, so puts and gets from different threads don't conflict.
     */
    public void addVersionInfo(String bundleAlias, BundleVersionCheckHelper.VersionInfo versionInfo) {
        mVersionInfoMap.put(bundleAlias, versionInfo);
    }

    public BundleVersionCheckHelper.VersionInfo getVersionInfo(String bundleAlias) {
        return mVersionInfoMap.get(bundleAlias);
    }

    /**
     * 发送广播
     * @param intent  intent
     */
    private void sendBroadcast(Intent intent){
        try {
            // Looks up Context.sendBroadcast(Intent) and invokes it reflectively on the runtime's
            // Android context. Any failure is logged and the broadcast is dropped.
            Method function = Context.class.getDeclaredMethod("sendBroadcast", new Class[]{Intent.class});
            function.setAccessible(true);
            function.invoke(mApplication.getAndroidContext(), intent);
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, "sendExitCommand have an exception:" ,e);
        }
    }
}
