/*
 * Gives this module's classes resource ids through nested holder classes grouped by resource kind,
 * so callers write AppResources.Kind.name instead of reaching into R. Each field holds the value
 * of the R field it names. Several names appear in two holders with the same target:
 * stock_title_bar_middle_font_size, ic_common_back and tipText. The lowercase holders copy R's own
 * nested class names, so a reference such as R.color.white reads the same here. The styleable
 * holders pair an attribute array with indices into that array.
 */
package com.selroza.frame;

/**
 * Resource ids of this module under the names its classes use ({@code AppResources.Type.name}); each
 * field is the id of the app resource of that name (aapt R of package com.selroza.frame), but layout_custom_list
 * is layout_custom_list_selroza: the com.jd.jr.stock.frame list bases' layout_custom_list holds their own view classes.
 */
public final class AppResources {

    /**
     * Dimension ids; Resources.getDimensionPixelSize or getDimension turns one into pixels for the
     * current screen density.
     */
    public static final class DimenIds {
        public static final int common_layout_gap_size = R.dimen.common_layout_gap_size;
        /**
         * These are dimension ids, not sizes. A TextView needs the pixel value from
         * getDimensionPixelSize, then setTextSize with TypedValue.COMPLEX_UNIT_PX, since plain
         * setTextSize(float) reads the number as sp.
         */
        public static final int font_size_level_14 = R.dimen.font_size_level_14;
        public static final int font_size_level_16 = R.dimen.font_size_level_16;
        /**
         * The two refresh heights are separate resources with separate names, so their values can
         * differ.
         */
        public static final int pull_to_pro_refresh_view_height = R.dimen.pull_to_pro_refresh_view_height;
        public static final int pull_to_refresh_view_height = R.dimen.pull_to_refresh_view_height;
        public static final int stock_title_bar_middle_font_size = R.dimen.stock_title_bar_middle_font_size;
    }

    /**
     * Holds only the title bar font size that DimenIds also carries; both read the same R.dimen
     * field, so code using either name gets the same value.
     */
    public static final class DimenRes {
        public static final int stock_title_bar_middle_font_size = R.dimen.stock_title_bar_middle_font_size;
    }

    /**
     * Drawable ids taken from two R kinds: ic_common_back and icon_edit_clear are R.drawable
     * entries, while the close and password icons are R.mipmap entries. Both kinds load through
     * the same calls, such as ContextCompat.getDrawable or ImageView.setImageResource, so callers
     * need not know which folder holds the image.
     */
    public static final class DrawableIds {
        public static final int ic_common_back = R.drawable.ic_common_back;
        /**
         * If the image moves between the mipmap and drawable folders, this line must change,
         * because R gives the two kinds separate fields.
         */
        public static final int ic_login_close = R.mipmap.ic_login_close;
        public static final int icon_edit_clear = R.drawable.icon_edit_clear;
        public static final int icon_pwd_off = R.mipmap.icon_pwd_off;
        public static final int icon_pwd_on = R.mipmap.icon_pwd_on;
    }

    /**
     * ic_app_logo comes from R.mipmap; ic_common_back repeats DrawableIds.ic_common_back with the
     * same R.drawable id.
     */
    public static final class DrawableRes {
        public static final int ic_app_logo = R.mipmap.ic_app_logo;
        public static final int ic_common_back = R.drawable.ic_common_back;
    }

