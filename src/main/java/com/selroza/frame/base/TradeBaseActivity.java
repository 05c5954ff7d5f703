/*
 * Marks the activity as a trade page for login ticking, always reporting TRADE whatever type is
 * passed in.
 */
package com.selroza.frame.base;

import com.selroza.frame.logic.LoginTickLogic;

/**
 * 交易模块的Activity基类
 */
public class TradeBaseActivity extends BaseActivity {

    @Override
    public void tickLogin(LoginTickLogic.TypeActivity typeActivity) {
        LoginTickLogic.getInstance().setActivityType(LoginTickLogic.TypeActivity.TRADE);
    }

}
