package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;

/**
 * SharedPreferences配置
 *
 */
public abstract class SharedPreferencesConfigUtils {

	private static final String VOICE_MODE = "voiceMode";
	private static final String COMMON_CONFIG = "common_config";
	/**
	 * Suffix of the per-user file name. The login user is looked up on every access, so every
	 * per-user setting below goes to the file of the user logged in at that moment.
	 */
	private static final String PERSON_CONFIG = "_config";
	private static final String SYNC_FAIL_TIME = "syncFailTime";

	private static String personConfig() {
		return MCloudIMApplicationHolder.getInstance().getLoginUser() + PERSON_CONFIG;
	}

    /**
     * 设置登录账号
     *
     * @param context
     * @param account 账号
     */
    public static void setLoginAccount(Context context, String account) {
        SharedPreferences settings = context.getSharedPreferences(personConfig(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("account", account);
        // apply() writes to disk asynchronously; reads from the same preferences see the new value
        // at once.
        editor.apply();
    }

    /**
     * 获取登录账号
     *
     * @param context
     */
    public static String getLoginAccount(Context context) {
        SharedPreferences settings = context.getSharedPreferences(personConfig(), Context.MODE_PRIVATE);
        // Returns "" when no account has been stored.
        return settings.getString("account", "");
    }

    /**
     * 是否设置自动登录
     *
     * @param context
     */
    public static boolean isSetAutoLogin(Context context) {
        SharedPreferences settings = context.getSharedPreferences(personConfig(), Context.MODE_PRIVATE);
        // Auto login counts as on until it is explicitly turned off.
        return settings.getBoolean("isAutoLogin", true);
    }

    /**
     * 设置自动登录
     *
     * @param isChecked
     * @param  context
     */
    public static boolean setAutoLogin(boolean isChecked, Context context) {
        SharedPreferences settings = context.getSharedPreferences(personConfig(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isAutoLogin", isChecked);
        editor.apply();
        // Returns the argument unchanged.
        return isChecked;
    }

	/**
	 * 获取消息播放模式
	 * 
	 * @param mContext
	 * @return
	 */
	public static int getVoiceMode(Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences(personConfig(), Context.MODE_PRIVATE);
		// 0 when no mode has been stored.
		return settings.getInt(VOICE_MODE, 0);
	}

	/**
	 * 设置消息播放模式
	 * 
	 * @param mContext
	 * @param voiceMode
	 */
	public static void setVoiceMode(Context mContext, int voiceMode) {
		SharedPreferences settings = mContext.getSharedPreferences(personConfig(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(VOICE_MODE, voiceMode);
		editor.apply();
	}
	
	/**
	 * 获取离线消息同步上次失败时间
	 * 
	 * @param mContext
	 * @return
	 */
	public static long getSyncFailTime(Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences(personConfig(), Context.MODE_PRIVATE);
		// -1 means no failed sync has been recorded.
		return settings.getLong(SYNC_FAIL_TIME, -1);
	}

	/**
	 * 设置离线消息同步上次失败时间
	 * 
	 * @param mContext
	 * @param time
	 */
	public static void setSyncFailTime(Context mContext, long time) {
		SharedPreferences settings = mContext.getSharedPreferences(personConfig(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(SYNC_FAIL_TIME, time);
		editor.apply();
	}
}
