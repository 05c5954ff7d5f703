/*
 * Response wrapper whose data holds one ChannelItemBean for each of five sections: information,
 * discover, optional market, trade and me.
 */
package com.selroza.frame.bean;

import com.jd.jr.stock.core.template.bean.ChannelItemBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

public class AllChannelBean extends BaseBean {

    public DataBean data;

    public class DataBean {
        public ChannelItemBean information;
        public ChannelItemBean discover;
        public ChannelItemBean  optional_market;
        public ChannelItemBean  trade;
        public ChannelItemBean  me;
    }

}
