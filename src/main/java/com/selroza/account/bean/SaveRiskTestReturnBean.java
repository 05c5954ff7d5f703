/*
 * Wraps a payload whose DataBean pairs an AccountApplyBean with three Strings: a total score, its
 * description and an expected completion time.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class SaveRiskTestReturnBean extends BaseBean {

    public DataBean data ;

    public SaveRiskTestReturnBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public class DataBean {


        /**
         * Uses the property name applyAccount, matching SaveBankCardReturnBean rather than the
         * accountApply of GetRiskTestBean.
         */
        private AccountApplyBean applyAccount ;
        /**
         * expectedCompletionTime is an unparsed String; no time format is checked here.
         */
        private String expectedCompletionTime  ;
        /**
         * totalScore is text, so numeric checks must parse it first. For example, "85" parses to
         * 85, while a null value throws NumberFormatException.
         */
        private String totalScore  ;
        private String totalScoreDesc  ;

        public DataBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public AccountApplyBean getApplyAccount() {
            return applyAccount;
        }

        public String getExpectedCompletionTime() {
            return expectedCompletionTime;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public String getTotalScoreDesc() {
            return totalScoreDesc;
        }

        public void setApplyAccount(AccountApplyBean applyAccount) {
            this.applyAccount = applyAccount;
        }

        public void setExpectedCompletionTime(String expectedCompletionTime) {
            this.expectedCompletionTime = expectedCompletionTime;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public void setTotalScoreDesc(String totalScoreDesc) {
            this.totalScoreDesc = totalScoreDesc;
        }
    }

}
