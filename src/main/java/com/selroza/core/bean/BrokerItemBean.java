/*
 * Holds one broker's settings record: identity, logos, fee rates, server and trading-window
 * strings and video-link settings, read and written through accessors. Four getters do more than
 * return a field. getOpen_type and getDesc3 supply defaults, getDesc4 trims its value, and
 * getAppGuid falls back to the second '|' segment of desc4 when appGuid is empty. getOpen_type and
 * getDesc3 write their default back into the field, so the first read changes the object's state.
 * Each of those four first asks PatchProxy whether the static changeQuickRedirect handles the
 * call, and if so returns the dispatched result instead of running its own body.
 */
package com.selroza.core.bean;

import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class BrokerItemBean implements Serializable {

  /**
   * Static, so every instance shares it and Java serialization skips it; the four getters with
   * extra logic pass it to PatchProxy before doing their own work.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private String code;

  private String name;

  /**
   * broker_ID
   */
  private String id;

  private String phoneNumber;
  private String smalllogo;

  private int status;

  private String createdTime;
  private String modifiedTime;
  private String logo;
  // 佣金比率
  private String commissionRate;
  // true: 在线下单 false: 下载凭证
  private int remote_sys;
  // 是否支付手续费
  private String round_off;
  // 订单号
  private String orderNo;
  // 买入扣费比例
  private String buy_rate;
  // 卖出扣费比例
  private String sell_rate;
  // 开仓手续费
  private String open_rate;

  // 连接服务器url(清算、N8交易、港股等)
  private String serverUrl;

  private int timeoutmins;

  private int tradeStatus;

  private String desc1;

  private String desc2;

  // 交易时间
  private String desc3;

  // 以 | 分隔，第二段为 appGuid 的后备值
  private String desc4;


  private String stopTradeBeginTime;

  private String stopTradeEndTime;
  private String stopBeginTime;

  private String stopEndTime;
  // openType -0 港股跳转 1 策略跳转 跳转优先级 策略跳转 > 港股跳转 2 电话开户跳转 3 线上开户

  private String open_type;
  // 策略pdf点击跳转h5url
  private String openH5Url;

  //视频认证字段
  // 服务器地址
  private String anychatServerAddr;
  // 服务器端口
  private String anychatServerPort;

  private String appGuid;

  private String appLogo2;

  private String appLogo3;

  private int connect_type;

  private int connect_business;


  public String getAppLogo2() {
    return appLogo2;
  }

  public void setAppLogo2(String appLogo2) {
    this.appLogo2 = appLogo2;
  }

  public String getAppLogo3() {
    return appLogo3;
  }

  public void setAppLogo3(String appLogo3) {
    this.appLogo3 = appLogo3;
  }

  public String getBuy_rate() {
    return buy_rate;
  }

  public void setBuy_rate(String buy_rate) {
    this.buy_rate = buy_rate;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getCommissionRate() {
    return commissionRate;
  }

  public void setCommissionRate(String commissionRate) {
    this.commissionRate = commissionRate;
  }

  public int getConnect_business() {
    return connect_business;
  }

  public void setConnect_business(int connect_business) {
    this.connect_business = connect_business;
  }

  public int getConnect_type() {
    return connect_type;
  }

  public void setConnect_type(int connect_type) {
    this.connect_type = connect_type;
  }

  public String getCreatedTime() {
    return createdTime;
  }

  public void setCreatedTime(String createdTime) {
    this.createdTime = createdTime;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getLogo() {
    return logo;
  }

  public void setLogo(String logo) {
    this.logo = logo;
  }

  public String getModifiedTime() {
    return modifiedTime;
  }

  public void setModifiedTime(String modifiedTime) {
    this.modifiedTime = modifiedTime;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getOpen_rate() {
    return open_rate;
  }

  public void setOpen_rate(String open_rate) {
    this.open_rate = open_rate;
  }

  public String getOrderNo() {
    return orderNo;
  }

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public int getRemote_sys() {
    return remote_sys;
  }

  public void setRemote_sys(int remote_sys) {
    this.remote_sys = remote_sys;
  }

  public String getRound_off() {
    return round_off;
  }

  public void setRound_off(String round_off) {
    this.round_off = round_off;
  }

  public String getSell_rate() {
    return sell_rate;
  }

  public void setSell_rate(String sell_rate) {
    this.sell_rate = sell_rate;
  }

  public String getSmalllogo() {
    return smalllogo;
  }

  public void setSmalllogo(String smalllogo) {
    this.smalllogo = smalllogo;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public int getTimeoutmins() {
    return timeoutmins;
  }

  public void setTimeoutmins(int timeoutmins) {
    this.timeoutmins = timeoutmins;
  }

  public String getServerUrl() {
    return serverUrl;
  }

  public void setServerUrl(String serverUrl) {
    this.serverUrl = serverUrl;
  }

  public int getTradeStatus() {
    return tradeStatus;
  }

  public void setTradeStatus(int tradeStatus) {
    this.tradeStatus = tradeStatus;
  }

  public String getStopBeginTime() {
    return stopBeginTime;
  }

  public void setStopBeginTime(String stopBeginTime) {
    this.stopBeginTime = stopBeginTime;
  }

  public String getStopEndTime() {
    return stopEndTime;
  }

  public void setStopEndTime(String stopEndTime) {
    this.stopEndTime = stopEndTime;
  }

  public String getStopTradeBeginTime() {
    return stopTradeBeginTime;
  }

  public void setStopTradeBeginTime(String stopTradeBeginTime) {
    this.stopTradeBeginTime = stopTradeBeginTime;
  }

  public String getStopTradeEndTime() {
    return stopTradeEndTime;
  }

  public void setStopTradeEndTime(String stopTradeEndTime) {
    this.stopTradeEndTime = stopTradeEndTime;
  }

  /**
   * Parses open_type as an int and treats an empty value as "0": an unset field becomes "0" and
   * yields 0, while "2" yields 2. What happens with a non-numeric string depends on
   * NumberUtils.parseInt.
   */
  public int getOpen_type() {
    // When the redirect reports support for this call, the dispatched value is unboxed and
    // returned, and the default below is never applied.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5603, new Class[0],
        int.class)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
          5603, new Class[0], int.class)).intValue();
    }
    if (StringUtils.isEmpty(open_type)) {
      // Because the default is stored in the field, later direct reads and serialized copies also
      // see "0" rather than the original empty value.
      open_type = "0";
    }
    return NumberUtils.parseInt(open_type);
  }

  public void setOpen_type(String open_type) {
    this.open_type = open_type;
  }

  public String getOpenH5Url() {
    return openH5Url;
  }

  public void setOpenH5Url(String openH5Url) {
    this.openH5Url = openH5Url;
  }

  public String getAnychatServerAddr() {
    return anychatServerAddr;
  }

  public void setAnychatServerAddr(String anychatServerAddr) {
    this.anychatServerAddr = anychatServerAddr;
  }

  public String getAnychatServerPort() {
    return anychatServerPort;
  }

  public void setAnychatServerPort(String anychatServerPort) {
    this.anychatServerPort = anychatServerPort;
  }

  /**
   * Prefers an explicit appGuid; otherwise it reads the guid from a desc4 shaped as
   * "<first>|<guid>". Nothing is cached, so each call repeats the split.
   */
  public String getAppGuid() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5604, new Class[0],
        String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
          5604, new Class[0], String.class);
    }
    if (!StringUtils.isEmpty(appGuid)) {
      return appGuid;
    }
    if (StringUtils.isEmpty(desc4)) {
      return "";
    }
    // The character class makes '|' a literal, whereas a bare "|" regex matches the empty string
    // and would split between every character. With no limit, trailing empty segments are dropped:
    // "abc|g1" gives ["abc","g1"] and returns "g1", while "abc|" gives ["abc"] and "a|b|c" gives
    // three parts, and both of those return "".
    String[] policys = desc4.split("[|]");
    if (policys.length == 2) {
      return policys[1];
    }
    return "";
  }

  public void setAppGuid(String appGuid) {
    this.appGuid = appGuid;
  }

  public String getDesc1() {
    return desc1;
  }

  public void setDesc1(String desc1) {
    this.desc1 = desc1;
  }

  public String getDesc2() {
    return desc2;
  }

  public void setDesc2(String desc2) {
    this.desc2 = desc2;
  }

  /**
   * Returns the trading-hours text and substitutes "08:00-23:00" when it is empty. The default is
   * stored, so a bean that arrived without desc3 keeps it from the first call on.
   */
  public String getDesc3() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5605, new Class[0],
        String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
          5605, new Class[0], String.class);
    }
    if (StringUtils.isEmpty(desc3)) {
      desc3 = "08:00-23:00";
    }
    return desc3;
  }

  public void setDesc3(String desc3) {
    this.desc3 = desc3;
  }

  public String getDesc4() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5606, new Class[0],
        String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
          5606, new Class[0], String.class);
    }
    if (StringUtils.isEmpty(desc4)) {
      return "";
    }
    // Limit -1 keeps every segment, and split yields at least one, so index 0 always exists and
    // holds the text before the first '|'. For example "abc|g1" gives "abc", "|g1" gives "", and a
    // value without '|' comes back whole. Unlike getDesc3, the field is left unchanged.
    return desc4.split("[|]", -1)[0];
  }

  public void setDesc4(String desc4) {
    this.desc4 = desc4;
  }
}
