/*
 * Renders one paragraph of a new-stock detail page as a title above rows built from the paragraph
 * bean's element list. The constructors call initViews, which binds the title and content views.
 * setData then fills the content as vertical key/value rows. A row with a URL is blue and opens a
 * web page, or a PDF viewer when the link path ends in pdf. setScheduleData instead lays the
 * elements out side by side as schedule items separated by tinted arrows. Neither method clears
 * contentLayout, so a second call appends a second set of rows.
 */
package com.selroza.trade.subscribe.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.core.pdf.PdfActivity;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.JustifyKeyValueTextView;
import com.selroza.frame.widget.KeyValueTextView;
import com.selroza.trade.AppResources;
import com.selroza.trade.subscribe.bean.NewStockDetailElementBean;
import com.selroza.trade.subscribe.bean.NewStockDetailParagraphBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新股详情段落View
 */

public class NewStockDetailParagraphView extends LinearLayout {
    /**
     * Static patch redirect checked at the top of every method: when PatchProxy.isSupport reports
     * a redirect, the call is forwarded through accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for inflating layouts, creating row views and starting activities from the click
     * handlers.
     */
    private Context context;
    private TextView titleView;
    private LinearLayout contentLayout;

    public NewStockDetailParagraphView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public NewStockDetailParagraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public NewStockDetailParagraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2328, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2328, new Class[0], Void.TYPE);
            return;
        }
        removeAllViews();
        // Inflated without a parent, so the layout root's own params are dropped and addView
        // supplies MATCH_PARENT by WRAP_CONTENT instead.
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.view_new_stock_detail_paragraph, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        titleView = (TextView) findViewById(AppResources.IdRes.tv_new_stock_detail_paragraph_title);
        contentLayout = (LinearLayout) findViewById(AppResources.IdRes.ll_new_stock_detail_paragraph_content);
    }

    /**
     * An empty title returns before any row is built, so a paragraph without a title shows no
     * content at all. paragraphBean must not be null. Items whose name is empty are skipped, and
     * the rest are appended in list order.
     */
    public void setData(final NewStockDetailParagraphBean paragraphBean) {
        if (PatchProxy.isSupport(new Object[]{paragraphBean}, this, changeQuickRedirect, false, 2329, new Class[]{NewStockDetailParagraphBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paragraphBean}, this, changeQuickRedirect, false, 2329, new Class[]{NewStockDetailParagraphBean.class}, Void.TYPE);
            return;
        }
        String title = paragraphBean.getTitle();
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(paragraphBean.getTitle());
        } else {
            return;
        }

        List<NewStockDetailElementBean> elementBeanList = paragraphBean.getItems();
        if (elementBeanList != null && elementBeanList.size() > 0) {
            for (final NewStockDetailElementBean elementBean : elementBeanList) {
                String name = elementBean.getName();
                if (StringUtils.isEmpty(name)) continue;
                // The company-profile row uses the justified key/value widget. Its link opens a
                // web page titled with the element's own value.
                if (name.equals("公司简介")) {
                    JustifyKeyValueTextView valueTextView = new JustifyKeyValueTextView(context);
                    // A fixed 100dp left-aligned key column keeps the values lined up across rows.
                    valueTextView.setKeyLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dipToPx(context, 100), LayoutParams.WRAP_CONTENT), Gravity.LEFT);
                    valueTextView.setColonVisible(false);
                    valueTextView.setKeyStyle(AppResources.DimenRes.font_size_level_14,
                            AppResources.TradeColors.textColorContentDark, false);
                    // Only a non-empty URL makes the value blue and attaches a click listener;
                    // otherwise the value is dark text with no listener.
                    if (!StringUtils.isEmpty(elementBean.getUrl())) {
                        valueTextView.setValueStyle(AppResources.DimenRes.font_size_level_14,
                                AppResources.TradeColors.textColorBlue, false);
                        valueTextView.setValueClickListener(new OnClickListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2326, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2326, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }
                                Map<String, Object> extras = new HashMap<>();
                                extras.put("wapTitle", elementBean.getValue());
                                extras.put("wapUrl", elementBean.getUrl());
                                StockWapActivity.start(context, 0, extras);
                            }
                        });
                    } else {
                        valueTextView.setValueStyle(AppResources.DimenRes.font_size_level_14,
                                AppResources.TradeColors.textColorContentDark, false);
                    }
                    // The widget's own colon is hidden above, so a full-width colon is appended to
                    // the key text instead.
                    valueTextView.setKeyValue(elementBean.getName() + "：", elementBean.getValue());
                    contentLayout.addView(valueTextView);
                    // Skips the generic row builder below, so this element is added only once.
                    continue;
                }

                KeyValueTextView valueTextView = new KeyValueTextView(context);
                valueTextView.setKeyLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dipToPx(context, 100), LayoutParams.WRAP_CONTENT), Gravity.LEFT);
                valueTextView.setColonVisible(false);
                valueTextView.setKeyStyle(AppResources.DimenRes.font_size_level_14,
                        AppResources.TradeColors.textColorContentDark, false);
                // Captured as final so the click listener can read it later.
                final String url = elementBean.getUrl();
                if (StringUtils.isEmpty(url)) {
                    valueTextView.setValueStyle(AppResources.DimenRes.font_size_level_14,
                            AppResources.TradeColors.textColorContentDark, false);
                } else {
                    valueTextView.setValueStyle(AppResources.DimenRes.font_size_level_14,
                            AppResources.TradeColors.textColorBlue, false);
                    valueTextView.setValueClickListener(new OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2327, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2327, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            Map<String, Object> extras = new HashMap<>();
                            // Drops the query string before checking the extension. For example,
                            // "a/b.pdf?x=1" becomes "a/b.pdf", which ends in "pdf" and goes to the
                            // PDF viewer.
                            String newUrl = url.split("[?]")[0];
                            if (newUrl.endsWith("pdf") || newUrl.endsWith("PDF")) {
                                extras.put("noticeTitle", "公告详情");
                                extras.put("noticeDate", "");
                                extras.put("noticeContent", "公告详情");
                                // The PDF viewer receives the stripped URL, while the web branch
                                // below passes the original URL, query included.
                                extras.put("noticeUrl", newUrl);
                                PdfActivity.start(context, 0, extras);
                            } else {
                                extras.put("wapTitle", "公告详情");
                                extras.put("wapUrl", elementBean.getUrl());
                                StockWapActivity.start(context, 0, extras);
                            }
                        }
                    });
                }
                valueTextView.setKeyValue(elementBean.getName() + "：", elementBean.getValue());
                contentLayout.addView(valueTextView);
            }
        }
    }

    /**
     * Unlike setData, a missing title does not stop the items from being rendered. The content
     * layout is switched to a centered horizontal row, and every element becomes a schedule item
     * view.
     */
    public void setScheduleData(NewStockDetailParagraphBean paragraphBean) {
        if (PatchProxy.isSupport(new Object[]{paragraphBean}, this, changeQuickRedirect, false, 2330, new Class[]{NewStockDetailParagraphBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paragraphBean}, this, changeQuickRedirect, false, 2330, new Class[]{NewStockDetailParagraphBean.class}, Void.TYPE);
            return;
        }
        String title = paragraphBean.getTitle();
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        List<NewStockDetailElementBean> elementBeanList = paragraphBean.getItems();
        if (elementBeanList == null || elementBeanList.size() <= 0) {
            return;
        }
        contentLayout.setOrientation(HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < elementBeanList.size(); i++) {
            SubscribeScheduleItemView itemView = new SubscribeScheduleItemView(context);
            itemView.setData(elementBeanList.get(i));
            // Every item gets weight 1, so the items share the row's width evenly.
            itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
            contentLayout.addView(itemView);
            // An arrow goes only between neighbors: three items give item, arrow, item, arrow,
            // item.
            if (i < elementBeanList.size() - 1) {
                // The arrow takes its color from the element before it.
                addArrowView(contentLayout, elementBeanList.get(i));
            }
        }
    }

    /**
     * Inflates the arrow layout and tints its image with the color parsed from the element's
     * label. The label must be a string Color.parseColor accepts, such as "#RRGGBB", and the
     * image's drawable must be a GradientDrawable. mutate() gives this arrow its own drawable
     * state, so the color does not spread to other arrows inflated from the same resource.
     */
    private void addArrowView(LinearLayout container, NewStockDetailElementBean elementBean) {
        if (PatchProxy.isSupport(new Object[]{container, elementBean}, this, changeQuickRedirect, false, 2331, new Class[]{LinearLayout.class, NewStockDetailElementBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, elementBean}, this, changeQuickRedirect, false, 2331, new Class[]{LinearLayout.class, NewStockDetailElementBean.class}, Void.TYPE);
            return;
        }
        View arrowView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.view_subscribe_schedule_arrow, null);
        arrowView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ImageView imageView = (ImageView) arrowView.findViewById(AppResources.IdRes.iv_schedule_arrow);
        GradientDrawable drawable = (GradientDrawable) imageView.getDrawable().mutate();
        drawable.setColor(Color.parseColor(elementBean.getLable()));
        container.addView(arrowView);
    }
}
