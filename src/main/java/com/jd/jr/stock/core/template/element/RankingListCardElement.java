/*
 * Builds a market ranking card whose title, third-column label, flag and market code all come from
 * the data source's dataType. initElement maps dataType to those fields, and initView inflates the
 * layout and gives title and dataType to a RankingAdapter. onDataLoaded stores each response but
 * renders it only when the attached DataSetListener reports this card's title as current.
 * refreshData extracts the row array, switches between the list and the empty view, records
 * hasData and notifies the listener. dataLoaded stops the same response from being rendered twice
 * until onDataLoaded brings a new one.
 */
package com.jd.jr.stock.core.template.element;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.BaseElement;
import com.jd.jr.stock.core.template.adapter.RankingAdapter;
import com.selroza.frame.bean.DataSourceItemBean;
import com.selroza.stock.template.bean.ElementRankingItemBean;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.SimpleListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:排行榜卡片
 */
public class RankingListCardElement extends BaseElement {

    /**
     * 数据源类型：成交量榜（turnVolume）、涨速榜（risingSpeed）、涨幅榜（gainsList）、
     * 跌幅榜（decreaseList）、换手榜（turnoverList），
     * us排行：usStocks1、usStocks2、usStocks3
     * hk排行：hk_ranklist_asc、hk_ranklist_desc
     */
    private String dataType;
    /**
     * 标题
     */
    private String title;
    /**
     * 排行类型标识
     */
    private int flag;
    /**
     * 市场：
     * CN 沪深，US 美股，HK 港股
     */
    private String area;
    /**
     *第三列标题
     */
    private String sortLabel;
    /**
     * After a refresh only one of these two is visible: the empty view when no rows were parsed,
     * the data layout otherwise.
     */
    private EmptyNewView emptyView;
    private LinearLayout dataLayout;
    /**
     * 请求到的数据
     */
    private JSONObject responseData;
    /**
     * 数据设置过了
     */
    private boolean dataLoaded;
    /**
     * Created on the first non-empty refresh and then cleared and refilled in place, so the
     * adapter is handed the same list instance each time.
     */
    private List<ElementRankingItemBean> rankingItems;
    private RankingAdapter adapter;
    /**
     * Decides which card is current; without a listener onDataLoaded only stores the response and
     * never renders it.
     */
    private DataSetListener dataSetListener;
    /**
     * True only after a refresh parsed at least one row; read through loadData.
     */
    private boolean hasData = false;

    public RankingListCardElement(Context context, JSONObject data, DataSourceItemBean dataSource) {
        super(context, data, dataSource);
    }

    @Override
    protected void initElement() {
        // Every branch below compares against this value. sortLabel starts as "涨幅", so the US
        // types, which set no label, keep it. An unmatched dataType leaves title and area null and
        // flag at 0.
        dataType = dataSource.getDataType();
        sortLabel = "涨幅";
        if (dataType.equals("turnVolume")) {//成交量榜
            title = getResources().getString(R.string.market_turn_volume);
            sortLabel = "成交额";
            flag = 4;
            area = "CN";
        } else if (dataType.equals("risingSpeed")) {//涨速榜
            title = getResources().getString(R.string.market_rising_speed);
            sortLabel = "涨速";
            flag = 3;
            area = "CN";
        } else if (dataType.equals("turnoverList")) {//换手率
            title = getResources().getString(R.string.market_change_hand_list);
            sortLabel = "换手率";
            flag = 2;
            area = "CN";
        } else if (dataType.equals("gainsList")) {//涨幅榜
            // The gain and loss lists share the same title and label and differ only in flag: 0
            // for gains and 1 for losses.
            title = "涨跌幅";
            sortLabel = "涨跌幅";
            flag = 0;
            area = "CN";
        } else if (dataType.equals("decreaseList")) {//跌幅榜
            title = "涨跌幅";
            sortLabel = "涨跌幅";
            flag = 1;
            area = "CN";
        }

        // US
        else if (dataType.equals("usStocks1")) {
            title = getResources().getString(R.string.us_market_zgg);
            flag = 1;
            area = "US";
        } else if (dataType.equals("usStocks2")) {
            title = getResources().getString(R.string.us_market_mxg);
            flag = 2;
            area = "US";
        } else if (dataType.equals("usStocks3")) {
            title = getResources().getString(R.string.us_market_jdgng);
            flag = 3;
            area = "US";
        }

        // HK
        else if (dataType.equals("hk_ranklist_asc")) {
            title = getResources().getString(R.string.us_market_hk_top_rise);
            sortLabel = "涨跌幅";
            flag = 2;
            area = "HK";
        } else if (dataType.equals("hk_ranklist_desc")) {
            title = getResources().getString(R.string.us_market_hk_top_fall);
            sortLabel = "涨跌幅";
            flag = 1;
            area = "HK";
        }

    }

