/*
 * Lists media folders for a picker, with an extra first row that sums every folder's item count
 * and uses the first folder's cover. Rows are built in code as a horizontal LinearLayout holding a
 * 64dp cover, a weighted name and a check mark, and are kept in a Holder tag for reuse.
 * selectIndex counts row positions, so 0 is the combined row and folder i sits at i + 1. The
 * selected row shows the mark on a light grey background. Covers load from file paths through
 * Glide, with a default thumbnail as the placeholder and for folders without a cover.
 */
package com.huawei.honorcircle.page.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.honorcircle.page.model.entity.Folder;
import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.immc.honor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The folder list of the upload picker. Row 0 is "all pictures and videos"; row i is folder i - 1.
 * The selected row is marked.
 */
public class PhotoFolderAdapter extends BaseAdapter {
    private final Context context;
    private List<Folder> folders = new ArrayList<>();
    /**
     * A row position, not a folder index; it defaults to 0, the combined row.
     */
    private int selectIndex;

    public PhotoFolderAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Folder> folders) {
        this.folders = folders == null ? new ArrayList<Folder>() : folders;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        // Skips the redraw when the index is unchanged, so tapping the selected row again does
        // nothing.
        if (this.selectIndex != selectIndex) {
            this.selectIndex = selectIndex;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // One more than the folder count for the combined row. With no folders, the list still
        // shows that single row with a count of 0.
        return folders.size() + 1;
    }

    @Override
    public Folder getItem(int position) {
        // Returns null for the combined row, so callers must handle position 0 before using the
        // result.
        return position == 0 ? null : folders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            int size = DisplayUtil.dip2px(context, 64);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = DisplayUtil.dip2px(context, 8);
            row.setPadding(pad, pad, pad, pad);
            holder.cover = new ImageView(context);
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.cover, new LinearLayout.LayoutParams(size, size));
            holder.name = new TextView(context);
            holder.name.setPadding(pad, 0, pad, 0);
            // Width 0 with weight 1 lets the name take the space left between the cover and the
            // mark.
            row.addView(holder.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.mark = new TextView(context);
            holder.mark.setText(R.string.complete_icon);
            row.addView(holder.mark);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        String coverPath = null;
        if (position == 0) {
            int total = 0;
            // Example: folders holding 3 and 5 items plus one with null imageModels give a total
            // of 8.
            for (Folder folder : folders) {
                total += folder.imageModels == null ? 0 : folder.imageModels.size();
            }
            holder.name.setText(context.getString(R.string.mcloud_im_folder_all) + " (" + total + ")");
            if (!folders.isEmpty() && folders.get(0).cover != null) {
                coverPath = folders.get(0).cover.getPath();
            }
        } else {
            Folder folder = getItem(position);
            int count = folder.imageModels == null ? 0 : folder.imageModels.size();
            holder.name.setText(folder.name + " (" + count + ")");
            coverPath = folder.cover == null ? null : folder.cover.getPath();
        }
        // INVISIBLE rather than GONE keeps the mark's space, so the names line up across rows.
        holder.mark.setVisibility(position == selectIndex ? View.VISIBLE : View.INVISIBLE);
        convertView.setBackgroundColor(position == selectIndex ? Color.rgb(0xF2, 0xF2, 0xF2) : Color.WHITE);
        // The else branch sets the image explicitly because a recycled row could still show the
        // previous row's cover.
        if (coverPath != null) {
            Glide.with(context).load(new File(coverPath)).placeholder(R.drawable.default_file_thumbnail)
                    .into(holder.cover);
        } else {
            holder.cover.setImageResource(R.drawable.default_file_thumbnail);
        }
        return convertView;
    }

    private static final class Holder {
        ImageView cover;
        TextView name;
        TextView mark;
    }
}
