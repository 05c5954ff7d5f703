/*
 * Shows the detail of one new-share subscription record, drawn as three step views (entrust,
 * number assignment, result), and lets the user jump to a bank-securities transfer screen. Callers
 * launch it through start, which packs the record and account values into intent extras. onCreate
 * reads them back, then builds the title bar and views and renders what the record itself holds.
 * It then fetches the detail, and for status "1" also the funds figures, through two network tasks
 * whose callbacks append more rows to the same step views. A login timeout in either task retries
 * that same request after login, and onDestroy cancels both tasks and the timeout delegate.
 */
package com.selroza.trade.subscribe.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.AccountMaskUtils;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.selroza.frame.utils.DesUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.hs.banksecurity.BankSecuritiesTransferActivity;
import com.selroza.trade.subscribe.task.BuyNewDetailTask;
import com.selroza.trade.subscribe.task.BuyNewLackMoneyTask;
import com.selroza.trade.subscribe.bean.BuyNewDetailBean;
import com.selroza.trade.subscribe.bean.BuyNewDetailReturnBean;
import com.selroza.trade.subscribe.bean.BuyNewLackMoneyBean;
import com.selroza.trade.subscribe.bean.BuyNewRecordItemBean;
import com.selroza.trade.subscribe.bean.NewStockDetailElementBean;
import com.selroza.trade.subscribe.bean.NewStockDetailParagraphBean;
import com.selroza.trade.subscribe.utils.SubscribeDateUtils;
import com.selroza.trade.subscribe.ui.view.SubscribeKeyValueView;
import com.selroza.trade.subscribe.ui.view.SubscribeStepItemView;
import com.selroza.trade.util.TradeTimeoutDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Every method first asks PatchProxy.isSupport whether changeQuickRedirect redirects it. If so,
 * the call goes to PatchProxy.accessDispatch with the same arguments and method index, and the
 * body in the else branch is skipped.
 */
public class BuyNewDetailActivity extends BaseActivity {
    /**
     * The shared redirect that each static and instance method checks. Each anonymous listener and
     * task declares its own field of the same name, which is the one its callbacks consult.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // View
    private TextView flowTitle;
    /**
     * Holds the title and number rows that showIpoResult builds; it is cleared before each fill.
     */
    private LinearLayout luckyNumLayout;
    private ImageView flowStatusIcon;
    /**
     * Receives only the spacer that addMatchResultViews appends below the steps.
     */
    private LinearLayout flowContentLayout;
    private SubscribeStepItemView entrustStep;
    private SubscribeStepItemView numStep;
    private SubscribeStepItemView resultStep;
    /**
     * bottomLayout and shadowView are made visible only when the funds query reports a negative
     * amount before the payment date.
     */
    private LinearLayout bottomLayout;
    private View shadowView;
    /**
     * Shows the shortfall as a positive formatted amount.
     */
    private TextView lackMoneyText;
    // Task
    private BuyNewDetailTask detailTask;
    private BuyNewLackMoneyTask lackMoneyTask;
    // Helper
    private TradeTimeoutDelegate timeoutDelegate;

    /**
     * Filled by readExtras from the intent. companyId, account and secuCode are passed to the
     * tasks as request values.
     */
    private String companyId;
    private String account;
    private String secuCode;
    /**
     * Stays null until the detail request succeeds; addAssignViews reads it only from that
     * callback.
     */
    private BuyNewDetailBean detailBean;
    /**
     * The record passed in by start, with secuCode and applyStatus copied out of it. bindHeader
     * and the funds callback read its dates, names and amounts.
     */
    private BuyNewRecordItemBean recordItem;
    private String brokerName;
    /**
     * The record's status string, which picks the branch in bindHeader and is also sent with the
     * detail request.
     */
    private String applyStatus;

