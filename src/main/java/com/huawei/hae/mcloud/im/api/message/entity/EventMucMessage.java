/*
 * Group chat membership event. parseXmppMessageBody reads the "room" object's action, operator,
 * group name and member changes, then fills display names from the local contact database.
 * onDisplay, which the conversation list also uses, stores the viewing user and an application
 * context. The private helpers read both, so they only work after onDisplay. A "delete" action
 * renders a disband notice and "modify" a rename notice; anything else builds a sentence from each
 * member's own action and role.
 */
package com.huawei.hae.mcloud.im.api.message.entity;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.sdk.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.Member;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群聊的加入,剔除,和解散,建群事件
 *
 */

public class EventMucMessage extends AbstractDisplayMessage {

    private static final long serialVersionUID = -5223123832326611797L;
    /**
     * parseXmppMessageBody appends to this list without clearing it first, so parsing twice
     * duplicates entries.
     */
    private List<Member> memberList = new ArrayList<>();

    private String operatorNickName;

    private String operator;

    private String naturalName;

    private String action;

    /**
     * Set by onDisplay; the helpers use it to load localized strings.
     */
    private Context context;

    /**
     * The viewing user's account, set by onDisplay. It is compared case-insensitively to swap in
     * the "me" string.
     */
    private String currentUser;

    public EventMucMessage(AbstractMessage message) {
        super(message);
    }

    public EventMucMessage(ChatType chatType) {
        super(chatType);
    }

    public String getAction() {
        return action;
    }

    public String getOperator() {
        return operator;
    }

    public String getNaturalName() {
        return naturalName;
    }

    public String getOperatorNickName() {
        return operatorNickName;
    }

    public void setOperatorNickName(String operatorNickName) {
        this.operatorNickName = operatorNickName;
    }

    public List<Member> getMemberList() {
        return memberList;
    }

