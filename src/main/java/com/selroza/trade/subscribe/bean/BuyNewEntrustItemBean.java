package com.selroza.trade.subscribe.bean;

import java.io.Serializable;

/**
 * One row of the subscription entrust list (BuyNewEntrustBean.entrustItemBeen).
 */
public class BuyNewEntrustItemBean implements Serializable {
}
