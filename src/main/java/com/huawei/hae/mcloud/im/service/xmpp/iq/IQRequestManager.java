/*
 * Runs menu and input commands for a public account node on a worker thread and hands each
 * CommandResult back to the calling package through the service callback. doRequestNotReturn gets
 * the shared XMPP connection, picks one of three iq methods by operateType, and passes the result
 * to sendPubsubIQData. Each iq method builds a Command with createCommandByParam, sends it through
 * a new CommandManager, and fills the result's command and id. Each iq method catches its
 * XMPPException and returns the partly filled result, so the callback is made even when the
 * request fails.
 */
package com.huawei.hae.mcloud.im.service.xmpp.iq;

import com.huawei.hae.mcloud.android.im.aidl.service.ipc.AbstractMCloudIMService;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.xmpp.iq.IIQRequestManager;
import com.huawei.hae.mcloud.im.api.xmpp.iq.extra.CommandResult;
import com.huawei.hae.mcloud.im.xmpp.connect.MCloudConnectionFactory;
import com.huawei.it.smackx.pubsub.Command;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class IQRequestManager implements IIQRequestManager {
	private static final String TAG = IQRequestManager.class.getSimpleName();
	private AbstractMCloudIMService service;

	public IQRequestManager(AbstractMCloudIMService service) {
		this.service = service;
	}

	@Override
	public Object doRequest(String nodeId, String operateType,
			String commandParam, String messageType) {

		return null;
	}

	@Override
	public void doRequestNotReturn(final String packageName,
			final String nodeId, final String operateType,
			final String commandParam, final String messageType) {
		// The network round trip runs on the shared thread pool, so this method returns at once
		// and the result arrives only through the callback.
		ThreadPoolManager.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				XMPPConnection conn = null;
				// If the connection cannot be obtained, the exception is only logged and conn
				// stays null; the dispatch below still runs.
				try {
					conn = MCloudConnectionFactory.getInstance()
							.getXmppConnection();
				} catch (XMPPException e) {
					LogTools.getInstance().e("IQRequestManager",
							"Connection is null", e);
				}

				// The operateType value picks the command; any value other than these three sends
				// nothing and makes no callback.
				if (operateType.equals("#hx_getMenu")) {
					CommandResult result = iqCommandGetMenu(conn, nodeId);
					sendPubsubIQData(packageName, result);
				} else if (operateType.equals("#hx_clickMenu")) {
					// operateType is passed only for the non-empty check inside; the command code
					// sent is the fixed "#hx_clickMenu" string.
					CommandResult result = iqCommandClickMenu(conn, nodeId,
							operateType, commandParam);
					sendPubsubIQData(packageName, result);

				} else if (operateType.equals("#hx_input")) {
					CommandResult result = iqCommandSendMessage(conn, nodeId,
							commandParam, messageType);
					sendPubsubIQData(packageName, result);
				}
			}
		});
	}

	/**
	 * Delivers the result to the client identified by packageName through the service's callback
	 * channel.
	 */
	public void sendPubsubIQData(String packageName, CommandResult result) {
		service.sendCallbackMessage(packageName, result);
	}

	/**
	 * 根据参数构建command对象
	 * 
	 * @param operateType
	 *            命令代码
	 * @param commandParam
	 *            业务扩展Json
	 */
	private Command createCommandByParam(String nodeId, String operateType,
			String commandParam) {
		// The node id addresses the account, the operate type becomes the command code, and the
		// business JSON goes in as text.
		Command cmd = new Command();
		cmd.setNode(nodeId);
		cmd.setCode(operateType);
		cmd.setText(commandParam);
		return cmd;
	}

	/**
	 * 根据参数构建command对象
	 * 
	 * @param operateType
	 *            命令代码
	 * @param commandParam
	 *            业务扩展Json
	 */
	private Command createCommandByParam(String nodeId, String operateType,
			String commandParam, String messageType) {
		// Builds the same node, code and text Command as the three-argument overload.
		Command cmd = new Command();
		cmd.setNode(nodeId);
		cmd.setCode(operateType);
		cmd.setText(commandParam);
		return cmd;
	}

	/**
	 * 获取菜单
	 */
	CommandResult iqCommandGetMenu(XMPPConnection conn, String nodeId) {
		// On an XMPPException this object is returned with no command and no id set, so the caller
		// still gets a result.
		CommandResult commandResult = new CommandResult();
		try {

			Command cmd = createCommandByParam(nodeId, "#hx_getMenu", "");
			CommandManager manager = new CommandManager(conn);
			LogTools.getInstance().d(TAG, "startttt get===" + cmd.toString());
			commandResult.setCommand(manager.getCommandResults(cmd));
			// For a menu fetch the result id is the node id.
			commandResult.setId(nodeId);
			LogTools.getInstance().d(TAG,
					"endtttt get===" + commandResult.getCommand().getContent());

		} catch (XMPPException ex) {
			LogTools.getInstance().e(TAG, ex.getMessage(), ex);
		}
		return commandResult;
	}

	/**
	 * 点击菜单
	 */
	CommandResult iqCommandClickMenu(final XMPPConnection conn,
			final String nodeId, final String operateType,
			final String commandParam) {
		CommandResult commandResult = new CommandResult();
		try {
			// With an empty operateType nothing is sent and an empty result is returned; via
			// doRequestNotReturn the value is always "#hx_clickMenu", so the send always goes
			// ahead.
			if (JsonUtil.isNotEmpty(operateType)) {
				Command cmd = createCommandByParam(nodeId, "#hx_clickMenu",
						commandParam);
				CommandManager manager = new CommandManager(conn);
				LogTools.getInstance().d(TAG,
						"startttt click===" + cmd.toString());
				commandResult.setCommand(manager.getCommandResults(cmd));
				// For a click the result id is the command parameter rather than the node id.
				commandResult.setId(commandParam);
				LogTools.getInstance().d(TAG,
						"endtttt click ===" + commandResult.getCommand().getContent());
			}
		} catch (XMPPException ex) {
			LogTools.getInstance().e(TAG, ex.getMessage(), ex);
		}
		return commandResult;
	}

	/**
	 * 发送消息
	 */
	CommandResult iqCommandSendMessage(final XMPPConnection conn,
			final String nodeId, final String commandParam,
			final String messageType) {
		CommandResult commandResult = new CommandResult();
		try {
			Command cmd = createCommandByParam(nodeId, "#hx_input",
					commandParam, messageType);
			CommandManager manager = new CommandManager(conn);
			LogTools.getInstance().d(TAG,
					"startttt send===" + cmd.toString());
			commandResult.setCommand(manager.getCommandResults(cmd));
			// For an input message the result id is the packet ID of the CommandIQ that this
			// manager sent through.
			commandResult.setId(manager.getCommandIQ().getPacketID());
			LogTools.getInstance().d(TAG,
					"endtttt send===" + commandResult.getCommand().getContent());

		} catch (XMPPException ex) {
			LogTools.getInstance().e(TAG, ex.getMessage(), ex);
		}
		return commandResult;
	}

}
