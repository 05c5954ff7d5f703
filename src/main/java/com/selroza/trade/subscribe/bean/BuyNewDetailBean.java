/*
 * Holds the detail of one new-share subscription: the stock and security codes, the name, the
 * names sent when applying, the allotment date, the allotted codes and count, and an ipoResult
 * section. Most properties are plain get/set. getAssignSn and getAssignCount replace missing
 * values with defaults and store them back, so later reads see the default too.
 */
package com.selroza.trade.subscribe.bean;

import com.jd.jr.stock.frame.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description : 新股申购详情Bean
 */
public class BuyNewDetailBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String stockCode;
    private String secuCode;
    private String secuName;

    // 中签时间
    private String assignSnDate;

    // 申购需要发送的Name
    private String applyName;

    private String applySnName;
    private String applyOkName;

    // 中签申购代码
    private String[] assignSn;

    private String assignCount;

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getSecuCode() {
        return secuCode;
    }

    public void setSecuCode(String secuCode) {
        this.secuCode = secuCode;
    }

    public String getSecuName() {
        return secuName;
    }

    public void setSecuName(String secuName) {
        this.secuName = secuName;
    }

    public String getAssignSnDate() {
        return assignSnDate;
    }

    public void setAssignSnDate(String assignSnDate) {
        this.assignSnDate = assignSnDate;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getApplySnName() {
        return applySnName;
    }

    public void setApplySnName(String applySnName) {
        this.applySnName = applySnName;
    }

    public String getApplyOkName() {
        return applyOkName;
    }

    public void setApplyOkName(String applyOkName) {
        this.applyOkName = applyOkName;
    }


    private NewStockDetailParagraphBean ipoResult;


    public String[] getAssignSn() {
        // A null or zero-length array becomes a one-element array holding "", so callers can read
        // index 0 without a length check.
        if (assignSn == null || assignSn.length == 0) {
            assignSn = new String[]{""};
        }
        return assignSn;
    }

    /**
     * Stores the given array as is. A null or empty array is only normalized on the next
     * getAssignSn call.
     */
    public void setAssignSn(String[] assignSn) {
        this.assignSn = assignSn;
    }

    public String getAssignCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2023, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2023, new Class[0], String.class);
        } else {
            // Whatever StringUtils.isEmpty reports as empty is replaced by "" and written back to
            // the field.
            if (StringUtils.isEmpty(assignCount)) {
                assignCount = "";
            }
            return assignCount;
        }
    }

    /**
     * A value set here may be replaced by "" on the next getAssignCount call if it is empty.
     */
    public void setAssignCount(String assignCount) {
        this.assignCount = assignCount;
    }

    public NewStockDetailParagraphBean getIpoResult() {
        return ipoResult;
    }

    public void setIpoResult(NewStockDetailParagraphBean ipoResult) {
        this.ipoResult = ipoResult;
    }

}
