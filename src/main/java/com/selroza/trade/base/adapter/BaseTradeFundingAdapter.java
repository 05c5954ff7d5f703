/*
 * Base RecyclerView adapter for trade position rows. Each row is inflated from trade_list_item
 * into an ItemViewHolder, and bindView sends item holders to the subclass's bindItemView and any
 * other holder to bindHeaderView. Clicks on a row's buttons travel from the ButterKnife binding
 * through ItemViewHolder.onClick to the subclass's onItemClick; ItemClickListener gives other
 * views the same path. Subclasses share the expanded flag, the cached black text color and half
 * the header height, which are set at construction or by setExpanded. The overridden and public
 * methods first let a Robust patch take over when one is installed.
 */
package com.selroza.trade.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selroza.frame.base.BaseRecyclerAdapter;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.trade.AppResources;
import com.selroza.trade.util.TradeTextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseTradeFundingAdapter<T> extends BaseRecyclerAdapter<T> {
	/**
	 * Static, so one patch redirect serves every adapter instance; the holder and listener classes
	 * each carry their own instance field instead.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	protected String placeholder="";
	protected Context context;
	protected boolean expanded = false;
	protected int blackTextColor;
	/**
	 * Half the list_header_height dimension in pixels, using integer division: a 97px dimension
	 * gives 48.
	 */
	protected int headerHeight = 0;

	public BaseTradeFundingAdapter(Context context) {
		this.context = context;
		// Resolved once here so applyProfitColor does not look the color up on every bind.
		this.blackTextColor = context.getResources().getColor(AppResources.TradeColors.trade_text_black_color);
		this.headerHeight = context.getResources().getDimensionPixelSize(AppResources.DimenRes.list_header_height) / 2;
	}

	/** 是否需要头部 */
	@Override
	public final boolean hasHeader() {
		// Final, so no subclass can turn the header off, and every subclass must handle it in
		// bindHeaderView.
		return true;
	}
	/** 是否要出现空视图 */
	@Override
	public boolean hasEmptyView() {
		return true;
	}

	@Override
	public final RecyclerView.ViewHolder getItemViewHolder(ViewGroup container, int viewType) {
		if(PatchProxy.isSupport(new Object[]{container,new Integer(viewType)},this,changeQuickRedirect,false,193,new Class[]{ViewGroup.class,Integer.TYPE},RecyclerView.ViewHolder.class)){
			return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{container,new Integer(viewType)},this,changeQuickRedirect,false,193,new Class[]{ViewGroup.class,Integer.TYPE},RecyclerView.ViewHolder.class);
		}
		// attachToRoot is false because RecyclerView attaches the row itself; the container is
		// passed only so the item layout's layout params are resolved against it.
		return new ItemViewHolder(LayoutInflater.from(context).inflate(AppResources.LayoutRes.trade_list_item, container, false));
	}

	@Override
	public void bindView(RecyclerView.ViewHolder holder, int position) {
		if(PatchProxy.isSupport(new Object[]{holder,new Integer(position)},this,changeQuickRedirect,false,194,new Class[]{RecyclerView.ViewHolder.class,Integer.TYPE},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{holder,new Integer(position)},this,changeQuickRedirect,false,194,new Class[]{RecyclerView.ViewHolder.class,Integer.TYPE},Void.TYPE);
		} else if (holder instanceof BaseTradeFundingAdapter.ItemViewHolder) {
			bindItemView((ItemViewHolder) holder, position);		
	 	} else {
			bindHeaderView(holder);		
	 	}
	}
	
	public abstract void bindHeaderView(RecyclerView.ViewHolder holder);
	
	public abstract void bindItemView(ItemViewHolder holder, int position);
	
	public abstract void onItemClick(View view);
	
	public void applyProfitColor(ItemViewHolder holder, String profit) {
		if(PatchProxy.isSupport(new Object[]{holder,profit},this,changeQuickRedirect,false,195,new Class[]{ItemViewHolder.class,String.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{holder,profit},this,changeQuickRedirect,false,195,new Class[]{ItemViewHolder.class,String.class},Void.TYPE);
			return;
		}
		double doubleProfit = NumberUtils.toDouble(profit);
		int color = TradeTextUtil.getRiseColor(context, doubleProfit, blackTextColor);
		holder.stockNameText.setTextColor(color);
		holder.marketText.setTextColor(color);
		holder.stockHoldText.setTextColor(color);
		holder.stockSellText.setTextColor(color);
		holder.stockMoneyText.setTextColor(color);
		holder.stockCostText.setTextColor(color);
		holder.stockProfitText.setTextColor(color);
		holder.stockPercentText.setTextColor(color);
	}
	
	public void setExpanded(boolean expanded) {
		if(PatchProxy.isSupport(new Object[]{new Byte(expanded ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,196,new Class[]{Boolean.TYPE},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Byte(expanded ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,196,new Class[]{Boolean.TYPE},Void.TYPE);
			return;
		}
		// notifyDataSetChanged rebinds the rows, so subclasses that read expanded in bindItemView
		// see the new value.
		this.expanded = expanded;
		notifyDataSetChanged();
	}
	
	/**
	 * A non-static inner class so onClick can reach the enclosing adapter's onItemClick.
	 * ButterKnife.bind fills the annotated fields through the generated binding, which throws if
	 * any listed ID is missing from the row.
	 */
	public class ItemViewHolder extends RecyclerView.ViewHolder {
		public ChangeQuickRedirect changeQuickRedirect;
		@BindView(AppResources.IdRes.stockNameText)
		public TextView stockNameText;
		@BindView(AppResources.IdRes.marketText)
		public TextView marketText;
		@BindView(AppResources.IdRes.stockHoldText)
		public TextView stockHoldText;
		@BindView(AppResources.IdRes.stockSellText)
		public TextView stockSellText;
		@BindView(AppResources.IdRes.stockMoneyText)
		public TextView stockMoneyText;
		@BindView(AppResources.IdRes.stockCostText)
		public TextView stockCostText;
		@BindView(AppResources.IdRes.stockProfitText)
		public TextView stockProfitText;
		@BindView(AppResources.IdRes.stockPercentText)
		public TextView stockPercentText;
		@BindView(AppResources.IdRes.collapseLayout)
		public View collapseLayout;
		@BindView(AppResources.IdRes.buyText)
		public TextView buyText;
		@BindView(AppResources.IdRes.sellText)
		public TextView sellText;
		@BindView(AppResources.IdRes.detailText)
		public TextView detailText;
		
		public ItemViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
		
		/**
		 * No IDs are listed here; the generated binding attaches this method to the buy, sell and
		 * detail views.
		 */
		@OnClick
		void onClick(View view) {
			if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,187,new Class[]{View.class},Void.TYPE)){
				PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,187,new Class[]{View.class},Void.TYPE);
			} else {
				onItemClick(view);
			}
		}
	}
	
	/**
	 * Lets a subclass route clicks from views it sets up itself through the same onItemClick as
	 * the row buttons.
	 */
	public class ItemClickListener implements View.OnClickListener {
		public ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void onClick(View view) {
			if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,192,new Class[]{View.class},Void.TYPE)){
				PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,192,new Class[]{View.class},Void.TYPE);
			} else {
				onItemClick(view);
			}
		}
		
	}
	
	public String formatValue(String value) {
		if(PatchProxy.isSupport(new Object[]{value},this,changeQuickRedirect,false,197,new Class[]{String.class},String.class)){
			return (String) PatchProxy.accessDispatch(new Object[]{value},this,changeQuickRedirect,false,197,new Class[]{String.class},String.class);
		}
		// TextUtils.isEmpty also accepts null, so both null and empty values show "--" without
		// reaching NumberUtils.formatNumber.
		return TextUtils.isEmpty(value) ? "--" : NumberUtils.formatNumber(value);
	}

}
