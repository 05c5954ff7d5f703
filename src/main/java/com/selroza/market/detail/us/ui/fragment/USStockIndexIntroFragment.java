/*
 * Loads an index's text introduction and shows it in a TextView, or shows an empty message when
 * the text is blank. onViewCreated reads the "detail_model" argument and builds the views, and
 * loadData6 then requests the intro by the model's code. The request's callback feeds the text to
 * setIntro, which stores it and redraws only once the views exist. If the text arrives first,
 * initViews applies it through updateIntro, so arrival order does not matter. After the text is
 * laid out, the TextView's line count is fixed and its measured height is kept in textHeight.
 */
package com.selroza.market.detail.us.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.selroza.frame.base.BasePagerFragment;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.us.bean.USStockIndexIntroBean;
import com.selroza.market.detail.us.task.USStockIndexIntroTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述：指数介绍
 */
public class USStockIndexIntroFragment extends BasePagerFragment {
    /**
     * PatchProxy.isSupport checks this hook in the methods below that test it; with no matching
     * patch, each of those methods runs its own else branch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 指数简介 */
    private TextView introTextView;
    /**
     * The last text given to setIntro; if set before the view exists, initViews applies it.
     */
    private String introText;
    private LinearLayout contentLayout;
    /**
     * Wraps contentLayout so it can switch between the intro content and an empty message.
     */
    private RefreshHelper statusView;
    //简介文本的测量高度
    private int textHeight;
    /**
     * Kept so a new load, or onDestroy, can cancel one still running.
     */
    private USStockIndexIntroTask loadTask;//简介任务

    StockDetailModel detailModel;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4614, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4614, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            return inflater.inflate(MarketResources.Layout2.fragment_us_stock_index_intro, container, false);
        }
    }

    @Override
    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4615, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4615, new Class[0], Void.TYPE);
        } else {
            loadData6();
        }
    }

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4616, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4616, new Class[0], Void.TYPE);
        } else {
            loadData();
        }
    }

    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4617, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4617, new Class[0], Void.TYPE);
        } else {
            super.onUserVisible();
            // Only a parent AdaptiveHeightSlidingFragment, together with loadOnceOnly, triggers
            // the pager relayout.
            if (getParentFragment() instanceof AdaptiveHeightSlidingFragment && loadOnceOnly)
                ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4618, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4618, new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            // loadData6 reads detailModel's code, so the arguments must be loaded before any
            // request starts.
            loadArguments();
            initViews(view);
        }
    }

    private void loadArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4619, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4619, new Class[0], Void.TYPE);
        } else if (getArguments() != null) {
            detailModel = (StockDetailModel) getArguments().getSerializable("detail_model");
        }
    }

    private void initViews(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4620, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4620, new Class[]{View.class}, Void.TYPE);
        } else {
            contentLayout = (LinearLayout) v.findViewById(MarketResources.Id.ll_us_stock_index_intro);
            introTextView = (TextView) v.findViewById(MarketResources.Id.tv_us_stock_index_intro);

            // The status helper must exist before updateIntro, which uses it without a null check.
            statusView = new RefreshHelper(activity, contentLayout);
            updateIntro();
        }
    }

    public void setIntro(String intro) {
        if (PatchProxy.isSupport(new Object[]{intro}, this, changeQuickRedirect, false, 4621, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intro}, this, changeQuickRedirect, false, 4621, new Class[]{String.class}, Void.TYPE);
        } else {
            this.introText = intro;
            // Before initViews the text view is null, so the text is only stored here and applied
            // later by initViews.
            if (introTextView != null)
                updateIntro();
        }
    }

    public RefreshHelper tryLoadData() {
        return statusView;
    }

    @Override
    public void onDestroy() {
        // Unlike the other methods, this one has no patch check; it cancels an unfinished load
        // before the fragment is torn down.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
            loadTask.cancelTask(true);
        super.onDestroy();
    }


    private void updateIntro() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4622, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4622, new Class[0], Void.TYPE);
        } else {
            // TextUtils.isEmpty treats both null and "" as empty, but whitespace-only text still
            // counts as content.
            if (TextUtils.isEmpty(introText)) {
                statusView.showEmpty(getResources().getString(MarketResources.Strings.us_stock_index_intro_null_data));
            } else {
                statusView.showContent();
                introTextView.setText(introText);

                // 文本排版完成后按实际行数固定高度
                introTextView.post(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4612, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4612, new Class[0], Void.TYPE);
                        } else if (activity != null && isAdded()) {
                            // Fixes the height to the current wrapped line count; for example,
                            // text wrapping to 4 lines gives setLines(4).
                            introTextView.setLines(introTextView.getLineCount());
                            // A MeasureSpec of 0 means UNSPECIFIED with size 0, so the measured
                            // height comes from the fixed lines, not from a parent limit.
                            introTextView.measure(0, 0);
                            textHeight = introTextView.getMeasuredHeight();
                        }
                    }
                });
            }
        }
    }

    /****************************************************简介begin******************************************************/
    /**
     * 简介
     */
    private void loadData6() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4623, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4623, new Class[0], Void.TYPE);
        } else {
            // Cancels an unfinished earlier request so an older intro cannot overwrite a newer
            // one.
            if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
                loadTask.cancelTask(true);

            loadTask = new USStockIndexIntroTask(activity, false, detailModel.getCode()) {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDataLoaded(USStockIndexIntroBean resultData) {
                    if (PatchProxy.isSupport(new Object[]{resultData}, this, changeQuickRedirect, false, 4613, new Class[]{USStockIndexIntroBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{resultData}, this, changeQuickRedirect, false, 4613, new Class[]{USStockIndexIntroBean.class}, Void.TYPE);
                    } else {
                        // A detached fragment, a null result or null data changes nothing, not
                        // even the empty message. An empty string does reach setIntro, where
                        // updateIntro shows the empty message.
                        if (isAdded() && resultData != null && resultData.data != null) {
                            String intro = resultData.data;
                            //简介
                            setIntro(intro);
                        }

                    }
                }
            };
            // The task is asked to show loading and is given the status helper, which is null
            // before initViews.
            loadTask.setShowLoading(true);
            loadTask.startLoad(tryLoadData());
        }
    }
    /****************************************************简介end******************************************************/
}
