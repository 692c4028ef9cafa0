package com.huawei.honorcircle.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The layout of a list that shows all its rows inside a ScrollView (the task detail's status and
 * remark lists): a wrap_content RecyclerView under a LinearLayoutManager measures every row.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
