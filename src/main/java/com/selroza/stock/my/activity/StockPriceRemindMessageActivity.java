/*
 * Empty activity; adds nothing to its BaseActivity parent.
 */
package com.selroza.stock.my.activity;

import com.selroza.frame.base.BaseActivity;

public class StockPriceRemindMessageActivity extends BaseActivity{
}
