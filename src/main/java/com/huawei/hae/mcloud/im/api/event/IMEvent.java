/*
 * Marker type shared by the event classes; it declares nothing beyond Serializable.
 */
package com.huawei.hae.mcloud.im.api.event;

import java.io.Serializable;

public interface IMEvent extends Serializable {

}
