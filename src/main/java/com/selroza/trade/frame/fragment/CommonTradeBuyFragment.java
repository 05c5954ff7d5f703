/*
 * Runs a one-stock order screen. A header view takes the stock, price and amount, and a ListView
 * under it lists holdings. A TradeController does the requests and reports back through
 * dataListener. onCreate builds the controller from the fragment arguments, and onCreateView
 * builds the views. onResume registers for bus events and asks for quotes; the answers arrive in
 * onStockQueried and refill the header. Picking a holding or a search hit resets the controller's
 * TradeAccount, copies that stock in and refreshes quotes. An order goes through checkOrderValid,
 * a confirm dialog and, when bizType is "4", an account-status query before placeOrder is called.
 */
package com.selroza.trade.frame.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selroza.core.bean.StockBean;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.event.BusEvent;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.utils.ActivityUtils;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeConfig;
import com.selroza.trade.base.callback.TradeDebtBuyActionCallback;
import com.selroza.trade.base.widget.TradeTipPopup;
import com.selroza.trade.expert.ExpertTradeController;
import com.selroza.trade.frame.presenter.TradeController;
import com.selroza.trade.hs.adapter.StockSearchAdapter;
import com.selroza.trade.hs.bean.TradeStockHoldBean;
import com.selroza.trade.hs.buysell.bean.TradeCommissionBean;
import com.selroza.trade.hs.buysell.bean.TradeHoldListBean;
import com.selroza.trade.hs.buysell.bean.TradeQueryStockBean;
import com.selroza.trade.simu.callback.ResultCallback;
import com.selroza.trade.simu.manager.SimuDataManager;
import com.selroza.trade.simu.buysell.SimuTradeHeaderView;
import com.selroza.trade.simu.buysell.adapter.HoldListAdapter;
import com.selroza.trade.simu.buysell.controller.SimuTradeController;
import com.selroza.trade.simu.buysell.model.TradeAccount;
import com.selroza.trade.subscribe.ui.view.CongratsDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most method bodies sit behind a PatchProxy check: when a patch registered on changeQuickRedirect
 * supports the call, it is handed to the patch and the body is skipped. Order state lives in the
 * TradeAccount returned by tradeController.getAccount(), which the lifecycle methods,
 * actionCallback and dataListener all read and write in place.
 */
public class CommonTradeBuyFragment extends BaseFragment {

	/**
	 * Static hook read by every PatchProxy.isSupport call in this class; while it stays null, the
	 * normal bodies run.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private MySwipeRefreshLayout swipeRefreshLayout;
	private CongratsDialog subscribeDialog;
	/**
	 * Created in initController and used only when bizType is "4", to query the account before
	 * quotes in loadData or before placeOrder in submitOrder.
	 */
	private SimuDataManager fundChecker;
	/**
	 * Built lazily by showTipPopup on the first price tip, then reused for later tips.
	 */
	private TradeTipPopup tipPopup;
	/**
	 * Posts the delayed what-0 message that closes the price tip; built in initController.
	 */
	private HintDismissHandler handler;
	/**
	 * The search views stay null until the first search result arrives; showSearchResultAt
	 * inflates them from a ViewStub.
	 */
	private LinearLayout searchResultContainer;
	private CustomRecyclerView searchResultView;
	/**
	 * Created once in onSearchResult; later results replace its contents.
	 */
	private StockSearchAdapter searchAdapter;
	
