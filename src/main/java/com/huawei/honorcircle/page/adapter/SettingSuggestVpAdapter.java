/*
 * Pages a fixed list of views; each page's key object is the view itself, matched by identity in
 * isViewFromObject, and a null list gives no pages.
 */
package com.huawei.honorcircle.page.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The two editor pages of the feedback screen (problem report, suggestion).
 */
public class SettingSuggestVpAdapter extends PagerAdapter {
    private final List<View> views;

    public SettingSuggestVpAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view that already has a parent is returned without being added again, since addView
        // throws for a child that is already attached elsewhere.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
