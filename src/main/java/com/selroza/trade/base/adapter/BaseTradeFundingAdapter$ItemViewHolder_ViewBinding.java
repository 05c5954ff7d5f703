/*
 * Wires an inflated trade list row to a BaseTradeFundingAdapter.ItemViewHolder. The constructor
 * looks up each child view by resource ID, stores it in the holder's public fields, and attaches
 * listeners to the buy, sell and detail views that forward clicks to the holder's onClick. It
 * keeps those three views in its own fields so that unbind can later detach their listeners.
 * ButterKnife.bind, called in the holder's constructor, creates this object.
 */
package com.selroza.trade.base.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selroza.trade.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseTradeFundingAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, but the click listeners capture the constructor
   * parameter rather than this field.
   */
  private BaseTradeFundingAdapter.ItemViewHolder target;

  /**
   * Kept only so unbind can clear this view's listener; sellView and detailView are kept for the
   * same reason.
   */
  private View buyView;

  private View sellView;

  private View detailView;

  @UiThread
  public BaseTradeFundingAdapter$ItemViewHolder_ViewBinding(final BaseTradeFundingAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the ID, so a layout that drops a view fails when
    // the holder is built instead of leaving a null field. The quoted string only names the field
    // in that error.
    target.stockNameText = Utils.findRequiredViewAsType(source, AppResources.IdRes.stockNameText, "field 'stockNameText'", TextView.class);
    target.marketText = Utils.findRequiredViewAsType(source, AppResources.IdRes.marketText, "field 'marketText'", TextView.class);
    target.stockHoldText = Utils.findRequiredViewAsType(source, AppResources.IdRes.stockHoldText, "field 'stockHoldText'", TextView.class);
    target.stockSellText = Utils.findRequiredViewAsType(source, AppResources.IdRes.stockSellText, "field 'stockSellText'", TextView.class);
    target.stockMoneyText = Utils.findRequiredViewAsType(source, AppResources.IdRes.stockMoneyText, "field 'stockMoneyText'", TextView.class);
    target.stockCostText = Utils.findRequiredViewAsType(source, AppResources.IdRes.stockCostText, "field 'stockCostText'", TextView.class);
    target.stockProfitText = Utils.findRequiredViewAsType(source, AppResources.IdRes.stockProfitText, "field 'stockProfitText'", TextView.class);
    target.stockPercentText = Utils.findRequiredViewAsType(source, AppResources.IdRes.stockPercentText, "field 'stockPercentText'", TextView.class);
    // Bound as a plain View, so any view type with this ID is accepted.
    target.collapseLayout = Utils.findRequiredView(source, AppResources.IdRes.collapseLayout, "field 'collapseLayout'");
    View view;
    // Lookup and type check are done in separate calls so the same View reference can be kept for
    // the listener and for unbind.
    view = Utils.findRequiredView(source, AppResources.IdRes.buyText, "field 'buyText' and method 'onClick'");
    target.buyText = Utils.castView(view, AppResources.IdRes.buyText, "field 'buyText'", TextView.class);
    buyView = view;
    // ButterKnife's DebouncingOnClickListener suppresses a second click that arrives before the
    // first has been handled; subclasses override doClick instead of onClick.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			public ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void doClick(View view) {
				// When Robust reports a patch for this callback, the patch runs instead of the
				// normal forwarding; otherwise the click goes to the holder. The sell and detail
				// listeners repeat this pattern.
				if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,188,new Class[]{View.class},Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,188,new Class[]{View.class},Void.TYPE);
				} else {
					// All three views reach the same target.onClick, which must tell them apart by
					// the view passed in.
					target.onClick(view);
				}
			}
		});
    view = Utils.findRequiredView(source, AppResources.IdRes.sellText, "field 'sellText' and method 'onClick'");
    target.sellText = Utils.castView(view, AppResources.IdRes.sellText, "field 'sellText'", TextView.class);
    sellView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			public ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void doClick(View view){
				if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,189, new Class[]{View.class},Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,189,new Class[]{View.class},Void.TYPE);
				} else {
					target.onClick(view);
				}
			}
		});
    view = Utils.findRequiredView(source, AppResources.IdRes.detailText, "field 'detailText' and method 'onClick'");
    target.detailText = Utils.castView(view, AppResources.IdRes.detailText, "field 'detailText'", TextView.class);
    detailView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			public ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void doClick(View view){
				if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,190, new Class[]{View.class},Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{view} , this,changeQuickRedirect,false,190,new Class[]{View.class},Void.TYPE);
				} else {
					target.onClick(view);
				}
			}
		});
  }

  @Override
  public void unbind() {
    // Clearing the listeners below is what actually detaches the row, because each listener holds
    // its own reference to the holder.
    target = null;
    buyView.setOnClickListener(null);
    sellView.setOnClickListener(null);
    detailView.setOnClickListener(null);
  }
}
