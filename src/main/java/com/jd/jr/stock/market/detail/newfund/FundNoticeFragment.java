/*
 * Lists a fund's announcements page by page, with a popup for choosing an announcement type.
 * onViewCreated reads the FundBean argument, wires the filter label and asks FundNoticePresenter
 * for the filter choices. onFiltersLoaded selects the first filter, builds the popup once and
 * makes the first loadData call. Each loadData call sends fundCode, the current filterType and
 * paging values. Choosing a filter updates filterType and the label and reloads. Tapping a row
 * opens the notice either through the file_browse route or in a web page, depending on its URL.
 */
package com.jd.jr.stock.market.detail.newfund;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.jd.jr.stock.frame.base.mvp.BaseMvpListFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.FileUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.newfund.adapter.NoticeFilterAdapter;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundBean;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundNoticeBean;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.NoticeFilterBean;
import com.jd.jr.stock.market.detail.newfund.mvp.presenter.FundNoticePresenter;
import com.jd.jr.stock.market.detail.newfund.mvp.view.FundNoticeView;
import com.jd.jr.stock.market.detail.newfund.pages.FundDetailPages;
import com.jd.jr.stock.market.tracking.FundDetailTrack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公告
 */
public class FundNoticeFragment extends BaseMvpListFragment implements FundNoticeView {

    /**
     * Set from the arguments; loadData reads fundCode from it, so it must be present before
     * filters load.
     */
    private FundBean fundBean;
    private PopupWindow filterPopup;
    private TextView filterView;
    private RecyclerView filterList;
    private NoticeFilterAdapter filterAdapter;

    /**
     * The last list handed to onFiltersLoaded, stored even when null or empty.
     */
    public List<NoticeFilterBean> filters;

    /**
     * Type of the selected filter, sent with every notices request. It stays null until a
     * non-empty filter list arrives.
     */
    private String filterType;

    /**
     * Set in onViewCreated; createItemViewHolder relies on it, so rows cannot be created before
     * that point.
     */
    private LayoutInflater inflater = null;

    @Override
    public MvpPresenter createPresenter() {
        return buildPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_fund_notice, container, false);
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
        inflater = LayoutInflater.from(activity);

