package com.huawei.honorcircle.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that takes the height of all its rows (a wrap_content RecyclerView measures them all)
 * and does not scroll itself, so it sits inside a scrolling panel: the task filter's status and
 * progress choices.
 */
public class WrapHeightGridLayoutManager extends GridLayoutManager {

    public WrapHeightGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
