package com.huawei.honorcircle;

/**
 * 系统常量类
 */
public class PhoneConstants {
    /** honorcircle路径 */
    public static final String HONORCIRCLE = SCTApplication.sdCardPath + "/HONORCIRCLE";
    /** 文件夹路径 */
    public static final String SCT_PATH = "/HONORCIRCLE";
    /** apk更新下载文件名 */
    public static final String UPDATE_SAVENAME = "HUAWEI_Honorcircle.apk";
    /** httpheader */
    public static final String SYSTEM_HEADER_APP_ID = "{\"appId\":\"2\",\"deviceType\":\"0\"}";
    /** 默认的web cache目录 */
    public static final String DEFAULT_WEBCACHEPATH = "sct_web";
    /** 主要用于清理用户信息，防止ROOT攻击 */
    public static String []DATAPATHS ={ "mnt/sdcard/HuaweiSystem/ITFramework/"+SCTApplication.getInstance().getPackageName(),
            "mnt/sdcard/huaweisystem/ITFramework/"+SCTApplication.getInstance().getPackageName(),
            "mnt/sdcard/HONORCIRCLE"};
    /** 应用私有数据目录 */
    public static final String DATA_DATA_PACKAGENAME = "/data/data/com.huawei.immc.honor/";
}
