/*
 * Wraps a response whose payload sits in the public field data, an inner DataBean with a list of
 * agreements and an untyped JSON object. Because DataBean is a non-static inner class, each
 * instance is tied to an enclosing BrokerDepartmentBean. Serializing a DataBean therefore also
 * writes that outer bean.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 营业部信息
 */
public class BrokerDepartmentBean extends BaseBean implements Serializable {


    /**
     * Public and directly assignable, so it may be read without a getter; it stays null until
     * something sets it.
     */
    public DataBean data;

    public BrokerDepartmentBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Being non-static, it can only be built through an outer instance, as in outer.new
     * DataBean().
     */
    public class DataBean implements Serializable {
        private List<AgreementBaseBean> agreements;
        /**
         * Kept as a fastjson JSONObject rather than a typed bean, so callers look entries up by
         * key and cast each value themselves.
         */
        private JSONObject businessDepartments;

        public DataBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public List<AgreementBaseBean> getAgreements() {
            return agreements;
        }

        public JSONObject getBusinessDepartments() {
            return businessDepartments;
        }

        public void setAgreements(List<AgreementBaseBean> agreements) {
            this.agreements = agreements;
        }

        public void setBusinessDepartments(JSONObject businessDepartments) {
            this.businessDepartments = businessDepartments;
        }

    }
}