        filterView = (TextView) view.findViewById(R.id.tv_filter);
        // Before the filters have loaded, filterPopup is still null and a tap on the label does
        // nothing.
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup();
            }
        });
        ((FundNoticePresenter) getPresenter()).loadNoticeFilters();
    }

    /**
     * Left empty; the first notices request is made from onFiltersLoaded instead.
     */
    @Override
    public void onUserVisible() {
    }

    public FundNoticePresenter buildPresenter() {
        return new FundNoticePresenter(activity);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void loadData(boolean loadDialog, boolean needRsa) {
        // filterType is read at call time, so a newly chosen filter applies from the next call on.
        super.loadData(loadDialog, needRsa);
        ((FundNoticePresenter) getPresenter()).loadNotices(fundBean.fundCode, filterType, loadDialog, needRsa, getPageNum(), getPageSize());
    }

    @Override
    public boolean hasData() {
        return getList2().size() > 0;
    }

    /**
     * Wraps the given view in a full-screen popup with a transparent background. Focusable plus
     * outside-touchable lets outside touches and the back key dismiss it. A null view throws
     * IllegalArgumentException.
     */
    private void initViews(View contentView) {
        if (contentView == null) {
            throw new IllegalArgumentException("传参contentView为空");
        }
        filterPopup = new PopupWindow(activity);
        filterPopup.setContentView(contentView);
        filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        filterPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        filterPopup.setBackgroundDrawable(colorDrawable);
        // With clipping off, the popup may extend past the screen edges.
        filterPopup.setClippingEnabled(false);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setFocusable(true);
        filterPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // A tap anywhere on the popup's root closes it. Filter item taps are handled by the
        // adapter listener, which closes it too.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFilterPopup();
            }
        });

        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    private void showFilterPopup() {
        // Acts only once the popup exists and while it is not already showing.
        if (filterPopup != null && !filterPopup.isShowing()) {
            filterPopup.update();
            // Before Android N the popup is dropped below filterView. From N on, it is placed at
            // absolute screen coordinates instead: with the label's top at y 300 and a height of
            // 120, the popup starts at x 0, y 420.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                filterPopup.showAsDropDown(filterView);
            } else {
                // place the popup right below the filter view
                int[] location = new int[2];
                filterView.getLocationOnScreen(location);
                int y = location[1];
                filterPopup.showAtLocation(filterView, Gravity.NO_GRAVITY, 0,
                        y + filterView.getHeight());
            }
        }
    }

    private void dismissFilterPopup() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
    }

    private void setupFilters(List<NoticeFilterBean> filters) {
        // A null or empty list builds no popup, so the filter label stays inert.
        if (filters == null || filters.size() == 0) {
            return;
        }
        // The popup, grid and adapter are built only on the first call. Later calls keep the
        // filters set then and only replace the click listener.
        if (filterList == null) {
            View contentView = getLayoutInflater().inflate(R.layout.view_fund_notice_filter, null);
            initViews(contentView);
            filterList = (RecyclerView) contentView.findViewById(R.id.listView);
            // Filters are laid out four per row.
            GridLayoutManager manager = new GridLayoutManager(activity, 4);
            filterList.setLayoutManager(manager);

            filterAdapter = new NoticeFilterAdapter(activity);
            filterAdapter.setFilters(filters);
            filterList.setAdapter(filterAdapter);
        }
        filterAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFilterPopup();
                // Each item view carries its NoticeFilterBean as the plain tag and its position
                // under R.id.position. That position tag must hold an Integer for the cast below.
                if (v.getTag() != null && v.getTag() instanceof NoticeFilterBean) {
                    NoticeFilterBean filterBean = (NoticeFilterBean) v.getTag();
                    filterType = filterBean.type;
                    filterView.setText(filterBean.title);
                    // Reloads with the new filterType and no loading dialog before the selection
                    // highlight is updated.
                    loadData(false, false);

                    int position = (int) v.getTag(R.id.position);
                    filterAdapter.setSelectedPosition(position);
                    filterAdapter.notifyDataSetChanged();
                    // Reports the click with the chosen filter's title as material.
                    StatisticsBuilder.create()
                            .setMaterial("", filterBean.title)
                            .reportClick(activity, FundDetailTrack.noticeFilter);
                }
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int position) {
        return new NoticeViewHolder(inflater.inflate(R.layout.item_fund_notice, viewGroup, false));
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoticeViewHolder) {
            NoticeViewHolder viewHolder = (NoticeViewHolder) holder;
            // Items are cast to Notice, so getList2 may only hold what showNotices passes to
            // updateList.
            FundNoticeBean.Notice dividend = (FundNoticeBean.Notice) getList2().get(position);
            // Missing fields are reset to empty text so recycled holders never show an earlier
            // row's title or date.
            if (!StringUtils.isEmpty(dividend.noticeTitle)) {
                viewHolder.titleView.setText(dividend.noticeTitle);
            } else {
                viewHolder.titleView.setText("");
            }
            if (!StringUtils.isEmpty(dividend.noticeTime)) {
                viewHolder.dateView.setText(dividend.noticeTime);
            } else {
                viewHolder.dateView.setText("");
            }
            // The bound notice is stored as the row's tag; the holder's click listener reads it at
            // click time, so it always follows the current row.
            viewHolder.itemView.setTag(dividend);
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
    }

    @Override
    public void showNotices(List<FundNoticeBean.Notice> result, boolean isLoadMore) {
        updateList(result, isLoadMore);
    }

    @Override
    public void onFiltersLoaded(List<NoticeFilterBean> filters) {
        // The first filter becomes the default type and label text.
        this.filters = filters;
        if (filters != null && !filters.isEmpty()) {
            filterType = filters.get(0).type;
            filterView.setText(filters.get(0).title);
        }
        setupFilters(this.filters);
        // Notices are requested even when no filters arrived, in which case filterType stays null.
        loadData(false, false);
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView dateView;

        NoticeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_notice_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_notice_date);
            // The listener is attached once per holder and finds its notice through the tag rather
            // than a captured position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null && v.getTag() instanceof FundNoticeBean.Notice) {
                        FundNoticeBean.Notice notice = (FundNoticeBean.Notice) v.getTag();
                        Map<String, Object> info = new HashMap<>();
                        // File URLs go to the file_browse route with a built skip parameter and a
                        // fixed title. Any other URL opens in StockWapActivity with its title and
                        // URL in the info map.
                        if (FileUtils2.isFileUrl(notice.resourceURL)) {
                            String skipParam = RouterBuilder.getInstance()
                                    .newBuilder().setType("file_browse")
                                    .setUrl(notice.resourceURL)
                                    .setTitle("公告详情").build();
                            Router.getInstance().build(RouterPaths.buildPath("file_browse"))
                                    .withString("key_skip_param", skipParam)
                                    .navigate();
                        } else {
                            info.put("wapTitle", notice.noticeTitle);
                            info.put("wapUrl", notice.resourceURL);
                            StockWapActivity.openWapPage(activity,
                                    0,
                                    info);
                        }
                        // The click is reported with the notice title whichever way the notice was
                        // opened.
                        StatisticsBuilder.create()
                                .setSku(notice.noticeTitle)
                                .reportClick(activity, FundDetailTrack.notice);

                    }
                }
            });
        }
    }
}
