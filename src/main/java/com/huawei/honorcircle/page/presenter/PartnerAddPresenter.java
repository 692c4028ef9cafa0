/*
 * Presenter for choosing a partner. It registers itself with the view on construction and, when a
 * partner is chosen, calls a view method selected by addType. getActionDatas ignores its key and
 * returns a new empty list each time.
 */
package com.huawei.honorcircle.page.presenter;

import android.content.Context;

import com.huawei.honorcircle.page.model.addpartner.Partnerdata;
import com.huawei.honorcircle.page.vpcontract.PartnerAddContract;
import com.huawei.hwebgappstore.util.Log;

import java.util.ArrayList;

public class PartnerAddPresenter implements PartnerAddContract.Presenter {

    private Context mContext;
    private PartnerAddContract.View view;
    private int addType = 1;
    
    public PartnerAddPresenter(Context context, PartnerAddContract.View view) {
        mContext = context;
        this.view = view;
        this.view.setPresenter(this);
        // Overrides the field's initial value of 1, so this constructor always uses mode 0.
        addType = 0;
    }
    
    public PartnerAddPresenter(Context context, PartnerAddContract.View view, int addType) {
        mContext = context;
        this.view = view;
        this.view.setPresenter(this);
        this.addType = addType;
    }
    
    @Override
    public void start() {
    }

    @Override
    public Object getActionDatas(String key) {
        return new ArrayList<Partnerdata>(15);
    }

    @Override
    public void addPartner(Partnerdata partnerdata) {
        // partnerdata must be non-null, since its fields are read here for logging before anything
        // else runs.
        Log.d("addPartner, id=" + partnerdata.userId + ",name=" + partnerdata.userName + ",addType=" + addType);
        // Mode 0 calls addProjectPmGoBack, mode 3 calls addProjectMemberEmailData, and modes 2, 4
        // or 5 call addProjectMemberData. Any other value, including 1, calls nothing.
        if ( view != null ) {
            if ( addType == 0 ) {
                view.addProjectPmGoBack(partnerdata);
            } else if ( addType == 3 ) {
                view.addProjectMemberEmailData(partnerdata);
            } else if ( addType == 2 || addType == 4 || addType == 5 ) {
                view.addProjectMemberData(partnerdata);
            }
        }
    }

}
