/*
 * Shows new-share listings in a three-tab pager: subscription, awaiting listing and listed. It
 * also works out which brokerage account the user trades through before the subscription-record
 * screen opens or a tab can act. refreshDefaultBrokerage syncs the locally saved default at
 * creation. loadBrokerages fills brokerageList and, when needsReload is set, hands the list to
 * openBuyOrSelect or refreshOrSelectBroker. When no default brokerage exists, the user is sent to
 * BrokerageSelectActivity, and a successful result comes back through onActivityResult, which
 * reloads the list.
 */
package com.selroza.trade.subscribe.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selroza.frame.base.TradeBaseActivity;
import com.selroza.frame.login.LoginHelperProvider;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.HelpLauncher;
import com.selroza.trade.R;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.hs.login.BrokerageSelectActivity;
import com.selroza.trade.subscribe.adapter.NewStockPagerAdapter;
import com.selroza.trade.subscribe.ui.fragment.NewStockCenterItemFragment;
import com.selroza.trade.hs.account.bean.BrokerageManageListBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.selroza.web.config.BrokerageAccountProvider;
import com.jd.jr.stock.trade.hs.brokerlist.task.BrokerageListTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 新股中心
 */

public class NewStockCenterActivity extends TradeBaseActivity {

	/**
	 * Indexed by tab position 0 to 2, in step with tabTitles; onPageSelected and
	 * refreshOrSelectBroker both index into it.
	 */
	private List<NewStockCenterItemFragment> fragments = new ArrayList<NewStockCenterItemFragment>();

	private List<String> tabTitles = new ArrayList<String>();

	/**
	 * Shared by both loaders, so only the latest request stays live: an unfinished one is
	 * cancelled before a new one starts.
	 */
	private BrokerageListTask brokerageTask;

	/**
	 * One-shot flag. It is set before a load whose result must trigger navigation, cleared once
	 * the success callback acts on it, and set again on failure.
	 */
	private boolean needsReload;

	/**
	 * Last list received by loadBrokerages; while it is null, openBuyPage and checkBrokerage start
	 * a load instead.
	 */
	private BrokerageManageListBean brokerageList;

	private int currentPage;

