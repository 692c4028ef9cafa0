/*
 * Presenter for the project member list: a long click passes the member to the view's
 * deleteProjectMember, while a plain click and start() do nothing. Calls are dropped when the view
 * is null, and this presenter does not register itself with the view.
 */
package com.huawei.honorcircle.page.presenter;

import android.content.Context;

import com.huawei.honorcircle.page.model.projectmember.ProjectMemberData;
import com.huawei.honorcircle.page.vpcontract.ProjectMemberContract;

public class ProjectMemberPresenter implements ProjectMemberContract.Presenter {

    private Context mContext;
    private ProjectMemberContract.View view;

    public ProjectMemberPresenter(Context context, ProjectMemberContract.View view) {
        mContext = context;
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void onItemClick(ProjectMemberData projectMemberData) {
        
    }

    @Override
    public void onItemLongClick(ProjectMemberData projectMemberData) {
        if ( view != null ) {
            view.deleteProjectMember(projectMemberData);
        }
    }

}
