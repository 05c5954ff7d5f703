/*
 * Builds a white list section by inflating a shared floor layout into itself, adding a 10 dp
 * divider block, showing the title bar and top line, and placing a vertical RecyclerView in the
 * floor content area. Callers set the title and adapter after construction, and both setters rely
 * on the views that initView, run by each constructor, has found.
 */
package com.selroza.stock.selfselect.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.trade.hs.ui.view.FullyLinearLayoutManager;
import com.selroza.stock.R;

public class CommonStockListView extends LinearLayout {
    private TextView titleView;
    private CustomRecyclerView recyclerView;

    public CommonStockListView(Context context) {
        super(context);
        initView();
    }

    public CommonStockListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflates with this view as the root, so the floor layout's views become children of this
        // LinearLayout and the findViewById calls below search them.
        inflate(getContext(), R.layout.view_floor, this);

        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_view_floor);
        layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        //分割块
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_detail_divider, null);
        LinearLayoutCompat.LayoutParams params
                = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(getContext(), 10));
        // addView without an index appends, so the divider, 10 dp converted to pixels for this
        // screen, sits after the children the floor layout already holds.
        layout.addView(view, params);

        //标题
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titleLayout.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.tv_floor_title);

        //内容
        layout = (LinearLayout) findViewById(R.id.ll_floor_content);
        layout.addView(LayoutInflater.from(getContext())
                .inflate(R.layout.element_custom_group_container, null));

        //顶部分割线
        findViewById(R.id.top_line).setVisibility(View.VISIBLE);

        //列表内容
        recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Casts whatever adapter was set: an adapter that is not an AbstractRecyclerAdapter throws
     * ClassCastException here, and if none was set this returns null.
     */
    public AbstractRecyclerAdapter getAdapter() {
        return (AbstractRecyclerAdapter) recyclerView.getAdapter();
    }
}
