/*
 * Maps this module's resource names to the ids in its generated R class, grouped into nested
 * classes by resource type. Several classes hold the same name twice, for example ColorRes and
 * color, Dimen/DimenRes and dimen, Id/IdRes and id, and Layout/LayoutRes and layout. Two fields
 * that read the same R field hold the same id. The file has no methods or state beyond these
 * constants, which are set when each nested class initializes.
 */
package com.selroza.account;

/**
 * Resource ids of this module under the names its classes use ({@code ResourceIds.Type.name}); each
 * field is the id of the app resource of that name (aapt R of package com.selroza.account).
 */
public final class ResourceIds {

    /**
     * Both entries also appear in the lowercase color class and read the same R fields, so the
     * values are equal.
     */
    public static final class ColorRes {
        /**
         * Only an id: turning it into a color needs a Resources or ContextCompat lookup.
         */
        public static final int red_dark = R.color.red_dark;
        public static final int textColorContentDark = R.color.textColorContentDark;
        public static final int usEditTextHintColor = R.color.usEditTextHintColor;
    }

    /**
     * Same value as dimen.stock_title_bar_middle_font_size.
     */
    public static final class Dimen {
        public static final int stock_title_bar_middle_font_size = R.dimen.stock_title_bar_middle_font_size;
    }

    /**
     * These are dimension resource ids, not sizes; getDimension or getDimensionPixelSize on
     * Resources gives the pixel value.
     */
    public static final class DimenRes {
        public static final int font_size_level_12 = R.dimen.font_size_level_12;
        public static final int font_size_level_14 = R.dimen.font_size_level_14;
    }

    /**
     * Both names also appear in the lowercase drawable class with the same values.
     */
    public static final class Drawable {
        public static final int bt_gray_bg = R.drawable.bt_gray_bg;
        public static final int bt_red_bg = R.drawable.bt_red_bg;
    }

    /**
     * A selector drawable; its state-dependent image is resolved only when the drawable is loaded.
     */
    public static final class DrawableRes {
        public static final int us_switch_selector = R.drawable.us_switch_selector;
    }

    /**
     * View ids that appear only here, not in the lowercase id class. findViewById returns null for
     * one of them when the inflated layout does not declare that id.
     */
    public static final class Id {
        public static final int iv_id_card_back = R.id.iv_id_card_back;
        public static final int iv_id_card_front = R.id.iv_id_card_front;
        public static final int iv_upload_id_card_example_close = R.id.iv_upload_id_card_example_close;
        public static final int iv_video_check_thumbnail = R.id.iv_video_check_thumbnail;
        public static final int ll_video_check_success = R.id.ll_video_check_success;
        public static final int sfv_take_video_new = R.id.sfv_take_video_new;
        public static final int tv_id_card_next_step = R.id.tv_id_card_next_step;
        public static final int tv_id_card_require = R.id.tv_id_card_require;
        public static final int tv_take_video_new_action = R.id.tv_take_video_new_action;
        public static final int tv_take_video_new_code = R.id.tv_take_video_new_code;
        public static final int tv_video_check_next_step = R.id.tv_video_check_next_step;
        public static final int tv_video_check_notice = R.id.tv_video_check_notice;
        public static final int tv_video_check_record = R.id.tv_video_check_record;
        public static final int tv_video_completed = R.id.tv_video_completed;
        public static final int view_take_video_new_schedule = R.id.view_take_video_new_schedule;
    }

    /**
     * Ids of the views inside the confirm-info view, which uses the StyleableRes attributes below.
     */
    public static final class IdRes {
        public static final int cb_confirm_info = R.id.cb_confirm_info;
        public static final int et_confirm_info = R.id.et_confirm_info;
        public static final int tv_confirm_info_title = R.id.tv_confirm_info_title;
        public static final int tv_confirm_info_warn = R.id.tv_confirm_info_warn;
    }

    /**
     * Mixes resource types: the back icon comes from mipmap and the help icon from drawable.
     */
    public static final class Image {
        /**
         * Reads R.mipmap, while drawable.ic_common_back reads R.drawable. These are two separate
         * resources that share a name, so the ids differ.
         */
        public static final int ic_common_back = R.mipmap.ic_common_back;
        public static final int icon_help_center = R.drawable.icon_help_center;
    }

