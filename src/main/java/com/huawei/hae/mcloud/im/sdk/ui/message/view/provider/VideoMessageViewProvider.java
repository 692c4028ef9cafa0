/*
 * Renders a chat-list row for a video message and decides how its video is shown.
 * getChatWindowView fills the shared sender, status and time views, then calls displayVideo.
 * displayVideo chooses between playing a local file, resuming a row already bound to the same
 * video, starting a download through VideoMessagePresenter, or showing a retry icon. The surface
 * view's tag holds the docId of the video bound to a recycled row, so a rebind with the same docId
 * does not reload it. A click opens one of two player activities, picked by
 * VideoMessagePresenter.isGreatVideo.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;
import com.huawei.hae.mcloud.im.api.message.entity.VideoMessage;
import com.huawei.hae.mcloud.im.sdk.commons.filetransfer.EdmFileTransfer;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.chat.FileVideoPlayActivity;
import com.huawei.hae.mcloud.im.sdk.ui.chat.SmallVideoPlayActivity;
import com.huawei.hae.mcloud.im.sdk.ui.message.IMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.presenter.VideoMessagePresenter;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder.VideoMsgViewHolder;

/**
 * 小视频消息的ViewProvider
 */
public class VideoMessageViewProvider extends AbstractMessageViewProvider<VideoMsgViewHolder> {

    /**
     * Overwritten with the message's docId on every displayVideo call, so it always reflects the
     * most recent bind.
     */
    private String docId;
    /**
     * The same object the constructor passes to the base class, kept here with its VideoMessage
     * type so video-specific getters can be called.
     */
    private VideoMessage mVideoMessage;

    public VideoMessageViewProvider(VideoMessage message) {
        super(message);
        this.mVideoMessage = message;
    }

    @Override
    protected VideoMsgViewHolder newViewHolderInstance(View convertView) {
        return new VideoMsgViewHolder(convertView);
    }

    @Override
    protected int getLayoutID() {
        // Incoming and outgoing messages use different layouts, chosen by isMessageFrom.
        return (isMessageFrom() ? R.layout.mcloud_im_from_small_file_video_item
                : R.layout.mcloud_im_to_small_file_video_item);
    }

