/*
 * Defines how a raw OkHttp Response is turned into a typed result, which may throw.
 */
package com.huawei.honorcircle.edmlibrary.utils;

import okhttp3.Response;

public interface Converter<T> {
    T convertSuccess(Response response) throws Exception;
}
