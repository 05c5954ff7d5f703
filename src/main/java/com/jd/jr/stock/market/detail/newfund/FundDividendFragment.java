/*
 * Shows a paged list of dividend records for one fund. onViewCreated reads the FundBean from the
 * arguments and sets the page size. Each loadData call then passes the fund's code, the current
 * page number and the page size to FundDividendPresenter. Results come back through the
 * FundDividendView callbacks. showDividends reveals the column header and passes the rows to
 * updateList, and showEmptyState hides that header again. Rows are built as DividendViewHolder and
 * filled from getList2 by position.
 */
package com.jd.jr.stock.market.detail.newfund;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.mvp.BaseMvpListFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundBean;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundDividendBean;
import com.jd.jr.stock.market.detail.newfund.mvp.presenter.FundDividendPresenter;
import com.jd.jr.stock.market.detail.newfund.mvp.view.FundDividendView;
import com.jd.jr.stock.market.detail.newfund.pages.FundDetailPages;

import java.io.Serializable;

/**
 * 基金分红
 */
public class FundDividendFragment extends BaseMvpListFragment implements FundDividendView {

    /**
     * Stays null unless the arguments hold a FundBean under fundDetailInfoKey; loadData reads
     * fundCode from it on every request, so the argument must be supplied.
     */
    FundBean fundBean;
    /**
     * Column header above the list; visible only after dividends arrive and hidden again whenever
     * the empty state is shown.
     */
    private LinearLayout headerLayout;

    @Override
    public MvpPresenter createPresenter() {
        // loadData casts the base presenter back to FundDividendPresenter, so buildPresenter must
        // keep returning that type.
        return buildPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_fund_dividend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            Serializable obj = getArguments().getSerializable(FundDetailPages.fundDetailInfoKey);
            if (obj instanceof FundBean) {
                fundBean = (FundBean) obj;
            }
        }
        // Every request asks for 10 rows, since loadData forwards getPageSize together with
        // getPageNum.
        setPageSize(10);
        initViews(view);
        // Together with the disabled refresh layout in initViews, this leaves paging as the only
        // way more rows are fetched.
        refreshLayout.setRefreshing(false);
    }

    private void initViews(View view) {
        setStatusLayoutVisible(false);
        hideTitleLayout();
        // Pull-to-refresh is turned off for this list.
        refreshLayout.setEnabled(false);

        headerLayout = (LinearLayout) view.findViewById(R.id.ll_fund_dividend_header);
    }

    public FundDividendPresenter buildPresenter() {
        return new FundDividendPresenter(activity);
    }

    @Override
    protected void loadData(boolean loadDialog, boolean needRsa) {
        // The base loadData runs before the presenter request, which is built from the page number
        // as it stands at call time.
        super.loadData(loadDialog, needRsa);
        ((FundDividendPresenter) getPresenter()).loadDividends(fundBean.fundCode, loadDialog, needRsa, getPageNum(), getPageSize());
    }

    @Override
    public boolean hasData() {
        // Data counts as present only when getList2 holds at least one row; an empty list reports
        // none.
        return getList2().size() > 0;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int position) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_fund_dividend, viewGroup, false);
        return new DividendViewHolder(itemView);
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DividendViewHolder) {
            DividendViewHolder viewHolder = (DividendViewHolder) holder;
            // Positions map straight onto getList2, and each item is cast to Dividend, so the list
            // may only hold what showDividends passes to updateList.
            FundDividendBean.Dividend dividend = (FundDividendBean.Dividend) getList2().get(position);
            // Each field is reset to an empty string when missing because a recycled holder would
            // otherwise keep the previous row's text.
            if (!StringUtils.isEmpty(dividend.registerDate)) {
                viewHolder.signDateView.setText(dividend.registerDate);
            } else {
                viewHolder.signDateView.setText("");
            }
            if (!StringUtils.isEmpty(dividend.dividendDate)) {
                viewHolder.dividendDateView.setText(dividend.dividendDate);
            } else {
                viewHolder.dividendDateView.setText("");
            }
            // The payout rate is shown exactly as received, with no number formatting.
            if (!StringUtils.isEmpty(dividend.tenPayoutRate)) {
                viewHolder.dividendValueView.setText(dividend.tenPayoutRate);
            } else {
                viewHolder.dividendValueView.setText("");
            }
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
    }

    @Override
    public void showDividends(FundDividendBean fundDividendBean, boolean isLoadMore) {
        // Shown before the list update so that data arriving after an earlier empty state brings
        // the header back; isLoadMore is passed on to updateList unchanged.
        headerLayout.setVisibility(View.VISIBLE);
        updateList(fundDividendBean.result, isLoadMore);
    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String hint) {
        super.showEmptyState(type, hint);
        // Hidden after the base empty view is set up, so column titles never sit above an empty
        // list.
        headerLayout.setVisibility(View.GONE);
    }

    /**
     * Looks up the three text views once per inflated row so bindItemView only sets text.
     */
    class DividendViewHolder extends RecyclerView.ViewHolder {
        private TextView signDateView;
        private TextView dividendDateView;
        private TextView dividendValueView;

        DividendViewHolder(View itemView) {
            super(itemView);
            signDateView = (TextView) itemView.findViewById(R.id.tv_sign_date);
            dividendDateView = (TextView) itemView.findViewById(R.id.tv_dividend_date);
            dividendValueView = (TextView) itemView.findViewById(R.id.tv_dividend_value);
        }
    }
}
