package stubs.bundles;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stand-in for the tool bundle (alias ToolBundle; the bundle is not in the source): the device id
 * (the system's ANDROID_ID, else an id made once and kept) and the runtime environment (the app's
 * meta-data "env").
 */
public class ToolBundleProvider {
    private final Context mContext;

    public ToolBundleProvider(Context context) {
        mContext = context.getApplicationContext();
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = mContext.getSharedPreferences("stub_tool_bundle", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public String getRuntimeEnvironment() {
        try {
            Bundle metaData = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("env");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
