/*
 * Abstract base for profile pages. It reads the stock code from the "detail_model" argument,
 * inflates a layout that holds a ProfileView and an empty-state layout, and routes initData to the
 * subclass's loadData. Subclasses render results through showProfile, or through showSheets, which
 * toggles the empty state. Tapping the empty-state image reruns initData to retry the load.
 */
package com.selroza.market.detail.custom.fragment.impl.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.base.BasePagerFragment;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.market.R;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.custom.view.ProfileView;
import com.jd.jr.stock.market.detail.hk.bean.Sheet;

import java.util.List;

/**
 * 简况界面
 */
public abstract class ProfileFragment extends BasePagerFragment implements HttpCallbacks.Callback {
    /**
     * Set in onCreate and used by subclasses for requests and statistics.
     */
    protected String stockCode;
    protected ProfileView profileView;
    private LinearLayout emptyLayout;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must contain a StockDetailModel under "detail_model", since the code reads
        // it without a null check.
        StockDetailModel model = (StockDetailModel) getArguments().getSerializable("detail_model");
        stockCode = model.getStockCode();
    }

    @Override public void onUserVisible() {
        super.onUserVisible();
        // A statistics event is recorded each time the page becomes visible.
        StatisticsUtils.onStockEvent(activity, "stock_jk_num", stockCode, -1);
    }

    @Override public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_layout, null);
        initViews(view);
        return view;
    }

    public void showSheets(List<Sheet> sheets) {
        // A null or empty list shows the empty state and clears any previous content from the
        // ProfileView.
        if(sheets == null || sheets.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            profileView.removeAllViews();
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        profileView.setSheets(sheets);
    }

    public void showProfile(ProfileView.ProfileData profile) {
        // The empty layout is left as it is.
        profileView.setProfile(profile);
    }

    public String getResString(int resId) {
        // Returns an empty string when the fragment has no activity, so labels built while
        // detached come out blank.
        return activity == null ? "" : activity.getResources().getString(resId);
    }

    private void initViews(View view) {
        profileView = (ProfileView) view.findViewById(R.id.container);
        emptyLayout = (LinearLayout) view.findViewById(R.id.container_ll);

        ImageView imageEmpty =  (ImageView) view.findViewById(R.id.empty_iv);

        TextView emptyText = (TextView) view.findViewById(R.id.empty_tv);
        imageEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state image retries the load.
                ProfileFragment.this.initData();
            }
        });
        emptyText.setText("暂无简况信息");
        // The empty state starts hidden and is shown only by showSheets when it receives nothing.
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        // Every call to initData starts a fresh load in the subclass.
        loadData();
    }

    @Override
    public void onTaskStateChanged(boolean state) {

    }
}