    /**
     * Layout ids that appear only here, not in the lowercase layout class.
     */
    public static final class Layout {
        public static final int activity_take_video_new = R.layout.activity_take_video_new;
        public static final int activity_upload_id_card = R.layout.activity_upload_id_card;
        public static final int activity_upload_id_card_example = R.layout.activity_upload_id_card_example;
        public static final int activity_video_check = R.layout.activity_video_check;
    }

    /**
     * The layout that holds the IdRes views.
     */
    public static final class LayoutRes {
        public static final int view_us_confirm_info = R.layout.view_us_confirm_info;
    }

    /**
     * String ids; getString is needed to get the text.
     */
    public static final class Strings {
        public static final int radio_check = R.string.radio_check;
        public static final int upload_ID_card = R.string.upload_ID_card;
    }

    /**
     * The int[] is the attribute set to pass to obtainStyledAttributes. Each int field is an index
     * into the resulting TypedArray, not a resource id.
     */
    public static final class StyleableRes {
        /**
         * Holds a reference to the same array object as R, not a copy.
         */
        public static final int[] USOpenAccountConfirmInfoView = R.styleable.USOpenAccountConfirmInfoView;
        /**
         * Used as an index, for example
         * getBoolean(USOpenAccountConfirmInfoView_confirmInfoInputVisible, false) on the
         * TypedArray obtained with the array above.
         */
        public static final int USOpenAccountConfirmInfoView_confirmInfoInput = R.styleable.USOpenAccountConfirmInfoView_confirmInfoInput;
        public static final int USOpenAccountConfirmInfoView_confirmInfoInputColor = R.styleable.USOpenAccountConfirmInfoView_confirmInfoInputColor;
        public static final int USOpenAccountConfirmInfoView_confirmInfoInputHint = R.styleable.USOpenAccountConfirmInfoView_confirmInfoInputHint;
        public static final int USOpenAccountConfirmInfoView_confirmInfoInputHintColor = R.styleable.USOpenAccountConfirmInfoView_confirmInfoInputHintColor;
        public static final int USOpenAccountConfirmInfoView_confirmInfoInputSize = R.styleable.USOpenAccountConfirmInfoView_confirmInfoInputSize;
        public static final int USOpenAccountConfirmInfoView_confirmInfoInputVisible = R.styleable.USOpenAccountConfirmInfoView_confirmInfoInputVisible;
        public static final int USOpenAccountConfirmInfoView_confirmInfoSwitchButton = R.styleable.USOpenAccountConfirmInfoView_confirmInfoSwitchButton;
        public static final int USOpenAccountConfirmInfoView_confirmInfoSwitchStatus = R.styleable.USOpenAccountConfirmInfoView_confirmInfoSwitchStatus;
        public static final int USOpenAccountConfirmInfoView_confirmInfoTitle = R.styleable.USOpenAccountConfirmInfoView_confirmInfoTitle;
        public static final int USOpenAccountConfirmInfoView_confirmInfoTitleColor = R.styleable.USOpenAccountConfirmInfoView_confirmInfoTitleColor;
        public static final int USOpenAccountConfirmInfoView_confirmInfoTitleSize = R.styleable.USOpenAccountConfirmInfoView_confirmInfoTitleSize;
        public static final int USOpenAccountConfirmInfoView_confirmInfoWarn = R.styleable.USOpenAccountConfirmInfoView_confirmInfoWarn;
        public static final int USOpenAccountConfirmInfoView_confirmInfoWarnColor = R.styleable.USOpenAccountConfirmInfoView_confirmInfoWarnColor;
        public static final int USOpenAccountConfirmInfoView_confirmInfoWarnSize = R.styleable.USOpenAccountConfirmInfoView_confirmInfoWarnSize;
        public static final int USOpenAccountConfirmInfoView_confirmInfoWarnVisible = R.styleable.USOpenAccountConfirmInfoView_confirmInfoWarnVisible;
    }

