/*
 * Turns a group-chat event body into a readable sentence; the body is JSON holding a "room"
 * object. getMucEventMsgText parses the body and branches on the room's action. "delete" gives a
 * dismiss message, "modify" gives a rename message, and any other action is built from the
 * per-member changes in getMemberString. Account names that match the logged-in user are replaced
 * by the localized "me" string. getOperatorName resolves the operator through the contact
 * database. Any exception while parsing leaves the raw body as the result.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.sdk.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.entity.AppEnvironment;
import com.huawei.hae.mcloud.im.api.entity.Contact;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MucEventDisplayUtil {

    private static final String TAG = MucEventDisplayUtil.class.getSimpleName();

    public static String getMucEventMsgText(String body,
                                            AppEnvironment appEnvironment) {
        // content starts as the raw body, so any failure below returns the body unchanged,
        // including a missing "room" object.
        String content = body;
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject roomJSONObject = jsonObject.optJSONObject("room");
            String operatorAccount = roomJSONObject.optString("operator");
            String operatorName = getOperatorName(operatorAccount,appEnvironment);
            JSONArray membersJsonArray = roomJSONObject.optJSONArray("members");
            String action = roomJSONObject.optString("action");
            // The dismiss message reads naturalName from the top-level object. The rename message
            // reads it from the room object instead.
            if ("delete".equals(action)){
                content = getGroupDismissMsg(operatorName,getGroupName(jsonObject), appEnvironment);
            }else if ("modify".equals(action)){
                content = getRenameGroup(operatorName,getGroupName(roomJSONObject), appEnvironment);
            }else {
                content = getMemberString(appEnvironment, operatorAccount,
                        operatorName, membersJsonArray);
            }

        } catch (Exception e) {
            LogTools.getInstance().e(TAG,e.getMessage());
        }

        return content;
    }

    /**
     * 群成员信息展示
     *
     * @param appEnvironment
     * @param operatorAccount
     * @param operatorName
     * @param membersJsonArray
     * @return
     * @throws JSONException
     */
    private static String getMemberString(AppEnvironment appEnvironment, String operatorAccount, String operatorName,
                                          JSONArray membersJsonArray) throws JSONException {
        // One pass sorts members into five comma-joined name lists, then appends them in a fixed
        // order. Example with login user "z": members add/member "b" and add/owner "c" give
        // addMember "b" and addOwner "c". The result is operatorName + add-member text for "b" +
        // add-admin text for "c". A null array gives "".
        String content = "";
        if (membersJsonArray != null) {
            String addMember = "";
            String addOwner = "";
            String kickedRoom = "";
            String degradeMember = "";
            String quitRoom = "";
            int count = membersJsonArray.length();
            for (int j = 0; j < count; j++) {
                // Each field is read with optString, so a missing key gives "" and its comparisons
                // fail. An element that is not an object makes getJSONObject throw, which ends the
                // whole message in the caller's catch.
                String action = membersJsonArray.getJSONObject(j).optString(
                        "action");
                String role = membersJsonArray.getJSONObject(j).optString(
                        "role");
                String userName = membersJsonArray.getJSONObject(j).optString(
                        "username");
                String nickName = membersJsonArray.getJSONObject(j).optString(
                        "nickName");
                if ("add".equals(action)) {
                    if ("owner".equals(role)) {// 管理员
                        // An owner entry for the operator's own account is left out of every list.
                        if (!userName.equalsIgnoreCase(operatorAccount)) {
                            if (userName.equalsIgnoreCase(appEnvironment.getLoginUser())) {
                                userName = appEnvironment.getContext().getString(R.string.mcloud_im_me);
                            }
                            addOwner = getStringFomat(userName, "", addOwner,appEnvironment.getLoginUser());
                        }
                    } else if (userName.equalsIgnoreCase(operatorAccount)){
                        if (operatorAccount.equalsIgnoreCase(appEnvironment.getLoginUser())) {
                            userName = appEnvironment.getContext().getString(R.string.mcloud_im_me);
                        }
                        degradeMember = getStringFomat(userName, "", degradeMember,appEnvironment.getLoginUser());
                    } else {
                        if (userName.equalsIgnoreCase(appEnvironment.getLoginUser())) {
                            userName = appEnvironment.getContext().getString(R.string.mcloud_im_me);
                        }
                        addMember = getStringFomat(userName, "", addMember,appEnvironment.getLoginUser());
                    }
                } else if ("delete".equals(action)) {
                    // 判被请人退群,还是被踢
                    if (userName.equalsIgnoreCase(operatorAccount)) {// 主动退群
                        quitRoom = getStringFomat(userName, "", quitRoom,appEnvironment.getLoginUser());
                    } else {// 被踢
                        // Only kicked users are renamed to "me". A user who quits keeps the raw
                        // account name even when it is the login user.
                        if (appEnvironment.getLoginUser().equalsIgnoreCase(userName)) {
                            userName = appEnvironment.getContext().getString(R.string.mcloud_im_me);
                        }
                        kickedRoom = getStringFomat(userName, "", kickedRoom, appEnvironment.getLoginUser());
                    }
                }
            }
            StringBuilder sb = new StringBuilder();
            // operatorName is written once, as the subject of the additions. The kicked, granted
            // and quit parts follow without it.
            if (!TextUtils.isEmpty(addMember) || !TextUtils.isEmpty(addOwner)) {
                sb.append(operatorName);
            }

            if (!TextUtils.isEmpty(addMember)) {
                sb.append(String.format(appEnvironment.getContext().getString(R.string.mcloud_im_group_add_member), addMember));
            }
            if (!TextUtils.isEmpty(addOwner)) {
                sb.append(String.format(appEnvironment.getContext().getString(R.string.mcloud_im_group_add_admin), addOwner));
            }
            if (!TextUtils.isEmpty(kickedRoom)) {
                // A different text is used when the login user did the kicking.
                if (operatorAccount.equalsIgnoreCase(appEnvironment.getLoginUser())){
                    sb.append(String.format(appEnvironment.getContext().getString(R.string.mcloud_im_group_me_del_member), kickedRoom));
                }else {
                    sb.append(String.format(appEnvironment.getContext().getString(R.string.mcloud_im_group_del_member), kickedRoom));
                }
            }

            if (!TextUtils.isEmpty(degradeMember)) {
                sb.append(String.format(appEnvironment.getContext().getString(R.string.mcloud_im_grant_member), degradeMember));
            }

            if (!TextUtils.isEmpty(quitRoom)) {
                sb.append(String.format(appEnvironment.getContext().getString(R.string.mcloud_im_group_member_exist), quitRoom));
            }

            content = sb.toString();
        }
        return content;
    }

    /**
     * Adds userName to a comma-separated list: an empty list gives "b", then "b,c". A non-empty
     * nickName that differs from both userName and mUserId is put in front of the name with a
     * space. Every caller in this class passes "" for nickName.
     */
    public static String getStringFomat(String userName ,String nickName ,String member,String mUserId) {
        if (!TextUtils.isEmpty(nickName) && !userName.equalsIgnoreCase(nickName) && !userName.equalsIgnoreCase(mUserId)){
            userName = nickName +" "+ userName;
        }
        LogTools.getInstance().d(TAG, member +"  "+userName+"   nickName: " + nickName);
        return TextUtils.isEmpty(member) ? member + userName : member + "," + userName;
    }


    /**
     * 群修改群名称
     *
     * @param operatorAccount
     * @return
     */
    public static String getRenameGroup(String operatorAccount, String newName,AppEnvironment appEnvironment) {
        String msg = "";
        String groupName = String.format(appEnvironment.getContext().getString(R.string.mcloud_im_group_update_groupname), newName);
        // getMucEventMsgText passes a name already resolved by getOperatorName: either "me" or a
        // name ending in a space. That value is put directly in front of the formatted text.
        if (appEnvironment.getLoginUser().equalsIgnoreCase(operatorAccount)){
            operatorAccount =  appEnvironment.getContext().getString(R.string.mcloud_im_me);
        }
        msg = operatorAccount +  String.format(appEnvironment.getContext().getString(R.string.mcloud_im_group_update_groupname), newName);
        return msg;
    }


    /**
     * 获取群名称
     * @param jsonObject
     * @return
     */
    private static String getGroupName(JSONObject jsonObject){
        // optString gives "" when naturalName is absent, so the message is still formatted, just
        // with an empty name.
        return jsonObject.optString("naturalName");
    }

    /**
     * 解散
     *
     * @param operatorName
     * @param naturalName
     * @return
     */
    public static String getGroupDismissMsg(String operatorName, String naturalName,AppEnvironment appEnvironment) {
        return operatorName + String.format(appEnvironment.getContext().getString(R.string.mcloud_im_group_disband_group), naturalName);
    }

    public static String getOperatorName(String account,AppEnvironment appEnvironment) {
        String name;
        // account must be non-null. The "me" string gets no trailing space, while other names get
        // one so they can sit directly before the formatted text.
        if (account.equalsIgnoreCase(appEnvironment.getLoginUser())) {
            name =   appEnvironment.getContext().getString(R.string.mcloud_im_me);
        } else {
            ContactDBManager contactDBManager = ContactDBManager.getInstance(appEnvironment.getContext());
            Contact contact = contactDBManager.query(account);
            // If there is no contact row, the raw account is shown. Otherwise the name is chosen
            // by appEnvironment.isZh().
            if (contact == null)
            {
                name = account;
            }
            else
            {
                name = contact.getName(appEnvironment.isZh());
            }
            name = name + " ";
        }
        return name;
    }

}
