/*
 * Backs a GridView of image and video thumbnails, with a checkbox on each cell for selection. In
 * photo mode (isShowVideo false), position 0 is an extra camera cell and every model index is
 * shifted by one; in video mode the grid holds only models. setData replaces the shown list and
 * setSelectedPic replaces the selected list, and getView draws both. Checkbox taps update the
 * selected list and report to the Callback, image taps go to the grid's item-click handling, and
 * play taps open VideoPlayerActivity.
 */
package com.huawei.multi.image.selector.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.multi.image.selector.Callback;
import com.huawei.multi.image.selector.R;
import com.huawei.multi.image.selector.VideoPlayerActivity;
import com.huawei.multi.image.selector.bean.AbstractModel;
import com.huawei.multi.image.selector.bean.VideoModel;
import com.huawei.multi.image.selector.utils.ImageOptionsUtil;
import com.huawei.multi.image.selector.utils.ImageSelectConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表Adapter
 * @hide
 */
public class ImageGridAdapter extends BaseAdapter {
    /**相机*/
    private static final int TYPE_CAMERA = 0;
    /**显示图片*/
    private static final int TYPE_NORMAL = 1;
    /**
     * Receives onImageSelected and onImageUnselected as the user toggles checkboxes.
     */
    private Callback mCallback;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Chooses between photo mode, with a leading camera cell, and video mode, without one; only
     * setData sets it.
     */
    private boolean isShowVideo;
    private List<AbstractModel> mImageModels = new ArrayList<AbstractModel>();
    /**
     * Models currently checked; they are matched with contains, so equality follows
     * AbstractModel's equals.
     */
    private List<AbstractModel> mSelectedImagePaths = new ArrayList<AbstractModel>();
    private DisplayImageOptions options;
    /**
     * Upper bound on selected entries, checked before each new selection.
     */
    private int maxCount;
    /**
     * Square decode target for thumbnails, one column width on each side.
     */
    private ImageSize imageSize;
    /**
     * Derived once from the screen width at construction.
     */
    int mGridColumnWidth;

