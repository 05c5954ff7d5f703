/*
 * Renders one financial data item as a vertical card: a StockTitle header followed by one
 * StockItem4 row per sub-item, each row showing the sub-item's name and value. setData rebuilds
 * the whole card on every call. A click on the header sends the item's title to whichever
 * OnTitleClickListener is registered when the click happens, so the listener may be set before or
 * after setData.
 */
package com.selroza.stock.selfselect.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.stock.selfselect.bean.StockFinanceBean;

public class StockFinanceCardView extends LinearLayout {
    OnTitleClickListener titleClickListener;

    public StockFinanceCardView(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockFinanceCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockFinanceCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    @SuppressLint("RtlHardcoded")
    public void setData(StockFinanceBean.Item item) {
        // A null item leaves the current rows untouched. Otherwise all old children are cleared,
        // so repeated calls replace the rows instead of appending to them.
        if (item == null) { return; }
        removeAllViews();

        StockTitle title = new StockTitle(getContext());
        // The header text comes from the stock_comp_format string resource, with subTitle as the
        // first format argument and title as the second.
        title.setName(String.format(getContext().getString(R.string.stock_comp_format), item.subTitle, item.title));
        addView(title);
        for (StockFinanceBean.SubItem subItem : item.items) {
            StockItem4 v = new StockItem4(getContext());
            v.setName(subItem.name);
            v.setValue1(subItem.value);
            // A StockItem4 built from a Context alone starts with its second value visible, so it
            // is hidden here to leave a plain name-and-value row.
            v.setValue2Visibility(GONE);
            addView(v);
        }
        title.setOnClickListener(v -> {
            if (titleClickListener != null) {
                titleClickListener.onTitleClick(item.title);
            }
        });
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        titleClickListener = listener;
    }

    public interface OnTitleClickListener {
        void onTitleClick(String productname);
    }
}
