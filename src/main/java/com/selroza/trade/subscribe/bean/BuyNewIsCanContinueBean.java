/*
 * Response saying whether a new-share subscription may go ahead, with the message for the dialog.
 */
package com.selroza.trade.subscribe.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * @Description : 是否可以进行新股申购
 */
public class BuyNewIsCanContinueBean extends BaseBean {
    public DataBean data;

    /**
     * Non-static inner class, so creating one needs an enclosing BuyNewIsCanContinueBean instance.
     */
    public class DataBean {
        public ChangeQuickRedirect changeQuickRedirect;

        //申购时间 true.申购服务期、false.申购已结束
        private boolean isApplyTime = true;
        //弹窗显示消息
        private String msg;

        /**
         * Reads true until setApplyTime(false) is called, since the field starts true.
         */
        public boolean isApplyTime() {
            return isApplyTime;
        }

        public void setApplyTime(boolean applyTime) {
            isApplyTime = applyTime;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
