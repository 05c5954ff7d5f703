/*
 * Base pager fragment that inflates a fixed layout, binds a content and a container LinearLayout
 * in initViews, and attaches a LoadingHelper with a no-data message to the container. loadData
 * does nothing here, so subclasses supply the loading, and initViews must run before noDataView is
 * used.
 */
package com.selroza.stock.selfselect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BasePagerFragment;
import com.selroza.frame.widget.LoadingHelper;

public class MeasuredBaseFragment extends BasePagerFragment {

    protected LinearLayout containerLayout;
    protected LinearLayout contentLayout;
    protected int currentIndex = 0;
    protected LoadingHelper noDataView;

    public MeasuredBaseFragment() {
        // Boolean.FALSE unboxes to false, so the print never runs. The branch only leaves a
        // reference to Hack.class in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root view comes back unattached.
        return inflater.inflate(R.layout.fragment_measured_height, null);
    }

    protected void initViews(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.content);
        containerLayout = (LinearLayout) view.findViewById(R.id.container);

        noDataView = new LoadingHelper(context, containerLayout);
        noDataView.setNoDataText(getResources().getString(R.string.stock_detail_same_industry_null_data));
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
