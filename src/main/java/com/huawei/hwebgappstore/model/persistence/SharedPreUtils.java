package com.huawei.hwebgappstore.model.persistence;

/**
 * The integer settings helper under the name that SCTApplication, SplashActivity and the language
 * page import; the work is done in com.huawei.hwebgappstore.util.SharedPreUtils.
 */
public class SharedPreUtils extends com.huawei.hwebgappstore.util.SharedPreUtils {

    private SharedPreUtils() {
    }
}
