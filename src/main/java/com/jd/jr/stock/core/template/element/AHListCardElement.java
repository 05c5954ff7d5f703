/*
 * Renders a card that lists HKAhBean rows in a SimpleListView. initView inflates the layout and
 * builds an HKAhAdapter keyed by the data source's data type. Later, onDataLoaded parses the
 * response and copies the rows into a list kept across loads. It then hands that list to the
 * adapter together with the element's group. Any parsing failure is swallowed, and its stack trace
 * is printed only in debug builds.
 */
package com.jd.jr.stock.core.template.element;

import android.content.Context;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.bean.HKAhBean;
import com.jd.jr.stock.core.template.BaseElement;
import com.jd.jr.stock.core.template.adapter.HKAhAdapter;
import com.selroza.frame.bean.DataSourceItemBean;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.widget.SimpleListView;

import java.util.ArrayList;
import java.util.List;

/**
 * AH组件
 */
public class AHListCardElement extends BaseElement {

    private HKAhAdapter adapter;
    /**
     * Created on the first successful load and refilled in place after that, so the adapter keeps
     * receiving the same list instance.
     */
    private List<HKAhBean> hkAhList;

    public AHListCardElement(Context context, JSONObject module, DataSourceItemBean dataSource) {
        super(context, module, dataSource);
    }

    @Override
    protected void initElement() {

    }

    @Override
    protected void initView() {
        removeAllViews();
        addView(LayoutInflater.from(getContext()).inflate(R.layout.element_ah_list_card, null), LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        SimpleListView simpleListView = (SimpleListView) findViewById(R.id.slv_ah_list_card);
        adapter = new HKAhAdapter(getContext(), dataSource.getDataType());
        simpleListView.setAdapter(adapter);
    }

    @Override
    public void onDataLoaded(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {

                JSONObject returnSet = jsonObject.getJSONObject("data");
                JSONArray jsonArray = new JSONArray();
                // Rows come from data.result when that key is present. Otherwise, if data holds
                // exactly one value, that value is cast to a JSONArray. Any other shape leaves the
                // empty array, so the adapter is given an empty list. A missing data object throws
                // inside the try and is swallowed.
                if (returnSet.containsKey("result")) {
                    jsonArray = returnSet.getJSONArray("result");

                } else if (returnSet.values().size() == 1) {
                    jsonArray = (JSONArray) returnSet.values().toArray()[0];
                }

                // Converts the array back to a JSON string so fastjson can bind it to HKAhBean
                // objects.
                List<HKAhBean> temp = JSONArray.parseArray(jsonArray.toJSONString(), HKAhBean
                        .class);
                if (temp != null) {
                    adapter.setElementGroup(groupBean);
                    if (hkAhList == null) {
                        hkAhList = new ArrayList<>();
                        hkAhList.addAll(temp);
                        adapter.setData(hkAhList);
                    } else {
                        hkAhList.clear();
                        hkAhList.addAll(temp);
                        adapter.setData(hkAhList);
                    }
                }
            } catch (Exception e) {
                if (AppConfig2.isDebug) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


}