    /**
     * An animation resource id, which can be given where Android takes an animation id.
     */
    public static final class anim {
        public static final int dialog_exit = R.anim.dialog_exit;
    }

    /**
     * Holds two names also found in ColorRes, with equal values, plus colors that appear only
     * here.
     */
    public static final class color {
        public static final int lineColor = R.color.lineColor;
        public static final int stepViewBgColor = R.color.stepViewBgColor;
        public static final int textColorBlue = R.color.textColorBlue;
        public static final int textColorContentDark = R.color.textColorContentDark;
        public static final int textColorProcess = R.color.textColorProcess;
        public static final int textColorSubLight = R.color.textColorSubLight;
        public static final int transparent = R.color.transparent;
        public static final int usEditTextHintColor = R.color.usEditTextHintColor;
    }

    /**
     * The two font_size_level entries match DimenRes, and stock_title_bar_middle_font_size matches
     * Dimen.
     */
    public static final class dimen {
        public static final int bottom_alert_title_height = R.dimen.bottom_alert_title_height;
        public static final int bottom_support_bank_item_height = R.dimen.bottom_support_bank_item_height;
        public static final int camera_frame_width = R.dimen.camera_frame_width;
        public static final int common_title_font_size = R.dimen.common_title_font_size;
        public static final int common_title_sub_font_size = R.dimen.common_title_sub_font_size;
        public static final int font_size_level_12 = R.dimen.font_size_level_12;
        public static final int font_size_level_14 = R.dimen.font_size_level_14;
        public static final int font_size_level_16 = R.dimen.font_size_level_16;
        public static final int font_size_small = R.dimen.font_size_small;
        public static final int personal_input_key_width = R.dimen.personal_input_key_width;
        public static final int stock_title_bar_middle_font_size = R.dimen.stock_title_bar_middle_font_size;
    }

    /**
     * bt_gray_bg and bt_red_bg match the Drawable class, and icon_help_center matches
     * Image.icon_help_center.
     */
    public static final class drawable {
        public static final int bt_gray_bg = R.drawable.bt_gray_bg;
        public static final int bt_hollow_blue_bg = R.drawable.bt_hollow_blue_bg;
        public static final int bt_red_bg = R.drawable.bt_red_bg;
        /**
         * The drawable form of the back icon, which differs from the mipmap form in Image and
         * mipmap.
         */
        public static final int ic_common_back = R.drawable.ic_common_back;
        public static final int icon_help_center = R.drawable.icon_help_center;
        public static final int rectangle_option_bg_selector = R.drawable.rectangle_option_bg_selector;
    }

