/*
 * Reacts to contact ADD events by completing contacts that lack a Chinese or English name. It
 * fetches the contact from the network and stores it with relation id 0. It then posts an UPDATE
 * event on the default EventBus. Network errors are ignored.
 */
package com.huawei.hae.mcloud.im.sdk.logic.contact.impl;

import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.event.ContactEvent;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.api.event.IMEvent;
import com.huawei.hae.mcloud.im.api.logic.ISDKEventHandler;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.network.IContactInfoEngine;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;

import de.greenrobot.event.EventBus;

/**
 * @ClassName: ContactAddEventHandler
 * @Package com.huawei.hae.mcloud.im.sdk.logic.contact.impl
 * @Description: "Add Contact Event handler"
 */
public class ContactAddEventHandler implements ISDKEventHandler {

    @Override
    public void handle(IMEvent event) {
        if (!accept(event)) {
            return;
        }
        Contact staffVo = ((ContactEvent) event).getVo();
        // True when the contact is null or either name is empty; for example, nameZh set with
        // nameEn empty still triggers a fetch.
        boolean needRefresh = staffVo == null || TextUtils.isEmpty(staffVo.getNameZh())||TextUtils.isEmpty(staffVo.getNameEn());
        // 没有联系人时无法取得账号
        if(!needRefresh || staffVo == null){
            return;
        }
        String w3account = staffVo.getW3account();
        IContactInfoEngine mStaffService = MCloudIMApplicationHolder.getInstance().getContactInfoEngine();
        mStaffService.getContactFromNet(MCloudIMApplicationHolder.getInstance().getApplicationContext(),
                 w3account, new IRefreshViewListener<Contact>() {
            @Override
            public void onRefresh(Contact staff) {

                // The fetched contact is stored with relation id 0 before insertion.
                staff.setContactRelationId(0);
                ContactDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getApplicationContext()).insert(staff);

                ContactEvent vo = new ContactEvent();
                vo.setVo(staff);
                vo.setEventType(EntityEventType.UPDATE);
                // The event is posted as UPDATE, not ADD, so accept in this class rejects it and
                // it cannot start another fetch here.
                EventBus.getDefault().post(vo);

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                //do nothing
            }
        });
    }

    /*
    * 需要满足的条件：实体类型为Contact且事件类型为ADD
    * */
    private boolean accept(IMEvent event) {
        // Only ContactEvent instances whose type is ADD pass; all other events are dropped by
        // handle.
        if (event instanceof ContactEvent && ((ContactEvent) event).getEventType() == EntityEventType.ADD) {
            return true;
        }
        return false;
    }
}
