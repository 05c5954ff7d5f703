/*
 * Shows a paged list of new-share subscription records for one brokerage account, with a banner
 * for missing funds and a title arrow for switching to another brokerage. onCreate reads the
 * brokerage code, account and name from the launching intent, builds the views, then initData
 * starts the first loadRecords call. Each first-page load that succeeds then calls loadLackMoney.
 * Refresh, load-more, reload, the login listener and a brokerage switch all go through
 * loadRecords, which reads the page number held by recyclerView. Switching fetches the brokerage
 * list once, caches it in brokerageList, and applyBrokerage replaces the three account fields
 * before reloading page one.
 */
package com.selroza.trade.subscribe.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.app.AppApplication;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.AccountMaskUtils;
import com.selroza.frame.utils.DesUtils;
import com.selroza.frame.utils.DialogUtils;
import com.selroza.frame.utils.NetworkUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.ActionDialog;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.hs.banksecurity.BankSecuritiesTransferActivity;
import com.selroza.trade.subscribe.adapter.BuyNewRecordAdapter;
import com.selroza.trade.subscribe.task.BuyNewLackMoneyTask;
import com.selroza.trade.subscribe.task.BuyNewRecordTask;
import com.selroza.trade.subscribe.bean.BuyNewLackMoneyBean;
import com.selroza.trade.subscribe.bean.BuyNewRecordItemBean;
import com.selroza.trade.subscribe.bean.BuyNewRecordListBean;
import com.selroza.trade.util.TradeTimeoutDelegate;
import com.selroza.trade.hs.account.bean.BrokerageManageListBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.jd.jr.stock.trade.hs.brokerlist.task.BrokerageListTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 打新记录
 */

public class BuyNewRecordActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, HttpCallbacks.Callback, CustomRecyclerView.OnLoadMoreListener, RefreshHelper.RefreshListener {

	/**
	 * Passed to every PatchProxy.isSupport and accessDispatch call in this class's own methods.
	 * When isSupport reports a redirect, the call goes to accessDispatch and the method's own body
	 * is skipped. Each anonymous class declares its own field of the same name.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Kept as a field because applyBrokerage rewrites the subtitle after a brokerage switch.
	 */
	private TextView tvTitleSub;
	private CustomRecyclerView recyclerView;
	private MySwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Built from swipeRefreshLayout. Used for the empty view and handed to each record task
	 * through setEmptyView.
	 */
	private RefreshHelper refreshHelper;

	/*资金不足提示*/
	private LinearLayout llLackMoney;
	private View viewShadow;
	private TextView tvLackMoney;
	private BuyNewRecordAdapter adapter;
	/**
	 * Set with account and brokerageName by readExtras and replaced by applyBrokerage. The record
	 * request and the chooser read them, and the lack-money request reads brokerageCode.
	 */
	private String brokerageCode;
	/*账户号*/
	private String account;
	private String brokerageName;

	/**
	 * Held so the next load can cancel an unfinished request before starting a new one. The same
	 * pattern is used for lackMoneyTask and brokerageListTask.
	 */
	private BuyNewRecordTask recordTask;

	private BuyNewLackMoneyTask lackMoneyTask;

	/**
	 * Created in initData and cancelled in onDestroy. onExecFault uses it to wait for a login.
	 */
	private TradeTimeoutDelegate timeoutDelegate;

	private BrokerageListTask brokerageListTask;

	/**
	 * Cached result of loadBrokerages. Once it holds data, onSwitchClick opens the chooser without
	 * another request.
	 */
	private BrokerageManageListBean brokerageList;

