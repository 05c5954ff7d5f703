/*
 * Holds a response whose data part carries a result code and a message; getMsg gives an empty
 * string in place of an empty message.
 */
package com.selroza.trade.hs.gem.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GemResultBean extends BaseBean {

    public DataBean data;

    /**
     * Non-static inner class, so each DataBean instance is tied to an enclosing GemResultBean.
     */
    public class DataBean {

        public ChangeQuickRedirect changeQuickRedirect;

        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1259, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1259, new Class[0], String.class);
            } else {
                // The empty value is written back to the field, so later reads skip this branch.
                if (StringUtils.isEmpty(msg)) {
                    msg = "";
                }
                return msg;
            }
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
