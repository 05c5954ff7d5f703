/*
 * Adds nothing to BaseFragment: its only override, onCreateView, passes all three arguments to the
 * base method and returns that view unchanged.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroza.frame.base.BaseFragment;

public class TradeListFragment extends BaseFragment{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
