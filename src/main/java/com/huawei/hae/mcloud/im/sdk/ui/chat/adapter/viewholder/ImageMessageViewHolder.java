/*
 * Binds an image chat message into a recycled list row using a ProgressImageView that shows the
 * picture, a loading image or a failure image. displayImage resolves the local path and writes it
 * back onto the message. For remote images it uses the view's tag to skip redrawing when the same
 * docId is bound again. Missing files are downloaded through EDMFileDownloadManager, and results
 * reach the holder only if the docId field still matches. A tap opens PreviewImageActivity when
 * the file exists and otherwise starts a download.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;
import com.huawei.hae.mcloud.im.api.entity.AppEnvironment;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.ImageMessage;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.chat.PreviewImageActivity;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.DownloadStateListener;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.EDMFileDownloadManager;
import com.huawei.hae.mcloud.im.sdk.ui.widget.ProgressImageView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageMessageViewHolder extends BaseMessageViewHolder implements DownloadStateListener{

    protected ImageMessage mImageMessage;

    /**
     * Its tag holds the docId for remote images, or the file path for local-only images once they
     * have loaded.
     */
    private ProgressImageView msgImageView;

    /**
     * docId of the message last bound; the download failure and success callbacks compare against
     * it.
     */
    private String docId;

    public ImageMessageViewHolder(View itemView) {
        super(itemView);
        msgImageView=(ProgressImageView)itemView.findViewById(R.id.iv_content);
    }

    @Override
    public void bindData(AbstractDisplayMessage displayMessage, boolean showTime) {
        super.bindData(displayMessage,showTime);
        this.mImageMessage = (ImageMessage)displayMessage;

        displayImage();
        setListener();
    }

    private void displayImage() {
        String picLocalPath = mImageMessage.getLocalFilePath();
        docId = mImageMessage.getDocId();
        // No docId: the local path is displayed as it is, with no fallback path and no download.
        if (TextUtils.isEmpty(docId)) {
            displayLocalPic(picLocalPath);
        } else {
            if (TextUtils.isEmpty(picLocalPath)) {
                LoginAuth auth = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth();
                AppEnvironment environment = MCloudIMApplicationHolder.getInstance().getAppEnvironment();
                picLocalPath = FileUtil.getPicDir(environment, auth) + mImageMessage.getDocName();
            }
            // Stored back so the click handler, which reads getLocalFilePath, sees the same path.
            mImageMessage.setLocalFilePath(picLocalPath);

            // Only a new docId resets the view; rebinding the same document leaves the current
            // picture untouched.
            if (!isDisplaySame((String) msgImageView.getTag(), docId)) {
                msgImageView.setTag(docId);
                // Cleared before choosing a branch so a reused row never shows the previous
                // message's image.
                msgImageView.setImageDrawable(null);
                if (FileUtil.isPicLocalPathEffective(picLocalPath)) {
                    displayLocalPic(picLocalPath);

                } else if (isNeedAutoDownload(mImageMessage.getMessage().getDownloadState())) {
                    download();
                } else {
                    displayFail();
                }
            }
        }
    }



    /**
     * Shows the failure image and makes a tap retry the download; onDownloadSuccess later calls
     * setListener to restore the preview tap.
     */
    private void displayFail() {
        msgImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mcloud_im_image_view_load_fail));
        msgImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });

    }

    protected void displayLocalPic(final String filePath) {
        Object tag = msgImageView.getTag();
        // Clears the view when nothing was shown yet, or when a local-only image differs from the
        // path in the tag; for remote images displayImage has already cleared it.
        if (tag == null || (TextUtils.isEmpty(docId) && !filePath.equals(tag))) {
            clearImageView(msgImageView);
        }

        ImageLoadUtils.displayLocalImageWithListener(filePath, msgImageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The tag is set to the path only while it is still empty, so a remote image keeps
                // its docId tag.
                Object o = msgImageView.getTag();
                if (null == o) {
                    msgImageView.setTag(filePath);
                }
                msgImageView.setImageBitmap(loadedImage);

                // A null result means full, so an image with no upload under way shows 100; an
                // override returning 40 would show 40.
                Integer progress = getUploadProgress();
                if (progress == null) {
                    progress = 100;
                }
                msgImageView.setProgress(progress);
            }
        });
    }

    protected Integer getUploadProgress() {
        return null;
    }

    private void setListener() {
        msgImageView.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(mImageMessage));

        msgImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String filePath = mImageMessage.getLocalFilePath();
                if (FileUtil.isPicLocalPathEffective(filePath)) {
                    Intent intent = new Intent(mContext, PreviewImageActivity.class);
                    // The preview receives the conversationId, the serialized message, and the
                    // tapped view's screen position and size.
                    intent.putExtra("conversationId", displayMessage.getMessage().getConversationId());

                    Bundle mBundle=new Bundle();
                    mBundle.putSerializable("imageMessage", mImageMessage);
                    intent.putExtras(mBundle);
                    // 传递被点击图片在屏幕上的位置和尺寸
                    int[] location = new int[2];
                    // location[0] receives the x and location[1] the y of the view's top-left
                    // corner on screen.
                    view.getLocationOnScreen(location);
                    intent.putExtra("locationX", location[0]);
                    intent.putExtra("locationY", location[1]);

                    intent.putExtra("width", view.getWidth());
                    intent.putExtra("height", view.getHeight());
                    mContext.startActivity(intent);
                } else {
                    // File not on disk yet: the tap downloads it instead of opening the preview.
                    download();
                }

            }
        });
    }

    @Override
    public void onPreDownload() {

        // Clears the old resource before setting the loading image; the click listener is removed
        // so taps during a download do nothing.
        msgImageView.setImageResource(0);
        msgImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mcloud_im_image_view_loading));
        msgImageView.setOnClickListener(null);
    }

    @Override
    public void onDownloadFailed() {
        // Writes status code 1 on failure; onDownloadSuccess writes 2, both through the base
        // holder.
        updateMessageDownloadStatus(1);
        displayFail();
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        updateMessageDownloadStatus(2);
        displayLocalPic(filePath);
        // Re-registers the tap and long-press listeners, since displayFail or onPreDownload
        // replaced or removed the click listener.
        setListener();
    }

    private void download() {
        EDMFileDownloadManager manager = new EDMFileDownloadManager();
        final String downloadDocId = mImageMessage.getDocId();
        manager.download(EDMFileDownloadManager.getDownloadImageParams(mContext,mImageMessage.getDocVersion(), mImageMessage.getDocId()), new DownloadStateListener() {
            @Override
            public void onPreDownload() {
                // Unlike the two callbacks below, this one is forwarded without comparing docIds.
                ImageMessageViewHolder.this.onPreDownload();
            }

            @Override
            public void onDownloadFailed() {
                if (TextUtils.equals(downloadDocId, docId)) {
                    ImageMessageViewHolder.this.onDownloadFailed();
                }
            }

            @Override
            public void onDownloadSuccess(String filePath) {
                // Results are applied only while the holder still shows the message that was
                // downloaded.
                if (TextUtils.equals(downloadDocId, docId)) {
                    ImageMessageViewHolder.this.onDownloadSuccess(filePath);
                }
            }
        });
    }

}