    @Override
    public void parseXmppMessageBody() {

        String body = getMessage().getBody();

        try {
            JSONObject jo = new JSONObject(body);
            // getJSONObject and getJSONArray throw when "room" or "members" is missing. That ends
            // the parse early, with action, operator and name possibly already set.
            JSONObject joRoom = jo.getJSONObject("room");

            action = joRoom.optString("action");
            operator = joRoom.optString("operator");
            naturalName = joRoom.optString("naturalName");
            LogTools.getInstance().d(TAG, "======action: " + action + "  operator: " + operator + "    naturalName: " + naturalName);

            ContactDBManager dbManager = ContactDBManager.getInstance(null);

            // The operator's English name from contacts becomes operatorNickName; with no matching
            // contact it stays null.
            Contact contact = dbManager.query(operator);
            if (contact != null) {
                operatorNickName = contact.getNameEn();
            }

            JSONArray ja = joRoom.getJSONArray("members");
            int len = ja.length();
            // Accounts are collected so that every contact can be fetched in one queryAllByKeys
            // call.
            List<String> accountList = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                Member member = new Member().parse(ja.getJSONObject(i));
                accountList.add(member.getUserName());
                memberList.add(member);
            }

            List<Contact> contactList = ContactDBManager.getInstance(null).queryAllByKeys(
                accountList);
            // Matches contacts to members by exact, case-sensitive account equality. The cost
            // grows with contacts times members.
            for (Contact cont : contactList) {
                for (Member member : memberList) {
                    if (member.getUserName().equals(cont.getW3account())) {
                        member.setNickName(cont.getNameEn());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String onDisplay(Context context, String user) {
        this.currentUser = user;
        this.context = context.getApplicationContext();
        if ("delete".equals(action)) {
            return getGroupDismissMsg(getOperatorName(operatorNickName, operator), naturalName);
        } else if ("modify".equals(action)) {
            return getRenameGroup(getOperatorName(operatorNickName, operator), naturalName);
        } else {
            return getEventMsgString();
        }
    }

    /**
     * Sorts members into five comma-joined lists. It then appends their localized sentences in a
     * fixed order: operator name, added members, added owners, removed members, granted members,
     * members who quit.
     */
    private String getEventMsgString() {
        String addAdmin = "";
        String addMember = "";
        String demoteAdmin = "";
        String removedMember = "";
        String quitMember = "";

        for (Member mem : memberList) {
            String action = mem.getAction();
            String role = mem.getRole();
            String userAccount = mem.getUserName();
            String nickName = mem.getNickName();

            // For an "add", an owner other than the operator goes to addAdmin. A non-owner equal
            // to the operator goes to demoteAdmin, shown with the grant string. Any other
            // non-owner goes to addMember. An owner equal to the operator is skipped.
            if ("add".equals(action)) {
                if ("owner".equals(role)) {
                    if (!userAccount.equalsIgnoreCase(operator)) {
                        if (userAccount.equalsIgnoreCase(currentUser)) {
                            userAccount = context.getString(R.string.mcloud_im_me);
                        }
                        addAdmin = formatContent(userAccount, nickName, addAdmin);
                    }
                } else {
                    if (userAccount.equalsIgnoreCase(operator)) {
                        if (operator.equalsIgnoreCase(currentUser)) {
                            userAccount = context.getString(R.string.mcloud_im_me);
                        }
                        demoteAdmin = formatContent(userAccount, nickName, demoteAdmin);
                    } else {
                        if (userAccount.equalsIgnoreCase(currentUser)) {
                            userAccount = context.getString(R.string.mcloud_im_me);
                        }
                        addMember = formatContent(userAccount, nickName, addMember);
                    }
                }
            } else if ("delete".equals(action)) {
                // For a "delete", the operator removing themself counts as quitting and anyone
                // else as removed. Members with any other action are ignored.
                if (userAccount.equalsIgnoreCase(operator)) {
                    quitMember = formatContent(userAccount, nickName, quitMember);
                } else {
                    if (currentUser.equalsIgnoreCase(userAccount)) {
                        userAccount = context.getString(R.string.mcloud_im_me);
                    }
                    removedMember = formatContent(userAccount, nickName, removedMember);
                }
            }
        }

        StringBuilder builder = new StringBuilder();
        // The operator name prefixes only the add sentences; removal, grant and quit text is
        // appended without it.
        if (!TextUtils.isEmpty(addMember) || !TextUtils.isEmpty(addAdmin)) {
            builder.append(getOperatorName(operatorNickName, operator));
        }
        if (!TextUtils.isEmpty(addMember)) {
            String add1 = String.format(context.getString(R.string.mcloud_im_group_add_member), addMember);
            builder.append(add1);
        }
        if (!TextUtils.isEmpty(addAdmin)) {
            String add2 = String.format(context.getString(R.string.mcloud_im_group_add_admin), addAdmin);
            builder.append(add2);
        }

        if (!TextUtils.isEmpty(removedMember)) {
            String add3;
            // Removal wording switches to a separate string when the viewing user is the operator.
            if (operator.equalsIgnoreCase(currentUser)) {
                add3 = String.format(context.getString(R.string.mcloud_im_group_me_del_member), removedMember);
            } else {
                add3 = String.format(context.getString(R.string.mcloud_im_group_del_member), removedMember);
            }
            builder.append(add3);
        }

        if (!TextUtils.isEmpty(demoteAdmin)) {
            String add5 = String.format(context.getString(R.string.mcloud_im_grant_member), demoteAdmin);
            builder.append(add5);
        }

        if (!TextUtils.isEmpty(quitMember)) {
            String add4 = String.format(context.getString(R.string.mcloud_im_group_member_exist), quitMember);
            builder.append(add4);
        }
        return builder.toString();
    }

    /**
     * Adds one name to an accumulated list. The nickname is prefixed unless it is empty, equals
     * the account, or the entry is the viewing user or the "me" string. Example: empty list,
     * nickName "Nick", account "acc1" gives "Nick acc1 ". Adding "acc2" with no nickname then
     * gives "Nick acc1 ,acc2 ".
     */
    private String formatContent(String userAccount, String nickName, String sanitizerWord) {
        if (!TextUtils.isEmpty(nickName) && !userAccount.equalsIgnoreCase(nickName)  //取中文名
            && !userAccount.equalsIgnoreCase(currentUser)
            && !userAccount.equals(context.getString(R.string.mcloud_im_me))) {
            userAccount = nickName + " " + userAccount;
        }
        LogTools.getInstance().d("MucEventDisplayUtil", sanitizerWord + "  " + userAccount + "   nickName: " + nickName);
        if (TextUtils.isEmpty(sanitizerWord)) {
            sanitizerWord = sanitizerWord + userAccount;
        } else {
            sanitizerWord = sanitizerWord + "," + userAccount;
        }
        sanitizerWord = sanitizerWord + " ";
        return sanitizerWord;
    }

    /**
     * The viewing user's account becomes the "me" string. Otherwise the result is the nickname,
     * then the account, then a trailing space, as in "Nick acc1 ". The nickname is skipped when it
     * is empty, the literal "null", or the same as the account.
     */
    private String getOperatorName(String nickName, String operator) {
        String operatorName;
        if (operator.equalsIgnoreCase(currentUser)) {
            operatorName = context.getString(R.string.mcloud_im_me);
        } else {
            operatorName = "";
            if (!TextUtils.isEmpty(nickName) && !"null".equals(nickName) && !operator.equalsIgnoreCase(nickName)) { //取中文名
                operatorName = operatorName + nickName + " ";
            }
            operatorName = operatorName + operator;
            operatorName = operatorName + " ";
        }
        return operatorName;
    }

    /**
     * Puts the formatted operator name in front of the localized rename text filled with the new
     * group name.
     */
    private String getRenameGroup(String operator, String newGroupName) {
        String txt = String.format(context.getString(R.string.mcloud_im_group_update_groupname), newGroupName);

        if (currentUser.equalsIgnoreCase(operator)) {
            operator = context.getString(R.string.mcloud_im_me);
        }
        txt = operator + txt;
        return txt;
    }

    /**
     * Puts the formatted operator name in front of the localized disband text filled with the
     * group name.
     */
    private String getGroupDismissMsg(String operatorInfo, String groupName) {
        String

            disbandedMsg =
            String.format(context.getString(R.string.mcloud_im_group_disband_group), groupName);

        return operatorInfo + disbandedMsg;
    }


    @Override
    public CharSequence onConversationListDisplay(
        Context context, String currentUserAccount, boolean isZh) {


        // isZh is ignored; the list shows the same text as onDisplay.
        return onDisplay(context, currentUserAccount);
    }
}