    @Override
    public View getChatWindowView(final Context context, View convertView, ViewGroup parent,
            IMessageViewProvider.MessageViewProviderParam param) {
        // getConvertView may return the recycled convertView, so every view set below must be
        // reset for this message.
        View chatView = getConvertView(context, convertView);
        VideoMsgViewHolder holder = getViewHolder(chatView);

        setMessageSenderPhoto(holder);
        setMessageSenderName(holder);
        setMessageStatue(holder);
        setMessageSenderTime(context, param.isShowTime(), holder);
        // Runs before the click listener is set, and may copy the body into an empty local path;
        // the click check below sees that value.
        displayVideo(holder, param.getPosition());

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback starts only for download state 2 or a non-empty local path; any other
                // click does nothing. Because displayVideo has already filled an empty local path
                // from the body, a message with a non-empty body passes this check.
                if (mVideoMessage.getMessage().getDownloadState() == 2
                        || !TextUtils.isEmpty(mVideoMessage.getLocalFilePath())) {
                    Intent intent;
                    // Both player activities receive the local path under the same
                    // "new_video_extras" key; only the target class differs.
                    if(VideoMessagePresenter.isGreatVideo(mVideoMessage)){
                        intent = new Intent(context, FileVideoPlayActivity.class);
                    }else{
                        intent = new Intent(context, SmallVideoPlayActivity.class);
                    }
                    intent.putExtra("new_video_extras", mVideoMessage.getLocalFilePath());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(com.huawei.multi.image.selector.R.anim.mcloud_im_activity_fade_in, com.huawei.multi.image.selector.R.anim.mcloud_im_activity_fade_out);
                }
            }
        });

        // 长点击事件
        holder.contentLayout.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(mVideoMessage));

        return chatView;
    }

    /**
     * 显示视频
     */
    private void displayVideo(final VideoMsgViewHolder viewHolder, int position) {
        String picLocalPath = mVideoMessage.getLocalFilePath();
        // With no local path, the message body is used as the path and stored on the message, so
        // later binds and the click handler see it.
        if(TextUtils.isEmpty(picLocalPath)){
            picLocalPath = mVideoMessage.getMessage().getBody();
            mVideoMessage.setLocalFilePath(picLocalPath);
        }
        docId = mVideoMessage.getDocId();
        // The position is passed to the surface view on every bind, whichever branch runs below.
        viewHolder.surfaceView.setPosition(position);
        if (TextUtils.isEmpty(docId)) {
            // A message without a docId has nothing to fetch: resources from the previous video
            // are released and the tag is cleared so a later server video never matches it as the
            // same video.
            viewHolder.surfaceView.releaseResource();
            viewHolder.surfaceView.setTag(null);
            displayLocalVideo(viewHolder, picLocalPath);
        } else {
            //先看本地有没有，没有的话再从服务器下载
            if (!isDisplaySameVideo((String) viewHolder.surfaceView.getTag(), docId)) {
                viewHolder.surfaceView.setTag(docId);
                // A valid local file is played straight away; otherwise the download state decides
                // between an automatic download and a manual retry.
                if (FileUtil.isPicLocalPathEffective(picLocalPath)) {
                    // 本地地址有效
                    displayLocalVideo(viewHolder, picLocalPath);
                } else {
                    // 本地地址无效，从服务器下载
                    if (isNeedAutoDownload(message.getMessage().getDownloadState())) {
                        download(viewHolder);
                    } else {
                        // 显示重试
                        viewHolder.promptImageView.setVisibility(View.VISIBLE);
                        viewHolder.promptImageView.setBackgroundResource(R.drawable.mcloud_im_image_view_load_fail);
                        viewHolder.promptImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The state is reset to 0 before retrying, so a later rebind of
                                // this row will also download automatically.
                                message.getMessage().setDownloadState(0);
                                download(viewHolder);
                            }
                        });
                    }
                }
            } else {
                try {
                    // The row is already bound to this docId, so playback is only resumed;
                    // failures from the surface view are logged and the row is left as it is.
                    if (!viewHolder.surfaceView.isPlaying()) {
                        viewHolder.surfaceView.start();
                    }
                } catch (Exception e) {
                    LogTools.getInstance().e(TAG, "判断视频是否正在播放时出错  " + e.getMessage());
                }
            }
        }
    }

    private void download(VideoMsgViewHolder viewHolder) {
        // Each download uses a new presenter that receives both the message and the holder to
        // update.
        VideoMessagePresenter presenter = new VideoMessagePresenter();
        presenter.downloadFileVideoFromEDM(mVideoMessage,viewHolder);
    }

    /**
     * 判断是否需要自动下载---下载失败的状态不主动下载
     */
    private boolean isNeedAutoDownload(int downloadState) {
        boolean isNeedAuto;
        // Example: state 1 falls to default and returns false; states 0 and 2 return true.
        switch (downloadState) {
            case 0:
            case 2:
                isNeedAuto = true;
                break;
            default:
                isNeedAuto = false;
                break;
        }
        return isNeedAuto;
    }

    private void displayLocalVideo(VideoMsgViewHolder viewHolder, String localFilePath) {
        // The upload status is set before the video is shown, so msgStatus is correct even if
        // showVideo fails.
        setLocalMessageUploadStatus(viewHolder);
        VideoMessagePresenter.showVideo(mVideoMessage, viewHolder, localFilePath);
    }

    private void setLocalMessageUploadStatus(VideoMsgViewHolder viewHolder) {
        // Applies only when the raw body is empty; a null progress from the transfer makes
        // msgStatus visible, and any progress value hides it.
        if (TextUtils.isEmpty(mVideoMessage.getMessage().getRawBody())) {
            if (getUploadProgress() == null) {
                viewHolder.msgStatus.setVisibility(View.VISIBLE);
            } else {
                viewHolder.msgStatus.setVisibility(View.GONE);
            }
        }
    }

    private Integer getUploadProgress() {
        EdmFileTransfer instance = EdmFileTransfer.getInstance();
        // The upload progress is looked up by the message body, the same value displayVideo may
        // use as the local path.
        return instance.getUploadProgress(mVideoMessage.getMessage().getBody());
    }

    private boolean isDisplaySameVideo(String tag, String docId) {
        // A null or empty tag never matches; otherwise the comparison ignores case, so tag "AB12"
        // and docId "ab12" count as the same video.
        if (TextUtils.isEmpty(tag) || !tag.equalsIgnoreCase(docId)) {
            return false;
        }
        return true;
    }

}
