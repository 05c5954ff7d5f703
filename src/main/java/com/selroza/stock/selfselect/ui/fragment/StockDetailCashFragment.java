/*
 * Shows one stock's cash figures as rows of StockItem4 views in four blocks, plus a header whose
 * period text follows the selected tab. initViews inflates the cash layout into the parent's
 * content container, binds every row and starts in the empty state. Each load goes through
 * loadCashData, which puts a fresh CashLoadTask in place with this fragment as its callback. The
 * first load comes from onPostInit; tab clicks and every onResume start forced loads. fillData
 * draws cashItem either as value and Yoy pairs or as single values, depending on the inherited
 * compareMode flag, and toggling the mode redraws the same item without a new load.
 */
package com.selroza.stock.selfselect.ui.fragment;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.stock.selfselect.bean.StockCashBean;
import com.selroza.stock.selfselect.task.StockFinanceTask;
import com.selroza.stock.selfselect.ui.view.StockItem4;
import com.selroza.stock.selfselect.ui.view.StockTitle;

/**
 * Relies on the parent for the title bar, tabs, subtitle bars, refresh indicator and empty layout;
 * this class adds only the cash rows and their loading.
 */
public class StockDetailCashFragment extends StockDetailChildFinanceFragment {
    /**
     * Latest load task. It is kept so that an unfinished one can be cancelled before the next one
     * starts.
     */
    private StockFinanceTask financeTask;
    /**
     * One row view per StockCashBean.Item value. Each is bound by id in initViews and written by
     * fillData, so all of them stay null until initViews has run.
     */
    private StockItem4 saleServiceCashView;
    private StockItem4 taxReturnView;
    private StockItem4 otherActCashView;
    private StockItem4 operateCashInView;
    private StockItem4 goodsServiceCashView;
    private StockItem4 payEmpCashView;
    private StockItem4 taxesCashView;
    private StockItem4 otherOperateCashView;
    private StockItem4 operateCashOutView;
    private StockItem4 netCashFlowView;

    private StockItem4 recoveryCashView;
    private StockItem4 incomeCashView;
    private StockItem4 assetCashView;
    private StockItem4 businessCashView;
    private StockItem4 otherInvestCashView;
    private StockItem4 investCashInView;
    private StockItem4 fixedAssetsCashView;
    private StockItem4 businessUnitsCashView;
    private StockItem4 payCashView;
    private StockItem4 investCashOutView;
    private StockItem4 netInvestCashView;

    private StockTitle receivedInvestCashTitleView;
    private StockItem4 receivedInvestCashView;
    private StockItem4 receivedLoanCashView;
    private StockItem4 otherReceivedCashView;
    private StockItem4 inflowCashInView;
    private StockItem4 payDebtView;
    private StockItem4 interestCashView;
    private StockItem4 payOtherCashView;
    private StockItem4 cashOutView;
    private StockItem4 netCashView;

    private StockItem4 rateCashView;
    private StockItem4 netIncrCashView;
    private StockItem4 beginCashView;
    private StockItem4 endCashView;

