/*
 * Hosts one fragment whose class name comes from the launch intent's "fragment_class_name" extra,
 * and gives it the whole extras bundle as its arguments. onCreate sets the layout and page name,
 * and it builds the fragment only on a fresh start. showFragment then puts that fragment into
 * R.id.container. Both methods first ask PatchProxy and, when it reports support, dispatch there
 * and return without running their own body.
 */
package com.selroza.market.detail.custom.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.ActivityUtils;
import com.selroza.market.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StockFinancialContainerActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3581, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3581, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_stock_financial_container);
        this.pageName = "个股详情－财务";
        // After recreation the fragment manager restores the earlier fragment itself, so adding
        // one again here would stack a second copy.
        if (savedInstanceState == null) {
            showFragment();
        }
    }

    private void showFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3582, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3582, new Class[0], Void.TYPE);
            return;
        }
        Bundle bundle = getIntent().getExtras();
        Fragment fragment = Fragment.instantiate(this, bundle.getString("fragment_class_name"), bundle);
        if (ActivityUtils.isActivityValid(this)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
        }
    }
}
