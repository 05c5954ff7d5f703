package com.fenrelin.fidosdk;

public final class R {
    public static final class string {
        public static final int app_name = 2131427526;
        public static final int action_settings = 2131427518;
        public static final int pin_input_passcode = 2131428327;
        public static final int pin_forget_passcode = 2131428326;
        public static final int fp_title = 2131427774;
        public static final int fp_desc = 2131427771;
        public static final int fp_touch = 2131427775;
        public static final int fp_ask = 2131427769;
        public static final int fp_confirm = 2131427770;
        public static final int fp_ok = 2131427773;
        public static final int fp_fail = 2131427772;
        public static final int fp_tryagin = 2131427776;
        public static final int empty_auths = 2131427698;
        public static final int btn_ok = 2131427545;
        public static final int btn_cancel = 2131427543;
        public static final int btn_yes = 2131427546;
        public static final int btn_no = 2131427544;
        public static final int dialog_title = 2131427695;
        public static final int empty_users = 2131427699;
        public static final int tranctionConfirm = 2131428835;
        public static final int title_activity_finger_print = 2131428793;
        public static final int title_activity_authenticator_selection = 2131428792;
        public static final int title_activity_user_selection = 2131428796;
        public static final int title_activity_tcinfo = 2131428794;
        public static final int face_train_first_title = 2131427752;
        public static final int face_train_second_title = 2131427754;
        public static final int face_train_first_content = 2131427750;
        public static final int face_train_second_content = 2131427753;
        public static final int face_train_final_content = 2131427749;
        public static final int face_train_first_positive = 2131427751;
        public static final int face_tips = 2131427748;
        public static final int face_vertifying_tips = 2131427758;
        public static final int long_press_scan = 2131428159;
        public static final int scan_tips = 2131428349;
        public static final int voice_title = 2131428900;
        public static final int voice_recover = 2131428899;
        public static final int voice_being = 2131428896;
        public static final int voice_notbeing = 2131428897;
        public static final int voice_notverify = 2131428898;
        public static final int url_register = 2131428869;
        public static final int url_login = 2131428866;
        public static final int url_phone_login = 2131428868;
        public static final int url_logout = 2131428867;
        public static final int url_trustApps = 2131428870;
        public static final int url_version = 2131428871;
        public static final int voice_app_id = 2131428895;
        public static final int url_fidoreg = 2131428865;
        public static final int url_fidoauth = 2131428863;
        public static final int url_fidodereg = 2131428864;
    }

    public static final class id {
        public static final int inputpwd_pwd = 2131821015;
        public static final int img_cancel = 2131823509;
        public static final int linear_pass = 2131823508;
        public static final int transaction_content = 2131823511;
        public static final int pin_title = 2131823510;
        public static final int tv_pass1 = 2131823512;
        public static final int tv_pass2 = 2131823513;
        public static final int tv_pass3 = 2131823514;
        public static final int tv_pass4 = 2131823515;
        public static final int tv_pass5 = 2131823516;
        public static final int tv_pass6 = 2131823517;
        public static final int authTitle_top = 2131820985;
        public static final int exit_layout = 2131820982;
        public static final int btn_cancel = 2131820986;
        public static final int user_scan_text = 2131820984;
        public static final int change_login_mode = 2131820988;
        public static final int vertical_line = 2131820987;
        public static final int img_finger = 2131820983;
        public static final int gv_keybord = 2131823519;
        public static final int tv_forgetPwd = 2131823518;
        public static final int PATTERN_WRAPPER = 2131820544;
        public static final int list_view = 2131820834;
        public static final int btn_keys = 2131822786;
        public static final int txt_item_desc = 2131823584;
        public static final int img_item_edit = 2131823582;
        public static final int txt_item_edit = 2131823583;
    }

    public static final class color {
        public static final int transparent = 2131755791;
        public static final int pure_white = 2131755630;
        public static final int red = 2131755631;
        public static final int hint_color = 2131755479;
        public static final int warning_color = 2131755846;
        public static final int cancel_color = 2131755156;
        public static final int success_color = 2131755747;
        public static final int blue = 2131755107;
        public static final int actionbar_bg = 2131755016;
        public static final int act_bar_btn_text = 2131755015;
        public static final int trans_blue = 2131755785;
    }

    public static final class layout {
        public static final int activity_finger = 2130968640;
        public static final int activity_user_selection = 2130968748;
        public static final int list_item = 2130969337;
        public static final int activity_authenticator_selection = 2130968604;
        public static final int activity_fingerrrrr = 2130968641;
        public static final int activity_inputpwd = 2130968652;
        public static final int item_gride = 2130969106;
        public static final int layout_popup_bottom = 2130969321;
    }

    public static final class drawable {
        public static final int fido_dialog_background = 2130837824;
        public static final int finger = 2130837826;
        public static final int selector_gride = 2130838279;
        public static final int shape_input_area = 2130838338;
        public static final int close = 2130837687;
    }

    public static final class raw {
        public static final int beep = 2131296256;
    }

    public static final class style {
        public static final int FingerDialogStyle = 2131558686;
        public static final int AppBaseTheme = 2131558414;
        public static final int CustomAppTheme = 2131558672;
        public static final int CustomTitleBackground = 2131558676;
        public static final int CustomWindowTitle = 2131558677;
        public static final int AppTheme = 2131558570;
        public static final int text_18_ffffff = 2131559084;
        public static final int text_16_666666 = 2131559083;
        public static final int text_15_ffffff_sdw = 2131559082;
        public static final int textStyle = 2131559080;
        public static final int sdw_79351b = 2131559064;
        public static final int CustomTextApperance = 2131558675;
        public static final int text_15_666666_sdw = 2131559081;
        public static final int sdw_white = 2131559065;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131362003;
        public static final int activity_vertical_margin = 2131362069;
        public static final int dlg_content_margin = 2131362190;
        public static final int toolbar_height = 2131362502;
        public static final int dlg_bottom_margin = 2131362189;
        public static final int image_toolbar_size = 2131362242;
        public static final int text_preference_item = 2131362477;
        public static final int text_searchbar_size = 2131362478;
        public static final int signup_password_margin_left = 2131362446;
        public static final int text_toolbar_size = 2131362488;
        public static final int list_download_height = 2131362260;
        public static final int dlg_action_margin = 2131362188;
        public static final int signup_divider_area_code_margin_left = 2131362445;
        public static final int text_titlebar_size = 2131362487;
        public static final int text_listitem_size = 2131362476;
        public static final int text_titlebar_center = 2131362486;
        public static final int btn_titlebar_size = 2131362076;
        public static final int text_size_56 = 2131362484;
        public static final int text_size_20 = 2131362483;
        public static final int text_default_size = 2131362475;
        public static final int btn_action_width = 2131362074;
        public static final int slv_item_bg_btn_width_img = 2131362449;
        public static final int text_size_18 = 2131362482;
        public static final int txt_size = 2131362517;
        public static final int text_size_17 = 2131362481;
        public static final int text_size_16 = 2131362480;
        public static final int signup_user_name_margin_left = 2131362447;
        public static final int preference_item_padding = 2131362364;
        public static final int preference_item_image = 2131362363;
        public static final int slv_item_height = 2131362450;
        public static final int text_size_medium = 2131362485;
        public static final int slv_item_bg_btn_width = 2131362448;
        public static final int btn_big_textsize = 2131362075;
        public static final int titlebar_height = 2131362501;
        public static final int text_size_14 = 2131362479;
    }
}
