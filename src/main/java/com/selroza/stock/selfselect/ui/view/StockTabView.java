/*
 * Provides a row of up to four text tabs inflated from view_stock_tab. Each tab is tagged with its
 * index, 0 to 3, and clicks go through this view's own OnClickListener. A click passes the tab's
 * tag to the registered OnTabClickListener and then recolours the tabs so the clicked one is
 * highlighted. setItemVisibility chooses which tabs appear. updateSelection only touches visible
 * tabs, so the visible set should be chosen before a selection is made.
 */
package com.selroza.stock.selfselect.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;

import java.util.ArrayList;
import java.util.List;

public class StockTabView extends LinearLayout implements View.OnClickListener {
    private TextView tab0, tab1, tab2, tab3;
    private List<TextView> tabViews;
    private OnTabClickListener tabClickListener;

    public StockTabView(Context context) {
        super(context);
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_stock_tab, this);
        tab0 = (TextView) findViewById(R.id.tv0);
        tab1 = (TextView) findViewById(R.id.tv1);
        tab2 = (TextView) findViewById(R.id.tv2);
        tab3 = (TextView) findViewById(R.id.tv3);

        // Tags carry each tab's position. onClick and updateSelection read them back as Integer,
        // so every tab must keep an Integer tag.
        tab0.setTag(0);
        tab1.setTag(1);
        tab2.setTag(2);
        tab3.setTag(3);

        tab0.setOnClickListener(this);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);

        tabViews = new ArrayList<>();
        tabViews.add(tab0);
        tabViews.add(tab1);
        tabViews.add(tab2);
        tabViews.add(tab3);
    }

    /**
     * 通过tab序号，选取tab
     */
    public void updateSelection(int position) {
        // The tab whose tag equals position gets a red_dark background and white text, and the
        // other visible tabs get white_light and black_dark. Hidden tabs keep their old colours. A
        // position that matches no visible tab leaves every visible tab unselected.
        for (TextView tb : tabViews) {
            if (tb.getVisibility() == VISIBLE) {
                if (((Integer) tb.getTag()).intValue() == position) {
                    tb.setBackgroundColor(getResources().getColor(R.color.red_dark));
                    tb.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tb.setBackgroundColor(getResources().getColor(R.color.white_light));
                    tb.setTextColor(getResources().getColor(R.color.black_dark));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (tabClickListener != null) {
            // The listener hears about the click before the tabs are recoloured.
            tabClickListener.onTabSelected(position);
        }
        updateSelection(position);
    }

    public interface OnTabClickListener {
        void onTabSelected(int position);
    }

    /**
     * 设置展示每个的子tab
     */
    public void setItemVisibility(List<String> list) {
        if (tabViews != null && list != null) {
            try {
                for (TextView s : tabViews) {
                    s.setVisibility(GONE);
                }
                // Each entry i shows the tab at index 4 - i, so "1" shows tv3 and "4" shows tv0. A
                // non-numeric entry, or one outside 1 to 4, throws. The catch then prints the
                // stack trace and skips the remaining entries, which stay hidden.
                for (String s : list) {
                    int i = Integer.valueOf(s);
                    tabViews.get(4 - i).setVisibility(VISIBLE);
                    // This tag equals the index the tab already had, so clicks keep reporting the
                    // same position.
                    tabViews.get(4 - i).setTag(4 - i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnTabClickListener(OnTabClickListener l) {
        this.tabClickListener = l;
    }
}
