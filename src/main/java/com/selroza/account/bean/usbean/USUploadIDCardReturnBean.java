/*
 * Response bean that adds nothing to BaseBean; only its type differs.
 */
package com.selroza.account.bean.usbean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class USUploadIDCardReturnBean extends BaseBean {
}
