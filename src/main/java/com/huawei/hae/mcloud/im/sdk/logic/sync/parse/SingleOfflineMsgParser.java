/*
 * Parses one-to-one offline messages. It returns null for a missing content type, for EVENT_MUC,
 * and when no conversation can be found for the other party. The receiver comes from "toName" and
 * the sender JID from "fromjid". The resource is taken from that JID and becomes the target app
 * when no property entry set one. The send date and sender keys are "creationDate" and "fromName".
 */
package com.huawei.hae.mcloud.im.sdk.logic.sync.parse;

import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.api.commons.utils.XmppCommonUtils;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.SingleMessage;
import com.huawei.hae.mcloud.im.api.msgparser.parsermachine.ContentParserManager;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleOfflineMsgParser extends AbstractOfflineMsgParser<SingleMessage> {

    public SingleOfflineMsgParser(String currentUser){
        super(currentUser);
    }

    @Override
	public SingleMessage parse(JSONObject jsonObject){
        SingleMessage msg =  super.parse(jsonObject);
        // Room events arriving on this path are dropped here, so callers must handle null.
        if(msg.getContentType() == null || msg.getContentType() == ContentType.EVENT_MUC) return  null;
        msg.setReceiverW3account(JsonUtil.getString(jsonObject, "toName"));

        String senderJid = getSenderJid();
        msg.setSenderJid(senderJid);
        msg.setResource(XmppCommonUtils.getResourceFromChatJID(senderJid));
        // The fallback applies only when the property array gave no targetApp, since
        // setExtraProperty already ran inside super.parse.
        if (TextUtils.isEmpty(msg.getTargetApp())) msg.setTargetApp(msg.getResource());
        // The other party names the conversation: current user "u1", sender "U1" and receiver "u2"
        // give "u2", while a message from "u2" to "u1" also gives "u2".
        String talkers = currentUserCurrent
                .equalsIgnoreCase(msg.getSenderW3account()) ? msg.getReceiverW3account() : msg.getSenderW3account();
        int convId = ClientChatModelManager.getInstance().getConversationIdForMsg(ChatType.SINGLE, new String[] {talkers});
        // A value of -1 means no conversation, and the message is discarded before content
        // parsing.
        if (convId == -1) return null;
        msg.setConversationId(convId);
        ContentParserManager.getInstance().parseContent(msg, MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth());
		return msg;
	}

	protected void setExtraProperty(SingleMessage msg) {
        JSONArray jsonArray = JsonUtil.getJSONArray(this.jsonObject, "property");
        if (jsonArray != null) {
            int count = jsonArray.length();
            // Within one entry fromApp takes precedence over targetApp; later entries overwrite
            // earlier values.
            for (int j = 0; j < count; j++) {
                String fromApp = JsonUtil.getString(JsonUtil.getJSONObject(jsonArray, j), "fromApp");
                String targetApp = JsonUtil.getString(JsonUtil.getJSONObject(jsonArray, j), "targetApp");
                if (!TextUtils.isEmpty(fromApp)) {
                    msg.setFromApp(fromApp);
                } else if (!TextUtils.isEmpty(targetApp)) {
                    msg.setTargetApp(targetApp);
                }
            }
        }
    }

    @Override
    protected String getSendDateName() {
        return "creationDate";
    }

    private String getSenderJid(){
        // Raw sender JID; parse derives the resource from it.
        return JsonUtil.getString(jsonObject, "fromjid");
    }
    @Override
    protected String getSenderW3AccountName() {
        return "fromName";
    }

    @Override
    protected SingleMessage newInstance() {
        return new SingleMessage();
    }
}
