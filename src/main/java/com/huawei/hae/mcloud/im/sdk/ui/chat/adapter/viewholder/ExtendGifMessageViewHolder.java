/*
 * Displays a GIF emoticon message from a per-user local file and downloads the file when it is
 * missing. bindData resolves the path from the category and emotion ids and skips all work if the
 * view's tag already holds that emotion id. Otherwise it decodes the file or, depending on the
 * stored download state, downloads it or shows the failure image. Download callbacks reach this
 * holder's listener methods only while it still shows the same message or emotion. Success stores
 * state 2 and decodes the file; failure stores state 1 and arms tap-to-retry.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.ExtendGifMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.DownloadStateListener;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.FileDownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ExtendGifMessageViewHolder extends BaseMessageViewHolder implements DownloadStateListener {

    private ExtendGifMessage extendGifMessage;
    private GifImageView gifView;


    public ExtendGifMessageViewHolder(View itemView) {
        super(itemView);
        gifView = (GifImageView) itemView.findViewById(R.id.giv);
    }


    @Override
    public void bindData(AbstractDisplayMessage displayMessage, boolean showTime) {
        super.bindData(displayMessage, showTime);
        extendGifMessage = (ExtendGifMessage) displayMessage;
        displayGif();
        gifView.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(extendGifMessage));
    }

    private void displayGif() {
        String localPath = FileUtil.getGifFileLocalPath(extendGifMessage.getCateId(), extendGifMessage.getEmotionId(),
                MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth());
        File file = new File(localPath);
        // The tag holds the emotion id last displayed, so rebinding the same emotion, even from
        // another message, keeps the current drawable and skips decoding.
        if (isDisplaySame((String) gifView.getTag(), extendGifMessage.getEmotionId())) {
            return;
        }
        gifView.setTag(extendGifMessage.getEmotionId());
        try {
            if (file.isFile() && file.exists()) {
                clearImageView(gifView);
                gifView.setImageDrawable(new GifDrawable(localPath));
            } else {
                // After a failed download the state is 1, so a later bind goes straight to the
                // failure image, and only a tap on it starts another download.
                if (isNeedAutoDownload(extendGifMessage.getMessage().getDownloadState())) {
                    download();
                } else {
                    onDownloadFailed();
                }
            }
        } catch (Exception e) {
            // A decode failure leaves the file unusable, so it is deleted; the next attempt then
            // downloads it afresh instead of failing on the same file.
            file.delete();
            LogTools.getInstance().e("ExtendGifMessage", "解析  动态表情失败",e );
            if (isNeedAutoDownload(extendGifMessage.getMessage().getDownloadState())) {
                download();
            } else {
                onDownloadFailed();
            }
        }
    }

    private void download() {
        // Captures the message at request time so the callbacks can tell whether the holder has
        // since been rebound.
        final ExtendGifMessage message = extendGifMessage;
        new FileDownloadManager().download(getDownloadParams(), new DownloadStateListener() {
            @Override
            public void onPreDownload() {
                if (isStillBound(message)) {
                    ExtendGifMessageViewHolder.this.onPreDownload();
                }
            }

            @Override
            public void onDownloadFailed() {
                if (isStillBound(message)) {
                    ExtendGifMessageViewHolder.this.onDownloadFailed();
                }
            }

            @Override
            public void onDownloadSuccess(String filePath) {
                if (isStillBound(message)) {
                    ExtendGifMessageViewHolder.this.onDownloadSuccess(filePath);
                }
            }
        });
    }

    private boolean isStillBound(ExtendGifMessage message) {
        // Callbacks still apply when the holder now shows the same emotion through a different
        // message, since both use the same file; otherwise they are dropped.
        return message == extendGifMessage
                || isDisplaySame(message.getEmotionId(), extendGifMessage.getEmotionId());
    }

    private Map<String, Object> getDownloadParams() {
        Context context = MCloudIMApplicationHolder.getInstance().getContext();
        String downloadGifUrl = Constants.getDownloadGifUrl(context, extendGifMessage.getCateId(),
                extendGifMessage.getEmotionId());
        Map<String, Object> params = new HashMap<>();
        params.put("url", downloadGifUrl);
        params.put("needLogin", true);
        // savePath and fileName split the same path that displayGif checks, so the downloaded file
        // is found there on the next bind.
        params.put("savePath", FileUtil.getGifCategoryPath(extendGifMessage.getCateId(),
                MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth()));
        params.put("fileName", new File(FileUtil.getGifFileLocalPath(extendGifMessage.getCateId(),
                extendGifMessage.getEmotionId(), MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth())).getName());
        //是否替换已经下载的文件
        params.put("isOverwritefiles", 0);
        return params;
    }

    @Override
    public void onPreDownload() {
        gifView.setImageResource(0);
        gifView.setBackgroundResource(R.drawable.mcloud_im_down_loading);
        // The loading drawable must be an animation list, or this cast fails.
        AnimationDrawable loadingAnimation = (AnimationDrawable) gifView.getBackground();
        loadingAnimation.start();
    }

    @Override
    public void onDownloadFailed() {
        stopLoadingAnimation();
        // Storing state 1 in memory and in the database makes isNeedAutoDownload return false on
        // later binds.
        updateMessageDownloadStatus(1);
        gifView.setImageResource(R.drawable.mcloud_im_image_load_fail);
        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        stopLoadingAnimation();
        // State 2 is recorded before decoding. If decoding throws, the file is removed and the
        // failure image with tap-to-download is shown.
        updateMessageDownloadStatus(2);
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            try {
                gifView.setImageDrawable(new GifDrawable(filePath));
            } catch (IOException e) {
                LogTools.getInstance().e(TAG, e.getMessage());
                file.delete();
                onDownloadFailed();
            }
        }
    }

    private void stopLoadingAnimation() {
        // clearAnimation only cancels a view animation; removing the background is what drops the
        // loading AnimationDrawable.
        gifView.clearAnimation();
        gifView.setBackgroundResource(0);
    }
}
