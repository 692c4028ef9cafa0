/*
 * Pages through a list of image messages in a ViewPager. Each page is inflated here and its image
 * loading is handed to a PreviewImageHolder. Only the page at the tapped position, and only the
 * first time it is built, gets the thumbnail's size and position so SmoothImageView can animate
 * from it; every other page gets a dark background instead. setViewCoordinateParameter and
 * setTransformStatusListener must be called before the pager builds pages, because instantiateItem
 * reads those fields. A long press opens a dialog with forward and save items, and adds a QR-code
 * item when the scan callback reports success.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.entity.AppEnvironment;
import com.huawei.hae.mcloud.im.api.message.entity.ImageMessage;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.commons.qrcode.QRCodeOperateManager;
import com.huawei.hae.mcloud.im.sdk.commons.qrcode.QRCodeScanListener;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.MessageTransmitActivity;
import com.huawei.hae.mcloud.im.sdk.ui.widget.ListDialog;
import com.huawei.hae.mcloud.im.sdk.ui.widget.MenuItem;
import com.huawei.hae.mcloud.im.sdk.ui.widget.SmoothImageView;
import com.huawei.hwebgappstore.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 预览界面适配器
 */
public class PreviewImageAdapter extends PagerAdapter{
    /**
     * Own list filled by the constructor. Adding to or removing from the caller's list afterwards
     * does not change the page count.
     */
    private List<ImageMessage> displayImages = new ArrayList<ImageMessage>();

    private Context context;

    private LayoutInflater layoutInflater;

    /**
     * 用户点击图片的位置
     */
    private int mPosition;
    private TransformStatusListener mTransformStatusListener;
    /**
     * Size and screen position of the tapped thumbnail, later passed to setOriginalInfo. All four
     * stay 0 until setViewCoordinateParameter runs.
     */
    private int width;
    private int height;
    private int locationX;
    private int locationY;
    /**
     * Starts at 0 and becomes 1 when the tapped page is first instantiated. If that page is later
     * destroyed and rebuilt, it takes the plain dark-background path and the enter animation is
     * not replayed.
     */
    public int count;//用于判断是否当前页面


