package com.selroza.stock.investadviser.bean;

import android.support.annotation.Nullable;

import com.github.mikephil.charting.data.Entry;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

public class StrategyStockLineBean extends BaseBean {

    @Nullable
    public DataBean data;

    public class DataBean {
        public String lossPrice;  //(string, optional): 清仓线 ,
        /**
         * Each inner list is one sample of string values. The outer list may be null.
         */
        @Nullable
        public ArrayList<ArrayList<String>> stockChart;  //(optional, optional): 个股分时 ,
        public String stopLossLine;  //(string, optional): 止损 ,
        public String stockCode;  //(string, optional): 股票代码 ,
        @Nullable
        public ArrayList<ArrayList<String>> marketChart;  //(optional, optional): 大盘指数分时 ,
        public String targetIncome;  //(string, optional): 止盈 ,
        public String maxPrice;  //(string, optional): 最高价 ,
        public String stockPrice;  //(string, optional): 买入线 ,
        public String stockName;  //(string, optional): 股票名称 ,
        public String ratePrice;  //(string, optional): 涨停价 ,
        public String currStockPrice; //当前股票

        /**
         * Unlike the fields above, these chart fields carry no response descriptions. The lists
         * may be null.
         */
        @Nullable
        public ArrayList<Entry> clsyLinePointList; // Y轴-点集(成本盈亏线)
        @Nullable
        public ArrayList<Entry> mbsyLinePointList; // Y轴-点集(目标收益线)
        @Nullable
        public ArrayList<Entry> hsLinePointList; // Y轴-点集(个股线)
        @Nullable
        public ArrayList<Entry> zsLinePointList; // Y轴-点集(大盘指数线)
        @Nullable
        public ArrayList<String> xVals; // X轴-值集合
        /**
         * Float fields default to 0 until assigned, so an unfilled bean reports a zero range.
         */
        public float maxValue; // 最大值
        public float minValue; // 最小值
        public boolean isFillUI; // 判断是否填充数据显示曲线
    }

}
