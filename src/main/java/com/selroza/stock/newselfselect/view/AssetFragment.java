/*
 * Shows one asset card for the AssetBean passed through newInstance: an icon, an account name and
 * one line of asset text. onViewCreated reads the bean back and refreshAssetView fills the card by
 * login state, portfolio type and status. refreshIfVisible, the Refresh3sEvent handler and an OK
 * return from the simulation account screen reload figures through loadAssetInfo, which copies
 * them into the bean and redraws through showAssetInfo. A tap routes by type, or starts login.
 * EventBus registration follows the visibility hint or toggleEventBus, and statistics carry the
 * bean's orderId and the shown account name.
 */
package com.selroza.stock.newselfselect.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.config.CoreParams;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.event.NoMessageEvent;
import com.jd.jr.stock.frame.event.Refresh3sEvent;
import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.SpanUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.trade.simu.account.SimuTradeAccountActivity;
import com.selroza.stock.R;
import com.selroza.stock.newselfselect.bean.AssetBean;
import com.selroza.stock.newselfselect.bean.AssetContainer;
import com.selroza.stock.newselfselect.bean.api.AssetServiceApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;

/**
 * 单个资产
 */
public class AssetFragment extends BaseFragment {

    /**
     * Whole card; the click listener attached to it in initViews decides where a tap leads.
     */
    private RelativeLayout rootLayout;
    /**
     * 资产Icon
     */
    private ImageView assetIcon;
    /**
     * 账户信息
     */
    private TextView accountTypeText;
    /**
     * 资产信息
     */
    private TextView assetInfoText;
    /**
     * 眼睛
     */
    private CheckBox eyeCheckBox;
    /**
     * 券商Icon
     */
    private ImageView brokerIcon;
    /**
     * 券商信息
     */
    private TextView brokerInfoText;

    /**
     * 资产信息
     */
    private AssetBean assetBean;
    /**
     * 展示的状态值  0：领取等信息 1：资产、收益信息等
     */
    private String showState = "0";
    /**
     * 基金资产信息是否展示
     */
    private boolean fundInfoShown = false;

