/*
 * Hosts one web page inside a title bar with back, reload and a "more" menu. onCreate sets the
 * layout and begins a single fragment transaction, then initView builds the title bar and asks
 * StockWebDelegate to check trade info. That check's callback chooses the page from the stored
 * broker settings and commits it into fl_main_layout. The same delegate singleton is called for
 * reloading, teardown and the menu's jumps.
 */
package com.jd.jr.stock.web.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.common.app.AppConfig;
import com.jd.jr.stock.common.base.BaseActivity;
import com.jd.jr.stock.common.widget.BottomDialog;
import com.jd.jr.stock.common.widget.titleBar.template.TitleBarTemplateImage;
import com.jd.jr.stock.web.R;
import com.jd.jr.stock.web.StockWebDelegate;
import com.jd.jr.stock.web.pref.JDWebPreference;

/**
 * Web开户、登录、管理总壳
 */

public class TradeHSAccountActivity extends BaseActivity implements View.OnClickListener {

    //FragmentManage
    private FragmentTransaction navTransaction;
    //Fragment
    private Fragment mTradeMainWebFragment;
    //右侧布局title
    private ImageView reloadWebview;
    /**
     * Hidden in initView, so the dialog it opens can only be reached once this view is made
     * visible.
     */
    private TextView moreText;
    
