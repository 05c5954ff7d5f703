/*
 * Each group is a static nested class of int fields set from R when that group class is
 * initialised; adding a name here needs a resource of that name in the module, or the build fails.
 */
package com.selroza.web;

/**
 * Resource ids of this module under the names its classes use ({@code ResourceIds.Type.name}); each
 * field is the id of the app resource of that name (aapt R of package com.selroza.web).
 */
public final class ResourceIds {

    /**
     * Named StyleRes rather than style like R's group; its field reads R.style.
     */
    public static final class StyleRes {
        public static final int DialogBottomStyle = R.style.DialogBottomStyle;
    }

    /**
     * From here on the group names match R's own, so ResourceIds.color.transparent equals
     * R.color.transparent.
     */
    public static final class color {
        public static final int transparent = R.color.transparent;
    }

    /**
     * Three dimension ids for title and font sizes, held as resource ids, not pixel values.
     */
    public static final class dimen {
        public static final int common_title_sub_font_size = R.dimen.common_title_sub_font_size;
        public static final int font_size_level_16 = R.dimen.font_size_level_16;
        public static final int stock_title_bar_middle_font_size = R.dimen.stock_title_bar_middle_font_size;
    }

    /**
     * ic_refresh_trade sits in the drawable group but takes its id from R.mipmap, so it names a
     * mipmap resource.
     */
    public static final class drawable {
        public static final int ic_common_back = R.drawable.ic_common_back;
        public static final int ic_refresh_trade = R.mipmap.ic_refresh_trade;
    }

    /**
     * Eighteen view ids, each read from R.id under the same name.
     */
    public static final class id {
        public static final int arrow = R.id.arrow;
        public static final int container_fl = R.id.container_fl;
        public static final int container_ll = R.id.container_ll;
        public static final int cordovaWebView = R.id.cordovaWebView;
        public static final int fragmentContent = R.id.fragmentContent;
        public static final int progressBar = R.id.progressBar;
        public static final int sfv_take_video_new = R.id.sfv_take_video_new;
        public static final int space_title = R.id.space_title;
        public static final int statusLayout = R.id.statusLayout;
        public static final int tb_common_title_bar = R.id.tb_common_title_bar;
        public static final int titleLayout = R.id.titleLayout;
        public static final int tv_stock_detail_title_main = R.id.tv_stock_detail_title_main;
        public static final int tv_stock_detail_title_sub = R.id.tv_stock_detail_title_sub;
        public static final int tv_take_video_new_action = R.id.tv_take_video_new_action;
        public static final int tv_take_video_new_code = R.id.tv_take_video_new_code;
        public static final int tv_video_in_queue = R.id.tv_video_in_queue;
        public static final int view_take_video_new_schedule = R.id.view_take_video_new_schedule;
        public static final int vs_empty_view_layout = R.id.vs_empty_view_layout;
    }

    /**
     * Layout ids, each read from R.layout under the same name.
     */
    public static final class layout {
        public static final int activity_cordova_web = R.layout.activity_cordova_web;
        public static final int activity_take_video_new = R.layout.activity_take_video_new;
        public static final int activity_video_in_queue = R.layout.activity_video_in_queue;
        public static final int fragment_jdweb = R.layout.fragment_jdweb;
        public static final int jdweb_title = R.layout.jdweb_title;
    }

    /**
     * A single string id, read from R.string.
     */
    public static final class string {
        public static final int take_video = R.string.take_video;
    }
}
