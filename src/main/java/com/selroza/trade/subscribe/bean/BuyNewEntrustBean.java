/*
 * Groups a list of subscription entries with the account, service phone and company id they belong
 * to. All are plain get/set properties without defaults.
 */
package com.selroza.trade.subscribe.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class BuyNewEntrustBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 申购列表
     */
    private List<BuyNewEntrustItemBean> entrustItemBeen;

    private String account;
    private String servicePhone;
    private String companyId;

    /**
     * May return null when nothing was set.
     */
    public List<BuyNewEntrustItemBean> getEntrustItemBeen() {
        return entrustItemBeen;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getEntrustItemBeen.
     */
    public void setEntrustItemBeen(List<BuyNewEntrustItemBean> entrustItemBeen) {
        this.entrustItemBeen = entrustItemBeen;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
