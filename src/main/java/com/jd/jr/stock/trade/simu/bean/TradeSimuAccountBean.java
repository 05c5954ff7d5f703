/*
 * Response model for an account: a nullable data block with a portfolio id, three double amounts
 * and a nullable nested block of seven more doubles. DataBean is a non-static inner class, so
 * creating one needs an enclosing TradeSimuAccountBean instance.
 */
package com.jd.jr.stock.trade.simu.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class TradeSimuAccountBean extends BaseBean
{
    public @Nullable
    DataBean data;

    public class DataBean
    {
        public String portfolioId;
        public double totalAmt;
        public double dayAmt;
        public double incomeRate;

        public @Nullable
        Propinfo propinfo;
    }

    public static class Propinfo
    {
        public double available;
        public double frozenAmount;
        public double assertVal;
        public double balance;
        public double drawAmt;
        public double sumIncome;
        public double mktVal;
    }
}
