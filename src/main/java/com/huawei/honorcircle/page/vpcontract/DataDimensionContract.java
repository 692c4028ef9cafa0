/*
 * Contract for adding a data dimension: the presenter accepts a ProjectDimensionData, and the view
 * declares backToNewTaskBuildFragment taking the same data type.
 */
package com.huawei.honorcircle.page.vpcontract;

import com.huawei.honorcircle.page.base.BasePresenter;
import com.huawei.honorcircle.page.base.BaseView;
import com.huawei.honorcircle.page.model.datadimension.ProjectDimensionData;

public interface DataDimensionContract {
    interface Presenter extends BasePresenter {
        void addDataDimension(ProjectDimensionData addDataDimensionData);

    }

    interface View extends BaseView<Presenter> {
        void backToNewTaskBuildFragment(ProjectDimensionData data);
    }
}
