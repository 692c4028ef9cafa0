/*
 * Empty presenter and view pair for task properties, whose members come only from BasePresenter
 * and BaseView.
 */
package com.huawei.honorcircle.page.vpcontract;

import com.huawei.honorcircle.page.base.BasePresenter;
import com.huawei.honorcircle.page.base.BaseView;

public interface TaskPropertyContract {
    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView<Presenter> {
    }
}
