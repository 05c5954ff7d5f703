/*
 * Tabbed coupon list whose tabs and pages depend on the "type" extra. parseSkipParam reads the
 * extras first, and the base class then asks for the title, the tab titles and the fragments. Type
 * 1 gives two tabs (usable and unusable), and any other value gives three (unused, used and
 * expired). Each tab is a CouponsListFragment built with its own type number.
 */
package com.selroza.stock.coupons.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jd.jr.stock.frame.base.page.AbstractMultiPageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 */
@Deprecated
public class CouponsListActivity extends AbstractMultiPageActivity {
    /**
     * Only the value 1 is checked; every other value, including the missing default of 0, selects
     * the three-tab layout.
     */
    private int couponsType;
    /**
     * Read from the "code" extra that start writes.
     */
    private String couponCode;

    /**
     * Opens the list: type 1 for the coupons that can be used on what code names (a VIP room),
     * any other type for the user's own coupons.
     */
    public static void start(Context context, String code, int type) {
        Intent intent = new Intent(context, CouponsListActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        if (getIntent() != null) {
            // getIntExtra gives 0 when "type" is missing, which selects the "my coupons" layout.
            couponsType = getIntent().getIntExtra("type", 0);
            couponCode = getIntent().getStringExtra("code");
        }
    }

    /**
     * 获取页面标题
     *
     * @return 页面标题
     */
    @Override
    protected String getTitleText() {
        return couponsType == 1 ? "使用优惠券" : "我的优惠券";
    }

    /**
     * 获取Tab标题列表
     *
     * @return Tab标题列表
     */
    @Override
    protected List<String> getTabTitles() {
        List<String> tab = new ArrayList<>();
        if (couponsType == 1) {
            // The counts in the tab titles are fixed at 0 here.
            tab.add("可使用优惠券(0)");
            tab.add("不可用优惠券(0)");
        } else {
            tab.add("未使用(0)");
            tab.add("已使用(0)");
            tab.add("已过期(0)");
        }
        return tab;
    }

    /**
     * 获取 Tab Fragment列表
     *
     * @return 列表
     */
    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Fragments must follow the same order as getTabTitles: types 3 and 4 map to the usable
        // and unusable tabs, and 0, 1 and 2 map to unused, used and expired.
        if (couponsType == 1) {
            fragments.add(CouponsListFragment.newInstance(3));
            fragments.add(CouponsListFragment.newInstance(4));
        } else {
            fragments.add(CouponsListFragment.newInstance(0));
            fragments.add(CouponsListFragment.newInstance(1));
            fragments.add(CouponsListFragment.newInstance(2));
        }
        return fragments;
    }
}
