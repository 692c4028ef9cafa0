/*
 * Parses group-room offline messages. After the base parse it returns null when there is no
 * content type or the raw body is empty. Otherwise it builds the sender JID from the sender
 * account and resource, then runs content parsing with the current login auth. Extra properties
 * come from a "property" array, where each entry sets at most one field. The message keys are
 * "logTime" and "sender".
 */
package com.huawei.hae.mcloud.im.sdk.logic.sync.parse;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.msgparser.parsermachine.ContentParserManager;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.CallMembersMsgUtil;
import com.huawei.hae.mcloud.im.sdk.logic.group.impl.XmppGroupManagerProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomOfflineMsgParser extends AbstractOfflineMsgParser<RoomMessage>{

    public RoomOfflineMsgParser(String currentUser){
        super(currentUser);
    }

    @Override
    public RoomMessage parse(JSONObject jsonObject) {
        // The base parse has already run setExtraProperty, so the resource and any callMembers raw
        // body from the property array are in place for the checks below.
        RoomMessage msg= super.parse(jsonObject);
        // Callers must handle null; a message whose raw body ends up empty is dropped before any
        // JID or content work.
        if(msg.getContentType() == null || TextUtils.isEmpty(msg.getRawBody()))return  null;
        msg.setSenderJid(XmppGroupManagerProxy.INSTANCE.getChatJID(msg.getSenderW3account(), msg.getResource()));
        ContentParserManager.getInstance().parseContent(msg, MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth());
        return  msg;
    }

    protected void setExtraProperty(RoomMessage roomMsg) {
        JSONArray propertys = JsonUtil.getJSONArray(this.jsonObject, "property");
        if(propertys != null) {
            LogTools.getInstance().d("kfd", "property=====" + propertys.toString());
            int count = propertys.length();

            // Each entry sets only the first non-empty value in the order fromApp, targetApp,
            // English name, Chinese name, resource, callMembers. An entry holding both fromApp and
            // targetApp therefore sets only fromApp. A later entry with the same key overwrites an
            // earlier one.
            for(int j = 0; j < count; ++j) {
                JSONObject member = JsonUtil.getJSONObject(propertys, j);

                String fromApp = JsonUtil.getString(member, "fromApp");
                String targetApp = JsonUtil.getString(member, "targetApp");
                String nameEn = JsonUtil.getString(member, "sender.name");
                String nameZh = JsonUtil.getString(member, "sender.nameCn");
                String resource = JsonUtil.getString(member, "sender.appName");
                String callMembers = JsonUtil.getString(member, "callMembers");
                if(!TextUtils.isEmpty(fromApp)) {
                    roomMsg.setFromApp(fromApp);
                } else if(!TextUtils.isEmpty(targetApp)) {
                    roomMsg.setTargetApp(targetApp);
                } else if(!TextUtils.isEmpty(nameEn)) {
                    roomMsg.setNameEn(nameEn);
                } else if(!TextUtils.isEmpty(nameZh)) {
                    roomMsg.setNameZh(nameZh);
                } else if(!TextUtils.isEmpty(resource)) {
                    roomMsg.setResource(resource);
                } else if(!TextUtils.isEmpty(callMembers)) {
                    // A callMembers entry replaces both the body and the raw body, overriding the
                    // decoded body from the base parse; the empty-raw-body check in parse then
                    // sees this string.
                    roomMsg.setBody(CallMembersMsgUtil.getCallMemberMsgBody(callMembers));
                    roomMsg.setRawBody(callMembers);
                }
            }

            LogTools.getInstance().d("kfd", "parseJsonToMsg=======" + roomMsg.getFromApp() + roomMsg.getTargetApp() + roomMsg.getResource() + roomMsg.getNameZh());
        }
    }

    @Override
    protected String getSendDateName() {
        // The send date is read from this key.
        return "logTime";
    }

    @Override
    protected String getSenderW3AccountName() {
        // The sender account is read from this key; parse also uses it to build the sender JID.
        return "sender";
    }

    @Override
    protected RoomMessage newInstance() {
        return new RoomMessage();
    }

}
