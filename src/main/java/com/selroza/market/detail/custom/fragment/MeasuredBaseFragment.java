/*
 * Base pager fragment that inflates a fixed layout and, once initViews runs, binds its content and
 * container views and attaches an empty-state helper with a preset message. Its loadData does
 * nothing, so any loading has to come from subclasses.
 */
package com.selroza.market.detail.custom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selroza.frame.base.BasePagerFragment;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.market.MarketResources;

public class MeasuredBaseFragment extends BasePagerFragment {
    protected int tabIndex = 0;
    protected LinearLayout contentView2;
    protected LinearLayout contentContainer;
    protected RefreshHelper noDataView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own root layout params are not resolved
        // against the pager container.
        return inflater.inflate(MarketResources.Layout2.fragment_measured_height, null);
    }

    /**
     * Not called from createContentView here, so these fields stay null until a caller passes in
     * the inflated root.
     */
    public void initViews(View rootView) {
        contentView2 = (LinearLayout) rootView.findViewById(MarketResources.Id.content);
        contentContainer = (LinearLayout) rootView.findViewById(MarketResources.Id.container);
        noDataView = new RefreshHelper(activity, contentContainer);
        noDataView.setEmptyText(getResources().getString(MarketResources.Strings.stock_detail_same_industry_null_data));
    }

    @Override
    public void loadData() {

    }
}
