/*
 * Response bean for message categories. Each entry gives a category, its name, its image and an
 * unread count, plus a nullable message.
 */
package com.selroza.stock.personal.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.selfselect.bean.StockPriceRemindAttendBean;

import java.util.List;

public class NewsCenterBean extends BaseBean {

    @Nullable
    public List<DataBean> data;

    public class DataBean {
        public String category;//消息类型
        public String categoryName;
        public String categoryImg;
        public int unreadSize;
        @Nullable
        public DBean message;

        /**
         * The message carries busiType beside three nullable payloads: plain message, price remind
         * and topic at. Topic at comes from NewsCenterListBean.
         */
        public class DBean {
            public int busiType;
            @Nullable
            public PlainMessage plainMessage;
            @Nullable
            public StockPriceRemindAttendBean remind;
            @Nullable
            public NewsCenterListBean.TopicAt topicAt;
        }
    }

}
