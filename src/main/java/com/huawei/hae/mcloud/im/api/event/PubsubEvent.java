/*
 * Entity event carrying a Pubsub payload together with the inherited event type.
 */
package com.huawei.hae.mcloud.im.api.event;

import com.huawei.hae.mcloud.im.api.entity.Pubsub;

public class PubsubEvent extends AbstractEntityEvent<Pubsub> {

    private static final long serialVersionUID = -7500481259119530468L;
}
