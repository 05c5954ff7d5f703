/*
 * Shows one market ranking list as a card with a tappable header. initViews maps the data source's
 * dataType to a title, a rankType number, a market code and a statistics tag. initLayout builds
 * the header and a list whose adapter receives that dataType and title, and onDataLoaded parses
 * each response into ElementRankingItemBean objects for the adapter. applyInitialData reads title
 * and titleView, which only initViews and initLayout assign, so both must have run before the
 * constructor calls it. Tapping the header opens the full ranking screen for the card's market and
 * records a statistics event.
 */
package com.selroza.stock.template.element;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.stock.R;
import com.selroza.core.service.AttentionService;
import com.selroza.core.launcher.StockDetailLauncher;
import com.selroza.core.template.BaseElement;
import com.selroza.frame.bean.DataSourceItemBean;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.SimpleListView;
import com.jd.jr.stock.core.template.adapter.RankingAdapter;
import com.selroza.stock.template.bean.ElementRankingItemBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：排行榜列表卡片
 */
public class RankingListCardElement extends BaseElement {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first successful load and reused afterwards, so the adapter is always given
     * the same list instance.
     */
    private List<ElementRankingItemBean> items;
    private TextView titleView;
    private RankingAdapter listAdapter;

    /**
     * Number passed unchanged to the full ranking screens; its value for each dataType is set in
     * initViews.
     */
    private int rankType;
    /**
     * Set to "CN", "US" or "HK" in initViews and used to choose the screen the header opens; it
     * stays null when dataType matches no branch.
     */
    private String market;
    // 标题名字
    private String title;
    // 区分以上类型
    private String dataType;
    // 埋点使用
    private String reportTag;

    public RankingListCardElement(Context context, JSONObject element, DataSourceItemBean dataSourceItemBean) {
        super(context, element, dataSourceItemBean);
        applyInitialData();
    }