    /**
     * View ids for findViewById in the layouts of this module. An id is only unique within one
     * inflated hierarchy, so a lookup returns the first match under the view it is called on.
     * tipText also appears in the lowercase id holder with the same value.
     */
    public static final class IdIds {
        public static final int arrow_iv = R.id.arrow_iv;
        public static final int autoCode = R.id.autoCode;
        public static final int autoCodeLayout = R.id.autoCodeLayout;
        public static final int badge_iv = R.id.badge_iv;
        public static final int badge_tv = R.id.badge_tv;
        public static final int checkbox = R.id.checkbox;
        public static final int completeBtn = R.id.completeBtn;
        public static final int container_fl = R.id.container_fl;
        public static final int container_ll = R.id.container_ll;
        public static final int cp_template_vessel = R.id.cp_template_vessel;
        public static final int custom_sliding_tab = R.id.custom_sliding_tab;
        public static final int emptyLayout = R.id.emptyLayout;
        public static final int empty_btn = R.id.empty_btn;
        public static final int empty_iv = R.id.empty_iv;
        public static final int empty_tv = R.id.empty_tv;
        public static final int etv_write_comment_content = R.id.etv_write_comment_content;
        public static final int footer_view_no_more_ll = R.id.footer_view_no_more_ll;
        public static final int forgetText = R.id.forgetText;
        public static final int get = R.id.get;
        public static final int imageViewAutoCode = R.id.imageViewAutoCode;
        public static final int iv_floating_ad = R.id.iv_floating_ad;
        public static final int iv_floating_ad_close = R.id.iv_floating_ad_close;
        public static final int iv_floor_tip = R.id.iv_floor_tip;
        public static final int iv_sliding_navigation_bar_more = R.id.iv_sliding_navigation_bar_more;
        public static final int jd_thridlogin_btn = R.id.jd_thridlogin_btn;
        public static final int jd_thridlogin_layout = R.id.jd_thridlogin_layout;
        public static final int ll = R.id.ll;
        public static final int ll_floor_content = R.id.ll_floor_content;
        public static final int ll_key_value_view = R.id.ll_key_value_view;
        public static final int ll_sliding_navigation_bar = R.id.ll_sliding_navigation_bar;
        public static final int ll_view_floor = R.id.ll_view_floor;
        public static final int loadingLayout = R.id.loadingLayout;
        public static final int loginBtn = R.id.loginBtn;
        public static final int login_password_edit = R.id.login_password_edit;
        public static final int login_username_edit = R.id.login_username_edit;
        public static final int main_iv = R.id.main_iv;
        public static final int msgCodeEdit = R.id.msgCodeEdit;
        public static final int nextBtn = R.id.nextBtn;
        public static final int normal_with_tab_viewpager = R.id.normal_with_tab_viewpager;
        public static final int passwordImage = R.id.passwordImage;
        public static final int phoneEdit = R.id.phoneEdit;
        public static final int recycler_view = R.id.recycler_view;
        public static final int refreshImage = R.id.refreshImage;
        public static final int registerText = R.id.registerText;
        public static final int ruleLayout = R.id.ruleLayout;
        public static final int rulePrivacyLayout = R.id.rulePrivacyLayout;
        public static final int sb_template_vessel = R.id.sb_template_vessel;
        public static final int simple_lv = R.id.simple_lv;
        public static final int stock = R.id.stock;
        public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
        public static final int template_recycler_view = R.id.template_recycler_view;
        public static final int template_swipe_refresh_layout = R.id.template_swipe_refresh_layout;
        public static final int tipText = R.id.tipText;
        public static final int title_bar_left_ll = R.id.title_bar_left_ll;
        public static final int title_bar_middle_ll = R.id.title_bar_middle_ll;
        public static final int title_bar_right_ll = R.id.title_bar_right_ll;
        public static final int title_layout = R.id.title_layout;
        public static final int title_line = R.id.title_line;
        public static final int tv = R.id.tv;
        public static final int tv_element_group_bottom = R.id.tv_element_group_bottom;
        public static final int tv_floor_sub_title = R.id.tv_floor_sub_title;
        public static final int tv_floor_title = R.id.tv_floor_title;
        public static final int tv_key_value_view_colon = R.id.tv_key_value_view_colon;
        public static final int tv_key_value_view_key = R.id.tv_key_value_view_key;
        public static final int tv_key_value_view_value = R.id.tv_key_value_view_value;
        public static final int tv_write_comment_cancle = R.id.tv_write_comment_cancle;
        public static final int tv_write_comment_send = R.id.tv_write_comment_send;
        public static final int webview_progress = R.id.webview_progress;
        public static final int wv_stock_web_view = R.id.wv_stock_web_view;
    }

    /**
     * A separate holder for three tv_notice ids; lookups with these work exactly as with IdIds,
     * since all of them come from R.id.
     */
    public static final class IdRes {
        public static final int tv_notice_date = R.id.tv_notice_date;
        public static final int tv_notice_open = R.id.tv_notice_open;
        public static final int tv_notice_title = R.id.tv_notice_title;
    }

