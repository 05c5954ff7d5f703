/*
 * Response type for a bank-to-securities transfer, carrying only the BaseBean fields.
 */
package com.selroza.trade.hs.banksecurity.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class BankToSecuritiesBean extends BaseBean {}
