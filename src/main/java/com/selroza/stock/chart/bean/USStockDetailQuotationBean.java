/*
 * Wraps one DataBean of extended-hours quote text (price, change, range, volume, time and session
 * label) together with a few flags.
 */
package com.selroza.stock.chart.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * desc: 美股盘前盘后的数据
 */
public class USStockDetailQuotationBean extends BaseBean {


    /**
     * data : {"currentExtended":"0.0","changeExtended":"0.0","extendedTime":"3月3日 05:55 美东","changeRangeExtended":"0.0%","currentVolumeExtended":"3257200","whetherExtended":"隔夜竞价"}
     */

    public DataBean data;

    /**
     * Static nested, so it can be built without a wrapper instance.
     */
    public static class DataBean {
        /**
         * currentExtended : 0.0
         * changeExtended : 0.0
         * extendedTime : 3月3日 05:55 美东
         * changeRangeExtended : 0.0%
         * currentVolumeExtended : 3257200
         * whetherExtended : 隔夜竞价
         */

        public String currentExtended;
        public String changeExtended;
        public String extendedTime;
        public String changeRangeExtended;
        public String currentVolumeExtended;
        public String whetherExtended;

        /**
         * useExtended, refresh and refreshTime are absent from the sample payload. The booleans
         * stay false and refreshTime stays null unless they are set.
         */
        public boolean useExtended;
        public boolean refresh;


        public String refreshTime;

    }
}
