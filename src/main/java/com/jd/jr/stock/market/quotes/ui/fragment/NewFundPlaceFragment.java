/*
 * Hosts the fund mall inside the collapsing template, setting the fund_market channel and
 * supplying NewFundPlaceBottomFragment as the content below.
 */
package com.jd.jr.stock.market.quotes.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jd.jr.stock.core.template.AbstractBaseCollapseFragment;

public class NewFundPlaceFragment extends AbstractBaseCollapseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChannelId("fund_market");
    }

    @Override
    protected Fragment createContentFragment() {
        return new NewFundPlaceBottomFragment();
    }
}
