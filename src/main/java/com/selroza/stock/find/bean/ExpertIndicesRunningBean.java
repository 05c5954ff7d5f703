/*
 * Response for the running state of the index, with three nullable lists: experts, stocks with
 * their current price and change, and industry positions with a percentage. Every nested class is
 * inner and non-static.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 牛人指数运行信息
 */

public class ExpertIndicesRunningBean extends BaseBean {
    @Nullable
    public DataBean data;

    public class DataBean {

        public class Stock {
            public String stockCode;
            public String stockName;
            @Nullable
            public Current current; // 取开盘到当前
            public String percent; //看多百分比

            public class Current {
                public String current; //现价
                /**
                 * change1Range is a double while current is a string, so only the change can be
                 * used as a number without parsing.
                 */
                public double change1Range; //涨跌幅
            }
        }

        public class Position {
            public String industry;
            /**
             * A float here, and HoldPieBean holds the same industry and percent pair.
             */
            public float percent; //行业的百分比
        }

        public class Expert {
            public String userId;
            public String name;
            public String img;
            public int count; //某股票被看多人数
            public int isV;
            public double influFactor;//影响因子
            public int isOrg;
            public String packageId;
            public String pin;
        }

        @Nullable
        public List<Expert> experts;
        @Nullable
        public List<Stock> stocks;
        @Nullable
        public List<Position> positions;

    }
}
