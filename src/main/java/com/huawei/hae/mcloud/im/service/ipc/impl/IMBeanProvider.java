/*
 * Fills the service's bean map with the managers and senders that the IM service exposes, each
 * under a fixed string key. Three kinds of entry go in. Some are built fresh around the given
 * service: the login and XMPP providers, the presence sender, and the IQ and pubsub managers.
 * Others are shared singletons from INSTANCE fields or getInstance. MCloudIMService calls init in
 * onCreate before it reads any bean. Lookups such as getBean("XmppMoudleProvider") work only if
 * the key matches the string used here exactly, spelling included.
 */
package com.huawei.hae.mcloud.im.service.ipc.impl;

import com.huawei.hae.mcloud.android.im.aidl.service.ipc.AbstractBeanProvider;
import com.huawei.hae.mcloud.android.im.aidl.service.ipc.AbstractMCloudIMService;
import com.huawei.hae.mcloud.android.im.aidl.service.provider.LoginModuleProvider;
import com.huawei.hae.mcloud.android.im.aidl.service.provider.XmppMoudleProvider;
import com.huawei.hae.mcloud.im.service.impl.ChannelMessageSender;
import com.huawei.hae.mcloud.im.service.impl.MucEventHander;
import com.huawei.hae.mcloud.im.service.impl.RoomMessageSender;
import com.huawei.hae.mcloud.im.service.impl.ServerChatModelManager;
import com.huawei.hae.mcloud.im.service.impl.SingleMessageSender;
import com.huawei.hae.mcloud.im.service.repository.impl.ContactChatManager;
import com.huawei.hae.mcloud.im.service.update.UpdateServiceManager;
import com.huawei.hae.mcloud.im.service.xmpp.XmppGroupManager;
import com.huawei.hae.mcloud.im.service.xmpp.chat.manager.RoomChatManager;
import com.huawei.hae.mcloud.im.service.xmpp.iq.IQRequestManager;
import com.huawei.hae.mcloud.im.service.xmpp.iq.PubsubSendManager;
import com.huawei.hae.mcloud.im.service.xmpp.sender.impl.PresenceXmppSender;
import com.huawei.hae.mcloud.im.xmpp.impl.XmppManager;

public class IMBeanProvider extends AbstractBeanProvider {
	@Override
	public void init(AbstractMCloudIMService service) {

		// This entry and the other service-wrapping entries hold a reference to the service passed
		// in, so they are only valid for that service instance.
		getBeanMap().put("LoginModuleProvider", new LoginModuleProvider(service));
		// MCloudIMService.initXmpp reads this key and casts the value to IXmppCallback.
		getBeanMap().put("XmppMoudleProvider", new XmppMoudleProvider(service));
		getBeanMap().put("XmppGroupManager", XmppGroupManager.INSTANCE);
		getBeanMap().put("RoomMessageSender", RoomMessageSender.getInstance());
		// Registers the same eager singleton that SingleMessageSender.getInstance returns.
		getBeanMap().put("SingleMessageSender", SingleMessageSender.getInstance());
		getBeanMap().put("ChannelMessageSender", ChannelMessageSender.getInstance());
		getBeanMap().put("PresenceXmppSender", new PresenceXmppSender(service));
		getBeanMap().put("IQRequestManager", new IQRequestManager(service));
		getBeanMap().put("PubsubSendManager", new PubsubSendManager(service));
		getBeanMap().put("XmppManager", XmppManager.INSTANCE);
		getBeanMap().put("RoomChatManager", RoomChatManager.getInstance());
		getBeanMap().put("ContactChatManager", ContactChatManager.getInstance());
		getBeanMap().put("UpdateServiceManager", UpdateServiceManager.getInstance());
		getBeanMap().put("ServerChatModelManager", ServerChatModelManager.getInstance());
		getBeanMap().put("MucEventHander", MucEventHander.getInstance());
	}

}
