/*
 * Shared constant groups for the IM API: result strings, bundle keys for search and message
 * search, and integer codes for subscription, do-not-disturb, send, read, download and delete
 * states. They also hold service version keys, extra keys for AIDL calls and compatibility status
 * codes. Each nested interface only groups names, and its fields are implicitly public, static and
 * final.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

/**
 * 常量
 *
 */
public interface IMConstantDefine {

    interface RESULT {

        String OK = "ok";

        String FAILURE = "failure";
    }
    /**
     * 搜索参数
     */
    interface SEARCH_KEY {
        int DEFUBE_PAGE_SIZE = 20;
        /** 搜索参数对象 */
        public static final String SEARCH_DATA_KEY = "SearchDataKey";
        /** 搜索参数 搜索总条数 */
        public static final String SEARCH_AMOUNT_KEY = "SearchAmountKey";
        /** 搜索参数 搜索关键字 */
        public static final String SEARCH_TEXT_KEY = "SearchTextKey";
        /** 搜索参数 页码 */
        public static final String SEARCH_PAGE_INDEX_KEY = "SearchPageIndexKey";
        /** 搜索参数 pageSize */
        public static final String SEARCH_PAGE_SIZE_KEY = "SearchPageSizeKey";



    }

    /**
     * 群消息搜索 消息传参参数
     *
     */
    interface SEARCH_MESSAGE_KEY{
        String NODE_ID_KEY = "nodeIdKey";

        String W3ACCOUNT_KEY = "w3accountKey";

        String ROOM_ID_KEY = "roomIdKey";

        String CONVERSATION_ID_KEY = "conversationIdKey";

        /**
         * Holds the same string as SEARCH_KEY.SEARCH_DATA_KEY, so a bundle entry written under one
         * name can be read under the other.
         */
        public static final String SEARCH_DATA_KEY = "SearchDataKey";

        public static final String SERVICENAME_KEY = "serviceNameKey";

    }

    /**
     * Pubsub状态
     *
     */
    interface PUBSUB {
        int ATTENTION_ALL_REVERSE = 0;// 关注取消

        int ATTENTION_ALL = 1;// 关注
    }

    /**
     * Pubsub搜索
     *
     */
    interface PUBSUB_SEARCH {
        String ADD = "search.add";
        String LOCAL = "search.local";

    }

    /**
     * 消息免打扰状态定义
     *
     */
    interface DISTURB {
        /**
         * 免打扰关闭
         */
        int CLOSE = 0;

        /**
         * 免打扰开启
         */
        int OPEN = 1;
    }
    /**
     * Distinct codes 0 to 3, compared by value, so each must stay unique within this group.
     */
    interface MESSAGE_SEND_STATE{
        int PROCESSING = 0;
        int FAILED = 1;
        int SUCCESSED = 2;
        /**
         * 消息已接收到
         */
        int RECEIPT = 3;
    }
    /**
     * 消息阅读状态
     *
     */
    interface MESSGAE_READ_STATE {
        /**
         * Here 0 means read and 1 means unread, the reverse of DELETE_STATE and DISTURB, where 1
         * marks the state as on.
         */
        int HAS_READ = 0;
        int NOT_READ = 1;
    }

    /**
     * FAILED and SUCCESSED use the same values 1 and 2 as in MESSAGE_SEND_STATE, so a code alone
     * does not tell which group it belongs to.
     */
    interface MESSAGE_DOWNLOAD_STATE {
        int NOT_START = 0;  /** download not started */
        int FAILED = 1;     /** download object failed */
        int SUCCESSED = 2;  /** download object successed */
        int CONSUMED = 3;   /** object has consumed */
    }

    /**
     * 消息删除状态
     *
     */
    interface DELETE_STATE {
        int NOT_DELETE = 0;
        int DELETED = 1;
    }

    /**
     * Service版本号存储key
     *
     */
    interface ServiceVersionCodeKey {
        String MCLOUD_PUSH_SERVICE_VERSION_KEY = "mcloud.push.service.version";
        String MCLOUD_IM_SERVICE_VERSION_KEY = "mcloud.im.service.version";
    }

    /**
     * aidl其他一些参数
     *
     */
    interface AidlExtraKey {
        String PARAMS = "param1";
        String SERVICE_VERSION = "startServiceVersion";
        String RESULT = "result";
        String TARGET_PACKAGE = "targetPackage";
    }

    /**
     * 版本兼容状态
     *
     */
    interface CompatibleStatus {
        /**
         * These start at 1000, so they never collide with the 0 to 3 state values above.
         */
        int UPDATE_NONE = 1000;
        int UPDATE_APP = 1001;
        int UPDATE_SERVICE = 1002;
        int UPDATE_OTHER = 1003;
    }

    /**
     * sdk 定义
     *
     */
    interface SpecialVersionSdk {
         int EXCLUSIVE_SDK = 0;
    }

    /**
     * special service code
     *
     */
    interface SpecialServiceCode {
        String CallMeFunctionUpdate = "103";
    }
}
