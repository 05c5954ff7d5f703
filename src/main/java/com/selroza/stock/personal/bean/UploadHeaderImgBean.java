/*
 * Response bean whose data is typed Object, so its runtime type depends entirely on the
 * deserializer.
 */
package com.selroza.stock.personal.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class UploadHeaderImgBean extends BaseBean {
    public Object data;
}