	/**
	 * readExtras must succeed before initViews, because initTitleBar writes brokerageName and the
	 * masked account into the subtitle. If it fails, a toast is shown and the activity finishes
	 * before any view or task is set up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2107, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2107, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.activity_buy_new_record);
		if (!readExtras()) {
			ToastUtils.showToast(this, "获取账户信息失败");
			finish();
			return;
		}
		initViews();
		initData();
	}

	/**
	 * Returns true only when the "brokerageData" extra is a non-null TradeBrokerageData whose
	 * code, account and name are all non-empty by StringUtils.isEmpty. The fields are assigned
	 * before the check, so they can hold partial values when it returns false.
	 */
	private boolean readExtras() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2108, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2108, new Class[0], Boolean.TYPE);
		} else {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null && bundle.containsKey("brokerageData")) {
				TradeBrokerageData brokerageData = (TradeBrokerageData) bundle.getSerializable("brokerageData");
				if (brokerageData != null) {
					brokerageCode = brokerageData.code;
					account = brokerageData.account;
					brokerageName = brokerageData.name;
					return !StringUtils.isEmpty(brokerageCode) && !StringUtils.isEmpty(account) && !StringUtils.isEmpty(brokerageName);
				}
			}
			return false;
		}
	}

	private void initViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2109, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2109, new Class[0], Void.TYPE);
			return;
		}
		initTitleBar();
		llLackMoney = (LinearLayout) findViewById(AppResources.IdRes.ll_buy_new_record_lack_money);
		viewShadow = findViewById(AppResources.IdRes.view_buy_new_record_shadow);
		tvLackMoney = (TextView) findViewById(AppResources.IdRes.tv_buy_new_record_lack_money);
		// The deposit button opens BankSecuritiesTransferActivity without extras.
		findViewById(AppResources.IdRes.tv_buy_new_record_deposit).setOnClickListener(new View.OnClickListener() {
			public ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2095, new Class[]{View.class}, Void.TYPE)) {
					Intent intent = new Intent(BuyNewRecordActivity.this, BankSecuritiesTransferActivity.class);
					startActivity(intent);
					return;
				} else {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2095, new Class[]{View.class}, Void.TYPE);
				}
			}
		});
		recyclerView = (CustomRecyclerView) findViewById(AppResources.IdRes.recVi_buy_new_record);
		swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(AppResources.IdRes.srl_buy_new_record);
		swipeRefreshLayout.setOnRefreshListener(this);
		// RefreshHelper reports loading changes back through onLoadingChanged, which stops the
		// swipe spinner.
		refreshHelper = new RefreshHelper(this, swipeRefreshLayout);
		refreshHelper.setListener(this);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new SafeLinearLayoutManager(this));
		// Reaching the end of the list calls onLoadMore. The page number itself lives in
		// recyclerView and is read by loadRecords.
		recyclerView.setOnLoadMoreListener(this);
		adapter = new BuyNewRecordAdapter(this);
		adapter.setOnItemClickListener(new BuyNewRecordAdapter.RecordClickListener() {
			public ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onItemClick(BuyNewRecordItemBean detailBean) {
				if (!PatchProxy.isSupport(new Object[]{detailBean}, this, changeQuickRedirect, false, 2096, new Class[]{BuyNewRecordItemBean.class}, Void.TYPE)) {
					// Opens the detail screen with the current brokerage fields, the tapped item
					// and a request code of 0.
					BuyNewDetailActivity.start(BuyNewRecordActivity.this, brokerageCode, account, detailBean, brokerageName, 0);
				} else {
					PatchProxy.accessDispatch(new Object[]{detailBean}, this, changeQuickRedirect, false, 2096, new Class[]{BuyNewRecordItemBean.class}, Void.TYPE);
				}
			}
		});
		recyclerView.setAdapter(adapter);
	}

	@SuppressLint("SetTextI18n")
	private void initTitleBar() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2110, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2110, new Class[0], Void.TYPE);
			return;
		}
		addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
			public ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick2(View v) {
				if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2097, new Class[]{View.class}, Void.TYPE)) {
					exit();
				} else {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2097, new Class[]{View.class}, Void.TYPE);
					return;
				}
			}
		}));
		View middleView = View.inflate(this, AppResources.LayoutRes.stock_detail_title, null);
		TextView main = (TextView) middleView.findViewById(AppResources.IdRes.tv_stock_detail_title_main);
		main.setText("打新记录");
		tvTitleSub = (TextView) middleView.findViewById(AppResources.IdRes.tv_stock_detail_title_sub);
		// The subtitle is the brokerage name joined directly to
		// AccountMaskUtils.maskAccount(account), with no separator.
		tvTitleSub.setText(brokerageName + AccountMaskUtils.maskAccount(account));
		ImageView arraw = (ImageView) middleView.findViewById(AppResources.IdRes.iv_stock_detail_title_arrow);
		arraw.setVisibility(View.VISIBLE);
		// The arrow next to the title is the entry point for switching brokerage.
		arraw.setOnClickListener(new View.OnClickListener() {
			public ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2098, new Class[]{View.class}, Void.TYPE)) {
					onSwitchClick();
				} else {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2098, new Class[]{View.class}, Void.TYPE);
					return;
				}
			}
		});
		addTitleMiddle(middleView);
	}

	private void initData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2111, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2111, new Class[0], Void.TYPE);
			return;
		}
		// The delegate must exist before the first load, because a fault callback from that load
		// may call timeoutDelegate.attach.
		timeoutDelegate = new TradeTimeoutDelegate();
		timeoutDelegate.setActivity(this);
		loadRecords(true, false);
	}

	@Override
	public void reload(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2112, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2112, new Class[]{View.class}, Void.TYPE);
			return;
		}
		// Shows the loading indicator and keeps whatever page number recyclerView currently holds.
		loadRecords(true, false);
	}

	@Override
	public void onRefresh() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2113, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2113, new Class[0], Void.TYPE);
		} else {
			// The page is reset to 1 before loading so the request asks for the first page.
			// isShowLoading is false because the swipe spinner already shows progress.
			recyclerView.setPageNum(1);
			loadRecords(false, false);
		}
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2114, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2114, new Class[0], Void.TYPE);
			return;
		}
		// The null check covers the path where readExtras failed and onCreate finished before
		// initData created the delegate.
		if (timeoutDelegate != null)
			timeoutDelegate.cancelAll();
		super.onDestroy();
	}

	/**
	 * isShowLoading is passed to the task. isLoadMore chooses between appending and replacing
	 * rows, and it also skips the lack-money request.
	 */
	private void loadRecords(boolean isShowLoading, boolean isLoadMore) {
		if (PatchProxy.isSupport(new Object[]{isShowLoading ? (byte) 1 : (byte)0, isLoadMore ? (byte) 1 : (byte)0}, this, changeQuickRedirect, false, 2115, new Class[]{boolean.class, boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{isShowLoading ? (byte) 1 : (byte)0, isLoadMore ? (byte) 1 : (byte)0}, this, changeQuickRedirect, false, 2115, new Class[]{boolean.class, boolean.class}, Void.TYPE);
			return;
		}
		// Only an unfinished task is cancelled, using execCancel(true), before the reference is
		// replaced.
		if (recordTask != null && recordTask.getStatus() != AsyncTask.Status.FINISHED) {
			recordTask.execCancel(true);
		}
		// The page number is read when the task is built, so callers that want page one must call
		// setPageNum(1) before this method, as onRefresh and applyBrokerage do.
		recordTask = new BuyNewRecordTask(this, isShowLoading, brokerageCode, recyclerView.getPageNum(), account) {
			public ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onExecSuccess(BuyNewRecordListBean listBean) {
				if (PatchProxy.isSupport(new Object[]{listBean}, this, changeQuickRedirect, false, 2100, new Class[]{BuyNewRecordListBean.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{listBean}, this, changeQuickRedirect, false, 2100, new Class[]{BuyNewRecordListBean.class}, Void.TYPE);
					return;
				} else {
					if (listBean != null && listBean.data != null) {
						// Server time from the response is handed to the adapter before its rows
						// change.
						BuyNewRecordActivity.this.adapter.setSystemTime(listBean.systime);
						List<BuyNewRecordItemBean> list = listBean.data;
						if (isLoadMore) {
							BuyNewRecordActivity.this.adapter.appendToList(list);
						} else {
							// On a first-page load, an empty list shows the "no records" empty
							// view instead of calling adapter.refresh. A non-empty list replaces
							// the rows.
							if (list.size() > 0) {
								BuyNewRecordActivity.this.adapter.refresh(list);
							} else {
								refreshHelper.showEmptyView("暂无打新记录");
							}
						}
						// Whether more pages exist is decided by recyclerView.checkHasMore from
						// the count just received, for both append and refresh.
						BuyNewRecordActivity.this.adapter.setHasMore(BuyNewRecordActivity.this.recyclerView.checkHasMore(list.size()));
					} else {
						// A missing body during load-more is treated as zero rows for
						// checkHasMore. On a first-page load it shows the empty view instead.
						if (isLoadMore) {
							BuyNewRecordActivity.this.adapter.setHasMore(BuyNewRecordActivity.this.recyclerView.checkHasMore(0));
						} else {
							refreshHelper.showEmptyView("暂无打新记录");
						}
					}

					// The funds banner is refreshed after every successful first-page load: the
					// initial load, refresh, reload, re-login and brokerage switch. Load-more
					// skips it.
					if (!isLoadMore) {
						loadLackMoney();
					}
				}
			}

			@Override
			public void onExecFault(String code, String message) {
				if (!PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, false, 2101, new Class[]{String.class, String.class}, Void.TYPE)) {
					// Only fault code "10001" is handled here, and the message is not used. The
					// listener given to attach resets to page 1 and reloads with loading shown
					// once onLogin fires.
					if ("10001".equals(code)) {
						BuyNewRecordActivity.this.timeoutDelegate.attach(BuyNewRecordActivity.this, new TradeTimeoutDelegate.OnLoginListener() {
							public ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void onLogin() {
								if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2099, new Class[0], Void.TYPE)) {
									PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2099, new Class[0], Void.TYPE);
									return;
								} else {
									recyclerView.setPageNum(1);
									loadRecords(true, false);
								}
							}
						});
					}
				} else {
					PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, false, 2101, new Class[]{String.class, String.class}, Void.TYPE);
					return;
				}
			}
		};
		// Registers the activity itself as the task's HttpCallbacks.Callback.
		recordTask.setCallback(this);
		// Gives the task the refresh helper, so it can drive the empty view.
		recordTask.setEmptyView(refreshHelper, true);
		recordTask.exec();
	}

	private void loadLackMoney() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2116, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2116, new Class[0], Void.TYPE);
			return;
		}
		// Same pattern as loadRecords: an unfinished previous request is cancelled before a new
		// one replaces it.
		if (lackMoneyTask != null && lackMoneyTask.getStatus() != AsyncTask.Status.FINISHED) {
			lackMoneyTask.execCancel(true);
		}
		// The account sent here is DesUtils.encrypt of TradeAccountHelper.getAccountInfo(this),
		// not the account field. The last constructor argument is an empty string.
		String encryptedAccount = DesUtils.encrypt(TradeAccountHelper.getAccountInfo(this));
		lackMoneyTask = new BuyNewLackMoneyTask(this, brokerageCode, encryptedAccount, "") {
			public ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onExecSuccess(BuyNewLackMoneyBean bean) {
				if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 2102, new Class[]{BuyNewLackMoneyBean.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 2102, new Class[]{BuyNewLackMoneyBean.class}, Void.TYPE);
					return;
				} else {
					if (bean != null && bean.data != null) {
						// A negative getMoneyLack shows the banner with its absolute value; for
						// example, -1500.5 displays NumberUtils.formatMoney(1500.5). Zero or a
						// positive value hides the banner and its shadow. A null bean or null data
						// leaves visibility as it was.
						if (bean.data.getMoneyLack() < 0) {
							BuyNewRecordActivity.this.llLackMoney.setVisibility(View.VISIBLE);
							BuyNewRecordActivity.this.viewShadow.setVisibility(View.VISIBLE);
							BuyNewRecordActivity.this.tvLackMoney.setText(NumberUtils.formatMoney(bean.data.getMoneyLack() * (-1)));
						} else {
							BuyNewRecordActivity.this.llLackMoney.setVisibility(View.GONE);
							BuyNewRecordActivity.this.viewShadow.setVisibility(View.GONE);
						}
					}
				}
			}
		};
		lackMoneyTask.exec();
	}

	/**
	 * Without network, this only shows a toast. An entry with an empty code changes nothing.
	 * Otherwise the fields are updated before saveBrokerage and the page reset, because
	 * loadRecords reads brokerageCode and account.
	 */
	@SuppressLint("SetTextI18n")
	private void applyBrokerage(TradeBrokerageData data) {
		if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2117, new Class[]{TradeBrokerageData.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2117, new Class[]{TradeBrokerageData.class}, Void.TYPE);
			return;
		}
		if (!NetworkUtils.isNetAvailable(AppApplication.getInstance())) {
			ToastUtils.showToast(this, "网络异常，请检查数据网络！");
			return;
		}
		if (!TextUtils.isEmpty(data.code)) {
			brokerageName = data.name;
			brokerageCode = data.code;
			account = data.account;
			tvTitleSub.setText(brokerageName + AccountMaskUtils.maskAccount(account));
			TradeAccountHelper.saveBrokerage(this, data);
			recyclerView.setPageNum(1);
			loadRecords(true, false);
		}
	}

	/**
	 * Uses the cached list when it has data. Otherwise it fetches the list with loading shown, and
	 * the fetch opens the chooser itself.
	 */
	private void onSwitchClick() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2118, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2118, new Class[0], Void.TYPE);
			return;
		}
		if (brokerageList != null && brokerageList.data != null) {
			showBrokerageChooser();
		} else {
			loadBrokerages(true);
		}
	}

	/**
	 * On success, the result is cached even if it is null or has no data; in that case nothing
	 * else happens, and the next switch tap fetches again. If the current brokerage is not
	 * supported, an info dialog is shown instead of the chooser.
	 */
	private void loadBrokerages(boolean isShowLoading) {
		if (PatchProxy.isSupport(new Object[]{isShowLoading ? (byte) 1 : (byte)0}, this, changeQuickRedirect, false, 2119, new Class[]{boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{isShowLoading ? (byte) 1 : (byte)0}, this, changeQuickRedirect, false, 2119, new Class[]{boolean.class}, Void.TYPE);
			return;
		}
		if (brokerageListTask != null && brokerageListTask.getStatus() != AsyncTask.Status.FINISHED) {
			brokerageListTask.execCancel(true);
		}
		brokerageListTask = new BrokerageListTask(this, isShowLoading) {
			public ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onExecSuccess(BrokerageManageListBean brokerageManageListBean) {
				if (PatchProxy.isSupport(new Object[]{brokerageManageListBean}, this, changeQuickRedirect, false, 2104, new Class[]{BrokerageManageListBean.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{brokerageManageListBean}, this, changeQuickRedirect, false, 2104, new Class[]{BrokerageManageListBean.class}, Void.TYPE);
					return;
				} else {
					BuyNewRecordActivity.this.brokerageList = brokerageManageListBean;
					if (BuyNewRecordActivity.this.brokerageList == null || BuyNewRecordActivity.this.brokerageList.data == null)
						return;
					// isBrokerageSupported also saves the matching list entry through
					// TradeAccountHelper.saveBrokerage.
					if (!isBrokerageSupported()) {
						DialogUtils.getInstance().showInfoDialog(BuyNewRecordActivity.this, "", "您当前的券商暂不支持新股申购", "知道了", new DialogInterface.OnClickListener() {
							public ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (!PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 2103, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
									dialog.cancel();
								} else {
									PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 2103, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
									return;
								}
							}
						});
						return;
					}
					showBrokerageChooser();
				}
			}
		};
		brokerageListTask.exec();
	}

	/**
	 * Adds one item for each listed brokerage whose account differs from the current one. It
	 * expects brokerageList.data to be non-null, which both callers check. For accounts A and B
	 * with A current, the dialog shows only B. With only A in the list, a toast is shown and no
	 * dialog appears.
	 */
	private void showBrokerageChooser() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2120, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2120, new Class[0], Void.TYPE);
			return;
		}
		final ActionDialog dialog = new ActionDialog(this);
		List<TradeBrokerageData> list = brokerageList.data;
		boolean canSwitchBrokerage = false;
		for (int i = 0; i < list.size(); i++) {
			final TradeBrokerageData brokerage = list.get(i);
			if (!account.equals(brokerage.account)) {
				canSwitchBrokerage = true;
				dialog.addItem(brokerage.name, new View.OnClickListener() {
					public ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onClick(View v) {
						if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2106, new Class[]{View.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2106, new Class[]{View.class}, Void.TYPE);
							return;
						} else {
							// The dialog is dismissed first, and either branch then switches
							// through applyBrokerage. An apply value of exactly "0" also shows an
							// info dialog after the switch starts. An empty value, or any other
							// value, only switches.
							String apply = brokerage.apply;
							dialog.dismiss();
							if (StringUtils.isEmpty(apply) || !apply.equals("0")) {
								applyBrokerage(brokerage);
								return;
							} else {
								applyBrokerage(brokerage);
								DialogUtils.getInstance().showInfoDialog(BuyNewRecordActivity.this, "", "对不起，该券商暂不支持新股申购", "知道了", new DialogInterface.OnClickListener() {
									public ChangeQuickRedirect changeQuickRedirect;

									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (!PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 2105, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
											dialog.cancel();
										} else {
											PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 2105, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
											return;
										}
									}
								});
							}
						}
					}
				});
			}
		}

		if (canSwitchBrokerage) {
			dialog.show();
		} else {
			ToastUtils.showToast(this, getString(AppResources.StringRes.only_has_one_brokerage_tip));
		}
	}

	/**
	 * Returns true when any entry whose code equals brokerageCode has apply equal to "1". For
	 * example, a matching entry with apply "0" or an empty apply returns false. Every matching
	 * entry is saved through saveBrokerage, whatever its apply value. Requires brokerageList.data
	 * to be non-null.
	 */
	private boolean isBrokerageSupported() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2121, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2121, new Class[0], Boolean.TYPE);
		} else {
			boolean supported = false;
			List<TradeBrokerageData> list = brokerageList.data;
			for (TradeBrokerageData bd : list) {
				if (brokerageCode.equals(bd.code)) {
					TradeAccountHelper.saveBrokerage(BuyNewRecordActivity.this, bd);
					if (!StringUtils.isEmpty(bd.apply) && bd.apply.equals("1")) {
						supported = true;
					}
				}
			}
			return supported;
		}
	}

	/**
	 * Only the end of loading matters here: it stops the swipe spinner. A start event is ignored.
	 */
	@Override
	public void onLoadingChanged(boolean running) {
		if (PatchProxy.isSupport(new Object[]{running ? (byte) 1 : (byte)0}, this, changeQuickRedirect, false, 2122, new Class[]{boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{running ? (byte) 1 : (byte)0}, this, changeQuickRedirect, false, 2122, new Class[]{boolean.class}, Void.TYPE);
			return;
		}
		if (!running)
			swipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Appends the next page without a loading dialog and without refreshing the funds banner. The
	 * page number is whatever recyclerView holds.
	 */
	@Override
	public void onLoadMore() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2123, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2123, new Class[0], Void.TYPE);
		} else {
			loadRecords(false, true);
		}
	}


	/**
	 * Puts the brokerage data under the "brokerageData" key that readExtras looks for. A
	 * requestCode of 0 uses startActivity. Any other value casts context to Activity for
	 * startActivityForResult, so callers must then pass an Activity, or the cast throws
	 * ClassCastException.
	 */
	public static void start(Context context, TradeBrokerageData brokerageData, int requestCode) {
		if (PatchProxy.isSupport(new Object[]{context, brokerageData, requestCode}, null, changeQuickRedirect, true, 2124, new Class[]{Context.class, TradeBrokerageData.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, brokerageData, requestCode}, null, changeQuickRedirect, true, 2124, new Class[]{Context.class, TradeBrokerageData.class, int.class}, Void.TYPE);
			return;
		} else {
			Intent intent = new Intent(context, BuyNewRecordActivity.class);
			intent.putExtra("brokerageData", brokerageData);
			if (requestCode == 0) {
				context.startActivity(intent);
			} else {
				((Activity) context).startActivityForResult(intent, requestCode);
			}
		}
	}

}
