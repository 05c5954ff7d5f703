/*
 * Stock detail base fragment. Its only addition is a constructor with a never-taken branch that
 * references Hack.class.
 */
package com.selroza.stock.selfselect.ui.fragment;

import cn.jiajixin.nuwa.Hack;

import com.selroza.frame.base.BaseFragment;

/**
 * 个股详情 Fragment父类
 */
public class StockDetailBaseFragment extends BaseFragment {

    public StockDetailBaseFragment() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
