/*
 * Feeds a grid of room members followed by an add tile and, for admins, a delete tile. setDataList
 * wraps each RoomMember in an INFOR model, appends an ADD model, and appends DELETE only when the
 * logged-in user appears in the list with user type "admin", then refreshes. getView inflates one
 * layout per MemberType and caches a holder in the view tag. It binds name and icon for members
 * and sends image taps through doOnClick to the listener given to setMemberOperationListener.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.entity.MemberType;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;
import com.huawei.hae.mcloud.im.api.entity.RoomMemberModel;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ChatManageUtils;
import com.huawei.hwebgappstore.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomMemberGridAdapter extends BaseAdapter {
    private Context context;
    private List<RoomMember> mRoomMembers = new ArrayList<RoomMember>();
    private List<RoomMemberModel> mRoomMemberModels = new ArrayList<RoomMemberModel>();
    private LayoutInflater inflater;
    private IMemberOperationListener mIMemberOperationListener;
    /**
     * Read once at construction; setDataList compares member accounts against it
     * case-insensitively.
     */
    private String mCurrentUser = MCloudIMApplicationHolder.getInstance().getLoginUser();

    public RoomMemberGridAdapter(Context context)
    {
        this.context = context;
        // The inflater comes from the application context; the constructor's context is used only
        // to convert dp to pixels for the delete tile.
        inflater = LayoutInflater.from(MCloudIMApplicationHolder.getInstance().getApplicationContext());
    }

    /**
     * Replaces all content: members in input order, then ADD, then DELETE if the user is an admin.
     * For example, 3 members with the current user as admin give 5 items.
     */
    public void setDataList(List<RoomMember> roomMembers){
        boolean isAdmin = false;
        clearData();
        mRoomMembers.addAll(roomMembers);
        for (RoomMember roomMember: roomMembers){
            mRoomMemberModels.add(new RoomMemberModel(roomMember, MemberType.INFOR));
            // Both the account and "admin" match case-insensitively; any one matching member sets
            // the flag, so duplicates change nothing.
            if(roomMember.getW3account().equalsIgnoreCase(mCurrentUser)&&roomMember.getUserType().equalsIgnoreCase("admin")){
                isAdmin = true;
            }
        }

        mRoomMemberModels.add(new RoomMemberModel(null, MemberType.ADD));

        if (isAdmin) {
            mRoomMemberModels.add(new RoomMemberModel(null, MemberType.DELETE));
        }

        this.notifyDataSetChanged();
    }

    private void clearData() {
        mRoomMemberModels.clear();
        mRoomMembers.clear();
    }

    public void setMemberOperationListener(IMemberOperationListener IMemberOPeration){
        this.mIMemberOperationListener = IMemberOPeration;
    }

    @Override
    public int getCount() {
        return mRoomMemberModels.size();
    }

    @Override
    public RoomMemberModel getItem(int position) {
        return mRoomMemberModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per MemberType constant, so ADD, DELETE and member views are recycled
        // separately.
        return MemberType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal lies between 0 and values().length-1, which matches getViewTypeCount as
        // BaseAdapter requires.
        return getItem(position).getMemberType().ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RoomMemberModel item = getItem(position);
        // A recycled view always has the same view type as this item, so only a missing view needs
        // inflating for its type.
        if (convertView==null) {
            convertView = getConvertView(getItem(position).getMemberType());
        }
        BaseHolder	holder = null;
        if (convertView!=null) {
            holder=(BaseHolder) convertView.getTag();
            // Only a view that was just inflated lacks a tag; getBaseHolder builds the holder and
            // stores it as the tag.
            if (holder==null) {
                holder=getBaseHolder(item.getMemberType(), convertView);
            }
        }
        if (holder != null && holder instanceof MemberHolder) {
            MemberHolder memberHolder = (MemberHolder) holder;
            RoomMember roomMember = item.getRoomMember();
            memberHolder.mName.setText(roomMember.getName());
            // A member with no account keeps whatever image the layout or the recycled view
            // already shows.
            if(item.getRoomMember().getW3account() != null){
                ChatManageUtils.setContactIcon(roomMember.getW3account(),memberHolder.mImageView);
            }
        }

        if(holder != null && item.getMemberType() == MemberType.DELETE){
            // 删除按钮位于新的一行行首时，增加顶部间距
            if(mRoomMemberModels.size()%5 == 1){
                RelativeLayout.LayoutParams relationLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(context, 48), DisplayUtil.dip2px(context, 48));
                relationLayoutParams.setMargins(0, DisplayUtil.dip2px(context, 20),0,0);
                holder.mImageView.setLayoutParams(relationLayoutParams);
            }else{
                RelativeLayout.LayoutParams relationLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(context, 48), DisplayUtil.dip2px(context, 48));
                relationLayoutParams.setMargins(0,0,0,0);
                holder.mImageView.setLayoutParams(relationLayoutParams);
            }
        }
        if(holder != null) {
            // Replaced on every bind so a recycled view reports the model at its current position,
            // not the old one.
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doOnClick(item);
                }
            });
        }
        return convertView;
    }

    /**
     * Dispatches by tile type and calls mIMemberOperationListener without a null check, so a
     * listener must be set before the grid takes taps.
     */
    private void doOnClick( RoomMemberModel roomMemberModel) {
        switch (roomMemberModel.getMemberType()) {
            case ADD:
                mIMemberOperationListener.onAddMember();
                break;
            case DELETE:
                mIMemberOperationListener.onDeleteMember();
                break;
            case INFOR:
                mIMemberOperationListener.onOpenMemberDetailInfo(roomMemberModel.getRoomMember());
                break;

        }
    }

    /**
     * Inflating with a null parent means the root layout_ attributes from the XML are not applied.
     */
    private View getConvertView(MemberType modelType) {
        View convertView =null;
        switch (modelType) {
            case ADD:
                convertView=inflater.inflate(R.layout.mcloud_im_group_member_add_item, null);
                break;
            case DELETE:
                convertView=inflater.inflate(R.layout.mcloud_im_group_member_del_item, null);
                break;
            case INFOR:
                convertView=inflater.inflate(R.layout.mcloud_im_group_memeber_item, null);
                break;
        }
        return convertView;
    }

    /**
     * ADD and DELETE need only the image; INFOR and any other type get a MemberHolder with the
     * name view too. The empty statements after the case labels fall through.
     */
    private BaseHolder getBaseHolder(MemberType type,View contentView) {
        BaseHolder baseHolder = null;
        switch (type) {
            case ADD:;
            case DELETE:;
                baseHolder = new BaseHolder(contentView);
                break;
            case INFOR:;
            default:
                baseHolder =new MemberHolder(contentView);
                break;
        }
        contentView.setTag(baseHolder);
        return baseHolder;
    }

    /**
     * Holds the img_picture view that every tile type binds and makes clickable.
     */
    static class BaseHolder {
        ImageView mImageView;
        BaseHolder(View contentView) {
            mImageView=(ImageView) contentView.findViewById(R.id.img_picture);
        }
    }

    private static class MemberHolder extends  BaseHolder{
        TextView mName;
        MemberHolder(View contentView) {
            super(contentView);
            mName=(TextView) contentView.findViewById(R.id.tv_name);
        }
    }

    public interface IMemberOperationListener {
        public void onAddMember();
        public void onDeleteMember();
        public void onOpenMemberDetailInfo(RoomMember roomMember);
    }

}
