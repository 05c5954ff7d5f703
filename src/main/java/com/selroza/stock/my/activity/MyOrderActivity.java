/*
 * Routed at "/jdRouterGroupStock/my_order", a three-tab order page: all, unpaid, finished.
 * parseSkipParam takes the optional pageParam as the key of the tab to open and maps "all",
 * "unpay" and "finished" to 0, 1 and 2. initData looks that key up and calls selectPage, falling
 * back to tab 0. Each tab selection reports a click statistic carrying the tab's title.
 */
package com.selroza.stock.my.activity;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.page.AbstractMultiPageActivity;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.my.fragment.AllOrderListFragment;
import com.selroza.stock.my.fragment.FinishedOrderListFragment;
import com.selroza.stock.my.fragment.UnPaidOrderListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 我的购买界面
 */
@Route(path = "/jdRouterGroupStock/my_order")
public class MyOrderActivity extends AbstractMultiPageActivity {

    private HashMap tabIndexMap;
    private final String allKey = "all";
    private final String unpaidKey = "unpay";
    private final String finishedKey = "finished";
    /**
     * Defaults to "all", so tab 0 opens when no page parameter is given.
     */
    private String currentKey = allKey;


    @Override
    protected String getTitleText() {
        return getString(R.string.my_order);
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // Example: a pageParam of "unpay" makes currentKey "unpay", which maps to index 1; an
        // unknown value is kept but later misses in the map.
        if (!StringUtils.isEmpty(this.pageParam)) {
            this.currentKey = this.pageParam;
        }

        // initData reads this map, so parseArguments must have run before it.
        this.tabIndexMap = new HashMap(4);
        this.tabIndexMap.put(this.allKey, Integer.valueOf(0));
        this.tabIndexMap.put(this.unpaidKey, Integer.valueOf(1));
        this.tabIndexMap.put(this.finishedKey, Integer.valueOf(2));

    }

    @Override
    protected List<String> getTabTitles() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.text_all));
        list.add(getString(R.string.text_unpaid));
        list.add(getString(R.string.text_finished));
        return list;
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(AllOrderListFragment.newInstance());
        list.add(UnPaidOrderListFragment.newInstance());
        list.add(FinishedOrderListFragment.newInstance());
        return list;

    }

    @Override
    protected void initData() {


        // Example: "finished" gives 2 and calls selectPage(2); a key not in the map calls
        // selectPage(0).
        if (this.tabIndexMap.containsKey(this.currentKey)) {
            int selectIndex = ((Integer) this.tabIndexMap.get(this.currentKey)).intValue();
            // Keeps the index within the three fragments; with the fixed values 0 to 2 it cannot
            // trigger.
            if (selectIndex > 2 || selectIndex < 0) {
                selectIndex = 0;
            }

            this.selectPage(selectIndex);
        } else {
            this.selectPage(0);
        }

    }

    @Override
    protected void onPageSelected2(int position) {
        super.onPageSelected2(position);
        // All three tabs report the same event id, and only the material title tells them apart; a
        // position outside 0 to 2 reports nothing.
        if (position == 0) {
            new StatisticsBuilder()
                    .setMaterial("", getString(R.string.text_all))
                    .reportClick(this, "jdgp_mine_myorder_allclick");
        } else if (position == 1) {
            new StatisticsBuilder()
                    .setMaterial("", getString(R.string.text_unpaid))
                    .reportClick(this, "jdgp_mine_myorder_allclick");

        } else if (position == 2) {
            new StatisticsBuilder()
                    .setMaterial("", getString(R.string.text_finished))
                    .reportClick(this, "jdgp_mine_myorder_allclick");

        }
    }
}
