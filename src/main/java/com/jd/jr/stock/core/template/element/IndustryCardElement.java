/*
 * Industry card element that shows items in a three-column grid. initView reads the data source's
 * data type, inflates the layout and attaches a SixGridAdapter built for that type to a
 * RecyclerView. onDataLoaded parses the response's data array into ElementSixGridItemBean items.
 * It passes the group and anchor to the adapter and refreshes it with a list kept across loads.
 * Any parsing failure is ignored silently.
 */
package com.jd.jr.stock.core.template.element;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.BaseElement;
import com.jd.jr.stock.core.template.adapter.SixGridAdapter;
import com.selroza.frame.bean.DataSourceItemBean;
import com.selroza.stock.template.bean.ElementSixGridItemBean;

import java.util.ArrayList;
import java.util.List;

public class IndustryCardElement extends BaseElement implements View.OnClickListener {
    private String dataType;
    private SixGridAdapter adapter;
    private List<ElementSixGridItemBean> items;

    public IndustryCardElement(Context context, JSONObject module, DataSourceItemBean dataSource) {
        super(context, module, dataSource);
    }


    @Override
    protected void initView() {
        // dataSource is read here, so it must already be set when initView runs.
        dataType = dataSource.getDataType();
        removeAllViews();
        addView(LayoutInflater.from(getContext()).inflate(R.layout.element_industry_card, null), LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recVi_industry_card);
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new SixGridAdapter(getContext(), dataType);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDataLoaded(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // A missing data array throws here and is caught below, leaving the grid as it
                // was.
                List<ElementSixGridItemBean> temp = JSON.parseArray(jsonObject.getJSONArray("data").toString(), ElementSixGridItemBean
                        .class);
                if (temp != null) {
                    adapter.setGroupAndAnchor(groupBean, anchorBean);
                    // The same list instance is reused and refilled, so the adapter is always
                    // handed one list.
                    if (items == null) {
                        items = new ArrayList<>();
                        items.addAll(temp);
                        adapter.refresh(items);
                    } else {
                        items.clear();
                        items.addAll(temp);
                        adapter.refresh(items);
                    }
                }
            } catch (Exception e) {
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

    @Override
    public void onClick(View v) {
    }

}
