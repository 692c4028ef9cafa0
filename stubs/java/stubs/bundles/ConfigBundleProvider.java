package stubs.bundles;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the configuration bundle (alias ConfigBundle; the bundle is not in the source): the
 * values each app sets, kept in shared preferences, and the public values that every app reads
 * (none are set in this app, so they answer null).
 */
public class ConfigBundleProvider {
    private static final String PUBLIC = "public";

    private final SharedPreferences mValues;

    public ConfigBundleProvider(Context context) {
        mValues = context.getSharedPreferences("stub_config_bundle", Context.MODE_PRIVATE);
    }

    public void setValue(String packageName, String key, String value) {
        mValues.edit().putString(packageName + "/" + key, value).apply();
    }

    public String getPublicValue(String key) {
        return mValues.getString(PUBLIC + "/" + key, null);
    }
}
