/*
 * Builds a voice-message row. It runs the shared photo, name, status and time bindings, then shows
 * the duration, widens the bubble in step with it, and on tap hands the audio path to the ListView
 * through a tag and an item click. The message's download state doubles as its played flag: a tap
 * sets it to 3, and the overridden setMessageStatue hides an incoming row's indicator only in that
 * state. The database update then runs on a pool thread after the in-memory change.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.entity.AudioMessage;
import com.huawei.hae.mcloud.im.sdk.facade.impl.MessageOperateApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.message.IMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder.AudioViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder.BaseViewHolder;

public class AudioMessageViewProvider extends AbstractMessageViewProvider<AudioViewHolder> {


    public AudioMessageViewProvider(AudioMessage message) {
        super(message);
    }

    @Override
    public View getChatWindowView(Context context, View convertView, final ViewGroup parent, final MessageViewProviderParam param) {

        final View conView = getConvertView(context, convertView);

        final AudioViewHolder viewHolder = getViewHolder(conView);


        setMessageSenderPhoto(viewHolder);
        setMessageSenderName(viewHolder);
        setMessageStatue(viewHolder);
        setMessageSenderTime(context, param.isShowTime(), viewHolder);

        // The casts rely on the constructor accepting only an AudioMessage.
        final String audioLength = ((AudioMessage) message).getAudioLength();
        final String path = ((AudioMessage) message).getLocalFilePath();

        // An empty length displays as 0", and "12" displays as 12".
        viewHolder.voiceLength.setText((TextUtils.isEmpty(audioLength) ? "0" : audioLength) + "\"");


        // The length must parse as a whole number; a value such as "3.5" makes Integer.valueOf
        // throw NumberFormatException on the next line.
        ViewGroup.LayoutParams linearParams = viewHolder.wifiParent.getLayoutParams();
        // 宽度随语音时长变化
        linearParams.width = getWifiParentWidth(Integer.valueOf((TextUtils.isEmpty(audioLength) ? "0" : audioLength)), context);
        viewHolder.wifiParent.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(message));

        viewHolder.wifiParent.setFocusableInTouchMode(false);
        viewHolder.wifiParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is stored on the parent under view_wifi before the item click, so the
                // list's item-click handler can read which file belongs to this row; parent must
                // be a ListView or the cast fails.
                parent.setTag(R.id.view_wifi, path);
                ((ListView) parent).performItemClick(conView,
                        param.getPosition(), 0);
                // Marks the message as played after the click has been delivered to the list.
                setMessageRead(message.getMessage(), viewHolder);
            }
        });

        // The override below attaches no click listener, so the retry listener is set here
        // instead.
        viewHolder.msgStatus.setOnClickListener(ViewOnClickListenerUtil.getMessageSenderStatusListener(message));
        return conView;
    }


    /**
     * 设置消息语音为已读状态
     */
    private void setMessageRead(final AbstractMessage abstractMessage, final AudioViewHolder viewHolder) {
        // Changes the in-memory state first, so the next line hides an incoming row's indicator at
        // once.
        abstractMessage.setDownloadState(3);
        setMessageStatue(viewHolder);
        //更新语音已读为已读
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // A failed database write is only logged, and the in-memory state stays at 3.
                try {
                    MessageOperateApiFacade.getInstance().updateMessageReadStateToDB(abstractMessage);
                } catch (IMAccessException e) {
                    LogTools.getInstance().e(TAG, "error：" + e.getMessage());
                }
            }
        });
    }

    @Override
    protected void setMessageStatue(BaseViewHolder viewHolder) {
        // Incoming rows follow the download/played state, while outgoing rows follow the send
        // state as in the base class.
        if (isMessageFrom()) {
            AbstractMessage audioMessage = message.getMessage();
            int downloadStatus = audioMessage.getDownloadState();
            // Only state 3 hides the indicator; states such as 0 or 2 show it.
            switch (downloadStatus) {
                //语音播放完毕
                case 3:
                    viewHolder.msgStatus.setVisibility(View.GONE);
                    break;
                default:
                    viewHolder.msgStatus.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            if (message.getMessage().getSendState() == 1) {
                viewHolder.msgStatus.setVisibility(View.VISIBLE);
            } else {
                viewHolder.msgStatus.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutID() {
        // Incoming and outgoing voice rows use separate layouts.
        return isMessageFrom() ? R.layout.mcloud_im_from_audio_item : R.layout.mcloud_im_to_audio_item;
    }

    private int getWifiParentWidth(int voiceLength, Context mContext) {
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        double width = dm.widthPixels;
        // The bubble takes 20% of the screen width plus 0.6% per unit of length. With a 1080-pixel
        // screen and length 10, that is 216 + 64.8 = 280.8, truncated to 280. There is no upper
        // bound: length 200 gives 1512, which is wider than the screen.
        return (int) (width * 0.2 + width * 0.006 * voiceLength);
    }

    @Override
    protected AudioViewHolder newViewHolderInstance(View convertView) {
        return new AudioViewHolder(convertView);
    }
}
