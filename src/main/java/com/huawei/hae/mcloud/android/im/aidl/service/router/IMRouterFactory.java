/*
 * Eager singleton: a single IMRouter is built when the class initializes, and every getRouter call
 * returns that same instance typed as IIMRouter.
 */
package com.huawei.hae.mcloud.android.im.aidl.service.router;

import com.huawei.hae.mcloud.android.im.aidl.service.router.impl.IMRouter;

/**
 * IIMRouter工厂类
 * 
 */
public final class IMRouterFactory {
    /**
     * IMRouterFactory类的静态实例
     */
    private static IMRouterFactory mInstance = new IMRouterFactory();
    /**
     * IIMRouter成员
     */
    private IIMRouter iMRouter;

    /**
     * IMRouterFactory工厂的构造方法
     */
    private IMRouterFactory() {
        // Built once here, so every caller shares one router and its callback.
        iMRouter = new IMRouter();
    }

    /**
     * 获取IMRouterFactory对象
     * @return 对象IMRouterFactory
     */
    public static IMRouterFactory getInstance() {
        return mInstance;
    }

    /**
     * 获取IIMRouter对象
     * @return 对象
     */
    public IIMRouter getRouter() {
        return iMRouter;
    }
}
