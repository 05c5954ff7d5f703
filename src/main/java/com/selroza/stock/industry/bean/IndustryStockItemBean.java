/*
 * Plain row model for one stock in a listing. Every quote figure, ratio and identifier is stored
 * as a String and stays null until filled. Numeric work therefore needs parsing outside this
 * class, along with a fallback for absent values.
 */
package com.selroza.stock.industry.bean;

import cn.jiajixin.nuwa.Hack;

public class IndustryStockItemBean {
    public String state;//交易状态
    public String amplitude;//振幅
    public String exchCode;
    public String code;
    public String uniqueCode;//唯一标识
    public String name;
    public String shareTrade;
    public String currencyCapital;//流通市值
    public String id;
    public String currentHand;
    public String securityType;//代码类型
    public String marketCaptilization;//总市值
    public String totalHand;
    public String turnoverRate;//周转率
    public String peRatio;//市盈率(动)
    public String baseEpsRate;
    public String fullExchCode;
    public String current;//最新的价格
    public String change;//涨跌额
    public String changeRange;//涨跌幅
    public String market;
    public String pb;//市净率
    public String quicklySpeed;
    public String volomeRatio;//量比
    public String turnover;//成交量

    public IndustryStockItemBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
