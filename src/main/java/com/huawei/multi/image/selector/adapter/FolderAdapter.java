/*
 * Feeds the folder list of the picture picker from a list of Folder beans. Row 0 is a synthetic
 * "all pictures" entry, so every adapter position sits one above its index in the folder list.
 * getView fills the cover, name, path and count of a row, and marks the row whose position equals
 * the selected index.
 */
package com.huawei.multi.image.selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.multi.image.selector.R;
import com.huawei.multi.image.selector.bean.Folder;
import com.huawei.multi.image.selector.utils.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The folders of the picture picker: first the entry of all pictures, then each folder with its
 * cover, name, path and picture count. The chosen one is marked.
 */
public class FolderAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * setData stores the caller's list itself rather than a copy, so later changes to that list
     * show up at the next redraw.
     */
    private List<Folder> mFolders = new ArrayList<Folder>();
    /**
     * An adapter position, not a folder index: 0 means all pictures, and it starts at 0.
     */
    private int mSelectIndex;

    public FolderAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(List<Folder> folders) {
        // A null list is replaced by an empty one, so getCount still returns 1 and the "all
        // pictures" row stays.
        mFolders = folders != null ? folders : new ArrayList<Folder>();
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public void setSelectIndex(int index) {
        // Setting the current index again causes no redraw.
        if (mSelectIndex != index) {
            mSelectIndex = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // One extra row for "all pictures": with 3 folders there are 4 rows.
        return mFolders.size() + 1;
    }

    /**
     * Null for position 0, the entry of all pictures.
     */
    @Override
    public Folder getItem(int position) {
        // Shifted by one: position 1 maps to folder 0, position 3 to folder 2.
        return position == 0 ? null : mFolders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows are refilled in full below, so stale text from an earlier row never shows.
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_folder, parent, false);
        }
        ImageView cover = (ImageView) view.findViewById(R.id.cover);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView path = (TextView) view.findViewById(R.id.path);
        TextView size = (TextView) view.findViewById(R.id.size);
        Folder folder = getItem(position);
        String coverPath = null;
        if (folder == null) {
            // The "all pictures" count sums every folder, and a folder with a null picture list
            // adds 0, e.g. folders of 5, null and 2 give 7.
            int total = 0;
            for (Folder f : mFolders) {
                total += f.imageModels != null ? f.imageModels.size() : 0;
            }
            name.setText(mContext.getString(R.string.mcloud_im_folder_all));
            path.setText("");
            size.setText(String.valueOf(total));
            // "All pictures" borrows the first folder's cover and shows the error drawable when
            // there are no folders.
            if (!mFolders.isEmpty() && mFolders.get(0).cover != null) {
                coverPath = mFolders.get(0).cover.getPath();
            }
        } else {
            name.setText(folder.name);
            path.setText(folder.path);
            size.setText(String.valueOf(folder.imageModels != null ? folder.imageModels.size() : 0));
            coverPath = folder.cover != null ? folder.cover.getPath() : null;
        }
        if (coverPath != null) {
            ImageLoader.getInstance().displayImage("file://" + coverPath, cover, ImageOptionsUtil.getDisplayImageOptions());
        } else {
            cover.setImageResource(R.drawable.default_error);
        }
        ((RadioButton) view.findViewById(R.id.indicator)).setChecked(position == mSelectIndex);
        return view;
    }
}
