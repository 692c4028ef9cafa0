/*
 * Contract for the project-member list: the presenter handles click and long-click on a
 * ProjectMemberData item, and the view declares deleteProjectMember taking the same data type.
 */
package com.huawei.honorcircle.page.vpcontract;

import com.huawei.honorcircle.page.base.BasePresenter;
import com.huawei.honorcircle.page.base.BaseView;
import com.huawei.honorcircle.page.model.projectmember.ProjectMemberData;

public interface ProjectMemberContract {
    interface Presenter extends BasePresenter {
        void onItemClick(ProjectMemberData projectMemberData);

        void onItemLongClick(ProjectMemberData projectMemberData);

    }

    interface View extends BaseView<Presenter> {
        void deleteProjectMember(ProjectMemberData datas);
    }
}