    /**
     * Stores the bean as a Serializable under "asset_bean"; onViewCreated reads it back under the
     * same key, so the two keys must stay in step.
     */
    public static AssetFragment newInstance(AssetBean bean) {
        AssetFragment fragment = new AssetFragment();
        Bundle args = new Bundle();
        args.putSerializable("asset_bean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Views are bound to fields right away, so they exist before onViewCreated calls
        // refreshAssetView.
        View v = inflater.inflate(R.layout.view_simulation_account_asset, null);
        initViews(v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The instanceof test covers both missing arguments and a value of another type under the
        // key; in either case assetBean keeps its previous value.
        if (getArguments() != null && getArguments().getSerializable("asset_bean") instanceof AssetBean) {
            assetBean = (AssetBean) getArguments().getSerializable("asset_bean");
        }
        refreshAssetView();
    }

    /**
     * Logged out, shows a fixed simulation label, icon and offer text. Logged in, sets the bean's
     * icon and name, then picks the text by type: SIMULATION shows figures only at status "1" and
     * the offer otherwise, CONTEST and PROFESSION show figures, HS goes to showHsInfo, FUND adds
     * the eye toggle, and any other type leaves the text as inflated.
     */
    private void refreshAssetView() {
        if (LoginUtils.hasPin()) {
            // The eye toggle stays hidden for every type but FUND, which makes it visible below.
            eyeCheckBox.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(assetBean.url)) {
                ImageHelper.displayImage(assetBean.url, assetIcon);
            }
            if (!StringUtils.isEmpty(assetBean.name)) {
                accountTypeText.setText(assetBean.name);
            }
            if (CoreParams.PortfolioType.SIMULATION.getValue().equals(assetBean.type)) {
                if ("1".equals(assetBean.status)) {
                    showAssetInfo(assetBean);
                    showState = "1";
                } else {
                    if (getActivity() != null) {
                        // The activity check guards ContextCompat.getColor; only the "500,000"
                        // part of the offer text is colored orange.
                        assetInfoText.setText(SpanUtils.highlightWithColor("领500,000模拟金，炒股也需要训练", "500,000", ContextCompat.getColor(getActivity(), R.color.common_orange)));
                    }
                    showState = "0";
                }
            } else if (CoreParams.PortfolioType.CONTEST.getValue().equals(assetBean.type)) {
                showState = "1";
                showAssetInfo(assetBean);
            } else if (CoreParams.PortfolioType.PROFESSION.getValue().equals(assetBean.type)) {
                showState = "1";
                showAssetInfo(assetBean);
            } else if (CoreParams.PortfolioType.HS.getValue().equals(assetBean.type)) {
                showHsInfo();
            } else if (CoreParams.PortfolioType.FUND.getValue().equals(assetBean.type)) {
                // The saved choice is applied with setChecked before the listener is attached, so
                // restoring it does not fire the listener's save-and-redraw.
                fundInfoShown = PrefsStore.getInstance(getContext()).getBoolean("jdstock_fund_info_is_show", false);
                eyeCheckBox.setVisibility(View.VISIBLE);
                eyeCheckBox.setChecked(fundInfoShown);
                eyeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Both branches set fundInfoShown before redrawing, because showAssetInfo
                        // reads that field to choose real or masked figures; the choice is also
                        // persisted for the next time the card is built.
                        if (isChecked) {
                            fundInfoShown = true;
                            PrefsStore.getInstance(getContext()).putBoolean2("jdstock_fund_info_is_show", true);
                            showAssetInfo(assetBean);
                        } else {
                            fundInfoShown = false;
                            PrefsStore.getInstance(getContext()).putBoolean2("jdstock_fund_info_is_show", false);
                            showAssetInfo(assetBean);
                        }
                    }
                });
                // The first draw uses the bean's stored values, masked or shown according to the
                // restored choice.
                showAssetInfo(assetBean);
            }
            // Exposure is reported after the name has been set, since statisticsExpose sends the
            // current account label text.
            statisticsExpose();
        } else {
            // Without a pin the card advertises the simulation account, whatever the bean holds.
            accountTypeText.setText("沪深模拟");
            assetIcon.setImageResource(R.mipmap.icon_asset_simulation);
            if (getActivity() != null) {
                assetInfoText.setText(SpanUtils.highlightWithColor("领500,000模拟金，炒股也需要训练", "500,000", ContextCompat.getColor(getActivity(), R.color.common_orange)));
            }
        }

    }

    private void initViews(View v) {
        rootLayout = (RelativeLayout) v.findViewById(R.id.rl_layout);
        assetIcon = (ImageView) v.findViewById(R.id.iv_asset_icon);
        accountTypeText = (TextView) v.findViewById(R.id.tv_account_type);
        assetInfoText = (TextView) v.findViewById(R.id.tv_asset_info);
        eyeCheckBox = (CheckBox) v.findViewById(R.id.rb_eye);
        brokerIcon = (ImageView) v.findViewById(R.id.iv_broker_icon);
        brokerInfoText = (TextView) v.findViewById(R.id.tv_broker_info);

        // A tap needs a usable activity. Logged in, HS opens a page through IntentFactory from
        // JSON with type "jdWebTradeMain". Other types need jumpInfo with a non-empty t, which is
        // built into a router parameter string. SIMULATION then opens the account screen for a
        // result, and the rest navigate by the path mapped from t. Logged out, login starts
        // instead.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppContextUtils.isUsable(getActivity())) {
                    if (LoginUtils.hasPin()) {
                        if (CoreParams.PortfolioType.HS.getValue().equals(assetBean.type)) {
                            // A failure in building the JSON or creating the intent only prints
                            // the trace; the click is counted only when this block completes.
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("t", "jdWebTradeMain");
                                Intent intent = IntentFactory.createIntent(getActivity(), jsonObject.toString());
                                if (intent != null) {
                                    getActivity().startActivity(intent);
                                }
                                statisticsClick();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (assetBean.jumpInfo != null && !StringUtils.isEmpty(assetBean.jumpInfo.getT())) {
                            // The same parameter string reaches both targets under the
                            // "key_skip_param" extra.
                            String param = RouterBuilder.getInstance().create().setType(assetBean.jumpInfo.getT())
                                    .setParams(assetBean.jumpInfo.getP()).build();
                            if (CoreParams.PortfolioType.SIMULATION.getValue().equals(assetBean.type)) {
                                toSimuAccount(param);
                                statisticsClick();
                            } else {
                                Router.getInstance().build(RouterPaths.getPath(assetBean.jumpInfo.getT())).withString("key_skip_param", param).navigation();
                                statisticsClick();
                            }
                        }
                    } else {
                        // Both login callbacks are empty, so the card is not redrawn from here
                        // after a successful login.
                        LoginHelper.login(getActivity(), new LoginListener() {
                            @Override
                            public void onLoginSuccess() {

                            }

                            @Override
                            public void onLoginFail(String msg) {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Fetches figures for the bean's portfolioId and type on the IO scheduler. On success with
     * data, assertVal and dayAmt are copied into assetBean, so later redraws such as the fund eye
     * toggle use the fresh values. Failures and empty data leave the card unchanged. With isUpdate
     * false, StatisticsBuilder.exposedKeys is cleared and exposure is reported again; periodic
     * refreshes pass true and report nothing.
     */
    private void loadAssetInfo(final boolean isUpdate) {
        if (assetBean != null && !StringUtils.isEmpty(assetBean.portfolioId)) {
            RequestBuilder request = new RequestBuilder<>();
            request.createService(getActivity(), AssetServiceApi.class).execute(new ResponseCallback<AssetContainer>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(AssetContainer response) {
                    if (response.data != null) {
                        assetBean.assertVal = response.data.assertVal;
                        assetBean.dayAmt = response.data.dayAmt;
                        // showAssetInfo picks its branch from assetBean.type, so the response only
                        // needs to carry the figures.
                        showAssetInfo(response.data);
                        if (!isUpdate) {
                            StatisticsBuilder.exposedKeys.clear();
                            statisticsExpose();
                        }
                    }
                }

                @Override
                public void onFailure(String code, String msg) {

                }
            }, ((AssetServiceApi) request.getService()).queryAssetInfo(assetBean.portfolioId, assetBean.type).subscribeOn(Schedulers.io()));
        } else {
            LogUtils2.log("AssetFragment assetBean or portfolioId 参数未空");
        }
    }

    /**
     * 显示资产信息
     *
     * @param bean
     */
    private void showAssetInfo(AssetBean bean) {
        // CONTEST and PROFESSION values are ratios. Each is multiplied by 100, formatted with two
        // decimals and given a percent sign (the "%%" in the format), and each number is colored
        // rise or fall by its own sign.
        if (CoreParams.PortfolioType.CONTEST.getValue().equals(assetBean.type)
                || CoreParams.PortfolioType.PROFESSION.getValue().equals(assetBean.type)) {
            //收益率
            double income = NumberUtils.parseDouble(bean.assertVal);
            String assetVal = String.format("%s%%", NumberUtils.formatDouble(income * 100, 2, true, "0.00"));
            //今日收益率
            double dayRatio = NumberUtils.parseDouble(bean.dayAmt);
            String dayAmt = String.format("%s%%", NumberUtils.formatDouble(dayRatio * 100, 2, true, "0.00"));

            // Span bounds are read from the builder's length around each append, so only the
            // numbers are colored. "总收益 " is 4 characters, so the total span starts at 4 and, for
            // "12.34%", ends at 10. "  今日收益 " then adds 7 characters, so the daily span starts at
            // 17.
            int assetStart = 0;
            int assetEnd = 0;
            int dayAmtStart = 0;
            int dayAmtEnd = 0;

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("总收益 ");
            assetStart = stringBuilder.toString().length();
            stringBuilder.append(assetVal);
            assetEnd = stringBuilder.toString().length();

            stringBuilder.append("  今日收益 ");
            dayAmtStart = stringBuilder.toString().length();
            stringBuilder.append(dayAmt);
            dayAmtEnd = stringBuilder.toString().length();

            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(stringBuilder.toString());
            int assetColor = ColorUtils2.getRiseFallColor(getActivity(), income);
            int dayColor = ColorUtils2.getRiseFallColor(getActivity(), dayRatio);
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(assetColor), assetStart, assetEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(dayColor), dayAmtStart, dayAmtEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            assetInfoText.setText(mSpannableStringBuilder);
        } else if (CoreParams.PortfolioType.FUND.getValue().equals(assetBean.type)) {
            // Fund figures appear only while the eye is checked. The total is appended uncolored
            // with "0.00" as its fallback, and only yesterday's income gets a rise or fall color.
            if (fundInfoShown) {
                String asset = StringUtils.getOrDefault(bean.assertVal, "0.00");
                String dayAmt = StringUtils.getOrDefault(bean.dayAmt, "0.00");

                int dayAmtStart = 0;
                int dayAmtEnd = 0;

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("总资产 ");
                stringBuilder.append(asset);

                stringBuilder.append("  昨日收益 ");
                dayAmtStart = stringBuilder.toString().length();
                stringBuilder.append(NumberUtils.formatNumber(dayAmt, 2, true, "0.00"));
                dayAmtEnd = stringBuilder.toString().length();

                SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(stringBuilder.toString());
                int dayColor = ColorUtils2.getRiseFallColor(getActivity(), NumberUtils.parseDouble(dayAmt));
                mSpannableStringBuilder.setSpan(new ForegroundColorSpan(dayColor), dayAmtStart, dayAmtEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                assetInfoText.setText(mSpannableStringBuilder);
            } else {
                // The masked text keeps the same labels as the shown form.
                assetInfoText.setText("总资产 ****  昨日收益 ****");
            }
        } else {
            // All remaining types, SIMULATION included, show total assets and today's profit and
            // loss, and only the latter is colored by its sign.
            String asset = StringUtils.getOrDefault(bean.assertVal, "0.00");
            String dayAmt = StringUtils.getOrDefault(bean.dayAmt, "0.00");

            int dayAmtStart = 0;
            int dayAmtEnd = 0;

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("总资产 ");
            stringBuilder.append(asset);

            stringBuilder.append("  今日盈亏 ");
            dayAmtStart = stringBuilder.toString().length();
            stringBuilder.append(NumberUtils.formatNumber(dayAmt, 2, true, "0.00"));
            dayAmtEnd = stringBuilder.toString().length();

            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(stringBuilder.toString());
            int dayColor = ColorUtils2.getRiseFallColor(getActivity(), NumberUtils.parseDouble(dayAmt));
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(dayColor), dayAmtStart, dayAmtEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            assetInfoText.setText(mSpannableStringBuilder);
        }
    }

    /**
     * At status "1", shows a fixed gray label and the broker logo when logoUrl is present.
     * Otherwise the bean's document text fills the info line and both broker views are hidden.
     */
    private void showHsInfo() {
        if ("1".equals(assetBean.status)) {
            assetInfoText.setText("证券服务方");
            if (getActivity() != null) {
                assetInfoText.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_text_gray));
            }
            if (!StringUtils.isEmpty(assetBean.logoUrl)) {
                brokerIcon.setVisibility(View.VISIBLE);
                ImageHelper.displayImage(assetBean.logoUrl, brokerIcon);
            }
            showState = "1";
        } else {
            if (!StringUtils.isEmpty(assetBean.document)) {
                assetInfoText.setText(assetBean.document);
            }
            brokerIcon.setVisibility(View.GONE);
            brokerInfoText.setVisibility(View.GONE);
            showState = "0";
        }
        statisticsExpose();
    }

    /**
     * 开启模拟炒股账户
     */
    private void toSimuAccount(String param) {
        // Request code 9071 is matched in onActivityResult, which decides whether to reload or to
        // notify others.
        Intent intent = new Intent();
        intent.setClass(getActivity(), SimuTradeAccountActivity.class);
        intent.putExtra("key_skip_param", param);
        startActivityForResult(intent, 9071);
    }

    /**
     * 刷新资产信息
     *
     * @param mRefresh3sEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Refresh3sEvent mRefresh3sEvent) {
        // Passes isUpdate true, so periodic refreshes redraw the figures without re-reporting
        // exposure; the event arrives only while this fragment is registered.
        refreshIfVisible(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Registers for refresh events while the page is visible to the user and unregisters when
        // it is not, so hidden pages do not fetch.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            EventBusUtils.register(this);
        } else {
            EventBusUtils.unregister(this);
        }
    }

    /**
     * The flag is inverted: false registers and true unregisters, which lets the host switch
     * events apart from the visibility hint.
     */
    public void toggleEventBus(boolean isUnRegister) {
        if (!isUnRegister) {
            EventBusUtils.register(this);
        } else {
            EventBusUtils.unregister(this);
        }
    }

    public void refreshIfVisible(boolean isUpdate) {
        // Loads only when the fragment is resumed and visible, the user is logged in, the type is
        // not HS, and the account is not a simulation still at status "0". For example, a
        // SIMULATION bean at status "0" is skipped because its card shows the offer rather than
        // figures.
        if (isResumed() && isVisible()) {
            if (LoginUtils.hasPin() && !CoreParams.PortfolioType.HS.getValue().equals(assetBean.type)
                    && !(CoreParams.PortfolioType.SIMULATION.getValue().equals(assetBean.type) && "0".equals(assetBean.status))) {
                loadAssetInfo(isUpdate);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 9071 is handled. assetBean.status still holds the value
        // the card was built with, because loadAssetInfo copies only the two figures. A status of
        // "0" therefore posts a NoMessageEvent instead of loading; any other status reloads with
        // isUpdate true.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9071:
                    if ("0".equals(assetBean.status)) {
                        EventBusUtils.post(new NoMessageEvent());
                    } else {
                        loadAssetInfo(true);
                    }
                    break;
            }
        }

    }

    /**
     * 点击统计
     */
    private void statisticsClick() {
        // The null check skips reporting before views are bound; the report carries the bean's
        // orderId and the current label text.
        if (accountTypeText != null) {
            StatisticsBuilder.create().setOrder("", "", String.valueOf(assetBean.orderId)).setMaterial("", accountTypeText.getText().toString()).reportClick(getActivity(), "jdgp_selected_capital");
        }
    }

    /**
     * Sends the same payload as statisticsClick, reported as an exposure under its own key.
     */
    private void statisticsExpose() {
        if (accountTypeText != null) {
            StatisticsBuilder.create().setOrder("", "", String.valueOf(assetBean.orderId)).setMaterial("", accountTypeText.getText().toString()).reportExposure(getActivity(), "jdgp_selected_capital_e");
        }
    }
}
