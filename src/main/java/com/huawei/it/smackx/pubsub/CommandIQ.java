/*
 * Sends a command as a submitted data form inside a SET IQ addressed to the command pubsub
 * subdomain of the connection's service. It then waits for the reply carrying the same packet ID
 * and turns the first item of that reply's data form back into a Command. The nested Provider
 * parses incoming command elements into a CommandIQ by adding each data-form child as an
 * extension, which is how a reply reaches sendCommandForm with its form attached. Each instance
 * has its own packet ID, and each call to sendCommandForm adds another extension to this IQ.
 */
package com.huawei.it.smackx.pubsub;

import java.util.Iterator;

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

public class CommandIQ extends IQ{
	
	public static String NAMESPACE_HW_PUBSUB_COMMAND = "http://www.huawei.com/it/pubsub#command";
	
	public CommandIQ(){
		super();
		
	}
	
	/** 
	 * @see org.jivesoftware.smack.packet.IQ#getChildElementXML()
	 */
	@Override
    public String getChildElementXML() {
		// Wraps all extensions in a command element of the custom namespace; after sendCommandForm
		// these include the submitted data form.
		String s = "<command xmlns=\"" + NAMESPACE_HW_PUBSUB_COMMAND
                + "\">";
        s += getExtensionsXML();
        s += "</command>";
        return s;
	}

    /**
     * The node, code and text fields are added only when non-null, while manual is always added as
     * "1" or "0". Throws XMPPException if sending fails, no reply arrives, the reply is an error,
     * or the reply has no data form.
     */
    public Command sendCommandForm(Connection con, Command command) throws XMPPException{
        DataForm df = new DataForm("submit");
        if(command.getNode()!=null){
            FormField ffNode = new FormField("node");
            ffNode.setType("text-single");
            ffNode.addValue(command.getNode());
            df.addField(ffNode);
        }
        if(command.getCode()!=null){
            FormField ffCode = new FormField("code");
            ffCode.setType("text-single");
            ffCode.addValue(command.getCode());
            df.addField(ffCode);
        }
        if(command.getText()!=null){
            FormField ffText = new FormField("text");
            ffText.setType("text-single");
            ffText.addValue(command.getText());
            df.addField(ffText);
        }
        FormField ffManual = new FormField("manual");
        ffManual.setType("boolean");
        ffManual.addValue(command.isManual()?"1":"0");
        df.addField(ffManual);
        Form form = new Form(df);
        PacketCollector collector = null;
        try {
            // The collector is created before the packet is sent so that a fast reply cannot be
            // missed, and any failure in this block cancels it before rethrowing.
            setType(IQ.Type.SET);
            // For example, a service name of example.org gives the address
            // command.pubsub.example.org.
            setTo("command.pubsub."+con.getServiceName());
            addExtension(form.getDataFormToSend());
            collector = con.createPacketCollector(new PacketIDFilter(getPacketID()));
            con.sendPacket(this);
        } catch (Exception e) {
            if (collector != null) {
                collector.cancel();
            }
            throw new XMPPException(e.getMessage());
        }
        /**收results*/
        IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        // The collector is cancelled after the single timed wait whatever its outcome; a null
        // response means the configured reply timeout passed with no matching packet.
        collector.cancel();
        if (response == null) {
            throw new XMPPException("No response from server on status set.");
        }
        if (response.getError() != null) {
            throw new XMPPException(response.getError());
        }
        DataForm iris = (DataForm) response.getExtension("x", "jabber:x:data");
        if(iris==null){
            throw new XMPPException("No command response form.");
        }
        return getCommandResult(iris);
    }
    /**
     * Builds the Command from the first item only, ignoring any further items, and returns an
     * empty Command when the item list is absent or empty. For each recognised field that has
     * values, only the first value is used.
     */
    private Command getCommandResult(DataForm df){
        Command command=new Command();
        if(df.getItems()==null||!df.getItems().hasNext())  return command;
        Iterator<DataForm.Item> i = df.getItems();
        DataForm.Item item=i.next();
        Iterator<FormField> ft = item.getFields();
        while(ft.hasNext()){
            FormField ffToQuery=ft.next();
            String varName = ffToQuery.getVariable();
            // Fields with no values, and fields with names other than the six checked here, fall
            // through every test and are skipped.
            if(varName.equals("node")&&ffToQuery.getValues().hasNext()){
                command.setNode(ffToQuery.getValues().next());
                continue;
            }
            if(varName.equals("code")&&ffToQuery.getValues().hasNext()){
                command.setCode(ffToQuery.getValues().next());
                continue;
            }
            if(varName.equals("text")&&ffToQuery.getValues().hasNext()){
                command.setText(ffToQuery.getValues().next());
                continue;
            }
            if(varName.equals("manual")&&ffToQuery.getValues().hasNext()){
                // Manual becomes true only for the exact string "1", so "true" or "0" both give
                // false.
                command.setManual("1".equals(ffToQuery.getValues().next()));
                continue;
            }
            if(varName.equals("error")&&ffToQuery.getValues().hasNext()){
                command.setError(ffToQuery.getValues().next());
                continue;
            }
            if(varName.equals("content")&&ffToQuery.getValues().hasNext()){
                command.setContent(ffToQuery.getValues().next());
            }
        }
        return command;
    }
    
    /**
     * Registered as the parser for command IQs so that a reply arrives as a CommandIQ whose data
     * form can be read through getExtension.
     */
    public static class Provider implements IQProvider {
        public Provider() {
            super();
        }
        public IQ parseIQ(XmlPullParser parser) throws Exception {
            CommandIQ userSearch = new CommandIQ();
            boolean done = false;
            while (!done) {
                int eventType = parser.next();
                // Only start tags in the jabber:x:data namespace are parsed, each into an
                // extension; other children are skipped, and the loop stops at the closing command
                // tag.
                if (eventType == XmlPullParser.START_TAG && parser.getNamespace().equals("jabber:x:data")) {
                    userSearch.addExtension(PacketParserUtils.parsePacketExtension(parser.getName(), parser.getNamespace(), parser));
                }
                else if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getName().equals("command")) {
                        done = true;
                    }
                }
            }
            return userSearch;
        }
    }



}