    /**
     * View ids declared by this module's layouts. Looking one up in a layout that lacks it returns
     * null.
     */
    public static final class id {
        public static final int cb_choice_option = R.id.cb_choice_option;
        public static final int cb_department_type_shangzheng = R.id.cb_department_type_shangzheng;
        public static final int cb_department_type_shenzheng = R.id.cb_department_type_shenzheng;
        public static final int cb_select_department_agreement = R.id.cb_select_department_agreement;
        public static final int cb_step1 = R.id.cb_step1;
        public static final int cb_step2 = R.id.cb_step2;
        public static final int cv_identity_info_government = R.id.cv_identity_info_government;
        public static final int cv_identity_info_listed_company = R.id.cv_identity_info_listed_company;
        public static final int cv_identity_info_member = R.id.cv_identity_info_member;
        public static final int cv_identity_info_usa = R.id.cv_identity_info_usa;
        public static final int et_identity_info_country = R.id.et_identity_info_country;
        public static final int et_identity_info_industry = R.id.et_identity_info_industry;
        public static final int et_more_info_address = R.id.et_more_info_address;
        public static final int et_more_info_address_detail = R.id.et_more_info_address_detail;
        public static final int et_more_info_id_card_num = R.id.et_more_info_id_card_num;
        public static final int et_more_info_name = R.id.et_more_info_name;
        public static final int et_us_check_tel_mobile = R.id.et_us_check_tel_mobile;
        public static final int et_us_check_tel_msg_code = R.id.et_us_check_tel_msg_code;
        public static final int et_value = R.id.et_value;
        public static final int fl_preview = R.id.fl_preview;
        public static final int iv_clear = R.id.iv_clear;
        public static final int iv_icon_status = R.id.iv_icon_status;
        public static final int iv_open_account_rectangle_tick = R.id.iv_open_account_rectangle_tick;
        public static final int iv_take_photo_action = R.id.iv_take_photo_action;
        public static final int iv_us_check_tel_code_right = R.id.iv_us_check_tel_code_right;
        public static final int kvi_identity_info_company = R.id.kvi_identity_info_company;
        public static final int ll_choice_question_options = R.id.ll_choice_question_options;
        public static final int ll_identity_info_country = R.id.ll_identity_info_country;
        public static final int ll_identity_info_industry = R.id.ll_identity_info_industry;
        public static final int ll_investment_info_content = R.id.ll_investment_info_content;
        public static final int ll_open_account_rectangle = R.id.ll_open_account_rectangle;
        public static final int ll_select_options = R.id.ll_select_options;
        public static final int ll_step3_content = R.id.ll_step3_content;
        public static final int ll_us_identity_info_confirm = R.id.ll_us_identity_info_confirm;
        public static final int picker_bottom_single = R.id.picker_bottom_single;
        public static final int picker_bottom_three_1 = R.id.picker_bottom_three_1;
        public static final int picker_bottom_three_2 = R.id.picker_bottom_three_2;
        public static final int picker_bottom_three_3 = R.id.picker_bottom_three_3;
        public static final int recVi_account_status = R.id.recVi_account_status;
        public static final int recVi_question = R.id.recVi_question;
        public static final int recVi_select_broker = R.id.recVi_select_broker;
        public static final int recVi_support_bank = R.id.recVi_support_bank;
        public static final int rl_department = R.id.rl_department;
        public static final int rl_department_city = R.id.rl_department_city;
        public static final int rl_department_province = R.id.rl_department_province;
        public static final int rl_more_info_address_industry = R.id.rl_more_info_address_industry;
        public static final int rl_more_info_address_now = R.id.rl_more_info_address_now;
        public static final int rl_more_info_educate = R.id.rl_more_info_educate;
        public static final int select_broker_ll = R.id.select_broker_ll;
        public static final int srl_open_account_status = R.id.srl_open_account_status;
        public static final int sv_identity_info_job = R.id.sv_identity_info_job;
        public static final int tv_apply_end_complete = R.id.tv_apply_end_complete;
        public static final int tv_apply_end_notice = R.id.tv_apply_end_notice;
        public static final int tv_apply_end_score = R.id.tv_apply_end_score;
        public static final int tv_bottom_alert_selector_camera = R.id.tv_bottom_alert_selector_camera;
        public static final int tv_bottom_alert_selector_cancel = R.id.tv_bottom_alert_selector_cancel;
        public static final int tv_bottom_alert_selector_gallery = R.id.tv_bottom_alert_selector_gallery;
        public static final int tv_bottom_single_cancel = R.id.tv_bottom_single_cancel;
        public static final int tv_bottom_single_confirm = R.id.tv_bottom_single_confirm;
        public static final int tv_bottom_three_cancel = R.id.tv_bottom_three_cancel;
        public static final int tv_bottom_three_confirm = R.id.tv_bottom_three_confirm;
        public static final int tv_choice_question_nums = R.id.tv_choice_question_nums;
        public static final int tv_choice_question_title = R.id.tv_choice_question_title;
        public static final int tv_department = R.id.tv_department;
        public static final int tv_department_city = R.id.tv_department_city;
        public static final int tv_department_province = R.id.tv_department_province;
        public static final int tv_deposit_apply_back = R.id.tv_deposit_apply_back;
        public static final int tv_deposit_apply_content1 = R.id.tv_deposit_apply_content1;
        public static final int tv_deposit_apply_content2 = R.id.tv_deposit_apply_content2;
        public static final int tv_header_item_step = R.id.tv_header_item_step;
        public static final int tv_identity_info_confirm = R.id.tv_identity_info_confirm;
        public static final int tv_investment_info_confirm = R.id.tv_investment_info_confirm;
        public static final int tv_key = R.id.tv_key;
        public static final int tv_more_info_address_now = R.id.tv_more_info_address_now;
        public static final int tv_more_info_educate = R.id.tv_more_info_educate;
        public static final int tv_more_info_industry = R.id.tv_more_info_industry;
        public static final int tv_more_info_next_step = R.id.tv_more_info_next_step;
        public static final int tv_open_account_rectangle_item = R.id.tv_open_account_rectangle_item;
        public static final int tv_paper_title = R.id.tv_paper_title;
        public static final int tv_question_submit = R.id.tv_question_submit;
        public static final int tv_select_department_agreement = R.id.tv_select_department_agreement;
        public static final int tv_select_department_next_step = R.id.tv_select_department_next_step;
        public static final int tv_select_option_title = R.id.tv_select_option_title;
        public static final int tv_step1_content = R.id.tv_step1_content;
        public static final int tv_step1_next = R.id.tv_step1_next;
        public static final int tv_step2_content = R.id.tv_step2_content;
        public static final int tv_step2_more = R.id.tv_step2_more;
        public static final int tv_step2_next = R.id.tv_step2_next;
        public static final int tv_step3_next = R.id.tv_step3_next;
        public static final int tv_support_bank_change_broker = R.id.tv_support_bank_change_broker;
        public static final int tv_support_bank_close = R.id.tv_support_bank_close;
        public static final int tv_support_bank_title = R.id.tv_support_bank_title;
        public static final int tv_take_photo_cancel = R.id.tv_take_photo_cancel;
        public static final int tv_take_photo_notice = R.id.tv_take_photo_notice;
        public static final int tv_us_apply_end_complete = R.id.tv_us_apply_end_complete;
        public static final int tv_us_apply_end_notice = R.id.tv_us_apply_end_notice;
        public static final int tv_us_check_tel_msg_help = R.id.tv_us_check_tel_msg_help;
        public static final int tv_us_check_tel_next_step = R.id.tv_us_check_tel_next_step;
        public static final int tv_us_check_tel_send_code = R.id.tv_us_check_tel_send_code;
        public static final int tv_us_check_tel_wrong_notice = R.id.tv_us_check_tel_wrong_notice;
        public static final int view_header_item_step_left = R.id.view_header_item_step_left;
        public static final int view_header_item_step_right = R.id.view_header_item_step_right;
        public static final int view_line = R.id.view_line;
    }

