/*
 * Hosts one fragment whose class name and arguments come from the launching intent's extras. The
 * fragment is created only on a first start, because on recreation the fragment manager restores
 * it itself.
 */
package com.selroza.stock.selfselect.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;

public class StockFinancialContainerActivity extends BaseActivity {

    public StockFinancialContainerActivity() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_stock_financial_container);
        pageName = "个股详情－财务";
        if (savedInstanceState == null) {
            showFragment();
        }
    }

    private void showFragment() {
        // The intent must carry extras with "fragment_class_name"; all extras become the
        // fragment's arguments.
        Bundle args = getIntent().getExtras();

        Fragment stockFinancialProfitInQuota = Fragment.instantiate(this, args.getString("fragment_class_name"), args);

        // 判断activity是否结束
        if (!isFinishing()) {
            // commitAllowingStateLoss lets the swap go through even after the state has been
            // saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, stockFinancialProfitInQuota)
                    .commitAllowingStateLoss();
        }
    }

}
