package stubs.bundles;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the sign-in bundle (alias LoginBundle; single sign-on is not rebuilt). It takes the
 * user name and password as given, keeps them for auto login, and hands the IM the pair as its
 * auth info ({"username", "authInfo"}), so the IM server decides whether the user is known.
 * Answers go to the IMBusAccessCallback binder as a map: code "200" with msg, or "401".
 */
public class LoginBundleProvider {
    private final SharedPreferences mSession;
    private final Map<String, Object> mAppInfo = new HashMap<String, Object>();

    public LoginBundleProvider(Context context) {
        mSession = context.getSharedPreferences("stub_login_bundle", Context.MODE_PRIVATE);
    }

    public void initEx(Map<String, Object> appInfo, IBinder binder) {
        if (appInfo != null) {
            mAppInfo.putAll(appInfo);
        }
    }

    public void loginWithNamePwd(String userName, String password, IBinder binder) throws RemoteException {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            answer(binder, "401", "user name and password are needed");
            return;
        }
        mSession.edit().putString("user", userName).putString("password", password).apply();
        answer(binder, "200", userName);
    }

    public void autoLogin(Context context, IBinder binder) throws RemoteException {
        String user = mSession.getString("user", null);
        if (user == null) {
            answer(binder, "401", "no stored sign-in");
        } else {
            answer(binder, "200", user);
        }
    }

    public Map<String, String> getIMAuthedInfo(IBinder binder) throws JSONException {
        Map<String, String> info = new HashMap<String, String>();
        String user = mSession.getString("user", null);
        if (user == null) {
            info.put("code", "401");
            info.put("msg", "not signed in");
        } else {
            info.put("code", "200");
            info.put("msg", new JSONObject().put("username", user)
                    .put("authInfo", mSession.getString("password", "")).toString());
        }
        return info;
    }

    public void logout(boolean clearPassword, IBinder binder) {
        SharedPreferences.Editor editor = mSession.edit();
        if (clearPassword) {
            editor.clear();
        } else {
            editor.remove("user");
        }
        editor.apply();
    }

    private static void answer(IBinder binder, String code, String msg) throws RemoteException {
        IMBusAccessCallback callback = IMBusAccessCallback.Stub.asInterface(binder);
        if (callback != null) {
            Map<String, String> result = new HashMap<String, String>();
            result.put("code", code);
            result.put("msg", msg);
            callback.onResult(new CallbackResults(result));
        }
    }
}
