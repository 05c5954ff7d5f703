/*
 * Response wrapper for a watchlist page: data holds the user's stocks, recommended strategies, a
 * hot-buy block and strategy plan items, all as public fields with no logic.
 */
package com.selroza.core.bean;

import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class SelfSelectNewBean extends BaseBean implements Serializable {
  public Data data;

  /**
   * Data is a non-static inner class, so serializing it also writes the enclosing
   * SelfSelectNewBean.
   */
  public class Data implements Serializable {
    //自选
    public List<SelfStockBean> seclist;
    //官方推荐
    public List<StrategyBean> recmdlist;
    //icir 买入热股
    public SelfNoRunStyBean snr;
    // icir 策略
    public List<PlanInfoItem> planInfos;
  }

  /**
   * PlanInfoItem is static, so it can be built or serialized on its own; every figure in it is a
   * string.
   */
  public static class PlanInfoItem implements Serializable {

    public String planId;
    /**
     * 策略相对中证500大盘收益
     **/
    public String irt;
    /**
     * 策略名称
     **/
    public String na;
    /**
     * 策略内的股票数量
     **/
    public String scnt;
    /**
     * 策略的基准收益率，默认是中证500大盘的收益率
     **/
    public String srh;
    /**
     * icir 的 id
     **/
    public String nrId;
    /**
     * 静态icir 策略id
     **/
    public String pPlan;
    /**
     * 策略id证券包id
     **/
    public String pkgId;

  }
}
