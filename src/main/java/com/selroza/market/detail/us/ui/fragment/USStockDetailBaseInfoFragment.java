/*
 * Fetches a US stock's base information and shows each label/value pair as one row in a vertical
 * layout. onViewCreated reads the "detail_model" argument and builds the layout and its
 * RefreshHelper; loadData then runs loadData3, which needs both detailModel and stateView already
 * set. loadData3 starts a BaseInfoTask for the stock code. On success the task either renders the
 * rows through showBaseInfo or shows an empty-data message. contentHeight is a running pixel total
 * that is rebuilt on every render.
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
import com.selroza.market.detail.us.task.BaseInfoTask;
import com.selroza.market.detail.us.bean.USStockDetailBaseInfoBean;

import java.util.List;

public class USStockDetailBaseInfoFragment extends BasePagerFragment {

    /**
     * Read from the fragment arguments; its stock code keys the base-info request.
     */
    com.selroza.market.detail.custom.model.StockDetailModel detailModel;

    /**
     * Wraps baseInfoLayout to switch between loading, content and empty states; it is handed to
     * each task's exec.
     */
    private RefreshHelper stateView;

    private BaseInfoTask loadTask;

    private LinearLayout baseInfoLayout;

    /**
     * Reset to 0 on each render, then raised by 20dp of padding and by every row's measured text
     * height.
     */
    private int contentHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_detail_us_base_info, container, false);
    }

    @Override
    public void loadData() {
        loadData3();
    }

    @Override
    public void initData() {

        loadData();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // Only when hosted by an AdaptiveHeightSlidingFragment with loadOnceOnly set is the parent
        // asked to lay out the pager again, so its height can follow this page.
        if (getParentFragment() instanceof AdaptiveHeightSlidingFragment && loadOnceOnly) {
            AdaptiveHeightSlidingFragment parentFragment = (AdaptiveHeightSlidingFragment) getParentFragment();
            parentFragment.relayoutPager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read first, because loadData3 dereferences detailModel.
        loadArguments();
        initViews(view);

    }


    private void loadArguments() {
        if (getArguments() != null) {
            detailModel = (com.selroza.market.detail.custom.model.StockDetailModel) getArguments().getSerializable("detail_model");
        }
    }

    private void initViews(View view) {

        baseInfoLayout = (LinearLayout) view.findViewById(R.id.ll_stock_detail_us_base_info);
        stateView = new RefreshHelper(activity, baseInfoLayout);

    }

    /**
     * Returns the state helper, which stays null until initViews has run.
     */
    public RefreshHelper tryLoadData() {

        return stateView;

    }

    /**
     * A missing layout or a null list leaves the screen unchanged; otherwise the old rows are
     * cleared so that a reload does not stack duplicates.
     */
    private void showItems(List<KeyValueLabelBean> items) {
        if (baseInfoLayout == null) {
            return;
        }

        if (items == null) {
            return;
        }


        if (baseInfoLayout == null) {
            return;
        }

        baseInfoLayout.removeAllViews();
        contentHeight = 0;

        addItems(items);

    }

    private void addItems(List<KeyValueLabelBean> items) {

        if (activity == null) {
            return;
        }
        // The fixed padding is converted from dp to pixels for the current activity before any
        // rows are counted.
        contentHeight += DensityUtils.dip2px(activity, 20.0F);
        for (int i = 0; i < items.size(); i++) {
            KeyValueLabelBean item = items.get(i);

            KeyValueTextView textView = new KeyValueTextView(activity);
            textView.setKeyStyle(R.dimen.font_size_level_14, R.color.textColorContentDark, false);
            textView.setValueStyle(R.dimen.font_size_level_14, R.color.textColorContentDark, false);

            textView.setKeyValue(item.getLable(), item.getValue());
            textView.setColonVisible(false);
            baseInfoLayout.addView(textView);
            // A row's height is known only after it is measured, so each callback adds it later
            // and contentHeight keeps growing after addItems returns.
            textView.setOnMeasureDoneListener(new KeyValueTextView.OnMeasureDoneListener() {
                @Override
                public void onMeasureDone(int textHeight) {
                    contentHeight += textHeight;
                    if (activity != null) {
                        if (isAdded()) {


                        } else {

                        }
                    }
                }
            });
        }

    }

    /**
     * Switches the state view to content before building the rows; the bean must be non-null
     * because its data is read directly.
     */
    public void showBaseInfo(USStockDetailBaseInfoBean usStockDetailBaseInfoBean) {

        if (stateView != null) {
            stateView.showContent();
        }

        showItems(usStockDetailBaseInfoBean.data);

    }


    private void loadData3() {
        // An unfinished earlier request is cancelled so that its late result cannot replace the
        // new one; finished tasks are simply replaced.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        loadTask = new BaseInfoTask(activity, false, detailModel.getStockCode()) {
            @Override
            public void onSuccess(USStockDetailBaseInfoBean usStockDetailBaseInfoBean) {


                // Only a non-null bean with at least one item is rendered; a null bean, null list
                // or empty list shows the empty message instead.
                if (usStockDetailBaseInfoBean != null && usStockDetailBaseInfoBean.data != null && usStockDetailBaseInfoBean.data.size() > 0) {
                    showBaseInfo(usStockDetailBaseInfoBean);
                } else {

                    if (tryLoadData() != null) {
                        tryLoadData().showEmpty(activity.getResources().getString(R.string.stock_detail_base_info_null_data));
                    }
                }


            }


        };
        // The progress flag must be set before exec starts the request.
        loadTask.setShowProgress(true);
        loadTask.exec(tryLoadData());
    }


}
