/*
 * Switches message delivery from a public account node on or off for the logged-in user and
 * reports the outcome to the calling package. It builds the user's full JID from the login user
 * and the connection's service name, converts the status into a deliver flag, and sends it with a
 * new PubsubSenderIQ. Every path, including exceptions, ends in a callback holding a Command with
 * a result code and content.
 */
package com.huawei.hae.mcloud.im.service.xmpp.iq;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.android.im.aidl.service.ipc.AbstractMCloudIMService;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.xmpp.iq.IPubsubSetting;
import com.huawei.hae.mcloud.im.api.xmpp.iq.extra.CommandResult;
import com.huawei.hae.mcloud.im.xmpp.connect.MCloudConnectionFactory;
import com.huawei.it.smackx.pubsub.Command;

import org.jivesoftware.smack.XMPPConnection;

/**
 * 发送公众号收信开关设定
 */
public class PubsubSendManager implements IPubsubSetting {

	private AbstractMCloudIMService service;

	public PubsubSendManager(AbstractMCloudIMService service) {
		this.service = service;
	}
	
	@Override
	public void setPubsubRecieverMessageStatus(String packageName,String nodeId, Integer status) {
		// Maps the status to the deliver flag: status 1 gives false, and any other value, such as
		// 0, keeps true.
		boolean isIgnoreLocalPubsubOff = true;
		try {

			LogTools.getInstance().d("PubsubSendManager",
					"PubsubSendManager send start 111111");

			XMPPConnection conn = MCloudConnectionFactory
					.getInstance().getXmppConnection();
			String user = IMServiceApplicationHolder.getInstance().getLoginUser();
			// The JID always uses the "mim" resource, for example user@service/mim.
			String jid = user+"@"+conn.getServiceName()+"/"+"mim";

			int isOn1Off0 = status.intValue();

			// 状态为1时关闭消息投递
			if (isOn1Off0 == 1) {
				isIgnoreLocalPubsubOff = false;
			}

			PubsubSenderIQ sendIQ = new PubsubSenderIQ();
			
			boolean isSuccess = sendIQ.sendPubsubDeliverSetting(conn, jid, nodeId,
					isIgnoreLocalPubsubOff);
			
			if (isSuccess) {

				// A confirmed setting reports code "ok" with content "true"; an unconfirmed one
				// reports "failure" with "false".
				sendPubsubIQData(packageName,"ok",String.valueOf(isSuccess));
			} else {

				sendPubsubIQData(packageName,"failure", String.valueOf(isSuccess));
			}
		} catch (Exception e) {

			// Any exception, such as a connection failure, a null status or no server reply,
			// reports "failure" with the exception message.
			sendPubsubIQData(packageName,"failure", e.getMessage());
			LogTools.getInstance()
					.d("PubsubSendManager",
							"PubsubSendManager send package exception", e);
		}
		
	}

	public void sendPubsubIQData(String packageName,String resultCode, String resultContent) {

		// The reply Command carries only a code and a content; no node or id is set.
		Command cmd = new Command();
		CommandResult result = new CommandResult();
		cmd.setCode(resultCode);

		cmd.setContent(resultContent);

		result.setCommand(cmd);
		service.sendCallbackMessage(packageName,result);
	}

}