    /**
     * Layout ids used for inflation; each name is the layout file's name.
     */
    public static final class layout {
        public static final int activity_add_more_info = R.layout.activity_add_more_info;
        public static final int activity_apply_end = R.layout.activity_apply_end;
        public static final int activity_bottom_alert_selector = R.layout.activity_bottom_alert_selector;
        public static final int activity_bottom_single_picker = R.layout.activity_bottom_single_picker;
        public static final int activity_bottom_three_picker = R.layout.activity_bottom_three_picker;
        public static final int activity_inquire_open_account_status = R.layout.activity_inquire_open_account_status;
        public static final int activity_open_deposit_account_apply = R.layout.activity_open_deposit_account_apply;
        public static final int activity_open_deposit_account_step1 = R.layout.activity_open_deposit_account_step1;
        public static final int activity_open_deposit_account_step2 = R.layout.activity_open_deposit_account_step2;
        public static final int activity_open_deposit_account_step3 = R.layout.activity_open_deposit_account_step3;
        public static final int activity_question = R.layout.activity_question;
        public static final int activity_select_broker = R.layout.activity_select_broker;
        public static final int activity_select_department = R.layout.activity_select_department;
        public static final int activity_support_bank = R.layout.activity_support_bank;
        public static final int activity_take_photo = R.layout.activity_take_photo;
        public static final int activity_us_apply_end = R.layout.activity_us_apply_end;
        public static final int activity_us_check_tel = R.layout.activity_us_check_tel;
        public static final int activity_us_identity_info_confirm = R.layout.activity_us_identity_info_confirm;
        public static final int activity_us_investment_info = R.layout.activity_us_investment_info;
        public static final int view_choice_question = R.layout.view_choice_question;
        public static final int view_choice_question_option = R.layout.view_choice_question_option;
        public static final int view_key_value_input_view = R.layout.view_key_value_input_view;
        public static final int view_open_account_rectangle_item = R.layout.view_open_account_rectangle_item;
        public static final int view_select_option = R.layout.view_select_option;
        public static final int view_step_header_item = R.layout.view_step_header_item;
    }

