/*
 * Turns roster IQ packets pushed by the XMPP server into local contact changes and service events.
 * process accepts only RosterPacket instances. It sends SET pushes to per-item handling and RESULT
 * replies to a sync notice, and drops other IQ types. Each handled item is written through
 * ContactDBManager, with relation id 0 for a kept contact and -1 for a removed one, and is then
 * announced as a ContactEvent through ServiceEventManager.
 */
package com.huawei.hae.mcloud.im.service.xmpp.receiver.processors.impl;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.event.ContactEvent;
import com.huawei.hae.mcloud.im.api.event.DataSyncEvent;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.service.ServiceEventManager;
import com.huawei.hae.mcloud.im.xmpp.receiver.IIQProcessor;

import java.util.Collection;

import org.jivesoftware.smack.filter.IQTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.RosterPacket;

/**
 * 监听服务器端来的并处理更新好友列表的请求
 */
public class RosterProcessor implements IIQProcessor {

    private static final String TAG = RosterProcessor.class.getSimpleName();

    private PacketFilter rosterPacketFilter;

    private PacketFilter rosterSetPacketFilter;

    private PacketFilter rosterResultPacketFilter;

    public RosterProcessor() {
        rosterPacketFilter = new PacketTypeFilter(RosterPacket.class);
        rosterSetPacketFilter = new IQTypeFilter(IQ.Type.SET);
        rosterResultPacketFilter = new IQTypeFilter(IQ.Type.RESULT);
    }

    /**
     * Checks only the packet class, not its IQ type, so SET and RESULT roster packets both pass;
     * process relies on this check before it casts.
     */
    @Override
    public boolean accept(IQ packet) {
        return rosterPacketFilter.accept(packet);
    }

    @Override
    public void process(IQ packet) {
        LogTools.getInstance().d(TAG, "packet==========" + packet.toXML());
        if (accept(packet)) {
            if (rosterSetPacketFilter.accept(packet)) {
                processRosterSet((RosterPacket) packet);
            } else if (rosterResultPacketFilter.accept(packet)) {
                processRosterResult((RosterPacket) packet);
            }
        }
    }

    /**
     * 好友同步的回调
     */
    private void processRosterResult(RosterPacket packet) {
        // The packet's items are not read; only a ROSTER_SYNC event with no contact data is
        // posted.
        DataSyncEvent dataSyncEvent = new DataSyncEvent();
        dataSyncEvent.setEventType(EntityEventType.ROSTER_SYNC);
        ServiceEventManager.INSTANCE.send(dataSyncEvent);
    }

    private void processRosterSet(RosterPacket packet) {
        Collection<RosterPacket.Item> rosterItems = packet.getRosterItems();
        for (RosterPacket.Item item : rosterItems) {
            // Items whose JID has no @ or starts with @ are skipped, and no event is sent for
            // them.
            String jid = item.getUser();
//          在这里只对用户跟用户联系插进行操作
            if (!jid.contains("@") || jid.indexOf("@") == 0) {
                continue;
            }
            // The account is the text before the first @; the domain and resource are dropped.
            String w3account = jid.substring(0, jid.indexOf("@"));
            Contact contact = new Contact();
            contact.setW3account(w3account);
            ContactEvent contactEvent = new ContactEvent();
            // A remove item, or a none item not pending a subscription, is a deletion: the stored
            // contact is only marked with relation id -1, not removed.
            if (item.getItemType() == RosterPacket.ItemType.remove
                    || (item.getItemType() == RosterPacket.ItemType.none && item.getItemStatus() != RosterPacket.ItemStatus.SUBSCRIPTION_PENDING)) {
//                出现删除或者不存在被加方不处理的情况时 删除联系人
                deletContactInDB(w3account);
                contactEvent.setEventType(EntityEventType.DELETE);
            } else {
                // A both item, or a none item pending a subscription, is an addition. Items of
                // type to or from match neither branch, so nothing is written and the event below
                // goes out without a type set here.
                if (item.getItemType() == RosterPacket.ItemType.both
                        || (item.getItemType() == RosterPacket.ItemType.none && item.getItemStatus() == RosterPacket.ItemStatus.SUBSCRIPTION_PENDING)) {
                    Contact relationship = ContactDBManager.getInstance(IMServiceApplicationHolder.getInstance().getApplicationContext()).query(contact.getW3account());
                    // A stored contact already at relation id 0 needs no change; the later items of
                    // the packet are still handled.
                    if (relationship != null && relationship.getContactRelationId() == 0) {
                        continue;
                    }
                    // A stored contact is reused so its other fields are kept; only its relation
                    // id becomes 0 before the insert.
                    if (relationship != null) {
                        contact = relationship;
                    }
                    contact.setContactRelationId(0);
                    insertContactToDB(contact);
                    contactEvent.setEventType(EntityEventType.ADD);
                }
            }
            // A deletion event carries only the account; an addition carries the full contact.
            contactEvent.setVo(contact);
            ServiceEventManager.INSTANCE.send(contactEvent);
        }
    }

    /**
     * 删除联系人
     */
    private void deletContactInDB(String w3account) {
        // Nothing is written when the account is not stored.
        Contact contact = ContactDBManager.getInstance(IMServiceApplicationHolder.getInstance().getApplicationContext()).query(w3account);
        if (contact != null) {
            contact.setContactRelationId(-1);
            ContactDBManager.getInstance(IMServiceApplicationHolder.getInstance().getApplicationContext()).update(contact);
        }
    }

    /**
     * 插入联系人
     */
    private void insertContactToDB(Contact contact) {
        ContactDBManager.getInstance(IMServiceApplicationHolder.getInstance().getApplicationContext()).insert(contact);
    }
}