    /**
     * The item currently shown, read by fillData, onTabClick, refreshData and toggleCompareMode.
     * It is package-private, so classes in this package can set it. While it is null the subtitle
     * is left unchanged and fillData shows the empty state.
     */
    StockCashBean.Item cashItem;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs. The statement only places a
     * reference to Hack in the constructor.
     */
    public StockDetailCashFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null item switches to the empty layout and hides the compare toggle. Otherwise the content
     * is shown, scrolled back to the top and given a subtitle, and then every row is written. This
     * needs initViews to have run, because every row field is dereferenced without a check.
     */
    private void fillData(StockCashBean.Item item) {
        if (item == null) {
            setEmptyState(true);
            rightTextView.setVisibility(View.GONE);
        } else {
            setEmptyState(false);
            rightTextView.setVisibility(View.VISIBLE);
            // Each newly drawn item starts at the top of the scroll container rather than at the
            // previous position.
            scrollContainer.scrollTo(0, 0);
            // Joins the year with the period string for the current tab. For example, tabIndex 1
            // picks quarterTitles[1], which is R.string.stock_q3, and that string is appended to
            // the year.
            setSubtitle(cashItem.year + activity.getResources().getString(quarterTitles[tabIndex]));
            // In compare mode each row gets its value and the matching Yoy field, with true as the
            // third argument. Otherwise setValue1_1 gets the value alone. Both branches write the
            // same rows in the same order, so a new row must be added to both.
            if (compareMode) {
                saleServiceCashView.setValue1(item.saleServiceCash, item.saleServiceCashYoy, true);
                taxReturnView.setValue1(item.taxReturn, item.taxReturnYoy, true);
                otherActCashView.setValue1(item.otherActCash, item.otherActCashYoy, true);
                operateCashInView.setValue1(item.operateCashIn, item.operateCashInYoy, true);
                goodsServiceCashView.setValue1(item.goodsServiceCash, item.goodsServiceCashYoy, true);
                payEmpCashView.setValue1(item.payEmpCash, item.payEmpCashYoy, true);
                taxesCashView.setValue1(item.taxesCash, item.taxesCashYoy, true);
                otherOperateCashView.setValue1(item.otherOperateCash, item.otherOperateCashYoy, true);
                operateCashOutView.setValue1(item.operateCashOut, item.operateCashOutYoy, true);
                netCashFlowView.setValue1(item.netCashFlow, item.netCashFlowYoy, true);

                recoveryCashView.setValue1(item.recoveryCash, item.recoveryCashYoy, true);
                incomeCashView.setValue1(item.incomeCash, item.incomeCashYoy, true);
                assetCashView.setValue1(item.assetCash, item.assetCashYoy, true);
                businessCashView.setValue1(item.businessCash, item.businessCashYoy, true);
                otherInvestCashView.setValue1(item.otherInvestCash, item.otherInvestCashYoy, true);
                investCashInView.setValue1(item.investCashIn, item.investCashInYoy, true);
                fixedAssetsCashView.setValue1(item.fixedAssetsCash, item.fixedAssetsCashYoy, true);
                businessUnitsCashView.setValue1(item.businessUnitsCash, item.businessUnitsCashYoy, true);
                payCashView.setValue1(item.payCash, item.payCashYoy, true);
                investCashOutView.setValue1(item.investCashOut, item.investCashOutYoy, true);
                netInvestCashView.setValue1(item.netInvestCash, item.netInvestCashYoy, true);

                receivedInvestCashView.setValue1(item.receivedInvestCash, item.receivedInvestCashYoy, true);
                receivedLoanCashView.setValue1(item.receivedLoanCash, item.receivedLoanCashYoy, true);
                otherReceivedCashView.setValue1(item.otherReceivedCash, item.otherReceivedCashYoy, true);
                inflowCashInView.setValue1(item.inflowCashIn, item.inflowCashInYoy, true);
                payDebtView.setValue1(item.payDebt, item.payDebtYoy, true);
                interestCashView.setValue1(item.interestCash, item.interestCashYoy, true);
                payOtherCashView.setValue1(item.payOtherCash, item.payOtherCashYoy, true);
                cashOutView.setValue1(item.cashOut, item.cashOutYoy, true);
                netCashView.setValue1(item.netCash, item.netCashYoy, true);

                rateCashView.setValue1(item.rateCash, item.rateCashYoy, true);
                netIncrCashView.setValue1(item.netIncrCash, item.netIncrCashYoy, true);
                beginCashView.setValue1(item.beginCash, item.beginCashYoy, true);
                endCashView.setValue1(item.endCash, item.endCashYoy, true);
            } else {
                saleServiceCashView.setValue1_1(item.saleServiceCash);
                taxReturnView.setValue1_1(item.taxReturn);
                otherActCashView.setValue1_1(item.otherActCash);
                operateCashInView.setValue1_1(item.operateCashIn);
                goodsServiceCashView.setValue1_1(item.goodsServiceCash);
                payEmpCashView.setValue1_1(item.payEmpCash);
                taxesCashView.setValue1_1(item.taxesCash);
                otherOperateCashView.setValue1_1(item.otherOperateCash);
                operateCashOutView.setValue1_1(item.operateCashOut);
                netCashFlowView.setValue1_1(item.netCashFlow);

                recoveryCashView.setValue1_1(item.recoveryCash);
                incomeCashView.setValue1_1(item.incomeCash);
                assetCashView.setValue1_1(item.assetCash);
                businessCashView.setValue1_1(item.businessCash);
                otherInvestCashView.setValue1_1(item.otherInvestCash);
                investCashInView.setValue1_1(item.investCashIn);
                fixedAssetsCashView.setValue1_1(item.fixedAssetsCash);
                businessUnitsCashView.setValue1_1(item.businessUnitsCash);
                payCashView.setValue1_1(item.payCash);
                investCashOutView.setValue1_1(item.investCashOut);
                netInvestCashView.setValue1_1(item.netInvestCash);

                receivedInvestCashView.setValue1_1(item.receivedInvestCash);
                receivedLoanCashView.setValue1_1(item.receivedLoanCash);
                otherReceivedCashView.setValue1_1(item.otherReceivedCash);
                inflowCashInView.setValue1_1(item.inflowCashIn);
                payDebtView.setValue1_1(item.payDebt);
                interestCashView.setValue1_1(item.interestCash);
                payOtherCashView.setValue1_1(item.payOtherCash);
                cashOutView.setValue1_1(item.cashOut);
                netCashView.setValue1_1(item.netCash);

                rateCashView.setValue1_1(item.rateCash);
                netIncrCashView.setValue1_1(item.netIncrCash);
                beginCashView.setValue1_1(item.beginCash);
                endCashView.setValue1_1(item.endCash);
            }
        }
    }

