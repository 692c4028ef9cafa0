package com.huawei.honorcircle.page.base;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.huawei.hwebgappstore.recycler.BaseHolder;

/**
 * A list row that keeps the binding of its bound layout, for adapters that set the row's variables
 * on each bind.
 */
public class BaseDataBindingHolder extends BaseHolder {
    private ViewDataBinding binding;

    public BaseDataBindingHolder(View itemView) {
        super(itemView);
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    public void setBinding(ViewDataBinding binding) {
        this.binding = binding;
    }
}
