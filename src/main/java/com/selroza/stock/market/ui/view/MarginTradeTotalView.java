/*
 * A four-row summary table made of MarginTradeLineItemView rows. initViews fills the first row
 * with fixed column titles in the hint color. setContent then copies up to three data beans into
 * rows two to four.
 */
package com.selroza.stock.market.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.stock.R;
import com.selroza.stock.market.bean.MarginTradeMarketTotalBean;

import java.util.List;

/**
 * <pre>
 *     desc   :   融买融卖汇总信息
 * </pre>
 */
public class MarginTradeTotalView extends LinearLayout {

    private MarginTradeLineItemView firstLine, secondLine, thirdLine, fourthLine;
    /**
     * Stored before initViews runs, because initViews reads this.context for colors and strings.
     */
    private Context context;

    public MarginTradeTotalView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public MarginTradeTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public MarginTradeTotalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    public void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.margin_trade_total_view, this, false);

        firstLine = (MarginTradeLineItemView) view.findViewById(R.id.margin_trade_line1);
        secondLine = (MarginTradeLineItemView) view.findViewById(R.id.margin_trade_line2);
        thirdLine = (MarginTradeLineItemView) view.findViewById(R.id.margin_trade_line3);
        fourthLine = (MarginTradeLineItemView) view.findViewById(R.id.margin_trade_line4);

        // Only the header row gets the hint color; the data rows keep the default color of
        // MarginTradeLineItemView.
        int textColor = this.context.getResources().getColor(R.color.common_color_hint);

        firstLine.setDefaultColor(textColor);
        // Builds a bean from titles instead of data so the header row can reuse setContent.
        MarginTradeMarketTotalBean bean = new MarginTradeMarketTotalBean();
        bean.market = "市场";
        bean.balanceR1 = this.context.getResources().getString(R.string.margin_trading_balanceR1);
        bean.buyR1 = this.context.getResources().getString(R.string.margin_trading_buyR1);
        bean.remainR2 = this.context.getResources().getString(R.string.margin_trading_remainR2);
        bean.balanceR1R2 = this.context.getResources().getString(R.string.margin_trading_balanceR1R2);
        firstLine.setContent(bean);

        addView(view);
    }

    public void setContent(List<MarginTradeMarketTotalBean> marketDataList) {
        if(marketDataList != null) {
            // Only three data rows exist, so longer lists are cut to their first three items.
            int lineCount = marketDataList.size() > 3 ? 3 : marketDataList.size();
            // The cases fall through: a count of 3 fills rows four, three and two from items 2, 1
            // and 0. A count of 0 matches no case. Rows that get no item keep their earlier
            // content.
            switch (lineCount) {
                case 3:
                    fourthLine.setContent(marketDataList.get(2));
                case 2:
                    thirdLine.setContent(marketDataList.get(1));
                case 1:
                    secondLine.setContent(marketDataList.get(0));
                    break;
            }
        }
    }
}
