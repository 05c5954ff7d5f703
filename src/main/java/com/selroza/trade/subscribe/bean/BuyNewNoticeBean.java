/*
 * Response carrying the on/off state of the new-share subscription reminder.
 */
package com.selroza.trade.subscribe.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description : 新股申购提醒开关
 */
public class BuyNewNoticeBean extends BaseBean {
    public DataBean data;

    /**
     * Non-static inner class, tied to an enclosing BuyNewNoticeBean instance.
     */
    public class DataBean {
        public ChangeQuickRedirect changeQuickRedirect;

        /**
         * 1 开  2 关
         */
        private String ipoRemind;

        public String getIpoRemind() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2029, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2029, new Class[0], String.class);
            } else {
                // An empty value is stored as "0", so a missing setting reads as "0", which is
                // distinct from both "1" and "2".
                if (StringUtils.isEmpty(ipoRemind)) {
                    ipoRemind = "0";
                }
                return ipoRemind;
            }
        }

        /**
         * Stores the raw text. Defaulting happens only in getIpoRemind.
         */
        public void setIpoRemind(String ipoRemind) {
            this.ipoRemind = ipoRemind;
        }
    }
}
