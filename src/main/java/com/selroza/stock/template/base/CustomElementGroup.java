/*
 * Base for template element groups that show their items in a RecyclerView. initView inflates the
 * container, sets the top line, picks a layout manager from getListOrientation and adds the
 * optional decoration. It then builds the adapter from createRecyclerAdapter, optionally with a
 * touch listener that routes taps to onItemClickImpl. fillElementGroup parses the incoming JSON
 * array into getTClass items and refreshes that adapter. A tap either starts the activity
 * described by a jumpInfo entry in dataJson, or tracks the click and hands the adapter item to the
 * onItemClickImplAsync hook.
 */
package com.selroza.stock.template.base;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.stock.R;
import com.selroza.core.router.IntentRouter;
import com.selroza.core.template.BaseElementGroup;
import com.jd.jr.stock.core.template.TemplateGroupFactory;
import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.trade.hs.ui.view.OrientedLinearLayoutManager;
import com.selroza.trade.hs.ui.view.SpanGridLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class CustomElementGroup<T> extends BaseElementGroup {
    /**
     * Values that getListOrientation returns. Any other value falls back to a horizontal list.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int GRID = 2;

    private CustomRecyclerView mRecyclerView;
    private BaseRecyclerAdapter<T> mAdapter;
    /**
     * Read only inside initView, so it must be set before initView runs for the top line to
     * reflect it.
     */
    protected boolean isTopLineShow;
    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomElementGroup(@NonNull Context context, ElementGroupBean bean) {
        super(context, bean);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12690, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12690, new Class[0], Void.TYPE);
            return;
        }
        inflate(getContext(), R.layout.element_group_container_horizontal, this);
        View topLine = findViewById(R.id.top_line);
        topLine.setVisibility(isTopLineShow ? VISIBLE : GONE);
        mRecyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager;
        // Subclasses override getListOrientation to choose the manager; the grid variant is one of
        // them.
        int orientation = getListOrientation();
        if (HORIZONTAL == orientation) {
            mLayoutManager = new OrientedLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        } else if (VERTICAL == orientation) {
            mLayoutManager = new OrientedLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        } else if (GRID == orientation) {
            // Grid mode always lays out four spans per row.
            mLayoutManager = new SpanGridLayoutManager(getContext(), 4);
        } else {
            mLayoutManager = new OrientedLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);

        //添加分割线
        if (getItemDecoration() != null) {
            // The base getItemDecoration returns null, so nothing is added unless a subclass
            // supplies a decoration.
            mRecyclerView.addItemDecoration(getItemDecoration());
        }

        //载入recycler视图
        initRecyclerAdapter();
    }

    //创建具体的adapter
    private void initRecyclerAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12691, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12691, new Class[0], Void.TYPE);
            return;
        }
        // The adapter is created first and set on the list last. Once initView finishes, mAdapter
        // is non-null and fillElementGroup can refresh it.
        mAdapter = createRecyclerAdapter();
        //内滑点击监听,统计埋点
        if (supportAddOnItemTouchListener()) {
            // Only single taps are forwarded. Long presses reach the empty onItemLongClick and do
            // nothing.
            mRecyclerView.addOnItemTouchListener(new CustomRecyclerView.RecyclerItemTouchListener(getContext(), mRecyclerView,
                    new CustomRecyclerView.RecyclerItemTouchListener.OnItemClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onItemClick(View view, int position) {
                            if (PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 12689, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 12689, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            onItemClickImpl(position);
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                        }
                    }));
        }

        mRecyclerView.setAdapter(mAdapter);
    }

    public abstract BaseRecyclerAdapter<T> createRecyclerAdapter();

    public boolean supportAddOnItemTouchListener() {
        return true;
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public void fillElementGroup(JSONArray data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 12692, new Class[]{JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 12692, new Class[]{JSONArray.class}, Void.TYPE);
            return;
        }
        // The base class handles the array first, then the items are parsed into getTClass
        // objects. If initView has not created the adapter yet, the parsed list is dropped, and a
        // null array skips both parsing and refresh.
        super.fillElementGroup(data);
        if (data != null) {
            List<T> list = JSON.parseArray(data.toString(), getTClass());
            if (mAdapter != null) {
                mAdapter.refresh(list);
            }
        }
    }

    public abstract Class<T> getTClass();

    public void onItemClickImpl(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12693, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12693, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // When the group is marked for reload on return, a true flag is saved under its page id
        // before the click is handled.
        if (groupBean != null && groupBean.isBackReload()) {
            TemplateGroupFactory.saveBoolean(groupBean.getPageId(), true);
        }

        // Example: with three dataJson entries and position 1, entry 1 is used. If it has
        // jumpInfo, that JSON becomes an intent, the activity starts when context and intent are
        // both non-null, and the click is tracked with entry 1; onItemClickImplAsync is not
        // called. Position 5 skips this branch.
        if (dataJson != null && dataJson.size() > 0 && position > -1 && position < dataJson.size()) {//如果存在直接跳转信息
            JSONObject jsonObject = dataJson.getJSONObject(position);
            if (jsonObject.containsKey("jumpInfo")) {
                JSONObject jumpInfo = jsonObject.getJSONObject("jumpInfo");
                Intent intent = IntentRouter.createIntent(context, jumpInfo.toJSONString());
                if (context != null && intent != null) {
                    context.startActivity(intent);
                }
                trackPoint(jsonObject, position);
            } else {
                // Without jumpInfo, the click is tracked with the matching dataSourceResultJson
                // entry if one exists. Then the adapter item at the same position, if any, goes to
                // onItemClickImplAsync.
                if (dataSourceResultJson != null && dataSourceResultJson.size() > 0 && position < dataSourceResultJson.size()) {
                    JSONObject data = dataSourceResultJson.getJSONObject(position);
                    //统计点埋
                    trackPoint(data, position);
                }

                if (mAdapter.getList() != null && mAdapter.getList().size() > 0 && position < mAdapter.getList().size()) {
                    onItemClickImplAsync(mAdapter.getList().get(position));
                }
            }
        } else if (position > -1) {
            // Reached when dataJson is null or empty, or position is past its end. The same
            // tracking and hook call apply, each with its own bounds check.
            if (dataSourceResultJson != null && dataSourceResultJson.size() > 0 && position < dataSourceResultJson.size()) {
                JSONObject data = dataSourceResultJson.getJSONObject(position);
                //统计点埋
                trackPoint(data, position);
            }

            if (mAdapter.getList() != null && mAdapter.getList().size() > 0 && position < mAdapter.getList().size()) {
                onItemClickImplAsync(mAdapter.getList().get(position));
            }
        }
    }

    /**
     * Empty by default; subclasses override it to act on the tapped item.
     */
    public void onItemClickImplAsync(T t) {
    }

    public int getListOrientation() {
        return HORIZONTAL;
    }
}
