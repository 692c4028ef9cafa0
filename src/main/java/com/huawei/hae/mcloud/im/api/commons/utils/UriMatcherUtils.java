/*
 * Maps content URIs under Constants.AUTHORITY to integer codes that identify which table or view a
 * request targets. buildUriMatcher fills the shared static matcher and returns it; the int
 * constants are the codes it yields when a path matches.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import android.content.UriMatcher;

public class UriMatcherUtils {
    /**
     * Shared by every caller; it holds no paths until buildUriMatcher has run, and until then
     * every URI gives NO_MATCH (-1).
     */
    public static final UriMatcher mUriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    
    public static final int CONVERSATION = 1;
    public static final int PUBSUB = 2;
    public static final int PUBSUBMESSAGE = 3;
    public static final int SINGLEMESSAGE = 4;
    public static final int USERINFO = 5;
    public static final int STAFFRELATIONS = 6;
    public static final int ROOMMEMBER = 7;
    public static final int ROOMMESSAGE = 8;
    public static final int ROOM = 9;
    /**
     * SETTING is 0, which is still distinct from NO_MATCH (-1), so a settings match is not
     * confused with a miss.
     */
    public static final int SETTING = 0;
    public static final int EXTENDFACE = 10;
    public static final int BUSINESSROOMS = 11;
    public static final int SINGLECHAT = 12;
    public static final int ROOMCHAT = 13;
    public static final int PUBSUBCHAT = 14;

    public static final int SINGLECONVERSATION = 15;
    public static final int ROOMCONVERSATION = 16;
    public static final int ROOMMEMBERDETAILS = 17;
    public static final int ROOMCHATMESSAGE = 18;

    public static UriMatcher buildUriMatcher() {
		mUriMatcher.addURI(
				Constants.AUTHORITY, "conversation",
				CONVERSATION);
		mUriMatcher
				.addURI(Constants.AUTHORITY, "pubsub", PUBSUB);
		mUriMatcher.addURI(Constants.AUTHORITY,
				"pubsub_message", PUBSUBMESSAGE);
		mUriMatcher.addURI(Constants.AUTHORITY,
				"single_message", SINGLEMESSAGE);
		mUriMatcher.addURI(Constants.AUTHORITY, "user_info",
				USERINFO);
		mUriMatcher.addURI(Constants.AUTHORITY,
				"contactRelations", STAFFRELATIONS);
		mUriMatcher.addURI(Constants.AUTHORITY, "room_member",
				ROOMMEMBER);
		mUriMatcher.addURI(Constants.AUTHORITY,
				"room_message", ROOMMESSAGE);
		mUriMatcher.addURI(Constants.AUTHORITY, "room", ROOM);
		mUriMatcher.addURI(Constants.AUTHORITY,
				"system_settings", SETTING);
		mUriMatcher.addURI(Constants.AUTHORITY,
				"extendemojis", EXTENDFACE);
		mUriMatcher.addURI(Constants.AUTHORITY,
				"business_rooms", BUSINESSROOMS);
		mUriMatcher.addURI(Constants.AUTHORITY,
				"SingleChat", SINGLECHAT);
		mUriMatcher.addURI(Constants.AUTHORITY,
				"RoomChat", ROOMCHAT);
		mUriMatcher.addURI(Constants.AUTHORITY,
				"PubsubChat", PUBSUBCHAT);
		mUriMatcher.addURI(Constants.AUTHORITY, "SingleConversation",
				SINGLECONVERSATION);
		mUriMatcher.addURI(Constants.AUTHORITY, "RoomConversation",
				ROOMCONVERSATION);
		mUriMatcher.addURI(Constants.AUTHORITY, "RoomMemberDetails",
				ROOMMEMBERDETAILS);
		mUriMatcher.addURI(Constants.AUTHORITY, "RoomChatMessage",
				ROOMCHATMESSAGE);
		return mUriMatcher;
	}
}
