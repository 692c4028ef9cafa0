package com.huawei.honorcircle.page.ProjectTastManagerTree;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The task tree's row animations: rows fade in and out quickly when a branch opens or closes, and a
 * dragged row moves a little slower so the new order can be followed. Changed rows are redrawn in
 * place rather than cross-faded.
 */
public class RecylerviewItemAnimator extends DefaultItemAnimator {
    public RecylerviewItemAnimator() {
        setAddDuration(100);
        setRemoveDuration(100);
        setMoveDuration(200);
        setChangeDuration(100);
        setSupportsChangeAnimations(false);
    }
}
