/*
 * Feeds a GridView of local images and videos for a picker, with an optional leading camera cell
 * and a checkbox on each thumbnail. setData loads the items and a flag. When the flag is false,
 * position 0 is the camera cell and every item sits one position later; getCount, getItemViewType,
 * getItem and getView all apply this same shift. The selection list is kept here: setSelectedPic
 * replaces it, and checkbox taps change it and report each change to the Callback. A column width
 * is derived once from the screen width and exposed through getGridColumnWidth.
 */
package com.huawei.hae.mcloud.im.sdk.ui.image.selector.adapter;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.huawei.multi.image.selector.Callback;
import com.huawei.multi.image.selector.R;
import com.huawei.multi.image.selector.bean.AbstractModel;
import com.huawei.multi.image.selector.bean.VideoModel;
import com.huawei.multi.image.selector.utils.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_NORMAL = 1;

    private Context mContext;
    private boolean isShowVideo;
    /**
     * Screen width divided by the column count, fixed at construction.
     */
    int mGridColumnWidth;
    /**
     * Adapter-owned list of displayed items; setData refills it, and getDisplayData returns this
     * list itself rather than a copy.
     */
    private List<AbstractModel> mImageModels = new ArrayList<>();

    /**
     * Currently chosen models, matched with contains and remove, so matching relies on
     * AbstractModel equality; its size is compared against maxCount.
     */
    private List<AbstractModel> mSelectedImagePaths = new ArrayList<>();

    private LayoutInflater mInflater;
    private Callback mCallback;
    private int maxCount;

    private DisplayImageOptions options = ImageOptionsUtil.getDisplayImageOptions();
    private ImageSize imageSize;

    /**
     * columns must not be zero, or the division throws ArithmeticException. Example: a 1080 px wide
     * screen with 3 columns gives 360 px cells.
     */
    public ImageGridAdapter(Context context, int columns, Callback cb, int maxCount) {
        this.mCallback = cb;
        this.mContext = context;
        this.maxCount = maxCount;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int widthPixels;
        // Display.getSize needs API level 13, so older devices fall back to the deprecated
        // getWidth.
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            widthPixels = size.x;
        } else {
            widthPixels = wm.getDefaultDisplay().getWidth();
        }
        mGridColumnWidth = widthPixels / columns;
        imageSize = new ImageSize(mGridColumnWidth, mGridColumnWidth);
    }

    /**
     * Returns the flag from setData; true means there is no camera cell.
     */
    public boolean getIsShowVideo() {
        return isShowVideo;
    }

    public int getGridColumnWidth() {
        return mGridColumnWidth;
    }

    /**
     * The flag decides whether a camera cell leads the grid (false) or not (true). Null or empty
     * input leaves an empty grid; otherwise the elements are copied into the adapter's own list,
     * so later edits to the caller's list do not show up.
     */
    public void setData(boolean isShowCamera, List<AbstractModel> imageModels) {
        this.isShowVideo = isShowCamera;
        if (imageModels == null || imageModels.isEmpty()) {
            mImageModels.clear();
        } else {
            mImageModels.clear();
            mImageModels.addAll(imageModels);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole selection; null or empty input clears it.
     */
    public void setSelectedPic(List<AbstractModel> selectedPaths) {
        mSelectedImagePaths.clear();
        if (selectedPaths != null && !selectedPaths.isEmpty()) {
            mSelectedImagePaths.addAll(selectedPaths);
        }
        // 需要重新绘制，已达到点击过后令按钮直接生效
        notifyDataSetChanged();
    }

    public List<AbstractModel> getDisplayData() {
        return mImageModels;
    }


    @Override
    public int getViewTypeCount() {
        // Two types, camera and normal, so recycled views passed to getView never cross between
        // the two layouts.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Must stay in step with the same test in getView and getCount.
        if (!isShowVideo && position == 0) {
            return TYPE_CAMERA;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getCount() {
        // One extra slot for the camera cell. Example: 10 items with the flag false give 11 cells.
        return isShowVideo ? mImageModels.size() : mImageModels.size() + 1;
    }

    @Override
    public AbstractModel getItem(int i) {
        // Indexes assume the camera cell sits at 0: position 3 maps to item 2, and position 0
        // gives null.
        if (i == 0) {
            return null;
        }
        return mImageModels.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // The camera cell needs no binding, so a recycled view is reused as is.
        if (!isShowVideo && position == 0) {
            view = view == null ? mInflater.inflate(R.layout.list_item_camera, parent, false) : view;
        } else {
            if (view == null) {
                view = mInflater.inflate(com.huawei.hae.mcloud.bundle.im.ui.R.layout.list_item_image, parent, false);
            }
            // Reuses the holder stored as the view's tag, or builds one on first use.
            ViewHolder holder = getViewHolder(view);
            final AbstractModel model;
            // Without a camera cell, position + 1 is passed so getItem's minus one lands on the
            // same index: position 2 reads item 2. With the camera cell, position 2 reads item 1.
            if (isShowVideo){
                model = getItem(position + 1);
            }
            else{
                model = getItem(position);
            }
            if(model instanceof VideoModel){
                holder.play.setVisibility(View.VISIBLE);
            }else{
                holder.play.setVisibility(View.GONE);
            }
            // A missing file shows the error drawable instead of starting a load.
            File imageFile = new File(model.getPath());
            if(imageFile.exists()){
                displayImage(holder, model.getPath());
            }else{ //文件找不到了展示默认图片
                holder.image.setImageResource(R.drawable.default_error);
            }
            final View finalView = view;
            // Relays a tap on the thumbnail as an item click on the GridView, so its
            // OnItemClickListener gets the same position and id; parent must be a GridView or the
            // cast fails.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GridView) parent).performItemClick(finalView, position,getItemId(position));
                }
            });
            // Both branches set the checkbox and the mask, since a recycled view may still carry
            // another item's state.
            if(mSelectedImagePaths.contains(model)){
                holder.indicator.setChecked(true);
                holder.mask.setVisibility(View.VISIBLE);
            }
            else{
                holder.indicator.setChecked(false);
                holder.mask.setVisibility(View.GONE);
            }
            final AbstractModel clickedModel = model;
            // Runs on each checkbox tap after the CheckBox has already toggled itself, so every
            // branch sets its checked state explicitly.
            holder.indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //勾选
                    if(mSelectedImagePaths.contains(clickedModel)){
                        // An already chosen item is unselected first, even when the selection is
                        // at maxCount.
                        holder.indicator.setChecked(false);
                        mSelectedImagePaths.remove(clickedModel);
                        mCallback.onImageUnselected(clickedModel);
                        holder.mask.setVisibility(View.GONE);
                    }else if (mSelectedImagePaths.size() >= maxCount) {
                        holder.indicator.setChecked(false);
                        Toast.makeText(mContext, com.huawei.hae.mcloud.bundle.im.ui.R.string.im_msg_amount_limit, Toast.LENGTH_SHORT).show();
                    }else if(clickedModel.getSize() > 5*1024*1024){
                        holder.indicator.setChecked(false);
                        Toast.makeText(mContext, mContext.getResources().getString(com.huawei.hae.mcloud.bundle.im.ui.R.string.im_max_video_size), Toast.LENGTH_SHORT).show();
                    }else {
                        // The list is updated before the callback fires, so the callback sees the
                        // new selection.
                        mSelectedImagePaths.add(clickedModel);
                        holder.indicator.setChecked(true);
                        holder.mask.setVisibility(View.VISIBLE);
                        mCallback.onImageSelected(clickedModel);
                    }
                }
            });
        }
        return view;
    }

    private void displayImage(final ViewHolder holder, String path) {

        String url = "file://" + path;
        Glide.with(mContext)
                .load(url)
                .asBitmap()
                .placeholder(com.huawei.hae.mcloud.bundle.im.ui.R.drawable.default_error_photo)
                .into(holder.image);
    }

    /**
     * Caches the cell's child views; the constructor stores the holder as the view's tag, which
     * getViewHolder reads back.
     */
    private class ViewHolder {
        private View mask;//图片覆盖层图片
        private ImageView image;//图片
        private ImageView play;//播放键
        private CheckBox indicator;//选择框

        ViewHolder(View view) {

            mask = view.findViewById(R.id.mask);
            image = (ImageView) view.findViewById(R.id.image);
            play = (ImageView) view.findViewById(R.id.btn_play);
            indicator = (CheckBox) view.findViewById(R.id.checkmark);

            view.setTag(this);
        }
    }

    private ViewHolder getViewHolder(View view) {
        Object tag = view.getTag();
        ViewHolder holder;
        if (tag instanceof ViewHolder) {
            holder = (ViewHolder) tag;
        } else {
            holder = new ViewHolder(view);
        }
        return holder;
    }
}
