/*
 * Holds one string constant naming a JSON field; it has no behaviour.
 */
package com.huawei.hae.mcloud.im.volley.extend.extend.request;

public class Constant {
  /** 上传到服务器Array数据的JSON字段名 */
  public static final String ARRAY_VALUE = "value";

}
