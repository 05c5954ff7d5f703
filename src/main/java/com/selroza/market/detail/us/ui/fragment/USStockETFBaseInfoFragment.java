/*
 * Shows an ETF's basic information as a vertical list of label/value rows, fetched in the
 * background for the stock code in the fragment arguments. The pager callbacks loadData and
 * initData both call requestData. A non-empty result from its task goes to updateBaseInfo, which
 * stores the list and rebuilds the rows once the view exists. The list is kept in infoList, so
 * data that arrives before onViewCreated is drawn later by initViews. A RefreshHelper around the
 * content layout switches between the rows and an empty-state message, and the task receives that
 * helper through tryLoadData.
 */
package com.selroza.market.detail.us.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selroza.frame.bean.KeyValueLabelBean;
import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.selroza.frame.base.BasePagerFragment;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.selroza.frame.widget.KeyValueTextView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.market.R;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.us.task.BaseInfoTask;
import com.selroza.market.detail.us.bean.USStockDetailBaseInfoBean;

import java.util.List;

public class USStockETFBaseInfoFragment extends BasePagerFragment {
    private RefreshHelper statusView;
    private LinearLayout contentLayout;

    StockDetailModel detailModel;
    private BaseInfoTask loadTask;
    private List<KeyValueLabelBean> infoList;
    /**
     * Running pixel height of the rendered rows. It is reset on each rebuild, seeded with 20dp of
     * padding, and then grows as each row reports its measured height.
     */
    private int infoHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_us_stock_etf_base_info, container, false);
    }

    @Override
    public void loadData() {
        requestData();
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The parent pager is asked to lay out again only when the parent is an
        // AdaptiveHeightSlidingFragment and loadOnceOnly is set.
        if (getParentFragment() instanceof AdaptiveHeightSlidingFragment && loadOnceOnly) {
            ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before views are built, and requestData later needs detailModel for
        // its stock code.
        initArguments();
        initViews(view);
    }

    private void initArguments() {
        if (getArguments() != null) {
            detailModel = (StockDetailModel) getArguments().getSerializable("detail_model");
        }
    }

    private void initViews(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_us_stock_etf_base_info_content);
        statusView = new RefreshHelper(activity, contentLayout);
        // Draws any list that arrived before the view existed. If nothing has arrived yet,
        // infoList is null and the empty message shows.
        showInfoItems(infoList);
    }

    public RefreshHelper tryLoadData() {
        return statusView;
    }

    public void updateBaseInfo(USStockDetailBaseInfoBean data) {
        infoList = data.data;
        // Before onViewCreated the list is only stored, and initViews renders it later.
        if (contentLayout != null) {
            showInfoItems(infoList);
        }
    }

    private void showInfoItems(List<KeyValueLabelBean> info) {
        if (info != null && info.size() > 0) {
            statusView.showContent();
            // 清空数据
            contentLayout.removeAllViews();
            // Removing the old rows and resetting the height keeps a second update from adding to
            // the first.
            infoHeight = 0;
            addInfoItems(info);
        } else {
            statusView.showEmpty(activity.getResources().getString(R.string.etf_detail_base_info_null_data));
        }
    }

    private void addInfoItems(List<KeyValueLabelBean> rows) {
        // For example, three rows measured at 40, 40 and 60 px leave infoHeight at the 20dp
        // padding in pixels plus 140.
        infoHeight += DensityUtils.dip2px(activity, 20.0F);
        for (int i = 0; i < rows.size(); i++) {
            KeyValueLabelBean valueLabelBean = rows.get(i);
            KeyValueTextView keyTextView = new KeyValueTextView(activity);
            keyTextView.setKeyStyle(R.dimen.font_size_level_14, R.color.textColorContentDark, false);
            keyTextView.setValueStyle(R.dimen.font_size_level_14, R.color.textColorContentDark, false);
            keyTextView.setKeyValue(valueLabelBean.getLable(), valueLabelBean.getValue());
            keyTextView.setColonVisible(false);
            contentLayout.addView(keyTextView);
            // Row heights arrive through this callback rather than being read here, so infoHeight
            // is complete only after every row has reported.
            keyTextView.setOnMeasureDoneListener(new KeyValueTextView.OnMeasureDoneListener() {
                @Override
                public void onMeasureDone(int height) {
                    // Accumulate the measured row heights
                    infoHeight += height;
                    if (activity == null || isAdded()) {
                        return;
                    }
                }
            });
        }
    }




    private void requestData() {

        // An earlier request that has not finished is cancelled before a new task replaces it in
        // loadTask.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }

        // detailModel must already be read from the arguments, because its stock code is passed to
        // the task here.
        loadTask = new BaseInfoTask(activity, false, detailModel.getStockCode()) {
            @Override
            public void onDataLoaded( USStockDetailBaseInfoBean data) {
                // Null or empty results are ignored here, which leaves the status view as it was.
                if (data != null && data.data != null && data.data.size() > 0) {
                    updateBaseInfo(data);
                }
            }
        };
        loadTask.setShowProgress(true);
        loadTask.exec(tryLoadData());

    }



}
