/*
 * Shows a fund screen with three tabs, a transfer-in web page, a transfer-out web page and a
 * USTradeFundMoneyIOFragment page, once a transfer-in URL is known. onCreate loads the account and
 * runs FundInfoUrlTask only when the account exists. Both the success and the fault callback
 * settle transferInUrl, falling back to a config URL built from the account number, and then call
 * initViews and initListeners. initViews builds the title bar, the transfer-out URL from config
 * plus user id and session key, and the tab adapter and sliding tabs, then shows the warning
 * dialog. The page listener shows that dialog again whenever the first tab is selected, and it
 * records a tracking event for every selection.
 */
package com.selroza.trade.us.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.selroza.frame.base.TradeBaseActivity;
import com.selroza.frame.adapter.FragmentTabAdapter;
import com.selroza.frame.adapter.TabEntry;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AccountHelper;
import com.selroza.trade.AppResources;
import com.selroza.trade.HelpLauncher;
import com.selroza.trade.us.task.FundInfoUrlTask;
import com.selroza.trade.us.bean.USAccountInfo;
import com.selroza.trade.us.bean.USFundInfoUrlBean;
import com.selroza.trade.us.ui.fragment.TradeWapFragment;
import com.selroza.trade.us.ui.fragment.USTradeFundMoneyIOFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class USFundDetailActivity extends TradeBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read once in onCreate. When it is null no request runs and initViews never runs, so neither
     * the tabs nor the title bar are set up. Its accountNo feeds the transfer-in fallback URL, and
     * its userId feeds the transfer-out URL.
     */
    private USAccountInfo accountInfo;

    private FundInfoUrlTask fundInfoTask;

    /**
     * Created in initViews from transferInUrl, so that URL must be settled first; the callbacks in
     * loadFundInfo keep that order.
     */
    private TradeWapFragment transferInFragment;

    /**
     * Taken from the server response when it carries data, otherwise filled by the config
     * fallback. The check uses TextUtils.isEmpty, so a response whose URL is empty also falls
     * back.
     */
    private String transferInUrl;

    private TradeWapFragment transferOutFragment;

    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2723, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2723, new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(AppResources.LayoutRes.activity_account_transaction);
            this.pageName = "美股资金详情界面";
            accountInfo = AccountHelper.getAccountInfo(this);
            if (accountInfo != null) {
                loadFundInfo();
            }
        }
    }

    /**
     * Same launch rule as elsewhere: requestCode 0 starts without a result; any other code needs
     * context to be an Activity or the cast throws.
     */
    public static void start(Context context, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context,new Integer(requestCode)}, null, changeQuickRedirect, true, 2724, new Class[]{Context.class,int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context,new Integer(requestCode)}, null, changeQuickRedirect, true, 2724, new Class[]{Context.class,int.class}, void.class);
        } else {
            Intent intent = new Intent(context, USFundDetailActivity.class);
            if (requestCode == 0) {
                context.startActivity(intent);
            } else {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2725, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2725, new Class[0], void.class);
        } else {
	    // setupTitleBar runs here rather than in onCreate, so the title bar appears only after the
	    // fund info request returns.
	    setupTitleBar();
	    viewPager = (ViewPager) findViewById(AppResources.IdRes.viewPager);

	    transferInFragment = TradeWapFragment.newInstance(transferInUrl);
	    TabEntry transferInEntry = new TabEntry(getString(AppResources.TradeStrings.transfer_in_fund), transferInFragment);

	    // Example: userId u1 and session key s1 give <config url>&userID=u1&sessionKey=s1. Because
	    // the marker is always appended last, lastIndexOf finds it even if the config URL contains
	    // the same text, and the index is never -1.
	    String mTransferOutFundsUrl = ConfigHelper.getTransferOutFundsUrl(this) + "&userID=" + accountInfo.userId
		    + "&sessionKey="+AccountHelper.getSessionKey(this);
	    // the session key is left out of the log
	    LogUtils.debug("USFundDetail", "mTransferOutFundsUrl--->"
		    + mTransferOutFundsUrl.substring(0, mTransferOutFundsUrl.lastIndexOf("&sessionKey=")));
	    transferOutFragment = TradeWapFragment.newInstance(mTransferOutFundsUrl);
	    TabEntry transferOutFundsEntry = new TabEntry(getString(AppResources.TradeStrings.fetch_fund), transferOutFragment);

	    // This tab order fixes the positions used in onPageSelected: 0 is the transfer-in tab, 1
	    // the transfer-out tab and 2 the USTradeFundMoneyIOFragment tab.
	    TabEntry moneyEntry = new TabEntry(getString(AppResources.TradeStrings.access_to_jin_mingxi), USTradeFundMoneyIOFragment.newInstance());
	    ArrayList<TabEntry> tabEntries = new ArrayList<TabEntry>();
	    tabEntries.add(transferInEntry);
	    tabEntries.add(transferOutFundsEntry);
	    tabEntries.add(moneyEntry);
	    FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), tabEntries);
	    // With a limit of 3 and only three pages, every page stays alive (there are at most 2
	    // neighbours), so the web fragments are not rebuilt and reloaded when the user switches
	    // tabs.
	    viewPager.setOffscreenPageLimit(3);
	    viewPager.setAdapter(adapter);
	    CustomSlidingTab tabs = (CustomSlidingTab) findViewById(AppResources.IdRes.tabs);
	    tabs.setShouldExpand(true);
	    tabs.setViewPager(viewPager);

	    // First showing of the warning. The page listener is attached afterwards in initListeners
	    // and reacts only to later selections, showing the dialog again each time page 0 is
	    // chosen.
	    showWarningDialog();
        }
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2726, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2726, new Class[0], void.class);
        } else {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2715, new Class[]{int.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2715, new Class[]{int.class}, void.class);
                    } else {
                        // Default event id for any position other than 0 and 1, which is the third
                        // tab. Example: swiping to position 1 tracks ustra_wtdTab_num with no
                        // dialog; going back to 0 shows the dialog and tracks ustra_depTab_num.
                        String pageID = "ustra_fndDetTab_num";
                        if (position == 0) {
                            showWarningDialog();
                            pageID = "ustra_depTab_num";
                        } else if (position == 1) {
                            pageID = "ustra_wtdTab_num";
                        }
                        StatisticsUtils.trackEvent(USFundDetailActivity.this, pageID);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void showWarningDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2727, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2727, new Class[0], void.class);
        } else {
            // The dialog's only button just dismisses it; nothing is stored, so it appears again
            // on every return to the first tab.
            DialogUtils.getInstance().showInfoDialog(this, getString(AppResources.TradeStrings.common_dialog_warm_prompt),
                    "1、您应了解并遵守国家关于外汇管理的法律法规，并保证涉及资金来源合法\n" +
                            "2、除电汇方式外，其他注资方式均受美国反洗钱法限制，即在资金到账起60天内不得取款",
                    getString(AppResources.TradeStrings.common_dialog_know),
                    new DialogInterface.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog,new Integer(which)}, this, changeQuickRedirect, false, 2716, new Class[]{DialogInterface.class,int.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{dialog,new Integer(which)}, this, changeQuickRedirect, false, 2716, new Class[]{DialogInterface.class,int.class}, void.class);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
        }
    }

    private void setupTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2728, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2728, new Class[0], void.class);
        } else {
            addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back,
                    new TitleBarTemplateImage.ImageClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick2(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2717, new Class[]{View.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2717, new Class[]{View.class}, void.class);
                            } else {
                                exit();
                            }
                        }
                    }));

            addTitleMiddle(new TitleBarTemplateText(this, getString(AppResources.TradeStrings.fund),
                    getResources().getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size)));

            // The right-hand title action opens a confirm dialog showing the service number
            // string; its cancel button only dismisses the dialog.
            addTitleRight(new TitleBarTemplateText(this, "客服电话",
                    getResources().getDimension(AppResources.DimenRes.common_title_sub_font_size),
                    new TitleBarTemplateText.TextClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick3(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2720, new Class[]{View.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2720, new Class[]{View.class}, void.class);
                            } else {
                                DialogUtils.getInstance().showConfirmDialog(USFundDetailActivity.this,
                                        getString(AppResources.TradeStrings.us_fund_service_tel),
                                        "取消", new DialogInterface.OnClickListener() {
                                            public ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (PatchProxy.isSupport(new Object[]{dialog,new Integer(which)}, this, changeQuickRedirect, false, 2718, new Class[]{DialogInterface.class,int.class}, void.class)) {
                                                    PatchProxy.accessDispatch(new Object[]{dialog,new Integer(which)}, this, changeQuickRedirect, false, 2718, new Class[]{DialogInterface.class,int.class}, void.class);
                                                } else {
                                                    dialog.dismiss();
                                                }
                                            }
                                        },
                                        "呼叫", new DialogInterface.OnClickListener() {
                                            public ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (PatchProxy.isSupport(new Object[]{dialog,new Integer(which)}, this, changeQuickRedirect, false, 2719, new Class[]{DialogInterface.class,int.class}, void.class)) {
                                                    PatchProxy.accessDispatch(new Object[]{dialog,new Integer(which)}, this, changeQuickRedirect, false, 2719, new Class[]{DialogInterface.class,int.class}, void.class);
                                                } else {
                                                    // Dismisses the dialog first, then hands the same
                                                    // number to ACTION_VIEW as a tel: URI. The app that
                                                    // handles that URI takes over from there; this code
                                                    // does not place the call itself.
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + getString(AppResources.TradeStrings.us_fund_service_tel)));
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                            }
                        }
                    }));
        }
    }

    private void loadFundInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2729, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2729, new Class[0], void.class);
        } else {
            // Cancel-then-replace, so only the latest fund info request can deliver its callbacks.
            if (fundInfoTask != null && fundInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
                fundInfoTask.cancelTask(true);
            }
            fundInfoTask = new FundInfoUrlTask(this) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onExecSuccess(USFundInfoUrlBean bean) {
                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 2721, new Class[]{USFundInfoUrlBean.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 2721, new Class[]{USFundInfoUrlBean.class}, void.class);
                    } else {
                        if (bean != null && bean.data != null) {
                            USFundDetailActivity.this.transferInUrl = bean.data.transferInFundsUrl;
                            // The deposit URL and help URL are taken only when the response
                            // carries data. Otherwise transferInUrl keeps its current value, or
                            // takes the fallback below when it has none.
                            HelpLauncher.saveHelpUrl(USFundDetailActivity.this, bean.data.ushelpurl);
                        }
                        // Also reached when data was null. On the first load transferInUrl is
                        // still null in that case, so the config fallback is used; for example,
                        // accountNo 123 gives <config url>?accountNo=123.
                        if (TextUtils.isEmpty(USFundDetailActivity.this.transferInUrl)) {
                            USFundDetailActivity.this.transferInUrl = ConfigHelper.getTransferInFundsUrl(USFundDetailActivity.this) + "?accountNo=" + USFundDetailActivity.this.accountInfo.accountNo;
                        }
                        // Views and listeners are built only after the URL is settled, because
                        // initViews passes transferInUrl to the first tab's fragment.
                        USFundDetailActivity.this.initViews();
                        USFundDetailActivity.this.initListeners();
                    }
                }

                @Override
                public void onExecFault(String msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2722, new Class[]{String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2722, new Class[]{String.class}, void.class);
                    } else {
                        // A failed request uses the same fallback and still builds the screen, so
                        // the tabs appear either way; the fault message itself is not shown.
                        if (TextUtils.isEmpty(USFundDetailActivity.this.transferInUrl)) {
                            USFundDetailActivity.this.transferInUrl = ConfigHelper.getTransferInFundsUrl(USFundDetailActivity.this) + "?accountNo=" + USFundDetailActivity.this.accountInfo.accountNo;
                        }
                        USFundDetailActivity.this.initViews();
                        USFundDetailActivity.this.initListeners();
                    }
                }
            };
            // Starts the request; the screen stays without tabs until one of the callbacks above
            // runs.
            fundInfoTask.execTask();
        }
    }

}
