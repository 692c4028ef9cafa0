package com.huawei.hae.mcloud.im.sdk.facade;

import android.content.Context;

import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.logic.network.IContactSearchEngine;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;

import java.util.List;

/**
 * 通讯录操作相关接口
 */
public interface IContactApiFacade {


    /**
     * 判断联系人在我的通讯录中是否存在
     * @param contactId 联系人id
     * @return 如果联系人在通讯录中存在、返回true 否则false
     * @throws com.huawei.hae.mcloud.im.api.exception.IMAccessException
     */
    boolean isMyFriend(String contactId) throws IMAccessException;
    
    /**
     * 更新联系人备注
     * @param contact
     * @throws IMAccessException
     */
    boolean updateRemarks(Contact contact) throws IMAccessException;

    /**
     * 联系人查询
     * @param contactId 联系人ID
     * @return 联系人对象
     * @throws IMAccessException
     */
    Contact queryContactInfo(String contactId) throws IMAccessException;


    /**
     *查询所有联系人
     * @throws com.huawei.hae.mcloud.im.api.exception.IMAccessException
     */
    List<Contact> queryContactList() throws IMAccessException;


    /**
     * 根据关键字查询联系人列表
     * @param keyword 联系人关键字， 用于模糊查找
     * @return 返回的联系人列表
     * @throws IMAccessException
     */
    @Deprecated
    List<Contact> queryContactListFromNet(String keyword) throws IMAccessException;

    /**
     * 创建联系人
     * @param contactId 联系人id
     * @return 建立成功、返回true 否则false
     * @throws com.huawei.hae.mcloud.im.api.exception.IMAccessException
     */
    boolean createContact(String contactId) throws IMAccessException;

    /**
     * 删除联系人
     * @param contactId 联系人id
     * @return 删除成功、返回true 否则false
     * @throws com.huawei.hae.mcloud.im.api.exception.IMAccessException
     */
    boolean deleteContact(String contactId) throws IMAccessException;


    /**
     * 根据联系人ID从网络获取最新的联系人信息
     * @param context
     * @param userIds 联系人ID集合，多个用英文分号分开
     * @param listener 获取服务端最新的数据成功之后的回调
     * @param isSelectOtherSdk true 使用另一套SDK进行下载 否则false
     */
    @Deprecated
    void getContactFromNet(Context context,String userIds,IRefreshViewListener listener,boolean isSelectOtherSdk);
    
    /**
     * 根据联系人ID从网络获取最新的联系人信息
     * @param context
     * @param userIds 联系人ID集合，多个用英文分号分开
     * @param listener 获取服务端最新的数据成功之后的回调
     * @param isSelectOtherSdk true 使用另一套SDK进行下载 否则false
     */
    @Deprecated
    void getStaffFromNet(Context context,String userIds,IRefreshViewListener listener,boolean isSelectOtherSdk);

    /**
     * 从服务端请求联系人列表
     * @param context
     * @param searchContent 搜索的关键字
     * @param pageSize 每页请求的数目
     * @param offset 请求的位置，0是第一页
     * @param listener 搜索结束的回调
     * @throws com.huawei.hae.mcloud.im.api.exception.IMAccessException
     */
    @Deprecated
    void requestContactListFromNet(Context context,String searchContent, int pageSize,int offset, IContactSearchEngine.ContactsSearchFinishListener listener) throws IMAccessException;

    /**
     * 从服务端请求联系人列表
     * @param context
     * @param searchContent 搜索的关键字
     * @param offset 请求的位置
     * @param listener 搜索结束的回调
     * @throws com.huawei.hae.mcloud.im.api.exception.IMAccessException
     */
    @Deprecated
    void requestContactListFromNet(Context context,String searchContent, int offset, IContactSearchEngine.ContactsSearchFinishListener listener) throws IMAccessException;

    
}
