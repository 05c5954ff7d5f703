/*
 * Adds to BaseBean an untyped fastjson JSONObject data field.
 */
package com.selroza.stock.template.bean.result;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.frame.http.bean.BaseBean;

public class ElementRankingResultBean extends BaseBean {

    public JSONObject data;
}
