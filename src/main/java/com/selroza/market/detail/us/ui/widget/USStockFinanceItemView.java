/*
 * Renders one US stock finance section as a header row followed by one row per named element. Each
 * constructor runs initView, which inflates the item layout and keeps its title and content
 * containers, and setData then fills those two containers from the bean. Rows are only ever added,
 * never removed, so each setData call appends to whatever earlier calls left.
 */
package com.selroza.market.detail.us.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.KeyValueTextView;
import com.selroza.market.R;
import com.selroza.market.detail.us.bean.USStockFinanceInfoElementItemBean;
import com.selroza.market.detail.us.bean.USStockFinanceInfoItemBean;

import java.util.List;

/**
 * 美股 财务要素 view
 *
 */
public class USStockFinanceItemView extends LinearLayout {

    private LinearLayout contentLayout;
    private LinearLayout titleLayout;
    private Context context;

    public USStockFinanceItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public USStockFinanceItemView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        initView();
    }

    public USStockFinanceItemView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {

        // Clearing first keeps the freshly inflated layout as the only child of this view.
        removeAllViews();

        // Inflating with a null root drops the layout params of the XML root, so addView below
        // supplies match-parent width and wrap-content height (-1, -2) instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_us_stock_finance_item, null);

        contentLayout = (LinearLayout) view.findViewById(R.id.ll_us_finance_item);

        titleLayout = (LinearLayout) view.findViewById(R.id.ll_us_finance_item_title);

        addView(view, -1, -2);
    }


    @SuppressLint("RtlHardcoded")
    public void setData(USStockFinanceInfoItemBean data) {

        // A null bean leaves both containers exactly as they were.
        if (data != null) {
            KeyValueTextView keyValueTextView = new KeyValueTextView(context);
            keyValueTextView.setColonVisible(false);

            String title = data.getTitle();
            String subTitle = data.getSubTitle();

            // A missing title or subtitle is shown as blank text rather than being passed on as
            // null.
            if (StringUtils.isEmpty(title)) {
                title = "";
            }

            if (StringUtils.isEmpty(subTitle)) {
                subTitle = "";
            }

            keyValueTextView.setKVLayoutPadding(15, 5, 15, 5);

            keyValueTextView.setKeyStyle(R.dimen.font_size_level_14, R.color.textColorContentDark, true);
            keyValueTextView.setKeyLayoutParams(new LinearLayout.LayoutParams(-2, -2), Gravity.LEFT);

            keyValueTextView.setValueStyle(R.dimen.font_size_level_14, R.color.textColorSubLight, false);
            // Wrap-content width with weight 1 lets the value take all the width the key leaves,
            // so right gravity pushes it to the far edge of the row.
            keyValueTextView.setValueLayoutParams(new LinearLayout.LayoutParams(-2, -2, 1), Gravity.RIGHT);

            keyValueTextView.setKeyValue(title, subTitle);

            titleLayout.addView(keyValueTextView);


            List<USStockFinanceInfoElementItemBean> elementItems = data.getItems();

            if (elementItems != null && elementItems.size() > 0) {

                for (USStockFinanceInfoElementItemBean elementItem : elementItems) {

                    if (elementItem != null) {

                        String key = elementItem.getName();
                        String value = elementItem.getValue();

                        // Elements without a name are skipped entirely, but a null or empty value
                        // is still shown beside its name.
                        if (!StringUtils.isEmpty(key)) {

                            KeyValueTextView kvTextView = new KeyValueTextView(context);

                            // Element rows use a larger left padding than the header (20 against
                            // 15), which sets them in under it.
                            kvTextView.setKVLayoutPadding(20, 7, 15, 7);

                            kvTextView.setColonVisible(false);

                            kvTextView.setKeyStyle(R.dimen.font_size_level_14, R.color.textColorContentDark, false);
                            kvTextView.setKeyLayoutParams(new LinearLayout.LayoutParams(-2, -2), Gravity.LEFT);

                            kvTextView.setValueStyle(R.dimen.font_size_level_14, R.color.textColorContentDark, false);
                            kvTextView.setValueLayoutParams(new LinearLayout.LayoutParams(-2, -2, 1), Gravity.RIGHT);

                            // The built-in colon is hidden above, so a full-width colon is
                            // appended to the name here; a name of Revenue shows as Revenue：.
                            kvTextView.setKeyValue(key + "：", value);

                            contentLayout.addView(kvTextView);
                        }
                    }
                }
            }

        }

    }



}
