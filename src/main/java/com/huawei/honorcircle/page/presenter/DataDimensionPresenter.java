/*
 * Presenter for adding a data dimension: addDataDimension passes the chosen ProjectDimensionData
 * straight to the view's backToNewTaskBuildFragment and does nothing when the view is null.
 * start() does no work.
 */
package com.huawei.honorcircle.page.presenter;

import android.content.Context;

import com.huawei.honorcircle.page.model.datadimension.ProjectDimensionData;
import com.huawei.honorcircle.page.vpcontract.DataDimensionContract;

public class DataDimensionPresenter implements DataDimensionContract.Presenter {

    private Context context;
    private DataDimensionContract.View view;
    
    public DataDimensionPresenter(Context context, DataDimensionContract.View view) {
        this.context = context;
        this.view = view;
    }
    
    @Override
    public void start() {
    }

    @Override
    public void addDataDimension(ProjectDimensionData dimensionData) {
        if ( view != null ) {
            view.backToNewTaskBuildFragment(dimensionData);
        }
    }

}
