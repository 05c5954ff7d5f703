/*
 * Fills a RecyclerView with a trading account's stock holdings: a header with the account name,
 * profit and asset figures and four action buttons, one row per held stock, or an empty view.
 * applyFundingBean and clearFundingData store the latest TradeFundingBean and load its holding
 * list into the base adapter, and bindView then binds each holder according to its type. Rows
 * expand one at a time through the shared selectedSecuCode, and bindHeaderView writes the balance
 * that bindEmptyView later reads to choose its layout. Taps from the header buttons and the row
 * buttons meet in onItemClick, which starts the matching screen; the detail action first runs a
 * StockTypeTask.
 */
package com.selroza.trade.hs.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selroza.core.service.AttentionService;
import com.selroza.core.launcher.StockDetailLauncher;
import com.jd.jr.stock.frame.app.AppConstants;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.utils.AccountMaskUtils;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.adapter.BaseTradeFundingAdapter;
import com.selroza.trade.hs.account.TradeMoreActivity;
import com.selroza.trade.hs.account.bean.TradeFundingBean;
import com.selroza.trade.hs.banksecurity.BankSecuritiesTransferActivity;
import com.selroza.trade.hs.bean.TradeStockHoldBean;
import com.selroza.trade.hs.buysell.AccountTransactionActivity;
import com.selroza.trade.hs.buysell.task.StockTypeTask;
import com.selroza.trade.hs.buysell.bean.GetStockTypeBean;
import com.selroza.trade.simu.account.adapter.SimuAccountAdapter;
import com.selroza.trade.util.TradeTextUtil;
import com.selroza.trade.util.TradeUtil;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 交易持仓
 */
public class TradeFundingAdapter extends BaseTradeFundingAdapter<TradeStockHoldBean> {
    /**
     * Shared by all instances and checked through PatchProxy at the start of each method. When
     * PatchProxy reports support, accessDispatch supplies the result and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives the header's measured height after layout; may be null, and every caller checks for
     * that.
     */
    private SimuAccountAdapter.HeaderHeightListener headerHeightListener;
    /**
     * Receives taps on the today-earning tip icon and on the securities image in the header; may
     * be null.
     */
    private TradeFundingAdapter.HeaderActionListener actionListener;
    /**
     * Text for brokerTipText in the header; a null or empty value hides that view.
     */
    private String brokerTip;
    /**
     * 当前展开的代码
     */
    private String selectedSecuCode = "";
    /**
     * 当前账户余额
     */
    private double balance = 0.0d;
    /**
     * 当前账户名称
     */
    private String accountName = "";


    /**
     * Both listeners are optional, because the header checks each for null before calling it.
     */
    public TradeFundingAdapter(Context context, SimuAccountAdapter.HeaderHeightListener listener, TradeFundingAdapter.HeaderActionListener actionListener) {
        super(context);
        this.headerHeightListener = listener;
        this.actionListener = actionListener;
    }

