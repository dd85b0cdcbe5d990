package android.support.v4.dummy;

public final class R {
    public static final class attr {
        public static final int font = 2130772209;
        public static final int fontProviderAuthority = 2130772202;
        public static final int fontProviderCerts = 2130772205;
        public static final int fontProviderFetchStrategy = 2130772206;
        public static final int fontProviderFetchTimeout = 2130772207;
        public static final int fontProviderPackage = 2130772203;
        public static final int fontProviderQuery = 2130772204;
        public static final int fontStyle = 2130772208;
        public static final int fontWeight = 2130772210;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131296256;
    }
    public static final class color {
        public static final int notification_action_color_filter = 2131427328;
        public static final int notification_icon_bg_color = 2131427381;
        public static final int ripple_material_light = 2131427391;
        public static final int secondary_text_default_material_light = 2131427393;
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165273;
        public static final int compat_button_inset_vertical_material = 2131165274;
        public static final int compat_button_padding_horizontal_material = 2131165275;
        public static final int compat_button_padding_vertical_material = 2131165276;
        public static final int compat_control_corner_material = 2131165277;
        public static final int notification_action_icon_size = 2131165323;
        public static final int notification_action_text_size = 2131165324;
        public static final int notification_big_circle_margin = 2131165325;
        public static final int notification_content_margin_start = 2131165210;
        public static final int notification_large_icon_height = 2131165326;
        public static final int notification_large_icon_width = 2131165327;
        public static final int notification_main_column_padding_top = 2131165211;
        public static final int notification_media_narrow_margin = 2131165212;
        public static final int notification_right_icon_size = 2131165328;
        public static final int notification_right_side_padding_top = 2131165208;
        public static final int notification_small_icon_background_padding = 2131165329;
        public static final int notification_small_icon_size_as_large = 2131165330;
        public static final int notification_subtext_size = 2131165331;
        public static final int notification_top_pad = 2131165332;
        public static final int notification_top_pad_large_text = 2131165333;
    }
    public static final class drawable {
        public static final int notification_action_background = 2130837596;
        public static final int notification_bg = 2130837597;
        public static final int notification_bg_low = 2130837598;
        public static final int notification_bg_low_normal = 2130837599;
        public static final int notification_bg_low_pressed = 2130837600;
        public static final int notification_bg_normal = 2130837601;
        public static final int notification_bg_normal_pressed = 2130837602;
        public static final int notification_icon_background = 2130837603;
        public static final int notification_template_icon_bg = 2130837608;
        public static final int notification_template_icon_low_bg = 2130837609;
        public static final int notification_tile_bg = 2130837604;
        public static final int notify_panel_notification_icon_bg = 2130837605;
    }
    public static final class id {
        public static final int action_container = 2131493027;
        public static final int action_divider = 2131493038;
        public static final int action_image = 2131493028;
        public static final int action_text = 2131493029;
        public static final int actions = 2131493039;
        public static final int async = 2131492945;
        public static final int blocking = 2131492946;
        public static final int chronometer = 2131493035;
        public static final int forever = 2131492947;
        public static final int icon = 2131492972;
        public static final int icon_group = 2131493040;
        public static final int info = 2131493036;
        public static final int italic = 2131492948;
        public static final int line1 = 2131492871;
        public static final int line3 = 2131492872;
        public static final int normal = 2131492912;
        public static final int notification_background = 2131493030;
        public static final int notification_main_column = 2131493032;
        public static final int notification_main_column_container = 2131493031;
        public static final int right_icon = 2131493037;
        public static final int right_side = 2131493033;
        public static final int tag_transition_group = 2131492880;
        public static final int text = 2131492881;
        public static final int text2 = 2131492882;
        public static final int time = 2131493034;
        public static final int title = 2131492885;
    }
    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361801;
    }
    public static final class layout {
        public static final int notification_action = 2130903080;
        public static final int notification_action_tombstone = 2130903081;
        public static final int notification_template_custom_big = 2130903082;
        public static final int notification_template_icon_group = 2130903083;
        public static final int notification_template_part_chronometer = 2130903084;
        public static final int notification_template_part_time = 2130903085;
    }
    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131099666;
    }
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131230855;
        public static final int TextAppearance_Compat_Notification_Info = 2131230856;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131230983;
        public static final int TextAppearance_Compat_Notification_Time = 2131230857;
        public static final int TextAppearance_Compat_Notification_Title = 2131230858;
        public static final int Widget_Compat_NotificationActionContainer = 2131230859;
        public static final int Widget_Compat_NotificationActionText = 2131230860;
    }
    public static final class styleable {
        public static final int[] FontFamily = {
            2130772202, 2130772203, 2130772204, 2130772205, 2130772206,
            2130772207
        };
        public static final int[] FontFamilyFont = {
            2130772208, 2130772209, 2130772210
        };
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
    }
}
