/*
 * Small group-chat helpers: a display name built from member names, and a conversion from
 * RoomMember to Contact.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;

import java.util.List;

public final class GroupUtil {
    private GroupUtil() {

    }

    /**
     * Returns null for a null list. Otherwise it returns the account followed by at most the first
     * three names, comma separated: account 'a' with names b, c, d, e gives 'a,b,c,d'. With an
     * empty account, the first name starts the string with no leading comma.
     */
    public static String getRoomNameByMembers(final List<String> memberNames, final String mcloudAccount) {
        String tempRoomName = null;
        if (memberNames != null) {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append(mcloudAccount);
            int count = 3;
            for (int i = 0; i < memberNames.size() && i < count; i++) {
                if (strBuilder.length() != 0) {
                    strBuilder.append(",");
                }
                strBuilder.append(memberNames.get(i));
            }
            tempRoomName = strBuilder.toString();
        }
        return tempRoomName;
    }

    public static Contact translateGroupMemberToContact(final RoomMember roomMember) {
        final Contact contact = new Contact();
        // Only the w3account is carried over; every other Contact field keeps its default.
        contact.setW3account(roomMember.getW3account());
        return contact;
    }
}
