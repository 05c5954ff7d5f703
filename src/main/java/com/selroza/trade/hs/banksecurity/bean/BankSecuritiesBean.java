/*
 * Serializable bank-link data passed between screens through an intent.
 * TradeTransferHistoryListActivity reads data.banks from it for the currency and institution
 * fields of its transfer query.
 */
package com.selroza.trade.hs.banksecurity.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;

/*
 * 银证互转 连接银行步骤
 */
public class BankSecuritiesBean extends BaseBean implements Serializable {

    /**
     * Null here, or a null banks inside it, stops the history screen from sending any query.
     */
    public Data data;

    /*------------定义内部类------------*/

    public static class Banks implements Serializable {
        /**
         * currency and extInst are both sent with each transfer-history request.
         */
        public String currency;
        public String extInst;
        public String msg;
        public String bankPwdFlag;
        public String code;
        public String extAcc;
        public String openFlag;
        public String mainFlag;//标识是该卡为主卡
    }

    public static class Data implements Serializable {
        public String banklogo;
        public Banks banks;
        public String tail;
        public String companyid;
        public String bankname;
        public boolean tdtobkIsextAccPwd;
        public boolean tdtobkIsAccPwd;
        public boolean bktotdIsextAccPwd;
        public boolean bktotdIsAccPwd;
        public String draw;


    }
}
