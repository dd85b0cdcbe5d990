package com.alipay.mobile.base.commonbiz.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":com-mpaas-mpaasadapter-commonbiz")
public final class R
{

  @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":com-mpaas-mpaasadapter-commonbiz")
  public static final class color
  {
    public static final int TextColorBlack = 570753024;
    public static final int citylist_item_click_color = 570753025;
    public static final int citylist_item_default_color = 570753026;
    public static final int colorEnableFalse = 570753027;
    public static final int emotion_btn_gray = 570753028;
    public static final int emotion_btn_white = 570753029;
    public static final int h5_web_loading_bottom_tip_text = 570753030;
    public static final int h5_web_loading_default_bg = 570753031;
    public static final int h5_web_loading_dot_dark = 570753032;
    public static final int h5_web_loading_dot_dark_new = 570753033;
    public static final int h5_web_loading_dot_light = 570753034;
    public static final int h5_web_loading_dot_light_new = 570753035;
    public static final int h5_web_loading_text = 570753036;
    public static final int launcher_title_bar_bg = 570753037;
    public static final int list_line_color = 570753038;
    public static final int permission_dialog_color = 570753039;
    public static final int search_text_color_dark = 570753040;
    public static final int text_light_gray = 570753041;
    public static final int tf_default_click_color = 570753042;
    public static final int tf_default_item_color = 570753043;
    public static final int white = 570753044;
    public static final int poi_snippet = 570753045;
    public static final int poi_title = 570753046;
  }

  @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":com-mpaas-mpaasadapter-commonbiz")
  public static final class dimen
  {
    public static final int default_left_margin = 570818562;
    public static final int default_left_margin15px = 570818563;
    public static final int default_left_margin20px = 570818564;
    public static final int default_left_margin30px = 570818565;
    public static final int default_right_margin = 570818566;
    public static final int default_right_margin15px = 570818567;
    public static final int default_row_margin = 570818568;
    public static final int default_sub_row_margin = 570818569;
    public static final int default_top_margin = 570818570;
    public static final int expression_min_width = 570818571;
    public static final int h5_loading_back_button_width = 570818572;
    public static final int h5_loading_bottom_tip_height = 570818573;
    public static final int h5_loading_bottom_tip_margin_bottom = 570818574;
    public static final int h5_loading_bottom_tip_width = 570818575;
    public static final int h5_loading_divider_height = 570818576;
    public static final int h5_loading_divider_width = 570818577;
    public static final int h5_loading_dot_margin = 570818578;
    public static final int h5_loading_dot_margin_center = 570818579;
    public static final int h5_loading_dot_margin_top = 570818580;
    public static final int h5_loading_dot_margin_top_new = 570818581;
    public static final int h5_loading_dot_size = 570818582;
    public static final int h5_loading_icon_margin_top = 570818583;
    public static final int h5_loading_icon_size = 570818584;
    public static final int h5_loading_title_height = 570818585;
    public static final int h5_loading_title_margin_left = 570818586;
    public static final int h5_loading_title_margin_top = 570818587;
    public static final int h5_loading_title_margin_top_new = 570818588;
    public static final int h5_loading_title_width = 570818589;
    public static final int h5_loading_titlebar_height = 570818590;
    public static final int home_title_search_btn_height = 570818591;
    public static final int icon_height = 570818592;
    public static final int icon_width = 570818593;
    public static final int lifepay_letters_item_fontsize = 570818594;
    public static final int lifepay_letters_item_little_fontsize = 570818595;
    public static final int titlemenu_margin_right = 570818596;
  }

  @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":com-mpaas-mpaasadapter-commonbiz")
  public static final class drawable
  {
    public static final int custom_info_bubble = 570556416;
    public static final int default_commonbiz_loading_icon = 570556417;
    public static final int icon_goto = 570556418;
    public static final int location = 570556425;
    public static final int marker = 570556426;
  }
  @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":com-mpaas-mpaasadapter-commonbiz")
  public static final class id
  {
    public static final int badge = 570884107;
    public static final int snippet = 570884106;
    public static final int title = 570884105;
  }

  @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":com-mpaas-mpaasadapter-commonbiz")
  public static final class layout
  {
    public static final int item_footer = 570621956;
    public static final int item_poi = 570621959;
    public static final int view_info_window = 570621961;
  }

  @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":com-mpaas-mpaasadapter-commonbiz")
  public static final class string
  {
    public static final int amap = 570687496;
    public static final int baidu_map = 570687497;
    public static final int baidu_map_not_installed = 570687498;
    public static final int get_location_auth_failed = 570687499;
    public static final int get_location_failed = 570687500;
    public static final int get_location_net_failed = 570687501;
    public static final int locate_failed = 570687502;
    public static final int locate_failed_auth = 570687503;
    public static final int locate_failed_gps = 570687504;
    public static final int locate_net_error = 570687505;
    public static final int locate_timeout = 570687506;
    public static final int notagreeuseloc = 570687507;
    public static final int webar_permission_camera_allow = 570687508;
    public static final int webar_permission_camera_content = 570687509;
    public static final int webar_permission_camera_deny = 570687510;
    public static final int webar_permission_camera_title = 570687511;
  }
}
