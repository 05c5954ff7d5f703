/*
 * Simulated account page that adds no behaviour of its own. The factory attaches an empty
 * arguments Bundle. onCreateView returns whatever view BaseFragment produces, so this page shows
 * no layout of its own.
 */
package com.selroza.trade.frame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroza.frame.base.BaseFragment;

/**
 *  模拟账户
 */

public class TradeSimuAccountFragment extends BaseFragment {

    /**
     * Use this factory rather than the constructor so the fragment carries an arguments Bundle,
     * even an empty one.
     */
    public static TradeSimuAccountFragment newInstance() {
        Bundle args = new Bundle();

        TradeSimuAccountFragment fragment = new TradeSimuAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }
}
