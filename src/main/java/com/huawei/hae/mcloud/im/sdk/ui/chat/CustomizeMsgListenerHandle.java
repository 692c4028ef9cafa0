/*
 * Builds the long-press menu for a chat message. A singleton MsgHandleCallback chooses DialogMenu
 * items from the global Constants.ISONLYFORWARD flag and the message's content type and send
 * state. Items are added in this order: delete, type-specific items, resend, and multi-select
 * delete. Each click listener hands off to a static helper that calls MessageHandleApiFacade
 * (copy, delete, resend) or starts the forwarding activity; multi-select only sends a local
 * broadcast.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.gauss.recorder.SpeexPlayer;
import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.EmojiCommonUtils;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.entity.ImageMessage;
import com.huawei.hae.mcloud.im.api.message.entity.VideoMessage;
import com.huawei.hae.mcloud.im.sdk.facade.IListenerSetting;
import com.huawei.hae.mcloud.im.sdk.facade.impl.MessageHandleApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.HandleTextUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NetWorkStateUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.SharedPreferencesConfigUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ToastUtil;
import com.huawei.hae.mcloud.im.sdk.ui.customization.CustomizeActivityManager;
import com.huawei.hae.mcloud.im.sdk.ui.widget.DialogMenu;

public class CustomizeMsgListenerHandle implements IListenerSetting.MsgHandleCallback{

	private CustomizeMsgListenerHandle() {
	}

	/**
	 * Holder idiom: the instance is created on the first getInstance call, and class
	 * initialisation makes that thread-safe.
	 */
	private static class InnerClass {
		static CustomizeMsgListenerHandle instance = new CustomizeMsgListenerHandle();
	}

	public static CustomizeMsgListenerHandle getInstance() {
		return InnerClass.instance;
	}

	@Override
	public void callback(final Context context, final AbstractDisplayMessage mAbstractMessage) {
		AbstractMessage message=mAbstractMessage.getMessage();
		ContentType contentType=message.getContentType();
		DialogMenu  mDialogMenu=new DialogMenu(context, R.style.mcloud_im_dialog_style);
		mDialogMenu.onlyList();
		// When this flag is set, the menu holds only a forward item and nothing else is added.
		if(Constants.ISONLYFORWARD){
			mDialogMenu.addMenuItem(new DialogMenu.MenuInfo(R.string.mcloud_im_menu_forwark, mAbstractMessage, new DialogMenu.OnClickListener() {
				@Override
				public void onClick(Context context, AbstractDisplayMessage mAbstractMessage) {
					transmitMsg(context, mAbstractMessage);
				}
			}));
			mDialogMenu.show();
			return;
		}

		//单/群删除消息事件
		mDialogMenu.addMenuItem(new DialogMenu.MenuInfo(R.string.mcloud_im_menu_delete, mAbstractMessage, new DialogMenu.OnClickListener() {
			@Override
			public void onClick(Context context, AbstractDisplayMessage mAbstractMessage) {
				deleteMsg(mAbstractMessage);
			}
		}));
		switch (contentType) {
			case TEXT_PLAIN_TO:
			case TEXT_PLAIN_FROM:
				String body = message.getBody();
				// No copy item is offered when isAnimalEmoji is true for the body.
				if(!EmojiCommonUtils.isAnimalEmoji(body)){
					mDialogMenu.addMenuItem(new DialogMenu.MenuInfo(R.string.mcloud_im_menu_copy, mAbstractMessage, new DialogMenu.OnClickListener() {
						@Override
						public void onClick(Context context, AbstractDisplayMessage mAbstractMessage) {
							// Compares the numeric value 103. For example, metadata 102 copies the
							// raw body, while 103 or above copies the processed body.
							if (HandleTextUtil.getMetaData() < Integer.valueOf("103")) { //MetaData小于103时，展示原始文本
								copy(mAbstractMessage.getMessage().getRawBody(),context);
							} else {
								copy(mAbstractMessage.getMessage().getBody(), context);
							}
						}
					}));
				}

				mDialogMenu.addMenuItem(new DialogMenu.MenuInfo(R.string.mcloud_im_menu_forwark, mAbstractMessage, new DialogMenu.OnClickListener() {
					@Override
					public void onClick(Context context, AbstractDisplayMessage mAbstractMessage) {
						transmitMsg(context, mAbstractMessage);
					}
				}));
				break;
			case AUDIO_OGG_TO:
			case AUDIO_OGG_FROM:
				// Mode 0 offers an earpiece item and any other mode offers a speaker item. Audio
				// messages get no forward item.
				if(SpeexPlayer.getInstance(context).getCurrentMode()==0){
					mDialogMenu.addMenuItem(new DialogMenu.MenuInfo(R.string.mcloud_im_menu_earpiece_mode, mAbstractMessage, new DialogMenu.OnClickListener() {
						@Override
						public void onClick(Context context, AbstractDisplayMessage mAbstractMessage) {
							SpeexPlayer speexPlayer=SpeexPlayer.getInstance(context);
							// Manual mode stops ChatRoomActivity's proximity handling from
							// switching the route back. The choice is stored as voice mode 2.
							speexPlayer.setManual(true);
							speexPlayer.changeToEarpieceModeMenu();
							SharedPreferencesConfigUtils.setVoiceMode(context,2);
						}
					}));
				}else{
					mDialogMenu.addMenuItem(new DialogMenu.MenuInfo(R.string.mcloud_im_menu_speaker_mode, mAbstractMessage, new DialogMenu.OnClickListener() {
						@Override
						public void onClick(Context context, AbstractDisplayMessage mAbstractMessage) {
							SpeexPlayer speexPlayer=SpeexPlayer.getInstance(context);
							// Clearing manual mode lets proximity switching resume, and voice mode
							// 0 is stored.
							speexPlayer.setManual(false);
							speexPlayer.changeToSpeakerModeMenu();
							SharedPreferencesConfigUtils.setVoiceMode(context,0);
						}
					}));
				}
				break;
			default:
				mDialogMenu.addMenuItem(new DialogMenu.MenuInfo(R.string.mcloud_im_menu_forwark, mAbstractMessage, new DialogMenu.OnClickListener() {
					@Override
					public void onClick(Context context, AbstractDisplayMessage mAbstractMessage) {
						transmitMsg(context, mAbstractMessage);
					}
				}));
				break;
		}

		// Resend is offered only for outgoing plain text whose send state is 0 or 1.
		switch (message.getSendState()) {
			case 0:
			case 1:
				if (message.getContentType() == ContentType.TEXT_PLAIN_TO) {
					mDialogMenu.addMenuItem(new DialogMenu.MenuInfo(R.string.mcloud_im_menu_resend, mAbstractMessage, new DialogMenu.OnClickListener() {
						@Override
						public void onClick(Context context, AbstractDisplayMessage mAbstractMessage) {
							reSendMsg(context, mAbstractMessage);
						}
					}));
				}
				break;
			default:
				break;
		}
		mDialogMenu.addMenuItem(new DialogMenu.MenuInfo(R.string.mcloud_im_mulit_delete, mAbstractMessage, new DialogMenu.OnClickListener() {
			@Override
			public void onClick(Context context, AbstractDisplayMessage mAbstractMessage) {
				Intent intent = new Intent("com.huawei.refresh.ui");
				// A local broadcast that reaches only receivers registered in this process for
				// "com.huawei.refresh.ui".
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		}));
		mDialogMenu.show();
	}
	public static void copy(String messageContent,Context context){
		// The application context is passed, so the copy does not hold on to the dialog's context.
		MessageHandleApiFacade.getInstance().copy(messageContent, context.getApplicationContext());
	}

	private static void deleteMsg(AbstractDisplayMessage mAbstractMessage) {
		MessageHandleApiFacade.getInstance().deleteMsg(mAbstractMessage);
	}

	private static void transmitMsg(Context context,AbstractDisplayMessage mAbstractMessage) {
		// With no connection, only a failure toast is shown.
		if (NetWorkStateUtil.isConn(context)) {
			if(mAbstractMessage instanceof ImageMessage){
				// The body is parsed to fill in docId. An image or video without a docId cannot be
				// forwarded, so a toast is shown and the method returns.
				mAbstractMessage.parseXmppMessageBody();
				if(TextUtils.isEmpty(((ImageMessage) mAbstractMessage).getDocId())){
					ToastUtil.showToast(context, context.getResources().getString(R.string.mcloud_im_common_forwork_image_msg_fail));
					return;
				}
			}else if(mAbstractMessage instanceof VideoMessage){
				mAbstractMessage.parseXmppMessageBody();
				if(TextUtils.isEmpty(((VideoMessage) mAbstractMessage).getDocId())){
					ToastUtil.showToast(context, context.getResources().getString(R.string.mcloud_im_common_forwork_image_msg_fail));
					return;
				}
			}
			// The target activity class comes from CustomizeActivityManager, and the message
			// travels under the "msg_fromwork" extra.
			Intent intent_messageTransmit = new Intent(context, CustomizeActivityManager.getInstance().getMessageTransmitActivity());
			intent_messageTransmit.putExtra("msg_fromwork", mAbstractMessage);
			context.startActivity(intent_messageTransmit);
		}else {
			ToastUtil.showToast(context, context.getResources().getString(R.string.mcloud_im_common_forwork_msg_fail));
		}
	}

	public static void reSendMsg(Context context, AbstractDisplayMessage mAbstractMessage) {
		// A toast is shown only when the facade reports that the resend failed.
		if(!MessageHandleApiFacade.getInstance().reSendMsg(context, mAbstractMessage)){
			ToastUtil.showToast(context, context.getResources().getString(R.string.mcloud_im_common_resend_msg_fail));
		}
	}
}
