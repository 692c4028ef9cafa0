/*
 * Builds the room service names this app handles: the fixed "conference" plus the value
 * BusinessRoomDBManager stores for the current package name. That stored value may be a
 * comma-separated list. The class is a single instance created through a holder class, and every
 * method queries the database again.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.BusinessRoomDBManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultipleAppUtils {
    private static final String TAG = MultipleAppUtils.class.getSimpleName();
    public static MultipleAppUtils getInstance() {
        return  MultipleAppHolder.INSTANCE;
    }

    /**
     * The string form puts "conference" first and then the stored value as it is, e.g.
     * "conference,a,b".
     */
    public String getSupportServiceNames(Context context){
        String name = "conference";
        String pName = BusinessRoomDBManager.getInstance(context).queryServiceNameByPackageName(context.getPackageName());
        if (!TextUtils.isEmpty(pName)){
            name = name + "," +pName;
            LogTools.getInstance().d(TAG, "getSupportServiceNames===== 业务群type: " + pName);
        }

        return name;
    }


    public String getPrivateServiceNames(Context context){
        return BusinessRoomDBManager.getInstance(context).queryServiceNameByPackageName(context.getPackageName());
    }

    /**
     * Splits on commas; a null or empty value gives an empty list. The parts are copied into an
     * ArrayList so the list can still grow, which getSupportServiceNameList relies on.
     */
    public List<String> getPrivateServiceNameList(Context context){
        List<String> names = new ArrayList<String>();
        String pName = BusinessRoomDBManager.getInstance(context).queryServiceNameByPackageName(context.getPackageName());
        if (!TextUtils.isEmpty(pName)){
            if(pName.contains(",")){
                names.addAll(Arrays.asList(pName.split(",")));
            }else{
                names.add(pName);
            }
        }
        return names;
    }

    /**
     * The list form puts "conference" last, unlike getSupportServiceNames.
     */
    public List<String> getSupportServiceNameList(Context context){
        List<String> names = getPrivateServiceNameList(context);
        names.add("conference");
        return names;
    }

    /**
     * Class initialization creates INSTANCE once, on the first getInstance call.
     */
    private static class MultipleAppHolder{
        private static final MultipleAppUtils INSTANCE = new MultipleAppUtils();
    }
}
