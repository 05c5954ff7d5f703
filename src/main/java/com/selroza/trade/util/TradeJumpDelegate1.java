/*
 * Routes a user to the buy/sell trade page only once a broker account is known, fetching and
 * saving account data first when needed. A lazily created singleton registers itself on the event
 * bus when built, and dispose or releaseInstance unregisters it and cancels any account task. jump
 * hands checkAndJump a listener that opens the page. checkAndJump calls that listener at once when
 * stored brokerage data has a code; otherwise requestAccountInfo runs an AccountInfoTask whose
 * onSuccess either calls the listener or opens the account route. Each method first asks
 * PatchProxy whether changeQuickRedirect redirects it, and if so the redirected body runs instead.
 */
package com.selroza.trade.util;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selroza.base.router.Router;
import com.selroza.base.router.RouterUtil;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.trade.HelpLauncher;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.web.bean.TradeAccountInfoBean;
import com.selroza.trade.hs.task.AccountInfoTask;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class TradeJumpDelegate1 {
	public static ChangeQuickRedirect changeQuickRedirect;
	
	private AccountInfoTask accountTask;
	private StockTradeInfo stockInfo;

	/**
	 * Shared across callers; after releaseInstance nulls it, getInstance builds a new one, which
	 * registers on the event bus again.
	 */
	private static TradeJumpDelegate1 instance = null;

	public static void releaseInstance() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3043, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3043, new Class[0], Void.TYPE);
			return;
		}
		// dispose runs before the reference is dropped, so the event bus no longer holds this
		// object and any account task is cancelled.
		if (instance != null) {
			instance.dispose();
			instance = null;
		}
	}

	private TradeJumpDelegate1() {
		super();
		// Registering here means every instance from getInstance stays subscribed until
		// cancelAndUnregister runs.
		register();
	}

	/** The shared delegate, made on first use (releaseInstance drops it). */
	public static TradeJumpDelegate1 getInstance() {
		if (instance == null) {
			instance = new TradeJumpDelegate1();
		}
		return instance;
	}

	/**
	 * Opens the A-share trade page on the buy (type 0) or sell (type 1) side for the stock, once a
	 * broker account is known; without one the account page opens instead (see checkAndJump).
	 */
	public void jump(final Activity activity, final StockTradeInfo info) {
		stockInfo = info;
		checkAndJump(activity, new CheckListener() {
			@Override
			public void onCheckPassed() {
				// The page is named by a string, as the other trade jumps do.
				Intent intent = IntentUtils.createIntent(activity, "com.selroza.trade.hs.buysell.AccountTransactionActivity");
				intent.putExtra("position", info.type);
				intent.putExtra("stockCode", info.stockCode);
				intent.putExtra("stockName", info.stockName);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * Forwards unchanged to jump.
	 */
	public void jumpToTrade(Activity activity, StockTradeInfo info) {
		jump(activity, info);
	}

	public void register() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3044, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3044, new Class[0], Void.TYPE);
		} else {
			stockInfo = null;
			EventBusUtils.register(this);
		}
	}

	public void cancelAndUnregister() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3045, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3045, new Class[0], Void.TYPE);
		} else {
			stockInfo = null;
			EventBusUtils.unregister(this);
			// accountTask stays null until requestAccountInfo has run once.
			if (accountTask != null) {
				accountTask.cancelTask(true);
			}
		}
	}

	public void dispose() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3046, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3046, new Class[0], Void.TYPE);
		} else {
			cancelAndUnregister();
		}
	}

	/**
	 * Used where only the check's side effects matter, as LoginCheckCallback does after login.
	 */
	CheckListener noopListener = new CheckListener() {
		@Override
		public void onCheckPassed() {
		}
	};

	final void checkAndJump(Activity activity, CheckListener listener) {
		if (PatchProxy.isSupport(new Object[]{activity, listener}, this, changeQuickRedirect, false, 3049, new Class[]{Activity.class, CheckListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{activity, listener}, this, changeQuickRedirect, false, 3049, new Class[]{Activity.class, CheckListener.class}, Void.TYPE);
			return;
		}
		TradeBrokerageData data = TradeAccountHelper.getBrokerageData(activity);
		// Only the broker code is needed to pass here, while onSuccess below also wants an account
		// before it treats local data as present.
		if (data != null && !TextUtils.isEmpty(data.code)) {
			listener.onCheckPassed();
		} else {
			requestAccountInfo(activity, listener);
		}
	}

	private void requestAccountInfo(final Activity activity, final CheckListener listener) {
		if (PatchProxy.isSupport(new Object[]{activity, listener}, this, changeQuickRedirect, false, 3050, new Class[]{Activity.class, CheckListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{activity, listener}, this, changeQuickRedirect, false, 3050, new Class[]{Activity.class, CheckListener.class}, Void.TYPE);
			return;
		}
		// A pending or running task from an earlier check is cancelled before the field is
		// replaced, since accountTask only keeps the latest one.
		if (accountTask != null && accountTask.getStatus() != AsyncTask.Status.FINISHED) {
			accountTask.cancelTask(true);
		}
		accountTask = new AccountInfoTask(activity) {
			public ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onSuccess(TradeAccountInfoBean bean) {
				if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 3040, new Class[]{TradeAccountInfoBean.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 3040, new Class[]{TradeAccountInfoBean.class}, Void.TYPE);
				} else {
					boolean bHasDefaultBroker = false;
					if (bean != null && bean.data != null) {
						//保存用户账户信息
						TradeAccountHelper.saveAccountInfo(activity, bean);
						//是否有默认券商
                        bHasDefaultBroker = bean.data.defaultBroker;
					}

					// Read after the save above; local data only counts when both account and code
					// are non-empty.
					TradeBrokerageData brokerData = TradeAccountHelper.getBrokerageData(activity);

                    //本地是否有账户信息
					boolean bHasLocation = brokerData != null && !TextUtils.isEmpty(brokerData.account) && !TextUtils.isEmpty(brokerData.code);

                    //服务端是否返回默认券商
					boolean bHasDefaultCompany = false;
					TradeAccountInfoBean.DefaultCompanyInfo defaultCompayInfo =
							bean != null && bean.data != null ? bean.data.defaultCompayInfo : null;
					// Account, company id and company name must all be non-empty; serverUrl is not
					// checked.
					if (defaultCompayInfo != null && !TextUtils.isEmpty(defaultCompayInfo.account)
							&& !TextUtils.isEmpty(defaultCompayInfo.compayId) && !TextUtils.isEmpty(defaultCompayInfo.compayName)) {
						bHasDefaultCompany = true;
					}

					//服务端有默认券商Brokerage
					if (bHasDefaultBroker && bHasDefaultCompany) {
						//本地无账号信息, 使用默认券商
						if (!bHasLocation) {
                            //保存默认券商信息到本地
							TradeBrokerageData data = new TradeBrokerageData();
							data.account = defaultCompayInfo.account;
							data.code = defaultCompayInfo.compayId;
							data.name = defaultCompayInfo.compayName;
                            data.serverUrl = defaultCompayInfo.serverUrl;
							TradeAccountHelper.saveBrokerageData(activity, data);
						}
					}

					// With a usable server default and no local account, the default's URL is
					// saved, matching the data just written. With no server default but a local
					// account, the local URL is saved. When both exist, neither branch runs and
					// the stored URL is left as it was.
					if (bHasDefaultBroker && bHasDefaultCompany && !bHasLocation) {
						HelpLauncher.saveServerUrl(activity, defaultCompayInfo.serverUrl);
					} else if (!(bHasDefaultBroker && bHasDefaultCompany) && bHasLocation) {
						HelpLauncher.saveServerUrl(activity, brokerData.serverUrl);
					}

					//无默认券商且本地无账户信息, 跳转账户页面
					if (!(bHasDefaultBroker && bHasDefaultCompany) && !bHasLocation) {
						HelpLauncher.setTradeType(activity, 0);
						Router.open(activity, RouterUtil.buildUrl("trade/accountHS", null));
					} else {
						//已有券商信息, 直接回调
						listener.onCheckPassed();
					}
				}

			}
			@Override
			public void onFailure(String msg) {
				if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3041, new Class[]{String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3041, new Class[]{String.class}, Void.TYPE);
				} else {
					// Only the base handling runs here, so the listener is never called after a
					// failed request.
					super.onFailure(msg);
				}

			}
		};
		accountTask.exec();
	}

	/**
	 * jump copies type, code and name into the intent extras position, stockCode and stockName.
	 */
	public static class StockTradeInfo implements Serializable {
		/** 0 buy, 1 sell */
		public int type;
		public String stockCode;
		public String stockName;

		public StockTradeInfo(int type, String stockCode, String stockName) {
			this.type = type;
			this.stockCode = stockCode;
			this.stockName = stockName;
		}
	}

	/**
	 * Called only once a broker is known, either straight from checkAndJump or from the account
	 * task's onSuccess.
	 */
	public interface CheckListener {
		void onCheckPassed();
	}
}
