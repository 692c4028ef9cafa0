/*
 * Binds a video-file chat message into a recycled list row. When the file is on disk the row shows
 * a thumbnail with a play button; otherwise it shows a loading or failure prompt. bindData stores
 * the message, then displayVideo picks one of three paths by comparing the message's docId with
 * the docId kept in the surface view's tag. Downloads run through EDMFileDownloadManager, and
 * their callbacks compare the captured docId with the docId field, which each bind overwrites, so
 * a row reused for another message ignores late results. Tapping play opens FileVideoPlayActivity
 * with the computed local path.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;
import com.huawei.hae.mcloud.im.api.entity.AppEnvironment;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.VideoMessage;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.chat.FileVideoPlayActivity;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.DownloadStateListener;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.EDMFileDownloadManager;
import com.huawei.hae.mcloud.im.sdk.ui.widget.video.view.VideoPlayView;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件视频
 *
 */
public class FileVideoMessageViewHolder extends BaseMessageViewHolder implements DownloadStateListener {

    /**
     * Its tag holds the docId currently shown, so rebinding the same message can skip reloading;
     * null means no remote document is bound.
     */
    protected VideoPlayView surfaceView;

    protected ImageView promptImageView;

    protected RelativeLayout contentLayout;

    protected View playButton;

    protected VideoMessage mVideoMessage;

    /**
     * docId of the message last bound; the download callbacks compare against it to drop results
     * that arrive after the row was reused.
     */
    String docId;

