/*
 * Shows room members in a list. Each row gets the member's remarks name or, when that is empty,
 * the account, with the search key highlighted through HandleTextUtil. The constructor keeps the
 * given list by reference, so the caller's changes appear after notifyDataSetChanged. Setting a
 * search key does not refresh the list by itself.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;
import com.huawei.hae.mcloud.im.sdk.facade.utils.HandleTextUtil;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ChatManageUtils;

import java.util.List;

public class RoomMemberListAdapter extends BaseAdapter {

	private List<RoomMember> mRoomMembers;
    private Context mContext;
    private String mSearchKey;
    
    public RoomMemberListAdapter(Context mContext,List<RoomMember> mRoomMembers) {
        this.mContext = mContext;
        this.mRoomMembers = mRoomMembers;
    }
    
    /**
     * A null or empty key shows plain names; the caller must refresh the list after changing it.
     */
    public void setSearchKey(String key){
    	this.mSearchKey = key;
    }

    @Override
    public int getCount() {
        return mRoomMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return mRoomMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This new holder is used only when a row is inflated; a recycled view swaps it for the
        // holder stored in its tag.
        RoomMemberHolder holder = new RoomMemberHolder();
        if (convertView ==null ) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.mcloud_im_group_member_item, null);
            holder.member_icon = (ImageView) convertView.findViewById(R.id.group_icon);
            holder.natural_name = (TextView) convertView.findViewById(R.id.natural_name);
            convertView.setTag(holder);
        } else {
            holder = (RoomMemberHolder) convertView.getTag();
        }
        
        String name = getShowName((RoomMember)getItem(position));

        if(TextUtils.isEmpty(mSearchKey)) {
            holder.natural_name.setText(name);
        } else {
            holder.natural_name.setText(HandleTextUtil.getUpLightText(
                    name, mSearchKey));
        }

        // Rows whose member has no account keep the icon the recycled view last showed.
        if(((RoomMember)getItem(position)).getW3account() != null){
        	String w3account = ((RoomMember)getItem(position)).getW3account();
            ChatManageUtils.setContactIcon(w3account,holder.member_icon);
        }
        return convertView;
    }

    /**
     * The remarks name wins; otherwise the account is shown, which may itself be null.
     */
    private String getShowName(RoomMember roomMember) {
    	String showName = roomMember.getRemarksName();
    	if(TextUtils.isEmpty(showName)) {
    		showName = roomMember.getW3account();
    	}
    	return showName;
    }
    
    class RoomMemberHolder {
        ImageView member_icon;
        TextView natural_name;
    }
}
