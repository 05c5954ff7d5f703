/*
 * Adapts the shared login screen to US stocks by overriding hooks of TradeHSLoginFragment. Cached
 * whitelist data decides whether the open-account and login controls are enabled. Cached account
 * info decides whether a guide banner floats over the screen, and clicks lead to brokerage
 * selection or account opening. The tip text prefers a device-stored value over a bundled string.
 */
package com.selroza.trade.us.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selroza.core.helper.AccountOpenHelper;
import com.selroza.frame.config.DeviceUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.web.bean.TradeAccountInfoBean;
import com.selroza.trade.hs.account.bean.CheckWhiteListBean;
import com.selroza.trade.hs.account.fragment.TradeHSLoginFragment;
import com.selroza.trade.us.ui.activity.USBrokerageSelectActivity;

public class TradeUSLoginFragment extends TradeHSLoginFragment {
    /**
     * Defaults to true, so missing whitelist data leaves the controls enabled.
     */
    private boolean usStockEnabled = true;
    private int pendingTipCount = 0;

    public static TradeUSLoginFragment newInstance(int titleBarHeight) {
        TradeUSLoginFragment fragment = new TradeUSLoginFragment();
        Bundle args = new Bundle();
        args.putInt("titleBarHeight", titleBarHeight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void applyWhiteList() {
        CheckWhiteListBean checkWhiteListBean = TradeAccountHelper.getCheckWhiteList(activity);
        if (checkWhiteListBean != null && checkWhiteListBean.data != null) {
            usStockEnabled = checkWhiteListBean.data.usStock;
        }
        // The controls are only toggled once the parent's layout fields are set.
        if (mOpenAccountLayout != null) {
            mOpenAccountLayout.setEnabled(usStockEnabled);
            mLoginBtn.setEnabled(usStockEnabled);
        }
    }

    @Override
    public void refreshTipText() {
        // A missing or empty stored tip falls back to the bundled resource text.
        String title = DeviceUtils.getUsOpenTip(activity);
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(AppResources.StringRes.trade_us_open_tip_text1);
        }
        mTipTv.setText(title);
        refreshOpenFloatingLayout();
    }

    private void refreshOpenFloatingLayout() {
        TradeAccountInfoBean bean = TradeAccountHelper.getTradeAccountInfo(activity);
        // Without cached account data the banner's visibility is left unchanged.
        if (bean == null || bean.data == null) {
            return;
        }
        TradeAccountInfoBean.DataBean data = bean.data;
        boolean usDefaultBroker = data.usDefaultBroker;
        boolean usBind = data.usBind;
        boolean usOpenAccount = data.usOpenAccount;
        String usGuideMsg = data.usGuideMsg;
        // The banner shows only when the user has neither a default broker nor a bound account and
        // the guide message is non-empty; otherwise it is hidden.
        if (!usDefaultBroker && !usBind && !TextUtils.isEmpty(usGuideMsg)) {
            mOpenAccText.setText(usGuideMsg);
            mOpenFloatingLayout.setVisibility(View.VISIBLE);
        } else {
            mOpenFloatingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleClick(View v) {
        int id = v.getId();
        // Taps on the open-account layout lead to no action here. A login tap records a statistics
        // event, then opens brokerage selection with -1.
        if (id != AppResources.IdRes.openAccountLayout) {
            if (id == AppResources.IdRes.loginLayout) {
                StatisticsUtils.onEvent(activity, "ustra_logIn_num");
                USBrokerageSelectActivity.start(activity, -1);
            } else if (id == AppResources.IdRes.open_floating_layout) {
                AccountOpenHelper.getInstance().openAccount(activity);
            }
        }
    }

}
