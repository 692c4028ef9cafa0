/*
 * Serves a prepared list of views as pages, with each view acting as its own page key, matched by
 * identity. A null list yields zero pages, and destroyItem only removes the view, so the same view
 * can be shown again later.
 */
package com.huawei.honorcircle.page.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of prepared views, one view a page (the welcome / banner pages).
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final List<View> pageViews;
    private final Context context;

    public ViewPagerAdapter(List<View> pageViews, Context context) {
        this.pageViews = pageViews;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        // Detaches the view from any earlier parent before adding it, because addView throws when
        // the child is still attached elsewhere.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