    /**
     * Image ids from mipmap. ic_common_back equals Image.ic_common_back, since both read R.mipmap.
     */
    public static final class mipmap {
        public static final int ic_common_back = R.mipmap.ic_common_back;
        public static final int progress_current = R.mipmap.progress_current;
        public static final int progress_finish = R.mipmap.progress_finish;
        public static final int progress_unfinish = R.mipmap.progress_unfinish;
    }

    /**
     * String resource ids; text comes from getString in the current locale.
     */
    public static final class string {
        public static final int add_more_info = R.string.add_more_info;
        public static final int check_tel_num = R.string.check_tel_num;
        public static final int choose_open_account_bank = R.string.choose_open_account_bank;
        public static final int input_correct_tel_num_please = R.string.input_correct_tel_num_please;
        public static final int inquire_open_account_status = R.string.inquire_open_account_status;
        public static final int investment_info = R.string.investment_info;
        public static final int jd_stock_open_account = R.string.jd_stock_open_account;
        public static final int open_deposit_account = R.string.open_deposit_account;
        public static final int please_agree_agreement = R.string.please_agree_agreement;
        public static final int please_select_account_type = R.string.please_select_account_type;
        public static final int risk_test_and_return_visit_question = R.string.risk_test_and_return_visit_question;
        public static final int select_broker = R.string.select_broker;
        public static final int select_department = R.string.select_department;
        public static final int support_bank_card = R.string.support_bank_card;
        public static final int us_open_account_online = R.string.us_open_account_online;
        public static final int us_stock_identity_confirm = R.string.us_stock_identity_confirm;
        public static final int view_progress = R.string.view_progress;
    }

    /**
     * A style id, which can be passed where Android takes a theme, such as the Dialog(Context,
     * int) constructor.
     */
    public static final class style {
        public static final int DialogBottomStyle = R.style.DialogBottomStyle;
    }

    /**
     * Two attribute sets. Each prefixed int is an index into the array of the same prefix and is
     * valid only with a TypedArray obtained from that array.
     */
    public static final class styleable {
        /**
         * The attribute array to pass to obtainStyledAttributes for this view.
         */
        public static final int[] KeyValueInputView = R.styleable.KeyValueInputView;
        public static final int KeyValueInputView_bottomLineColor = R.styleable.KeyValueInputView_bottomLineColor;
        public static final int KeyValueInputView_isIconClearShow = R.styleable.KeyValueInputView_isIconClearShow;
        public static final int KeyValueInputView_keyColor = R.styleable.KeyValueInputView_keyColor;
        public static final int KeyValueInputView_keySize = R.styleable.KeyValueInputView_keySize;
        public static final int KeyValueInputView_keyText = R.styleable.KeyValueInputView_keyText;
        public static final int KeyValueInputView_keyWidth = R.styleable.KeyValueInputView_keyWidth;
        public static final int KeyValueInputView_valueColor = R.styleable.KeyValueInputView_valueColor;
        public static final int KeyValueInputView_valueHint = R.styleable.KeyValueInputView_valueHint;
        public static final int KeyValueInputView_valueHintColor = R.styleable.KeyValueInputView_valueHintColor;
        public static final int KeyValueInputView_valueSize = R.styleable.KeyValueInputView_valueSize;
        /**
         * The attribute array for StepHeaderView. The two int fields below index into it, for
         * example getInt(StepHeaderView_totalSteps, 0).
         */
        public static final int[] StepHeaderView = R.styleable.StepHeaderView;
        /**
         * Valid only as an index into the TypedArray built from StepHeaderView, not from
         * KeyValueInputView.
         */
        public static final int StepHeaderView_currentStep = R.styleable.StepHeaderView_currentStep;
        public static final int StepHeaderView_totalSteps = R.styleable.StepHeaderView_totalSteps;
    }
}
