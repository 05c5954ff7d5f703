package com.jd.jr.stock.frame.bean;

/** A button the web page asks the title bar to show (parsed from the page's JSON); type names it. */
public class JsCallWebBtn {
    public String type;
    /** What the button needs: the phone number (tel), the share texts (share), the comment topic (comment, commentBottom), ... */
    public Params params;

    public static class Params {
        /** the phone number of a "tel" button */
        public String v;
        public String title;
        public String link;
        public String desc;
        public String imgUrl;
        /** the comment topic id and key */
        public String cid;
        public String key;
        /** the page's function called after a comment is published */
        public String callback;
        /** the jump a "common" or help button opens */
        public String jumpInfo;
    }
}
