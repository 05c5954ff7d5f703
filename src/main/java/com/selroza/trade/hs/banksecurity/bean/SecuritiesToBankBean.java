package com.selroza.trade.hs.banksecurity.bean;

import com.selroza.frame.http.bean.BaseBean;

/**
 * No fields of its own; only the BaseBean fields are used.
 */
public class SecuritiesToBankBean extends BaseBean {}
