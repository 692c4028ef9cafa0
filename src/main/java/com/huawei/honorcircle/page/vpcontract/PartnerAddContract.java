/*
 * Contract for adding partners. The presenter takes a Partnerdata and exposes a lookup by URL
 * string that returns Object. The view declares four handlers, each taking a Partnerdata, for
 * members, member emails, the PM and actors.
 */
package com.huawei.honorcircle.page.vpcontract;

import com.huawei.honorcircle.page.base.BasePresenter;
import com.huawei.honorcircle.page.base.BaseView;
import com.huawei.honorcircle.page.model.addpartner.Partnerdata;

public interface PartnerAddContract {
    interface Presenter extends BasePresenter {
        void addPartner(Partnerdata partnerdata);

        Object getActionDatas(String url);
    }

    interface View extends BaseView<Presenter> {

        void addProjectMemberData(Partnerdata datas);

        void addProjectMemberEmailData(Partnerdata datas);

        void addProjectPmGoBack(Partnerdata datas);

        void addProjectActor(Partnerdata datas);

    }
}
