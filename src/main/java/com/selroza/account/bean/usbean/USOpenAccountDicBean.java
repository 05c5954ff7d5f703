/*
 * Response bean whose data maps each string key to a list of NameCodeBean entries; it is also
 * Serializable.
 */
package com.selroza.account.bean.usbean;

import com.selroza.account.bean.NameCodeBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class USOpenAccountDicBean extends BaseBean implements Serializable {
    public HashMap<String,List<NameCodeBean>> data;
}
