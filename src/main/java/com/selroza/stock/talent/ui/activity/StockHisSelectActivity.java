/*
 * Screen whose only content is a StockHisSelectFragment, built from pageParam and placed in the
 * fl_stock_list container.
 */
package com.selroza.stock.talent.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.selroza.stock.R;
import com.selroza.stock.talent.ui.fragment.StockHisSelectFragment;

@Route(path = "/jdRouterGroupStock/other_stock_list")
public class StockHisSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_his_select);
        // replace swaps out whatever the container holds, and commitAllowingStateLoss lets the
        // commit go through even after state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_stock_list, StockHisSelectFragment.newInstance(pageParam)).commitAllowingStateLoss();
    }

}
