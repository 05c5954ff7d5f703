/*
 * Carries one flag. The public data field holds an inner DataBean whose success value, false by
 * default, is read through isSuccess. The data field itself is null until it is assigned.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;

public class CheckMsgCodeBean extends BaseBean implements Serializable{

    public DataBean data ;

    public CheckMsgCodeBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Non-static inner class, so each DataBean needs an enclosing CheckMsgCodeBean instance.
     */
    public class DataBean{
        private boolean success ;

        public DataBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
