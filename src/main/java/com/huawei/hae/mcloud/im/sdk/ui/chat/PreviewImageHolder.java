package com.huawei.hae.mcloud.im.sdk.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;
import com.huawei.hae.mcloud.im.api.entity.AppEnvironment;
import com.huawei.hae.mcloud.im.api.message.entity.ImageMessage;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder.BaseMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.DownloadStateListener;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.EDMFileDownloadManager;
import com.huawei.hae.mcloud.im.sdk.ui.widget.SmoothImageView;
import com.huawei.multi.image.selector.utils.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * @desc 图片展示操作视图相关封装
 */
public class PreviewImageHolder implements DownloadStateListener {

    public SmoothImageView smoothImageView;

    public ProgressBar progressBar;

    public String docId;

    /**
     * Target size handed to ImageLoader for every image this holder shows.
     */
    private ImageSize imageSize;

    private DisplayImageOptions options = ImageOptionsUtil.getDisplayImageOptions();

    public ImageMessage mImageMessage;

    public PreviewImageHolder(SmoothImageView smoothImageView, ProgressBar progressBar) {
        this.smoothImageView = smoothImageView;
        this.progressBar = progressBar;
        imageSize = new ImageSize(480, 480);
    }

    /**
     * 展示图片，本地没有时按需下载
     * @param imageMessage
     */
    public void displayImage(ImageMessage imageMessage){
    	 // Kept so download() can later read the doc version and doc id.
    	 this.mImageMessage = imageMessage;
         String picLocalPath = imageMessage.getLocalFilePath();
         if(TextUtils.isEmpty(picLocalPath)){
             LoginAuth loginAuth = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth();
             AppEnvironment appEnvironment = MCloudIMApplicationHolder.getInstance().getAppEnvironment();
             picLocalPath = FileUtil.getPicDir(appEnvironment, loginAuth) +imageMessage.getDocName();
         }

         docId = imageMessage.getDocId();
         // Without a doc id, the image is shown from the resolved path with no tag check and no
         // download attempt.
         if (TextUtils.isEmpty(docId)) {
             displayLocalPic(picLocalPath);
             return;
         }

         String imageViewTag = (String) smoothImageView.getTag();
         // Example: tag "ABC" and docId "abc" compare equal ignoring case, so nothing is reloaded.
         // A view whose tag is still null always goes through.
         if (!isDisplaySame(imageViewTag, docId)) {
             smoothImageView.setTag(docId);

              // An existing usable local file is preferred over downloading.
              if (FileUtil.isPicLocalPathEffective(picLocalPath)) {
            	  displayLocalPic(picLocalPath);
             } else if(BaseMessageViewHolder.isNeedAutoDownload(imageMessage.getMessage().getDownloadState())){
                 download();
             }else{
                 //显示下载失败图片...
                 displayFail();
             }
         }
    }

    /**
     * 显示加载失败图片
     */
    private void displayFail(){
    	// Set as the background, so the image bitmap itself is left as it was.
    	smoothImageView.setBackgroundResource(R.drawable.mcloud_im_image_view_load_fail);
    }


    /**
     * 展示本地图片
     *
     */
    protected void displayLocalPic(String path) {
            displayPic(path);
    }

    /**
     * 展示图片
     *@param path
     */
    private void displayPic(final String path) {

    	Object imageViewTag = smoothImageView.getTag();
        // Clears the old bitmap when the view has no tag, or when there is no doc id and the tag
        // differs from this path. A doc-id image whose tag was just set keeps its old bitmap until
        // the loader replaces it.
        if(imageViewTag == null || (TextUtils.isEmpty(docId) && !path.equals(imageViewTag)) ){
        	smoothImageView.setImageBitmap(null);
        }

        ImageViewAware imageViewAware = new ImageViewAware(smoothImageView);
        ImageLoader.getInstance().displayImage("file://" + path, imageViewAware, options, imageSize, null, null);

    }

    /**
     * 两个docid展示是否一致
     *
     * @param tag
     * @param targetDocId
     * @return boolean
     */
    private static boolean isDisplaySame(final String tag, final String targetDocId) {
        // A null or empty target id always gives false, so the caller treats the image as
        // different.
        return !TextUtils.isEmpty(targetDocId) && targetDocId.equalsIgnoreCase(tag);
    }


    @Override
    public void onPreDownload() {
    	// The loading drawable stays as the background until success or failure replaces it.
    	smoothImageView.setBackgroundResource(R.drawable.mcloud_im_image_view_loading);

    }

    @Override
    public void onDownloadFailed() {

        progressBar.setVisibility(View.GONE);
        displayFail();

    }

    @Override
    public void onDownloadSuccess(String filePath) {
        progressBar.setVisibility(View.GONE);
        Context context = MCloudIMApplicationHolder.getInstance().getApplicationContext();
        // Replaces the loading drawable with the dark background before the downloaded file is
        // shown.
        smoothImageView.setBackgroundColor(context.getResources().getColor(R.color.mcloud_im_88_black));
        displayLocalPic(filePath);
    }

    /**
     * 开始下载
     */
    private void download() {
        progressBar.setVisibility(View.VISIBLE);
        // A new manager is created for each download, and this holder receives its callbacks.
        EDMFileDownloadManager edmFileDownloadManager = new EDMFileDownloadManager();
        Context context = MCloudIMApplicationHolder.getInstance().getApplicationContext();
        edmFileDownloadManager.download(EDMFileDownloadManager.getDownloadImageParams(context, mImageMessage.getDocVersion(), mImageMessage.getDocId()), this);

    }

}
