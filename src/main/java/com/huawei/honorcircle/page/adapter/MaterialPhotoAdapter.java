/*
 * Grid adapter for picking local photos and videos, with at most nine selected at once. setData
 * loads an album's models and resets their selection flags, and setSelectedPic rebuilds the flags
 * from a given selection. getView draws each cell with its thumbnail, a video badge, and a check
 * icon and mask for selected items. A tap on the thumbnail opens MaterialBigPictureFragment
 * through MainActivity, and a tap on the check area toggles the selection. Each toggle changes the
 * caller's paths list in place, updates the flag map, and reports paths, the album size and the
 * first selected item's grid index to the listener.
 */
package com.huawei.honorcircle.page.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.fragment.MaterialBigPictureFragment;
import com.huawei.honorcircle.page.model.entity.AbstractModel;
import com.huawei.honorcircle.page.model.entity.ImageModel;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.immc.honor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialPhotoAdapter extends BaseAdapter {
    private List<AbstractModel> photoAlbums = new ArrayList<AbstractModel>(15);
    private HashMap<String, Bitmap> bitmapMap = new HashMap<String, Bitmap>(15);
    private Context context;
    private ViewHolder photoHolder;
    private DisplayImageOptions options;
    private int photoNumber;
    private LruCache<String, Bitmap> mMemoryCache;
    private SetOnPhotoNumberListener setOnPhotoNumberListener;
    private ArrayList<AbstractModel> paths;
    /**
     * One third of the screen width, for example 1080 px gives 360; it is only used to build the
     * square ImageSize handed to the big-picture fragment.
     */
    private int mGridColumnWidth;
    private ImageSize imageSize;
    private boolean isShowVideo;

    /**
     * Holds each model's selection flag; getView unboxes the flag for every visible model, so each
     * model in photoAlbums needs an entry, which setData and setSelectedPic put in.
     */
    private Map<AbstractModel, Boolean> mapSelect = new HashMap<AbstractModel, Boolean>(15);

    public MaterialPhotoAdapter() {

    }

    public MaterialPhotoAdapter(Context ctx, ArrayList<AbstractModel> datas, SetOnPhotoNumberListener setOnPhotoNumberListener) {
        context = ctx;
        options = ((SCTApplication) context.getApplicationContext()).getPhotoOptions();
        this.setOnPhotoNumberListener = setOnPhotoNumberListener;
        this.paths = datas;
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        // Display.getSize exists from API 13; older devices fall back to the deprecated getWidth.
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();
        }
        // Three columns per grid row
        mGridColumnWidth = width / 3;
        imageSize = new ImageSize(mGridColumnWidth, mGridColumnWidth);
    }

    @Override
    public int getCount() {
        return photoAlbums.size();
    }

    @Override
    public Object getItem(int position) {
        return photoAlbums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        photoHolder = null;
        // A new holder is built only when no view can be reused; a recycled view brings back its
        // holder through the tag.
        if (convertView == null) {
            photoHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.material_photoalbum_gridview_item, null);
            photoHolder.showItemViewJianju = (RelativeLayout) convertView.findViewById(R.id.show_photo_bottom_jianju);
            photoHolder.showPhotoView = (ImageView) convertView.findViewById(R.id.photo_img_view);
            photoHolder.isVideo = (RelativeLayout) convertView.findViewById(R.id.photo_is_video);
            photoHolder.selectPhotoView = (ImageView) convertView.findViewById(R.id.photo_select);
            photoHolder.selectPicClickView = (RelativeLayout) convertView.findViewById(R.id.photo_select_clicklistener);
            photoHolder.mask = (View) convertView.findViewById(R.id.grid_mask);
            convertView.setTag(photoHolder);
        } else {
            photoHolder = (ViewHolder) convertView.getTag();
        }

        final String picpath = photoAlbums.get(position).getPath();
        AbstractModel imageModel = photoAlbums.get(position);
        // Any model that is not an ImageModel is treated as a video: its badge is shown and its
        // thumbnail is loaded as a bitmap.
        isShowVideo = true;
        if (imageModel instanceof ImageModel) {
            isShowVideo = false;
        }
        if (isShowVideo) {
            photoHolder.isVideo.setVisibility(View.VISIBLE);
            String url = "file://" + picpath;
            Glide.with(context).load(url).asBitmap().placeholder(R.drawable.default_error_photo).into(photoHolder.showPhotoView);
        }
        if (!isShowVideo) {
            photoHolder.isVideo.setVisibility(View.GONE);
            String urlVideo = "file://" + picpath;
            Glide.with(context).load(urlVideo).placeholder(R.drawable.default_error_photo).into(photoHolder.showPhotoView);
        }
        boolean flag = mapSelect.get(photoAlbums.get(position));
        if (flag) {
            photoHolder.selectPhotoView.setImageResource(R.drawable.selected_btn);
            photoHolder.mask.setVisibility(View.VISIBLE);
        } else {
            photoHolder.selectPhotoView.setImageResource(R.drawable.unselect_btn);
            photoHolder.mask.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind because recycled views would otherwise keep the
        // previous position and path.
        photoHolder.showPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(picpath)) {
                    // The big-picture fragment receives the full album, the shared selection list
                    // and the tapped position; the context must be a MainActivity for the cast
                    // below.
                    MaterialBigPictureFragment materialBigPictureFragment = new MaterialBigPictureFragment(photoAlbums, imageSize, context, position, paths, 2);
                    ((MainActivity) context).replaceFragment(materialBigPictureFragment, "bigPicFragment");
                }

            }
        });
        photoHolder.selectPicClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Files larger than 2 GB cannot be uploaded
                if (photoAlbums.get(position).getSize() > 2147483648L) {
                    ToastUtils.show(context, (context.getResources().getString(R.string.max_size_upload_file)), Toast.LENGTH_LONG);
                    return;
                }
                // Deselect path: the count drops, the model leaves paths and its flag is set back
                // to false.
                if (mapSelect.get(photoAlbums.get(position))) {
                    photoNumber--;
                    paths.remove(photoAlbums.get(position));
                    mapSelect.remove(photoAlbums.get(position));
                    mapSelect.put(photoAlbums.get(position), false);
                } else {
                    // Once nine items are selected, a further select only shows a toast and leaves
                    // paths, the flags and the count unchanged.
                    if (paths.size() >= 9) {
                        ToastUtils.show(context, context.getResources().getString(R.string.task_pic_photo_num), true);
                        return;
                    } else {
                        photoNumber++;
                        // Records the model's grid index on the model before it joins the
                        // selection.
                        photoAlbums.get(position).setPosition(position);
                        paths.add(photoAlbums.get(position));
                        mapSelect.remove(photoAlbums.get(position));
                        mapSelect.put(photoAlbums.get(position), true);
                    }
                }
                if (setOnPhotoNumberListener != null) {
                    // The reported index is where the first selected model sits in the current
                    // album, 0 when nothing is selected; if the first selected model came from
                    // another album, indexOf yields -1. For example, if paths starts with the
                    // model at grid index 4, the listener gets 4.
                    int cPosition = 0;
                    if (paths.size() > 0) {
                        AbstractModel absM = paths.get(0);
                        cPosition = photoAlbums.indexOf(absM);
                    }
                    setOnPhotoNumberListener.photoNumber(paths, photoAlbums.size(), cPosition);
                }
                // Redraws the grid so the check icons and masks match the new flags.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private ImageView showPhotoView;
        private ImageView selectPhotoView;
        private RelativeLayout selectPicClickView;
        private RelativeLayout showItemViewJianju;
        private RelativeLayout isVideo;
        private View mask;
    }

    public interface SetOnPhotoNumberListener {
        public void photoNumber(ArrayList<AbstractModel> paths, int photoAlbumsSize, int position);
    }

    /**
     * Copies the given selection into the shared paths list and sets each album model's flag by
     * whether that list contains it; selected models outside the current album stay in paths but
     * get no flag. The listener is told the result in the same way as a tap.
     */
    public void setSelectedPic(List<AbstractModel> selectedPic) {
        paths.clear();
        paths.addAll(selectedPic);
        int size = photoAlbums.size();
        for (int i = 0; i < size; i++) {
            if (selectedPic.contains(photoAlbums.get(i))) {
                mapSelect.put(photoAlbums.get(i), true);
            } else {
                mapSelect.put(photoAlbums.get(i), false);
            }
        }
        if (setOnPhotoNumberListener != null) {
            int cPosition = 0;
            if (paths.size() > 0) {
                AbstractModel absM = paths.get(0);
                cPosition = photoAlbums.indexOf(absM);
            }
            setOnPhotoNumberListener.photoNumber(paths, photoAlbums.size(), cPosition);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the album and the flags, adds the new models marked unselected, then lays
     * folderMapSelect over them, so its entries win and may add keys for models not in the list. A
     * null or empty list leaves the grid empty, and the photoNumber counter is not reset here.
     */
    public void setData(boolean isShowVideo, List<AbstractModel> models, Map<AbstractModel, Boolean> folderMapSelect) {
        if (models == null || models.isEmpty()) {
            photoAlbums.clear();
            mapSelect.clear();
        } else {
            photoAlbums.clear();
            mapSelect.clear();
            int size;
            photoAlbums.addAll(models);
            size = models.size();

            for (int i = 0; i < size; i++) {
                mapSelect.put(models.get(i), false);
            }
        }
        if (folderMapSelect != null && !folderMapSelect.isEmpty()) {
            mapSelect.putAll(folderMapSelect);
        }

        notifyDataSetChanged();
    }

}