    public ImageGridAdapter(Context context, int column, Callback callback, int maxCount) {
        options = ImageOptionsUtil.getDisplayImageOptions();
        mCallback = callback;
        mContext = context;
        this.maxCount = maxCount;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        // getSize(Point) exists from API 13; older devices fall back to the deprecated getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();
        }
        // Integer division of the full screen width, with no allowance for grid spacing: a
        // 1080-pixel screen with 4 columns gives 270, so thumbnails decode at 270x270; a column of
        // 0 throws ArithmeticException.
        mGridColumnWidth = width / column;
        imageSize = new ImageSize(mGridColumnWidth,mGridColumnWidth);
    }

    public boolean getIsShowVideo() {
        return this.isShowVideo;
    }

    public int getGridColumnWidth() {
    	return mGridColumnWidth;
    }
    /**
     * 设置数据
     * @param imageList 数据列表
     */
    public void setData(boolean isShowVideo,List<AbstractModel> imageList) {
        this.isShowVideo = isShowVideo;
        // Null or empty input just empties the grid; otherwise the items are copied into the
        // adapter's own list, so later changes to imageList do not reach the grid.
        if (imageList != null && !imageList.isEmpty()) {
            mImageModels.clear();
            mImageModels.addAll(imageList);
        } else {
            mImageModels.clear();
        }
        notifyDataSetChanged();
    }
    /**
     * 通过ImageModel来控制checkbox的状态
     * @param resultList 选中的图片集合
     */
    public void setSelectedPic(List<AbstractModel> resultList){
        // Replaces the selection rather than merging into it; null clears it.
        mSelectedImagePaths.clear();
        if (resultList != null && !resultList.isEmpty()) {
            mSelectedImagePaths.addAll(resultList);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取当前数据
     */
    public List<AbstractModel> getDisplayData(){
        // Returns the live internal list, not a copy, so callers that edit it must call
        // notifyDataSetChanged.
        return mImageModels;
    }

    /*
     * （非 Javadoc）
     * @see android.widget.Adapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        // Two types keep the camera cell and image cells in separate recycle pools, so getView
        // always gets back a view of the layout it expects.
        return 2;
    }

    /*
     * （非 Javadoc）
     * @see android.widget.Adapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(int position) {
        return !isShowVideo && position == 0 ? TYPE_CAMERA : TYPE_NORMAL;
    }

    @Override
    public int getCount() {
        // Photo mode adds the camera cell, so 10 models give 11 positions.
        return isShowVideo ? mImageModels.size() : mImageModels.size() + 1;
    }

    @Override
    public AbstractModel getItem(int i) {
        // In photo mode position 0 is the camera cell and maps to null, position i to model i-1;
        // video mode has no camera cell.
        if (isShowVideo) {
            return mImageModels.get(i);
        }
        return i == 0 ? null : mImageModels.get(i-1);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, and performItemClick passes it on to the grid listener.
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        if (!isShowVideo && i == 0){
            // The camera cell has no per-item data to bind, so a recycled view is returned as it
            // is.
            view = view == null ? mInflater.inflate(R.layout.list_item_camera, viewGroup, false) : view;
        } else {
            if (view == null) {
                view = mInflater.inflate(R.layout.list_item_image, viewGroup, false);
            }
            final ViewHolder holder = getViewHolder(view);

            // Not null here, because position 0 in photo mode was handled above.
            final AbstractModel model = getItem(i);

            if(model instanceof VideoModel){
                holder.play.setVisibility(View.VISIBLE);
            } else {
                holder.play.setVisibility(View.GONE);
            }

            // If the file no longer exists, the cell shows the error drawable instead of loading.
            File imageFile = new File(model.getPath());
            if (imageFile.exists()) {
                displayImage(holder,model.getPath());
            } else {
                holder.image.setImageResource(R.drawable.default_error);
            }
            // Captured so the click reports the whole cell, not the inner ImageView, to the grid;
            // the cast below requires viewGroup to be a GridView.
            final View clickView = view;
            // Listeners are set again on every bind, because recycled views would otherwise keep
            // closures over an older position and model.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 这里没有直接调用onItemClick，而是让GridView调用performItemClick
                    ((GridView) viewGroup).performItemClick(clickView, i, getItemId(i));
                }
            });

            // Checked state and mask are reset both ways on every bind, so a recycled cell does
            // not keep another item's selection.
            if(mSelectedImagePaths.contains(model)){
                holder.indicator.setChecked(true);
                holder.mask.setVisibility(View.VISIBLE);
            }else{
                holder.indicator.setChecked(false);
                holder.mask.setVisibility(View.GONE);
            }
            
            // Set on every cell, although the button is visible only for VideoModel items.
            holder.play.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                	if(!TextUtils.isEmpty(model.getPath())) {
                        Intent intent = new Intent(mContext,VideoPlayerActivity.class);
                        // The key must match the one VideoPlayerActivity reads, and mContext must
                        // be an Activity for the cast below.
                        intent.putExtra("new_video_extras", model.getPath());
                        mContext.startActivity(intent);
                        ((Activity)mContext).overridePendingTransition(R.anim.mcloud_im_activity_fade_in,
                                R.anim.mcloud_im_activity_fade_out);
                    }
                }
            });

            holder.indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting removes the model and notifies the callback; it is never
                    // refused.
                    if (mSelectedImagePaths.contains(model)) {
                        holder.indicator.setChecked(false);
                        mSelectedImagePaths.remove(model);
                        mCallback.onImageUnselected(model);
                        holder.mask.setVisibility(View.GONE);
                    } else {
                        // Selection is capped at maxCount entries. The CheckBox has already toggled
                        // itself by the time this runs, so rejected taps set it back to unchecked.
                        if (mSelectedImagePaths.size() >= maxCount) {
                            holder.indicator.setChecked(false);
                            Toast.makeText(mContext, R.string.msg_amount_limit, Toast.LENGTH_SHORT).show();
                        } 
                        else if (model instanceof VideoModel && model.getSize() > ImageSelectConstants.MAX_VIDEO_SIZE)
                        {
                            // Reached when a video model is larger than 1024*1024*5 = 5,242,880 bytes.
                            holder.indicator.setChecked(false);
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.mcloud_im_max_video_size), Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // The model is added and the callback told only after both the count
                            // check and the video size check pass.
                            mSelectedImagePaths.add(model);
                            holder.indicator.setChecked(true);
                            holder.mask.setVisibility(View.VISIBLE);
                            mCallback.onImageSelected(model);
                        }
                    }
                }
            });
        }
        return view;
    }

    private void displayImage(ViewHolder holder,String pathStr){
        // The image view's tag holds the last file URI it was asked to show, so a rebind with the
        // same path skips the reload and the flicker.
        String uriPath = (String)(holder.image.getTag());
        pathStr = "file://" + pathStr;
        if(TextUtils.isEmpty(uriPath) || !pathStr.equals(uriPath)){
            holder.image.setTag(pathStr);
            // The placeholder shows while the load runs, so a recycled cell never shows the
            // previous picture.
            holder.image.setImageResource(R.drawable.default_error);
            ImageViewAware imageViewAware = new ImageViewAware(holder.image);
            // imageSize bounds decoding to one column width square; the two null arguments leave
            // out listeners.
            ImageLoader.getInstance().displayImage(pathStr,imageViewAware,options,imageSize,null,null);
        }
    }

    private ViewHolder getViewHolder(View view) {
        Object tag =view.getTag();
        // Reuses the holder stored on the view; a fresh view gets a new one, which tags itself.
        if (tag instanceof ViewHolder) {
            return (ViewHolder) tag;
        }
        return new ViewHolder(view);
    }

    static class ViewHolder {
        ImageView image;
        ImageView play;
        CheckBox indicator;
        View mask;

        ViewHolder(View view) {
            mask = view.findViewById(R.id.mask);
            image = (ImageView) view.findViewById(R.id.image);
            play = (ImageView) view.findViewById(R.id.btn_play);
            indicator = (CheckBox) view.findViewById(R.id.checkmark);
            // Stored on the root view, while displayImage uses the ImageView's own tag for the
            // URI.
            view.setTag(this);
        }
    }
}
