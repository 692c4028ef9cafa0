/*
 * Binds each Room to a row of the group member item layout and refills the same two views on every
 * call, reusing the recycled row when one is given.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DisplayImageOptionsUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractListAdapter;

import java.util.List;

/**
 * "My groups": each row shows the group's picture and name.
 */
public class RoomListAdapter extends AbstractListAdapter<Room> {

    public RoomListAdapter(Context context, List<Room> rooms) {
        super(context, rooms);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // parent is passed with false so the row gets its layout params without being attached
            // here.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.mcloud_im_group_member_item, parent, false);
        }
        // The name is chosen by the application holder's isZh flag.
        Room room = getItem(position);
        ((TextView) convertView.findViewById(R.id.natural_name))
                .setText(room.getName(MCloudIMApplicationHolder.getInstance().isZh()));
        // The picture URL depends on what UrlUtils.isUniportal reports, and the display options
        // are those for ChatType.ROOM.
        ImageLoadUtils.displayImage(room.getPicUrl(getContext(), UrlUtils.isUniportal()),
                (ImageView) convertView.findViewById(R.id.group_icon),
                DisplayImageOptionsUtils.getDisplayImageOptionsByChatType(ChatType.ROOM));
        return convertView;
    }
}