	/**
	 * Re-read from the provider on every resume, so a choice made in another screen is picked up
	 * on return.
	 */
	private TradeBrokerageData selectedBrokerage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_stock_center);
		this.pageName = "新股中心";
		initViews();
		// The default is synced only for a logged-in user; otherwise brokerage state stays empty
		// until checkBrokerage or the record button prompts login.
		if (LoginHelperProvider.isLoggedIn()) {
			refreshDefaultBrokerage(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		selectedBrokerage = BrokerageAccountProvider.getBrokerage(this);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any successful return reloads the list. Codes 9039 and 9036 pass isChange false, leading
		// to openBuyOrSelect; every other code passes true, leading to refreshOrSelectBroker.
		if (resultCode == RESULT_OK) {
			// 9036: 从打新记录入口选择券商返回
			if (requestCode != 9039 && requestCode != 9036) {
				needsReload = true;
				loadBrokerages(true, true);
			} else {
				needsReload = true;
				loadBrokerages(true, false);
			}
		}
	}

	private void initViews() {
		initTitleBar();
		CustomSlidingTab slidingTab = ((CustomSlidingTab) findViewById(R.id.custom_sliding_tab));
		slidingTab.setTextSize(DensityUtils.spToPx(this, 14f));
		final ViewPager pager = (ViewPager) findViewById(R.id.normal_with_tab_viewpager);
		// A limit of 5 is above the three tabs, so every fragment stays alive once created.
		pager.setOffscreenPageLimit(5);
		tabTitles.add("新股申购");
		tabTitles.add("待上市");
		tabTitles.add("已上市");
		fragments.add(new NewStockCenterItemFragment(0));
		fragments.add(new NewStockCenterItemFragment(1));
		fragments.add(new NewStockCenterItemFragment(2));
		pager.setAdapter(new NewStockPagerAdapter(getSupportFragmentManager(), tabTitles, fragments));
		slidingTab.setViewPager(pager);
		// currentPage is still 0 here on a new instance, so the first tab opens.
		slidingTab.setCurrentTab(currentPage);
		pager.setCurrentItem(currentPage);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Stored so that refreshOrSelectBroker can reach the visible fragment.
				currentPage = position;
				if (fragments != null && null != fragments.get(position)) {
					fragments.get(position).refreshData();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 初始化导航栏
	 */
	private void initTitleBar() {
		addTitleMiddle(new TitleBarTemplateText(this, "新股日历", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
		addTitleLeft(new TitleBarTemplateImage(this, R.drawable.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {

			@Override
			public void onClick2(View v) {
				finish();
			}
		}));
		addTitleRight(new TitleBarTemplateText(this, "打新记录", getResources().getDimension(R.dimen.font_size_level_14), new TitleBarTemplateText.TextClickListener() {

			@Override
			public void onClick3(View v) {
				LoginHelper.checkLogin(NewStockCenterActivity.this, new LoginCallback() {

					@Override
					public void onLoginSuccess() {
						// Tries the locally saved default first; if it has no code, openBuyPage
						// uses the cached list or loads one.
						TradeBrokerageData account = TradeAccountHelper.getDefaultBrokerage(NewStockCenterActivity.this);
						if (null != account && !StringUtils.isEmpty(account.code)) {
							String serverUrl = HelpLauncher.getServerUrl(NewStockCenterActivity.this);
							// Fills the server URL only when none is stored, unlike
							// openBuyOrSelect, which overwrites it.
							if (StringUtils.isEmpty(serverUrl) && !StringUtils.isEmpty(account.serverUrl)) {
								HelpLauncher.setServerUrl(NewStockCenterActivity.this, account.serverUrl);
							}
							String apply = account.apply;
							// Only an apply value of "1" opens the record page; any other value,
							// empty included, shows the refusal toast.
							if (!StringUtils.isEmpty(apply) && apply.equals("1")) {
								BuyNewRecordActivity.start(NewStockCenterActivity.this, account, 0);
							} else {
								ToastUtils.showToast(NewStockCenterActivity.this, "对不起，您的当前券商不支持新股申购，无法进行中签查询");
							}
						} else {
							openBuyPage();
						}
					}

					@Override
					public void onLoginFail(String errmsg) {
					}

				});
				// The event is recorded on every tap, before and regardless of the login outcome.
				StatisticsUtils.trackEvent(NewStockCenterActivity.this, "jdStock_9_201609198|34");
			}

		}));
	}

	private void loadBrokerages(final boolean withProgress, final boolean isChange) {
		// Cancelling keeps an older response from replacing brokerageList or firing navigation
		// after a newer request.
		if (brokerageTask != null && brokerageTask.getStatus() != AsyncTask.Status.FINISHED)
			brokerageTask.cancelTask(true);
		brokerageTask = new BrokerageListTask(this, withProgress) {
			@Override
			public void onSuccess(BrokerageManageListBean result) {
				if (result != null && result.data != null) {
					brokerageList = result;
					// Fills selectedBrokerage only when nothing is selected. The loop has no
					// break, so if two entries are flagged default, the later one is kept and
					// saved.
					if (selectedBrokerage == null) {
						for (TradeBrokerageData brokerageData : result.data)
							if (brokerageData.defaultBroker) {
								selectedBrokerage = brokerageData;
								TradeAccountHelper.saveDefaultBrokerage(NewStockCenterActivity.this, brokerageData); // 本地缓存默认券商
							}
					}
					if (needsReload) {
						needsReload = false; // 重置状态
						if (isChange)
							refreshOrSelectBroker(result.data);
						else
							openBuyOrSelect(result.data);
					}
				} else {
					// A null result or null data leaves brokerageList and needsReload unchanged.
					ToastUtils.showToast(NewStockCenterActivity.this, "对不起，您暂时没有资金账户");
				}
			}

			@Override
			public void onFail(String error, String code) {
				super.onFail(error, code);
				needsReload = true;
			}
		};
		brokerageTask.exec();
	}

	private void refreshDefaultBrokerage(final boolean withProgress) {
		if (brokerageTask != null && brokerageTask.getStatus() != AsyncTask.Status.FINISHED)
			brokerageTask.cancelTask(true);
		brokerageTask = new BrokerageListTask(this, withProgress) {
			@Override
			public void onSuccess(BrokerageManageListBean result) {
				if (result != null && result.data != null) {
					List<TradeBrokerageData> list = result.data;
					// Re-reads the saved default, because this runs from onCreate before onResume
					// has set selectedBrokerage.
					selectedBrokerage = TradeAccountHelper.getDefaultBrokerage(NewStockCenterActivity.this);
					// 如果上次有选中的券商，并且新的数据中该券商的申购状态有变化，则用新的数据替换旧的数据
					if (selectedBrokerage != null && !StringUtils.isEmpty(selectedBrokerage.account) && list.size() > 0) {
						String account = selectedBrokerage.account;
						for (TradeBrokerageData brokerage : list) {
							// The first entry with the same account whose apply differs, or any
							// match when the saved apply is empty, replaces the saved default. A
							// match with equal apply is skipped.
							if (account.equals(brokerage.account)) {
								if (StringUtils.isEmpty(selectedBrokerage.apply) || !selectedBrokerage.apply.equals(brokerage.apply)) {
									TradeAccountHelper.saveDefaultBrokerage(NewStockCenterActivity.this, brokerage);
									break;
								}
							}
						}
					} else {
						// Without a saved default that has an account, the first entry flagged
						// default is saved.
						for (TradeBrokerageData brokerage : list) {
							if (brokerage.defaultBroker) {
								TradeAccountHelper.saveDefaultBrokerage(NewStockCenterActivity.this, brokerage);
								break;
							}
						}
					}
				}
			}

		};
		brokerageTask.exec();
	}

	/**
	 * 查询打新记录：已有券商列表时直接处理，否则重新加载券商列表。
	 */
	private void openBuyPage() {
		if (brokerageList != null) {
			List<TradeBrokerageData> list = brokerageList.data;
			if (brokerageList.data != null && list.size() != 0) {
				openBuyOrSelect(list);
			} else {
				needsReload = true;
				loadBrokerages(true, false);
			}
		} else {
			needsReload = true;
			loadBrokerages(true, false);
		}
	}

	private void openBuyOrSelect(List<TradeBrokerageData> list) {
		boolean hasOpen = false;
		boolean hasBind = false;
		// Stops at the first default entry, so hasBind only counts entries before it; it matters
		// only when no default exists. Example: bound then unbound with no default gives mode -1,
		// while a single unbound entry gives mode 2.
		for (TradeBrokerageData brokerage : list) {
			if (brokerage.defaultBroker) {
				hasOpen = true;
				String apply = brokerage.apply;
				if (!StringUtils.isEmpty(apply) && apply.equals("1")) {
					if (!StringUtils.isEmpty(brokerage.serverUrl)) {
						// Replaces any stored server URL with this brokerage's, when it has one.
						HelpLauncher.setServerUrl(NewStockCenterActivity.this, brokerage.serverUrl);
					}
					BuyNewRecordActivity.start(NewStockCenterActivity.this, brokerage, 0);
				}
				else {
					ToastUtils.showToast(NewStockCenterActivity.this, "对不起，您的默认券商不支持新股申购，无法进行中签查询");
				}
				break;
			}
			hasBind = hasBind || brokerage.isBind;
		}
		// Request code 9036 makes onActivityResult reload with isChange false, which routes the
		// result back into this method.
		if (!hasOpen) {
			if (hasBind)
				BrokerageSelectActivity.startForResult(NewStockCenterActivity.this, -1, 9036);
			else
				BrokerageSelectActivity.startForResult(NewStockCenterActivity.this, 2, 9036);
			return;
		}
	}

	private void refreshOrSelectBroker(List<TradeBrokerageData> list) {
		boolean hasOpen = false;
		boolean hasBind = false;
		// Same scan as openBuyOrSelect, but a found default only asks the visible fragment to act,
		// indexed by currentPage.
		for (TradeBrokerageData brokerage : list) {
			if (brokerage.defaultBroker) {
				hasOpen = true;
				// 刷新界面
				fragments.get(currentPage).subscribeSelected();
				break;
			}
			hasBind = hasBind || brokerage.isBind;
		}
		// Code 9038 is neither 9039 nor 9036, so its result reloads with isChange true and returns
		// here.
		if (!hasOpen) {
			if (hasBind)
				BrokerageSelectActivity.startForResult(NewStockCenterActivity.this, -1, 9038);
			else
				BrokerageSelectActivity.startForResult(NewStockCenterActivity.this, 2, 9038);
			return;
		}
	}

	/**
	 * Returns true only when an account is usable now. False means login, a select screen or a
	 * list load has been started, and the caller should wait. A default found in the cached list
	 * is saved locally but not assigned to selectedBrokerage.
	 */
	public boolean checkBrokerage() {
		if (LoginHelperProvider.isLoggedIn()) {
			if (selectedBrokerage != null && !StringUtils.isEmpty(selectedBrokerage.account)) {
				return true;
			} else {
				if (brokerageList != null && brokerageList.data != null) {
					List<TradeBrokerageData> list = brokerageList.data;
					boolean hasBind = false;
					for (TradeBrokerageData brokerage : list) {
						if (brokerage.defaultBroker) {
							TradeAccountHelper.saveDefaultBrokerage(NewStockCenterActivity.this, brokerage);
							return true;
						}
						hasBind = hasBind || brokerage.isBind;
					}
					if (hasBind)
						BrokerageSelectActivity.startForResult(NewStockCenterActivity.this, -1, 9038);
					else
						BrokerageSelectActivity.startForResult(NewStockCenterActivity.this, 2, 9038);
				} else {
					needsReload = true;
					loadBrokerages(true, true);
				}

				return false;
			}

		} else {
			// Login is started with 9040; a successful return takes onActivityResult's
			// isChange-true branch.
			LoginHelper.startLogin(this, 9040);
			return false;
		}
	}
}
