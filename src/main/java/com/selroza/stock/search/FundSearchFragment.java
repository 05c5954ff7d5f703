/*
 * Shows paged fund search results for a keyword and lets the user open a fund or toggle it in the
 * self-selected list. search() or loadData() asks FundSearchPresenter for a page. The presenter
 * answers through showData, showSearchPage and showEmptyState, and updateList either replaces the
 * rows or appends to them. The keyword field is shared state: it gates loading, drives
 * highlighting in bindItemView and is cleared by resetList. Pages hold 20 items, pull-to-refresh
 * is off, and further pages load from the list footer.
 */
package com.selroza.stock.search;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.mvp.BaseMvpListFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.SpanUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.stock.R;
import com.selroza.stock.search.bean.FundSearchBean;
import com.selroza.stock.search.presenter.FundSearchPresenter;
import com.selroza.stock.search.util.SearchSelection;
import com.selroza.stock.search.view.PagedSearchView;

import java.util.List;

public class FundSearchFragment extends BaseMvpListFragment implements PagedSearchView {

    /**
     * keyword stays null until the first accepted search. emptyText starts as the default
     * empty-result message and is replaced whenever showEmptyState receives a non-empty message.
     */
    private String keyword, emptyText = "\u6ca1\u6709\u641c\u7d22\u5230\u76f8\u5173\u57fa\u91d1";

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Attaches an empty argument Bundle; the search input arrives later through search().
     */
    public static FundSearchFragment newInstance() {
        FundSearchFragment fragment = new FundSearchFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The page size is set before any load, so search(), loadData() and the has-more check in
        // updateList all use the same 20 items per page.
        setPageSize(20);
        initView();
    }

    /**
     * Clearing the keyword makes loadData do nothing until search() is called again. Because the
     * keyword is now empty, that next search() is accepted even for the previous term. The page
     * number is reset only when the adapter already exists.
     */
    protected void resetList() {
        keyword = "";
        if (adapter != null) {
            setPageNum(1);
            adapter.clear();
        }
    }

    @Override
    protected void updateList(List list, boolean islastPage) {
        if (islastPage) {
            adapter.appendToList(list);
        } else if (list != null) {
            adapter.refresh(list);

        } else {
            adapter.clear();
        }

        if (isLoadMoreEnabled()) {
            // More pages are assumed only while a page comes back full. With page size 20, a page
            // of 20 items keeps the footer loading, while 7 items or a null list (size 0) means no
            // more. setHasMore receives what onLoadComplete returns for that flag.
            int size = list != null ? list.size() : 0;
            adapter.setHasMore(recyclerView.onLoadComplete(size >= getPageSize()));
        }

        recyclerView.setLoading(false);
        if (itemDecoration != null) {
            // The divider is removed before it is re-added, so repeated updates never stack
            // duplicate decorations. It stays off while the list is empty.
            if (adapter.getListSize() > 0) {
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.addItemDecoration(itemDecoration);
            } else {
                recyclerView.removeItemDecoration(itemDecoration);
            }
        }

    }