    public FileVideoMessageViewHolder(View itemView) {
        super(itemView);
        playButton = itemView.findViewById(R.id.video_play);
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.content);
        promptImageView = (ImageView) itemView.findViewById(R.id.load_prompt);
        surfaceView = (VideoPlayView) itemView.findViewById(R.id.surface_view);
    }


    @Override
    public void bindData(AbstractDisplayMessage displayMessage, boolean showTime) {
        super.bindData(displayMessage, showTime);

        // Must be set before displayVideo and the listeners below, which all read this field.
        this.mVideoMessage = (VideoMessage) displayMessage;

        displayVideo();

        // Listeners are replaced on every bind because the holder is reused for different
        // messages; goToPlayActivity reads mVideoMessage at click time.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPlayActivity();
            }
        });

        playButton.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(mVideoMessage));
        contentLayout.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(mVideoMessage));

    }

    protected void goToPlayActivity() {
        Intent intent = new Intent(mContext, FileVideoPlayActivity.class);
        // The path is computed but not checked, so a tap before a download ends passes a path
        // whose file may not exist yet.
        intent.putExtra("new_video_extras", getFilePath());
        mContext.startActivity(intent);
    }

    /**
     * 获取文件路径，如果视频消息的本地路径为空，则根据mVideoMessage的属性重新组装
     */
    protected String getFilePath() {
        String filePath = mVideoMessage.getLocalFilePath();

        if (TextUtils.isEmpty(filePath)) {
            LoginAuth auth = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth();
            AppEnvironment environment = MCloudIMApplicationHolder.getInstance().getAppEnvironment();
            // The doc name is appended to the directory string with no separator added, so the
            // result depends on how getVideoDir's value ends.
            filePath = FileUtil.getVideoDir(environment, auth) + mVideoMessage.getDocName();
        }
        return filePath;
    }

    private void displayVideo() {
        String filePath = getFilePath();
        docId = mVideoMessage.getDocId();
        // Without a docId the message is local only. The tag is cleared and the surface released
        // so a reused row stops any earlier playback, then the path is shown directly.
        if (TextUtils.isEmpty(docId)) {
            surfaceView.setTag(null);
            surfaceView.releaseResource();
            displayLocalVideo(filePath);
        } else if (!isDisplaySameVideo((String) surfaceView.getTag(), docId)) {
            surfaceView.setTag(docId);
            if (FileUtil.isPicLocalPathEffective(filePath)) {
                displayLocalVideo(filePath);
            } else if (isNeedAutoDownload(mVideoMessage.getMessage().getDownloadState())) {
                download();
            } else {
                displayFail();
            }
        } else {
            // Same docId as before: the surface is only resumed if it is not playing, and any
            // error from the player is logged while the row is left as it is.
            try {
                if (!surfaceView.isPlaying()) {
                    surfaceView.start();
                }
            } catch (Exception e) {
                LogTools.getInstance().e(TAG, "判断视频是否正在播放时出错  " + e.getMessage());
            }
        }
    }

    /**
     * Failure state: hides the play button and the surface, and turns the prompt into a retry
     * button that calls download.
     */
    private void displayFail() {
        if (playButton != null) {
            playButton.setVisibility(View.GONE);
        }
        surfaceView.setVisibility(View.GONE);
        promptImageView.setVisibility(View.VISIBLE);
        promptImageView.setBackgroundResource(R.drawable.mcloud_im_image_view_load_fail);
        promptImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
    }

    /**
     * A new manager is made for each call. Progress and results come back through this holder's
     * DownloadStateListener methods while the holder still shows the downloaded docId.
     */
    private void download() {
        final String downloadDocId = mVideoMessage.getDocId();
        EDMFileDownloadManager manager = new EDMFileDownloadManager();
        manager.download(getDownloadParams(), new DownloadStateListener() {
            @Override
            public void onPreDownload() {
                if (TextUtils.equals(downloadDocId, docId)) {
                    FileVideoMessageViewHolder.this.onPreDownload();
                }
            }

            @Override
            public void onDownloadFailed() {
                if (TextUtils.equals(downloadDocId, docId)) {
                    FileVideoMessageViewHolder.this.onDownloadFailed();
                }
            }

            @Override
            public void onDownloadSuccess(String filePath) {
                if (TextUtils.equals(downloadDocId, docId)) {
                    FileVideoMessageViewHolder.this.onDownloadSuccess(filePath);
                }
            }
        });
    }

    /**
     * Shows the file as a still thumbnail under the play button while the surface view stays
     * hidden.
     */
    protected void displayLocalVideo(String filePath) {
        surfaceView.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        promptImageView.setVisibility(View.VISIBLE);

        // Drops the previous image first so a reused row does not show the old thumbnail while the
        // new one loads.
        promptImageView.setImageResource(0);

        ImageLoadUtils.displayLocalImage(filePath, promptImageView);

    }

    protected Integer getUploadProgress() {

        return null;
    }

    /**
     * True only when the tag is non-empty and equals the new docId ignoring case, e.g. tag "AB12"
     * with docId "ab12"; a null or empty tag always gives false.
     */
    private boolean isDisplaySameVideo(String imageTag, String newDocId) {
        if (!TextUtils.isEmpty(imageTag)) {
            if (imageTag.equalsIgnoreCase(newDocId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPreDownload() {
        // Shows the loading image and removes the click listener so taps during a download do not
        // start another one.
        promptImageView.setVisibility(View.VISIBLE);
        promptImageView.setBackgroundResource(R.drawable.mcloud_im_image_view_loading);
        promptImageView.setOnClickListener(null);
    }

    @Override
    public void onDownloadFailed() {
        // Writes status code 1 on failure; onDownloadSuccess writes 2.
        updateMessageDownloadStatus(1);
        displayFail();
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        updateMessageDownloadStatus(2);
        // Shows the path reported by the download manager, which may differ from getFilePath's
        // fallback path.
        displayLocalVideo(filePath);

    }

    /**
     * Builds the request for EDMFileDownloadManager.download: the target directory, the EDM token
     * URL for the current login type, and the document's version and id. The whole map is written
     * to the debug log.
     */
    private Map<String, String> getDownloadParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("filePath", Utils.getFileVideoDir());
        params.put("tokenUrl", Constants.getEDMTokenUrl(mContext, UrlUtils.isUniportal()));
        params.put("docVersion", mVideoMessage.getDocVersion());
        params.put("docId", mVideoMessage.getDocId());
        LogTools.getInstance().d(TAG, "params: " + params.toString());
        return params;

    }


}
