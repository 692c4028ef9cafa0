/*
 * Renders a voice message bubble and plays it through the shared SpeexPlayer. bindData shows the
 * length with a trailing quote mark, sizes the bubble by that length, and wires a tap that stops
 * the clip if this file is the one playing and otherwise starts it. The player reports back
 * through the OnPlayStatusListener methods. Each of them acts only when the reported path equals
 * the bound message's local path, and starts or stops the frame animation that the subclass
 * supplies.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gauss.recorder.OnPlayStatusListener;
import com.gauss.recorder.SpeexPlayer;
import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.entity.AudioMessage;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;

public abstract class AudioMessageViewHolder extends BaseMessageViewHolder implements OnPlayStatusListener{

    TextView voiceLength;
    ImageView msgStatus;
    ImageView wifi;
    View wifiParent;
    AnimationDrawable animationDrawable;
    /**
     * Instance initializers run after the superclass constructor, so mContext is already set from
     * itemView when the player instance is fetched.
     */
    SpeexPlayer speexPlayer = SpeexPlayer.getInstance(mContext);
    AudioMessage message;

    public AudioMessageViewHolder(View itemView) {
        super(itemView);
        wifiParent = itemView.findViewById(R.id.long_view);
        wifi = (ImageView) itemView.findViewById(R.id.view_wifi);
        voiceLength = (TextView) itemView.findViewById(R.id.voice_length);
        msgStatus = (ImageView) itemView.findViewById(R.id.iv_sent_status);
        // Registers this holder for play status callbacks; the callbacks filter by file path, so a
        // holder bound to another message ignores them.
        speexPlayer.setOnPlayStatusListener(this);
    }

    @Override
    public void bindData(AbstractDisplayMessage displayMessage, boolean showTime) {
        super.bindData(displayMessage,showTime);
        message = (AudioMessage) displayMessage;
        String audioLength = message.getAudioLength();
        // A recycled holder may still be animating for a previous message, so the icon is reset
        // before the new data is shown.
        stopAnimation();
        voiceLength.setText(audioLength + "\"");
        ViewGroup.LayoutParams layoutParams = wifiParent.getLayoutParams();
        // audioLength must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException.
        layoutParams.width = getWifiParentWidth(Integer.valueOf(audioLength), mContext);
        wifiParent.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(displayMessage));
        wifiParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String localFilePath = message.getLocalFilePath();
                // Checking the player's current file first means a second tap on the playing
                // bubble stops it, while a tap on any other bubble starts this file.
                if (localFilePath.equals(speexPlayer.getCurrentPlayFile()) && speexPlayer.isPlaying()) {
                    speexPlayer.stop();
                } else {
                    speexPlayer.play(message.getLocalFilePath(), AudioMessageViewHolder.this);
                }
            }
        });
        setMessageStatue();
        msgStatus.setOnClickListener(ViewOnClickListenerUtil.getMessageSenderStatusListener(displayMessage));
     }

    private void playAnimation() {
        wifi.setImageResource(getNormalImage());
        wifi.setBackgroundResource(getAnimationResource());
        // The animation resource must be an animation list, or this cast fails.
        animationDrawable = (AnimationDrawable) wifi.getBackground();
        // Clearing the foreground image uncovers the animated background; otherwise the still icon
        // would cover it.
        wifi.setImageResource(0);
        animationDrawable.start();
    }

    abstract int getAnimationResource();

    abstract int getNormalImage();

    private void stopAnimation() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        wifi.setBackgroundResource(0);
        wifi.setImageResource(getNormalImage());
    }

    private int getWifiParentWidth(int length, Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Width grows linearly, adding 0.6% of the screen width per unit of length to a 20% base.
        // For a 1080 px screen and length 10: 1080*0.006*10 = 64.8, plus 216, gives 280.8,
        // truncated to 280 px.
        double f = (dm.widthPixels * 0.006) * length + dm.widthPixels * 0.2;
        return (int) f;
    }

    protected void setMessageStatue() {
        if (isMessageFrom()) {
            AbstractMessage abstractMessage = displayMessage.getMessage();
            int consumeState = abstractMessage.getDownloadState();
            // For received messages the status icon is hidden only at download state 3, and any
            // other state shows it. For sent messages it is shown only at send state 1.
            switch (consumeState) {
                case 3:
                    msgStatus.setVisibility(View.GONE);
                    break;
                default:
                    msgStatus.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            if (displayMessage.getMessage().getSendState() == 1) {
                msgStatus.setVisibility(View.VISIBLE);
            } else {
                msgStatus.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onPrePlayAudio(String filePath) {
        // Acts only when the started file is this holder's message, so another bubble's playback
        // leaves this one idle; the status icon is re-evaluated at the same moment.
        if (message.getLocalFilePath().equals(filePath)) {
            setMessageStatue();
            playAnimation();
        }
    }

    @Override
    public void onPlayComplete(String filePath) {
        onPlayFinish(filePath);
    }

    @Override
    public void onPlayInterrupt(String filePath) {
        onPlayFinish(filePath);
    }

    /**
     * Completion and interruption end the animation the same way, again only for the bound file.
     */
    private void onPlayFinish(String filePath) {
        if (message.getLocalFilePath().equals(filePath)) {
            stopAnimation();
        }
    }

}
