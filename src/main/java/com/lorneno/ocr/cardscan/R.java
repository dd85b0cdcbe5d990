package com.lorneno.ocr.cardscan;

public final class R {
    private R() {}

    public static final class anim {
        public static final int rotating;
        static {
            rotating=0x7f040018;
        }
        private anim() {}
        }
    public static final class attr {
        public static final int colorAccent=0x7f01019d;
        public static final int colorPrimary=0x7f01019e;
        public static final int colorPrimaryDark=0x7f01019f;
        public static final int windowActionBar=0x7f0101d8;
        public static final int windowNoTitle=0x7f0101d9;
        private attr() {}
        }
    public static final class color {
        public static final int but_bg=0x7f0b0070;
        public static final int color_000000=0x7f0b0077;
        public static final int main_bg=0x7f0b0081;
        public static final int text_color=0x7f0b008a;
        public static final int text_red=0x7f0b008b;
        private color() {}
        }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f07009e;
        public static final int activity_vertical_margin=0x7f07009f;
        private dimen() {}
        }
    public static final class drawable {
        public static final int album_btn;
        public static final int back_btn;
        public static final int camera_word;
        public static final int flash_camera_off=0x7f020091;
        public static final int flash_camera_on=0x7f020092;
        public static final int flashbtn_on;
        public static final int icon_loading=0x7f0200da;
        public static final int loading=0x7f02014f;
        public static final int loading3=0x7f020150;
        public static final int loading4=0x7f020151;
        public static final int loading5=0x7f020152;
        public static final int loading_gif=0x7f020153;
        public static final int locker_btn=0x7f020154;
        public static final int please_ok=0x7f020157;
        public static final int please_word=0x7f020158;
        static {
            album_btn=0x7f020070;
            back_btn=0x7f020073;
            camera_word=0x7f020080;
            flashbtn_on=0x7f020093;
        }
        private drawable() {}
        }
    public static final class id {
        public static final int action_bar_container=0x7f0c00b7;
        public static final int back_camera=0x7f0c00b9;
        public static final int camera_layout;
        public static final int cards_camera_preview;
        public static final int flash_camera=0x7f0c00cc;
        public static final int help_word=0x7f0c00ce;
        public static final int imbtn_album=0x7f0c00d0;
        public static final int imbtn_eject=0x7f0c00d1;
        public static final int imbtn_takepic=0x7f0c00d2;
        public static final int iv_loading;
        public static final int none=0x7f0c00df;
        public static final int re_c=0x7f0c010c;
        public static final int surfaceViwe=0x7f0c0115;
        public static final int viewfinder_view=0x7f0c0124;
        static {
            camera_layout=0x7f0c00bc;
            cards_camera_preview=0x7f0c00bd;
            iv_loading=0x7f0c00dc;
        }
        private id() {}
        }
    public static final class layout {
        public static final int activity_idcardscan;
        public static final int activity_scan_camera=0x7f030038;
        public static final int dialog_loading;
        static {
            activity_idcardscan=0x7f030034;
            dialog_loading=0x7f03003d;
        }
        private layout() {}
        }
    public static final class mipmap {
        public static final int camera_back_nomal;
        public static final int camera_back_pressed=0x7f0d0001;
        public static final int contour_positive;
        public static final int contour_rear;
        public static final int flash_off;
        public static final int flash_on;
        public static final int home_banner=0x7f0d000c;
        public static final int ic_launcher=0x7f0d000f;
        public static final int ic_launcher_round=0x7f0d0010;
        public static final int id_album_btn;
        public static final int locker_btn_def;
        public static final int locker_btn_def_p;
        public static final int locker_btn_down=0x7f0d0014;
        public static final int spot_dection_off;
        public static final int spot_dection_on;
        public static final int tack_pic_btn;
        static {
            camera_back_nomal=0x7f0d0000;
            contour_positive=0x7f0d0008;
            contour_rear=0x7f0d0009;
            flash_off=0x7f0d000a;
            flash_on=0x7f0d000b;
            id_album_btn=0x7f0d0011;
            locker_btn_def=0x7f0d0012;
            locker_btn_def_p=0x7f0d0013;
            spot_dection_off=0x7f0d0022;
            spot_dection_on=0x7f0d0023;
            tack_pic_btn=0x7f0d0024;
        }
        private mipmap() {}
        }
    public static final class string {
        public static final int ActivationProgram=0x7f060027;
        public static final int Beijingsscard=0x7f060028;
        public static final int CFSS_Card_Portrait_Page=0x7f060029;
        public static final int CXSS_Card_Portrait_Page=0x7f06002a;
        public static final int California_driver_license=0x7f06002b;
        public static final int China_Driving_License_Vice_Page=0x7f06002c;
        public static final int ChineseOfficer=0x7f06002d;
        public static final int Driver_license=0x7f06002e;
        public static final int EPT_HK_Macau=0x7f06002f;
        public static final int HK_IDcard=0x7f060030;
        public static final int HK_IDcard_2003=0x7f060031;
        public static final int HK_IDcard_2018=0x7f060032;
        public static final int HRPO=0x7f060033;
        public static final int HRPR=0x7f060034;
        public static final int Household_Register=0x7f060035;
        public static final int IDCard_Macau=0x7f060036;
        public static final int ID_card=0x7f060037;
        public static final int Indonesia_Driving_License=0x7f060038;
        public static final int Indonesia_Id_Card=0x7f060039;
        public static final int Indonesia_Id_Card_KEPT=0x7f06003a;
        public static final int Indonesia_Id_Card_KPT=0x7f06003b;
        public static final int Intelligent_detecting_edges=0x7f06003c;
        public static final int Interim_ID_card=0x7f06003d;
        public static final int Japan_Driving_License=0x7f06003e;
        public static final int Lawyer_License_Text=0x7f06003f;
        public static final int Lawyer_License_pic=0x7f060040;
        public static final int MRTTTP=0x7f060041;
        public static final int Malaysia_Driving_license=0x7f060042;
        public static final int Mexico_I_Portrait_Page_AB=0x7f060043;
        public static final int Mexico_I_Portrait_Page_C=0x7f060044;
        public static final int Mexico_I_Portrait_Page_DE=0x7f060045;
        public static final int Mexico_I_Reverse_Page=0x7f060046;
        public static final int MyKad=0x7f060047;
        public static final int NEEPT_HK_Macau=0x7f060048;
        public static final int NTRTTTMTP=0x7f060049;
        public static final int NTRTTTMTP_01=0x7f06004a;
        public static final int National_health_insurance_card=0x7f06004b;
        public static final int New_IDCard_Macau=0x7f06004c;
        public static final int New_MRTTTP=0x7f06004d;
        public static final int Permanent_Residence_Permit_for_Aliens_Portrait_Page=0x7f06004e;
        public static final int Philippine_ID_card=0x7f06004f;
        public static final int Picture_sharing_mode=0x7f060050;
        public static final int Residence_permitforHMT_residents_Authority_Page=0x7f060051;
        public static final int Residence_permitforHMT_residents_Portrait_Page=0x7f060052;
        public static final int Shenzhen_Resident_Permit=0x7f060053;
        public static final int Singapore_Driving_License=0x7f060054;
        public static final int Singapore_IDcard=0x7f060055;
        public static final int TD1_Machine_Readable_Travel_Documents=0x7f060056;
        public static final int TD2_Machine_Readable_Travel_Documents=0x7f060057;
        public static final int TRTTTMTP=0x7f060058;
        public static final int Taiwan_IDcard_front=0x7f060059;
        public static final int Taiwan_IDcard_reverse=0x7f06005a;
        public static final int Thailand_Driving_License=0x7f06005b;
        public static final int Thailand_Driving_License_private=0x7f06005c;
        public static final int Thailand_id_card=0x7f06005d;
        public static final int US=0x7f06005e;
        public static final int action_settings=0x7f060060;
        public static final int activation_success=0x7f060061;
        public static final int auth_error_00=0x7f060064;
        public static final int auth_overdue_after=0x7f060065;
        public static final int auth_overdue_front=0x7f060066;
        public static final int back=0x7f060067;
        public static final int backLastDir=0x7f060068;
        public static final int back_confirm=0x7f060069;
        public static final int bank_code=0x7f06006f;
        public static final int bank_name=0x7f060070;
        public static final int cancel=0x7f060072;
        public static final int cancel_imei=0x7f060073;
        public static final int cancel_success=0x7f060074;
        public static final int cancel_title=0x7f060075;
        public static final int card_date=0x7f060076;
        public static final int card_name=0x7f060077;
        public static final int card_num_hint=0x7f060078;
        public static final int card_type=0x7f060079;
        public static final int china_driver=0x7f06007a;
        public static final int china_driver01=0x7f06007b;
        public static final int china_driving_license=0x7f06007c;
        public static final int chooseRecogType=0x7f06007d;
        public static final int choose_picture;
        public static final int chooserIdCardType=0x7f06007f;
        public static final int closeddetectLightspot;
        public static final int confirm=0x7f060082;
        public static final int cut_image=0x7f060083;
        public static final int detectLightspot;
        public static final int dialog_title=0x7f060085;
        public static final int distinguish=0x7f060088;
        public static final int exception;
        public static final int exception1;
        public static final int exception10=0x7f06008b;
        public static final int exception2;
        public static final int exception3;
        public static final int exception4;
        public static final int exception5;
        public static final int exception6;
        public static final int exception9;
        public static final int exit=0x7f060092;
        public static final int fileManage=0x7f060096;
        public static final int filenoexists=0x7f060097;
        public static final int importRecog=0x7f060098;
        public static final int install_fillManager;
        public static final int license_verification_failed=0x7f06009d;
        public static final int mrz=0x7f0600b9;
        public static final int network_unused;
        public static final int networkunused=0x7f0600bb;
        public static final int noFoundProgram=0x7f0600bc;
        public static final int no_flash=0x7f0600be;
        public static final int online_activation=0x7f0600db;
        public static final int openCameraPermission=0x7f0600dc;
        public static final int openPermission=0x7f0600dd;
        public static final int opendetectLightspot;
        public static final int passport=0x7f0600df;
        public static final int please_connect_network=0x7f0600e0;
        public static final int please_place=0x7f0600e1;
        public static final int preview_hint_msg=0x7f0600e2;
        public static final int recognized_failed=0x7f0600e3;
        public static final int return_activity_toast=0x7f0600e4;
        public static final int save_full_picture=0x7f0600e5;
        public static final int takePicture=0x7f0600e7;
        public static final int take_pic=0x7f0600e8;
        public static final int title_activity_information=0x7f0600ea;
        public static final int title_activity_scan_camera=0x7f0600eb;
        public static final int title_activity_show_result=0x7f0600ec;
        public static final int toast_autofocus_failure=0x7f0600ed;
        public static final int toast_code=0x7f0600ee;
        public static final int too_far_away=0x7f0600ef;
        public static final int tv_QQ_share_way=0x7f0600f1;
        public static final int tv_email_share_way=0x7f0600f2;
        public static final int tv_http_share_way=0x7f0600f3;
        public static final int tv_httpupload_title=0x7f0600f4;
        public static final int tv_wexin_share_way=0x7f0600f5;
        public static final int unknow_card_type=0x7f0600f6;
        public static final int unsupport_auto_focus=0x7f0600f7;
        public static final int unsupportflash=0x7f0600f8;
        public static final int upload_File_failed=0x7f0600f9;
        public static final int upload_success=0x7f0600fa;
        public static final int visa=0x7f0600fb;
        static {
            choose_picture=0x7f06007e;
            closeddetectLightspot=0x7f060080;
            detectLightspot=0x7f060084;
            exception=0x7f060089;
            exception1=0x7f06008a;
            exception2=0x7f06008c;
            exception3=0x7f06008d;
            exception4=0x7f06008e;
            exception5=0x7f06008f;
            exception6=0x7f060090;
            exception9=0x7f060091;
            install_fillManager=0x7f060099;
            network_unused=0x7f0600ba;
            opendetectLightspot=0x7f0600de;
        }
        private string() {}
        }
    public static final class style {
        public static final int AppTheme=0x7f080180;
        public static final int AppTheme_Dialog=0x7f080181;
        public static final int Base_Widget_AppCompat_ProgressBar=0x7f080186;
        public static final int ThemeOverlay_AppCompat_Dark_ActionBar=0x7f080197;
        public static final int ThemeOverlay_AppCompat_Light=0x7f080198;
        public static final int Theme_AppCompat_Light_NoActionBar=0x7f080195;
        public static final int Theme_AppCompat_NoActionBar=0x7f080196;
        private style() {}
        }
    public static final class styleable {
        public static final int[] AppCompatTheme=                    { 0x7f01019d,             //attr
                       0x7f01019e,        //attr
                       0x7f01019f,        //attr
                       0x7f0101d8,        //attr
                       0x7f0101d9     };  //attr
        public static final int AppCompatTheme_colorAccent              = 0;
        public static final int AppCompatTheme_colorPrimary             = 1;
        public static final int AppCompatTheme_colorPrimaryDark         = 2;
        public static final int AppCompatTheme_windowActionBar          = 3;
        public static final int AppCompatTheme_windowNoTitle            = 4;
        private styleable() {}
        }
    public static final class xml {
        public static final int filepaths=0x7f100001;
        private xml() {}
        }
}
