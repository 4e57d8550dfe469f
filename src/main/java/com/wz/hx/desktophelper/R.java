package com.wz.hx.desktophelper;

public final class R {
    public static final class anim {
        public static final int alpha_in=0x7f040000;
        public static final int alpha_out=0x7f040001;
        public static final int anim_boost=0x7f040002;
        public static final int apps_fade_in=0x7f040003;
        public static final int apps_fade_out=0x7f040004;
        public static final int push_in_left=0x7f040005;
        public static final int push_in_right=0x7f040006;
        public static final int push_in_top=0x7f040007;
        public static final int push_out_left=0x7f040008;
        public static final int push_out_right=0x7f040009;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int big_circle_btn_color=0x7f060002;
        public static final int pressed_color=0x7f060000;
        public static final int pressed_color_dark=0x7f060001;
    }
    public static final class dimen {
        public static final int big_circle_btn_font=0x7f080007;
        public static final int big_circle_btn_size=0x7f080006;
        public static final int title_height=0x7f080005;
        public static final int txt_10=0x7f080004;
        public static final int txt_12=0x7f080003;
        public static final int txt_14=0x7f080002;
        public static final int txt_16=0x7f080000;
        public static final int txt_18=0x7f080001;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int bg_active=0x7f020001;
        public static final int bg_big_circle=0x7f020002;
        public static final int bg_progress_slide=0x7f020003;
        public static final int bg_title=0x7f020004;
        public static final int ic_arrow_left=0x7f020005;
        public static final int ic_arrow_right=0x7f020006;
        public static final int ic_auto_orientation=0x7f020007;
        public static final int ic_bluetooth=0x7f020008;
        public static final int ic_clean_memory=0x7f020009;
        public static final int ic_flashlight=0x7f02000a;
        public static final int ic_launcher=0x7f02000b;
        public static final int ic_mobile_network=0x7f02000c;
        public static final int ic_ringer_normal_nor=0x7f02000d;
        public static final int ic_ringer_silent_nor=0x7f02000e;
        public static final int ic_ringer_vibration_nor=0x7f02000f;
        public static final int ic_screen_brightness_auto=0x7f020010;
        public static final int ic_screen_brightness_dark=0x7f020011;
        public static final int ic_screen_brightness_default=0x7f020012;
        public static final int ic_screen_brightness_light=0x7f020013;
        public static final int ic_wifi_on=0x7f020014;
        public static final int my_seekbar=0x7f020015;
        public static final int my_seekbar_progress=0x7f020016;
        public static final int sel_pressed=0x7f020017;
        public static final int sel_pressed_dark=0x7f020018;
        public static final int track_point2=0x7f020019;
    }
    public static final class id {
        public static final int adView=0x7f0b000e;
        public static final int _stub=0x7f0b0011;
        public static final int iv_icon=0x7f0b000c;
        public static final int tv_title=0x7f0b000d;
        public static final int tv_action=0x7f0b0010;
        public static final int ctrl1=0x7f0b0001;
        public static final int iv=0x7f0b0002;
        public static final int tv=0x7f0b0003;
        public static final int ctrl2=0x7f0b0004;
        public static final int ctrl3=0x7f0b0005;
        public static final int ctrl4=0x7f0b0006;
        public static final int ctrl5=0x7f0b0007;
        public static final int ctrl6=0x7f0b0008;
        public static final int ctrl7=0x7f0b0009;
        public static final int ctrl8=0x7f0b000a;
        public static final int ctrl9=0x7f0b000b;
        public static final int down_container=0x7f0b0012;
        public static final int left_container=0x7f0b0013;
        public static final int right_container=0x7f0b0014;
        public static final int lpress_container=0x7f0b0015;
        public static final int single_click_container=0x7f0b0016;
        public static final int double_click_container=0x7f0b0017;
        public static final int up_container=0x7f0b000f;
        public static final int about_container=0x7f0b0018;
        public static final int circle_container=0x7f0b001a;
        public static final int cb_circle=0x7f0b0019;
        public static final int cant_find_win_container=0x7f0b001b;
        public static final int c1_container=0x7f0b001d;
        public static final int color_view=0x7f0b001e;
        public static final int c2_container=0x7f0b001f;
        public static final int color_container=0x7f0b001c;
        public static final int c3_container=0x7f0b0020;
        public static final int sk_alpha=0x7f0b0022;
        public static final int cpv=0x7f0b0021;
        public static final int act1_container=0x7f0b0024;
        public static final int iv_title_left=0x7f0b0026;
        public static final int cb_keep_in_mem=0x7f0b0023;
        public static final int title_content=0x7f0b0025;
        public static final int iv_title_right=0x7f0b0027;
        public static final int root=0x7f0b0000;
        public static final int ad_container=0x7f0b0028;
    }
    public static final class integer {
        public static final int anim_duration=0x7f070000;
        public static final int debug_level=0x7f070001;
    }
    public static final class layout {
        public static final int big_circle_activity=0x7f030000;
        public static final int menu=0x7f030001;
        public static final int menu_item=0x7f030002;
        public static final int pv_action=0x7f030003;
        public static final int pv_setting=0x7f030004;
        public static final int setting_activity=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f09003c;
        public static final int select_pic=0x7f090001;
        public static final int take_pic=0x7f090000;
        public static final int float_win_tip=0x7f09001b;
        public static final int cant_find_circle=0x7f09001a;
        public static final int circle_enable_swith=0x7f090005;
        public static final int circle_color=0x7f090006;
        public static final int circle_transparent=0x7f090007;
        public static final int circle1_action=0x7f090008;
        public static final int fmt_open_app=0x7f090009;
        public static final int up_click=0x7f09000a;
        public static final int down_click=0x7f09000b;
        public static final int left_click=0x7f09000c;
        public static final int right_click=0x7f09000d;
        public static final int double_click=0x7f09000e;
        public static final int single_click=0x7f09000f;
        public static final int big_circle=0x7f090011;
        public static final int action_to_desktop=0x7f090010;
        public static final int fling_click=0x7f090012;
        public static final int fling_tip=0x7f090013;
        public static final int long_press=0x7f090014;
        public static final int long_press_move=0x7f090015;
        public static final int long_press_hide=0x7f090016;
        public static final int tip_dir_click=0x7f090020;
        public static final int app_choose_title=0x7f090017;
        public static final int err_find_apps=0x7f090018;
        public static final int act_none_app=0x7f090019;
        public static final int no_act_tip=0x7f09001c;
        public static final int auto_light_closed_tip=0x7f09001d;
        public static final int fmt_sound_tip=0x7f09001e;
        public static final int fmt_light_tip=0x7f09001f;
        public static final int about_us=0x7f090021;
        public static final int about_us_info=0x7f090022;
        public static final int tip_hide_notify=0x7f090023;
        public static final int tip_open_bt=0x7f09002a;
        public static final int tip_close_bt=0x7f09002b;
        public static final int tip_open_wifi=0x7f09002c;
        public static final int tip_close_wifi=0x7f09002d;
        public static final int tip_long_up_down=0x7f09002e;
        public static final int tip_long_up_down2=0x7f09002f;
        public static final int tip_long_left_down2=0x7f090031;
        public static final int tip_long_left_down=0x7f090030;
        public static final int fmt_mem_clean=0x7f090032;
        public static final int keep_in_memory=0x7f090033;
        public static final int keep_in_memory2=0x7f090034;
        public static final int label_data=0x7f090035;
        public static final int facebook_app_id=0x7f090036;
        public static final int google_ad_pvsetting=0x7f090037;
        public static final int google_ad_pvaction=0x7f090038;
        public static final int ver_string=0x7f090039;
        public static final int build_channel=0x7f09003a;
        public static final int umeng_key=0x7f09003b;
        public static final int label_wifi=0x7f090025;
        public static final int label_bt=0x7f090024;
        public static final int label_rotate=0x7f090026;
        public static final int label_torch=0x7f090027;
        public static final int label_mobile_data=0x7f090028;
        public static final int label_boost=0x7f090029;
        public static final int loading_data=0x7f090002;
        public static final int low_mem=0x7f090003;
        public static final int fmt_update=0x7f090004;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
        public static final int MySeekBar=0x7f0a0002;
    }
    public static final class xml {
        public static final int global_tracker=0x7f050000;
    }
}
