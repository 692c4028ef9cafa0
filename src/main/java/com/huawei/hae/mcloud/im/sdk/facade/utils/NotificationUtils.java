/*
 * Posts and cancels the IM message notification through the system NotificationManager under one
 * fixed tag. Each send cancels the previously posted notification, using the last id kept in a
 * static field, and then posts under a fresh random id. That field is shared by
 * sendMessageNotification, cancelCurrentNotify and cancelNotifyByConversationId. currentChatId
 * only stores the open chat's id for setters and getters.
 */
package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.notifymanager.MessageNotifyManager;
import com.huawei.hae.mcloud.im.sdk.logic.notifymanager.NotificationParams;

import java.util.Random;

public final class NotificationUtils {
	private static final String MCLOUD_IM_NOTIFY_TAG = "IMBundle";
	private static final String TAG = NotificationUtils.class.getSimpleName();
	private static final int MCLOUD_IM_NOTIFY_ID = 9898782;
	static Random random = new Random();
	/**
	 * Stays 0 until the first send, so an earlier cancel targets id 0 under the tag.
	 */
	private static int currentNotificationId = 0;
	private static String currentChatId; //当前聊天页面

	private NotificationUtils() {

	}

	public static void sendMessageNotification(NotificationParams notiParams) {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext());
		builder.setContentIntent(notiParams.getPendingIntent()).setSmallIcon(notiParams.getSmallIcon())
				.setLargeIcon(BitmapFactory.decodeResource(getContext().getResources(), notiParams.getLargeIcon()))
				.setTicker(notiParams.getTicker()).setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setContentTitle(notiParams.getContentTitle()).setContentText(notiParams.getContentText())
				.setLights(Color.BLUE, 500, 500);

		// Sound and vibration are added only when the params ask for them. The vibrate pattern
		// waits 500 ms and then vibrates for 300 ms.
		if (notiParams.isKeySound()) {
			builder.setSound(notiParams.getKeyRingToneUri());
		}

		if (notiParams.isKeyShake()) {
			builder.setVibrate(new long[] { 500L, 300L });
		}
		Notification n = builder.build();
		// 取消当前Notification.
		cancelCurrentNotify();
		
		// The id can be any int, so cancelling later depends on this stored value together with
		// the tag.
		currentNotificationId = random.nextInt(); 
		NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(MCLOUD_IM_NOTIFY_TAG, currentNotificationId, n);
	}

	/**
	 * 清除当前通知
	 */
	public static void cancelCurrentNotify(){
		NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(MCLOUD_IM_NOTIFY_TAG, currentNotificationId);
	}

	/**
	 * 根据会话ID清除通知
	 * @param conversationId
	 */
	public static void cancelNotifyByConversationId(String conversationId){
		if(null != conversationId){
			Integer currentId = MessageNotifyManager.getInstance().notifyIdMap.get(conversationId);
			// Cancels only when the conversation has an entry in the notify id map and is the
			// manager's current room. What gets cancelled is the last notification posted here,
			// not the id looked up.
			if(currentId != null && conversationId.equals(MessageNotifyManager.getInstance().getmCurrentRoomId())){
				cancelCurrentNotify();
			}
		}
	}

	public static Context getContext() {
		return MCloudIMApplicationHolder.getInstance().getApplicationContext();
	}

	/**
	 * 设置当前聊天会话id
	 * @param conversationId
	 */
	public static void setCurrentConversationId(String conversationId){
		currentChatId = conversationId;
	}

	/**
	 * 获取当前聊天页面id
	 * @return
	 */
	public static String getCurrentConversationId(){
		return currentChatId;
	}

}
