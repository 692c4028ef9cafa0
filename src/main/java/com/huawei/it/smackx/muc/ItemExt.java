package com.huawei.it.smackx.muc;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.MUCAdmin;

import java.util.ArrayList;
import java.util.List;

/**
 * MUC admin item with the vendor extension attributes: the room name and up to five custom values
 * (custom1..custom5; the member's remark is custom5). Written as
 * &lt;item affiliation jid role roomName custom1..custom5/&gt;; null values are left out.
 */
public class ItemExt extends MUCAdmin.Item {

    private static final int CUSTOM_COUNT = 5;

    private String roomName;

    private List<String> custom = new ArrayList<String>();

    public ItemExt(String affiliation, String role) {
        super(affiliation, role);
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * The custom values in slot order; entries past the fifth are ignored.
     */
    public void setCustom(List<String> custom) {
        this.custom = custom == null ? new ArrayList<String>() : custom;
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder("<item");
        appendAttribute(buf, "affiliation", getAffiliation());
        appendAttribute(buf, "jid", getJid());
        appendAttribute(buf, "nick", getNick());
        appendAttribute(buf, "role", getRole());
        appendAttribute(buf, "roomName", roomName);
        for (int i = 0; i < CUSTOM_COUNT && i < custom.size(); i++) {
            appendAttribute(buf, "custom" + (i + 1), custom.get(i));
        }
        return buf.append("/>").toString();
    }

    private static void appendAttribute(StringBuilder buf, String name, String value) {
        if (value != null && value.length() > 0) {
            buf.append(' ').append(name).append("=\"").append(StringUtils.escapeForXML(value)).append('"');
        }
    }
}