    /**
     * Cancels an earlier task that has not finished, via cancelTask(true), before the field is
     * replaced. This keeps financeTask pointing at the most recent load.
     */
    private void loadCashData(boolean forceLoad) {
        if (financeTask != null && financeTask.getStatus() != AsyncTask.Status.FINISHED) {
            financeTask.cancelTask(true);
        }
        // forceLoad is passed through unchanged. onPostInit passes false, while tab clicks and
        // refreshData pass true. The stock code and financeType come from the parent's arguments.
        financeTask = new CashLoadTask(this, activity, forceLoad, stockCode, financeType);
        // Registers this fragment as the task's TaskCallback. onTaskRunning is the only callback
        // overridden here.
        financeTask.setTaskCallback(this);
        financeTask.exec();
    }

    /**
     * Returns the stock_title argument stored by the parent's readArguments. The parent's
     * initTitleBar puts it in the middle of the title bar.
     */
    @Override
    protected String getTitle() {
        return stockTitle;
    }

    @Override
    protected void initViews(View view) {
        // The parent call must come first. It builds the title bar and finds contentContainer,
        // which addContentView needs just below.
        super.initViews(view);

        // Inflated with no parent and then attached through addContentView, so the cash rows end
        // up inside the parent's content container.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.fragment_stock_detail_cash, null);
        addContentView(contentView);

        saleServiceCashView = (StockItem4) contentView.findViewById(R.id.saleServiceCash);
        taxReturnView = (StockItem4) contentView.findViewById(R.id.taxReturn);
        otherActCashView = (StockItem4) contentView.findViewById(R.id.otherActCash);
        operateCashInView = (StockItem4) contentView.findViewById(R.id.operateCashIn);
        goodsServiceCashView = (StockItem4) contentView.findViewById(R.id.goodsServiceCash);
        payEmpCashView = (StockItem4) contentView.findViewById(R.id.payEmpCash);
        taxesCashView = (StockItem4) contentView.findViewById(R.id.taxesCash);
        otherOperateCashView = (StockItem4) contentView.findViewById(R.id.otherOperateCash);
        operateCashOutView = (StockItem4) contentView.findViewById(R.id.operateCashOut);
        netCashFlowView = (StockItem4) contentView.findViewById(R.id.netCashFlow);

        recoveryCashView = (StockItem4) contentView.findViewById(R.id.recoveryCash);
        incomeCashView = (StockItem4) contentView.findViewById(R.id.incomeCash);
        assetCashView = (StockItem4) contentView.findViewById(R.id.assetCash);
        businessCashView = (StockItem4) contentView.findViewById(R.id.businessCash);
        otherInvestCashView = (StockItem4) contentView.findViewById(R.id.otherInvestCash);
        investCashInView = (StockItem4) contentView.findViewById(R.id.investCashIn);
        fixedAssetsCashView = (StockItem4) contentView.findViewById(R.id.fixedAssetsCash);
        businessUnitsCashView = (StockItem4) contentView.findViewById(R.id.businessUnitsCash);
        payCashView = (StockItem4) contentView.findViewById(R.id.payCash);
        investCashOutView = (StockItem4) contentView.findViewById(R.id.investCashOut);
        netInvestCashView = (StockItem4) contentView.findViewById(R.id.netInvestCash);

        receivedInvestCashTitleView = (StockTitle) contentView.findViewById(R.id.receivedInvestCashTitle);
        receivedInvestCashView = (StockItem4) contentView.findViewById(R.id.receivedInvestCash);
        receivedLoanCashView = (StockItem4) contentView.findViewById(R.id.receivedLoanCash);
        otherReceivedCashView = (StockItem4) contentView.findViewById(R.id.otherReceivedCash);
        inflowCashInView = (StockItem4) contentView.findViewById(R.id.inflowCashIn);
        payDebtView = (StockItem4) contentView.findViewById(R.id.payDebt);
        interestCashView = (StockItem4) contentView.findViewById(R.id.interestCash);
        payOtherCashView = (StockItem4) contentView.findViewById(R.id.payOtherCash);
        cashOutView = (StockItem4) contentView.findViewById(R.id.cashOut);
        netCashView = (StockItem4) contentView.findViewById(R.id.netCash);

        rateCashView = (StockItem4) contentView.findViewById(R.id.rateCash);
        netIncrCashView = (StockItem4) contentView.findViewById(R.id.netIncrCash);
        beginCashView = (StockItem4) contentView.findViewById(R.id.beginCash);
        endCashView = (StockItem4) contentView.findViewById(R.id.endCash);

        // Starts empty, so the empty layout shows until fillData receives a non-null item.
        setEmptyState(true);
    }

