/*
 * Entity event carrying a Room payload; it adds no other state.
 */
package com.huawei.hae.mcloud.im.api.event;

import com.huawei.hae.mcloud.im.api.entity.Room;

public class RoomEvent extends AbstractEntityEvent<Room> {

    private static final long serialVersionUID = -2702786421324238897L;

}
