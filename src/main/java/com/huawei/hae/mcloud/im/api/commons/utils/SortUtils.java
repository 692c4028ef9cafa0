/*
 * Sorts lists in place with Collections.sort: public accounts by letter, chat-list entries by
 * pinning and recency, and displayed messages by send time. In the chat list, pinned conversations
 * come first with the newest pin on top. The rest follow by latest activity, newest first.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Conversation;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtils {

    private static final String TAG = SortUtils.class.getSimpleName();

	/**
	 * Sorts in ascending order of getLetter(); a null list is left as it is.
	 */
	public static void sortPubsubs(List<Pubsub> Pubsubs) {
		if (Pubsubs != null) {
			Collections.sort(Pubsubs, new Comparator<Pubsub>() {
				@Override
				public int compare(Pubsub lhs, Pubsub rhs) {
					return lhs.getLetter().compareTo(rhs.getLetter());
				}
			});
		}
	}

	/**
	 * Negates getCompare so that larger pin or message times come first.
	 */
	public static void sortChatModel(List<ChatModel> results) {
	    long startTime = System.currentTimeMillis();
		if (results != null) {
			Collections.sort(results, new Comparator<ChatModel>() {
                @Override
                public int compare(ChatModel lhs, ChatModel rhs) {
                    //倒序 待A,B一样返回0  A>B返回1 A<B返回-1
                    return - getCompare(lhs, rhs);
                }
            });
            LogTools.getInstance().d(TAG,"sortChatModel  耗时   "+(System.currentTimeMillis()-startTime));
		}
	}

    // 按置顶时间及消息时间处理排序
    private static int getCompare(ChatModel lhs,ChatModel rhs ){
        // Example: pins 5 and 9 make compareLong return -1, which is negated to 1, so the entry
        // pinned at 9 sorts first. A pinned entry always sorts before an unpinned one.
        Conversation lc = lhs.getConversation();
        Conversation rc = rhs.getConversation();
        Long lsettop = lc.getSetTopTime();
        Long rsettop = rc.getSetTopTime();

        // 都是置顶的
       if (lsettop > 0 && rsettop > 0){
           // 置顶时间  大的放前面
           return  compareLong(lsettop,rsettop);
        // 只要A有置顶
       }else if (lsettop > 0){
           return 1;
       }else if (rsettop > 0){ // 只有B置顶
           return -1;
       }else {// A，B 都没有置顶
           // 消息时间大的放前面
           return  compareLong(getCompareTime(lhs),getCompareTime(rhs));
       }

    }

    private static int compareLong(Long l, Long r) {
        // == only matches the same boxed object, so equals covers equal values held in separate
        // Long objects.
        if (l == r || l.equals(r)) {
            return 0;
        } else if (l> r ) {
            return 1;
        } else {
            return -1;
        }
    }

    //获取用来比较的时间
    private static Long getCompareTime(ChatModel cm){
        // Falls back in order: the last message's send date, then the conversation's clear time,
        // then CommonUtil.getLastMessageTime. If all three are 0, the entry sorts after all later
        // times.
        AbstractMessage am = cm.getAbstractMessage();
        Long amtime = am == null ? 0 : am.getSendDate() ;
        if (amtime == 0){
            amtime = cm.getConversation().getClearTime();
        }
        if (amtime == 0){
            amtime = CommonUtil.getLastMessageTime(cm.getConversation().getConversationId(),cm.getConversation().getChatType());
        }
        return amtime;
    }


	public static void sortMsgs(List<AbstractDisplayMessage> result) {
		// Sorts ascending by send date, oldest first. Unlike the other sort methods, result must
		// not be null.
		Collections.sort(result, new Comparator<AbstractDisplayMessage>() {

			@Override
			public int compare(AbstractDisplayMessage lhs,
			        AbstractDisplayMessage rhs) {
			    return compareLong(lhs.getMessage().getSendDate(),rhs.getMessage().getSendDate());
			}

		});

	}
}