    /**
     * Order matters here: readExtras must succeed first, because the title bar uses brokerName and
     * account and bindHeader dereferences recordItem. If any required extra is missing, the screen
     * shows a toast and closes without building views or starting requests.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2082, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2082, new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(AppResources.LayoutRes.activity_buy_new_detail);
            if (readExtras()) {
                initViews();
                bindHeader();
                loadDetail();
            } else {
                ToastUtils.showToast(this, "获取账户信息失败");
                finish();
            }
        }
    }

    // Reads the intent extras; returns false if any required value is missing
    private boolean readExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2083, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2083, new Class[0], boolean.class);
        } else {
            // With no extras bundle at all, the method returns false at once.
            Bundle param = getIntent().getExtras();
            if (param != null) {
                if (param.containsKey("companyId")) {
                    companyId = param.getString("companyId");
                }
                if (param.containsKey("account")) {
                    account = param.getString("account");
                }
                // secuCode and applyStatus come only from the serialized record, so a missing or
                // null record leaves both null.
                if (param.containsKey("buyNewItemBean")) {
                    recordItem = (BuyNewRecordItemBean) param.getSerializable("buyNewItemBean");
                    if (recordItem != null) {
                        secuCode = recordItem.getSecuCode();
                        applyStatus = recordItem.getApplyStockStatus();
                    }
                }
                if (param.containsKey("brokerName")) {
                    brokerName = param.getString("brokerName");
                }
                // brokerName is optional, but the other four values are required. For example,
                // extras with companyId and account set but a record whose getSecuCode() is empty
                // make this return false.
                if (StringUtils.isEmpty(companyId) || StringUtils.isEmpty(account) || recordItem == null || StringUtils.isEmpty(secuCode)) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Wires the title bar, the timeout delegate and every view field that later methods write to,
     * so it must run before bindHeader and before any task callback.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2084, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2084, new Class[0], void.class);
        } else {
            initTitleBar();
            // helper
            timeoutDelegate = new TradeTimeoutDelegate();
            timeoutDelegate.setActivity(this);
            // view
            flowTitle = (TextView) findViewById(AppResources.IdRes.tv_subscribe_flow_title);
            luckyNumLayout = (LinearLayout) findViewById(AppResources.IdRes.ll_buy_new_detail_lucky_num);
            flowStatusIcon = (ImageView) findViewById(AppResources.IdRes.iv_subscribe_flow_status);
            flowContentLayout = (LinearLayout) findViewById(AppResources.IdRes.ll_subscribe_flow_content);
            entrustStep = (SubscribeStepItemView) findViewById(AppResources.IdRes.step_entrust);
            numStep = (SubscribeStepItemView) findViewById(AppResources.IdRes.step_num);
            resultStep = (SubscribeStepItemView) findViewById(AppResources.IdRes.step_result);
            ImageView bottomArrow = (ImageView) findViewById(AppResources.IdRes.iv_subscribe_flow_arrow);
            // INVISIBLE rather than GONE, so the arrow still takes its place in the layout while
            // it is hidden.
            bottomArrow.setVisibility(View.INVISIBLE);
            bottomLayout = (LinearLayout) findViewById(AppResources.IdRes.ll_buy_new_detail_bottom);
            shadowView = findViewById(AppResources.IdRes.view_buy_new_detail_shadow);
            lackMoneyText = (TextView) findViewById(AppResources.IdRes.tv_buy_new_detail_lack_money);
            // The deposit button sits in bottomLayout; it opens the transfer screen with no extras
            // and does not wait for a result.
            findViewById(AppResources.IdRes.tv_buy_new_detail_deposit).setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2074, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2074, new Class[]{View.class}, void.class);
                    } else {
                        Intent intent = new Intent(BuyNewDetailActivity.this, BankSecuritiesTransferActivity.class);
                        BuyNewDetailActivity.this.startActivity(intent);
                    }
                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2085, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2085, new Class[0], void.class);
        } else {
            // The back image calls exit(), an inherited method; this class does not override it.
            addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick2(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2075, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2075, new Class[]{View.class}, void.class);
                    } else {
                        exit();
                    }
                }
            }));
            // The middle of the title bar is an inflated layout. Its subtitle joins brokerName
            // with the account after AccountMaskUtils.mask, so the full account is not shown
            // there.
            View customView = View.inflate(this, AppResources.LayoutRes.stock_detail_title, null);
            ((TextView) customView.findViewById(AppResources.IdRes.tv_stock_detail_title_main)).setText("打新详情");
            ((TextView) customView.findViewById(AppResources.IdRes.tv_stock_detail_title_sub)).setText(brokerName + AccountMaskUtils.mask(account));
            addTitleMiddle(customView);
        }
    }

    /**
     * Fills the step titles from the record, then picks which step contents to open and how far
     * the progress marker goes. It does this from applyStatus alone, before any request returns.
     */
    private void bindHeader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2086, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2086, new Class[0], void.class);
        } else {
            // Stays 0 for "-1" and for any status not listed, so an unknown status sets all three
            // steps to step 0 with no content rows.
            int step = 0;
            flowTitle.setText(recordItem.getSecuName() + " (" + recordItem.getSecuCode() + ")");
            entrustStep.setTitleText(recordItem.getTrdDate() + "  " + recordItem.getApplyName() + " (" + recordItem.getApplyQty() + "股)");
            numStep.setTitleText(recordItem.getAssignSnDate() + "  " + recordItem.getApplySnName());
            resultStep.setTitleText(NumberUtils.formatDate(recordItem.getAssignDate()) + "  " + recordItem.getApplyOkName());
            // Status "2" shows icon_unballot and opens the number step. The assignment rows
            // themselves arrive later from the detail request.
            if (applyStatus.equals("2")) {
                flowStatusIcon.setVisibility(View.VISIBLE);
                flowStatusIcon.setImageResource(AppResources.DrawableRes.icon_unballot);
                numStep.setContentShow(true);
                addApplyViews();
                step = 2;
            } else if (applyStatus.equals("1")) {
                flowStatusIcon.setVisibility(View.VISIBLE);
                flowStatusIcon.setImageResource(AppResources.DrawableRes.icon_ballot);
                loadLackMoney();
                numStep.setContentShow(true);
                addApplyViews();
                addMatchResultViews();
                step = 2;
            } else if (applyStatus.equals("0")) {
                numStep.setContentShow(true);
                addApplyViews();
                step = 1;
            } else if (applyStatus.equals("-1")) {
                addApplyViews();
            }
            // All three steps get the same index, and each SubscribeStepItemView decides from it
            // how to draw its own state.
            entrustStep.setCurrentStep(step);
            numStep.setCurrentStep(step);
            resultStep.setCurrentStep(step);
        }
    }

    /**
     * Renders the result paragraph: one title line, then one inflated key/value row for each item.
     */
    private void showIpoResult(NewStockDetailParagraphBean ipoResult) {
        if (PatchProxy.isSupport(new Object[]{ipoResult}, this, changeQuickRedirect, false, 2087, new Class[]{NewStockDetailParagraphBean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ipoResult}, this, changeQuickRedirect, false, 2087, new Class[]{NewStockDetailParagraphBean.class}, void.class);
        } else {
            // Clearing first means a repeated successful load replaces the rows instead of
            // stacking a second set.
            luckyNumLayout.removeAllViews();
            TextView keyView = new TextView(this);
            LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            keyParams.setMargins(0, 0, 0, DensityUtils.dip2px(this, 5.0F));
            keyView.setLayoutParams(keyParams);
            // getDimensionPixelSize already returns pixels, so the size is set in COMPLEX_UNIT_PX
            // to avoid scaling it a second time.
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(AppResources.DimenRes.font_size_level_16));
            keyView.setTextColor(getResources().getColor(AppResources.TradeColors.textColorContentDark));
            keyView.setText(ipoResult.getTitle());
            luckyNumLayout.addView(keyView);
            // result numbers
            List<NewStockDetailElementBean> numbers = ipoResult.getItems();
            // With a null item list only the title line is shown; an empty list gives the same
            // result.
            if (numbers != null) {
                for (NewStockDetailElementBean element : numbers) {
                    View codeItem = getLayoutInflater().inflate(AppResources.LayoutRes.item_ipo_result_code, null);
                    ((TextView) codeItem.findViewById(AppResources.IdRes.tv_ipo_result_num_key)).setText(element.getName());
                    ((TextView) codeItem.findViewById(AppResources.IdRes.tv_ipo_result_num_value)).setText(element.getValue());
                    luckyNumLayout.addView(codeItem);
                }
            }
        }
    }

    /**
     * Called only for status "1". It opens the result step and adds the matched quantity, price
     * and total rows from the record.
     */
    private void addMatchResultViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2088, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2088, new Class[0], void.class);
        } else {
            resultStep.setContentShow(true);
            // 中签股数
            SubscribeKeyValueView stockNumberView = new SubscribeKeyValueView(this);
            stockNumberView.setKeyValue("中签股数", recordItem.getMatchedQty());
            resultStep.addContentView(stockNumberView);
            // 中签价格
            SubscribeKeyValueView priceView = new SubscribeKeyValueView(this);
            priceView.setKeyValue("中签价格", recordItem.getMatchedPrice());
            resultStep.addContentView(priceView);
            // 中签金额
            SubscribeKeyValueView amountView = new SubscribeKeyValueView(this);
            amountView.setKeyValue("中签金额", recordItem.getMatchTotalPrice());
            resultStep.addContentView(amountView);
            // space
            View space = new View(this);
            space.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 10.0F)));
            flowContentLayout.addView(space);
        }
    }

    /**
     * Runs only from the detail success callback, after detailBean is set. It shows the first
     * entry of getAssignSn() and the assignment count under the number step.
     */
    private void addAssignViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2089, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2089, new Class[0], void.class);
        } else {
            // 起始配号
            SubscribeKeyValueView stockNumberView = new SubscribeKeyValueView(this);
            stockNumberView.setKeyValue("起始配号", detailBean.getAssignSn()[0]);
            numStep.addContentView(stockNumberView);
            // 配号数量
            SubscribeKeyValueView priceView = new SubscribeKeyValueView(this);
            priceView.setKeyValue("配号数量", detailBean.getAssignCount());
            numStep.addContentView(priceView);
        }
    }

    /**
     * Opens the entrust step with the applied quantity and order price from the record; bindHeader
     * calls it for all four known statuses.
     */
    private void addApplyViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2090, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2090, new Class[0], void.class);
        } else {
            entrustStep.setContentShow(true);
            // 申购股数
            SubscribeKeyValueView stockNumberView = new SubscribeKeyValueView(this);
            stockNumberView.setKeyValue("申购股数", recordItem.getApplyQty());
            entrustStep.addContentView(stockNumberView);
            // 申购价格
            SubscribeKeyValueView priceView = new SubscribeKeyValueView(this);
            priceView.setKeyValue("申购价格", recordItem.getOrderPrice());
            entrustStep.addContentView(priceView);
        }
    }

    /**
     * Fetches the subscription detail for this company, account, code and status, and renders the
     * assignment and result sections when it returns.
     */
    private void loadDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2091, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2091, new Class[0], void.class);
        } else {
            // An unfinished earlier request is cancelled before a new one is made. This matters
            // when onLogin calls loadDetail again after a timeout.
            if (detailTask != null && detailTask.getStatus() != AsyncTask.Status.FINISHED) {
                detailTask.cancelTask(true);
            }
            detailTask = new BuyNewDetailTask(this, companyId, account, secuCode, applyStatus) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(BuyNewDetailReturnBean returnBean) {
                    if (PatchProxy.isSupport(new Object[]{returnBean}, this, changeQuickRedirect, false, 2077, new Class[]{BuyNewDetailReturnBean.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{returnBean}, this, changeQuickRedirect, false, 2077, new Class[]{BuyNewDetailReturnBean.class}, void.class);
                    } else {
                        // A null response or null data leaves the screen as bindHeader drew it,
                        // with no error shown here.
                        if (returnBean != null && returnBean.data != null) {
                            detailBean = returnBean.data;
                            addAssignViews();
                            // The result paragraph is optional; without it luckyNumLayout is left
                            // untouched.
                            NewStockDetailParagraphBean ipoResult = detailBean.getIpoResult();
                            if (ipoResult != null) {
                                showIpoResult(ipoResult);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    if (PatchProxy.isSupport(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 2078, new Class[]{String.class, String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 2078, new Class[]{String.class, String.class}, void.class);
                    } else {
                        // session timed out: log in again, then retry
                        if ("10001".equals(errorCode)) {
                            // The listener reruns this same method, which builds a fresh task
                            // rather than reusing the failed one.
                            timeoutDelegate.attach(BuyNewDetailActivity.this, new TradeTimeoutDelegate.OnLoginListener() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onLogin() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2076, new Class[0], void.class)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2076, new Class[0], void.class);
                                    } else {
                                        loadDetail();
                                    }
                                }
                            });
                        }
                        // The parent handler runs for every error code, including after the retry
                        // listener is attached.
                        super.onFailed(errorCode, errorMsg);
                    }
                }
            };
            detailTask.executeTask();
        }
    }

    /**
     * Fetches available funds and the shortfall for this security and appends them to the result
     * step.
     */
    private void loadLackMoney() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2092, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2092, new Class[0], void.class);
        } else {
            if (lackMoneyTask != null && lackMoneyTask.getStatus() != AsyncTask.Status.FINISHED) {
                lackMoneyTask.cancelTask(true);
            }
            // The account sent here is read from TradeAccountHelper and encrypted with DesUtils;
            // the account extra is not used for this request.
            String des = DesUtils.encrypt(TradeAccountHelper.getAccount(this));
            lackMoneyTask = new BuyNewLackMoneyTask(this, companyId, des, secuCode) {
                public ChangeQuickRedirect changeQuickRedirect;

                @SuppressLint("SetTextI18n")
                @Override
                public void onSuccess(BuyNewLackMoneyBean returnBean) {
                    if (PatchProxy.isSupport(new Object[]{returnBean}, this, changeQuickRedirect, false, 2080, new Class[]{BuyNewLackMoneyBean.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{returnBean}, this, changeQuickRedirect, false, 2080, new Class[]{BuyNewLackMoneyBean.class}, void.class);
                    } else {
                        // With no data, nothing is added, so the result step keeps only the match
                        // rows.
                        if (returnBean != null && returnBean.data != null) {

                            BuyNewLackMoneyBean.DataBean detail = returnBean.data;
                            // 可用资金
                            SubscribeKeyValueView availableView = new SubscribeKeyValueView(BuyNewDetailActivity.this);
                            availableView.setKeyValue("可用资金", detail.getAvailable());
                            resultStep.addContentView(availableView);

                            // 缺少资金
                            boolean isBeforePaymentDate = SubscribeDateUtils.isBefore(returnBean.systime, recordItem.getPaymentDate());
                            // Compares the server's systime with the record's payment date. The
                            // shortfall row, the tip and the bottom bar are shown only before that
                            // date; after it, only the available-funds row is added.
                            if (isBeforePaymentDate) {
                                // A negative value marks a shortfall. For example, getMoneyLack()
                                // of -1500.5 shows the bottom bar and formats 1500.5, and any
                                // value of 0 or above leaves the bar as it was.
                                if (detail.getMoneyLack() < 0) {
                                    bottomLayout.setVisibility(View.VISIBLE);
                                    shadowView.setVisibility(View.VISIBLE);
                                    lackMoneyText.setText(NumberUtils.formatAmount(detail.getMoneyLack() * -1.0));
                                }
                                SubscribeKeyValueView moneyLackView = new SubscribeKeyValueView(BuyNewDetailActivity.this);
                                // The row repeats the same sign flip, so it shows the formatted
                                // positive shortfall, or the literal "0" when nothing is lacking.
                                moneyLackView.setKeyValue("缺少资金", detail.getMoneyLack() < 0 ? NumberUtils.formatAmount(detail.getMoneyLack() * -1.0) : "0");
                                resultStep.addContentView(moneyLackView);

                                TextView lackMoneyTip = new TextView(BuyNewDetailActivity.this);
                                lackMoneyTip.setTextColor(getResources().getColor(AppResources.TradeColors.red_dark));
                                lackMoneyTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
                                        AppResources.DimenRes.font_size_level_14));
                                // The tip joins the record's payment date and matched total as
                                // they are stored, without formatting either.
                                lackMoneyTip.setText("请确保" + recordItem.getPaymentDate() + "前账户资金不低于" + recordItem.getMatchTotalPrice());
                                int padding = DensityUtils.dip2px(BuyNewDetailActivity.this, 5.0F);
                                lackMoneyTip.setPadding(padding, padding, padding, padding);
                                resultStep.addContentView(lackMoneyTip);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    if (PatchProxy.isSupport(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 2081, new Class[]{String.class, String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 2081, new Class[]{String.class, String.class}, void.class);
                    } else {
                        // session timed out: log in again, then retry
                        if ("10001".equals(errorCode)) {
                            // As in loadDetail, a successful login reruns this method, which first
                            // cancels any unfinished funds task.
                            timeoutDelegate.attach(BuyNewDetailActivity.this, new TradeTimeoutDelegate.OnLoginListener() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onLogin() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2079, new Class[0], void.class)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2079, new Class[0], void.class);
                                    } else {
                                        loadLackMoney();
                                    }
                                }
                            });
                        }
                        super.onFailed(errorCode, errorMsg);
                    }
                }
            };
            lackMoneyTask.executeTask();
        }
    }

    /**
     * Teardown cancels pending login retries first, so they cannot restart a request on a
     * destroyed activity, and then cancels both unfinished tasks.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2093, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2093, new Class[0], void.class);
        } else {
            if (timeoutDelegate != null) {
                timeoutDelegate.cancelAll();
            }
            if (detailTask != null && detailTask.getStatus() != AsyncTask.Status.FINISHED) {
                detailTask.cancelTask(true);
            }
            if (lackMoneyTask != null && lackMoneyTask.getStatus() != AsyncTask.Status.FINISHED) {
                lackMoneyTask.cancelTask(true);
            }
            // The parent's onDestroy runs last, after this class's own tasks and delegate are
            // stopped.
            super.onDestroy();
        }
    }

    /**
     * Builds the intent with the four extras that readExtras expects, under the same keys;
     * itemBean is passed as a Serializable.
     */
    public static void start(Context context, String companyId, String account, BuyNewRecordItemBean itemBean, String brokerName, int code) {
        if (PatchProxy.isSupport(new Object[]{context, companyId, account, itemBean, brokerName, new Integer(code)}, null, changeQuickRedirect, true, 2094, new Class[]{Context.class, String.class, String.class, BuyNewRecordItemBean.class, String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, companyId, account, itemBean, brokerName, new Integer(code)}, null, changeQuickRedirect, true, 2094, new Class[]{Context.class, String.class, String.class, BuyNewRecordItemBean.class, String.class, int.class}, void.class);
        } else {
            Intent intent = new Intent(context, BuyNewDetailActivity.class);
            intent.putExtra("companyId", companyId);
            intent.putExtra("account", account);
            intent.putExtra("buyNewItemBean", itemBean);
            intent.putExtra("brokerName", brokerName);
            // code 0 starts without expecting a result
            if (code == 0) {
                // For any non-zero code, context must be an Activity, because it is cast to one to
                // call startActivityForResult with code as the request code.
                context.startActivity(intent);
            } else {
                ((Activity) context).startActivityForResult(intent, code);
            }
        }
    }
}
