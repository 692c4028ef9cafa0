package com.huawei.unistart.fragment_jar;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=2130837722;
    }
    public static final class id {
        public static final int action_settings=2131297541;
        public static final int button1=2131296512;
        public static final int button2=2131296513;
        public static final int frgment_parent=2131296413;
    }
    public static final class string {
        public static final int action_settings=2131231802;
        public static final int app_name=2131230778;
        public static final int hello_world=2131231812;
    }
    public static final class layout {
        public static final int activity_main=2130968607;
        public static final int fragment_1=2130968643;
        public static final int fragment_2=2130968644;
        public static final int fragment_3=2130968645;
        public static final int fragment_4=2130968646;
        public static final int fragment_5=2130968647;
        public static final int fragment_6=2130968648;
        public static final int fragment_7=2130968649;
    }
    public static final class menu {
        public static final int main=2131689472;
    }
    public static final class style {
            public static final int AppBaseTheme=2131427340;
            public static final int AppTheme=2131427476;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=2131361819;
        public static final int activity_vertical_margin=2131361883;
    }
}