    /**
     * 跳转至Web开户
     */
    public static void jump(Context ctx) {
        // Starts the screen with no extras; which page appears is decided from stored broker
        // preferences, not from the caller.
        ctx.startActivity(new Intent(ctx, TradeHSAccountActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_hs_account);

        // Begun once here and committed by showHSAccountFragment or showHSLoginFragment; a
        // FragmentTransaction can be committed only once, so one page is placed per activity
        // instance.
        navTransaction = getSupportFragmentManager().beginTransaction();

        initView();
    }

    /**
     * 创建标题
     */
    private void initView() {
        //左侧布局
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back_dark_black, new TitleBarTemplateImage.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        }));
        //右侧
        View titleRight = LayoutInflater.from(this).inflate(R.layout.trade_fragment_title, null);
        reloadWebview = (ImageView) titleRight.findViewById(R.id.iv_reload_webview);
        moreText = (TextView) titleRight.findViewById(R.id.tv_more_text);
        reloadWebview.setOnClickListener(this);
        moreText.setOnClickListener(this);
        moreText.setVisibility(View.GONE);
        addTitleRight(titleRight);
        //check
        StockWebDelegate.getInstance().checkTradeInfo(this, false, new StockWebDelegate.OnAccountCheckListener() {
            // Both flags are ignored; whatever the check reports, the page choice rests only on
            // the broker preferences read in showTradeAccount.
            @Override
            public void onAccountChecked(boolean isAccountInfo, boolean isTradeLogin) {
                //开户登录前
                showTradeAccount();
            }
        });
    }


    /**
     * 显示开户流程,账户登录或开户
     */
    private void showTradeAccount() {
        // Both broker id and broker host must be non-empty; if either is null or "", the login /
        // account-opening page is shown instead of the broker's trade page.
        boolean isJDlogin = !TextUtils.isEmpty(JDWebPreference.getBrokerId(this)) && !TextUtils.isEmpty(JDWebPreference.getBrokerHost(this));
        if (isJDlogin) {
            showHSAccountFragment();
        } else {
            showHSLoginFragment();
        }
    }

    /**
     * 显示开户fragment
     */
    private void showHSAccountFragment() {
        // The path starts with a slash and the stored host is joined as-is, so the host is
        // expected to carry no trailing slash.
        String url = JDWebPreference.getBrokerHost(this) + "/JDStockWeb/trade/html/trade-buy/trade-index.html";

        mTradeMainWebFragment = StockWebDelegate.getInstance().setTradeWebFragment(url, new StockWebDelegate.OnWebPageListener() {
            // The reload icon appears only after a page finishes without error and is hidden when
            // loading failed.
            @Override
            public void onPageFinished(boolean hasError) {
                //更新刷新按钮显示
                reloadWebview.setVisibility(hasError ? View.GONE : View.VISIBLE);
            }
        });

        // Both branches use the same container and tag, so whichever page is chosen occupies
        // fl_main_layout under tag_jd_web_fragment.
        navTransaction.replace(R.id.fl_main_layout, mTradeMainWebFragment, "tag_jd_web_fragment");
        // commitAllowingStateLoss commits even after the activity state has been saved, where
        // commit would throw; the fragment change may then be lost on state restore.
        navTransaction.commitAllowingStateLoss();
    }

    /**
     * 登录fragment
     */
    private void showHSLoginFragment() {
        // Unlike the broker path, this one has no leading slash, so AppConfig.COMPANY_JD_H5_HOST
        // is expected to end with one.
        String url = AppConfig.COMPANY_JD_H5_HOST + "JDStockWeb/jd/html/login/fast-kaihu.html";
        mTradeMainWebFragment = StockWebDelegate.getInstance().setTradeWebFragment(url, new StockWebDelegate.OnWebPageListener() {
            @Override
            public void onPageFinished(final boolean hasError) {
                //更新刷新按钮显示
                if (reloadWebview != null) {
                    // Posting to the view queues the visibility change on the main thread, so it
                    // runs on the UI thread whatever thread calls onPageFinished.
                    reloadWebview.post(new Runnable() {
                        @Override
                        public void run() {
                            reloadWebview.setVisibility(hasError ? View.GONE : View.VISIBLE);
                        }
                    });
                }
            }
        });

        navTransaction.replace(R.id.fl_main_layout, mTradeMainWebFragment, "tag_jd_web_fragment");
        navTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StockWebDelegate.getInstance().handleDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the reload icon and the "more" text share this one listener.
        int id = v.getId();
        if (id == R.id.tv_more_text) {
            hsTitleRightMoreDialog();
        } else if (id == R.id.iv_reload_webview) {
            // Reload goes through the delegate rather than through the fragment reference kept
            // here.
            StockWebDelegate.getInstance().reloadWebView();
        }
    }

    /**
     * 弹出交易标题更多dialog
     */
    private void hsTitleRightMoreDialog() {
        // A fresh dialog is built on every tap; each button dismisses it before jumping so it does
        // not remain over the next screen.
        final BottomDialog mBottomDialog = new BottomDialog(this);

        //券商管理
        mBottomDialog.addButton("券商管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //dismiss
                mBottomDialog.dismiss();
                //jump
                String url = AppConfig.COMPANY_JD_H5_HOST + "JDStockWeb/jd/html/login/manage-quan.html";
                // Opened through jumpTrade with a fixed H5 address, independent of the stored
                // broker host.
                StockWebDelegate.getInstance().jumpTrade(TradeHSAccountActivity.this, url);
            }
        });

        //开户进度
        mBottomDialog.addButton("开户进度", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //dismiss
                mBottomDialog.dismiss();
                //jump
                String url = AppConfig.COMPANY_JD_H5_HOST + "JDStockWeb/jd/html/account-progress.html";
                StockWebDelegate.getInstance().jumpTrade(TradeHSAccountActivity.this, url);
            }
        });

        //常见问题
        mBottomDialog.addButton("常见问题", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //dismiss
                mBottomDialog.dismiss();
                //jump
                String url = StockWebDelegate.getInstance().getTradeFAQUrl(TradeHSAccountActivity.this);
                // The FAQ address is wrapped in a single-quoted descriptor with t set to w and p
                // set to the URL, and that string is what jumpNative receives as its target.
                String target = "{'t':'w','p':'" + url + "'}";
                StockWebDelegate.getInstance().jumpNative(TradeHSAccountActivity.this, target);
            }
        });

        mBottomDialog.show();
    }

}
