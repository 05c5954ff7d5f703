/*
 * Holds one nullable list of trade detail records.
 */
package com.jd.jr.stock.trade.simu.bean;

import android.support.annotation.Nullable;

import java.util.List;

public class TradeDetailBean
{
    public @Nullable
    List<TradeSimuDetailBean> datas;
}
