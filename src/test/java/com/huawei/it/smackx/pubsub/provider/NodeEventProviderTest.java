package com.huawei.it.smackx.pubsub.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.it.smackx.pubsub.event.NodeEventElement;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.Test;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Node events: an event element of the pubsub#event namespace is parsed, as Smack parses it off the stream, into
 * the event element that wraps its node event.
 */
public class NodeEventProviderTest {

    @Test
    public void eventOfAnOtherTypeIsWrapped() throws Exception {
        String xml = "<message from='pubsub.im-server.example' to='alice@im-server.example' id='ne-1'>"
            + "<event xmlns='http://www.huawei.com/it/pubsub#event'><archive node='news'/></event></message>";
        XmlPullParser parser = new MXParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        parser.next();
        Packet message = PacketParserUtils.parseMessage(parser);

        PacketExtension event = message.getExtension("event", NodeEventElement.EVENT_NAMESPACE);
        assertTrue(event instanceof NodeEventElement);
        assertEquals("archive", ((NodeEventElement) event).getEvent().getElementName());
    }
}
