package com.huawei.it.smackx.muc;

import org.jivesoftware.smack.packet.IQ;

import java.util.ArrayList;
import java.util.List;

/**
 * MUC admin request in a namespace set by the caller (the vendor's member extension service):
 * &lt;query xmlns="..."&gt; with the ItemExt items.
 */
public class MUCAdminExt extends IQ {

    private String namespace = "http://jabber.org/protocol/muc#admin";

    private final List<ItemExt> items = new ArrayList<ItemExt>();

    public void setNAMESPACE(String namespace) {
        this.namespace = namespace;
    }

    public void addItem(ItemExt item) {
        synchronized (items) {
            items.add(item);
        }
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder("<query xmlns=\"" + namespace + "\">");
        synchronized (items) {
            for (ItemExt item : items) {
                buf.append(item.toXML());
            }
        }
        buf.append(getExtensionsXML());
        return buf.append("</query>").toString();
    }
}