	/**
	 * Added as the ListView header, so the inputs scroll with the holdings list.
	 */
	protected SimuTradeHeaderView headerView;
	private ListView listView;
	private BaseAdapter adapter;
	protected TradeController tradeController;
	/**
	 * Passed to HoldListAdapter in initView; onHoldListLoaded refills this same list in place, so
	 * the field must not be reassigned.
	 */
	protected List<TradeStockHoldBean> holdList = new ArrayList<>();
	/**
	 * When false, typing in the code field does not start a search. It is cleared after a stock is
	 * picked and set again when the field is emptied.
	 */
	protected boolean searchEnabled = true;
	/**
	 * Set true whenever a new stock is picked. While true, onStockQueried also rewrites price,
	 * maximum quantity, the limits and the button background; otherwise only the quote and limits
	 * change.
	 */
	protected volatile boolean needFullUpdate = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initController runs here, so tradeController, handler and fundChecker exist before
		// onCreateView and onResume use them.
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 354, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 354, new Class[]{Bundle.class}, Void.TYPE);
		} else {
			super.onCreate(savedInstanceState);
			initController();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 355, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 355, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		} else {
			View view = inflater.inflate(AppResources.LayoutRes.fragment_simu_trade_bs_layout, null);
			initView(view);
			return  view;
		}
	}

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 356, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 356, new Class[0], Void.TYPE);
		} else {
			super.onResume();
			EventBusUtils.register(this);
			// A stock code may already be set, from the arguments or an earlier pick. In that case
			// the typed field must not start a search.
			if (!TextUtils.isEmpty(tradeController.getAccount().code)) {
				searchEnabled = false;
				// Without a stockType the account gets requestQuote(); with one, auto-refresh is
				// switched on and refreshData() is called.
				if (TextUtils.isEmpty(tradeController.getAccount().stockType)) {
					tradeController.requestQuote();
				} else {
					tradeController.setAutoRefresh(true);
					tradeController.refreshData();
				}
			}
			// Only a visible page loads data here; a hidden page loads later through
			// onUserVisible.
			if (getUserVisibleHint()) {
				loadData(true);
			}
		}
	}
	
	@Override
	public void onUserVisible() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 357, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 357, new Class[0], Void.TYPE);
		} else {
			super.onUserVisible();
			// Reloads with updateStatus true and clears the header inputs, while the stock stored
			// in the account stays.
			loadData(true);
			headerView.clearInputs();
		}
	}
	
	@Override
	public void onUserInvisible() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 358, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 358, new Class[0], Void.TYPE);
		} else {
			super.onUserInvisible();
			// Dropping focus when the page is hidden keeps an input from holding focus off screen.
			headerView.clearFocus();
		}
	}

	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 359, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 359, new Class[0], Void.TYPE);
		} else {
			super.onPause();
			// Paired with the register call in onResume, so bus events reach this fragment only
			// while it is resumed.
			EventBusUtils.unregister(this);
		}
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 360, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 360, new Class[0], Void.TYPE);
		} else {
			// The account is reset before the controller is released, so a later controller built
			// on this account starts empty.
			tradeController.getAccount().reset();
			tradeController.release();
			super.onDestroy();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BusEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 361, new Class[]{BusEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 361, new Class[]{BusEvent.class}, Void.TYPE);
		} else {
			// Events are ignored when nobody is logged in or the host activity is gone.
			if (!LoginHelperProvider.isLogin() || !ActivityUtils.isAlive(activity)) {
				return;
			}
			LogUtils.debug("SimuTradeBuyFragment", "isAdded " + isAdded() + ", isHidden " + isHidden() + ", isVisible " + isVisible());
			// Refreshes only while the fragment is attached and shown, the account is in buy mode,
			// and the congratulation dialog is not on screen.
			if (isAdded() && !isHidden() && !isDetached() && tradeController.getAccount().buyMode &&
					(subscribeDialog == null || !subscribeDialog.isShowing())) {
				// refreshData runs first, then auto-refresh is turned off, then quotes are
				// reloaded without a status update.
				tradeController.refreshData();
				tradeController.setAutoRefresh(false);
				loadData(false);
			}
		}
	}

	private void loadData(boolean updateStatus) {
		if (PatchProxy.isSupport(new Object[]{new Byte(updateStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 362, new Class[]{boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(updateStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 362, new Class[]{boolean.class}, Void.TYPE);
		} else {
			// For bizType "4" the stored status picks the route. An empty or "0" status first
			// queries the account; "1" requests the quote directly; any other status requests
			// nothing.
			if ("4".equals(tradeController.getAccount().getBizType())) {
				String status = TradeConfig.getSimuStatus(activity);
				if (TextUtils.isEmpty(status) || "0".equals(status)) {
					fundChecker.queryAccount(activity, new ResultCallback() {
						@Override
						public void onResult(boolean success) {
							if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 333, new Class[]{boolean.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 333, new Class[]{boolean.class}, Void.TYPE);
							} else {
								if (success) {
									checkCongratulationDialog();
								}
								// The quote is requested whether the account query succeeded or
								// not; success only adds the congratulation check.
								tradeController.requestQuote(updateStatus);
							}
						}
					});
				} else if ("1".equals(status)) {
					tradeController.requestQuote(updateStatus);
				}
			} else {
				tradeController.requestQuote(updateStatus);
			}
		}
	}

	//init Manager, include TradeAccount.
	private void initController() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 363, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 363, new Class[0], Void.TYPE);
		} else {
			// Empty strings keep the code paths below working when there are no arguments. Missing
			// keys can still give null, which TextUtils.isEmpty and "8".equals both accept.
			String stockCode = "";
			String stockName = "";
			String bizType = "";
			Bundle bundle = getArguments();
			if (bundle != null) {
				stockCode = bundle.getString("stockCode");
				stockName = bundle.getString("stockName");
				bizType = bundle.getString("bizType");
			}
			// bizType "8" picks ExpertTradeController; every other value, empty included, picks
			// SimuTradeController.
			if ("8".equals(bizType)) {
				tradeController = new ExpertTradeController();
			} else {
				tradeController = new SimuTradeController();
			}
			tradeController.getAccount().init(1, bizType);
			tradeController.getAccount().setFillDefaults(true);
			// dataListener and actionCallback are field initializers, so they are already set when
			// the fragment is constructed and are non-null here.
			tradeController.init(activity, dataListener, null);
			handler = new HintDismissHandler(this);
			fundChecker = new SimuDataManager();

			// With no code the account is reset. Otherwise only code and name are preset, and
			// stockType stays as the account has it.
			if (TextUtils.isEmpty(stockCode)) {
				tradeController.getAccount().reset();
			} else {
				tradeController.getAccount().code = stockCode;
				tradeController.getAccount().name = stockName;
			}
		}
	}

	//init UI, include headerView, listView.
	public void initView(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 364, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 364, new Class[]{View.class}, Void.TYPE);
		} else {
			swipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(AppResources.IdRes.swipeRefreshLayout);
			// A pull refresh turns auto-refresh off, refreshes and reloads quotes;
			// onRefreshFinished stops the spinner.
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 334, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 334, new Class[0], Void.TYPE);
					} else {
						tradeController.setAutoRefresh(false);
						tradeController.refreshData();
						loadData(false);
					}
				}
			});

			//header
			String bottom = "";
			// The header's bottom line starts as a placeholder and shows available funds for
			// bizType "8" or the fee label otherwise.
			if ("8".equals(tradeController.getAccount().getBizType())) {
				bottom = "可用资金：--";
			} else {
				bottom = "手续费：--";
			}
			headerView = new SimuTradeHeaderView(activity);
			headerView.setOnActionCallback(actionCallback, tradeController.getAccount().isBuy(), bottom);
			headerView.setTradeButtonMode(tradeController.getAccount().isBuy());
			// The price cannot be typed. It comes from quotes, and checkOrderValid reads it back
			// from the header.
			headerView.setPriceEditable(false);
			headerView.reset();
			// bizType "8" labels the first tip item with the hold-percent string and every other
			// type with the market-value string.
			if ("8".equals(tradeController.getAccount().getBizType())) {
				headerView.setTipItem1Text(getResources().getString(AppResources.TradeStrings.trade_stock_hold_percent));
			} else {
				headerView.setTipItem1Text(getResources().getString(AppResources.TradeStrings.trade_stock_market_value));
			}
			
			//设置背景图片
			ImageView imageView = (ImageView)headerView.findViewById(AppResources.IdRes.bg_iv);
			LinearLayout layout = (LinearLayout)headerView.findViewById(AppResources.IdRes.layout);
			if ("8".equals(tradeController.getAccount().getBizType())) {
				imageView.setVisibility(View.GONE);
				layout.setBackgroundColor(getResources().getColor(AppResources.TradeColors.white));
			} else if ("7".equals(tradeController.getAccount().getBizType())) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(AppResources.DrawableRes.bg_trade_training);
			}else {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(AppResources.DrawableRes.bg_trade_simu);
			}
			//list
			listView = (ListView) view.findViewById(AppResources.IdRes.recyclerView);
			// FOCUS_AFTER_DESCENDANTS lets the EditTexts inside the header row take focus before
			// the list itself.
			listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			// The header is added before setAdapter, which older ListView versions require.
			listView.addHeaderView(headerView);
			adapter = new HoldListAdapter(activity, holdList, new HoldListAdapter.OnHoldClickListener() {
				@Override
				public void onHoldClick(int position) {
					if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 335, new Class[]{int.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 335, new Class[]{int.class}, Void.TYPE);
					} else {
						// Guards against a click position that the current hold list no longer
						// covers.
						if (holdList == null || position >= holdList.size()) {
							return;
						}
						// Scrolls back to the header so the newly filled inputs can be seen.
						listView.smoothScrollToPosition(0);
						searchEnabled = false;
						needFullUpdate = true;
						// The account is reset before the hold's name, code and market are copied
						// in.
						tradeController.getAccount().reset();

						TradeStockHoldBean holdBean = holdList.get(position);
						tradeController.getAccount().name = holdBean.secuName;
						tradeController.getAccount().code = holdBean.secuCode;
						tradeController.getAccount().market = holdBean.market;
						
						//更新输入框
						if (!TextUtils.isEmpty(tradeController.getAccount().name) && !TextUtils.isEmpty(tradeController.getAccount().code)) {
							String stockText = tradeController.getAccount().name + " " + tradeController.getAccount().code;
							headerView.setAmountText(stockText);
						}
						
						// stockType is not taken from the hold bean, so the route depends on what
						// the account holds after reset(). That is requestQuote() when it is
						// empty, or auto-refresh plus refreshData() otherwise.
						if (TextUtils.isEmpty(tradeController.getAccount().stockType)) {
							tradeController.requestQuote();
						} else {
							tradeController.setAutoRefresh(true);
							tradeController.refreshData();
						}
					}
				}
			}, tradeController.getAccount().getBizType());
			listView.setAdapter(adapter);
			
			//更新输入框
			if (!TextUtils.isEmpty(tradeController.getAccount().name) || !TextUtils.isEmpty(tradeController.getAccount().code)) {
				String stockText = tradeController.getAccount().name + " " + tradeController.getAccount().code;
				headerView.setAmountText(stockText);
			}
		}
	}

	/**
	 * Shows the congratulation dialog only when the stored status is "0". subscribeDialog is never
	 * set back to null, so each fragment instance builds and shows it at most once.
	 */
	private void checkCongratulationDialog() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 365, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 365, new Class[0], Void.TYPE);
		} else {
			String status = TradeConfig.getSimuStatus(activity);
			if ("0".equals(status) && subscribeDialog == null) {
				String title = getResources().getString(AppResources.TradeStrings.trade_simu_title_congratulation);
				String subTitle = getResources().getString(AppResources.TradeStrings.trade_simu_subtitle_fund);
				String btn = getResources().getString(AppResources.TradeStrings.trade_ok);
				subscribeDialog = new CongratsDialog(activity, AppResources.DrawableRes.icon_simu_trade_money,title, subTitle, btn);
				subscribeDialog.setDialogListener(new CongratsDialog.DialogListener() {
					@Override
					public void onConfirm() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 336, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 336, new Class[0], Void.TYPE);
						} else {
							// The dialog may be confirmed after the activity or fragment has gone;
							// the guard skips dismiss then.
							if (!ActivityUtils.isAlive(activity) || subscribeDialog == null || !isAdded()) {
								return;
							}

							subscribeDialog.dismiss();
						}
					}
				});
				if (!subscribeDialog.isShowing()) {
					subscribeDialog.show();
				}
			}
		}
	}

	/**
	 * Handles input from the header: code typing, quick portions, plus and minus steps, price
	 * tips, reset and the buy or sell button.
	 */
	private TradeDebtBuyActionCallback actionCallback = new TradeDebtBuyActionCallback() {
		@Override
		public void onStockCodeChanged(String code) {
			if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, 339, new Class[]{String.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, 339, new Class[]{String.class}, Void.TYPE);
			} else {
				// An empty code ends any pick: searching is allowed again and the result list is
				// hidden.
				if (TextUtils.isEmpty(code)) {
					searchEnabled = true;
					hideSearchResult();
					return;
				}
				if (searchEnabled) {
					tradeController.searchStock(code);
				}
			}
		}

		@Override
		public void onInputCleared() {
		}

		@Override
		public void onPortionSelected(int portion) {
			if (PatchProxy.isSupport(new Object[]{portion}, this, changeQuickRedirect, false, 343, new Class[]{int.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{portion}, this, changeQuickRedirect, false, 343, new Class[]{int.class}, Void.TYPE);
			} else {
				fillAmountByPortion(portion);
			}
		}

		@Override
		public void onIncreaseAmount() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 342, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 342, new Class[0], Void.TYPE);
			} else {
				// A-share amounts jump to the next multiple of 100, so 250 gives 300 and 300 gives
				// 400. Other markets just add 100, so 250 gives 350.
				int number = NumberUtils.toInt(headerView.getAmount());
				if (tradeController.getAccount().getMarketType() == TradeAccount.MARKET_A_SHARE) {
					number = number / 100 * 100 + 100;
				} else {
					number += 100;
				}
				headerView.setVolumeText("" + number);
				tradeController.getAccount().amount = number;
			}
		}

		@Override
		public void onDecreaseAmount() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 341, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 341, new Class[0], Void.TYPE);
			} else {
				// For A-shares an exact multiple drops by 100 and any other value drops to the
				// multiple below: 300 gives 200, 250 gives 200, and 0 or less gives 0. Other
				// markets subtract 100 only above 100: 150 gives 50 and 100 gives 0.
				int number = NumberUtils.toInt(headerView.getAmount());
				int result = 0;
				if (tradeController.getAccount().getMarketType() == TradeAccount.MARKET_A_SHARE) {
					if (number > 0) {
						if (number % 100 == 0) {
							result = number - 100;
						} else {
							result = number - number % 100;
						}
					}
				} else {
					if (number > 100) {
						result = number - 100;
					}
				}
				headerView.setVolumeText("" + result);
				tradeController.getAccount().amount = result;
			}
		}

		@Override
		public void onPriceTip(View anchor, String count) {
			if (PatchProxy.isSupport(new Object[]{anchor, count}, this, changeQuickRedirect, false, 340, new Class[]{View.class, String.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{anchor, count}, this, changeQuickRedirect, false, 340, new Class[]{View.class, String.class}, Void.TYPE);
			} else {
				// With no count or no stock there is nothing to price, so any open tip is closed.
				if (TextUtils.isEmpty(count) || TextUtils.isEmpty(tradeController.getAccount().code)) {
					dismissTipPopup();
					return;
				}

				// Total is count times the account price: 300 shares at 12.5 give 3750. It is
				// capped at Integer.MAX_VALUE before formatting.
				double total = NumberUtils.toInt(count) * tradeController.getAccount().price;
				total = Math.min(total, 2147483647);
				String price = tradeController.getAccount().formatAmount(total);
				String template = activity.getResources().getString(AppResources.TradeStrings.trade_total_price_tip);
				String text = String.format(template, price);
				showTipPopup(anchor, text);

				// Any pending close is cancelled and a new one is posted, so the tip closes 3
				// seconds after the last update.
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 3000);
			}
		}

		@Override
		public void onTipDismiss() {
		}

		@Override
		public void onEditFocus(EditText focusedEdit) {
		}

		@Override
		public void onEditBlur(EditText focusedEdit) {
		}

		@Override
		public void onReset() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 338, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 338, new Class[0], Void.TYPE);
			} else {
				// After the reset the header's side is redrawn from the account's isBuy().
				tradeController.getAccount().reset();
				headerView.setSideMode(tradeController.getAccount().isBuy());
			}
		}

		@Override
		public void onActionClick(final boolean buyMode) {
			if (PatchProxy.isSupport(new Object[]{new Byte(buyMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 344, new Class[]{boolean.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Byte(buyMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 344, new Class[]{boolean.class}, Void.TYPE);
			} else {
				// checkOrderValid also writes the header's price and amount into the account and
				// shows its own alert when the order is invalid.
				boolean valid = checkOrderValid();
				// Rewrites the amount from the header text as an int, so fillConfirmDialog shows
				// what was typed even if validation failed.
				tradeController.getAccount().amount = NumberUtils.toInt(headerView.getAmount());
				if (valid) {
					// The dialog title follows the buyMode argument; the tracking call below
					// checks the account's isBuy() instead.
					String title = getString(buyMode ? AppResources.TradeStrings.bs_dialog_confirm_buy : AppResources.TradeStrings.bs_dialog_confirm_sell);
					LayoutInflater inflater = activity.getLayoutInflater();
					View contentView = inflater.inflate(AppResources.LayoutRes.trans_bs_confirm_dialog, null);
					fillConfirmDialog(contentView);
					DialogUtils.getInstance().showConfirmDialog(activity, title, true, contentView, getString(android.R.string.cancel), null, getString(android.R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 337, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
										PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 337, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
									} else {
										// The OK click may come after the activity is gone; then
										// the dialog is left as is and no order is sent.
										if (!ActivityUtils.isAlive(activity)) {
											return;
										}
										dialog.dismiss();
										submitOrder();
									}
								}
							});
				}
				// The tracking event is sent on every click, valid or not.
				StatisticsUtils.trackEvent(activity, tradeController.getAccount().isBuy() ? "jdStock_8_201606203|28" : "jdStock_8_201606203|29", "", "0", "", -1, "股票");
			}
		}
	};

	/**
	 * Receives the controller's results: holdings, stock quotes, five-level data, search hits,
	 * refresh completion and side changes.
	 */
	private TradeController.DataListener dataListener = new TradeController.DataListener() {
		@Override
		public void onHoldListLoaded(List holds) {
			if (PatchProxy.isSupport(new Object[]{holds}, this, changeQuickRedirect, false, 347, new Class[]{List.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{holds}, this, changeQuickRedirect, false, 347, new Class[]{List.class}, Void.TYPE);
			} else {
				// The list is refilled in place, and a null list leaves it empty before the
				// adapter is notified.
				holdList.clear();
				if (holds != null) {
					holdList.addAll(holds);
				}
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onHoldItem(TradeHoldListBean.Item item) {
		}

		@Override
		public void onStockQueried(TradeQueryStockBean bean) {
			if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 349, new Class[]{TradeQueryStockBean.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 349, new Class[]{TradeQueryStockBean.class}, Void.TYPE);
			} else {
				// A missing response or data block leaves the account and header untouched.
				if (bean == null || bean.data == null) {
					return;
				}
				TradeQueryStockBean.DataBean dataBean = bean.data;
				double current = NumberUtils.toDouble(dataBean.pr);
				double lowerLimit = NumberUtils.toDouble(dataBean.priceFloor);
				double upperLimit = NumberUtils.toDouble(dataBean.priceCeiling);

				//update cached values
				tradeController.getAccount().lastPrice = current;
				tradeController.getAccount().lowerLimit = lowerLimit;
				tradeController.getAccount().upperLimit = upperLimit;
				// available is parsed through BigDecimal and then stored as a double.
				tradeController.getAccount().available = new BigDecimal(bean.data.available).doubleValue();
				tradeController.getAccount().tradeType = bean.data.tradeType;

				if (needFullUpdate) {
					int stockAmount = 0;
					int accountAmount = 0;
					// If a parse throws NumberFormatException, every value not yet parsed stays 0.
					try {
						stockAmount = NumberUtils.toInt(dataBean.maxBuyNum);
						accountAmount = NumberUtils.toInt(dataBean.shareAvl);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					double price = NumberUtils.toDouble(dataBean.pr);
					// The maximum is maxBuyNum when buying and shareAvl when selling, for example
					// 500 bought or 300 held.
					int maxQuantity = tradeController.getAccount().isBuy() ? stockAmount : accountAmount;
					tradeController.getAccount().price = price;
					tradeController.getAccount().maxQuantity = maxQuantity;

					headerView.setQuoteValues(tradeController.getAccount().formatPrice(dataBean.current), dataBean.goupv);
					headerView.setPriceText(tradeController.getAccount().formatPrice(current));
					// For bizType "8" the maximum is shown with the 手 unit and the available funds
					// go into the amount line. Other types show the maximum after
					// NumberUtils.roundToLot.
					if ("8".equals(tradeController.getAccount().getBizType())) {
						headerView.setStockCode(maxQuantity + "手");
						headerView.setAmountText("可用资金：" + NumberUtils.formatDouble(tradeController.getAccount().available, "0.00"), false);
					} else {
						headerView.setStockCode("" + NumberUtils.roundToLot(maxQuantity));
					}
					// The upper limit is written through setStockText and the lower limit through
					// setNameText.
					headerView.setStockText(tradeController.getAccount().formatPrice(upperLimit));
					headerView.setNameText(tradeController.getAccount().formatPrice(lowerLimit));

					long availableQuantity = NumberUtils.toLong(dataBean.shareAvl);
					Drawable buttonBg;
					// Buying is enabled only when tradeType is 1. Selling also needs shareAvl
					// above 0, so tradeType 1 with 0 shares still shows the disabled background.
					if (tradeController.getAccount().isBuy()) {
						if (dataBean.tradeType == 1) {
							buttonBg = activity.getResources().getDrawable(AppResources.SelectorRes.transaction_buy_btn_seletor);
						} else {
							buttonBg = activity.getResources().getDrawable(AppResources.SelectorRes.trade_disable_bg);
						}
					} else {
						if (dataBean.tradeType != 1 || availableQuantity <= 0) {
							buttonBg = activity.getResources().getDrawable(AppResources.SelectorRes.trade_disable_bg);
						} else {
							buttonBg = activity.getResources().getDrawable(AppResources.SelectorRes.transaction_sell_btn_seletor);
						}
					}
					headerView.setOperateButtonBackground(buttonBg);
				} else {
					// Without a full update only the quote and the price limits are refreshed, so
					// typed price and amount stay.
					headerView.setQuoteValues(tradeController.getAccount().formatPrice(dataBean.current), dataBean.goupv);
					headerView.setStockText(tradeController.getAccount().formatPrice(upperLimit));
					headerView.setNameText(tradeController.getAccount().formatPrice(lowerLimit));
				}
			}
		}

		@Override
		public void onFiveDataLoaded(USStockDetailSummaryBean summaryBean) {
			if (PatchProxy.isSupport(new Object[]{summaryBean}, this, changeQuickRedirect, false, 350, new Class[]{USStockDetailSummaryBean.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{summaryBean}, this, changeQuickRedirect, false, 350, new Class[]{USStockDetailSummaryBean.class}, Void.TYPE);
			} else {
				if (summaryBean == null || summaryBean.data == null) {
					return;
				}
				// The five-level data is drawn with the account's current stockType.
				headerView.setFiveData(summaryBean.data, tradeController.getAccount().stockType);
			}
		}

		@Override
		public void onCommissionLoaded(TradeCommissionBean bean) {
		}

		@Override
		public void onSearchResult(List<StockBean> stocks) {
			if (PatchProxy.isSupport(new Object[]{stocks}, this, changeQuickRedirect, false, 348, new Class[]{List.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{stocks}, this, changeQuickRedirect, false, 348, new Class[]{List.class}, Void.TYPE);
			} else {
				// The result list is placed just below the operate view, offset by the height of
				// the stock area.
				float y = headerView.getOperateView().getY() + headerView.getStockAreaView().getHeight();
				showSearchResultAt(0, y);
				// The adapter and its click listener are built once and reused by later searches.
				if (searchAdapter == null) {
					searchAdapter = new StockSearchAdapter(activity);
					searchResultView.setAdapter(searchAdapter);
					searchAdapter.setOnItemClickListener(new StockSearchAdapter.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							if (PatchProxy.isSupport(new Object[]{view, position}, this, changeQuickRedirect, false, 346, new Class[]{View.class, int.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{view, position}, this, changeQuickRedirect, false, 346, new Class[]{View.class, int.class}, Void.TYPE);
							} else {
								// Guards against a click on a position that a newer result list no
								// longer holds.
								if (searchAdapter == null || searchAdapter.getList() == null || position >= searchAdapter.getList().size()) {
									return;
								}
								hideSearchResult();
								searchEnabled = false;
								needFullUpdate = true;
								StockBean stockBean = searchAdapter.getList().get(position);
								tradeController.getAccount().reset();
								tradeController.getAccount().name = stockBean.name;
								tradeController.getAccount().code = stockBean.viewCode;
								// stockType is copied here, so refreshData() can be used at once
								// rather than requestQuote().
								tradeController.getAccount().stockType = stockBean.appStockType;
								tradeController.getAccount().market = stockBean.market;
								
								//更新输入框
								String stockText = stockBean.name + " " + stockBean.viewCode;
								headerView.setAmountText(stockText);

								//重新请求行情
								tradeController.setAutoRefresh(true);
								tradeController.refreshData();
							}
						}
					});
				}
				// Each result replaces the previous list rather than adding to it.
				searchAdapter.clear();
				searchAdapter.appendToList(stocks);
				searchAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onRefreshFinished(boolean success) {
			if(PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 351, new Class[]{boolean.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 351, new Class[]{boolean.class}, Void.TYPE);
			} else {
				// Stops the pull-refresh spinner whether the refresh succeeded or not.
				swipeRefreshLayout.setRefreshing(false);
			}
		}

		@Override
		public void onBuySellChanged() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 352, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 352, new Class[0], Void.TYPE);
			} else {
				headerView.setSideMode(tradeController.getAccount().isBuy());
			}
		}

		@Override
		public View getEmptyView() {
			// No empty view is supplied to the controller.
			return null;
		}
	};

	public void showSearchResultAt(float x, float y) {
		if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, false, 366, new Class[]{float.class, float.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, false, 366, new Class[]{float.class, float.class}, Void.TYPE);
		} else {
			// searchResultView doubles as the inflated flag; a ViewStub can be inflated only once,
			// so later calls reuse the stored views.
			if (searchResultView == null) {
				// getView() is non-null only after onCreateView, so this must not run before the
				// view exists.
				ViewStub stub = (ViewStub) (getView().findViewById(AppResources.IdRes.search_rv_stub));
				searchResultContainer = (LinearLayout) stub.inflate();
				searchResultView = (CustomRecyclerView)searchResultContainer.findViewById(AppResources.IdRes.search_result_rv);

				LinearLayoutManager layoutManager = new SafeLinearLayoutManager(activity);
				layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
				searchResultView.setLayoutManager(layoutManager);
				searchResultView.setFocusable(true);
				searchResultView.setFocusableInTouchMode(true);
			}

			// Both the container and the list are made visible, since hideSearchResult hides only
			// the container.
			searchResultContainer.setVisibility(View.VISIBLE);
			searchResultView.setVisibility(View.VISIBLE);
			searchResultContainer.setX(x);
			searchResultContainer.setY(y);
		}
	}

	public void hideSearchResult() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 367, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 367, new Class[0], Void.TYPE);
		} else {
			if (searchResultContainer != null) {
				searchResultContainer.setVisibility(View.GONE);
			}
		}
	}

	private void showTipPopup(View anchor, String text) {
		if (PatchProxy.isSupport(new Object[]{anchor, text}, this, changeQuickRedirect, false, 368, new Class[]{View.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{anchor, text}, this, changeQuickRedirect, false, 368, new Class[]{View.class, String.class}, Void.TYPE);
		} else {
			// The tip is skipped when there is no anchor or the activity or fragment is gone.
			if (!ActivityUtils.isAlive(activity) || anchor == null || !isAdded()) {
				return;
			}

			if (tipPopup == null) {
				// The first text goes to the constructor; each later call passes its own text to
				// show().
				tipPopup = new TradeTipPopup(activity, text);
			}
			tipPopup.show(anchor, text);
		}
	}

	private void dismissTipPopup() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 369, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 369, new Class[0], Void.TYPE);
		} else {
			// Does nothing if no tip was ever shown or the screen is gone.
			if (!ActivityUtils.isAlive(activity) || tipPopup == null || !isAdded()) {
				return;
			}

			tipPopup.dismiss();
		}
	}

	private void fillAmountByPortion(int portion) {
		if (PatchProxy.isSupport(new Object[]{portion}, this, changeQuickRedirect, false, 370, new Class[]{int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{portion}, this, changeQuickRedirect, false, 370, new Class[]{int.class}, Void.TYPE);
		} else {
			// Sets the amount to a share of maxQuantity. Buying, or any portion other than 1,
			// divides: A-shares pass max/portion to NumberUtils.roundToLot, so 1250 / 2 sends 625.
			// Other markets keep the integer quotient, so 1250 / 3 gives 416.
			int max = tradeController.getAccount().maxQuantity;
			int number;
			if (tradeController.getAccount().isBuy() || 1 != portion) {
				if (tradeController.getAccount().getMarketType() == TradeAccount.MARKET_A_SHARE) {
					number = NumberUtils.roundToLot(max / portion);
				} else {
					number = max / portion;
				}
				tradeController.getAccount().amount = number;
				headerView.setVolumeText(String.valueOf(number));
			} else {
				// Selling with portion 1 uses the full maximum exactly, without the lot rounding.
				tradeController.getAccount().amount = max;
				headerView.setVolumeText(String.valueOf(max));
			}
		}
	}

	private boolean checkOrderValid() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 371, new Class[0], Boolean.TYPE)) {
			return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 371, new Class[0], Boolean.TYPE);
		} else {
			// Checks run in a fixed order and the first failure picks the alert text: trading
			// state, stock chosen, price range, zero amount, buy lot multiple, sell above maximum,
			// then buy cost over available funds.
			boolean valid = false;
			boolean buyMode = tradeController.getAccount().isBuy();
			String title = activity.getResources().getString(AppResources.TradeStrings.trade_error_title);
			String text = "";
			String template;

			// A tradeType other than 1 is rejected first, under the general error title.
			if (tradeController.getAccount().tradeType != 1) {
				text = getString(AppResources.TradeStrings.trade_suspended_tip);
			} else if (TextUtils.isEmpty(tradeController.getAccount().code)) {
				text = getString(AppResources.TradeStrings.trade_stock_empty);
			} else {

				double curPrice = NumberUtils.toDouble(headerView.getPrice());
				long curAmount = NumberUtils.toLong(headerView.getAmount());
				// Price and amount are copied into the account before the checks, so they hold the
				// typed values even when the order is rejected.
				tradeController.getAccount().price = curPrice;
				tradeController.getAccount().amount = (int)curAmount;

				double available = tradeController.getAccount().available;
				double upperLimit = tradeController.getAccount().upperLimit;
				double lowerLimit = tradeController.getAccount().lowerLimit;
				int maxQuantity = tradeController.getAccount().maxQuantity;
				int lotSize = tradeController.getAccount().getLotSize();

				// The price must lie within the limits from the last quote: with limits 9.0 to
				// 11.0, a price of 11.5 is rejected.
				if (curPrice > upperLimit || curPrice < lowerLimit) {
					text = getString(AppResources.TradeStrings.trade_price_unranged);
				} else {
					// Zero is rejected with a side-specific message; negative amounts do not match
					// this check.
					if (curAmount == 0) {	//为0
						title = getString(AppResources.TradeStrings.trade_simu_title_num_error);
						if (buyMode) {
							text = getString(AppResources.TradeStrings.trade_not_100times);
						} else {
							text = getString(AppResources.TradeStrings.trade_sell_amount_empty);
						}
					} else if (buyMode && (curAmount % (100 / lotSize) != 0)) { //买入不是100的倍数
						title = getString(AppResources.TradeStrings.trade_simu_title_num_error);
						text = getString(AppResources.TradeStrings.trade_not_100times);
					} else if (!buyMode && curAmount > maxQuantity) { //卖出比可用数量多
						title = getString(AppResources.TradeStrings.trade_simu_title_num_not_enough);
						text = getString(AppResources.TradeStrings.trade_sell_amount_unranged);
					} else if ((buyMode && (lotSize * curAmount * curPrice) > available)) {	//买入金额不足
						title = getString(AppResources.TradeStrings.trade_simu_title_money_not_enough);
						template = getString(AppResources.TradeStrings.trade_money_not_enough);
						text = String.format(template, NumberUtils.formatDouble(lotSize * curAmount * curPrice - available, "0.00"));
					} else {
						valid = true;
					}
				}
			}

			// Each failure shows one alert with the title and text chosen above; a valid order
			// shows nothing here.
			if (!valid) {
				DialogUtils.getInstance().showAlertDialog(activity, title, text, getString(android.R.string.ok), null);
			}
			return valid;
		}
	}

	private void fillConfirmDialog(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 372, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 372, new Class[]{View.class}, Void.TYPE);
		} else {
			TextView nameText = (TextView) view.findViewById(AppResources.IdRes.nameText);
			TextView codeText = (TextView) view.findViewById(AppResources.IdRes.codeText);
			TextView priceText = (TextView) view.findViewById(AppResources.IdRes.priceText);
			TextView amountText = (TextView) view.findViewById(AppResources.IdRes.amountText);
			// The hint line in the confirm layout is always made visible.
			TextView hint_view = (TextView) view.findViewById(AppResources.IdRes.hint_tv);
			hint_view.setVisibility(View.VISIBLE);
			
			String name = tradeController.getAccount().name;
			String code = tradeController.getAccount().code;
			nameText.setText(name);
			codeText.setText(code);
			priceText.setText(tradeController.getAccount().formatPrice(tradeController.getAccount().price));
			// bizType "8" shows the amount with the 手 unit; other types show the plain number.
			if ("8".equals(tradeController.getAccount().getBizType())) {
				amountText.setText(String.valueOf(tradeController.getAccount().amount) + "手");
			} else {
				amountText.setText(String.valueOf(tradeController.getAccount().amount));
			}
		}
	}

	private void submitOrder() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 373, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 373, new Class[0], Void.TYPE);
		} else {
			// Uses the same status gate as loadData: for bizType "4" an empty or "0" status
			// queries the account first. "1" places the order directly, and any other status
			// places nothing.
			if ("4".equals(tradeController.getAccount().getBizType())) {
				String status = TradeConfig.getSimuStatus(activity);
				if (TextUtils.isEmpty(status) || "0".equals(status)) {
					fundChecker.queryAccount(activity, new ResultCallback() {
						@Override
						public void onResult(boolean success) {
							if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 345, new Class[]{boolean.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 345, new Class[]{boolean.class}, Void.TYPE);
							} else {
								if (success) {
									checkCongratulationDialog();
								}
								// The order is placed whether the query succeeded or not; success
								// only adds the congratulation check.
								tradeController.placeOrder("");
							}
						}
					});
				} else if ("1".equals(status)) {
					tradeController.placeOrder("");
				}
			} else {
				tradeController.placeOrder("");
			}
		}
	}

	/**
	 * Holds the fragment through a WeakReference, so a queued tip-close message does not keep a
	 * destroyed fragment reachable.
	 */
	private static class HintDismissHandler extends Handler {
		public static ChangeQuickRedirect changeQuickRedirect;
		WeakReference<CommonTradeBuyFragment> fragmentRef;

		public HintDismissHandler(CommonTradeBuyFragment fragment) {
			fragmentRef = new WeakReference<CommonTradeBuyFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 353, new Class[]{Message.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 353, new Class[]{Message.class}, Void.TYPE);
			} else {
				// Only what == 0 is handled; it closes the tip when the fragment is still
				// reachable.
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					CommonTradeBuyFragment fragment = fragmentRef.get();
					if (fragment != null) {
						fragment.dismissTipPopup();
					}
					break;
				}
			}
		}
	}

}
