package com.alipay.mobile.share;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-mobilecommon-share")
public final class R {
  @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-mobilecommon-share")
  public static final class attr {
    public static final int ap_genericButtonIcon = 704708611;
    public static final int ap_genericButtonText = 704708610;
    public static final int ap_leftButtonIcon = 704708613;
    public static final int ap_leftText = 704708612;
    public static final int ap_rightButtonIcon = 704708615;
    public static final int ap_rightText = 704708614;
    public static final int ap_showBackButton = 704708618;
    public static final int ap_showGenericButton = 704708617;
    public static final int ap_showSwitch = 704708616;
    public static final int ap_titleText = 704708609;
    public static final int showInputTarget = 704708608;
  }

  @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-mobilecommon-share")
  public static final class dimen {
    public static final int title_bar_icon_height = 704970752;
    public static final int title_bar_icon_margin_right = 704970753;
    public static final int title_bar_icon_margin_right_generic = 704970754;
    public static final int title_bar_icon_margin_seperator = 704970755;
    public static final int title_bar_icon_width = 704970756;
  }

  @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-mobilecommon-share")
  public static final class drawable {
    public static final int ap_app_titlebar_bg = 704774144;
    public static final int ap_def_share_icon = 704774145;
    public static final int ap_input_normal = 704774146;
    public static final int ap_search_bar_clear_btn = 704774147;
    public static final int ap_search_bar_unactivity_icon = 704774148;
    public static final int ap_search_bg = 704774149;
    public static final int ap_title_bar_btn_bg = 704774150;
    public static final int ap_title_bar_btn_bg_press = 704774151;
    public static final int ap_user_head_cover = 704774152;
    public static final int bottom_dialog_bg = 704774153;
    public static final int btn_dialog_bg = 704774154;
    public static final int btn_dialog_bg_press = 704774155;
    public static final int dialog_button_bg = 704774156;
    public static final int selector_share_item = 704774157;
    public static final int dark_trans = 704774158;
    public static final int dark_trans_125 = 704774159;
  }

  @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-mobilecommon-share")
  public static final class layout {
    public static final int ap_activity_transparent = 704839680;
    public static final int ap_footview_more_loading = 704839681;
    public static final int ap_friend_item_view = 704839682;
    public static final int ap_layout_weibo_auth = 704839683;
    public static final int ap_layout_weibo_edit = 704839684;
    public static final int ap_search_bar = 704839685;
    public static final int ap_title_bar = 704839686;
    public static final int ap_weibo_friend_list = 704839687;
    public static final int layout_share_select = 704839688;
  }

  @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-mobilecommon-share")
  public static final class style {
    public static final int dialogButtonStyle = 705036288;
    public static final int friend_item_view = 705036289;
    public static final int share_select_dialog = 705036290;
  }

  @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-mobilecommon-share")
  public static final class id {
    public static final int usename_tv = 705101826;
    public static final int avatar_iv = 705101825;
    public static final int layout_past = 705101824;
    public static final int titleBar = 705101827;
    public static final int auth_web_page = 705101828;
    public static final int edit_text_layout = 705101829;
    public static final int share_content = 705101830;
    public static final int share_img = 705101831;
    public static final int at_frind_view = 705101832;
    public static final int edit_text_box_notify_view = 705101833;
    public static final int search_bar_inputbox_layout_target = 705101834;
    public static final int search_bar_inputbox_target = 705101835;
    public static final int search_bar_search_btn_target = 705101836;
    public static final int search_bar_inputbox_layout = 705101837;
    public static final int search_bar_button = 705101838;
    public static final int search_bar_button_text = 705101839;
    public static final int search_bar_icon = 705101840;
    public static final int search_bar_inputbox = 705101841;
    public static final int btn_search_bar_clear = 705101842;
    public static final int titlebar_kenel = 705101843;
    public static final int title_bar_top_ll = 705101844;
    public static final int title_bar_title = 705101845;
    public static final int title_bar_title_second = 705101846;
    public static final int title_bar_progress = 705101847;
    public static final int title_bar_back_button = 705101848;
    public static final int title_bar_generic_button = 705101849;
    public static final int switch_container = 705101850;
    public static final int title_bar_left_button = 705101851;
    public static final int title_bar_right_button = 705101852;
    public static final int layout_viewgroup = 705101853;
    public static final int title_bar = 705101854;
    public static final int at_urer_search_bar = 705101855;
    public static final int frind_list = 705101856;
    public static final int grid_view = 705101857;
    public static final int btn_cancel = 705101858;
  }

