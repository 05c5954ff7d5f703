/*
 * Response bean for a message list. Each entry pairs a busiType and its name with nullable
 * payloads.
 */
package com.selroza.stock.personal.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.selfselect.bean.StockPriceRemindAttendBean;
import com.selroza.stock.find.bean.HistoryTradeBean;

import java.util.List;

public class NewsCenterListBean extends BaseBean {

    @Nullable
    public List<DataBean> data;

    /**
     * Static, unlike DataBean, so NewsCenterBean can use it without an enclosing
     * NewsCenterListBean instance.
     */
    public static class TopicAt {
        //动态内容
        public String hostPin;
        public long hostTime;
        public String hostPackageId;
        public String hostPortrait;
        public String hostNickName;
        //点赞、关注、评论用户昵称
        public String fromNameNick;
        public String fromUserId;
        public String fromImg;
        public String fromPin;
        public boolean formIsExpert;
        public String commentedContent; //被评论内容
        /**
         * A boxed Integer, so an absent value can stay null. The primitive fields in this class
         * default to 0 or false instead.
         */
        public Integer securitiesType;
        //评论@我
        public String title;
        public String summary;
        public String targetReplyId;
        public String key;
        public String url;
        public String packageId;
        public String targetId;
        public String vipRoomId;
        public String stockTitle;
        public long time;
        public int attStatus;
    }

    /**
     * Non-static inner class. The payload fields are nullable, and which of them are filled varies
     * by entry, so check each one before use.
     */
    public class DataBean {
        public int busiType;//消息类型
        public String busiTypeName;//消息名称
        @Nullable
        public PlainMessage plainMessage;
        @Nullable
        public TopicAt topicAt;
        @Nullable
        public StockPriceRemindAttendBean remind;
        @Nullable
        public HistoryTradeBean DaBangConvert;
    }

}
