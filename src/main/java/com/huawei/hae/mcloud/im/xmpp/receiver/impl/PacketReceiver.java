/*
 * Singleton Smack packet listener that routes incoming packets to registered processors on one
 * background thread, so handling runs one packet at a time in submission order. IQ packets go to
 * every IQ processor in registration order. Messages are dropped if they are delivery receipts,
 * error messages or carry no recognised content_type; otherwise they go to the first message
 * processor that accepts them. The processor lists are plain ArrayLists that the worker thread
 * iterates.
 */
package com.huawei.hae.mcloud.im.xmpp.receiver.impl;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.xmpp.receiver.IIQProcessor;
import com.huawei.hae.mcloud.im.xmpp.receiver.IMessageProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class PacketReceiver implements PacketListener {
	private final String	TAG	= "SMACK";
	private ExecutorService	PacketParserPool;
	private List<IMessageProcessor> messageProcessors;
	private List<IIQProcessor> iqProcessors;

	private PacketReceiver() {
		// A pool of exactly one thread serialises all processing, so a slow processor delays every
		// later packet.
		PacketParserPool = Executors.newFixedThreadPool(1, new ThreadFactory() {

			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "Smack Packet Processor");
				return thread;
			}
		});
		messageProcessors = new ArrayList<IMessageProcessor>();
		iqProcessors = new ArrayList<IIQProcessor>();
	}

	/**
	 * 单例
	 * @return 单例实例
	 */
	public static PacketReceiver getInstance() {
		return PacketReceiverInnerClass.instance;
	}

	/**
	 * Holder class: the instance is created on first getInstance call, and JVM class
	 * initialisation makes that creation happen once.
	 */
	private static class PacketReceiverInnerClass {

		private static PacketReceiver instance = new PacketReceiver();
	}

	/**
	 * 清空消息处理器
	 */
	public void clearMessageProcessors() {
		// Clears both message and IQ processors, although only the message list is null-checked.
		if (messageProcessors != null) {
			messageProcessors.clear();
			iqProcessors.clear();
		}
	}

	/**
	 * 增加消息处理器
	 * @param messageProcessor 消息处理器
	 */
	public void addMessageProcessor(IMessageProcessor messageProcessor) {
		messageProcessors.add(messageProcessor);
	}

	/**
	 * 增加服务端报文IQ处理
	 * @param iqProcessor IQ处理器
	 */
	public void addRosterProcessor(IIQProcessor iqProcessor) {
		iqProcessors.add(iqProcessor);
	}

	@Override
	public void processPacket(Packet smackpacket) {

		LogTools.getInstance().d(TAG, "###### 接收报文 ##########" + "==" + smackpacket.toXML());

		if (smackpacket instanceof IQ) {
			IQ iq = (IQ) smackpacket;
			process(iq);
		} else if (smackpacket instanceof Message) {
			// 回执报文不做处理
			if (null != smackpacket.getExtension("received", "urn:xmpp:receipts")) {
				return;
			}

			final Message msg = (Message) smackpacket;
			process(msg);
		}
	}

	/**
	 * 异步处理
	 * @param iq 服务端发送消息报文IQ
	 */
	private void process(final IQ iq) {
		PacketParserPool.submit(new Runnable() {
			@Override
			public void run() {
				for (IIQProcessor processor : iqProcessors) {
					processor.process(iq);
				}
			}
		});
	}

	/**
	 * 根据报文属性匹配消息类型
	 * @param msg 消息报文
	 * @return 匹配的消息类型
	 */
	private ContentType getMessageType(Message msg) {
		ContentType retContentType = null;
		// Error messages get no type and are therefore never submitted.
		if (Message.Type.error.equals(msg.getType())) {
			return retContentType;
		}

		String content = (String) msg.getProperty("content_type");
		// The value "compatible_content_type", in any letter case, is treated as the EVENT_MUC
		// content before lookup.
		if ("compatible_content_type".equalsIgnoreCase((String) msg.getProperty("content_type"))) {
			content = ContentType.EVENT_MUC.getContent();
		}
		ContentType matchContentType = ContentType.getContentTypeByContent(content, true);
		if (null == matchContentType) {
			retContentType = null;
		} else {
			retContentType = matchContentType;
		}

		return retContentType;
	}

	/**
	 * 异步处理
	 * @param msg 收到的聊天报文
	 */
	private void process(final Message msg) {

		final ContentType type = getMessageType(msg);
		// A null type means the message is dropped without queuing any work.
		if (null != type) {
			PacketParserPool.submit(new Runnable() {
				@Override
				public void run() {
					// Registration order decides which processor wins; if none accepts, the
					// message is silently discarded.
					for (IMessageProcessor processor : messageProcessors) {
						if (processor.accept(msg, type)) {
							processor.process(msg);
							break;
						}
					}
				}
			});
		}
	}
}