    @Override
    public boolean isFooterLoadingEnabled() {
        return true;
    }


    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    private void initView() {
        hideTitleLayout();
        setContainerBackgroundColor(Color.WHITE);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical scroll beyond SearchActivity.scrollThreshold, in either direction
                // because of Math.abs, hides the soft keyboard. This happens only when the host is
                // SearchActivity.
                if (Math.abs(dy) > SearchActivity.scrollThreshold) {
                    if (getActivity() instanceof SearchActivity) {
                        ((SearchActivity) getActivity()).hideKeyboard();
                    }
                }
            }
        });
    }

    @Override
    protected void loadData(boolean isLoadMore, boolean showProgress) {
        if (!StringUtils.isEmpty(keyword)) {
            if (!isLoadMore) {
                setPageNum(1);
            }
            ((FundSearchPresenter) getPresenter()).searchFund(isLoadMore, SearchType.FUND, keyword, getPageNum(), getPageSize(), System.currentTimeMillis());
        }
    }


    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new FundViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_fund_search, parent, false));
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof FundViewHolder) {
            FundViewHolder fundViewHolder = (FundViewHolder) holder;
            final FundSearchBean bean = (FundSearchBean) getList2().get(position);


            if (!StringUtils.isEmpty(bean.fundName)) {
                fundViewHolder.fundNameView.setText(SpanUtils.highlightWithColor(bean.fundName, keyword, ContextCompat.getColor(activity, R.color.stock_detail_red_color)));
            } else {
                fundViewHolder.fundNameView.setText("- -");
            }

            fundViewHolder.fundSignView.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.self_select_fund_sign_bg));

            if (!StringUtils.isEmpty(bean.fundViewCode)) {
                fundViewHolder.fundCodeView.setText(SpanUtils.highlightWithColor(bean.fundViewCode, keyword, ContextCompat.getColor(activity, R.color.stock_detail_red_color)));
            } else {
                fundViewHolder.fundCodeView.setText("- -");
            }


            if (!StringUtils.isEmpty(bean.fundTypeName)) {
                fundViewHolder.fundTypeView.setText(bean.fundTypeName);
            } else {
                fundViewHolder.fundTypeView.setText("- -");
            }

            // With no value, the text color is reset to the holder's original color. Without that
            // reset, a recycled holder would keep the color computed for the fund bound to it
            // before.
            if (!StringUtils.isEmpty(bean.fundValue)) {
                fundViewHolder.fundValueView.setText(bean.fundValue);
                fundViewHolder.fundValueView.setTextColor(ColorUtils2.getValueColor(activity, bean.fundValue));
            } else {
                fundViewHolder.fundValueView.setText("- -");
                fundViewHolder.fundValueView.setTextColor(fundViewHolder.defaultValueColor);
            }

            if (!StringUtils.isEmpty(bean.fundTitle)) {
                fundViewHolder.fundTextView.setText(bean.fundTitle);
            } else {
                fundViewHolder.fundTextView.setText("- -");
            }

            // Minus is shown for a checked fund and plus for an unchecked one. isChecked is
            // changed by showSearchPage and refreshAdapter.
            if (bean.isChecked) {
                fundViewHolder.operateIcon.setImageResource(R.mipmap.icon_minus);
            } else {
                fundViewHolder.operateIcon.setImageResource(R.mipmap.icon_plus);
            }

            fundViewHolder.operateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling needs a logged-in user. The follow extra is read from
                    // bean.isChecked after the toggle call returns: "0" when checked, "1"
                    // otherwise. Without a login, a successful login asks SearchActivity to run
                    // the search again, and a failed login is ignored.
                    if (LoginUtils.hasPin()) {
                        ((FundSearchPresenter) getPresenter()).toggleFundSelfSelect(activity, bean);
                        StatisticsBuilder.create().setOrder("", "", Integer.toString(position))
                                .setSku(bean.fundUniqueCode)
                                .putExtra("follow", bean.isChecked ? "0" : "1")
                                .reportClick(activity, "jdgp_basis_searchresult_fundtab_fundfollowclick");
                    } else {
                        LoginHelper.login(activity, new LoginListener() {

                            @Override
                            public void onLoginSuccess() {
                                if (activity instanceof SearchActivity) {
                                    ((SearchActivity) activity).searchAgain();
                                }
                            }

                            @Override
                            public void onLoginFail(String s) {

                            }
                        });
                    }
                }
            });

            // Opening a row routes to the "gos" page with the fund's unique code as id and its
            // fund type, then saves the fund to search history. The click is reported with follow
            // "1" for a checked fund and "0" otherwise, the reverse of the button's mapping.
            fundViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String param = RouterBuilder.create().params().group("gos").id(bean.fundUniqueCode).type(bean.fundType).build();
                    Router.getInstance().route(RouterPaths.path("gos")).withParam("key_skip_param", param).navigate();

                    ((FundSearchPresenter) getPresenter()).saveFundHistory(bean);


                    StatisticsBuilder.create().setOrder("", "", Integer.toString(position))
                            .setSku(bean.fundUniqueCode)
                            .putExtra("follow", bean.isChecked ? "1" : "0")
                            .reportClick(activity, "jdgp_basis_searchresult_fundtab_fundclick");
                }
            });


        }

    }

    @Override
    protected String getEmptyMessage() {
        return emptyText;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Starts page 1 for a new keyword. An empty keyword is ignored, and the same keyword reloads
     * only when reload is true. The keyword is stored only after the request is sent and only if a
     * presenter exists. Example: search("abc", t, false) twice sends one request, while a third
     * call with reload true sends another.
     */
    public void search(String keyword, long full, boolean reload) {
        if (!StringUtils.isEmpty(keyword) && (!keyword.equals(this.keyword) || reload)) {
            if (getPresenter() != null) {
                setPageNum(1);
                ((FundSearchPresenter) getPresenter()).searchFund(false, SearchType.FUND, keyword, getPageNum(), getPageSize(), full);
                this.keyword = keyword;
            }
        }


    }

    @Override
    public void showData(Object o, boolean isLoadMore) {
        List list = (List) o;
        showFunds(list, isLoadMore);
    }


    @Override
    public void showSearchPage(String s, boolean bySelect, int position) {
        for (int i = 0; i < getList2().size(); i++) {
            final FundSearchBean bean = (FundSearchBean) getList2().get(i);
            if (s.equals(bean.fundUniqueCode)) {
                bean.isChecked = bySelect;
                getAdapter().notifyItemChanged(i);
                break;
            }
        }
    }

    public void showFunds(List<FundSearchBean> list, boolean isLoadMore) {
        updateList(list, isLoadMore);
    }


    public FundSearchPresenter newPresenter() {
        return new FundSearchPresenter(activity);
    }


    @Override
    public void showEmptyState(EmptyNewView.Type type, String message) {
        if (!StringUtils.isEmpty(message)) {
            emptyText = message;
        }
        setEmptyViewType(type);
    }

    /**
     * Caches the row views. defaultValueColor is captured at inflation, before any binding, so
     * bindItemView can restore the layout's own value color.
     */
    class FundViewHolder extends RecyclerView.ViewHolder {
        private TextView fundNameView, fundCodeView, fundTypeView, fundValueView, fundTextView;
        private ImageView fundSignView;
        private FrameLayout operateButton;
        private ImageView operateIcon;
        private ColorStateList defaultValueColor;

        FundViewHolder(View itemView) {
            super(itemView);
            fundNameView = (TextView) itemView.findViewById(R.id.tv_fund_name);
            fundSignView = (ImageView) itemView.findViewById(R.id.tv_fund_sign);
            fundCodeView = (TextView) itemView.findViewById(R.id.tv_fund_code);
            fundTypeView = (TextView) itemView.findViewById(R.id.tv_fund_type);
            fundValueView = (TextView) itemView.findViewById(R.id.tv_fund_value);
            defaultValueColor = fundValueView.getTextColors();
            fundTextView = (TextView) itemView.findViewById(R.id.tv_fund_text);
            operateButton = (FrameLayout) itemView.findViewById(R.id.btn_fund_operate);
            operateIcon = (ImageView) itemView.findViewById(R.id.iv_operate);
        }
    }

    @Override
    public void onUserVisible() {
        refreshAdapter();
    }

    public void refreshAdapter() {
        // SearchSelection applies marks to the adapter's own list. notifyDataSetChanged then
        // rebinds every row, so the plus and minus icons follow the new isChecked values.
        SearchSelection.markCheckedFunds(getAdapter().getList());
        recyclerView.setFocusableInTouchMode(false);
        getAdapter().notifyDataSetChanged();
    }
}
