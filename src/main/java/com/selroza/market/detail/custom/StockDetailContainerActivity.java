/*
 * Opens the detail screen for one stock. It reads the stock area, type and unicode from the
 * launching intent into a StockDetailModel, then shows a CustomStockDetailFragment that gets the
 * model as a serialized argument. parseIntent must run before showDetailFragment, because the
 * fragment is built from detailModel. A result for request 9051 re-parses the returned intent: a
 * new unicode rebuilds the fragment, and the same unicode only pushes fresh stock info into the
 * current fragment. Touch dispatch goes to the footer fragment first, and pull-to-refresh is
 * switched off while the chart is being touched.
 */
package com.selroza.market.detail.custom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.MarketUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.custom.model.StockDetailModel;

public class StockDetailContainerActivity extends BaseActivity {

    CustomStockDetailFragment detailFragment;
    StockDetailModel detailModel;

    /**
     * Set only after onCreate has shown the fragment, so dispatchTouchEvent skips the fragment
     * lookups before that point.
     */
    private boolean initialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(MarketResources.Layout2.activity_stock_detail_container);
        parseIntent(getIntent());
        showDetailFragment();
        initialized = true;
    }

    private void parseIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        String stockArea = bundle.getString("stockArea");
        String stockType = bundle.getString("stockType");
        String unicode = bundle.getString("stockUnicode");

        if (TextUtils.isEmpty(unicode)) {
            finish();
        }
        // A blank area is derived from the unicode, so an intent that carries only "stockUnicode"
        // still yields a key.
        if (StringUtils.isBlank(stockArea)) {
            stockArea = MarketUtils.getStockArea(unicode);
        }
        //根据地区+股票类型+unicode获取key
        String key = MarketUtils.getStockKey(stockArea, stockType, unicode);

        detailModel = new StockDetailModel();
        // The "CN" and "0" fallbacks go only into the model; the key above and pageName below are
        // built from the values as read.
        detailModel.setStockArea(TextUtils.isEmpty(stockArea) ? "CN" : stockArea);
        detailModel.setStockType(TextUtils.isEmpty(stockType) ? "0" : stockType);

        detailModel.setStock(key, unicode);
        detailModel.setDetailType(bundle.getInt("detailType"));
        detailModel.setListType(bundle.getString("listType"));
        detailModel.setListParam1(bundle.getString("listParam1"));
        detailModel.setListParam2(bundle.getString("listParam2"));

        detailModel.setActivity(this);

        pageName = MarketUtils.getPageName(stockArea, stockType);
    }

    private void showDetailFragment() {

        // An intent without extras leaves detailModel null, and an empty key leaves nothing to
        // show, so the activity exits in both cases.
        if (detailModel == null || StringUtils2.isEmpty(detailModel.getStockKey())) {
            exit();
            return;
        }
        /**
         * 埋点参数
         */
        StatisticsUtils.trackEvent(this, "jdStock_10_201609199|70", detailModel.getStockUnicode(), "0", "", -1, "股票");

        detailFragment = new CustomStockDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("detail_model", detailModel);
        detailFragment.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // replace drops any earlier detail fragment in the container, which lets onActivityResult
        // switch to another stock by calling this again.
        fragmentTransaction.replace(MarketResources.Id.stock_detail_container, detailFragment);
        // Allowing state loss lets the commit run even after the activity state was saved, for
        // example when called from onActivityResult.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9051 && data != null) {
            String unicodeNew = data.getStringExtra("stockUnicode");
            // With the same stock, the existing fragment is kept and refreshed through
            // applyDetailModel instead of being rebuilt.
            if (!detailModel.getStockUnicode().equals(unicodeNew)) {
                parseIntent(data);
                showDetailFragment();
            } else {
                parseIntent(data);
                detailFragment.applyDetailModel(detailModel.getStockInfo());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (!initialized) {
            return super.dispatchTouchEvent(ev);
        }
        // When the footer fragment consumes the event, the activity stops here and no other view
        // receives it.
        if (detailFragment.getFooterFragment() != null && detailFragment.getFooterFragment().dispatchTouch(ev)) {
            return true;
        }

        if (detailFragment.getChartFragment() != null) {
            if (detailFragment.getRefreshLayout() != null) {
                // While the chart is being touched, the refresh layout is disabled, so a vertical
                // drag on the chart does not start a pull-to-refresh.
                detailFragment.getRefreshLayout().setEnabled(!detailFragment.getChartFragment().isTouching(ev));
            }

            // Once the chart is not touched, the chart fragment gets onTouchRelease for every such
            // event, not just the first one.
            if (!detailFragment.getChartFragment().isTouching(ev)) {
                detailFragment.getChartFragment().onTouchRelease();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
