/*
 * Holder for an item view that keeps a data binding of type T, which subclasses set through
 * setmBinding and use in onBindView.
 */
package com.huawei.hwebgappstore.recycler;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class BaseBindingHolder<T extends ViewDataBinding>  extends BaseHolder {
    protected T mBinding;
    public BaseBindingHolder(View itemView) {
        super(itemView);
    }

    abstract public void onBindView();

    public T getmBinding() {
        return mBinding;
    }

    public abstract void setmBinding(ViewDataBinding mBinding);
}
