/*
 * Holds string constants used as action identifiers, grouped by area: process control, image
 * messages and sync events. The Sync values are full dotted names, while the Process and Image
 * values are short tokens. Service declares no members.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

public interface McloudAction {
    /**
     * Values come in pairs: each _PUSH constant is its base value with the suffix _PUSH appended.
     */
    public interface Process {
        // 启动或解绑Service使用
        public final static String ACTION_START_NEW_PROCESS = "ACTION_KILL_PROCESS";
        public final static String ACTION_START_NEW_PROCESS_PUSH = "ACTION_KILL_PROCESS_PUSH";
        public final static String ACTION_UNBINDER_PROCESS = "ACTION_DESTROY_SERVICE";
        public final static String ACTION_UNBINDER_PROCESS_PUSH = "ACTION_DESTROY_SERVICE_PUSH";

    }

    public interface Service {

    }

    public interface Image {
        public final static String NEW_IMAGE_MESSAGE_ACTION = "new_image_message";

        public final static String IMAGE_MESSAGE_ACTION = "image_message";

    }

    /**
     * All six values share the same leading dotted prefix and differ only in their last parts, so
     * matching on equality needs the whole constant.
     */
    public interface Sync {
        public final static String ROOMLIST_SYNC_ACTION = "com.huawei.hae.mcloud.bundle.im.sdk.logic.sync.roomlist";
        public final static String PUBSUB_SYNC_ACTION = "com.huawei.hae.mcloud.bundle.im.sdk.logic.sync.pubsub";
        public final static String CONTACT_SYNC_ACTION = "com.huawei.hae.mcloud.bundle.im.sdk.logic.sync.contact";

        public final static String SINGLE_OFFLINE_ACTION = "com.huawei.hae.mcloud.bundle.imbundle.offline.single";
        public final static String GROUP_OFFLINE_ACTION = "com.huawei.hae.mcloud.bundle.imbundle.offline.group";
        public final static String GROUP_RESOURCE_MAPPING="com.huawei.hae.mcloud.bundle.imbundle.resource.mapping.group";
    }
}
