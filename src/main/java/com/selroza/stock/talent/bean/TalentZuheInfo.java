/*
 * One portfolio of the target user: name, id, today and accumulated ratios as strings, status and
 * type codes, and nullable holdings.
 */
package com.selroza.stock.talent.bean;

import android.support.annotation.Nullable;

import com.selroza.trade.hs.bean.TradeStockHoldBean;

import java.util.List;

/**
 * 目标用户组合信息
 */
public class TalentZuheInfo {
    public String name;
    public String portfolioId;
    public String todayRatio;
    public String accumulatedRatio;
    public int status;
    public int type;
    @Nullable
    public List<TradeStockHoldBean> stockVo;
}
