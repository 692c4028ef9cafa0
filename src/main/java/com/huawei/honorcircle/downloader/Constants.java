/*
 * Holds fixed HTTP timeouts and request method, and a debug switch.
 */
package com.huawei.honorcircle.downloader;

public class Constants {
    /**
     * 网络访问参数
     */
    public static final class HTTP {
        /**
         * 默认连接超时时间(毫秒)
         */
        public static final int CONNECT_TIME_OUT = 4000;

        /**
         * 默认读取超时时间(毫秒)
         */
        public static final int READ_TIME_OUT = 4000;

        /**
         * 默认请求方法
         */
        public static final String GET = "GET";
    }

    /**
     * DEBUG is a static final compile-time constant, so readers get it inlined.
     */
    public static final class CONFIG {
       /**
        * 是否调试模式
        */
        public static final boolean DEBUG = false;
    }
}
