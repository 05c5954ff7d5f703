/*
 * Shows a short list of news, notice or research items for one stock and routes taps on them. An
 * item whose URL names a document file opens in PdfActivity. Any other non-empty URL opens in
 * StockWapActivity with share data and statistics event ids chosen by newsType. The footer opens
 * StockDetailMoreNewsListActivity with the same arguments. onCreate reads the fragment arguments
 * into fields, and onViewCreated then uses them to build the list, adapter, footer and listeners,
 * so the arguments must be set before the view is created.
 */
package com.selroza.market.detail.custom.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.core.pdf.PdfActivity;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.custom.adapter.StockDetailNewsAdapter;
import com.selroza.market.detail.custom.activity.StockDetailMoreNewsListActivity;
import com.selroza.stock.selfselect.bean.StockDetailFirstNewsBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述  个股详情 新闻
 */

public class StockDetailNewsFragment extends BaseFragment {
    /**
     * Read by every method's PatchProxy.isSupport guard. When that guard reports support, the call
     * is forwarded through PatchProxy.accessDispatch with the method's fixed number, and the local
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout newsLayout;
    private SimpleListView listView;
    private StockDetailNewsAdapter newsAdapter;
    private RefreshHelper listHelper;
    /**
     * Passed both to the adapter and to the more-list activity. It is false when the is_notice
     * argument is absent.
     */
    private boolean isNotice;
    /**
     * Drives both the footer label and the detail page title. updateFooterStyle calls contains on
     * it, so the title_name argument must be present.
     */
    private String titleName;
    private View footerView;
    private LinearLayout footerLayout;
    TextView moreTextView;

    private String stockCode;
    /**
     * Selects which statistics event ids are attached when a web page is opened. Values 0 to 5
     * have branches, and a missing argument gives 0.
     */
    private int newsType;

    private int marketType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4091, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4091, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments, every field keeps its Java default: null strings, false and 0.
        if (getArguments() != null) {
            titleName = getArguments().getString("title_name");
            isNotice = getArguments().getBoolean("is_notice", false);
            stockCode = getArguments().getString("stockCode");
            newsType = getArguments().getInt("detail_news_type", 0);
            marketType = getArguments().getInt("market_type",0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4092, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4092, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(MarketResources.Layout2.fragment_stock_detail_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4093, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4093, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before setListeners, because the listeners are attached to listView
        // and footerLayout, which initViews assigns.
        initViews(view);
        setListeners();
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4094, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4094, new Class[]{View.class}, Void.TYPE);
            return;
        }
        newsLayout = (LinearLayout) view.findViewById(MarketResources.Id.ll_stock_detail_news);
        listView = (SimpleListView) view.findViewById(MarketResources.Id.rv_stock_detail_news_list);
        // The footer is inflated with no parent and is then handed to the list as its footer view.
        footerView = LayoutInflater.from(activity).inflate(MarketResources.Layout2.footer_view_no_more, null);
        moreTextView = (TextView) footerView.findViewById(MarketResources.Id.stock);
        footerLayout = (LinearLayout) footerView.findViewById(MarketResources.Id.footer_view_no_more_ll);
        // Needs moreTextView and footerLayout found just above, and titleName read in onCreate.
        updateFooterStyle();
        listView.setFooterView(footerView);
        // The adapter gets isNotice here. onCreate has already run, so the flag reflects the
        // arguments.
        newsAdapter = new StockDetailNewsAdapter(activity, isNotice);
        listView.setAdapter(newsAdapter);
        listHelper = new RefreshHelper(activity, listView);
    }

