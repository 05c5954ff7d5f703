/*
 * Holds twelve lookup lists of NameCodeBean entries inside its DataBean, one list per field, each
 * with a plain getter and setter. The lists are stored and returned as the same objects, with no
 * copying, sorting or null replacement. A list that was never set therefore stays null, and a
 * caller that edits a returned list changes the bean's contents.
 */
package com.selroza.account.bean.usbean;

import cn.jiajixin.nuwa.Hack;

import com.selroza.account.bean.NameCodeBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class USDicDataBean extends BaseBean {

    /**
     * Null until assigned, so every list lookup first needs a non-null DataBean.
     */
    public DataBean data;

    public USDicDataBean() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    /**
     * A non-static inner class, so creating one needs an enclosing USDicDataBean instance.
     */
    public class DataBean {
        public DataBean() {
            if (Boolean.FALSE) System.out.println(Hack.class);
        }

        private List<NameCodeBean> guojia;
        /**
         * shouru, jingshouru and liudongzichan each have an M-suffixed twin with its own
         * accessors. Nothing here links a list to its twin or chooses between them.
         */
        private List<NameCodeBean> shouru;
        private List<NameCodeBean> jingshouru;
        private List<NameCodeBean> shouruM;
        private List<NameCodeBean> jingshouruM;
        private List<NameCodeBean> liudongzichan;
        private List<NameCodeBean> liudongzichanM;
        private List<NameCodeBean> congshihangye;
        private List<NameCodeBean> zhiyezhuangtai;
        private List<NameCodeBean> touzimubiao;
        private List<NameCodeBean> touzijingyan;
        private List<NameCodeBean> fengxianchengshou;

        /**
         * The accessors run in alphabetical order rather than field order. Each getter returns its
         * field as is, possibly null.
         */
        public List<NameCodeBean> getCongshihangye() {
            return congshihangye;
        }

        public List<NameCodeBean> getFengxianchengshou() {
            return fengxianchengshou;
        }

        public List<NameCodeBean> getGuojia() {
            return guojia;
        }

        public List<NameCodeBean> getJingshouru() {
            return jingshouru;
        }

        public List<NameCodeBean> getJingshouruM() {
            return jingshouruM;
        }

        public List<NameCodeBean> getLiudongzichan() {
            return liudongzichan;
        }

        public List<NameCodeBean> getLiudongzichanM() {
            return liudongzichanM;
        }

        public List<NameCodeBean> getShouru() {
            return shouru;
        }

        public List<NameCodeBean> getShouruM() {
            return shouruM;
        }

        public List<NameCodeBean> getTouzijingyan() {
            return touzijingyan;
        }

        public List<NameCodeBean> getTouzimubiao() {
            return touzimubiao;
        }

        public List<NameCodeBean> getZhiyezhuangtai() {
            return zhiyezhuangtai;
        }

        /**
         * Setters accept null or empty lists; a later getter simply returns whatever was set.
         */
        public void setCongshihangye(List<NameCodeBean> congshihangye) {
            this.congshihangye = congshihangye;
        }

        public void setFengxianchengshou(List<NameCodeBean> fengxianchengshou) {
            this.fengxianchengshou = fengxianchengshou;
        }

        public void setGuojia(List<NameCodeBean> guojia) {
            this.guojia = guojia;
        }

        public void setJingshouru(List<NameCodeBean> jingshouru) {
            this.jingshouru = jingshouru;
        }

        public void setJingshouruM(List<NameCodeBean> jingshouruM) {
            this.jingshouruM = jingshouruM;
        }

        public void setLiudongzichan(List<NameCodeBean> liudongzichan) {
            this.liudongzichan = liudongzichan;
        }

        public void setLiudongzichanM(List<NameCodeBean> liudongzichanM) {
            this.liudongzichanM = liudongzichanM;
        }

        public void setShouru(List<NameCodeBean> shouru) {
            this.shouru = shouru;
        }

        public void setShouruM(List<NameCodeBean> shouruM) {
            this.shouruM = shouruM;
        }

        public void setTouzijingyan(List<NameCodeBean> touzijingyan) {
            this.touzijingyan = touzijingyan;
        }

        public void setTouzimubiao(List<NameCodeBean> touzimubiao) {
            this.touzimubiao = touzimubiao;
        }

        public void setZhiyezhuangtai(List<NameCodeBean> zhiyezhuangtai) {
            this.zhiyezhuangtai = zhiyezhuangtai;
        }
    }

}
