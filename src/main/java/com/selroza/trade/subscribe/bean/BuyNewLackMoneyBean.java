/*
 * Response for the insufficient-funds prompt. Its data holds the available, needed and missing
 * amounts as strings, plus a list of BuyNewBoomPNBean stocks. The getters shape values for
 * display: they format the available money and turn an empty shortfall into "0" before parsing.
 */
package com.selroza.trade.subscribe.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * @Description : 资金不足提示
 */
public class BuyNewLackMoneyBean extends BaseBean {

    public DataBean data;

    /**
     * Non-static inner class, tied to an enclosing BuyNewLackMoneyBean instance.
     */
    public class DataBean {
        public ChangeQuickRedirect changeQuickRedirect;

        private String available;
        //申购需要的资金
        private String moneyNeed;
        //还差资金
        private String moneyLack;


        private List<BuyNewBoomPNBean> ipoStocks;

        public String getAvailable() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2024, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2024, new Class[0], String.class);
            } else {
                // Formats on every call and leaves the stored raw string unchanged.
                return NumberUtils.formatMoney(available);
            }
        }

        public void setAvailable(String available) {
            this.available = available;
        }

        public String getMoneyNeed() {
            return moneyNeed;
        }

        public void setMoneyNeed(String moneyNeed) {
            this.moneyNeed = moneyNeed;
        }


        public double getMoneyLack() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2025, new Class[0], double.class)) {
                return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2025, new Class[0], double.class);
            } else {
                // An empty shortfall is stored as "0" before parsing, so this getter and
                // getMoneyLackStr both see the same default afterwards.
                if (StringUtils.isEmpty(moneyLack)) {
                    moneyLack = "0";
                }
                return NumberUtils.parseDouble(moneyLack);
            }
        }

        public String getMoneyLackStr() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2026, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2026, new Class[0], String.class);
            } else {
                // Uses the same default as getMoneyLack, so the string and numeric readings agree.
                // A call to either getter changes the field for the other.
                if (StringUtils.isEmpty(moneyLack)) {
                    moneyLack = "0";
                }
                return moneyLack;
            }
        }

        /**
         * Stores the raw value. Empty input only becomes "0" when a getter reads it.
         */
        public void setMoneyLack(String moneyLack) {
            this.moneyLack = moneyLack;
        }

        /**
         * Returns the stored reference, which may be null.
         */
        public List<BuyNewBoomPNBean> getIpoStocks() {
            return ipoStocks;
        }

        public void setIpoStocks(List<BuyNewBoomPNBean> ipoStocks) {
            this.ipoStocks = ipoStocks;
        }
    }

}
