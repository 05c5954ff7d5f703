/*
 * Plain message payload that does not extend BaseBean. Both news center beans embed it. Time is a
 * long and busiType an int; every other field is a string.
 */
package com.selroza.stock.personal.bean;

public class PlainMessage {
    public String source;
    public long time;
    public String imageUrl;
    public String title;
    public String summary;
    public String busiId;
    public int busiType;
    public String newId;
    public String targetId;
    public String pkgId;
    public String url;
}