    /**
     * Inflates trade_list_header with attachToRoot false, since RecyclerView attaches the view
     * itself; the holder's constructor then binds its views and sets its listeners.
     */
    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 518, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 518, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        } else {
            return new TradeFundingAdapter.HeaderViewHolder(LayoutInflater.from(context).inflate(AppResources.LayoutRes.trade_list_header, parent, false));
        }
    }

    @Override
    public RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 519, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 519, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        } else {
            // The empty holder sets its fixed texts and button action once, at creation; later
            // binds only switch its visibility and icon.
            return new TradeFundingAdapter.EmptyViewHolder(LayoutInflater.from(context).inflate(AppResources.LayoutRes.trade_position_empty_layout, parent, false));
        }
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 520, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 520, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Holders are told apart by class, so a holder of any other type is left unbound. In
            // the item branch, bindItemView uses position directly as an index into mList.
            if (holder instanceof TradeFundingAdapter.HeaderViewHolder) {
                bindHeaderView(holder);
            } else if (holder instanceof BaseTradeFundingAdapter.ItemViewHolder) {
                bindItemView((BaseTradeFundingAdapter.ItemViewHolder) holder, position);
            } else if (holder instanceof TradeFundingAdapter.EmptyViewHolder) {
                bindEmptyView(holder);
            }

        }
    }

    @Override
    public void bindItemView(BaseTradeFundingAdapter<TradeStockHoldBean>.ItemViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 521, new Class[]{BaseTradeFundingAdapter.ItemViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 521, new Class[]{BaseTradeFundingAdapter.ItemViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            // position indexes mList as given, with no offset applied here.
            TradeStockHoldBean stockHoldBean = mList.get(position);
            holder.stockNameText.setText(stockHoldBean.secuName);
            holder.marketText.setText(NumberUtils.formatAmount(stockHoldBean.mktVal));
            holder.stockHoldText.setText("" + NumberUtils.formatQuantity(stockHoldBean.shareQty));
            holder.stockSellText.setText("" + NumberUtils.formatQuantity(stockHoldBean.shareAvl));
            // Price and cost strings are parsed to doubles only to compute the percentage; the
            // texts shown come from the unparsed strings, formatted with three decimals and
            // "0.000" as the fallback.
            double stockMoneyValue = NumberUtils.parseDouble(stockHoldBean.mktPrice);
            holder.stockMoneyText.setText(NumberUtils.formatDecimal(stockHoldBean.mktPrice, 3, "0.000"));
            double stockCostValue = NumberUtils.parseDouble(stockHoldBean.currentCost);
            holder.stockCostText.setText(NumberUtils.formatDecimal(stockHoldBean.currentCost, 3, "0.000"));
            double incomeValue = NumberUtils.parseDouble(stockHoldBean.incomeAmt);
            double percentValue = 0.0d;
            // The percentage is the price change over cost. For example, price 12.000 and cost
            // 10.000 give (12 - 10) / 10 * 100 = 20. A cost of zero or below leaves it at 0, so
            // nothing is divided by zero.
            if (stockCostValue > 0) {
                percentValue = (stockMoneyValue - stockCostValue) / stockCostValue * 100;
            }
            // The profit amount is the reported incomeAmt, not something derived from the
            // percentage above, so the two figures come from different fields.
            holder.stockProfitText.setText(NumberUtils.formatAmountValue(incomeValue));
            holder.stockPercentText.setText(NumberUtils.formatPercent(percentValue));

            final String secuCode = stockHoldBean.secuCode;
            // A row is expanded only when its code equals the single selectedSecuCode. The
            // emptiness check keeps rows with an empty code collapsed while nothing is selected,
            // and rows that share a code expand together.
            if (!TextUtils.isEmpty(selectedSecuCode) && selectedSecuCode.equals(secuCode)) {
                holder.collapseLayout.setVisibility(View.VISIBLE);
            } else {
                holder.collapseLayout.setVisibility(View.GONE);
            }
            // The bean is stored as a tag on each action button, so onItemClick and
            // openStockDetail can recover the holding from the clicked view alone.
            holder.buyText.setTag(stockHoldBean);
            holder.sellText.setTag(stockHoldBean);
            holder.detailText.setTag(stockHoldBean);
            applyProfitColor(holder, stockHoldBean.incomeAmt);

            // position and secuCode are captured at bind time. Because a new listener replaces the
            // old one on every bind, it always holds the row's latest values.
            holder.itemView.setOnClickListener(new View.OnClickListener() { // 点击切换展开
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 499, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 499, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Tapping the expanded row clears the selection. Tapping any other row
                        // makes it the only expanded one and records an expand event with its code
                        // and position; collapsing records nothing.
                        if (!TextUtils.isEmpty(selectedSecuCode) && selectedSecuCode.equals(secuCode)) {
                            selectedSecuCode = "";
                        } else {
                            selectedSecuCode = secuCode;
                            StatisticsUtils.trackItemEvent(context, "tra_sok_num", selectedSecuCode, "0", "", position, "股票", "item_type", "展开");
                        }
                        // A full rebind is needed because the previously expanded row, wherever it
                        // sits, must collapse as well.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * 处理空数据视图
     *
     * @param holder
     */
    private void bindEmptyView(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 522, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 522, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
        } else {
            // The cast relies on bindView having checked the holder type before calling here.
            TradeFundingAdapter.EmptyViewHolder emptyHolder = (TradeFundingAdapter.EmptyViewHolder) holder;

            // balance is written only by bindHeaderView, from propinfo.balance. Before the header
            // has bound any data it is 0.0, so the icon variant shows; a positive balance shows
            // emptyLayout instead.
            if (balance > 0) {
                emptyHolder.emptyLayout.setVisibility(View.VISIBLE);
                emptyHolder.emptyIconLayout.setVisibility(View.GONE);
            } else {
                emptyHolder.emptyLayout.setVisibility(View.GONE);
                emptyHolder.emptyIconLayout.setVisibility(View.VISIBLE);
                // isPingAnBroker picks which of the two no-money icons is shown.
                emptyHolder.emptyIcon.setImageResource(isPingAnBroker() ? AppResources.DrawableRes.trade_pingan_empty_no_money :
                        AppResources.DrawableRes.trade_empty_no_money);
            }
        }
    }

    /**
     * The new tip takes effect on the next bindHeaderView; setting it does not trigger a rebind.
     */
    public void setBrokerTip(String tip) {
        brokerTip = tip;
    }

    /**
     * Latest bean accepted by applyFundingBean; bindHeaderView reads it and clearFundingData sets
     * it to null.
     */
    private TradeFundingBean fundingData;

    public void applyFundingBean(TradeFundingBean fundingBean, boolean isRefresh) {
        if (PatchProxy.isSupport(new Object[]{fundingBean, new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 523, new Class[]{TradeFundingBean.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fundingBean, new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 523, new Class[]{TradeFundingBean.class, Boolean.TYPE}, Void.TYPE);
        } else if (fundingBean != null && fundingBean.data != null) {
            // The bean is stored before the list changes, so the header's next bind reads the same
            // bean whose holdings are loaded.
            this.fundingData = fundingBean;
            // On refresh, a null holding list clears the rows instead of being passed to refresh.
            // When appending, the list goes to appendToList unchecked.
            if (isRefresh) {
                if (fundingBean.data.stockHoldLists == null) {
                    this.clear();
                } else {
                    this.refresh(fundingBean.data.stockHoldLists);
                }
            } else {
                appendToList(fundingBean.data.stockHoldLists);
            }
        }
    }

    public void clearFundingData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 524, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 524, new Class[0], Void.TYPE);
        } else {
            // With fundingData null, the next header bind takes the placeholder branch and shows
            // dashes.
            this.fundingData = null;
            this.clear();
        }
    }

    @Override
    public void bindHeaderView(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 525, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 525, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
        } else if (holder != null && holder instanceof TradeFundingAdapter.HeaderViewHolder) {
            final TradeFundingAdapter.HeaderViewHolder headerHolder = (TradeFundingAdapter.HeaderViewHolder) holder;
            // accountName is replaced only when the brokerage data has a non-empty name; otherwise
            // the previous name and header text remain. The text shown is the name, two spaces,
            // then the account as masked by AccountMaskUtils.
            TradeBrokerageData data = TradeAccountHelper.getBrokerageData(context);
            if (data != null) {
                if (!TextUtils.isEmpty(data.name)) {
                    accountName = data.name;
                    String name = accountName + "  " + AccountMaskUtils.maskAccount(data.account);
                    headerHolder.currSecurityText.setText(name);
                }
            }

            // expanded is state inherited from the base adapter, and it decides whether the
            // securities image is shown.
            headerHolder.securitiesImage.setVisibility(expanded ? View.VISIBLE : View.GONE);

            // 处理提示文字
            if (!TextUtils.isEmpty(brokerTip)) {
                headerHolder.brokerTipText.setText(brokerTip);
                headerHolder.brokerTipText.setVisibility(View.VISIBLE);
            } else {
                headerHolder.brokerTipText.setVisibility(View.GONE);
            }

            // The bean, its data and propinfo must all be present. A missing propinfo falls back
            // to placeholders even when totalAmt and dayAmt exist.
            if (fundingData != null && fundingData.data != null && fundingData.data.propinfo != null) {
                TradeFundingBean.PropInfo propinfo = fundingData.data.propinfo;
                String totalAmt = fundingData.data.totalAmt;
                String dayAmt = fundingData.data.dayAmt;
                double totalDouble = NumberUtils.parseDouble(totalAmt);
                // Each profit total is colored by TradeTextUtil.getChangeColor from its parsed
                // value, while its text uses the formatted unparsed string.
                headerHolder.holdPositionText.setTextColor(TradeTextUtil.getChangeColor(context, totalDouble));
                headerHolder.holdPositionText.setText(NumberUtils.formatAmount(totalAmt));
                double todayDouble = NumberUtils.parseDouble(dayAmt);
                headerHolder.todayHoldText.setTextColor(TradeTextUtil.getChangeColor(context, todayDouble));
                headerHolder.todayHoldText.setText(NumberUtils.formatAmount(dayAmt));
                headerHolder.totalPropertyText.setText(NumberUtils.formatAmount(propinfo.assertVal));
                headerHolder.totalMarketText.setText(NumberUtils.formatAmount(propinfo.mktVal));
                headerHolder.availableText.setText(NumberUtils.formatAmount(propinfo.available));
                headerHolder.desirableText.setText(NumberUtils.formatAmount(propinfo.drawAmt));
                // Updates the balance that bindEmptyView reads. resetHeaderValues leaves it alone,
                // so it keeps the last parsed value after the data is cleared.
                balance = NumberUtils.parseDouble(propinfo.balance);
                // The divider and column headings depend on the list size, not on the funding
                // data.
                updateHeaderDivider(headerHolder);
                final View root = headerHolder.rootView;
                // A listener is registered on every bind, so the height is reported again after
                // new figures change the layout. Each listener removes itself after its first
                // call, so they do not pile up.
                root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGlobalLayout() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 501, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 501, new Class[0], Void.TYPE);
                        } else {
                            // The height is read inside the layout callback, once getHeight
                            // reflects the new content.
                            if (headerHeightListener != null) {
                                headerHeightListener.onHeaderHeightChanged(root.getHeight());
                            }
                            // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN);
                            // older versions only have removeGlobalOnLayoutListener, so the SDK
                            // level picks the call.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    }
                });
            } else {
                // With no funding data, every figure shows "--" in the neutral color, and the
                // height is then reported the same way as in the branch above.
                resetHeaderValues(headerHolder);
                final View root = headerHolder.rootView;
                root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGlobalLayout() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 500, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 500, new Class[0], Void.TYPE);
                        } else {
                            if (headerHeightListener != null) {
                                headerHeightListener.onHeaderHeightChanged(root.getHeight());
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    }
                });
            }
        }
    }

    private void resetHeaderValues(TradeFundingAdapter.HeaderViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 526, new Class[]{TradeFundingAdapter.HeaderViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 526, new Class[]{TradeFundingAdapter.HeaderViewHolder.class}, Void.TYPE);
        } else {
            // getChangeColor receives 0, so both profit texts take the color used for no change.
            holder.holdPositionText.setTextColor(TradeTextUtil.getChangeColor(context, 0));
            holder.holdPositionText.setText("--");
            holder.todayHoldText.setTextColor(TradeTextUtil.getChangeColor(context, 0));
            holder.todayHoldText.setText("--");
            holder.totalPropertyText.setText("--");
            holder.totalMarketText.setText("--");
            holder.availableText.setText("--");
            holder.desirableText.setText("--");
            updateHeaderDivider(holder);
        }
    }

    private void updateHeaderDivider(TradeFundingAdapter.HeaderViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 527, new Class[]{TradeFundingAdapter.HeaderViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 527, new Class[]{TradeFundingAdapter.HeaderViewHolder.class}, Void.TYPE);
        } else if (mList != null && mList.size() > 0) {
            holder.itemHeaderLayout.setVisibility(View.VISIBLE);
            holder.mDivider.setVisibility(View.VISIBLE);
        } else {
            holder.itemHeaderLayout.setVisibility(View.INVISIBLE);
            holder.mDivider.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isPingAnBroker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 528, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 528, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            TradeBrokerageData data = TradeAccountHelper.getBrokerageData(context);
            // True only when brokerage data exists and TradeUtil.getCodeType returns 0 for its
            // code; missing data gives false.
            return data != null && TradeUtil.getCodeType(data.code) == 0;
        }
    }

    @Override
    public void onItemClick(View itemView) {
        if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, 529, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, 529, new Class[]{View.class}, Void.TYPE);
        } else {
            // One handler serves both the header buttons and the row buttons: the view id picks
            // the action, and an id outside these branches does nothing. The Intent built here is
            // used only by the place-order branch.
            int id = itemView.getId();
            Intent intent = new Intent();
            if (id == AppResources.IdRes.placeOrderText) {// 委托交易
                // Header actions pass -1 as the position and report the currently expanded code,
                // which is empty when no row is open.
                StatisticsUtils.trackItemEvent(context, "tra_pao_num", selectedSecuCode, "0", "", -1, "股票", "name", accountName);
                intent.setClass(context, AccountTransactionActivity.class);
                context.startActivity(intent);
            } else if (id == AppResources.IdRes.removeOrderText) {// 委托撤单
                StatisticsUtils.trackItemEvent(context, "tra_ccl_num", selectedSecuCode, "0", "", -1, "股票", "name", accountName);
                // The cancel-order screen opens with 2 and no stock, whereas the buy and sell
                // branches below pass 0 and 1 with the holding's name and code.
                AccountTransactionActivity.start(context, 2, "", "");
            } else if (id == AppResources.IdRes.inquiryText) {// 银证转账
                openBankTransfer();
            } else if (id == AppResources.IdRes.transferText) {// 更多
                openMoreActivity();
            } else if (id == AppResources.IdRes.buyText) {// 买入
                // The tag is the TradeStockHoldBean set in bindItemView.
                // TradeUtil.getBrokerMarketCode combines its market and secuCode into the code
                // used for both tracking and the trade screen.
                TradeStockHoldBean stockHoldBean = (TradeStockHoldBean) itemView.getTag();
                final String code = TradeUtil.getBrokerMarketCode(context, stockHoldBean.market, stockHoldBean.secuCode);
                StatisticsUtils.trackItemEvent(context, "tra_sok_num", code, "0", "", -1, "股票", "item_type", "buy");
                AccountTransactionActivity.start(context, 0, stockHoldBean.secuName, code);
            } else if (id == AppResources.IdRes.sellText) {// 卖出
                TradeStockHoldBean stockHoldBean = (TradeStockHoldBean) itemView.getTag();
                final String code = TradeUtil.getBrokerMarketCode(context, stockHoldBean.market, stockHoldBean.secuCode);
                StatisticsUtils.trackItemEvent(context, "tra_sok_num", code, "0", "", -1, "股票", "item_type", "sell");
                AccountTransactionActivity.start(context, 1, stockHoldBean.secuName, code);
            } else if (id == AppResources.IdRes.detailText) {// k线页面
                // Detail does not open a screen directly: openStockDetail first runs a
                // StockTypeTask and acts on its response. Tracking here reports selectedSecuCode,
                // not the tapped row's code.
                StatisticsUtils.trackItemEvent(context, "tra_sok_num", selectedSecuCode, "0", "", -1, "股票", "item_type", "detail");
                openStockDetail(itemView);
            }
        }
    }

    /**
     * 银证转账
     */
    private void openBankTransfer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 530, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 530, new Class[0], Void.TYPE);
        } else {
            // The tracking event is sent before the screen starts and is tagged with the current
            // accountName.
            StatisticsUtils.trackEvent(context, "tra_bsTra_num", "name", accountName);
            Intent intent = new Intent(context, BankSecuritiesTransferActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 进入更多
     */
    private void openMoreActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 531, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 531, new Class[0], Void.TYPE);
        } else {
            Intent intent = new Intent(context, TradeMoreActivity.class);
            context.startActivity(intent);
            StatisticsUtils.trackClickEvent(context, "jdStock_8_201606203|46");
        }
    }

    /**
     * k 线页面
     */
    private void openStockDetail(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 532, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 532, new Class[]{View.class}, Void.TYPE);
        } else {
            // viewId is captured as a final value for the asynchronous callbacks, which receive
            // only the response.
            final int viewId = v.getId();
            // A view without a tag does nothing.
            if (v.getTag() != null) {
                // A previous request that is still pending or running is cancelled, so only the
                // latest tap's callbacks open a screen or show a message.
                if (currentStockTypeTask != null && currentStockTypeTask.getStatus() != AsyncTask.Status.FINISHED) {
                    currentStockTypeTask.cancelRequest(true);
                }
                final TradeStockHoldBean holdBean = (TradeStockHoldBean) v.getTag();
                String brokerCode = TradeUtil.getBrokerMarketCode(context, holdBean.market, holdBean.secuCode);
                // get codeType
                currentStockTypeTask = new StockTypeTask(context, true, brokerCode) {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(GetStockTypeBean response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 504, new Class[]{GetStockTypeBean.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 504, new Class[]{GetStockTypeBean.class}, Void.TYPE);
                        } else if (response != null) {
                            // Code "1" with data opens the screen for the returned codeType; code
                            // "1" with null data does nothing.
                            if ("1".equals(response.code)) { // ok
                                if (response.data != null) {
                                    TradeFundingAdapter.this.openTradeForStock(response.data.codeType, viewId, holdBean);
                                }
                            } else if ("3009".equals(response.code)) {
                                StatisticsUtils.trackEvent(TradeFundingAdapter.this.context, "tra_nsok_num", "item_type", "detail");
                                String content = TextUtils.isEmpty(response.msg) ? "次类型为非股票类～" : response.msg;
                                String title = TradeFundingAdapter.this.context.getResources().getString(AppResources.TradeStrings.trade_error_title);
                                DialogUtils.getInstance().showAlert(TradeFundingAdapter.this.context, title, content,
                                        TradeFundingAdapter.this.context.getResources().getString(android.R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            public ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 502, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 502, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                                } else {
                                                    dialogInterface.dismiss();
                                                }
                                            }
                                        });
                            } else {
                                ToastUtils.showToast(TradeFundingAdapter.this.context, response.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, 505, new Class[]{String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, 505, new Class[]{String.class, String.class}, Void.TYPE);
                        } else {
                            // The base failure handling runs first; the same "3009" alert or toast
                            // handling as in onSuccess then applies to the failure code and
                            // message.
                            super.onFailure(code, msg);
                            if ("3009".equals(code)) {
                                // 非股票类提示
                                StatisticsUtils.trackEvent(TradeFundingAdapter.this.context, "tra_nsok_num", "item_type", "detail");
                                String content = TextUtils.isEmpty(msg) ? "次类型为非股票类～" : msg;
                                String title = TradeFundingAdapter.this.context.getResources().getString(AppResources.TradeStrings.trade_error_title);
                                DialogUtils.getInstance().showAlert(TradeFundingAdapter.this.context, title, content,
                                        TradeFundingAdapter.this.context.getResources().getString(android.R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            public ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 503, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 503, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                                } else {
                                                    dialogInterface.dismiss();
                                                }
                                            }
                                        });
                            } else {
                                ToastUtils.showToast(TradeFundingAdapter.this.context, msg);
                            }
                        }
                    }
                };
                // The task is stored before it starts, so a later tap can find it and cancel it.
                currentStockTypeTask.startRequest();
            }
        }
    }

    /**
     * Latest stock-type request, kept so openStockDetail can cancel it; null until the first
     * detail tap.
     */
    private StockTypeTask currentStockTypeTask;

    /**
     * 根据股票类型进入买卖或 K 线页面
     *
     * @param codeType : 股票类型码
     * @param viewId:  点击ID
     * @param bean:    点击项数据
     */
    private void openTradeForStock(String codeType, int viewId, TradeStockHoldBean bean) {
        if (PatchProxy.isSupport(new Object[]{codeType, new Integer(viewId), bean}, this, changeQuickRedirect, false, 533, new Class[]{String.class, Integer.TYPE, TradeStockHoldBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{codeType, new Integer(viewId), bean}, this, changeQuickRedirect, false, 533, new Class[]{String.class, Integer.TYPE, TradeStockHoldBean.class}, Void.TYPE);
        } else {
            // The broker market code is rebuilt from the bean, so callers pass only the raw
            // holding.
            final String code = TradeUtil.getBrokerMarketCode(context, bean.market, bean.secuCode);
            if (viewId == AppResources.IdRes.buyText) {
                AccountTransactionActivity.start(context, 0, bean.secuName, code);
            } else if (viewId == AppResources.IdRes.sellText) {
                AccountTransactionActivity.start(context, 1, bean.secuName, code);
            } else if (viewId == AppResources.IdRes.detailText) {
                // codeType "1" launches stock detail with "2" and codeType "0" launches it with
                // "0"; any other or null codeType opens nothing.
                if ("1".equals(codeType)) {
                    StockDetailLauncher.getInstance().startStockDetail(context, 0, "2", code);
                } else if ("0".equals(codeType)) {
                    StockDetailLauncher.getInstance().startStockDetail(context, 0, "0", code);
                }
            }
        }
    }

    // 空布局
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        /**
         * bindEmptyView shows exactly one of these two layouts, chosen by balance.
         */
        private LinearLayout emptyLayout;
        private LinearLayout emptyIconLayout;
        private ImageView emptyIcon;

        EmptyViewHolder(View itemView) {

            super(itemView);
            emptyLayout = (LinearLayout) itemView.findViewById(AppResources.IdRes.emptyLayout);
            emptyIconLayout = (LinearLayout) itemView.findViewById(AppResources.IdRes.trade_iv_empty_layout);
            emptyIcon = (ImageView) itemView.findViewById(AppResources.IdRes.iv);
            // The texts are set once at creation; bindEmptyView only switches visibility and the
            // icon.
            String emptyText = context.getResources().getString(AppResources.TradeStrings.trade_no_stock);
            String btnText = context.getResources().getString(AppResources.TradeStrings.expert_position);
            TextView textView = (TextView) itemView.findViewById(AppResources.IdRes.empty_tv);
            textView.setText(emptyText);
            TextView btnView = (TextView) itemView.findViewById(AppResources.IdRes.empty_btn);
            btnView.setText(btnText);
            // The button navigates through AttentionService with AppConstants.EXPERT_POSITION,
            // whatever the balance.
            btnView.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 506, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 506, new Class[]{View.class}, Void.TYPE);
                    } else {
                        AttentionService.getInstance().navigate(context, 0, AppConstants.EXPERT_POSITION, 0);
                    }
                }
            });
        }
    }

    // 头布局
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ChangeQuickRedirect changeQuickRedirect;
        // data
        @BindView(AppResources.IdRes.brokerTipText)
        TextView brokerTipText;
        @BindView(AppResources.IdRes.currSecurityText)
        TextView currSecurityText;
        @BindView(AppResources.IdRes.securitiesImage)
        ImageView securitiesImage;
        @BindView(AppResources.IdRes.holdPositionText)
        TextView holdPositionText;
        @BindView(AppResources.IdRes.todayHoldText)
        TextView todayHoldText;
        @BindView(AppResources.IdRes.tip_today_earning_iv)
        ImageView mTodayEarningTipIv;

        @BindView(AppResources.IdRes.totalPropertyText)
        TextView totalPropertyText;
        @BindView(AppResources.IdRes.totalMarketText)
        TextView totalMarketText;
        @BindView(AppResources.IdRes.availableText)
        TextView availableText;
        @BindView(AppResources.IdRes.desirableText)
        TextView desirableText;


        @BindView(AppResources.IdRes.placeOrderText)
        TextView placeOrderText;
        @BindView(AppResources.IdRes.removeOrderText)
        TextView removeOrderText;
        @BindView(AppResources.IdRes.inquiryText)
        TextView inquiryText;
        @BindView(AppResources.IdRes.transferText)
        TextView transferText;


        @BindView(AppResources.IdRes.itemHeaderLayout)
        View itemHeaderLayout;
        @BindView(AppResources.IdRes.divider)
        View mDivider;
        /**
         * Kept so bindHeaderView can register its layout listeners on the header root.
         */
        private View rootView;
        @BindView(AppResources.IdRes.item3)
        TextView mCurPriceItem; //etf

        public HeaderViewHolder(View itemView) {

            super(itemView);
            // ButterKnife.bind must run before the lines below, because it fills mDivider,
            // mTodayEarningTipIv, securitiesImage and the other fields they use. It also wires
            // onClick to the four action texts.
            ButterKnife.bind(this, itemView);
            rootView = itemView;
            mDivider.setBackgroundColor(context.getResources().getColor(AppResources.TradeColors.white_light));

            // Handled only by the optional actionListener; if no listener was supplied, the tap
            // does nothing.
            mTodayEarningTipIv.setOnClickListener(
                    new View.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 507, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 507, new Class[]{View.class}, Void.TYPE);
                            } else {
                                if (actionListener != null) {
                                    actionListener.onTodayEarningTipClick();
                                }
                            }
                        }
                    }
            );

            // The tap is tracked even when no actionListener was supplied.
            securitiesImage.setOnClickListener(
                    new View.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 508, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 508, new Class[]{View.class}, Void.TYPE);
                            } else {
                                StatisticsUtils.trackClickEvent(context, "tra_bfst_num");
                                if (actionListener != null) {
                                    actionListener.onSecuritiesClick();
                                }
                            }
                        }
                    }
            );
            // These labels are set from code and replace whatever text the layout gives
            // inquiryText and transferText.
            inquiryText.setText(AppResources.TradeStrings.bank_securities_transfer);
            transferText.setText(AppResources.TradeStrings.trade_more);
            // A negative drawable padding of 17 dp, converted to pixels, pulls the icon toward the
            // text; at density 3.0 that is -(int)(17 * 3.0) = -51 px.
            float scale = context.getResources().getDisplayMetrics().density;
            mCurPriceItem.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    AppResources.DrawableRes.icon_etf_intro, 0);
            mCurPriceItem.setCompoundDrawablePadding(-(int) (17 * scale));
            mCurPriceItem.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 510, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 510, new Class[]{View.class}, Void.TYPE);
                    } else {
                        StatisticsUtils.trackClickEvent(context, "jdStock_7_201606202|3");
                        // The dialog body comes from ConfigHelper.getEtfIntroText at the time of
                        // the tap, and the OK button only dismisses it.
                        DialogUtils.getInstance().showAlert(context, context.getResources().getString(AppResources.TradeStrings.trade_error_title),
                                ConfigHelper.getEtfIntroText(context),
                                context.getResources().getString(android.R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 509, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 509, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                        } else {
                                            dialogInterface.dismiss();
                                        }
                                    }
                                });
                    }
                }
            });
            final View root = itemView;
            // Reports the newly inflated header's height once, before any bindHeaderView registers
            // listeners of its own.
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 511, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 511, new Class[0], Void.TYPE);
                    } else {
                        if (headerHeightListener != null) {
                            headerHeightListener.onHeaderHeightChanged(root.getHeight());
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
            });
        }

        /**
         * Tied to the four action texts through the binding class; every tap goes on to the
         * adapter's onItemClick.
         */
        @OnClick({
                AppResources.IdRes.placeOrderText,
                AppResources.IdRes.removeOrderText,
                AppResources.IdRes.inquiryText,
                AppResources.IdRes.transferText
        })
        void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 512, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 512, new Class[]{View.class}, Void.TYPE);
            } else {
                TradeFundingAdapter.this.onItemClick(view);
            }
        }
    }

    /**
     * Implemented by the adapter's host. Both methods are called only from header taps, and only
     * when a listener was supplied.
     */
    public interface HeaderActionListener {
        void onSecuritiesClick();

        void onTodayEarningTipClick();
    }


}
