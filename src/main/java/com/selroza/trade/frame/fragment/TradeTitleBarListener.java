package com.selroza.trade.frame.fragment;

import com.selroza.core.service.AttentionService;
import com.selroza.trade.frame.view.TradeTitleBar;

/** The trade home's title bar: the user's head opens the user centre, a tab shows its page. */
class TradeTitleBarListener implements TradeTitleBar.TitleBarClickListener {

    private final TradeContainerFragment fragment;

    TradeTitleBarListener(TradeContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderClick() {
        AttentionService.getInstance().openUserCenter(fragment.getActivity(), 9001);
    }

    @Override
    public void onTabClick(int index) {
        fragment.viewPager.setCurrentItem(index);
    }
}
