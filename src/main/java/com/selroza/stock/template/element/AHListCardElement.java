/*
 * Shows a card with a clickable title and a list of rows fed by an adapter built from the data
 * source's type. initLayout inflates the card and wires the views, the constructor then sets the
 * title, and onDataLoaded later fills one reusable list that is handed to the adapter on every
 * update. The constructor's call to applyInitialData dereferences titleView, so initLayout must
 * already have run by then.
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
import com.selroza.core.launcher.StockDetailLauncher;
import com.selroza.core.template.BaseElement;
import com.selroza.frame.bean.DataSourceItemBean;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.SimpleListView;
import com.jd.jr.stock.core.bean.HKAhBean;
import com.jd.jr.stock.core.template.adapter.HKAhAdapter;

import java.util.ArrayList;
import java.util.List;

public class AHListCardElement extends BaseElement {

    private TextView titleView;

    private HKAhAdapter adapter;

    /**
     * Created on the first non-null parse and afterwards cleared and refilled, so the adapter
     * always receives this same list instance.
     */
    private List<HKAhBean> dataList;

    public AHListCardElement(Context context, JSONObject originJsonObject, DataSourceItemBean dataSource) {
        super(context, originJsonObject, dataSource);

        applyInitialData();
    }

    @Override
    public void initViews() {
        //Nothing to do
    }

    @Override
    public void initLayout() {
        removeAllViews();
        // -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT, so the card takes the full
        // width and the height of its content.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.element_ah_list_card, null), -1, -2);

        LinearLayout ll_title = (LinearLayout) findViewById(R.id.ll_ah_list_card_title);
        ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockDetailLauncher.getInstance().open(getContext(), 0);
                StatisticsUtils.onEvent(getContext(), "jdStock_12_201612023_6", "", -1);
            }
        });
        titleView = (TextView) findViewById(R.id.tv_ah_list_card_title);
        SimpleListView listView = (SimpleListView) findViewById(R.id.slv_ah_list_card);
        adapter = new HKAhAdapter(getContext(), dataSource.getDataType());
        listView.setAdapter(adapter);
    }

    @Override
    public void onDataLoaded(JSONObject data) {
        if (data != null) {
            // A missing "data" object, or a single value that is not an array, throws here; the
            // exception is swallowed and the rows stay as they were.
            try {
                JSONObject resultJsonObject = data.getJSONObject("data");
                JSONArray jsonArray = new JSONArray();
                // An array under "result" wins; otherwise, when the object has exactly one value,
                // that value is taken as the array, e.g. {"list":[...]} uses that list. With two
                // or more values and no "result" the empty array stays, so the parsed list is
                // empty and the shown rows are cleared.
                if (resultJsonObject.containsKey("result")) {
                    jsonArray = resultJsonObject.getJSONArray("result");
                } else if (resultJsonObject.values().size() == 1) {
                    jsonArray = (JSONArray) resultJsonObject.values().toArray()[0];
                }
                List<HKAhBean> list = JSONArray.parseArray(jsonArray.toJSONString(), HKAhBean.class);
                if (list != null) {
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                        dataList.addAll(list);
                        adapter.setData(dataList);
                    } else {
                        dataList.clear();
                        dataList.addAll(list);
                        adapter.setData(dataList);
                    }
                }
            } catch (Exception e) {
                //Ignore exceptions
            }
        }

    }

    public void applyInitialData() {
        titleView.setText("AH股");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
