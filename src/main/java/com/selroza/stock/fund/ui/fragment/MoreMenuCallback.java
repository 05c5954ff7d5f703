package com.selroza.stock.fund.ui.fragment;

import android.view.View;

import com.selroza.stock.R;

/** The footer's 更多 menu (MoreMenuDialog): 股价提醒 opens the stock's reminder, 分享 shares the stock. */
class MoreMenuCallback implements View.OnClickListener {

    private final StockDetailFooterFragment fragment;

    MoreMenuCallback(StockDetailFooterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_more_menu_remind) {
            fragment.jumpToRemind();
        } else if (v.getId() == R.id.tv_more_menu_share) {
            fragment.share();
        }
    }
}