    /**
     * Layout ids for LayoutInflater.inflate or setContentView. Every field but one takes the
     * R.layout entry of the same name.
     */
    public static final class LayoutIds {
        public static final int activity_login = R.layout.activity_login;
        public static final int activity_message_code = R.layout.activity_message_code;
        public static final int activity_register = R.layout.activity_register;
        public static final int activity_set_password = R.layout.activity_set_password;
        public static final int activity_translucent = R.layout.activity_translucent;
        public static final int common_titlebar_layout = R.layout.common_titlebar_layout;
        public static final int dialog_write_comment = R.layout.dialog_write_comment;
        public static final int element_group_floating_ad = R.layout.element_group_floating_ad;
        public static final int empty_page = R.layout.empty_page;
        public static final int footer_view_no_more = R.layout.footer_view_no_more;
        public static final int fragment_template_vessel = R.layout.fragment_template_vessel;
        public static final int fragment_wap = R.layout.fragment_wap;
        public static final int layout_badged_view = R.layout.layout_badged_view;
        /**
         * A change meant for this module's lists must be made in layout_custom_list_selroza.
         * Editing layout_custom_list changes what the other list bases inflate, not what this
         * field points to.
         */
        public static final int layout_custom_list = R.layout.layout_custom_list_selroza;
        public static final int layout_custom_simple_list = R.layout.layout_custom_simple_list;
        public static final int layout_empty = R.layout.layout_empty;
        public static final int layout_multi_page_activity = R.layout.layout_multi_page_activity;
        public static final int layout_template_page = R.layout.layout_template_page;
        public static final int tab_title_bar_item = R.layout.tab_title_bar_item;
        public static final int view_floor = R.layout.view_floor;
        public static final int view_key_value_justify = R.layout.view_key_value_justify;
        public static final int view_key_value_textview = R.layout.view_key_value_textview;
        public static final int view_pro_refresh = R.layout.view_pro_refresh;
        public static final int view_sliding_page_navigation_bar = R.layout.view_sliding_page_navigation_bar;
    }

    /**
     * Holds only the PDF screen layout, which is inflated like any LayoutIds entry.
     */
    public static final class LayoutRes {
        public static final int activity_pdf = R.layout.activity_pdf;
    }

