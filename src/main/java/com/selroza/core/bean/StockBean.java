/*
 * Holds a stock's identity and quote fields as public strings and flags. Its debug toString prints
 * only market, name, viewCode, isETF, code and isAttentioned.
 */
package com.selroza.core.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StockBean {
//<editor-fold defaultstate="collapsed" desc="Robust">
  public static ChangeQuickRedirect changeQuickRedirect;
//</editor-fold>
  public StockBean() {

  }

  /**
   * Sets only the four identity fields; viewCode, value and the others stay null and both flags
   * stay false.
   */
  public StockBean(String appStockType, String market, String name, String code) {
    this.appStockType = appStockType;
    this.market = market;
    this.name = name;
    this.code = code;
  }

  public String appStockType; //0=沪深，1=基金，2=港股，3=美股，4=恒指，5=沪、深指数

  public String code;// 代码

  public String viewCode; //显示的代码

  public String name; //名称

  public String market; //市场

  public String tradeType; //0:名称前未添加任何标记 1:名称前添加@  2:名称前添加#

  public String limit; // 0:默认 1:数据不全 2:名称前添加# 3:名称前添加@ 4:名称全@

  public String enName; // 英文名称

  public String value; //价格

  public String changeRange; //涨跌幅

  public boolean isETF = false;//是否etf，仅用于基金 定投基金相关处理

  public boolean isAttentioned = false; // 是否关注

  @Override
  public String toString() {
    // When the redirect claims toString, its string replaces the one built below.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5607, new Class[0],
        String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
          5607, new Class[0], String.class);
    }
    // Concatenation prints unset fields as null. For example new StockBean("0","M","N","C1") gives
    // "StockBean{market='M', name='N', viewCode='null', isETF=false, code='C1',
    // isAttentioned=false}".
    return "StockBean{" + "market='" + market + '\'' + ", name='" + name + '\''
        + ", viewCode='" + viewCode + '\'' + ", isETF=" + isETF + ", code='" + code + '\''
        + ", isAttentioned=" + isAttentioned + '}';
  }
}
