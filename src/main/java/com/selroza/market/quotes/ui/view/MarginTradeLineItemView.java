/*
 * Shows one row of five TextViews filled from a MarginTradeMarketTotalBean: market, balanceR1,
 * buyR1, remainR2 and balanceR1R2, in that order. init inflates the row, keeps the five views and
 * applies a default colour and a 13 sp text size. Callers can then recolour all five views or one
 * view chosen by its 1-based position.
 */
package com.selroza.market.quotes.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.market.MarketResources;
import com.selroza.stock.market.bean.MarginTradeMarketTotalBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MarginTradeLineItemView extends LinearLayout{

	/**
	 * Redirect read by the PatchProxy guards below; when one is present, the call goes to
	 * PatchProxy.accessDispatch and the body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	public MarginTradeLineItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MarginTradeLineItemView(Context context) {
		super(context);
		init(context);
	}

	public MarginTradeLineItemView(Context context, AttributeSet attrs,
								   int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private TextView marketText;
	private TextView balanceText;
	private TextView buyText;
	private TextView remainText;
	private TextView balanceR1R2Text;
	private void init(Context context){
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5070, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5070, new Class[]{Context.class}, Void.TYPE);
			return;
		}
		// Inflated with attachToRoot false and added by hand below, so v is the row itself and its
		// children are looked up on it.
		View v = LayoutInflater.from(context).inflate(MarketResources.Layout2.margin_trade_textview_five, this, false);
		marketText = (TextView) v.findViewById(MarketResources.Id.margin_trade_text1);
		balanceText = (TextView) v.findViewById(MarketResources.Id.margin_trade_text2);
		buyText = (TextView) v.findViewById(MarketResources.Id.margin_trade_text3);
		remainText = (TextView) v.findViewById(MarketResources.Id.margin_trade_text4);
		balanceR1R2Text = (TextView) v.findViewById(MarketResources.Id.margin_trade_text5);
		addView(v);
		// The defaults are applied only after all five views are found, since both setters touch
		// every one of them.
		setDefaultColor(context.getResources().getColor(MarketResources.Colors.black_dark));
		setTextSize(13);
	}

	public void setContent(MarginTradeMarketTotalBean bean){
		if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 5071, new Class[]{MarginTradeMarketTotalBean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 5071, new Class[]{MarginTradeMarketTotalBean.class}, Void.TYPE);
			return;
		}
		// A null bean leaves the texts already shown in place.
		if (bean != null) {
			marketText.setText(bean.market);
			balanceText.setText(bean.balanceR1);
			buyText.setText(bean.buyR1);
			remainText.setText(bean.remainR2);
			balanceR1R2Text.setText(bean.balanceR1R2);
		}
	}
	
	/**
	 * The size goes to TextView.setTextSize(float), which reads it in scaled pixels (sp).
	 */
	public void setTextSize(float size){
		if (PatchProxy.isSupport(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 5072, new Class[]{Float.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 5072, new Class[]{Float.TYPE}, Void.TYPE);
			return;
		}
		marketText.setTextSize(size);
		balanceText.setTextSize(size);
		buyText.setTextSize(size);
		remainText.setTextSize(size);
		balanceR1R2Text.setTextSize(size);
	}
	
	public void setDefaultColor(int color){
		if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 5073, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 5073, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		marketText.setTextColor(color);
		balanceText.setTextColor(color);
		buyText.setTextColor(color);
		remainText.setTextColor(color);
		balanceR1R2Text.setTextColor(color);
	}


	/**
	 * index is 1-based and follows the column order of setContent, e.g. 3 recolours buyText;
	 * values outside 1 to 5 change nothing.
	 */
	public void setItemColor(int index, int color){
		if (PatchProxy.isSupport(new Object[]{new Integer(index), new Integer(color)}, this, changeQuickRedirect, false, 5074, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(index), new Integer(color)}, this, changeQuickRedirect, false, 5074, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		switch (index){
			case 1:
				marketText.setTextColor(color);
				break;
			case 2:
				balanceText.setTextColor(color);
				break;
			case 3:
				buyText.setTextColor(color);
				break;
			case 4:
				remainText.setTextColor(color);
				break;
			case 5:
				balanceR1R2Text.setTextColor(color);
				break;
		}
	}
	
}
