/*
 * Shows a fund's profile page: its basic facts, its investment goal, scope and strategy, its
 * managers and its management company. onViewCreated reads the FundBean from the fragment
 * arguments, binds every view in initViews, attaches the manager click handler and then asks
 * FundRecordPresenter to load data by the fund's code. The FundRecordView callbacks
 * showGeneralInfo, showManagers and showCompanyInfo fill the blocks. Each callback hides its whole
 * block when given null (or, for managers, an empty list) and otherwise hides any single row whose
 * value is empty. Long investment texts are cut to four lines, with an arrow that switches between
 * the cut and full text.
 */
package com.jd.jr.stock.market.detail.newfund;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.mvp.BaseMvpFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.newfund.adapter.FundManagerAdapter;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundBean;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundCompanyBean;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundGeneralBean;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundManagerBean;
import com.jd.jr.stock.market.detail.newfund.mvp.view.FundRecordView;
import com.jd.jr.stock.market.detail.newfund.mvp.presenter.FundRecordPresenter;
import com.jd.jr.stock.market.detail.newfund.pages.FundDetailPages;
import com.jd.jr.stock.market.tracking.FundDetailTrack;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对象对应的页面 - 基金档案
 *
 */
public class FundRecordFragment extends BaseMvpFragment implements FundRecordView {

    /**
     * 基金详情对象
     */
    private FundBean fundBean;
    /**
     * 基金综述详情
     */
    /**
     * 基金信息布局
     */
    private LinearLayout generalLayout;
    /**
     * 基金简称
     */
    private RelativeLayout simpleNameLayout;
    /**
     * Value view inside simpleNameLayout. Every Layout/Text pair below works the same way: the
     * layout row is hidden when the matching bean value is empty, and the text view gets the
     * value.
     */
    private TextView simpleNameText;
    /**
     * 基金名称
     */
    private RelativeLayout nameLayout;
    private TextView nameText;
    /**
     * 基金成立日
     */
    private RelativeLayout createDateLayout;
    private TextView createDateText;
    /**
     * 基金交易状态
     */
    private RelativeLayout tradeStateLayout;
    private TextView tradeStateText;
    /**
     * 基金管理费用
     */
    private RelativeLayout manageCostLayout;
    private TextView manageCostText;
    /**
     * 基金托管费用
     */
    private RelativeLayout trusteeshipRateLayout;
    private TextView trusteeshipRateText;
    /**
     * 基金规模
     */
    private RelativeLayout scaleLayout;
    private TextView scaleText;
    /**
     * 基金份额
     */
    private RelativeLayout shareLayout;
    private TextView shareText;
    /**
     * 托管银行
     */
    private RelativeLayout trusteeshipBankLayout;
    /**
     * Shows the custodian bank; it pairs with trusteeshipBankLayout even though the names differ.
     */
    private TextView trustBankText;
    /**
     * 基金经理容器
     */
    private LinearLayout managerLayout;
    /**
     * 基金经理列表
     */
    private RecyclerView managerList;
    /**
     * Created in initViews, given its click listener by bindManagerClick, and fed the list in
     * showManagers, so initViews must run before either of the others.
     */
    private FundManagerAdapter managerAdapter;
    /**
     * 基金公司布局
     */
    private LinearLayout companyLayout;
    /**
     * 基金公司名称
     */
    private RelativeLayout companyNameLayout;
    private TextView companyNameText;
    /**
     * 基金公司成立时间
     */
    private RelativeLayout companyCreateDateLayout;
    private TextView companyCreateDateText;
    /**
     * 基金公司注册资本
     */
    private RelativeLayout registerCapitalLayout;
    private TextView registerCapitalText;
    /**
     * 基金公司首席
     */
    private RelativeLayout ceoLayout;
    private TextView ceoText;
    /**
     * 基金公司在管基金数量
     */
    private RelativeLayout countLayout;
    /**
     * Shows the company's managed-fund count, taken as a string and written without trimming.
     */
    private TextView countText;

    /**
     * 投资目标
     */
    private LinearLayout investGoalLayout;
    /**
     * 投资方向
     */
    private LinearLayout investRangeLayout;
    /**
     * 投资策略
     */
    private LinearLayout investStrategyLayout;

    /**
     * Each investment text has an arrow that stays hidden unless the laid-out text runs past four
     * lines; the arrow then expands and collapses the text.
     */
    private TextView investGoalText;
    private ImageView investGoalArrow;
    private TextView investRangeText;
    private ImageView investRangeArrow;
    private TextView investStrategyText;
    private ImageView investStrategyArrow;

