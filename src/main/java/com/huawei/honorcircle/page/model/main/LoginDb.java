/*
 * Turns the JSON reply of a login request into a CommonData and applies its side effects.
 * parseLoginSuccess reads data.result. On success, parseUser copies user fields into the
 * CommonData and saves the token, role, user name and account in preferences. On a failed login,
 * it returns an empty CommonData when built for the splash screen; otherwise it shows a toast and
 * returns null. Outside the splash screen, a wrong-password failure also goes through
 * setPwdInputTimes, which counts attempts per account in preferences and marks the account locked.
 */
package com.huawei.honorcircle.page.model.main;

import android.content.Context;

import com.huawei.honorcircle.SCTApplication;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.util.ListUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.TimeUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.immc.honor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDb {
    private Context context;
    private String account;
    private boolean isFromSplashActivity = false;
    public LoginDb( Context context,String account,boolean isFromSplashActivity){
        this.context=context;
        this.account=account;
        this.isFromSplashActivity=isFromSplashActivity;
    }
    /**
     * Returns null for a null reply, a reply without data, a data value that is not an object, a
     * missing or unhandled result, or any JSON error along the way. Only the results "1", "2" and
     * "3" are acted on.
     */
    public CommonData parseLoginSuccess(JSONObject jsonObject)
    {
        CommonData commonData = null;
        if (jsonObject == null)
        {
            return commonData;
        }
        if (jsonObject.has("data"))
        {
            JSONObject data = null;
            try
            {
                data = jsonObject.getJSONObject("data");
            }
            catch (JSONException e)
            {
                Log.d(e.getMessage());
            }
            if (data == null)
            {
                return commonData;
            }
            if (data.has("result"))
            {
                try
                {
                    String result = data.getString("result");// 1,正确
                    // 2,密码错误 3,账号不存在
                    if (result != null && "1".equals(result))
                    {
                        commonData = parseUser(data);
                    }
                    else if (result != null && "3".equals(result))
                    {
                        // From the splash screen no toast is shown; an empty CommonData is
                        // returned instead, so the caller gets a non-null result even though login
                        // failed.
                        if (isFromSplashActivity)
                        {
                            commonData = new CommonData();
                        }
                        else
                        {
                            ToastUtils.show(context, R.string.login_fail_account, true);
                        }
                    }
                    else if (result != null && "2".equals(result))
                    {
                        if (isFromSplashActivity)
                        {
                            commonData = new CommonData();
                        }
                        else
                        {
                            // getString throws if errorMessage is missing. The outer catch then
                            // logs it, and the method returns null without counting the attempt.
                            String errorMessageStr = data.getString("errorMessage");
                            //当APP语言为中文，并且登陆返回失败的集合不为空
                            if (null != errorMessageStr)
                            {
                                List<String> strlist = retListStr(errorMessageStr);
                                if (SCTApplication.appLanguage == 1 && !ListUtils.isEmpty(strlist))
                                {
                                    // The last number in the server message is put into the
                                    // localized pwd_error text. For example, "try 2 of 5" splits
                                    // into ["2","5"], so "5" is used.
                                    String strs = strlist.get(strlist.size() - 1);
                                    errorMessageStr = String.format(context.getResources().getString(R.string.pwd_error), strs);
                                }
                            }
                            // The message, either raw or reformatted, goes to setPwdInputTimes,
                            // which decides whether to show it or to lock the account.
                            setPwdInputTimes(account, errorMessageStr);
                        }
                    }
                }
                catch (JSONException e)
                {
                    Log.e(e.getMessage());
                }
            }
        }
        return commonData;
    }
    /**
     * Splits content into its runs of digits by turning every non-digit into a comma and dropping
     * the empty pieces. "a12b3" becomes ",12,3" and gives ["12","3"]; a string with no digits
     * gives an empty list. content must not be null.
     */
    public List<String> retListStr(String content)
    {
        List<String> strList = new ArrayList<>(15);
        String S = content;
        String[] string = S.replaceAll("[^0-9]", ",").split(",");
        for (String str : string)
        {
            if (str.length() > 0)
            {
                strList.add(str);
            }
        }
        return strList;
    }
    /**
     * Each field is read in its own try block, so a missing or malformed field is logged and
     * skipped while the rest are still read. The result always has type 2, valueNum1 set to 1, and
     * valueSTR2 set to the account given to the constructor.
     */
    public CommonData parseUser(JSONObject data)
    {
        CommonData commonData = new CommonData();
        commonData.setType(2);
        commonData.setValueNum1(1);
        commonData.setValueSTR2(account);
        if (data.has("token"))
        {
            try
            {
                String token = data.getString("token");
                if (!StringUtils.isEmpty(token))
                {
                    // The token is saved only when non-empty, so an empty token leaves any earlier
                    // saved value in place.
                    PreferencesUtils.putString(context, "default_user_value", token);
                }
            } catch (JSONException e) {
                Log.e(e.getMessage());
            }
        }
        if (data.has("roleId"))
        {
            try
            {
                String roleId = data.getString("roleId");
                if (!StringUtils.isEmpty(roleId))
                {
                    commonData.setValueSTR5(roleId);
                    PreferencesUtils.putString(context, "role_id", roleId);
                }
            } catch (JSONException e) {
                Log.e(e.getMessage());
            }
        }
        if (data.has("userName"))
        {
            try
            {
                String userName = data.getString("userName");
                if (!StringUtils.isEmpty(userName))
                {
                    commonData.setValueSTR1(userName);
                    PreferencesUtils.putString(context, "userName", userName);
                }
            } catch (JSONException e) {
                Log.e(e.getMessage());
            }
        }
        if (data.has("userIntegral"))
        {
            try
            {
                // getInt fails for a value that is not a number; the exception is logged and
                // valueNum2 is not set.
                int userIntegral = data.getInt("userIntegral");
                commonData.setValueNum2(userIntegral);
            } catch (JSONException e) {
                Log.e(e.getMessage());
            }
        }
        if (data.has("phoneNumber"))
        {
            try
            {
                String phoneNumber = data.getString("phoneNumber");
                if (!StringUtils.isEmpty(phoneNumber))
                {
                    commonData.setValueSTR3(phoneNumber);
                }
            } catch (JSONException e) {
                Log.e(e.getMessage());
            }
        }
        if (data.has("userId"))
        {
            try
            {
                // userId is copied without the emptiness check that the string fields above get.
                commonData.setValueSTR4(data.getString("userId"));
            } catch (JSONException e) {
                Log.e(e.getMessage());
            }
        }
        if (data.has("account"))
        {
            try
            {
                // This local account shadows the field and holds the account from the reply. It is
                // saved to preferences without an emptiness check, while valueSTR2 keeps the
                // constructor's account.
                String account = data.getString("account");
                PreferencesUtils.putString(context, "account", account);
            } catch (JSONException e) {
                Log.e(e.getMessage());
            }
        }
        return commonData;
    }

    /**
     * Failed attempts are counted in preferences under the account string itself. A stored count
     * of 0, 1 or 2 shows the message and adds one. At 3, the lock toast is shown, account +
     * "isLockAccount" is set true, and the current time is stored under account + "inputTime". The
     * count is never raised past 3, so each later failure repeats the lock and refreshes the time.
     */
    private void setPwdInputTimes(String account, String errorMessageStr)
    {
        int count = PreferencesUtils.getInt(context, account);
        if (count < 3)
        {
            ToastUtils.show(context, errorMessageStr, true);
            PreferencesUtils.putInt(context, account, count + 1);
        }
        else if (count == 3)
        {
            ToastUtils.show(context, R.string.login_fail_tost, true);
            PreferencesUtils.putBoolean(context, account + "isLockAccount", true);// 锁定帐号
            // 记录登录失败锁帐号后的时间
            PreferencesUtils.putLong(context, account + "inputTime", TimeUtils.getCurrentTimeInLong());
        }
    }

}