    /**
     * Styleable arrays and indices for custom views that read their XML attributes. A view passes
     * an array to obtainStyledAttributes, then reads each attribute from the returned TypedArray
     * by the index field with the same prefix, e.g. KeyValueTextView_key with KeyValueTextView. An
     * index only has meaning against its own array.
     */
    public static final class ResourceIds {
        /**
         * The array field refers to the same array object as R.styleable.DisplayTagEditText, not a
         * copy, so its contents are shared.
         */
        public static final int[] DisplayTagEditText = R.styleable.DisplayTagEditText;
        /**
         * Use the index field rather than a literal number, since the generated index can change
         * when attributes are added to the array.
         */
        public static final int DisplayTagEditText_editTagBorderColor = R.styleable.DisplayTagEditText_editTagBorderColor;
        public static final int DisplayTagEditText_editTagBorderWidth = R.styleable.DisplayTagEditText_editTagBorderWidth;
        public static final int DisplayTagEditText_editTagDeleteLineColor = R.styleable.DisplayTagEditText_editTagDeleteLineColor;
        public static final int DisplayTagEditText_editTagDeleteLineWidth = R.styleable.DisplayTagEditText_editTagDeleteLineWidth;
        public static final int DisplayTagEditText_editTagIconPaddingLeft = R.styleable.DisplayTagEditText_editTagIconPaddingLeft;
        public static final int DisplayTagEditText_editTagPadingLeftAndRight = R.styleable.DisplayTagEditText_editTagPadingLeftAndRight;
        public static final int DisplayTagEditText_editTagPadingTopAndBottom = R.styleable.DisplayTagEditText_editTagPadingTopAndBottom;
        public static final int DisplayTagEditText_editTagRelativeTextPaddingTopAndRight = R.styleable.DisplayTagEditText_editTagRelativeTextPaddingTopAndRight;
        public static final int DisplayTagEditText_editTagShowTagPattern = R.styleable.DisplayTagEditText_editTagShowTagPattern;
        public static final int DisplayTagEditText_editTagTextColor = R.styleable.DisplayTagEditText_editTagTextColor;
        public static final int DisplayTagEditText_editTagTextSize = R.styleable.DisplayTagEditText_editTagTextSize;
        /**
         * Three attributes under the sto prefix; stoBorderCorlor is spelled this way in R, and XML
         * that sets it must use that spelling.
         */
        public static final int[] HalfRoundTextView = R.styleable.HalfRoundTextView;
        public static final int HalfRoundTextView_stoBorderCorlor = R.styleable.HalfRoundTextView_stoBorderCorlor;
        public static final int HalfRoundTextView_stoBorderWidth = R.styleable.HalfRoundTextView_stoBorderWidth;
        public static final int HalfRoundTextView_stoStyle = R.styleable.HalfRoundTextView_stoStyle;
        /**
         * Ten indices into the KeyValueTextView array, each valid only against that array.
         */
        public static final int[] KeyValueTextView = R.styleable.KeyValueTextView;
        public static final int KeyValueTextView_colonVisible = R.styleable.KeyValueTextView_colonVisible;
        public static final int KeyValueTextView_isKeyBold = R.styleable.KeyValueTextView_isKeyBold;
        public static final int KeyValueTextView_key = R.styleable.KeyValueTextView_key;
        public static final int KeyValueTextView_keyGravity = R.styleable.KeyValueTextView_keyGravity;
        public static final int KeyValueTextView_keyTextColor = R.styleable.KeyValueTextView_keyTextColor;
        public static final int KeyValueTextView_keyTextSize = R.styleable.KeyValueTextView_keyTextSize;
        public static final int KeyValueTextView_keyTextWidth = R.styleable.KeyValueTextView_keyTextWidth;
        public static final int KeyValueTextView_value = R.styleable.KeyValueTextView_value;
        public static final int KeyValueTextView_valueTextColor = R.styleable.KeyValueTextView_valueTextColor;
        public static final int KeyValueTextView_valueTextSize = R.styleable.KeyValueTextView_valueTextSize;
        /**
         * Seventeen indices for this array. Its delete-line names look like DisplayTagEditText's
         * editTagDeleteLine ones, but they index different arrays, so one cannot stand in for the
         * other.
         */
        public static final int[] MultiRowTextViewAutoView = R.styleable.MultiRowTextViewAutoView;
        public static final int MultiRowTextViewAutoView_auto_borderCorlor = R.styleable.MultiRowTextViewAutoView_auto_borderCorlor;
        public static final int MultiRowTextViewAutoView_auto_borderWidth = R.styleable.MultiRowTextViewAutoView_auto_borderWidth;
        public static final int MultiRowTextViewAutoView_auto_textCorlor = R.styleable.MultiRowTextViewAutoView_auto_textCorlor;
        public static final int MultiRowTextViewAutoView_auto_textSize = R.styleable.MultiRowTextViewAutoView_auto_textSize;
        public static final int MultiRowTextViewAutoView_deleteLineColor = R.styleable.MultiRowTextViewAutoView_deleteLineColor;
        public static final int MultiRowTextViewAutoView_deleteLineWidth = R.styleable.MultiRowTextViewAutoView_deleteLineWidth;
        public static final int MultiRowTextViewAutoView_deletePaddingLeft = R.styleable.MultiRowTextViewAutoView_deletePaddingLeft;
        public static final int MultiRowTextViewAutoView_deleteRelativeTextPaddingTopAndRight = R.styleable.MultiRowTextViewAutoView_deleteRelativeTextPaddingTopAndRight;
        public static final int MultiRowTextViewAutoView_horizontalDividerWidth = R.styleable.MultiRowTextViewAutoView_horizontalDividerWidth;
        public static final int MultiRowTextViewAutoView_isShowDeleteIcon = R.styleable.MultiRowTextViewAutoView_isShowDeleteIcon;
        public static final int MultiRowTextViewAutoView_padingLeft = R.styleable.MultiRowTextViewAutoView_padingLeft;
        public static final int MultiRowTextViewAutoView_padingRight = R.styleable.MultiRowTextViewAutoView_padingRight;
        public static final int MultiRowTextViewAutoView_padingTopAndBottom = R.styleable.MultiRowTextViewAutoView_padingTopAndBottom;
        public static final int MultiRowTextViewAutoView_pointDividerWidth = R.styleable.MultiRowTextViewAutoView_pointDividerWidth;
        public static final int MultiRowTextViewAutoView_pointRadius = R.styleable.MultiRowTextViewAutoView_pointRadius;
        public static final int MultiRowTextViewAutoView_switchLineEnable = R.styleable.MultiRowTextViewAutoView_switchLineEnable;
        public static final int MultiRowTextViewAutoView_verticalDividerHeight = R.styleable.MultiRowTextViewAutoView_verticalDividerHeight;
        /**
         * plLine and plTextColor index only PreLineTextView.
         */
        public static final int[] PreLineTextView = R.styleable.PreLineTextView;
        public static final int PreLineTextView_plLine = R.styleable.PreLineTextView_plLine;
        public static final int PreLineTextView_plTextColor = R.styleable.PreLineTextView_plTextColor;
        /**
         * RefreshView_type is the only attribute listed for its array, so it is the one index to
         * use with RefreshView.
         */
        public static final int[] RefreshView = R.styleable.RefreshView;
        public static final int RefreshView_type = R.styleable.RefreshView_type;
        /**
         * Three indices for tab height and the colours of normal and selected tabs; colours read
         * from the TypedArray come back as ARGB values, unlike the ids in the color holder.
         */
        public static final int[] SlidingPageNavigationBar = R.styleable.SlidingPageNavigationBar;
        public static final int SlidingPageNavigationBar_slidingTabHeight = R.styleable.SlidingPageNavigationBar_slidingTabHeight;
        public static final int SlidingPageNavigationBar_slidingTabNormalColor = R.styleable.SlidingPageNavigationBar_slidingTabNormalColor;
        public static final int SlidingPageNavigationBar_slidingTabSelectedColor = R.styleable.SlidingPageNavigationBar_slidingTabSelectedColor;
        /**
         * Five cst indices; three are the backgrounds for left, middle and right, as their names
         * read, plus text colour and size.
         */
        public static final int[] TitleBarTab = R.styleable.TitleBarTab;
        public static final int TitleBarTab_cstBgLeft = R.styleable.TitleBarTab_cstBgLeft;
        public static final int TitleBarTab_cstBgMiddle = R.styleable.TitleBarTab_cstBgMiddle;
        public static final int TitleBarTab_cstBgRight = R.styleable.TitleBarTab_cstBgRight;
        public static final int TitleBarTab_cstTextColor = R.styleable.TitleBarTab_cstTextColor;
        public static final int TitleBarTab_cstTextSize = R.styleable.TitleBarTab_cstTextSize;
    }

