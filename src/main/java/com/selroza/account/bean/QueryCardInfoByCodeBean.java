/*
 * Wraps a payload whose DataBean describes a card by four Strings: its number length, its card
 * type, and a channel code and name.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class QueryCardInfoByCodeBean extends BaseBean {


    public DataBean data ;

    public QueryCardInfoByCodeBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Non-static inner class, so each DataBean needs an enclosing QueryCardInfoByCodeBean.
     */
    public class DataBean {
        /**
         * cardNumLen is text, so use it as a length only after parsing. For example, "19" gives 19
         * via Integer.parseInt, while null or a non-numeric value throws NumberFormatException.
         */
        private String cardNumLen ;
        private String cardType ;
        private String channelCode ;
        /**
         * channelName is not derived from channelCode here; each is set on its own.
         */
        private String channelName ;

        public DataBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getCardNumLen() {
            return cardNumLen;
        }

        public String getCardType() {
            return cardType;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setCardNumLen(String cardNumLen) {
            this.cardNumLen = cardNumLen;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }
    }
}
