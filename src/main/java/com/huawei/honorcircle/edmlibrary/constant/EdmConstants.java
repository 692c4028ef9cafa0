/*
 * Holds the fixed values that the EDM request entry points share. It covers the chunk length for
 * segmented uploads, the thumbnail file suffix, and endpoint addresses for each environment,
 * grouped in nested classes. It also holds the request path fragments, the int task codes stored
 * on each request, and the string upload-type codes.
 */
package com.huawei.honorcircle.edmlibrary.constant;

public class EdmConstants {

    /**
     * Each segmented-upload entry point in EdmBizUtils passes this value as the chunk length.
     * 800000 bytes is 800 KB in decimal units, not 800 × 1024.
     */
    public static final int SEGMENT_SIZE = 800000; // 分段标准设定为800KB

    public static final String THUMBNAIL_SUFFIX = ".jpg";// 缩略图文件后缀名

    /***
     * sso统一登陆
     */
    public static class HUAWEI_LOGIN_URL {
        public static final String TEST = "https://sso-beta.example/uniportal/rest/token"; // 测试环境
        public static final String RELEASE = "https://sso.example/uniportal/rest/token"; // 商用环境
    }

    /**
     * 获取SOA平台token
     */
    public static class SOA_TOKEN_URL {
        public static final String TEST = "http://svc-test.example/immc/publicservices/honorcircle/edmAuthorize/getMeapToken"; // 测试环境
        public static final String RELEASE = "http://svc.example/immc/publicservices/honorcircle/edmAuthorize/getMeapToken";
    }

    /**
     * EDM环境地址
     */
    public static class EDM_ENV {
        public static final String SIT = "http://docs-alpha.example/edoc/mobile/public";  // SIT环境地址
        public static final String UAT = "http://docs-beta.example/edoc/mobile/public";  // UAT环境地址
        public static final String PRO = "http://docs.example/edoc/mobile/public";        // 商用环境地址
        public static final String DEV = "http://docs-dev.example/edoc/mobile/public";    // DEV环境
    }

    public static final String LOGIN_URL = "http://svc-test.example/immcapp/publicservices/common/authenticate/login";  //登录时获取EDM认证、文件数据的参数接口
    public static final String REVERSING_VERIFY_URL = "http://svc-test.example/immcapp/publicservices/server/edmAuthorize/authorize"; //认证接口

    /**
     * EDM url前缀地址
     */
    public static class URL {
        public static final String AUTH = "/auth";// 认证
        public static final String UPLOAD = "/upload";// 上传
        public static final String PREVIEW = "/view";// 在线查看
        public static final String DOWNLOAD = "/download";// 下载
        /**
         * Unlike the other fragments in URL, this one has no leading slash and ends in an equals
         * sign, so it reads as a query fragment with the document code appended after it.
         */
        public static final String VIEWIMAGE = "viewImage&hw_document_code="; // 图片缩略图
    }

	/*
     * 封装网络请求类型
	 */

    public static class EDM_TASK {
        /**
         * The task codes are distinct ints from 1 to 7. Each request method in EdmBizUtils stores
         * exactly one of them on its EdmData through setTaskType.
         */
        public static final int UPLOAD = 1; //非分段上传
        public static final int SEGMENT_UPLOAD = 2;
        public static final int DOWNLOAD = 3;
        public static final int PREVIEW = 4;
        public static final int DOWNLOAD_URL = 5;
        public static final int THUMB_DOWNLOAD_URL = 6;
        public static final int THUMB_DOWNLOAD = 7;
    }

    public static class UPLOAD_TYPE {
        public static final String SEGMENT = "10";// 分段上传
        public static final String SINGLE = "20";// 一次性上传
    }

    /*
     * 图片查看类型
	 */
    public static final String VIEWIMAGE_TYPE = "img";// 查看图片

    public static final String VIEWIMAGE_SIZE = "270*480";// 查看图片尺寸
}
