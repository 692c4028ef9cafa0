package com.huawei.hae.mcloud.im.api.msgparser.parsermachine;

import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandlerCallMeMsg {
    /**
     * 判断消息是否是AT我的。
     *
     * @param message 消息体
     * @return 是否AT了我
     */
    public static boolean isSomebodyCallMe(AbstractMessage message, LoginAuth loginAuth) {
        // Only incoming plain text can mention the user. Other types return false and leave the
        // message untouched.
        if(message.getContentType() == ContentType.TEXT_PLAIN_FROM){
            String rawBody = message.getRawBody();
            if (rawBody.contains("callMembers")) {
                try {
                    // This replaces the body with the JSON "rawBody" field. The mention test looks
                    // for the current user's account among the "callMembers" entries. A parse failure
                    // returns false.
                    JSONObject jsonObject = new JSONObject(rawBody);
                    message.setBody(JsonUtil.getString(jsonObject,"rawBody"));
                    return containsMember(jsonObject.optJSONArray("callMembers"), loginAuth.getCurrentUser());
                } catch (Exception e) {}
            }
            return false;
        }else{
            return false;
        }
    }

    private static boolean containsMember(JSONArray members, String user) {
        // Each entry is {"w3account": ...}, as CallMembersMsgUtil.createCallMemberMsg writes it.
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject member = members.optJSONObject(i);
            if (member != null && member.optString("w3account").equals(user)) {
                return true;
            }
        }
        return false;
    }
}
