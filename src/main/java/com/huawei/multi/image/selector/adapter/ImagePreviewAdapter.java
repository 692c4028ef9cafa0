package com.huawei.multi.image.selector.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.multi.image.selector.R;
import com.huawei.multi.image.selector.bean.AbstractModel;
import com.huawei.multi.image.selector.utils.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看大图Adapter
 * @hide
 */
public class ImagePreviewAdapter extends PagerAdapter{
    /**
     * Kept by reference, not copied, so getCount follows changes to the caller's list; the pager
     * still needs notifyDataSetChanged after them.
     */
    private List<AbstractModel> displayUrls;
    private LayoutInflater layoutInflater;
    private DisplayImageOptions options;
    /**
     * Square decode bound of displayWidth on each side, shared by every page.
     */
    private final ImageSize imageSize;

    public ImagePreviewAdapter(Context context, List<AbstractModel> displayUrls,int displayWidth) {
        options = ImageOptionsUtil.getDisplayImageOptions();
        this.displayUrls = displayUrls;
        imageSize = new ImageSize(displayWidth,displayWidth);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return displayUrls.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = layoutInflater.inflate(R.layout.preview_vp_item, container, false);
        PhotoView gestureImageView = (PhotoView) itemView.findViewById(R.id.giv);
        // The path is read at page creation, so the list must already hold this position.
        String uriPath = displayUrls.get(position).getPath();
        ImageViewAware imageViewAware = new ImageViewAware(gestureImageView);
        ImageLoader.getInstance().displayImage("file://"+uriPath,imageViewAware,options,imageSize,null,null);
        // The returned view is the page key the pager hands back to isViewFromObject and
        // destroyItem.
        container.addView(itemView,0);
        return itemView;
    }
}
