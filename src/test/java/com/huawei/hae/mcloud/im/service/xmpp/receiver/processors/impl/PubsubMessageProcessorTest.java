/*
 * Feeds a pubsub event message through the receiver as it would come off an XMPP stream and checks
 * that it is stored as a PubsubMessage. The XML text is turned into a Packet by an MXParser and
 * Smack's PacketParserUtils. This way the item payload and the Smack properties extension are read
 * by the library's parser, not built by hand. The stored row is then looked up by packet id in the
 * user's pubsub table.
 */
package com.huawei.hae.mcloud.im.service.xmpp.receiver.processors.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubMessageDBManager;
import com.huawei.hae.mcloud.im.api.message.PubsubMessage;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;
import com.huawei.hae.mcloud.im.xmpp.receiver.impl.PacketReceiver;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Job: public accounts. A XEP-0060 item published to a followed node, with its JSON payload, is parsed as Smack
 * parses it off the stream and stored as a pubsub message of the node's conversation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PubsubMessageProcessorTest {

    @Test
    public void publishedItemIsStored() throws Exception {
        final MCloudIMService service = IMServiceTestSupport.startService();
        // The push list is created but not kept, because this test reads only the database.
        IMServiceTestSupport.bind(service, IMServiceTestSupport.newPushList());
        service.clear();
        service.addMessageProcesser();

        // The properties extension sets content_type to event/pubsub; the entry inside the item
        // holds the JSON payload with CreateTime 7000.
        String xml = "<message from='pubsub.im-server.example' to='alice@im-server.example' id='ps-1'>"
            + "<event xmlns='http://jabber.org/protocol/pubsub#event'><items node='news'><item id='i1'>"
            + "<entry xmlns='urn:example:news'>{\"MsgType\":\"text\",\"LayoutType\":\"1\",\"TemplateType\":\"1\","
            + "\"CreateTime\":\"7000\",\"Content\":\"Hello followers\"}</entry></item></items></event>"
            + "<properties xmlns='http://www.jivesoftware.com/xmlns/xmpp/properties'><property>"
            + "<name>content_type</name><value type='string'>event/pubsub</value></property></properties></message>";
        XmlPullParser parser = new MXParser();
        // Namespace processing is on, so the event and properties elements are recognised by their
        // xmlns.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        // next() moves the parser onto the opening message element, where parseMessage expects to
        // start.
        parser.next();
        Packet message = PacketParserUtils.parseMessage(parser);
        PacketReceiver.getInstance().processPacket(message);

        // The DB manager is per user and is keyed here by the test user constant.
        final PubsubMessageDBManager db = PubsubMessageDBManager.getInstance(service, IMServiceTestSupport.USER);
        assertTrue(IMServiceTestSupport.await(() -> db.query("ps-1") != null));
        PubsubMessage stored = db.query("ps-1");
        // The node name "news" is expected as the sender account, and the CreateTime text "7000"
        // as send date 7000L.
        assertEquals("news", stored.getSenderW3account());
        assertEquals(7000L, stored.getSendDate());
    }
}
