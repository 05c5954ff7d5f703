/*
 * Base for template element groups that show their JSON data as a RecyclerView. initView inflates
 * the layout, picks a linear or grid layout manager, creates the subclass adapter and attaches a
 * tap detector; fillElementGroup parses each data array into a list of T and refreshes the
 * adapter. A tap goes to onItemClickImpl, which uses the inherited fields groupBean, dataJson,
 * dataSourceResultJson and context. An item whose JSON has jumpInfo opens an Intent from
 * IntentFactory; any other item goes to onItemClickImplAsync.
 */
package com.jd.jr.stock.core.template.base;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.jd.jr.stock.core.template.TemplateGroupFactory;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;

import java.util.List;

/**
 * An element group that parses its JSON data into a list of T and shows it in a RecyclerView.
 * Subclasses give the item class, the adapter and the direction of the list. A tap on an item
 * with jumpInfo opens that page; otherwise the subclass gets the item (onItemClickImplAsync).
 */
public abstract class CustomElementGroup<T> extends BaseElementGroup {

    /**
     * Only read in initView, so it must be set before that runs.
     */
    protected boolean isTopLineShow;
    private RecyclerView recyclerView;
    protected AbstractRecyclerAdapter<T> mAdapter;
    /**
     * Used only for the grid orientation (2); zero or less gives 4 columns.
     */
    protected int spanCount;

    public CustomElementGroup(@NonNull Context context, ElementGroupBean bean) {
        super(context, bean);
    }

    /**
     * The layout of the group; it holds a RecyclerView with id recycler_view and may hold a
     * top_line view.
     */
    protected int getLayoutId() {
        return R.layout.element_group_container_horizontal;
    }

    @Override
    protected void initView() {
        inflate(getContext(), getLayoutId(), this);
        View topLine = findViewById(R.id.top_line);
        if (topLine != null) {
            topLine.setVisibility(isTopLineShow ? VISIBLE : GONE);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Any value other than 2 goes straight to LinearLayoutManager: RecyclerView.HORIZONTAL is
        // 0 and VERTICAL is 1.
        int orientation = getListOrientation();
        // 2: a grid of spanCount columns (4 unless the group sets it)
        recyclerView.setLayoutManager(orientation == 2 ? new GridLayoutManager(getContext(), spanCount > 0 ? spanCount : 4)
                : new LinearLayoutManager(getContext(), orientation, false));
        RecyclerView.ItemDecoration decoration = getItemDecoration();
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        // mAdapter stays null until here, and fillElementGroup skips parsing while it is null.
        mAdapter = createRecyclerAdapter();
        if (supportAddOnItemTouchListener()) {
            // Only onSingleTapUp returns true, so detector.onTouchEvent is true just on the up
            // event of a tap, not on drags or flings.
            final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // The listener returns false so it never consumes the event; scrolling and the
                    // item's own handlers still get it. getChildAdapterPosition can give -1 while
                    // the layout changes, and onItemClickImpl ignores that.
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && detector.onTouchEvent(e)) {
                        onItemClickImpl(rv.getChildAdapterPosition(child));
                    }
                    return false;
                }
            });
        }
        recyclerView.setAdapter(mAdapter);
    }

    protected abstract Class<T> getTClass();

    protected abstract AbstractRecyclerAdapter<T> createRecyclerAdapter();

    protected boolean supportAddOnItemTouchListener() {
        return true;
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * RecyclerView.HORIZONTAL (the default), RecyclerView.VERTICAL, or 2 for a grid.
     */
    public int getListOrientation() {
        return RecyclerView.HORIZONTAL;
    }

    public AbstractRecyclerAdapter<T> getAdapter() {
        return mAdapter;
    }

    @Override
    protected void fillElementGroup(JSONArray data) {
        super.fillElementGroup(data);
        if (data != null && mAdapter != null) {
            // The array is serialized and parsed again with fastjson into getTClass() objects, so
            // T must be a class fastjson can fill from that JSON.
            List<T> list = JSON.parseArray(data.toString(), getTClass());
            mAdapter.refresh(list);
        }
    }

    protected void onItemClickImpl(int position) {
        // Marks the page for reload when the user comes back, before any jump starts.
        if (groupBean != null && groupBean.isBackReload()) {
            TemplateGroupFactory.saveBoolean(groupBean.getPageId(), true);
        }
        // The jumpInfo path wins and needs position within dataJson; then the item is tracked and
        // nothing else runs.
        if (dataJson != null && position > -1 && position < dataJson.size()
                && dataJson.getJSONObject(position).containsKey("jumpInfo")) {
            JSONObject item = dataJson.getJSONObject(position);
            Intent intent = IntentFactory.createIntent(context, item.getJSONObject("jumpInfo").toJSONString());
            if (context != null && intent != null) {
                context.startActivity(intent);
            }
            trackPoint(item, position);
            return;
        }
        // Stops -1 from reaching the list reads below.
        if (position < 0) {
            return;
        }
        // Tracking reads dataSourceResultJson at the same position, skipped when that array is
        // absent or shorter.
        if (dataSourceResultJson != null && position < dataSourceResultJson.size()) {
            trackPoint(dataSourceResultJson.getJSONObject(position), position);
        }
        // Bounds are checked against the adapter list on its own, as it can differ in length from
        // the JSON arrays.
        if (mAdapter != null && position < mAdapter.getList().size()) {
            onItemClickImplAsync(mAdapter.getList().get(position));
        }
    }

    /**
     * A tap on an item that carries no jumpInfo; nothing by default.
     */
    protected void onItemClickImplAsync(T item) {
    }
}
