/*
 * Binds an image chat message into a recycled list row. The sender photo, name, status and time
 * come from the base provider. The picture is then shown from a local path, or fetched through
 * ImageMessageDownloadPresenter. The image view's tag holds the docId, or with no docId the file
 * path, of what it last showed, so a rebind of the same row can skip reloading. displayImage must
 * run before displayPic, because it fills the docId field that displayPic reads. A tap on the
 * image is forwarded to the ListView as an item click.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;
import com.huawei.hae.mcloud.im.api.message.entity.ImageMessage;
import com.huawei.hae.mcloud.im.sdk.commons.filetransfer.EdmFileTransfer;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.message.IMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.presenter.ImageMessageDownloadPresenter;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder.ImageMessageViewHolder;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片类型的消息显示ViewProvider
 */
public class ImageMessageViewProvider extends AbstractMessageViewProvider<ImageMessageViewHolder> {

	private ImageMessage mImageMessage;

	/**
	 * Set by displayImage on each bind and read by displayPic; empty or null means the picture is
	 * shown only from its local path.
	 */
	private String docId;

	public ImageMessageViewProvider(ImageMessage imageMessage) {
		super(imageMessage);
		this.mImageMessage = imageMessage;
	}

	@Override
	public View getChatWindowView(final Context context, View convertView, final ViewGroup parent, final IMessageViewProvider.MessageViewProviderParam param) {
		convertView = getConvertView(context, convertView);
		final ImageMessageViewHolder viewHolder = getViewHolder(convertView);
		final View itemView = convertView;

		setMessageSenderPhoto(viewHolder);
		setMessageSenderName(viewHolder);
		setMessageStatue(viewHolder);
		setMessageSenderTime(context, param.isShowTime(), viewHolder);
		displayImage(viewHolder);
		viewHolder.msgImageView.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(message));
		viewHolder.msgImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the parent under this key so the list's item click handler can tell the
				// click came from the image; the row is passed with id 0.
				parent.setTag(R.id.mcloud_im_fl_image_message, "image");
				((ListView)parent).performItemClick(itemView, param.getPosition(), 0);
			}
		});
		return convertView;
	}

	/**
	 * 显示图片：本地文件有效时直接显示，否则按docId下载
	 * @param viewHolder
	 */
	private void displayImage(final ImageMessageViewHolder viewHolder) {
		String picLocalPath = mImageMessage.getLocalFilePath();
		if(TextUtils.isEmpty(picLocalPath)){
			picLocalPath = mImageMessage.getMessage().getBody();
		}

		docId = mImageMessage.getDocId();
		if (TextUtils.isEmpty(docId)) {
			displayLocalPic(viewHolder, picLocalPath);
		} else {
			// A row already tagged with this docId (compared ignoring case) is already showing it,
			// so the whole load is skipped.
			if (isDisplaySamePic((String) viewHolder.msgImageView.getTag(), docId)) {
				return;
			}
			viewHolder.msgImageView.setTag(docId);
			if (FileUtil.isPicLocalPathEffective(picLocalPath)) {
				displayLocalPic(viewHolder, picLocalPath);
			} else if (isNeedAutoDownload(message.getMessage().getDownloadState())) {
				download(viewHolder);
			} else {
				viewHolder.msgImageView.setVisibility(View.GONE);
				viewHolder.promptImageView.setVisibility(View.VISIBLE);
				viewHolder.promptImageView.setBackgroundResource(R.drawable.mcloud_im_image_view_load_fail);
				viewHolder.promptImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Setting 0 also lets later binds of this message download automatically,
						// since isNeedAutoDownload accepts 0.
						message.getMessage().setDownloadState(0);
						download(viewHolder);
					}
				});
			}
		}
	}

	private void download(ImageMessageViewHolder viewHolder) {
		new ImageMessageDownloadPresenter().downloadImageFromEDM(mImageMessage, viewHolder);
	}

	public static boolean isNeedAutoDownload(int downloadState) {
		switch (downloadState) {
			case 0:
			case 2:
				return true;
			default:
				return false;
		}
	}

	public static boolean isDisplaySamePic(String tag, String docid) {
		// A null tag or a different id gives false; tag "AB12" with docid "ab12" gives true, and
		// an empty docid always gives false.
		return !TextUtils.isEmpty(docid) && docid.equalsIgnoreCase(tag);
	}

	private void displayLocalPic(ImageMessageViewHolder viewHolder, String picLocalPath) {
		viewHolder.msgImageView.setVisibility(View.VISIBLE);
		viewHolder.promptImageView.setVisibility(View.GONE);
		setLocalMessageUploadStatus(viewHolder);
		displayPic(viewHolder, picLocalPath);
	}

	private void setLocalMessageUploadStatus(ImageMessageViewHolder viewHolder) {
		// Applies only when the raw body is empty: the status view shows while no upload progress
		// is known and hides once one exists.
		if (TextUtils.isEmpty(mImageMessage.getMessage().getRawBody())) {
			if (getUploadProgress() == null){
				viewHolder.msgStatus.setVisibility(View.VISIBLE);
			}else{
				viewHolder.msgStatus.setVisibility(View.GONE);
			}
		}
	}
	
	private Integer getUploadProgress(){
		EdmFileTransfer instance = EdmFileTransfer.getInstance();
		return instance.getUploadProgress(mImageMessage.getMessage().getBody());
	}

	private void displayPic(final ImageMessageViewHolder viewHolder,
							final String filePath) {
		Object tag = viewHolder.msgImageView.getTag();
		// Clears the old bitmap when the view has no tag, or has no docId and last showed another
		// path, so a recycled row does not show the earlier picture while loading.
		if(tag == null || (TextUtils.isEmpty(docId) && !filePath.equals(tag))){
			viewHolder.msgImageView.setImageBitmap(null);
		}
		ImageLoadUtils.displayLocalImageWithListener(filePath, viewHolder.msgImageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Object tag = viewHolder.msgImageView.getTag();
				if(tag == null){
					viewHolder.msgImageView.setTag(filePath);
				}
				viewHolder.msgImageView.setImageBitmap(loadedImage);
				Integer uploadProgress = getUploadProgress();
				// With no tracked upload, the progress is drawn as complete, at 100.
				if (uploadProgress == null){
					uploadProgress = 100;
				}
				viewHolder.msgImageView.setProgress(uploadProgress);
			}
		});
	}

	@Override
	protected ImageMessageViewHolder newViewHolderInstance(View convertView) {
		return new ImageMessageViewHolder(convertView);
	}

	@Override
	protected int getLayoutID() {
		return isMessageFrom() ? R.layout.mcloud_im_from_image_item : R.layout.mcloud_im_to_image_item;
	}

	public static void onDestroy() {
		// Both collections are static, so clearing them affects every provider and presenter in
		// the process.
		ImageMessageDownloadPresenter.holderAndDocId.clear();
		ImageMessageDownloadPresenter.downloadingList.clear();
	}

}
