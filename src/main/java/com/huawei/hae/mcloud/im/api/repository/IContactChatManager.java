package com.huawei.hae.mcloud.im.api.repository;

import com.huawei.hae.mcloud.im.api.entity.Contact;

import java.util.List;

/**
 * Contact operations. Create and delete report success as a boolean, and delete is keyed by the
 * user account.
 */
public interface IContactChatManager {
    /**
     * <p>
     * 查询所有的联系人
     * </p>
     * @return 联系人列表
     */
    List<Contact> getContactList();

    /**
     * <p>
     * 创建指定的联系人
     * </p>
     * @param contact 指定联系人
     * @return 创建结果
     */
    boolean createContact(Contact contact);


    /**
     * <p>
     * 删除指定的联系人
     * </p>
     * @param userId 指定用户账号
     * @return 删除结果
     */
    boolean deleteContact(String userId);


}
