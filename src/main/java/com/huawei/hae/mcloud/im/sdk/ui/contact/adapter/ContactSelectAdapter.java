/*
 * Binds ContactModel rows for picking contacts. Each row shows an optional letter header, a
 * department, an icon, a name, an account and a check icon chosen from the model's SelectStatus. A
 * letter header appears only on the first row whose contact letter begins with the same
 * upper-cased character, which getSectionForPosition and getPositionForSection work out together.
 * Names use the same fallback and search-key highlighting as the server search list. The adapter
 * reads each model's status but never changes it.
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
 * 联系人选择
 */
public class ContactSelectAdapter extends AbstractListAdapter<ContactModel> {


    /**
     * A null or empty key shows plain names; any other key highlights matches in the name.
     */
    private String mSearchKey;

    public ContactSelectAdapter(Context context, List<ContactModel> dataList) {
        super(context, dataList);
    }

    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when there is no recycled one. A recycled row has its
            // header visibility, texts and check icon overwritten below.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.mcloud_im_contact_select_item, null);
        }

        ViewHolder viewHolder = getViewHolder(convertView);

        // The model supplies both the Contact to display and the SelectStatus for the check icon.
        ContactModel contactModel = getItem(position);
        Contact contact = contactModel.getContact();
        // The section is the character code of the upper-cased first letter, or -1 when the
        // contact has no letter.
        int section = getSectionForPosition(position);
        //首字母显示逻辑
        boolean showHeader = position == getPositionForSection(section);
        // The header shows only on the first row of its letter. For example, with letters "a",
        // "a", "b", row 1 has section 65, but getPositionForSection(65) returns 0, so its header
        // is hidden. Row 2 has section 66 and is the first such row, so its header shows. An empty
        // letter gives section -1; getPositionForSection(-1) returns -1, which never equals a
        // position, so such rows never get a header. Rows of one letter form a single headed group
        // only if they are adjacent.
        if (showHeader) {
            viewHolder.letterTv.setVisibility(View.VISIBLE);
            viewHolder.letterTv.setText(contact.getLetter());
        } else {
            viewHolder.letterTv.setVisibility(View.GONE);
        }

        // Set on every bind so a recycled row never keeps an old department.
        viewHolder.departmentTv.setText(contact.getDepartment());

        //加载联系人图标
        ChatManageUtils.setContactIcon(contact.getW3account(), viewHolder.photoView);

        //联系人相关信息
        String name = null;
        // A null or empty key shows the localized name as is; any other key goes through
        // highlighting.
        if (TextUtils.isEmpty(mSearchKey)) {
            name = contact.getName(MCloudIMApplicationHolder.getInstance().isZh());
        } else {
            name = String.valueOf(HandleTextUtil.getUpLightText(contact.getName(MCloudIMApplicationHolder.getInstance()
                    .isZh()), mSearchKey));
        }

        // Tries the localized name, then the English name, then the account, so the name field is
        // filled whenever any of them is.
        if (name == null || TextUtils.isEmpty(name)) {
            name = contact.getNameEn();
        }
        if (name == null || TextUtils.isEmpty(name)) {
            name = contact.getW3account();
        }
        viewHolder.nameTv.setText(name);

        //check状态
        setCheckStatus(viewHolder, contactModel);

        // Cleared first for recycled rows. The account is then shown only when the name is not the
        // account itself, compared ignoring case.
        viewHolder.accountTv.setText("");
        if (name != null && !name.equalsIgnoreCase(contact.getW3account())) {
            viewHolder.accountTv.setText(contact.getW3account());
        }
        return convertView;
    }

    /**
     * Maps each of the three SelectStatus values to its own drawable; the status alone decides the
     * icon.
     */
    private void setCheckStatus(ViewHolder viewHolder, ContactModel contactModel) {
        SelectStatus selectStatus = contactModel.getSelectStatus();
        switch (selectStatus) {
            case UNSELECTABLE:
                viewHolder.selectStatus.setImageResource(R.drawable.unselectable);
                break;
            case SELECTABLE:
                viewHolder.selectStatus.setImageResource(R.drawable.selectable);
                break;
            case SELECTED:
                viewHolder.selectStatus.setImageResource(R.drawable.selected_check_box);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the holder cached as the row's tag, or creates one and stores it on first use of the
     * row.
     */
    private ViewHolder getViewHolder(View convertView) {
        Object tag = convertView.getTag();
        if (tag instanceof ViewHolder) {
            tag = (ViewHolder) tag;
        } else {
            tag = new ViewHolder(convertView);
            convertView.setTag(tag);
        }
        return (ViewHolder) tag;
    }

    /**
     * Returns the character code of the upper-cased first letter, e.g. "B" gives 66; an empty
     * letter gives -1.
     */
    private int getSectionForPosition(int position) {
        String sortStr = getItem(position).getContact().getLetter();
        if (!TextUtils.isEmpty(sortStr)) {
            return sortStr.toUpperCase().charAt(0);
        }
        return -1;
    }

    /**
     * Scans from the first row and returns the index of the first contact whose letter's
     * upper-cased first character equals section. Returns -1 when there is none, which always
     * happens for section -1, since a char value is never negative.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getItem(i).getContact().getLetter();
            if (!TextUtils.isEmpty(sortStr)) {
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Caches the six child views of a select row, including the letter header and the check icon.
     */
    static class ViewHolder {
        TextView letterTv; //首字母管理
        TextView nameTv; //名称
        TextView accountTv;//账号
        TextView departmentTv;//部门
        ImageView selectStatus;//check
        ImageView photoView;

        ViewHolder(View convertView) {
            nameTv = (TextView) convertView.findViewById(R.id.name);
            accountTv = (TextView) convertView.findViewById(R.id.account);
            letterTv = (TextView) convertView.findViewById(R.id.letter);
            photoView = (ImageView) convertView.findViewById(R.id.icon);
            selectStatus = (ImageView) convertView.findViewById(R.id.select);
            departmentTv = (TextView) convertView.findViewById(R.id.department);
        }
    }


}
