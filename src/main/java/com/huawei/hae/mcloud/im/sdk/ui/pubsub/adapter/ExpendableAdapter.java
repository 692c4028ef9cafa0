/*
 * Backs an expandable list of three header groups whose children are ChatObjectModel lists, and
 * tracks which children the user has picked. The header labels come from string resources added in
 * the constructor. The children come from setData, where outer index i belongs to header i.
 * Tapping a child row toggles it in mAlreadyAddModels, swaps its check image and reports the new
 * selection size to the OnClickListener. setData replaces only the children, so the selection
 * carries across reloads.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DisplayImageOptionsUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.model.ChatObjectModel;

import java.util.ArrayList;
import java.util.List;

public class ExpendableAdapter extends BaseExpandableListAdapter {
    /**
     * Used for inflating rows, loading drawables and reading the header strings.
     */
    Context ctx;
    /**
     * Filled once by getGroups; entry i labels childs.get(i).
     */
    public List<String> groups = new ArrayList<String>();
    public List<List<ChatObjectModel>> childs = new ArrayList<List<ChatObjectModel>>();

    /**
     * Selection is matched with contains/remove, so ChatObjectModel equality decides it. A model
     * equal to a picked one shows as checked in every group it appears in.
     */
    public List<ChatObjectModel> mAlreadyAddModels = new ArrayList<ChatObjectModel>();

    private OnClickListener listener;
    /**
     * Only one listener is held; with none set, taps still update the selection.
     */
    public void setOnClickListener(OnClickListener l){
        listener = l;
    }

    /**
     * Returns the same list object the adapter mutates, not a copy.
     */
    public List<ChatObjectModel> getAlreadyAddModels(){
        return mAlreadyAddModels;
    }

    public interface OnClickListener{
        /**
         * The int is the selection size after the add or delete.
         */
        void onAddChatListener(int i,ChatObjectModel o);
        void onDeleteChatListener(int i,ChatObjectModel o);
    }

    public ExpendableAdapter(Context ctx) {
        this.ctx = ctx;
        // Each getGroups call appends three labels, so it is called only here.
        getGroups();
    }

    /**
     * Copies the outer list and notifies the view; the selection is left untouched.
     */
    public void setData(List<List<ChatObjectModel>> childModels){
        childs.clear();
        childs.addAll(childModels);
        notifyDataSetChanged();
    }

    public int getGroupCount() {
        // Counted from childs, so the list shows no groups until setData supplies children.
        return childs.size();
    }

    public int getChildrenCount(int groupPosition) {
        // Returns 0 only when there are no groups at all; otherwise groupPosition must be a valid
        // index.
        return (childs.size() > 0) ? childs.get(groupPosition).size() : 0;
    }

    public List<ChatObjectModel> getGroup(int groupPosition) {
        return childs.get(groupPosition);
    }

    public ChatObjectModel getChild(int groupPosition, int childPosition) {
        return childs.get(groupPosition).get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Ids are bare positions, so ids repeat across groups.
        return childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.mcloud_im_group_item_view, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // A header reads as its label plus the child count, for example label + " (5) ".
        holder.groupName.setText(groups.get(groupPosition) + " (" + getChildrenCount(groupPosition) + ") ");
        if (isExpanded) {
            holder.indicatorIv.setImageDrawable(ctx.getResources().getDrawable(R.drawable.mcloud_im_indicator_open));
        } else {
            holder.indicatorIv.setImageDrawable(ctx.getResources().getDrawable(R.drawable.mcloud_im_indicator_close));
        }

        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        ChildHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.mcloud_im_child_item_view, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        final ChatObjectModel model = getChild(groupPosition, childPosition);
        setContactPic(model.getUrl(), holder.portrait);
        holder.contactName.setText(model.getChatName());
        // The group index picks the second-line content: 0 shows the last message, 1 shows
        // department and common name, 2 shows nothing. Every branch sets both text views because
        // recycled rows keep their old text.
        switch (groupPosition) {
            case 0:
                if (!TextUtils.isEmpty(model.getLastMsg())) {
                    holder.lastMsg.setText(model.getLastMsg());
                } else {
                    holder.lastMsg.setText("");
                }
                holder.w3account.setText("");

                break;
            case 1:
                if (!TextUtils.isEmpty(model.getDepartmentName())) {
                    holder.lastMsg.setText(model.getDepartmentName());
                } else {
                    holder.lastMsg.setText("");
                }
                if (!TextUtils.isEmpty(model.getCommonName())) {
                    holder.w3account.setText(model.getCommonName());
                } else {
                    holder.w3account.setText("");
                }

                break;
            case 2:
                holder.lastMsg.setText("");
                holder.w3account.setText("");

                break;
            default:
                break;
        }

        // The check image is set from the selection on every bind, so recycled rows show the right
        // state.
        if (mAlreadyAddModels.contains(model)) {
            holder.checkBox.setBackground(ctx.getResources().getDrawable(R.drawable.selected_check_box));
        } else {
            holder.checkBox.setBackground(ctx.getResources().getDrawable(R.drawable.selectable));
        }

        final ChildHolder holder1 = holder;

        // Replaced on every bind, so a recycled row always toggles the model it currently shows.
        holder.layoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlreadyAddModels.contains(model)) {
                    removeModel(holder1, model);
                } else {
                    holder1.checkBox.setBackground(ctx.getResources().getDrawable(R.drawable.selected_check_box));
                    mAlreadyAddModels.add(model);
                    if(listener != null){
                        // For example, picking a second model reports size 2.
                        listener.onAddChatListener(mAlreadyAddModels.size(), model);
                    }
                }
            }
        });

        return convertView;
    }

    private void removeModel(ChildHolder holder,ChatObjectModel model) {
        holder.checkBox.setBackground(ctx.getResources().getDrawable(R.drawable.selectable));
        // Removes the first equal element, matching the contains check above.
        mAlreadyAddModels.remove(model);
        if(listener != null){
            listener.onDeleteChatListener(mAlreadyAddModels.size(),model);
        }
    }

    private void setContactPic(String url, ImageView imageView) {
        imageView.setTag(url);
        // Blanks the image before loading so a recycled view doesn't briefly show the previous
        // portrait.
        imageView.setImageBitmap(null);
        ImageLoadUtils.displayImage(url, imageView, DisplayImageOptionsUtils.getDisplayImageOptions(R.drawable.mcloud_im_contact_person_default_icon));
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public List<String> getGroups(){
        groups.add(ctx.getString(R.string.mcloud_im_pubsub_relay_newlychat));
        groups.add(ctx.getString(R.string.mcloud_im_msg_transmit_contact));
        groups.add(ctx.getString(R.string.mcloud_im_msg_transmit_group));
        return groups;
    }

    public static class ChildHolder{
        public ImageView checkBox;
        public ImageView portrait;
        public TextView contactName;
        public TextView w3account;
        public TextView lastMsg;
        public RelativeLayout layoutParent;

        public ChildHolder(View convertView){
            checkBox = (ImageView) convertView.findViewById(R.id.check_box);
            portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            contactName = (TextView) convertView.findViewById(R.id.tv_name);
            w3account = (TextView) convertView.findViewById(R.id.tv_w3account);
            lastMsg = (TextView) convertView.findViewById(R.id.tv_last_message);
            layoutParent = (RelativeLayout)convertView.findViewById(R.id.item_parent);
        }
    }

    static class GroupHolder{
        public TextView groupName;
        public ImageView indicatorIv;

        public GroupHolder(View convertView){
            groupName = (TextView)convertView.findViewById(R.id.group_tv);
            indicatorIv = (ImageView)convertView.findViewById(R.id.indicator_iv);
        }
    }
}
