package com.jd.jr.stock.frame.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/** Answer of the task status update (a share or evaluation counted for the user's tasks). */
public class UpdateTaskStatusBean extends BaseBean {
}
