/*
 * Wraps a payload whose DataBean mixes untyped and typed parts. agreements and area stay as
 * fastjson JSONObject trees, while the education and industry entries are lists of
 * EducationBaseBean. Callers read the JSONObject fields by key themselves, since nothing here maps
 * them to classes.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class DicsBean extends BaseBean {


    public DataBean data ;

    public DicsBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Non-static inner class, so each DataBean is bound to an enclosing DicsBean instance.
     */
    public class DataBean{
        private JSONObject agreements ;
        private JSONObject area ;
        private List<EducationBaseBean> educationList ;
        /**
         * industryList uses the same element type as educationList, so both share
         * EducationBaseBean's fields.
         */
        private List<EducationBaseBean> industryList ;

        public DataBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public JSONObject getAgreements() {
            return agreements;
        }

        public JSONObject getArea() {
            return area;
        }

        public List<EducationBaseBean> getEducationList() {
            return educationList;
        }

        public List<EducationBaseBean> getIndustryList() {
            return industryList;
        }

        public void setAgreements(JSONObject agreements) {
            this.agreements = agreements;
        }

        public void setArea(JSONObject area) {
            this.area = area;
        }

        public void setEducationList(List<EducationBaseBean> educationList) {
            this.educationList = educationList;
        }

        public void setIndustryList(List<EducationBaseBean> industryList) {
            this.industryList = industryList;
        }
    }
}