    /**
     * position indexes displayUrls. If it matches no page, no page gets the enter animation.
     * displayUrls must not be null because addAll dereferences it.
     */
    public PreviewImageAdapter(Context context, List<ImageMessage> displayUrls,int position) {
        super();
        displayImages.clear();
        displayImages.addAll(displayUrls);
        this.context = context;
        this.mPosition = position;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Takes x, y, width, height, but setOriginalInfo receives them in the order width, height, x,
     * y.
     */
    public void setViewCoordinateParameter(int locationX,int locationY,int width,int height){
        this.width = width;
        this.height = height;
        this.locationX = locationX;
        this.locationY = locationY;
    }


    public void setTransformStatusListener(@NonNull TransformStatusListener transformStatusListener){
        this.mTransformStatusListener = transformStatusListener;
    }

    @Override
    public int getCount() {
        return displayImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the page view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Not attached here because the view is added explicitly at index 0 further down.
        View itemView =  layoutInflater.inflate(R.layout.mcloud_im_preview_image_item, container, false);
    	final SmoothImageView smoothImageView = (SmoothImageView)itemView.findViewById(R.id.smooth_image_view);
        ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        final PreviewImageHolder previewImageHolder = new PreviewImageHolder(smoothImageView, progressBar);
        // Every page shares this one listener, which is null if setTransformStatusListener was
        // never called.
        smoothImageView.setOnTransformStatusListener(mTransformStatusListener);

        // Example: with position 3 tapped, the pager builds pages 2, 3 and 4. Page 3 sees count 0,
        // gets the original info, and sets count to 1. Pages 2 and 4, and any later rebuild of
        // page 3, get the 88-black background.
        if(mPosition == position && count == 0){
            count++;
            smoothImageView.setOriginalInfo(width,height,locationX,locationY);
        }else{
        	itemView.setBackgroundColor(context.getResources().getColor(R.color.mcloud_im_88_black));
        }
        final ImageMessage  imageMessage = displayImages.get(position);
        previewImageHolder.displayImage(imageMessage);

        container.addView(itemView, 0);
        
        smoothImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showDialog(imageMessage);
                return true;
            }
        });
        return itemView;
    }

    /**
     * 显示长按弹框
     * @param imageMessage
     */
    private void showDialog(final ImageMessage imageMessage) {


        // Resolved once, when the dialog opens, and shared by the forward item, the save item and
        // the QR decode.
        final String localFilePath = getImageLocalPath(imageMessage);

        final ListDialog listDialog = new ListDialog(context);
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        menuItems.add(new MenuItem(R.string.mcloud_im_menu_forwark, new MenuItem.onMenuItemClickListener() {
            @Override
            public void onMenuItemClick() {
                Intent intent = new Intent(context, MessageTransmitActivity.class);
                String rawBody = imageMessage.getMessage().getRawBody();
                // An empty raw body sends the file path as "pic_path"; otherwise the whole message
                // is passed as "image_message".
                if (TextUtils.isEmpty(rawBody)) {
                    /**
                     * 发送本地图片
                     */
                    intent.putExtra("pic_path",localFilePath);
                } else {
                    /**
                     * 发送网络图片会用bodyrow转发
                     */
                    intent.putExtra("image_message", imageMessage);

                }
                context.startActivity(intent);
            }
        }));

        menuItems.add(new MenuItem(R.string.save_pic, new MenuItem.onMenuItemClickListener() {
            @Override
            public void onMenuItemClick() {
                savePic(localFilePath);


            }


        }));
        // Only forward and save are set here; the QR item is appended from the scan callback.
        listDialog.setMenuItems(menuItems);

        // The full image file is decoded on the thread that handled the long press. decodeFile
        // returns null when the file is missing or cannot be decoded.
        QRCodeOperateManager.getInstance().distinguishQRCodeFromPic(BitmapFactory.decodeFile(localFilePath), new QRCodeScanListener() {

            @Override
            public void onScanSuccess(final String result) {
                LogTools.getInstance().d("QRCodeManager", "图片中的二维码   " + result);
                MenuItem menuItem = new MenuItem(R.string.recognit_pic_qrcode, new MenuItem.onMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick() {
                        Utils.handleScanResult(result, context);
                    }
                });
                // Whether this item is added before or after show() at the end of the method
                // depends on when the scan callback runs.
                listDialog.addMenuItem(menuItem);
            }

            @Override
            public void onScanFail() {
                LogTools.getInstance().d("QRCodeManager", "图片中没有 二维码   " );

            }
        });

        listDialog.show();
    }

    /**
     * 获取图片本地路径，未记录时按文档名拼出图片目录下的路径
     *
     * @param imageMessage
     * @return
     */
    private String getImageLocalPath(ImageMessage imageMessage) {
        // Uses the same fallback as PreviewImageHolder.displayImage: an empty stored path becomes
        // the picture directory for the current login and environment plus the message's doc name.
        String picLocalPath = imageMessage.getLocalFilePath();
        if (TextUtils.isEmpty(picLocalPath)) {
            LoginAuth loginAuth = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth();
            AppEnvironment appEnvironment = MCloudIMApplicationHolder.getInstance().getAppEnvironment();
            picLocalPath = FileUtil.getPicDir(appEnvironment, loginAuth) + imageMessage.getDocName();
        }
        return picLocalPath;
    }

    private void savePic(final String localPath) {

    	// The copy runs on a pool thread so file IO stays off the UI thread. An IOException is
    	// only logged.
    	ThreadPoolManager.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				File file = new File(localPath);
				// The gallery copy keeps the source file's name.
				final String saveGalleyPath = FileUtil.getSaveGalleyPath(file.getName());
				try {
					FileUtil.copyFileToPath(file, saveGalleyPath);
					// Runs only after the copy returns without an exception.
					FileUtil.notificationGalleryUpdate(new File(saveGalleyPath),context);
				} catch (IOException e) {
                    Log.d(e.getMessage());
				}
			}
		});
    }
}
