/*
 * Presenter for the new-task screen. It registers itself with the view on construction and
 * forwards item clicks and onXfTalkClick taps to the view, skipping them when the view is null.
 */
package com.huawei.honorcircle.page.presenter;

import android.content.Context;

import com.huawei.honorcircle.page.vpcontract.BuildTaskContract;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.ToastUtils;

public class TaskBuildPresenter implements BuildTaskContract.Presenter {
    private Context mContext;
    private BuildTaskContract.View view;

    @Override
    public void start() {

    }

    public TaskBuildPresenter(Context context, BuildTaskContract.View view) {
        mContext = context;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void newTaskFragmentItemClick(int itemType) {
        if (view != null) {
            view.newTaskViewItemClick(itemType);
        }
    }

    @Override
    public void newTaskFragmentItemClick(int itemType, int tag) {
        // Only this two-argument overload shows a toast with the item type before forwarding; the
        // one-argument version forwards without a toast.
        ToastUtils.show(mContext, "currenttype : "+ itemType, true);
        if (view != null) {
            view.newTaskViewItemClick(itemType, tag);
        }
    }

    @Override
    public void onXfTalkClick(int tag) {
        Log.d("onXfTalkClick, tag=" + tag);
        if (view != null) {
            view.goToXFSpeechFragment(tag);
        }
    }

}
