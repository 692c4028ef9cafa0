/*
 * Asks the health component of the connected XMPP service for its status. A GET IQ carrying a
 * submitted data form with the fields MonitorIQ and MonitorDB is sent, and the caller blocks until
 * the reply with the same packet ID arrives or the timeout passes. The reply's form fields become
 * either Health objects, with the label as service name and the first value as status, or a plain
 * field iterator. The nested Provider builds these replies as HealthIQ instances that hold the
 * parsed data forms. Each send adds another form to the same packet, and HealthManager builds a
 * fresh instance for every call.
 */
package com.huawei.it.smackx.health;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.packet.DataForm;
import org.xmlpull.v1.XmlPullParser;

/**
 * ClassName:HealthIQ <br/>
 * Function: 健康监察服务  <br/>
 */
public class HealthIQ extends IQ {
    
    // 定义命名空间：健康监察服务
    public static String NAMESPACE_HW_HEALTH_STATUS = "http://www.huawei.com/it/health#status";
    
    /* (non-Javadoc)
     * @see org.jivesoftware.smack.packet.IQ#getChildElementXML()
     */
    @Override
    public String getChildElementXML() {
        // 发送Command封包信息
        StringBuilder b = new StringBuilder();
        // Wraps the extensions, here the command form, in a monitor element of the health
        // namespace; the superclass writes the IQ envelope around it.
        String requestXML = "<monitor xmlns=\"" + NAMESPACE_HW_HEALTH_STATUS + "\">";
        b.append(requestXML);
        b.append(getExtensionsXML());
        b.append("</monitor>");
        return b.toString();
    }
    
    /**
     * Returns an empty list when the reply carries no data form.
     */
    public List<Health> sendCommandForm(Connection con, Health health) throws XMPPException {
        IQ response = doSendCommandForm(con, health);

        return getCommandResult(response);
    }
    
    /**
     * Returns the reply's fields unchanged, or an empty iterator when the reply has no data form.
     */
    public Iterator<FormField> sendCommandForm(Connection con) throws XMPPException {
        IQ response = doSendCommandForm(con, null);

        return getFormFieldsResult(response);
    }
    
    /**
     * Either throws XMPPException or returns a non-null reply that carries no error.
     */
    private IQ doSendCommandForm(Connection con, Health health) throws XMPPException {
        // 构建表单
        DataForm commandForm = new DataForm(Form.TYPE_SUBMIT);
        // The two fields carry only a variable name and a label, with no values.
        FormField f = new FormField("MonitorIQ");
        f.setLabel("IQ");
        commandForm.addField(f);
        f = new FormField("MonitorDB");
        f.setLabel("DB");
        commandForm.addField(f);

        // Send it with packet ID filtering
        setType(IQ.Type.GET);
        // For a service name such as example.org, the request goes to health.example.org.
        setTo("health." + con.getServiceName());
        addExtension(commandForm);
        // The collector is created before sending, so a fast reply is not missed.
        PacketCollector collector = con.createPacketCollector(new PacketIDFilter(getPacketID()));
        IQ response;
        try {
            con.sendPacket(this);
        
            // 阻塞 直到超时返回结果
            response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        } finally {
            // Cancelled in every case, including a timeout or a failed send, so the collector is
            // removed from the connection.
            collector.cancel();
        }
        // A null result means no packet with this ID arrived within the configured reply timeout.
        if (response == null) {
            throw new XMPPException("No response from server on status set.");
        }
        if (response.getError() != null) {
            throw new XMPPException(response.getError());
        }
        return response;
    }

    private List<Health> getCommandResult(IQ response) {
        List<Health> healths = new ArrayList<Health>();
        if (response != null && Form.getFormFrom(response) != null) {
            Iterator<FormField> formFields = Form.getFormFrom(response).getFields();
            Health health;
            FormField field;
            while (formFields.hasNext()) {
                field = formFields.next();
                health = new Health();
                health.setServiceName(field.getLabel());
                health.setServiceStatus(field.getValues().next());
                healths.add(health);
            }
        }
        return healths;
    }
    
    private Iterator<FormField> getFormFieldsResult(IQ response) {
        List<FormField> formFields = new ArrayList<FormField>();
        Iterator<FormField> fields = null;
        
        if (response != null) {
            Form form = Form.getFormFrom(response);
            fields = form != null ? form.getFields() : Collections.unmodifiableList(formFields).iterator();
        } else {
            // A null reply yields two fixed fields: XMPPServer, labelled with the variable
            // Failure, and DatabaseServer, labelled with Unknow.
            FormField formField = new FormField("Failure");
            formField.setLabel("XMPPServer");
            formFields.add(formField);
            
            formField = new FormField("Unknow");
            formField.setLabel("DatabaseServer");
            formFields.add(formField);
            
            fields = Collections.unmodifiableList(formFields).iterator();
        }
        return fields;
    }

    public static class Provider implements IQProvider {
        /* (non-Javadoc)
         * @see org.jivesoftware.smack.provider.IQProvider#parseIQ(org.xmlpull.v1.XmlPullParser)
         */
        @Override
        public IQ parseIQ(XmlPullParser parser) throws Exception {
            // Reads from inside the monitor element up to its end tag. Each jabber:x:data child is
            // attached as an extension, so Form.getFormFrom can find it on the result.
            HealthIQ result = new HealthIQ();
            boolean done = false;
            while (!done) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG && parser.getNamespace().equals("jabber:x:data")) {
                    result.addExtension(PacketParserUtils.parsePacketExtension(parser.getName(), parser.getNamespace(),
                            parser));
                    continue;
                }
                // Other elements are skipped; only the closing monitor tag ends the loop.
                if (eventType == XmlPullParser.END_TAG && parser.getName().equals("monitor")) {
                    done = true;
                }
            }
            return result;
        }

    }
}
