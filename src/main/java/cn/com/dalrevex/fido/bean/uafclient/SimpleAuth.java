package cn.com.dalrevex.fido.bean.uafclient;

import java.io.Serializable;

/** An authenticator as the selection screen lists it: its AAID, title, description and icon (a data URL). */
public class SimpleAuth implements Serializable {
    private String aaid;
    private String title;
    private String description;
    private String icon;

    public String getAaid() { return aaid; }
    public void setAaid(String aaid) { this.aaid = aaid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
}
