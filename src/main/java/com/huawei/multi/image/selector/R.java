package com.huawei.multi.image.selector;

/**
 * 资源路径
 * @hide
 */
public final class R {
    public static final class anim {
        public static final int mcloud_im_activity_fade_in = 2131034154;
        public static final int mcloud_im_activity_fade_out = 2131034155;
        public static final int popup_enter = 2131034164;
        public static final int popup_exit = 2131034165;
    }
    public static final class attr {
        public static final int uvv_autoRotation = 2130772388;
        public static final int uvv_fitXY = 2130772387;
        public static final int uvv_scalable = 2130772386;
    }
    public static final class color {
        public static final int default_text_color = 2131624471;
        public static final int folder_text_color = 2131624474;
        public static final int mcloud_im_uvv_black = 2131624263;
        public static final int mcloud_im_uvv_gray = 2131624264;
        public static final int mcloud_im_uvv_light_gray = 2131624265;
        public static final int mcloud_im_uvv_titlebar_bg = 2131624266;
    }
    public static final class dimen {
        public static final int folder_cover_size = 2131361804;
        public static final int image_size = 2131361805;
        public static final int space_size = 2131361806;
    }
    public static final class drawable {
        public static final int action_btn = 2130837584;
        public static final int asv = 2130837601;
        public static final int asy = 2130837602;
        public static final int btn_back = 2130837611;
        public static final int btn_selected = 2130837617;
        public static final int btn_unselected = 2130837620;
        public static final int check_box_selector = 2130837637;
        public static final int default_check = 2130837649;
        public static final int default_check_s = 2130837650;
        public static final int default_error = 2130837651;
        public static final int ic_menu_back = 2130837723;
        public static final int mcloud_im_player_play = 2130837960;
        public static final int mcloud_im_uvv_back_btn = 2130838025;
        public static final int mcloud_im_uvv_common_ic_loading_icon = 2130838026;
        public static final int mcloud_im_uvv_itv_player_play = 2130838027;
        public static final int mcloud_im_uvv_on_error = 2130838028;
        public static final int mcloud_im_uvv_player_player_btn = 2130838031;
        public static final int mcloud_im_uvv_player_scale_btn = 2130838032;
        public static final int mcloud_im_uvv_progress_rotate = 2130838033;
        public static final int mcloud_im_uvv_seek_dot = 2130838034;
        public static final int mcloud_im_uvv_star_play_progress_seek = 2130838035;
        public static final int mcloud_im_uvv_star_zoom_in = 2130838036;
        public static final int mcloud_im_uvv_stop_btn = 2130838037;
        public static final int original_checkbox_selector = 2130838081;
        public static final int original_selected = 2130838082;
        public static final int original_unselected = 2130838083;
        public static final int select_checkbox_selector = 2130838151;
        public static final int select_selected = 2130838152;
        public static final int select_unselected = 2130838153;
        public static final int selector_indicator = 2130838159;
        public static final int text_indicator = 2130838301;
    }
    public static final class id {
        public static final int back_btn = 2131297009;
        public static final int btn_back = 2131296427;
        public static final int btn_play = 2131296598;
        public static final int category_btn = 2131296520;
        public static final int center_play_btn = 2131297010;
        public static final int checkmark = 2131296674;
        public static final int control_layout = 2131297011;
        public static final int cover = 2131296668;
        public static final int duration = 2131297016;
        public static final int error_layout = 2131297007;
        public static final int error_text = 2131297004;
        public static final int footer = 2131296519;
        public static final int giv = 2131296867;
        public static final int grid = 2131296518;
        public static final int has_played = 2131297014;
        public static final int image = 2131296360;
        public static final int image_grid = 2131296408;
        public static final int indicator = 2131296669;
        public static final int loading_layout = 2131297006;
        public static final int loading_text = 2131297005;
        public static final int mask = 2131296673;
        public static final int media_controller = 2131296412;
        public static final int name = 2131296515;
        public static final int original = 2131296600;
        public static final int path = 2131296670;
        public static final int preview = 2131296521;
        public static final int rl = 2131296667;
        public static final int scale_button = 2131297013;
        public static final int seekbar = 2131297015;
        public static final int select = 2131296461;
        public static final int send = 2131296428;
        public static final int size = 2131296671;
        public static final int take_photo = 2131296666;
        public static final int title = 2131296364;
        public static final int title_part = 2131297008;
        public static final int turn_button = 2131297012;
        public static final int video_layout = 2131296410;
        public static final int video_size = 2131296599;
        public static final int videoView = 2131296411;
        public static final int vp = 2131296597;
    }
    public static final class layout {
        public static final int activity_default = 2130968604;
        public static final int activity_file_video = 2130968606;
        public static final int cmp_customer_actionbar = 2130968612;
        public static final int fragment_multi_image = 2130968651;
        public static final int image_preview = 2130968662;
        public static final int list_item_camera = 2130968677;
        public static final int list_item_folder = 2130968678;
        public static final int list_item_image = 2130968679;
        public static final int mcloud_im_uvv_on_error_layout = 2130968808;
        public static final int mcloud_im_uvv_on_loading_layout = 2130968809;
        public static final int mcloud_im_uvv_player_controller = 2130968810;
        public static final int preview_bottom_bar = 2130968845;
        public static final int preview_title_actionbar = 2130968846;
        public static final int preview_vp_item = 2130968847;
    }
    public static final class string {
        public static final int action_send = 2131231742;
        public static final int mcloud_im_folder_all = 2131231746;
        public static final int mcloud_im_max_video_size = 2131231759;
        public static final int mcloud_im_photo = 2131231765;
        public static final int mcloud_im_setting_explain = 2131231768;
        public static final int mcloud_im_video = 2131231776;
        public static final int msg_amount_limit = 2131231780;
        public static final int msg_no_camera = 2131231781;
        public static final int original_picture = 2131231782;
        public static final int original_picture_and_size = 2131231783;
        public static final int original_video_and_size = 2131231784;
        public static final int photo_unit = 2131231785;
        public static final int preview = 2131231786;
        public static final int preview_with_size = 2131231787;
        public static final int select_picture = 2131231788;
        public static final int tip_take_photo = 2131231789;
    }
    public static final class style {
        public static final int original_style = 2131427763;
        public static final int PopupAnimation = 2131427529;
        public static final int select_style = 2131427767;
        public static final int Universal_Widget_ProgressBar = 2131427619;
    }
    public static final class styleable {
        public static final int[] UniversalMediaController = { 2130772386 };
        public static final int UniversalMediaController_uvv_scalable = 0;
        public static final int[] UniversalVideoView = { 2130772387, 2130772388 };
        public static final int UniversalVideoView_uvv_fitXY = 0;
        public static final int UniversalVideoView_uvv_autoRotation = 1;
    }
}
