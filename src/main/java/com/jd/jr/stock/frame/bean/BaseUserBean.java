package com.jd.jr.stock.frame.bean;

import com.jd.jr.stock.core.bean.JumpInfoBean;

import java.io.Serializable;

/** The fields a user entry of the community lists shares (recommended, recently seen, ranked users). */
public class BaseUserBean implements Serializable {
    public String userId;
    public String nickName;
    public String headImage;
    /** 1: a verified (V) user, as CircleImageViewWithFlag shows it. */
    public int isV;
    /** 1: an organisation. */
    public int isOrg;
    /** The follow state, as FocusButton shows and stores it. */
    public int state;
    /** Where a tap on the user leads. */
    public JumpInfoBean jumpInfo;
    public String authentication;
    public String introduction;
}
