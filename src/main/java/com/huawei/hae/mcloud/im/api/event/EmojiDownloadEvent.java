/*
 * Entity event with a String payload and no fields of its own.
 */
package com.huawei.hae.mcloud.im.api.event;

public class EmojiDownloadEvent extends AbstractEntityEvent<String> {

    private static final long serialVersionUID = -6038103484357227479L;

}