    public String getTitle() {
        return title;
    }

    public String getType(){return dataType;}

    public int getFlag(){return flag;}

    public String getArea(){return area;}

    /**
     * Loads nothing; it returns hasData, which is true only when the last refresh displayed at
     * least one row.
     */
    public boolean loadData(){
        return hasData;
    }

    @Override
    protected void initView() {
        // Clearing the children first keeps a repeated initView from stacking layouts. sortLabel
        // and title are read below, so initElement must already have set them.
        removeAllViews();
        addView(LayoutInflater.from(getContext()).inflate(R.layout.element_ranking_list_card, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyView = (EmptyNewView) findViewById(R.id.rl_empty_layout);
        dataLayout = (LinearLayout) findViewById(R.id.ll_data_layout);
        emptyView.setEmptyViewType(EmptyNewView.Type.TAG_NO_DATA);
        SimpleListView mListView = (SimpleListView) findViewById(R.id.slv_ranking_list_card);
        ((TextView) findViewById(R.id.tv_sub_title3)).setText(sortLabel);

        adapter = new RankingAdapter(getContext(), dataSource.getDataType(), title);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onDataLoaded(JSONObject object) {
        // A new response clears dataLoaded so the next refreshData renders it. Rendering happens
        // now only if the listener's current title equals this card's title; otherwise the
        // response waits for a later refreshData call.
        responseData = object;
        dataLoaded = false;
        if(dataSetListener != null && title != null && title.equals(dataSetListener.getCurrentTitle())){
            refreshData();
        }
    }

    public void setOnDataSetListener(DataSetListener listener){
        this.dataSetListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void refreshData() {
        try {
            // groupBean supplies the statistics parameters below, so without it nothing renders.
            // dataLoaded turns repeat calls for the same response into no-ops.
            if (responseData == null || groupBean == null  || dataLoaded){
                return;
            }
            adapter.setStatisticsParams(groupBean.getPageId(),groupBean.getPageCode(),
                    groupBean.getFloorId(),groupBean.getFloorTitle(),groupBean.getEgId());
            JSONObject data =responseData.getJSONObject("data");
            // This return leaves dataLoaded false and skips the listener, so each later
            // refreshData shows the empty state again.
            if(data == null){
                dataLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                hasData = false;
                return;
            }
            // 优先取result，否则取唯一的一个字段
            JSONArray pjson = new JSONArray();
            if(data.containsKey("result")){
                pjson = data.getJSONArray("result");
            }else{
                if(data.values().size() == 1){
                    pjson = (JSONArray) data.values().toArray()[0];
                }
            }
            // Round-trips through a JSON string so that each element binds to
            // ElementRankingItemBean.
            List<ElementRankingItemBean> p= JSONArray.parseArray(pjson.toJSONString(), ElementRankingItemBean.class);
            if(p != null && !p.isEmpty()){
                //有数据数据
                dataLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                hasData = true;
                if(rankingItems == null){
                    rankingItems = new ArrayList<>();
                    rankingItems.addAll(p);
                    adapter.setData(rankingItems);
                }else{
                    rankingItems.clear();
                    rankingItems.addAll(p);
                    adapter.setData(rankingItems);
                }
            }else{
                dataLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                hasData = false;
            }
            // The listener hears about both a filled and an empty result, but not about the
            // missing-data return or an exception.
            if(dataSetListener != null){
                dataSetListener.onSetData();
            }
            // Set last, so a pass that returned early or threw can be retried with the same
            // response.
            dataLoaded = true;
        } catch (Exception e) {
            // The null check covers a call made before initView, where the adapter access above
            // throws first.
            if (dataLayout != null && emptyView != null) {
                dataLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            hasData = false;
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * getCurrentTitle is matched against this card's title to gate rendering; onSetData runs after
     * each refresh that reaches the end of extraction.
     */
    public interface DataSetListener{
        String getCurrentTitle();
        void onSetData();
    }
}
