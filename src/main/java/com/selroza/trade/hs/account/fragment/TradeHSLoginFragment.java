/*
 * Shows a trade account screen with buttons to open an account and to log in, plus a floating
 * guide banner. onCreateView inflates the layout and binds its views through the generated
 * binding, and onViewCreated then fills the tip text and the banner from config and stored account
 * info. Each time the fragment resumes while shown, or is unhidden, the white list decides whether
 * the open-account and login buttons are enabled. The stored tradeEnabled flag also picks which
 * statistics event a click records. Clicks pass through OnClick into handleClick, which acts on
 * the view id. Every method first offers its call to PatchProxy and skips its own body when a
 * patch takes it.
 */
package com.selroza.trade.hs.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selroza.core.helper.AccountOpenHelper;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.web.bean.TradeAccountInfoBean;
import com.selroza.trade.hs.account.bean.CheckWhiteListBean;
import com.selroza.trade.hs.login.BrokerageSelectActivity;
import com.selroza.trade.quickorder.QuickOrderManager;
import com.selroza.trade.util.TradeJumpDelegate1;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 登录对应的fragment
 */
public class TradeHSLoginFragment extends BaseFragment {

    public static TradeHSLoginFragment newInstance() {
        return new TradeHSLoginFragment();
    }
    /**
     * Patch hook read by PatchProxy at the top of every method. When PatchProxy reports support
     * for a call, that call goes to the patch and the method body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(AppResources.IdRes.openAccText)
    public TextView mOpenAccText;
    @BindView(AppResources.IdRes.tip)
    public TextView mTipTv;
    @BindView(AppResources.IdRes.openAccountLayout)
    public TextView mOpenAccountLayout;
    @BindView(AppResources.IdRes.loginLayout)
    public TextView mLoginBtn;
    @BindView(AppResources.IdRes.open_floating_layout)
    public RelativeLayout mOpenFloatingLayout;

    /**
     * Both flags default to true, so the buttons stay enabled until a white list with data has
     * been read. A later read that returns no bean or no data leaves the last values in place.
     */
    private boolean openAccountEnabled = true;
    private boolean tradeEnabled = true;
    private int titleBarHeight = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 459, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 459, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Bundle.getInt gives 0 for a missing key, so both a missing argument bundle and a missing
        // key leave the height at 0.
        titleBarHeight = bundle != null ? bundle.getInt("titleBarHeight") : 0;
    }

    /**
     * 同时更新开户和交易，是否灰掉
     */
    public void applyWhiteList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 460, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 460, new Class[0], void.class);
            return;
        }
        CheckWhiteListBean checkWhiteListBean = TradeAccountHelper.getCheckWhiteList(activity);
        // The enable flags are replaced only when both the bean and its data are present, for
        // example open=false and trade=true disables only the open-account button below.
        if (checkWhiteListBean != null && checkWhiteListBean.data != null) {
            openAccountEnabled = checkWhiteListBean.data.open;
            tradeEnabled = checkWhiteListBean.data.trade;
        }
        // Only mOpenAccountLayout is checked, because the binding sets all view fields together
        // and unbind nulls them together. A call before onCreateView or after unbind therefore
        // updates only the flags, and they are applied on the next visible call.
        if (mOpenAccountLayout != null) {
            mOpenAccountLayout.setEnabled(openAccountEnabled);
            mLoginBtn.setEnabled(tradeEnabled);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 461, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 461, new Class[0], void.class);
            return;
        }
        super.onResume();
        // isHidden() is false for a fragment that is shown, so a visible fragment re-reads the
        // white list on every resume.
        updateOnVisibility(isHidden());
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 462, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 462, new Class[0], void.class);
            return;
        }
        super.onPause();
        // Passing true means updateOnVisibility does nothing, so pausing never re-reads the white
        // list.
        updateOnVisibility(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 463,
                new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 463,
                    new Class[]{boolean.class}, void.class);
            return;
        }
        super.onHiddenChanged(hidden);
        updateOnVisibility(hidden);
    }

    private void updateOnVisibility(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 464,
                new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 464,
                    new Class[]{boolean.class}, void.class);
            return;
        }
        // The white list is applied only when the fragment becomes or stays visible. Hiding the
        // fragment leaves the buttons as they were.
        if (!hidden) {
            applyWhiteList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 465,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 465,
                    new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(AppResources.LayoutRes.fragment_trade_login, container, false);
        // Fills the @BindView fields and installs the click listeners through
        // TradeHSLoginFragment_ViewBinding. This must happen before onViewCreated reads mTipTv.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 466,
                new Class[]{View.class, Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 466,
                    new Class[]{View.class, Bundle.class}, void.class);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views, so refreshTipText and the banner refresh
        // can use the view fields without null checks.
        refreshTipText();
    }

    /**
     * The annotation lists no ids. The three click listeners are installed by
     * TradeHSLoginFragment_ViewBinding, and each one forwards here.
     */
    @OnClick()
    void OnClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 467, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 467, new Class[]{View.class}, void.class);
            return;
        }
        handleClick(v);
    }

    public void handleClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 468, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 468, new Class[]{View.class}, void.class);
            return;
        }
        int id = v.getId();
        // The event name depends on the last white-list trade flag. With trade=false, a tap on
        // open account records "tra_occt_num", and with trade=true it records "tra_nwltOcct_num".
        if (id == AppResources.IdRes.openAccountLayout) {
            if (tradeEnabled) {
                StatisticsUtils.trackEvent(activity, "tra_nwltOcct_num");
            } else {
                StatisticsUtils.trackEvent(activity, "tra_occt_num");
            }
            // Both account-opening paths reset the jump delegate and the quick order state before
            // starting the open flow. The login path leaves them untouched.
            TradeJumpDelegate1.releaseInstance();
            QuickOrderManager.reset();
            AccountOpenHelper.getInstance().openAccount(activity);
        } else if (id == AppResources.IdRes.loginLayout) {
            if (tradeEnabled) {
                StatisticsUtils.trackEvent(activity, "tra_nwltLg_num");
            } else {
                StatisticsUtils.trackEvent(activity, "tra_lg_num");
            }
            BrokerageSelectActivity.start(activity, 2);
        } else if (id == AppResources.IdRes.open_floating_layout) {
            TradeJumpDelegate1.releaseInstance();
            QuickOrderManager.reset();
            // The floating banner starts the open flow through openAccountFromGuide rather than
            // openAccount.
            AccountOpenHelper.getInstance().openAccountFromGuide(activity);
        }
    }

    public void refreshTipText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 469, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 469, new Class[0], void.class);
            return;
        }
        String openTip = ConfigHelper.getOpenTipText(activity);
        // TextUtils.isEmpty treats both null and "" as empty, and in either case the bundled
        // string resource is used instead.
        if (TextUtils.isEmpty(openTip)) {
            openTip = getResources().getString(AppResources.TradeStrings.trade_hs_open_tip_text);
        }
        mTipTv.setText(openTip);
        refreshOpenFloatingLayout();
    }

    private void refreshOpenFloatingLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 470, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 470, new Class[0], void.class);
            return;
        }
        TradeAccountInfoBean tradeAccountInfoBean = TradeAccountHelper.getTradeAccountInfo(activity);
        // Without stored account info the method returns early, so the banner keeps whatever
        // visibility the layout or an earlier call gave it.
        if (tradeAccountInfoBean == null || tradeAccountInfoBean.data == null) {
            return;
        }
        TradeAccountInfoBean.DataBean accountData = tradeAccountInfoBean.data;
        boolean isDefaultBroker = accountData.defaultBroker;
        boolean isBind = accountData.bind;
        boolean openAccount = accountData.openAccount;
        String guideMsg = accountData.guideMsg;
        // The banner shows only for an account that is neither the default broker nor bound and
        // has a non-empty guide message. For example, defaultBroker=false, bind=false and a
        // message of "X" show "X". If either flag is true, or the message is empty, the banner is
        // hidden.
        if (isDefaultBroker || isBind || TextUtils.isEmpty(guideMsg)) {
            mOpenFloatingLayout.setVisibility(View.GONE);
        } else {
            mOpenAccText.setText(guideMsg);
            mOpenFloatingLayout.setVisibility(View.VISIBLE);
        }
    }
}
