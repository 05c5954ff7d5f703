/*
 * Models a list of expert entries, each holding an id, a disabled string, nested ext, expert and
 * value objects and a boolean isChecked. The outer clone() lets Object.clone copy the bean, puts a
 * fresh ArrayList in its place and fills it with a clone of each entry in the same order. Entry
 * clones are plain Object.clone copies, so the strings and the ext, expert and value references
 * are shared between an entry and its copy. Every class here implements Cloneable, so each
 * super.clone() call can succeed.
 */
package com.selroza.stock.selfselect.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自选专家的投资列表
 *
 */
public class SelfExpertBean extends BaseBean implements Serializable, Cloneable {

    /**
     * Starts out null; clone() calls data.size(), so it must be set before a bean is cloned.
     */
    public List<DataBean> data;

    public SelfExpertBean() {
        // 引用补丁框架的 Hack 类，避免类被预校验
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * data.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing SelfExpertBean to be created.
     */
    public class DataBean implements Serializable, Cloneable{
        public String id;
        public String disabled;
        public Ext ext;
        public ExpertBean expert;
        public ValueBean value;
        public boolean isChecked;

        public DataBean() {
            // 引用补丁框架的 Hack 类，避免类被预校验
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public class Ext implements Serializable, Cloneable{
            public String liveShowStatus;

            public Ext() {
                // 引用补丁框架的 Hack 类，避免类被预校验
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected Object clone() {
                Ext ext = null;
                try {
                    ext = (Ext) super.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return ext;
            }
        }

        public class ExpertBean implements Serializable, Cloneable{
            public String name;
            public String disabled;

            public ExpertBean() {
                // 引用补丁框架的 Hack 类，避免类被预校验
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected Object clone() {
                ExpertBean expertBean = null;
                try {
                    expertBean = (ExpertBean) super.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return expertBean;
            }
        }

        public class ValueBean implements Serializable, Cloneable{
            public String returnRateSum;
            public String returnRateD;

            public ValueBean() {
                // 引用补丁框架的 Hack 类，避免类被预校验
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected Object clone() {
                ValueBean valueBean = null;
                try {
                    valueBean = (ValueBean) super.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return valueBean;
            }
        }

        /**
         * Object.clone copies fields one for one, so the copy points at the same ext, expert and
         * value objects as the original.
         */
        @Override
        protected Object clone() {
            DataBean dataBean = null;
            try {
                dataBean = (DataBean) super.clone();

            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return dataBean;
        }
    }

    /**
     * Made public so callers outside the class hierarchy can copy the bean.
     */
    @Override
    public Object clone() {
        SelfExpertBean selfExpertBean = null;
        try {
            selfExpertBean = (SelfExpertBean) super.clone();
            // Replaces the list reference that super.clone copied, which would otherwise be shared
            // with the original.
            selfExpertBean.data = new ArrayList<>();
            // Example: with three entries the copy gets three new DataBean objects in the same
            // order; an empty list gives an empty copy, and a null list throws
            // NullPointerException here, which the catch below does not handle.
            for(int i=0; i<this.data.size(); i++){
                DataBean dataBean = (DataBean) this.data.get(i).clone();
                selfExpertBean.data.add(dataBean);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return selfExpertBean;
    }
}
