/*
 * Singleton that receives domain-mapping updates as a list of BusinessRoom entries. For each entry
 * it forwards the app alias name and the service names to CallbackManager, keyed by package name.
 */
package com.huawei.hae.mcloud.im.service.update;

import com.huawei.hae.mcloud.android.im.aidl.service.ipc.CallbackManager;
import com.huawei.hae.mcloud.im.api.entity.BusinessRoom;
import com.huawei.hae.mcloud.im.api.logic.ISyncDomainMapping;

import java.util.List;

public class UpdateServiceManager implements ISyncDomainMapping {
    private static final String TAG = UpdateServiceManager.class.getSimpleName();

    private static UpdateServiceManager instance;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static UpdateServiceManager getInstance() {
        if (instance == null) {
            instance = new UpdateServiceManager();
        }
        return instance;
    }

    /**
     * 更新域名映射服务
     */
    @Override
    public void syncGroupDomainMapping(List<BusinessRoom> domainMappingList) {
        // Note the argument order: the alias call takes alias then package, while the service-name
        // call takes package then service names.
        for (BusinessRoom groups : domainMappingList) {
            CallbackManager.getInstance().syncApplicationAliseName(groups.getAPPaliasesName(), groups.getPackageName());
            CallbackManager.getInstance().syncApplicationServiceName(groups.getPackageName(), groups.getServiceNames());
        }
    }
}