  @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-mobilecommon-share")
  public static final class string {
    public static final int about_check_new_app = 704905216;
    public static final int about_confirm = 704905217;
    public static final int about_feedback = 704905218;
    public static final int about_feedback_cant_empty = 704905219;
    public static final int about_feedback_submit = 704905220;
    public static final int about_goto_score = 704905221;
    public static final int about_is_new_client = 704905222;
    public static final int about_update_find_new_version = 704905223;
    public static final int about_update_force_process = 704905224;
    public static final int about_update_next_time_to_choice = 704905225;
    public static final int about_update_now = 704905226;
    public static final int about_version = 704905227;
    public static final int about_version_desc = 704905228;
    public static final int cancel = 704905229;
    public static final int commit_error = 704905230;
    public static final int commit_success = 704905231;
    public static final int dingding_not_install = 704905232;
    public static final int dingding_not_support_api = 704905233;
    public static final int disk_error = 704905234;
    public static final int drawbmp = 704905235;
    public static final int feed_add_picture = 704905236;
    public static final int feed_assistant = 704905237;
    public static final int feed_back_floatwindow = 704905238;
    public static final int feed_close_floatwindow = 704905239;
    public static final int feed_completed = 704905240;
    public static final int feed_go_assistant = 704905241;
    public static final int feed_has_selected = 704905242;
    public static final int feed_max_pics = 704905243;
    public static final int feed_network_error = 704905244;
    public static final int feed_no_photo = 704905245;
    public static final int feed_photo = 704905246;
    public static final int feed_screen_shot = 704905247;
    public static final int feedback_send_ok = 704905248;
    public static final int flow_network_error = 704905249;
    public static final int imgpreview = 704905250;
    public static final int laiwang_def_title = 704905251;
    public static final int laiwang_not_install = 704905252;
    public static final int link_copy_success = 704905253;
    public static final int loading_now = 704905254;
    public static final int most_select_pic = 704905255;
    public static final int most_select_pic_count = 704905256;
    public static final int multi_picture_selected_full = 704905257;
    public static final int net_not_connected = 704905258;
    public static final int photo_is_invalid = 704905259;
    public static final int please_input_feed_back = 704905260;
    public static final int please_input_feedback_phone = 704905261;
    public static final int please_input_mobile_no = 704905262;
    public static final int please_input_right_mobile_no = 704905263;
    public static final int preview = 704905264;
    public static final int share_auth = 704905265;
    public static final int share_auth_fail = 704905266;
    public static final int share_fail = 704905267;
    public static final int share_friend = 704905268;
    public static final int share_loading = 704905269;
    public static final int share_name_laiwang = 704905270;
    public static final int share_name_laiwang_timeline = 704905271;
    public static final int share_name_linkcopy = 704905272;
    public static final int share_name_sms = 704905273;
    public static final int share_name_weibo = 704905274;
    public static final int share_ok = 704905275;
    public static final int share_search = 704905276;
    public static final int share_str = 704905277;
    public static final int share_success = 704905278;
    public static final int share_to_weibo = 704905279;
    public static final int share_uninstall = 704905280;
    public static final int total_pic = 704905281;
    public static final int total_pic_count = 704905282;
    public static final int tryAgin = 704905283;
    public static final int update_now = 704905284;
    public static final int warnning = 704905285;
    public static final int weixin_not_install = 704905286;
    public static final int weixin_not_support_api = 704905287;
    public static final int about_copyright1 = 704905288;
    public static final int app_name = 704905289;
    public static final int edit_text_box_notify = 704905290;
    public static final int useragent = 704905291;
  }

  @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-mobilecommon-share")
  public static final class styleable {
    public static final int[] APSearchBar = { 0x01010160, 0x2a010000 };
    public static final int APSearchBar_android_maxLength = 0;
    public static final int APSearchBar_showInputTarget = 1;
    public static final int[] APTitleBar = { 0x2a010001, 0x2a010002, 0x2a010003, 0x2a010004, 0x2a010005, 0x2a010006, 0x2a010007, 0x2a010008, 0x2a010009, 0x2a01000a };
    public static final int APTitleBar_ap_genericButtonIcon = 2;
    public static final int APTitleBar_ap_genericButtonText = 1;
    public static final int APTitleBar_ap_leftButtonIcon = 4;
    public static final int APTitleBar_ap_leftText = 3;
    public static final int APTitleBar_ap_rightButtonIcon = 6;
    public static final int APTitleBar_ap_rightText = 5;
    public static final int APTitleBar_ap_showBackButton = 9;
    public static final int APTitleBar_ap_showGenericButton = 8;
    public static final int APTitleBar_ap_showSwitch = 7;
    public static final int APTitleBar_ap_titleText = 0;
  }
}
