/*
 * Lays out index quotes in a three-column grid whose height is set from the item count. initView
 * builds the RecyclerView, the grid manager and the adapter. fillElementGroup then parses the JSON
 * array into ElementIndexItemBean items, sizes the list and refreshes the adapter. Tapping a cell
 * opens that index's trade view through TradeDispatcher.
 */
package com.jd.jr.stock.core.template.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.jd.jr.stock.core.template.adapter.IndexGridAdapter;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.bean.ElementIndexItemBean;
import com.jd.jr.stock.frame.utils.DensityUtils;

import java.util.List;

public class IndexGridElementGroup extends BaseElementGroup {

    private List<ElementIndexItemBean> indexItemBeen;
    private IndexGridAdapter mAdapter;
    private RecyclerView recyclerView;

    public IndexGridElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected void initView() {
        removeAllViews();
        View contentView = LayoutInflater.from(context).inflate(R.layout.element_group_index_grid, null);
        addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView = (RecyclerView) findViewById(R.id.recVi_index_grid_element_group);
        // The fixed-size flag fits here because the height is set explicitly in fillElementGroup
        // rather than following the adapter's contents.
        recyclerView.setHasFixedSize(true);
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new IndexGridAdapter(context);
        mAdapter.setOnItemClickListener2(new IndexGridAdapter.OnIndexItemClickListener() {
            @Override
            public void click(ElementIndexItemBean bean, int position) {
                enterIndexDetailPage(bean, position);
            }
        });

        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void fillElementGroup(JSONArray jsonArray) {
        // Nothing is parsed unless dataSource holds data, even though the items themselves come
        // from jsonArray.
        if (dataSource != null && dataSource.size() != 0) {
            indexItemBeen = JSONArray.parseArray(jsonArray.toJSONString(), ElementIndexItemBean.class);
            if (indexItemBeen != null && indexItemBeen.size() > 0) {
                int viewLong = indexItemBeen.size();
                // The row count is the item count divided by 3, rounded up. For example, 7 items
                // give (6 / 3) + 1 = 3 rows, so the list is 3 × 80dp tall.
                int n = ((viewLong - 1) / 3) + 1;
                // The params are replaced with full width and the computed height before the
                // refresh, so every row fits inside the explicit height.
                recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, n * DensityUtils.dp2px(context, 80)));
                mAdapter.refresh(indexItemBeen);
            }
        }
    }

    private void enterIndexDetailPage(ElementIndexItemBean bean, int position) {
        if (bean != null && dataSource != null && dataSource.size() > 0) {
            // The security type is turned into a string by concatenation, and uniqueCode names the
            // index. A null bean or an empty dataSource skips the jump entirely.
            TradeDispatcher.getInstance().dispatchTrade(context, 0, bean.getSecType() + "", bean.getUniqueCode());
            String name = "";
            if (!TextUtils.isEmpty(bean.getName())) {
                name = bean.getName();
            }
        }
    }
}
