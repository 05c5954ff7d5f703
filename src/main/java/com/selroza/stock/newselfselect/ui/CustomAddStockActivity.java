/*
 * Lets the user add stocks from the full watchlist to one custom group. The group ID comes from
 * the route's page parameter. onCreate builds the list and asks the StockSelectPresenter to load
 * the group's excluded stocks, and showSelfStocks then fills the adapter. Tapping a row hands the
 * stock's uco and attention state to changeCodes, and showResult marks the matching row. Going
 * back posts a StockOfGroupFreshEvent for the group and finishes with RESULT_OK.
 */
package com.selroza.stock.newselfselect.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.frame.base.mvp.BaseMvpActivity;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.StatusBarUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.newselfselect.adapter.AddStockAdapter;
import com.selroza.stock.newselfselect.bean.StockOfGroupFreshEvent;
import com.selroza.stock.newselfselect.ui.contract.SelfStockView;
import com.selroza.stock.newselfselect.ui.presenter.StockSelectPresenter;

import java.util.List;

/**
 * 增加自定义分组股票
 */
@Route(path = "/jdRouterGroupStock/custon_group_add_stock")
public class CustomAddStockActivity extends BaseMvpActivity implements SelfStockView {


    //分组ID
    public String groupId;
    private RecyclerView stockList;
    private AddStockAdapter adapter;
    /**
     * Set by showSelfStocks; showResult indexes into it, so its order must match the adapter's
     * rows.
     */
    private List<SelfStockBean> stocks;

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_add_stock;
    }

    /**
     * Builds the screen's StockSelectPresenter. The casts of getPresenter below rely on this type.
     */
    @Override
    public StockSelectPresenter createPresenter() {
        return new StockSelectPresenter();
    }

    /**
     * Left empty, so this screen shows no empty-state view.
     */
    @Override
    public void showEmptyState(EmptyNewView.Type type, String emptyTip) {

    }

    @Override
    protected void initSystemBar() {
        super.initSystemBar();
        StatusBarUtils.setLightStatusBar(CustomAddStockActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs first so the adapter exists before showSelfStocks hands it the stock
        // list.
        initViews();
        loadStocks();
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // Only a non-empty pageParam replaces groupId; otherwise it keeps its prior value, which
        // is null for a fresh activity.
        if (!StringUtils.isEmpty(pageParam)) {
            this.groupId = pageParam;
        }
    }

    private void loadStocks() {
        ((StockSelectPresenter) getPresenter()).loadExcludeStockGroups(CustomAddStockActivity.this, groupId);
    }

    private void initViews() {
        addTitleBar();
        stockList = (RecyclerView) findViewById(R.id.rlv_stock);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        stockList.setLayoutManager(manager);

        adapter = new AddStockAdapter(CustomAddStockActivity.this);
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // instanceof already rejects null; rows whose tag is not a SelfStockBean are
                // ignored.
                if (v.getTag() != null && v.getTag() instanceof SelfStockBean) {
                    SelfStockBean selfStockBean = (SelfStockBean) v.getTag();
                    //按当前关注状态修改该股票与分组的关系
                    ((StockSelectPresenter) getPresenter()).changeCodes(CustomAddStockActivity.this, groupId, selfStockBean.uco, selfStockBean.getIsAttention());
                }
            }
        });
        stockList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        stockList.setAdapter(adapter);
    }


    private void addTitleBar() {
        TitleBarTemplateText title = new TitleBarTemplateText(CustomAddStockActivity.this, "从全部中添加", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size));
        addTitleMiddle(title);
    }

    @Override
    public void onBackPressed() {
        //通知分组下股票刷新
        StockOfGroupFreshEvent groupFreshEvent = new StockOfGroupFreshEvent();
        groupFreshEvent.addGroupId(groupId);
        EventBusUtils.post(groupFreshEvent);
        // super.onBackPressed is not called, so every back press posts the event and then finishes
        // with RESULT_OK.
        finishWithResult(RESULT_OK);
    }

    @Override
    public void showResult(String uniqueCode, boolean isAttention) {
        // A linear scan by uco updates only the first match and redraws just that row. For
        // example, with stocks A, B, C and uniqueCode B, i is 1, B gets the new state and row 1 is
        // notified. uniqueCode must be non-null, since equals is called on it.
        for (int i = 0; i < stocks.size(); i++) {
            SelfStockBean bean = stocks.get(i);
            if (uniqueCode.equals(bean.uco)) {
                bean.setAttention(isAttention);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void showSelfStocks(List<SelfStockBean> stocks) {
        this.stocks = stocks;
        adapter.setStocks(this.stocks);
        // A full refresh is used because the whole list was replaced.
        adapter.notifyDataSetChanged();
    }
}
