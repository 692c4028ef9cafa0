package com.huawei.hae.mcloud.android.im.sdk;

public final class R {
    public static final class string {
        /** grant_member */
        public static final int mcloud_im_grant_member = 2131231747;
        /** add_admin */
        public static final int mcloud_im_group_add_admin = 2131231748;
        /** add_member */
        public static final int mcloud_im_group_add_member = 2131231749;
        /** mcloud_im_group_add_owner */
        public static final int mcloud_im_group_add_owner = 2131231750;
        /** del_member */
        public static final int mcloud_im_group_del_member = 2131231751;
        /** disband_group */
        public static final int mcloud_im_group_disband_group = 2131231752;
        /** mcloud_im_group_is_delelted_member */
        public static final int mcloud_im_group_is_delelted_member = 2131231753;
        /** mcloud_im_group_me_del_member */
        public static final int mcloud_im_group_me_del_member = 2131231754;
        /** member_exist */
        public static final int mcloud_im_group_member_exist = 2131231755;
        /** mcloud_im_group_update_groupname */
        public static final int mcloud_im_group_update_groupname = 2131231756;
        /** me */
        public static final int mcloud_im_me = 2131231761;
        /** gif */
        public static final int mcloud_im_type_gif = 2131231769;
        /** image */
        public static final int mcloud_im_type_image = 2131231770;
        /** not_support */
        public static final int mcloud_im_type_not_support = 2131231771;
        /** mcloud_im_type_pubsub */
        public static final int mcloud_im_type_pubsub = 2131231772;
        /** pubsub_card */
        public static final int mcloud_im_type_pubsub_card = 2131231773;
        /** video */
        public static final int mcloud_im_type_video = 2131231774;
        /** voice */
        public static final int mcloud_im_type_voice = 2131231775;
    }
}
