/*
 * Connects TradeHSLoginFragment to its inflated layout. The constructor looks up five views by id
 * and stores them in the fragment's fields. It also gives the three clickable views a listener
 * that forwards to the fragment's OnClick, and keeps them here so unbind can detach those
 * listeners later. unbind clears the fragment's view fields and the listeners, and it may run only
 * once for each binding.
 */
package com.selroza.trade.hs.account.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selroza.trade.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TradeHSLoginFragment_ViewBinding implements Unbinder {
    private TradeHSLoginFragment target;
    private View openFloatingLayoutView;
    private View openAccountView;
    private View loginView;

    @UiThread
    public TradeHSLoginFragment_ViewBinding(TradeHSLoginFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the layout lacks the id, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, AppResources.IdRes.open_floating_layout, "field 'mOpenFloatingLayout' and method 'OnClick'");
        // castView checks that the view has the expected type and reports the field name if it
        // does not.
        target.mOpenFloatingLayout = Utils.castView(view, AppResources.IdRes.open_floating_layout, "field 'mOpenFloatingLayout'", RelativeLayout.class);
        openFloatingLayoutView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself,
        // so a quick double tap reaches OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                // Each listener carries its own patch hook, so a patch can take over this one
                // click path. Otherwise the click goes on to the fragment.
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 471, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 471, new Class[]{View.class}, void.class);
                } else {
                    target.OnClick(v);
                }
            }
        });

        // These two views get no listener, so they are only stored in the fragment and do not need
        // to be kept here.
        target.mOpenAccText = Utils.findRequiredViewAsType(source, AppResources.IdRes.openAccText, "field 'mOpenAccText'", TextView.class);
        target.mTipTv = Utils.findRequiredViewAsType(source, AppResources.IdRes.tip, "field 'mTipTv'", TextView.class);
        view = Utils.findRequiredView(source, AppResources.IdRes.openAccountLayout, "field 'mOpenAccountLayout' and method 'OnClick'");
        target.mOpenAccountLayout = Utils.castView(view, AppResources.IdRes.openAccountLayout, "field 'mOpenAccountLayout'", TextView.class);
        openAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 472, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 472, new Class[]{View.class}, void.class);
                } else {
                    target.OnClick(v);
                }
            }
        });

        view = Utils.findRequiredView(source, AppResources.IdRes.loginLayout, "field 'mLoginBtn' and method 'OnClick'");
        target.mLoginBtn = Utils.castView(view, AppResources.IdRes.loginLayout, "field 'mLoginBtn'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 473, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 473, new Class[]{View.class}, void.class);
                } else {
                    target.OnClick(v);
                }
            }
        });
    }

    @Override
    public void unbind() {
        TradeHSLoginFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first makes a second unbind throw the exception above instead of
        // clearing the fields again.
        this.target = null;

        target.mOpenFloatingLayout = null;
        target.mOpenAccText = null;
        target.mTipTv = null;
        target.mOpenAccountLayout = null;
        target.mLoginBtn = null;

        // Removing the listeners stops later clicks from reaching the fragment through target
        // after unbind.
        openFloatingLayoutView.setOnClickListener(null);
        openFloatingLayoutView = null;
        openAccountView.setOnClickListener(null);
        openAccountView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
