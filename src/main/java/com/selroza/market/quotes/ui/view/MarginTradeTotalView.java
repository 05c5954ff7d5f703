/*
 * Stacks four MarginTradeLineItemView rows into a margin-trading summary table. init fills the
 * first row with column headings, the market label plus four string resources, drawn in the hint
 * colour. setContent then fills the other three rows from a list of market totals, so no more than
 * the first three list entries are shown.
 */
package com.selroza.market.quotes.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selroza.market.MarketResources;
import com.selroza.stock.market.bean.MarginTradeMarketTotalBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 融资融券
 */
public class MarginTradeTotalView extends LinearLayout{

	/**
	 * Redirect read by the PatchProxy guards in init and setContent.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private MarginTradeLineItemView line1;
	private MarginTradeLineItemView line2;
	private MarginTradeLineItemView line3;
	private MarginTradeLineItemView line4;
	
	private Context context;
	/**
	 * context is stored before init is called, because init reads resources through this field.
	 */
	public MarginTradeTotalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	public MarginTradeTotalView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public MarginTradeTotalView(Context context, AttributeSet attrs,
								int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context);
	}

	public void init(Context context){
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5075, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5075, new Class[]{Context.class}, Void.TYPE);
			return;
		}
		View v = LayoutInflater.from(context).inflate(MarketResources.Layout2.margin_trade_total_view, this, false);
		line1 = (MarginTradeLineItemView) v.findViewById(MarketResources.Id.margin_trade_line1);
		line2 = (MarginTradeLineItemView) v.findViewById(MarketResources.Id.margin_trade_line2);
		line3 = (MarginTradeLineItemView) v.findViewById(MarketResources.Id.margin_trade_line3);
		line4 = (MarginTradeLineItemView) v.findViewById(MarketResources.Id.margin_trade_line4);
		// Only the header row is recoloured; the data rows keep the default colour their own init
		// applied.
		int hint = this.context.getResources().getColor(MarketResources.Colors.common_color_hint);
		line1.setDefaultColor(hint);
		MarginTradeMarketTotalBean bean = new MarginTradeMarketTotalBean();
		bean.market = "市场";
		bean.balanceR1 = this.context.getResources().getString(MarketResources.Strings.margin_trading_balanceR1);
		bean.buyR1 = this.context.getResources().getString(MarketResources.Strings.margin_trading_buyR1);
		bean.remainR2 = this.context.getResources().getString(MarketResources.Strings.margin_trading_remainR2);
		bean.balanceR1R2 = this.context.getResources().getString(MarketResources.Strings.margin_trading_balanceR1R2);
		line1.setContent(bean);
		// The rows are found on v before it is attached, which works because inflate was called
		// with attachToRoot false.
		addView(v);
	}
	
	public void setContent(List<MarginTradeMarketTotalBean> marginTradeTotals){
		if (PatchProxy.isSupport(new Object[]{marginTradeTotals}, this, changeQuickRedirect, false, 5076, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{marginTradeTotals}, this, changeQuickRedirect, false, 5076, new Class[]{List.class}, Void.TYPE);
			return;
		}
		// A null list changes nothing; an empty list gives size 0, which matches no case, so every
		// data row keeps its current content.
		if (marginTradeTotals != null) {
			// List entry i goes to row i + 2, e.g. two entries fill line2 and line3 and leave
			// line4 as it was.
			int size = marginTradeTotals.size() > 3 ? 3 : marginTradeTotals.size();
			// 有意贯穿：从最后一行依次向上填充
			switch (size) {
			case 3:
				line4.setContent(marginTradeTotals.get(2));
			case 2:
				line3.setContent(marginTradeTotals.get(1));
			case 1:
				line2.setContent(marginTradeTotals.get(0));
				break;
			}
		}
	}
	
}
