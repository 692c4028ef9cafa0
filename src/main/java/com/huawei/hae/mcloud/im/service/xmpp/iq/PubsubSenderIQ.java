/*
 * An IQ packet that sets a pubsub subscription option, the deliver flag, for one JID on one node
 * and waits for the server's answer. sendPubsubDeliverSetting fills this packet, sends it on the
 * given connection, blocks for the reply matched by packet ID, and turns the reply into a boolean
 * or an exception.
 */
package com.huawei.hae.mcloud.im.service.xmpp.iq;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.pubsub.FormType;
import org.jivesoftware.smackx.pubsub.SubscribeForm;

public class PubsubSenderIQ extends IQ {

	public static String NAMESPACE_HW_PUBSUB_DELIVER = "http://jabber.org/protocol/pubsub";

	@Override
	public String getChildElementXML() {

		// Wraps every extension added to this packet in a single pubsub element in the pubsub
		// namespace.
		String s = "<pubsub xmlns=\"" + NAMESPACE_HW_PUBSUB_DELIVER + "\">";

		s += getExtensionsXML();

		s += "</pubsub>";

		return s;
	}

	/**
	 * Each call sets type and address and adds another extension to this packet, so callers create
	 * a new instance per setting.
	 */
	public boolean sendPubsubDeliverSetting(Connection con, String jid,
                                            String nodeId, boolean deliverOn) throws XMPPException {
		OptionsExtensionCustom optionsExtension = new OptionsExtensionCustom(
				jid, nodeId);


		SubscribeForm form = new SubscribeForm(FormType.submit);

		form.setDeliverOn(deliverOn);

		this.setType(IQ.Type.SET);
		this.setTo("pubsub." + con.getServiceName());
		optionsExtension.setChildExtension(form.getDataFormToSend());
		this.addExtension(optionsExtension);

		// The collector is registered before sending so a fast reply cannot be missed, and is
		// cancelled in finally even when sending throws.
		PacketCollector collector = con
				.createPacketCollector(new PacketIDFilter(this.getPacketID()));
		IQ response;
		try {
			con.sendPacket(this);

			response = (IQ) collector.nextResult(SmackConfiguration
					.getPacketReplyTimeout());
		} finally {
			collector.cancel();
		}
		// A null reply means the reply timeout ran out.
		if (response == null)
			throw new XMPPException("No response from server on status set.");
		if (response.getError() != null)
			throw new XMPPException(response.getError());

		IQ.Type type = response.getType();

		// Only a reply of type RESULT counts as success; any other type without an error returns
		// false.
		return type.equals(IQ.Type.RESULT);
	}

}
