/*
 * Builds a vertical card of financial indicators: a StockTitle header followed by one StockItem4
 * row per entry, filled from either a StockFinanceBean.Item or a Sheet. Each setData call first
 * removes all existing children, so one card instance can be refilled. It then wires the header's
 * click to the listener stored by setOnTitleClickListener. That field is read only at click time,
 * so the listener may be set before or after setData. Most methods first ask PatchProxy whether a
 * runtime patch replaces them, and if so delegate to it instead of running their own body.
 */
package com.selroza.market.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selroza.stock.selfselect.bean.StockFinanceBean;
import com.jd.jr.stock.market.detail.hk.bean.Sheet;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>
 * 描    述: 财务指标卡片 (标题 + 指标条目)
 */
public class StockFinanceCardView extends LinearLayout {
    /**
     * Static hook passed to PatchProxy in each patchable method; the else branches hold the normal
     * behaviour.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until setOnTitleClickListener is called; header clicks do nothing while it is
     * null.
     */
    private OnTitleClickListener titleClickListener;
    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.titleClickListener = onTitleClickListener;
    }
    /**
     * Receives the raw title field of the bound data (item.title or sheet.title), not the composed
     * header text.
     */
    public interface OnTitleClickListener {

        /**
         * 标题被点击时调用
         */
        void onTitleClick(String title);
    }

    public StockFinanceCardView(Context context) {
        super(context);
        initView();
    }

    public StockFinanceCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StockFinanceCardView(Context context, AttributeSet attrs, int id) {
        super(context, attrs, id);
        initView();
    }

    /**
     * Vertical orientation stacks the header above the indicator rows in the order they are added.
     */
    private void initView() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5079, new Class[]{}, void.class)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5079, new Class[]{}, void.class);
        } else {
            setOrientation(VERTICAL);
        }
    }

    /**
     * 设置数据
     *
     * @param item
     */
    @SuppressLint("RtlHardcoded")
    public void setData(final StockFinanceBean.Item item) {
        if(PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 5080, new Class[]{StockFinanceBean.Item.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 5080, new Class[]{StockFinanceBean.Item.class}, void.class);
        } else {
            // A null item leaves the previously shown content untouched instead of clearing the
            // card.
            if (item != null) {
                /**清除之前布局里面的内容**/
                removeAllViews();
                StockTitle view = new StockTitle(getContext());
                // The header text comes from the stock_comp_format string with subTitle as the
                // first argument and title as the second; the format resource decides where each
                // appears.
                view.setName(String.format(getContext().getString(com.selroza.market.MarketResources.Strings.stock_comp_format), item.subTitle, item.title));
                addView(view);
                // items must not be null. An empty list yields a card with only the header.
                for (StockFinanceBean.SubItem subItem : item.items) {
                    StockItem4 stockItem = new StockItem4(getContext());
                    stockItem.setName(subItem.name);
                    stockItem.setValue1(subItem.value);
                    // Each entry carries a single value, so the second value column is hidden on
                    // every row.
                    stockItem.setValue2Visibility(View.GONE);
                    addView(stockItem);
                }
                // The anonymous listener captures the final item parameter, so a click reports the
                // title of the item bound by this call.
                view.setOnClickListener(new OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5077, new Class[]{View.class}, void.class)){
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5077, new Class[]{View.class}, void.class);
                        } else if (titleClickListener != null) {
                            titleClickListener.onTitleClick(item.title);
                        }
                    }
                });
            }
        }

    }

    /**
     * 设置港股的数据
     *
     * @param sheet
     */
    public void setData(final Sheet sheet) {
        if(PatchProxy.isSupport(new Object[]{sheet}, this, changeQuickRedirect, false, 5081, new Class[]{Sheet.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{sheet}, this, changeQuickRedirect, false, 5081, new Class[]{Sheet.class}, void.class);
        } else {
            // A null sheet leaves the previous content in place.
            if (sheet != null) {
                /**清除之前布局里面的内容**/
                removeAllViews();
                String subTitle = sheet.title;
                StockTitle view = new StockTitle(getContext());
                // heading[4] is read, so at least five entries are required. For example, with
                // five entries the header becomes heading[2] + "年" + heading[4] + "(" + title +
                // ")". With fewer entries, or a null heading, the header is added with no name
                // set.
                if (sheet.heading != null && sheet.heading.length > 4) {
                    String year = sheet.heading[2];
                    String reportType = sheet.heading[4];
                    view.setName(year + "年" + reportType + "(" + subTitle + ")");
                }
                addView(view);
                // sheet.items must not be null; each key/value pair becomes one row with the
                // second value hidden.
                for (Sheet.Item item : sheet.items) {
                    StockItem4 stockItem = new StockItem4(getContext());
                    stockItem.setName(item.key);
                    stockItem.setValue1(item.value);
                    stockItem.setValue2Visibility(View.GONE);
                    addView(stockItem);
                }
                view.setOnClickListener(new OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5078, new Class[]{View.class}, void.class)){
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5078, new Class[]{View.class}, void.class);
                        } else if (titleClickListener != null) {
                            // Reports sheet.title, the same string used inside the parentheses of
                            // the header.
                            titleClickListener.onTitleClick(sheet.title);
                        }
                    }
                });
            }
        }

    }


}