    /**
     * String ids resolved through Resources.getString or TextView.setText(int), so the text comes
     * from the values folder matching the device locale.
     */
    public static final class StringIds {
        public static final int common_login_title = R.string.common_login_title;
        public static final int common_quick_register_text = R.string.common_quick_register_text;
        public static final int confirm = R.string.confirm;
        public static final int freshImageCode = R.string.freshImageCode;
        public static final int inputAgain = R.string.inputAgain;
        public static final int inputImageCode = R.string.inputImageCode;
        public static final int inputPhotoNum = R.string.inputPhotoNum;
        public static final int phoneNumError = R.string.phoneNumError;
        public static final int pull_to_refresh_loading = R.string.pull_to_refresh_loading;
        public static final int pull_to_refresh_release = R.string.pull_to_refresh_release;
        public static final int release_load_more = R.string.release_load_more;
        public static final int scroll_load_more = R.string.scroll_load_more;
        public static final int sendTo = R.string.sendTo;
        public static final int verify_code_get_reg = R.string.verify_code_get_reg;
        public static final int verify_code_time_reg = R.string.verify_code_time_reg;
    }

    /**
     * app_name and the three version download labels, resolved like the StringIds entries.
     */
    public static final class StringRes {
        public static final int app_name = R.string.app_name;
        public static final int version_download_complete_label = R.string.version_download_complete_label;
        public static final int version_download_fail_label = R.string.version_download_fail_label;
        public static final int version_downloading_label = R.string.version_downloading_label;
    }

    /**
     * These values are colour resource ids, not ARGB values; pass them through
     * ContextCompat.getColor or Resources.getColor before using them as colours.
     */
    public static final class color {
        public static final int black_dark = R.color.black_dark;
        public static final int black_light = R.color.black_light;
        public static final int common_color_pool_blue = R.color.common_color_pool_blue;
        public static final int gray_7a = R.color.gray_7a;
        public static final int title_bar_bg_begin_color = R.color.title_bar_bg_begin_color;
        public static final int transaction = R.color.transaction;
        public static final int white = R.color.white;
    }

    public static final class drawable {
        /**
         * refresh_joy is a drawable id, separate from the view_joy_refresh layout in the layout
         * holder below.
         */
        public static final int refresh_joy = R.drawable.refresh_joy;
    }

    /**
     * tipText here equals IdIds.tipText; imageView and timeText exist only in this holder.
     */
    public static final class id {
        public static final int imageView = R.id.imageView;
        public static final int timeText = R.id.timeText;
        public static final int tipText = R.id.tipText;
    }

    /**
     * view_joy_refresh exists only here; LayoutIds does not list it.
     */
    public static final class layout {
        public static final int view_joy_refresh = R.layout.view_joy_refresh;
    }

    /**
     * A style id, not a layout or view id; pass it where Android takes a style resource, for
     * example Window.setWindowAnimations for an animation style.
     */
    public static final class style {
        public static final int AnimBottom = R.style.AnimBottom;
    }

    /**
     * Follows the ResourceIds pattern: the array goes to obtainStyledAttributes and
     * CustomHorizontalRecylerView_suportLeftPull indexes the result. The array is again shared
     * with R, not copied.
     */
    public static final class styleable {
        public static final int[] CustomHorizontalRecylerView = R.styleable.CustomHorizontalRecylerView;
        public static final int CustomHorizontalRecylerView_suportLeftPull = R.styleable.CustomHorizontalRecylerView_suportLeftPull;
    }
}
