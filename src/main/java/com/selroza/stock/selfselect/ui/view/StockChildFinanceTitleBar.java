/*
 * Builds a title bar by inflating titlebar_stock_child_finance into itself and keeping its name,
 * code and subtitle text views plus a divider view. Every constructor runs initViews, so these
 * child references exist before any setter can be called. Callers then fill all three labels at
 * once with setData, change only the subtitle with setSubtitle, and show or hide the divider.
 */
package com.selroza.stock.selfselect.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;

/**
 * 个股中的财务数据界面使用的titlebar
 */
public class StockChildFinanceTitleBar extends LinearLayout {
    /** 股票名称 */
    private TextView nameView;
    /** 股票代码 */
    private TextView codeView;
    /** 子标题 */
    private TextView subtitleView;

    private View dividerView;

    public StockChildFinanceTitleBar(Context context) {
        super(context);
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockChildFinanceTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockChildFinanceTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Inflates with this view as the root, so the layout's views become children of this bar and
     * findViewById can reach them straight after.
     */
    private void initViews() {
        inflate(getContext(), R.layout.titlebar_stock_child_finance, this);
        nameView = (TextView) findViewById(R.id.stock_name);
        codeView = (TextView) findViewById(R.id.stock_code);
        subtitleView = (TextView) findViewById(R.id.stock_subtitle);
        dividerView = findViewById(R.id.divider);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    public void setData(String name, String code, String subtitle) {
        nameView.setText(name);
        codeView.setText(code);
        subtitleView.setText(subtitle);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE and passes it straight
     * to the divider.
     */
    public void setDividerVisibility(int value) {
        dividerView.setVisibility(value);
    }
}