    /**
     * Builds the presenter through newPresenter, which passes the fragment's activity field to
     * FundRecordPresenter.
     */
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must carry a FundBean under FundDetailPages.fundDetailInfoKey, because
        // fundBean.fundCode is read when loading starts below; a missing key or a value of another
        // type leaves fundBean null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(FundDetailPages.fundDetailInfoKey)) {
                Serializable serializable = bundle.getSerializable(FundDetailPages.fundDetailInfoKey);
                if (serializable != null && serializable instanceof FundBean) {
                    fundBean = (FundBean) serializable;
                }
            }
        }
        // Views are bound first, because bindManagerClick uses managerAdapter, which initViews
        // creates.
        initViews(view);
        bindManagerClick();
        ((FundRecordPresenter) getPresenter()).loadData(fundBean.fundCode);
    }

    /**
     * 基金经理列表的点击响应
     */
    private void bindManagerClick() {
        // One listener serves every row of the manager list. The clicked view's tag decides which
        // manager is opened.
        managerAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks act only when the row's tag holds a FundManagerBean; any other tag, or no
                // tag, does nothing.
                if (view.getTag() != null) {
                    Object tag = view.getTag();
                    if (tag != null && tag instanceof FundManagerBean) {
                        FundManagerBean managerBean = (FundManagerBean) tag;
                        try {
                            // The route parameter is a JSON object with the fund code and the
                            // manager's personId. For example, code "000001" and person "123" give
                            // {"code":"000001","person":"123"}, which RouterBuilder wraps with
                            // type fund_manager_detail.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", fundBean.fundCode);
                            jsonObject.put("person", managerBean.personId);
                            String params = RouterBuilder.getInstance().newParamBuilder().setType("fund_manager_detail").setParams(jsonObject.toString()).build();
                            // The built parameter string travels under key_skip_param to the path
                            // that RouterPaths gives for fund_manager_detail.
                            Router.getInstance().route(RouterPaths.getPath("fund_manager_detail")).withParam("key_skip_param", params).navigate();
                            // The click is reported with the manager's name as the label, under
                            // the FundDetailTrack.manager event, only after navigation has been
                            // started.
                            StatisticsBuilder.getInstance().setLabel("", managerBean.name).report(activity, FundDetailTrack.manager);
                        } catch (JSONException e) {
                            if (AppConfig2.debug) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        //基金信息
        generalLayout = (LinearLayout) view.findViewById(R.id.ll_fund_record_general);

        // Each row is bound as a RelativeLayout and its value TextView, so a row can be hidden as
        // a whole while its text is set separately.
        simpleNameLayout = (RelativeLayout) view.findViewById(R.id.rl_fund_simple_name);
        simpleNameText = (TextView) view.findViewById(R.id.tv_fund_simple_name);

        nameLayout = (RelativeLayout) view.findViewById(R.id.rl_fund_name);
        nameText = (TextView) view.findViewById(R.id.tv_fund_name);

        createDateLayout = (RelativeLayout) view.findViewById(R.id.rl_fund_create_date);
        createDateText = (TextView) view.findViewById(R.id.tv_fund_create_date);

        tradeStateLayout = (RelativeLayout) view.findViewById(R.id.rl_fund_trade_state);
        tradeStateText = (TextView) view.findViewById(R.id.tv_fund_trade_state);

        manageCostLayout = (RelativeLayout) view.findViewById(R.id.rl_fund_manage_cost);
        manageCostText = (TextView) view.findViewById(R.id.tv_fund_manage_cost);

        trusteeshipRateLayout = (RelativeLayout) view.findViewById(R.id.rl_fund_trusteeship_rate);
        trusteeshipRateText = (TextView) view.findViewById(R.id.tv_fund_trusteeship_rate);

        scaleLayout = (RelativeLayout) view.findViewById(R.id.rl_fund_scale);
        scaleText = (TextView) view.findViewById(R.id.tv_fund_scale);

        shareLayout = (RelativeLayout) view.findViewById(R.id.rl_fund_share);
        shareText = (TextView) view.findViewById(R.id.tv_fund_share);

        trusteeshipBankLayout = (RelativeLayout) view.findViewById(R.id.rl_fund_trusteeship_bank);
        trustBankText = (TextView) view.findViewById(R.id.tv_fund_trust_bank);

        managerLayout = (LinearLayout) view.findViewById(R.id.ll_fund_record_manager);
        managerList = (RecyclerView) view.findViewById(R.id.rlv_manager);
        // The manager list stacks its rows vertically with a divider between rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        managerList.setLayoutManager(layoutManager);
        managerAdapter = new FundManagerAdapter(activity);
        managerList.setAdapter(managerAdapter);
        managerList.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

        //基金公司
        companyLayout = (LinearLayout) view.findViewById(R.id.ll_fund_record_company);

        // Company rows live inside companyLayout, which showCompanyInfo hides as a whole when the
        // company bean is null.
        companyNameLayout = (RelativeLayout) view.findViewById(R.id.rl_fund_company_name);
        companyNameText = (TextView) view.findViewById(R.id.tv_fund_company_name);

        companyCreateDateLayout = (RelativeLayout) view.findViewById(R.id.rl_create_date);
        companyCreateDateText = (TextView) view.findViewById(R.id.tv_create_date);

        registerCapitalLayout = (RelativeLayout) view.findViewById(R.id.rl_fund_register_capital);
        registerCapitalText = (TextView) view.findViewById(R.id.tv_fund_register_capital);

        ceoLayout = (RelativeLayout) view.findViewById(R.id.rl_fund_ceo);
        ceoText = (TextView) view.findViewById(R.id.tv_fund_ceo);

        countLayout = (RelativeLayout) view.findViewById(R.id.rl_fund_count);
        countText = (TextView) view.findViewById(R.id.tv_fund_count);


        // The three investment sections are bound apart from generalLayout, so showGeneralInfo
        // sets their visibility on its own.
        investGoalLayout = (LinearLayout) view.findViewById(R.id.ll_invest_goal);
        investRangeLayout = (LinearLayout) view.findViewById(R.id.ll_invest_range);
        investStrategyLayout = (LinearLayout) view.findViewById(R.id.ll_invest_strategy);

        investGoalText = (TextView) view.findViewById(R.id.tv_invest_goal);
        // Arrow icons for the expand toggles. They start with whatever visibility the layout gives
        // them until the delayed line-count checks in showGeneralInfo run.
        investGoalArrow = (ImageView) view.findViewById(R.id.iv_invest_goal_arrow);
        investRangeText = (TextView) view.findViewById(R.id.tv_invest_range);
        investRangeArrow = (ImageView) view.findViewById(R.id.iv_invest_range_arrow);
        investStrategyText = (TextView) view.findViewById(R.id.tv_invest_strategy);
        investStrategyArrow = (ImageView) view.findViewById(R.id.iv_invest_strategy_arrow);
    }

    @Override
    public int getLayoutId() {
        // Layout inflated by BaseMvpFragment; every id used in initViews must exist in it.
        return R.layout.fragment_fund_record;
    }

    /**
     * Public factory called by createPresenter; the presenter receives the fragment's activity
     * field.
     */
    public FundRecordPresenter newPresenter() {
        return new FundRecordPresenter(activity);
    }

    /**
     * Leaves every block as it is; empty states reach this fragment only as null or empty data in
     * the show callbacks.
     */
    @Override
    public void showEmptyState(EmptyNewView.Type type, String msg) {

    }

    @Override
    public void showGeneralInfo(final FundGeneralBean bean) {
        // A null bean hides the general block and also the three investment sections, since these
        // are not reached through generalLayout.
        if (bean == null) {
            generalLayout.setVisibility(View.GONE);
            investGoalLayout.setVisibility(View.GONE);
            investRangeLayout.setVisibility(View.GONE);
            investStrategyLayout.setVisibility(View.GONE);
        } else {
            generalLayout.setVisibility(View.VISIBLE);
            //基金简称
            if (!StringUtils.isEmpty(bean.shorName)) {
                simpleNameLayout.setVisibility(View.VISIBLE);
                simpleNameText.setText(bean.shorName.trim());
            } else {
                simpleNameLayout.setVisibility(View.GONE);
            }
            //基金名称
            if (!StringUtils.isEmpty(bean.fullName)) {
                nameLayout.setVisibility(View.VISIBLE);
                nameText.setText(bean.fullName.trim());
            } else {
                nameLayout.setVisibility(View.GONE);
            }
            //成立日期
            if (!StringUtils.isEmpty(bean.createTime)) {
                createDateLayout.setVisibility(View.VISIBLE);
                createDateText.setText(bean.createTime.trim());
            } else {
                createDateLayout.setVisibility(View.GONE);
            }
            //基金管理费率
            if (!StringUtils.isEmpty(bean.manageRate)) {
                manageCostLayout.setVisibility(View.VISIBLE);
                manageCostText.setText(bean.manageRate.trim());
            } else {
                manageCostLayout.setVisibility(View.GONE);
            }
            //基金托管费率
            if (!StringUtils.isEmpty(bean.custodianRate)) {
                trusteeshipRateLayout.setVisibility(View.VISIBLE);
                trusteeshipRateText.setText(bean.custodianRate.trim());
            } else {
                trusteeshipRateLayout.setVisibility(View.GONE);
            }
            //基金规模
            if (!StringUtils.isEmpty(bean.totalPrice)) {
                scaleLayout.setVisibility(View.VISIBLE);
                scaleText.setText(bean.totalPrice.trim());
            } else {
                scaleLayout.setVisibility(View.GONE);
            }
            //基金份额
            if (!StringUtils.isEmpty(bean.totalShare)) {
                shareLayout.setVisibility(View.VISIBLE);
                shareText.setText(bean.totalShare.trim());
            } else {
                shareLayout.setVisibility(View.GONE);
            }
            //托管银行
            if (!StringUtils.isEmpty(bean.custodian)) {
                trusteeshipBankLayout.setVisibility(View.VISIBLE);
                trustBankText.setText(bean.custodian.trim());
            } else {
                trusteeshipBankLayout.setVisibility(View.GONE);
            }
            //基金交易状态
            if (!StringUtils.isEmpty(bean.orderStatus)) {
                tradeStateLayout.setVisibility(View.VISIBLE);
                tradeStateText.setText(bean.orderStatus.trim());
            } else {
                tradeStateLayout.setVisibility(View.GONE);
            }

            //投资目标
            if (StringUtils.isEmpty(bean.investTarget)) {
                investGoalLayout.setVisibility(View.GONE);
            } else {
                investGoalLayout.setVisibility(View.VISIBLE);
                investGoalText.setText(bean.investTarget.trim());
                // getLineCount depends on the text having been laid out, so the check is posted to
                // the main handler 100 ms later instead of being run right away.
                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With more than four lines the text is cut to four and the down arrow is
                        // shown; at four lines or fewer the arrow is hidden and the text stays
                        // full.
                        if (investGoalText.getLineCount() > 4) {
                            investGoalText.setMaxLines(4);
                            investGoalText.setText(bean.investTarget.trim());
                            investGoalArrow.setVisibility(View.VISIBLE);
                            investGoalArrow.setImageResource(R.mipmap.ic_arrow_market_down);
                            investGoalArrow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // An exact count of 4 is taken as the cut state. For a 7-line
                                    // text: the first tap sees 4 and opens to Integer.MAX_VALUE
                                    // lines with the up arrow; the next tap sees 7 and cuts back
                                    // to 4 with the down arrow.
                                    if (investGoalText.getLineCount() == 4) {
                                        // Setting Integer.MAX_VALUE removes the line limit; the
                                        // same trimmed text is then set again.
                                        investGoalText.setMaxLines(Integer.MAX_VALUE);
                                        investGoalText.setText(bean.investTarget.trim());
                                        investGoalArrow.setImageResource(R.mipmap.ic_arrow_market_up);
                                    } else {
                                        investGoalText.setMaxLines(4);
                                        investGoalText.setText(bean.investTarget.trim());
                                        investGoalArrow.setImageResource(R.mipmap.ic_arrow_market_down);
                                    }
                                }
                            });
                        } else {
                            investGoalArrow.setVisibility(View.GONE);
                        }
                    }
                }, 100);
            }

            //投资方向
            if (StringUtils.isEmpty(bean.investScope)) {
                investRangeLayout.setVisibility(View.GONE);
            } else {
                investRangeLayout.setVisibility(View.VISIBLE);
                investRangeText.setText(bean.investScope.trim());
                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the scope text has more than four lines, it is cut to four and the
                        // arrow toggle is set up; otherwise the arrow is hidden.
                        if (investRangeText.getLineCount() > 4) {
                            investRangeText.setMaxLines(4);
                            investRangeText.setText(bean.investScope.trim());
                            investRangeArrow.setVisibility(View.VISIBLE);
                            investRangeArrow.setImageResource(R.mipmap.ic_arrow_market_down);
                            investRangeArrow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A count of exactly 4 is again read as the cut state, so the
                                    // tap opens the scope to full length; any other count cuts it
                                    // back to four.
                                    if (investRangeText.getLineCount() == 4) {
                                        investRangeText.setMaxLines(Integer.MAX_VALUE);
                                        investRangeText.setText(bean.investScope.trim());
                                        investRangeArrow.setImageResource(R.mipmap.ic_arrow_market_up);
                                    } else {
                                        investRangeText.setMaxLines(4);
                                        investRangeText.setText(bean.investScope.trim());
                                        investRangeArrow.setImageResource(R.mipmap.ic_arrow_market_down);
                                    }
                                }
                            });
                        } else {
                            investRangeArrow.setVisibility(View.GONE);
                        }
                    }
                }, 100);
            }
            //投资策略
            if (StringUtils.isEmpty(bean.investStrategy)) {
                investStrategyLayout.setVisibility(View.GONE);
            } else {
                investStrategyLayout.setVisibility(View.VISIBLE);
                investStrategyText.setText(bean.investStrategy.trim());
                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the strategy text has more than four lines, it is cut to four with
                        // the down arrow; otherwise the arrow is hidden.
                        if (investStrategyText.getLineCount() > 4) {
                            investStrategyText.setMaxLines(4);
                            investStrategyText.setText(bean.investStrategy.trim());
                            investStrategyArrow.setVisibility(View.VISIBLE);
                            investStrategyArrow.setImageResource(R.mipmap.ic_arrow_market_down);
                            investStrategyArrow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Tapping the arrow opens the strategy text to full length
                                    // when it shows exactly four lines, and cuts it back to four
                                    // otherwise.
                                    if (investStrategyText.getLineCount() == 4) {
                                        investStrategyText.setMaxLines(Integer.MAX_VALUE);
                                        investStrategyText.setText(bean.investStrategy.trim());
                                        investStrategyArrow.setImageResource(R.mipmap.ic_arrow_market_up);
                                    } else {
                                        investStrategyText.setMaxLines(4);
                                        investStrategyText.setText(bean.investStrategy.trim());
                                        investStrategyArrow.setImageResource(R.mipmap.ic_arrow_market_down);
                                    }
                                }
                            });
                        } else {
                            investStrategyArrow.setVisibility(View.GONE);
                        }
                    }
                }, 100);
            }

        }
    }

    @Override
    public void showCompanyInfo(FundCompanyBean bean) {
        // A null company bean hides the whole company block. Otherwise each row follows the same
        // empty-value rule as the general info, but values are shown without trimming.
        if (bean == null) {
            companyLayout.setVisibility(View.GONE);
        } else {
            companyLayout.setVisibility(View.VISIBLE);
            //公司名称
            if (!StringUtils.isEmpty(bean.agencyName)) {
                companyNameLayout.setVisibility(View.VISIBLE);
                companyNameText.setText(bean.agencyName);
            } else {
                companyNameLayout.setVisibility(View.GONE);
            }
            //公司创建日期
            if (!StringUtils.isEmpty(bean.foundDate)) {
                companyCreateDateLayout.setVisibility(View.VISIBLE);
                companyCreateDateText.setText(bean.foundDate);
            } else {
                companyCreateDateLayout.setVisibility(View.GONE);
            }
            //注册资本
            if (!StringUtils.isEmpty(bean.registerFund)) {
                registerCapitalLayout.setVisibility(View.VISIBLE);
                registerCapitalText.setText(bean.registerFund);
            } else {
                registerCapitalLayout.setVisibility(View.GONE);
            }
            //首席执行官
            if (!StringUtils.isEmpty(bean.ceo)) {
                ceoLayout.setVisibility(View.VISIBLE);
                ceoText.setText(bean.ceo);
            } else {
                ceoLayout.setVisibility(View.GONE);
            }
            //管理数量
            if (!StringUtils.isEmpty(bean.manageFunds)) {
                countLayout.setVisibility(View.VISIBLE);
                countText.setText(bean.manageFunds);
            } else {
                countLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showManagers(List<FundManagerBean> managerBeanList) {
        // A null or empty list hides the manager block; otherwise the adapter receives the list as
        // given.
        if (managerBeanList != null && managerBeanList.size() > 0) {
            managerLayout.setVisibility(View.VISIBLE);
            managerAdapter.setManagers(managerBeanList);
        } else {
            managerLayout.setVisibility(View.GONE);
        }
    }
}
