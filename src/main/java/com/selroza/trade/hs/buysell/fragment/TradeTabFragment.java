package com.selroza.trade.hs.buysell.fragment;

import android.support.v4.app.Fragment;

import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.base.TabFragment;
import com.selroza.trade.hs.buysell.FragmentEventListener;
import com.selroza.trade.simu.buysell.model.TradeAccount;

/**
 * The tabs under the A-share order form: holdings, today's orders and today's deals. The lists
 * read the account from here, report their counts, and hand a picked row (event 4, the holding to
 * trade) or a request of their own (event 8) on to the order page above.
 */
public class TradeTabFragment extends TabFragment implements FragmentEventListener {

    private int holdCount;
    private int dealCount;
    private int entrustCount;
    private String tip;
    private int tipVisibility;

    public TradeAccount getAccount() {
        Fragment parent = getParentFragment();
        return parent instanceof TradeBuyFragment ? ((TradeBuyFragment) parent).getPresenter().getAccount() : new TradeAccount();
    }

    public TradeAccount getTradeAccount() {
        return getAccount();
    }

    public void updateHoldCount(int count) {
        holdCount = count;
    }

    public void updatePositionCount(int count) {
        updateHoldCount(count);
    }

    public void updateEntrustCount(int count) {
        entrustCount = count;
    }

    public void setDealCount(int count) {
        dealCount = count;
    }

    public int getHoldCount() {
        return holdCount;
    }

    public int getDealCount() {
        return dealCount;
    }

    public void setTipVisibility(int visibility, String tip) {
        this.tipVisibility = visibility;
        this.tip = tip;
    }

    /** Hands a list's event (its code and data) to the order page. */
    public void showPage(int eventCode, Object data) {
        Fragment parent = getParentFragment();
        if (parent instanceof FragmentEventListener) {
            ((FragmentEventListener) parent).onFragmentEvent(eventCode, data);
        }
    }

    public void onChildAction(int eventCode, Object data) {
        showPage(eventCode, data);
    }

    public void updatePanel(int eventCode, Object data) {
        showPage(eventCode, data);
    }

    /** The order page's events go to the lists that listen; 0 reloads the list shown. */
    @Override
    public void onFragmentEvent(int eventCode, Object eventData) {
        if (!isAdded()) return;
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof FragmentEventListener) {
                ((FragmentEventListener) child).onFragmentEvent(eventCode, eventData);
            } else if (eventCode == 0 && child instanceof BaseFragment) {
                ((BaseFragment) child).initData();
            }
        }
    }
}
