/*
 * Connects a TradeFundingAdapter.HeaderViewHolder to its inflated header layout. The constructor
 * looks up every view the holder needs by resource id and writes each one into the holder's
 * fields. It also attaches debounced click listeners to the four action texts, and all four
 * forward to the holder's onClick. Those four clickable views are kept here so unbind can detach
 * their listeners, which means unbind only works after the constructor has run.
 */
package com.selroza.trade.hs.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selroza.trade.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TradeFundingAdapter$HeaderViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder that receives the looked-up views; unbind sets this reference to null.
     */
    private TradeFundingAdapter.HeaderViewHolder target;

    /**
     * The four action views are stored only so unbind can remove the listeners set on them.
     */
    private View placeOrderView;
    private View removeOrderView;
    private View inquiryView;
    private View transferView;

    @UiThread
    public TradeFundingAdapter$HeaderViewHolder_ViewBinding(final TradeFundingAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws an IllegalStateException naming the quoted field
        // when the id is absent from source or the view has another type. A layout that lacks any
        // of these ids therefore fails here, at bind time, rather than later through a null field.
        target.brokerTipText = Utils.findRequiredViewAsType(source, AppResources.IdRes.brokerTipText, "field 'brokerTipText'", TextView.class);
        target.currSecurityText = Utils.findRequiredViewAsType(source, AppResources.IdRes.currSecurityText, "field 'currSecurityText'", TextView.class);
        target.securitiesImage = Utils.findRequiredViewAsType(source, AppResources.IdRes.securitiesImage, "field 'securitiesImage'", ImageView.class);
        target.holdPositionText = Utils.findRequiredViewAsType(source, AppResources.IdRes.holdPositionText, "field 'holdPositionText'", TextView.class);
        target.todayHoldText = Utils.findRequiredViewAsType(source, AppResources.IdRes.todayHoldText, "field 'todayHoldText'", TextView.class);
        target.mTodayEarningTipIv = Utils.findRequiredViewAsType(source, AppResources.IdRes.tip_today_earning_iv, "field 'mTodayEarningTipIv'", ImageView.class);
        target.totalPropertyText = Utils.findRequiredViewAsType(source, AppResources.IdRes.totalPropertyText, "field 'totalPropertyText'", TextView.class);
        target.totalMarketText = Utils.findRequiredViewAsType(source, AppResources.IdRes.totalMarketText, "field 'totalMarketText'", TextView.class);
        target.availableText = Utils.findRequiredViewAsType(source, AppResources.IdRes.availableText, "field 'availableText'", TextView.class);
        target.desirableText = Utils.findRequiredViewAsType(source, AppResources.IdRes.desirableText, "field 'desirableText'", TextView.class);

        View view;
        // Clickable views are fetched as plain Views first, so the same View gets both the typed
        // field and the listener. The description mentions the onClick method because a failed
        // lookup here also loses the click binding.
        view = Utils.findRequiredView(source, AppResources.IdRes.placeOrderText, "field 'placeOrderText' and method 'onClick'");
        target.placeOrderText = Utils.castView(view, AppResources.IdRes.placeOrderText, "field 'placeOrderText'", TextView.class);
        placeOrderView = view;
        // DebouncingOnClickListener drops a click that follows an earlier debounced click too
        // quickly, so a double tap reaches target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                // PatchProxy is checked first with this listener's changeQuickRedirect; when it
                // reports support, accessDispatch handles the click and target.onClick is not
                // called. The same guard comes before the other three listeners.
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 513, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 513, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Forwards to the holder, which hands the view to the adapter's onItemClick,
                    // where the view id picks the action.
                    target.onClick(v);
                }
            }
        });

        view = Utils.findRequiredView(source, AppResources.IdRes.removeOrderText, "field 'removeOrderText' and method 'onClick'");
        target.removeOrderText = Utils.castView(view, AppResources.IdRes.removeOrderText, "field 'removeOrderText'", TextView.class);
        removeOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 514, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 514, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onClick(v);
                }
            }
        });

        view = Utils.findRequiredView(source, AppResources.IdRes.inquiryText, "field 'inquiryText' and method 'onClick'");
        target.inquiryText = Utils.castView(view, AppResources.IdRes.inquiryText, "field 'inquiryText'", TextView.class);
        inquiryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 515, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 515, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onClick(v);
                }
            }
        });

        view = Utils.findRequiredView(source, AppResources.IdRes.transferText, "field 'transferText' and method 'onClick'");
        target.transferText = Utils.castView(view, AppResources.IdRes.transferText, "field 'transferText'", TextView.class);
        transferView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 516, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 516, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onClick(v);
                }
            }
        });

        // These two are untyped Views; the adapter switches their visibility together depending on
        // whether any holdings are listed.
        target.itemHeaderLayout = Utils.findRequiredView(source, AppResources.IdRes.itemHeaderLayout, "field 'itemHeaderLayout'");
        target.mDivider = Utils.findRequiredView(source, AppResources.IdRes.divider, "field 'mDivider'");
        // The view with id item3 lands in mCurPriceItem, which the holder gives a trailing icon
        // and a click that shows an introduction dialog.
        target.mCurPriceItem = Utils.findRequiredViewAsType(source, AppResources.IdRes.item3, "field 'mCurPriceItem'", TextView.class);
    }

    @Override
    public void unbind() {
        // Clearing target drops this binding's reference, but each listener captured the
        // constructor's final target parameter. The listeners must therefore also be detached
        // below to stop taps from reaching the holder.
        target = null;
        placeOrderView.setOnClickListener(null);
        removeOrderView.setOnClickListener(null);
        inquiryView.setOnClickListener(null);
        transferView.setOnClickListener(null);
    }
}
