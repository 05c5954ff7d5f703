/*
 * Response wrapper whose data holds a handle code, a message and button route info (jump type and
 * two texts).
 */
package com.selroza.core.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class DetailBottomDispatchBean extends BaseBean {
  public DataBean data;

  public class DataBean {
    public RouteInfo buttonRouteInfo;
    public int handle;
    public String msg;

    public class RouteInfo {
      public int jumpType;
      public String oneText;
      public String twoText;
    }
  }
}
