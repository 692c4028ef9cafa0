/*
 * Binds contact rows for a list whose items carry a sort letter, and shows that letter as a
 * section header only on the first row of each letter group. getView reuses rows through a
 * ViewHolder kept in the view's tag, then fills in the name, icon, department and account. The
 * header check pairs getSectionForPosition with getPositionForSection. Both reduce a letter to the
 * character code of its uppercased first character, so the two must stay consistent.
 */
package com.huawei.hae.mcloud.im.sdk.ui.home.adapter;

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
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ChatManageUtils;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractListAdapter;
import com.huawei.hae.mcloud.im.sdk.ui.contact.adapter.ContactModel;

import java.util.List;

public class ContactAdapter extends AbstractListAdapter<ContactModel> {
    public ContactAdapter(Context mContext, List<ContactModel> dataList) {
        super(mContext, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_contact_item, null);
        }
        // This works for both new and reused views. A new view has no ViewHolder tag yet, and
        // building one stores it as the tag so later calls can reuse it.
        ViewHolder viewHolder = getViewHolder(convertView);

        ContactModel contactModel = getItem(position);
        Contact contact = contactModel.getContact();
        //字母
        int section = getSectionForPosition(position);
        // The header shows only when this row is the first one with its letter. For example,
        // letters "a", "A", "b" give sections 65, 65 and 66, whose first positions are 0, 0 and 2,
        // so rows 0 and 2 get headers. An empty letter gives -1, which no char can match, so that
        // row never gets a header. The scan behind this check is linear in the list size for every
        // row.
        boolean showHeader = position == getPositionForSection(section);
        if (showHeader) {
            viewHolder.letter.setVisibility(View.VISIBLE);
            viewHolder.letter.setText(contact.getLetter());
        } else {
            viewHolder.letter.setVisibility(View.GONE);
        }
        //姓名 根据中英文判断，只获取一种
        String name = contact.getName(MCloudIMApplicationHolder.getInstance().isZh());
        // The name falls back in order: first the name for the current language, then getNameEn,
        // then the W3account.
        if (name == null || TextUtils.isEmpty(name)) {
            name = contact.getNameEn();
        }
        if (name == null || TextUtils.isEmpty(name)) {
            name = contact.getW3account();
        }
        viewHolder.name.setText(name);
        //头像
        ChatManageUtils.setContactIcon(contact.getW3account(), viewHolder.icon);
        //部门
        viewHolder.department.setText(contact.getDepartment());
        //工号
        viewHolder.account.setText("");
        // The account text is cleared first because reused rows keep their old text. It is shown
        // only when the displayed name differs from the W3account, ignoring case, so a row whose
        // name fell back to that account doesn't show it twice. If all three name sources are
        // null, the account stays empty.
        if (name != null && !name.equalsIgnoreCase(contact.getW3account())) {
            viewHolder.account.setText(contact.getW3account());
        }

        return convertView;
    }

    private ViewHolder getViewHolder(View convertView) {
        Object tag = convertView.getTag();
        ViewHolder viewHolder = null;
        if (tag instanceof ViewHolder) {
            viewHolder = (ViewHolder) tag;
        } else {
            viewHolder = new ViewHolder(convertView);
        }

        return viewHolder;
    }

    /**
     * The section is the character code of the uppercased letter's first character, or -1 when the
     * letter is empty.
     */
    private int getSectionForPosition(int position) {
        String sortStr = getItem(position).getContact().getLetter();
        if (!TextUtils.isEmpty(sortStr)) {
            char sectionChar = sortStr.toUpperCase().charAt(0);
            return (int) sectionChar;
        }
        return -1;
    }

    /**
     * Returns the first index whose letter's uppercased first character equals the section code,
     * or -1 when none does. getView uses it with getSectionForPosition to find where each group
     * starts.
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

    static class ViewHolder {
        TextView name;
        ImageView icon;
        TextView letter;
        TextView account;
        TextView department;

        ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.name);
            icon = (ImageView) convertView.findViewById(R.id.icon);
            letter = (TextView) convertView.findViewById(R.id.letter);
            account = (TextView) convertView.findViewById(R.id.account);
            department = (TextView) convertView.findViewById(R.id.department);
            convertView.setTag(this);
        }
    }
}
