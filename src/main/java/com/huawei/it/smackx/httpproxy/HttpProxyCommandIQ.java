/*
 * Forwards an HTTP request through the service's httpproxy component. Request values become
 * single-line text fields of a submitted data form inside a command element. The IQ is sent as
 * SET, and the caller blocks until the reply with the same packet ID arrives or the timeout
 * passes. The content type and content are read from the first row of the reply's reported data
 * into a Response. The nested Provider parses replies as CommandIQ objects, collecting their data
 * forms.
 */
package com.huawei.it.smackx.httpproxy;

import com.huawei.it.smackx.pubsub.CommandIQ;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.ReportedData;
import org.jivesoftware.smackx.packet.DataForm;
import org.xmlpull.v1.XmlPullParser;

/**
 * ClassName:HttpProxyCommandIQ <br/>
 */
public class HttpProxyCommandIQ extends IQ {
    
    // 定义命名空间：HTTP代理服务
    public static String NAMESPACE_HTTPPROXY_COMMAND = "http://www.huawei.com/it/mchat#httpproxy";

    /* (non-Javadoc)
     * @see org.jivesoftware.smack.packet.IQ#getChildElementXML()
     */
    @Override
    public String getChildElementXML() {
        // 发送Command封包信息
        StringBuilder b = new StringBuilder();
        // Only the extensions, here the single request form, appear inside the command element.
        String requestXML = "<command xmlns=\"" + NAMESPACE_HTTPPROXY_COMMAND + "\">";
        b.append(requestXML);
        b.append(getExtensionsXML());
        b.append("</command>");
        return b.toString();
    }
    
    /**
     * Throws XMPPException when nothing arrives in time or the reply carries an error; returns
     * null when the reply has no reported rows.
     */
    public Response sendRequestForm(Connection con, Request request) throws XMPPException {
        // Send it with packet ID filtering
        setType(IQ.Type.SET);
        // For service example.org, the request goes to httpproxy.example.org.
        setTo("httpproxy." + con.getServiceName());
        // Each call adds one more form to this packet; HttpProxyManager creates a fresh instance
        // for each submit.
        addExtension(createForm(request));
        // Created before sending, so a quick reply cannot slip past it.
        PacketCollector collector = con.createPacketCollector(new PacketIDFilter(getPacketID()));
        IQ response;
        try {
            con.sendPacket(this);

            // Waits at most the Smack-wide reply timeout; the cast treats the matched reply as an
            // IQ.
            response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        } finally {
            // Always cancelled, even after a timeout or a failed send.
            collector.cancel();
        }
        if (response == null) {
            throw new XMPPException("No response from server for http proxy request.");
        }
        if (response.getError() != null) {
            throw new XMPPException(response.getError());
        }
        Response result = getCommandResult(response);

        return result;
    }

    /**
     * Fields follow a fixed order, and a null Request value leaves its field out. For example, a
     * request with only url and httpMethod set gives a form with exactly those two fields, in that
     * order.
     */
    private DataForm createForm(Request request) {
        DataForm commandForm = new DataForm(Form.TYPE_SUBMIT);
        FormField f = null;
        if (request.getAppId() != null) {
            f = new FormField("appId");
            f.setType(FormField.TYPE_TEXT_SINGLE);
            f.addValue(request.getAppId());
            commandForm.addField(f);
        }
        
        if (request.getUrl() != null) {
            f = new FormField("url");
            f.setType(FormField.TYPE_TEXT_SINGLE);
            f.addValue(request.getUrl());
            commandForm.addField(f);
        }
        
        if (request.getHttpMethod() != null) {
            f = new FormField("httpMethod");
            f.setType(FormField.TYPE_TEXT_SINGLE);
            f.addValue(request.getHttpMethod());
            commandForm.addField(f);
        }
        
        if (request.getPayload() != null) {
            f = new FormField("payload");
            f.setType(FormField.TYPE_TEXT_SINGLE);
            f.addValue(request.getPayload());
            commandForm.addField(f);
        }
        
        if (request.getContentType() != null) {
            f = new FormField("contentType");
            f.setType(FormField.TYPE_TEXT_SINGLE);
            f.addValue(request.getContentType());
            commandForm.addField(f);
        }
        
        if (request.getCookies() != null) {
            f = new FormField("cookies");
            f.setType(FormField.TYPE_TEXT_SINGLE);
            f.addValue(request.getCookies());
            commandForm.addField(f);
        }
        
        if (request.getHeaders() != null) {
            f = new FormField("headers");
            f.setType(FormField.TYPE_TEXT_SINGLE);
            f.addValue(request.getHeaders());
            commandForm.addField(f);
        }
        return commandForm;
    }