    @Override
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12740, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12740, new Class[0], Void.TYPE);
            return;
        }
        // 根据不同的数据类型设置标题、排行类型、市场和埋点
        dataType = dataSource.getDataType();
        // Matching is exact and case-sensitive, and each branch sets all four fields together;
        // e.g. "gainsList" gives rankType 0, market "CN" and the rise-top title. The two HK
        // branches share one reportTag and differ only in title and rankType.
        if (dataType.equals("turnoverList")) {
            title = getResources().getString(R.string.market_change_hand_list);
            rankType = 2;
            market = "CN";
            reportTag = "mkt_TorMr_num";
        } else if (dataType.equals("gainsList")) {
            title = getResources().getString(R.string.market_rise_up_top_list);
            rankType = 0;
            market = "CN";
            reportTag = "mkt_InclMr_num";
        } else if (dataType.equals("decreaseList")) {
            title = getResources().getString(R.string.market_fall_down_top_list);
            rankType = 1;
            market = "CN";
            reportTag = "mkt_DeclMr_num";
        } else if (dataType.equals("usStocks1")) {
            title = getResources().getString(R.string.us_market_zgg);
            rankType = 1;
            market = "US";
            reportTag = "mkt_ChnMr_num";
        } else if (dataType.equals("usStocks2")) {
            title = getResources().getString(R.string.us_market_mxg);
            rankType = 2;
            market = "US";
            reportTag = "mkt_StatMr_num";
        } else if (dataType.equals("usStocks3")) {
            title = getResources().getString(R.string.us_market_jdgng);
            rankType = 3;
            market = "US";
            reportTag = "mkt_JdMr_num";
        } else if (dataType.equals("hk_ranklist_asc")) {
            // 港股涨跌幅统计
            title = getResources().getString(R.string.us_market_hk_top_rise);
            rankType = 2;
            market = "HK";
            reportTag = "jdStock_12_201612023_7";
        } else if (dataType.equals("hk_ranklist_desc")) {
            // 港股涨跌幅统计
            title = getResources().getString(R.string.us_market_hk_top_fall);
            rankType = 1;
            market = "HK";
            reportTag = "jdStock_12_201612023_7";
        }
    }

    @Override
    public void initLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12741, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12741, new Class[0], Void.TYPE);
            return;
        }
        // Replaces any earlier layout so that repeated calls leave a single header and list.
        removeAllViews();
        addView(LayoutInflater.from(getContext()).inflate(R.layout.element_ranking_list_card, null), -1, -2);

        LinearLayout titleContainer = (LinearLayout) findViewById(R.id.ll_ranking_list_card_title);
        titleContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12739, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12739, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // US lists open through AttentionService, while CN and HK lists open through
                // StockDetailLauncher with an extra leading 0; all of them receive the rankType
                // and title chosen in initViews.
                if (market.equals("US")) {
                    // 美股更多
                    AttentionService.getInstance().openUsRankList(RankingListCardElement.this.getContext(), rankType, title);
                } else if (market.equals("CN")) {
                    // 沪深股市更多
                    StockDetailLauncher.getInstance().openCnRankList(RankingListCardElement.this.getContext(), 0, rankType, title);
                } else if (market.equals("HK")) {
                    // 港股
                    StockDetailLauncher.getInstance().openHkRankList(RankingListCardElement.this.getContext(), 0, rankType, title);
                }
                // The statistics event is logged after the navigation call, tagged with reportTag
                // and labelled with the title.
                StatisticsUtils.trackEvent(context, reportTag, "", -1, title);
            }
        });

        titleView = (TextView) findViewById(R.id.tv_ranking_list_card_title);
        SimpleListView slvRankingList = (SimpleListView) findViewById(R.id.slv_ranking_list_card);
        // The adapter captures the title at this point, so initViews has to assign title before
        // initLayout runs.
        listAdapter = new RankingAdapter(getContext(), dataSource.getDataType(), title);
        slvRankingList.setAdapter(listAdapter);
    }

    @Override
    public void onDataLoaded(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 12742, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 12742, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (data != null) {
            try {
                // Uses data.result when that key is present. Otherwise, if "data" holds exactly
                // one value, that value is cast to JSONArray, e.g. {"data":{"list":[...]}} uses
                // the array under "list". With several values and no result key, the empty array
                // is used and the list is cleared. A missing "data" object, a sole value that is
                // not an array, or a parse error is caught here and leaves the current list as it
                // was.
                JSONObject dataContainer = data.getJSONObject("data");
                JSONArray rankingList = new JSONArray();
                if (dataContainer.containsKey("result")) {
                    rankingList = dataContainer.getJSONArray("result");
                } else if (dataContainer.values().size() == 1) {
                    // 没有result字段时，取唯一的值作为列表
                    rankingList = (JSONArray) dataContainer.values().toArray()[0];
                }
                // Converting through JSON text binds each entry to an ElementRankingItemBean.
                List<ElementRankingItemBean> contents = JSONArray.parseArray(rankingList.toJSONString(), ElementRankingItemBean.class);
                if (contents != null) {
                    // Both branches end with the same items list in the adapter; clearing and
                    // refilling keeps that reference stable across reloads.
                    if (items == null) {
                        items = new ArrayList<ElementRankingItemBean>();
                        items.addAll(contents);
                        listAdapter.setData(items);
                    } else {
                        items.clear();
                        items.addAll(contents);
                        listAdapter.setData(items);
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    public void applyInitialData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12743, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12743, new Class[0], Void.TYPE);
            return;
        }
        // Only the header title is set here; the rows come from onDataLoaded.
        titleView.setText(title);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12744, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12744, new Class[0], Void.TYPE);
            return;
        }
        // Apart from the patch guard, this only delegates to the base class.
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12745, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12745, new Class[0], Void.TYPE);
            return;
        }
        // Apart from the patch guard, this only delegates to the base class.
        super.onDetachedFromWindow();
    }
}
