package com.selroza.stock.portfolio.mvp.model.bean;

/**
 * description 组合关注 item bean
 */
public class PortfolioAttBean {
    /**
     * 组合id
     */
    public String portfolioId;
    /**
     * 投顾昵称
     */
    public String nickName;

    /**
     * 组合名称
     */
    public String portfolioName;
    /**
     * 月度回报率
     */
    public String monthlyRatio;

    /**
     * 组合状态 0未匹配完成 1已匹配完成
     */
    public int status;
    /**
     * 未匹配或已匹配
     */
    public String type;
}