    private void updateFooterStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4095, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4095, new Class[0], Void.TYPE);
            return;
        }
        footerLayout.setBackgroundColor(activity.getResources().getColor(MarketResources.Color.white));
        moreTextView.setTextColor(activity.getResources().getColor(MarketResources.Color.common_color_pool_blue));
        moreTextView.setTextSize(15);
        // Only the first matching word decides the label, in the order 新闻, 研报, 公告. For example, a
        // title holding both 新闻 and 公告 gets 更多新闻. A title with none of the three keeps the text
        // defined by the footer layout.
        if (titleName.contains("新闻")) {
            moreTextView.setText("更多新闻");
        } else if (titleName.contains("研报")) {
            moreTextView.setText("更多研报");
        } else if (titleName.contains("公告")) {
            moreTextView.setText("更多公告");
        }
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4096, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4096, new Class[0], Void.TYPE);
            return;
        }
        listView.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onItemClick(Object widget, View itemView, int position) {
                if (PatchProxy.isSupport(new Object[]{widget, itemView, new Integer(position)}, this, changeQuickRedirect, false, 4087, new Class[]{Object.class, View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{widget, itemView, new Integer(position)}, this, changeQuickRedirect, false, 4087, new Class[]{Object.class, View.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // position indexes the adapter's current list directly, so that list must hold
                // DetailNewsBean items in display order.
                StockDetailFirstNewsBean.DetailNewsBean item = (StockDetailFirstNewsBean.DetailNewsBean) newsAdapter.getList().get(position);
                Map<String, Object> params = new HashMap<>();

                // The page title is the section title plus 详情; for example, 公告 becomes 公告详情.
                String tmpTitle = titleName + "详情";
                // A tap on an item whose URL is null or empty does nothing.
                if (!TextUtils.isEmpty(item.url)) {
                    if (isDocumentUrl(item.url)) {
                        // Document links open in PdfActivity, passing the page title, publish
                        // time, headline and URL under the notice keys.
                        params.put("noticeTitle", tmpTitle);
                        params.put("noticeDate", item.publishTime);
                        params.put("noticeContent", item.title);
                        params.put("noticeUrl", item.url);
                        PdfActivity.start(activity, 0, params);
                    } else {
                        // Other links open as a shareable web page, with the headline and abstract
                        // as the share title and share text.
                        params.put("wapTitle", tmpTitle);
                        params.put("wapUrl", item.url);
                        params.put("shareTitle", item.title);
                        params.put("shareContent", item.abstracts);
                        params.put("isShare", true);

                        // newsType 0 and 3 set both event ids and readable page and share values.
                        // Types 1, 2, 4 and 5 set only the two ids. Any other value adds no
                        // statistics keys.
                        if (newsType == 0) {
                            params.put("statPageEventId", "opt_sokdtlNews_num");
                            params.put("statPageEventValue", "美股个股新闻摘要");
                            params.put("statShareEventId", "opt_sokdtlNewsSea_num");
                            params.put("statShareEventValue", "美股个股新闻分享");
                        } else if (1 == newsType) {
                            params.put("statPageEventId", "opt_sokdtlNot_num");
                            params.put("statShareEventId", "opt_sokdtlNotSea_num");
                        } else if (2 == newsType) {
                            params.put("statPageEventId", "opt_sokdtlRsr_num");
                            params.put("statShareEventId", "opt_sokdtlRsrSea_num");
                        } else if (3 == newsType) {
                            params.put("statPageEventId", "opt_sokdtlNews_num");
                            params.put("statPageEventValue", "沪深个股新闻摘要");
                            params.put("statShareEventId", "opt_sokdtlNewsSea_num");
                            params.put("statShareEventValue", "沪深个股新闻分享");
                        }else if (4 == newsType) {
                            params.put("statPageEventId", "mkt_usmktNews_num");
                            params.put("statShareEventId", "mkt_usmktNewsSea_num");
                        }else if(5 == newsType){
                            params.put("statPageEventId", "mkt_usETFNews_num");
                            params.put("statShareEventId", "mkt_usETFNewsSea_num");
                        }
                        StockWapActivity.start(activity, 0, params);
                    }
                }
            }
        });
        footerLayout.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4088, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4088, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Passes the section title, stock code, news type, notice flag and market type on
                // to the full list screen.
                StockDetailMoreNewsListActivity.start(activity, 0, titleName, stockCode, newsType, isNotice,marketType);
            }
        });
    }

    private boolean isDocumentUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 4099, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 4099, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Upper-casing makes the test ignore case. A hit needs the extension at any index after 0,
        // not only at the end, so a URL like x.pdf?id=1 also counts. The checks run in order, and
        // the first hit returns true.
        if (url.toUpperCase().lastIndexOf(".PDF") > 0) {
            return true;
        }
        if (url.toUpperCase().lastIndexOf(".TXT") > 0) {
            return true;
        }
        if (url.toUpperCase().lastIndexOf(".CHM") > 0) {
            return true;
        }
        if (url.toUpperCase().lastIndexOf(".DOC") > 0) {
            return true;
        }
        if (url.toUpperCase().lastIndexOf(".DOCX") > 0) {
            return true;
        }
        if (url.toUpperCase().lastIndexOf(".XLS") > 0) {
            return true;
        }
        if (url.toUpperCase().lastIndexOf(".XLSX") > 0) {
            return true;
        }
        if (url.toUpperCase().lastIndexOf(".PPT") > 0) {
            return true;
        }
        if (url.toUpperCase().lastIndexOf(".PPTX") > 0) {
            return true;
        }
        // Reached when none of the nine extensions appears after index 0. A string that starts
        // with ".pdf" also ends up here, since its match sits at index 0.
        return false;
    }
}
