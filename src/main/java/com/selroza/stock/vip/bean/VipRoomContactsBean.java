/*
 * Holds the contact list parsed by VipRoomContactsRequest; the list may be null.
 */
package com.selroza.stock.vip.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class VipRoomContactsBean extends BaseBean  {

    @Nullable
    public List<ContactBean> data;


}
