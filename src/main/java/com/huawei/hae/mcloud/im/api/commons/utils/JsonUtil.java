/*
 * Reads typed values from org.json objects and arrays without letting a JSONException reach the
 * caller; the exception is logged through LogTools instead. A missing key, a null container or a
 * failed read falls back to a default: an empty string, zero or null. Callers therefore check the
 * returned value rather than catch anything. isEmpty counts the literal text "null" as empty, so a
 * stored value spelled that way is handled as missing.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    private static final String TAG = JsonUtil.class.getSimpleName();

    /**
     * obj must be non-null because has() is called on it directly. An absent key, an empty value
     * or the text "null" in any letter case all yield "". A JSONException from the read is thrown
     * to the caller rather than logged.
     */
    public static String getStringBykey(JSONObject obj,String key) throws JSONException{
        String value = "";
        if (obj.has(key)){
            value = obj.getString(key);
        }
        if (isEmpty(value)){
            value = "";
        }
        return value;
    }

    /**
     * For example, null, "", "null" and "NULL" all count as empty, while " " does not.
     */
    public static boolean isEmpty(String str){
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
    }


    public static boolean isNotEmpty(String str){
        return !isEmpty(str);
    }

    /**
     * On a JSONException this logs and returns null, so unlike getStringBykey the result can be
     * null as well as "".
     */
    public static String getString(JSONObject obj, String key) {
        String value = null;
        try {
            value = JsonUtil.getStringBykey(obj,key);
        } catch (JSONException e) {
            LogTools.getInstance().e(TAG,e.getMessage(),e);
        }
        return value;
    }

    /**
     * Returns 0 for a null object, an empty key, an absent key or a value getInt cannot convert,
     * so a stored 0 looks the same as a failure.
     */
    public static int getInt(JSONObject message, String key) {
        int value = 0;
        try{
            if (message !=null && !TextUtils.isEmpty(key) && message.has(key)){
                value = message.getInt(key);
            }

        }catch (JSONException e){
            LogTools.getInstance().e(TAG,e.getMessage(),e);
        }
        return value;
    }

    /**
     * Uses the same defaults and checks as getInt, but for long values.
     */
    public static long getLong(JSONObject message, String key) {
        long value = 0;
        try{
            if (message !=null && !TextUtils.isEmpty(key) && message.has(key)){
                value = message.getLong(key);
            }

        }catch (JSONException e){
            LogTools.getInstance().e(TAG,e.getMessage(),e);
        }
        return value;
    }

    /**
     * Returns null when obj is null, the key is empty or absent, or the value is not a JSON
     * object.
     */
    public static JSONObject getJSONObject(JSONObject obj, String key) {
        JSONObject value = null;
        try {
            if (obj != null && !TextUtils.isEmpty(key) && obj.has(key)) {
                value = obj.getJSONObject(key);
            }
        } catch (JSONException e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        }
        return value;
    }

    /**
     * Reads the value as text and parses it again, so the key may hold either an array or a string
     * containing array JSON. Text that does not parse as an array is logged and gives null.
     */
    public static JSONArray getJSONArray(JSONObject obj, String key) {
        JSONArray bodyJsonArray = null;
        String body;
        try {
            if(obj != null && !TextUtils.isEmpty(key)) {
                if(obj.has(key)) {
                    body = obj.getString(key);
                    LogTools.getInstance().d(TAG, "message property=====" + body);
                    bodyJsonArray = new JSONArray(body);
                }
            }
        } catch (JSONException e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        }
        return bodyJsonArray;
    }

    public static JSONObject getJSONObject(JSONArray jsonArray, int index) {
        JSONObject value = null;
        try {
            // Any index at or past the end returns null without a read.
            if (jsonArray != null && jsonArray.length() > index) {
                value = (JSONObject) jsonArray.get(index);
            }
        } catch (JSONException e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        }
        return value;
    }

}
