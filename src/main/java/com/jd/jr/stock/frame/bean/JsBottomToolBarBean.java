package com.jd.jr.stock.frame.bean;

import java.util.List;

/** A web page's bottom tool bar (JS call setBottomToolBar): its buttons and the comment box. */
public class JsBottomToolBarBean {
    public String sourceId;
    public String themeId;
    public String callbackId;
    /** 1 when the page lets the user publish a comment; otherwise disabledHint is shown. */
    public int publishEnabled;
    public String disabledHint;
    public List<ButtonsBean> buttons;

    /** A button: type "share", "favorite", "switch_scroll", ...; enabled 1 or 0. */
    public static class ButtonsBean {
        public String type;
        public int enabled;
        public String msg;
        public ParamsBean params;
    }

    /** What a share button shares. */
    public static class ParamsBean {
        public String title;
        public String desc;
        public String link;
    }
}
