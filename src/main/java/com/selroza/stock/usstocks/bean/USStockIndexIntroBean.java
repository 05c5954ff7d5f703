/*
 * Holds an index introduction response whose data is a single free-text String, a long paragraph
 * in the sample; nothing here splits, trims or formats it.
 */
package com.selroza.stock.usstocks.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Description (美股指数简介)
 */
public class USStockIndexIntroBean extends BaseBean {


    /**
     * data : SCIP（标准普尔500指数）是由标准普尔公司创建并维护的一个股票指数。在标准普尔500指数中，包括500只美国的股票，其中包含400只工业股票、20只运输业股票、40只公共事业股票和40只金融股票。该指数的样本选择不是根据经济情况，而是按照选取成分股票的行业构成（Sector）而决定，其成份股内容不断变化，以维持对全部美国经济的广泛代表性。 标准普尔500指数以股票的总市值为权重计算，是一个按照股票的总市值而来的加权指数，其成份股的调整原则是现有的股票在市值过低时将被剔除，而新上市的股票达到一定市值时将被纳入。现在的市值“入选价”在38亿美元左右。该指数的“参照日”是1941年至1943年期间， 选定参照日的时候，该指数为 10。 SCIP指数：1957年由标准普尔公司编制的股票指数。成分股包括美国国内的400家工业公司、20家运输公司、40家公用事业公司以及40家财务公司。在1957-1967年间，该指数是以1941-1943　年10年为基期。此后，该指数改为1965-1969年为基期。在评价机构投资者的投资愈绩中，许多人将其视为衡量市场的基准，作为基金、保险金和其他机构投资者投资实践中的业绩标准。1982年，芝加哥交易所开始对该指数进行期货交易；19 84年，又开始对该指数进行期权交易。
     */

    public String data;

    /**
     * Boolean.FALSE unboxes to false, so the println never runs; only a reference to Hack remains.
     */
    public USStockIndexIntroBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
