package com.mpaas.commonbiz;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mpaasadapter-commonbiz")
public final class R {
	@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mpaasadapter-commonbiz")
	public static final class color {
		public static final int TextColorBlack = 0x22050000;
		public static final int citylist_item_click_color = 0x22050001;
		public static final int citylist_item_default_color = 0x22050002;
		public static final int colorEnableFalse = 0x22050003;
		public static final int emotion_btn_gray = 0x22050004;
		public static final int emotion_btn_white = 0x22050005;
		public static final int h5_web_loading_bottom_tip_text = 0x22050006;
		public static final int h5_web_loading_default_bg = 0x22050007;
		public static final int h5_web_loading_dot_dark = 0x22050008;
		public static final int h5_web_loading_dot_dark_new = 0x22050009;
		public static final int h5_web_loading_dot_light = 0x2205000a;
		public static final int h5_web_loading_dot_light_new = 0x2205000b;
		public static final int h5_web_loading_text = 0x2205000c;
		public static final int launcher_title_bar_bg = 0x2205000d;
		public static final int list_line_color = 0x2205000e;
		public static final int permission_dialog_color = 0x2205000f;
		public static final int search_text_color_dark = 0x22050010;
		public static final int text_light_gray = 0x22050011;
		public static final int tf_default_click_color = 0x22050012;
		public static final int tf_default_item_color = 0x22050013;
		public static final int white = 0x22050014;
		public static final int poi_snippet = 0x22050015;
		public static final int poi_title =0x22050016;
	}

	@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mpaasadapter-commonbiz")
	public static final class dimen {
		public static final int BL_LARGE = 0x22060000;
		public static final int BL_SMALL = 0x22060001;
		public static final int default_left_margin = 0x22060002;
		public static final int default_left_margin15px = 0x22060003;
		public static final int default_left_margin20px = 0x22060004;
		public static final int default_left_margin30px = 0x22060005;
		public static final int default_right_margin = 0x22060006;
		public static final int default_right_margin15px = 0x22060007;
		public static final int default_row_margin = 0x22060008;
		public static final int default_sub_row_margin = 0x22060009;
		public static final int default_top_margin = 0x2206000a;
		public static final int expression_min_width = 0x2206000b;
		public static final int h5_loading_back_button_width = 0x2206000c;
		public static final int h5_loading_bottom_tip_height = 0x2206000d;
		public static final int h5_loading_bottom_tip_margin_bottom = 0x2206000e;
		public static final int h5_loading_bottom_tip_width = 0x2206000f;
		public static final int h5_loading_divider_height = 0x22060010;
		public static final int h5_loading_divider_width = 0x22060011;
		public static final int h5_loading_dot_margin = 0x22060012;
		public static final int h5_loading_dot_margin_center = 0x22060013;
		public static final int h5_loading_dot_margin_top = 0x22060014;
		public static final int h5_loading_dot_margin_top_new = 0x22060015;
		public static final int h5_loading_dot_size = 0x22060016;
		public static final int h5_loading_icon_margin_top = 0x22060017;
		public static final int h5_loading_icon_size = 0x22060018;
		public static final int h5_loading_title_height = 0x22060019;
		public static final int h5_loading_title_margin_left = 0x2206001a;
		public static final int h5_loading_title_margin_top = 0x2206001b;
		public static final int h5_loading_title_margin_top_new = 0x2206001c;
		public static final int h5_loading_title_width = 0x2206001d;
		public static final int h5_loading_titlebar_height = 0x2206001e;
		public static final int home_title_search_btn_height = 0x2206001f;
		public static final int icon_height = 0x22060020;
		public static final int icon_width = 0x22060021;
		public static final int lifepay_letters_item_fontsize = 0x22060022;
		public static final int lifepay_letters_item_little_fontsize = 0x22060023;
		public static final int titlemenu_margin_right = 0x22060024;
	}

	@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mpaasadapter-commonbiz")
	public static final class drawable {
		public static final int custom_info_bubble = 0x22020000;
		public static final int default_commonbiz_loading_icon = 0x22020001;
		public static final int icon_goto = 0x22020002;
		public static final int item_bg = 0x22020003;
		public static final int item_highlight_bg = 0x22020004;
		public static final int item_hot_city_bg = 0x22020005;
		public static final int item_hot_city_bg_highlight = 0x22020006;
		public static final int item_hot_city_bg_normal = 0x22020007;
		public static final int item_normal_bg = 0x22020008;
		public static final int location = 0x22020009;
		public static final int marker = 0x2202000a;
	}

	@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mpaasadapter-commonbiz")
	public static final class id {
		public static final int badge = 0x2207000b;
		public static final int blade = 0x22070004;
		public static final int city = 0x22070006;
		public static final int container = 0x22070005;
		public static final int gridLayout = 0x22070008;
		public static final int list = 0x22070003;
		public static final int map_container = 0x22070001;
		public static final int pois = 0x22070002;
		public static final int snippet = 0x2207000a;
		public static final int text = 0x22070007;
		public static final int title = 0x22070009;
		public static final int title_bar = 0x22070000;
	}

	@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mpaasadapter-commonbiz")
	public static final class layout {
		public static final int activity_chooselocation = 0x22030000;
		public static final int activity_city_select = 0x22030001;
		public static final int activity_h5map = 0x22030002;
		public static final int item_city = 0x22030003;
		public static final int item_footer = 0x22030004;
		public static final int item_hot_city = 0x22030005;
		public static final int item_hotcities = 0x22030006;
		public static final int item_poi = 0x22030007;
		public static final int item_section = 0x22030008;
		public static final int view_info_window = 0x22030009;
	}

	@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mpaasadapter-commonbiz")
	public static final class string {
		public static final int amap = 0x22040008;
		public static final int baidu_map = 0x22040009;
		public static final int baidu_map_not_installed = 0x2204000a;
		public static final int city_select = 0x22040000;
		public static final int current = 0x22040001;
		public static final int current_city = 0x22040002;
		public static final int get_location_auth_failed = 0x2204000b;
		public static final int get_location_failed = 0x2204000c;
		public static final int get_location_net_failed = 0x2204000d;
		public static final int hot = 0x22040003;
		public static final int hot_city = 0x22040004;
		public static final int locate_failed = 0x2204000e;
		public static final int locate_failed_auth = 0x2204000f;
		public static final int locate_failed_gps = 0x22040010;
		public static final int locate_in_progress = 0x22040005;
		public static final int locate_net_error = 0x22040011;
		public static final int locate_timeout = 0x22040012;
		public static final int location_failure = 0x22040006;
		public static final int location_perm_required = 0x22040007;
		public static final int notagreeuseloc = 0x22040013;
		public static final int webar_permission_camera_allow = 0x22040014;
		public static final int webar_permission_camera_content = 0x22040015;
		public static final int webar_permission_camera_deny = 0x22040016;
		public static final int webar_permission_camera_title = 0x22040017;
	}
}
