/*
 * Picks the service base URL from the host app's meta-data and prefixes it onto the endpoint
 * fields held as statics in MCloudRunTimeFeature. The internal domain key is preferred, then the
 * external key, then DEFAULT_ENV_URL.
 */
package com.huawei.hae.mcloud.rt.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.utils.MCloudRunTimeFeature;

/**
 * MAG管理器
 * 负责MAG环境的配置和管理
 */
public class MagManager {

    private static final String TAG = "MagManager";

    /**
     * meta-data中内部域名
     */
    private static final String ENV_URL_INTERNAL_KEY = "com.huawei.hae.mcloud.domain.internal";

    /**
     * meta-data中外部域名
     */
    private static final String ENV_URL_EXTERNAL_KEY = "com.huawei.hae.mcloud.domain.external";

    /**
     * 默认域名
     */
    private static final String DEFAULT_ENV_URL = "http://mag.example/mcloud/mag";

    /**
     * 设置MagEnvironment
     * 根据内外网域名进行MAG URL请求配置
     *
     * @param application 运行环境管理器对象
     */
    public void setMagEnvironment(MCloudRunTime application) {

        PackageInfo packageInfo = null;
        try {
            Context context = application.getAndroidContext();
            packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(
                            context.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves packageInfo null, so the default URL is kept.
            application.getLogTool().e(TAG, "setMagEnvironment  have an exception: ", e);
        }

        // When meta-data exists but neither key is set, the external lookup's default gives
        // DEFAULT_ENV_URL. Without meta-data, the initial default stays.
        String url = DEFAULT_ENV_URL;
        if (packageInfo != null) {
            Bundle bundle = packageInfo.applicationInfo.metaData;
            if (bundle != null) {
                url = bundle.getString(ENV_URL_INTERNAL_KEY, null);
                if (url == null) {
                    url = bundle.getString(ENV_URL_EXTERNAL_KEY, DEFAULT_ENV_URL);
                }
            }
        }

        // Each field is rewritten as base + its current value, so a field holding p becomes url +
        // p. A second call prepends the base again, giving url + url + p, and the fields must be
        // used only after this has run.
        MCloudRunTimeFeature.BUNDLE_VERSION_CHECK_URL = url + MCloudRunTimeFeature.BUNDLE_VERSION_CHECK_URL;
        MCloudRunTimeFeature.GET_METHOD_INFO_ID_URL = url + MCloudRunTimeFeature.GET_METHOD_INFO_ID_URL;
        MCloudRunTimeFeature.GET_METHOD_INFO_ALIAS_URL = url + MCloudRunTimeFeature.GET_METHOD_INFO_ALIAS_URL;

        MCloudRunTimeFeature.BUNDLE_VERSION_CHECK_URL_NO_FREE = url + MCloudRunTimeFeature.BUNDLE_VERSION_CHECK_URL_NO_FREE;
        MCloudRunTimeFeature.GET_METHOD_INFO_ID_URL_NO_FREE = url + MCloudRunTimeFeature.GET_METHOD_INFO_ID_URL_NO_FREE;
        MCloudRunTimeFeature.GET_METHOD_INFO_ALIAS_URL_NO_FREE = url + MCloudRunTimeFeature.GET_METHOD_INFO_ALIAS_URL_NO_FREE;
        MCloudRunTimeFeature.WE_LINK_STORE_VERSION_CHECK_URL_NO_FREE = url + MCloudRunTimeFeature.WE_LINK_STORE_VERSION_CHECK_URL_NO_FREE;
        MCloudRunTimeFeature.UNION_STORE_VERSION_CHECK_URL_NO_FREE = url + MCloudRunTimeFeature.UNION_STORE_VERSION_CHECK_URL_NO_FREE;
        MCloudRunTimeFeature.UNION_STORE_PLUGIN_API_NO_FREE = url + MCloudRunTimeFeature.UNION_STORE_PLUGIN_API_NO_FREE;
    }

}
