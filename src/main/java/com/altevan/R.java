package com.altevan;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static final int ic_fh_audio_ing = 604700698;

        private mipmap() {
        }
    }

    public static final class layout {
        public static final int fh_activity_live = 604569851;
        public static final int fh_fragment_live_new = 604569857;
        public static final int fh_float_video = 604569852;
        public static final int fh_fragment_call = 604569855;
        public static final int layout_fh_live = 604569858;

        private layout() {
        }
    }

    public static final class string {
        public static final int fh_audio_error = 604831758;
        public static final int fh_busy = 604831762;
        public static final int fh_camera_error = 604831765;
        public static final int fh_cancel_screen = 604831767;
        public static final int fh_cus_try_again = 604831772;
        public static final int fh_custom_net_error = 604831773;
        public static final int fh_custom_net_weak = 604831774;
        public static final int fh_down_file_error = 604831775;
        public static final int fh_error = 604831776;
        public static final int fh_float_error = 604831777;
        public static final int fh_hang_up_hint = 604831778;
        public static final int fh_hang_up_hint_teller = 604831779;
        public static final int fh_location_permission = 604831783;
        public static final int fh_login_success = 604831784;
        public static final int fh_metting = 604831785;
        public static final int fh_net_error = 604831790;
        public static final int fh_net_weak = 604831791;
        public static final int fh_no_session_info = 604831795;
        public static final int fh_no_user_info = 604831796;
        public static final int fh_not_net = 604831797;
        public static final int fh_open_file_error = 604831798;
        public static final int fh_other_leave = 604831799;
        public static final int fh_phone_not_support = 604831800;
        public static final int fh_reagain = 604831804;
        public static final int fh_screen_permission = 604831807;
        public static final int fh_server_error = 604831810;
        public static final int fh_teller_busy = 604831815;
        public static final int fh_time_out_teller = 604831823;
        public static final int fh_wait_hint = 604831827;
        public static final int fh_waiting = 604831828;
        public static final int fh_net_weak_hint = 604831829;
        public static final int fh_busi_done = 604831830;

        private string() {
        }
    }

    public static final class ViewIds {
        public static final int sv_camera = 604439974;
        public static final int render_float = 604439842;
        public static final int iv_float = 604439238;
        public static final int fh_fl_video = 604438851;
        public static final int rl_video_add = 604439868;
        public static final int rl_fh_call = 604439856;
        public static final int rl_float_video = 604439857;
        public static final int fh_rl_hint = 604439975;
        public static final int tv_hint_msg = 604439976;
        public static final int tv_hint_cancel = 604439977;
        public static final int tv_hint_confirm = 604439978;
        public static final int tv_hint_sub = 604439979;
        public static final int tv_toast_net = 604439980;
        public static final int tv_fh_call_status = 604439981;

        private ViewIds() {
        }
    }
}