    @Override
    public void onTabClick(int index) {
        // The index picks the period string directly; for example, index 0 gives
        // R.string.stock_q4. The subtitle only changes when an item is already loaded.
        int rsId = quarterTitles[index];
        if(cashItem!=null){
            setSubtitle(cashItem.year + activity.getResources().getString(rsId));
        }
        // Always forces a new load, whether or not an item exists.
        loadCashData(true);

        // The position is reported one-based, so index 0 is sent as "1".
        AnalyticsUtils.trackEventWithParam(activity, "stock_cw_xjlb_fl_num", "position", "" + (index + 1));
    }


    /**
     * The first load, and the only one that is not forced. It runs after the parent's empty
     * post-init hook.
     */
    @Override
    protected void onPostInit() {
        super.onPostInit();
        loadCashData(false);
    }

    /**
     * This screen has two tabs. The parent passes this count to its ChildFinanceLoadTask when it
     * loads in onCreate.
     */
    @Override
    protected int getTabCount() {
        return 2;
    }

    @Override
    public void toggleCompareMode() {
        // The parent flips compareMode and the icon first, so fillData reads the new mode. The
        // same item is then redrawn without a new load, and a null item keeps the empty state.
        super.toggleCompareMode();
        fillData(cashItem);
        AnalyticsUtils.trackEvent(activity, "stock_cw_xjlb_tb_num");
    }

    @Override
    public void onTaskRunning(boolean refresh) {
        // A report with refresh false turns off the swipe-refresh indicator. With true, the
        // indicator is left as it is.
        if(!refresh) {
            setRefreshing(false);
        }
    }

    /**
     * Behaves like a click on the current tabIndex. It updates the subtitle when an item exists,
     * forces a load and selects that tab again in the tab view, but sends no analytics event.
     */
    private void refreshData() {
        int rsId = quarterTitles[tabIndex];
        if(cashItem!=null){
            setSubtitle(cashItem.year + activity.getResources().getString(rsId));
        }
        loadCashData(true);
        updateTabSelection(tabIndex);
    }

    /**
     * Every resume forces a reload. The first resume therefore follows the non-forced load from
     * onPostInit, if that has already run.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }
}
