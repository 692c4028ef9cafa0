/*
 * Shows animated GIF sticker rows. Each bind adds its holder to a static set so onDestroy can
 * later recycle every GifDrawable still on screen. displayGif decodes the local file into a
 * GifDrawable; if the file is missing or fails to decode, it shows a loading animation and asks
 * the presenter to download it. The viewHolder field is replaced on every bind, and the helpers
 * act on the latest holder, so they only work after getChatWindowView has set it.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;
import com.huawei.hae.mcloud.im.api.message.entity.ExtendGifMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.message.IMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.presenter.ExtendGifMessagePresenter;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder.ExtendGifViewHolder;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;

public class ExtendGifMessageViewProvider extends AbstractMessageViewProvider<ExtendGifViewHolder> {
    /**
     * Shared by all instances and emptied only by onDestroy, so holders build up across binds
     * until then.
     */
    static final Set<ExtendGifViewHolder> gifHolder = new HashSet<>();

    ExtendGifMessagePresenter presenter = new ExtendGifMessagePresenter();
    ExtendGifViewHolder viewHolder;

    public ExtendGifMessageViewProvider(ExtendGifMessage message) {
        super(message);
    }

    @Override
    public View getChatWindowView(Context context, View convertView, ViewGroup parent, MessageViewProviderParam param) {
        // Inflates directly instead of calling getConvertView, but the result is the same.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutID(), null);
        }

        viewHolder = getViewHolder(convertView);

        // Because the set removes duplicates, a recycled row's holder is stored only once.
        gifHolder.add(viewHolder);

        setMessageSenderName(viewHolder);

        setMessageSenderPhoto(viewHolder);

        setMessageSenderTime(context, param.isShowTime(), viewHolder);

        // Runs before the long-click and status bindings but after viewHolder is assigned, which
        // it depends on.
        displayGif();

        viewHolder.gifView.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(message));

        setMessageStatue(viewHolder);

        return convertView;
    }

    private void displayGif() {
        // The path comes from the body and the login auth; an empty path shows nothing and starts
        // no download.
        String localPath = FileUtil.getUserGifFileLocalPath(message.getMessage().getBody(), MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth());
        if (!TextUtils.isEmpty(localPath)) {
            File file = new File(localPath);
            try {
                if (file.isFile() && file.exists()) {
                    // Hides the loading spinner and clears the placeholder background before the
                    // decoded GIF is set.
                    stopAnimation();
                    GifDrawable gd = new GifDrawable(localPath);
                    viewHolder.gifView.setImageDrawable(gd);
                } else {
                    downloadFromNet();
                }
            } catch (Exception e) {
                file.delete();
                downloadFromNet();
                LogTools.getInstance().e("ExtendGifMessage", "解析  动态表情失败", e);
            }
        }
    }

    @Override
    protected ExtendGifViewHolder newViewHolderInstance(View convertView) {
        return new ExtendGifViewHolder(convertView);
    }

    public void stopAnimation() {
        loadingGone();
        viewHolder.gifView.clearAnimation();
        viewHolder.gifView.setBackgroundResource(0);
    }

    private void loadingGone() {
        if (viewHolder.loading != null) {
            viewHolder.loading.clearAnimation();
            viewHolder.loading.setVisibility(View.GONE);
        }
    }

    private void downloadFromNet() {
        // A download starts only in state 0 or 2; any other state leaves the view unchanged.
        if (message.getMessage().getDownloadState() == 0 || 2 == message.getMessage().getDownloadState()) {
            viewHolder.gifView.setImageDrawable(null);
            viewHolder.gifView.setBackgroundResource(R.drawable.mcloud_im_image_loading);
            loadingVisible();
            // The presenter gets the holder so it can update this row when the download finishes.
            presenter.downloadGif((ExtendGifMessage) message, viewHolder);
        }
    }

    private void loadingVisible() {
        if (viewHolder.loading != null) {
            viewHolder.loading.setVisibility(View.VISIBLE);
            viewHolder.loading.setBackgroundResource(R.drawable.mcloud_im_down_loading);
            // The cast requires mcloud_im_down_loading to be an animation-list drawable.
            AnimationDrawable loadingAnimation = (AnimationDrawable) viewHolder.loading.getBackground();
            loadingAnimation.start();
        }
    }

    @Override
    protected int getLayoutID() {
        return isMessageFrom() ? R.layout.mcloud_im_from_extendgif_itm : R.layout.mcloud_im_to_extendgif_itm;
    }

    /**
     * Recycles the GIF drawable of every registered holder, then empties this set and both of the
     * presenter's static collections; a recycled GifDrawable must not be drawn again.
     */
    public static void onDestroy() {
        for (ExtendGifViewHolder holder : gifHolder) {
            Drawable drawable = holder.gifView.getDrawable();
            if(drawable instanceof GifDrawable) {
            	GifDrawable drawable1 = (GifDrawable) drawable;
                if (drawable1 != null) {
                    drawable1.recycle();
                }
            }
        }
        gifHolder.clear();
        ExtendGifMessagePresenter.downloadingList.clear();
        ExtendGifMessagePresenter.holderAndEmotionId.clear();
    }

}
