/*
 * Wraps a payload whose DataBean carries an AccountApplyBean and two TestPaperBean objects,
 * reached only through the inner class's getters and setters.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class GetRiskTestBean extends BaseBean {


    public DataBean data ;

    /**
     * Boolean.FALSE unboxes to false, so the guarded print never runs and construction leaves data
     * null.
     */
    public GetRiskTestBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Non-static inner class, so creating one needs an enclosing GetRiskTestBean instance.
     */
    public class DataBean {

        private AccountApplyBean accountApply ;
        /**
         * riskAssessmentList and visitingCustomerList each hold one TestPaperBean object, not a
         * java.util.List, and either may be null.
         */
        private TestPaperBean riskAssessmentList ;
        private TestPaperBean visitingCustomerList ;

        public DataBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public AccountApplyBean getAccountApply() {
            return accountApply;
        }

        public TestPaperBean getRiskAssessmentList() {
            return riskAssessmentList;
        }

        public TestPaperBean getVisitingCustomerList() {
            return visitingCustomerList;
        }

        public void setAccountApply(AccountApplyBean accountApply) {
            this.accountApply = accountApply;
        }

        public void setRiskAssessmentList(TestPaperBean riskAssessmentList) {
            this.riskAssessmentList = riskAssessmentList;
        }

        public void setVisitingCustomerList(TestPaperBean visitingCustomerList) {
            this.visitingCustomerList = visitingCustomerList;
        }
    }
}
