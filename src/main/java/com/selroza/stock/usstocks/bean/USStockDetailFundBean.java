/*
 * Models a fund detail response: identity and quote strings at the top level, info as titled
 * groups of KeyValueLabelBean rows, and tptisList as further pairs. The data field has this same
 * type, so an instance can wrap a second full copy of all these fields one level down, and each
 * level is filled independently of the other.
 */
package com.selroza.stock.usstocks.bean;

import cn.jiajixin.nuwa.Hack;

import com.selroza.frame.bean.KeyValueLabelBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * Description (美股基金企业bean)
 */
public class USStockDetailFundBean extends BaseBean {

    /**
     * code : Wuy4xE_1gZxKk
     * info : [{"items":[{"key":"基金公司","value":"景顺资产管理有限公司"},{"key":"资产规模","value":"140.6亿美元"},{"key":"基金类型","value":"开放式基金"},{"key":"买入费用","value":"前端：0.99%"},{"key":"卖出费用","value":"赎回：最长持有1年：0.75%；一到2年：0.5%；2年后：0"},{"key":"投资策略","value":"基金分别投资于Invesco Oppenheimer V.I. Global Fund/VA：借助环球基金，寻求长期增长；INVESCO MAIN STREET FUND/VA：透过主要股票基金，以增值为目标"}],"title":"其他信息","subTitle":""}]
     * marketName : 纽约证交所
     * market : XNYS
     * properties : 95
     * netValue : 0.92
     * uniqueCode :
     * upt : 1483430400000
     * totalAssets : --
     * saved : {"itemId":"N8FsC4Ih64ruU","isSaved":0,"tid":"N8FsC4Ih64ruU","type":"FUN"}
     */

    public List<DataBean> info;
    public USStockDetailFundBean data;
    public String code;
    public String marketName;
    public String market;
    public String properties;
    public String netValue;
    public String uniqueCode;
    /**
     * A long, so it reads 0 when never assigned, whereas the String fields read null.
     */
    public long upt;
    public String totalAssets;
    public String saved;
    public List<KeyValueLabelBean> tptisList;

    public USStockDetailFundBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A non-static inner class, so each DataBean keeps a hidden reference to an enclosing
     * USStockDetailFundBean and has to be built as outer.new DataBean().
     */
    public class DataBean {
        /**
         * items : [{"key":"基金公司","value":"景顺资产管理有限公司"},{"key":"资产规模","value":"140.6亿美元"},{"key":"基金类型","value":"开放式基金"},{"key":"买入费用","value":"前端：0.99%"},{"key":"卖出费用","value":"赎回：最长持有1年：0.75%；一到2年：0.5%；2年后：0"},{"key":"投资策略","value":"基金分别投资于Invesco Oppenheimer V.I. Global Fund/VA：借助环球基金，寻求长期增长；INVESCO MAIN STREET FUND/VA：透过主要股票基金，以增值为目标"}]
         * title : 其他信息
         * subTitle :
         */
        public List<KeyValueLabelBean> items;
        public String title;
        public String subTitle;

        public DataBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