    /**
     * Only the first row is read; a column missing from that row stays null in the Response rather
     * than causing a failure.
     */
    private Response getCommandResult(IQ response) {
        ReportedData rd = ReportedData.getReportedDataFrom(response);
        Response result = null;
        // No reported data, or reported data with no rows, gives null.
        if (rd != null && rd.getRows().hasNext()) {
            ReportedData.Row row = (ReportedData.Row) rd.getRows().next();
            String contentType = null;
            String content = null;
            if (row.getValues("contentType").hasNext()) {
                contentType = row.getValues("contentType").next().toString();
            }
            if (row.getValues("content").hasNext()) {
                content = row.getValues("content").next().toString();
            }
            result = new Response();
            result.setContentType(contentType);
            result.setContent(content);
        }
        return result;
    }

    public static class Provider implements IQProvider {
        /* (non-Javadoc)
         * @see org.jivesoftware.smack.provider.IQProvider#parseIQ(org.xmlpull.v1.XmlPullParser)
         */
        @Override
        public IQ parseIQ(XmlPullParser parser) throws Exception {
            // The result is a CommandIQ rather than an HttpProxyCommandIQ; callers only need it as
            // an IQ carrying data-form extensions that ReportedData can read.
            CommandIQ result = new CommandIQ();
            boolean done = false;
            while (!done) {
                int eventType = parser.next();
                // Each data-form child is parsed into an extension, which
                // ReportedData.getReportedDataFrom reads later.
                if (eventType == XmlPullParser.START_TAG && parser.getNamespace().equals("jabber:x:data")) {
                    result.addExtension(PacketParserUtils.parsePacketExtension(parser.getName(), parser.getNamespace(),
                            parser));
                    continue;
                }
                // Other events are skipped until the command element closes.
                if (eventType == XmlPullParser.END_TAG && parser.getName().equals("command")) {
                    done = true;
                }
            }
            return result;
        }

    }
    
    /**
     * The setters for url, payload, cookies and headers store XML-escaped text, so a url a=1&b=2
     * is kept as a=1&amp;b=2 and the getters return the escaped form. appId, httpMethod and
     * contentType are kept as given.
     */
    public static class Request {
        String appId;
        String url;
        String httpMethod;
        String payload;
        String contentType;
        String cookies;
        String headers;
        public String getAppId() {
            return appId;
        }
        public void setAppId(String appId) {
            this.appId = appId;
        }
        public String getUrl() {
            return url;
        }
        public void setUrl(String url) {
            url = StringUtils.escapeForXML(url);
            this.url = url;
        }
        public String getHttpMethod() {
            return httpMethod;
        }
        public void setHttpMethod(String httpMethod) {
            this.httpMethod = httpMethod;
        }
        public String getPayload() {
            return payload;
        }
        public void setPayload(String payload) {
            payload = StringUtils.escapeForXML(payload);
            this.payload = payload;
        }
        public String getContentType() {
            return contentType;
        }
        public void setContentType(String contentType) {
            this.contentType = contentType;
        }
        public String getCookies() {
            return cookies;
        }
        public void setCookies(String cookies) {
            cookies = StringUtils.escapeForXML(cookies);
            this.cookies = cookies;
        }
        public String getHeaders() {
            return headers;
        }
        public void setHeaders(String headers) {
            headers = StringUtils.escapeForXML(headers);
            this.headers = headers;
        }
    }
    
    /**
     * Built only by getCommandResult from the first reported row; either field may be null.
     */
    public static class Response {
        String contentType;
        String content;
        public String getContentType() {
            return contentType;
        }
        public void setContentType(String contentType) {
            this.contentType = contentType;
        }
        public String getContent() {
            return content;
        }
        public void setContent(String content) {
            this.content = content;
        }
    }
}
