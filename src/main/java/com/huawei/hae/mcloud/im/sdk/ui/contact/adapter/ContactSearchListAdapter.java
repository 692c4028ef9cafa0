/*
 * Binds server search results, one Contact per row, into list rows that show an icon, a name, a
 * department and an account. getView reuses a recycled row when it is given one and caches the
 * row's child views in a ViewHolder stored as the row's tag. When setSearchKey has set a non-empty
 * key, the displayed name goes through HandleTextUtil highlighting with that key. A key set later
 * only affects rows bound after that.
 */
package com.huawei.hae.mcloud.im.sdk.ui.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.HandleTextUtil;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ChatManageUtils;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractListAdapter;

import java.util.List;

/**
 * 服务器搜索adapter
 *
 */
public class ContactSearchListAdapter extends AbstractListAdapter<Contact> {

    /**
     * 布局
     */
    LayoutInflater layoutInflater;

    /**
     * 搜素的关键字
     */
    private String mSearchKey;

    public ContactSearchListAdapter(Context context, List<Contact> datas) {
        super(context, datas);
        // The inflater is created once here and reused for every new row in getView.
        layoutInflater = LayoutInflater.from(getContext());
    }

    /**
     * 展示View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means the list has no recycled row to offer, so a new one is
        // inflated. Otherwise the old row is rebound, and every field it shows must be overwritten
        // below.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.mcloud_im_contact_list_server_item, null);
        }

        // Runs findViewById only on the first bind of a row; later binds read the cached holder
        // from the tag.
        ViewHolder viewHolder = getViewHolder(convertView);

        Contact contact = getItem(position);

       /*加载联系人图标*/
        ChatManageUtils.setContactIcon(contact.getW3account(), viewHolder.contactIcon);

       /*联系人相关信息*/
        String name = null;
        // A null or empty key shows the localized name as is; any other key goes through
        // highlighting.
        if (TextUtils.isEmpty(mSearchKey)) {
            name = contact.getName(MCloudIMApplicationHolder.getInstance().isZh());
        } else {
            name = String.valueOf(HandleTextUtil.getUpLightText(contact.getName(MCloudIMApplicationHolder.getInstance()
                    .isZh())
                    , mSearchKey));
        }

        // Falls back from the localized name to the English name and then to the account. For
        // example, with no localized or English name the row shows the account.
        if (name == null || TextUtils.isEmpty(name)) {
            name = contact.getNameEn();
        }
        if (name == null || TextUtils.isEmpty(name)) {
            name = contact.getW3account();
        }

        viewHolder.contactNameTv.setText(name);
        viewHolder.departmentNameTv.setText(contact.getDepartment());
        // Cleared first because a recycled row may still hold the previous contact's account.
        viewHolder.accountNumberTv.setText("");

        // The account shows on a second line only when the name is not the account itself,
        // compared ignoring case. When the name fell back to the account, the line stays empty so
        // the account is not shown twice.
        if (name != null && !name.equalsIgnoreCase(contact.getW3account())) {
            viewHolder.accountNumberTv.setText(contact.getW3account());
        }
        return convertView;
    }

    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
    }

    /**
     * Returns the holder cached on the row, or creates one and stores it as the tag so the next
     * bind of this row can reuse it.
     */
    private ViewHolder getViewHolder(View convertView) {
        Object tag = convertView.getTag();
        if (tag instanceof ViewHolder) {
            tag = (ViewHolder) tag;
        } else {
            tag = new ViewHolder(convertView);
            convertView.setTag(tag);
        }
        return  (ViewHolder) tag;
    }

    /**
     * Caches the four child views of a server search row so each rebind skips the lookups.
     */
    static class ViewHolder {
        public TextView contactNameTv;
        public TextView departmentNameTv;
        public TextView accountNumberTv;
        public ImageView contactIcon;

        public ViewHolder(View convertView) {
            contactIcon = (ImageView) convertView.findViewById(R.id.contact_icon);
            contactNameTv = (TextView) convertView.findViewById(R.id.contact_name_tv);
            accountNumberTv = (TextView) convertView.findViewById(R.id.account_number_tv);
            departmentNameTv = (TextView) convertView.findViewById(R.id.deparment_name_tv);
        }
    }


}
