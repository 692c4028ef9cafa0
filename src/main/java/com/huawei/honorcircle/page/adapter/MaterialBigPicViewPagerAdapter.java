/*
 * Pages through local image files full screen, one zoomable PinchImageView per model.
 * instantiateItem builds a new view for each page, loads the file through Glide, adds it to the
 * pager container and returns the view itself as the page key. destroyItem removes that view, and
 * isViewFromObject matches page and view by identity. The model list is the caller's own list,
 * held by reference.
 */
package com.huawei.honorcircle.page.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.model.entity.AbstractModel;
import com.huawei.honorcircle.view.PinchImageView;
import com.huawei.immc.honor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class MaterialBigPicViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<AbstractModel> displayDataList = new ArrayList<AbstractModel>(15);
    private View.OnClickListener mListener;
    private DisplayImageOptions options;

    public MaterialBigPicViewPagerAdapter(Context ctx, List<AbstractModel> strings, View.OnClickListener listener) {
        this.context = ctx;
        // Replaces the empty default with the caller's list rather than a copy, so getCount
        // follows later changes to that list.
        this.displayDataList = strings;
        this.mListener = listener;
        options = ((SCTApplication) context.getApplicationContext()).getPhotoOptions();
    }

    @Override
    public int getCount() {
        return displayDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PinchImageView image = new PinchImageView(container.getContext());
        image.setBackgroundResource(R.color.black);
        // Every page shares one click listener, so the caller cannot tell from the listener which
        // page was tapped.
        image.setOnClickListener(mListener);
        String url = displayDataList.get(position).getPath();
        // The stored path is turned into a file URI, and the placeholder drawable shows while the
        // image loads.
        Glide.with(context).load("file://" + url).asBitmap().placeholder(R.drawable.default_error_photo).into(image);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }
}
