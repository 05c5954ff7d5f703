/*
 * Shows the latest announcements for one stock inside a stock detail page; the stock code comes
 * from the StockDetailModel stored under "detail_model". Each time the fragment becomes visible it
 * logs a tracking event and requests the first page of ten notices. If more than five arrive, only
 * the first five are shown and the list footer is switched on; otherwise all are shown with the
 * footer off. The footer text opens HKStockNoticeMoreActivity for the full list. Tapping a notice
 * opens PdfActivity with its title, date and attachments.
 */
package com.selroza.market.detail.hk.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selroza.core.pdf.PdfActivity;
import com.selroza.frame.AppResources;
import com.jd.jr.stock.frame.base.BaseListAdapter;
import com.selroza.frame.base.page.AbstractSimpleListFragment;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.hk.bean.HKStockNoticeBean;
import com.selroza.market.detail.hk.task.HKStockNoticeTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 公告
 */
public class HKStockNoticeFragment extends AbstractSimpleListFragment {

    /**
     * Same PatchProxy check as in the other classes: when isSupport returns true, the method's own
     * body is skipped and accessDispatch runs instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreate and used for the request, the tracking event and the footer link.
     */
    private String stockCode;
    /**
     * Latest notice request, kept so a newer one can cancel it if it has not finished.
     */
    private HKStockNoticeTask noticeTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4364, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4364, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments stockCode stays null.
        if (getArguments() != null) {
            StockDetailModel detailModel = (StockDetailModel) getArguments().getSerializable("detail_model");
            stockCode = detailModel.getStockCode();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4365, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4365, new Class[0], Void.TYPE);
            return;
        }
        // Adds nothing to the base class. Loading happens in onUserVisible instead.
        super.onResume();
    }

    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4366, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4366, new Class[0], Void.TYPE);
            return;
        }
        super.onUserVisible();
        // Reloads on every visibility, not just the first, so the shown notices are fetched again
        // each time the user returns here.
        createNoMoreFooter();
        StatisticsUtils.trackEvent(activity, "opt_sokdtlNotTab_num", stockCode, -1);
    }

    @Override
    public BaseListAdapter createAdapter() {
        // Each call builds a new NoticeAdapter.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4367, new Class[0], BaseListAdapter.class) ? (BaseListAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4367, new Class[0], BaseListAdapter.class) : new NoticeAdapter();
    }

    @Override
    public View getFooterView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4368, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4368, new Class[0], View.class);
        }
        // Inflated with a null parent, so the layout root's own parameters are not applied. The
        // label below is styled in code instead: blue, 15 sp, on a white background.
        View footer = LayoutInflater.from(activity).inflate(
                AppResources.LayoutIds.footer_view_no_more, null);
        LinearLayout footerLy = (LinearLayout) footer
                .findViewById(AppResources.IdIds.footer_view_no_more_ll);
        footerLy.setBackgroundColor(activity.getResources().getColor(AppResources.color.white));
        TextView footerText = (TextView) footer
                .findViewById(AppResources.IdIds.stock);
        // The label comes from getFooterText, so overriding that method changes it.
        footerText.setText(getFooterText());
        footerText.setTextColor(activity.getResources().getColor(AppResources.color.common_color_pool_blue));
        footerText.setTextSize(15);
        footerText.setOnClickListener(new View.OnClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4360, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4360, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Opens the full notice list for the same stockCode.
                HKStockNoticeMoreActivity.start(activity, stockCode);
            }
        });
        return footer;
    }

    @Override
    public String getFooterText() {
        return "更多公告";
    }

    @Override
    public String getEmptyMessage() {
        // Unlike getFooterText, the empty-state message is read from string resources.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4369, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4369, new Class[0], String.class) : activity.getResources().getString(
                MarketResources.StringIds.self_select_detail_notice_null_data);
    }


    /**
     * 加载公告，超过五条时只显示前五条并显示底部“更多公告”
     */
    private void createNoMoreFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4370, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4370, new Class[0], Void.TYPE);
            return;
        }
        // A request still pending or running is cancelled before being replaced. A finished one is
        // just dropped.
        if (noticeTask != null && noticeTask.getStatus() != AsyncTask.Status.FINISHED) {
            noticeTask.cancelTask(true);
        }
        // Always asks for page 1 with ten items, which is enough to tell whether more than five
        // notices exist.
        noticeTask = new HKStockNoticeTask(activity, false, stockCode, 1, 10) {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(HKStockNoticeBean hkStockNoticeBean) {
                if (PatchProxy.isSupport(new Object[]{hkStockNoticeBean}, this, changeQuickRedirect, false, 4361, new Class[]{HKStockNoticeBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{hkStockNoticeBean}, this, changeQuickRedirect, false, 4361, new Class[]{HKStockNoticeBean.class}, Void.TYPE);
                    return;
                }
                super.onExecSuccess(hkStockNoticeBean);
                // For example, 8 notices returned means the footer goes on and items 0 to 4 are
                // shown. With 5 or fewer, or null data, the footer goes off and the data is shown
                // as it came.
                if (hkStockNoticeBean.data != null && hkStockNoticeBean.data.size() > 5) {
                    getListView().setIsHasFooter(true);
                    // subList returns a view backed by the returned list, not a copy.
                    updateList(hkStockNoticeBean.data.subList(0, 5));
                } else {
                    getListView().setIsHasFooter(false);
                    updateList(hkStockNoticeBean.data);
                }
            }
        };
        noticeTask.exec(true);
    }

    private class NoticeAdapter extends BaseListAdapter<HKStockNoticeBean.Item> {

        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 4363, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 4363, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            NoticeItemHolder holder;
            if (convertView == null) {
                // The view is inflated only when no recycled view is given. The holder is then
                // stored as the view's tag, so later calls skip the findViewById lookups.
                convertView = LayoutInflater.from(activity).inflate(MarketResources.Layout2.stock_detail_notice_list_item, parent, false);
                holder = new NoticeItemHolder();
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and a height
                // fitted to the content.
                convertView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                holder.layout = (LinearLayout) convertView.findViewById(MarketResources.Id.ll_self_select_list_item);
                holder.titleView = (TextView) convertView.findViewById(MarketResources.Id.tv_stock_detail_news_title);
                holder.dateView = (TextView) convertView.findViewById(MarketResources.Id.tv_stock_detail_news_date);
                convertView.setTag(holder);
            } else {
                holder = (NoticeItemHolder) convertView.getTag();
            }

            // date is computed once here and captured by the listener, so the detail screen shows
            // the same text as the row.
            final HKStockNoticeBean.Item item = (HKStockNoticeBean.Item) getItem(position);
            final String date = NumberUtils.formatTimeSpan(System.currentTimeMillis(), NumberUtils.parseTime(item.time));
            holder.titleView.setText(item.title);
            holder.dateView.setText(date);
            // The listener is replaced on every call, so a recycled row always opens the item it
            // currently shows.
            holder.layout.setOnClickListener(new View.OnClickListener() {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4362, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4362, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    Map<String, Object> parameters = new HashMap<String, Object>();
                    // noticeContent carries the notice title. The attachments are sent as a JSON
                    // string produced by fastjson.
                    parameters.put("noticeTitle", "公告详情");
                    parameters.put("noticeDate", date);
                    parameters.put("noticeContent", item.title);
                    parameters.put("noticeAttachments", JSON.toJSONString(item.attachments));
                    PdfActivity.start(activity, 0, parameters);
                }
            });
            return convertView;
        }
    }

    /**
     * Cached child views of one notice row, kept in the row view's tag.
     */
    private class NoticeItemHolder {
        private LinearLayout layout;
        private TextView titleView;
        private TextView dateView;
    }
}
