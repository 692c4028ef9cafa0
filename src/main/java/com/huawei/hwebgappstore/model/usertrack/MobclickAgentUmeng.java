/*
 * Wraps the Umeng MobclickAgent analytics calls behind one static switch, so callers never reach
 * the SDK directly. initMobclickAgentUmeng stores the context and configures the SDK. Each later
 * page, pause/resume or event call is forwarded only while the switch is on.
 */
package com.huawei.hwebgappstore.model.usertrack;

import android.content.Context;

import com.huawei.hwebgappstore.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>
 * 类名：MobclickAgentUmeng.java
 * <p>
 * <p>
 * <p>
 * 功能说明：友盟统计代码封装
 * <p>
 *
 * </p>
 */
public class MobclickAgentUmeng {

    private static Context mContext;//友盟初始化时使用

    /**
     * Read on every call, so a change made through openUmentStrack applies to all later calls; it
     * defaults to on.
     */
    private static  boolean isOpenUmengStrack=true;//是否开启友盟。

    /**
     * 友盟初始化
     */
    public static void initMobclickAgentUmeng(Context context){
        mContext=context;
        if(isOpenUmengStrack){
            // These three settings run only if tracking is on at init time; turning it on later
            // does not configure the SDK.
            MobclickAgent.setDebugMode(true);
            // 关闭默认的Activity页面统计
            MobclickAgent.openActivityDurationTrack(false);
            MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
        }
    }

    /**
     *功能说明：是否开启友盟
     *
     */
    public static void openUmentStrack(boolean isOpenUmengStrackVar){
        isOpenUmengStrack=isOpenUmengStrackVar;


    }

    public static void onPause(Context context){
        if(isOpenUmengStrack){
            MobclickAgent.onPause(context);
        }

    }
    public static void onResume(Context context){
        if(isOpenUmengStrack){
            MobclickAgent.onResume(context);
        }
    }

    public static void onEvent(Context context,int modul_type,int action_type){
        // The event id joins the ints with underscores: module 3 and action 7 give "3_7", and the
        // three-int overload with value 2 gives "3_7_2".
        String modul_action=modul_type+"_"+action_type;
        if(isOpenUmengStrack){
            MobclickAgent.onEvent(context,modul_action.toString());
        }
    }
    public static void onEvent(Context context,int modul_type,int action_type,int action_value){
        String modul_action=modul_type+"_"+action_type+"_"+action_value;
        if(isOpenUmengStrack){
            MobclickAgent.onEvent(context,modul_action.toString());
        }
    }

    /**
     * 页面名称为空时不做统计。
     */
    public static void onPageStart(String pageName){
        if(isOpenUmengStrack&&!StringUtils.isEmpty(pageName)){
            MobclickAgent.onPageStart(pageName);
        }

    }

    public static void onPageEnd(String pageName){
        if(isOpenUmengStrack&&!StringUtils.isEmpty(pageName)){
          MobclickAgent.onPageEnd(pageName);
        }
    }


}
