/*
 * Subclass of SZDebtFragment that overrides only onCreateView, passing straight to the parent
 * unless PatchProxy has a replacement. Its list, loading and event handling are therefore the
 * parent's.
 */
package com.selroza.trade.hs.debt.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 逻辑与SZDebtFragment一致
 */

public class SHDebtFragment extends SZDebtFragment {

    /**
     * Hides the parent's static field of the same name, so the PatchProxy check in this class's
     * onCreateView consults this class's own redirect rather than SZDebtFragment's.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1080, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1080, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


}
