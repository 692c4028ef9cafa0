/*
 * Routes objects called back from the service process by their type. Access exceptions become
 * connection-state EventBus posts. Info-request events go to the contact, pubsub or room info
 * managers, and ihelp channel messages are reposted on EventBus. Raw messages are converted to
 * display messages and must pass the custom-message check and MessageReceiveObserver's
 * RECEIVER_MESSAGE_TYPE mask. Accepted messages reach the observers, the notification cache, the
 * chat model manager and a NewMessageEvent. New chat models, data sync events, IM events and
 * command results each go to their own manager.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sender.impl;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.CustomMessageInfoHolder;
import com.huawei.hae.mcloud.im.api.commons.exception.AidlAccessException;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEventType;
import com.huawei.hae.mcloud.im.api.event.ContactRequestEvent;
import com.huawei.hae.mcloud.im.api.event.ConversationRefreshEvent;
import com.huawei.hae.mcloud.im.api.event.DataSyncEvent;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.api.event.IMEvent;
import com.huawei.hae.mcloud.im.api.event.NewMessageEvent;
import com.huawei.hae.mcloud.im.api.event.PubsubRequestEvent;
import com.huawei.hae.mcloud.im.api.event.RoomEvent;
import com.huawei.hae.mcloud.im.api.event.RoomInfoRequestEvent;
import com.huawei.hae.mcloud.im.api.logic.cache.GroupMemberRemarksCache;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.EntityMessageConvertUtil;
import com.huawei.hae.mcloud.im.api.message.entity.EventMucMessage;
import com.huawei.hae.mcloud.im.api.message.entity.TextMessage;
import com.huawei.hae.mcloud.im.api.message.ihelp.ChannelMessage;
import com.huawei.hae.mcloud.im.api.receiver.IPublishAidlMessage;
import com.huawei.hae.mcloud.im.api.xmpp.iq.extra.CommandResult;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.logic.SDKEventManager;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.contact.impl.manager.ContactDownloadManager;
import com.huawei.hae.mcloud.im.sdk.logic.notifymanager.MessageCacheForNotify;
import com.huawei.hae.mcloud.im.sdk.logic.sender.info.ContactInfoRequestManager;
import com.huawei.hae.mcloud.im.sdk.logic.sender.info.PubsubInfoRequestManager;
import com.huawei.hae.mcloud.im.sdk.logic.sender.info.RoomInfoRequestManager;
import com.huawei.hae.mcloud.im.sdk.logic.sync.DataSyncManager;
import com.huawei.hae.mcloud.im.sdk.logic.xmpp.impl.IQRequestManagerProxy;

import de.greenrobot.event.EventBus;

public final class PublishAidlMessage implements IPublishAidlMessage {
	/**
	 * Built when the class loads; getInstance hands out this object.
	 */
	private static IPublishAidlMessage instance = new PublishAidlMessage();
	private PublishAidlMessage() {
	}
	private static final String TAG = PublishAidlMessage.class.getSimpleName();
	public static IPublishAidlMessage getInstance() {
		return instance;
	}

	/**
	 * 处理服务进程消息回调函数
	 * 
	 * @param objMessage
	 *            服务进程回调的对象
	 * @see com.huawei.hae.mcloud.im.api.receiver.IPublishAidlMessage#publishCallbackMessage(java.lang.Object)
	 */
	@Override
	public void publishCallbackMessage(Object objMessage) {
		
		// Code 0 and code 1 map to connection events; other codes post nothing. Processing then
		// continues, and the exception matches none of the later branches.
		if (objMessage instanceof AidlAccessException) {
			ConnectionStateEvent csEvent = null;
			int e = ((AidlAccessException) objMessage).getExceptionCode();
			if (e == 0) {
				csEvent = new ConnectionStateEvent(ConnectionStateEventType.SERVICE_CANNOT_ACCESS);
			} else if (e == 1) {
				csEvent = new ConnectionStateEvent(ConnectionStateEventType.VERIFY_VERSION_FAILED);
			}
			if (csEvent != null) {
				EventBus.getDefault().post(csEvent);
			}
		}
		
		// Once a request event has been handed to its info manager, nothing later in this method
		// runs for it.
		if (handleRequestInfoEvent(objMessage)) {
			return;
		}
		
		// Checked before the conversion below, and returns, so a channel message is handled only
		// by routeChannelMessage.
		if(objMessage instanceof ChannelMessage){
			routeChannelMessage((ChannelMessage)objMessage);
			LogTools.getInstance().d(TAG, "receiver a channelMessage========");
			return;
		}
		
		if (objMessage instanceof AbstractMessage) {
			AbstractMessage message = (AbstractMessage) objMessage;
			// After conversion, objMessage holds the display form, so the next check sees an
			// AbstractDisplayMessage when the converter returns one.
			objMessage = EntityMessageConvertUtil.convert(message);
		}
		
		if (objMessage instanceof AbstractDisplayMessage) {
			AbstractDisplayMessage displayMessage = (AbstractDisplayMessage) objMessage;
			String businessObject = displayMessage.getMessage().getBusinessObject();
			// Messages whose business object the custom-message holder reports as unsupported are
			// dropped without logging.
			if (!CustomMessageInfoHolder.getInstance().isNotSupportCustomMessage(businessObject)) {
				LogTools.getInstance().d(TAG, "publishCallbackMessage: body: "+displayMessage.getMessage().getBody());
				routeMessage(displayMessage);
			}
		}else if(objMessage instanceof ChatModel){
			LogTools.getInstance().d(TAG,"新增的会话 ");
			notifyMessageInChatModel((ChatModel)objMessage);
		}else if(objMessage instanceof DataSyncEvent){
			LogTools.getInstance().d("wwd"," DataSyncEvent  ");
			DataSyncEvent dataSyncEvent=(DataSyncEvent)objMessage;
			// ROSTER_SYNC triggers a contact sync; any other sync event type calls
			// resetListDataExcludeMessage instead.
			if(dataSyncEvent.getEventType()==EntityEventType.ROSTER_SYNC){
				LogTools.getInstance().d("roster"," 联系人同步  ");
				DataSyncManager.getInstance().syncContacts();
			}else{
				DataSyncManager.getInstance().resetListDataExcludeMessage();
			}
		}else if (objMessage instanceof IMEvent) {
			IMEvent event = (IMEvent) objMessage;
			LogTools.getInstance().d(TAG, "publishCallbackMessage-----IMEvent: action: ");
			// Room member counts on displayed conversations are adjusted first, and then the event
			// is forwarded to SDKEventManager like any other IMEvent.
			if (event instanceof RoomEvent) {
				updateRoomMember((RoomEvent) event);
			}
			SDKEventManager.INSTANCE.send(event);
		} else if (objMessage instanceof CommandResult) {
			LogTools.getInstance().d(TAG, "publishCallbackMessage-----CommandResult: action: ");
			IQRequestManagerProxy.getInstance().publishCommandResult((CommandResult) objMessage);
			LogTools.getInstance().d(TAG, "CommandResult publish========" + ((CommandResult) objMessage).getCommand().getContent());
		}
	}

	/**
	 * Updates the in-memory Room talkers of displayed conversations from a room event; a null room
	 * payload is ignored.
	 */
	private void updateRoomMember(RoomEvent event) {
		Room room = event.getVo();
		if (room == null) {
			return;
		}
		// A conversation matches when its talker is a Room whose service name and room name both
		// equal the event's, ignoring case; each match is updated.
		for (ChatModel model : ConversationApiFacade.getInstance().getDisplayDatas()) {
			if (!(model.getAbstractTalker() instanceof Room)) {
				continue;
			}
			if (!room.getServiceName().equalsIgnoreCase(((Room) model.getAbstractTalker()).getServiceName())) {
				continue;
			}
			if (!room.getRoomName().equalsIgnoreCase(((Room) model.getAbstractTalker()).getRoomName())) {
				continue;
			}
			switch (event.getEventType()) {
			case ADD_MEMBER:
				// The event room's member count is a delta. A displayed count of 10 with an
				// ADD_MEMBER room carrying 3 becomes 13, and a DELETE_MEMBER room carrying 3 makes
				// it 7.
				int membersNum = ((Room) model.getAbstractTalker()).getMembersNum() + room.getMembersNum();
				((Room) model.getAbstractTalker()).setMembersNum(membersNum);
				break;
			case DELETE_MEMBER:
				int num = ((Room) model.getAbstractTalker()).getMembersNum() - room.getMembersNum();
				((Room) model.getAbstractTalker()).setMembersNum(num);
				break;
			case UPDATE_GROUP_MEMBER_REMARKS:
				// Only a natural name that splits on '@' into exactly four parts updates the
				// cache: the first three parts form the key and the fourth is the remark. For
				// example "a@b@c@d" stores d under the key built from a, b and c, while a
				// three-part name is ignored.
				String[] array = room.getNaturalName().split("@");
				if (array.length == 4) {
					GroupMemberRemarksCache.update(GroupMemberRemarksCache.getKey(array[0], array[1], array[2]),
							array[3]);
				}
				break;
			default:
				break;
			}
		}

	}

	private void routeChannelMessage(ChannelMessage objMessage) {
		String channel = (String) objMessage.getProperties().get("channel");
		// Posted only when the channel contains "ihelp"; other channel messages are dropped.
		if(channel.indexOf("ihelp")>=0){			
			EventBus.getDefault().post(objMessage);
		}
	}

	private void notifyMessageInChatModel(ChatModel chatModel) {
		// Applies the same custom-message check used for plain messages, here to the chat model's
		// own message.
		AbstractMessage abstractMessage = chatModel.getAbstractMessage();
		String businessObject = abstractMessage.getBusinessObject();
		if (!CustomMessageInfoHolder.getInstance().isNotSupportCustomMessage(businessObject)) {
			
			AbstractDisplayMessage message = EntityMessageConvertUtil.convert(abstractMessage);
			// The chat model is stored only if its message passes the type mask. It is added
			// before the message is cached and observers are told, and the
			// ConversationRefreshEvent is posted last.
			if(isMessageAccepted(message)){
				ClientChatModelManager.getInstance().addChatModel(chatModel);
				MessageCacheForNotify.instance.addMessage(message);
				MessageReceiveObserver.getInstance().publishMessage(message);
				ConversationRefreshEvent event = new ConversationRefreshEvent();
				EventBus.getDefault().post(event);
			}
		}
	}

	/**
	 * 消息是否可接收
	 * @param message
	 * @return
	 */
	private boolean isMessageAccepted(AbstractDisplayMessage message){
		// ANDs the message's ChatType number with the mask: a non-zero result accepts the message,
		// and a null message is rejected.
		return message!=null?(MessageReceiveObserver.getInstance().getMessageType(message.getMessage())&MessageReceiveObserver.RECEIVER_MESSAGE_TYPE)!=0:false;
	}
	
	private void routeMessage(AbstractDisplayMessage message) {
		
		if(isMessageAccepted(message)){
			routeAcceptMessage(message);
		}
	}
	
	@SuppressWarnings("boxing")
	private void routeAcceptMessage(AbstractDisplayMessage message){
		//接收消息通知
		MessageReceiveObserver.getInstance().publishMessage(message);
        // Observers get every accepted message, including chat-state text messages. Only the other
        // messages go on to the notification cache, the last-message update and a NewMessageEvent.
        if (!(message instanceof TextMessage) || !((TextMessage) message).isChatStateMessage()) {
            MessageCacheForNotify.instance.addMessage(message);
            ClientChatModelManager.getInstance().updateLastMessage(message.getMessage());
            //发送新消息事件
            NewMessageEvent newMessageEvent = new NewMessageEvent();
            newMessageEvent.setVo(message);
            EventBus.getDefault().post(newMessageEvent);
            LogTools.getInstance().d(TAG, "消息已经在客户端下发了  ====rawbody:" + message.getMessage().getRawBody());
        }

        //如果是w3消息，尝试下载
        if(message instanceof EventMucMessage) {
        	// An EventMucMessage also triggers a network contact lookup, whether or not it was a
        	// chat-state message.
        	ContactDownloadManager.queryContactByW3accountFromNetwork(MCloudIMApplicationHolder.getInstance().getApplicationContext(), (EventMucMessage) message);
        }
	}
	
	/**
	 * Returns true when the object was a contact, pubsub or room info request and has been
	 * forwarded, which tells publishCallbackMessage to stop.
	 */
	private boolean handleRequestInfoEvent(Object objMessage) {
		if (objMessage instanceof ContactRequestEvent) {
			ContactRequestEvent event = (ContactRequestEvent) objMessage;
			LogTools.getInstance().d(TAG, "联系人详情获取     " + event.getVo());
			ContactInfoRequestManager.getInstance().requestInfo(event.getVo());
			return true;
		} else if (objMessage instanceof PubsubRequestEvent) {
			PubsubRequestEvent event = (PubsubRequestEvent) objMessage;
			LogTools.getInstance().d(TAG, "公众号详情获取     " + event.getVo());
			PubsubInfoRequestManager.getInstance().requestInfo(event.getVo());
			return true;
		} else if (objMessage instanceof RoomInfoRequestEvent) {
			RoomInfoRequestEvent event = (RoomInfoRequestEvent) objMessage;
			LogTools.getInstance().d(TAG, "群详情获取 mRoomName: " + event.getRoomName() + "   mServiceName: " + event.getServiceName());
			// Room requests carry the room and service names rather than an entity.
			RoomInfoRequestManager.getInstance().requestInfo(event.getRoomName(), event.getServiceName());
			return true;
		}
		return false;
	}
}
